/*
 * Receives a compatibility answer from JSON: Gson fills compativel from the "compativel" key and
 * msgErro from "msgErro", and the accessors only read and write them. A missing compativel key
 * leaves the boxed Boolean null.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.versionapp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompatibleCheckResponse implements Serializable {
    @SerializedName("compativel")
    @Expose
    private Boolean compativel;
    @SerializedName("msgErro")
    private String msgErro;

    public Boolean getCompativel() {
        return compativel;
    }

    public void setCompativel(Boolean compativel) {
        this.compativel = compativel;
    }

    public String getMsgErro() {
        return msgErro;
    }

    public void setMsgErro(String msgErro) {
        this.msgErro = msgErro;
    }
}
