/*
 * Holds an API error's code, message and localized texts, and builds one display string from them.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response;

import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.QRLinxAPILanguage;

import java.io.Serializable;

public class QRLinxAPIResponseError implements Serializable {
    private static final long serialVersionUID = 1L;

    public String code;
    public String message;
    public Long type;
    public QRLinxAPILanguage[] languages;

    public QRLinxAPIResponseError(String pCode, String pMessage) {
        this.code = pCode;
        this.message = pMessage;
    }

    public String getDescription() {
        String result = String.format("%s-%s", this.code, this.message);
        // With no languages the result is code-message, so "E1" and "Falha" give "E1-Falha".
        if (this.languages == null || this.languages.length < 1) {
            return result;
        }

        // The fallback is the first entry's description, followed by the code in parentheses.
        result = String.format("%s (%s)", this.languages[0].description, this.code);
        for (QRLinxAPILanguage language : this.languages) {
            // The tag match is exact and case-sensitive, and the first pt-br entry wins. A null
            // tag throws NullPointerException.
            if (language.tag.equals("pt-br")) {
                return String.format("%s (%s)", language.description, this.code);
            }
        }

        return result;
    }

}
