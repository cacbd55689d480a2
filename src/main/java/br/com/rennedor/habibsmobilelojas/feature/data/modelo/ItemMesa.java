/*
 * Holds one item line of a table order, mostly as text. Code, description, unit, values and
 * quantity are strings, subtotal and discount figures are Double or double, and the
 * partial-closing counters are ints. Items sort by Lancamento read as an integer. clone gives an
 * independent copy, since every field is a String, a boxed number or a primitive, so reassigning a
 * field on one side never affects the other.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import java.io.Serializable;

//MESA
public class ItemMesa implements Cloneable, Comparable<ItemMesa>, Serializable {
    public String Lancamento = "";
    public String Codigo = "";
    public String Descricao = "";
    public String Unidade = "";
    public String Valor = "";
    public String Quantidade = "";
    public String Total = "";
    public Double SubTotal = (double) 0;
    public Double VlrDesctoReshop = (double) 0;
    public String ProdResgReshop = "";
    public int VlrPontoResgReshop = 0;
    /**
     * Defaults to "0" here, while ItensPapaFila starts the same field empty.
     */
    public String VirNumLanctoPrincipal = "0";
    public String VlrUnit = "";
    public String HoraLanctoItem = "";
    /**
     * Not a constructor parameter; it stays 0 unless assigned directly.
     */
    public Double valorTotalDescontoSemReshop = (double) 0;
    public String NsuReshop = "";
    public String Origem = "";
    public String UnicoBrinde = "";
    public double VitVrlDesctAuto = 0;
    public int qtFchtoParcial = 0;
    public int qtPaga = 0;
    /**
     * Has no initializer, so it starts at 0.0. The constructor fills it from vlItenMesaParcial,
     * which comes before qtPaga in the parameter list.
     */
    public double vlrItemParcial;

    public ItemMesa() {
    }

    public ItemMesa(String lancamento, String codigo, String descricao, String unidade, String valor, String qtd, String total, Double subTotal, Double vlrDesctoReshop, String prodResgReshop, int vlrPontoResgReshop, String virNumLanctoPrincipal, String vlrUnit, String horaLanctoItem, String nsuReshop, String origem, String unicoBrinde, double vitVrlDesctAuto, int qtFchtoParcial, double vlItenMesaParcial, int qtPaga) {
        Lancamento = lancamento;
        Codigo = codigo;
        Descricao = descricao;
        Unidade = unidade;
        Valor = valor;
        Quantidade = qtd;
        Total = total;
        SubTotal = subTotal;
        VlrDesctoReshop = vlrDesctoReshop;
        ProdResgReshop = prodResgReshop;
        VlrPontoResgReshop = vlrPontoResgReshop;
        VirNumLanctoPrincipal = virNumLanctoPrincipal;
        VlrUnit = vlrUnit;
        HoraLanctoItem = horaLanctoItem;
        NsuReshop = nsuReshop;
        Origem = origem;
        UnicoBrinde = unicoBrinde;
        VitVrlDesctAuto = vitVrlDesctAuto;
        this.qtFchtoParcial = qtFchtoParcial;
        this.vlrItemParcial = vlItenMesaParcial;
        this.qtPaga = qtPaga;
    }

    @Override
    public int compareTo(ItemMesa itemmd) {
        // Compares numerically, not as text: "9" sorts before "10", while string order would put
        // "10" first. Any Lancamento that is not an integer makes Integer.parseInt throw
        // NumberFormatException during sorting.
        if (Integer.parseInt(Lancamento) > Integer.parseInt(itemmd.Lancamento)) {
            return 1;
        } else if (Integer.parseInt(Lancamento) < Integer.parseInt(itemmd.Lancamento)) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public ItemMesa clone() {
        try {
            return (ItemMesa) super.clone();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
