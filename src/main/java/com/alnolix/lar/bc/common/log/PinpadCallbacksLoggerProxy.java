/*
 * Wraps another pinpad callback object so that each call it receives is logged at trace level,
 * forwarded unchanged to that object, and then logged again with its result or with the exception
 * it threw. The proxy keeps no state of its own beyond the wrapped object, and the callers see the
 * same return values and failures as they would without it.
 */
package com.alnolix.lar.bc.common.log;

import com.alnolix.lar.bc.PinpadCallbacks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Wraps any {@link PinpadCallbacks} into a new one to trace all callback calls to a dedicated logger.
 * </p>
 */
public class PinpadCallbacksLoggerProxy implements PinpadCallbacks {

    /**
     * A fixed logger name, rather than the class name, lets trace output for all callbacks be
     * switched on under one name.
     */
    private static final Logger LOG = LoggerFactory.getLogger("PinpadCallbacks");

    private final PinpadCallbacks callbacks;

    /**
     * The constructor is private, so this is the only way to get a proxy; each call builds a new
     * one, and wrapping a proxy again logs every call twice.
     */
    public static PinpadCallbacks wrap(final PinpadCallbacks callbacks) {
        return new PinpadCallbacksLoggerProxy(callbacks);
    }

    private PinpadCallbacksLoggerProxy(final PinpadCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public int onShowMessage(final int messageId, final String parameter) {
        LOG.trace("callbacks.onShowMessage(messageId = [{}], parameter = [{}])", messageId, parameter);
        try {
            // The wrapped result is returned as is, so the proxy changes no outcome.
            final int result = this.callbacks.onShowMessage(messageId, parameter);
            LOG.trace("callbacks.onShowMessage = {}", result);
            return result;
        } catch (Throwable t) {
            LOG.trace("callbacks.onShowMessage thrown ", t);
            throw t;
        }
    }

    @Override
    public int onShowPinEntry(final String icon, final long amount, final int messageID) {
        LOG.trace("callbacks.onShowPinEntry(message = [{}], amount = [{}], numDigits = [{}])", icon, amount, messageID);
        try {
            final int result = this.callbacks.onShowPinEntry(icon, amount, messageID);
            LOG.trace("callbacks.onShowPinEntry = {}", result);
            return result;
        } catch (Throwable t) {
            LOG.trace("callbacks.onShowPinEntry thrown ", t);
            throw t;
        }
    }

    @Override
    public void onAbort() {
        LOG.trace("callbacks.onAbort()");
        try {
            this.callbacks.onAbort();
            LOG.trace("callbacks.onAbort");
        } catch (Throwable t) {
            LOG.trace("callbacks.onAbort thrown ", t);
            throw t;
        }
    }

    @Override
    public void onShowMenu(final int titleID, final String companyTitleLabel, final String[] cardTitleLabel, final MenuResult menuResult) {
        LOG.trace("callbacks.onShowMenu(titleId = [{}], titleParameter = [{}], items = [{}]), menuResult = [{}])", titleID, companyTitleLabel, cardTitleLabel, menuResult);
        try {
        	this.callbacks.onShowMenu(titleID, companyTitleLabel, cardTitleLabel, menuResult);
            LOG.trace("callbacks.onShowMenu");
        } catch (Throwable t) {
            LOG.trace("callbacks.onShowMenu thrown ", t);
            throw t;
        }
    }
}
