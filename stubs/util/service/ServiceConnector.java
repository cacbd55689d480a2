// Stand-in for the ServiceConnector library (util.service), which no registry serves: it binds the
// fields marked @ServiceInfo to the service answering that intent and reports to the methods marked
// @ServiceConnectionCallback / @ServiceConnectionFailureCallback. ServiceConnectorListener (in the
// sources) is the library's own listener type.
package util.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import util.service.annotation.ServiceConnectionCallback;
import util.service.annotation.ServiceConnectionFailureCallback;
import util.service.annotation.ServiceInfo;

public final class ServiceConnector implements ServiceConnection {

    private static final Map<Object, List<ServiceConnector>> BOUND = new IdentityHashMap<>();

    private final Context context;
    private final String action;
    private final ServiceConnectorListener listener;
    private Class<?> serviceType;

    private ServiceConnector(Context context, String action, ServiceConnectorListener listener) {
        this.context = context;
        this.action = action;
        this.listener = listener;
    }

    /**
     * Binds every @ServiceInfo field of target; a service that no installed package answers is
     * reported to the failure callbacks.
     */
    public static void bind(final Object target, Context context) {
        for (final Field field : fields(target.getClass())) {
            ServiceInfo info = field.getAnnotation(ServiceInfo.class);
            if (info == null) {
                continue;
            }
            field.setAccessible(true);
            ServiceConnector connector = new ServiceConnector(context.getApplicationContext(), info.serviceIntent(),
                    new ServiceConnectorListener(target) {
                        @Override
                        void onServiceConnected(String action, Object service, ServiceConnector serviceConnector) {
                            set(field, target, service);
                            call(target, ServiceConnectionCallback.class, action, true);
                        }

                        @Override
                        void onServiceDisconnected(String action, ServiceConnector serviceConnector) {
                            call(target, ServiceConnectionCallback.class, action, false);
                        }

                        @Override
                        void onServiceConnectionFailed(String action, Exception ex) {
                            call(target, ServiceConnectionFailureCallback.class, action, ex);
                        }
                    });
            synchronized (BOUND) {
                List<ServiceConnector> connectors = BOUND.get(target);
                if (connectors == null) {
                    connectors = new ArrayList<>();
                    BOUND.put(target, connectors);
                }
                connectors.add(connector);
            }
            connector.connect(field.getType());
        }
    }

    /**
     * Unbinds what bind connected for target.
     */
    public static void unbind(Object target) {
        List<ServiceConnector> connectors;
        synchronized (BOUND) {
            connectors = BOUND.remove(target);
        }
        if (connectors == null) {
            return;
        }
        for (ServiceConnector connector : connectors) {
            if (connector.listener.isSameTarget(target)) {
                try {
                    connector.context.unbindService(connector);
                } catch (IllegalArgumentException notBound) {
                    // never connected
                }
            }
        }
    }

    private void connect(Class<?> serviceType) {
        this.serviceType = serviceType;
        Intent intent = new Intent(action);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            listener.onServiceConnectionFailed(action, new IllegalStateException("No service answers " + action));
            return;
        }
        intent.setClassName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name);
        try {
            if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                listener.onServiceConnectionFailed(action, new IllegalStateException("Could not bind " + action));
            }
        } catch (SecurityException ex) {
            listener.onServiceConnectionFailed(action, ex);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            listener.onServiceConnected(action, asInterface(serviceType, binder), this);
        } catch (Exception ex) {
            listener.onServiceConnectionFailed(action, ex);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        listener.onServiceDisconnected(action, this);
    }

    /**
     * A Remoter interface is wrapped by its generated T_Proxy, an AIDL one by T.Stub.asInterface.
     */
    private static Object asInterface(Class<?> type, IBinder binder) throws Exception {
        try {
            return Class.forName(type.getName() + "_Proxy").getConstructor(IBinder.class).newInstance(binder);
        } catch (ClassNotFoundException notRemoter) {
            return Class.forName(type.getName() + "$Stub").getMethod("asInterface", IBinder.class).invoke(null, binder);
        }
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static void call(Object target, Class<? extends Annotation> marker, Object... args) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(marker)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(target, args);
                    } catch (Exception ex) {
                        throw new IllegalStateException(ex);
                    }
                }
            }
        }
    }
}
