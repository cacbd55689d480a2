/*
 * Lists the products of an order as checkboxes that toggle each product's ColocarEmEspera flag.
 * The tipo value selects one of two modes. In "D" mode a checked box means the product goes on
 * hold. In "E" mode the meaning is inverted, both when the state is shown and when a click writes
 * it back. Each checkbox carries its current ProdutoEspera as its tag, and a shared click listener
 * reads it from there.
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
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ProdutoEspera;

import java.util.ArrayList;

public class ProdutoEsperaAdapter extends ArrayAdapter<ProdutoEspera> {
	
	public ArrayList<ProdutoEspera> list;
	private String tipo;
	private Aplicacao _aplicacao = null;
	
	public ProdutoEsperaAdapter(Context context, int textViewResourceId, ArrayList<ProdutoEspera> objects, Aplicacao aplicacao, String tipo) {
		super(context, textViewResourceId, objects);

		// Rows are looked up in this copy, taken at construction, and not in the ArrayAdapter's
		// own storage.
		this.list = new ArrayList<ProdutoEspera>();
		this.list.addAll(objects);
		this._aplicacao = aplicacao;
		this.tipo = tipo;
	}
	
	/**
	 * Stored as the inflated view's tag so that a recycled row can reach its checkbox without
	 * searching the layout.
	 */
	private class ViewHolder {
		CheckBox chk;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater)_aplicacao.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.list_adapter_produto_espera, null);

			holder = new ViewHolder();
			holder.chk = (CheckBox) convertView.findViewById(R.id.list_adapter_produto_espera_chk);
			convertView.setTag(holder);

			// Attached once per inflated view. It acts on whichever item the last bind stored in
			// the checkbox tag, so it stays correct after the view is recycled.
			holder.chk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					ProdutoEspera produtoEspera = (ProdutoEspera) cb.getTag();

					Boolean marcado = cb.isChecked();
					if(tipo.equals("D")){
						produtoEspera.produtoPedido.ColocarEmEspera = marcado;
					}else if(tipo.equals("E")){
						produtoEspera.produtoPedido.ColocarEmEspera = !marcado;
					}
				}
			});
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ProdutoEspera produtoEspera = list.get(position);

		String tmp = "";
		// When Codigo is 0, the text comes from the ordered product's description; otherwise the
		// entry's own Descricao is used.
		if(produtoEspera.Codigo == 0){
			tmp = produtoEspera.produtoPedido.Produto.getDescricao();
		}else{
			tmp = produtoEspera.Descricao;
		}

		holder.chk.setText(tmp);

		// In "D" mode, products whose EmEspera is not "S" are disabled and their checked state is
		// left as it was on the recycled view. The other branch enables the checkbox again.
		if(tipo.equals("D") && !produtoEspera.produtoPedido.Produto.getEmEspera().equals("S")){
			holder.chk.setEnabled(false);
		}else{
			holder.chk.setEnabled(true);
			boolean bo = false;
			if(tipo.equals("D")){
				bo = produtoEspera.produtoPedido.ColocarEmEspera;
			}else if(!produtoEspera.produtoPedido.ColocarEmEspera){
				bo = true;
			}
			holder.chk.setChecked(bo);
		}

		holder.chk.setTag(produtoEspera);

		return convertView;
	}
}
