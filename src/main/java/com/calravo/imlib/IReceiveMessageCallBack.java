/*
 * Callback interface carried over Binder for messages, system commands, presence, typing, login,
 * connection and error notifications. It also gives access to the other side's preferences. A
 * Proxy from Stub.asInterface parcels each call under its own transaction code. A Stub subclass's
 * onTransact unparcels the call and dispatches it, on a Binder thread when the call comes from
 * another process. getPreference is the only method whose reply carries a value besides the
 * exception header. The two putPreference overloads share a Java name, so they need separate
 * codes, and the long variant uses TRANSACTION_putPreference_9. Message and User arguments may be
 * null and each travels behind its own int presence flag.
 */
package com.calravo.imlib;

/**
 * The app process's callback that the IM service process holds (AIDL interface, written by hand in the form the aidl tool generates): received messages, states, and the app's preferences.
 */
public interface IReceiveMessageCallBack extends android.os.IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.calravo.imlib.IReceiveMessageCallBack {
        /**
         * Token every proxy call writes first and enforceInterface checks. It also keys the
         * same-process lookup in asInterface.
         */
        private static final java.lang.String DESCRIPTOR = "com.calravo.imlib.IReceiveMessageCallBack";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // After this registration, asInterface in the same process returns this stub directly,
            // and calls run synchronously on the caller's thread without parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.calravo.imlib.IReceiveMessageCallBack interface,
         * generating a proxy if needed.
         */
        public static com.calravo.imlib.IReceiveMessageCallBack asInterface(android.os.IBinder obj) {
            // Null binder gives null; callers must check before calling.
            if ((obj == null)) {
                return null;
            }
            // Only a local stub attached under this descriptor is cast and used directly. Every
            // other binder, including one from another process, is wrapped in a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.calravo.imlib.IReceiveMessageCallBack))) {
                return ((com.calravo.imlib.IReceiveMessageCallBack) iin);
            }
            return new com.calravo.imlib.IReceiveMessageCallBack.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Descriptor query from the framework; it is answered before and without any
                // interface check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onReceiveMessage: {
                    // enforceInterface rejects a parcel whose token is not this descriptor, so a
                    // call under the wrong interface cannot reach the dispatch.
                    data.enforceInterface(DESCRIPTOR);
                    com.calravo.imlib.core.db.autogen.Message _arg0;
                    // Each argument has its own presence flag, so any combination of null and
                    // non-null message and user arrives as sent. For example, a null message with
                    // a user is sent as 0, 1 and then the user's fields.
                    if ((0 != data.readInt())) {
                        _arg0 = com.calravo.imlib.core.db.autogen.Message.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // The User flag is read only after the whole Message has been consumed.
                    // Message's CREATOR must read exactly what its writeToParcel wrote, or these
                    // reads start in the wrong place.
                    com.calravo.imlib.core.db.autogen.User _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = com.calravo.imlib.core.db.autogen.User.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onReceiveMessage(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReceiveSysCommand: {
                    data.enforceInterface(DESCRIPTOR);
                    com.calravo.imlib.core.db.autogen.Message _arg0;
                    // Same parcel layout as onReceiveMessage; only the transaction code tells a
                    // system command from a normal message.
                    if ((0 != data.readInt())) {
                        _arg0 = com.calravo.imlib.core.db.autogen.Message.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    com.calravo.imlib.core.db.autogen.User _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = com.calravo.imlib.core.db.autogen.User.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onReceiveSysCommand(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPresenceChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // The status int is passed on unchecked. Its meaning and range are left to the
                    // implementation.
                    _arg0 = data.readInt();
                    this.onPresenceChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTypingChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onTypingChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLoginStatusChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // The proxy writes 1 or 0, and any nonzero int reads as true.
                    _arg0 = (0 != data.readInt());
                    this.onLoginStatusChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPreference: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    // Key and default value arrive as strings, and either may be null. The
                    // implementation decides what to return.
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    java.lang.String _result = this.getPreference(_arg0, _arg1);
                    // The exception header must precede the result: the proxy calls readException
                    // first and readString after it. Reversing the order here would misread both.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_onConnectionChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    this.onConnectionChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.onError(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_putPreference: {
                    // Both values are strings here; the long overload takes a different code
                    // below.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.putPreference(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // The _9 code selects the overload whose second argument is read as a long.
                // Reading it as a string would desynchronise the parcel.
                case TRANSACTION_putPreference_9: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    long _arg1;
                    _arg1 = data.readLong();
                    this.putPreference(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller-side implementation; each method produces one blocking transaction on the remote
         * binder.
         */
        private static class Proxy implements com.calravo.imlib.IReceiveMessageCallBack {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onReceiveMessage(com.calravo.imlib.core.db.autogen.Message message, com.calravo.imlib.core.db.autogen.User user) throws android.os.RemoteException {
                // Parcels come from Parcel's pool and are recycled in finally whether the call
                // succeeds or throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The presence flag comes first; a null message contributes only 0 and no
                    // fields.
                    if ((message != null)) {
                        _data.writeInt(1);
                        message.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The user gets its own flag, written after the message's data, in the order
                    // the Stub reads it.
                    if ((user != null)) {
                        _data.writeInt(1);
                        user.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make this a two-way call that blocks until the remote
                    // onReceiveMessage returns.
                    mRemote.transact(Stub.TRANSACTION_onReceiveMessage, _data, _reply, 0);
                    // Rethrows an exception the remote handler reported, so the caller learns when
                    // delivery failed.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReceiveSysCommand(com.calravo.imlib.core.db.autogen.Message message, com.calravo.imlib.core.db.autogen.User user) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((message != null)) {
                        _data.writeInt(1);
                        message.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((user != null)) {
                        _data.writeInt(1);
                        user.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Same encoding as onReceiveMessage; only the code differs.
                    mRemote.transact(Stub.TRANSACTION_onReceiveSysCommand, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPresenceChanged(int status) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Passed through as a raw int; the proxy does no range check.
                    _data.writeInt(status);
                    mRemote.transact(Stub.TRANSACTION_onPresenceChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTypingChanged(int status) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    mRemote.transact(Stub.TRANSACTION_onTypingChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onLoginStatusChanged(boolean isLogin) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Booleans become 1 or 0 on the wire.
                    _data.writeInt(((isLogin) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onLoginStatusChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public java.lang.String getPreference(java.lang.String key, java.lang.String defValue) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                // Declared outside the try so it can be returned after finally has recycled the
                // reply. By then the string has already been read into a Java object.
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeString(defValue);
                    // The call blocks until the remote getPreference has computed its result.
                    mRemote.transact(Stub.TRANSACTION_getPreference, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException, matching the order the Stub writes: header,
                    // then string. A null result written remotely reads back as null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void onConnectionChanged(boolean isConnected) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The stub maps nonzero back to true.
                    _data.writeInt(((isConnected) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_onConnectionChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int errorCode, java.lang.String errorMessage) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The code is written before the message, in the same order the Stub reads
                    // them.
                    _data.writeInt(errorCode);
                    _data.writeString(errorMessage);
                    mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void putPreference(java.lang.String key, java.lang.String value) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeString(value);
                    // String-valued store; it uses the plain putPreference code.
                    mRemote.transact(Stub.TRANSACTION_putPreference, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void putPreference(java.lang.String key, long value) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    // Written as a long, and the _9 code tells the Stub to read it as one.
                    _data.writeLong(value);
                    // Sending this under TRANSACTION_putPreference would make the Stub read a
                    // string where a long was written.
                    mRemote.transact(Stub.TRANSACTION_putPreference_9, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Offsets from FIRST_CALL_TRANSACTION in declaration order. Both processes must agree, and
         * inserting a method in the middle renumbers every later code.
         */
        static final int TRANSACTION_onReceiveMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onReceiveSysCommand = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onPresenceChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onTypingChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onLoginStatusChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getPreference = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onConnectionChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_putPreference = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        /**
         * The numeric suffix keeps the overload's code name unique; its offset, 9, is what
         * actually goes over the wire.
         */
        static final int TRANSACTION_putPreference_9 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    }

    public void onReceiveMessage(com.calravo.imlib.core.db.autogen.Message message, com.calravo.imlib.core.db.autogen.User user) throws android.os.RemoteException;
    public void onReceiveSysCommand(com.calravo.imlib.core.db.autogen.Message message, com.calravo.imlib.core.db.autogen.User user) throws android.os.RemoteException;
    public void onPresenceChanged(int status) throws android.os.RemoteException;
    public void onTypingChanged(int status) throws android.os.RemoteException;
    public void onLoginStatusChanged(boolean isLogin) throws android.os.RemoteException;
    public java.lang.String getPreference(java.lang.String key, java.lang.String defValue) throws android.os.RemoteException;
    public void onConnectionChanged(boolean isConnected) throws android.os.RemoteException;
    public void onError(int errorCode, java.lang.String errorMessage) throws android.os.RemoteException;
    public void putPreference(java.lang.String key, java.lang.String value) throws android.os.RemoteException;
    public void putPreference(java.lang.String key, long value) throws android.os.RemoteException;
}
