package com.calravo.imlib;

/**
 * The app process's callback that the IM service process holds (AIDL interface, written by hand in
 * the form the aidl tool generates). Only the member that is called is declared: the service reads
 * the app's preferences through it.
 */
public interface IReceiveMessageCallBack extends android.os.IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.calravo.imlib.IReceiveMessageCallBack {
        private static final java.lang.String DESCRIPTOR = "com.calravo.imlib.IReceiveMessageCallBack";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.calravo.imlib.IReceiveMessageCallBack interface,
         * generating a proxy if needed.
         */
        public static com.calravo.imlib.IReceiveMessageCallBack asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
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
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getPreference: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    java.lang.String _result = this.getPreference(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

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
            public java.lang.String getPreference(java.lang.String key, java.lang.String defValue) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeString(defValue);
                    mRemote.transact(Stub.TRANSACTION_getPreference, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        static final int TRANSACTION_getPreference = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public java.lang.String getPreference(java.lang.String key, java.lang.String defValue) throws android.os.RemoteException;
}
