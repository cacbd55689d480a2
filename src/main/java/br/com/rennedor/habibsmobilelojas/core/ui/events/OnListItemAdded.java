/*
 * Callback receiving the adapter and the object added to it.
 */
package br.com.rennedor.habibsmobilelojas.core.ui.events;

import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.AdapterBase;

public interface OnListItemAdded {
	void onItemAdded(AdapterBase adapter, Object o);
}
