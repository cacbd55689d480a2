/*
 * Holds the monetary totals read from the totalMesa key of ResponseSituationTableModel. The
 * amounts are Double, unlike the Integer amounts in ConLockTableConsSituationTableModel, so a JSON
 * value such as 12.5 is kept as 12.5. The getters and setters only read and replace fields, and
 * nothing here computes Valor from the other amounts.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.table;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TotalMesaModel implements Serializable {
    @Expose
    @SerializedName("Retorno")
    private Boolean retorno;

    @Expose
    @SerializedName("ValorTaxa")
    private Double valorTaxa;

    @Expose
    @SerializedName("ValorDesconto")
    private Double valorDesconto;

    /**
     * This key has no counterpart in ConLockTableConsSituationTableModel.
     */
    @Expose
    @SerializedName("ValorDescontoAuto")
    private Double valorDescontoAuto;

    @Expose
    @SerializedName("ValorAcrescimo")
    private Double valorAcrescimo;

    @Expose
    @SerializedName("ValorProduto")
    private Double valorProduto;

    @Expose
    @SerializedName("Valor")
    private Double valor;

    /**
     * Gson calls this no-argument constructor first; every field starts as null, and fields whose
     * key is absent from the JSON remain null.
     */
    public TotalMesaModel() {
    }

    public Boolean getRetorno() {
        return retorno;
    }

    public void setRetorno(Boolean retorno) {
        this.retorno = retorno;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public Double getValorProduto() {
        return valorProduto;
    }

    public void setValorProduto(Double valorProduto) {
        this.valorProduto = valorProduto;
    }

    public Double getValorAcrescimo() {
        return valorAcrescimo;
    }

    public void setValorAcrescimo(Double valorAcrescimo) {
        this.valorAcrescimo = valorAcrescimo;
    }

    public Double getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(Double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public Double getValorTaxa() {
        return valorTaxa;
    }

    public void setValorTaxa(Double valorTaxa) {
        this.valorTaxa = valorTaxa;
    }

    public Double getValorDescontoAuto() {
        return valorDescontoAuto;
    }

    public void setValorDescontoAuto(Double valorDescontoAuto) {
        this.valorDescontoAuto = valorDescontoAuto;
    }
}
