/*
 * Gson fills and writes the five annotated fields under capitalized keys, and setters let local
 * code build or change a campaign too. codigo, categoria and desconto are boxed, so any of them
 * may be null. The three local fields carry no Gson annotations. Since the class is Serializable,
 * Java serialization keeps all eight fields.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reshop campaign applied to a sale item (FinalizarVendaItemReshop, VendaItem, VOProdutoItem).
 * The field names are the columns of the local campaign table; qrlinx, pedePronto and
 * categoriaCampanha are local state used to undo QRLinx and PedePronto discounts.
 */
public class CampanhasReshop implements Serializable {

    @SerializedName("Codigo")
    @Expose
    private Integer codigo;

    @SerializedName("Nome")
    @Expose
    private String nome;

    @SerializedName("Descricao")
    @Expose
    private String descricao;

    @SerializedName("Categoria")
    @Expose
    private Integer categoria;

    /**
     * Desconto is a Double, so it is null when the key is missing, and adding it to a double
     * without a null check throws NullPointerException.
     */
    @SerializedName("Desconto")
    @Expose
    private Double desconto;

    /**
     * Both flags default to false and change only through their setters; categoriaCampanha stays
     * null until set.
     */
    private boolean qrlinx;
    private boolean pedePronto;
    private String categoriaCampanha;

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Integer getCategoria() {
        return categoria;
    }

    public void setCategoria(Integer categoria) {
        this.categoria = categoria;
    }

    public Double getDesconto() {
        return desconto;
    }

    public void setDesconto(Double desconto) {
        this.desconto = desconto;
    }

    public boolean isQrlinx() {
        return qrlinx;
    }

    public void setQrlinx(boolean qrlinx) {
        this.qrlinx = qrlinx;
    }

    public boolean isPedePronto() {
        return pedePronto;
    }

    public void setPedePronto(boolean pedePronto) {
        this.pedePronto = pedePronto;
    }

    public String getCategoriaCampanha() {
        return categoriaCampanha;
    }

    public void setCategoriaCampanha(String categoriaCampanha) {
        this.categoriaCampanha = categoriaCampanha;
    }
}
