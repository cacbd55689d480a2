/*
 * Callback receiving only the removed object, with no adapter passed.
 */
package br.com.rennedor.habibsmobilelojas.core.ui.events;

public interface OnListItemRemoved {
	void onItemRemoved(Object o);
}
