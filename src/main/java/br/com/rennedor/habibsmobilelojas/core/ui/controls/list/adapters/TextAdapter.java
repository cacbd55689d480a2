/*
 * A view that inflates a single text layout into itself and shows the toString() value of its
 * data. showData depends on inflate having run first, because the text view is only found there.
 */
package br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;

public class TextAdapter extends AdapterBase {

	private TextView text;

	public TextAdapter(Context context) {
		super(context);
	}

	public TextAdapter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void inflate(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_adapter_text, this);

		text = findViewById(R.id.list_adapter_text_text);
	}

	@Override
	protected void showData() {
		text.setText(getData().toString());
	}
}
