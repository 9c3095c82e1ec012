package com.calravo.imlib.core.callback;

/**
 * The IM connection's state: the socket connected or not, the network's state, and a failure.
 */
public interface ConnectionListener {

    void onSocketStatusChanged(boolean isConnected);

    void onNetworkStatusChanged(NetworkStatus status);

    void onReconnectFailed(int errorCode, String errorMessage);
}
