/*
 * Renders each ordered product as a grid row with its code, name, quantity, unit price and
 * subtotal. An X on the row hands the item to the attendance activity for removal. The shown
 * quantity is multiplied by the parent quantity when that is above one. The unit price is the
 * promotion or regular value less a per-unit share of the product's discount, then less the item's
 * ValorDescontoReshop. The subtotal is that unit price times the shown quantity, truncated by
 * Util.
 */
package br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ProdutoPedido;

import java.util.List;

public class PedidoItemGridAdapter extends ArrayAdapter<ProdutoPedido> {

	List<ProdutoPedido> _itens;
	Context _context;
	Aplicacao _aplicacao;

	public PedidoItemGridAdapter(Context context, Aplicacao aplicacao, int textViewResourceId) {
		super(context, textViewResourceId);
		_context = context;
		_aplicacao = aplicacao;
	}

	public PedidoItemGridAdapter(Context context, Aplicacao aplicacao, int textViewResourceId, List<ProdutoPedido> itens) {
		super(context, textViewResourceId, itens);
		_context = context;
		_aplicacao = aplicacao;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ProdutoPedido item = getItem(position);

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

		String tmp = item.Produto.getCodigo()+" ";
		txtCodigo.setText(tmp);
		
		// Strips the "code - " prefix from the description, so "123 - Esfiha" becomes "Esfiha". A
		// non-empty Tipo replaces the text with "Esfiha (Tipo)", without the leading space.
		tmp = item.Produto.getDescricao().replace(item.Produto.getCodigo()+" - ", "");
		txtNome.setText(" " + tmp);

		if (!item.Tipo.equals("")) {
			txtNome.setText(tmp+" ("+item.Tipo+")");
		}

		float qtde = item.Quantidade;
		
		// For example, Quantidade 2 with QuantidadePai 3 shows 6. A parent quantity of 1 or null
		// leaves the quantity unchanged.
		if (item.QuantidadePai != null && item.QuantidadePai > 1.0F) {
			qtde *= item.QuantidadePai;
		}
		
		// Quantidades fracionadas sao exibidas com 3 casas; inteiras, sem casas decimais
		tmp = String.valueOf(qtde).replace(".", ",");

		if (tmp.indexOf(",") > -1){
			// For example, 2.5 becomes "2,5"; the digits after the comma are 5, so the
			// three-decimal formatter is used. For 2.0 those digits are 0, so the row shows "2".
			int primeiraParteQuantidade = Integer.valueOf(tmp.substring(tmp.indexOf(",") + 1));
			
			if (primeiraParteQuantidade == 0){
				tmp = tmp.substring(0, tmp.indexOf(","));
			}
			else{
				tmp = Util.formataValorSemMoedaCom3Casas(qtde);
			}
		}
		
		double itemValor = 0;
		
		// The product's discount is divided by Quantidade, not by the multiplied qtde. A discount
		// of 3.00 over 2 units gives 1.50 per unit.
		double _valorUnitarioDescontoApurado = (item.Produto.getVitVlrDesctoReshop() != null
				? item.Produto.getVitVlrDesctoReshop().doubleValue() / item.Quantidade : 0.0);
		
		// Promotional items that are not COMB groupings use ValorPromocao, and VO groupings use
		// Valor; both subtract the per-unit discount. Any other item shows Valor with no deduction
		// here.
		if(item.CodigoPromocao > 0 && !item.AgrupamentoTipo.equals("COMB")) {
			itemValor = item.ValorPromocao;

			itemValor = itemValor - _valorUnitarioDescontoApurado;
		}else if(item.AgrupamentoTipo.equals("VO")) {
			itemValor = item.Valor;

			itemValor = itemValor - _valorUnitarioDescontoApurado;
		}else{
			itemValor = item.Valor;
		}
		
		Log.d("PedidoItemGridAdapter", "-----");
		Log.d("PedidoItemGridAdapter", item.Produto.getCodigo()+ item.Produto.getDescricao());
		Log.d("PedidoItemGridAdapter", "-----");
		Log.d("PedidoItemGridAdapter", "AgrupamentoTipo="+item.AgrupamentoTipo);
		Log.d("PedidoItemGridAdapter", "CodigoPromocao="+item.CodigoPromocao);
		Log.d("PedidoItemGridAdapter", "Valor="+item.Valor);
		Log.d("PedidoItemGridAdapter", "ValorDesconto="+item.ValorDesconto);
		Log.d("PedidoItemGridAdapter", "ValorPromocao="+item.ValorPromocao);
		Log.d("PedidoItemGridAdapter", "itemValor="+itemValor);

		txtQtde.setText(tmp);
		txtValorUn.setText(Util.formataValorSemMoeda(itemValor - item.ValorDescontoReshop));

		// For example, itemValor 10.00, ValorDescontoReshop 0.50 and qtde 2 give 19.00. A quantity
		// of zero or less gives 0. The truncated string is parsed back to a double before
		// formatting.
		tmp = Util.truncarValor(qtde > 0 ? (itemValor - item.ValorDescontoReshop) * qtde : 0d);
		double valorTotalReal = Double.parseDouble(tmp);
		txtSubTotal.setText(Util.formataValorSemMoeda(valorTotalReal));

		btnX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Stores the item as the application's current product before the activity's
				// delete method is called.
				_aplicacao.produtoAtual = item;
				_aplicacao.actAtendimento.pedidoItemExclui(item);
			}
		});

		return convertView;
	}
}
