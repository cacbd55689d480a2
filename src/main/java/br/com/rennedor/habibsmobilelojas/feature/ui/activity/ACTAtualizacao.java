package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.CMSConfiguracao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.data.network.APIClient;
import br.com.rennedor.habibsmobilelojas.core.data.network.APIInterface;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.db.BancoDadosSqlite;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao.ProductDAO;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ServicosDM;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.CategoriaProduto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ConfigProdutoComposicao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ConfigVO;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Observacao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ObservacaoProduto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Versao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.category.CategoryModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.ProductModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.analytics.EventProperties;

import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

public class ACTAtualizacao extends _ActivityBase {

    // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // VARIAVEIS
    // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private int TEMPO_MAX_ESPERA_API = 5; // Em segundos

    // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // EVENTOS
    // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Chama método inicializa da classe base
        inicializa(savedInstanceState, R.layout.ni_atualizacao, R.id.atualizacao_topo, "Atualização", 0);

        // Chama método que ajusta orientação
        ajustaOrientacao();

        // Indica que vai atualizar apenas os dados do degust
        _aplicacao.atualizarApenasDadosDoDegust = true;

        // Verifica se vai atualizar apenas os dados do degust e não atualizar o CMS
        if (_aplicacao.atualizarApenasDadosDoDegust) {
            // Inicia carregamento de dados do degust.
            iniciaCarregaDadosDegust(new String[]{""});
        } else {
            // Exibe alerta de espera CMS
            _alertaEspera = Util.alertaEspera(this, "Verificando atualização CMS.", "Aguarde...");

            // Chama AsyncTask para verificar se exitir atualização no CMS
            new VerificaAtualizacaoCMS().execute(this);
        }
    }

    /**
     * AsyncTask para verificar se existe atualização no CMS
     */
    private class VerificaAtualizacaoCMS extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            // Single-element array that works as an output parameter: an empty string means
            // success, any other text is the error message.
            String[] erros = new String[]{""};

            try {
                // Recuperar configuração de sistema
                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();

                // Verifica se existe atualização no CMS
                while (_aplicacao.servicosDM.existeAtualizacaoCMS(configuracaoSistema.getDataUltimaAtualizacao(), String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),
                        erros) && erros[0].equals("")) {
                    // Efetua download da atualização no CMS
                    CMSConfiguracao cMSConfiguracao = _aplicacao.servicosDM.obtemAtualizacaoCMS(ACTAtualizacao.this, configuracaoSistema, setePolegadas(),
                            String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()), erros);
                    if (cMSConfiguracao == null) {
                        break;
                    } else {
                        Configuracao.salvaConfiguracaoCMS(ACTAtualizacao.this, _aplicacao, cMSConfiguracao);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Only reached when onCreate takes the CMS path; right now onCreate always sets
                // atualizarApenasDadosDoDegust to true first.
                erros[0] = e.getMessage();
            }

            return erros;
        }

        @Override
        protected void onPostExecute(String[] erros) {
            // Oculta alerta de espera
            _alertaEspera.dismiss();

            // Chama método que realiza atualizar dados degust
            verificaAtualizacaoCMSRetorno(erros);
        }
    }

    private void verificaAtualizacaoCMSRetorno(String[] erros) {
        // Chama método que verifica necessidade de atualização dos dados do degust
        iniciaCarregaDadosDegust(erros);
    }

    /**
     * AsyncTask para carregar dados do degust
     */
    private class CarregaDadosDegust extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            String[] erros = new String[]{""};

            // Chama método que carrega dados do degust
            carregaDadosDegust(erros);

            return erros;
        }

        @Override
        protected void onPostExecute(String[] erros) {
            // Oculta alerta de espera
            _alertaEspera.dismiss();

            // Chama método que realiza retorno pós carregamento dos dados do degust
            carregaDadosDegustRetorno(erros);
        }
    }

    private void carregaDadosDegustRetorno(String[] erros) {
        // Chama método que vai para o menu
        iniciaMenu(erros);
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // EVENTOS DIALOG
    // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    protected DialogInterface.OnClickListener nao_OnClick = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            // Chama método para ir para a configuração
            vaiParaConfiguracao();
        }
    };

    protected DialogInterface.OnClickListener sim_OnClick = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            // Variáveis importantes
            String[] erros = new String[]{""};

            // Força nova atualização
            _aplicacao.forcarAtualizacao = true;

            // Atualiza dados do degust
            iniciaCarregaDadosDegust(erros);
        }
    };

    // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // BACK PRESS - QUANDO APERTAR O BOTÃO VOLTAR NÃO FAZ NADA
    // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onBackPressed() {

    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // MÉTODOS
    // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Chama método que ajusta orientação
        ajustaOrientacao();
    }

    /**
     * Método para ir para a configuração
     */
    private void vaiParaConfiguracao() {
        // Indica que veio do menu
        _aplicacao.veioDoMenu = true;

        // Inicializa a activity
        Util.iniciaActivity(this, this, new Intent(this, ACTConfiguracao.class), null, false);
    }

    /**
     * Verifica se precisa atualizar dados do Degust e atualiza dados do Degust
     *
     * @param erros Variável de retorno para verificar se houve erro
     */
    private void iniciaCarregaDadosDegust(String[] erros) {
        // Grava o eveno de inicio do carregamento de dados do Degust
        EventProperties properties = new EventProperties();
        // Sent even on success, with an empty "Erro" value, so the event also counts every
        // attempt.
        properties.set("Erro", erros[0]);
        Analytics.trackEvent("IniciaCarregaDadosDegust", properties);

        if (erros[0].equals("")) {
            // Verifica se existe alerta de espera e caso exita oculta
            if (_alertaEspera != null) _alertaEspera.dismiss();

            // Exibe alerta de espera dados degust
            _alertaEspera = Util.alertaEspera(this, "Atualizando as informações...", "Aguarde...");

            // Chama AsyncTask para atualizar dados do degust
            new CarregaDadosDegust().execute(this);
        } else {
            // Grava log de erro
            Log.e("CarregaDadosDegust", "Erro=" + erros[0]);

            // Retry sets forcarAtualizacao and starts the load again; declining goes to the
            // configuration screen. The back button does nothing, so the user must pick one.
            Util.alertaConfirmacao(ACTAtualizacao.this, "Problema durante a atualização.\n" + "Deseja tentar novamente?", false, sim_OnClick, nao_OnClick);
        }
    }

    /**
     * Adiciona os sub produtos a produtos combinações e composições
     *
     * @param produtos Lista de produtos para validar se possui sub produto, caso possua
     * @param produto  Possivel produto para adicionar
     */
    private boolean adicionaSubprodutos(List<ProductModel> produtos, ProductModel produto) {
        // Variáveis importantes
        boolean encontrouSubProduto = false;
        int cont = 0;
        ProductModel produtoPai = null;

        // Percorre todos os produtos
        while ((cont < produtos.size()) && !encontrouSubProduto) {
            // Recupera um produto
            produtoPai = produtos.get(cont);

            // Verifica se o produto atual é um sub produto do produto
            if (produtoPai.getCodigo().equals(produto.getCodigoPrincipal()) && !produtoPai.subProdutos.contains(produto)) {
                if ((produtoPai.ConfigComp != null) && (produtoPai.ConfigComp.size() > 0)) {
                    // Coloca as configurações de composição do produto pai como sendo as configurções de
                    // composição do seu sub produto para que seja gerada corretamente a lista do seu sub produto
                    produto.ConfigComp = produtoPai.ConfigComp;
                }

                // Adiciona sub produto
                produtoPai.subProdutos.add(produto);

                if (produtoPai.getCodigo().equals("2123")) {
                    Log.d("VO", "PRODUTO_2123 = " + produto.getCodigo() + "-" + produto.getDescricao());
                }

                // Sinaliza que já encontrou o sub produto
                encontrouSubProduto = true;
            }

            // Próximo produto
            cont++;
        }

        // Adiciona venda orientada
        if (encontrouSubProduto) adicionaVendaOrientada(produtoPai, produto);

        return encontrouSubProduto;
    }

    /**
     * Duplica as configurações de venda orientadas de um produto pai para o produto filho
     *
     * @param produtoPai   Produto que possui as configurações de venda orientada
     * @param produtoFilho Produto que recebera as configurações de venda orientada
     */
    private void adicionaVendaOrientada(ProductModel produtoPai, ProductModel produtoFilho) {
        // Verifica se o produto possui produto orientado
        if ((produtoPai.ConfigVO != null) && (produtoPai.ConfigVO.size() > 0)) {
            // Validar se produto já possui venda orientada, caso contrário inicializa
            if (produtoFilho.ConfigVO == null) produtoFilho.ConfigVO = new ArrayList<>();

            // Adiciona venda orientada
            for (int cont = 0; cont < produtoPai.ConfigVO.size(); cont++) {
                produtoFilho.ConfigVO.add(produtoPai.ConfigVO.get(cont));
            }
        }
    }

    /**
     * Adiciona produto a categoria
     *
     * @param categorias          Contendo todas as categorias
     * @param grupoProdutos Contendo os produtos das categorias
     * @param produto             Recebe informações do produto
     */
    private void adicionaProdutoNaCategoria(List<CategoryModel> categorias, ArrayList<CategoriaProduto> grupoProdutos, ProductModel produto) {
        // Variáveis importantes
        int cont = 0;
        int total = 0;
        boolean produtoSemCategoria = true;
        CategoriaProduto objCategoriaProduto = null;
        List<String> lstCategoriaProduto = new ArrayList<>();
        List<CategoriaProduto> lstLigacaoProduto = new ArrayList<>();

        // Cria lista de categoria do produto
        total = grupoProdutos.size();
        // Goes through every category-product link for each product, so the cost is products times
        // links.
        for (cont = 0; cont < total; cont++) {
            objCategoriaProduto = grupoProdutos.get(cont);
            if (objCategoriaProduto.ProdutoCodigo.equals(produto.getCodigo())) {
                // Adiciona código da categoria a lista de categoria do produto
                lstCategoriaProduto.add(objCategoriaProduto.CategoriaCodigo);
                lstLigacaoProduto.add(objCategoriaProduto);
                produtoSemCategoria = false;
            }
        }

        // Adicionar produtos sem categorias em uma nova categoria
        if (produtoSemCategoria) {
            // Salva o produto sem categoria
            ProductDAO productDAO = new ProductDAO(getBaseContext());
            // A product with no category link is kept in this table so the sub product pass can
            // still find it as a parent.
            productDAO.salvarProduto(produto, BancoDadosSqlite.TABELA_PRODUTOS_SEM_CATEGORIA);
        }

        // Percorre as categorias do produto
        for (String codigoCategoriaProduto : lstCategoriaProduto) {
            // Percorre categorias
            total = categorias.size();
            for (cont = 0; cont < total; cont++) {
                // Pega uma categoria
                CategoryModel categoria = categorias.get(cont);

                // Verificar categoria do produto
                if (categoria.getCodigo().equals(codigoCategoriaProduto)) {
                    // Cria cópia do produto
                    ProductModel copia = produto.clone();
                    // The repeat flag comes from the product's link to this category.
                    copia.Repetir = lstLigacaoProduto.get(lstCategoriaProduto.indexOf(codigoCategoriaProduto)).Repetir;

                    // Verifica se produto é do tipo combinação
                    if (copia.getCombinacao().equals("S") && !categoria.ProdutosCombinacao.contains(copia)) {
                        // Adiciona produto na lista de combinação
                        categoria.ProdutosCombinacao.add(copia);
                    }

                    // Verifica se produto é do tipo composto
                    if (copia.getComposicao().equals("S") && !categoria.ProdutosComposicaoP.contains(copia)) {
                        // Adiciona produto na lista de composição por produto
                        categoria.ProdutosComposicaoP.add(copia);
                    }

                    // Verifica se produto já está na lista de composição por valor
                    if (!categoria.ProdutosComposicaoV.contains(copia)) {
                        // Adiciona produto na lista de composição por valor
                        categoria.ProdutosComposicaoV.add(copia);
                    }

                    // Adiciona produto na categoria
                    categoria.Produtos.add(copia);
                    // Category codes are taken as unique: the copy goes into the first category
                    // whose code matches.
                    break;
                }
            }
        }
    }

    /**
     * Inicia o carregamento das configurações do DEGUST, categorias, produtos, observações
     * e configurações de composição
     *
     * @param erros Variável de retorno para verificar se houve erro
     */
    private void carregaDadosDegust(String[] erros) {
        try {
            // Variáveis importantes
            boolean forcarAtualizacao = false;
            String versaoMobileArmazenada = "";
            String versaoMobile = "";
            String urlWebService = "";
            List<CategoryModel> lstObjCategoria = null;
            ArrayList<CategoriaProduto> lstCategoriaProduto = null;
            ArrayList<ObservacaoProduto> lstObservacaoProduto = null;
            ArrayList<ConfigVO> lstConfigVO = null;
            List<ConfigProdutoComposicao> lstConfigProdutoComposicao = null;
            ConfiguracaoSistema objConfiguracaoSistema = null;

            // Log importante para saber o que esta acontecendo
            Log.d("carregaDadosDegust", "01");

            // Recuperar dados importantes
            urlWebService = getConfiguracaoSistema().getUrlWebService();
            // substring(0, 13) throws StringIndexOutOfBoundsException when versionName is shorter
            // than 13 characters; the outer catch then turns it into an error message and no data
            // is loaded.
            versaoMobile = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName.substring(0, 13);
            versaoMobileArmazenada = Util.getPreferenciaCompartilhadaString(getApplicationContext(), "VERSAO_MOBILE", "");

            /*
             * Obter versão dos dados do web service consultar-popular
             */
            if (_aplicacao.forcarAtualizacao || !_aplicacao.dadosCarregados) {
                // Log importante
                Log.d("carregaDadosDegust", "Chamando versao API");

                // The subscription is not blocked on, so onSuccess may run after the code below
                // has already read _intVersaoDados. When it does run, a null response writes 0 to
                // both version fields.
                _aplicacao.servicosDM.versao(urlWebService, String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo())).timeout (TEMPO_MAX_ESPERA_API, TimeUnit.SECONDS).subscribe(new MaybeObserver<Versao>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Versao response) {
                        // Grava dados importantes
                        _aplicacao._intVersaoDados = (response == null) ? 0 : response.Dados;
                        _aplicacao._intVersaoDadosProdutoIndisponivel = (response != null) ? response.ProdutoIndisponivel : 0;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Chama o método que oculta alerta de espera
                        dismissAlertaEspera();
                    }

                    @Override
                    public void onComplete() {
                        // Chama o método que oculta alerta de espera
                        dismissAlertaEspera();
                    }
                });
            }

            // Log importante para saber quais versões estão sendo utilizadas
            Log.d("carregaDadosDegust", "02");
            Log.d("carregaDadosDegust", "versaoMobile=" + versaoMobile);
            Log.d("carregaDadosDegust", "versaoMobileArmazenada=" + versaoMobileArmazenada);

            /*
             * Recuperar dados importantes
             */
            objConfiguracaoSistema = getConfiguracaoSistema();

            /*
             * Efetua download das imagens
             */
            if (objConfiguracaoSistema.getImagens()) {
                _aplicacao.pastaImagens = _aplicacao.servicosDM.pastaImagens(erros, String.valueOf(objConfiguracaoSistema.getIdentificacaoDispositivo()));
            }

            // Log importante
            Log.d("carregaDadosDegust", "03");

            // Verifica se deu ruim
            if (erros[0].equals("") || _aplicacao.forcarAtualizacao) {
                // Variáveis importantes
                Util util = new Util();
                boolean existeArquivos = util.verificaArquivosJSON(getApplicationContext());

                // Log importante
                Log.d("carregaDadosDegust", "04");

                // Recupera se deve forçar a atualização
                forcarAtualizacao = _aplicacao.forcarAtualizacao;

                // Only the path that reloads from the .dat files lands here: caller did not force
                // a refresh, verificaArquivosJSON returned false, and the stored app version
                // matches the installed one. Any other combination falls to the web service
                // branch, which rewrites the files and the stored version.
                if (!forcarAtualizacao && !existeArquivos && versaoMobile.equals(versaoMobileArmazenada)) {
                    // Log importante
                    Log.d("carregaDadosDegust", "Atualizacao pelos arquivos");

                    // A data version of -1 or lower skips the in-memory reload, and so does data
                    // already marked as loaded.
                    if ((_aplicacao._intVersaoDados > -1) && !_aplicacao.dadosCarregados) {
                        // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
                        //
                        // Cria cópia em memória
                        //
                        // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
                        try {
                            // Variáveis importantes
                            Context context = getApplicationContext();
                            ProductDAO productDAO = new ProductDAO(getBaseContext());

                            // Cancela globais
                            _aplicacao.observacoes = null;
                            // The table is emptied before the file copy is read back, so a failure
                            // partway leaves it partly filled, never holding the old and new rows
                            // together.
                            productDAO.deleteAll(BancoDadosSqlite.TABELA_PRODUTOS_SEM_CATEGORIA);
                            _aplicacao.categoriasCombinacaoTotal = null;
                            _aplicacao.categoriasComposicaoTotalP = null;
                            _aplicacao.categoriasComposicaoTotalV = null;
                            _aplicacao.composicaoOperacoes = null;

                            // Log importante
                            Log.d("carregaDadosDegust", "b1");

                            // Deserializa observacoes
                            _aplicacao.observacoes = (ArrayList<Observacao>) util.recuperarObjeto(context, "observacoes.dat");

                            // Log importante
                            Log.d("carregaDadosDegust", "b2");

                            // Log importante
                            Log.d("carregaDadosDegust", "c1");

                            // Deserializa produtos sem categoria
                            List<ProductModel> copiaProdutos = (List<ProductModel>) util.recuperarObjeto(context, "produtosSemCategoria.dat");
                            // If the file yields null, size() throws here; the catch below copies
                            // the message into erros[0].
                            for (int cont = 0; cont < copiaProdutos.size(); cont++) {
                                // Salva o produto sem categoria
                                productDAO.salvarProduto(copiaProdutos.get(cont), BancoDadosSqlite.TABELA_PRODUTOS_SEM_CATEGORIA);
                            }

                            // Log importante
                            Log.d("carregaDadosDegust", "c2");

                            // Log importante
                            Log.d("carregaDadosDegust", "d1");

                            // Deserializa categorias com combinações
                            _aplicacao.categoriasCombinacaoTotal = (List<CategoryModel>) util.recuperarObjeto(context, "categoriasCombinacao.dat");

                            // Log importante
                            Log.d("carregaDadosDegust", "d2");

                            // Log importante
                            Log.d("carregaDadosDegust", "e1");

                            // Deserializa categorias com composição
                            _aplicacao.categoriasComposicaoTotalP = (List<CategoryModel>) util.recuperarObjeto(context, "categoriasComposicaoP.dat");

                            // Log importante
                            Log.d("carregaDadosDegust", "e2");

                            // Log importante
                            Log.d("carregaDadosDegust", "f1");

                            // Deserializa categorias com composição
                            _aplicacao.categoriasComposicaoTotalV = (List<CategoryModel>) util.recuperarObjeto(context, "categoriasComposicaoV.dat");

                            // Log importante
                            Log.d("carregaDadosDegust", "f2");

                            // Log importante
                            Log.d("carregaDadosDegust", "g1");

                            // Deserializa operação da composição
                            _aplicacao.composicaoOperacoes = (ArrayList) util.recuperarObjeto(context, "composicaoOperacoes.dat");

                            // Log importante
                            Log.d("carregaDadosDegust", "g2");

                            // Log importante
                            Log.d("carregaDadosDegust", "h1");

                            // Deserializa categorias totais
                            _aplicacao.categoriasTotal = (List<CategoryModel>) util.recuperarObjeto(context, "categoriasTotal.dat");

                            // Log importante
                            Log.d("carregaDadosDegust", "h2");
                            // Log importante
                            Log.d("carregaDadosDegust", "h1");

                            // Deserializa produtos vindo do reshop
                            copiaProdutos = (List<ProductModel>) util.recuperarObjeto(context, "produtosGeraisProReshop.dat");
                            for (int cont = 0; cont < copiaProdutos.size(); cont++) {
                                // Salva o produto do reshop
                                productDAO.salvarProduto(copiaProdutos.get(cont), BancoDadosSqlite.TABELA_GERAIS_PRO_RESHOP);
                            }

                            // Log importante
                            Log.d("carregaDadosDegust", "h2");

                        } catch (Exception ex) {
                            // getMessage() can be null, and the callers later call
                            // erros[0].equals(""), which would then throw NullPointerException.
                            erros[0] = ex.getMessage();
                            ex.printStackTrace();
                        }
                    }

                    // Log importante
                    Log.d("carregaDadosDegust", "05");
                } else {
                    // Log importante
                    Log.d("carregaDadosDegust", "Atualizacao pelo WS");

                    // Coloca versão do aplicativo
                    Util.setPreferenciaCompartilhadaString(getApplicationContext(), "VERSAO_MOBILE", versaoMobile);

                    // Redefine variável de controle
                    _aplicacao.forcarAtualizacao = false;

                    // Redefine dados para ser recarregados
                    _aplicacao.dadosCarregados = false;


                    // Fresh lists on every web service reload, so data from an earlier attempt is
                    // never mixed in.
                    lstObjCategoria = new ArrayList<>();
                    lstCategoriaProduto = new ArrayList<>();
                    lstObservacaoProduto = new ArrayList<>();
                    lstConfigVO = new ArrayList<>();
                    lstConfigProdutoComposicao = new ArrayList<>();

                    // Inicializa variáveis
                    _aplicacao.observacoes = new ArrayList<>();

                    // Exclui produtos sem categoria
                    new ProductDAO(getBaseContext()).deleteAll(BancoDadosSqlite.TABELA_PRODUTOS_SEM_CATEGORIA);

                    _aplicacao.categoriasCombinacaoTotal = new ArrayList<>();
                    _aplicacao.categoriasComposicaoTotalP = new ArrayList<>();
                    _aplicacao.categoriasComposicaoTotalV = new ArrayList<>();
                    _aplicacao.composicaoOperacoes = new ArrayList<>();
                    _aplicacao.categoriasTotal = new ArrayList<>();

                    // Executa consulta de configuração do DEGUST de produtos
                    carregaDadosDegustConfiguracao(erros);

                    // Carrega dados do grupo de produto
                    if (erros[0].equals(""))
                        lstObjCategoria = loadDataDegustCategories(urlWebService, String.valueOf(objConfiguracaoSistema.getIdentificacaoDispositivo()), erros);

                    // Carrega dados das categorias de produtos
                    if (erros[0].equals(""))
                        carregaDadosDegustCategoriasProdutos(lstCategoriaProduto, erros);

                    // Carrega dados das observações de produto
                    if (erros[0].equals(""))
                        carregaDadosDegustObservacoes(erros);

                    // Carrega dados das observações dos produtos
                    if (erros[0].equals(""))
                        carregaDadosDegustObservacoesProdutos(urlWebService, lstObservacaoProduto, erros);

                    // Carrega dados das operações da composição
                    if (erros[0].equals(""))
                        carregaDadosDegustComposicaoOperacoes(erros);

                    // Carrega dados das configurações de venda orientada
                    if (erros[0].equals(""))
                        lstConfigVO = carregaDadosDegustConfiguracoesVendaOrientada(urlWebService, erros);

                    // Carrega dados da configuração de produtos da composição
                    if (erros[0].equals(""))
                        lstConfigProdutoComposicao = carregaDadosDegustConfigProdutoComposicao(erros);

                    // Carrega dados de produtos
                    if (erros[0].equals(""))
                        getDegustDataProducts(lstConfigVO, lstObjCategoria, lstCategoriaProduto, lstObservacaoProduto, lstConfigProdutoComposicao, erros);

                    // Separa as categorias entre categorias com combinações e composições
                    if (erros[0].equals("")) carregaCategoriasComProdutos(lstObjCategoria, erros);

                    // Adiciona dados da exibição do produto na tela
                    if (erros[0].equals(""))
                        carregaDadosCategoriasProdutosTela(lstObjCategoria, lstCategoriaProduto, erros);

                    // Any failure reading the Degust configuration falls to the catch, which
                    // stores empty reshop settings instead of stopping the update.
                    try {
                        ConfiguracaoDegust objConfiguracao = getConfiguracaoDegust();
                        if (objConfiguracao.getTrabalhaReshop().equals("S")) {
                            ConfiguracaoReshop objConfigReshop = new ConfiguracaoReshop();

                            objConfigReshop.set_codigoLojaReshop(objConfiguracao.getReshopCodigoLoja());
                            objConfigReshop.set_usuarioReshop(objConfiguracao.getReshopUsuario());
                            objConfigReshop.set_senhaReshop(objConfiguracao.getReshopSenha());
                            // Define a url fixa do serviço do reshop
                            objConfiguracao.setReshopUrl("reshop.example");
                            setConfiguracaoDegust(objConfiguracao);
                            objConfigReshop.set_urlReshop(objConfiguracao.getReshopUrl());
                            Configuracao.salvaConfiguracaoReshop(ACTAtualizacao.this, objConfigReshop);
                        } else {
                            ConfiguracaoReshop objConfigReshop = new ConfiguracaoReshop();
                            objConfigReshop.set_codigoLojaReshop("");
                            objConfigReshop.set_usuarioReshop("");
                            objConfigReshop.set_senhaReshop("");
                            objConfigReshop.set_urlReshop("");
                            Configuracao.salvaConfiguracaoReshop(ACTAtualizacao.this, objConfigReshop);
                        }
                    } catch (Exception ex) {
                        // Limpa a configuração do reshop
                        ConfiguracaoReshop objConfigReshop = new ConfiguracaoReshop();
                        objConfigReshop.set_codigoLojaReshop("");
                        objConfigReshop.set_usuarioReshop("");
                        objConfigReshop.set_senhaReshop("");
                        objConfigReshop.set_urlReshop("");
                        Configuracao.salvaConfiguracaoReshop(ACTAtualizacao.this, objConfigReshop);
                    }

                    if (erros[0].equals("")) {
                    // Variáveis importantes
                    Context context = getApplicationContext();
                    ProductDAO productDAO = new ProductDAO(getBaseContext());

                    // Serializa observações
                    util.salvarObjeto(context, "observacoes.dat", _aplicacao.observacoes);

                    // Serializa produtos sem categorias
                    util.salvarObjeto(context, "produtosSemCategoria.dat", productDAO.listarProduto(BancoDadosSqlite.TABELA_PRODUTOS_SEM_CATEGORIA));

                    // Serializa categorias com combinações
                    util.salvarObjeto(context, "categoriasCombinacao.dat", _aplicacao.categoriasCombinacaoTotal);

                    // Serializa categorias com composição
                    util.salvarObjeto(context, "categoriasComposicaoP.dat", _aplicacao.categoriasComposicaoTotalP);

                    // Serializa categorias com composição
                    util.salvarObjeto(context, "categoriasComposicaoV.dat", _aplicacao.categoriasComposicaoTotalV);

                    // Serializa composição operações
                    util.salvarObjeto(context, "composicaoOperacoes.dat", _aplicacao.composicaoOperacoes);

                    // Serializa categorias totais
                    util.salvarObjeto(context, "categoriasTotal.dat", _aplicacao.categoriasTotal);

                    // Serializa reshop
                    util.salvarObjeto(context, "produtosGeraisProReshop.dat", productDAO.listarProduto(BancoDadosSqlite.TABELA_GERAIS_PRO_RESHOP));

                    // Salva a versão de dados
                    Configuracao.salvaVersaoDados(context, _aplicacao, _aplicacao._intVersaoDados);

                    // The next step is told that files exist, because they were just written.
                    existeArquivos = true;
                    }
                }

                // Verifica se deu erro ou se deve ser executado o aplicativo sem conexão com o web service
                if (erros[0].equals("") && !_aplicacao.dadosCarregados) {
                    // Chama método para atualizar produtos inativos
                    atualizaDadosDegustProdutosInativos(new String[]{""});

                    // Log importante
                    Log.d("carregaDadosDegust", "06");

                    // Chama método que consulta os produtos liberados para o techip
                    consultarProdutosLiberados(existeArquivos, new String[]{""});

                    // Indica que os dados foram carregados
                    _aplicacao.dadosCarregados = true;
                }
                // Log importante
                Log.d("carregaDadosDegust", "07");
            }
        } catch (Exception e) {
            e.printStackTrace();
            erros[0] = e.getMessage();
        }
    }

    /**
     * Inicia menu
     *
     * @param erros Variável de retorno para verificar se houve erro
     */
    private void iniciaMenu(String[] erros) {
        // Verifica se deu ruim
        if (erros[0].equals("")) {
            // Inicializa activity
            Util.iniciaActivity(this, this, new Intent(this, ACTMenu.class), null, false);
        } else {
            // Redefine dados para ser carregado na próxima vez
            _aplicacao.dadosCarregados = false;

            // Grava log de erro
            Log.e("CarregaDadosDegust", "Erro=" + erros[0]);

            Util.alertaConfirmacao(ACTAtualizacao.this, "Problema durante a atualização.\n" + "Deseja tentar novamente?", false, sim_OnClick, nao_OnClick);
        }
    }

    private void carregaDadosDegustConfiguracao(String[] erros) {
        try {
            // Variáveis importantes
            Gson gson = new Gson();
            ConfiguracaoSistema objConfiguracaoSistema = getConfiguracaoSistema();

            // Obter configurações do DEGUST
            String strJSON = _aplicacao.servicosDM.configGeralDegustSeleciona(getConfiguracaoSistema().getUrlWebService(), String.valueOf(objConfiguracaoSistema.getIdentificacaoDispositivo()),
                    erros);

            // Verifica se deu bom
            if (erros[0].equals("")) setConfiguracaoDegust(gson.fromJson(strJSON, ConfiguracaoDegust.class));

        } catch (Exception ex) {
            ex.printStackTrace();
            erros[0] = ex.getMessage();
        }
    }

    /**
     * Carrega dados das categorias
     * Group First
     *
     * @param erro Variável de retorno para verificar se houve erro
     */
    public List<CategoryModel> loadDataDegustCategories(String urlWebService, String identificacaoDispositivo, String[] erro) {
        List<CategoryModel> lstObjCategoria = new ArrayList<>();

        try {
            // Make a synchronous call using execute()
            retrofit2.Call<List<CategoryModel>> call = APIClient
                    .getClient(ServicosDM.hostApi(urlWebService))
                    .create(APIInterface.class)
                    .getConsPopularGrupo(identificacaoDispositivo);

            // Execute the call synchronously in the current thread
            retrofit2.Response<List<CategoryModel>> response = call.execute();

            if (response.isSuccessful()) {
                List<CategoryModel> postsResponse = response.body();

                // A null body is only logged and does not count as an error; the caller gets an
                // empty list and the load goes on.
                if (postsResponse != null) {
                    // Add categories to the list
                    lstObjCategoria.addAll(postsResponse);

                } else {
                    Log.e("RETROFIT", "Response body is null.");
                }
            } else {
                Log.e("RETROFIT", "Failed to fetch data: " + response.message());
                erro[0] = "Failed to fetch data: " + response.message();
            }
        } catch (IOException e) {
            Log.e("RETROFIT", "IOException: " + e.getMessage());
            erro[0] = "IOException: " + e.getMessage();
        }

        return lstObjCategoria;
    }


    /**
     * Carrega dados das categorias
     * Group First
     *
     * @param erro Variável de retorno para verificar se houve erro
     */
    private void carregaDadosDegustCategoriasProdutos(ArrayList<CategoriaProduto> lstCategoriaProduto, String[] erro) {
        try {
            // Obter categorias de produtos: waited for, as the products loaded below are linked to them
            _aplicacao.servicosDM.grupoProdutoSeleciona(getConfiguracaoSistema().getUrlWebService(),
                            String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo())).timeout(TEMPO_MAX_ESPERA_API, TimeUnit.SECONDS).
                    blockingSubscribe(new MaybeObserver<List<CategoriaProduto>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(List<CategoriaProduto> categorias) {
                    // Adiciona lista de categorias e produtos
                    lstCategoriaProduto.addAll(categorias);
                }

                @Override
                public void onError(Throwable e) {
                    erro[0] = e.getMessage();
                }

                @Override
                public void onComplete() {
                    // Chama o método que oculta o alerta de espera
                    dismissAlertaEspera();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            erro[0] = ex.getMessage();
        }
    }

    /**
     * Carrega dados das observações
     * <p>
     * description => "Com queijo", para incluir queijo, deve pagar. Ex: Queijo cheddar
     *
     * @param erros Variável de retorno para verificar se houve erro
     */
    private void carregaDadosDegustObservacoes(String[] erros) {
        // Inicializa variáveis
        _aplicacao.observacoes = new ArrayList<>();

        // Variáveis importantes
        String urlWebService = getConfiguracaoSistema().getUrlWebService();

        // Obtêm as observações
        JsonArray objArrayJsonElement = _aplicacao.servicosDM.observacaoSeleciona(urlWebService,
                String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), erros);
        try {
            // Verifica se possui observações
            if ((objArrayJsonElement != null) && objArrayJsonElement.isJsonArray() && objArrayJsonElement.getAsJsonArray().size() > 0) {
                // Carrega observações
                for (JsonElement objJsonElement : objArrayJsonElement) {
                    // Verifica se a observação é válida bem como é um propriedade do json
                    //
                    // OBS: Se a observação foi configurada um "" e foi selecionado, nada é descontado do valor do produto,
                    // ou seja, apenas o texto é enviado para a tela de impressão
                    if (objJsonElement.isJsonNull()) {
                        // Cria observação padrão
                        _aplicacao.observacoes.add(new Observacao("", ""));
                    } else {
                        // Adiciona nova observação
                        _aplicacao.observacoes.add(new Observacao(objJsonElement.getAsJsonObject().get("Codigo").getAsString().trim(),
                                objJsonElement.getAsJsonObject().get("Descricao").getAsString().trim()));
                    }
                }
            } else {
                //
                // Não existe observação adiciona uma observação padrão
                //
                _aplicacao.observacoes.add(new Observacao("", ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            erros[0] = ex.getMessage();
        }
    }

    /**
     * Carrega dados das observações dos produtos,
     * <p>
     * de quais produtos serão exibidas estas observações. Upgrade First
     *
     * @param lstObservacaoProduto Lista de configurações de observações que a categoria
     *                             deve exibir.
     * @param erros                Variável de retorno para verificar se houve erro
     */
    private void carregaDadosDegustObservacoesProdutos(String urlWebService, ArrayList<ObservacaoProduto> lstObservacaoProduto, String[] erros) {
        try {
            // Obter consultar observações dos produtos
            JsonArray objArrayJsonElement = _aplicacao.servicosDM.observacaoProdutoSeleciona(getConfiguracaoSistema().getUrlWebService(),
                    String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), erros);

            // Carrega observações de produtos
            for (JsonElement objJsonElement : objArrayJsonElement) {
                // Element que contem o objeto json do ObservacaoProduto
                JsonObject objJsonObject = objJsonElement.getAsJsonObject();

                // Adiciona configuração de observação do produto a lista
                lstObservacaoProduto.add(new ObservacaoProduto(objJsonObject.get("ObservacaoCodigo").getAsString().trim(), objJsonObject.get("ProdutoCodigo").getAsString().trim()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            erros[0] = ex.getMessage();
        }
    }

    private ArrayList<ConfigVO> carregaDadosDegustConfiguracoesVendaOrientada(String urlWebService, String[] erros) {

        ArrayList<ConfigVO> lstConfigVO = new ArrayList<>();
        try {
            Gson gson = new Gson();

            // Obter configurações de venda orientada
            Object objJSON = _aplicacao.servicosDM.configVOSeleciona(urlWebService,
                    String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), erros);

            Type listType = new TypeToken<ArrayList<ConfigVO>>() {
            }.getType();

            // If the service returns null, toString throws; the catch records the error and the
            // empty list is returned.
            lstConfigVO = gson.fromJson(objJSON.toString(), listType);

        } catch (Exception ex) {
            ex.printStackTrace();
            erros[0] = ex.getMessage();
        }

        return lstConfigVO;
    }

    /**
     * Carrega dados dos produtos
     * Upgrade First
     *
     * @param lstObjCategoria      Lista de categoria de produtos
     * @param lstCategoriaProduto  Lista de produtos das categorias
     * @param lstObservacaoProduto Lista das observações dos produtos
     * @param lstConfigProdutoComposicao Lista das configurações
     * @param erros                Variável de retorno para verificar se houve erro
     */
    private void getDegustDataProducts(ArrayList<ConfigVO> lstConfigVO, List<CategoryModel> lstObjCategoria, ArrayList<CategoriaProduto> lstCategoriaProduto, ArrayList<ObservacaoProduto> lstObservacaoProduto,
                                       List<ConfigProdutoComposicao> lstConfigProdutoComposicao, String[] erros) {

        // Inicializa variáveis
        List<ProductModel> lstProdutoTotal = new ArrayList<>();

        // Obter todos os produtos
        Call<List<ProductModel>> call = APIClient.getClient(getConfiguracaoSistema().getUrlWebService()).create(APIInterface.class).getProducts("CONS_POPULAR_PRODUTO", getConfiguracaoSistema().getIdentificacaoDispositivo());

        try {
            Response<List<ProductModel>> response = call.execute();

            // Any code other than 200 leaves the product list empty and sets the error.
            if (response.code() == HttpURLConnection.HTTP_OK) {
                List<ProductModel> postsResponse = response.body();

                if (postsResponse == null) {
                    throw new IOException("response.body() == null");
                }

                // Add products to the list
                lstProdutoTotal.addAll(postsResponse);

                ProductDAO productDAO = new ProductDAO(getBaseContext());
                // Clear the table before inserting new data
                productDAO.deleteAll(BancoDadosSqlite.TABELA_GERAIS_PRO_RESHOP);

                // Iterate over the response body and insert each product into the database
                for (int cont2 = 0; cont2 < response.body().size(); cont2++)
                    productDAO.salvarProduto(response.body().get(cont2), BancoDadosSqlite.TABELA_GERAIS_PRO_RESHOP);
            } else {
                erros[0] = "Failed to fetch data: " + response.message();
            }
        } catch (IOException e) {
            erros[0] = e.getMessage();
        }

        // Cria lista dos produtos dos sub produtos
        List<ProductModel> lstSubProduto = new ArrayList<>();

        // Acesso ao banco de produtos
        ProductDAO productDAO = new ProductDAO(getBaseContext());

        // Deleta todos os produtos sem categoria
        productDAO.deleteAll(BancoDadosSqlite.TABELA_PRODUTOS_SEM_CATEGORIA);

        // Percorre os produtos
        for (int cont = 0; cont < lstProdutoTotal.size(); cont++) {
            //region OBSERVAÇÃO

            // Percorre todas as configurações das observações dos produtos
            for (ObservacaoProduto objObservacaoProduto : lstObservacaoProduto) {
                // Verificar se a observação do produto está sendo atualizada
                if (objObservacaoProduto.ProdutoCodigo.equals(lstProdutoTotal.get(cont).getCodigo())) {
                    // Percorre observações até encontrar a da configuração atual
                    for (Observacao objObservacao : _aplicacao.observacoes) {
                        if (objObservacao.Codigo.equals(objObservacaoProduto.ObservacaoCodigo)) {
                            // Adiciona a observação ao produto
                            lstProdutoTotal.get(cont).Observacoes.add(objObservacao);
                            // Only the first observation with the matching code is added, even
                            // when codes repeat.
                            break;
                        }
                    }
                }
            }

            //endregion OBSERVAÇÃO

            //region VENDA ORIENTADA
            // Vinculo as configuração de produto orientada ao produto atual
            lstProdutoTotal.get(cont).ConfigVO = ConfigVO.obtemConfigProduto(lstConfigVO, Integer.parseInt(lstProdutoTotal.get(cont).getCodigo()));
            //endregion

            // Adiciona o produto em todas as categorias
            adicionaProdutoNaCategoria(lstObjCategoria, lstCategoriaProduto, lstProdutoTotal.get(cont));

            // Verificar se o produto possuí um código principal
            if (!lstProdutoTotal.get(cont).getCodigoPrincipal().equals("-1")) {
                if(lstProdutoTotal.get(cont).getCodigoPrincipal().equals("2123")){
                    Log.d("VO", "objProduto.CodigoPrincipal=" + lstProdutoTotal.get(cont).getCodigoPrincipal());
                    Log.d("VO", "objProduto.Codigo=" + lstProdutoTotal.get(cont).getCodigo());
                }
                // Coloca o produto na lista de sub produtos
                lstSubProduto.add(lstProdutoTotal.get(cont));
            }

            //region CONFIGURAÇÃO DE PRODUTOS DA COMPOSIÇÃO

            // Adiciona configuração de produto para composição
            for (ConfigProdutoComposicao objConfigProdutoComposicao : lstConfigProdutoComposicao) {
                // Code numbers are compared as strings, so "007" does not match 7.
                if (String.valueOf(objConfigProdutoComposicao.Codigo).equals(lstProdutoTotal.get(cont).getCodigo()))
                    lstProdutoTotal.get(cont).ConfigComp.add(objConfigProdutoComposicao);
            }

            //endregion CONFIGURAÇÃO DE PRODUTOS DA COMPOSIÇÃO
        }

        // UPGRADE FIRST => Vai procurar o produto pai para o sub produto nas categorias
        // Verificar se existem sub produtos na lista
        for (int cont = 0; cont < lstSubProduto.size(); cont++) {
            // produto é o sub produto
            ProductModel objSubProduto = lstSubProduto.get(cont);

            // UPGRADE FIRST => Realizar busca pelo produto pai dentro de cada categoria
            // Validar lista de categoria
            int cont2 = 0;
            boolean encontrou = false;
            // First pass: look for the parent among the products placed directly in each category,
            // stopping at the first category that takes it.
            while ((cont2 < lstObjCategoria.size()) && !encontrou) {
                // Recupera uma categoria
                CategoryModel categoriaPai = lstObjCategoria.get(cont2);

                // Adiciona os sub produtos aos produtos
                encontrou = adicionaSubprodutos(categoriaPai.Produtos, objSubProduto);

                // Próxima categoria
                cont2++;
            }
        }

        // UPGRADE FIRST => Vai procurar o produto pai para o subproduto dentro de cada produto das categorias
        for (int cont = 0; cont < lstSubProduto.size(); cont++) {
            // produto é o sub produto
            ProductModel objSubProduto = lstSubProduto.get(cont);

            // UPGRADE FIRST => Validar se produto pai é um produto dentro de cada produto de uma categoria
            // objSubProduto para o produto principal do sub produto o Codigo=CodigoPrincipal
            // Percorre todas as categorias que existe produtos
            for (int cont2 = 0; cont2 < lstObjCategoria.size(); cont2++) {
                // Recupera uma categoria
                CategoryModel objCategoria = lstObjCategoria.get(cont2);

                // Percorre todos os produtos de uma categoria que possua produto
                int cont3 = 0;
                // Second pass: look for the parent among the sub products already attached, so
                // deeper levels work only when the middle level was linked in the first pass.
                while ((cont3 < objCategoria.Produtos.size())
                        // Adiciona os sub produtos aos produtos
                        && !adicionaSubprodutos(objCategoria.Produtos.get(cont3).subProdutos, objSubProduto)) {
                    // Próximo produto
                    cont3++;
                }
            }
        }

        // Procura o produto pai entre os produtos sem categoria
        for (int cont = 0; cont < lstSubProduto.size(); cont++) {

            // Coloca o produto atual na variável sub produto
            ProductModel objSubProduto = lstSubProduto.get(cont);

            // Recupera os produtos sem categoria
            ProductDAO objProdutoBanco = new ProductDAO(getBaseContext());
            // Reads the table again for each sub product; what is read is a fresh list, so links
            // made here may not be saved back to the table.
            List<ProductModel> produtosSemCategoria = objProdutoBanco.listarProduto(BancoDadosSqlite.TABELA_PRODUTOS_SEM_CATEGORIA);

            adicionaSubprodutos(produtosSemCategoria, objSubProduto);
        }
    }

    /**
     * Carrega as categorias com produtos e com combinações e composições de produtos
     *
     * @param objProdutoCategoria Recebe a lista de todas as categorias
     * @param erros                 Variável de retorno para verificar se houve erro
     */
    private void carregaCategoriasComProdutos(List<CategoryModel> objProdutoCategoria, String[] erros) {
        // Vai verificar a capacidade de cada lista de categoria levando em considerações que as categorias não possuem produtos, apenas algumas
        _aplicacao.categoriasTotal = new ArrayList<>();

        // Percorre todas as categorias
        int capacidade = objProdutoCategoria.size();
        // Categories with no products are left out of every list, including categoriasTotal.
        for (int cont = 0; cont < capacidade; cont++) {
            // Recupera uma categoria
            CategoryModel categoriaDados = objProdutoCategoria.get(cont);

            // Verifica se categoria possui produtos
            if (categoriaDados.Produtos.size() > 0) {
                // Adiciona categoria
                _aplicacao.categoriasTotal.add(categoriaDados);

                // Lista de produtos do tipo combinanação
                if (categoriaDados.ProdutosCombinacao.size() > 0) {
                    Log.d("COMBINACAO", categoriaDados.getCodigo() + "-" + categoriaDados.getDescricao());
                    // Adicionar categoria
                    CategoryModel objCategoria = new CategoryModel();
                    objCategoria.setAtalho(categoriaDados.getAtalho());
                    objCategoria.setCodigo(categoriaDados.getCodigo());
                    objCategoria.setDescricao(categoriaDados.getDescricao());
                    objCategoria.setExibirApenasPromocao(categoriaDados.getExibirApenasPromocao());
                    objCategoria.setImagem(categoriaDados.getImagem());
                    objCategoria.setImagemVersao(categoriaDados.getImagemVersao());
                    objCategoria.setPrioridade(categoriaDados.getPrioridade());
                    // The list is shared, not copied, so these categories show the same product
                    // objects as the source category.
                    objCategoria.Produtos = categoriaDados.ProdutosCombinacao;
                    objCategoria.ProdutosCombinacao = new ArrayList<>();
                    objCategoria.ProdutosComposicaoP = new ArrayList<>();
                    objCategoria.ProdutosComposicaoV = new ArrayList<>();
                    objCategoria.ProdutosFinal = new ArrayList<>();
                    objCategoria.ProdutosFinalFiltrados = new ArrayList<>();
                    _aplicacao.categoriasCombinacaoTotal.add(objCategoria);
                }

                // Lista de produtos do tipo composição por produto
                if (categoriaDados.ProdutosComposicaoP.size() > 0) {
                    // Adicionar categoria
                    CategoryModel obProdutoCategoriaComposicao = new CategoryModel();
                    obProdutoCategoriaComposicao.setAtalho(categoriaDados.getAtalho());
                    obProdutoCategoriaComposicao.setCodigo(categoriaDados.getCodigo());
                    obProdutoCategoriaComposicao.setDescricao(categoriaDados.getDescricao());
                    obProdutoCategoriaComposicao.setExibirApenasPromocao(categoriaDados.getExibirApenasPromocao());
                    obProdutoCategoriaComposicao.setImagem(categoriaDados.getImagem());
                    obProdutoCategoriaComposicao.setImagemVersao(categoriaDados.getImagemVersao());
                    obProdutoCategoriaComposicao.setPrioridade(categoriaDados.getPrioridade());
                    obProdutoCategoriaComposicao.Produtos = categoriaDados.ProdutosComposicaoP;
                    obProdutoCategoriaComposicao.ProdutosCombinacao = new ArrayList<>();
                    obProdutoCategoriaComposicao.ProdutosComposicaoP = new ArrayList<>();
                    obProdutoCategoriaComposicao.ProdutosComposicaoV = new ArrayList<>();
                    obProdutoCategoriaComposicao.ProdutosFinal = new ArrayList<>();
                    obProdutoCategoriaComposicao.ProdutosFinalFiltrados = new ArrayList<>();
                    _aplicacao.categoriasComposicaoTotalP.add(obProdutoCategoriaComposicao);
                }

                // Lista de produtos do tipo composição por valor
                if (categoriaDados.ProdutosComposicaoV.size() > 0) {
                    // Adicionar categoria
                    CategoryModel obProdutoCategoriaComposicao = new CategoryModel();
                    obProdutoCategoriaComposicao.setAtalho(categoriaDados.getAtalho());
                    obProdutoCategoriaComposicao.setCodigo(categoriaDados.getCodigo());
                    obProdutoCategoriaComposicao.setDescricao(categoriaDados.getDescricao());
                    obProdutoCategoriaComposicao.setExibirApenasPromocao(categoriaDados.getExibirApenasPromocao());
                    obProdutoCategoriaComposicao.setImagem(categoriaDados.getImagem());
                    obProdutoCategoriaComposicao.setImagemVersao(categoriaDados.getImagemVersao());
                    obProdutoCategoriaComposicao.setPrioridade(categoriaDados.getPrioridade());
                    obProdutoCategoriaComposicao.Produtos = categoriaDados.ProdutosComposicaoV;
                    obProdutoCategoriaComposicao.ProdutosCombinacao = new ArrayList<>();
                    obProdutoCategoriaComposicao.ProdutosComposicaoP = new ArrayList<>();
                    obProdutoCategoriaComposicao.ProdutosComposicaoV = new ArrayList<>();
                    obProdutoCategoriaComposicao.ProdutosFinal = new ArrayList<>();
                    obProdutoCategoriaComposicao.ProdutosFinalFiltrados = new ArrayList<>();
                    _aplicacao.categoriasComposicaoTotalV.add(obProdutoCategoriaComposicao);
                }
            }
        }

        //Verifica se é necessario adicionar categoria que contenha os produtos reshop
        ConfiguracaoDegust objConfiguracao = getConfiguracaoDegust();
        // A missing flag counts as "N", so the extra category is added only when the setting is
        // "S".
        String valor = objConfiguracao.getSolicitarPromocodeReshopNoPapaFila() != null ? objConfiguracao.getSolicitarPromocodeReshopNoPapaFila() : "N";
        if (valor.equals("S")) {
            //Criando uma nova categoria que ira ser exibida
            CategoryModel novaCategoria = new CategoryModel();
            novaCategoria.setDescricao("Reshop (PROMOCODE)");
            novaCategoria.setAtalho("S");
            novaCategoria.setPrioridade("0");
            // This category has no code and no products, so code that reads it must not expect
            // either one.
            _aplicacao.categoriasTotal.add(novaCategoria);
        }
        Log.d("COMPOSICAO", "(1)categoriasComposicaoTotalP.size()=" + _aplicacao.categoriasComposicaoTotalP.size());
        Log.d("COMPOSICAO", "(1)categoriasComposicaoTotalV.size()=" + _aplicacao.categoriasComposicaoTotalV.size());
    }

    /**
     * Carrega dados da operação da combinação
     * Upgrade Last
     *
     * @param erros Variável de retorno para verificar se houve erro
     */
    private void carregaDadosDegustComposicaoOperacoes(String[] erros) {
        // Inicializa variáveis
        _aplicacao.composicaoOperacoes = new ArrayList<>();

        try {
            // Obtêm lista de operações da composição
            _aplicacao.composicaoOperacoes = _aplicacao.servicosDM.popularComposicaoOperacao(getConfiguracaoSistema().getUrlWebService(),
                    String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), erros);
        } catch (Exception e) {
            e.printStackTrace();
            erros[0] = e.getMessage();
        }
    }

    private List<ConfigProdutoComposicao> carregaDadosDegustConfigProdutoComposicao(String[] erros) {
        // Inicializa variáveis
        List<ConfigProdutoComposicao> lstConfigProdutoComposicao = new ArrayList<>();

        try {
            // Obtêm lista de configurações de produtos da composição
            lstConfigProdutoComposicao = _aplicacao.servicosDM.popularConfigProdutoComposicao(getConfiguracaoSistema().getUrlWebService(),
                    String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), erros);
        } catch (Exception e) {
            e.printStackTrace();
            erros[0] = e.getMessage();
        }

        return lstConfigProdutoComposicao;
    }

    /**
     * Carrega dados das categorias e produtos que a categoria vai exibir
     * Group Last
     *
     * @param lstObjCategoria     Lista de categoria de produtos
     * @param lstCategoriaProduto Lista de produtos das categorias
     * @param erros               Variável de retorno para verificar se houve erro
     */
    private void carregaDadosCategoriasProdutosTela(List<CategoryModel> lstObjCategoria, ArrayList<CategoriaProduto> lstCategoriaProduto, String[] erros) {
        try {
            // Carrega dados das categorias
            for (int cont = 0; cont < lstObjCategoria.size(); cont++) {
                // Recupera uma categoria
                CategoryModel objCategoria = lstObjCategoria.get(cont);

                // Carregar os produtos atribuídos a categoria
                for (int cont2 = 0; cont2 < lstCategoriaProduto.size(); cont2++) {
                    // Recuperar uma categoria produto
                    CategoriaProduto objCategoriaProduto = lstCategoriaProduto.get(cont2);

                    // Validar se a categoria da tabela de ligação entre categoria e produtos é a mesma
                    if (objCategoriaProduto.CategoriaCodigo.equals(objCategoria.getCodigo())) {
                        // Verifica se deve exibir o produto na tela do TechIP
                        if (objCategoriaProduto.ExibirTelaVenda.equals("S")) {
                            // Inicializa variável
                            if (objCategoria.ProdutosTela == null)
                                objCategoria.ProdutosTela = new ArrayList<>();

                            // Adiciona o código do produto na categoria correta para ser exibido na tela do TechIP
                            objCategoria.ProdutosTela.add(objCategoriaProduto.ProdutoCodigo);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            erros[0] = ex.getMessage();
        }
    }

}
