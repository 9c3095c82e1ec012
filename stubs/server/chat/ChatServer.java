package chat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import backend.BackendServer;
import backend.ChatState;

/**
 * Stand-in for the customer-service chat (IM) socket server, which cannot be reached here: a
 * plain TCP server on 127.0.0.1 speaking the app's socket protocol. Frames: ping [0,11], pong
 * [0,12], else [code:2][length:2][body], the body being a protobuf Message (field numbers as in
 * the app's protocol.Body header) encrypted with AES/ECB/PKCS5Padding under the MD5 of the key
 * string (-Dstubs.chat.key, by default the app's own key string).
 *
 * It shares the backend stand-in's state (backend.ChatState: shops, agent sessions, recent
 * conversations, unread counts) and its users: a login (101) is accepted when the backend knows
 * the uid's token (answer 102, code 0, else code 2); a second login of the same user sends the
 * first connection TICK_OFFLINE_BY_OTHER_DEVICE. A chat (15) is acked (16, from_type 1, every
 * copy; a packet id is handled once), routed to the session it names or to the shop/agent it is
 * addressed to (a new session is announced with CONVERSATION_START), stored in the user's recent
 * conversation, and answered by the session's agent from the shop's data: the answer of the
 * question the text (or the robot menu item chosen) names, else the shop's autoReply. A question's
 * answer is text unless it gives another msg_format (robot menu 5, rich content 13, satisfaction
 * request 12, end of conversation 11) with its property, or a sys_command (3: a system line).
 * Pings are answered with pongs.
 *
 * Start: java -cp CLASSPATH chat.ChatServer CHAT_PORT BACKEND_PORT [DATAFILE] (starts the backend
 * stand-in in the same process). Tests: ChatServer.start(0) after BackendServer.start(0).
 */
public class ChatServer {

    private static final int TYPE_TXT = 0, TYPE_MENU_CHOICE = 4, TYPE_START = 10, TICK_OFFLINE = 2, SYSTEM_TIP = 3;
    private static ChatServer running;

    private final ServerSocket server;
    private final BackendServer backend;
    private final ChatState state;
    private final SecretKeySpec key;
    private final Map<String, Conn> online = new ConcurrentHashMap<>();
    private final AtomicLong nextPacket = new AtomicLong(System.currentTimeMillis() * 2000);

    public ChatServer(BackendServer backend, int port) throws IOException {
        this.backend = backend;
        this.state = backend.chat();
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(System.getProperty("stubs.chat.key", "YOUR_CIPHER_KEY").getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(md5, "AES");
        } catch (Exception e) {
            throw new IOException(e);
        }
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        state.setAddress("127.0.0.1", server.getLocalPort());
        Thread t = new Thread(this::accept, "chat-accept");
        t.setDaemon(true);
        t.start();
    }

    public static void main(String[] args) throws IOException {
        int backendPort = BackendServer.start(args.length > 1 ? Integer.parseInt(args[1]) : 0,
                new File(args.length > 2 ? args[2] : BackendServer.DEFAULT_DATA));
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("chat stand-in on 127.0.0.1:" + port + ", backend stand-in on 127.0.0.1:" + backendPort);
    }

    /** Starts the server in-process beside the running backend stand-in; returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        running = new ChatServer(BackendServer.get(), port);
        return running.server.getLocalPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            try {
                running.server.close();
            } catch (IOException e) {
                // closed
            }
            for (Conn c : running.online.values()) {
                c.close();
            }
            running = null;
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Conn c = new Conn(server.accept());
                Thread t = new Thread(c::serve, "chat-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // server closed
            }
        }
    }

    /** One client connection: reads whole frames, answers them. */
    private class Conn {
        final Socket socket;
        final OutputStream out;
        final Set<Long> seen = new HashSet<>();
        String uid;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int code = in.readUnsignedShort();
                    if (code == 11) {
                        send(new byte[]{0, 12});
                    } else if (code != 12 && code != 0) {
                        byte[] body = new byte[in.readUnsignedShort()];
                        in.readFully(body);
                        byte[] plain = cipher(Cipher.DECRYPT_MODE, body);
                        if (plain != null) {
                            handle(Pb.read(plain));
                        }
                    }
                }
            } catch (IOException | RuntimeException e) {
                // connection ended
            }
            close();
        }

        void close() {
            if (uid != null) {
                online.remove(uid, this);
            }
            try {
                socket.close();
            } catch (IOException e) {
                // closed
            }
        }

        synchronized void send(byte[] frame) throws IOException {
            out.write(frame);
            out.flush();
        }

        void send(int msgType, Pb.Out message) throws IOException {
            byte[] body = cipher(Cipher.ENCRYPT_MODE, message.i(2, msgType).bytes());
            byte[] frame = new byte[body.length + 4];
            frame[0] = (byte) (msgType >> 8);
            frame[1] = (byte) msgType;
            frame[2] = (byte) (body.length >> 8);
            frame[3] = (byte) body.length;
            System.arraycopy(body, 0, frame, 4, body.length);
            send(frame);
        }

        void handle(Map<Integer, Object> m) throws IOException {
            int type = (int) Pb.num(m, 2);
            if (type == 101) {
                login(Pb.msg(m, 7));
            } else if (uid != null && type == 15) {
                send(16, new Pb.Out().i(1, nextPacket.incrementAndGet())
                        .m(9, new Pb.Out().i(1, 1).i(2, Pb.num(m, 1))));
                if (seen.add(Pb.num(m, 1))) {
                    chat(Pb.str(m, 4), Pb.msg(m, 6));
                }
            }
        }

        void login(Map<Integer, Object> req) throws IOException {
            String u = Pb.str(req, 1);
            if (!backend.knowsToken(u, Pb.str(req, 2))) {
                send(102, new Pb.Out().i(1, nextPacket.incrementAndGet())
                        .m(8, new Pb.Out().i(1, 2).s(2, "token expired")));
                return;
            }
            uid = u;
            Conn before = online.put(uid, this);
            if (before != null && before != this) {
                before.send(20, packet(uid).m(12, new Pb.Out().i(1, TICK_OFFLINE).s(2, "您的账号已在其他设备登录")));
                before.close();
            }
            send(102, new Pb.Out().i(1, nextPacket.incrementAndGet())
                    .m(8, new Pb.Out().i(1, 0).s(2, "ok").s(3, UUID.randomUUID().toString().replace("-", ""))));
        }

        /** A chat from the user: into the session (new or named), stored, answered by the agent. */
        void chat(String to, Map<Integer, Object> msg) throws IOException {
            String sessionId = Pb.str(msg, 5);
            JSONObject s = sessionId.isEmpty() ? null : state.session(sessionId);
            if (s == null || !uid.equals(s.getString("uid"))) {
                String shopId = shopOf(to, (int) Pb.num(msg, 6));
                s = shopId == null ? null : state.route(uid, shopId, null);
            }
            if (s == null) {
                send(20, packet(uid).m(12, new Pb.Out().i(1, SYSTEM_TIP).s(2, "暂无可用客服")));
                return;
            }
            String shopId = s.getString("shopId"), waiter = s.getString("waiter");
            if (!s.getString("sessionId").equals(sessionId)) {
                send(15, packet(waiter).m(6, chatMsg(TYPE_START, "", s)).m(13, new Pb.Out().s(1, waiter)));
            }
            long now = System.currentTimeMillis();
            JSONObject stored = new JSONObject(true);
            stored.put("msg_format", (int) Pb.num(msg, 1));
            stored.put("content", Pb.str(msg, 2));
            stored.put("property", Pb.str(msg, 4));
            stored.put("session_id", s.getString("sessionId"));
            stored.put("url", Pb.str(msg, 3));
            state.addMessage(uid, shopId, stored, false, now);

            long format = Pb.num(msg, 1);
            JSONObject reply = answer(state.shop(shopId), format == TYPE_TXT || format == TYPE_MENU_CHOICE ? Pb.str(msg, 2) : "");
            if (reply == null) {
                return;
            }
            if (reply.containsKey("sys_command")) {
                send(20, packet(waiter).m(12, new Pb.Out().i(1, reply.getIntValue("sys_command")).s(2, reply.getString("answer"))));
                return;
            }
            JSONObject answered = new JSONObject(true);
            answered.put("msg_format", reply.getIntValue("msg_format"));
            answered.put("content", reply.getString("answer"));
            answered.put("property", property(reply));
            answered.put("session_id", s.getString("sessionId"));
            answered.put("url", "");
            state.addMessage(uid, shopId, answered, true, now);
            send(15, packet(waiter).i(5, now).m(6, chatMsg(answered.getIntValue("msg_format"), answered.getString("content"), s)
                    .s(4, answered.getString("property"))));
        }

        /** A packet from someone to this user, with a fresh id. */
        Pb.Out packet(String from) {
            return new Pb.Out().i(1, nextPacket.incrementAndGet()).s(3, from).s(4, uid).i(5, System.currentTimeMillis());
        }
    }

    private Pb.Out chatMsg(int format, String content, JSONObject session) {
        return new Pb.Out().i(1, format).s(2, content).s(5, session.getString("sessionId"))
                .i(6, Long.parseLong(session.getString("shopId")));
    }

    /** The shop a chat goes to: the one named (id, or id#suffix), the one the named agent works for, else the chat's shop id. */
    private String shopOf(String to, int shopId) {
        String name = to.contains("#") ? to.substring(0, to.indexOf('#')) : to;
        if (state.shop(name) != null) {
            return name;
        }
        String agentShop = state.shopOfWaiter(to);
        return agentShop != null ? agentShop : state.shop(String.valueOf(shopId)) != null ? String.valueOf(shopId) : null;
    }

    /**
     * The shop's question that the text names (its answer, of msg_format (default text) with its
     * property, or a system command sys_command with the answer as its info), else the shop's
     * autoReply as text; null when there is none.
     */
    private static JSONObject answer(JSONObject shop, String text) {
        if (shop == null) {
            return null;
        }
        JSONArray questions = shop.getJSONArray("questions");
        for (int i = 0; questions != null && i < questions.size(); i++) {
            JSONObject q = questions.getJSONObject(i);
            if (!text.isEmpty() && text.contains(q.getString("question")) && q.getString("answer") != null) {
                return q;
            }
        }
        return shop.getString("autoReply") == null ? null : new JSONObject().fluentPut("answer", shop.getString("autoReply"));
    }

    /** An answer's property as sent (JSON text; "{base}" is the backend stand-in's address). */
    private String property(JSONObject reply) {
        Object property = reply.get("property");
        String text = property == null ? "" : property instanceof String ? (String) property : JSON.toJSONString(property);
        return text.replace("{base}", backend.baseUrl());
    }

    private byte[] cipher(int mode, byte[] data) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(mode, key);
            return c.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** Protobuf wire format: fields read into number -> Long (varint) or byte[] (length-delimited), and written. */
    static final class Pb {
        static Map<Integer, Object> read(byte[] data) throws IOException {
            Map<Integer, Object> fields = new HashMap<>();
            CodedInputStream in = CodedInputStream.newInstance(data);
            for (int tag; (tag = in.readTag()) != 0; ) {
                int n = WireFormat.getTagFieldNumber(tag);
                if (WireFormat.getTagWireType(tag) == WireFormat.WIRETYPE_VARINT) {
                    fields.put(n, in.readInt64());
                } else if (WireFormat.getTagWireType(tag) == WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                    fields.put(n, in.readByteArray());
                } else {
                    in.skipField(tag);
                }
            }
            return fields;
        }

        static long num(Map<Integer, Object> m, int n) {
            return m.get(n) instanceof Long ? (Long) m.get(n) : 0L;
        }

        static String str(Map<Integer, Object> m, int n) {
            return m.get(n) instanceof byte[] ? new String((byte[]) m.get(n), StandardCharsets.UTF_8) : "";
        }

        static Map<Integer, Object> msg(Map<Integer, Object> m, int n) throws IOException {
            return m.get(n) instanceof byte[] ? read((byte[]) m.get(n)) : new HashMap<>();
        }

        static final class Out {
            private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            private final CodedOutputStream out = CodedOutputStream.newInstance(bytes);

            Out i(int n, long value) {
                try {
                    if (value != 0) {
                        out.writeInt64(n, value);
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                return this;
            }

            Out s(int n, String value) {
                try {
                    if (!value.isEmpty()) {
                        out.writeString(n, value);
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                return this;
            }

            Out m(int n, Out message) {
                try {
                    out.writeByteArray(n, message.bytes());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                return this;
            }

            byte[] bytes() {
                try {
                    out.flush();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                return bytes.toByteArray();
            }
        }
    }
}
