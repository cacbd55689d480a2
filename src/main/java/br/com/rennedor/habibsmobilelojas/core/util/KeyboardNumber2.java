package br.com.rennedor.habibsmobilelojas.core.util;

import android.app.Activity;

/**
 * KeyboardNumber bound to R.xml.keyboard_number_2, for the server address and DTEF IP fields: the
 * same key codes, but key -1 types a dot instead of a comma.
 */
public class KeyboardNumber2 extends KeyboardNumber {

    public KeyboardNumber2(Activity activity, int viewId, int layoutId) {
        super(activity, viewId, layoutId);
        // Set after super(), so KeyboardNumber's constructor still sees its own separator.
        _separador = ".";
    }
}
