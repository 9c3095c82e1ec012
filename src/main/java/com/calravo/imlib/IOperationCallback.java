/*
 * Carries the result of one operation from one process to another over Binder. The sending side
 * gets a Proxy from Stub.asInterface. Each proxy call writes the interface token and its arguments
 * into a Parcel, sends them under a transaction code and blocks for the reply. The receiving side
 * subclasses Stub: onTransact checks the token, reads the arguments back in the same order and
 * calls the matching abstract method. Both ends must agree on the transaction codes and on the
 * write and read order of every method.
 */
package com.calravo.imlib;

/**
 * The IM service's answer to one operation (AIDL interface, written by hand in the form the aidl tool generates): onUpdate hands back a value of the given kind (0 row id, 1 remote url, 2 time).
 */
public interface IOperationCallback extends android.os.IInterface {

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.calravo.imlib.IOperationCallback {
        /**
         * Interface token. Every proxy call writes it first, enforceInterface checks it on
         * arrival, and attachInterface and queryLocalInterface use it as the lookup key.
         */
        private static final java.lang.String DESCRIPTOR = "com.calravo.imlib.IOperationCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface return the
            // stub itself when it is asked in the same process. asInterface then skips the Proxy
            // and no parceling happens.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.calravo.imlib.IOperationCallback interface,
         * generating a proxy if needed.
         */
        public static com.calravo.imlib.IOperationCallback asInterface(android.os.IBinder obj) {
            // A null binder yields null instead of a proxy, so callers must check the result.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns non-null only for a binder that lives in this process
            // and was attached with this descriptor. That object is cast and called directly, on
            // the caller's own thread. Any other binder is wrapped in a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.calravo.imlib.IOperationCallback))) {
                return ((com.calravo.imlib.IOperationCallback) iin);
            }
            return new com.calravo.imlib.IOperationCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Framework request for the descriptor; it is answered without an interface check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    // The reads must mirror Proxy.onUpdate's writes exactly: int, long,
                    // int-as-boolean, float, double, string. Changing the order on one side alone
                    // shifts every later value.
                    int _arg0;
                    _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    boolean _arg2;
                    // Booleans travel as ints. The proxy writes 1 or 0, and any nonzero value
                    // reads back as true.
                    _arg2 = (0 != data.readInt());
                    float _arg3;
                    _arg3 = data.readFloat();
                    double _arg4;
                    _arg4 = data.readDouble();
                    java.lang.String _arg5;
                    _arg5 = data.readString();
                    this.onUpdate(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    // Marks the reply as successful. The proxy's readException consumes this
                    // header, so it must come first in the reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onProgress(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onSuccess();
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
            }
            // Codes not handled here fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller-side implementation that holds the remote binder and turns each method call into
         * one transaction.
         */
        private static class Proxy implements com.calravo.imlib.IOperationCallback {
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
            public void onUpdate(int kind, long value, boolean success, float fValue, double dValue, java.lang.String text) throws android.os.RemoteException {
                // Both parcels come from Parcel's pool. The finally block returns them even when
                // transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(kind);
                    _data.writeLong(value);
                    _data.writeInt(((success) ? (1) : (0)));
                    _data.writeFloat(fValue);
                    _data.writeDouble(dValue);
                    _data.writeString(text);
                    // Flags 0 make this a two-way call: the caller blocks until the remote
                    // onTransact has run and the reply has arrived.
                    mRemote.transact(Stub.TRANSACTION_onUpdate, _data, _reply, 0);
                    // Rethrows an exception the remote side reported in the reply header, so a
                    // failure in the receiver surfaces here.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onProgress(int progress) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(progress);
                    mRemote.transact(Stub.TRANSACTION_onProgress, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSuccess() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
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
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order. Inserting a method
         * in the middle renumbers every later one, and both processes must then be built with the
         * new numbering.
         */
        static final int TRANSACTION_onUpdate = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onProgress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    public void onUpdate(int kind, long value, boolean success, float fValue, double dValue, java.lang.String text) throws android.os.RemoteException;
    public void onProgress(int progress) throws android.os.RemoteException;
    public void onSuccess() throws android.os.RemoteException;
    public void onError(int errorCode, java.lang.String errorMessage) throws android.os.RemoteException;
}
