/*
 * Selection callback with two hooks: one returns an object built from a selected item, one returns
 * a boolean.
 */
package br.com.rennedor.habibsmobilelojas.core.ui.events;

import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.AdapterBase;

public interface OnListItemSelected {
	Object onCreateItemForTarget(AdapterBase sender, Object selectedItem);
	
	boolean onItemSelected(AdapterBase sender, Object currentItem);
}
