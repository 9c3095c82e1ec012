/*
 * Carries the IM service's calls across processes over Binder. A caller gets an IHandler from
 * asInterface. For a remote service its Proxy writes the interface token and then each argument
 * into a Parcel, and sends it under a fixed transaction code. In the service process, the Stub
 * subclass reads the arguments back in onTransact in the same order, runs its own method, and
 * writes an exception header followed by any result. Both sides must agree on each code, each
 * argument order and the 1/0 null-flag layout of every Parcelable; if one side changes alone, the
 * reads of that call go wrong.
 */
package com.calravo.imlib;

/**
 * The IM service's interface that the app process binds to (AIDL interface, written by hand in the form the aidl tool generates); implemented by core.service.IMChatService.
 */
public interface IHandler extends android.os.IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.calravo.imlib.IHandler {
        /**
         * Every request starts with this token, and enforceInterface checks it; it must be
         * identical in both processes. The stub also registers itself under this key, which is
         * what queryLocalInterface looks up.
         */
        private static final java.lang.String DESCRIPTOR = "com.calravo.imlib.IHandler";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering itself under DESCRIPTOR lets asInterface, in the same process, find this
            // object and call it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.calravo.imlib.IHandler interface,
         * generating a proxy if needed.
         */
        public static com.calravo.imlib.IHandler asInterface(android.os.IBinder obj) {
            // A null binder gives a null interface, so callers must check the result before using
            // it.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the stub only when the binder lives in this process.
            // Calls then skip parceling entirely and run on the caller's own thread.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.calravo.imlib.IHandler))) {
                return ((com.calravo.imlib.IHandler) iin);
            }
            // Otherwise the binder refers to another process, and every call goes through
            // transact.
            return new com.calravo.imlib.IHandler.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            // The stub is itself the binder that is handed to clients.
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // For remote calls this runs on one of the service process's binder threads. Each
            // case's code must match the TRANSACTION_ constant the Proxy sends; the order of the
            // cases does not matter.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the platform's descriptor query; this case does not check an
                    // interface token first.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setServerConfig: {
                    // Each case first checks the token the Proxy wrote with writeInterfaceToken. A
                    // request carrying another descriptor is refused with a SecurityException
                    // instead of being read as this call.
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<java.lang.String> _arg0;
                    // createStringArrayList mirrors writeStringList and returns null when the
                    // caller sent a null list.
                    _arg0 = data.createStringArrayList();
                    this.setServerConfig(_arg0);
                    // writeNoException writes the header that the Proxy's readException consumes
                    // first, so it must come before any result.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setClientConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    // The token string arrives as the caller wrote it, and may be null.
                    _arg0 = data.readString();
                    this.setClientConfig(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setChatOption: {
                    data.enforceInterface(DESCRIPTOR);
                    com.calravo.imlib.core.bean.ChatOption _arg0;
                    // A leading int of 1 means a ChatOption follows, and 0 means the caller passed
                    // null. CREATOR then reads exactly the fields that writeToParcel wrote on the
                    // other side.
                    if ((0 != data.readInt())) {
                        _arg0 = com.calravo.imlib.core.bean.ChatOption.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.setChatOption(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAppSPKeyInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    com.calravo.imlib.core.bean.AppSPKeyInfo _arg0;
                    // Uses the same null-flag layout as setChatOption, here for AppSPKeyInfo.
                    if ((0 != data.readInt())) {
                        _arg0 = com.calravo.imlib.core.bean.AppSPKeyInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.setAppSPKeyInfo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setExtraParams: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    // The JSON arrives as a plain string; this case does not parse it.
                    _arg0 = data.readString();
                    this.setExtraParams(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_connect: {
                    data.enforceInterface(DESCRIPTOR);
                    // There are no arguments: the Parcel holds only the interface token.
                    this.connect();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_login: {
                    data.enforceInterface(DESCRIPTOR);
                    com.calravo.imlib.IOperationCallback _arg0;
                    // The callback arrives as a binder. asInterface wraps it in a proxy so the
                    // service can call back into the client's process, or gives null when the
                    // client sent none.
                    _arg0 = com.calravo.imlib.IOperationCallback.Stub.asInterface(data.readStrongBinder());
                    this.login(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_logout: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // Any nonzero int reads as true; the Proxy writes 1 or 0.
                    _arg0 = (0 != data.readInt());
                    this.logout(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_syncConversations: {
                    data.enforceInterface(DESCRIPTOR);
                    // This case is dispatched under FIRST_CALL_TRANSACTION + 29, the last code in
                    // the table, even though it sits among the early cases here.
                    this.syncConversations();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAppPause: {
                    data.enforceInterface(DESCRIPTOR);
                    // Like connect, this call carries only the token and returns nothing but the
                    // exception header.
                    this.onAppPause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onNetworkStatusChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // The status is forwarded as a raw int, with no range check in this layer.
                    _arg0 = data.readInt();
                    this.onNetworkStatusChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerReceiveCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    com.calravo.imlib.IReceiveMessageCallBack _arg0;
                    // A null binder reaches the implementation as a null callback.
                    _arg0 = com.calravo.imlib.IReceiveMessageCallBack.Stub.asInterface(data.readStrongBinder());
                    this.registerReceiveCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    com.calravo.imlib.core.db.autogen.Message _arg0;
                    // The Message comes first, behind its null flag, and the callback binder
                    // follows. Reading them in the other order would take the flag as part of the
                    // binder data and misread both.
                    if ((0 != data.readInt())) {
                        _arg0 = com.calravo.imlib.core.db.autogen.Message.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    com.calravo.imlib.IOperationCallback _arg1;
                    _arg1 = com.calravo.imlib.IOperationCallback.Stub.asInterface(data.readStrongBinder());
                    this.sendMessage(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    com.calravo.imlib.core.db.autogen.Message _arg0;
                    // Uses the same Message layout as sendMessage, but with no callback after it.
                    if ((0 != data.readInt())) {
                        _arg0 = com.calravo.imlib.core.db.autogen.Message.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.updateMessage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    // The id travels as a 64-bit long, matching writeLong in the Proxy.
                    _arg0 = data.readLong();
                    this.deleteMessage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_loadHistoryMessages: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    // The arguments are read in the order sessionId, lastMsgId, count, which is
                    // the order the Proxy writes them.
                    _arg0 = data.readString();
                    long _arg1;
                    _arg1 = data.readLong();
                    int _arg2;
                    _arg2 = data.readInt();
                    java.util.List<com.calravo.imlib.core.db.autogen.Message> _result = this.loadHistoryMessages(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    // writeTypedList writes the element count and then each Message. A null list
                    // is sent as a count of -1, which the Proxy turns back into null.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_queryLatestMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    com.calravo.imlib.core.db.autogen.Message _result = this.queryLatestMessage(_arg0);
                    reply.writeNoException();
                    // A returned Message goes behind a flag of 1. A null result sends only 0, so
                    // the Proxy returns null.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_markRead: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.markRead(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUnreadCount: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    // The count goes back as a long, written after the no-exception header.
                    long _result = this.getUnreadCount(_arg0);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                // The no-argument getUnreadCount overload needs a code of its own, offset 18,
                // because both overloads share a name. This request carries only the token.
                case TRANSACTION_getUnreadCount_18: {
                    data.enforceInterface(DESCRIPTOR);
                    long _result = this.getUnreadCount();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_loadConversations: {
                    data.enforceInterface(DESCRIPTOR);
                    com.calravo.imlib.ILoadConversationCallback _arg0;
                    // Any result reaches the client only through this callback, since the reply
                    // holds just the exception header.
                    _arg0 = com.calravo.imlib.ILoadConversationCallback.Stub.asInterface(data.readStrongBinder());
                    this.loadConversations(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteConversation: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    com.calravo.imlib.IOperationCallback _arg1;
                    _arg1 = com.calravo.imlib.IOperationCallback.Stub.asInterface(data.readStrongBinder());
                    // The conversation id is read first and then the callback, matching the
                    // Proxy's write order.
                    this.deleteConversation(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_saveDraft: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    // The session id and the draft text are read in write order; either one may be
                    // null.
                    this.saveDraft(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteDraft: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.deleteDraft(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryDraft: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    // Draft results use the same 1/0 null-flag layout as Message.
                    com.calravo.imlib.core.db.autogen.Draft _result = this.queryDraft(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_queryUser: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    // User results use the same layout; a null from the implementation reaches the
                    // caller as null.
                    com.calravo.imlib.core.db.autogen.User _result = this.queryUser(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_transferToAgent: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    java.lang.String _arg2;
                    _arg2 = data.readString();
                    // Reads three strings in the order sourceId, groupId, shopId. The reply
                    // carries no result, only the exception header.
                    this.transferToAgent(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dispatchCustomer: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    java.lang.String _arg2;
                    _arg2 = data.readString();
                    java.lang.String _arg3;
                    _arg3 = data.readString();
                    com.calravo.imlib.IUserInfoCallback _arg4;
                    // After the four strings comes the IUserInfoCallback binder. The
                    // implementation receives a proxy of the client's object, never the object
                    // itself.
                    _arg4 = com.calravo.imlib.IUserInfoCallback.Stub.asInterface(data.readStrongBinder());
                    this.dispatchCustomer(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getQuestionList: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    java.lang.String _arg2;
                    _arg2 = data.readString();
                    com.calravo.imlib.IQuestionListCallback _arg3;
                    // Results can reach the client only through the IQuestionListCallback, which
                    // is read last after the three strings.
                    _arg3 = com.calravo.imlib.IQuestionListCallback.Stub.asInterface(data.readStrongBinder());
                    this.getQuestionList(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_markCustomer: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    // The action is forwarded as a raw int, read between the conversation id and
                    // the callback.
                    _arg1 = data.readInt();
                    com.calravo.imlib.IOperationCallback _arg2;
                    _arg2 = com.calravo.imlib.IOperationCallback.Stub.asInterface(data.readStrongBinder());
                    this.markCustomer(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder.onTransact, which handles the platform's own
            // transactions and returns false for the rest, telling the caller the code was not
            // understood.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The client-side IHandler used when the binder lives in another process. Each method
         * packs its arguments, makes a blocking transact, checks the exception header and unpacks
         * any result.
         */
        private static class Proxy implements com.calravo.imlib.IHandler {
            /**
             * All calls go to this binder. If the service process dies, transact throws
             * DeadObjectException, which is a RemoteException.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder, so passing this proxy into another call sends the
                // service's binder, not the proxy object.
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                // This is the same descriptor that the Stub registers and checks.
                return DESCRIPTOR;
            }

            @Override
            public void setServerConfig(java.util.List<java.lang.String> hosts) throws android.os.RemoteException {
                // The Parcels come from the platform's pool and are returned in finally, even when
                // transact or readException throws, so a failed call does not keep them.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeStringList writes the list's size and then each string. A null list is
                    // written as -1 and arrives as null.
                    _data.writeStringList(hosts);
                    // Flag 0 makes the call two-way: this thread blocks until the service's
                    // onTransact has run and filled the reply.
                    mRemote.transact(Stub.TRANSACTION_setServerConfig, _data, _reply, 0);
                    // readException rethrows, in this process, an exception the service side
                    // recorded in the reply. Otherwise it just consumes the no-exception header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setClientConfig(java.lang.String token) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null token is written as null and is read back as null by the Stub.
                    _data.writeString(token);
                    mRemote.transact(Stub.TRANSACTION_setClientConfig, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setChatOption(com.calravo.imlib.core.bean.ChatOption option) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The null flag lets a null option cross the process boundary; the Stub reads
                    // the same flag before it calls CREATOR.
                    if ((option != null)) {
                        _data.writeInt(1);
                        option.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setChatOption, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAppSPKeyInfo(com.calravo.imlib.core.bean.AppSPKeyInfo info) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the same 1/0 flag layout as setChatOption; the info's own writeToParcel
                    // decides which fields travel.
                    if ((info != null)) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_setAppSPKeyInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setExtraParams(java.lang.String json) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The JSON string is sent unchanged, with no parsing or validation on this
                    // side.
                    _data.writeString(json);
                    mRemote.transact(Stub.TRANSACTION_setExtraParams, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void connect() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the interface token is sent, but the call still blocks until the
                    // service's connect returns.
                    mRemote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void login(com.calravo.imlib.IOperationCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the callback's own binder, so the service gets a reference it can call
                    // back through; a null callback sends a null binder.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_login, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void logout(boolean manual) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean is encoded as an int: true as 1 and false as 0.
                    _data.writeInt(((manual) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_logout, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncConversations() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends code 29, even though this method comes eighth among the Proxy's
                    // methods. Only the code, not the position, links it to the Stub's case.
                    mRemote.transact(Stub.TRANSACTION_syncConversations, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * This method sends only the token, under code 8, and returns once the service has run
             * its onAppPause.
             */
            public void onAppPause() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onAppPause, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onNetworkStatusChanged(int status) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The status is written raw into the slot that the Stub reads with readInt.
                    _data.writeInt(status);
                    mRemote.transact(Stub.TRANSACTION_onNetworkStatusChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerReceiveCallback(com.calravo.imlib.IReceiveMessageCallBack callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends this callback's binder, which is the only path back from the service
                    // to the client for this call, since the call returns nothing.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerReceiveCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendMessage(com.calravo.imlib.core.db.autogen.Message message, com.calravo.imlib.IOperationCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The Message goes first and then the callback, the order in which the Stub
                    // reads them.
                    if ((message != null)) {
                        _data.writeInt(1);
                        message.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_sendMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateMessage(com.calravo.imlib.core.db.autogen.Message message) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null message is sent as a lone 0 flag and reaches the implementation as
                    // null.
                    if ((message != null)) {
                        _data.writeInt(1);
                        message.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_updateMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deleteMessage(long messageId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The id goes as a long, the type the Stub reads in this slot.
                    _data.writeLong(messageId);
                    mRemote.transact(Stub.TRANSACTION_deleteMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public java.util.List<com.calravo.imlib.core.db.autogen.Message> loadHistoryMessages(java.lang.String sessionId, long lastMsgId, int count) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.List<com.calravo.imlib.core.db.autogen.Message> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // sessionId, lastMsgId and count are written in the order the Stub reads them;
                    // swapping two would give the service wrong values without any error.
                    _data.writeString(sessionId);
                    _data.writeLong(lastMsgId);
                    _data.writeInt(count);
                    mRemote.transact(Stub.TRANSACTION_loadHistoryMessages, _data, _reply, 0);
                    _reply.readException();
                    // The list is rebuilt from the reply with Message.CREATOR. A count of -1 gives
                    // null, so callers must handle a null list as well as an empty one.
                    _result = _reply.createTypedArrayList(com.calravo.imlib.core.db.autogen.Message.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // The list was built from the reply before the reply was recycled, so returning it
                // after finally is valid.
                return _result;
            }

            @Override
            public com.calravo.imlib.core.db.autogen.Message queryLatestMessage(java.lang.String toUid) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.calravo.imlib.core.db.autogen.Message _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(toUid);
                    mRemote.transact(Stub.TRANSACTION_queryLatestMessage, _data, _reply, 0);
                    _reply.readException();
                    // A flag of 0 means the service returned null.
                    if ((0 != _reply.readInt())) {
                        _result = com.calravo.imlib.core.db.autogen.Message.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                // May be null, as decided by the flag above.
                return _result;
            }

            @Override
            public void markRead(java.lang.String sessionId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(sessionId);
                    mRemote.transact(Stub.TRANSACTION_markRead, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public long getUnreadCount(java.lang.String sessionId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(sessionId);
                    mRemote.transact(Stub.TRANSACTION_getUnreadCount, _data, _reply, 0);
                    _reply.readException();
                    // The long follows the no-exception header that readException has already
                    // consumed.
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getUnreadCount() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The no-argument overload sends code 18, which keeps it apart from the
                    // session overload's code 17.
                    mRemote.transact(Stub.TRANSACTION_getUnreadCount_18, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void loadConversations(com.calravo.imlib.ILoadConversationCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Any result comes back through the callback, not through the reply.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_loadConversations, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deleteConversation(java.lang.String conversationId, com.calravo.imlib.IOperationCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The conversation id is written before the callback binder, matching the
                    // Stub's reads.
                    _data.writeString(conversationId);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_deleteConversation, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void saveDraft(java.lang.String sessionId, java.lang.String draft) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(sessionId);
                    // The draft text is written after the session id, the order in which the Stub
                    // reads the two strings.
                    _data.writeString(draft);
                    mRemote.transact(Stub.TRANSACTION_saveDraft, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void deleteDraft(java.lang.String sessionId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(sessionId);
                    mRemote.transact(Stub.TRANSACTION_deleteDraft, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public com.calravo.imlib.core.db.autogen.Draft queryDraft(java.lang.String sessionId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.calravo.imlib.core.db.autogen.Draft _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(sessionId);
                    mRemote.transact(Stub.TRANSACTION_queryDraft, _data, _reply, 0);
                    _reply.readException();
                    // The Draft is rebuilt with its own CREATOR behind the same 1/0 flag.
                    if ((0 != _reply.readInt())) {
                        _result = com.calravo.imlib.core.db.autogen.Draft.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public com.calravo.imlib.core.db.autogen.User queryUser(java.lang.String userId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.calravo.imlib.core.db.autogen.User _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(userId);
                    mRemote.transact(Stub.TRANSACTION_queryUser, _data, _reply, 0);
                    _reply.readException();
                    // The User is rebuilt with its own CREATOR behind the same 1/0 flag; 0 gives
                    // null.
                    if ((0 != _reply.readInt())) {
                        _result = com.calravo.imlib.core.db.autogen.User.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void transferToAgent(java.lang.String sourceId, java.lang.String groupId, java.lang.String shopId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(sourceId);
                    _data.writeString(groupId);
                    _data.writeString(shopId);
                    // This call returns nothing beyond the exception header.
                    mRemote.transact(Stub.TRANSACTION_transferToAgent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void dispatchCustomer(java.lang.String sourceId, java.lang.String groupId, java.lang.String shopId, java.lang.String extra, com.calravo.imlib.IUserInfoCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(sourceId);
                    _data.writeString(groupId);
                    _data.writeString(shopId);
                    _data.writeString(extra);
                    // The callback binder goes after the four strings, which is the slot the Stub
                    // reads it from.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_dispatchCustomer, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getQuestionList(java.lang.String sourceId, java.lang.String groupId, java.lang.String shopId, com.calravo.imlib.IQuestionListCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(sourceId);
                    _data.writeString(groupId);
                    _data.writeString(shopId);
                    // The callback binder comes after the three strings, matching the Stub.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_getQuestionList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void markCustomer(java.lang.String conversationId, int action, com.calravo.imlib.IOperationCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(conversationId);
                    // The action int sits between the id and the callback binder.
                    _data.writeInt(action);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_markCustomer, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Each code is FIRST_CALL_TRANSACTION plus a fixed index. The switch above and every Proxy
         * method must use the same constant; renumbering one without the other sends calls into
         * the wrong case.
         */
        static final int TRANSACTION_setServerConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_setClientConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setChatOption = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setAppSPKeyInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_setExtraParams = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_connect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_login = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_logout = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        /**
         * onAppPause takes index 8 and syncConversations is placed at 29, so the codes follow
         * neither the switch order nor the interface order.
         */
        static final int TRANSACTION_onAppPause = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_onNetworkStatusChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_registerReceiveCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_sendMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_updateMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_deleteMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_loadHistoryMessages = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_queryLatestMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_markRead = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_getUnreadCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
        /**
         * The second getUnreadCount overload gets its own index, since overloads cannot share a
         * code.
         */
        static final int TRANSACTION_getUnreadCount_18 = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_loadConversations = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_deleteConversation = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_saveDraft = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_deleteDraft = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_queryDraft = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_queryUser = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_transferToAgent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_dispatchCustomer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_getQuestionList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_markCustomer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 28);
        /**
         * This is the highest index in use. A new method needs a new index here, plus a case in
         * onTransact and a matching Proxy method.
         */
        static final int TRANSACTION_syncConversations = (android.os.IBinder.FIRST_CALL_TRANSACTION + 29);
    }

    /**
     * When called through a Proxy, each method can throw RemoteException, for example when the
     * service process has died. Calls that asInterface resolves to the local stub do not go
     * through Binder at all.
     */
    public void setServerConfig(java.util.List<java.lang.String> hosts) throws android.os.RemoteException;
    public void setClientConfig(java.lang.String token) throws android.os.RemoteException;
    public void setChatOption(com.calravo.imlib.core.bean.ChatOption option) throws android.os.RemoteException;
    public void setAppSPKeyInfo(com.calravo.imlib.core.bean.AppSPKeyInfo info) throws android.os.RemoteException;
    public void setExtraParams(java.lang.String json) throws android.os.RemoteException;
    public void connect() throws android.os.RemoteException;
    /**
     * The outcome can reach the caller only through the callback, since the reply carries no
     * value.
     */
    public void login(com.calravo.imlib.IOperationCallback callback) throws android.os.RemoteException;
    /**
     * Over Binder the flag travels as an int, and any nonzero value arrives as true.
     */
    public void logout(boolean manual) throws android.os.RemoteException;
    public void onAppPause() throws android.os.RemoteException;
    public void syncConversations() throws android.os.RemoteException;
    public void onNetworkStatusChanged(int status) throws android.os.RemoteException;
    public void registerReceiveCallback(com.calravo.imlib.IReceiveMessageCallBack callback) throws android.os.RemoteException;
    public void sendMessage(com.calravo.imlib.core.db.autogen.Message message, com.calravo.imlib.IOperationCallback callback) throws android.os.RemoteException;
    public void updateMessage(com.calravo.imlib.core.db.autogen.Message message) throws android.os.RemoteException;
    public void deleteMessage(long messageId) throws android.os.RemoteException;
    /**
     * Through a Proxy this returns null when the implementation returned a null list.
     */
    public java.util.List<com.calravo.imlib.core.db.autogen.Message> loadHistoryMessages(java.lang.String sessionId, long lastMsgId, int count) throws android.os.RemoteException;
    /**
     * Returns null when the implementation returns null; callers must check.
     */
    public com.calravo.imlib.core.db.autogen.Message queryLatestMessage(java.lang.String toUid) throws android.os.RemoteException;
    public void markRead(java.lang.String sessionId) throws android.os.RemoteException;
    public long getUnreadCount(java.lang.String sessionId) throws android.os.RemoteException;
    /**
     * The overload with no session id has a transaction code of its own.
     */
    public long getUnreadCount() throws android.os.RemoteException;
    /**
     * Results arrive only through the callback.
     */
    public void loadConversations(com.calravo.imlib.ILoadConversationCallback callback) throws android.os.RemoteException;
    public void deleteConversation(java.lang.String conversationId, com.calravo.imlib.IOperationCallback callback) throws android.os.RemoteException;
    public void saveDraft(java.lang.String sessionId, java.lang.String draft) throws android.os.RemoteException;
    public void deleteDraft(java.lang.String sessionId) throws android.os.RemoteException;
    /**
     * Returns null when the implementation returns null; callers must check.
     */
    public com.calravo.imlib.core.db.autogen.Draft queryDraft(java.lang.String sessionId) throws android.os.RemoteException;
    /**
     * Returns null when the implementation returns null.
     */
    public com.calravo.imlib.core.db.autogen.User queryUser(java.lang.String userId) throws android.os.RemoteException;
    public void transferToAgent(java.lang.String sourceId, java.lang.String groupId, java.lang.String shopId) throws android.os.RemoteException;
    /**
     * Results arrive only through the IUserInfoCallback, which is passed last.
     */
    public void dispatchCustomer(java.lang.String sourceId, java.lang.String groupId, java.lang.String shopId, java.lang.String extra, com.calravo.imlib.IUserInfoCallback callback) throws android.os.RemoteException;
    public void getQuestionList(java.lang.String sourceId, java.lang.String groupId, java.lang.String shopId, com.calravo.imlib.IQuestionListCallback callback) throws android.os.RemoteException;
    /**
     * The action is a raw int that this layer does not check; any outcome comes back through the
     * callback.
     */
    public void markCustomer(java.lang.String conversationId, int action, com.calravo.imlib.IOperationCallback callback) throws android.os.RemoteException;
}
