package br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.produtosSelecionados

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.rennedor.degust.activity.R
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.category.CategoryModel

import com.squareup.picasso.Picasso

/**
 * dataSet and cores are paired by index. cores must be at least as long as dataSet, or binding
 * throws ArrayIndexOutOfBoundsException.
 */
class AtendimentoProdutosSelecionadosAdapter(
    private val dataSet: Array<CategoryModel>,
    val url: String,
    val cores: Array<Int>
) :
    RecyclerView.Adapter<AtendimentoProdutosSelecionadosAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var vwBordaInferior: View = view.findViewById<View>(R.id.adapterCategoria_BordaInferior)
        var tvwNome: TextView = view.findViewById<View>(R.id.adapterCategoria_Nome) as TextView
        var ivwImg: ImageView = view.findViewById<View>(R.id.adapterCategoria_Img) as ImageView
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view, which defines the UI of the list item
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.ni_adapter_categoria, viewGroup, false)

        return ViewHolder(view)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        // cores holds colour resource ids, not colour values.
        viewHolder.vwBordaInferior.setBackgroundResource(cores[position])
        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        viewHolder.tvwNome.text = dataSet[position].descricao


        // The URL is built before the null check, but it is only used when imagem is present.
        val fotoUrl = url + dataSet[position].imagem

        // Null or empty images load the one-pixel drawable, so a recycled holder never keeps the
        // previous category's picture.
        if (dataSet[position].imagem != null && dataSet[position].imagem != "") {
            Picasso.get()
                .load(fotoUrl)
                .into(viewHolder.ivwImg)
        } else {
            Picasso.get()
                .load(R.drawable.um_pixel)
                .into(viewHolder.ivwImg)
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount(): Int {
        // The count comes from dataSet alone, not from cores.
        return dataSet.size
    }
}
