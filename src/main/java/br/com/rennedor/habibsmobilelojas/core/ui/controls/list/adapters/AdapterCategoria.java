/*
 * Supplies the rows of the category list. Each row gets a colored bottom border, the category
 * description and, when the configuration enables images, a picture loaded with Picasso. Border
 * colors are worked out once in the constructor, one per position, and getView reads them by row
 * index. The image URL is built on every call from the configured web service address and the
 * application's image folder.
 */
package br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.category.CategoryModel;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Representa o adapter da lista de categorias.
 */
public class AdapterCategoria extends BaseAdapter {

    private Context _context;
    private Aplicacao _aplicacao = null;
    /**
     * The list is kept by reference, but _cores is sized from it once. If the list grows later,
     * the new positions have no color entry.
     */
    private final List<CategoryModel> _itens;
    private final int[] _cores;
    private final ConfiguracaoSistema configuracaoSistema;
    public AdapterCategoria(Aplicacao aplicacao, Context context, List<CategoryModel> itens,
                            ConfiguracaoSistema configuracaoSistema) {
        this.configuracaoSistema = configuracaoSistema;
        //inicializa com as cores que serao usadas
        final int[] cores = {
                R.color.bordaAzul,
                R.color.bordaLaranja,
                R.color.bordaVerde,
                R.color.bordaVermelha
        };

        _aplicacao = aplicacao;
        _context = context;
        _itens = itens;
        //inicializa o array de cores com a quantidade de itens
        _cores = new int[itens.size()];
        // Cycles through the four colors in order, like i % 4. Six items give blue, orange, green,
        // red, blue, orange.
        for (int i = 0, indice = 0; i < _cores.length; i++) {
            //adicione a cor baseada no indice
            _cores[i] = cores[indice];
            //incrementa um indice; ao chegar no ultimo, volta ao primeiro
            indice++;
            if (indice > 3)
                indice = 0;
        }

    }

    @Override
    public int getCount() {
        return _itens.size();
    }

    @Override
    public Object getItem(int i) {
        // Neither getItem nor getItemId identifies a row. Callers must look up the category in
        // their own list by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;

        // A recycled row is reused and only re-inflated when none is given, so every field below
        // is set on each call.
        if (v == null)
            v = ((LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.ni_adapter_categoria, viewGroup, false);

        View bordaInferior = v.findViewById(R.id.adapterCategoria_BordaInferior);
        TextView desc = (TextView) v.findViewById(R.id.adapterCategoria_Nome);
        ImageView adapterCategoria_Img = (ImageView) v.findViewById(R.id.adapterCategoria_Img);

        //Definir os estilos de cada celula aqui
        bordaInferior.setBackgroundResource(_cores[i]);
        desc.setText(_itens.get(i).getDescricao());
        // When images are turned off, this block is skipped and the row's image view is not
        // loaded.
        if (configuracaoSistema.getImagens()) {
            Util.textViewTrabalhandoComImagem(null, desc, _context);
            // define a url do servidor fazendo a interpolacao
            String _ipServidorSQLServerNoAdapter = "http://" + configuracaoSistema.getUrlWebService() + "/" + _aplicacao.pastaImagens + "/";
            //atualiza a imagem desta linha
            String img = _itens.get(i).getImagem();
            // The path is built even when the image is null or empty. In that case the branch
            // below does not use it.
            String path = _ipServidorSQLServerNoAdapter + img;
            if (_itens.get(i).getImagem() != null && !_itens.get(i).getImagem().equals("")) {
                Picasso.get().load(path).into(adapterCategoria_Img);
            } else {
                //um pixel se nao tem imagem no servidor
                Picasso.get().load(R.drawable.um_pixel).into(adapterCategoria_Img);
            }
        }
        return v;
    }

}
