/*
 * Lets one thread wait until another signals it, backed by an Android ConditionVariable: lock()
 * blocks until unlock() opens the condition.
 */
package br.com.calnolio.payment.domain.wrapper;

import android.os.ConditionVariable;

import br.com.calnolio.payment.domain.interfaces.FlowLocker;

public class FlowLockerWrapper implements FlowLocker {
    private ConditionVariable conditionVariable;

    public FlowLockerWrapper() {
        this.conditionVariable = new ConditionVariable();
    }

    @Override
    public void lock() {
        conditionVariable.block();
    }

    @Override
    public void unlock() {
        // Nothing here closes the condition again, so after the first unlock every later lock()
        // returns at once.
        conditionVariable.open();
    }
}
