/*
 * Feeds a list of product rows. Each row has a colored bottom border, a name, a Reshop point
 * value, and either a product image or a product code. Rows come from one of three lists, checked
 * in the same order by the constructor, getCount and getView: composition items first, then order
 * VO items, then plain products. The constructor works out one border color per row, so the size
 * of the chosen list is fixed for the adapter's life. Composition rows also show a type label, and
 * their operation can force the point value to show.
 */
package br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters;

import android.content.Context;
import android.util.Log;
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
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ProdutoComposicaoItem;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VOProdutoItem;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.ProductModel;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AdapterProdutoReshop extends BaseAdapter {

    private Aplicacao _aplicacao = null;
    private Context _context = null;
    /**
     * Used only when both other lists are null, and must then be non-null, since the constructor
     * and getCount call size() on it.
     */
    private final List<ProductModel> _produtos;
    private final ArrayList<ProdutoComposicaoItem> _produtosComposicao;
    private final ArrayList<VOProdutoItem> _produtosVO;

    private ConfiguracaoSistema configuracaoSistema;
    /**
     * Default for whether the point value is shown; composition rows whose operation has
     * ConsiderarValor "S" show it regardless.
     */
    private final boolean _exibirPreco;

    /**
     * Color resource id per row position, filled once in the constructor. getView indexes it by
     * position, so the backing list must not grow past its size at construction.
     */
    private final int[] _cores;

    public AdapterProdutoReshop(Aplicacao aplicacao, Context context, List<ProductModel> produtos, ArrayList<ProdutoComposicaoItem> produtosComposicao, ArrayList<VOProdutoItem> produtosVO, boolean exibirPreco, ConfiguracaoSistema configuracaoSistema)
    {
        this.configuracaoSistema = configuracaoSistema;
        _aplicacao = aplicacao;
        _context = context;
        _produtos = produtos;
        _produtosComposicao = produtosComposicao;
        _produtosVO = produtosVO;
        _exibirPreco = exibirPreco;

        // Cores da borda inferior alternadas entre os itens
        final int cores[] = new int[] { R.color.bordaAzul, R.color.bordaLaranja, R.color.bordaVerde, R.color.bordaVermelha };
        // Index into cores that wraps after 3, so rows cycle through four colors: with 6 rows,
        // positions 0 to 5 get azul, laranja, verde, vermelha, azul, laranja.
        int ftContCor = 0;

        // Same list priority as getCount, so _cores has exactly one entry per row that will be
        // shown.
        if (produtosComposicao != null)
        {
            this._cores = new int[produtosComposicao.size()];

            for (int i = 0; i < this._cores.length; i++)
            {
                this._cores[i] = cores[ftContCor];

                ftContCor++;

                if (ftContCor>3)
                    ftContCor = 0;
            }
        }
        else if (produtosVO != null)
        {
            this._cores = new int[produtosVO.size()];

            for (int i = 0; i < this._cores.length; i++)
            {
                this._cores[i] = cores[ftContCor];

                ftContCor++;

                if (ftContCor>3)
                    ftContCor = 0;
            }
        }
        else
        {
            this._cores = new int[produtos.size()];

            for (int i = 0; i < this._cores.length; i++)
            {
                this._cores[i] = cores[ftContCor];

                ftContCor++;

                if (ftContCor>3)
                    ftContCor = 0;
            }
        }
    }

    @Override
    public int getCount()
    {
        if (_produtosComposicao != null)
        {
            return _produtosComposicao.size();
        }
        else if (_produtosVO != null)
        {
            return _produtosVO.size();
        }
        else
        {
            return _produtos.size();
        }
    }

    /**
     * Always null; getView reads rows straight from the lists instead of through this method.
     */
    @Override
    public Object getItem(int i)
    {
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        // Inflates only when no recycled row is passed in; a reused row carries the text and
        // visibility set by its last bind.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ni_adapter_produto, parent, false);
        }

        View bordaInferior = convertView.findViewById(R.id.adapterProduto_BordaInferior);
        TextView tvwTipo = (TextView) convertView
                .findViewById(R.id.adapterProduto_Tipo);
        TextView tvwNome = (TextView) convertView.findViewById(R.id.adapterProduto_Nome);
        TextView tvwValor = (TextView) convertView.findViewById(R.id.adapterProduto_Valor);
        TextView tvwCodProduto = (TextView) convertView.findViewById(R.id.adapterProduto_Codigo);
        ImageView ivwProduto = (ImageView) convertView.findViewById(R.id.adapterProduto_Img);


        bordaInferior.setBackgroundResource(_cores[position]);

        boolean tipoVisivel = true;
        boolean composicaoConsiderarValor = false;
        ProductModel produto;

        // Like getCount, the plain product list supplies the rows only when neither other list
        // was given.
        if (_produtosComposicao == null && _produtosVO == null)
        {
            produto = _produtos.get(position);
            tipoVisivel = false;
        }
        else {
            if (_produtosComposicao != null) {
                ProdutoComposicaoItem produtoComposicaoItem = _produtosComposicao.get(position);

                // The label comes from the operation's DescricaoTela when an operation is set,
                // otherwise from the item's own type.
                if (produtoComposicaoItem.getOperacao() == null)
                    tvwTipo.setText(produtoComposicaoItem.getTipo());
                else
                    tvwTipo.setText(produtoComposicaoItem.getOperacao().DescricaoTela);

                // ConsiderarValor matches "S" in either case, so "s" counts too; it is read only
                // when an operation exists.
                if (
                        produtoComposicaoItem.getOperacao() != null
                     && produtoComposicaoItem.getOperacao().ConsiderarValor.toUpperCase().equals("S") ) {

                    composicaoConsiderarValor = true;
                }

                produto = produtoComposicaoItem.getProduto();

            } else {
                // VO rows reach their product through the ordered product held by each item.
                produto = _produtosVO.get(position).getProdutoPedido().Produto;
                tipoVisivel = false;
            }
        }
        tvwNome.setText(produto.getDescricao());
        // Pattern "0" prints whole numbers with no grouping and no decimals, e.g. 1500.0 shows as
        // 1500.
        DecimalFormat dFormat = new DecimalFormat("0");

        tvwValor.setText(String.valueOf(dFormat.format(produto.getValorPontosReshop())));
        tvwCodProduto.setText(produto.getCodigo());

        // The code starts hidden on every bind and reappears only when images are turned off, so a
        // reused row never shows the code next to an image.
        tvwCodProduto.setVisibility(View.GONE);

        if (configuracaoSistema.getImagens()) {

            Util.textViewTrabalhandoComImagem(tvwValor, tvwNome, _context);

            // Joins the configured web service host, the application's image folder and the
            // product's file name; the URL is used only when that file name is non-empty.
            String urlImagem = "http://" + configuracaoSistema.getUrlWebService() +"/" + _aplicacao.pastaImagens + "/" + produto.getImagem();
            if (produto.getImagem()!=null && !produto.getImagem().equals("")) {
                Picasso.get().load(urlImagem).into(ivwProduto);
            } else {
                // An empty or missing image name loads the one-pixel drawable, so a recycled row
                // drops the previous product's picture.
                Picasso.get().load(R.drawable.um_pixel).into(ivwProduto);
            }
        } else {
            tvwCodProduto.setVisibility(View.VISIBLE);
        }

        if (!tipoVisivel)
            tvwTipo.setVisibility(View.GONE);

        Log.d("AdapterProduto", "this._exibirPreco=" + this._exibirPreco);
        Log.d("AdapterProduto", "composicaoConsiderarValor=" + composicaoConsiderarValor);

        // Price stays visible if either the adapter flag or the operation's ConsiderarValor allows
        // it; unlike the type, it is made visible again on reuse.
        if (!(this._exibirPreco) && !composicaoConsiderarValor){
            tvwValor.setVisibility(View.GONE);
            Log.d("AdapterProduto", "tvwValor.setVisibility(View.GONE)");
        } else {
            tvwValor.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
