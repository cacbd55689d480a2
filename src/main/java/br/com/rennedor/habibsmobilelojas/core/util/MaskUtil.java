package br.com.rennedor.habibsmobilelojas.core.util;

import android.text.TextWatcher;
import android.widget.EditText;

/**
 * CPF and CNPJ masks by MaskType, on top of Mascara.
 */
public class MaskUtil {

    /**
     * Watcher that keeps the field masked as it is typed.
     */
    public static TextWatcher insert(EditText editText, MaskType tipo) {
        return Mascara.insere(tipo.mascara, editText);
    }

    /**
     * The digits of the text written into the mask, e.g. "12345678901" as "123.456.789-01".
     */
    public static String insert(String texto, MaskType tipo) {
        // The text is reduced to digits first, so already masked or half-masked input is masked
        // again from scratch, not masked twice.
        return Mascara.aplica(tipo.mascara, unmask(texto));
    }

    /**
     * The text's digits only, e.g. "123.456.789-01" as "12345678901".
     */
    public static String unmask(String texto) {
        return Mascara.desmascara(texto);
    }
}
