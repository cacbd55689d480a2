/*
 * Instantiates a PaymentFlowAdapter subclass named at runtime, passing the PIN layout handler to
 * its constructor.
 */
package br.com.calnolio.pay.core.resolver;

import br.com.calnolio.payment.domain.PaymentFlowAdapter;
import br.com.calnolio.payment.domain.pin.PinLayoutHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class PaymentDependencyResolver {

    public static PaymentFlowAdapter resolvePaymentFlowAdapter(String adapterClassName, PinLayoutHandler pinLayoutHandler) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        // getDeclaredConstructor matches only a constructor whose single parameter is exactly
        // PinLayoutHandler, at any visibility. The next line's setAccessible then allows calling
        // it even when it is not public.
        Constructor<?> constructor = Class.forName(adapterClassName).getDeclaredConstructor(PinLayoutHandler.class);
        constructor.setAccessible(true);
        return (PaymentFlowAdapter) constructor.newInstance(pinLayoutHandler);
    }
}
