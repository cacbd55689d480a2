/*
 * Serializable wrapper around a list of ItensPreVenda; the list starts null and the setter keeps
 * the caller's reference rather than copying it.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemConsPreVendaEmAberto implements Serializable {

    private ArrayList<ItensPreVenda> ItensPreVenda;

    public ArrayList<ItensPreVenda> getItensPreVenda() {
        return ItensPreVenda;
    }

    public void setItensPreVenda(ArrayList<ItensPreVenda> itensPreVenda) {
        ItensPreVenda = itensPreVenda;
    }
}
