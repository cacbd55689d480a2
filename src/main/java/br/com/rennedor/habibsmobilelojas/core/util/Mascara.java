package br.com.rennedor.habibsmobilelojas.core.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Input masks for EditText fields. In a mask each '#' takes one digit and every other character is
 * written as it is, e.g. "###.###.###-##" for a CPF or "##/##" for a card's expiry date.
 */
public class Mascara {

    /**
     * Watcher that rewrites the field's digits into the mask on every change. Digits past the
     * mask's length are dropped, and a separator is written only when a digit follows it, so
     * erasing the last digit also erases the separator before it.
     */
    public static TextWatcher insere(final String mascara, final EditText ediTxt) {
        return new TextWatcher() {
            private boolean atualizando = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // s.replace below fires afterTextChanged again; this flag ends that nested call.
                if (atualizando) {
                    return;
                }
                String texto = aplica(mascara, desmascara(s.toString()));
                // Rewrites only when the text differs, so an already masked value neither loops
                // nor moves the cursor.
                if (!texto.equals(s.toString())) {
                    atualizando = true;
                    s.replace(0, s.length(), texto);
                    // The cursor goes to the end, so an edit in the middle jumps it there.
                    ediTxt.setSelection(s.length());
                    atualizando = false;
                }
            }
        };
    }

    /**
     * Writes the digits into the mask: "12345678901" with "###.###.###-##" gives
     * "123.456.789-01", and "1234" gives "123.4".
     */
    static String aplica(String mascara, String digitos) {
        StringBuilder texto = new StringBuilder();
        int d = 0;
        // Stopping when the digits run out keeps a separator from trailing: "12" with "##/##"
        // gives "12", not "12/".
        for (int i = 0; i < mascara.length() && d < digitos.length(); i++) {
            char m = mascara.charAt(i);
            texto.append(m == '#' ? digitos.charAt(d++) : m);
        }
        return texto.toString();
    }

    /**
     * Keeps only the digits.
     */
    static String desmascara(String texto) {
        return texto.replaceAll("[^0-9]", "");
    }
}
