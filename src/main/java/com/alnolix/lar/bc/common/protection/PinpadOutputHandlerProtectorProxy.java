/*
 * Wraps a PinpadOutputHandler so that anything the delegate throws from onPinpadResult is caught,
 * logged at trace level and dropped. A null delegate becomes the no-op NOTHING handler, so
 * wrapping null yields a handler that ignores results.
 */
package com.alnolix.lar.bc.common.protection;

import com.alnolix.lar.bc.PinpadOutput;
import com.alnolix.lar.bc.PinpadOutputHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PinpadOutputHandlerProtectorProxy implements PinpadOutputHandler {
	
    public static PinpadOutputHandler wrap(PinpadOutputHandler out) {
    	return new PinpadOutputHandlerProtectorProxy(out); 
    }
    
	private static final Logger LOG = LoggerFactory.getLogger("PinpadOutputHandler");
	public static final PinpadOutputHandler NOTHING = new PinpadOutputHandler(){
		@Override
		public void onPinpadResult(PinpadOutput output) {
		}
	};
	

	
	private final PinpadOutputHandler handler; 

	private PinpadOutputHandlerProtectorProxy(PinpadOutputHandler handler) {
		super();
		this.handler = handler != null ? handler : NOTHING;
	}

	@Override
	public void onPinpadResult(PinpadOutput output) {
		try {
			handler.onPinpadResult(output);
		}
		catch(Throwable t) {
			// Catching Throwable means Errors are swallowed here too, not only exceptions.
			LOG.trace("Exception Ignored ", t);
		}
	}

}
