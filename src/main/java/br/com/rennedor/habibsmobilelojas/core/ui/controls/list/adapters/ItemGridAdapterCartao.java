/*
 * Shows card items in the same row layout as ItemGridAdapter. Here value and total are the item's
 * ready-made strings, with no parsing, discount or rounding.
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
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemCartao;

import java.util.List;

public class ItemGridAdapterCartao extends ArrayAdapter<ItemCartao> {
	Context _context;
	Aplicacao _aplicacao;
	List<ItemCartao> _itens;

	public ItemGridAdapterCartao(Context context, Aplicacao aplicacao, int resourceId) {
		super(context, resourceId);
		_context = context;
		_aplicacao = aplicacao;

	}

	public ItemGridAdapterCartao(Context context, Aplicacao aplicacao, int resourceId, List<ItemCartao> itens) {
		super(context, resourceId, itens);
		_context = context;
		_aplicacao = aplicacao;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Items come from ArrayAdapter's storage, filled by the list constructor or by later add
		// calls.
		final ItemCartao item = getItem(position);

		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.ni_list_adapter_item, null);

		if (item != null) {

			TextView tvwLancamento = (TextView) convertView.findViewById(R.id.list_adapter_item_lancamento);
			TextView tvwCodigo = (TextView) convertView.findViewById(R.id.list_adapter_item_codigo);
			TextView tvwDescricao = (TextView) convertView.findViewById(R.id.list_adapter_item_descricao);
			TextView tvwQuatidade = (TextView) convertView.findViewById(R.id.list_adapter_item_quantidade);
			TextView tvwValor = (TextView) convertView.findViewById(R.id.list_adapter_item_valor);
			TextView tvwTotal = (TextView) convertView.findViewById(R.id.list_adapter_item_total);

			// Adding a space turns each field into a String, so setText never takes the int
			// overload that reads a resource id.
			tvwLancamento.setText(item.Lancamento + " ");
			tvwCodigo.setText(item.Codigo + " ");
			tvwDescricao.setText(" " + item.Descricao);
			tvwQuatidade.setText(item.Quantidade + " " + item.Unidade);
			// Value and total are shown exactly as stored, so any number formatting must already
			// be in the strings.
			tvwValor.setText(item.Valor);
			tvwTotal.setText(item.Total);


		}

		return convertView;
	}

}
