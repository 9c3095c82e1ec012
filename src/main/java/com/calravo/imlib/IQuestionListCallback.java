/*
 * Delivers the answer to a question list request from one process to another over Binder, as
 * either onSuccess with a QuestionListBean or onError with a code and message. A Proxy from
 * Stub.asInterface writes the token and the arguments, and a Stub subclass's onTransact reads them
 * back and dispatches. The bean may be null: an int presence flag precedes it, and the bean's own
 * fields follow only when the flag is 1.
 */
package com.calravo.imlib;

/**
 * The IM service's answer to the question list request (AIDL interface, written by hand in the form the aidl tool generates).
 */
public interface IQuestionListCallback extends android.os.IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.calravo.imlib.IQuestionListCallback {
        /**
         * Token written first by each proxy call and checked by enforceInterface. It also keys the
         * same-process lookup in asInterface.
         */
        private static final java.lang.String DESCRIPTOR = "com.calravo.imlib.IQuestionListCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.calravo.imlib.IQuestionListCallback interface,
         * generating a proxy if needed.
         */
        public static com.calravo.imlib.IQuestionListCallback asInterface(android.os.IBinder obj) {
            // Null binder in, null out; callers check before use.
            if ((obj == null)) {
                return null;
            }
            // A same-process stub registered under this descriptor is returned as is. Any other
            // binder gets a Proxy that parcels every call.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.calravo.imlib.IQuestionListCallback))) {
                return ((com.calravo.imlib.IQuestionListCallback) iin);
            }
            return new com.calravo.imlib.IQuestionListCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    com.calravo.imlib.core.bean.QuestionListBean _arg0;
                    // Presence flag: 0 means the sender passed null. Otherwise the bean's CREATOR
                    // reads its fields from the current parcel position, so its writeToParcel and
                    // CREATOR must stay in step.
                    if ((0 != data.readInt())) {
                        _arg0 = com.calravo.imlib.core.bean.QuestionListBean.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onSuccess(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    // The reads mirror Proxy.onError: an int code, then a string that may be null.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.onError(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.calravo.imlib.IQuestionListCallback {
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
            public void onSuccess(com.calravo.imlib.core.bean.QuestionListBean bean) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The flag is written before the bean so the receiver knows whether bean data
                    // follows. A null bean sends only the flag 0.
                    if ((bean != null)) {
                        _data.writeInt(1);
                        // Flags 0 is a plain write with no return-value semantics.
                        bean.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Blocking two-way call; it returns after the remote onSuccess finishes and
                    // the reply arrives.
                    mRemote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
                    // Rethrows an exception the receiving side reported in the reply.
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
                    _data.writeInt(errorCode);
                    _data.writeString(errorMessage);
                    mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Declaration-order offsets; both processes must share this numbering.
         */
        static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public void onSuccess(com.calravo.imlib.core.bean.QuestionListBean bean) throws android.os.RemoteException;
    public void onError(int errorCode, java.lang.String errorMessage) throws android.os.RemoteException;
}
