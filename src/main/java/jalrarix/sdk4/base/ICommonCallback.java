package jalrarix.sdk4.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of the base service's Bluetooth print control.
 */
public interface ICommonCallback extends IInterface {
    /** Binder-side base; the Proxy writes each argument in the order onTransact reads it. */
    abstract class Stub extends Binder implements ICommonCallback {
        /**
         * Must match on both sides, because Proxy and Stub exchange it as the interface token.
         */
        private static final String DESCRIPTOR = "jalrarix.sdk4.base.ICommonCallback";

        public Stub() {
            // Lets asInterface return this object directly when the caller is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Local object when the binder lives in this process, else a Proxy over it. */
        public static ICommonCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICommonCallback) {
                return (ICommonCallback) iin;
            }
            // For a remote binder, the Proxy only hands the binder back, having no calls to
            // forward.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The interface declares no methods, so this answers only the descriptor query.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            // Every other code goes to Binder, which returns false for any code it does not know.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICommonCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
