/*
 * Shows table items with launch number, code, description, quantity with unit, discounted unit
 * price and line total. Prices arrive as strings with a comma decimal mark and are parsed. The
 * item's automatic discount is spread over the quantity, and the results are rounded to two places
 * by formataCampo.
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

public class ItemGridAdapter extends ArrayAdapter<ItemMesa> {
	Context _context;
	Aplicacao _aplicacao;
	List<ItemMesa> _itens;

	public ItemGridAdapter(Context context, Aplicacao aplicacao, int resourceId) {
		super(context, resourceId);
		_context = context;
		_aplicacao = aplicacao;

	}

	public ItemGridAdapter(Context context, Aplicacao aplicacao, int resourceId, List<ItemMesa> itens) {
		super(context, resourceId, itens);
		_context = context;
		_aplicacao = aplicacao;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ItemMesa item = getItem(position);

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

			tvwLancamento.setText(item.Lancamento + " ");
			tvwCodigo.setText(item.Codigo + " ");
			tvwDescricao.setText(" " + item.Descricao);
			tvwQuatidade.setText(item.Quantidade + " " + item.Unidade);
			// Commas become dots because parseDouble accepts only a dot, so "10,50" becomes 10.5.
			// A grouped value such as "1.234,50" turns into "1.234.50" and throws
			// NumberFormatException.
			double dItemVlrUnit = Double.parseDouble(item.VlrUnit.replace(",", "."));
			double dItemQuantidade = Double.parseDouble(item.Quantidade.replace(",", "."));
			// The discount covers the whole line, so it is split across the units. With VlrUnit
			// "10,50", Quantidade "2" and VitVrlDesctAuto 3, each unit loses 1.5, valor is 9.00
			// and total is 18.00, the same as 21.00 minus 3. A zero quantity gives Infinity or
			// NaN, which new BigDecimal rejects.
			double vrlTrioDescQtde = (double) item.VitVrlDesctAuto / dItemQuantidade;
			double valor = dItemVlrUnit - vrlTrioDescQtde;
			double total = dItemQuantidade * valor;
			tvwValor.setText(formataCampo(valor, 2, 0));
			tvwTotal.setText(formataCampo(total, 2, 0));
		}

		return convertView;
	}

	/**
	 * Rounds half-up to nr_casas places in BigDecimal before formatting, so DecimalFormat's own
	 * rounding never applies. The loop builds one zero per place, giving "##0.00" for 2, so 18.0
	 * prints 18.00 and 0.5 prints 0.50. The decimal mark follows the default locale; any tp other
	 * than 0 turns commas into dots.
	 */
	private String formataCampo(double vrl_campo, int nr_casas, int tp) {

		BigDecimal df = new BigDecimal(vrl_campo);
		df = df.setScale(nr_casas, BigDecimal.ROUND_HALF_UP);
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
