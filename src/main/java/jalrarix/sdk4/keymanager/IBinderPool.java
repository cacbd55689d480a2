/*
 * Defines a Binder IPC contract with one call that maps an integer code to an IBinder, split into
 * a server-side Stub and a client-side proxy. A service subclasses Stub and implements
 * queryBinder. Clients pass the IBinder they receive to asInterface, which returns the local
 * object when in the same process and otherwise wraps the binder in a proxy. The proxy writes the
 * descriptor and code into a Parcel, and Stub.onTransact checks the descriptor, calls queryBinder
 * and writes the result back.
 */
package jalrarix.sdk4.keymanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBinderPool extends IInterface
{

    /**
     * 根据binder的唯一标示查找对应可的Binder
     * @param  code binder的唯一标示
     * @return 对应的Binder
     * @throws RemoteException
     */
    public IBinder queryBinder(int code) throws RemoteException;


    public static abstract class Stub extends Binder implements IBinderPool
    {

        public Stub()
        {
            // Registering under the descriptor lets queryLocalInterface in asInterface find this
            // object for same-process callers.
            attachInterface(this, "jalrarix.sdk4.keymanager.IBinderPool");
        }

        public static IBinderPool asInterface(IBinder binder)
        {
            if(binder == null)
            {
                return null;
            }
            IInterface iin = binder.queryLocalInterface("jalrarix.sdk4.keymanager.IBinderPool");
            if(iin != null && (iin instanceof IBinderPool))
            {
                return (IBinderPool)iin;
            } else
            {
                // A remote binder has no local interface, so every call becomes a transaction.
                return new BinderPoolProxy(binder);
            }
        }

        public IBinder asBinder()
        {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException 
        {
            switch(code)
            {
            default:
                // Codes other than the two below fall back to Binder's default handling.
                return super.onTransact(code, data, reply, flags);

            case INTERFACE_TRANSACTION:
			{
				reply.writeString("jalrarix.sdk4.keymanager.IBinderPool");
				return true;
			}
		   

            case TRANSACTION_queryBinder: 
			{
				// Throws SecurityException when the caller's interface token differs from this
				// descriptor.
				data.enforceInterface("jalrarix.sdk4.keymanager.IBinderPool");
				int arg0 = data.readInt();
				IBinder result0 = this.queryBinder(arg0);
				// The status header must come first, because the proxy calls readException before
				// readStrongBinder.
				reply.writeNoException();
				reply.writeStrongBinder(result0);
				return true;
			}
            
            }
        }

        private static final class BinderPoolProxy implements IBinderPool
        {

            public IBinder asBinder()
            {
                return mRemote;
            }

            BinderPoolProxy(IBinder iBinder) 
			{
		        mRemote = iBinder;
		    }
		    
            public final IBinder queryBinder(int code) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
						Parcel _reply = Parcel.obtain();
						IBinder _result;
						try {
							_data.writeInterfaceToken("jalrarix.sdk4.keymanager.IBinderPool");
							_data.writeInt(code);
							
							// Flags of 0 make a blocking two-way call, so the reply is filled when
							// this returns.
							mRemote.transact(TRANSACTION_queryBinder, _data, _reply, 0);
							
							_reply.readException();
							_result = _reply.readStrongBinder();
						} finally {
							_reply.recycle();
							_data.recycle();
						}
						return _result;
            }

            private IBinder mRemote;
        }

        /**
         * Both sides must use this same code.
         */
        static final int TRANSACTION_queryBinder = IBinder.FIRST_CALL_TRANSACTION;
    }

}
