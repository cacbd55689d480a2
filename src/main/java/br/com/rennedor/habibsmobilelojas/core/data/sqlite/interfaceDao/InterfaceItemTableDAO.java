/*
 * Contract for storing ItemMesa rows: save, update or delete one, list all, or clear all. Each
 * write returns a success flag.
 */
package br.com.rennedor.habibsmobilelojas.core.data.sqlite.interfaceDao;

import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;

import java.util.List;

public interface InterfaceItemTableDAO {

    boolean salvarItemTable(ItemMesa itemMesa);

    boolean atualizarItemTable(ItemMesa itemMesa);

    boolean deletarItemTable(ItemMesa itemMesa);

    List<ItemMesa> listarItemTable();

    boolean deleteAllItemTable();

}
