/*
 * Compound view that inflates the lateral menu layout into itself from both constructors, so the
 * layout's views become its children; it adds no behavior beyond that.
 */
package br.com.rennedor.habibsmobilelojas.core.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import br.com.rennedor.degust.activity.R;

public class NIMenuLateral extends RelativeLayout {

    public NIMenuLateral (Context context) {
        super(context);
        inflate(context);
    }

    public NIMenuLateral (Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    /**
     * Both constructors call this after super, so inflation happens once per instance.
     */
    protected void inflate (Context context) {
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.ni_menu_lateral, this);
    }

}
