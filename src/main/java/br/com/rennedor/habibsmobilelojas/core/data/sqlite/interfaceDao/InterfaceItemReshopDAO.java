/*
 * Contract for persisting FinalizarVendaItemReshop records: save, update or delete one, list all,
 * or clear all. Each write reports success as a boolean.
 */
package br.com.rennedor.habibsmobilelojas.core.data.sqlite.interfaceDao;

import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;

import java.util.List;

public interface InterfaceItemReshopDAO {

    boolean salvarItemReshopTable(FinalizarVendaItemReshop itemReshop);

    boolean atualizarItemReshopTable(FinalizarVendaItemReshop itemReshop);

    boolean deletarItemReshopTable(FinalizarVendaItemReshop itemReshop);

    List<FinalizarVendaItemReshop> listarItemReshopTable();

    boolean deleteAllItemReshopTable();

}
