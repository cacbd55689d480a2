/*
 * Maps one pre-sale record from JSON through Gson, which uses each @SerializedName key instead of
 * the field name, so the uppercase keys must match the data exactly. Control and pocket id are
 * ints; hour, date and subtotal are text.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItensPreVenda implements Serializable {
    @SerializedName("PRV_CONTROLE")
    private int prv_Controle;

    @SerializedName("PRV_POCKETID")
    private int prv_PocketId;

    @SerializedName("PRV_HORA")
    private String prv_Hora;

    @SerializedName("CAI_DATA")
    private String cai_Data;

    /**
     * Kept as a String, so Gson stores the value as text and any arithmetic needs parsing by the
     * caller.
     */
    @SerializedName("SUBTOTAL")
    private String subTotal;

    public int getPrv_Controle() {
        return prv_Controle;
    }

    public void setPrv_Controle(int prv_Controle) {
        this.prv_Controle = prv_Controle;
    }

    public int getPrv_PocketId() {
        return prv_PocketId;
    }

    public void setPrv_PocketId(int prv_PocketId) {
        this.prv_PocketId = prv_PocketId;
    }

    public String getPrv_Hora() {
        return prv_Hora;
    }

    public void setPrv_Hora(String prv_Hora) {
        this.prv_Hora = prv_Hora;
    }

    public String getCai_Data() {
        return cai_Data;
    }

    public void setCai_Data(String cai_Data) {
        this.cai_Data = cai_Data;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }
}
