/*
 * Client side of a Binder interface for looking up service hosts and configuring a terminal. Each
 * contract method packs its arguments into a Parcel behind the interface token, sends it to the
 * remote binder with a fixed transaction code, and unpacks the reply. Every reply starts with an
 * exception marker that checkException reads before any result. The reason and environment
 * arguments go either as a Parceler wrapper behind marker 1 and a class name, or as a plain value
 * behind marker 2. A death recipient linked at construction passes the remote's death to whichever
 * listener is registered.
 */
package br.com.calnolio.selvetix.phc.client.contract;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import br.com.calnolio.selvetix.phc.client.model.EnvironmentEnum;
import br.com.calnolio.selvetix.phc.client.model.RequestReasonEnum;
import br.com.calnolio.selvetix.phc.client.model.ServiceHost;
import br.com.calnolio.selvetix.phc.client.model.TerminalIdentifier;

import java.lang.reflect.Method;

import org.parceler.Parcels;

import remoter.RemoterProxy;
import remoter.RemoterProxyListener;

public class PHCBinderContract_Proxy implements RemoterProxy, PHCBinderContract {
    private static final String DESCRIPTOR = "br.com.calnolio.selvetix.phc.client.contract.PHCBinderContract";
    /**
     * The stub writes this marker instead of the no-exception int when a call fails; it means a
     * message and a serialized Throwable follow.
     */
    private static final int REMOTER_EXCEPTION_CODE = -99999;
    /**
     * These codes must match the stub's constants for the same method, since the stub dispatches
     * on the number alone.
     */
    private static final int TRANSACTION_configure_3 = 4;
    private static final int TRANSACTION_fallbackHost_1 = 2;
    private static final int TRANSACTION_priorityHost_0 = 1;
    private static final int TRANSACTION_updateHosts_2 = 3;
    /**
     * Holds at most one listener, which the death recipient below notifies; while it is null, a
     * death goes unreported.
     */
    private RemoterProxyListener proxyListener;
    private IBinder mRemote;
    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            if (proxyListener != null) {
                proxyListener.onProxyDead();
            }
        }
    };

    /**
     * Linking here means deaths are reported from the start. A failed link, as when the remote is
     * already dead, is swallowed, so the proxy is still built.
     */
    public PHCBinderContract_Proxy(IBinder remote) {
        this.mRemote = remote;
        this.linkToDeath(this.mDeathRecipient);
    }

    public ServiceHost priorityHost(String serviceName) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        ServiceHost _result;
        try {
            _data.writeInterfaceToken("br.com.calnolio.selvetix.phc.client.contract.PHCBinderContract");
            _data.writeString(serviceName);
            // Flag 0 makes this a two-way call, which blocks until the stub has written the reply.
            this.mRemote.transact(TRANSACTION_priorityHost_0, _data, _reply, 0);
            Throwable _ex = this.checkException(_reply);
            if (_ex != null) {
                throw (RuntimeException) _ex;
            } else {
                // After the exception marker, 1 means a ServiceHost follows and 0 means the
                // service returned null, matching what the stub writes.
                if (_reply.readInt() != 0) {
                    _result = ServiceHost.CREATOR.createFromParcel(_reply);
                } else {
                    _result = null;
                }

                return _result;
            }
        } catch (RemoteException e) {
            // Transport failures such as a dead remote surface as unchecked exceptions, so callers
            // of the contract never see RemoteException.
            throw new RuntimeException(e);
        } finally {
            // Both parcels go back to the pool on every path, including the ones that throw.
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Same wire exchange as priorityHost, differing only in the transaction code, so the reply is
     * decoded the same way.
     */
    public ServiceHost fallbackHost(String serviceName) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        ServiceHost _result;
        try {
            _data.writeInterfaceToken("br.com.calnolio.selvetix.phc.client.contract.PHCBinderContract");
            _data.writeString(serviceName);
            this.mRemote.transact(TRANSACTION_fallbackHost_1, _data, _reply, 0);
            Throwable _ex = this.checkException(_reply);
            if (_ex != null) {
                throw (RuntimeException) _ex;
            } else {
                if (_reply.readInt() != 0) {
                    _result = ServiceHost.CREATOR.createFromParcel(_reply);
                } else {
                    _result = null;
                }

                return _result;
            }
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public void updateHosts(RequestReasonEnum reason) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("br.com.calnolio.selvetix.phc.client.contract.PHCBinderContract");
            // A non-null reason whose class, or a superclass of it, has a Parceler wrapper goes as
            // marker 1, the class name and the wrapped bytes, and the stub checks that name
            // against RequestReasonEnum. A null reason, or one with no wrapper, goes through
            // writeValue behind marker 2.
            Class parcelerClass = this.getParcelerClass(reason);
            if (parcelerClass != null) {
                _data.writeInt(1);
                _data.writeString(parcelerClass.getName());
                Parcels.wrap(parcelerClass, reason).writeToParcel(_data, 0);
            } else {
                _data.writeInt(2);
                _data.writeValue(reason);
            }

            // The reply carries only the exception marker, because the method returns nothing.
            this.mRemote.transact(TRANSACTION_updateHosts_2, _data, _reply, 0);
            Throwable _ex = this.checkException(_reply);
            if (_ex != null) {
                throw (RuntimeException) _ex;
            }
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _data.recycle();

        }

    }

    public void configure(TerminalIdentifier identifier, EnvironmentEnum environment) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("br.com.calnolio.selvetix.phc.client.contract.PHCBinderContract");
            // The 1 or 0 marker tells the stub whether a TerminalIdentifier follows, so a null
            // identifier is passed through rather than rejected.
            if (identifier != null) {
                _data.writeInt(1);
                identifier.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }

            Class parcelerClass = this.getParcelerClass(environment);
            if (parcelerClass != null) {
                _data.writeInt(1);
                _data.writeString(parcelerClass.getName());
                Parcels.wrap(parcelerClass, environment).writeToParcel(_data, 0);
            } else {
                _data.writeInt(2);
                _data.writeValue(environment);
            }

            this.mRemote.transact(TRANSACTION_configure_3, _data, _reply, 0);
            Throwable _ex = this.checkException(_reply);
            if (_ex != null) {
                throw (RuntimeException) _ex;
            }

            // The service sends the identifier back after it has been filled in
            if (_reply.readInt() != 0) {
                // The reply is read into the caller's own object, so the argument passed in shows
                // the service's changes. This line is not reached for a null identifier, because
                // the stub then writes 0.
                identifier.readFromParcel(_reply);
            }

        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public void registerProxyListener(RemoterProxyListener proxyListener) {
        this.proxyListener = proxyListener;
    }

    /**
     * Clears the stored listener whatever argument is given, since only one is held.
     */
    public void unRegisterProxyListener(RemoterProxyListener proxyListener) {
        this.proxyListener = null;
    }

    /**
     * Exceptions are swallowed, so a failed link leaves no trace and the remote's death is then
     * not reported.
     */
    public void linkToDeath(IBinder.DeathRecipient recipient) {
        try {
            this.mRemote.linkToDeath(recipient, 0);
        } catch (Exception e) {
            ;
        }

    }

    public void unlinkToDeath(IBinder.DeathRecipient recipient) {
        try {
            this.mRemote.unlinkToDeath(recipient, 0);
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Returns false both when the binder reports itself dead and when the query itself throws.
     */
    public boolean isRemoteAlive() {
        boolean state = false;

        try {
            state = this.mRemote.isBinderAlive();
            return state;
        } catch (Exception e) {
            return state;
        }
    }

    /**
     * Reads the int at the start of every reply; 0 means success and leaves the position at the
     * result. For the -99999 marker the message is read and discarded, and the serialized
     * Throwable is returned. Any other nonzero code yields a RuntimeException that carries only
     * the message.
     */
    private Throwable checkException(Parcel reply) {
        Throwable ex = null;
        int hasException = reply.readInt();
        if (hasException != 0) {
            String message = reply.readString();
            if (hasException == REMOTER_EXCEPTION_CODE) {
                ex = (Throwable) reply.readSerializable();
            } else {
                ex = new RuntimeException(message);
            }
        }

        return ex;
    }

    // Walks up the hierarchy to the nearest class that has a generated Parceler wrapper
    private Class getParcelerClass(Object target) {
        Class targetClass = null;
        if (target != null) {
            targetClass = target.getClass();
            boolean classFound = false;

            // Example: an enum constant with its own body has an anonymous class such as Outer$1,
            // so the loop tries Outer$1$$Parcelable and then Outer$$Parcelable. If no class up to
            // Object has a wrapper, targetClass ends as null.
            while (!classFound && targetClass != null) {
                try {
                    Class.forName(targetClass.getName() + "$$Parcelable");
                    classFound = true;
                } catch (ClassNotFoundException e) {
                    targetClass = targetClass.getSuperclass();
                }
            }
        }

        return targetClass;
    }

    /**
     * Rebuilds an object from a Parceler wrapper: it loads the wrapper class for the given name,
     * reads through its CREATOR and unwraps the result with getParcel. Any failure along the way
     * yields null.
     */
    private Object getParcelerObject(String clazzName, Parcel reply) {
        Object parcelerObject = null;

        try {
            Class clazz = Class.forName(clazzName + "$$Parcelable");
            Parcelable.Creator creator = (Parcelable.Creator) clazz.getField("CREATOR").get(null);
            Object parceler = creator.createFromParcel(reply);
            Method getParcel = parceler.getClass().getMethod("getParcel", new Class[0]);
            parcelerObject = getParcel.invoke(parceler);
        } catch (Exception e) {
            ;
        }

        return parcelerObject;
    }
}
