package com.alnolix.lar.bc.common;

/**
 * Implemented by objects that must react when a session is aborted; the caller learns from the
 * result whether the abort took effect.
 */
public interface Abortable {
    /**
     * Signals the callee that the session
     * is being aborted.
     *
     * @return <code>true</code> if succeeded
     * aborting, <code>false</code> otherwise.
     */
    boolean abort();
}
