/*
 * Holds one item line with the same text-heavy layout as ItemMesa, but without the time, origin,
 * NSU and partial-closing fields and with no sorting or cloning.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

//PAPA FILA
public class ItensPapaFila {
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
     * Starts empty, where ItemMesa starts the same field at "0".
     */
    public String VirNumLanctoPrincipal = "";
    public String VlrUnit = "";
    public String UnicoBrinde = "";
    /**
     * Not set by the constructor; it keeps 0 unless assigned directly.
     */
    public Double valorTotalDescontoSemReshop = (double) 0;

    public ItensPapaFila() {
    }

    public ItensPapaFila(String lancamento, String codigo, String descricao, String unidade, String valor, String qtd, String total, Double subTotal, Double vlrDesctoReshop, String prodResgReshop, int vlrPontoResgReshop, String virNumLanctoPrincipal, String vlrUnit, String unicoBrinde) {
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
        UnicoBrinde = unicoBrinde;
    }
}
