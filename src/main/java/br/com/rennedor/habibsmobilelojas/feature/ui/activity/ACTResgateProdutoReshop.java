/*
 * Runs a points-redemption screen. On creation it reads the customer's point balance, CPF and
 * promocode from the launching intent. It fetches an access token on a background task, queries
 * the redeemable products, and matches them against the local product table to fill a grid.
 * Tapping a grid item opens a detail panel. Footer button 3 then adds that item as a zero-priced
 * order line and debits the balance, or, from the listing state, opens ACTAtendimento with every
 * line added so far. Footer button 10 goes back to the grid, or, after a confirmation dialog, to
 * ACTProfileClientReshop. The product query needs tokenReshop, which is only filled once the token
 * task finishes, and that task's completion starts another query.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.db.BancoDadosSqlite;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao.ProductDAO;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.AdapterProdutoReshop;
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ProdutoPedido;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.ProductModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConsultaResgateReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoProductResgateReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds the grid, the detail panel and the redemption state. The chosen product, the growing order
 * list and the remaining balance live in fields shared by the click handlers and the background
 * tasks.
 */
public class ACTResgateProdutoReshop extends _ActivityBase {

	/**
	 * Button identifiers understood by botoes_trataBotao, where each value selects one footer or
	 * product-panel button.
	 */
	private static final int BTN_CANCELAR = 1;
	private static final int BTN_CONTINUAR = 2;
	private static final int BTN_CONFIRMAR = 3;
	private static final int BTN_CONCLUIR = 4;
	private static final int BTN_INICIO = 5;
	private static final int BTN_COMPOSICAO = 6;
	private static final int BTN_COMBINACAO = 7;
	private static final int BTN_OBSERVACOES = 8;
	private static final int BTN_ESPERA = 9;
	private static final int BTN_PRODUCAO= 10;
	private static final int BTN_JUNCAO = 11;
	private static final int BTN_RESHOP = 12;

	private GridView _grdProdutos;

	private boolean _ajustandoLayout = false;
	private String tokenReshop = "";

	private Button _btnCancelar, _btnConfirmar, _btnContinuar, _btnInicio, _btnEspera, _btnJuncao, _btnProducao;
	private View _vwConfirmar, _vwCancelar, _vwJuncao, _vwInicio;
	public Button _btnConcluir;
	private Button _btnReshop;
	private View rodape_vwReshop;
	private TextView _txtSaldoReshop;

	private RelativeLayout _rltTotal;

	private Rodape _rodape;
	private RelativeLayout _rltProdutoSelecionado;
	private RelativeLayout _rltProdutoRodape;
	private LinearLayout _lnrProdutoBotoes;
	private TextView _lblProdutoNome, _lblProdutoCodigo, _lblProdutoMsg, _lblProdutoValor, _lblProdutoValorTopo, _lblProdutoQuantidadeAux;
	private EditText _txtProdutoQuantidade;
	private ImageButton _btnProdutoQuantidadeMenos, _btnProdutoQuantidadeMais;

	private Button _btnComposicao, _btnCombinacao, _btnObservacoes;

	private float _produtoQuantidade = -1;

	private Context _context;
	private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();
	private RetornoConsultaResgateReshop retornoConsultaResgateReshop = new RetornoConsultaResgateReshop();

	private String cpfReshop;

	/**
	 * ESTADO_ATUAL starts at 0, which matches neither state. Until a product has been opened once,
	 * button 3 does nothing and button 10 always shows the discard confirmation.
	 */
	private int ESTADO_LISTAGEM = 1;
	private int ESTADO_ATENDENTE = 2;
	private int ESTADO_ATUAL = 0;
	/**
	 * Grid contents. listaProdutos sorts this same list in place before handing it to the adapter,
	 * so a click position indexes the product that is actually shown.
	 */
	private List<ProductModel> produtosExibir = new ArrayList<>();

	/**
	 * Remaining points balance. It comes from the "saldoClientModel" extra (0 when absent), drops
	 * with each confirmed item, and is passed on as "saldoAtualReshopPontos".
	 */
	private Double saldoAtual = 0.0;

	/**
	 * Steps the quantity field. Empty text becomes 1, minus never goes below 1, and plus adds one.
	 * Text that is not an integer makes parseInt throw before assignment, so the field is reset to
	 * 1. Examples: "3" with minus gives 2, "1" with minus stays 1, "x" gives 1.
	 */
	protected View.OnClickListener btnProdutoQuantidadeClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int _quantidade = 1;

			if (_txtProdutoQuantidade.getText().toString().equals("")) {
				_quantidade = 1;
			} else {
				try {
					_quantidade = Integer.parseInt(_txtProdutoQuantidade.getText().toString());
					if (v == _btnProdutoQuantidadeMenos) {
						if (_quantidade > 1) {
							_quantidade -= 1;
						}
					} else if (v == _btnProdutoQuantidadeMais) {
						_quantidade += 1;
					}
				} catch (Exception e) {
				}
			}

			_txtProdutoQuantidade.setText(String.valueOf(_quantidade));
		}
	};
	/**
	 * Order lines for redeemed items, built up by each confirmation and handed over whole to
	 * ACTAtendimento.
	 */
	private List<ProductModel> produtosSelecionadosReshop = new ArrayList<>();
	/**
	 * Product currently shown in the detail panel, replaced on each grid click.
	 */
	private ProductModel produto = new ProductModel();
	private List<ProdutoPedido> objProdutoPedidoReshp = new ArrayList<>();
	private String promocodeReshop = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inicializa(savedInstanceState, R.layout.ni_resgate_reshop, R.id.atendimento_topo, "Atendimento",
				R.id.atendimento_rltPrincipal);
		// Orientation is requested before the views are looked up and the listeners are wired.
		ajustaLayout();
		_aplicacao.emAtendimento = true;

		validaLicenciamento();

		_grdProdutos = (GridView) findViewById(R.id.atendimento_grdProdutos);
		_btnInicio = (Button) findViewById(R.id.rodape_btnInicioNovo);
		_rodape = (Rodape) findViewById(R.id.resgatereshop_rodape);
		_rltTotal = (RelativeLayout) findViewById(R.id.rodape_rltTotal);
		_txtSaldoReshop = (TextView) findViewById(R.id.rodape_txtSaldoReshop);

		_rltProdutoSelecionado = (RelativeLayout) findViewById(R.id.atendimento_rltProdutoSelecionado);
		_rltProdutoRodape = (RelativeLayout) findViewById(R.id.atendimento_rltProdutoRodape);
		_lblProdutoNome = (TextView) findViewById(R.id.atendimento_lblProdutoNome);
		_lblProdutoCodigo = (TextView) findViewById(R.id.atendimento_lblProdutoCodigo);
		_lblProdutoMsg = (TextView) findViewById(R.id.atendimento_lblProdutoMsg);
		_lblProdutoValor = (TextView) findViewById(R.id.atendimento_lblProdutoValor);
		_lblProdutoValorTopo = (TextView) findViewById(R.id.atendimento_lblProdutoValorTopo);
		_lblProdutoQuantidadeAux = (TextView) findViewById(R.id.atendimento_lblProdutoQuantidadeAux);
		_txtProdutoQuantidade = (EditText) findViewById(R.id.atendimento_txtProdutoQuantidade);
		_btnProdutoQuantidadeMenos = (ImageButton) findViewById(R.id.atendimento_btnProdutoQuantidadeMenos);
		_btnProdutoQuantidadeMais = (ImageButton) findViewById(R.id.atendimento_btnProdutoQuantidadeMais);

		_btnCancelar = (Button) findViewById(R.id.rodape_btnCancelarNovo);
		_btnConfirmar = (Button) findViewById(R.id.rodape_btnConfirmarNovo);
		_btnConcluir = (Button) findViewById(R.id.rodape_btnConcluir);
		_btnContinuar = (Button) findViewById(R.id.rodape_btnContinuar);
		_btnInicio = (Button) findViewById(R.id.rodape_btnInicioNovo);
		_btnEspera = (Button) findViewById(R.id.rodape_btnEspera);
		_btnJuncao = (Button) findViewById(R.id.rodape_btnJuncao);
		_btnProducao = (Button) findViewById(R.id.rodape_btnProducao);

		_vwCancelar = (View) findViewById(R.id.rodape_vwCancelar);
		_vwConfirmar = (View) findViewById(R.id.rodape_vwConfirmar);
		_vwInicio = (View) findViewById(R.id.rodape_vwInicio);
		_vwJuncao = (View) findViewById(R.id.rodape_vwJuncao);

        _btnReshop = (Button) findViewById(R.id.rodape_btnReshop);
        _txtSaldoReshop = (TextView) findViewById(R.id.rodape_txtSaldoReshop);
        rodape_vwReshop = (View) findViewById(R.id.rodape_vwReshop);

		_lnrProdutoBotoes = (LinearLayout) findViewById(R.id.atendimento_lnrProdutoBotoes);

		// Fills an empty quantity with "1". It then takes the clicked product by reference from
		// produtosExibir, so the setters in addProdutoObjProdutoPedido change the same object the
		// grid holds.
		_grdProdutos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int posicao, long id) {

				if (_txtProdutoQuantidade.getText().toString().equals("")) {
					_txtProdutoQuantidade.setText("1");
				}
				produto = new ProductModel();
				produto = produtosExibir.get(posicao);
				exibeProdutoAtendente(produto);
			}
		});

		// Only buttons 10 and 3 are shown, and they are the only ids the footer handler reacts to.
		_rodape.exibeApenas(new int[] { 10, 3});

		_rodape.setRodapeClick(new OnRodapeButtonClick() {

			public void onClick(View view, int id) {
				if (id == 10) {
					if(ESTADO_ATUAL==ESTADO_ATENDENTE) {
						_grdProdutos.setVisibility(View.VISIBLE);
						_rltProdutoSelecionado.setVisibility(View.GONE);
						ESTADO_ATUAL = ESTADO_LISTAGEM;
					} else{
						// On confirmation, reopens the profile screen with the same CPF and
						// promocode and finishes this one, dropping the collected items. The
						// negative action has no handler, so the dialog just closes.
						Util.alertaConfirmacao(ACTResgateProdutoReshop.this,
								"Ao voltar os itens selecionados serão descartados. Deseja continuar?", false, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Intent i = new Intent(ACTResgateProdutoReshop.this, ACTProfileClientReshop.class);
										i.putExtra("cpfReshop", cpfReshop);
										i.putExtra("promocodeReshop", promocodeReshop);
										startActivity(i);
										finish();
									}
								}, null);
					}

				} else if (id == 3) {
					// The panel closes and the state returns to listing before the item is
					// checked. With too little balance the user is back at the grid, and no line
					// was added.
					if(ESTADO_ATUAL==ESTADO_ATENDENTE) {
						ESTADO_ATUAL=ESTADO_LISTAGEM;
						_grdProdutos.setVisibility(View.VISIBLE);
						_rltProdutoSelecionado.setVisibility(View.GONE);
						addProdutoObjProdutoPedido();
					} else if (ESTADO_ATUAL==ESTADO_LISTAGEM) {
						iniciaAtendimento();
					}
				}
			}
		});

		_rltTotal.setVisibility(View.VISIBLE);
		_txtSaldoReshop.setVisibility(View.VISIBLE);

		_btnProdutoQuantidadeMenos.setOnClickListener(btnProdutoQuantidadeClick);
		_btnProdutoQuantidadeMais.setOnClickListener(btnProdutoQuantidadeClick);
		// cpfReshop and promocodeReshop are null when the launching intent lacks those extras, and
		// they are passed on as they are.
		Intent intent = getIntent();
		saldoAtual = intent.getDoubleExtra("saldoClientModel", 0.00);
		cpfReshop = intent.getStringExtra("cpfReshop");
		promocodeReshop = intent.getStringExtra("promocodeReshop");
		// The token task runs in the background while buscaProdutosReshop starts at once. This
		// first query can therefore run before tokenReshop is filled; the token task's completion
		// starts a second query.
		recuperaToken();
		buscaProdutosReshop();
		atualizaSaldoReshopTela();
	}

	/**
	 * Adds the selected product only if the balance covers points times quantity. Example: balance
	 * 500, 120 points, quantity 3 needs 360, so the line is added and the balance becomes 140. The
	 * quantity text must parse as a number, because Float.parseFloat throws otherwise and nothing
	 * here catches it.
	 */
	private void addProdutoObjProdutoPedido() {
		if (_txtProdutoQuantidade.getText().toString().equals("")) {
			_txtProdutoQuantidade.setText("1");
		}
		if(saldoAtual >= (produto.getValorPontosReshop() * Float.parseFloat(_txtProdutoQuantidade.getText().toString()))) {
			// Item resgatado sai por 0,01; o restante do preço vira desconto Reshop
			ProdutoPedido produtoPedido = new ProdutoPedido();
			produto.setVitUnicoBrinde("N");
			// ValorPO uses a decimal comma, which is swapped for a dot before parsing. For example
			// "12,90" gives a discount of 12.89, so discount plus the 0.01 price equals the
			// original value.
			produto.setVitVlrDesctoReshop((Double.parseDouble(produto.getValorPO().replace(",", "."))-0.01));
			produto.setVitProdResgReshop("S");
			// The points value is rounded to a whole number for the order record.
			produto.setVitVlrPontoResgReshop((int)Math.round(produto.getValorPontosReshop().doubleValue()));
			produtoPedido.Valor = 0.01;
			produtoPedido.ValorDesconto = 0;
			produto.setValor("0.01");
			produto.ValorFloat = 0.01;
			produtoPedido.Produto = produto;
			produtoPedido.Quantidade = Float.parseFloat(_txtProdutoQuantidade.getText().toString());
			objProdutoPedidoReshp.add(produtoPedido);
			// Debits with the same product of points and quantity that the balance check used.
			saldoAtual = (saldoAtual - (produto.getValorPontosReshop() * Float.parseFloat(_txtProdutoQuantidade.getText().toString())));
			atualizaSaldoReshopTela();
		} else{
			Util.alerta(this,"Saldo insuficiente");
		}
	}

	/**
	 * Hands the collected lines, the balance, the CPF and the promocode to ACTAtendimento. The
	 * list is an ArrayList, which satisfies the Serializable cast. This activity is not finished
	 * and stays on the stack.
	 */
	private void iniciaAtendimento() {
		Intent i = new Intent(ACTResgateProdutoReshop.this, ACTAtendimento.class);
		i.putExtra("produtosResgatadosReshop",(Serializable)objProdutoPedidoReshp);
		i.putExtra("cpfReshop",cpfReshop);
		i.putExtra("saldoAtualReshopPontos", saldoAtual);
		i.putExtra("promocodeReshop",promocodeReshop);
		startActivity(i);
	}

	private void atualizaSaldoReshopTela() {
		// The "0" pattern shows the balance with no decimals. For example 140.4 is displayed as
		// "Saldo Reshop: 140 pts".
		DecimalFormat df = new DecimalFormat("0");
		_txtSaldoReshop.setText("Saldo Reshop: " + df.format(saldoAtual)+" pts");
	}

	private void recuperaToken(){
		// The configuration is loaded on the calling thread before any task starts, because both
		// background tasks read its URL, credentials and store code.
		_configuracao = Configuracao.selecionaReshop(this);
		_context = this;
		// _context is kept so the token task can pass it to the service.
		new RecuraTokenReshop().execute();
	}
	private void buscaProdutosReshop() {
		new ConsultaProdutosResgataveis().execute();
	}


	/**
	 * For each product in the query result, scans the local table for an entry with the same code.
	 * Each match gets that product's points and is appended in result order. Codes missing locally
	 * are skipped, and several local rows with the same code are each added. When the result or
	 * the local list is null, the grid is left as it was.
	 */
	private void produtosReshopParaCardapio(){
		ProductDAO productDAO = new ProductDAO(getBaseContext());
		List<ProductModel> list = productDAO.listarProduto(BancoDadosSqlite.TABELA_GERAIS_PRO_RESHOP);
		if(retornoConsultaResgateReshop != null && list != null){
			produtosExibir = new ArrayList<>();
			for (int x =0; x<retornoConsultaResgateReshop.getProducts().size(); x++){
				for(int z = 0; z<list.size(); z++){
					if(list.get(z).getCodigo().equals(((RetornoProductResgateReshop) retornoConsultaResgateReshop.getProducts().get(x)).getProductCode())){
						ProductModel productModel = new ProductModel();
						productModel = list.get(z);
						productModel.setValorPontosReshop(((RetornoProductResgateReshop) retornoConsultaResgateReshop.getProducts().get(x)).getPoints());
						produtosExibir.add(productModel);
					}
				}
			}
			listaProdutos(produtosExibir, true);
		}

	}

	/**
	 * Asks the service for a token with the configured URL, user, password, device id and app
	 * version. The token is written straight into tokenReshop from the background thread.
	 */
	private class RecuraTokenReshop extends AsyncTask<Context, Void, String[]> {

		@Override
		protected String[] doInBackground(Context... arg0) {
			// One-element array given to the service for an error message and returned to
			// onPostExecute.
			String[] erro = {""};
			try {
				String urlReshop= _configuracao.get_urlReshop();
				String usuarioReshop= _configuracao.get_usuarioReshop();
				String senhaReshop= _configuracao.get_senhaReshop();
				String scope="password";
				tokenReshop = _aplicacao.servicosDM.recuperarTokenReshop(_context,urlReshop, usuarioReshop, senhaReshop, scope,String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), Util.getVersionName(),erro);
			} catch (Exception e) {
				// On failure tokenReshop keeps its previous value, which is empty on first use,
				// and the product query still follows.
				e.printStackTrace();
			}
			return erro;
		}

		protected void onPostExecute(String[] result){
			recuraTokenReshopRetorno(result);
		}
	}

	/**
	 * The error array is not inspected; the grid is rebuilt from whatever
	 * retornoConsultaResgateReshop now holds.
	 */
	private void consultaProdutosResgataveis(String[] erro){
		produtosReshopParaCardapio();
	}

	/**
	 * Queries redeemable products for the CPF and store code. It sends the current local time at
	 * minute precision (pattern yyyy-MM-dd'T'HH:mm, no seconds or zone) and the token prefixed
	 * with "Bearer ".
	 */
	private class ConsultaProdutosResgataveis extends AsyncTask<Context, Void, String[]> {

		@Override
		protected String[] doInBackground(Context... arg0) {
			String[] erro = {""};
			String cpf = cpfReshop;
			String codLoja = _configuracao.get_codigoLojaReshop();
			Date date =  new Date();
			Locale localeBR = new Locale( "pt", "BR" );
			SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm", localeBR);
			String dataHora = dateFormat.format(date);

			try {
				// If the call throws, the field keeps its previous object: the empty initial
				// instance or an earlier result.
				retornoConsultaResgateReshop = _aplicacao.servicosDM.consultaProdutosResgataveis(_configuracao.get_urlReshop(),"Bearer " + tokenReshop,cpf,codLoja,"5",dataHora,String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), Util.getVersionName(), erro);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return erro;
		}

		protected void onPostExecute(String[] result){
			consultaProdutosResgataveis(result);
		}
	}

	/**
	 * Starts the product query whatever the token call reported.
	 */
	private void recuraTokenReshopRetorno(String[] erro){
		buscaProdutosReshop();
	}

	private void listaProdutos(final List<ProductModel> lista, boolean filtrado) {
		Log.d("_grdProdutos","_grdProdutos.setAdapter(2)");
		// Sorts in place, so ProductModel must be comparable. The caller's list and the grid share
		// this order.
		Collections.sort(lista);
		_grdProdutos.setAdapter(new AdapterProdutoReshop(_aplicacao, this, lista, null,
				null,
				filtrado,getConfiguracaoSistema()));
	}

	/**
	 * Requests landscape when landScape() reports it, otherwise portrait. A landscape device with
	 * _dispositivoAltura below 500 (for example 480) is switched back to portrait.
	 * _ajustandoLayout is true only while this runs.
	 */
	private void ajustaLayout() {
		_ajustandoLayout = true;
		if (landScape()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if (landScape() && _dispositivoAltura < 500) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		_ajustandoLayout = false;
	}

	/**
	 * Wraps the product in a quantity-1 ProdutoPedido stored in the shared application object as
	 * produtoAtual. It fills the labels from it and swaps the grid for the detail panel. The
	 * composition, combination and observation buttons are never looked up in onCreate, so their
	 * fields stay null and botoes_trataBotao skips them.
	 */
	public void exibeProdutoAtendente (ProductModel produto) {
		Log.d("exibeProdutoAtendente", produto.getCodigo() + "-" + produto.getDescricao());
		ProdutoPedido produtoPedidoAtual = new ProdutoPedido(produto, 1);
		ESTADO_ATUAL = ESTADO_ATENDENTE;
		_aplicacao.produtoAtual = produtoPedidoAtual;

		_lblProdutoNome.setText(_aplicacao.produtoAtual.Produto.getDescricao());
		_lblProdutoCodigo.setText("( " + _aplicacao.produtoAtual.Produto.getCodigo() + " )");
		_lblProdutoValor.setText(_aplicacao.produtoAtual.Produto.getValorFormatado());
		_lblProdutoValorTopo.setText(_aplicacao.produtoAtual.Produto.getValorFormatado());
		_txtProdutoQuantidade.setText("1");
		_produtoQuantidade = -1;

		_rltProdutoSelecionado.setVisibility(View.VISIBLE);
		_grdProdutos.setVisibility(View.GONE);
		trataProdutoExibido(false);

		botoes_escondeBotao(BTN_COMBINACAO);
		botoes_escondeBotao(BTN_COMPOSICAO);
		botoes_escondeBotao(BTN_ESPERA);
		botoes_escondeBotao(BTN_PRODUCAO);
		botoes_escondeBotao(BTN_JUNCAO);
		botoes_escondeBotao(BTN_CONCLUIR );
		botoes_exibeBotao(BTN_CONFIRMAR);
		botoes_exibeBotao(BTN_OBSERVACOES);
	}

	public void botoes_escondeBotao(int _botao) {
		botoes_trataBotao(_botao, false);
	}

	public void botoes_exibeBotao(int _botao) {
		botoes_trataBotao(_botao, true);
	}

	/**
	 * Sets the detail panel height to 215dp in normal mode. In reset mode it shrinks it to 170dp,
	 * shows the message and the auxiliary quantity label, and moves the price to the top label.
	 * This screen only calls it with reseta false, which clears the message.
	 */
	private void trataProdutoExibido(boolean reseta) {
		RelativeLayout.LayoutParams _novoLayout = (RelativeLayout.LayoutParams) _rltProdutoSelecionado.getLayoutParams();
		// Altura ajustada para 215dp
		_novoLayout.height = Util.dpToPixels(215, this);
		_rltProdutoRodape.setVisibility(View.VISIBLE);
		_lblProdutoQuantidadeAux.setVisibility(View.GONE);
		_lblProdutoValor.setVisibility(View.VISIBLE);
		_lblProdutoValorTopo.setVisibility(View.GONE);

		_lnrProdutoBotoes.setVisibility(View.VISIBLE);

		if (_aplicacao.produtoAtual != null
				&& _aplicacao.produtoAtual.Produto != null
				&& _aplicacao.produtoAtual.Produto.getDescricao() != null) {
			_lblProdutoNome.setText(_aplicacao.produtoAtual.Produto.getDescricao());
			_lblProdutoValorTopo.setText(_aplicacao.produtoAtual.Produto.getValorFormatado());
		}
		if (reseta) {
			_novoLayout.height = Util.dpToPixels(170, this);
			_lblProdutoMsg.setVisibility(View.VISIBLE);
			_lblProdutoQuantidadeAux.setVisibility(View.VISIBLE);
			_lblProdutoValor.setVisibility(View.GONE);
			_lblProdutoValorTopo.setVisibility(View.VISIBLE);
			_txtProdutoQuantidade.setText("1");
		} else {
			_lblProdutoMsg.setText("");
		}
	}

	/**
	 * Maps a button constant to its button and, where one exists, its separator view, then shows
	 * them or sets them GONE. Null views and unknown constants are skipped, so the call is a no-op
	 * for them.
	 */
	protected void botoes_trataBotao(int _botao, Boolean _exibir) {
		Button _btn = null;
		View _vw = null;
		switch (_botao) {
		case BTN_CANCELAR:
			_btn = _btnCancelar;
			_vw = _vwCancelar;
			break;
		case BTN_CONFIRMAR:
			_btn = _btnConfirmar;
			_vw = _vwConfirmar;
			break;
		case BTN_CONCLUIR:
			_btn = _btnConcluir;
			_vw = null;
			break;
		case BTN_CONTINUAR:
			_btn = _btnContinuar;
			break;
		case BTN_INICIO:
			_btn = _btnInicio;
			_vw = _vwInicio;
			break;
		case BTN_JUNCAO:
			_btn = _btnJuncao;
			_vw = _vwJuncao;
			break;
		case BTN_COMPOSICAO:
			_btn = _btnComposicao;
			break;
		case BTN_COMBINACAO:
			_btn = _btnCombinacao;
			break;
		case BTN_OBSERVACOES:
			_btn = _btnObservacoes;
			break;
			case BTN_RESHOP:
				_btn = _btnReshop;
				break;
			case BTN_ESPERA:
				_btn = _btnEspera;
				break;
			case BTN_PRODUCAO:
				_btn = _btnProducao;
				break;
		default:
			_btn = null;
			_vw = null;
			break;
		}
		if (_btn != null) {
			_btn.setVisibility((_exibir == true ? View.VISIBLE : View.GONE));
		}

		if (_vw != null) {
			_vw.setVisibility((_exibir == true ? View.VISIBLE : View.GONE));
		}
	}

}
