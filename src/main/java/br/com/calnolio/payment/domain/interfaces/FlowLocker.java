/*
 * Contract with one lock and one unlock call; FlowLockProvider supplies implementations.
 */
package br.com.calnolio.payment.domain.interfaces;

public interface FlowLocker {

    void lock();
    void unlock();
}
