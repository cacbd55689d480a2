/*
 * Carries only the boxed Result flag; it is null when the key is missing, so unboxing it directly
 * can throw.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of ConfirmaOperacao.
 */
public class RetornoConfirmaOperacaoReshop {

    @SerializedName("Result")
    @Expose
    private Boolean result;

    public Boolean getResult() {
        return result;
    }
}
