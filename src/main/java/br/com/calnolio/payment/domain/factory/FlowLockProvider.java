/*
 * Each call builds a new FlowLockerWrapper and hands it out as a FlowLocker.
 */
package br.com.calnolio.payment.domain.factory;

import br.com.calnolio.payment.domain.interfaces.FlowLocker;
import br.com.calnolio.payment.domain.wrapper.FlowLockerWrapper;

public class FlowLockProvider {

    public FlowLocker getFlowLocker(){
        return new FlowLockerWrapper();
    }
}
