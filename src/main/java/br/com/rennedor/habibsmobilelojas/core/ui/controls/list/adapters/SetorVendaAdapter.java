/*
 * Lists sales sectors by name and reuses row views through a holder stored as each view's tag.
 * Rows are read from a copy of the list taken at construction.
 */
package br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.SetorVenda;

import java.util.ArrayList;

public class SetorVendaAdapter extends ArrayAdapter<SetorVenda> {

	private ArrayList<SetorVenda> list;
	private Aplicacao _aplicacao = null;

	public SetorVendaAdapter(Context context, int textViewResourceId,
			ArrayList<SetorVenda> objects, Aplicacao aplicacao) {
		super(context, textViewResourceId, objects);

		this.list = new ArrayList<SetorVenda>();
		this.list.addAll(objects);
		this._aplicacao = aplicacao;
	}

	private class ViewHolder {
		TextView text;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater)_aplicacao.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.list_adapter_setor_venda, null);

			holder = new ViewHolder();
			// The row's view is a CheckBox. It is kept through its TextView type because only its
			// text is set here.
			holder.text = (CheckBox) convertView.findViewById(R.id.list_adapter_setor_venda_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SetorVenda setorVenda = list.get(position);
		holder.text.setText(setorVenda.Nome);
		// The sector is tagged on the text view at every bind, so a recycled row carries the
		// sector it now shows rather than the previous one.
		holder.text.setTag(setorVenda);

		return convertView;
	}
}
