/*
 * Binder interface for three step-service queries: today's step count, whether a step sensor is
 * supported, and today's tracked duration. Stub runs in the service and turns each incoming
 * transaction code into a call of the matching method, writing the result into the reply. Proxy
 * runs on the client, marshals each method into the same code, then reads the reply. The codes are
 * 1 (FIRST_CALL_TRANSACTION), 2 and 3, and both sides must keep the same code per method and the
 * same write and read order.
 */
package com.ixvoro.step.counter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStepInterface extends IInterface {

    public abstract int getCurrentStepCount() throws RemoteException;

    public abstract boolean isSupportedStepCounter() throws RemoteException;

    public abstract long queryAppDuration() throws RemoteException;


    static abstract class Stub extends android.os.Binder implements IStepInterface {

        /**
         * Written as the interface token by Proxy and checked by enforceInterface in onTransact; a
         * parcel carrying a different token is rejected.
         */
        private static final String DESCRIPTOR = "com.ixvoro.step.counter.IStepInterface";

        static final int TRANSACTION_QUERY_TODAY_SPORT_DATA = (IBinder.FIRST_CALL_TRANSACTION);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a binder from the same process yields the local Stub itself,
         * so calls skip parceling; any other is wrapped in a Proxy.
         */
        public static IStepInterface asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IStepInterface))) {
                return ((IStepInterface) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {

                // Answers the framework's descriptor query with DESCRIPTOR.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_QUERY_TODAY_SPORT_DATA: {
                    data.enforceInterface(DESCRIPTOR);
                    int steps = getCurrentStepCount();
                    // writeNoException precedes the value because Proxy calls readException before
                    // reading it.
                    reply.writeNoException();
                    reply.writeInt(steps);
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean supperSensor = isSupportedStepCounter();
                    reply.writeNoException();
                    // A boolean travels as an int, 1 or 0; Proxy maps any nonzero value back to
                    // true.
                    reply.writeInt(supperSensor ? 1 : 0);
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    long durationL = queryAppDuration();
                    reply.writeNoException();
                    reply.writeLong(durationL);
                    return true;
                }
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements IStepInterface {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getCurrentStepCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_QUERY_TODAY_SPORT_DATA, data, reply, 0);
                    // Throws on the client if the service wrote an exception instead of the
                    // no-exception header.
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isSupportedStepCounter() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public long queryAppDuration() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                long result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    result = reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
