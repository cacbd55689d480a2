/*
 * Runs one order from first tap to sending, all inside a single activity. _estado picks which of
 * four views is visible (category grid, product grid, product panel, order list) and what the
 * footer buttons and grid taps do. The product grid also shows composition tiles. The order lives
 * in _aplicacao.produtosPedidos, which other screens share, and a composite product's steps keep
 * their state on _aplicacao too. Concluir either hands the items to a pre-sale, asks for the
 * customer, or runs EnviaPedido. EnviaPedido builds the items JSON, calls one of three services,
 * and enviaPedidoRetorno then decides the next screen. The instance registers itself in
 * _aplicacao.actAtendimento so that its public methods can be called back.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.db.BancoDadosSqlite;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao.ProductDAO;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Atendente;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.AdapterCategoria;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.AdapterProduto;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.ObservacaoArrayAdapter;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PedidoItemGridAdapter;
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ComposicaoOperacao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ComposicaoProdutoItem;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ConfigProdutoComposicao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Observacao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ProdutoComposicaoItem;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ProdutoPedido;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaItem;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.category.CategoryModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.gravarVenda.GravarVendaResponse;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.ProductModel;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTAutenticacao;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTIdentificacaoCliente;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTMenuVendaCartao;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTMenuVendaMesa;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTNumeroControle;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTPedidoEnviado;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTRecebimentoPreVendaResumoItens;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTVendaCartaoInfoAdic;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTVendaCartaoJuncao;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTVendaCartaoNumeroCartao;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTVendaMesaItensLancados;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTVendaMesaNumeroMesa;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTVendaMesaProdutoEspera;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Order taking, the centre of every sale (queue, table and tab): categories, products, quantity and
 * observations of the chosen product, the selected items, and then sending them to the server.
 */
public class ACTAtendimento extends _ActivityBase {

    /**
     * Customer document for Reshop, kept static so the table screen can set it before this screen
     * starts and the identification screen can read it.
     */
    public static String cpfReshop = "";

    /**
     * Disabled while EnviaPedido runs and enabled again in onPostExecute, whether the send worked
     * or not.
     */
    public Button _btnConcluir;

    /**
     * These values drive rodapeClick and the product grid's tap. ESTADO_COMPOSICAO reuses the
     * product grid to show composition tiles.
     */
    private static final int ESTADO_CATEGORIAS = 0;
    private static final int ESTADO_PRODUTOS = 1;
    private static final int ESTADO_PRODUTO = 2;
    private static final int ESTADO_PEDIDO = 3;
    private static final int ESTADO_COMPOSICAO = 4;
    /**
     * The screen starts on the categories, and exibeCategorias sets this again at the end of
     * onCreate.
     */
    private int _estado = ESTADO_CATEGORIAS;

    private GridView _grdCategorias;
    private GridView _grdProdutos;
    private ListView _lstPedido;
    private View _rltProduto;
    private Atendente _atendente;
    private ListView _lstObservacoes;
    private EditText _txtObservacao;
    private TextView _txtInfoAdic;

    /**
     * Grid taps index this list by position, so it must be the same list the product adapter was
     * given.
     */
    private List<ProductModel> _produtosExibidos = new ArrayList<>();
    /**
     * Set on a product tap and kept while manager approval is on another screen, so that
     * grdProdutosClick can resume with it. adicionaProduto reads it.
     */
    private ProductModel _produtoSelecionado = null;
    /**
     * Given to the observation adapter as its selection list. It is replaced on each exibeProduto
     * and copied into the order item.
     */
    private List<Observacao> _observacoesSelecionadas = new ArrayList<>();
    /**
     * Parallel to the tiles while ESTADO_COMPOSICAO is active; the grid tap indexes it by
     * position.
     */
    private ArrayList<ProdutoComposicaoItem> _composicaoExibida = new ArrayList<>();

    /**
     * Sent with a queue pre-sale and passed on to the payment screen.
     */
    private ArrayList<String> promocodeReshop = new ArrayList<>();
    /**
     * Sent with table and queue sales and passed on to the payment screen.
     */
    private String nsuReshop = "";
    /**
     * Written on the background thread and read in enviaPedidoRetorno. A non-empty value counts as
     * a failure even when erro[0] is empty.
     */
    private String _msgErro = "";
    /**
     * Holds XMLDemVenda from a queue response. It is copied to _aplicacao.demVenda only on the
     * path without finalization.
     */
    private String _demVenda = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inicializa(savedInstanceState, R.layout.ni_atendimento, R.id.atendimento_topo, "Atendimento", 0);

        // Cleared in onDestroy, but only while it still points at this instance.
        _aplicacao.actAtendimento = this;
        // Stays true until finalizaAtendimento runs.
        _aplicacao.emAtendimento = true;

        // Must run before the views are set up, because exibeCategorias computes the total from
        // the produtosPedidos it sets.
        lerExtras(getIntent());

        _grdCategorias = (GridView) findViewById(R.id.atendimento_grdCategorias);
        _grdProdutos = (GridView) findViewById(R.id.atendimento_grdProdutos);
        _lstPedido = (ListView) findViewById(R.id.atendimento_lstPedido);
        _rltProduto = findViewById(R.id.atendimento_rltProduto);
        _atendente = (Atendente) findViewById(R.id.atendimento_atendente);
        _lstObservacoes = (ListView) findViewById(R.id.atendimento_lstObservacoes);
        _txtObservacao = (EditText) findViewById(R.id.atendimento_txtObservacao);
        _txtInfoAdic = (TextView) findViewById(R.id.atendimento_txtInfoAdic);
        _rodape = (Rodape) findViewById(R.id.atendimento_rodape);
        _btnConcluir = _rodape.btnConcluir;

        // A tap's position indexes categoriasTratadas, the same list the adapter shows.
        _grdCategorias.setAdapter(new AdapterCategoria(_aplicacao, this, _aplicacao.categoriasTratadas, getConfiguracaoSistema()));
        _grdCategorias.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int posicao, long id) {
                exibeProdutos(_aplicacao.categoriasTratadas.get(posicao));
            }
        });
        _grdProdutos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int posicao, long id) {
                // The state is checked first because in a composition step the grid holds
                // _composicaoExibida, and indexing _produtosExibidos would pick the wrong item.
                if (_estado == ESTADO_COMPOSICAO) {
                    composicaoClick(_composicaoExibida.get(posicao));
                    return;
                }
                _produtoSelecionado = _produtosExibidos.get(posicao);
                grdProdutosClick();
            }
        });

        _rodape.setRodapeClick(new OnRodapeButtonClick() {
            public void onClick(View view, int id) {
                rodapeClick(id);
            }
        });

        // The footer shows the table or the tab number, never both.
        if (_aplicacao.funcaoVendaMesa) {
            _rodape.txtMesa.setText("Mesa " + _aplicacao.mesa);
        } else if (_aplicacao.funcaoVendaCartao) {
            _rodape.txtCartao.setText("Cartão " + _aplicacao.cartao);
        }
        // Joining tabs is offered only in a tab sale.
        Button btnJuncao = (Button) findViewById(R.id.rodape_btnJuncao);
        // findViewById returns null when the layout has no such view.
        if (btnJuncao != null) {
            btnJuncao.setVisibility(_aplicacao.funcaoVendaCartao ? View.VISIBLE : View.GONE);
            btnJuncao.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    iniciaJuncao();
                }
            });
        }
        // A table sale shows the items already launched on the table.
        Button btnItensMesa = (Button) findViewById(R.id.btnItensMesa);
        btnItensMesa.setVisibility(_aplicacao.funcaoVendaMesa ? View.VISIBLE : View.GONE);
        // Passes the table code so that the launched items are those of this table.
        btnItensMesa.setOnClickListener(v -> startActivity(new Intent(this, ACTVendaMesaItensLancados.class).putExtra("codigoMesa", _aplicacao.mesa)));
        // A table sale can hold items back from production and release the table's held ones.
        Button btnEspera = (Button) findViewById(R.id.rodape_btnEspera);
        btnEspera.setVisibility(_aplicacao.funcaoVendaMesa ? View.VISIBLE : View.GONE);
        btnEspera.setOnClickListener(v -> Util.iniciaActivity(this, new Intent(this, ACTVendaMesaProdutoEspera.class), null, false));
        atualizaInfoAdic();
        // Also shows the total of any items that arrived through the extras.
        exibeCategorias();
    }

    /**
     * New sales start empty; the payment screen's back button hands the items back, and the Reshop
     * redemption screen adds the redeemed products.
     */
    private void lerExtras(Intent intent) {
        // The static field is overwritten only when the extra exists, so a value set beforehand is
        // kept.
        String cpf = intent.getStringExtra("cpfReshop");
        if (cpf != null) {
            cpfReshop = cpf;
        }

        // The code can arrive as a list or as a single string, so the raw value is read and its
        // type tested. An empty string adds nothing. Example: "X1" gives the list ["X1"].
        Object promocode = intent.getExtras() != null ? intent.getExtras().get("promocodeReshop") : null;
        if (promocode instanceof ArrayList) {
            // A list from the extras replaces the field, so the two are not merged.
            promocodeReshop = (ArrayList<String>) promocode;
        } else if (promocode instanceof String && !((String) promocode).equals("")) {
            promocodeReshop.add((String) promocode);
        }

        // A missing extra means a fresh order, and the previous items in _aplicacao are dropped.
        ArrayList<ProdutoPedido> itens = (ArrayList<ProdutoPedido>) intent.getSerializableExtra("keyListaProdutosPedido");
        _aplicacao.produtosPedidos = itens != null ? itens : new ArrayList<ProdutoPedido>();
        // A new queue order clears the customer identification, so that concluir asks for it again
        // when that is configured.
        if (itens == null && _aplicacao.funcaoPapaFila) {
            _aplicacao.identificacaoCliente = "";
        }

        // Redeemed products are appended after any items handed back.
        List<ProdutoPedido> resgatados = (List<ProdutoPedido>) intent.getSerializableExtra("produtosResgatadosReshop");
        if (resgatados != null) {
            _aplicacao.produtosPedidos.addAll(resgatados);
        }
    }

    /**
     * Confirmar does something only in the product and composition states. Cancelar goes back to
     * the categories from the product, order or composition state; from the categories or products
     * it asks to cancel the whole order.
     */
    private void rodapeClick(int id) {
        if (id == Rodape.BTN_CONFIRMAR && _estado == ESTADO_PRODUTO) {
            adicionaProduto();
        } else if (id == Rodape.BTN_CONFIRMAR && _estado == ESTADO_COMPOSICAO) {
            proximaComposicao();
        } else if (id == Rodape.BTN_CANCELAR) {
            if (_estado == ESTADO_PRODUTO || _estado == ESTADO_PEDIDO || _estado == ESTADO_COMPOSICAO) {
                exibeCategorias();
            } else {
                Util.alertaConfirmacao(this, "Deseja cancelar o atendimento?", false, cancelarSim_Click, null);
            }
        } else if (id == Rodape.BTN_INICIO) {
            exibeCategorias();
        } else if (id == Rodape.BTN_CONTINUAR) {
            exibePedido();
        } else if (id == Rodape.BTN_CONCLUIR) {
            concluir();
        }
    }

    /**
     * The total is refreshed here because each add or removal ends on this view.
     */
    private void exibeCategorias() {
        _estado = ESTADO_CATEGORIAS;
        atualizarTitulo("Atendimento");
        _grdCategorias.setVisibility(View.VISIBLE);
        _grdProdutos.setVisibility(View.GONE);
        _rltProduto.setVisibility(View.GONE);
        _lstPedido.setVisibility(View.GONE);
        _rodape.exibeApenas(new int[]{Rodape.BTN_CANCELAR, Rodape.BTN_CONTINUAR, Rodape.BTN_CONCLUIR});
        atualizaTotal();
    }

    private void exibeProdutos(CategoryModel categoria) {
        _estado = ESTADO_PRODUTOS;
        // ProdutosFinal is used when it has items. Otherwise Produtos is used, for example when
        // ProdutosFinal is an empty list.
        _produtosExibidos = categoria.ProdutosFinal != null && !categoria.ProdutosFinal.isEmpty() ? categoria.ProdutosFinal : categoria.Produtos;
        _grdProdutos.setAdapter(new AdapterProduto(_aplicacao, this, _produtosExibidos, null, null, true, getConfiguracaoSistema()));
        _grdCategorias.setVisibility(View.GONE);
        _grdProdutos.setVisibility(View.VISIBLE);
        _rltProduto.setVisibility(View.GONE);
        _lstPedido.setVisibility(View.GONE);
        _rodape.exibeApenas(new int[]{Rodape.BTN_INICIO, Rodape.BTN_CONTINUAR, Rodape.BTN_CONCLUIR});
    }

    /**
     * Opens the chosen product. A product that requires a manager first goes to the login screen,
     * which calls this again once the manager has approved it.
     */
    public void grdProdutosClick() {
        // Guards callbacks that arrive with no product chosen.
        if (_produtoSelecionado == null) {
            return;
        }
        // produtoLiberarDesconto acts as a one-time pass. It is reset to false below, so the next
        // product that needs a manager asks again.
        if (_produtoSelecionado._RequerSenhaGerente && !_aplicacao.produtoLiberarDesconto) {
            _aplicacao.produtoEmLiberacaoDeDesconto = true;
            _aplicacao.activityAnterior = this.getClass();
            Util.iniciaActivity(this, new Intent(this, ACTAutenticacao.class), null, false);
            return;
        }
        _aplicacao.produtoLiberarDesconto = false;

        // A product marked "S" with an empty ConfigComp opens as a plain product. The check also
        // guarantees at least one operation for iniciaComposicao's get(0).
        if ("S".equals(_produtoSelecionado.getComposicao()) && !_produtoSelecionado.ConfigComp.isEmpty()) {
            iniciaComposicao();
        } else {
            exibeProduto();
        }
    }

    /**
     * The chosen product's quantity and observations; a composite product shows the items chosen
     * for its composition.
     */
    private void exibeProduto() {
        _estado = ESTADO_PRODUTO;
        atualizarTitulo("Atendimento");
        // Each product opens with an empty selection.
        _observacoesSelecionadas = new ArrayList<>();
        // The panel starts at a quantity of 1.
        _atendente.showProduto(new ProdutoPedido(_produtoSelecionado, 1));
        // The comparison is by identity. The composition shown belongs to this exact product
        // object, so a composite chosen earlier does not list its items under another product.
        // Example text: "A, B".
        if (_aplicacao.composicaoProduto == _produtoSelecionado) {
            String itens = "";
            for (ComposicaoProdutoItem item : _aplicacao.composicaoProdutoComposicao) {
                itens += (itens.equals("") ? "" : ", ") + item.getProdutoPedido().Produto.getDescricao();
            }
            _atendente.showProdutoText(itens);
        }
        _lstObservacoes.setAdapter(new ObservacaoArrayAdapter(this, 0, _produtoSelecionado.Observacoes, _observacoesSelecionadas));
        _txtObservacao.setText("");
        _grdCategorias.setVisibility(View.GONE);
        _grdProdutos.setVisibility(View.GONE);
        _rltProduto.setVisibility(View.VISIBLE);
        _rodape.exibeApenas(new int[]{Rodape.BTN_CANCELAR, Rodape.BTN_CONFIRMAR});
    }

    /**
     * A composite product first takes its composition: a step for each operation of its
     * configuration (composicaoOperacoes), in the operations' priority order.
     */
    private void iniciaComposicao() {
        _aplicacao.composicaoProduto = _produtoSelecionado;
        _aplicacao.composicaoProdutoComposicao = new ArrayList<>();
        _aplicacao.composicaoOperacoesProduto = new ArrayList<>();
        // Several config lines can share an operation; contains keeps each operation once.
        // Example: lines with operations 2, 2 and 1 give [2, 1] before sorting.
        for (ConfigProdutoComposicao config : _produtoSelecionado.ConfigComp) {
            ComposicaoOperacao operacao = Util.recuperaComposicaoOperacao(config.CodOperacao, _aplicacao.composicaoOperacoes);
            if (!_aplicacao.composicaoOperacoesProduto.contains(operacao)) {
                _aplicacao.composicaoOperacoesProduto.add(operacao);
            }
        }
        // Sorted ascending, so the lowest Prioridade is the first step.
        Collections.sort(_aplicacao.composicaoOperacoesProduto, (a, b) -> Integer.compare(a.Prioridade, b.Prioridade));
        exibeComposicao(_aplicacao.composicaoOperacoesProduto.get(0));
    }

    /**
     * The items the operation offers for the composite product, as tiles; the title tells how many
     * were chosen of the most it takes.
     */
    private void exibeComposicao(ComposicaoOperacao operacao) {
        _estado = ESTADO_COMPOSICAO;
        _aplicacao.composicaoOperacaoProdutoAtual = operacao;
        _composicaoExibida = new ArrayList<>();
        // One tile per config line of this operation, in ConfigComp order.
        for (ConfigProdutoComposicao config : _aplicacao.composicaoProduto.ConfigComp) {
            if (config.CodOperacao == operacao.Codigo) {
                ProdutoComposicaoItem item = new ProdutoComposicaoItem();
                item.setProduto(produtoComposicao(config.CodProduto));
                item.setTipo(operacao.DescricaoTela);
                item.setOperacao(operacao);
                _composicaoExibida.add(item);
            }
        }
        _grdProdutos.setAdapter(new AdapterProduto(_aplicacao, this, null, _composicaoExibida, null, false, getConfiguracaoSistema()));
        _grdCategorias.setVisibility(View.GONE);
        _grdProdutos.setVisibility(View.VISIBLE);
        _rltProduto.setVisibility(View.GONE);
        _lstPedido.setVisibility(View.GONE);
        _rodape.exibeApenas(new int[]{Rodape.BTN_CANCELAR, Rodape.BTN_CONFIRMAR});
        // Example: DescricaoTela "X", with 1 item chosen and NumLanctoMax 2, gives "X (1/2)".
        atualizarTitulo(operacao.DescricaoTela + " (" + escolhidos(operacao) + "/" + operacao.NumLanctoMax + ")");
    }

    /**
     * An item of a composition: looked up in the categories, or among the products that belong to
     * none.
     */
    private ProductModel produtoComposicao(int codigo) {
        // The categories are searched first. The fallback scans the whole table, so the last
        // matching code wins, and the result is null when neither source has the code.
        ProductModel produto = Util.recuperaProduto(codigo, _aplicacao.categoriasComposicaoTotalV);
        if (produto == null) {
            for (ProductModel semCategoria : new ProductDAO(this).listarProduto(BancoDadosSqlite.TABELA_PRODUTOS_SEM_CATEGORIA)) {
                if (semCategoria.getCodigo().equals(String.valueOf(codigo))) {
                    produto = semCategoria;
                }
            }
        }
        return produto;
    }

    /**
     * Counts this operation's items in the composition. It compares by identity, which works
     * because each item stores the operation instance taken from composicaoOperacoesProduto.
     */
    private int escolhidos(ComposicaoOperacao operacao) {
        int escolhidos = 0;
        for (ComposicaoProdutoItem item : _aplicacao.composicaoProdutoComposicao) {
            if (item.getOperacao() == operacao) {
                escolhidos++;
            }
        }
        return escolhidos;
    }

    /**
     * Adds the tapped item to the composition (an item that may not repeat is taken once); the
     * step ends by itself once it has the most items it takes.
     */
    private void composicaoClick(ProdutoComposicaoItem escolhido) {
        ComposicaoOperacao operacao = escolhido.getOperacao();
        ConfigProdutoComposicao config = null;
        for (ConfigProdutoComposicao c : _aplicacao.composicaoProduto.ConfigComp) {
            // Product codes are strings while CodProduto is numeric, so the config's code is
            // turned into a string before comparing.
            if (c.CodOperacao == operacao.Codigo && String.valueOf(c.CodProduto).equals(escolhido.getProduto().getCodigo())) {
                config = c;
            }
        }
        for (ComposicaoProdutoItem item : _aplicacao.composicaoProdutoComposicao) {
            // A repeat is refused only when the config line's Repetir is not "S".
            if (item.getOperacao() == operacao && item.getProduto() == config.CodProduto && !"S".equals(config.Repetir)) {
                Util.alerta(this, escolhido.getProduto().getDescricao() + " já foi escolhido.");
                return;
            }
        }
        ComposicaoProdutoItem item = new ComposicaoProdutoItem();
        // QtdeLancto sets the item quantity, with a floor of 1: 0 gives 1 and 3 gives 3.
        item.setProdutoPedido(new ProdutoPedido(escolhido.getProduto(), Math.max(config.QtdeLancto, 1)));
        item.setOperacao(operacao);
        item.setOperacaoCodigo(operacao.Codigo);
        item.setProduto(config.CodProduto);
        _aplicacao.composicaoProdutoComposicao.add(item);
        // Example: with NumLanctoMax 2, the second pick moves on at once, but proximaComposicao
        // still enforces NumLanctoMin.
        if (escolhidos(operacao) >= operacao.NumLanctoMax) {
            proximaComposicao();
        } else {
            atualizarTitulo(operacao.DescricaoTela + " (" + escolhidos(operacao) + "/" + operacao.NumLanctoMax + ")");
        }
    }

    /**
     * Ends the current step once it has the fewest items it takes: the next operation, or the
     * product's quantity and observations after the last.
     */
    private void proximaComposicao() {
        ComposicaoOperacao operacao = _aplicacao.composicaoOperacaoProdutoAtual;
        // The minimum applies both to Confirmar and to the automatic advance.
        if (escolhidos(operacao) < operacao.NumLanctoMin) {
            Util.alerta(this, "Escolha no mínimo " + operacao.NumLanctoMin + " item(ns): " + operacao.DescricaoTela + ".");
            return;
        }
        // After the last operation in priority order, the product panel opens for quantity and
        // observations.
        int indice = _aplicacao.composicaoOperacoesProduto.indexOf(operacao);
        if (indice + 1 < _aplicacao.composicaoOperacoesProduto.size()) {
            exibeComposicao(_aplicacao.composicaoOperacoesProduto.get(indice + 1));
        } else {
            exibeProduto();
        }
    }

    /**
     * The checks run in order and only the first failure is reported. Example: 1.5 on a product
     * without "S" fractional quantity fails because floor(1.5) is 1.
     */
    private void adicionaProduto() {
        float quantidade = _atendente.getQuantidade();
        String observacaoDigitada = _txtObservacao.getText().toString().trim();

        if (quantidade <= 0) {
            Util.alerta(this, "Quantidade inválida.");
        } else if (!"S".equals(_produtoSelecionado.getQtdeFracionada()) && quantidade != Math.floor(quantidade)) {
            Util.alerta(this, "Este produto não aceita quantidade fracionada.");
        } else if ("S".equals(_produtoSelecionado.getObsObrigatoria()) && _observacoesSelecionadas.isEmpty() && observacaoDigitada.equals("")) {
            Util.alerta(this, "Informe uma observação para este produto.");
        } else {
            ProdutoPedido item = new ProdutoPedido(_produtoSelecionado);
            item.Quantidade = quantidade;
            item.Observacoes = new ArrayList<>(_observacoesSelecionadas);
            item.ObservacaoDigitada = observacaoDigitada;
            if (_aplicacao.composicaoProduto == _produtoSelecionado) {
                // The item gets a new list holding the current composition items.
                item.Composicao = new ArrayList<>(_aplicacao.composicaoProdutoComposicao);
            }
            _aplicacao.produtosPedidos.add(item);
            _aplicacao.produtoAtual = item;
            // Returns to the categories, which also refreshes the total.
            exibeCategorias();
        }
    }

    private void exibePedido() {
        _estado = ESTADO_PEDIDO;
        // Each rebuild shows the current shared list, so a removal shows at once.
        _lstPedido.setAdapter(new PedidoItemGridAdapter(this, _aplicacao, 0, _aplicacao.produtosPedidos));
        _grdCategorias.setVisibility(View.GONE);
        _grdProdutos.setVisibility(View.GONE);
        _rltProduto.setVisibility(View.GONE);
        _lstPedido.setVisibility(View.VISIBLE);
        _rodape.exibeApenas(new int[]{Rodape.BTN_INICIO, Rodape.BTN_CONCLUIR});
        atualizaTotal();
    }

    /**
     * Called by the order list's X button: asks and removes the item from the order.
     */
    public void pedidoItemExclui(final ProdutoPedido item) {
        Util.alertaConfirmacao(this, "Deseja excluir o item " + item.Produto.getDescricao() + "?", false, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Removes the item from the shared order, then rebuilds the list and the total.
                _aplicacao.produtosPedidos.remove(item);
                exibePedido();
            }
        }, null);
    }

    /**
     * Shows the tab's additional information; the info screen calls it after storing a new value.
     */
    public void atualizaInfoAdic() {
        // Shown only in a tab sale when the start-of-sale info setting is on. Otherwise it stays
        // hidden.
        if (_aplicacao.funcaoVendaCartao && getConfiguracaoDegust().getCartaoTrabalharComInfoAdicionalNoInicio()) {
            _txtInfoAdic.setVisibility(View.VISIBLE);
            _txtInfoAdic.setText(getConfiguracaoDegust().getCartaoInfoAdicionalNoInicioRotulo() + ": " + _aplicacao.cartaoInfoAdic);
            _txtInfoAdic.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Util.iniciaActivity(ACTAtendimento.this, new Intent(ACTAtendimento.this, ACTVendaCartaoInfoAdic.class), null, false);
                }
            });
        } else {
            _txtInfoAdic.setVisibility(View.GONE);
        }
    }

    /**
     * Each line uses the promotional price when it has a promotion code, minus the per-unit
     * discount, times the quantity. Example: promo price 8, discount 1, quantity 2 gives 14. The
     * sum is rounded to cents only at the end, so 14.005 becomes 14.01.
     */
    private double totalPedido() {
        double total = 0;
        for (ProdutoPedido item : _aplicacao.produtosPedidos) {
            double valor = item.CodigoPromocao > 0 ? item.ValorPromocao : item.Valor;
            total += (valor - item.ValorDescontoReshop) * item.Quantidade;
        }
        return Math.round(total * 100.0) / 100.0;
    }

    private void atualizaTotal() {
        _rodape.txtTotal.setText(Util.formataValor(totalPedido()));
    }

    private void concluir() {
        // Nothing is sent for an empty order.
        if (_aplicacao.produtosPedidos.isEmpty()) {
            Util.alerta(this, "Não há produtos no pedido.");
            return;
        }
        // A pre-sale being received takes the new items back to its summary, which sends them.
        if (_aplicacao.funcaoRecebimentoPreVenda && _aplicacao.recebimentoPreVendaModel != null) {
            // The items move into the pre-sale's list and the current order is emptied.
            if (_aplicacao.recebimentoPreVendaModel.getAddProduto() == null) {
                _aplicacao.recebimentoPreVendaModel.setAddProduto(new ArrayList<ProdutoPedido>());
            }
            _aplicacao.recebimentoPreVendaModel.getAddProduto().addAll(_aplicacao.produtosPedidos);
            _aplicacao.recebimentoPreVendaModel.setAlteracaoRecebimento(true);
            _aplicacao.produtosPedidos = new ArrayList<>();
            Util.iniciaActivity(this, this, new Intent(this, ACTRecebimentoPreVendaResumoItens.class), null, false);
            return;
        }
        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
        // Queue sales ask for the customer first when configured; that screen clicks Concluir again
        // once the customer is identified.
        if (_aplicacao.funcaoPapaFila && "S".equals(configuracaoDegust.getSolicitarIdentificacaoCliente())
                && _aplicacao.identificacaoCliente.equals("")) {
            _aplicacao.activityAnterior = this.getClass();
            // A copy of the items is kept for the identification screen.
            _aplicacao.produtosPedidoAux = new ArrayList<>(_aplicacao.produtosPedidos);
            Util.iniciaActivity(this, new Intent(this, ACTIdentificacaoCliente.class), null, false);
            return;
        }
        // The button is disabled and the wait dialog shown before the task starts; onPostExecute
        // undoes both.
        _btnConcluir.setEnabled(false);
        _alertaEspera = Util.alertaEspera(this, "Enviando pedido...", "Aguarde...");
        new EnviaPedido().execute(this);
    }

    /**
     * Builds the items JSON the sale services read, one entry per order line.
     */
    private String montaItensJson(int codTPV) {
        List<VendaItem> listaItens = new ArrayList<>();
        // NumLancto numbers the lines from 1 in order, so three lines get 1, 2 and 3.
        int numLancto = 0;
        for (ProdutoPedido item : _aplicacao.produtosPedidos) {
            ProductModel produto = item.Produto;
            VendaItem venda = new VendaItem();
            numLancto++;
            venda.setNumLancto(numLancto);
            // A code that is not numeric throws NumberFormatException. The catch in doInBackground
            // turns that into the send error.
            venda.setProduto(Integer.parseInt(produto.getCodigo()));
            venda.setDpi(Integer.parseInt(produto.getDPICodigo()));
            venda.setTrp(Integer.parseInt(produto.getTRPCodigo()));
            venda.setNivel(Integer.parseInt(produto.getNivel()));
            // DecimalFormat follows the device locale, so a comma is swapped for a dot: "12,50"
            // becomes "12.50".
            venda.setVlrPO(new DecimalFormat("0.00").format(item.Valor).replace(",", "."));
            // The promotional price is used only when there is a promotion code and no
            // ValorDesconto. Example: code 5, ValorDesconto 0, promo 7.9 gives "7.90".
            venda.setVlrUnit(new DecimalFormat("0.00").format(item.CodigoPromocao > 0 && item.ValorDesconto <= 0 ? item.ValorPromocao : item.Valor).replace(",", "."));
            venda.setQuantidade(item.Quantidade);
            venda.setObservacao(item.ObservacaoDigitada);
            venda.setObservacoes(new ArrayList<Integer>());
            for (Observacao observacao : item.Observacoes) {
                venda.getObservacoes().add(Integer.parseInt(observacao.Codigo));
            }
            if (item.Composicao != null) {
                // Only the codes are sent, not the order line and operation the item holds.
                venda.setComposicao(new ArrayList<ComposicaoProdutoItem>());
                for (ComposicaoProdutoItem composicao : item.Composicao) {
                    ComposicaoProdutoItem enviado = new ComposicaoProdutoItem();
                    enviado.setProduto(composicao.getProduto());
                    enviado.setOperacaoCodigo(composicao.getOperacaoCodigo());
                    enviado.setObservacoes(new ArrayList<Integer>());
                    venda.getComposicao().add(enviado);
                }
            }
            // codTPV is the sector the caller picked for the sale type.
            venda.setTpvCodigo(codTPV);
            venda.setGarCodigo(Integer.parseInt(_aplicacao.usuario.Codigo));
            venda.setPositionClient(item.positionClient);
            venda.setVitEsperaProd(item.ColocarEmEspera ? "S" : "N");
            venda.setCodigoPromocao(item.CodigoPromocao);
            venda.setCodigoItemPromocao(item.CodigoPromocaoItem);
            venda.setCodigoItemPromocaoVO(item.CodigoPromocaoItemVO);
            venda.setValorDesconto(item.ValorDesconto);
            venda.setVitUnicoBrinde(produto.getVitUnicoBrinde());
            venda.setVitProdResgReshop(produto.getVitProdResgReshop());
            venda.setVitVlrPontoResgReshop(produto.getVitVlrPontoResgReshop());
            // The per-unit discount is multiplied by the quantity, so 2.0 × 3 gives 6.0. A null
            // discount gives 0.0.
            venda.setVitVlrDesctoReshop(produto.getVitVlrDesctoReshop() != null ? produto.getVitVlrDesctoReshop() * item.Quantidade : 0.0);
            listaItens.add(venda);
        }
        return new Gson().toJson(listaItens);
    }

    /**
     * Sends the items: a queue pre-sale (GRAVAR_PRE_VENDA), a table sale after opening the table
     * when it is still pending (GRAVAR_VENDA_MESA), or a tab sale (GRAVAR_VENDA_CARTAO).
     */
    private class EnviaPedido extends AsyncTask<Context, Void, String[]> {
        /**
         * Runs off the UI thread. Failures come back in the one-element array, which is also
         * handed to the service calls.
         */
        protected String[] doInBackground(Context... context) {
            String[] erro = new String[]{""};
            // Both messages are cleared so that a retry never reports an earlier attempt's result.
            _msgErro = "";
            _demVenda = "";
            try {
                ConfiguracaoSistema cs = getConfiguracaoSistema();
                String dispositivo = String.valueOf(cs.getIdentificacaoDispositivo());

                if (_aplicacao.funcaoVendaMesa) {
                    // A pending table is opened on its first send. The flags change only after a
                    // successful opening, so if the opening fails no items are sent and a retry
                    // opens the table again.
                    if (_aplicacao.mesaAbertaPendente) {
                        VendaMesaRetorno abertura = _aplicacao.servicosDM.AbrirMesa(cs.getUrlWebService(), dispositivo, _aplicacao.mesa,
                                _aplicacao.mesaQuantidadeClientes, _aplicacao.mesaArea, cs.getSetorVendaMesa(),
                                String.valueOf(cs.getPdvCode().getIdTerminal()), cpfReshop, erro, Integer.parseInt(_aplicacao.usuario.Codigo));
                        if (abertura == null || !abertura.Retorno) {
                            // The server's MensagemErro is used when it is non-empty; otherwise a
                            // default message.
                            _msgErro = abertura != null && !abertura.MensagemErro.equals("") ? abertura.MensagemErro : "Não foi possível abrir a mesa.";
                            return erro;
                        }
                        _aplicacao.mesaAbertaPendente = false;
                        _aplicacao.mesaAberta = true;
                    }
                    GravarVendaResponse resposta = _aplicacao.servicosDM.gravarVendaMesaRetrofit(cs.getUrlWebService(), montaItensJson(cs.getSetorVendaMesa()),
                            dispositivo, _aplicacao.usuario.Codigo, _aplicacao.mesa, cpfReshop, nsuReshop, true, erro);
                    trataResposta(resposta);
                } else if (_aplicacao.funcaoVendaCartao) {
                    // ENVIAR_PRODUCAO is "N" only when both the batch-info and the
                    // production-batch settings are on.
                    GravarVendaResponse resposta = _aplicacao.servicosDM.gravarVendaCartaoRetrofit(cs.getUrlWebService(), montaItensJson(cs.getSetorVendaCartao()),
                            dispositivo, _aplicacao.usuario.Codigo, _aplicacao.cartao,
                            getConfiguracaoDegust().getCartaoInfoAdicionalLote() && getConfiguracaoDegust().getCartaoEnviarLotesProducao() ? "N" : "S", // ENVIAR_PRODUCAO: "N" holds them for the batch
                            _aplicacao.cartaoInfoAdic, getConfiguracaoDegust().getCartaoInfoAdicionalNoInicioRotulo(), Util.getVersionName(), erro, 5); // VERSAO_APK
                    trataResposta(resposta);
                } else {
                    // A queue sale sends the customer identification, the control number and the
                    // document. The "S"/"N" flag tells whether cpfReshop is empty.
                    String retorno = _aplicacao.servicosDM.gravarPreVenda(montaItensJson(cs.getSetorPapaFila()), dispositivo, _aplicacao.usuario.Codigo,
                            _aplicacao.numeroControle, _aplicacao.identificacaoCliente, !_aplicacao.trabalhaComFinalizacao, cpfReshop,
                            cpfReshop.equals("") ? "N" : "S", Util.getVersionName(), cs.getTrabalhaComPagamento(), nsuReshop, promocodeReshop, 0.0, true, false, "", erro);
                    // The response is parsed only when no error was reported. Controle becomes the
                    // new control number, and a non-empty MsgErro marks a failure.
                    if (erro[0].equals("")) {
                        JSONObject json = new JSONObject(retorno);
                        _aplicacao.numeroControle = Integer.parseInt(json.getString("Controle").trim());
                        _msgErro = json.getString("MsgErro").trim();
                        if (json.has("XMLDemVenda")) {
                            _demVenda = json.getString("XMLDemVenda");
                        }
                    }
                }
            } catch (Exception e) {
                // Takes the exception's message, or its toString when the message is null or
                // empty. JSON and number parsing errors end up here too.
                erro[0] = e.getMessage() != null && !e.getMessage().equals("") ? e.getMessage() : e.toString();
                e.printStackTrace();
            }
            return erro;
        }

        /**
         * A null response sets a message, so enviaPedidoRetorno treats it as a failure.
         */
        private void trataResposta(GravarVendaResponse resposta) {
            if (resposta == null) {
                _msgErro = "Sem resposta do servidor.";
            } else {
                _msgErro = resposta.MsgErro != null ? resposta.MsgErro.trim() : "";
            }
        }

        /**
         * Runs on the UI thread: it closes the dialog and enables the button before routing.
         */
        protected void onPostExecute(String[] erro) {
            dismissAlertaEspera();
            _btnConcluir.setEnabled(true);
            enviaPedidoRetorno(erro);
        }
    }

    /**
     * Retrying calls concluir, which runs all its checks again and then resends.
     */
    private final DialogInterface.OnClickListener tentaNovamenteSim_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            concluir();
        }
    };

    /**
     * A failure is either erro[0] or _msgErro, and erro[0] wins in the message. Example: erro
     * "timeout" gives "Ocorreu algum erro ao tentar enviar o pedido. (timeout)".
     */
    private void enviaPedidoRetorno(String[] erro) {
        if (erro[0] != null && !erro[0].equals("") || !_msgErro.equals("")) {
            String msg = erro[0] != null && !erro[0].equals("") ? "Ocorreu algum erro ao tentar enviar o pedido. (" + erro[0] + ")" : _msgErro;
            Util.alertaConfirmacao(this, msg + " Deseja tentar novamente?", false, tentaNovamenteSim_Click, null);
            return;
        }

        if (_aplicacao.funcaoPapaFila && _aplicacao.trabalhaComFinalizacao) {
            // The payment screen charges the order total and can hand the items back.
            _aplicacao.subtotal = totalPedido();
            // produtosPedidos is not cleared here, so the payment screen's copy can come back
            // through lerExtras.
            _aplicacao.vendaEmFinalizacao = true;
            Intent intent = FlavorName.buildPagamentoIntentFlavor(this);
            intent.putExtra("keyListaProdutosPedido", (Serializable) new ArrayList<>(_aplicacao.produtosPedidos));
            intent.putExtra("cpfReshop", cpfReshop);
            intent.putExtra("promocodeReshop", promocodeReshop);
            intent.putExtra("nsuReshop", nsuReshop);
            Util.iniciaActivity(this, intent, null, false);
        } else if (_aplicacao.funcaoPapaFila) {
            _aplicacao.demVenda = _demVenda;
            Intent intent = new Intent(this, ACTPedidoEnviado.class);
            intent.putExtra("_enviarParaProducao", "S");
            // Shared state is cleared before the screen that confirms the sent order starts.
            finalizaAtendimento();
            Util.iniciaActivity(this, this, intent, null, false);
        } else {
            // A table or tab sale clears the order only once the success alert is dismissed, then
            // goes back to the sale menu.
            Util.alerta(this, "Pedido enviado com sucesso.", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finalizaAtendimento();
                    voltaMenuVenda();
                }
            });
        }
    }

    /**
     * Also clears the static cpfReshop, so the next order does not start with the previous
     * customer's document.
     */
    private void finalizaAtendimento() {
        _aplicacao.produtosPedidos = new ArrayList<>();
        _aplicacao.emAtendimento = false;
        _aplicacao.identificacaoCliente = "";
        cpfReshop = "";
    }

    private void voltaMenuVenda() {
        // Every sale that is not a table sale goes back to the tab menu.
        Class<?> destino = _aplicacao.funcaoVendaMesa ? ACTMenuVendaMesa.class : ACTMenuVendaCartao.class;
        Util.iniciaActivity(this, this, new Intent(this, destino), null, false);
    }

    /**
     * Cancelling goes back to the sale's number screen, which unlocks as it opens the table, tab or
     * control number this device still holds.
     */
    private final DialogInterface.OnClickListener cancelarSim_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            finalizaAtendimento();
            // Goes to the number screen when the sale is a table or tab sale or a control number
            // is locked; otherwise it just closes.
            if (_aplicacao.funcaoVendaMesa || _aplicacao.funcaoVendaCartao || _aplicacao.numeroControleTravado > 0) {
                Class<?> destino = _aplicacao.funcaoVendaMesa ? ACTVendaMesaNumeroMesa.class
                        : _aplicacao.funcaoVendaCartao ? ACTVendaCartaoNumeroCartao.class : ACTNumeroControle.class;
                Util.iniciaActivity(ACTAtendimento.this, ACTAtendimento.this, new Intent(ACTAtendimento.this, destino), null, false);
            } else {
                fecha();
            }
        }
    };

    /**
     * Joining tabs starts from here in a tab sale.
     */
    private void iniciaJuncao() {
        // Records this screen for the join screen.
        _aplicacao.activityAnterior = this.getClass();
        Util.iniciaActivity(this, new Intent(this, ACTVendaCartaoJuncao.class), null, false);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same state rules as the Cancelar button.
        rodapeClick(Rodape.BTN_CANCELAR);
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have registered itself, so only this instance's entry is
        // cleared.
        if (_aplicacao.actAtendimento == this) {
            _aplicacao.actAtendimento = null;
        }
        super.onDestroy();
    }
}
