/*
 * Shows each Finalizador held by an ArrayAdapter as a row containing only its name. A row view is
 * inflated once and then reused by the list. A position with no item gets the view back without
 * its text being filled.
 */
package br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;

import java.util.List;

public class PagamentosAdapter extends ArrayAdapter<Finalizador> {

	List<Finalizador> _itens;
	Context _context;
	Aplicacao _aplicacao;

	public PagamentosAdapter(Context context, Aplicacao aplicacao, int textViewResourceId) {
		super(context, textViewResourceId);
		_context = context;
		_aplicacao = aplicacao;
	}

	public PagamentosAdapter(Context context, Aplicacao aplicacao, int textViewResourceId, List<Finalizador> itens) {
		super(context, textViewResourceId, itens);
		_context = context;
		_aplicacao = aplicacao;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Reads from the ArrayAdapter's own storage, which is filled by the list passed to the
		// second constructor or by later add calls.
		Finalizador item = getItem(position);

		// Only a null convertView is inflated. A recycled view keeps its layout, and only its name
		// text is replaced below.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.ni_list_adapter_pagamentos, null);
		}

		if (item == null) {
			return convertView;
		}

		TextView txtNome = (TextView) convertView
				.findViewById(R.id.list_adapter_pagamentos_nome);

		txtNome.setText(item.getNome());

		return convertView;
	}
}
