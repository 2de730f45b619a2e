/*
 * Defines a binder interface with a single call, writeLog, sending a thread id, a time, a level, a
 * tag and a message and returning an int. The stub is the service-side base: onTransact reads the
 * arguments from the parcel and calls the subclass's writeLog. The nested proxy is the client side
 * and writes the same values, in the same order, into a parcel for transact. asInterface returns
 * the local stub when caller and service share a process, and a proxy otherwise.
 */
package logservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LogServiceSdk extends IInterface {
    int writeLog(long nativeTid, long time, int level, String tag, String msg) throws RemoteException;

    public static abstract class LogServiceSdkStub extends Binder implements LogServiceSdk {
        private static final String DESCRIPTOR = "com.evsavel.log.aidl.ILogServiceSdk";
        /**
         * Code 1 is the value used literally both in the proxy's transact call and in the matching
         * onTransact case.
         */
        static final int TRANSACTION_writeLog = 1;

        private static class LogServiceSdkProxy implements LogServiceSdk {
            private IBinder remote;

            LogServiceSdkProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return LogServiceSdkStub.DESCRIPTOR;
            }

            public int writeLog(long nativeTid, long time, int level, String tag, String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The service side checks this token with enforceInterface before it reads any
                    // argument.
                    _data.writeInterfaceToken(LogServiceSdkStub.DESCRIPTOR);
                    _data.writeLong(nativeTid);
                    _data.writeLong(time);
                    _data.writeInt(level);
                    _data.writeString(tag);
                    _data.writeString(msg);
                    // Flag 0 makes a two-way call that blocks until the service writes its reply.
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows on the client an exception that the service recorded in the reply,
                    // before the result is read.
                    _reply.readException();
                    int _result = _reply.readInt();
                    return _result;
                } finally {
                    // Both parcels come from a shared pool and go back to it here, even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public LogServiceSdkStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static LogServiceSdk asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface only finds the stub when it lives in this process, and then
            // calls skip parceling altogether.
            if (iin == null || !(iin instanceof LogServiceSdk)) {
                return new LogServiceSdkProxy(obj);
            }
            return (LogServiceSdk) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // The arguments are read in the exact order the proxy writes them; changing
                    // either side alone would shift every value.
                    int _result = writeLog(data.readLong(), data.readLong(), data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                // Answers the framework's descriptor query so the binder can name the interface it
                // implements.
                case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
