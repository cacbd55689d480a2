/*
 * Lists pre-sale receipts with control number, time, date and subtotal, reading each from the
 * item's getters. The subtotal string is parsed and reformatted; the other fields are shown as
 * returned.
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
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItensPreVenda;

import java.util.List;

public class ListagemRecebimentoAAGridAdapter extends ArrayAdapter<ItensPreVenda> {
	Context _context;
	Aplicacao _aplicacao;
	List<ItensPreVenda> _itens;

	public ListagemRecebimentoAAGridAdapter(Context context, Aplicacao aplicacao, int resourceId) {
		super(context, resourceId);
		_context = context;
		_aplicacao = aplicacao;

	}

	public ListagemRecebimentoAAGridAdapter(Context context, Aplicacao aplicacao, int resourceId, List<ItensPreVenda> itens) {
		super(context, resourceId, itens);
		_context = context;
		_aplicacao = aplicacao;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ItensPreVenda item = getItem(position);

		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.ni_list_adapter_resumo_recebimento_pre_venda, null);

		if (item != null) {

			TextView atvwCodigoPrv = (TextView) convertView.findViewById(R.id.list_adapter_recebimento_pre_venda_codigo);
			TextView atvwHora = (TextView) convertView.findViewById(R.id.list_adapter_recebimento_pre_venda_hora);
			TextView atvwData = (TextView) convertView.findViewById(R.id.list_adapter_recebimento_pre_venda_data);
			TextView atvwTotalRecebimento = (TextView) convertView.findViewById(R.id.list_adapter_recebimento_pre_venda_total);

			// Converting to a String keeps setText from treating the control number as a resource
			// id.
			atvwCodigoPrv.setText(Integer.toString(item.getPrv_Controle()));
			atvwHora.setText(item.getPrv_Hora());
			atvwData.setText(item.getCai_Data());
			// getSubTotal gives a comma-decimal string, and the comma becomes a dot so parseDouble
			// accepts it: "125,50" becomes 125.5 before Util.formataValorSemMoeda formats it. A
			// value with a grouping dot such as "1.250,50" turns into "1.250.50" and throws
			// NumberFormatException, as does an empty string.
			atvwTotalRecebimento.setText(Util.formataValorSemMoeda(Double.parseDouble(item.getSubTotal().replace(",", "."))));
		}

		return convertView;
	}
}
