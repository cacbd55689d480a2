/*
 * Shows observations as checkboxes and keeps the checked ones in _selecionadas, which
 * getSelecionadas returns. Each bind sets a checkbox from whether its item is in that list. Each
 * tap adds or removes the item, so the list stays the single record of selection across row
 * recycling.
 */
package br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Observacao;

import java.util.ArrayList;
import java.util.List;

public class ObservacaoArrayAdapter extends ArrayAdapter<Observacao> {
	Context _context;
	String _produto;
	List<Observacao> _selecionadas;
	List<Observacao> _itens;
	Aplicacao _aplicacao = null;

	public ObservacaoArrayAdapter(Context context, int resourceId) {
		super(context, resourceId);
		// The application context must be an Aplicacao, or this cast throws ClassCastException.
		_aplicacao = (Aplicacao) context.getApplicationContext();

		_context = context;
	}

	public ObservacaoArrayAdapter(Context context, int resourceId,
			List<Observacao> itens) {
		super(context, resourceId, itens);
		_aplicacao = (Aplicacao) context.getApplicationContext();

		_itens = itens;
		_selecionadas = new ArrayList<Observacao>();
	}

	public ObservacaoArrayAdapter(Context context, int resourceId,
			List<Observacao> itens, List<Observacao> selecionadas) {
		super(context, resourceId, itens);
		_aplicacao = (Aplicacao) context.getApplicationContext();

		// The caller's list is kept by reference, so taps change it directly and the caller sees
		// selections without calling getSelecionadas.
		_selecionadas = selecionadas;
	}

	public List<Observacao> getSelecionadas() {
		return this._selecionadas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Observacao item = getItem(position);

		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.ni_list_adapter_observacao, null);

		if (item != null) {
			
			final CheckBox chk = (CheckBox) convertView.findViewById(R.id.list_adapter_obs_chk);

			chk.setText(item.Descricao);

			// contains uses Observacao.equals, so a pre-selected entry only has to equal the row's
			// item, not be the same object.
			if (_selecionadas.contains(item))
				chk.setChecked(true);
			else
				chk.setChecked(false);

			chk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// A CheckBox toggles before its click listener runs, so isChecked already
					// holds the new state here.
					if (chk.isChecked())
							_selecionadas.add(item);
					else
							_selecionadas.remove(item);
				}
			});
		}

		return convertView;
	}

}
