/*
 * Builds a DeviceDependencyProvider from a class name at runtime by finding the class's
 * constructor that takes a Context and invoking it with the given context.
 */
package br.com.calnolio.pay.core.resolver;

import android.content.Context;

import br.com.calnolio.payment.domain.interfaces.device.DeviceDependencyProvider;
import br.com.calnolio.payment.domain.resolver.ClassResolver;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class DeviceDependencyResolver {

    @Deprecated
    public static DeviceDependencyProvider resolveDeviceDependencyProvider(String className, Context context) throws
            ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException,
            InvocationTargetException {
        Constructor<?> constructor = ClassResolver.INSTANCE.getConstructorClass(className, Context.class);

        // Without setAccessible, a non-public constructor makes newInstance throw
        // IllegalAccessException. The cast throws ClassCastException if the class does not
        // implement DeviceDependencyProvider.
        return (DeviceDependencyProvider) constructor.newInstance(context);
    }

    public static DeviceDependencyProvider resolveDeviceDependencyProviderAdapter(String className, Context context) throws ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        Constructor<?> constructor = ClassResolver.INSTANCE.getConstructorClass(className, Context.class);
        // Lifts the access check, so package-private or private constructors can be invoked too.
        constructor.setAccessible(true);
        return (DeviceDependencyProvider) constructor.newInstance(context);
    }
}
