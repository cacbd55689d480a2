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

import java.util.ArrayList;
import java.util.List;

/**
 * Representa o adapter de personalizar o produto com a quantidade de itens
 * na lista de produtos.
 */
public class AdapterProduto extends BaseAdapter
{
	private Context _context = null;
	private Aplicacao _aplicacao = null;
	
	private final List<ProductModel> _produtos;
	private final ArrayList<ProdutoComposicaoItem> _produtosComposicao;
	private final ArrayList<VOProdutoItem> _produtosVO;
	private final boolean _exibirPreco;
	private final int[] _cores;
	private final ConfiguracaoSistema configuracaoSistema;
	public AdapterProduto(Aplicacao aplicacao, 
						  Context context, 
	  					  List<ProductModel> produtos, 
						  ArrayList<ProdutoComposicaoItem> produtosComposicao,
						  ArrayList<VOProdutoItem> produtosVO, 
	  					  boolean exibirPreco,
						  ConfiguracaoSistema configuracaoSistema)
	{
		this.configuracaoSistema = configuracaoSistema;
		//inicializa com as cores que serao usadas
		int[] cores = 	{ 	R.color.bordaAzul, 
							R.color.bordaLaranja, 
							R.color.bordaVerde, 
							R.color.bordaVermelha };

		_aplicacao = aplicacao;
		_context = context;
		_produtos = produtos;
		_produtosComposicao = produtosComposicao;
		_produtosVO = produtosVO;
		
		
		  
		_exibirPreco = exibirPreco;
		//inicializa o array de cores com a quantidade de itens
		if (produtosComposicao != null)
			_cores = new int[produtosComposicao.size()];
		else if (produtosVO != null) 
			_cores = new int[produtosVO.size()];
		else 
			_cores = new int[produtos.size()];
		for(int i = 0, indice = 0; i < _cores.length; i++)
		{
			//adicione a cor baseada no indice
			_cores[i] = cores[indice];
			//incrementa um indice; ao chegar no ultimo, volta ao primeiro
			indice++;
			if(indice > 3) indice = 0;
		}
	}
	
	@Override
	public int getCount()
	{
        // The row count comes from the first non-null list in this order: composition, VO, then
        // products.
        if (_produtosComposicao != null) {
            return _produtosComposicao.size();
        } else if (_produtosVO != null) {
            return _produtosVO.size();
        } else {
            //se nao eh composicao, entao sera lista de produtos.
            return _produtos.size();
        }
	}
	
	@Override
	public Object getItem(int i)
	{
		return null;
	}
	
	@Override
	public long getItemId(int i)
	{
		return 0;
	}
	
	@Override
	public View getView(int i, View view, ViewGroup viewGroup)
	{
		//recebe a view
		View v = view;
		//se a view está 'apagada', ainda não foi instanciada
		if(v == null)
		{
			//instancia view
			v = ((LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ni_adapter_produto, viewGroup, false);
		}
		//recebe todos os controles da celula
		View 		bordaInferior = v.findViewById(R.id.adapterProduto_BordaInferior);
		TextView	tipo		= (TextView)v.findViewById(R.id.adapterProduto_Tipo);
		TextView	nome 		= (TextView)v.findViewById(R.id.adapterProduto_Nome);
		TextView	valor 		= (TextView)v.findViewById(R.id.adapterProduto_Valor);
		TextView	codigo		= (TextView)v.findViewById(R.id.adapterProduto_Codigo);
		ImageView	produtoImg	= (ImageView)v.findViewById(R.id.adapterProduto_Img);
		//Definir os estilos de cada celula aqui
		bordaInferior.setBackgroundResource(_cores[i]);
		ProductModel produto = null;
		//exibir tipo default 'Fracionado'
		boolean exibirTipo = true;
		boolean composicaoConsiderarValor = false;
		
			
		// Like getCount, the products list supplies the rows only when neither other list was
		// given.
		if (_produtosComposicao == null && _produtosVO == null)
		{
			//nao eh composicao
			produto = _produtos.get(i);
			exibirTipo = false;
		}
		else if (_produtosComposicao != null)
		{
			//eh composicao
			ProdutoComposicaoItem produtoComposicaoItem = _produtosComposicao.get(i);
			//se a operacao eh vazia, entao: none
			if (produtoComposicaoItem.getOperacao() == null)
			{
				tipo.setText(produtoComposicaoItem.getTipo());
			}
			else 
				tipo.setText(produtoComposicaoItem.getOperacao().DescricaoTela);
			

			

			//guarda esta regra em outra variavel apenas para nao ficar uma confusao mental depois
			composicaoConsiderarValor = produtoComposicaoItem.getOperacao() != null && 
										produtoComposicaoItem.getOperacao().ConsiderarValor.toUpperCase().equals("S");
			
			
			produto = produtoComposicaoItem.getProduto();
		}
		else
		{
			produto = _produtosVO.get(i).getProdutoPedido().Produto;
			exibirTipo = false;
		}
		
		nome.setText(produto.getDescricao());
		valor.setText(produto.getValorFormatado());
		codigo.setText(produto.getCodigo());
		// The code is hidden by default and only shown when images are disabled.
		codigo.setVisibility(TextView.GONE);

		if (this.configuracaoSistema.getImagens())
		{
			Util.textViewTrabalhandoComImagem(valor, nome, _context);
			// define a url do servidor fazendo a interpolacao
			String _ipServidorSQLServerNoAdapter = "http://" + this.configuracaoSistema.getUrlWebService()	+ "/" + _aplicacao.pastaImagens + "/";
			//atualiza a imagem desta linha
			String imagem = produto.getImagem();
			String path = _ipServidorSQLServerNoAdapter + imagem;
			if (produto.getImagem() == null || produto.getImagem().equals(""))
			{
				Picasso.get().load(R.drawable.um_pixel).into(produtoImg);
			}
			else
			{
				Picasso.get().load(path).into(produtoImg);
			}
		}
		else
		{
			codigo.setVisibility(TextView.VISIBLE);
		}
		
	
		
		// The type view is only ever hidden here, never shown again, so a recycled row that had it
		// hidden keeps it hidden.
		if (exibirTipo == false)
		{
			tipo.setVisibility(TextView.GONE);
		}

		Log.d("AdapterProduto", "this._exibirPreco=" + this._exibirPreco);
		Log.d("AdapterProduto", "composicaoConsiderarValor=" + composicaoConsiderarValor);

		// The price is hidden only when both flags are false.
		if (!this._exibirPreco  && !composicaoConsiderarValor)
		{
			valor.setVisibility(TextView.GONE);
			Log.d("AdapterProduto", "tvwValor.setVisibility(View.GONE)");
		}
		else
		{
			valor.setVisibility(TextView.VISIBLE);
		}
		
		return v;
	}
}
