/*
 * Callback that CallbackDispatcher.notifyConnectionBreak invokes directly on its caller's thread.
 */
package com.calravo.imlib.core.callback;

public interface ConnectionBreakListener {

	public void onConnectionBreak();
}
