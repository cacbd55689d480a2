/*
 * Callback that receives the clicked footer view and the Rodape BTN_ code it maps to.
 */
package br.com.rennedor.habibsmobilelojas.core.pagamento.events;

import android.view.View;

public interface OnRodapeButtonClick {
    void onClick(View v, int botao);
}
