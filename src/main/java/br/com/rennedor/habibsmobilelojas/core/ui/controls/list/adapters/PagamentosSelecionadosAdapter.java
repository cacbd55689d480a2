/*
 * Binds a list of chosen payments to a RecyclerView. Each row shows the payment's name, its value
 * formatted without currency, and an X that reports the item to a listener. The adapter stores the
 * caller's list reference rather than a copy, so its size and contents follow whatever the caller
 * changes. Removing an item is left to the listener.
 */
package br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;

import java.util.List;

public class PagamentosSelecionadosAdapter extends RecyclerView.Adapter<PagamentosSelecionadosAdapter.ViewHolder> {
	
	/**
	 * Holds the three text views of one row. They are looked up once, when the row is created, so
	 * binding does not search the layout again.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		private TextView txtNome;
		private TextView txtValor;
		private TextView txtX;
		
		public ViewHolder(View v) {
			super(v);
			txtNome = (TextView)v.findViewById(R.id.list_adapter_pagamentos_selecionados_nome);
			txtValor = (TextView)v.findViewById(R.id.list_adapter_pagamentos_selecionados_valor);
			txtX = (TextView)v.findViewById(R.id.list_adapter_pagamentos_selecionados_x);
		}
	}

	public interface PagamentosSelecionadosAdapterListener {
		void onClickDeleteItem(Finalizador itemPagamento);
	}
	
	private LayoutInflater mInflater;
	private PagamentosSelecionadosAdapterListener listener;
	List<Finalizador> _itens;
	
	public PagamentosSelecionadosAdapter(Context context, List<Finalizador> itens, PagamentosSelecionadosAdapterListener listener) {
		this.mInflater = LayoutInflater.from(context);
		_itens = itens;
		this.listener = listener;
	}
	
	@Override
	public PagamentosSelecionadosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passes the parent so the row gets its layout params, but does not attach the row,
		// because RecyclerView attaches it itself.
		View v = mInflater.inflate(R.layout.ni_list_adapter_pagamentos_selecionados, parent, false);
		return new ViewHolder(v);
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		
		final Finalizador item = _itens.get(position);
		
		holder.txtNome.setText(item.getNome());
		holder.txtValor.setText(Util.formataValorSemMoeda(item.getValor()));
		// The click listener is replaced on every bind, so a recycled row always reports the item
		// now at its position.
		holder.txtX.setOnClickListener(view -> listener.onClickDeleteItem(item));
	}
	
	@Override
	public int getItemCount() {
		return _itens.size();
	}
}
