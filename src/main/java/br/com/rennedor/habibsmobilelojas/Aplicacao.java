/*
 * Holds the app-wide state of the sales screens as fields on the Application object, plus a few
 * static members that any code can reach. onCreate stores the Application as a static Context and
 * then sets up a daily log file on external storage, which logSalva appends to. A per-key list of
 * "function:TEF" entries is kept in shared preferences under "NSUS_" plus the key. nsusSeleciona
 * reads and filters that list, and both nsusSalva and nsusRemove rebuild their output from its
 * filtered result. The remaining methods look up sectors or printers by code and check a payment
 * finalizer against the QRLinx or PedePronto configuration.
 */
package br.com.rennedor.habibsmobilelojas;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.QRLinxConfig;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ComposicaoOperacao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ComposicaoProdutoItem;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.DiaAberto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.FinalizadorDePara;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ImpressoraModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Observacao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ProdutoPedido;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.RecebimentoPreVendaModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ServicosDM;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.SetorVenda;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.StatusAberturaCaixa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Usuario;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.category.CategoryModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.PedeProntoConfig;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.InactiveProductsModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.ProductModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasOpcionai;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshopAtivas;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ProdutosRegra;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTRecebimentoPreVendaResumoItens;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTVendaCartaoJuncao;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Aplicacao extends Application {

    public static boolean SERVICO_INICIADO = false;
    public static boolean _efetuouVendaReshopQRLinx = false;

    /**
     * ACAO
     */
    public static final int ACAO_FALE_CONOSCO = 13;
    public static final int ACAO_RECEBIMENTO_PRE_VENDA = 12;
    public static final int ACAO_RESHOP_CONFIG = 11;
    public static final int ACAO_SOBRE = 9;
    public static final int ACAO_VENDA_CARTAO = 8;
    public static final int ACAO_DTEF = 7;
    public static final int ACAO_IMP = 6;
    public static final int ACAO_WEBPAGE = 5;
    public static final int ACAO_UPDATE = 4;
    public static final int ACAO_CONFIG = 3;
    public static final int ACAO_VENDA_MESA = 2;
    public static final int ACAO_PAPA_FILA = 1;
    /**
     * Exit uses 1000, set apart from the 1 to 13 range of the other action codes, so it cannot
     * collide with them.
     */
    public static final int ACAO_SAIR = 1000;

    public QRLinxConfig qrLinxConfig;
    public PedeProntoConfig pedeProntoConfig;
    /**
     * Static and null until onCreate runs. It holds the Application itself, which lives as long as
     * the process.
     */
    private static Context context;
    public RecebimentoPreVendaModel recebimentoPreVendaModel;

    public static String itensExcluidosRecebimento;

    //RESHOP
    public static ArrayList<CampanhasReshopAtivas> campanhasReshopAtivas = new ArrayList<>();
    public static RetornoCampanhasAtivadasReshop retornosCampanhasAtividasReshop = null; // the campaigns activated earlier in the sale, null for none (an empty reply has no list)
    public static ArrayList<FinalizarVendaItemReshop> sArFinalizarVendaItemReshop;
    public static ArrayList<ProdutosRegra> arrayProdutosRegra = new ArrayList<>();
    public static ArrayList<ProdutosRegra> arrayProdutosRegraUltimo = new ArrayList<>();
    public static List<CampanhasOpcionai> arrayCampanhasOpcionais = new ArrayList<>();

    public int _intVersaoDados = 0;
    public int _intVersaoDadosProdutoIndisponivel = 0;
    public int _WSVersaoDados = 0;
    public int _WSVersaoDadosProdutoIndisponivel = 0;
    public boolean _WSDiaAbertoStatus = false;
    public String _WSDiaAbertoData = "";
    public String habilitaMenuVendaCartao = "N";

    public boolean dadosCarregados = false;

    public boolean actEmEspera = false;
    public boolean actEmEsperaClose = false;

    public int menuAcao = 0;

    public ServicosDM servicosDM = null;
    public Usuario usuario = null;

    public ACTAtendimento actAtendimento = null;

    public List<CategoryModel> categoriasTotal = new ArrayList<>();
    public List<CategoryModel> categoriasTratadas = new ArrayList<>();
    public List<ProductModel> produtosSemCategoria = new ArrayList<>();
    public List<ProductModel> produtosGeraisProReshop = new ArrayList<>();
    public List<CategoryModel> categoriasAtalhoS = new ArrayList<>();
    public List<CategoryModel> categoriasAtalhoSFiltradas = new ArrayList<>();
    public ArrayList<Observacao> observacoes = new ArrayList<>();

    public List<CategoryModel> categoriasCombinacaoTotal = new ArrayList<>();
    public List<CategoryModel> categoriasComposicaoTotalP = new ArrayList<>();
    public List<CategoryModel> categoriasComposicaoTotalV = new ArrayList<>();
    public List<CategoryModel> categoriasCombinacaoTratadas = new ArrayList<>();
    public List<CategoryModel> categoriasComposicaoTratadasP = new ArrayList<>();
    public List<CategoryModel> categoriasComposicaoTratadasV = new ArrayList<>();
    public ArrayList<ProdutoPedido> produtosPedidos = new ArrayList<>();
    public ArrayList<String> arquivosNaoApagaveis = new ArrayList<>();
    public ArrayList<SetorVenda> setoresVenda = new ArrayList<>();
    public ArrayList<InactiveProductsModel> produtosInativos = new ArrayList<>();
    public String pastaImagens = "Imagens";
    public ComposicaoOperacao composicaoOperacaoAtual = null;
    public ArrayList<ImpressoraModel> impressoraModels = new ArrayList<>();
    public ArrayList<ProductModel> subProdutosCombinacao = new ArrayList<>();
    public ArrayList<ProductModel> subProdutosCombinacaoVO = new ArrayList<>();
    public ProductModel subProdutosCombinacaoVOPP = null;
    public ProductModel composicaoProduto = new ProductModel();
    public ArrayList<ComposicaoProdutoItem> composicaoProdutoComposicao = new ArrayList<>();
    public List<ComposicaoOperacao> composicaoOperacoes = new ArrayList<>();
    public List<ComposicaoOperacao> composicaoOperacoesProduto = new ArrayList<>();
    public ComposicaoOperacao composicaoOperacaoProdutoAtual = null;
    public ProdutoPedido produtoAtual = null;
    public ProductModel produtoPrincipalAtual_1 = null;
    public ProductModel produtoPrincipalAtual_2 = null;
    public ProductModel subProdutoAtual = null;
    public List<ProdutoPedido> produtoAtualVOList = new ArrayList<>();

    public int ultimoNumeroControle = 0;
    public int numeroControle = 0;
    public String numeroPedido  = "";
    public int numeroControleTravado = 0;
    public String identificacaoCliente = "";
    public String demVenda = "";
    public Date dataInicioAtendimento = null;
    public String dateForPapaFila = null;

    public List<String> promocoesConsultadas = new ArrayList<>();

    public boolean veioDoMenu = false;
    public boolean menu = false;
    public boolean menuVendaMesa = false;
    public boolean primeiraCategoria = true;
    public CategoryModel categoriaAtual = null;

    //Funcoes (tipos de atendimento)
    public boolean funcaoPapaFila = false;
    public boolean funcaoVendaMesa = false;
    public boolean funcaoVendaCartao = false;
    public boolean funcaoRecebimentoPreVenda = false;

    //variaveis para operacao de venda de mesa
    public boolean mesaEmVenda = false;
    public boolean mesaEmFechamento = false;
    public boolean mesaEmFechamentoNaAbertura = false;
    public boolean mesaEmTransferencia = false;
    public boolean mesaEmFinalizacao = false;
    public boolean mesaEmFinalizacaoNaAbertura = false;
    public boolean mesaAberta = false;
    public boolean mesaAbertaPendente = false;
    public boolean mesaAlteracaoTaxaAutorizada = false;
    public boolean mesaSemTaxaAutorizada = false;
    public boolean mesaTaxaEmAlteracao = false;
    public boolean mesaTaxaEmAlteracaoSemTaxa = false;
    /**
     * Starts at -1 rather than 0, so a table numbered 0 can be told apart from the initial state.
     * The client count below follows the same pattern.
     */
    public int mesa = -1;
    public String mesaArea = "";
    public int mesaQuantidadeClientes = -1;
    public double mesaTotalProdutosVendidos = 0;
    public double mesaTotalCredito = 0;
    public int mesaQuantidadeItensLancados = 0;
    public double mesaTaxaServico = 0;
    public double mesaAcrescimo = 0;
    public int mesaCouvertQuantidade = 0;
    public int mesaEstacionamentoQuantidade = 0;
    public int mesaIndividualizacao = 0;
    public boolean descontoAutorizado = false;
    public boolean descontoEmAlteracao = false;
    public String taxaServicoCancelada = "";
    public String taxaServicoCanceladaOperador = "";
    public String taxaServicoAlteradaGerente = "";
    public double taxaServicoCanceladaValor = 0.0;
    public double mesaDesconto = 0.0;
    public boolean vendaEmFinalizacao = false;
    public boolean emAtendimento = false;
    public double mesaTotalProdutosVendidosParaTaxaServico = 0;

    //variaveis para operacao de venda cartao

    public boolean menuVendaCartao = false;

    /**
     * Same -1 starting value as the table number, kept apart from any real card number of 0 or
     * more.
     */
    public int cartao = -1;
    public String cartaoInfoAdic = "";
    public boolean cartaoEmVenda = false;
    public boolean cartaoEmJuncao = false;
    public boolean cartaoEmFinalizacao = false;
    public boolean cartaoAberto = false;
    public int cartaoQuantidadeClientes = -1;
    public double cartaoTotalProdutosVendidos = 0;
    public double cartaoTotalCredito = 0;
    public int cartaoQuantidadeItensLancados = 0;
    public double cartaoTaxaServico = 0;
    public double cartaoAcrescimo = 0;
    public double cartaoDesconto = 0;
    public boolean cartaoTaxaEmAlteracao = false;
    public boolean cartaoAlteracaoTaxaAutorizada = false;
    public boolean cartaoSemTaxaAutorizada = false;
    public boolean cartaoTaxaEmAlteracaoSemTaxa = false;

    //variaveis para operacao de recebimento de pre venda

    public String semImpressao = "";
    public boolean atualizarApenasDadosDoDegust = false;
    public boolean forcarAtualizacao = false;
    public String activityAposAtualizacaoDadosDegust = "";
    public String mesaCodigo = "";
    public String id_end_to_end = "";
    public String cartaoCodigo = "";
    public String clienteNome = "";
    public Class<?> activityAnterior = null;

    public ArrayList<ProdutoPedido> produtosPedidoAux= new ArrayList<>();

    public boolean trabalhaComFinalizacao = false;
    public boolean gorjeta = false;

    public DiaAberto diaAberto = new DiaAberto();
    public StatusAberturaCaixa caixaAberto = new StatusAberturaCaixa();
    public List<Finalizador> pagamentos = new ArrayList<>();
    public List<Finalizador> pagamentosApenasEletronicos = new ArrayList<>();
    public List<FinalizadorDePara> pagamentosDePara = new ArrayList<>();
    public Activity actPagamentoFlavor = null;

    public double subtotal = 0;
    public double descontoTotalReshop = 0.0;
    public double descontoTotalDescAuto = 0;
    public double subTotalItens = 0;
    public double descontoTotalReshopQrlinx = 0.0;
    public boolean taxaServicoPeloPagamento = false;

    public boolean produtoEmLiberacaoDeDesconto = false;
    public boolean produtoLiberarDesconto = false;
    /**
     * Three slots, all null at first. Code that reads a slot before something fills it gets null.
     */
    public Object[] produtoPosition = new Object[]{null, null, null};
    public boolean produtoQtdeFracionada= false;

    public ACTVendaCartaoJuncao actVendaCartaoJuncao = null;
    public ACTRecebimentoPreVendaResumoItens actRecebimentoPreVendaResumoItens = null;

    /**
     * Returns null if called before onCreate has stored the Application.
     */
    public static Context getContext() { return context; }

    /**
     * super.onCreate runs first, then the static context is stored, and only then is the log file
     * prepared. So getContext is already set while logging starts.
     */
    public void onCreate() {
        Log.d("Aplicacao.onCreate", "início");
        super.onCreate();

        context = this;

        inicializarArquivoLog();

        Log.d("Aplicacao.onCreate", "fim");
    }

    /**
     * Linear scan that returns the position of the first sector whose Codigo matches, or -1 when
     * none does or the list is empty. Example: sector codes [5, 7] and 7 gives 1.
     */
    public int getSetorIndex(int pintCodigoSetor) {
        for (int i = 0; i < setoresVenda.size(); i++) {
            if (setoresVenda.get(i).Codigo == pintCodigoSetor) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same first-match scan as getSectorIndex, but over the printer list. For example, codes [2,
     * 2, 9] and 2 give 0.
     */
    public int getImpressoraIndex(int pintCodigoImpressora) {
        for (int i = 0; i < impressoraModels.size(); i++) {
            if (impressoraModels.get(i).Codigo == pintCodigoImpressora) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds "pFuncao:pTEF" to the list stored under "NSUS_"+pNSU, unless pFuncao already occurs in
     * it. The check is a plain substring test over the whole stored text, so a match inside any
     * key or value also counts as already saved. Example: stored "1:A", then pFuncao "2" and pTEF
     * "B" gives "1:A;2:B".
     */
    public static void nsusSalva(Context pContext, String pNSU, String pFuncao, String pTEF) {
        Log.d("LOG_DEGUSTMOBILE", "nsusSalva("+pNSU+", "+pFuncao+", "+pTEF+")");

        String strSalvaNSUs;
        String strNSUs;
        //** obtêm o NSU atual
        strNSUs = nsusSeleciona(pContext, pNSU);

        //** se o NSU que está sendo processado, já estiver salvo, não insere
        if(!strNSUs.contains(pFuncao)) {

            //** adiciona separador se não estiver pegando a 1ª posição
            if(!strNSUs.equals("")) {
                // The separator is added only when earlier entries exist, so the first entry is
                // never preceded by ";".
                strNSUs += ";";
            }

            //** concatena o novo NSU, com a devida chave (Função + ":" + TEF
            strSalvaNSUs = strNSUs + pFuncao + ":" + pTEF;
            Log.d("LOG_DEGUSTMOBILE", "salvaNSUs_"+pNSU+"="+strSalvaNSUs);
            // The preference key is "NSUS_" followed by pNSU, so each NSU keeps its own separate
            // list.
            Util.setPreferenciaCompartilhadaString(pContext, "NSUS_"+pNSU, strSalvaNSUs);
        }
    }

    /**
     * Reads the raw list, which is "" when nothing is stored, and rebuilds it from only the valid
     * entries, joined with ";". Example: "1:A;x;2:null;3:C" gives "1:A;3:C". Stored data is not
     * changed here; only the returned text is filtered.
     */
    public static String nsusSeleciona(Context pContext, String pNSU) {
        Log.d("LOG_DEGUSTMOBILE", "nsusSeleciona("+pNSU+")");

        StringBuilder strNSUs = new StringBuilder();
        String strPegaNSUs;

        strPegaNSUs = Util.getPreferenciaCompartilhadaString(pContext, "NSUS_"+pNSU, "");
        Log.d("LOG_DEGUSTMOBILE", "selecionaNSUs_"+pNSU+"="+strPegaNSUs);

        for (int i = 0; i < strPegaNSUs.split(";").length; i++) {

            // Keeps only entries that contain ":" and whose key and value are not the literal text
            // "null". Entries with no ":" are dropped, and so are entries like "abc:" with no
            // text after the first colon. An empty stored value gives one empty entry, so the
            // result is "".
            if (strPegaNSUs.split(";")[i].contains(":") && strPegaNSUs.split(";")[i].split(":").length > 1 && strPegaNSUs.split(";")[i].split(":")[0] != null && strPegaNSUs.split(";")[i].split(":")[1] != null && !strPegaNSUs.split(";")[i].split(":")[0].equals("null") && !strPegaNSUs.split(";")[i].split(":")[1].equals("null")) {
                // A separator goes before every kept entry except the first. Dropped entries
                // therefore leave no empty slots such as ";;".
                if (!strNSUs.toString().equals("")) {
                    strNSUs.append(";");
                }
                strNSUs.append(strPegaNSUs.split(";")[i]);
            }
        }

        Log.d("LOG_DEGUSTMOBILE", "selecionaNSUs_"+pNSU+"="+strNSUs);
        return strNSUs.toString();
    }

    /**
     * Drops entries that equal funcao as a whole, so funcao must be the full "key:value" text.
     * Example: with "1:A;2:B" stored, funcao "1:A" leaves "2:B". A bare key such as "1" passes the
     * contains guard but matches no entry. In that case the filtered list is written back
     * unchanged.
     */
    public static void nsusRemove(Context pContext, String pNSU, String funcao) {
        Log.d("LOG_DEGUSTMOBILE", "nsusRemove("+pNSU+", "+funcao+")");

        String strPegaNSUs;
        //** obtêm o NSU atual
        strPegaNSUs = nsusSeleciona(pContext, pNSU);
        StringBuilder strRemoveNSUs = new StringBuilder();

        //** só remove se o NSU já estiver salvo
        if(strPegaNSUs.contains(funcao)) {

            for (int i = 0; i < strPegaNSUs.split(";").length; i++) {
                if (!strPegaNSUs.split(";")[i].equals(funcao)) {
                    if (!strRemoveNSUs.toString().equals("")) {
                        strRemoveNSUs.append(";");
                    }
                    strRemoveNSUs.append(strPegaNSUs.split(";")[i]);
                }
            }

            Log.d("LOG_DEGUSTMOBILE", "removensu_"+pNSU+"="+funcao);
            Log.d("LOG_DEGUSTMOBILE", "removensu_"+pNSU+"="+strRemoveNSUs);
            // Written even when the result is empty. Removing the last entry therefore stores ""
            // rather than deleting the preference.
            Util.setPreferenciaCompartilhadaString(pContext, "NSUS_"+pNSU, strRemoveNSUs.toString());
        }
    }

    /**
     * Set by inicializarArquivoLog only when external storage is mounted, and left null otherwise.
     * logSalva checks for null before writing.
     */
    public File _logFile = null;
    public String Logar = "N";
    public boolean isAtivaPromocode = false;
    public boolean isAtivaResgateReshop = false;

    /**
     * Only MEDIA_MOUNTED counts. A read-only mount or missing storage returns false, and in that
     * case no log file is set up.
     */
    private boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Builds DegustMobile/log/<year-month-day>.txt under the external storage root. It creates the
     * folders if needed, replaces any file of the same name with an empty one, and writes a header
     * line. Because the name holds only the date, every launch on the same day reuses the same
     * file.
     */
    private void inicializarArquivoLog() {

        if(isExternalStorageWritable()) {

            File pastaDegust = new File((Environment.getExternalStorageDirectory() + "/DegustMobile"));
            File pastaLog = new File((pastaDegust + "/log"));
            String dataHora = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            String filename = dataHora + ".txt";
            _logFile = new File(pastaLog, filename);

            // The parent folder is made first because mkdir creates just one level. Making the log
            // folder before its parent would fail.
            if (!pastaDegust.exists())
                pastaDegust.mkdir();

            if (!pastaLog.exists())
                pastaLog.mkdir();

            // Deleting the existing file means each app start clears that day's earlier log
            // entries.
            if(_logFile.exists())
                _logFile.delete();

            // If creation fails, the error is only printed and _logFile stays set. logSalva will
            // still try to append to the file later.
            try {
                _logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // No leading line break, so the header is the first text in the fresh file.
            logSalva("** INICIANDO LOG **", false);
        }
    }

    /**
     * Appends the text to the day's log file created at startup, on a new line when
     * blnQuebraLinha; nothing is written when there is no log file (storage not mounted).
     */
    public void logSalva(String strTexto, boolean blnQuebraLinha){
        if (_logFile == null)
            return;
        // The file is opened in append mode and closed by try-with-resources on every call.
        // Earlier text is kept, and no writer stays open between calls.
        try (java.io.FileWriter escritor = new java.io.FileWriter(_logFile, true)) {
            escritor.write((blnQuebraLinha ? "\n" : "") + strTexto);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when QRLinx is active, both finalizers are present, and the finalizer code equals
     * the configured code parsed from its string form. Example: Codigo "3" and a finalizer whose
     * code is 3 gives true. A non-numeric Codigo makes Integer.parseInt throw
     * NumberFormatException.
     */
    public boolean isFinalizadorQRLinx (Finalizador finalizador) {

        boolean b = isQRLinxAtivo();

        // Runs only after isQRLinxAtivo is true, which already confirms qrLinxConfig is not null.
        // That check is what makes reading its Finalizador safe here.
        if(b)
            b = (finalizador != null) && (qrLinxConfig.Finalizador != null);
        if(b)
            return finalizador.getCodigo() == Integer.parseInt(qrLinxConfig.Finalizador.Codigo);
        else
            return false;
    }

    /**
     * Unlike the QRLinx check, there is no active flag here. Any non-null PedePronto finalizer
     * whose code matches gives true.
     */
    public boolean isFinalizadorPedePronto (Finalizador finalizador) {

        if(finalizador != null && (pedeProntoConfig != null && pedeProntoConfig.getFinalizador() != null)){
            return finalizador.getCodigo() == pedeProntoConfig.getFinalizador().getCodigo();
        }else{
            return false;
        }
    }

    /**
     * The flag must be exactly "S": the match is case-sensitive, so a lowercase "s" or any other
     * value counts as inactive.
     */
    public boolean isQRLinxAtivo () {
        return qrLinxConfig != null && qrLinxConfig.QrLinxAtivo != null && qrLinxConfig.QrLinxAtivo.equals("S");
    }

}
