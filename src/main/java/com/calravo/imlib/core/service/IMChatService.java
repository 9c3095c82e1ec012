/*
 * Runs the chat connection and the local chat store on the service side of the binder. Calls on
 * the IHandler stub either go straight to the database or drive the socket state held in socket,
 * output, connecting, loggedIn and loginWanted. A connection goes through connect, then either
 * openSocket directly or a connector request whose onConnectorReady calls openSocket. Opening and
 * every write run on the single io executor, so frames leave in the order they were queued. Each
 * open socket gets its own reader thread. Every way a connection ends funnels into onBreak or
 * closeSocket, which reset that state and tell the app; the six listener objects wired in onCreate
 * carry replies back.
 */
package com.calravo.imlib.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.calravo.imlib.IHandler;
import com.calravo.imlib.ILoadConversationCallback;
import com.calravo.imlib.IOperationCallback;
import com.calravo.imlib.IQuestionListCallback;
import com.calravo.imlib.IReceiveMessageCallBack;
import com.calravo.imlib.IUserInfoCallback;
import com.calravo.imlib.core.ImManager;
import com.calravo.imlib.core.bean.AppSPKeyInfo;
import com.calravo.imlib.core.bean.ChatOption;
import com.calravo.imlib.core.db.DbHelper;
import com.calravo.imlib.core.db.autogen.Draft;
import com.calravo.imlib.core.db.autogen.Message;
import com.calravo.imlib.core.db.autogen.User;
import com.calravo.imlib.core.bean.QuestionListBean;
import com.calravo.imlib.core.connection.HeartbeatManager;
import com.calravo.imlib.core.connection.ReconnectManager;
import com.calravo.imlib.core.connection.ResendManager;
import com.calravo.imlib.core.factory.builder.ChatMessageBuilder;
import com.calravo.imlib.core.factory.builder.LoginRequestBuilder;
import com.calravo.imlib.core.generator.MsgIdGenerator;
import com.calravo.imlib.core.handler.ImChatService;
import com.calravo.imlib.core.handler.MessageDecoder;
import com.calravo.imlib.core.handler.MessageEncoder;
import com.calravo.imlib.core.handler.MessageHandler;
import com.calravo.imlib.core.message.JSONContent;
import com.calravo.imlib.core.message.Status;
import com.calravo.imlib.core.message.Type;
import com.calravo.imlib.core.protocol.Body;
import com.calravo.core.utils.log.Logger;
import com.priletor.core.json.JsonUtils;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The IM service (its own process in the app): holds the chat database and the service-side
 * ImManager, and answers the app over the IHandler binder. It keeps the chat socket: the address
 * comes from connector/get (ImChatService), frames go out through MessageEncoder and are read
 * whole by a reader thread into MessageDecoder, whose messages MessageHandler turns into the
 * callbacks below (database writes, then the app's IReceiveMessageCallBack). Heartbeat, resend
 * and reconnect run while logged in; a break reconnects unless the user logged out.
 */
public class IMChatService extends Service {

    /**
     * Preference key under which the total unread count is pushed into the app through
     * putPreference; it is rewritten after every stored chat, every markRead and every unread
     * total loaded by chatService.
     */
    private static final String UNREAD_COUNT_KEY = "im_spkeys_unread_message_count";

    /**
     * These four hold the latest values the app passed through setChatOption, setExtraParams,
     * onNetworkStatusChanged and onAppPause; each call overwrites the field.
     */
    private ChatOption chatOption;
    private String extraParams;
    private int networkStatus;
    private boolean appPaused;

    /**
     * Handles the requests that don't go over the socket: connector address, uploads, agent
     * transfers, question lists and recent conversations. Their results come back through
     * chatCallback.
     */
    private final ImChatService chatService = new ImChatService();
    private final MessageEncoder encoder = new MessageEncoder();
    private final MessageDecoder decoder = new MessageDecoder();
    private final MessageHandler messageHandler = new MessageHandler();
    private final HeartbeatManager heartbeat = new HeartbeatManager();
    private final ReconnectManager reconnect = new ReconnectManager();
    private final ResendManager resend = new ResendManager();
    /**
     * Single worker thread: connecting and every write run here one at a time, so frames keep
     * their queueing order and neither binder nor reader threads block on the network.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    /**
     * Non-null only between a successful connect and the next break or close; volatile because
     * binder, io and reader threads all read it.
     */
    private volatile Socket socket;
    /**
     * May be null while socket is set, if the stream could not be obtained; write then drops
     * frames.
     */
    private volatile OutputStream output;
    private volatile boolean connecting;
    /**
     * True from onLoginSuccess until onBreak or closeSocket; sendMessage fails at once while it is
     * false.
     */
    private volatile boolean loggedIn;
    /** The user asked to be logged in (login called, no logout since): breaks reconnect. */
    private volatile boolean loginWanted;
    /**
     * Each of these three holds only the most recent callback passed in, so a second request
     * before the first answer replaces it. loginCallback is handed out once through
     * takeLoginCallback.
     */
    private IOperationCallback loginCallback;
    private IUserInfoCallback userInfoCallback;
    private IQuestionListCallback questionListCallback;

    @Override
    public void onCreate() {
        // ImManager and the database are initialised with the application context first, so
        // callbacks that use them find them ready. The listener fields themselves are already
        // built, since field initialisers run before onCreate.
        super.onCreate();
        ImManager.getInstance().init(getApplicationContext());
        DbHelper.getInstance().init(getApplicationContext());
        chatService.setCallback(chatCallback);
        decoder.setListener(frameListener);
        messageHandler.setListener(parserListener);
        heartbeat.setListener(heartbeatListener);
        reconnect.setListener(reconnectListener);
        resend.setListener(resendListener);
    }

    @Override
    public void onDestroy() {
        // Clearing loginWanted first stops onBreak, which the reader thread reaches once the
        // socket closes, from scheduling a reconnect.
        loginWanted = false;
        closeSocket();
        // Tasks already queued still run after shutdown, but a write finds socket null and drops
        // its frame; no new tasks are accepted.
        io.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    // ------------------------------------------------------------------ socket

    private void connect() {
        // Returns while a socket is open or an open is under way, so repeated calls from the app,
        // from login and from the reconnect manager don't start a second connection.
        if (socket != null || connecting) {
            return;
        }
        // Without a usable address a connector request goes out first. Its onConnectorReady calls
        // openSocket, and onConnectorError may retry through the reconnect manager.
        if (chatService.hasValidConnector()) {
            openSocket();
        } else {
            chatService.requestConnector();
        }
    }

    /**
     * Synchronized with onBreak and takeLoginCallback, so the check and the setting of connecting
     * happen as one step. connecting stays true until the io task either stores the socket or
     * fails.
     */
    private synchronized void openSocket() {
        if (socket != null || connecting) {
            return;
        }
        connecting = true;
        // Host and port are read on the calling thread before the task is queued, so the task uses
        // the address current at this moment.
        final String host = chatService.getHost();
        final int port = chatService.getPort();
        io.execute(new Runnable() {
            @Override
            public void run() {
                Socket s = new Socket();
                try {
                    // Waits at most 15000 ms for the TCP connection; a timeout throws and takes
                    // the failure path below.
                    s.connect(new InetSocketAddress(host, port), 15000);
                } catch (IOException e) {
                    Logger.error("IM_CHAT", "connect im server failed:" + e.getMessage());
                    // On failure connecting is cleared and the address dropped, so the next
                    // attempt asks for a new one. onBreak(null) then runs the usual break path,
                    // which retries only while loginWanted is true.
                    connecting = false;
                    chatService.resetConnector();
                    onBreak(null);
                    return;
                }
                try {
                    // If the stream can't be had the socket still counts as open, but every write
                    // is dropped until the break.
                    output = s.getOutputStream();
                } catch (IOException e) {
                    output = null;
                }
                // socket is published after output, so a writer that sees the socket also sees its
                // stream. connecting is cleared only afterwards, so connect never sees both as
                // unset in between.
                socket = s;
                connecting = false;
                // A fresh connection starts with a full heartbeat window and the retry count back
                // at zero.
                heartbeat.updateLastActive();
                reconnect.resetRetryCount();
                receiver.onConnectionChanged(true);
                startReader(s);
                // The login frame is written only when a login is pending; a bare connect from the
                // app leaves the socket open but not logged in.
                if (loginWanted) {
                    write(encoder.encode(new LoginRequestBuilder().build()));
                }
            }
        });
    }

    /** Reads whole frames (code, and for data frames length and body) and hands each to the decoder. */
    private void startReader(final Socket s) {
        // One reader per socket. It ends when a read throws, whether from a real break or from
        // closeQuietly elsewhere, and then reports the break for its own socket. As a daemon
        // thread it doesn't keep the process alive.
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    while (true) {
                        // Each frame starts with a big-endian unsigned 16-bit code;
                        // readUnsignedShort blocks until both bytes arrive.
                        int code = in.readUnsignedShort();
                        byte[] frame;
                        // Codes 11, 12 and 0 carry no length or body, so the frame handed on is
                        // just the two code bytes.
                        if (code == 11 || code == 12 || code == 0) {
                            frame = new byte[]{(byte) (code >> 8), (byte) code};
                        } else {
                            // Every other code is followed by a 16-bit length and that many body
                            // bytes, and the frame is rebuilt as code, length and body. For
                            // example, code 3 with length 10 gives a 14-byte array with the body
                            // at index 4 to 13, and length 0 gives 4 bytes.
                            int length = in.readUnsignedShort();
                            frame = new byte[length + 4];
                            frame[0] = (byte) (code >> 8);
                            frame[1] = (byte) code;
                            frame[2] = (byte) (length >> 8);
                            frame[3] = (byte) length;
                            // readFully waits for all length bytes or throws EOFException, so the
                            // decoder never sees a partial frame.
                            in.readFully(frame, 4, length);
                        }
                        // Any frame, not only a pong, counts as sign of life for the heartbeat.
                        heartbeat.updateLastActive();
                        // decode runs on this reader thread, so the listeners it reaches, and the
                        // database work in them, delay the reading of the next frame.
                        decoder.decode(frame);
                    }
                } catch (IOException e) {
                    // End of stream and a close from another thread end the loop the same way as a
                    // network error.
                    Logger.debug("IM_CHAT", "im socket closed:" + e.getMessage());
                }
                // Passing s lets onBreak ignore a reader whose socket has already been replaced or
                // closed on purpose.
                onBreak(s);
            }
        }, "im_socket_reader");
        reader.setDaemon(true);
        reader.start();
    }

    private void write(final byte[] frame) {
        if (frame == null) {
            return;
        }
        io.execute(new Runnable() {
            @Override
            public void run() {
                // Socket and stream are read when the task runs, not when it was queued, so a
                // frame queued while no socket is open is dropped rather than kept for a later
                // connection.
                Socket s = socket;
                OutputStream out = output;
                if (s == null || out == null) {
                    return;
                }
                try {
                    out.write(frame);
                    out.flush();
                } catch (IOException e) {
                    Logger.error("IM_CHAT", "im socket write failed:" + e.getMessage());
                    // Closing makes the reader's blocked read fail, and the reader then runs
                    // onBreak; this path doesn't reset any state itself.
                    closeQuietly(s);
                }
            }
        });
    }

    /** The socket s ended (null: it never opened): the connection is down; reconnect while wanted. */
    private synchronized void onBreak(Socket s) {
        // A break from a reader whose socket is no longer current is ignored; null, from a failed
        // open, always goes through.
        if (s != null && s != socket) {
            return;
        }
        socket = null;
        output = null;
        // closeQuietly accepts null, so after a failed open nothing is closed.
        closeQuietly(s);
        heartbeat.stop();
        // On a break resend is paused, whereas closeSocket, used for logout, being taken offline
        // and destroy, calls reset.
        resend.pause();
        // The app hears logged-out before disconnected, and logged-out only if it was logged in.
        if (loggedIn) {
            loggedIn = false;
            receiver.onLoginStatusChanged(false);
        }
        receiver.onConnectionChanged(false);
        // Only a pending login retries. After logout, a refused login or being taken offline,
        // loginWanted is false and the connection stays down.
        if (loginWanted) {
            reconnect.retryConnect();
        }
    }

    private void closeSocket() {
        // Deliberate close. Each caller clears loginWanted first, and because socket is already
        // null here, the onBreak(s) the reader thread reports afterwards is ignored.
        Socket s = socket;
        socket = null;
        output = null;
        closeQuietly(s);
        heartbeat.stop();
        resend.reset();
        if (loggedIn) {
            loggedIn = false;
            receiver.onLoginStatusChanged(false);
        }
        // Disconnected is reported only if a socket was actually open.
        if (s != null) {
            receiver.onConnectionChanged(false);
        }
    }

    private static void closeQuietly(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** The app's receiver; calls to it never throw here (a dead app process just misses them). */
    private final Receiver receiver = new Receiver();

    /**
     * With no receiver registered, an event is dropped, not queued for later.
     */
    private class Receiver {

        void onConnectionChanged(boolean connected) {
            try {
                if (receiverTarget != null) receiverTarget.onConnectionChanged(connected);
            } catch (RemoteException | RuntimeException e) {
                Logger.debug("IM_CHAT", "receiver gone:" + e.getMessage());
            }
        }

        void onLoginStatusChanged(boolean login) {
            try {
                if (receiverTarget != null) receiverTarget.onLoginStatusChanged(login);
            } catch (RemoteException | RuntimeException e) {
                Logger.debug("IM_CHAT", "receiver gone:" + e.getMessage());
            }
        }

        void onError(int code, String message) {
            try {
                if (receiverTarget != null) receiverTarget.onError(code, message);
            } catch (RemoteException | RuntimeException e) {
                Logger.debug("IM_CHAT", "receiver gone:" + e.getMessage());
            }
        }

        void onReceiveMessage(Message message, User user, boolean sysCommand) {
            try {
                if (receiverTarget == null) return;
                if (sysCommand) {
                    receiverTarget.onReceiveSysCommand(message, user);
                } else {
                    receiverTarget.onReceiveMessage(message, user);
                }
            } catch (RemoteException | RuntimeException e) {
                Logger.debug("IM_CHAT", "receiver gone:" + e.getMessage());
            }
        }

        /**
         * One path for both kinds of presence: typing events go to onTypingChanged and others to
         * onPresenceChanged, with the same status value.
         */
        void onPresenceChanged(int status, boolean typing) {
            try {
                if (receiverTarget == null) return;
                if (typing) {
                    receiverTarget.onTypingChanged(status);
                } else {
                    receiverTarget.onPresenceChanged(status);
                }
            } catch (RemoteException | RuntimeException e) {
                Logger.debug("IM_CHAT", "receiver gone:" + e.getMessage());
            }
        }

        /**
         * The total reaches the app as a preference write under UNREAD_COUNT_KEY, not through a
         * callback of its own.
         */
        void putUnread(long count) {
            try {
                if (receiverTarget != null) receiverTarget.putPreference(UNREAD_COUNT_KEY, count);
            } catch (RemoteException | RuntimeException e) {
                Logger.debug("IM_CHAT", "receiver gone:" + e.getMessage());
            }
        }
    }

    /**
     * Set by registerReceiveCallback; volatile because reader, io and binder threads all read it.
     */
    private volatile IReceiveMessageCallBack receiverTarget;

    /**
     * Hands out the pending login callback at most once. The first of success, refusal, connector
     * error or retries giving up gets it, and later ones get null, which success and fail ignore.
     */
    private synchronized IOperationCallback takeLoginCallback() {
        IOperationCallback cb = loginCallback;
        loginCallback = null;
        return cb;
    }

    /**
     * Null callbacks are allowed. A dead caller's RemoteException or a runtime error is logged and
     * swallowed, so the calling thread carries on.
     */
    private static void success(IOperationCallback cb) {
        try {
            if (cb != null) cb.onSuccess();
        } catch (RemoteException | RuntimeException e) {
            Logger.debug("IM_CHAT", "callback gone:" + e.getMessage());
        }
    }

    private static void fail(IOperationCallback cb, int code, String message) {
        try {
            if (cb != null) cb.onError(code, message);
        } catch (RemoteException | RuntimeException e) {
            Logger.debug("IM_CHAT", "callback gone:" + e.getMessage());
        }
    }

    /**
     * The stored row is found by packet id; a packet with no stored message is a no-op.
     */
    private static void setSendStatus(long packetId, int status) {
        Message stored = DbHelper.getInstance().findMessageByPacket(packetId);
        if (stored != null) {
            stored.setSend_status(status);
            DbHelper.getInstance().updateMessage(stored);
        }
    }

    /**
     * A received chat goes into the conversation with its sender's shop (the id before "#", as the
     * synced recent conversations are kept), which then counts the sender's unread.
     */
    private void storeConversation(Message message) {
        // For example, from_uid "s1#a2" stores conversation s1, while the unread count passed with
        // it is counted over the full from_uid.
        String peer = ImManager.stripHashSuffix(message.getFrom_uid());
        User user = DbHelper.getInstance().findUser(peer);
        JSONContent json = JsonUtils.fromJson(message.getContent(), JSONContent.class);
        // Missing or unparsable content, or content with no text, leaves the latest text empty
        // rather than null.
        String latest = json == null || json.getContent() == null ? "" : json.getContent();
        DbHelper.getInstance().saveConversation(peer, user == null ? null : user.getNick_name(), latest,
                message.getCreate_time(), (int) DbHelper.getInstance().unreadCount(message.getFrom_uid()));
        // After the row is saved, the overall total (null session) is recounted and pushed to the
        // app.
        receiver.putUnread(DbHelper.getInstance().unreadCount(null));
    }

    // ------------------------------------------------------------------ listeners

    private final MessageDecoder.Listener frameListener = new MessageDecoder.Listener() {
        @Override
        public void onPing() {
            // A server ping is answered at once with a pong queued on io.
            write(MessageEncoder.PONG);
        }

        @Override
        public void onPong() {
            heartbeat.updateLastActive();
        }

        @Override
        public void onMessage(Body.Message message) {
            // Chat payloads go to messageHandler, which calls back into parserListener on this
            // same reader thread.
            messageHandler.dispatch(message);
        }
    };

    private final MessageHandler.ParserListener parserListener = new MessageHandler.ParserListener() {
        @Override
        public void onLoginSuccess(String privateKey) {
            // State is set before the app is told: loggedIn must already be true when the app
            // reacts to the login, since sendMessage checks it.
            ImManager.getInstance().setSessionKey(privateKey);
            loggedIn = true;
            receiver.onLoginStatusChanged(true);
            // The last break or close stopped the heartbeat and paused or reset resend; each login
            // resumes and starts both again.
            heartbeat.resume();
            heartbeat.start();
            resend.resume();
            resend.start();
            success(takeLoginCallback());
            // Recent conversations are pulled after every login, including logins after a
            // reconnect; results come back through chatCallback.
            chatService.syncRecentConversations();
        }

        @Override
        public void onError(int code, String message) {
            // A refused login is final until the app logs in again.
            loginWanted = false;
            // The pending login callback, if any, and the app's receiver both hear the error.
            fail(takeLoginCallback(), code, message);
            receiver.onError(code, message);
        }

        @Override
        public void onReceipt(long packetId, long time) {
            // Each receipt is answered with a new packet of type 16, under a fresh id from
            // MsgIdGenerator, whose MsgAck carries the received packet id.
            write(encoder.encode(Body.Message.newBuilder().setPacketId(MsgIdGenerator.nextId()).setMsgType(16)
                    .setMsgAck(Body.MsgAck.newBuilder().setPacketId(packetId)).build()));
        }

        @Override
        public void onMessageReceived(Message message) {
            // Saving is all this step does; onMessageStored below is where the conversation and
            // the app are updated.
            DbHelper.getInstance().saveMessage(message);
        }

        @Override
        public void onMessageStored(Message dbMessage) {
            storeConversation(dbMessage);
            // The sender is looked up here by the full from_uid, while storeConversation looks up
            // the shop by the stripped id.
            receiver.onReceiveMessage(dbMessage, DbHelper.getInstance().findUser(dbMessage.getFrom_uid()), false);
        }

        @Override
        public void onUserInfo(User user, String broadcastPushId, boolean isNeedUpdateBroadCast) {
            // An existing user row is kept as it is; only unknown users are saved.
            if (DbHelper.getInstance().findUser(user.getUser_id()) == null) {
                DbHelper.getInstance().saveUser(user);
            }
            resend.fillSessionId(ImManager.getInstance().getSessionId());
        }

        @Override
        public void onMsgAck(Body.MsgAck msgAck) {
            // confirmMessage returns the callback stored with the packet in sendPacket, so the ack
            // removes the packet from the queue and completes that callback; the stored row turns
            // SUCCESS.
            IOperationCallback cb = resend.confirmMessage(msgAck.getPacketId());
            setSendStatus(msgAck.getPacketId(), Status.SUCCESS.getValue());
            success(cb);
        }

        @Override
        public void onTyping(Body.MsgTyping msgTyping) {
            receiver.onPresenceChanged(msgTyping.getStatus(), true);
        }

        @Override
        public void onTickOffline(boolean isInternal) {
            // Being taken offline is final: there is no reconnect, and closeSocket resets resend
            // as on logout.
            loginWanted = false;
            closeSocket();
        }

        @Override
        public void onSystemMessage(Message message) {
            receiver.onReceiveMessage(message, null, true);
        }

        @Override
        public void onPresence(Body.Presence userStatus) {
            receiver.onPresenceChanged(userStatus.getStatus(), false);
        }

        @Override
        public boolean containsPacket(long packetId) {
            // True when a message with this packet id is already stored.
            return DbHelper.getInstance().findMessageByPacket(packetId) != null;
        }
    };

    private final HeartbeatManager.HeartbeatListener heartbeatListener = new HeartbeatManager.HeartbeatListener() {
        @Override
        public void sendPing() {
            write(MessageEncoder.PING);
        }

        @Override
        public void onTimeout() {
            // A missed heartbeat only closes the socket. The reader's failed read then runs
            // onBreak, which decides about reconnecting.
            closeQuietly(socket);
        }
    };

    private final ReconnectManager.ReconnectListener reconnectListener = new ReconnectManager.ReconnectListener() {
        @Override
        public void onReconnect() {
            // Goes through connect, so a retry without a valid connector asks for a new address
            // first.
            connect();
        }

        @Override
        public void onReconnectFailed() {
            // When retries give up, the address is dropped and a still pending login fails with
            // 8008.
            chatService.resetConnector();
            fail(takeLoginCallback(), 8008, "connect im server failed");
        }
    };

    private final ResendManager.ResendListener resendListener = new ResendManager.ResendListener() {
        @Override
        public void onResendFailed(long packageId, IOperationCallback callback, String errInfo) {
            // The packet leaves the queue, its row turns FAIL, and the sender's callback gets 8011
            // with the manager's reason.
            resend.confirmMessage(packageId);
            setSendStatus(packageId, Status.FAIL.getValue());
            fail(callback, 8011, errInfo);
        }

        @Override
        public void onResend(Body.Message msg, IOperationCallback callback) {
            // Resends are plain writes; the packet stays queued until its ack or the failure
            // above.
            write(encoder.encode(msg));
        }
    };

    private final ImChatService.ChatCallback chatCallback = new ImChatService.ChatCallback() {
        @Override
        public void onConnectorReady() {
            openSocket();
        }

        @Override
        public void onConnectorError(int code, String message) {
            // The app's receiver hears every connector error, whether or not a retry follows.
            receiver.onError(code, message);
            // A login waits through the retries; an expired token (2) or a server message (101) ends it.
            if (loginWanted && code != 2 && code != 101) {
                reconnect.retryConnect();
            } else {
                fail(takeLoginCallback(), code, message);
            }
        }

        @Override
        public void onQuestionListLoaded(QuestionListBean response) {
            try {
                // Only the callback from the latest getQuestionList call is answered.
                if (questionListCallback != null) questionListCallback.onSuccess(response);
            } catch (RemoteException e) {
                Logger.debug("IM_CHAT", "callback gone:" + e.getMessage());
            }
        }

        @Override
        public void onQuestionListError(int code, String message) {
            try {
                if (questionListCallback != null) questionListCallback.onError(code, message);
            } catch (RemoteException e) {
                Logger.debug("IM_CHAT", "callback gone:" + e.getMessage());
            }
        }

        @Override
        public void onTransferred(User user, String shopId, boolean isAuto) {
            try {
                // A transfer that yields no user is reported as error 8003 through
                // onTransferError.
                if (user == null) {
                    onTransferError(8003, "no agent for this shop");
                    return;
                }
                // The user is saved whether or not it was already stored; the third argument below
                // is true when the transfer had no shop id.
                DbHelper.getInstance().saveUser(user);
                if (userInfoCallback != null) {
                    userInfoCallback.onSuccess(user, ImManager.getInstance().getSessionId(), shopId == null);
                }
            } catch (RemoteException e) {
                Logger.debug("IM_CHAT", "callback gone:" + e.getMessage());
            }
        }

        @Override
        public void onSessionAssigned(String sessionId) {
            resend.fillSessionId(sessionId);
        }

        @Override
        public void onTransferError(int code, String message) {
            try {
                if (userInfoCallback != null) userInfoCallback.onError(code, message);
            } catch (RemoteException e) {
                Logger.debug("IM_CHAT", "callback gone:" + e.getMessage());
            }
        }

        @Override
        public void onUploadSuccess(long packetId, Body.Message message, IOperationCallback uploadCallback) {
            // The uploaded URL and properties from the returned message are merged into the stored
            // content JSON before sending, so the stored row matches what goes out.
            Message stored = DbHelper.getInstance().findMessageByPacket(packetId);
            if (stored != null) {
                JSONContent json = JsonUtils.fromJson(stored.getContent(), JSONContent.class);
                json.setRemoteUrl(message.getChatMsg().getUrl());
                json.setExtra(message.getChatMsg().getProperty());
                stored.setContent(JsonUtils.toJson(json));
                DbHelper.getInstance().updateMessage(stored);
            }
            // The packet is sent whether or not its row was found.
            sendPacket(packetId, message, uploadCallback);
        }

        @Override
        public void onUploadFailed(long packetId, IOperationCallback uploadCallback, int errorCode, String info) {
            setSendStatus(packetId, Status.FAIL.getValue());
            fail(uploadCallback, errorCode, info);
        }

        @Override
        public void onOperationSuccess(IOperationCallback callback) {
            success(callback);
        }

        @Override
        public void onOperationFailed(IOperationCallback operationCallback, int code, String message) {
            fail(operationCallback, code, message);
        }

        @Override
        public void onConversationListLoaded() {
            Logger.debug("IM_CHAT", "recent conversations synced.");
        }

        @Override
        public void onUnreadCountLoaded(long unreadTotal) {
            // The unread total from the server goes to the app's preferences under the same key as
            // local recounts.
            receiver.putUnread(unreadTotal);
        }

        @Override
        public void onRecentConversation(String senderId, String message, long unread, long time, int status) {
            User shop = DbHelper.getInstance().findUser(senderId);
            // Each synced conversation is saved with the shop's nickname when that shop is stored
            // locally, otherwise with none; unread is narrowed to int.
            DbHelper.getInstance().saveConversation(senderId, shop == null ? null : shop.getNick_name(), message, time, (int) unread);
        }

        @Override
        public void onRecentDeleted(String targetId) {
            // This local delete follows the server-side delete started by deleteConversation.
            DbHelper.getInstance().deleteConversation(targetId);
        }

        @Override
        public void onError(int code, String message) {
            receiver.onError(code, message);
        }

        @Override
        public User createShopUser(String userId, String cnName, String shopHeader) {
            // Two separate objects with the same fields are built: one is saved, the other is
            // returned to the caller.
            User shop = new User();
            shop.setUser_id(userId);
            shop.setNick_name(cnName);
            shop.setPortrait_url(shopHeader);
            DbHelper.getInstance().saveUser(shop);
            User user = new User();
            user.setUser_id(userId);
            user.setNick_name(cnName);
            user.setPortrait_url(shopHeader);
            return user;
        }
    };

    /** Puts the packet on the resend queue (until its ack) and on the wire. */
    private void sendPacket(long packetId, Body.Message packet, IOperationCallback callback) {
        // Queued before writing, so even a quick ack finds the packet in the resend queue.
        resend.addPendingMessage(packetId, packet, callback);
        write(encoder.encode(packet));
        // For any type but 15, the send counts as done once queued for writing: the row turns
        // SUCCESS and the callback completes at once. Type 15 waits for onMsgAck.
        if (packet.getMsgType() != 15) {
            setSendStatus(packetId, Status.SUCCESS.getValue());
            success(callback);
        }
    }

    private final IHandler.Stub binder = new IHandler.Stub() {

        @Override
        public void setServerConfig(List<String> hosts) {
            // A null or empty list keeps whatever servers were set before.
            if (hosts != null && !hosts.isEmpty()) {
                ImManager.getInstance().setDnsServers(hosts);
            }
        }

        @Override
        public void setClientConfig(String token) {
            ImManager.getInstance().initHttpClient(token);
        }

        @Override
        public void setChatOption(ChatOption option) {
            chatOption = option;
        }

        @Override
        public void setAppSPKeyInfo(AppSPKeyInfo info) {
            ImManager.getInstance().setAppKeyInfo(info);
        }

        @Override
        public void setExtraParams(String json) {
            extraParams = json;
        }

        @Override
        public void connect() {
            IMChatService.this.connect();
        }

        @Override
        public void login(IOperationCallback callback) {
            // Set under the same lock as takeLoginCallback; a new login replaces an earlier
            // unanswered callback.
            synchronized (IMChatService.this) {
                loginCallback = callback;
            }
            loginWanted = true;
            // With a socket already open, the login frame goes out at once. Otherwise connect
            // opens one, and openSocket sends the login because loginWanted is now set.
            if (socket != null) {
                write(encoder.encode(new LoginRequestBuilder().build()));
            } else {
                IMChatService.this.connect();
            }
        }

        @Override
        public void logout(boolean manual) {
            // loginWanted is cleared before closing so the reader's break doesn't reconnect; the
            // session id is emptied afterwards.
            loginWanted = false;
            closeSocket();
            ImManager.getInstance().setSessionId("");
        }

        @Override
        public void onAppPause() {
            appPaused = true;
        }

        @Override
        public void onNetworkStatusChanged(int status) {
            networkStatus = status;
        }

        @Override
        public void registerReceiveCallback(IReceiveMessageCallBack callback) {
            // Replaces any earlier receiver, and ImManager gets the same one.
            receiverTarget = callback;
            ImManager.getInstance().setReceiver(callback);
        }

        @Override
        public void sendMessage(Message message, IOperationCallback callback) throws RemoteException {
            // A package id of 0 means none yet; a fresh one is assigned and kept on the message
            // saved below.
            if (message.getPackage_id() == 0) {
                message.setPackage_id(MsgIdGenerator.nextId());
            }
            long packetId = message.getPackage_id();
            JSONContent json = JsonUtils.fromJson(message.getContent(), JSONContent.class);
            Body.Message packet = new ChatMessageBuilder().build(message, json, packetId);
            // The row is saved as INPROGRESS only if logged in and the packet could be built,
            // otherwise as FAIL, before any send is tried.
            message.setSend_status((loggedIn && packet != null ? Status.INPROGRESS : Status.FAIL).getValue());
            long id = DbHelper.getInstance().saveMessage(message);
            if (callback != null) {
                // onUpdate gets the new row id with first argument 0, then the create time with
                // first argument 2, so the caller learns both before the outcome.
                callback.onUpdate(0, id, true, 0, 0D, null);
                callback.onUpdate(2, message.getCreate_time(), true, 0, 0D, null);
            }
            if (packet == null) {
                fail(callback, 8011, "message type can't be sent");
            } else if (!loggedIn) {
                fail(callback, 8011, "im not logged in");
            } else if (Type.setValue(json.getType()) == Type.IMAGE && TextUtils.isEmpty(json.getRemoteUrl())
                    && !TextUtils.isEmpty(json.getLocalUrl())) {
                // Images with a local file but no remote URL are uploaded first; onUploadSuccess
                // or onUploadFailed then continues the send.
                if (callback != null) {
                    callback.onProgress(0);
                }
                chatService.uploadFile(new File(android.net.Uri.parse(json.getLocalUrl()).getPath()), packet, callback);
            } else {
                if (callback != null) {
                    callback.onProgress(0);
                }
                // Every other message that could be built is sent directly.
                sendPacket(packetId, packet, callback);
            }
        }

        @Override
        public void updateMessage(Message message) {
            DbHelper.getInstance().updateMessage(message);
        }

        @Override
        public void deleteMessage(long messageId) {
            DbHelper.getInstance().deleteMessage(messageId);
        }

        @Override
        public List<Message> loadHistoryMessages(String sessionId, long lastMsgId, int count) {
            return DbHelper.getInstance().loadHistory(sessionId, lastMsgId, count);
        }

        @Override
        public Message queryLatestMessage(String toUid) {
            return DbHelper.getInstance().latestMessage(toUid);
        }

        @Override
        public void markRead(String sessionId) {
            DbHelper.getInstance().markRead(sessionId);
            // Marking read recounts the total and pushes it to the app's preferences.
            receiver.putUnread(DbHelper.getInstance().unreadCount(null));
        }

        @Override
        public long getUnreadCount(String sessionId) {
            return DbHelper.getInstance().unreadCount(sessionId);
        }

        @Override
        public long getUnreadCount() {
            return DbHelper.getInstance().unreadCount(null);
        }

        @Override
        public void loadConversations(ILoadConversationCallback callback) throws RemoteException {
            if (callback != null) {
                // Conversations are answered synchronously on the binder thread, straight from the
                // database.
                callback.onSuccess(DbHelper.getInstance().loadConversations());
            }
        }

        @Override
        public void deleteConversation(String conversationId, IOperationCallback callback) {
            // Deleted on the server (recent/delete), then locally through onRecentDeleted.
            chatService.deleteRecentConversation(conversationId, callback);
        }

        @Override
        public void saveDraft(String sessionId, String draft) {
            DbHelper.getInstance().saveDraft(sessionId, draft);
        }

        @Override
        public void deleteDraft(String sessionId) {
            DbHelper.getInstance().deleteDraft(sessionId);
        }

        @Override
        public Draft queryDraft(String sessionId) {
            return DbHelper.getInstance().findDraft(sessionId);
        }

        @Override
        public User queryUser(String userId) {
            return DbHelper.getInstance().findUser(userId);
        }

        @Override
        public void transferToAgent(String sourceId, String groupId, String shopId) {
            // chatService takes the shop id first, so the arguments are reordered here; this call
            // leaves the stored userInfoCallback unchanged.
            chatService.transferToAgent(shopId, sourceId, groupId, null, false);
        }

        @Override
        public void dispatchCustomer(String sourceId, String groupId, String shopId, String extra, IUserInfoCallback callback) {
            // The stored callback is replaced by each dispatchCustomer call, and onTransferred or
            // onTransferError answers it.
            userInfoCallback = callback;
            chatService.transferToAgent(shopId, sourceId, groupId, extra, true);
        }

        @Override
        public void getQuestionList(String sourceId, String groupId, String shopId, IQuestionListCallback callback) {
            questionListCallback = callback;
            chatService.requestQuestionList(shopId, sourceId, groupId);
        }

        @Override
        public void syncConversations() {
            chatService.syncRecentConversations();
        }

        @Override
        public void markCustomer(String conversationId, int action, IOperationCallback callback) {
            chatService.setUserScore(conversationId, action, callback);
        }
    };
}
