/*
 * Shows items already launched to a table: launch time, code, description, quantity with unit,
 * unit price after the Reshop discount, and line total. Number handling matches ItemGridAdapter,
 * except that the discount comes from VlrDesctoReshop. The time is cut from the stored date-time
 * string.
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
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class ItemGridItensLancadosAdapter extends ArrayAdapter<ItemMesa> {
	Context _context;
	Aplicacao _aplicacao;
	List<ItemMesa> _itens;

	public ItemGridItensLancadosAdapter(Context context, Aplicacao aplicacao, int resourceId) {
		super(context, resourceId);
		_context = context;
		_aplicacao = aplicacao;
	}

	public ItemGridItensLancadosAdapter(Context context, Aplicacao aplicacao, int resourceId, List<ItemMesa> itens) {
		super(context, resourceId, itens);
		_context = context;
		_aplicacao = aplicacao;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ItemMesa item = getItem(position);

		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.ni_list_adapter_item_lancados_mesa, null);

		if (item != null) {

			final TextView atvwDatahora = (TextView) convertView.findViewById(R.id.list_adapter_item_datahora);
			TextView atvwCodigo = (TextView) convertView.findViewById(R.id.list_adapter_item_codigo);
			TextView atvwDescricao = (TextView) convertView.findViewById(R.id.list_adapter_item_descricao);
			TextView atvwQuatidade = (TextView) convertView.findViewById(R.id.list_adapter_item_quantidade);
			TextView atvwValor = (TextView) convertView.findViewById(R.id.list_adapter_item_valor);
			TextView atvwTotal = (TextView) convertView.findViewById(R.id.list_adapter_item_total);

			// An empty value clears the text, so a recycled row drops the previous time. Otherwise
			// substring(10) keeps everything from the eleventh character on. A 16-character value
			// shows its last 6 characters, a 10-character one shows nothing, and one shorter than
			// 10 throws StringIndexOutOfBoundsException.
			if (!(item.HoraLanctoItem.equals("")))
				atvwDatahora.setText(item.HoraLanctoItem.substring(10) + " ");
			else
				atvwDatahora.setText("");

			atvwCodigo.setText(item.Codigo + " ");
			atvwDescricao.setText(" " + item.Descricao);
			atvwQuatidade.setText(item.Quantidade + " " + item.Unidade);

			// Comma decimals become dots so that parseDouble accepts them, e.g. "8,00" becomes
			// 8.0.
			double dItemVlrUnit = Double.parseDouble(item.VlrUnit.replace(",", "."));
			double dItemQuantidade = Double.parseDouble(item.Quantidade.replace(",", "."));
			// The Reshop discount covers the whole line and is spread per unit. VlrUnit "8,00",
			// Quantidade "4" and VlrDesctoReshop 2.0 give 0.5 off each unit, valor 7.50 and total
			// 30.00. A zero quantity yields Infinity or NaN, which formataCampo's BigDecimal
			// rejects.
			double vrlTrioDescQtde = item.VlrDesctoReshop / dItemQuantidade;
			double valor = dItemVlrUnit - vrlTrioDescQtde;
			double total = dItemQuantidade * valor;


			atvwValor.setText(formataCampo(valor, 2, 0));
			atvwTotal.setText(formataCampo(total, 2, 0));
		}

		return convertView;
	}


	/**
	 * Rounds half-up to nr_casas places, then formats with "##0." plus that many zeros and the
	 * default locale's decimal mark; any tp other than 0 swaps commas for dots.
	 */
	private String formataCampo(double vrl_campo, int nr_casas, int tp) {

		BigDecimal df = new BigDecimal(vrl_campo);
		df = df.setScale(nr_casas,
				BigDecimal.ROUND_HALF_UP);
		String c_vrl = "";
		for (int x = 0; x < nr_casas; x++) {
			if (c_vrl.equals("")) {
				c_vrl = "0";
			} else {
				c_vrl = c_vrl + "0";
			}
		}
		DecimalFormat dc = new DecimalFormat("##0." + c_vrl);

		if (tp == 0) {
			c_vrl = dc.format(df);
		} else {
			c_vrl = dc.format(df);
			c_vrl = c_vrl.replace(",", ".");
		}

		return c_vrl;
	}

}
