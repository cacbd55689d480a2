/*
 * Binds each category to a row. The row shows the category's description, loads its image with
 * Picasso and colours its bottom border. The category array, base URL and colour array are fixed
 * at construction. The same position indexes both arrays, so cores must be at least as long as
 * dataSet.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.categorias

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.rennedor.degust.activity.R
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.category.CategoryModel

import com.squareup.picasso.Picasso

class AtendimentoCategoriasAdapter(private val dataSet: Array<CategoryModel>, val url: String, val cores: Array<Int>) :
    RecyclerView.Adapter<AtendimentoCategoriasAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var vwBordaInferior: View = view.findViewById<View>(R.id.adapterCategoria_BordaInferior)
        var tvwNome: TextView = view.findViewById<View>(R.id.adapterCategoria_Nome) as TextView
        var ivwImg: ImageView = view.findViewById<View>(R.id.adapterCategoria_Img) as ImageView
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.ni_adapter_categoria, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.vwBordaInferior.setBackgroundResource(cores[position])
        viewHolder.tvwNome.text = dataSet[position].descricao
        // This string is built even when imagem is null, in which case it ends in "null". It is
        // only used by the branch below, when the name is non-empty.
        val imageUrl = url + dataSet[position].imagem

        if ((dataSet[position].imagem != null) && (dataSet[position].imagem != "")) {
            Picasso.get().load(imageUrl).into(viewHolder.ivwImg)

        } else {
            // A placeholder is loaded instead of leaving the view as it is, so a recycled holder
            // does not keep the previous category's image.
            Picasso.get().load(R.drawable.um_pixel).into(viewHolder.ivwImg)
        }

    }
    /**
     * The count comes from dataSet alone; the length of cores is not checked here.
     */
    override fun getItemCount() = dataSet.size
}
