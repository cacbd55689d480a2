/*
 * Shows pre-sale items returned by a consultation, using the same row layout as order items. Each
 * row has the code, name, whole quantity, unit price and subtotal, plus an X that passes the item
 * to the pre-sale receipt activity for removal. The unit price is PVIVALORPO, less any positive
 * discount, divided by the quantity. The subtotal multiplies that unit price back by the quantity.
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
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConsItensPreVendaModel;

import java.util.List;

public class RecebimentoAAGridAdapter extends ArrayAdapter<RetornoConsItensPreVendaModel> {
	
	List<RetornoConsItensPreVendaModel> _itens;
	Context _context;
	Aplicacao _aplicacao;
	
	public RecebimentoAAGridAdapter(Context context, Aplicacao aplicacao, int textViewResourceId) {
		super(context, textViewResourceId);
		_context = context;
		_aplicacao = aplicacao;
	}
	
	public RecebimentoAAGridAdapter(Context context, Aplicacao aplicacao, int textViewResourceId, List<RetornoConsItensPreVendaModel> itens) {
		super(context, textViewResourceId, itens);
		_context = context;
		_aplicacao = aplicacao;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final RetornoConsItensPreVendaModel item = getItem(position);
		
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.ni_list_adapter_pedido_item, null);
		}
		
		if (item == null) {
			return convertView;
		}
		
		TextView txtNome	= (TextView) convertView.findViewById(R.id.list_adapter_pedido_item_nome);
		TextView txtQtde	= (TextView) convertView.findViewById(R.id.list_adapter_pedido_item_qtde);
		TextView txtValorUn	= (TextView) convertView.findViewById(R.id.list_adapter_pedido_item_valor_un);
		TextView txtSubTotal= (TextView) convertView.findViewById(R.id.list_adapter_pedido_item_sub_total);
		TextView txtCodigo = (TextView) convertView.findViewById(R.id.list_adapter_pedido_item_codigo);
		TextView btnX		= (TextView) convertView.findViewById(R.id.list_adapter_pedido_item_x);
		
		String tmp = item.getPROCODIGO()+" ";
		
		txtCodigo.setText(tmp);
		
		// Removes the "code - " prefix from the description and leaves a leading space before the
		// name.
		tmp = item.getPROPDESCRICAO().replace(item.getPROCODIGO()+" - ", "");
		txtNome.setText(" " + tmp);
		
		
		// intValue() drops any fraction, so 2.7 items show as 2, and the price is divided by 2 per
		// unit.
		float qtde = item.getPVIQTDE().intValue();
		
		
		// Because qtde is always whole here, 3 becomes "3.0" and then "3,0". The zero after the
		// comma makes the next block cut the text to "3".
		tmp = String.valueOf(qtde).replace(".", ",");
		
		if (tmp.indexOf(",") > -1){
			int primeiraParteQuantidade = Integer.valueOf(tmp.substring(tmp.indexOf(",") + 1));
			
			if (primeiraParteQuantidade == 0){
				tmp = tmp.substring(0, tmp.indexOf(","));
			}
			else{
				tmp = Util.formataValorSemMoedaCom3Casas(qtde);
			}
		}
		
		double _valorDescontoApurado =((item.getPVIVLRDESCTORESHOP() > 0) ? item.getPVIVLRDESCTORESHOP() : 0);//aplicar desconto do vlr descontoReshop
		
		double itemValor = 0;
		double _valorUnitarioDescontoApurado = 0;
		// For example, PVIVALORPO 30.00, a discount of 6.00 and a quantity of 3 give a unit price
		// of 8.00 and a subtotal of 24.00. Without the discount they would be 10.00 and 30.00.
		if(_valorDescontoApurado > 0){
			if(qtde > 0){
				_valorUnitarioDescontoApurado = (item.getPVIVALORPO() - _valorDescontoApurado)/ qtde;// aplicar desconto do vlr descontoReshop
			}
		}else if(qtde > 0){
			// With no discount the line total is divided as it is; a quantity of 0 leaves the unit
			// price at 0.
			_valorUnitarioDescontoApurado = item.getPVIVALORPO() / qtde;
		}
		
		itemValor = _valorUnitarioDescontoApurado - 0.0d;
		
		txtQtde.setText(tmp);
		txtValorUn.setText(Util.formataValorSemMoeda(itemValor));
		
		// Multiplying back gives PVIVALORPO less the discount, up to rounding. A quantity of zero
		// shows 0.
		txtSubTotal.setText(Util.formataValorSemMoeda(qtde > 0 ? itemValor * qtde : 0d));
		
		btnX.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				_aplicacao.actRecebimentoPreVendaResumoItens.pedidoItemExclui(item);
			}
		});
		
		return convertView;
	}
}
