/*
 * Wraps a reply split into three nested objects. Gson reads the JSON keys statusMesa, totalMesa
 * and situacaoMesa into StatusMesaModel, TotalMesaModel and SituacaoMesaModel, and the getters
 * return those objects as stored. These outer keys start lowercase while the nested models use
 * capitalised keys, and Gson matches names case-sensitively.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.table;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseSituationTableModel implements Serializable {

    /**
     * A reply without this key leaves the field null, so check it before reading its values.
     */
    @Expose
    @SerializedName("statusMesa")
    private StatusMesaModel statusMesa;

    @Expose
    @SerializedName("totalMesa")
    private TotalMesaModel totalMesa;

    @Expose
    @SerializedName("situacaoMesa")
    private SituacaoMesaModel situacaoMesa;

    public StatusMesaModel getStatusMesa() {
        return statusMesa;
    }

    public void setStatusMesa(StatusMesaModel statusMesa) {
        this.statusMesa = statusMesa;
    }

    public SituacaoMesaModel getSituacaoMesa() {
        return situacaoMesa;
    }

    public void setSituacaoMesa(SituacaoMesaModel situacaoMesa) {
        this.situacaoMesa = situacaoMesa;
    }

    public TotalMesaModel getTotalMesa() {
        return totalMesa;
    }

    public void setTotalMesa(TotalMesaModel totalMesa) {
        this.totalMesa = totalMesa;
    }

}
