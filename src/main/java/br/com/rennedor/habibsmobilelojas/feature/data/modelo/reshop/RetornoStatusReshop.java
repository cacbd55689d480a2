package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of VerifyRedeemValue; message is empty when the redeem is accepted.
 */
public class RetornoStatusReshop {

    /**
     * Message is null, not empty, when it is missing, so handle both before treating the redeem as
     * accepted.
     */
    @SerializedName("Message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
