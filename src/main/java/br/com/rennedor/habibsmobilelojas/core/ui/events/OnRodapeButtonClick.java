/*
 * Click callback receiving the clicked view and an integer position.
 */
package br.com.rennedor.habibsmobilelojas.core.ui.events;

import android.view.View;

public interface OnRodapeButtonClick {
	void onClick(View view, int position);
}
