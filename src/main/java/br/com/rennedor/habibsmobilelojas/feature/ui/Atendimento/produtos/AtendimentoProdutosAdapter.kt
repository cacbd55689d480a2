/*
 * Shows one row per entry of listProduct. onCreateViewHolder inflates ni_adapter_produto and keeps
 * its views in a ViewHolder. onBindViewHolder fills that row from the product at the same
 * position. getItemCount takes the row count from listProduct alone. cores is read at the same
 * position, so it must be at least as long as listProduct.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.produtos

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.rennedor.degust.activity.R
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ProdutoComposicaoItem
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VOProdutoItem
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.ProductModel

class AtendimentoProdutosAdapter(
    private val listProduct: Array<ProductModel>,
    private val listProdutoComposicao: Array<ProdutoComposicaoItem>,
    private val listVOProdutoItem: Array<VOProdutoItem>,
    private val exibirPreco: Boolean,
    val url: String,
    val cores: Array<Int>,
) : RecyclerView.Adapter<AtendimentoProdutosAdapter.ViewHolder>() {

    /**
     * Looks up the row's views once, when the row is created, so each bind only sets values. A
     * cast throws if the layout has a view of another type under one of these ids.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var vwBordaInferior: View =
            view.findViewById<View>(R.id.adapterProduto_BordaInferior)

        var tvwTipo: TextView =
            view.findViewById<View>(R.id.adapterProduto_Tipo) as TextView

        var tvwNome: TextView =
            view.findViewById<View>(R.id.adapterProduto_Nome) as TextView

        var tvwValor: TextView =
            view.findViewById<View>(R.id.adapterProduto_Valor) as TextView

        var tvwCodigo: TextView =
            view.findViewById<View>(R.id.adapterProduto_Codigo) as TextView

        var ivwImg: ImageView =
            view.findViewById<View>(R.id.adapterProduto_Img) as ImageView

    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // Passing false for attachToRoot leaves attaching and recycling the row to the
        // RecyclerView, while the parent's layout params still apply.
        val view: View = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.ni_adapter_produto, viewGroup, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        // cores holds one background resource id per position. If the array is shorter than
        // listProduct, binding throws at the first position past its end.
        viewHolder.vwBordaInferior.setBackgroundResource(
            cores[position]
        )
        viewHolder.tvwNome.text = listProduct[position].getDescricao()
        viewHolder.tvwCodigo.text = listProduct[position].getCodigo()
        viewHolder.tvwValor.text = listProduct[position].getValorFormatado()
        // Rows are recycled, so visibility is set on every bind, both ways. GONE frees the space
        // that INVISIBLE would keep.
        viewHolder.tvwValor.visibility = if (exibirPreco) View.VISIBLE else View.GONE


    }

    override fun getItemCount(): Int {
        return listProduct.size
    }


}
