/*
 * Encodes and decodes the chat socket's protocol messages in protobuf wire format without
 * generated classes. Each message type keeps its fields in an Object array indexed from 0, paired
 * with a kinds array that says how each slot is encoded; a slot's field number is its index plus
 * 1. Base.toByteArray walks the slots in order and writes set, non-default values. The static
 * parse reads tags back into a fresh array and hands nested messages to per-slot Parser objects.
 * Builders fill a private array, and build clones it, so a built message's slot array receives no
 * later builder writes.
 */
package com.calravo.imlib.core.protocol;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * The chat socket's protocol messages, in protobuf's wire format (proto3 rules: unset fields read
 * as 0, "" or an empty message and are not written). Written by hand on protobuf-java's coded
 * streams; field numbers follow the order of the fields below (from 1), as the chat server
 * stand-in (stubs/server/chat) reads them:
 * <pre>
 * Message { int64 packet_id = 1; int32 msg_type = 2; string from_uid = 3; string to_uid = 4; int64 time = 5; ChatMsg chat_msg = 6; LoginRequest login_request = 7; LoginResponse login_response = 8; MsgAck msg_ack = 9; MsgTyping msg_typing = 10; Presence presence = 11; SysCommand sys_command = 12; User from_user = 13 }
 * ChatMsg { int32 msg_format = 1; string content = 2; string url = 3; string property = 4; string session_id = 5; int32 shop_id = 6 }
 * LoginRequest { string uid = 1; string token = 2; string app_version = 3; string platform = 4; string device_info = 5; string identifier = 6; string package_name = 7 }
 * LoginResponse { int32 code = 1; string info = 2; string private_key = 3; string expose = 4 }
 * MsgAck { int32 from_type = 1; int64 packet_id = 2 }
 * MsgTyping { int32 status = 1 }
 * Presence { int32 status = 1 }
 * SysCommand { int32 sys_command_type = 1; string info = 2 }
 * User { string uid = 1 }
 * </pre>
 */
public final class Body {

    /**
     * Serves only as a holder for the nested types and is never instantiated.
     */
    private Body() {
    }

    /**
     * Slot encodings: INT32 and INT64 are varints, STRING is length-delimited UTF-8, and MESSAGE
     * is length-delimited nested bytes.
     */
    private static final int INT32 = 0, INT64 = 1, STRING = 2, MESSAGE = 3;

    /**
     * Decodes one nested message's bytes. Message keeps one Parser per slot so parse can build the
     * right type.
     */
    interface Parser {
        Base parse(byte[] data) throws InvalidProtocolBufferException;
    }

    /**
     * Shared storage and encoding for all message types. A null slot means the field was never
     * set, or was not present on the wire.
     */
    abstract static class Base {
        /**
         * Package-visible so subclasses can clone it in toBuilder. Each slot holds a boxed
         * Integer, Long, String or Base, according to its kind.
         */
        final Object[] values;
        private final int[] kinds;

        Base(Object[] values, int[] kinds) {
            this.values = values;
            this.kinds = kinds;
        }

        /**
         * Missing int fields read as 0, matching proto3 defaults.
         */
        int n(int i) {
            return values[i] == null ? 0 : ((Number) values[i]).intValue();
        }

        /**
         * Missing int64 fields read as 0L. Going through Number lets an Integer or a Long slot be
         * read either way.
         */
        long l(int i) {
            return values[i] == null ? 0L : ((Number) values[i]).longValue();
        }

        /**
         * Missing strings read as an empty string, never null.
         */
        String s(int i) {
            return values[i] == null ? "" : (String) values[i];
        }

        /**
         * Output follows slot order, so fields appear by ascending field number.
         */
        public byte[] toByteArray() {
            try {
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                // Iterates by kinds, whose length equals the slot array every factory allocates,
                // for example 13 for Message.
                for (int i = 0; i < kinds.length; i++) {
                    Object v = values[i];
                    if (v == null) {
                        continue;
                    }
                    switch (kinds[i]) {
                        case INT32:
                            // Zero scalars are omitted. A negative int32 still goes out as a
                            // 10-byte varint, as protobuf encodes it.
                            if ((Integer) v != 0) out.writeInt32(i + 1, (Integer) v);
                            break;
                        case INT64:
                            // Example: a Message packet id of 300 (slot 0) writes tag 8, then the
                            // varint bytes 0xAC 0x02.
                            if ((Long) v != 0) out.writeInt64(i + 1, (Long) v);
                            break;
                        case STRING:
                            // Empty strings are omitted, so "" and unset cannot be told apart
                            // after a round trip.
                            if (!((String) v).isEmpty()) out.writeString(i + 1, (String) v);
                            break;
                        default:
                            // A nested message is written whenever its slot is non-null, even if
                            // all its fields are default; this keeps hasX true after a round trip.
                            // Example: an empty MsgTyping in slot 9 writes tag 82 ((10 << 3) | 2)
                            // and length 0.
                            out.writeByteArray(i + 1, ((Base) v).toByteArray());
                    }
                }
                // flush pushes the coded stream's buffer into bytes before they are copied out.
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                // Turns the coded stream's checked IOException into an unchecked one, so callers
                // need no try block.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public String toString() {
            // Prints the raw slots, for example MsgAck[1, 42]; unset slots show as null.
            return getClass().getSimpleName() + java.util.Arrays.toString(values);
        }
    }

    /**
     * Returns one slot per kind. subs may be null only when no kind is MESSAGE.
     */
    static Object[] parse(byte[] data, int[] kinds, Parser[] subs) throws InvalidProtocolBufferException {
        // A fresh array, so fields absent from data stay null and read as defaults.
        Object[] values = new Object[kinds.length];
        try {
            CodedInputStream in = CodedInputStream.newInstance(data);
            int tag;
            // readTag returns 0 at the end of input, which ends the loop.
            while ((tag = in.readTag()) != 0) {
                // A tag holds the field number above the low three wire-type bits. Example: tag 18
                // is field 2 (18 >>> 3), which is slot 1.
                int i = (tag >>> 3) - 1;
                // Field numbers outside this type's slots are skipped, so messages that carry
                // unknown fields still parse.
                if (i < 0 || i >= kinds.length) {
                    in.skipField(tag);
                    continue;
                }
                // The slot's declared kind decides how the value is read. If a field number
                // appears twice, the later value replaces the earlier one, nested messages
                // included.
                switch (kinds[i]) {
                    case INT32:
                        values[i] = in.readInt32();
                        break;
                    case INT64:
                        values[i] = in.readInt64();
                        break;
                    case STRING:
                        // Invalid UTF-8 in a string field throws InvalidProtocolBufferException.
                        values[i] = in.readStringRequireUtf8();
                        break;
                    default:
                        // The nested bytes are parsed right away by the slot's Parser into its
                        // typed class.
                        values[i] = subs[i].parse(in.readByteArray());
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // InvalidProtocolBufferException is itself an IOException, so it is rethrown as it is
            // before the broader catch wraps any other IOException.
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e);
        }
        return values;
    }

    /**
     * Top-level envelope: slots 0 to 4 are scalar header fields, and slots 5 to 12 each hold one
     * optional nested payload.
     */
    public static final class Message extends Base {
        /**
         * Must stay index-aligned with SUBS and with the field numbers in the class comment.
         */
        private static final int[] KINDS = {INT64, INT32, STRING, STRING, INT64, MESSAGE, MESSAGE, MESSAGE, MESSAGE, MESSAGE, MESSAGE, MESSAGE, MESSAGE};
        /**
         * One Parser per slot. The null entries belong to scalar slots, for which parse never asks
         * for a Parser.
         */
        private static final Parser[] SUBS = new Parser[]{null, null, null, null, null, new Parser() { public Base parse(byte[] d) throws InvalidProtocolBufferException { return ChatMsg.parseFrom(d); } }, new Parser() { public Base parse(byte[] d) throws InvalidProtocolBufferException { return LoginRequest.parseFrom(d); } }, new Parser() { public Base parse(byte[] d) throws InvalidProtocolBufferException { return LoginResponse.parseFrom(d); } }, new Parser() { public Base parse(byte[] d) throws InvalidProtocolBufferException { return MsgAck.parseFrom(d); } }, new Parser() { public Base parse(byte[] d) throws InvalidProtocolBufferException { return MsgTyping.parseFrom(d); } }, new Parser() { public Base parse(byte[] d) throws InvalidProtocolBufferException { return Presence.parseFrom(d); } }, new Parser() { public Base parse(byte[] d) throws InvalidProtocolBufferException { return SysCommand.parseFrom(d); } }, new Parser() { public Base parse(byte[] d) throws InvalidProtocolBufferException { return User.parseFrom(d); } }};

        Message(Object[] values) {
            super(values, KINDS);
        }

        /**
         * Returns a new, all-unset instance on each call: every getter returns its default, and
         * every hasX is false.
         */
        public static Message getDefaultInstance() {
            return new Message(new Object[13]);
        }

        /**
         * Unknown field numbers are ignored; malformed bytes throw InvalidProtocolBufferException.
         */
        public static Message parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new Message(parse(data, KINDS, SUBS));
        }

        /**
         * Starts with every slot unset, and unset fields are not written by toByteArray.
         */
        public static Builder newBuilder() {
            return new Builder(new Object[13]);
        }

        /**
         * The builder gets a copy of the slot array, so editing it leaves this message unchanged;
         * nested message objects are shared, not copied.
         */
        public Builder toBuilder() {
            return new Builder(values.clone());
        }

        public long getPacketId() {
            return l(0);
        }

        /**
         * Returns 0 when unset; an explicit 0 cannot be told apart from that.
         */
        public int getMsgType() {
            return n(1);
        }

        /**
         * Empty string when no sender uid was sent.
         */
        public String getFromUid() {
            return s(2);
        }

        public String getToUid() {
            return s(3);
        }

        /**
         * 0 when the time was never set.
         */
        public long getTime() {
            return l(4);
        }

        /**
         * Checks whether the slot is filled; scalar getters cannot make this distinction, since
         * they cannot tell 0 from unset.
         */
        public boolean hasChatMsg() {
            return values[5] != null;
        }

        public ChatMsg getChatMsg() {
            // Never returns null: an unset payload yields an empty ChatMsg.
            return values[5] == null ? ChatMsg.getDefaultInstance() : (ChatMsg) values[5];
        }

        public boolean hasLoginRequest() {
            return values[6] != null;
        }

        public LoginRequest getLoginRequest() {
            // An unset login request yields an empty default instance, so chained getters return
            // empty strings instead of throwing.
            return values[6] == null ? LoginRequest.getDefaultInstance() : (LoginRequest) values[6];
        }

        public boolean hasLoginResponse() {
            return values[7] != null;
        }

        public LoginResponse getLoginResponse() {
            return values[7] == null ? LoginResponse.getDefaultInstance() : (LoginResponse) values[7];
        }

        public boolean hasMsgAck() {
            return values[8] != null;
        }

        public MsgAck getMsgAck() {
            return values[8] == null ? MsgAck.getDefaultInstance() : (MsgAck) values[8];
        }

        public boolean hasMsgTyping() {
            return values[9] != null;
        }

        public MsgTyping getMsgTyping() {
            return values[9] == null ? MsgTyping.getDefaultInstance() : (MsgTyping) values[9];
        }

        public boolean hasPresence() {
            return values[10] != null;
        }

        public Presence getPresence() {
            return values[10] == null ? Presence.getDefaultInstance() : (Presence) values[10];
        }

        public boolean hasSysCommand() {
            return values[11] != null;
        }

        public SysCommand getSysCommand() {
            return values[11] == null ? SysCommand.getDefaultInstance() : (SysCommand) values[11];
        }

        public boolean hasFromUser() {
            return values[12] != null;
        }

        public User getFromUser() {
            // Same defaulting as the other payload getters.
            return values[12] == null ? User.getDefaultInstance() : (User) values[12];
        }

        /**
         * Collects slot values in its own array. Setters return the builder for chaining and may
         * be called in any order.
         */
        public static final class Builder {
            private final Object[] v;

            Builder(Object[] v) {
                this.v = v;
            }

            public Builder setPacketId(long value) {
                // Autoboxes to Long, which matches the INT64 cast in toByteArray; any other boxed
                // type stored in this slot would fail that cast.
                v[0] = value;
                return this;
            }

            public Builder setMsgType(int value) {
                v[1] = value;
                return this;
            }

            public Builder setFromUid(String value) {
                // A null here clears the slot, which then reads back as an empty string.
                v[2] = value;
                return this;
            }

            public Builder setToUid(String value) {
                v[3] = value;
                return this;
            }

            public Builder setTime(long value) {
                v[4] = value;
                return this;
            }

            /**
             * Passing null clears the payload slot, which makes hasChatMsg false again.
             */
            public Builder setChatMsg(ChatMsg value) {
                v[5] = value;
                return this;
            }

            /**
             * The nested builder is built now, so later changes to it are not seen by this
             * message.
             */
            public Builder setChatMsg(ChatMsg.Builder value) {
                v[5] = value.build();
                return this;
            }

            public Builder setLoginRequest(LoginRequest value) {
                v[6] = value;
                return this;
            }

            public Builder setLoginRequest(LoginRequest.Builder value) {
                v[6] = value.build();
                return this;
            }

            public Builder setLoginResponse(LoginResponse value) {
                v[7] = value;
                return this;
            }

            public Builder setLoginResponse(LoginResponse.Builder value) {
                v[7] = value.build();
                return this;
            }

            public Builder setMsgAck(MsgAck value) {
                v[8] = value;
                return this;
            }

            public Builder setMsgAck(MsgAck.Builder value) {
                v[8] = value.build();
                return this;
            }

            public Builder setMsgTyping(MsgTyping value) {
                v[9] = value;
                return this;
            }

            public Builder setMsgTyping(MsgTyping.Builder value) {
                v[9] = value.build();
                return this;
            }

            public Builder setPresence(Presence value) {
                v[10] = value;
                return this;
            }

            public Builder setPresence(Presence.Builder value) {
                v[10] = value.build();
                return this;
            }

            public Builder setSysCommand(SysCommand value) {
                v[11] = value;
                return this;
            }

            public Builder setSysCommand(SysCommand.Builder value) {
                v[11] = value.build();
                return this;
            }

            public Builder setFromUser(User value) {
                v[12] = value;
                return this;
            }

            public Builder setFromUser(User.Builder value) {
                v[12] = value.build();
                return this;
            }

            /**
             * Clones the slot array so the builder can go on being used without altering messages
             * already built.
             */
            public Message build() {
                return new Message(v.clone());
            }
        }
    }

    /**
     * Chat payload with six scalar slots and no nested messages, which is why SUBS is null.
     */
    public static final class ChatMsg extends Base {
        private static final int[] KINDS = {INT32, STRING, STRING, STRING, STRING, INT32};
        private static final Parser[] SUBS = null;

        ChatMsg(Object[] values) {
            super(values, KINDS);
        }

        public static ChatMsg getDefaultInstance() {
            return new ChatMsg(new Object[6]);
        }

        public static ChatMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new ChatMsg(parse(data, KINDS, SUBS));
        }

        public static Builder newBuilder() {
            return new Builder(new Object[6]);
        }

        public Builder toBuilder() {
            // Returns a builder over a copy of the slots, which can be changed freely.
            return new Builder(values.clone());
        }

        public int getMsgFormat() {
            return n(0);
        }

        public String getContent() {
            return s(1);
        }

        public String getUrl() {
            return s(2);
        }

        public String getProperty() {
            return s(3);
        }

        public String getSessionId() {
            return s(4);
        }

        /**
         * Reads as 0 when the sender left the shop id out.
         */
        public int getShopId() {
            return n(5);
        }

        public static final class Builder {
            private final Object[] v;

            Builder(Object[] v) {
                this.v = v;
            }

            public Builder setMsgFormat(int value) {
                // Boxed as Integer, which toByteArray casts back for INT32 slots.
                v[0] = value;
                return this;
            }

            public Builder setContent(String value) {
                v[1] = value;
                return this;
            }

            public Builder setUrl(String value) {
                v[2] = value;
                return this;
            }

            public Builder setProperty(String value) {
                v[3] = value;
                return this;
            }

            public Builder setSessionId(String value) {
                v[4] = value;
                return this;
            }

            public Builder setShopId(int value) {
                v[5] = value;
                return this;
            }

            /**
             * Each build yields an independent ChatMsg, and the builder stays reusable.
             */
            public ChatMsg build() {
                return new ChatMsg(v.clone());
            }
        }
    }

    /**
     * Login request with seven string slots; each is omitted on the wire when empty.
     */
    public static final class LoginRequest extends Base {
        private static final int[] KINDS = {STRING, STRING, STRING, STRING, STRING, STRING, STRING};
        private static final Parser[] SUBS = null;

        LoginRequest(Object[] values) {
            super(values, KINDS);
        }

        public static LoginRequest getDefaultInstance() {
            return new LoginRequest(new Object[7]);
        }

        public static LoginRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new LoginRequest(parse(data, KINDS, SUBS));
        }

        public static Builder newBuilder() {
            // Every slot starts unset, and unset strings are not sent.
            return new Builder(new Object[7]);
        }

        public Builder toBuilder() {
            return new Builder(values.clone());
        }

        public String getUid() {
            return s(0);
        }

        /**
         * Empty string when no token was set, never null.
         */
        public String getToken() {
            return s(1);
        }

        public String getAppVersion() {
            return s(2);
        }

        public String getPlatform() {
            return s(3);
        }

        public String getDeviceInfo() {
            return s(4);
        }

        public String getIdentifier() {
            return s(5);
        }

        public String getPackageName() {
            return s(6);
        }

        public static final class Builder {
            private final Object[] v;

            Builder(Object[] v) {
                this.v = v;
            }

            public Builder setUid(String value) {
                v[0] = value;
                return this;
            }

            public Builder setToken(String value) {
                v[1] = value;
                return this;
            }

            public Builder setAppVersion(String value) {
                v[2] = value;
                return this;
            }

            public Builder setPlatform(String value) {
                v[3] = value;
                return this;
            }

            public Builder setDeviceInfo(String value) {
                v[4] = value;
                return this;
            }

            public Builder setIdentifier(String value) {
                v[5] = value;
                return this;
            }

            public Builder setPackageName(String value) {
                v[6] = value;
                return this;
            }

            public LoginRequest build() {
                return new LoginRequest(v.clone());
            }
        }
    }

    /**
     * Login reply: a code as int32, then three strings. A code of 0 is not written, so an unset
     * code and code 0 read the same.
     */
    public static final class LoginResponse extends Base {
        private static final int[] KINDS = {INT32, STRING, STRING, STRING};
        private static final Parser[] SUBS = null;

        LoginResponse(Object[] values) {
            super(values, KINDS);
        }

        public static LoginResponse getDefaultInstance() {
            return new LoginResponse(new Object[4]);
        }

        public static LoginResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new LoginResponse(parse(data, KINDS, SUBS));
        }

        public static Builder newBuilder() {
            return new Builder(new Object[4]);
        }

        public Builder toBuilder() {
            return new Builder(values.clone());
        }

        public int getCode() {
            return n(0);
        }

        public String getInfo() {
            return s(1);
        }

        /**
         * Reads as an empty string when the response omits it.
         */
        public String getPrivateKey() {
            return s(2);
        }

        public String getExpose() {
            return s(3);
        }

        public static final class Builder {
            private final Object[] v;

            Builder(Object[] v) {
                this.v = v;
            }

            public Builder setCode(int value) {
                v[0] = value;
                return this;
            }

            public Builder setInfo(String value) {
                v[1] = value;
                return this;
            }

            public Builder setPrivateKey(String value) {
                v[2] = value;
                return this;
            }

            public Builder setExpose(String value) {
                v[3] = value;
                return this;
            }

            public LoginResponse build() {
                return new LoginResponse(v.clone());
            }
        }
    }

    /**
     * Acknowledgement: from_type as int32, and the acknowledged packet id as int64 in slot 1,
     * which is field 2.
     */
    public static final class MsgAck extends Base {
        private static final int[] KINDS = {INT32, INT64};
        private static final Parser[] SUBS = null;

        MsgAck(Object[] values) {
            super(values, KINDS);
        }

        public static MsgAck getDefaultInstance() {
            return new MsgAck(new Object[2]);
        }

        public static MsgAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // Field numbers other than 1 and 2 are skipped while parsing.
            return new MsgAck(parse(data, KINDS, SUBS));
        }

        public static Builder newBuilder() {
            return new Builder(new Object[2]);
        }

        public Builder toBuilder() {
            return new Builder(values.clone());
        }

        public int getFromType() {
            return n(0);
        }

        /**
         * A packet id of 0 is never written, so it reads back as 0 because it is absent.
         */
        public long getPacketId() {
            return l(1);
        }

        public static final class Builder {
            private final Object[] v;

            Builder(Object[] v) {
                this.v = v;
            }

            public Builder setFromType(int value) {
                v[0] = value;
                return this;
            }

            /**
             * Stored boxed as a Long; the INT64 slot is cast to Long when written.
             */
            public Builder setPacketId(long value) {
                v[1] = value;
                return this;
            }

            public MsgAck build() {
                return new MsgAck(v.clone());
            }
        }
    }

    /**
     * Holds a single int32 status; a status of 0 encodes to zero bytes.
     */
    public static final class MsgTyping extends Base {
        private static final int[] KINDS = {INT32};
        private static final Parser[] SUBS = null;

        MsgTyping(Object[] values) {
            super(values, KINDS);
        }

        public static MsgTyping getDefaultInstance() {
            return new MsgTyping(new Object[1]);
        }

        public static MsgTyping parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // An empty byte array parses to status 0.
            return new MsgTyping(parse(data, KINDS, SUBS));
        }

        public static Builder newBuilder() {
            return new Builder(new Object[1]);
        }

        public Builder toBuilder() {
            return new Builder(values.clone());
        }

        public int getStatus() {
            return n(0);
        }

        public static final class Builder {
            private final Object[] v;

            Builder(Object[] v) {
                this.v = v;
            }

            public Builder setStatus(int value) {
                v[0] = value;
                return this;
            }

            public MsgTyping build() {
                return new MsgTyping(v.clone());
            }
        }
    }

    /**
     * Same layout as MsgTyping, one int32 status, but decoded as its own class so the two stay in
     * distinct Message slots.
     */
    public static final class Presence extends Base {
        private static final int[] KINDS = {INT32};
        private static final Parser[] SUBS = null;

        Presence(Object[] values) {
            super(values, KINDS);
        }

        public static Presence getDefaultInstance() {
            return new Presence(new Object[1]);
        }

        public static Presence parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new Presence(parse(data, KINDS, SUBS));
        }

        public static Builder newBuilder() {
            return new Builder(new Object[1]);
        }

        public Builder toBuilder() {
            return new Builder(values.clone());
        }

        public int getStatus() {
            return n(0);
        }

        public static final class Builder {
            private final Object[] v;

            Builder(Object[] v) {
                this.v = v;
            }

            public Builder setStatus(int value) {
                v[0] = value;
                return this;
            }

            public Presence build() {
                return new Presence(v.clone());
            }
        }
    }

    /**
     * System command: a numeric command type and an info string.
     */
    public static final class SysCommand extends Base {
        private static final int[] KINDS = {INT32, STRING};
        private static final Parser[] SUBS = null;

        SysCommand(Object[] values) {
            super(values, KINDS);
        }

        public static SysCommand getDefaultInstance() {
            return new SysCommand(new Object[2]);
        }

        public static SysCommand parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new SysCommand(parse(data, KINDS, SUBS));
        }

        public static Builder newBuilder() {
            return new Builder(new Object[2]);
        }

        public Builder toBuilder() {
            return new Builder(values.clone());
        }

        /**
         * Raw number; 0 when unset.
         */
        public int getSysCommandType() {
            return n(0);
        }

        public String getInfo() {
            return s(1);
        }

        public static final class Builder {
            private final Object[] v;

            Builder(Object[] v) {
                this.v = v;
            }

            public Builder setSysCommandType(int value) {
                v[0] = value;
                return this;
            }

            public Builder setInfo(String value) {
                v[1] = value;
                return this;
            }

            public SysCommand build() {
                return new SysCommand(v.clone());
            }
        }
    }

    /**
     * Sender identity with one string slot, with uid as field 1.
     */
    public static final class User extends Base {
        private static final int[] KINDS = {STRING};
        private static final Parser[] SUBS = null;

        User(Object[] values) {
            super(values, KINDS);
        }

        public static User getDefaultInstance() {
            return new User(new Object[1]);
        }

        public static User parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // An empty array yields a User whose uid reads as an empty string.
            return new User(parse(data, KINDS, SUBS));
        }

        public static Builder newBuilder() {
            return new Builder(new Object[1]);
        }

        public Builder toBuilder() {
            return new Builder(values.clone());
        }

        public String getUid() {
            return s(0);
        }

        public static final class Builder {
            private final Object[] v;

            Builder(Object[] v) {
                this.v = v;
            }

            public Builder setUid(String value) {
                v[0] = value;
                return this;
            }

            public User build() {
                // Copies the slot so that later setUid calls on this builder do not alter the
                // built User.
                return new User(v.clone());
            }
        }
    }
}
