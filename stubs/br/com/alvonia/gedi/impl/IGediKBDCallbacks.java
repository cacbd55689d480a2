// Stand-in for br.com.alvonia.gedi.impl.IGediKBDCallbacks, the GEDI library's key listener (the
// library's implementation classes are not in this project): told of each key read from the
// on-screen keyboard.
package br.com.alvonia.gedi.impl;

public interface IGediKBDCallbacks {
    /** A key was pressed; one of the GEDI.KBD.KEY_* codes. */
    void onKeyPress(int key);
}
