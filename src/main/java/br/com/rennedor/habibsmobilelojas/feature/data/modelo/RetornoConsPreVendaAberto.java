/*
 * Serializable result of an open pre-sale query: an int control code, an error message, an XML
 * string and one ItemConsPreVendaEmAberto, each behind a getter and setter.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import java.io.Serializable;

public class RetornoConsPreVendaAberto implements Serializable {

    /**
     * An int here, whereas PreVendaRetorno keeps Controle as a String, so values can't move
     * between them without conversion.
     */
    private int Controle;
    private String MsgErro;
    private String XMLDemVenda;
    private ItemConsPreVendaEmAberto ConsPreVendaEmAbertoRetorno;

    public int getControle() {
        return Controle;
    }

    public void setControle(int controle) {
        Controle = controle;
    }

    public String getMsgErro() {
        return MsgErro;
    }

    public void setMsgErro(String msgErro) {
        MsgErro = msgErro;
    }

    public String getXMLDemVenda() {
        return XMLDemVenda;
    }

    public void setXMLDemVenda(String XMLDemVenda) {
        this.XMLDemVenda = XMLDemVenda;
    }

    public ItemConsPreVendaEmAberto getConsPreVendaEmAbertoRetorno() {
        return ConsPreVendaEmAbertoRetorno;
    }

    public void setConsPreVendaEmAbertoRetorno(ItemConsPreVendaEmAberto consPreVendaEmAbertoRetorno) {
        ConsPreVendaEmAbertoRetorno = consPreVendaEmAbertoRetorno;
    }
}
