package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the Reshop "token" call, also kept in the preferences as JSON; expiresDateTime is in
 * the R.string.mascara_data form (yyyy-MM-dd'T'HH:mm:ss).
 */
public class RetornoTokenReshop {

    @SerializedName("access_token")
    @Expose
    private String accessToken;
    /**
     * This is text, and an expiry check must parse it with the mascara_data pattern.
     */
    @SerializedName("expiresDateTime")
    @Expose
    private String expiresDateTime;

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpiresDateTime() {
        return expiresDateTime;
    }
}
