package br.com.rennedor.habibsmobilelojas.feature.data.modelo.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the REST API's /status: result tells whether the store works with the API.
 */
public class StatusResponse {

    /**
     * A primitive: a missing result reads as false, not null.
     */
    @SerializedName("result")
    @Expose
    private boolean result;

    public boolean getResult() {
        return result;
    }
}
