/*
 * Pinpad decorator whose overridden operations forward to the wrapped Pinpad unchanged, except
 * that each PinpadOutputHandler argument is first wrapped by PinpadOutputHandlerProtectorProxy.
 * Results and exceptions of the wrapped Pinpad itself pass straight through. Only failures inside
 * the handlers it invokes are caught and logged, and a null handler becomes one that ignores
 * results.
 */
package com.alnolix.lar.bc.common.protection;

import com.alnolix.lar.bc.Pinpad;
import com.alnolix.lar.bc.PinpadOutput;
import com.alnolix.lar.bc.PinpadOutputHandler;

public class PinpadProtectorProxy extends Pinpad {
	
	/**
	 * Never null, because wrap returns null instead of building a proxy around a null Pinpad.
	 */
	private final Pinpad pp;

    /**
     * Unlike the callback proxies, a null Pinpad is not replaced by a stub: wrap(null) returns
     * null, so callers must still check the result.
     */
    public static Pinpad wrap(Pinpad pp) {
    	return pp == null ? null : new PinpadProtectorProxy(pp); 
    }

	/**
	 * Private so that instances come only from wrap, which keeps pp non-null. The overrides below
	 * read only pp, not any state inherited through super().
	 */
	private PinpadProtectorProxy(Pinpad pp) {
		super();
		this.pp = pp;
	}

	@Override
	public boolean check() {
		return pp.check();
	}

	@Override
	public int setProperties(String prop, Object value) {
		return pp.setProperties(prop, value);
	}

	@Override
	public int open() {
		return pp.open();
	}

	@Override
	public int close() {
		return pp.close();
	}

	@Override
	public int close(String abort) {
		return pp.close(abort);
	}

	@Override
	public void abort() {
		pp.abort();
	}

	@Override
	public PinpadOutput getInfo(String input) {
		return pp.getInfo(input);
	}

	@Override
	public int removeCard(String input, PinpadOutputHandler callback) {
		// The handler is wrapped on every call, so a handler that throws cannot propagate its
		// exception into the pp code that calls it.
		return pp.removeCard(input, PinpadOutputHandlerProtectorProxy.wrap(callback));
	}

	@Override
	public int resumeGetCard() {
		return pp.resumeGetCard();
	}

	@Override
	public int getCard(String input, PinpadOutputHandler callback) {
		// Same wrapping as in removeCard; a null callback reaches pp as the no-op handler rather
		// than as null.
		return pp.getCard(input, PinpadOutputHandlerProtectorProxy.wrap(callback));
	}

	@Override
	public int goOnChip(String tags, PinpadOutputHandler callback) {
		return pp.goOnChip(tags, PinpadOutputHandlerProtectorProxy.wrap(callback));
	}

	@Override
	public int goOnChip(String tags, String aid, String aidDol, PinpadOutputHandler callback) {
		// Both goOnChip overloads wrap the handler the same way; tags, aid and aidDol pass as
		// given.
		return pp.goOnChip(tags, aid, aidDol, PinpadOutputHandlerProtectorProxy.wrap(callback));
	}

	@Override
	public PinpadOutput finishChip(String tags) {
		// No handler is involved, so an exception from pp.finishChip reaches the caller unchanged.
		return pp.finishChip(tags);
	}

	@Override
	public PinpadOutput finishChip(String tags, String aid) {
		return pp.finishChip(tags, aid);
	}

	@Override
	public int getPIN(String input, PinpadOutputHandler callback) {
		return pp.getPIN(input, PinpadOutputHandlerProtectorProxy.wrap(callback));
	}

	@Override
	public int display(String input) {
		return pp.display(input);
	}

	@Override
	public int displayEx(String username) {
		return pp.displayEx(username);
	}

	@Override
	public int checkEvent(String input, PinpadOutputHandler callback) {
		return pp.checkEvent(input, PinpadOutputHandlerProtectorProxy.wrap(callback));
	}

	@Override
	public PinpadOutput encryptBuffer(String input) {
		return pp.encryptBuffer(input);
	}

	@Override
	public PinpadOutput getDUKPT(String input) {
		return pp.getDUKPT(input);
	}

	@Override
	public PinpadOutput getTimeStamp(String input) {
		return pp.getTimeStamp(input);
	}

	@Override
	public int tableLoadInit(String load) {
		return pp.tableLoadInit(load);
	}

	@Override
	public int tableLoadRec(String load) {
		return pp.tableLoadRec(load);
	}

	@Override
	public int tableLoadEnd() {
		return pp.tableLoadEnd();
	}

	@Override
	public PinpadOutput defineWKPAN(String input) {
		return pp.defineWKPAN(input);
	}

	@Override
	public int genericCmd(String cmd, PinpadOutputHandler callback) {
		return pp.genericCmd(cmd, PinpadOutputHandlerProtectorProxy.wrap(callback));
	}

	@Override
	public int chipDirect(String apdu, PinpadOutputHandler callback) {
		return pp.chipDirect(apdu, PinpadOutputHandlerProtectorProxy.wrap(callback));
	}

	@Override
	public int getKey(PinpadOutputHandler callback) {
		return pp.getKey(PinpadOutputHandlerProtectorProxy.wrap(callback));
	}

	@Override
	public PinpadOutput getKernelVersions() {
		return pp.getKernelVersions();
	}

	@Override
	public int changeParameter(String input) {
		return pp.changeParameter(input);
	}

	@Override
	public int ownerLock1(String input) {
		return pp.ownerLock1(input);
	}

	@Override
	public int ownerLock2(PinpadOutputHandler callback) {
		return pp.ownerLock2(PinpadOutputHandlerProtectorProxy.wrap(callback));
	}

	@Override
	public int ownerLock3(String input) {
		return pp.ownerLock3(input);
	}
}
