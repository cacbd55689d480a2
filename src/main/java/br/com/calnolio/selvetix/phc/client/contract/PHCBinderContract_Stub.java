/*
 * Service side of the same Binder interface. It receives transactions, checks the interface token,
 * decodes the arguments in the order the proxy wrote them, calls the wrapped PHCBinderContract
 * implementation and writes the reply. A successful reply begins with the no-exception marker,
 * followed by any result, and configure also writes the identifier back. A Throwable raised while
 * handling a known code is caught: for two-way calls the reply is rewritten with the -99999
 * marker, the message and the serialized Throwable, and for one-way calls it is logged. Class
 * names from the caller are checked against the expected type before any wrapper is loaded.
 */
package br.com.calnolio.selvetix.phc.client.contract;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import br.com.calnolio.selvetix.phc.client.model.EnvironmentEnum;
import br.com.calnolio.selvetix.phc.client.model.RequestReasonEnum;
import br.com.calnolio.selvetix.phc.client.model.ServiceHost;
import br.com.calnolio.selvetix.phc.client.model.TerminalIdentifier;

import java.io.Serializable;
import java.lang.reflect.Method;

public class PHCBinderContract_Stub extends Binder {
    private static final String DESCRIPTOR = "br.com.calnolio.selvetix.phc.client.contract.PHCBinderContract";
    private static final int REMOTER_EXCEPTION_CODE = -99999;
    private static final int TRANSACTION_configure_3 = 4;
    private static final int TRANSACTION_fallbackHost_1 = 2;
    private static final int TRANSACTION_priorityHost_0 = 1;
    private static final int TRANSACTION_updateHosts_2 = 3;
    private PHCBinderContract serviceImpl;

    /**
     * Attaching the interface under the descriptor lets queryLocalInterface give callers in the
     * same process this binder directly instead of a proxy.
     */
    public PHCBinderContract_Stub(PHCBinderContract serviceImpl) {
        this.serviceImpl = serviceImpl;
        this.attachInterface(new IInterface() {
            public IBinder asBinder() {
                return PHCBinderContract_Stub.this;
            }
        }, "br.com.calnolio.selvetix.phc.client.contract.PHCBinderContract");
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Unknown codes go straight to the default handling, outside the error reporting below
        if (code != TRANSACTION_priorityHost_0 && code != TRANSACTION_fallbackHost_1 && code != TRANSACTION_updateHosts_2
                && code != TRANSACTION_configure_3 && code != IBinder.INTERFACE_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        // Stays null on the success paths, which all return inside the switch; it is set only when
        // the catch runs, so the code after the try handles failures only.
        Throwable ex = null;
        try {
            ServiceHost priorityServiceHost;
            switch (code) {
                case TRANSACTION_priorityHost_0:
                    // enforceInterface throws when the caller's token differs, and that exception
                    // takes the error path below before the service is called.
                    data.enforceInterface("br.com.calnolio.selvetix.phc.client.contract.PHCBinderContract");
                    String serviceName = data.readString();
                    priorityServiceHost = this.serviceImpl.priorityHost(serviceName);
                    reply.writeNoException();
                    if (priorityServiceHost != null) {
                        reply.writeInt(1);
                        // Flag 1 tells the Parcelable writer that this is a return value.
                        priorityServiceHost.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case TRANSACTION_fallbackHost_1:
                    data.enforceInterface("br.com.calnolio.selvetix.phc.client.contract.PHCBinderContract");
                    String fallbackServiceName = data.readString();
                    ServiceHost fallbackServiceHost = this.serviceImpl.fallbackHost(fallbackServiceName);
                    reply.writeNoException();
                    if (fallbackServiceHost != null) {
                        reply.writeInt(1);
                        fallbackServiceHost.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case TRANSACTION_updateHosts_2:
                    data.enforceInterface("br.com.calnolio.selvetix.phc.client.contract.PHCBinderContract");
                    RequestReasonEnum reason;
                    // Marker 1 from the proxy means a class name and Parceler bytes follow. A name
                    // that is not RequestReasonEnum or a subclass of it yields a null reason
                    // without loading any wrapper, and the service is still called.
                    if (data.readInt() == 1) {
                        String reasonClazzName = data.readString();
                        if (this.isTypeOf(reasonClazzName, RequestReasonEnum.class)) {
                            reason = (RequestReasonEnum) this.getParcelerObject(reasonClazzName, data);
                        } else {
                            reason = null;
                        }
                    } else {
                        // The else branch handles any marker other than 1; its loader resolves no
                        // class but the enum's own, so no other class in the caller's bytes is made.
                        reason = (RequestReasonEnum) data.readValue(this.getEnumClassLoader(RequestReasonEnum.class));
                    }

                    // The service gets null both for a rejected class name and for a wrapper that
                    // fails to unpack.
                    this.serviceImpl.updateHosts(reason);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_configure_3:
                    data.enforceInterface("br.com.calnolio.selvetix.phc.client.contract.PHCBinderContract");
                    TerminalIdentifier identifier;
                    // Any nonzero marker means the proxy wrote a TerminalIdentifier.
                    if (data.readInt() != 0) {
                        identifier = TerminalIdentifier.CREATOR.createFromParcel(data);
                    } else {
                        identifier = null;
                    }

                    EnvironmentEnum environment;
                    if (data.readInt() == 1) {
                        String clazzName = data.readString();
                        if (this.isTypeOf(clazzName, EnvironmentEnum.class)) {
                            environment = (EnvironmentEnum) this.getParcelerObject(clazzName, data);
                        } else {
                            environment = null;
                        }
                    } else {
                        environment = (EnvironmentEnum) data.readValue(this.getEnumClassLoader(EnvironmentEnum.class));
                    }

                    // The same identifier object is written back after the call, so the proxy can
                    // copy in whatever configure changed.
                    this.serviceImpl.configure(identifier, environment);
                    reply.writeNoException();
                    if (identifier != null) {
                        reply.writeInt(1);
                        identifier.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    // Answers a descriptor query with the descriptor string and does no token
                    // check.
                    reply.writeString("br.com.calnolio.selvetix.phc.client.contract.PHCBinderContract");
                    return true;
            }
        } catch (Throwable e) {
            ex = e;
        }

        // Two-way calls return the error to the caller; one-way calls can only log it
        if ((flags & 1) == 0) {
            // Rewinding to 0 overwrites any partial result or no-exception marker already written,
            // so the proxy's checkException reads the -99999 marker first. Example: a
            // SecurityException from enforceInterface arrives here and goes back to the caller as
            // a serialized Throwable.
            reply.setDataPosition(0);
            reply.writeInt(REMOTER_EXCEPTION_CODE);
            reply.writeString(ex.getMessage());
            reply.writeSerializable((Serializable) ex);
        } else {
            // Flag 1 marks a one-way call, which has no reply to carry the error.
            Log.w(this.serviceImpl.getClass().getName(), "Binder call failed.", ex);
        }

        // Returning true tells the Binder framework the code was handled, even when the call
        // failed.
        return true;
    }

    // Walks up the hierarchy to the nearest class that has a generated Parceler wrapper
    private Class getParcelerClass(Object target) {
        // Returns the class itself when it has a wrapper, otherwise the nearest superclass that
        // has one, or null when no class up to Object does.
        Class targetClass = null;
        if (target != null) {
            targetClass = target.getClass();
            boolean classFound = false;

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

    // Accepts only names of the expected type or its subclasses, without initializing the class
    private boolean isTypeOf(String clazzName, Class expectedType) {
        if (clazzName == null) {
            return false;
        }
        try {
            // Names that are not found, or classes that fail to link, give false rather than an
            // exception, so a bad name only makes the argument null.
            Class clazz = Class.forName(clazzName, false, this.getClass().getClassLoader());
            return expectedType.isAssignableFrom(clazz);
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    // Resolves only the expected enum type and java.lang.Enum, the classes a serialized enum names
    private ClassLoader getEnumClassLoader(final Class expectedType) {
        return new ClassLoader(this.getClass().getClassLoader()) {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // A serialized enum names only its own class and Enum, so these two are enough;
                // any other name fails to load.
                if (!name.equals(expectedType.getName()) && !name.equals(Enum.class.getName())) {
                    throw new ClassNotFoundException(name);
                }
                return super.loadClass(name, resolve);
            }
        };
    }

    /**
     * Same unpacking as the proxy's: it loads the wrapper for a name that isTypeOf has already
     * accepted, reads through its CREATOR and calls getParcel. Any exception yields null, which
     * the caller passes on as the argument.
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
