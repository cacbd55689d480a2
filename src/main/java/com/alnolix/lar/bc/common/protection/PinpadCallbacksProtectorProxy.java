/*
 * Wraps a PinpadCallbacks so that nothing thrown by the wrapped implementation reaches the caller.
 * Each callback is forwarded inside a try block, and any Throwable is logged at trace level and
 * replaced by a neutral result. A null delegate is swapped for NOTHING, so the forwarding methods
 * never need a null check.
 */
package com.alnolix.lar.bc.common.protection;

import com.alnolix.lar.bc.PinpadCallbacks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PinpadCallbacksProtectorProxy implements PinpadCallbacks {
	
    public static PinpadCallbacks wrap(PinpadCallbacks cb) {
    	return new PinpadCallbacksProtectorProxy(cb); 
    }

	private static final Logger LOG = LoggerFactory.getLogger("PinpadCallbacks");
	public static final PinpadCallbacks NOTHING = new PinpadCallbacks(){
		@Override
		public int onShowMessage(int i,String s) {
			return 0;
		}
		@Override
		public int onShowPinEntry(String s, long l, int i) {
			return 0;
		}
		@Override
		public void onAbort() {
		}
		@Override
		public void onShowMenu(int i, String s, String[] strings, MenuResult menuResult) {
			menuResult.setResult(0,0);
		}
	};
	
	private final PinpadCallbacks callbacks;
	
	private PinpadCallbacksProtectorProxy(PinpadCallbacks callbacks) {
		super();
		this.callbacks = callbacks != null ? callbacks : NOTHING;
	}

	@Override
	public int onShowMessage(int messageId, String message) {
		try {
			return callbacks.onShowMessage(messageId, message);
		} catch (Throwable e) {
			LOG.trace("Exception Ignored ", e);
			// Falls back to 0, the same value NOTHING returns.
			return 0;
		}
	}

	@Override
	public int onShowPinEntry(String panUser, long amount, int emv) {
		try {
			return callbacks.onShowPinEntry(panUser, amount, emv);
		} catch (Throwable e) {
			LOG.trace("Exception Ignored ", e);
			return 0;
		}
	}

	@Override
	public void onAbort() {
		try {
			callbacks.onAbort();
		} catch (Throwable e) {
			LOG.trace("Exception Ignored ", e);
		}
	}

	@Override
	public void onShowMenu(int menu, String firstmsg, String[] msgmnu, MenuResult result) {
		try {
			callbacks.onShowMenu(menu, firstmsg, msgmnu, result);
		} catch (Throwable e) {
			LOG.trace("Exception Ignored ", e);
			// The menu answer travels back through result, so on failure it is set to (0, 0) as
			// NOTHING would. The null check keeps the fallback itself from throwing.
			if (result != null) {
				result.setResult(0, 0);
			}
		}
	}

}
