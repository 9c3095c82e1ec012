/*
 * Checks the IM service's socket end to end inside Robolectric by signing in, opening a chat and
 * reading both the screen and the backend. The resend test routes the app through Link, a relay
 * that forwards whole frames and can drop the app's frames, while the chat server is stopped and
 * restarted on the same port. After each test, any chat screen that was opened is destroyed before
 * the user is signed out.
 */
package com.calravo.imlib.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calravo.imlib.ImStandIns;
import com.calravo.imlib.core.ImChatManager;
import com.calravo.imlib.core.factory.builder.LoginRequestBuilder;
import com.calravo.imlib.core.handler.MessageEncoder;
import com.calravo.imlib.ui.chat.ChatActivity;
import com.calravo.taodada.R;
import com.calravo.taodada.im.widget.dialog.DialogActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import chat.ChatServer;

import start.StartLauncher;
import start.WithChat;

/** The IM service's socket as the app joins it, against the backend and chat stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartLauncher.DeviceProcess.class, instrumentedPackages = "com.facebook.stetho.common")
public class ChatSocketTest extends WithChat {

    private ActivityController<ChatActivity> screen;

    @After
    public void signOut() throws Exception {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        ImStandIns.signOut();
    }

    /** The same user logging in on another device signs this one out: the app's offline dialog opens with the server's text. */
    @Test
    public void secondLoginElsewhereOpensTheOfflineDialog() throws Exception {
        ImStandIns.signIn();
        // Connects straight to the chat server as a second client, bypassing any relay.
        try (Socket otherDevice = new Socket("127.0.0.1", chatPort)) {
            otherDevice.getOutputStream().write(new MessageEncoder().encode(new LoginRequestBuilder().build()));
            Intent dialog = ImStandIns.nextStarted();

            assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
            DialogActivity shown = Robolectric.buildActivity(DialogActivity.class, dialog).setup().get();
            assertEquals("您的账号已在其他设备登录", ((TextView) shown.findViewById(R.id.tv_dialog_msg)).getText().toString());
            assertFalse(ImChatManager.getInstance().isLoggedIn());
        }
    }

    /**
     * A text the chat server never acked (lost on the way) while the server stops and comes back:
     * the service reconnects, logs in again, resends it, and it shows as sent with the agent's answer.
     */
    @Test
    public void afterTheServerComesBackTheUnackedTextIsResent() throws Exception {
        Link link = new Link(chatPort);
        // Points the backend's chat address at the relay's own port, so the app's socket passes
        // through Link rather than reaching chatPort directly.
        BackendServer.get().chat().setAddress("127.0.0.1", link.server.getLocalPort());
        ImStandIns.signIn();
        screen = ImStandIns.openChat("501");
        // Dropping starts only after the chat has opened, so sign-in and opening frames reach the
        // server normally.
        link.losing = true;
        ((TextView) screen.get().findViewById(com.calravo.imlib.R.id.chat_input)).setText("什么时候发货？");
        screen.get().findViewById(com.calravo.imlib.R.id.chat_send).performClick();
        final RecyclerView list = screen.get().findViewById(com.calravo.imlib.R.id.chat_list);
        // the service's resend timer tried again (every 5 s): the next try is 5 s away
        ImStandIns.waitFor(() -> link.lostChats.get() >= 2);
        assertEquals(View.VISIBLE, sendingOf(list, "什么时候发货？").getVisibility());

        // Once the chat server's side closes, the pump reading it hits end of stream, and its
        // finally block closes the app's socket as well.
        ChatServer.stop();
        ImStandIns.waitFor(() -> !ImChatManager.getInstance().isLoggedIn());
        ChatServer.start(chatPort);
        // Frames must flow again before the retry fires, or the resent text would be dropped too.
        link.losing = false;
        // Advancing the main looper 8 s passes one full 5 s resend interval.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        ImStandIns.waitFor(() -> ImStandIns.texts(list, com.calravo.imlib.R.id.tv_chatcontent).contains("下单后48小时内发货"));

        assertEquals(View.GONE, sendingOf(list, "什么时候发货？").getVisibility());
        // The backend's first recent entry for 2001 holds the answer, so it was stored on the
        // server side too.
        assertEquals("下单后48小时内发货", BackendServer.get().chat().recent("2001").get(0).getJSONObject("chat_msg").getString("content"));
        // Closing the listening socket makes accept throw, which ends Link's accept thread.
        link.server.close();
    }

    /** The sending spinner of the row showing this text. */
    private static View sendingOf(RecyclerView list, String text) {
        ImStandIns.texts(list, com.calravo.imlib.R.id.tv_chatcontent);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(com.calravo.imlib.R.id.tv_chatcontent);
            // Later rows overwrite earlier ones; if no row shows the text, row stays null and the
            // lookup below throws.
            row = shown != null && text.contentEquals(shown.getText()) ? list.getChildAt(i) : row;
        }
        return row.findViewById(com.calravo.imlib.R.id.pb_sending);
    }

    /** The network between the app and the chat server: passes frames both ways; while losing, the app's frames are lost. */
    private static class Link {
        /**
         * Port 0 lets the system choose a free port, bound to loopback only, with a backlog of 50.
         */
        final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        final AtomicInteger lostChats = new AtomicInteger();
        volatile boolean losing;

        Link(final int chatPort) throws IOException {
            // Accepts app connections until the socket is closed; each gets its own fresh
            // connection to chatPort and two pumps, one per direction.
            daemon(() -> {
                while (!server.isClosed()) {
                    Socket app = server.accept();
                    try {
                        Socket chat = new Socket("127.0.0.1", chatPort);
                        daemon(() -> pass(app, chat, true));
                        daemon(() -> pass(chat, app, false));
                    } catch (IOException e) {
                        app.close();
                    }
                }
            });
        }

        /**
         * Forwards whole frames until a read or write fails; the finally block closes both sockets
         * so the opposite pump stops as well.
         */
        private void pass(Socket from, Socket to, boolean fromApp) throws IOException {
            try {
                DataInputStream in = new DataInputStream(from.getInputStream());
                while (true) {
                    int code = in.readUnsignedShort();
                    // Codes 0, 11 and 12 are a bare 2-byte header; any other code is followed by a
                    // 2-byte length and that many bytes. For code 20 with length 6, the frame is 4
                    // + 6 = 10 bytes.
                    byte[] frame = new byte[code == 0 || code == 11 || code == 12 ? 2 : 4 + in.readUnsignedShort()];
                    frame[0] = (byte) (code >> 8);
                    frame[1] = (byte) code;
                    if (frame.length > 2) {
                        // Rewrites the length big-endian from the array size: 10 - 4 = 6 gives the
                        // bytes 0 and 6.
                        frame[2] = (byte) ((frame.length - 4) >> 8);
                        frame[3] = (byte) (frame.length - 4);
                        in.readFully(frame, 4, frame.length - 4);
                    }
                    // Only app-to-server frames are ever dropped; the server's frames always pass.
                    if (fromApp && losing) {
                        lostChats.addAndGet(code == 15 ? 1 : 0);
                    } else {
                        to.getOutputStream().write(frame);
                    }
                }
            } finally {
                from.close();
                to.close();
            }
        }

        interface Io {
            void run() throws IOException;
        }

        /**
         * Daemon threads don't hold the JVM open while pumps are still blocked after a test; any
         * IOException simply ends the thread.
         */
        private static void daemon(final Io io) {
            Thread t = new Thread(() -> {
                try {
                    io.run();
                } catch (IOException e) {
                    // closed
                }
            });
            t.setDaemon(true);
            t.start();
        }
    }
}
