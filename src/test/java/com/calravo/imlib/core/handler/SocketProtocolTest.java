/*
 * Robolectric tests of the chat socket's wire format. The first builds one byte buffer as a single
 * socket read, with frames encrypted through ImManager's cipher. It feeds the buffer to a
 * MessageDecoder, whose messages go on to a MessageHandler, and records in order what reaches each
 * listener. The second builds an outgoing chat with ChatMessageBuilder and parses its bytes back
 * to check its fields.
 */
package com.calravo.imlib.core.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.calravo.imlib.core.ImManager;
import com.calravo.imlib.core.db.autogen.Message;
import com.calravo.imlib.core.db.autogen.User;
import com.calravo.imlib.core.factory.builder.ChatMessageBuilder;
import com.calravo.imlib.core.message.JSONContent;
import com.calravo.imlib.core.message.Type;
import com.calravo.imlib.core.protocol.Body;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Frames read from the socket become login and chat callbacks; an outgoing chat keeps its fields
 * on the wire.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SocketProtocolTest {

    /**
     * Writes one frame: a zero byte, the low byte of the message type, the body length as two
     * big-endian bytes, then the encrypted body. A 300-byte body gives length bytes 1 and 44.
     */
    private static void frame(ByteArrayOutputStream out, Body.Message message) {
        byte[] body = ImManager.getInstance().getCipher().encrypt(message.toByteArray());
        out.write(0);
        out.write(message.getMsgType());
        out.write(body.length >> 8);
        out.write(body.length & 0xff);
        out.write(body, 0, body.length);
    }

    @Test
    public void loginAnswerAndChatInOneReadReachTheListener() {
        final List<String> events = new ArrayList<>();
        final MessageHandler handler = new MessageHandler();
        handler.setListener(new MessageHandler.ParserListener() {
            @Override public void onLoginSuccess(String privateKey) { events.add("login:" + privateKey); }
            @Override public void onError(int code, String message) { events.add("error:" + code); }
            @Override public void onReceipt(long packetId, long time) { events.add("receipt:" + packetId); }
            @Override public void onMessageReceived(Message message) {
                events.add("chat:" + JSON.parseObject(message.getContent(), JSONContent.class).getContent());
            }
            @Override public void onMessageStored(Message dbMessage) { }
            @Override public void onUserInfo(User user, String broadcastPushId, boolean isNeedUpdateBroadCast) { }
            @Override public void onMsgAck(Body.MsgAck msgAck) { events.add("ack:" + msgAck.getPacketId()); }
            @Override public void onTyping(Body.MsgTyping msgTyping) { }
            @Override public void onTickOffline(boolean isInternal) { }
            @Override public void onSystemMessage(Message message) { }
            @Override public void onPresence(Body.Presence userStatus) { }
            @Override public boolean containsPacket(long packetId) { return false; }
        });
        MessageDecoder decoder = new MessageDecoder();
        decoder.setListener(new MessageDecoder.Listener() {
            @Override public void onPing() { events.add("ping"); }
            @Override public void onPong() { events.add("pong"); }
            @Override public void onMessage(Body.Message message) { handler.dispatch(message); }
        });

        ByteArrayOutputStream read = new ByteArrayOutputStream();
        frame(read, Body.Message.newBuilder().setMsgType(102)
                .setLoginResponse(Body.LoginResponse.newBuilder().setCode(0).setPrivateKey("k")).build());
        // Two bytes alone, 0 and 12, sit between the frames; the expected list shows them reported
        // as a pong.
        read.write(0);
        read.write(12);
        frame(read, Body.Message.newBuilder().setMsgType(15).setPacketId(77).setFromUid("agent#1")
                .setChatMsg(Body.ChatMsg.newBuilder().setMsgFormat(Type.TXT.getValue()).setContent("您好")).build());
        // An ack frame. The expected list holds no ack entry, so this frame must not reach
        // onMsgAck.
        frame(read, Body.Message.newBuilder().setMsgType(16)
                .setMsgAck(Body.MsgAck.newBuilder().setFromType(2).setPacketId(5)).build());
        // All frames arrive in one call, so the decoder must split the buffer itself; events are
        // checked in arrival order.
        decoder.decode(read.toByteArray());

        // The chat frame yields a receipt for packet 77 first and then the chat text.
        assertEquals("[login:k, pong, receipt:77, chat:您好]", events.toString());
    }

    @Test
    public void outgoingTextKeepsItsFieldsOnTheWire() throws Exception {
        // Only sender, receiver and content are set; the packet id is passed to build separately.
        Message row = new Message();
        row.setFrom_uid("2001");
        row.setTo_uid("501#1");
        JSONContent content = new JSONContent();
        content.setType(Type.TXT.getValue());
        content.setContent("hi");

        // The message is serialised and parsed back, so the checks apply to what goes over the
        // wire.
        Body.Message parsed = Body.Message.parseFrom(new ChatMessageBuilder().build(row, content, 5L).toByteArray());

        // 15 is also the type the incoming chat frame uses in the first test.
        assertEquals(15, parsed.getMsgType());
        assertEquals(5L, parsed.getPacketId());
        assertEquals("501#1", parsed.getToUid());
        assertEquals("hi", parsed.getChatMsg().getContent());
        assertTrue(parsed.hasChatMsg());
    }
}
