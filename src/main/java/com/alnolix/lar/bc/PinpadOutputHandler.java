/*
 * Receives the PinpadOutput of a pinpad operation through one callback.
 */
package com.alnolix.lar.bc;

public interface PinpadOutputHandler {
	void onPinpadResult(PinpadOutput output);
}
