/*
 * Wraps the app's calls to the store server and to outside HTTP services, and turns each reply
 * into a model object, list or plain string. There are two transports. Legacy calls append a
 * service name and query parameters to _urlWebService and send them through Util.capturaHTTP or
 * capturaHTTPPost; failures come back as text in the caller's one-element error array. Retrofit
 * calls build a client per call, usually on hostApi(ip), which swaps in the shared static
 * portaApi, and run execute() synchronously, so callers must stay off the main thread; the
 * Maybe-returning methods schedule themselves on the io scheduler instead. Failure is reported by
 * null, an empty or placeholder object, an empty string or a false flag, seldom by an exception.
 * The calls to outside services send each outcome back to the store server through logReshop or
 * logPedePronto.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.CMSConfiguracao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.PDVCode;
import br.com.rennedor.habibsmobilelojas.core.data.network.APIClient;
import br.com.rennedor.habibsmobilelojas.core.data.network.APIClientReshop;
import br.com.rennedor.habibsmobilelojas.core.data.network.APIClientTimeOut10000;
import br.com.rennedor.habibsmobilelojas.core.data.network.APIInterface;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.QRLinxConfig;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.core.util.UtilTimeout60000;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.api.StatusResponse;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.configUniqueIdentifier.UniqueIdentifierModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.configdtef.DtefConfigModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.gravarFinalizarVenda.GravarFinalizarVendaRequest;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.gravarFinalizarVenda.GravarFinalizarVendaResponse;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.gravarVenda.GravarVendaResponse;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.paymentflag.FinalizadoresModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.CancelarPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.CarrinhoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.OrderPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.PedeProntoConfig;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.TokenPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.InactiveProductsModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ClientModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConsultaPromoCodeBody;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostConsultaCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConfirmaOperacaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConsItensPreVendaModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConsultaPromoCode;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConsultaResgateReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoStatusReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoTokenReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.table.ResponseSituationTableModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.versionapp.CompatibleCheckResponse;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ServicosDM {

	// ----------------------------------------------------------------------------------------------------
	// Constantes (padrão)
	// ----------------------------------------------------------------------------------------------------
	public static final String SRV_ARQUIVO = "degustrest.aspx";
	/**
	 * Service name sent by checkPing through the Retrofit status-check call, not through the
	 * legacy page.
	 */
	public static final String SRV_PING = "PING";
	/**
	 * Includes the leading colon, so it is appended straight onto a bare host; it is also the
	 * start value of portaApi, which hostApi reads.
	 */
	public static final String DEFAULT_DEGUST_PORT = ":4444";
	/**
	 * Port of the REST API: the one typed on the configuration screen, or the server's
	 * PortaApiDegust once saved.
	 */
	public static String portaApi = DEFAULT_DEGUST_PORT;
	/**
	 * Query key the constructor places after the page name, so every legacy method only has to
	 * append its own service name and "&KEY=value" pairs.
	 */
	public static final String SRV_SERVICO = "SERVICO";
	public static final String SRV_CONS_USUARIOS = "CONS_USUARIOS";

	/**
	 * Read only by configuracoesQRLinx, which formats it into the URL with String.format instead
	 * of concatenation.
	 */
	public static final String SRV_CONFIGURACOES_QRLINX = "CONFIGURACOES_QRLINX";


	// ----------------------------------------------------------------------------------------------------
	// Nomes dos serviços utilizados (atenção à caixa)
	// ----------------------------------------------------------------------------------------------------
	public static final String SRV_LOGAR = "LOGAR";
	public static final String SRV_VALIDAR_USUARIO = "VALIDAR_USUARIO";
	public static final String SRV_CONS_POPULAR_CONFIG_OBS_PRODUTO = "CONS_POPULAR_CONFIG_OBS_PRODUTO";
	public static final String SRV_CONS_POPULAR_GRUPO = "CONS_POPULAR_GRUPO";
	public static final String SRV_CONS_POPULAR_PRODUTO = "CONS_POPULAR_PRODUTO";
	public static final String SRV_CONS_POPULAR_PRODUTO_INATIVO = "CONS_POPULAR_PRODUTO_INATIVO";
	public static final String SRV_CONS_POPULAR_GRUPO_PRODUTO = "CONS_POPULAR_GRUPO_PRODUTO";
	public static final String SRV_CONS_POPULAR_GRUPO_PRODUTO_POR_GRUPO_SIMPLES = "CONS_POPULAR_GRUPO_PRODUTO_POR_GRUPO_SIMPLES";
	public static final String SRV_CONS_OBSERVACAO = "CONS_OBSERVACAO";
	public static final String SRV_CONS_CONFIG_VO = "CONS_CONFIG_VO";
	public static final String SRV_CONS_CONFIG_GERAL = "CONS_CONFIG_GERAL";
	public static final String SRV_CALCULAR_PRECO_COMPOSICAO = "CALCULAR_PRECO_COMPOSICAO";
	public static final String SRV_CALCULAR_PRECO_COMPOSICAO_2 = "CALCULAR_PRECO_COMPOSICAO_2";
	/**
	 * The value sent differs from the constant's name; the server receives
	 * "ENVIAR_PRODUCAO_USANDO_LOTE", which enviarProducao appends.
	 */
	public static final String SRV_ENVIAR_PRODUCAO = "ENVIAR_PRODUCAO_USANDO_LOTE";
	public static final String SRV_EMITIR_CONFERENCIA_CARTAO = "EMITIR_CONFERENCIA_CARTAO";
	public static final String SRV_GRAVAR_VENDA = "GRAVAR_VENDA";
	public static final String SRV_GRAVAR_VENDA_CARTAO = "GRAVAR_VENDA_CARTAO";
	public static final String SRV_GRAVAR_VENDA_MESA = "GRAVAR_VENDA_MESA";
	public static final String SRV_GRAVAR_PRE_VENDA = "GRAVAR_PRE_VENDA";
	public static final String SRV_GRAVAR_FINALIZAR_VENDA = "GRAVAR_FINALIZAR_VENDA";
	public static final String SRV_CONS_CARTAO = "CONS_CARTAO";
	public static final String SRV_CONS_TIPO_VENDA = "CONS_TIPO_VENDA";
	public static final String SRV_CONS_MAPA_MESA = "CONS_MAPA_MESA";
	public static final String SRV_CONS_ITENS_MESA = "CONS_ITENS_MESA";
	public static final String SRV_CONS_CLIENTES = "CONS_CLIENTES";
	public static final String SRV_CONS_SITUACAO_MESA = "CONS_SITUACAO_MESA";
	public static final String SRV_CONS_ITENS_CARTAO = "CONS_ITENS_CARTAO";
	public static final String SRV_ABRIR_MESA = "ABRIR_MESA";
	public static final String SRV_ABRIR_CARTAO = "ABRIR_CARTAO";
	public static final String SRV_TOTALIZAR_MESA = "TOTALIZAR_MESA";
	public static final String SRV_TRANSFERENCIA_MESA = "TRANSFERENCIA_MESA";
	public static final String SRV_JUNTAR_CARTOES = "JUNTAR_CARTOES";
	public static final String SRV_FECHATO_PARCIAL_MESA = "FECHATO_PARCIAL_MESA";
	public static final String SRV_FECHATO_PARCIAL_MESA_IMP_MOBILE = "FECHATO_PARCIAL_MESA_IMP_MOBILE";
	public static final String SRV_TESTAR_GERENCIADOR_DM = "TESTAR_GERENCIADOR_DM";
	public static final String SRV_CONS_SITUACAO_PRE_VENDA = "CONS_SITUACAO_PRE_VENDA";
	public static final String SRV_CONS_SITUACAO_CARTAO = "CONS_SITUACAO_CARTAO";
	public static final String SRV_CONS_TRAVA_MESA = "CONS_TRAVA_MESA";
	public static final String SRV_CONS_TRAVA_CTRL_PRE_VENDA = "CONS_TRAVA_CTRL_PRE_VENDA";
	public static final String SRV_CONS_TRAVA_CARTAO = "CONS_TRAVA_CARTAO";
	public static final String SRV_DESTRAVA_MESA = "DESTRAVA_MESA";
	public static final String SRV_DESTRAVA_CTRL_PRE_VENDA = "DESTRAVA_CTRL_PRE_VENDA";
	public static final String SRV_DESTRAVA_CARTAO = "DESTRAVA_CARTAO";
	public static final String SRV_CADASTRO_FINALIZADOR = "CADASTRO_FINALIZADOR";
	public static final String SRV_CADASTRO_FINALIZADOR_2 = "CADASTRO_FINALIZADOR_2";
	public static final String SRV_CADASTRO_FINALIZADOR_APENAS_ELETRONICOS = "CADASTRO_FINALIZADOR_APENAS_ELETRONICOS";
	public static final String SRV_CADASTRO_FINALIZADOR_DEPARA = "CADASTRO_FINALIZADOR_DEPARA";
	public static final String SRV_RETORNAR_VALOR_TOTAL_ITENS_VENDA_CARTAO = "RETORNAR_VALOR_TOTAL_ITENS_VENDA_CARTAO";
	public static final String SRV_DISPONIBILIZAR_PRODUTO_PRODUCAO = "DISPONIBILIZAR_PRODUTO_PRODUCAO";
	public static final String SRV_EXISTE_ATUALIZACAO_CMS = "EXISTE_ATUALIZACAO_CMS";
	public static final String SRV_OBTEM_ATUALIZACAO_CMS = "OBTEM_ATUALIZACAO_CMS";
	public static final String SRV_PASTA_IMAGENS = "PASTA_IMAGENS";
	public static final String SRV_HABILITA_VENDA_CARTAO = "HABILITA_VENDA_CARTAO";
	public static final String SRV_OBTER_NF_PARA_IMPRIMIR = "OBTER_NF_PARA_IMPRIMIR";
	public static final String SRV_DIA_ABERTO = "DIA_ABERTO";
	public static final String SRV_STATUS_ABERTURA_CAIXA = "STATUS_ABERTURA_CAIXA";
	/**
	 * The wire value itself starts with "SRV_", unlike most service names here, and it is sent
	 * exactly as written.
	 */
	public static final String SRV_CONSULTAR_PRODUTOS_LIBERADOS = "SRV_CONS_POPULAR_PRODUTO_LIBERADO";
	public static final String SRV_POPULAR_COMPOSICAO_OPERACAO = "POPULAR_COMPOSICAO_OPERACAO";
	public static final String SRV_POPULAR_CONFIG_PRODUTO_COMPOSICAO = "POPULAR_CONFIG_PRODUTO_COMPOSICAO";
	public static final String SRV_LISTAR_PRODUTO_EM_ESPERA = "LISTAR_PRODUTO_EM_ESPERA";
	public static final String SRV_VERSAO_DADOS = "VERSAO_DADOS";
	public static final String SRV_VERSAO_DADOS_EX = "VERSAO_DADOS_EX";
	public static final String SRV_VERSAO_DADOS_EX_COMPLETO = "VERSAO_DADOS_EX_COMPLETO";
	/**
	 * As with the released-products service, the "SRV_" prefix is part of the name the server
	 * receives.
	 */
	public static final String SRV_CONS_PROMOCAO_PRODUTO = "SRV_CONS_PROMOCAO_PRODUTO";

	// ----------------------------------------------------------------------------------------------------
	// Parâmetros dos serviços utilizados (atenção à caixa)
	// ----------------------------------------------------------------------------------------------------
	public static final String P_IDENTIFICACAO_DISPOSITIVO = "IDENTIFICACAO_DISPOSITIVO";
	public static final String P_USUARIO = "USUARIO";
	public static final String P_SENHA = "SENHA";
	public static final String P_CODIGO_PRODUTO_VO = "CODIGO_PRODUTO_VO";
	public static final String P_SEQUENCIA_VO = "SEQUENCIA_VO";
	public static final String P_GAR_CODIGO = "GAR_CODIGO";
	public static final String P_XML = "XML";
	public static final String P_JSON = "JSON";
	public static final String P_NF_EM_JSON = "NF_EM_JSON";
	public static final String P_PDV_CODE = "PDV_CODIGO";
	public static final String P_TPV_CODIGO = "TPV_CODIGO";
	public static final String P_CODIGO_MESA = "CODIGO_MESA";
	public static final String P_CPF_CNPJ = "CPF_CNPJ";
	public static final String P_QUANTIDADE_CLIENTES = "QUANTIDADE_CLIENTES";
	public static final String P_DATA = "DATA";
	public static final String P_HORARIO = "HORARIO";
	public static final String P_VALOR_TAXA_SERVICO = "VALOR_TAXA_SERVICO";
	public static final String P_SOMENTE_OBRIGATORIO = "SOMENTE_OBRIGATORIO";
	public static final String P_GORJETA = "GORJETA";
	public static final String P_ID_VENDA_DEGUST = "ID_VENDA_DEGUST";
	public static final String P_VALOR_DESCONTO = "VALOR_DESCONTO";
	public static final String P_TIPO_VENDA = "TIPO_VENDA";
	public static final String P_PRODUCAO = "PRODUCAO";
	public static final String P_NUMERO_CONTROLE = "NUMERO_CONTROLE";
	public static final String P_IDENTIFICACAO_CLIENTE = "IDENTIFICACAO_CLIENTE";
	public static final String P_DESCONSIDERAR_CONFIG_PAGAMENTO = "DESCONSIDERAR_CONFIG_PAGAMENTO";
	public static final String P_PRE_VENDA_CONTROLE = "PRE_VENDA_CONTROLE";
	/**
	 * Mixed case, unlike the other parameter keys; gravarPreVenda sends it spelled exactly like
	 * this.
	 */
	public static final String P_ALTERARVENDA = "pb_AlterarVenda";
	public static final String P_VIT_LANCTO_EXCLUIR = "VIT_LANCTO_EXCLUIR";
	public static final String P_CODIGO_MESA_DESTINO = "CODIGO_MESA_DESTINO";
	public static final String P_QUANTIDADE_COUVERT = "QUANTIDADE_COUVERT";
	public static final String P_VALOR_TOTAL_COUVERT = "VALOR_TOTAL_COUVERT";
	public static final String P_QUANTIDADE_VEICULOS = "QUANTIDADE_VEICULOS";
	public static final String P_TOTAL_ESTACIONAMENTO = "TOTAL_ESTACIONAMENTO";
	public static final String P_VALOR_TOTAL_BRUTO = "VALOR_TOTAL_BRUTO";
	public static final String P_VALOR_TOTAL = "VALOR_TOTAL";
	public static final String P_VALOR_POR_PESSOA = "VALOR_POR_PESSOA";
	public static final String P_TAXA_SERVICO_CANCELADA = "TAXA_SERVICO_CANCELADA";
	public static final String P_TAXA_SERVICO_CANCELADA_OPERADOR = "TAXA_SERVICO_CANCELADA_OPERADOR";
	public static final String P_TAXA_SERVICO_CANCELADA_GERENTE = "TAXA_SERVICO_CANCELADA_GERENTE";
	public static final String P_TAXA_SERVICO_CANCELADA_VALOR = "TAXA_SERVICO_CANCELADA_VALOR";
	public static final String P_CODIGO_CARTAO = "CODIGO_CARTAO";
	public static final String P_QUANTIDADE_PESSOAS_MESA = "QUANTIDADE_PESSOAS_MESA";
	public static final String P_QUANTIDADE_PESSOAS_CARTAO = "QUANTIDADE_PESSOAS_CARTAO";
	public static final String P_CODIGO_MESA_ORIGEM = "CODIGO_MESA_ORIGEM";
	public static final String P_JUNTAR_MESAS = "JUNTAR_MESAS";
	public static final String P_MESA_EM_FINALIZACAO = "MESA_EM_FINALIZACAO";
	public static final String P_APENAS_GERENTE = "APENAS_GERENTE";
	public static final String P_AGUARDAR_RETORNO = "AGUARDAR_RETORNO";
	public static final String P_CAMINHO_DOC_FISCAL = "CAMINHO_DOC_FISCAL";

	// ========================== INICIO PostPago Reshop ==============================

	public static final String P_LIMPARDESCONTOSRESHOP = "P_LIMPARDESCONTOSRESHOP";
	/**
	 * Parameter key declared next to P_LIMPARDESCONTOSRESHOP; the sale-finishing calls send their
	 * discount flag under a literal "pb_LimparDescontosReshop" key, not under these constants.
	 */
	public static final String P_AREA_LOCALIZADA_MESA = "AREA_LOCALIZADA_MESA";

	// ========================== FIM PostPago Reshop ==============================

	// ----------------------------------------------------------------------------------------------------
	// Nomes de parâmetro de retorno JSON (atenção à caixa)
	// ----------------------------------------------------------------------------------------------------
	public static final String J_RETORNO = "Retorno";
	/**
	 * Mandatory key in all three JSON-to-object converters and in the Gson-object mesa parsers; a
	 * reply without it makes them return null.
	 */
	public static final String J_MENSAGEM_ERRO = "MensagemErro";
	/**
	 * A separate key from MensagemErro. jsonToVendaMesaRetornoImpMob requires it, while
	 * jsonToVendaMesaRetorno reads it only when present.
	 */
	public static final String J_MSG_ERRO = "MsgErro";
	public static final String J_CARTAO_EXISTE = "CartaoExiste";
	public static final String J_MESA_EXISTE = "MesaExiste";
	public static final String J_GERENCIADOR_ATIVO = "GerenciadorAtivo";
	public static final String J_SITUACAO_CARTAO = "SituacaoCartao";
	public static final String J_SITUACAO_MESA = "SituacaoMesa";
	public static final String J_TOTAL_PRODUTOS_VENDIDOS = "TotalProdutosVendidos";
	public static final String J_TOTAL_CREDITO = "TotalCredito";
	public static final String J_QUANTIDADE_CLIENTES_CARTAO = "QuantidadeClientesCartao";
	public static final String J_QUANTIDADE_CLIENTES_MESA = "QuantidadeClientesMesa";
	public static final String J_QUANTIDADE_LANCADOS = "QuantidadeItensLancados";
	public static final String J_JUNTOU_CARTAO = "JuntouCartao";
	public static final String J_INFO_ADIC = "InfoAdic";
	public static final String J_INATIVO = "Inativo";
	public static final String J_CARTAO_PRINCIPAL = "CartaoPrincipal";
	public static final String J_CARTAO = "Cartao";

	/**
	 * These pre-sale identifiers are mandatory in jsonToRecebiomentoAARetorno and in every
	 * JsonObject mesa parser (consTravaMesa, consSituacaoMesa, destravaMesa, AbrirMesa,
	 * TransferenciaMesa), where a missing one ends the parse.
	 */
	public static final String J_UNICO = "Unico";
	public static final String J_UNICO_TRANSACAO = "UnicoTransacao";
	public static final String J_VLR_DESCTO_RESHOP = "VlrDesctoReshop";
	public static final String J_UNICO_PROMOCODE = "UnicoPromoCode";
	/**
	 * The constant's name ends in "RESQ", but the key read is "UnicoValResg"; match the value, not
	 * the name.
	 */
	public static final String J_UNICO_VAL_RESQ = "UnicoValResg";

	/**
	 * Must match the server's key exactly as spelled; obtemAtualizacaoCMS looks it up with has()
	 * and skips the whole image and colour update when the spelling differs.
	 */
	public static final String J_CONFIGURACOES_ATUALIZADAS = "configuracaoesAtualizadas";
	public static final String J_CABECALHO_LAYOUT = "cabecalho_layout";
	public static final String J_CABECALHO_LOGO_POSICAO = "cabecalho_logo_posicao";
	public static final String J_GERA_NUMERO_CONTROLE = "gera_numero_controle";
	public static final String J_ALTERAR_CONFIGURACAO = "alterarConfiguracao";
	public static final String J_UNIDADE = "unidade";
	public static final String J_VALOR_PAISAGEM = "valorPaisagem";
	public static final String J_VALOR_RETRATO = "valorRetrato";
	public static final String J_CODIGO = "codigo";
	public static final String J_DESCRICAO = "descricao";
	public static final String J_QUANTIDADE = "quantidade";
	public static final String J_LANCAMENTO = "lancamento";
	public static final String J_TEMPO_ATUALIZACAO = "tempo_atualizacao";
	public static final String J_DATA = "data";
	public static final String J_URL = "url";
	public static final String J_NOME = "nome";
	public static final String J_DISPLAY = "display";
	/**
	 * Optional in jsonToVendaMesaRetorno but mandatory in jsonToVendaMesaRetornoImpMob.
	 */
	public static final String J_CAMINHO_CONFERENCIA_MESA = "CaminhoConferenciaMesaMobile";

	// ----------------------------------------------------------------------------------------------------
	// Constantes (gerais)
	// ----------------------------------------------------------------------------------------------------
	public static final int POLEGADAS_7 = 1;

	/**
	 * Returned by ping on HTTP 200 and compared by testarGerenciadorDM; callers test for this
	 * exact text.
	 */
	public static final String RETORNO_SERVICO_OK = "OK";

	/**
	 * Matched against each entry's "codigo" in obtemAtualizacaoCMS. Codes 2, 3 and 23 carry image
	 * file names and 4 and 5 carry colours; entries with any other code are ignored.
	 */
	public static final int IMAGEM_TOPO = 2;
	public static final int IMAGEM_LOGO = 3;
	public static final int COR_TEXTO_TOPO = 4;
	public static final int COR_TEXTO_BALAO = 5;
	public static final int IMAGEM_FUNDO = 23;

	/**
	 * Set once by the constructor to "base + page + ?SERVICO="; every legacy method appends to it,
	 * and logReshop and logPedePronto strip it back to a host.
	 */
	public String _urlWebService = "";

	// ----------------------------------------------------------------------------------------------------
	// Métodos (auxiliares)
	// ----------------------------------------------------------------------------------------------------
	// Concatena o prefixo informado na informação adicional em baixo nível
	private String tratarInfoAdicConcatenar(String prefixoInfoAdic, String infoAdic){
		// Joins prefix and text with one space, only when both are non-empty, then cuts the result
		// to 40 characters. Example: prefix "AB" and text "Mesa 10" give "AB Mesa 10"; an empty
		// text stays empty, and a null or empty prefix returns the text unchanged.
		if (prefixoInfoAdic != null && !prefixoInfoAdic.equals("")){
			if (infoAdic != null && !infoAdic.equals("")){
				infoAdic = String.format("%s %s", prefixoInfoAdic, infoAdic);
				// The 40-character cap includes the prefix and the space. Example: a 5-character
				// prefix plus a 40-character text is 46 characters, so the last 6 characters of
				// the text are lost, and tratarInfoAdicDesconcatenar cannot recover them.
				if (infoAdic.length() > 40){
					infoAdic = infoAdic.substring(0, 40);
				}
			}
		}
		return infoAdic;
	}



	// Desconcatena o prefixo (caso exista) da informação adicional em baixo nível
	private String tratarInfoAdicDesconcatenar(String prefixoInfoAdic, String infoAdic){
		// Reverses tratarInfoAdicConcatenar for text read from the server. Nothing changes unless
		// the text starts with the prefix, so values saved without a prefix pass through
		// untouched.
		if (prefixoInfoAdic != null && !prefixoInfoAdic.equals("")){
			if (infoAdic != null && !infoAdic.equals("")){
				if (infoAdic.indexOf(prefixoInfoAdic) == 0){
					// String.replace removes every occurrence of the prefix, not only the leading
					// one, and trim then drops the separating space. Example: "AB Mesa 10" becomes
					// " Mesa 10" and then "Mesa 10".
					infoAdic = infoAdic.replace(prefixoInfoAdic, "");
					infoAdic = infoAdic.trim();
				}
			}
		}
		return infoAdic;
	}

	// Transforma o retorno JSON num objeto (classe VendaMesaRetorno)
	private VendaMesaRetorno jsonToVendaMesaRetorno(String pstrHTTPCapturado, JSONObject pJSONObject, String[] perro){
		// The result starts as an empty object and is replaced by null if any step throws, so a
		// non-null return means every mandatory key was present and well typed.
		VendaMesaRetorno oRetorno = new VendaMesaRetorno();
		try {
			JSONObject jsnVendaMesaRetorno = null;
			// A non-empty raw string wins; an empty or null string makes the method use
			// pJSONObject instead. If both are missing, the getBoolean on a null object throws and
			// the method returns null with the message in perro[0].
			if (pstrHTTPCapturado != null && !pstrHTTPCapturado.equals("")){
				jsnVendaMesaRetorno = new JSONObject(pstrHTTPCapturado);
			}else{
				jsnVendaMesaRetorno = pJSONObject;
			}

			// org.json's getX methods throw when the key is absent or cannot be converted. Every
			// unguarded read below is therefore required, and only the has()-guarded keys are
			// optional.
			oRetorno.Retorno = jsnVendaMesaRetorno.getBoolean(J_RETORNO);
			oRetorno.MensagemErro = jsnVendaMesaRetorno.getString(J_MENSAGEM_ERRO);
			oRetorno.MesaExiste = jsnVendaMesaRetorno.getBoolean(J_MESA_EXISTE);
			oRetorno.GerenciadorAtivo = jsnVendaMesaRetorno.getBoolean(J_GERENCIADOR_ATIVO);
			oRetorno.SituacaoMesa = jsnVendaMesaRetorno.getString(J_SITUACAO_MESA);
			oRetorno.TotalProdutosVendidos = jsnVendaMesaRetorno.getDouble(J_TOTAL_PRODUTOS_VENDIDOS);
			oRetorno.TotalCredito = jsnVendaMesaRetorno.getDouble(J_TOTAL_CREDITO);
			oRetorno.QuantidadeClientesMesa = jsnVendaMesaRetorno.getInt(J_QUANTIDADE_CLIENTES_MESA);
			oRetorno.QuantidadeItensLancados = jsnVendaMesaRetorno.getInt(J_QUANTIDADE_LANCADOS);
			// These optional keys keep the object's default values when absent, so a caller cannot
			// tell an empty value from a missing key.
			if(jsnVendaMesaRetorno.has(J_MSG_ERRO)){
				oRetorno.MsgErro = jsnVendaMesaRetorno.getString(J_MSG_ERRO);
			}
			if(jsnVendaMesaRetorno.has(J_CAMINHO_CONFERENCIA_MESA)){
				oRetorno.CaminhoConferenciaMesaMobile = jsnVendaMesaRetorno.getString(J_CAMINHO_CONFERENCIA_MESA);
			}
			if (jsnVendaMesaRetorno.has("CpfCnpjReshop"))
				oRetorno.CpfCnpjReshop = jsnVendaMesaRetorno.getString("CpfCnpjReshop");

			if (jsnVendaMesaRetorno.has("TotalPontosRegatadosReshop"))
				oRetorno.TotalPontosRegatadosReshop = jsnVendaMesaRetorno.getDouble("TotalPontosRegatadosReshop");



			// VersaoDados opens a group: when it is present, the other four data-version and
			// open-day keys become mandatory, and a missing one turns the whole result into null.
			if (jsnVendaMesaRetorno.has("VersaoDados")){
				oRetorno.VersaoDados = jsnVendaMesaRetorno.getInt("VersaoDados");
				oRetorno.VersaoDadosProdutoIndisponivel = jsnVendaMesaRetorno.getInt("VersaoDadosProdutoIndisponivel");
				oRetorno.VersaoDadosProdutoAlterado = jsnVendaMesaRetorno.getInt("VersaoDadosProdutoAlterado");
				oRetorno.DiaAbertoStatus = jsnVendaMesaRetorno.getBoolean("DiaAbertoStatus");
				oRetorno.DiaAbertoData = jsnVendaMesaRetorno.getString("DiaAbertoData");
			}

		} catch (Exception e) {
			// perro must have at least one element, because the message is stored in its first
			// slot; callers check that slot to tell a parse failure from a missing reply.
			oRetorno = null;
			perro[0] = e.getMessage();
			e.printStackTrace();
		}

		return oRetorno;
	}

	// Transforma o retorno JSON num objeto (classe VendaMesaRetorno)
	private VendaMesaRetorno jsonToVendaMesaRetornoImpMob(String pstrHTTPCapturado, JSONObject pJSONObject, String[] perro){
		// A lighter variant for the mobile-printing partial close: it needs only Retorno, MsgErro
		// and the printing-path key, and all three are mandatory.
		VendaMesaRetorno oRetorno = new VendaMesaRetorno();
		try {
			JSONObject jsnVendaMesaRetorno = null;
			if (pstrHTTPCapturado != null && !pstrHTTPCapturado.equals("")){
				jsnVendaMesaRetorno = new JSONObject(pstrHTTPCapturado);
			}else{
				jsnVendaMesaRetorno = pJSONObject;
			}

			// Logs the whole parsed object at verbose level before reading it, so a failed parse
			// can be compared against what arrived.
			Log.v("VendaMesaRetorno", "jsnVendaMesaRetorno: " + jsnVendaMesaRetorno);

			oRetorno.Retorno = jsnVendaMesaRetorno.getBoolean(J_RETORNO);
			oRetorno.MsgErro = jsnVendaMesaRetorno.getString(J_MSG_ERRO);
			oRetorno.CaminhoConferenciaMesaMobile = jsnVendaMesaRetorno.getString(J_CAMINHO_CONFERENCIA_MESA);

		} catch (Exception e) {
			oRetorno = null;
			perro[0] = e.getMessage();
			e.printStackTrace();
		}

		Log.v("VendaMesaRetorno", "jsonToVendaMesaRetornoImpMob: pstrHTTPCapturado: " + pstrHTTPCapturado);

		return oRetorno;
	}

	// Transforma o retorno JSON num objeto (classe RecebimentoPreVendaRetorno)
	private RecebimentoPreVendaRetorno jsonToRecebiomentoAARetorno(String pstrHTTPCapturado, JSONObject pJSONObject, String[] perro){
		// Same reading pattern as jsonToVendaMesaRetorno, plus the pre-sale identifiers and
		// CpfCnpj, which are also mandatory; used by consPreVendaRecebimentoAA.
		RecebimentoPreVendaRetorno oRetorno = new RecebimentoPreVendaRetorno();
		try {
			JSONObject jsnVendaMesaRetorno = null;
			if (pstrHTTPCapturado != null && !pstrHTTPCapturado.equals("")){
				jsnVendaMesaRetorno = new JSONObject(pstrHTTPCapturado);
			}else{
				jsnVendaMesaRetorno = pJSONObject;
			}

			oRetorno.Retorno = jsnVendaMesaRetorno.getBoolean(J_RETORNO);
			oRetorno.MensagemErro = jsnVendaMesaRetorno.getString(J_MENSAGEM_ERRO);
			oRetorno.MesaExiste = jsnVendaMesaRetorno.getBoolean(J_MESA_EXISTE);
			oRetorno.GerenciadorAtivo = jsnVendaMesaRetorno.getBoolean(J_GERENCIADOR_ATIVO);
			oRetorno.SituacaoMesa = jsnVendaMesaRetorno.getString(J_SITUACAO_MESA);
			oRetorno.TotalProdutosVendidos = jsnVendaMesaRetorno.getDouble(J_TOTAL_PRODUTOS_VENDIDOS);
			oRetorno.TotalCredito = jsnVendaMesaRetorno.getDouble(J_TOTAL_CREDITO);
			oRetorno.QuantidadeClientesMesa = jsnVendaMesaRetorno.getInt(J_QUANTIDADE_CLIENTES_MESA);
			oRetorno.QuantidadeItensLancados = jsnVendaMesaRetorno.getInt(J_QUANTIDADE_LANCADOS);
			// Unico, UnicoTransacao, VlrDesctoReshop, UnicoPromoCode and UnicoValResg are all read
			// as strings, so numeric values arrive as their text form.
			oRetorno.Unico = jsnVendaMesaRetorno.getString(J_UNICO);
			oRetorno.UnicoTransacao = jsnVendaMesaRetorno.getString(J_UNICO_TRANSACAO);
			oRetorno.VlrDesctoReshop = jsnVendaMesaRetorno.getString(J_VLR_DESCTO_RESHOP);
			oRetorno.UnicoPromoCode = jsnVendaMesaRetorno.getString(J_UNICO_PROMOCODE);
			oRetorno.UnicoValResg = jsnVendaMesaRetorno.getString(J_UNICO_VAL_RESQ);
			oRetorno.CpfCnpj = jsnVendaMesaRetorno.getString("CpfCnpj");

			if (jsnVendaMesaRetorno.has("CpfCnpjReshop"))
				oRetorno.CpfCnpjReshop = jsnVendaMesaRetorno.getString("CpfCnpjReshop");

			if (jsnVendaMesaRetorno.has("TotalPontosRegatadosReshop"))
				oRetorno.TotalPontosRegatadosReshop = jsnVendaMesaRetorno.getDouble("TotalPontosRegatadosReshop");



			if (jsnVendaMesaRetorno.has("VersaoDados")){
				oRetorno.VersaoDados = jsnVendaMesaRetorno.getInt("VersaoDados");
				oRetorno.VersaoDadosProdutoIndisponivel = jsnVendaMesaRetorno.getInt("VersaoDadosProdutoIndisponivel");
				oRetorno.VersaoDadosProdutoAlterado = jsnVendaMesaRetorno.getInt("VersaoDadosProdutoAlterado");
				oRetorno.DiaAbertoStatus = jsnVendaMesaRetorno.getBoolean("DiaAbertoStatus");
				oRetorno.DiaAbertoData = jsnVendaMesaRetorno.getString("DiaAbertoData");
			}

		} catch (Exception e) {
			oRetorno = null;
			perro[0] = e.getMessage();
			e.printStackTrace();
		}

		return oRetorno;
	}

	// Transforma o retorno JSON num objeto (classe VendaCartaoRetorno)
	private VendaCartaoRetorno jsonToVendaCartaoRetorno(String pJSONCapturado, String pPrefixoInfoAdic){
		// Card-sale variant with no error array: callers see only null on failure. The raw text
		// must hold a JSON object, and the prefix given is stripped from InfoAdic.
		VendaCartaoRetorno oRetorno = new VendaCartaoRetorno();
		try {
			// An empty or null string throws here, so legacy card calls that fail at the HTTP
			// level also yield null, while the HTTP error text stays in the caller's own array.
			JSONObject jsnVendaCartaoRetorno = new JSONObject(pJSONCapturado);

			oRetorno.Cartao = jsnVendaCartaoRetorno.getString(J_CARTAO);
			oRetorno.Retorno = jsnVendaCartaoRetorno.getBoolean(J_RETORNO);
			oRetorno.MensagemErro = jsnVendaCartaoRetorno.getString(J_MENSAGEM_ERRO);
			oRetorno.CartaoExiste = jsnVendaCartaoRetorno.getBoolean(J_CARTAO_EXISTE);
			oRetorno.GerenciadorAtivo = jsnVendaCartaoRetorno.getBoolean(J_GERENCIADOR_ATIVO);
			oRetorno.SituacaoCartao = jsnVendaCartaoRetorno.getString(J_SITUACAO_CARTAO);
			oRetorno.TotalProdutosVendidos = jsnVendaCartaoRetorno.getDouble(J_TOTAL_PRODUTOS_VENDIDOS);
			oRetorno.TotalCredito = jsnVendaCartaoRetorno.getDouble(J_TOTAL_CREDITO);
			oRetorno.QuantidadeClientesCartao = jsnVendaCartaoRetorno.getInt(J_QUANTIDADE_CLIENTES_CARTAO);
			oRetorno.QuantidadeItensLancados = jsnVendaCartaoRetorno.getInt(J_QUANTIDADE_LANCADOS);
			oRetorno.JuntouCartao = jsnVendaCartaoRetorno.getString(J_JUNTOU_CARTAO);
			oRetorno.Inativo = jsnVendaCartaoRetorno.getBoolean(J_INATIVO);
			oRetorno.CartaoPrincipal = jsnVendaCartaoRetorno.getInt(J_CARTAO_PRINCIPAL);
			// InfoAdic goes through tratarInfoAdicDesconcatenar with the same prefix that was used
			// when the card was opened, so callers see the text without the prefix.
			oRetorno.InfoAdic = this.tratarInfoAdicDesconcatenar(pPrefixoInfoAdic, jsnVendaCartaoRetorno.getString(J_INFO_ADIC));

			if (jsnVendaCartaoRetorno.has("VersaoDados")){
				oRetorno.VersaoDados = jsnVendaCartaoRetorno.getInt("VersaoDados");
				oRetorno.VersaoDadosProdutoIndisponivel = jsnVendaCartaoRetorno.getInt("VersaoDadosProdutoIndisponivel");
				oRetorno.VersaoDadosProdutoAlterado = jsnVendaCartaoRetorno.getInt("VersaoDadosProdutoAlterado");
				oRetorno.DiaAbertoStatus = jsnVendaCartaoRetorno.getBoolean("DiaAbertoStatus");
				oRetorno.DiaAbertoData = jsnVendaCartaoRetorno.getString("DiaAbertoData");
			}

		} catch (Exception e) {
			// Unlike the mesa converters, the exception message is not handed back, only printed.
			oRetorno = null;
			e.printStackTrace();
		}

		return oRetorno;
	}



	// ----------------------------------------------------------------------------------------------------
	// Métodos (gerais)
	// ----------------------------------------------------------------------------------------------------
	/**
	 * REST API address for the server's IP: its host, without the port of the legacy pages, and
	 * portaApi.
	 */
	public static String hostApi(String ip) {
		// Everything from the first colon on is dropped and portaApi is appended. Example with the
		// default port: "srv:80" gives "srv:4444", and "srv" alone also gives "srv:4444". Changing
		// portaApi affects every later call that goes through hostApi.
		return ip.split(":")[0] + portaApi;
	}

	/**
	 * The base address is used as given; no separator is inserted before the page name, so it must
	 * already end with the path separator.
	 */
	public ServicosDM(String p_urlWebService){
		// Example: base "B" gives "Bdegustrest.aspx?SERVICO=". logReshop and logPedePronto later
		// expect the base to end with "DegustMobileServices/" when they strip this back to a host.
		_urlWebService = String.format("%s%s?%s=", p_urlWebService, SRV_ARQUIVO, SRV_SERVICO);
	}

	/**
	 * Sends a log line through the legacy page and keeps no result: the reply and any error text
	 * left in falha are discarded. The values are appended as given, without URL encoding.
	 */
	public void logar(String metodo, String msg, String prefixoTransacao, String ID_DISPOSITIVO) {
		String[] falha = new String[]{""};
		String url = _urlWebService + SRV_LOGAR
				+ "&metodo=" + metodo
				+ "&msg=" + msg
				+ "&prefixo=" + prefixoTransacao
				+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + ID_DISPOSITIVO;

		Log.d(SRV_LOGAR, "url=" + url);

		Util.capturaHTTP(url, falha);
	}

	public String ping( String[] perro, String jSession,
						String devIP, String porta) {
		try {
			// Builds the host from the part of devIP before the first colon plus the explicit
			// porta argument, so portaApi is not used. HTTP 200 yields "OK", any other status the
			// fixed text, and an exception its localized message.
			Response<?> response = APIClient.getClient(devIP.split(":")[0] + ":" + porta).create(APIInterface.class)
					.getPing(jSession).execute();
			if (response.code() == HttpURLConnection.HTTP_OK) {
				return RETORNO_SERVICO_OK;
			} else {
				return "NAO CARREGOU PING";
			}
		} catch (Exception e) {
			return e.getLocalizedMessage();
		}
	}

	/**
	 * Uses ip exactly as given, port included, and returns true only on HTTP 200; any exception or
	 * other status yields false.
	 */
	public boolean checkPing(String ip){
		Call<String> call =  APIClient.getClient(ip).create(APIInterface.class).getCheckUrlAPI(SRV_PING);
		Response response = null;
		try {
			response = call.execute();
			if (response.code() == HttpURLConnection.HTTP_OK) {
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * On HTTP 200 the answer is the body's result flag. A 200 with no body throws in the catch and
	 * also yields false, as does any other status.
	 */
	public boolean checkTrabalhaComAPI(String ip){
		Call<StatusResponse> call = APIClient.getClient(ip).create(APIInterface.class).getStatusAPI();
		Response<StatusResponse> response = null;
		try {
			response = call.execute();
			if (response.code() == HttpURLConnection.HTTP_OK) {
				return response.body().getResult();
			}

		} catch (Exception ignored) {
		}
		return false;
	}

	/**
	 * The area number is sent as a string and the table as an int; only HTTP 200 counts as
	 * success, and every exception gives false.
	 */
	public boolean updateAreaTable (String ip, int area, int table, String garcom){
		try {
			if(APIClient.getClient(ip).create(APIInterface.class).
					putTableArea("ATUALIZA_AREA_MESA", String.valueOf(area), table, garcom).execute().code() == HttpURLConnection.HTTP_OK){
				return true;
			}
		} catch (Exception ignored) {
		}
		return false;
	}

	/**
	 * True only when a body arrives and its success flag is set. Only IOException is caught here,
	 * so any other runtime exception from the call reaches the caller.
	 */
	public boolean vincularMesaGarcom (String ip, String jsessionId, int codGarcom, int mesa){
		Call<RespostaVincularGarcomMesa> call = APIClient.getClient(ip).create(APIInterface.class).
				getVincularGarcom("ATRIBUIR_GARCOM_PADRAO", jsessionId, codGarcom, mesa );
		RespostaVincularGarcomMesa response;
		try {
			response = call.execute().body();
			if(response != null && response.getSucesso()){ return true; } else { return false;}
		} catch (IOException ignored) { }
		return false;
	}

	public boolean desvincularMesaGarcom (String ip, String jsessionId, int codGarcom, int mesa){
		Call<RespostaVincularGarcomMesa> call = APIClient.getClient(ip).create(APIInterface.class).
				getDesvincularGarcom("REMOVER_GARCOM_PADRAO", jsessionId, codGarcom, mesa );
		RespostaVincularGarcomMesa response;
		try {
			response = call.execute().body();
			if(response != null && response.getSucesso()){ return true; } else { return false;}
		} catch (IOException ignored) { }
		return false;
	}

	/**
	 * Removes every table from the waiter in one call; same result rules as vincularMesaGarcom.
	 */
	public boolean desvincularTodasMesaGarcom (String ip, String jsessionId, int codGarcom){
		Call<RespostaVincularGarcomMesa> call = APIClient.getClient(ip).create(APIInterface.class).
				getDesvincularTodasMesaGarcom ("REMOVER_MESAS_GARCOM_PADRAO", jsessionId, codGarcom );
		RespostaVincularGarcomMesa response;
		try {
			response = call.execute().body();
			if(response != null && response.getSucesso()) return true;
		} catch (IOException ignored) {
		}
		return false;
	}

	/**
	 * Requests the installer package from the server's services folder on the given host and
	 * passes the body to writeResponseBodyToDisk; the result is true only when the whole copy
	 * finished.
	 */
	public boolean downloadAPKTOFolder(String ip){
		Call<ResponseBody> call = APIClient.getClient(ip).create(APIInterface.class)
				.downlload("http://"+ip+"/DegustMobileServices/DegustMobile-release.apk");
		Response response;
		try {
			response = call.execute();
			if(response.body() != null){
				ResponseBody body = (ResponseBody) response.body();
				return writeResponseBodyToDisk(body);
			}
		} catch (Exception ignored) {
		}
		return false;
	}

	/**
	 * Goes through hostApi, so the API port replaces any port in ipAPI. The second argument to the
	 * timeout client is passed through as 1; any failure or missing body returns null.
	 */
	public CompatibleCheckResponse checkVersionApp(String ipAPI, String nome, String versao){
		Call<CompatibleCheckResponse> call = APIClientTimeOut10000.getClient(hostApi(ipAPI),1).create(APIInterface.class)
				.getCompatibilidadeApk(nome,versao);
		Response response;
		try {
			response = call.execute();
			if(response.body() != null){
				return (CompatibleCheckResponse) response.body();
			}
		} catch (Exception ignored) {
		}
		return null;
	}

	/**
	 * Copies the body in 4096-byte chunks to a fixed file under external storage, replacing any
	 * earlier file. contentLength is used only in the progress log; OkHttp reports -1 there when
	 * the size is unknown.
	 */
	private boolean writeResponseBodyToDisk(ResponseBody body) {
		try {
			File futureStudioIconFile = new File(Environment.getExternalStorageDirectory() + File.separator
					+"/DegustMobile/newapp.apk");

			InputStream inputStream = null;
			OutputStream outputStream = null;

			try {
				byte[] fileReader = new byte[4096];

				long fileSize = body.contentLength();
				long fileSizeDownloaded = 0;

				inputStream = body.byteStream();
				outputStream = new FileOutputStream(futureStudioIconFile);

				while (true) {
					int read = inputStream.read(fileReader);

					// read returns -1 only at end of stream, so the loop writes exactly the bytes
					// received, including a last chunk shorter than the buffer.
					if (read == -1) {
						break;
					}

					outputStream.write(fileReader, 0, read);

					fileSizeDownloaded += read;

					Log.d("TAG", "file download: " + fileSizeDownloaded + " of " + fileSize);
				}

				outputStream.flush();

				// True is returned only after flush. A read or write IOException returns false,
				// and an exception while closing in finally is caught by the outer block, which
				// also ends in false.
				return true;
			} catch (IOException e) {
				return false;
			} finally {
				// Streams are closed in the finally block, so a failed copy does not keep the file
				// open.
				if (inputStream != null) {
					inputStream.close();
				}

				if (outputStream != null) {
					outputStream.close();
				}
			}
		} catch (IOException ignored) {
		}
		return false;
	}

	/**
	 * Returns the VME_AREA of the last element, because the loop overwrites area on every pass.
	 * Example: [{VME_AREA:"1"},{VME_AREA:"2"}] gives "2". An unsuccessful status or an empty array
	 * gives null, and an exception gives "".
	 */
	public String getInfoTable(String ip, String jsession, int table){
		Call<JsonArray> call = APIClient.getClient(hostApi(ip)).create(APIInterface.class)
				.getInfoTable(jsession,table);
		JsonArray response = new JsonArray();
		try {
			Response<JsonArray> responseRetro = call.execute();
			String area = null;
			if(responseRetro.isSuccessful()){
				response = responseRetro.body();
				if(response != null && response.size() > 0){
					for (JsonElement el: response) {
						area = el.getAsJsonObject().get("VME_AREA").getAsString();
					}
				}
			}
			return area;
		}catch ( Exception ignored ) { return "";}
	}

	/**
	 * Always returns a model. Only the three DTEF fields are copied from a 200 reply, and any
	 * failure leaves the fresh model with its defaults.
	 */
	public DtefConfigModel getConfigurationAPI (String ip, String jsession){
		DtefConfigModel model = new DtefConfigModel();
		Call<DtefConfigModel> call = APIClient.getClient(ip).create(APIInterface.class).getDTEFConfiguration(
				"OBTER_DADOS_DTEF",jsession);
		try {
			Response<DtefConfigModel> response = call.execute();
			if(response.code() == HttpURLConnection.HTTP_OK){
				// requireNonNull turns a 200 with no body into an exception, which the empty catch
				// turns into the default model.
				model.setCnpjLoja(Objects.requireNonNull(response.body()).getCnpjLoja());
				model.setURL(response.body().getURL());
				model.setSenha(response.body().getSenha());
				return model;
			}
		} catch (Exception ignored) {
		}
		return model;
	}



	/**
	 * Legacy call; returns the raw reply text, which holds the image folder. Failure details go to
	 * perro.
	 */
	public String pastaImagens(String[] perro, String ID_DISPOSITIVO){
		String retorno;

		// Busca o caminho onde estão as imagens
		String url = _urlWebService + SRV_PASTA_IMAGENS
				+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + ID_DISPOSITIVO;

		retorno = Util.capturaHTTP(url, perro);

		return retorno;
	}

	/**
	 * Legacy call; the raw reply text is returned unparsed, with any error text in perro.
	 */
	public String habilitaVendaCartao(String[] perro, String ID_DISPOSITIVO){
		String retorno;

		String url = _urlWebService + SRV_HABILITA_VENDA_CARTAO
				+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + ID_DISPOSITIVO;

		retorno = Util.capturaHTTP(url, perro);

		return retorno;
	}

	/**
	 * Sends the last update time formatted as "yyyy-MM-dd HH:mm:ss" and URL-encoded, because the
	 * space and colons must survive the query string.
	 */
	public boolean existeAtualizacaoCMS(Date pdtHoraUltimaAtualizacao, String ID_DISPOSITIVO, String[] perro){
		String retorno = "";

		try {
			// Verifica se existe alguma atualização no CMS
			String data = Util.formataData(pdtHoraUltimaAtualizacao, "yyyy-MM-dd HH:mm:ss");
			retorno = Util.capturaHTTP(_urlWebService + SRV_EXISTE_ATUALIZACAO_CMS
					+ "&" + P_DATA + "=" + URLEncoder.encode(data, "utf-8")
					+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + ID_DISPOSITIVO
					, perro);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// True only for the exact reply "S". Any other text, an empty reply or an exception, which
		// leaves retorno as "", means no update.
		return retorno.equals("S");
	}

	// ----------------------------------------------------------------------------------------------------
	// Métodos (DI e objetos)
	// ----------------------------------------------------------------------------------------------------
	// Obtém as atualização realizadas nas configurações do DI
	public CMSConfiguracao obtemAtualizacaoCMS(Context context, ConfiguracaoSistema poConfiguracaoSistema, boolean p7polegadas, String ID_DISPOSITIVO, String[] perro){
		// Stays null unless the whole reply parses. Images are saved by
		// Util.salvaImagemNaMemoriaRigida as they are met, so a failure part-way can leave some
		// images on disk while returning null.
		CMSConfiguracao config = null;

		try {
			// The device's last update date is sent in the same format in which the reply's "data"
			// is parsed back.
			String data = Util.formataData(poConfiguracaoSistema.getDataUltimaAtualizacao(), "yyyy-MM-dd HH:mm:ss");
			String retorno = Util.capturaHTTP(_urlWebService + SRV_OBTEM_ATUALIZACAO_CMS
					+ "&" + P_DATA + "=" + URLEncoder.encode(data, "utf-8")
					+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + ID_DISPOSITIVO
					, perro);

			config = new CMSConfiguracao();

			// The reply must be a JSON object with "url" and "data"; without either one, the
			// method returns null.
			JSONObject jMain = new JSONObject(retorno);
			String path = jMain.getString(J_URL);
			// The caller's configuration gets the new update date before the entries are
			// processed, so the date has already advanced even when a later step fails and the
			// method returns null.
			poConfiguracaoSistema.setDataUltimaAtualizacao(Util.stringParaData( jMain.getString(J_DATA), "yyyy-MM-dd HH:mm:ss" ));

			if (jMain.has(J_CODIGO)){
				config.setFranquiaCodigo(jMain.getInt(J_CODIGO));
			}
			if (jMain.has(J_NOME)){
				config.setFranquiaNome(jMain.getString(J_NOME));
			}
			if (jMain.has(J_TEMPO_ATUALIZACAO)){
				config.setFranquiaTempoAtualizacao(jMain.getInt(J_TEMPO_ATUALIZACAO));
			}
			if (jMain.has(J_CABECALHO_LAYOUT)){
				config.setFranquiaCabecalhoLayout(jMain.getInt(J_CABECALHO_LAYOUT));
			}
			if (jMain.has(J_CABECALHO_LOGO_POSICAO)){
				config.setFranquiaCabecalhoLogoPosicao(jMain.getInt(J_CABECALHO_LOGO_POSICAO));
			}
			if (jMain.has(J_GERA_NUMERO_CONTROLE)){
				config.setFranquiaGeraNumeroControle(jMain.getBoolean(J_GERA_NUMERO_CONTROLE));
			}
			if (jMain.has(J_CONFIGURACOES_ATUALIZADAS)){
				JSONArray jConfiguracoes = jMain.getJSONArray(J_CONFIGURACOES_ATUALIZADAS);
				// Missing entry fields fall back to 0 for codigo and display and to "" for the two
				// values, so an entry without codigo matches none of the branches and is skipped.
				for (int i = 0; i < jConfiguracoes.length(); i++) {
					int codigo = 0;
					if (jConfiguracoes.getJSONObject(i).has(J_CODIGO)){
						codigo = jConfiguracoes.getJSONObject(i).getInt(J_CODIGO);
					}

					int display = 0;
					if (jConfiguracoes.getJSONObject(i).has(J_DISPLAY)){
						display = jConfiguracoes.getJSONObject(i).getInt(J_DISPLAY);
					}

					String valorRetrato = "";
					if (jConfiguracoes.getJSONObject(i).has(J_VALOR_RETRATO)){
						valorRetrato = jConfiguracoes.getJSONObject(i).getString(J_VALOR_RETRATO);
					}

					String valorPaisagem = "";
					if (jConfiguracoes.getJSONObject(i).has(J_VALOR_PAISAGEM)){
						valorPaisagem = jConfiguracoes.getJSONObject(i).getString(J_VALOR_PAISAGEM);
					}

					// Top images are saved and stored only for entries whose display matches the
					// device: display 1 needs p7polegadas, any other display needs it false. The
					// source is path, a backslash and the name; example: path "P" and name "a.png"
					// give "P\a.png".
					if (codigo == IMAGEM_TOPO){ // Topo
						if (display == 1){ // 7 polegadas
							if (p7polegadas){
								if (!valorRetrato.equals("")){
									// Empty values are not downloaded, but the setters below still
									// store the empty string, which clears that image in the
									// configuration.
									Util.salvaImagemNaMemoriaRigida(context, valorRetrato, path + "\\" + valorRetrato, perro);
								}
								if (!valorPaisagem.equals("")){
									Util.salvaImagemNaMemoriaRigida(context, valorPaisagem, path + "\\" + valorPaisagem, perro);
								}

								config.setFranquiaFundoTopo7Retrato(valorRetrato);
								config.setFranquiaFundoTopo7Paisagem(valorPaisagem);
							}
						}else{ // 10 polegadas
							if (!p7polegadas){
								if (!valorRetrato.equals("")){
									Util.salvaImagemNaMemoriaRigida(context, valorRetrato, path + "\\" + valorRetrato, perro);
								}
								if (!valorPaisagem.equals("")){
									Util.salvaImagemNaMemoriaRigida(context, valorPaisagem, path + "\\" + valorPaisagem, perro);
								}

								config.setFranquiaFundoTopo10Retrato(valorRetrato);
								config.setFranquiaFundoTopo10Paisagem(valorPaisagem);
							}
						}
					}else if (codigo == IMAGEM_LOGO){ // Logo
						// Logo entries use only valorRetrato; valorPaisagem is read but never
						// stored for them.
						if (display == 1){ // 7 polegadas
							if (p7polegadas){
								if (!valorRetrato.equals("")){
									Util.salvaImagemNaMemoriaRigida(context, valorRetrato, path + "\\" + valorRetrato, perro);
								}

								config.setFranquiaLogo7(valorRetrato);
							}
						}else{ // 10 polegadas
							// In this branch the logo is saved and stored without checking
							// p7polegadas, unlike the top and background branches, so a non-7-inch
							// logo entry is applied on either screen size.
							if (!valorRetrato.equals("")){
								Util.salvaImagemNaMemoriaRigida(context, valorRetrato, path + "\\" + valorRetrato, perro);
							}

							config.setFranquiaLogo10(valorRetrato);
						}
					}else if (codigo == IMAGEM_FUNDO){ // Fundo
						if (display == 1){ // 7 polegadas
							if (p7polegadas){
								if (!valorRetrato.equals("")){
									Util.salvaImagemNaMemoriaRigida(context, valorRetrato, path + "\\" + valorRetrato, perro);
								}
								if (!valorPaisagem.equals("")){
									Util.salvaImagemNaMemoriaRigida(context, valorPaisagem, path + "\\" + valorPaisagem, perro);
								}

								config.setFranquiaFundo7Retrato(valorRetrato);
								config.setFranquiaFundo7Paisagem(valorPaisagem);
                            }
						}else{ // 10 polegadas
							if (!p7polegadas){
								if (!valorRetrato.equals("")){
									Util.salvaImagemNaMemoriaRigida(context, valorRetrato, path + "\\" + valorRetrato, perro);
								}
								if (!valorPaisagem.equals("")){
									Util.salvaImagemNaMemoriaRigida(context, valorPaisagem, path + "\\" + valorPaisagem, perro);
								}

								config.setFranquiaFundo10Retrato(valorRetrato);
								config.setFranquiaFundo10Paisagem(valorPaisagem);
                            }
						}
					}else if (codigo == COR_TEXTO_TOPO){ // Cor do texto do topo
						// Colour entries reuse valorRetrato as the colour text and download
						// nothing.
						config.setFranquiaCorTextoTopo(valorRetrato);
					}else if (codigo == COR_TEXTO_BALAO){ // Cor do texto do balão
						config.setFranquiaCorTextoBalao(valorRetrato);
					}
				}
			}
		} catch (Exception e) {
			// Any exception, whether from the HTTP helper's output, the JSON shape or an image
			// save, ends here; the method then returns null and only prints the error.
			config = null;
			e.printStackTrace();
		}

		return config;
	}

	/**
	 * Three outcomes: a non-2xx status returns null; a 2xx with a body returns a copy of the list;
	 * a 2xx with no body, or an exception, returns an empty list. perro is never written here.
	 */
	public List<Usuario> usuarioSeleciona (String ip, String[] perro,
										   boolean ativo, String jsession){
		List<Usuario> lista = new ArrayList<>();
		try {
			// The active flag is sent as "1" or "0" in the query.
			String newAtivo = ativo ? "1":"0";
			Call<List<Usuario>> call = APIClient.getClient(hostApi(ip)).create(APIInterface.class).getConsUsuario(newAtivo,jsession);
			Response<List<Usuario>> response = call.execute();
			if(response.isSuccessful()){
				List<Usuario> modelos = response.body();
				if(modelos != null){
					for (Usuario u: modelos
					) {
						lista.add(u);
					}
					return lista;
				}
			} else {
				return null;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return lista;
	}

	/**
	 * A non-2xx status returns null. Each element must have codigo and nome; codigo is trimmed and
	 * parsed as an int.
	 */
	public ArrayList<SetorVenda> setorVendaSeleciona (String ip, String jSession,
													  String[] perro){
		ArrayList<SetorVenda> lista = new ArrayList<>();
		JsonArray response = new JsonArray() ;
		try {
			Call<JsonArray> call = APIClient.getClient(hostApi(ip)).create(APIInterface.class).getConsTipoVenda(
					jSession, 1, "1");
			Response<JsonArray> responseRetro = call.execute();
			if(responseRetro.isSuccessful()){
				response = responseRetro.body();
			} else {
				return null;
			}

			if (response != null) {
				for (JsonElement el: response) {
					// A missing key or a codigo that is not a number throws, ends the loop and
					// returns the sectors read so far instead of null.
					String codigo = el.getAsJsonObject().get(J_CODIGO).getAsString().trim();
					String nome = el.getAsJsonObject().get(J_NOME).getAsString().trim();
					lista.add(new SetorVenda(Integer.parseInt(codigo), nome));
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return lista;
	}

	/**
	 * User and password go through the one-argument URLEncoder.encode, which uses the platform
	 * default charset; the device id is appended as given. Returns the raw reply text.
	 */
	public String usuarioAutentica(String pstrUsuario, String pstrSenha, String ID_DISPOSITIVO, String[] perro){
		return Util.capturaHTTP(_urlWebService + SRV_VALIDAR_USUARIO
				+ "&" + P_USUARIO + "=" + URLEncoder.encode(pstrUsuario)
				+ "&" + P_SENHA + "=" + URLEncoder.encode(pstrSenha)
				+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + ID_DISPOSITIVO
				, perro);
	}

	/**
	 * Legacy call; returns the raw JSON text of the groups, or what Util.capturaHTTP returns on
	 * failure, with details in perro.
	 */
	public String grupoSeleciona(String ID_DISPOSITIVO, String[] perro){
		return Util.capturaHTTP(_urlWebService + SRV_CONS_POPULAR_GRUPO
				+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + ID_DISPOSITIVO
				, perro);
	}

	/**
	 * Legacy call for the product list; the reply is returned unparsed, like grupoSeleciona.
	 */
	public String produtoSeleciona(String ID_DISPOSITIVO, String[] perro){
		return Util.capturaHTTP(_urlWebService + SRV_CONS_POPULAR_PRODUTO
				+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + ID_DISPOSITIVO
				, perro);
	}

	/**
	 * Nothing is sent until the Maybe is subscribed. The request then runs on the io scheduler and
	 * results arrive on the Android main thread.
	 */
	public Maybe<List<CategoriaProduto>> grupoProdutoSeleciona (String ip, String jSession){
		return APIClient.getClient(hostApi(ip)).create(APIInterface.class).getConsPopularGrupoProduto(
				jSession, "1")
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * A non-2xx status returns null; a 2xx with no body, or an exception, returns ""; otherwise
	 * the JSON array is returned as text.
	 */
	public String grupoProdutoPorGrupoSimplesSeleciona(String ip, String jSession,
													   int codigo, String[] perro){
		JsonArray response = null;
		String result = "";
		try {
			Call<JsonArray> call = APIClient.getClient(hostApi(ip)).create(APIInterface.class).getConsPopularGrupoProdutoPorGrupoSimples(
					jSession,codigo);
			Response<JsonArray> responseRetro = call.execute();
			if(responseRetro.isSuccessful()){
				response = responseRetro.body();
			} else {
				return null;
			}

			if (response != null) {
				result = response.toString();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Uses ip as given, not hostApi, and names the service in the call. HTTP 200 returns the list;
	 * any other status or an IOException returns null.
	 */
	public List<InactiveProductsModel> inactiveProductSelected (String ip, String jSession,
																String[] perro){
		List<InactiveProductsModel> response = new ArrayList<>();

		Call<List<InactiveProductsModel>> call = APIClient.getClient(ip).create(APIInterface.class)
				.getInactiveProducts(SRV_CONS_POPULAR_PRODUTO_INATIVO, jSession);
		try {
			Response<List<InactiveProductsModel>> responseRetro = call.execute();
			if(responseRetro.code() == HttpURLConnection.HTTP_OK){
				List<InactiveProductsModel> modelos =  responseRetro.body();
				response.addAll(modelos);
			} else {
				return null;
			}
			return response;
		} catch (IOException ignored) {
		}

		return null;
	}

	/**
	 * A non-2xx status returns null; a 2xx passes the body through, which is null when there was
	 * none. An exception leaves the empty array created first.
	 */
	public JsonArray observacaoSeleciona(String ip, String jSession,
										 String[] perro){
		JsonArray response = new JsonArray();
		try {
			Call<JsonArray> call = APIClient.getClient(hostApi(ip)).create(APIInterface.class).getConsObservacao(
					jSession, 1);
			Response<JsonArray> responseRetro = call.execute();
			if(responseRetro.isSuccessful()){
				response = responseRetro.body();
			} else {
				return null;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return response;
	}

	/**
	 * Same result rules as observacaoSeleciona, for the per-product observation configuration.
	 */
	public JsonArray observacaoProdutoSeleciona(String ip, String jSession,
								  String[] perro){
		JsonArray response = new JsonArray();
		try {
			Call<JsonArray> call = APIClient.getClient(hostApi(ip)).create(APIInterface.class)
					.getConsPopularConfigObsProduto(jSession, 1);
			Response<JsonArray> responseRetro = call.execute();
			if(responseRetro.isSuccessful()){
				response = responseRetro.body();
			} else {
				return null;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return response;
	}

	/**
	 * Saves a pre-sale through the legacy page. Most arguments go in the query string and the sale
	 * JSON goes in the POST body under "JSON". The reply text is returned for the caller to parse.
	 */
	public String gravarPreVenda(String pstrJson, String ID_DISPOSITIVO, String pstrGAR_CODIGO, int pintNUMERO_CONTROLE,
								 String pstrIdentificacaoCliente, boolean desconsiderarConfigPagamento,
								 String pstrCpfCnpj,String pstrUnico,String pVersaoAPK, boolean pbReenviarPagamento,
								 String psUnicoTransacao,
								 ArrayList<String> plsUnicoPromoCode,
								 Double prUnicoVlrDesctoReshop,
								 boolean validarUltimoLancamento,
								 boolean pbAlterarVenda,String pVitLanctoExcluir, String[] perro){
        String retorno;

		// The resend-payment flag becomes "S" or "N", sent as ps_PreVendaComPagamento.
		String lsVenUnicoPagarVenda = "N";
		if(pbReenviarPagamento) lsVenUnicoPagarVenda = "S";

		// A null promo-code list is replaced by a list with one empty string, whose toString is
		// "[]", so the server always receives a list text.
		String plsUnicoPromoCodeAux = "";
		if(plsUnicoPromoCode == null){
			plsUnicoPromoCode = new ArrayList<>();
			plsUnicoPromoCode.add(plsUnicoPromoCodeAux);
		}


		// Grava a venda
		String url = _urlWebService + SRV_GRAVAR_PRE_VENDA
				+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + ID_DISPOSITIVO
				+ "&" + P_GAR_CODIGO + "=" + pstrGAR_CODIGO
				+ "&" + P_PRE_VENDA_CONTROLE + "=" + String.valueOf(pintNUMERO_CONTROLE)
				+ "&" + P_DESCONSIDERAR_CONFIG_PAGAMENTO + "=" + String.valueOf(desconsiderarConfigPagamento)
				+ "&" + P_IDENTIFICACAO_CLIENTE + "=" + pstrIdentificacaoCliente
				+ "&" + P_ALTERARVENDA + "=" + String.valueOf(pbAlterarVenda)
				+ "&" + P_VIT_LANCTO_EXCLUIR + "=" + pVitLanctoExcluir
				+ "&" + "ps_VenUnicoCPFCNPJ" + "=" + pstrCpfCnpj
				+ "&" + "ps_VenUNico" + "=" + pstrUnico
				+ "&" + "ps_PreVendaComPagamento" + "=" + lsVenUnicoPagarVenda
				+ "&" + "VERSAO_APK" + "=" + pVersaoAPK
				+ "&" + "pb_ValidarUltimoLancamento" + "=" + validarUltimoLancamento
		;

		//================================ CIELO LIO ==========================================
		url += "&" + "pb_Integracao" + "=" + "true";
		url += "&" + "ps_NomeIntegracao" + "=" + "cielolio";
		url += "&" + "ps_VenUnicoTransacao" + "=" + psUnicoTransacao;
		// List toString plus space removal. Example: ["A1", "B2"] gives "[A1, B2]" and then
		// "[A1,B2]".
		url += "&" + "ps_VenUnicoPromoCode" + "=" + plsUnicoPromoCode.toString().replace(" ","");
		// The discount is sent with a comma decimal. Example: 12.5 gives "12.5" and then "12,5"; a
		// null Double gives the text "null".
		url += "&" + "pr_UnicoVlrDesctoReshop" + "=" + String.valueOf(prUnicoVlrDesctoReshop).replace('.',',') ;

		//================================ CIELO LIO ==========================================

		List<NameValuePair> params = new ArrayList<>();
		// The JSON travels in the body instead of the URL, so its size is not limited by the query
		// string.
		params.add(new BasicNameValuePair(P_JSON, pstrJson));

		retorno = Util.capturaHTTPPost(url, params, perro);

		return retorno;
	}


	/**
	 * Retrofit version of gravarPreVenda with the same conversions: "S"/"N" for resend, "[..]"
	 * text for promo codes and a comma decimal for the discount. HTTP 200 returns the body;
	 * anything else returns null.
	 */
	public GravarVendaResponse gravarPreVendaRetrofit(String ip, String pJson, String pNUMERO_GAR_CODIGO,
													  String pIDENTIFICACAO_CLIENTE, int pNUMERO_CONTROLE,
													  String pNUMERO_CONSUMIDOR_CPF_CNPJ,
													  boolean pDESCONSIDERAR_CONFIG_PAGAMENTO,
													  String psNUMERO_CONSUMIDOR, String pVERSAO_APK,
													  String psUnicoTransacao,
													  boolean pbReenviarPagamento, String pVitListaLctoExcluir,
													  ArrayList<String> plsUnicoPromoCode,
													  Double prUnicoVlrDesctoReshop,
													  boolean validarUltimoLancamento,
													  boolean pbAlterarVenda,
													  String IDENTIFICACAO_DISPOSITIVO, String[] perro, int timeout){

		GravarVendaResponse response = null;

		String lsVenUnicoPagarVenda = "N";
		if(pbReenviarPagamento) lsVenUnicoPagarVenda = "S";

		String plsUnicoPromoCodeAux = "";
		if(plsUnicoPromoCode == null){
			plsUnicoPromoCode = new ArrayList<>();
			plsUnicoPromoCode.add(plsUnicoPromoCodeAux);
		}

		try {
			// timeout is passed through to APIClientTimeOut10000.getClient; the integration flag
			// true and the fixed integration name are always sent.
			Call<GravarVendaResponse> call = APIClientTimeOut10000.getClient(ip,timeout).create(APIInterface.class)
					.postGravarPreVenda(SRV_GRAVAR_PRE_VENDA, pNUMERO_GAR_CODIGO,pIDENTIFICACAO_CLIENTE,
							String.valueOf(pNUMERO_CONTROLE),pDESCONSIDERAR_CONFIG_PAGAMENTO,pNUMERO_CONSUMIDOR_CPF_CNPJ,
							pbAlterarVenda,IDENTIFICACAO_DISPOSITIVO,psNUMERO_CONSUMIDOR,pVERSAO_APK,lsVenUnicoPagarVenda,
							psUnicoTransacao,validarUltimoLancamento,true,"cielolio",
							pVitListaLctoExcluir,plsUnicoPromoCode.toString().replace(" ",""),
							String.valueOf(prUnicoVlrDesctoReshop).replace('.',','),pJson);
			Response<GravarVendaResponse> responsedata = call.execute();
			if(responsedata.code() == HttpURLConnection.HTTP_OK){
				return (GravarVendaResponse) responsedata.body();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return response;

	}
	/**
	 * Saves a table sale over Retrofit. The timeout client gets 5, the table code is sent as text,
	 * and the result is the body on HTTP 200, otherwise null.
	 */
	public GravarVendaResponse gravarVendaMesaRetrofit(String ip, String pJson, String pIdentificadorDispositivo,
										 String pGAR_CODIGO, int pCODIGO_MESA,
										 String psNUMERO_CONSUMIDOR_CPF_CNPJ, String psNUMERO_CONSUMIDOR,
										 boolean validarUltimoLancamento, String[] perro){
		GravarVendaResponse response = null;
		try {
			// The integration flag and the fixed integration name are always sent, as in the
			// pre-sale calls.
			Call<GravarVendaResponse> call = APIClientTimeOut10000.getClient(ip,5).create(APIInterface.class)
					.postGravarVendaMesa(SRV_GRAVAR_VENDA_MESA,pIdentificadorDispositivo,pGAR_CODIGO,
							String.valueOf(pCODIGO_MESA),psNUMERO_CONSUMIDOR,psNUMERO_CONSUMIDOR_CPF_CNPJ,validarUltimoLancamento,true,
							"cielolio",pJson);
			Response<GravarVendaResponse> responsedata = call.execute();
			if(responsedata.code() == HttpURLConnection.HTTP_OK){
				response =  responsedata.body();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Saves a card sale over Retrofit. The caller chooses the timeout, and the result is the body
	 * on HTTP 200, otherwise null.
	 */
	public GravarVendaResponse gravarVendaCartaoRetrofit(String ip, String pJson, String pIdentificadorDispositivo,
										   String pGAR_CODIGO, int pCODIGO_CARTAO, String pNUMERO_CONSUMIDOR_CPF_CNPJ,
										   String pInfoAdicionais, String psInfoRemota, String psNUMERO_CONSUMIDOR,
										   String[] perro, int timeout){
		GravarVendaResponse response = null;

		try {
			// The extra information is URL-encoded as UTF-8 before it is handed to Retrofit; a
			// null value throws and the method returns null.
			Call<GravarVendaResponse> call = APIClientTimeOut10000.getClient(ip,timeout).create(APIInterface.class)
					.postGravarVendaCartao(SRV_GRAVAR_VENDA_CARTAO,pIdentificadorDispositivo,pGAR_CODIGO,
					   String.valueOf(pCODIGO_CARTAO),pNUMERO_CONSUMIDOR_CPF_CNPJ, URLEncoder.encode(pInfoAdicionais,"utf-8"),
							psNUMERO_CONSUMIDOR,true,
					"cielolio",pJson);
			Response<GravarVendaResponse> responsedata = call.execute();
			if(responsedata.code() == HttpURLConnection.HTTP_OK){
				response =  responsedata.body();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return response;
	}

	/**
	 * jSesion is parsed as an int while the call is built, before the Maybe exists, so a
	 * non-numeric value throws straight to the caller instead of reaching onError.
	 */
	public Maybe<List<PDVCode>> getPdvIds(String ip, String jSesion){
		return APIClient.getClient(hostApi(ip)).create(APIInterface.class).getPdvId(
				Integer.parseInt(jSesion))
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Always returns an int: the pocket id from a 200 reply, or 0 when the call fails, the body is
	 * missing or the id is null.
	 */
	public int getUniqueIdentifier(String ip, String jSession) {
		Call<UniqueIdentifierModel> call = APIClient.getClient(hostApi(ip)).create(APIInterface.class)
				.getUniqueIdentifier(jSession);

		UniqueIdentifierModel result = null;

		try {
			Response<UniqueIdentifierModel> response = call.execute();
			if (response.code() == HttpURLConnection.HTTP_OK) {
				result = response.body();
			} else {
				Log.i("UNIQUEIDENTIFIER", "Error call");
			}
		} catch (Exception e) {
			Log.i("UNIQUEIDENTIFIER", "Retrofit" + e);
		}

		// A null body and a null pocket id both become 0, so callers cannot tell "no id" from
		// "call failed".
		if(result != null){
			if(result.getPocketId() == null) {
				result.setPocketId(0);
			}
		} else {
			result = new UniqueIdentifierModel();
			result.setPocketId(0);
		}
		return result.getPocketId();
	}

	/**
	 * Reads the general configuration through the service name on ip as given; returns the body on
	 * HTTP 200 and null otherwise.
	 */
	public FinalizadoresModel getTrabalhaComFinalizadores(String ip, String jSession){
		Call<FinalizadoresModel> call = APIClient.getClient(ip).create(APIInterface.class).getTrabalharComFinalizadores
				(SRV_CONS_CONFIG_GERAL,jSession);

		FinalizadoresModel finalizadoresModel = null;
		try {
			Response<FinalizadoresModel> response = call.execute();
			if(response.code() == HttpURLConnection.HTTP_OK){
				finalizadoresModel = response.body();
			}
		} catch (Exception ignored) {
		}
		return finalizadoresModel;
	}

	/**
	 * Finishes a sale through the legacy page. Scalar values go in the query string; the receipts,
	 * the XML and the sale JSON go in the POST body. The reply text is returned.
	 */
	public String gravarFinalizarVenda(String pstrIDENTIFICACAO_DISPOSITIVO, String pstrCPF_CNPJ,
									   String pstrTIPO_VENDA, String pstrDATA, int pintID_VENDA_DEGUST,
									   double pdblVALOR_TAXA_SERVICO, double pdblVALOR_DESCONTO, boolean pbGORJETA,
									   String pstrPRODUCAO, int pintQUANTIDADE_CLIENTES,
									   String pstrCOMPROVANTES, String pstrXML, String pstrNF_EM_JSON,
									   int pintPDV_CODE, int pTipoDispositivo, String pVersaoAPK, boolean pbReenviarPagamento,
									   boolean pbValidarUltimoLancamento,
									   String pstrJson, boolean pbLimparDescontosReshop,
									   String pLocalConsumo, String[] perro){
		String retorno;

		String lsVenUnicoPagarVenda = "N";
		// The resend-payment flag becomes "S" or "N" here too.
		if(pbReenviarPagamento) lsVenUnicoPagarVenda = "S";

		// Grava a finalização da venda
		String url = "";

		// URLEncoder.encode with a charset name declares a checked exception, which is why the URL
		// is built inside try; if it throws, url stays "" and the post below still runs with it.
		try {
			url = _urlWebService + SRV_GRAVAR_FINALIZAR_VENDA
					+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + pstrIDENTIFICACAO_DISPOSITIVO
					+ "&" + P_CPF_CNPJ + "=" + pstrCPF_CNPJ
					+ "&" + P_TIPO_VENDA + "=" + pstrTIPO_VENDA
					+ "&" + P_DATA + "=" + URLEncoder.encode(pstrDATA, "utf-8")
					+ "&" + P_ID_VENDA_DEGUST + "=" + pintID_VENDA_DEGUST
					+ "&" + P_VALOR_TAXA_SERVICO + "=" + String.valueOf(pdblVALOR_TAXA_SERVICO).replace(".", ",")
					+ "&" + P_VALOR_DESCONTO + "=" + String.valueOf(pdblVALOR_DESCONTO).replace(".", ",")
					+ "&" + P_GORJETA + "=" + pbGORJETA
					+ "&" + P_PRODUCAO + "=" + URLEncoder.encode(pstrPRODUCAO, "utf-8")
					+ "&" + P_QUANTIDADE_CLIENTES + "=" + pintQUANTIDADE_CLIENTES
					+ "&" + P_NF_EM_JSON + "=" + pstrNF_EM_JSON
					+ "&" + P_PDV_CODE + "=" + pintPDV_CODE
					+ "&" + "TIPO_DISPOSITIVO" + "=" + pTipoDispositivo
					+ "&" + "VERSAO_APK" + "=" + pVersaoAPK
					+ "&" + "ps_PreVendaComPagamento" + "=" + lsVenUnicoPagarVenda
					+ "&" + "pb_LimparDescontosReshop" + "=" + pbLimparDescontosReshop
					+ "&" + "pb_ValidarUltimoLancamento" + "=" + pbValidarUltimoLancamento
					+ "&" + "ps_LocalConsumo" + "=" + pLocalConsumo
			;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// COMPROVANTES, XML and JSON go in the body because they can be large; the data and
		// production strings go in the URL, encoded.
		List<NameValuePair> params = new ArrayList<>();

		params.add(new BasicNameValuePair("COMPROVANTES", pstrCOMPROVANTES));
		params.add(new BasicNameValuePair(P_XML, pstrXML));
		params.add(new BasicNameValuePair(P_JSON, pstrJson));

		// Goes through UtilTimeout60000.capturaHTTPPost rather than Util's, unlike the other
		// legacy posts.
		retorno = UtilTimeout60000.capturaHTTPPost(url, params, perro);
		return retorno;
	}


	/**
	 * The host is the part of mEnderecoIP before the first colon, then ":" and DEFAULT_PORT, so
	 * DEFAULT_PORT carries no colon. Example: "h:80" and "4444" give "h:4444". HTTP 200 returns
	 * the body; anything else returns null.
	 */
	public GravarFinalizarVendaResponse gravarFinalizarVendaPorAPI(String mEnderecoIP,String DEFAULT_PORT,
																   GravarFinalizarVendaRequest finalizarVendaRequest){
		GravarFinalizarVendaResponse response = null;
		try {
			Call<GravarFinalizarVendaResponse> call = APIClient.getClient(mEnderecoIP.split(":")[0] + ":" + DEFAULT_PORT).create(APIInterface.class)
					.postGravarFinalizarVenda(finalizarVendaRequest);
			Response<GravarFinalizarVendaResponse> responseData = call.execute();
			if(responseData.code() == HttpURLConnection.HTTP_OK){
				response = (GravarFinalizarVendaResponse) responseData.body();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Same host rule as gravarFinalizarVendaPorAPI; posts the request for a partial table close
	 * and returns the body only on HTTP 200.
	 */
	public GravarFinalizarVendaResponse fechamentoParcialMesa(String ip, String DEFAULT_PORT, GravarFinalizarVendaRequest request){
		GravarFinalizarVendaResponse response = null;
		try {
			Call<GravarFinalizarVendaResponse> call = APIClient.getClient(ip.split(":")[0] + ":" + DEFAULT_PORT).create(APIInterface.class).postFechamentoParcialMesa(request);
			Response<GravarFinalizarVendaResponse> resposta = call.execute();
			if(resposta.code() == HttpURLConnection.HTTP_OK){
				response = resposta.body();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return response;
	}


	/**
	 * Same host rule and result rules as gravarFinalizarVendaPorAPI, through the partial-table
	 * finishing endpoint.
	 */
	public GravarFinalizarVendaResponse gravarFinalizarVendaMesaParcialPorAPI(String mEnderecoIP,String DEFAULT_PORT,
																   GravarFinalizarVendaRequest finalizarVendaRequest){
		GravarFinalizarVendaResponse response = null;
		try {
			Call<GravarFinalizarVendaResponse> call = APIClient.getClient(mEnderecoIP.split(":")[0] + ":" + DEFAULT_PORT).create(APIInterface.class)
					.postGravarFinalizarVendaMesaParcial(finalizarVendaRequest);
			Response<GravarFinalizarVendaResponse> responseData = call.execute();
			if(responseData.code() == HttpURLConnection.HTTP_OK){
				response = (GravarFinalizarVendaResponse) responseData.body();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Posts the composition JSON in the body and returns the server's reply text; errors go to
	 * perro.
	 */
	public String calculaPrecoComposicao (String pstrJSON, String pstrIdentDispositivo, String[] perro) {

		String urlRequest = _urlWebService + SRV_CALCULAR_PRECO_COMPOSICAO
				+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + pstrIdentDispositivo
				;
		List<NameValuePair> params = new ArrayList<>();

		params.add(new BasicNameValuePair(P_JSON, pstrJSON));
		return Util.capturaHTTPPost(urlRequest, params, perro);
	}

	/**
	 * Same as calculaPrecoComposicao but names the second pricing service.
	 */
	public String calculaPrecoComposicao2 (String pstrJSON, String pstrIdentDispositivo, String[] perro) {

		String urlRequest = _urlWebService + SRV_CALCULAR_PRECO_COMPOSICAO_2
				+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + pstrIdentDispositivo
				;
		List<NameValuePair> params = new ArrayList<>();

		params.add(new BasicNameValuePair(P_JSON, pstrJSON));
		return Util.capturaHTTPPost(urlRequest, params, perro);
	}

	/**
	 * A non-2xx status returns null, a 2xx returns the body as is, and an exception returns an
	 * empty array.
	 */
	public JsonArray configVOSeleciona(String ip, String jSession, String[] perro){
		JsonArray response = new JsonArray();
		try {
			Call<JsonArray> call = APIClient.getClient(hostApi(ip)).create(APIInterface.class).getConsConfigVO(jSession);
			Response<JsonArray> responseRetro = call.execute();
			if(responseRetro.isSuccessful()){
				response = responseRetro.body();
			} else {
				return null;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return response;
	}

	/**
	 * Returns the configuration as raw text. A non-2xx status returns null, and an exception
	 * leaves "".
	 */
	public String configGeralDegustSeleciona(String ip, String jSession, String[] perro){
		String response = "";

		Call<String> call = APIClient.getClient(hostApi(ip)).create(APIInterface.class)
				.getConsConfigGeral(jSession);
		try {
			Response<String> responseRetro = call.execute();
			if(responseRetro.isSuccessful()){
				response = responseRetro.body();
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * The result is null on a non-2xx status or when any read throws. An empty object or a missing
	 * body gives a placeholder with Retorno false, so callers must check Retorno before any other
	 * field.
	 */
	public VendaMesaRetorno consTravaMesa(String ip, String jSession, int codigoMesa, String[] erro){
		VendaMesaRetorno response = null;

		// hostApi forces the API port; the timeout client gets 3, a lower value than the other
		// table calls, which use 5.
		Call<JsonObject> call = APIClientTimeOut10000.getClient(hostApi(ip),3).create(APIInterface.class)
				.getTravaMesa(jSession,codigoMesa);
		try {
			Response<JsonObject> responseRetro = call.execute();
			if(responseRetro.isSuccessful()){
				JsonObject objects = responseRetro.body();
				if(objects != null) {
					// Every key below is read without has(), so one missing key throws a
					// NullPointerException; the catch then stores the message in erro and response
					// stays null.
					if(objects.entrySet().size() > 0){
						boolean retorno = objects.get(J_RETORNO).getAsBoolean();
						String mensagemErro = objects.get(J_MENSAGEM_ERRO).getAsString();
						boolean mesaExiste = objects.get(J_MESA_EXISTE).getAsBoolean();
						boolean gerenciadorAtivo = objects.get(J_GERENCIADOR_ATIVO).getAsBoolean();
						String situacaoMesa = objects.get(J_SITUACAO_MESA).getAsString();
						double totalProdutosVendidos = objects.get(J_TOTAL_PRODUTOS_VENDIDOS).getAsDouble();
						double totalCredito = objects.get(J_TOTAL_CREDITO).getAsDouble();
						int quantidadeClientesMesa = objects.get(J_QUANTIDADE_CLIENTES_MESA).getAsInt();
						int quantidadeItensLancados = objects.get(J_QUANTIDADE_LANCADOS).getAsInt();
						int versaoDados = objects.get("VersaoDados").getAsInt();
						int versaoDadosProdutoIndisponivel = objects.get("VersaoDadosProdutoIndisponivel").getAsInt();
						int versaoDadosProdutoAlterado = objects.get("VersaoDadosProdutoAlterado").getAsInt();
						boolean diaAbertoStatus = objects.get("DiaAbertoStatus").getAsBoolean();
						String diaAbertoData = objects.get("DiaAbertoData").getAsString();
						String cpfCnpjReshop = objects.get("CpfCnpjReshop").getAsString();
						Double totalPontosRegatadosReshop = objects.get("TotalPontosRegatadosReshop").getAsDouble();
						String unico = objects.get(J_UNICO).getAsString();
						String unicoTransacao = objects.get(J_UNICO_TRANSACAO).getAsString();
						String unicoValPonto = objects.get("UnicoValPonto").getAsString();
						String vlrDesctoReshop = objects.get(J_VLR_DESCTO_RESHOP).getAsString();
						String unicoPromoCode = objects.get(J_UNICO_PROMOCODE).getAsString();
						String unicoValResg = objects.get(J_UNICO_VAL_RESQ).getAsString();
						String cpfCnpj = objects.get("CpfCnpj").getAsString();
						String msgErro = objects.get(J_MENSAGEM_ERRO).getAsString();
						response = new VendaMesaRetorno(retorno,mensagemErro,mesaExiste,gerenciadorAtivo,situacaoMesa,totalProdutosVendidos,
								totalCredito,quantidadeClientesMesa,quantidadeItensLancados,versaoDados,versaoDadosProdutoIndisponivel,versaoDadosProdutoAlterado,diaAbertoStatus,diaAbertoData,cpfCnpjReshop,totalPontosRegatadosReshop,
								unico,unicoTransacao,unicoValPonto,vlrDesctoReshop,unicoPromoCode,unicoValResg,cpfCnpj,msgErro);
					} else {
						// Placeholder for an empty reply: false flags, zero numbers and empty
						// strings, built by the same 24-argument constructor.
						response = new VendaMesaRetorno(false,"",false,false,"",0,0,0,0,0,
								0,0,false,"","",
								0.0,"","","","",
								"","","","");
					}
				} else {
					response = new VendaMesaRetorno(false,"",false,false,"",0,0,0,0,0,
							0,0,false,"","",
							0.0,"","","","",
							"","","","");
				}
			}
		} catch (Exception e) {
			// Only exceptions fill erro; a non-2xx status leaves it untouched and returns null.
			erro[0] = e.getMessage();
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * jSession is sent as the device identification. The reply is parsed by
	 * jsonToVendaCartaoRetorno, which strips prefixo from InfoAdic.
	 */
	public VendaCartaoRetorno consTravaCartao(String jSession, int codigoCartao,
											  String prefixo, String[] erro){
		VendaCartaoRetorno response = null;
		try {

			String retorno = Util.capturaHTTP(_urlWebService + SRV_CONS_TRAVA_CARTAO
					+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + jSession
					+ "&" + P_CODIGO_CARTAO + "=" + codigoCartao
					, erro);
			response = jsonToVendaCartaoRetorno(retorno , prefixo);
		} catch (Exception e) {
			response = null;
			e.printStackTrace();
		}

		return response;
	}

	/**
	 * Same parsing and placeholder rules as consTravaMesa, but the arguments come as ip, table and
	 * session, and the timeout client gets 5.
	 */
	public VendaMesaRetorno consSituacaoMesa(String ip, int codigoMesa, String jSession, String[] erro){
		VendaMesaRetorno response = null;

		Call<JsonObject> call = APIClientTimeOut10000.getClient(hostApi(ip),5).create(APIInterface.class)
				.getConsSituacaoMesa(jSession, codigoMesa);
		try {
			Response<JsonObject> responseRetro = call.execute();
			if(responseRetro.isSuccessful()){
				JsonObject objects = responseRetro.body();
				if(objects != null) {
					if(objects.entrySet().size() > 0){
						boolean retorno = objects.get(J_RETORNO).getAsBoolean();
						String mensagemErro = objects.get(J_MENSAGEM_ERRO).getAsString();
						boolean mesaExiste = objects.get(J_MESA_EXISTE).getAsBoolean();
						boolean gerenciadorAtivo = objects.get(J_GERENCIADOR_ATIVO).getAsBoolean();
						String situacaoMesa = objects.get(J_SITUACAO_MESA).getAsString();
						double totalProdutosVendidos = objects.get(J_TOTAL_PRODUTOS_VENDIDOS).getAsDouble();
						double totalCredito = objects.get(J_TOTAL_CREDITO).getAsDouble();
						int quantidadeClientesMesa = objects.get(J_QUANTIDADE_CLIENTES_MESA).getAsInt();
						int quantidadeItensLancados = objects.get(J_QUANTIDADE_LANCADOS).getAsInt();
						int versaoDados = objects.get("VersaoDados").getAsInt();
						int versaoDadosProdutoIndisponivel = objects.get("VersaoDadosProdutoIndisponivel").getAsInt();
						int versaoDadosProdutoAlterado = objects.get("VersaoDadosProdutoAlterado").getAsInt();
						boolean diaAbertoStatus = objects.get("DiaAbertoStatus").getAsBoolean();
						String diaAbertoData = objects.get("DiaAbertoData").getAsString();
						String cpfCnpjReshop = objects.get("CpfCnpjReshop").getAsString();
						Double totalPontosRegatadosReshop = objects.get("TotalPontosRegatadosReshop").getAsDouble();
						String unico = objects.get(J_UNICO).getAsString();
						String unicoTransacao = objects.get(J_UNICO_TRANSACAO).getAsString();
						String unicoValPonto = objects.get("UnicoValPonto").getAsString();
						String vlrDesctoReshop = objects.get(J_VLR_DESCTO_RESHOP).getAsString();
						String unicoPromoCode = objects.get(J_UNICO_PROMOCODE).getAsString();
						String unicoValResg = objects.get(J_UNICO_VAL_RESQ).getAsString();
						String cpfCnpj = objects.get("CpfCnpj").getAsString();
						String msgErro = objects.get(J_MENSAGEM_ERRO).getAsString();
						response = new VendaMesaRetorno(retorno,mensagemErro,mesaExiste,gerenciadorAtivo,situacaoMesa,totalProdutosVendidos,
								totalCredito,quantidadeClientesMesa,quantidadeItensLancados,versaoDados,versaoDadosProdutoIndisponivel,versaoDadosProdutoAlterado,diaAbertoStatus,diaAbertoData,cpfCnpjReshop,totalPontosRegatadosReshop,
								unico,unicoTransacao,unicoValPonto,vlrDesctoReshop,unicoPromoCode,unicoValResg,cpfCnpj,msgErro);
					} else {
						response = new VendaMesaRetorno(false,"",false,false,"",0,0,0,0,0,
								0,0,false,"","",
								0.0,"","","","",
								"","","","");
					}
				} else {
					response = new VendaMesaRetorno(false,"",false,false,"",0,0,0,0,0,
							0,0,false,"","",
							0.0,"","","","",
							"","","","");
				}
			}
		} catch (Exception e) {
			erro[0] = e.getMessage();
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Parses only when perro[0] is still "" after the HTTP call, so the caller must pass an array
	 * whose first slot starts as an empty string.
	 */
	public RecebimentoPreVendaRetorno consPreVendaRecebimentoAA(int controle, String IDENTIFICACAO_DISPOSITIVO, String[] perro){
        String retorno;
        RecebimentoPreVendaRetorno oRetorno = null;

        try {
            // Verifica se a Venda está Travada
            String url = _urlWebService + SRV_CONS_SITUACAO_PRE_VENDA
                    + "&" + P_NUMERO_CONTROLE + "=" + String.valueOf(controle)
                    + "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + IDENTIFICACAO_DISPOSITIVO
                    ;

            retorno = Util.capturaHTTP(url, perro);

            // If the HTTP helper left an error, the method returns null without trying to parse,
            // and perro keeps the helper's message.
            if (perro[0].equals("")) {
                oRetorno = jsonToRecebiomentoAARetorno(retorno, null, perro);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return oRetorno;
    }

	/**
	 * Legacy card-status query; same parsing and prefix stripping as consTravaCartao.
	 */
	public VendaCartaoRetorno consSituacaoCartao(String jSession, int codigoCartao,
												 String prefixo, String[] erro){
		VendaCartaoRetorno response = null;
		try {

			String retorno = Util.capturaHTTP(_urlWebService + SRV_CONS_SITUACAO_CARTAO
					+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + jSession
					+ "&" + P_CODIGO_CARTAO + "=" + codigoCartao
					, erro);
			response =  jsonToVendaCartaoRetorno(retorno,prefixo) ;
		} catch (Exception e) {
			response =  null;

			e.printStackTrace();
		}

		return response;
	}

	/**
	 * The query-only flag is sent as "S" or "N". The body is returned on a 2xx with content; every
	 * other outcome, exceptions included, returns null.
	 */
	public ResponseSituationTableModel consTravaSituacaoMesa(String ip, String jSession, int codigoMesa, boolean sSomenteConsulta,
															 String data, String[] perro){
		Log.d("consTravaSituacaoMesa", "INI");

		try {
			Call<ResponseSituationTableModel> call = APIClient.getClient(hostApi(ip)).create(APIInterface.class).getConsLokeSituationTable(
					jSession, codigoMesa, sSomenteConsulta ? "S":"N", data);
			Response<ResponseSituationTableModel> responseData = call.execute();
			if (responseData.isSuccessful()) {
				if (responseData.body() != null) {
					return responseData.body();
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return null;
    }


	/**
	 * Unlocks a table and reads the reply with the same mandatory-key and placeholder rules as
	 * consTravaMesa; aguardarRetorno is passed through as text.
	 */
	public VendaMesaRetorno destravaMesa(String ip, String jSession, int codigoMesa, String aguardarRetorno, String[] erro){
		VendaMesaRetorno response = null;

		Call<JsonObject> call = APIClientTimeOut10000.getClient(hostApi(ip),5).create(APIInterface.class)
				.getDestravaMesa(jSession,codigoMesa,aguardarRetorno);
		try {
			Response<JsonObject> responseRetro = call.execute();
			if(responseRetro.isSuccessful()){
				JsonObject objects = responseRetro.body();
				if(objects != null) {
					if(objects.entrySet().size() > 0){
						boolean retorno = objects.get(J_RETORNO).getAsBoolean();
						String mensagemErro = objects.get(J_MENSAGEM_ERRO).getAsString();
						boolean mesaExiste = objects.get(J_MESA_EXISTE).getAsBoolean();
						boolean gerenciadorAtivo = objects.get(J_GERENCIADOR_ATIVO).getAsBoolean();
						String situacaoMesa = objects.get(J_SITUACAO_MESA).getAsString();
						double totalProdutosVendidos = objects.get(J_TOTAL_PRODUTOS_VENDIDOS).getAsDouble();
						double totalCredito = objects.get(J_TOTAL_CREDITO).getAsDouble();
						int quantidadeClientesMesa = objects.get(J_QUANTIDADE_CLIENTES_MESA).getAsInt();
						int quantidadeItensLancados = objects.get(J_QUANTIDADE_LANCADOS).getAsInt();
						int versaoDados = objects.get("VersaoDados").getAsInt();
						int versaoDadosProdutoIndisponivel = objects.get("VersaoDadosProdutoIndisponivel").getAsInt();
						int versaoDadosProdutoAlterado = objects.get("VersaoDadosProdutoAlterado").getAsInt();
						boolean diaAbertoStatus = objects.get("DiaAbertoStatus").getAsBoolean();
						String diaAbertoData = objects.get("DiaAbertoData").getAsString();
						String cpfCnpjReshop = objects.get("CpfCnpjReshop").getAsString();
						Double totalPontosRegatadosReshop = objects.get("TotalPontosRegatadosReshop").getAsDouble();
						String unico = objects.get(J_UNICO).getAsString();
						String unicoTransacao = objects.get(J_UNICO_TRANSACAO).getAsString();
						String unicoValPonto = objects.get("UnicoValPonto").getAsString();
						String vlrDesctoReshop = objects.get(J_VLR_DESCTO_RESHOP).getAsString();
						String unicoPromoCode = objects.get(J_UNICO_PROMOCODE).getAsString();
						String unicoValResg = objects.get(J_UNICO_VAL_RESQ).getAsString();
						String cpfCnpj = objects.get("CpfCnpj").getAsString();
						String msgErro = objects.get(J_MENSAGEM_ERRO).getAsString();
						response = new VendaMesaRetorno(retorno,mensagemErro,mesaExiste,gerenciadorAtivo,situacaoMesa,totalProdutosVendidos,
								totalCredito,quantidadeClientesMesa,quantidadeItensLancados,versaoDados,versaoDadosProdutoIndisponivel,versaoDadosProdutoAlterado,diaAbertoStatus,diaAbertoData,cpfCnpjReshop,totalPontosRegatadosReshop,
								unico,unicoTransacao,unicoValPonto,vlrDesctoReshop,unicoPromoCode,unicoValResg,cpfCnpj,msgErro);
					} else {
						response = new VendaMesaRetorno(false,"",false,false,"",0,0,0,0,0,
								0,0,false,"","",
								0.0,"","","","",
								"","","","");
					}
				} else {
					response = new VendaMesaRetorno(false,"",false,false,"",0,0,0,0,0,
							0,0,false,"","",
							0.0,"","","","",
							"","","","");
				}
			}
		} catch (Exception e) {
			erro[0] = e.getMessage();
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Legacy card unlock; aguardarRetorno is sent as given, and the reply is parsed like the other
	 * card calls.
	 */
	public VendaCartaoRetorno destravaCartao(String jSession, int codigoCartao,
											 String aguardarRetorno, String prefixo, String[] erro){
		VendaCartaoRetorno response = null;
		try {

			String retorno = Util.capturaHTTP(_urlWebService + SRV_DESTRAVA_CARTAO
					+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + jSession
					+ "&" + P_CODIGO_CARTAO + "=" + codigoCartao
					+ "&" + P_AGUARDAR_RETORNO + "=" + aguardarRetorno
					, erro);
			response = jsonToVendaCartaoRetorno(retorno, prefixo);
		} catch (Exception e) {
			response = null;
			e.printStackTrace();
		}

		return response;
	}

	/**
	 * Opens a table and reads the reply like consTravaMesa. The call is built outside try, so a
	 * codigoCliente that is not a number throws straight to the caller.
	 */
	public VendaMesaRetorno AbrirMesa (String ip, String jSession, int codigoMesa, int quantidadePessoas,
			 String infoAdicionais, int tpvCodigo, String codigoCliente, String telefone, String[] erro,
									   int AA_COD){
		String customString = "";
		// -1 stands for "people not given" and is sent as 0.
		if (quantidadePessoas == -1){
			quantidadePessoas = 0;
		}
		// Only spaces are replaced by "%20"; other characters in the extra information pass
		// through to Retrofit unchanged.
		customString = infoAdicionais.replace(" ", "%20");
		Call<JsonObject> call = APIClientTimeOut10000.getClient(hostApi(ip),5).create(APIInterface.class)
				.postAbrirMesa(jSession,codigoMesa,quantidadePessoas,customString,tpvCodigo,
						AA_COD,telefone,Integer.parseInt(codigoCliente));
		VendaMesaRetorno response = null;
		try {
			Response<JsonObject> responseRetro = call.execute();
			if(responseRetro.isSuccessful()){
				JsonObject objects = responseRetro.body();
				if(objects != null) {
					if(objects.entrySet().size() > 0){
						boolean retorno = objects.get(J_RETORNO).getAsBoolean();
						String mensagemErro = objects.get(J_MENSAGEM_ERRO).getAsString();
						boolean mesaExiste = objects.get(J_MESA_EXISTE).getAsBoolean();
						boolean gerenciadorAtivo = objects.get(J_GERENCIADOR_ATIVO).getAsBoolean();
						String situacaoMesa = objects.get(J_SITUACAO_MESA).getAsString();
						double totalProdutosVendidos = objects.get(J_TOTAL_PRODUTOS_VENDIDOS).getAsDouble();
						double totalCredito = objects.get(J_TOTAL_CREDITO).getAsDouble();
						int quantidadeClientesMesa = objects.get(J_QUANTIDADE_CLIENTES_MESA).getAsInt();
						int quantidadeItensLancados = objects.get(J_QUANTIDADE_LANCADOS).getAsInt();
						int versaoDados = objects.get("VersaoDados").getAsInt();
						int versaoDadosProdutoIndisponivel = objects.get("VersaoDadosProdutoIndisponivel").getAsInt();
						int versaoDadosProdutoAlterado = objects.get("VersaoDadosProdutoAlterado").getAsInt();
						boolean diaAbertoStatus = objects.get("DiaAbertoStatus").getAsBoolean();
						String diaAbertoData = objects.get("DiaAbertoData").getAsString();
						String cpfCnpjReshop = objects.get("CpfCnpjReshop").getAsString();
						Double totalPontosRegatadosReshop = objects.get("TotalPontosRegatadosReshop").getAsDouble();
						String unico = objects.get(J_UNICO).getAsString();
						String unicoTransacao = objects.get(J_UNICO_TRANSACAO).getAsString();
						String unicoValPonto = objects.get("UnicoValPonto").getAsString();
						String vlrDesctoReshop = objects.get(J_VLR_DESCTO_RESHOP).getAsString();
						String unicoPromoCode = objects.get(J_UNICO_PROMOCODE).getAsString();
						String unicoValResg = objects.get(J_UNICO_VAL_RESQ).getAsString();
						String cpfCnpj = objects.get("CpfCnpj").getAsString();
						String msgErro = objects.get(J_MENSAGEM_ERRO).getAsString();
						response = new VendaMesaRetorno(retorno,mensagemErro,mesaExiste,gerenciadorAtivo,situacaoMesa,totalProdutosVendidos,
								totalCredito,quantidadeClientesMesa,quantidadeItensLancados,versaoDados,versaoDadosProdutoIndisponivel,versaoDadosProdutoAlterado,diaAbertoStatus,diaAbertoData,cpfCnpjReshop,totalPontosRegatadosReshop,
								unico,unicoTransacao,unicoValPonto,vlrDesctoReshop,unicoPromoCode,unicoValResg,cpfCnpj,msgErro);
					} else {
						response = new VendaMesaRetorno(false,"",false,false,"",0,0,0,0,0,
								0,0,false,"","",
								0.0,"","","","",
								"","","","");
					}
				} else {
					response = new VendaMesaRetorno(false,"",false,false,"",0,0,0,0,0,
							0,0,false,"","",
							0.0,"","","","",
							"","","","");
				}
			}
		} catch (Exception e) {
			erro[0] = e.getMessage();
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Opens a card through the legacy page. The extra information gets the prefix (up to 40
	 * characters), a people count of -1 becomes 0, and the reply is parsed with the same prefix so
	 * InfoAdic comes back without it.
	 */
	public VendaCartaoRetorno abrirCartao(String jSession, int pCODIGO_CARTAO, int quantidadePessoas,
										  int tpvCodigo, String infoAdicionais, String infoAdicionaisPrefixo,
										  int codigoCliente, String gerarAP,
										  String clienteTelefone, String clienteNomeString,
										  String telefone,String PDV_CODIGO,
										  String[] erro){
		int intPessoas = 0;
		String retorno, infoAdicionaisConcatenado = "";
		VendaCartaoRetorno oRetorno = null;

		infoAdicionaisConcatenado = tratarInfoAdicConcatenar(infoAdicionaisPrefixo, infoAdicionais);
		// Any value other than -1 is sent as given, including 0 or negative numbers.
		if (quantidadePessoas != -1){
			intPessoas = quantidadePessoas;
		}
		try {

			retorno = Util.capturaHTTP(_urlWebService + SRV_ABRIR_CARTAO
					+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + jSession
					+ "&" + P_CODIGO_CARTAO + "=" + pCODIGO_CARTAO
					+ "&" + P_QUANTIDADE_PESSOAS_CARTAO + "=" + intPessoas
					+ "&" + P_TPV_CODIGO + "=" + tpvCodigo
					+ "&" + "INFO_ADIC" + "=" + URLEncoder.encode(infoAdicionaisConcatenado, "utf-8")
					+ "&" + "CODI_CLIENTE" + "=" + codigoCliente
					+ "&" + "ABERTURA_ANTECIPADA" + "=" + gerarAP
					+ "&" + "ABERTURA_ANTECIPADA_CLIENTE" + "=" + clienteTelefone
					+ "&" + "CLIENTE_NOME" + "=" + URLEncoder.encode(clienteNomeString.trim(), "utf-8")
					+ "&" + "CLIENTE_TELEFONE" + "=" + URLEncoder.encode(telefone.trim(), "utf-8")
					+ "&" + P_PDV_CODE + "=" + PDV_CODIGO
					, erro);

			// Logs only the base address, not the full query with the customer data.
			Log.d("AbrirCartao", _urlWebService);

			// Retorno deve ter o JSON com os dados do VendaCartaoRetorno
			oRetorno = jsonToVendaCartaoRetorno(retorno, infoAdicionaisPrefixo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return oRetorno;
	}

	/**
	 * Gson maps the body straight into VendaMesaRetorno, so missing keys keep their defaults
	 * instead of failing; null unless HTTP 200.
	 */
	public VendaMesaRetorno TotalizarMesa(String ip, int codigoMesa, String jSession, String[] erro){
		Call<VendaMesaRetorno> call = APIClientTimeOut10000.getClient(hostApi(ip),5).create(APIInterface.class)
				.getTotalizaMesa(codigoMesa,jSession);
		VendaMesaRetorno response = null;
		try {
			Response<VendaMesaRetorno> resposeRetro = call.execute();
			if(resposeRetro.code() == HttpURLConnection.HTTP_OK){
				response = resposeRetro.body();
			}
		} catch (Exception e) {
			erro[0] = e.getMessage();
			e.printStackTrace();
		}

		return response;
	}

	public VendaMesaRetorno TransferenciaMesa(String ip, String jSession, int codigoMesa,
											  int codigoMesaDestino, String juntarMesas,
											  String[] erro){
		// juntarMesas is parsed as an int while the call is built, outside try, so a non-numeric
		// value throws to the caller.
		Call<JsonObject> call = APIClientTimeOut10000.getClient(hostApi(ip),5).create(APIInterface.class)
				.getTransferenciaMesa(jSession, codigoMesa, codigoMesaDestino, Integer.parseInt(juntarMesas));
		VendaMesaRetorno response = null;
		try {
			Response<JsonObject> responseRetro = call.execute();
			if(responseRetro.code() == HttpURLConnection.HTTP_OK){
				JsonObject objects = responseRetro.body();
				// Unlike the other table parsers there is no empty-object check, so a 200 with no
				// body throws here; the catch stores the message in erro and the result stays
				// null.
				boolean retorno = objects.get(J_RETORNO).getAsBoolean();
				String mensagemErro = objects.get(J_MENSAGEM_ERRO).getAsString();
				boolean mesaExiste = objects.get(J_MESA_EXISTE).getAsBoolean();
				boolean gerenciadorAtivo = objects.get(J_GERENCIADOR_ATIVO).getAsBoolean();
				String situacaoMesa = objects.get(J_SITUACAO_MESA).getAsString();
				double totalProdutosVendidos = objects.get(J_TOTAL_PRODUTOS_VENDIDOS).getAsDouble();
				double totalCredito = objects.get(J_TOTAL_CREDITO).getAsDouble();
				int quantidadeClientesMesa = objects.get(J_QUANTIDADE_CLIENTES_MESA).getAsInt();
				int quantidadeItensLancados = objects.get(J_QUANTIDADE_LANCADOS).getAsInt();
				int versaoDados = objects.get("VersaoDados").getAsInt();
				int versaoDadosProdutoIndisponivel = objects.get("VersaoDadosProdutoIndisponivel").getAsInt();
				int versaoDadosProdutoAlterado = objects.get("VersaoDadosProdutoAlterado").getAsInt();
				boolean diaAbertoStatus = objects.get("DiaAbertoStatus").getAsBoolean();
				String diaAbertoData = objects.get("DiaAbertoData").getAsString();
				String cpfCnpjReshop = objects.get("CpfCnpjReshop").getAsString();
				Double totalPontosRegatadosReshop = objects.get("TotalPontosRegatadosReshop").getAsDouble();
				String unico = objects.get(J_UNICO).getAsString();
				String unicoTransacao = objects.get(J_UNICO_TRANSACAO).getAsString();
				String unicoValPonto = objects.get("UnicoValPonto").getAsString();
				String vlrDesctoReshop = objects.get(J_VLR_DESCTO_RESHOP).getAsString();
				String unicoPromoCode = objects.get(J_UNICO_PROMOCODE).getAsString();
				String unicoValResg = objects.get(J_UNICO_VAL_RESQ).getAsString();
				String cpfCnpj = objects.get("CpfCnpj").getAsString();
				String msgErro = objects.get(J_MENSAGEM_ERRO).getAsString();
				response = new VendaMesaRetorno(retorno,mensagemErro,mesaExiste,gerenciadorAtivo,situacaoMesa,totalProdutosVendidos,
						totalCredito,quantidadeClientesMesa,quantidadeItensLancados,versaoDados,versaoDadosProdutoIndisponivel,versaoDadosProdutoAlterado,diaAbertoStatus,diaAbertoData,cpfCnpjReshop,totalPontosRegatadosReshop,
						unico,unicoTransacao,unicoValPonto,vlrDesctoReshop,unicoPromoCode,unicoValResg,cpfCnpj,msgErro);
			}
		} catch (Exception e) {
			erro[0] = e.getMessage();
			e.printStackTrace();
		}
		return response;
	}


	/**
	 * Merges cards through the legacy page. The extra information gets the prefix before sending
	 * and loses it again when the reply is parsed.
	 */
	public VendaCartaoRetorno juntarCartoes(String jSession, String pCARTAO_PRINCIPAL,
											String demaisCartoes, String infoAdicionais,
											String infoAdicionaisPrefixo, String[] erro){
		VendaCartaoRetorno oRetorno = null;
		String retorno;
		infoAdicionais = tratarInfoAdicConcatenar(infoAdicionaisPrefixo, infoAdicionais);
		try {

			retorno = Util.capturaHTTP(_urlWebService + SRV_JUNTAR_CARTOES
					+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + jSession
					+ "&" + "CARTAO_PRINCIPAL" + "=" + pCARTAO_PRINCIPAL
					+ "&" + "DEMAIS_CARTOES" + "=" + URLEncoder.encode(demaisCartoes, "utf-8")
					+ "&" + "INFO_ADIC" + "=" + URLEncoder.encode(infoAdicionais, "utf-8")
					, erro);

			// Retorno deve ter o JSON com os dados do VendaCartaoRetorno
			oRetorno = jsonToVendaCartaoRetorno(retorno, infoAdicionaisPrefixo);
		} catch (Exception e) {
			oRetorno = null;
			e.printStackTrace();
		}

		return oRetorno;
	}

	/**
	 * Partial table close through the legacy page. Amounts go in the query string with comma
	 * decimals and the item JSON in the body; the reply is parsed only when no HTTP error was
	 * reported.
	 */
	public VendaMesaRetorno FechatoParcialMesa(String jSession, int codigoMesa, int garcom,
											   double pradValorTaxaServico,int quantidadeCouvert,
											   double valorTotalCouvert,int quantidadeVeiculos,
											   double totalEstacionamento,int quantidadeClientes,
											   double valorTotalBruto,double valorTotal,
											   double valorDesconto,int valorPorPessoa,
											   String taxaServicoCancelada,String taxaServicoCanceladaOperador,
											   String taxaServicoCanceladaGerente,double valorTaxaServicoCancelada,
											   String json, String[] erro){
		Log.d("FechatoParcialMesa", "[INICIO]");
		// Faz o fechato parcial da mesa
		String retorno;
		VendaMesaRetorno oRetorno = null;

		try {
			Log.d("FechatoParcialMesa", "Antes de Util.capturaHTTP");
			// Decimal amounts change "." to ",". Example: 15.5 is sent as "15,5". Operator and
			// manager names only have spaces replaced by "%20".
			String url = _urlWebService + SRV_FECHATO_PARCIAL_MESA
					+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + jSession
					+ "&" + P_CODIGO_MESA + "=" + String.valueOf(codigoMesa)
					+ "&" + P_GAR_CODIGO + "=" + String.valueOf(garcom)
					+ "&" + P_VALOR_TAXA_SERVICO + "=" + String.valueOf(pradValorTaxaServico).replace(".", ",")
					+ "&" + P_QUANTIDADE_COUVERT + "=" + String.valueOf(quantidadeCouvert)
					+ "&" + P_VALOR_TOTAL_COUVERT + "=" + String.valueOf(valorTotalCouvert).replace(".", ",")
					+ "&" + P_QUANTIDADE_VEICULOS + "=" + String.valueOf(quantidadeVeiculos)
					+ "&" + P_TOTAL_ESTACIONAMENTO + "=" + String.valueOf(totalEstacionamento).replace(".", ",")
					+ "&" + P_QUANTIDADE_CLIENTES + "=" + String.valueOf(quantidadeClientes)
					+ "&" + P_VALOR_TOTAL_BRUTO + "=" + String.valueOf(valorTotalBruto).replace(".", ",")
					+ "&" + P_VALOR_TOTAL + "=" + String.valueOf(valorTotal).replace(".", ",")
					+ "&" + P_VALOR_DESCONTO + "=" + String.valueOf(valorDesconto).replace(".", ",")
					+ "&" + P_VALOR_POR_PESSOA + "=" + String.valueOf(valorPorPessoa)
					+ "&" + P_TAXA_SERVICO_CANCELADA + "=" + taxaServicoCancelada
					+ "&" + P_TAXA_SERVICO_CANCELADA_OPERADOR + "=" + taxaServicoCanceladaOperador.replace(" ", "%20")
					+ "&" + P_TAXA_SERVICO_CANCELADA_GERENTE + "=" + taxaServicoCanceladaGerente.replace(" ", "%20")
					+ "&" + P_TAXA_SERVICO_CANCELADA_VALOR + "=" + String.valueOf(valorTaxaServicoCancelada).replace(".", ",")
					;

			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair(P_JSON, json));
			retorno = Util.capturaHTTPPost(url, params, erro);

			// Retorno deve ter o JSON com os dados do VendaMesaRetorno
			Log.d("FechatoParcialMesa", "Depois de Util.capturaHTTP");
			// erro[0] must start as "", because a non-empty value here skips parsing and returns
			// null.
			if (erro[0].equals("")){
				oRetorno = jsonToVendaMesaRetorno(retorno, null, erro);
			}
		} catch (Exception e) {
			Log.d("FechatoParcialMesa", "Exception :: " + e.getMessage());
			e.printStackTrace();
		}

		Log.d("FechatoParcialMesa", "[FIM]");
		return oRetorno;
	}


	/**
	 * Retrofit version of the partial close for mobile printing, with the same comma decimals and
	 * "%20" spaces. The final false argument is passed as is; the body is returned only on HTTP
	 * 200.
	 */
	public VendaMesaRetorno FechatoParcialMesaImpMobileRetrofit(String ip, String IDENTIFICACAO_DISPOSITIVO,
										 int codigoMesa, int garcom, double valorTaxaServico,
										 int quantidadeCouvert, double valorTotalCouvert,
										 final int quantidadeVeiculos, double totalEstacionamento,
										 int quantidadeClientes, double valorTotalBruto, double valorTotal,
										 double valorDesconto, int valorPorPessoa,
										 String taxaServicoCancelada, String taxaServicoCanceladaOperador,
										 String taxaServicoCanceladaGerente, double valorTaxaServicoCancelada,
										 String json, String[] erro){
		VendaMesaRetorno response = null;
		// The call is built before try, so a null operator or manager name throws a
		// NullPointerException to the caller instead of filling erro.
		Call<VendaMesaRetorno> call = APIClient.getClient(ip).create(APIInterface.class).fechamentoParcialMesaImpMobile(
				SRV_FECHATO_PARCIAL_MESA_IMP_MOBILE,IDENTIFICACAO_DISPOSITIVO,String.valueOf(codigoMesa),
				String.valueOf(garcom),String.valueOf(valorTaxaServico).replace(".", ","),String.valueOf(quantidadeCouvert),
				String.valueOf(valorTotalCouvert).replace(".", ","),String.valueOf(quantidadeVeiculos),
				String.valueOf(totalEstacionamento).replace(".", ","),String.valueOf(quantidadeClientes),
				String.valueOf(valorTotalBruto).replace(".", ","),
				String.valueOf(valorTotal).replace(".", ","),
				String.valueOf(valorDesconto).replace(".", ","),
				String.valueOf(valorPorPessoa),
				taxaServicoCancelada,taxaServicoCanceladaOperador.replace(" ", "%20"),
				taxaServicoCanceladaGerente.replace(" ", "%20"),
				String.valueOf(valorTaxaServicoCancelada).replace(".", ","),
				json,false
				);

		try {
			Response<VendaMesaRetorno> responseRetro = call.execute();
			if(responseRetro.code() == HttpURLConnection.HTTP_OK){
				response = responseRetro.body();
			}
		} catch (Exception e) {
			erro[0] = e.getMessage();
			e.printStackTrace();
		}

		return response;

	}


	/**
	 * True only when the reply is exactly "OK"; an exception or any other text gives false.
	 */
	public boolean testarGerenciadorDM(String jSession, String[] perro){
		String retorno;

		try {
			// Testa a comunicação com o gerenciador
			retorno = Util.capturaHTTP(_urlWebService + SRV_TESTAR_GERENCIADOR_DM
					+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + jSession
					, perro);
		} catch (Exception e) {
			e.printStackTrace();
			retorno = "";
		}

		return retorno.equals(RETORNO_SERVICO_OK);
	}

	/**
	 * Legacy pre-sale lock query; the reply is parsed as a table result, and only when the HTTP
	 * helper reported no error.
	 */
	public VendaMesaRetorno consTravaCtrlPreVenda(String jSession, int pNUMERO_CONTROLE, String[] erro){
		String retorno;
		VendaMesaRetorno oRetorno = null;

		try {
			// Verifica se a Venda está Travada
			retorno = Util.capturaHTTP(_urlWebService + SRV_CONS_TRAVA_CTRL_PRE_VENDA
					+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + jSession
					+ "&" + P_NUMERO_CONTROLE + "=" + String.valueOf(pNUMERO_CONTROLE)
					, erro);

			// Parsing errors overwrite erro[0] inside jsonToVendaMesaRetorno, so after a null
			// return the slot holds either the HTTP error or the parse error.
			if (erro[0].equals("")){
				// Retorno deve ter o JSON com os dados do VendaMesaRetorno
				oRetorno = jsonToVendaMesaRetorno(retorno, null, erro);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return oRetorno;
	}

	/**
	 * Legacy pre-sale unlock with the same parse-only-on-clean-HTTP rule as consTravaCtrlPreVenda.
	 */
	public VendaMesaRetorno destravaCtrlPreVenda(String jSession, int pNUMERO_CONTROLE, String pAGUARDAR_RETORNO, String[] erro){
		String retorno;
		VendaMesaRetorno oRetorno = null;

		try {
			// Destrava a Venda
			retorno = Util.capturaHTTP(_urlWebService + SRV_DESTRAVA_CTRL_PRE_VENDA
					+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + jSession
					+ "&" + P_NUMERO_CONTROLE + "=" + String.valueOf(pNUMERO_CONTROLE)
					+ "&" + P_AGUARDAR_RETORNO + "=" + pAGUARDAR_RETORNO
					, erro);

			if (erro[0].equals("")){
				// Retorno deve ter o JSON com os dados do VendaMesaRetorno
				oRetorno = jsonToVendaMesaRetorno(retorno, null, erro);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return oRetorno;
	}

	/**
	 * Looks up a loyalty customer with the APIClientReshop client. Every outcome, success, HTTP
	 * error or exception, is logged through logReshop with the same start time; the body is
	 * returned only on HTTP 200.
	 */
	public ClientModel consultaClienteReshop(String urlReshop, String token,
											 String mDocumentoLoja, String filial,
											 String jSession, String prefixoLolTransLog,
											 String[] erro){
		Call<ClientModel> call = APIClientReshop.getClient(urlReshop).create(APIInterface.class)
				.getConsultaClienteReshop(token, mDocumentoLoja, filial, true);
		String textoReshop = "";
		// The token is written as a mask in the logged parameters, so the log never carries the
		// real token.
		String parametrosReshop = "token: ***"+
				"documentoFidelidade: "+mDocumentoLoja +
				"codigoLoja"+filial +
				"considerarTransacoesPendentesSaldo: true";
		// This timestamp is passed to logReshop as the call id, not as a duration, so every log
		// line of one call shares it.
		long start = System.currentTimeMillis();

		try {
			Response<ClientModel> response = call.execute();
			if(response.code() == HttpURLConnection.HTTP_OK){
				logReshop("ConsultaCliente", String.valueOf(response.raw().request().url()),
						parametrosReshop, new Gson().toJson(response.body()), jSession,prefixoLolTransLog, start);
				return response.body();

			} else {
				textoReshop = "ENDPOINT: ConsultaCliente | URL: "+response.raw().request().url()+
						" | PAYLOAD: "+parametrosReshop+
						" | RETORNO: "+new Gson().toJson(response.body()).replace("\"","'");

				logReshop("ConsultaCliente", String.valueOf(response.raw().request().url()),
						parametrosReshop, new Gson().toJson(response.body()), jSession,prefixoLolTransLog, start);
				return null;
			}
		} catch (Exception e) {
			e.getMessage();
			logReshop("ConsultaCliente", e.getMessage(),
					parametrosReshop, e.getMessage(), jSession,prefixoLolTransLog, start);
			return null;
		}
	}

	/**
	 * Posts one log line to the store server. The url argument carries the request payload text
	 * and callId the start timestamp; every failure is swallowed, so logging never breaks the
	 * caller.
	 */
	public void logReshop(String endpoint, String urlReshop, String url, String retorno, String ID_DISPOSITIVO, String prefixoLolTransLog, long callId){
		try {
			String urlFlexa = _urlWebService.replaceAll("DegustMobileServices/degustrest.aspx\\?SERVICO=","");
			String urlLog = urlFlexa.replaceAll("http://", "");
			urlLog = urlLog.replaceAll("/", "");
			APIInterface apiInterface = APIClient.getClient(urlLog).create(APIInterface.class);
			// Double quotes in the reply become single quotes, so the text stays one plain string
			// inside the JSON "payload" property.
			String payload = "CALL_ID: " + callId + " | ENDPOINT: " + endpoint + " | URL: " + urlReshop + "| PAYLOAD: " + url + " | RETORNO: " + retorno.replace("\"", "'");
			JsonObject logJson = new JsonObject();
			logJson.addProperty("payload", payload);
			apiInterface.postLogReshop("GRAVAR_LOG_ENVIO_RESHOP", logJson,
							ID_DISPOSITIVO,prefixoLolTransLog,"cielolio").execute();
		} catch (Exception ignored) {
		}
	}

	/**
	 * Same host derivation and service as logReshop, but this one also records the HTTP status and
	 * the exact outgoing URL. Exceptions pass 0 as the status.
	 */
	public void logPedePronto(String endpoint, String urlReshop, String url, String retorno, String ID_DISPOSITIVO, String prefixoLolTransLog, int status, String urlExe) {
		try {
			String urlFlexa = _urlWebService.replaceAll("DegustMobileServices/degustrest.aspx\\?SERVICO=",
					"");
			String urlLog = urlFlexa.replaceAll("http://", "");
			urlLog = urlLog.replaceAll("/", "");

			APIInterface apiInterface = APIClient.getClient(urlLog).create(APIInterface.class);
			// Double quotes are removed from the payload text but turned into single quotes in the
			// reply text.
			String payload = "STATUS: "
					+ status + " | URL PEDE PRONTO ENVIO: "
					+ urlExe + " | ENDPOINT PEDE PRONTO RETORNO: "
					+ endpoint + " | URL PEDE PRONTO: "
					+ urlReshop + "| PAYLOAD PEDE PRONTO: "
					+ url.replace("\"", "") + " | RETORNO PEDE PRONTO: "
					+ retorno.replace("\"", "'");
			JsonObject logJson = new JsonObject();
			logJson.addProperty("payload", payload);
			apiInterface.postLogReshop("GRAVAR_LOG_ENVIO_RESHOP", logJson, ID_DISPOSITIVO, prefixoLolTransLog, "cielolio").execute();

		}catch (Exception ignored){}
	}

	// Consulta quais são os produtos que o cliente pode resgatar
	public RetornoConsultaResgateReshop consultaProdutosResgataveis(String urlReshop, String tokenReshop,
																	String mDocumentoLoja, String filal,
																	String documentoCliente, String dataHora,
																	String IDENTIFICACAO_DISPOSITIVO, String prefixoLolLogTrans, String[] erro){
		// Returns the redeemable-products body only on HTTP 200; other statuses and exceptions
		// return null. Each outcome is logged with the token masked.
		RetornoConsultaResgateReshop response = null;
		Call<RetornoConsultaResgateReshop> call = APIClientReshop.getClient(urlReshop).create(APIInterface.class)
				.getConsultaProdutosResgataveisReshop(tokenReshop,mDocumentoLoja,filal,documentoCliente,dataHora);
		String parametros = "token: ***"+
				" document: "+ mDocumentoLoja +
				" storeCode: "+filal +
				" saleCategory: "+documentoCliente +
				" date: "+dataHora +
				" ";
		long start = System.currentTimeMillis();

		try {
			Response<RetornoConsultaResgateReshop> responseRetro = call.execute();
			if(responseRetro.code() == HttpURLConnection.HTTP_OK){
				response = responseRetro.body();
				logReshop("ConsultaProdutosResgataveis", String.valueOf(responseRetro.raw().request().url()),
						parametros, new Gson().toJson(response), IDENTIFICACAO_DISPOSITIVO, prefixoLolLogTrans, start);
			} else {
				String textoReshop = "";
				textoReshop = "ENDPOINT: ConsultaProdutosResgataveis | URL: "+responseRetro.raw().request().url()+
						" | PAYLOAD: "+parametros+
						" | RETORNO: "+new Gson().toJson(responseRetro.body()).replace("\"","'");

				logReshop("ConsultaProdutosResgataveis", String.valueOf(responseRetro.raw().request().url()),
						parametros, new Gson().toJson(responseRetro.body()), IDENTIFICACAO_DISPOSITIVO, prefixoLolLogTrans, start);
				return null;
			}
		} catch (Exception e) {
			e.getMessage();
			logReshop("ConsultaProdutosResgataveis", e.getMessage(),
					parametros, e.getMessage(), IDENTIFICACAO_DISPOSITIVO, prefixoLolLogTrans, start);
			return null;
		}

		return response;
	}

	public RetornoCampanhasAtivadasReshop consultarCampanhasAtivasReshop(String urlReshop,
																		 String tokenReshop,
																		 PostConsultaCampanhasAtivadasReshop postConsultaCampanhasAtivadasReshop,
																		 String ID_DISPOSITIVO,
																		 String prefixoTransacao,
																		 String[] erro){
		RetornoCampanhasAtivadasReshop response = null;
		// The request object is serialised once with Gson and used as the log payload for all
		// three outcomes.
		String payload = new Gson().toJson(postConsultaCampanhasAtivadasReshop);
		long start = System.currentTimeMillis();

		try {
			Response<RetornoCampanhasAtivadasReshop> responseRetro =
					APIClientReshop.getClient(urlReshop).create(APIInterface.class)
							.postConsultaCampanhasAtivadasReshop(tokenReshop,postConsultaCampanhasAtivadasReshop)
							.execute();
			if(responseRetro.code() == HttpURLConnection.HTTP_OK){
				response = responseRetro.body();
				logReshop("ConsultaCampanha",
						String.valueOf(responseRetro.raw().request().url() ),
						payload, new Gson().toJson(response), ID_DISPOSITIVO, prefixoTransacao, start);
			} else {
				logReshop("ConsultaCampanha",
						String.valueOf(responseRetro.raw().request().url() ),
						payload, new Gson().toJson(responseRetro.body()), ID_DISPOSITIVO, prefixoTransacao, start);
				return null;
			}
		} catch (Exception e) {
			logReshop("ConsultaCampanha", e.getMessage(),
					payload, e.getMessage(), ID_DISPOSITIVO, prefixoTransacao, start);
			return null;
		}

		return response;
	}

	/**
	 * Processes a loyalty operation; the raw Response type is why the body is cast. Logging and
	 * result rules match consultarCampanhasAtivasReshop.
	 */
	public RetornoPOReshop processaOperacaoReshop(String urlReshop, String tokenReshop,
												  PostPOReshop postPOReshop, String ID_DISPOSITIVO,
												  String prefixoTransacao, String[] erro){
		RetornoPOReshop response = null;
		String payload = new Gson().toJson(postPOReshop);
		long start = System.currentTimeMillis();

		try {
			Response responseRetro = APIClientReshop.getClient(urlReshop).create(APIInterface.class)
					.postProcessaOperacaoReshop(tokenReshop, postPOReshop).execute();

			if(responseRetro.code() == HttpURLConnection.HTTP_OK){
				response = (RetornoPOReshop) responseRetro.body();
				logReshop("ProcessaOperacao",
						String.valueOf(responseRetro.raw().request().url()),
						payload, new Gson().toJson(response), ID_DISPOSITIVO, prefixoTransacao, start);
			} else {
				String textoReshop = "";
				textoReshop = "ENDPOINT: ProcessaOperacao | URL: "+responseRetro.raw().request().url()+
						" | PAYLOAD: "+payload+
						" | RETORNO: "+new Gson().toJson(responseRetro.body()).replace("\"","'");

				logReshop("ProcessaOperacao",
						String.valueOf(responseRetro.raw().request().url()),
						payload, new Gson().toJson(responseRetro.body()), ID_DISPOSITIVO, prefixoTransacao, start);
				return null;
			}
		} catch (Exception e) {
			e.getMessage();
			logReshop("ProcessaOperacao", e.getMessage(),
					payload, e.getMessage(),
					ID_DISPOSITIVO, prefixoTransacao, start);
			return null;
		}

		return response;
	}

	/**
	 * Unlike the other loyalty calls, nothing is logged; the body comes back on HTTP 200 and null
	 * otherwise.
	 */
	public RetornoStatusReshop postStatusReshop(String urlReshop, String tokenReshop,
												  String ID_DISPOSITIVO,
												  PostPOReshop postPOReshop, String[] erro){
		RetornoStatusReshop response = null;

		try {
			Response responseRetro = APIClientReshop.getClient(urlReshop).create(APIInterface.class)
					.postStatusReshop(tokenReshop, postPOReshop).execute();

			if(responseRetro.code() == HttpURLConnection.HTTP_OK){
				response = (RetornoStatusReshop) responseRetro.body();
			} else {
				String textoReshop = "";
				textoReshop = "ENDPOINT: ConsultaCampanha | URL: "+responseRetro.raw().request().url()+
						" | RETORNO: "+new Gson().toJson(responseRetro.body()).replace("\"","'");

				return null;
			}
		} catch (Exception e) {
			e.getMessage();
			return null;
		}

		return response;
	}

	/**
	 * Uses APIClient rather than APIClientReshop, so urlReshop must point at the store server;
	 * HTTP 200 returns the list, anything else null.
	 */
	public List<RetornoConsItensPreVendaModel> consultaItensPreVenda(String urlReshop, String prefixoLolTransLog, String ID_DISPOSITIVO,
																	 String[] erro){
		try {
			Response<List<RetornoConsItensPreVendaModel>> responseRetro = APIClient.getClient(urlReshop).create(APIInterface.class)
					.getConsultaItensPreVenda("CONS_ITENS_PRE_VENDA", prefixoLolTransLog, ID_DISPOSITIVO)
					.execute();
			if(responseRetro.code() == HttpURLConnection.HTTP_OK){
				return responseRetro.body();
			}
		} catch (Exception ignored) {
		}
		return null;
	}

	/**
	 * Confirms a loyalty transaction. Logged and returned like the other loyalty calls, with the
	 * token masked in the logged payload.
	 */
	public RetornoConfirmaOperacaoReshop confirmaOperacaoReshop(String urlReshop, String tokenReshop,
																String mDocumentoLoja, String filial,
																String transactionID,
																String ID_DISPOSITIVO, String prefixoTransacao,
																String[] erro){
		RetornoConfirmaOperacaoReshop response = null;
		String payload = "token: ***"+
				" codigoLoja: "+mDocumentoLoja+
				" nsu: "+filial+
				"confirma: "+transactionID;

		long start = System.currentTimeMillis();

		try {
			Response responseRetro = APIClientReshop.getClient(urlReshop).create(APIInterface.class)
					.getConfirmaOperacaoReshop(tokenReshop, mDocumentoLoja, filial, transactionID)
					.execute();
			if(responseRetro.code() == HttpURLConnection.HTTP_OK){
				response = (RetornoConfirmaOperacaoReshop) responseRetro.body();
				logReshop("ConfirmaOperacao", String.valueOf(responseRetro.raw().request().url()),
						payload, new Gson().toJson(response), ID_DISPOSITIVO, prefixoTransacao, start);
			} else {
				String textoReshop = "";
				textoReshop = "ENDPOINT: ConfirmaOperacao | URL: "+responseRetro.raw().request().url()+
						" | PAYLOAD: "+payload+
						" | RETORNO: "+new Gson().toJson(responseRetro.body()).replace("\"","'");

				logReshop("ConfirmaOperacao", String.valueOf(responseRetro.raw().request().url()),
						payload, new Gson().toJson(responseRetro.body()), ID_DISPOSITIVO, prefixoTransacao, start);
				return null;
			}
		} catch (Exception e) {
			e.getMessage();
			logReshop("ConfirmaOperacao", e.getMessage(),
				payload, e.getMessage(), ID_DISPOSITIVO, prefixoTransacao, start);
			return null;
		}

		return response;
	}

	/**
	 * Finishes the loyalty sale through the store server; the reply comes back as raw text on HTTP
	 * 200 and null otherwise.
	 */
	public String gravarFinalizarVendaReshop(String urlReshop, String ID_DISPOSITIVO,
											 String idTransLogPOR,
											 String cpf_cnpj, String filial, String movimento,
											 PostPOReshop postPOReshop, String[] erro){
		try {
			Response<String> responseRetro = APIClient.getClient(urlReshop)
					.create(APIInterface.class).getGravarFinalizarVendaReshop("GRAVAR_FINALIZAR_VENDA_RESHOP",
							ID_DISPOSITIVO, idTransLogPOR, cpf_cnpj, filial, movimento, postPOReshop).execute();
			if(responseRetro.code() == HttpURLConnection.HTTP_OK){
				return responseRetro.body();
			}
		} catch (Exception ignored) {
		}

		return null;
	}

	/**
	 * Stores the whole token object, expiry included, as JSON under the preference key
	 * "token_reshop".
	 */
	private void salvarTokenNoPrefences(Context context,RetornoTokenReshop oToken){
		Util.setPreferenciaCompartilhada(context,"token_reshop", new Gson().
				toJson(oToken));
	}

	/**
	 * A missing or blank preference returns null, which makes recuperarTokenReshop fetch a new
	 * token.
	 */
	private RetornoTokenReshop recuperaTokenDoPreferences(Context context){
		String tocken = Util.getPreferenciaCompartilhadaString(context,
				"token_reshop", "");
		if(!tocken.trim().isEmpty()) {
			return new Gson().fromJson(tocken, RetornoTokenReshop.class);
		} else return null;
	}

	private boolean verificaValidadeDoToken(Context context,RetornoTokenReshop oToken) throws ParseException {

		// The expiry text is parsed with the app's mascara_data string resource and the device
		// locale, so the stored expiry must follow that mask.
		SimpleDateFormat dateFormat =
				new SimpleDateFormat(context.getString(R.string.mascara_data),
						Locale.getDefault());

		Calendar cData = Calendar.getInstance();
		cData.setTime(dateFormat.parse(oToken.getExpiresDateTime()));

		// True while the current time is before the expiry, so a token is reused up to the exact
		// expiry instant.
		return Calendar.getInstance().before(cData);
	}

	/**
	 * Returns an access token, reusing the cached one while it is valid. Otherwise it calls the
	 * token endpoint, caches the new token and returns it; any failure returns "".
	 */
	public String recuperarTokenReshop(Context context,
									   String urlReshop, String user, String senha, String grant,
									   String ID_DISPOSITIVO, String prefixoTransacao, String[] erro){
		// The call is built here but runs only when the cache is missing or expired, so a valid
		// cached token costs no network round trip.
		Call<RetornoTokenReshop> call = APIClientReshop.getClient(urlReshop).create(APIInterface.class)
				.getRetornoTokenReshop(user,senha,grant);
		String payload  = "userName: "+user+
				" password: ***"+
				" grant_type: "+grant+" ";

		long start = System.currentTimeMillis();

		try {
			RetornoTokenReshop oToken = recuperaTokenDoPreferences(context);

			// verificaValidadeDoToken throws ParseException when the stored expiry does not match
			// the mask; that reaches the catch and returns "" without trying a fresh token.
			if (oToken != null && verificaValidadeDoToken(context, oToken)) {
				return oToken.getAccessToken();
			}else{
				Response response = call.execute();
				if(response.code() == HttpURLConnection.HTTP_OK){
					logReshop("RecuperaTokenReshop", String.valueOf(response.raw().request().url()),
							payload, new Gson().toJson(response.body()), ID_DISPOSITIVO, prefixoTransacao, start);
					oToken = (RetornoTokenReshop) response.body();
					// Every new token replaces the cached one, so the next call reuses it until it
					// expires.
					salvarTokenNoPrefences(context,oToken);
					return oToken.getAccessToken();
				} else {
					logReshop("RecuperaTokenReshop", String.valueOf(response.raw().request().url()),
							payload, new Gson().toJson(response.body()), ID_DISPOSITIVO, prefixoTransacao, start);
					return "";
				}
			}
		} catch (Exception e) {
			e.getMessage();
			logReshop("RecuperaTokenReshop", e.getMessage(),
					payload, e.getMessage(), ID_DISPOSITIVO, prefixoTransacao, start);
			return "";
		}
	}

	/**
	 * Reads the ordering integration settings from the store server; HTTP 200 returns the body,
	 * anything else null.
	 */
	public PedeProntoConfig getConfigPedePronto(String urlFull, String IDENTIFICACAO_DISPOSITIVO){
		try {
			Call<PedeProntoConfig> call = APIClient.getClient(urlFull).create(APIInterface.class)
					.getConfigPedePronto("CONFIGURACOES_PEDEPRONTO", IDENTIFICACAO_DISPOSITIVO);
			Response<PedeProntoConfig> response = call.execute();
			if(response.code() == HttpURLConnection.HTTP_OK){
				return response.body();
			}
		} catch (Exception ignored) {
		}
		return null;
	}

	/**
	 * Gets an access token with client credentials. Success returns the token and failure returns
	 * "". The logged target is url plus "v1/oauth/token", so url is expected to end with a slash.
	 */
	public String tokenPedePronto(String url, String client_id, String client_secret, String grant_type,
								  String ID_DISPOSITIVO, String prefixoTransacao){
		Call<TokenPedePronto> call = APIClientReshop.getClient(url).create(APIInterface.class)
				.getTokenPedePronto(client_id, client_secret, grant_type);
		String payload  = "Client ID: "+client_id+
				" / "+"Cliente Secret: ***";

		try {
			Response response = call.execute();

			if (response.code() == HttpURLConnection.HTTP_OK) {
				logPedePronto("token",
						String.valueOf(response.raw().request().url()),
						payload, new Gson().toJson(response.body()), ID_DISPOSITIVO,
						prefixoTransacao, response.code(), url+"v1/oauth/token");
				// The logged client secret is masked, but the response body, token included, is
				// logged on success.
				return ((TokenPedePronto) response.body()).getAccess_token();
			}else{
				logPedePronto("token",
						String.valueOf(response.raw().request().url()),
						payload, "", ID_DISPOSITIVO, prefixoTransacao, response.code(), url+"v1/oauth/token");
				return "";
			}

		} catch (Exception e) {
			logPedePronto("token",
					e.getMessage(),
					payload, e.getMessage(), ID_DISPOSITIVO, prefixoTransacao, 0,
					url+"v1/oauth/token");
			return "";
		}
	}

	/**
	 * Posts an order. HTTP 200 returns the body, and HTTP 400 also returns an object parsed from
	 * the error body, so callers must check its content instead of relying on null.
	 */
	public OrderPedePronto orderPedePronto(String url, String endereco, CarrinhoPedePronto pedePronto,
										   String ID_DISPOSITIVO, String prefixoTransacao){
		Call<OrderPedePronto> call = APIClientReshop.getClient(url).create(APIInterface.class).
				getOrderPedePronto(endereco, pedePronto);
		String payload  = new Gson().toJson(pedePronto);

		try {
			Response response = call.execute();
			if(response.code() == HttpURLConnection.HTTP_OK){
				logPedePronto("order",
						String.valueOf(response.raw().request().url()),
						payload, new Gson().toJson(response.body()), ID_DISPOSITIVO,
						prefixoTransacao, response.code(), url+"v1/qrcode/order");
				return (OrderPedePronto) response.body();
			} else if(response.code() == 400){
				// A 400 error body is read as an OrderPedePronto, so the caller receives the
				// server's error fields in the usual model.
				OrderPedePronto pronto = new Gson().fromJson(response.errorBody().charStream(),
						OrderPedePronto.class);
				logPedePronto("order",
						String.valueOf(response.raw().request().url()),
						payload, new Gson().toJson((pronto)), ID_DISPOSITIVO,
						prefixoTransacao, response.code(),
						url+"v1/qrcode/order");
				return pronto;
			} else {
				return null;
			}
		} catch (Exception e) {
			logPedePronto("order",
					e.getMessage(),
					payload, e.getMessage(), ID_DISPOSITIVO, prefixoTransacao, 0,
					url+"v1/qrcode/order");
			return null;
		}
	}

	/**
	 * Polls an order's status; the body comes back only on HTTP 200, and every outcome is logged
	 * with its status code.
	 */
	public OrderPedePronto statusPedePronto(String url, String endereco, String OrdemID,
											String ID_DISPOSITIVO, String prefixoTransacao){
		Call<OrderPedePronto> call = APIClientReshop.getClient(url).create(APIInterface.class).getOrderStatusPedePronto(
				endereco, OrdemID);
		String payload  = "Ordem ID: "+OrdemID;

		try {
			Response response = call.execute();
			if(response.code() == HttpURLConnection.HTTP_OK){
				logPedePronto("status",
						String.valueOf(response.raw().request().url()),
						payload, new Gson().toJson(response.body()), ID_DISPOSITIVO,
						prefixoTransacao, response.code(),
						url+"v1/qrcode/order/status/"+OrdemID);
				return (OrderPedePronto) response.body();
			} else {
				logPedePronto("status",
						String.valueOf(response.raw().request().url()),
						payload, new Gson().toJson((response.body())), ID_DISPOSITIVO,
						prefixoTransacao, response.code(),
						url+"v1/qrcode/order/status/"+OrdemID);
				return null;
			}
		} catch (Exception e) {
			logPedePronto("status",
					e.getMessage(),
					payload, e.getMessage(), ID_DISPOSITIVO, prefixoTransacao, 0,
					url+"v1/qrcode/order/status/"+OrdemID);
			return null;
		}
	}

	/**
	 * Cancels an order with the given payload; logging and result rules match statusPedePronto.
	 */
	public OrderPedePronto cancelarPedePronto(String url, String endereco, String OrdemID,
											  CancelarPedePronto pronto,
											  String ID_DISPOSITIVO, String prefixoTransacao){
		Call<OrderPedePronto> call = APIClientReshop.getClient(url).create(APIInterface.class).
				getOrderCancelPedePronto(endereco, OrdemID, pronto);
		String payload  = new Gson().toJson(pronto);

		try {
			Response response = call.execute();
			if(response.code() == HttpURLConnection.HTTP_OK){
				logPedePronto("cancel",
						String.valueOf(response.raw().request().url()),
						payload, new Gson().toJson(response.body()), ID_DISPOSITIVO,
						prefixoTransacao, response.code(),
						url+"v1/qrcode/order/cancel/"+OrdemID);
				return (OrderPedePronto) response.body();
			} else {
				logPedePronto("cancel",
						String.valueOf(response.raw().request().url()),
						payload, new Gson().toJson((response.body())), ID_DISPOSITIVO,
						prefixoTransacao, response.code(),
						url+"v1/qrcode/order/cancel/"+OrdemID);
				return null;
			}
		} catch (Exception e) {
			logPedePronto("cancel",
					e.getMessage(),
					payload, e.getMessage(), ID_DISPOSITIVO, prefixoTransacao, 0,
					url+"v1/qrcode/order/cancel/"+OrdemID);
			return null;
		}
	}

	/**
	 * Confirms an order; HTTP 200 returns the body and every other case returns null after
	 * logging.
	 */
	public OrderPedePronto confirmaPedePronto(String url, String endereco, String OrdemID,
											  String ID_DISPOSITIVO, String prefixoTransacao){
		Call<OrderPedePronto> call = APIClientReshop.getClient(url).create(APIInterface.class)
				.getOrderConfirmPedePronto(endereco, OrdemID);
		String payload  = "Ordem ID: "+OrdemID;

		try {
			Response response = call.execute();
			if(response.code() == HttpURLConnection.HTTP_OK){
				logPedePronto("confirm",
						String.valueOf(response.raw().request().url()),
						payload, new Gson().toJson(response.body()), ID_DISPOSITIVO,
						prefixoTransacao, response.code(),
						url+"v1/qrcode/order/confirm/"+OrdemID);
				return (OrderPedePronto) response.body();
			} else {
				logPedePronto("confirm",
						String.valueOf(response.raw().request().url()),
						payload, new Gson().toJson((response.body())), ID_DISPOSITIVO,
						prefixoTransacao, response.code(),
						url+"v1/qrcode/order/confirm/"+OrdemID);
				return null;
			}
		} catch (Exception e) {
			logPedePronto("confirm",
					e.getMessage(),
					payload, e.getMessage(), ID_DISPOSITIVO, prefixoTransacao, 0,
					url+"v1/qrcode/order/confirm/"+OrdemID);
			return null;
		}
	}

	public RetornoConsultaPromoCode consultaPromocodeReshop(String urlReshop, String token, ConsultaPromoCodeBody consultaPromoCodeBody,
															String IDENTIFICACAO_DISPOSITIVO, String prefixoLolTransLog,
															String[] erro){
		// Here the method adds the "Bearer " prefix itself; the other loyalty calls pass the token
		// through as given.
		String tokeRequest = "Bearer "+token;
		Call<RetornoConsultaPromoCode> call = APIClientReshop.getClient(urlReshop).create(APIInterface.class)
				.postConsultaPromoCode(tokeRequest,consultaPromoCodeBody);
		String payload  = new Gson().toJson(consultaPromoCodeBody);

		long start = System.currentTimeMillis();

		try {
			Response response = call.execute();

			if (response.code() == HttpURLConnection.HTTP_OK) {
				logReshop("ConsultaPromoCode",
						String.valueOf(response.raw().request().url()),
						payload, new Gson().toJson(response.body()), IDENTIFICACAO_DISPOSITIVO,
						prefixoLolTransLog, start);
				return (RetornoConsultaPromoCode) response.body();
			}else{
				String textoReshop = "";
				textoReshop = "ENDPOINT: ConsultaPromoCode | URL: "+response.raw().request().url()+
						" | PAYLOAD: "+payload+
						" | RETORNO: "+new Gson().toJson(response.body()).replace("\"","'");

				logReshop("ConsultaPromoCode",
						String.valueOf(response.raw().request().url()),
						payload, new Gson().toJson(response.body()), IDENTIFICACAO_DISPOSITIVO,
						prefixoLolTransLog, start);
				return null;
			}

		} catch (Exception e) {
			e.getMessage();
			logReshop("ConsultaPromoCode",
					e.getMessage(),
					payload, e.getMessage(), IDENTIFICACAO_DISPOSITIVO, prefixoLolTransLog, start);
			return null;
		}

	}

	/**
	 * Lists waiting products for a table. A failure returns the items copied so far with the
	 * message in perro; a non-200 status returns an empty list without an error.
	 */
	public List<ProdutoEspera> listarProdutoEmEspera(String ip, int codigoMesa, boolean mSomenteFinalizar,
													 String prefixoTransacao, String[] perro, int timeOut) {
		List<ProdutoEspera> mEspera = new ArrayList<>();

		// The only-finalise flag is sent as "1" or "0".
		String lstrSomenteFinalizar = "0";
		if(mSomenteFinalizar) lstrSomenteFinalizar = "1";

		Call<List<ProdutoEspera>> call = APIClientTimeOut10000.getClient(ip, timeOut).create(APIInterface.class)
				.getListaProdutoEspera(SRV_LISTAR_PRODUTO_EM_ESPERA,codigoMesa,lstrSomenteFinalizar,prefixoTransacao);

		try {
			Response<List<ProdutoEspera>> responseRetro = call.execute();
			if (responseRetro.code() == HttpURLConnection.HTTP_OK) {
				List<ProdutoEspera> item = responseRetro.body();
				for (ProdutoEspera produtoEspera: item) {
					int lanctoInt = produtoEspera.Lancamento;
					int codigo = produtoEspera.Codigo;
					String nomeStr = produtoEspera.Descricao;
					String unidade = produtoEspera.Unidade;
					double quantidade = produtoEspera.Quantidade;
					// Each item is copied into a new ProdutoEspera with a fresh
					// ProdutoPedido(true); the server object is not kept.
					mEspera.add(new ProdutoEspera(lanctoInt, codigo, nomeStr, unidade, quantidade, new ProdutoPedido(true)));
				}
			}
		} catch (Exception e) {

			perro[0] = e.getMessage();
			e.printStackTrace();
		}

		return mEspera;
	}

	// ----------------------------------------------------------------------------------------------------
	// Métodos (objetos em "xamarin")
	// ----------------------------------------------------------------------------------------------------
	public String disponibilizarProdutoProducao(String ID_DISPOSITIVO, int CODIGO_MESA, String GAR_CODIGO, String XML, String[] erro){
		// On an exception the message itself is returned in place of the reply, so callers cannot
		// tell a server reply from an error by type alone.
		String retorno;
		try {
			String url = _urlWebService + SRV_DISPONIBILIZAR_PRODUTO_PRODUCAO
					+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + ID_DISPOSITIVO
					+ "&" + P_CODIGO_MESA + "=" + String.valueOf(CODIGO_MESA)
					+ "&" + P_GAR_CODIGO + "=" + String.valueOf(GAR_CODIGO)
					;

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(P_XML, XML));


			retorno = Util.capturaHTTPPost(url, params, erro);
		} catch (Exception e) {
			e.printStackTrace();
			retorno = e.getMessage();
		}
		return retorno;
	}

	/**
	 * Fetches the table map as text and parses it with org.json. A non-2xx status returns null; an
	 * exception returns the tables parsed so far.
	 */
	public List<Mesa> consMapaMesa(String ip, String jSession, String[] erro){
		List<Mesa> listaMesa = new ArrayList<Mesa>();

		Call<String> call = APIClientTimeOut10000.getClient(hostApi(ip),5).create(APIInterface.class)
				.getConsMapaMesa(jSession);
		try {
			Response<String> responseRetro = call.execute();
			if(responseRetro.isSuccessful()){
				String mesas = responseRetro.body();
				if (mesas != null) {
					// Every field of a table is optional and defaults to "" when absent.
					JSONArray jMesas = new JSONArray(mesas);
					String f_cons_Codigo = "";
					String f_cons_Situacao= "";
					String f_cons_CodigoGarcom= "";
					String f_cons_Area= "";

					for (int i = 0; i < jMesas.length(); i++) {
						f_cons_Codigo = "";
						f_cons_Situacao = "";
						f_cons_CodigoGarcom = "";
						f_cons_Area = "";

						if (jMesas.getJSONObject(i).has("Codigo")){
							f_cons_Codigo = jMesas.getJSONObject(i).getString("Codigo");
						}
						if (jMesas.getJSONObject(i).has("Situacao")){
							f_cons_Situacao = jMesas.getJSONObject(i).getString("Situacao");
						}
						if (jMesas.getJSONObject(i).has("CodigoGarcom")){
							f_cons_CodigoGarcom = jMesas.getJSONObject(i).getString("CodigoGarcom");
						}
						if (jMesas.getJSONObject(i).has("Area")){
							f_cons_Area = jMesas.getJSONObject(i).getString("Area");
						}

						listaMesa.add(new Mesa(f_cons_Codigo, f_cons_Situacao, f_cons_CodigoGarcom, f_cons_Area));
					}

				}
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listaMesa;
	}

	/**
	 * Lists cards filtered by card, phone and extra information. The filter text gets the prefix,
	 * and each InfoAdic in the reply loses it.
	 */
	public List<Cartao> consCartao(String jSession, int cartao,
								   String telefone, String infoAdicionais,
								   String prefixoInfoAdicionais, String[] erro){
		List<Cartao> listaCartao = new ArrayList<Cartao>();

		String retorno;

		try {
			// Obtém todos os cartões
			retorno = Util.capturaHTTP(_urlWebService + SRV_CONS_CARTAO
					+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + jSession
					+ "&" + "CARTAO" + "=" + cartao
					+ "&" + "TELEFONE" + "=" + telefone
					+ "&" + "INFO_ADICIONAL" + "=" + URLEncoder.encode(tratarInfoAdicConcatenar(prefixoInfoAdicionais, infoAdicionais), "utf-8")
					, erro);

			JSONArray jCartoes = new JSONArray(retorno);

			String f_cons_Codigo = "";
			String f_cons_Situacao= "";
			// A missing total defaults to the text "0,00" with a comma decimal, the same form the
			// server's values use.
			String f_cons_ValorTotal= "0,00";
			String f_cons_InfoAdicionais= "";

			for (int i = 0; i < jCartoes.length(); i++) {
				f_cons_Codigo = "";
				f_cons_Situacao = "";
				f_cons_ValorTotal = "0,00";
				f_cons_InfoAdicionais = "";

				if (jCartoes.getJSONObject(i).has("Codigo")){
					f_cons_Codigo = jCartoes.getJSONObject(i).getString("Codigo");
				}
				if (jCartoes.getJSONObject(i).has("Situacao")){
					f_cons_Situacao = jCartoes.getJSONObject(i).getString("Situacao");
				}
				if (jCartoes.getJSONObject(i).has("ValorTotal")){
					f_cons_ValorTotal = jCartoes.getJSONObject(i).getString("ValorTotal");
				}
				if (jCartoes.getJSONObject(i).has(J_INFO_ADIC)){
					f_cons_InfoAdicionais = this.tratarInfoAdicDesconcatenar(prefixoInfoAdicionais, jCartoes.getJSONObject(i).getString(J_INFO_ADIC));
				}

				listaCartao.add(new Cartao(f_cons_Codigo, f_cons_Situacao, f_cons_ValorTotal, f_cons_InfoAdicionais));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return listaCartao;
	}

	/**
	 * Searches customers by name and phone. The name is URL-encoded; a failure returns the
	 * customers parsed before it.
	 */
	public List<Cliente> consClientes(String telefone, String cliente, String IDENTIFICACAO_DISPOSITIVO, String[] erro){
		List<Cliente> listaCliente = new ArrayList<Cliente>();
		String retorno;

		try {
			// Obtém todos os clientes
			retorno = Util.capturaHTTP(_urlWebService + SRV_CONS_CLIENTES
					+ "&" + "NOME" + "=" + URLEncoder.encode(cliente, "utf-8")
					+ "&" + "TELEFONE" + "=" + telefone
					+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + IDENTIFICACAO_DISPOSITIVO
					, erro);

			JSONArray jClientes = new JSONArray(retorno);

			String f_cons_Codigo = "";
			String f_cons_Nome= "";
			String f_cons_Telefone= "";

			for (int i = 0; i < jClientes.length(); i++) {
				f_cons_Codigo = "";
				f_cons_Nome = "";
				f_cons_Telefone = "";

				if (jClientes.getJSONObject(i).has("Codigo")){
					f_cons_Codigo = jClientes.getJSONObject(i).getString("Codigo");
				}
				if (jClientes.getJSONObject(i).has("Nome")){
					f_cons_Nome = jClientes.getJSONObject(i).getString("Nome");
				}
				if (jClientes.getJSONObject(i).has("Fone")){
					f_cons_Telefone = jClientes.getJSONObject(i).getString("Fone");
				}

				listaCliente.add(new Cliente(f_cons_Codigo, f_cons_Nome, f_cons_Telefone));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return listaCliente;
	}

	/**
	 * Lists the items of a table. Most fields are optional and default to "" or 0; ItemCancelado
	 * is required, and a missing value ends the loop, returning the items gathered so far.
	 */
	public List<ItemMesa> consItensMesa(String IDENTIFICACAO_DISPOSITIVO, String codigoMesa, String[] erro){
		List<ItemMesa> listaItemMesa = new ArrayList<ItemMesa>();
		try {
			// Obtém todos os itens da mesa
			String URL = _urlWebService + SRV_CONS_ITENS_MESA
					+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + IDENTIFICACAO_DISPOSITIVO
					+ "&" + P_CODIGO_MESA + "=" + codigoMesa;
			// If the HTTP call fails, the reply is not a JSON array, the parse throws, and an
			// empty list comes back; the reason stays in erro.
			String retorno = Util.capturaHTTP(URL, erro);

			JSONArray jItensMesa = new JSONArray(retorno);

			String lancamento = "";
			String codigo = "";
			String nome = "";
			String unidade = "";
			String preco = "";
			String quantidade = "";
			String total = "";
			Double subtotal = 0.0;
			Double descResgataveis = 0.0;
			String prodPResgHab = "";
			int valPtosHab = 0;
			String numLanctoPrinc = "";
			String vlrTotalDesctoItem = "";
			String horaLanctoItem = "";
			String nsu = "";
			String vre_vre_origem = "";
			String ponto_brinde = "";
			Double descRegrasVendaAutomatica = 0.0;
			int vitQtFchtoParcial = 0;
			int vlrItemMesaParcial = 0;
			int vitQuantidadePaga = 0;

			for (int i = 0; i < jItensMesa.length(); i++) {
				lancamento = "";
				codigo = "";
				nome = "";
				unidade = "";
				preco = "";
				quantidade = "";
				total = "";
				subtotal = 0.0;
				descResgataveis = 0.0;
				prodPResgHab = "";
				valPtosHab = 0;
				numLanctoPrinc = "";
				vlrTotalDesctoItem = "";
				horaLanctoItem = "";
				nsu = "";
				vre_vre_origem = "";
				ponto_brinde = "";
				descRegrasVendaAutomatica = 0.0;
				vitQtFchtoParcial = 0;
				vlrItemMesaParcial = 0;
				vitQuantidadePaga = 0;
				
				if (jItensMesa.getJSONObject(i).has("NumLancto")){
					lancamento = jItensMesa.getJSONObject(i).getString("NumLancto");
				}
				if (jItensMesa.getJSONObject(i).has("Codigo")){
					codigo = jItensMesa.getJSONObject(i).getString("Codigo");
				}
				if (jItensMesa.getJSONObject(i).has("Descricao")){
					nome = jItensMesa.getJSONObject(i).getString("Descricao");
				}
				if (jItensMesa.getJSONObject(i).has("Unidade")){
					unidade = jItensMesa.getJSONObject(i).getString("Unidade");
				}
				if (jItensMesa.getJSONObject(i).has("VlrUnit")){
					preco = jItensMesa.getJSONObject(i).getString("VlrUnit");
				}
				if (jItensMesa.getJSONObject(i).has("Qtde")){
					quantidade = jItensMesa.getJSONObject(i).getString("Qtde");
				}
				if (jItensMesa.getJSONObject(i).has("Total")){
					total = jItensMesa.getJSONObject(i).getString("Total");
				}
				if (jItensMesa.getJSONObject(i).has("SubTotal")){
					subtotal = jItensMesa.getJSONObject(i).getDouble("SubTotal");
				}
				if (jItensMesa.getJSONObject(i).has(J_VLR_DESCTO_RESHOP)){
					descResgataveis = jItensMesa.getJSONObject(i).getDouble(J_VLR_DESCTO_RESHOP);
				}
				if (jItensMesa.getJSONObject(i).has("ProdResgReshop")){
					prodPResgHab = jItensMesa.getJSONObject(i).getString("ProdResgReshop");
				}
				if (jItensMesa.getJSONObject(i).has("VlrPontoResgReshop")){
					valPtosHab = jItensMesa.getJSONObject(i).getInt("VlrPontoResgReshop");
				}
				if (jItensMesa.getJSONObject(i).has("VirNumLanctoPrincipal")){
					numLanctoPrinc = jItensMesa.getJSONObject(i).getString("VirNumLanctoPrincipal");
				}
				if (jItensMesa.getJSONObject(i).has("VlrUnit")){
					vlrTotalDesctoItem = jItensMesa.getJSONObject(i).getString("VlrUnit");
				}
				if (jItensMesa.getJSONObject(i).has("HoraLanctoItem")){
					horaLanctoItem = jItensMesa.getJSONObject(i).getString("HoraLanctoItem");
				}
				if (jItensMesa.getJSONObject(i).has("NsuReshop")){
					nsu = jItensMesa.getJSONObject(i).getString("NsuReshop");
				}
				if (jItensMesa.getJSONObject(i).has("Origem")){
					vre_vre_origem = jItensMesa.getJSONObject(i).getString("Origem");
				}
				if (jItensMesa.getJSONObject(i).has("UnicoBrinde")){
					ponto_brinde = jItensMesa.getJSONObject(i).getString("UnicoBrinde");
				}
				if (jItensMesa.getJSONObject(i).has("VitVrlDesctAuto")){
					descRegrasVendaAutomatica = jItensMesa.getJSONObject(i).getDouble("VitVrlDesctAuto");
				}
				if (jItensMesa.getJSONObject(i).has("qtFchtoParcial"))
					vitQtFchtoParcial = jItensMesa.getJSONObject(i).getInt("qtFchtoParcial");

				// Without vlrItemParcial the partial value falls back to the partial-close
				// quantity. Example: qtFchtoParcial 2 and no vlrItemParcial give 2.
				if (jItensMesa.getJSONObject(i).has("vlrItemParcial"))
					vlrItemMesaParcial = jItensMesa.getJSONObject(i).getInt("vlrItemParcial");
				else
					vlrItemMesaParcial = vitQtFchtoParcial;

				if (jItensMesa.getJSONObject(i).has("qtPaga"))
					vitQuantidadePaga = jItensMesa.getJSONObject(i).getInt("qtPaga");

				// getBoolean throws when ItemCancelado is missing, so an item lacking it stops the
				// whole list at that point.
				boolean itemCancelado = jItensMesa.getJSONObject(i).getBoolean("ItemCancelado");


                // Cancelled items are read but never added, so the list holds only live items.
                if (!itemCancelado)
                    listaItemMesa.add(new ItemMesa(lancamento,codigo,nome,unidade,preco,quantidade,total,
                            subtotal, descResgataveis, prodPResgHab, valPtosHab, numLanctoPrinc,
                            vlrTotalDesctoItem, horaLanctoItem, nsu,
                            vre_vre_origem, ponto_brinde, descRegrasVendaAutomatica, vlrItemMesaParcial, 0.0, vitQuantidadePaga));


            }
		} catch (Exception e) {

			e.printStackTrace();
		}
		return listaItemMesa;
	}
	/**
	 * Reads pre-sale items through the store server and converts them for display. A non-200
	 * status or any exception returns null.
	 */
	public List<ItensPapaFila> consItensPapaFilaRetrofit(String urlReshop, String mTransactionId, String mDeviceId,
														 String[] erro){
		List<ItensPapaFila> listaPreVenda = new ArrayList<ItensPapaFila>();
		ItensPapaFila oItensPapaFila;
		try {
			Call<List<RetornoConsItensPreVendaModel>> call = APIClient.getClient(urlReshop).create(APIInterface.class)
					.getConsultaItensPreVenda("CONS_ITENS_PRE_VENDA",mTransactionId,mDeviceId);
			Response<List<RetornoConsItensPreVendaModel>> response = call.execute();
			if(response.code() == HttpURLConnection.HTTP_OK){
				// requireNonNull turns a 200 with no body into an exception, which becomes a null
				// result.
				for (int i = 0; i < Objects.requireNonNull(response.body()).size(); i++) {
					oItensPapaFila = new ItensPapaFila(String.valueOf(response.body().get(i).getPVINUMLANCTO()),
							String.valueOf(response.body().get(i).getPROCODIGO()),
							response.body().get(i).getPROPDESCRICAO(),
							response.body().get(i).getPROUNIDADE(),
							response.body().get(i).getPVIVALOR().toString().replace(".", ","),
							String.valueOf(response.body().get(i).getPVIQTDE()),
							String.valueOf(response.body().get(i).getTotal()),
							response.body().get(i).getPVIVALORPO(),
							Double.valueOf(response.body().get(i).getPVIVLRDESCTORESHOP()),
							response.body().get(i).getpVIPRODRESGRESHOP(),
							response.body().get(i).getpVIVLRPONTORESGRESHOP(),
							(response.body().get(i).getPVINUMLANCTOPRINCIPAL().intValue() == 0)?"":
									String.valueOf(response.body().get(i).getPVINUMLANCTOPRINCIPAL()),
							response.body().get(i).getPVIVALOR().toString().replace(".", ","),
							response.body().get(i).getPVIUNICOBRINDE()
					);

					// Only items whose cancel flag is "N" or empty are kept. The price uses a
					// comma decimal, and a principal launch of 0 is shown as "".
					if (response.body().get(i).getPVI_CANCELADO().equals("N") || response.body().get(i).getPVI_CANCELADO().equals(""))
						listaPreVenda.add(oItensPapaFila);
				}
			} else {
				return null;
			}
		} catch (Exception ignored) {
			return null;
		}
		return listaPreVenda;
	}

	/**
	 * Lists card items; every field is optional and defaults to "", and a failure returns the
	 * items read before it.
	 */
	public List<ItemCartao> consItensCartao(String IDENTIFICACAO_DISPOSITIVO, String codigoCartao, String[] erro){
		List<ItemCartao> listaItemCartao = new ArrayList<ItemCartao>();
		String retorno;

		try {
			// Obtém todos os itens do cartão
			retorno = Util.capturaHTTP(_urlWebService + SRV_CONS_ITENS_CARTAO
					+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + IDENTIFICACAO_DISPOSITIVO
					+ "&" + P_CODIGO_CARTAO + "=" + codigoCartao
					, erro);

			JSONArray jItensCartao = new JSONArray(retorno);

			String f_cons_Lancamento = "";
			String f_cons_Codigo = "";
			String f_cons_Nome= "";
			String f_cons_Unidade= "";
			String f_cons_Preco= "";
			String f_cons_Quantidade= "";
			String f_cons_Total= "";
			String f_cons_Imprimiu= "";

			for (int i = 0; i < jItensCartao.length(); i++) {
				f_cons_Lancamento = "";
				f_cons_Codigo = "";
				f_cons_Nome = "";
				f_cons_Unidade = "";
				f_cons_Preco = "";
				f_cons_Quantidade = "";
				f_cons_Total = "";
				f_cons_Imprimiu = "";

				if (jItensCartao.getJSONObject(i).has("NumLancto")){
					f_cons_Lancamento = jItensCartao.getJSONObject(i).getString("NumLancto");
				}
				if (jItensCartao.getJSONObject(i).has("Codigo")){
					f_cons_Codigo = jItensCartao.getJSONObject(i).getString("Codigo");
				}
				if (jItensCartao.getJSONObject(i).has("Descricao")){
					f_cons_Nome = jItensCartao.getJSONObject(i).getString("Descricao");
				}
				if (jItensCartao.getJSONObject(i).has("Unidade")){
					f_cons_Unidade = jItensCartao.getJSONObject(i).getString("Unidade");
				}
				if (jItensCartao.getJSONObject(i).has("VlrUnit")){
					f_cons_Preco = jItensCartao.getJSONObject(i).getString("VlrUnit");
				}
				if (jItensCartao.getJSONObject(i).has("Qtde")){
					f_cons_Quantidade = jItensCartao.getJSONObject(i).getString("Qtde");
				}
				if (jItensCartao.getJSONObject(i).has("Total")){
					f_cons_Total = jItensCartao.getJSONObject(i).getString("Total");
				}
				if (jItensCartao.getJSONObject(i).has("Imprimiu")){
					f_cons_Imprimiu = jItensCartao.getJSONObject(i).getString("Imprimiu");
				}

				listaItemCartao.add(new ItemCartao(f_cons_Lancamento,f_cons_Codigo,f_cons_Nome,f_cons_Unidade,f_cons_Preco,f_cons_Quantidade,f_cons_Total,f_cons_Imprimiu));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return listaItemCartao;
	}

	/**
	 * A non-2xx status returns null. An empty or missing body returns a list with one all-zero
	 * entry, so a successful call never gives an empty list.
	 */
	public List<ComposicaoOperacao> popularComposicaoOperacao(String ip, String jSession,
															  String[] perro){
		List<ComposicaoOperacao> composicaoOperacoes = new ArrayList<ComposicaoOperacao>();
		try {
			Call<JsonArray> call = APIClient.getClient(hostApi(ip)).create(APIInterface.class).
					getConsComposicaoOperacoes(jSession, 1);
			Response<JsonArray> responseData = call.execute();
			if (responseData.isSuccessful()){
				JsonArray array = responseData.body();
				if(array != null){
					// Every key below is read without has(), so one missing key throws and the
					// method returns the operations read so far.
					if (array.size() > 0){
						for (JsonElement element: array
						) {
							int codigo = element.getAsJsonObject().get("Codigo").getAsInt();
							String ativo =  element.getAsJsonObject().get("Ativo").getAsString().trim();
							String tipo =  element.getAsJsonObject().get("Tipo").getAsString().trim();
							String descricaoTela = element.getAsJsonObject().get("DescricaoTela").getAsString().trim();
							String descricaoCupom =  element.getAsJsonObject().get("DescCupomProducao").getAsString().trim();
							String trabOperacao = element.getAsJsonObject().get("TrabOperacao").getAsString().trim();
							String categorizarIngrediente = element.getAsJsonObject().get("CategorizarIngrediente").getAsString().trim();
							int prioridade = element.getAsJsonObject().get("Prioridade").getAsInt();
							String considerarValor = element.getAsJsonObject().get("ConsiderarValor").getAsString().trim();
							int numLanctoMin = element.getAsJsonObject().get("NumLanctoMin").getAsInt();
							int numLanctoMax = element.getAsJsonObject().get("NumLanctoMax").getAsInt();

							composicaoOperacoes.add(new ComposicaoOperacao(codigo,ativo,tipo,
									descricaoTela,descricaoCupom,
									trabOperacao,categorizarIngrediente,prioridade,
									considerarValor,numLanctoMin,numLanctoMax));
						}
					} else {
						// Placeholder entry with code 0 and empty texts; callers detect "no data"
						// by this entry rather than by an empty list.
						composicaoOperacoes.add(new ComposicaoOperacao(0,"","",
								"","",
								"","",0,
								"",0,0));
					}
				} else {
					composicaoOperacoes.add(new ComposicaoOperacao(0,"","",
							"","",
							"","",0,
							"",0,0));
				}
			} else {
				return null;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return composicaoOperacoes;
	}

	/**
	 * Same result rules as popularComposicaoOperacao: null on a non-2xx status, one zero entry for
	 * an empty or missing body.
	 */
	public List<ConfigProdutoComposicao> popularConfigProdutoComposicao(String ip, String jSession, String[] perro){
		List<ConfigProdutoComposicao> configProdutoComposicaos = new ArrayList<ConfigProdutoComposicao>();
		try {
			Call<JsonArray> call = APIClient.getClient(hostApi(ip)).create(APIInterface.class)
					.getConsPopularConfigProdutoComposicao(jSession);
			Response<JsonArray> responseData = call.execute();
			if (responseData.isSuccessful()){
				JsonArray array = responseData.body();
				if(array != null){
					if (array.size() > 0){
						for (JsonElement element: array
						) {
							int codigo = element.getAsJsonObject().get("Codigo").getAsInt();
							int codProduto =  element.getAsJsonObject().get("CodProduto").getAsInt();
							int codOperacao =  element.getAsJsonObject().get("CodOperacao").getAsInt();
							int prioridade =  element.getAsJsonObject().get("Prioridade").getAsInt();
							String repetir =  element.getAsJsonObject().get("Repetir").getAsString().trim();
							int qtdeLancto = element.getAsJsonObject().get("QtdeLancto").getAsInt();


							configProdutoComposicaos.add(new ConfigProdutoComposicao(codigo,codProduto,codOperacao,prioridade,repetir,qtdeLancto));
						}
					} else {
						configProdutoComposicaos.add(new ConfigProdutoComposicao(0,0,0,0,"",0));
					}
				} else {
					configProdutoComposicaos.add(new ConfigProdutoComposicao(0,0,0,0,"",0));
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return configProdutoComposicaos;
	}

	/**
	 * Makes no call: always returns [true, ""]. All the arguments are ignored.
	 */
	public Object[] validarCodigoEquipamento(String IDENTIFICACAO_DISPOSITIVO, int DEVICE_CODIGO_EQUIPAMENTO, String[] erro){
		String retorno;
		retorno = "";


		Object[] oaRetornos = new Object[2];
		
		oaRetornos[0] = true;
		oaRetornos[1] = retorno;
		
		return oaRetornos;
	}
	/**
	 * Makes no call either and always returns [true, ""].
	 */
	public Object[] validarLicenciamento(String IDENTIFICACAO_DISPOSITIVO,int DEVICE_CODIGO_EQUIPAMENTO,String[] erro){
		String retorno = "";

		Object[] oaRetornos = new Object[2];
		
		oaRetornos[0] = true;
		oaRetornos[1] = retorno;
		
		return oaRetornos;
	}

	/**
	 * Returns [Boolean, String]: true with the raw reply, or false with a message when an
	 * exception occurs. An HTTP error reported through perro still yields true.
	 */
	public Object[] consultaProdutosLiberados(int identificacaoDisposito, String[] perro){
		String strHTTPCapturado = null;

		Object[] oaRetornos = new Object[2];
		
		boolean bSucesso = false;
		String lstrRetorno = "Não foi possível consultar os produtos liberados para venda";
		
		try {
			// Serviço chamado para consultar os produtos liberados
			strHTTPCapturado = Util.capturaHTTP(_urlWebService + SRV_CONSULTAR_PRODUTOS_LIBERADOS
					+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + identificacaoDisposito
					, perro);

			Log.d("produtosLiberados", "strHTTPCapturado=" + strHTTPCapturado);
			
			bSucesso = true;
			lstrRetorno = strHTTPCapturado;
		} catch (Exception e) {
			bSucesso = false;
			lstrRetorno = "Não foi possível consultar os produtos liberados para venda (" + e.getMessage() + ")";
			e.printStackTrace();
		}
		
		

		oaRetornos[0] = bSucesso;
		oaRetornos[1] = lstrRetorno;
		
		return oaRetornos;

	}

	/**
	 * Always returns an object; status and date are set only from a 200 reply, and exceptions fill
	 * perro.
	 */
	public DiaAberto diaAberto(String ip, String jSession, String[] perro){
		DiaAberto diaAberto = new DiaAberto();
		Call<JsonObject> call = APIClientTimeOut10000.getClient(hostApi(ip),5).create(APIInterface.class)
				.getDiaAberto(jSession);
		try {
			Response<JsonObject> responseData = call.execute();
			if(responseData.code() == HttpURLConnection.HTTP_OK){
				JsonObject objects = responseData.body();
				Boolean status = objects.get("Status").getAsBoolean();
				String data = objects.get("Data").getAsString();
				diaAberto.setStatus(status);
				diaAberto.setData(data);
			}
		} catch (Exception e) {
			perro[0] = e.getMessage();
			e.printStackTrace();
		}

		return diaAberto;
	}

	/**
	 * Gets the cash-opening status. The date is URL-encoded, and the reply is read with Gson only
	 * when perro[0] is still "".
	 */
	public StatusAberturaCaixa statusAberturaCaixa(String IDENTIFICACAO_DISPOSITIVO, String pstrData,
												   int pintPDV_CODE,
												   String[] perro){
		String strHTTPCapturado = "";
		String lstrData = "";
		StatusAberturaCaixa statusAberturaCaixa = new StatusAberturaCaixa();
		
		try {
			lstrData = URLEncoder.encode(pstrData, "utf-8");
			
			// Obtém o status da abertura do caixa
			strHTTPCapturado = Util.capturaHTTP(_urlWebService + SRV_STATUS_ABERTURA_CAIXA
					+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + IDENTIFICACAO_DISPOSITIVO
					+ "&" + P_DATA + "=" + lstrData
					+ "&" + P_PDV_CODE + "=" + pintPDV_CODE
					, perro);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		Gson gson = new Gson();
		
		// A Gson failure stores its message in perro and keeps the default object created at the
		// start.
		if (perro[0].equals("")) {
			try {
				statusAberturaCaixa =  gson.fromJson(strHTTPCapturado, StatusAberturaCaixa.class);
			}catch (Exception e){
				perro[0] = e.getMessage();
				e.printStackTrace();
			}
		}

		return statusAberturaCaixa;

	}

	/**
	 * Loads payment methods. The full list service wins; otherwise the electronic-only service is
	 * used when the configuration is to be ignored, and the basic service in the remaining case.
	 */
	public List<Finalizador> cadastroFinalizador(boolean p_bFinalizadoresCompletos, boolean p_bDesconsiderarConfig, String IDENTIFICACAO_DISPOSITIVO, String[] perro){
		List<Finalizador> listaFinalizador = new ArrayList<Finalizador>();
		String strHTTPCapturado = "";
		String srv = "";
		try {
			// Example: full true selects the second service; full false with ignore-config true
			// selects the electronic-only one; both false select the basic one.
			srv = SRV_CADASTRO_FINALIZADOR;
			if (p_bFinalizadoresCompletos) {
				srv = SRV_CADASTRO_FINALIZADOR_2;
			}else {
				if (p_bDesconsiderarConfig) {
					srv = SRV_CADASTRO_FINALIZADOR_APENAS_ELETRONICOS;
				}
			}
			
		
			// Cadastro de finalizadores
			strHTTPCapturado = Util.capturaHTTP(_urlWebService + srv
					+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + IDENTIFICACAO_DISPOSITIVO
					, perro);
			
			JSONArray jFinalizadores = new JSONArray(strHTTPCapturado);
		
			Finalizador fin = null;
			JSONObject oF = null;
			
			for (int i = 0; i < jFinalizadores.length(); i++) {
				oF = jFinalizadores.getJSONObject(i);
				
				fin = new Finalizador();
				
				if (oF.has("Codigo")){
					fin.setCodigo(oF.getInt("Codigo"));
				}
				if (oF.has("Nome")){
					fin.setNome(oF.getString("Nome"));
				}
				if (oF.has("CVale")){
					fin.setCVale(oF.getString("CVale"));
				}
				if (oF.has("EmitCVale")){
					fin.setEmitCVale(oF.getString("EmitCVale"));
				}
				if (oF.has("TEF")){
					fin.setTEF(oF.getString("TEF"));
				}
				if (oF.has("Tecban")){
					fin.setTecban(oF.getString("Tecban"));
				}
				if (oF.has("Debito")){
					fin.setDebito(oF.getString("Debito"));
				}
				if (oF.has("AutGerente")){
					fin.setAutGerente(oF.getString("AutGerente"));
				}
				if (oF.has("RedeTEF")){
					fin.setRedeTEF(oF.getString("RedeTEF"));
				}
				if (oF.has("DadosAdicionais")){
					fin.setDadosAdicionais(oF.getString("DadosAdicionais"));
				}
				if (oF.has("TipoTEF")){
					fin.setTipoTEF(oF.getString("TipoTEF"));
				}
				if (oF.has("ValidarTicket")){
					fin.setValidarTicket(oF.getString("ValidarTicket"));
				}
				if (oF.has("ValCodigo")){
					fin.setValCodigo(oF.getInt("ValCodigo"));
				}
				if (oF.has("TipoEletronico")){
					fin.setTipoEletronico(oF.getString("TipoEletronico"));
				}

				if (oF.has("BDCCodigo")){
					fin.setBDCCodigo(oF.getInt("BDCCodigo"));
				}

				if (oF.has("FNFCodigo")){
					fin.setFNFCodigo(oF.getInt("FNFCodigo"));
				}

				if (oF.has("Prioridade")){
					fin.setPrioridade(oF.getInt("Prioridade"));
				}

				if (oF.has("ADMCodigo")){
					fin.setADMCodigo(oF.getInt("ADMCodigo"));
				}

				if (oF.has("BNDCodigo")){
					fin.setBNDCodigo(oF.getInt("BNDCodigo"));
				}

				listaFinalizador.add(fin);
				
			}
		
		} catch (Exception e) {
			e.printStackTrace();
			perro[0] = e.getMessage();
		}
		
		return listaFinalizador;
	}
	
	/**
	 * Loads the payment-method mapping rows; every field is optional, and a failure returns the
	 * rows read so far with the message in perro.
	 */
	public List<FinalizadorDePara> cadastroFinalizadorDePara(String IDENTIFICACAO_DISPOSITIVO, String[] perro){
		List<FinalizadorDePara> listaFinalizadorDePara = new ArrayList<FinalizadorDePara>();
		String strHTTPCapturado = "";
		
		try {
			// Cadastro de "de para" dos finalizadores
			strHTTPCapturado = Util.capturaHTTP(_urlWebService + SRV_CADASTRO_FINALIZADOR_DEPARA
					+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + IDENTIFICACAO_DISPOSITIVO
					, perro);
			
			JSONArray jFinalizadoresDePara = new JSONArray(strHTTPCapturado);
		
			FinalizadorDePara fin = null;
			JSONObject oF = null;
			
			for (int i = 0; i < jFinalizadoresDePara.length(); i++) {
				oF = jFinalizadoresDePara.getJSONObject(i);
				
				fin = new FinalizadorDePara();
				
				if (oF.has("Tipo")){
					fin.setTipo(oF.getString("Tipo"));
				}
				if (oF.has("Codigo")){
					fin.setCodigo(oF.getInt("Codigo"));
				}
				if (oF.has("Descricao")){
					fin.setDescricao(oF.getString("Descricao"));
				}
				
				listaFinalizadorDePara.add(fin);
				
			}
		
		} catch (Exception e) {
			e.printStackTrace();
			perro[0] = e.getMessage();
		}
		
		return listaFinalizadorDePara;
		
		
	}

	/**
	 * Gets the card sale total for one sale id and date. The date is URL-encoded, and Gson parses
	 * the reply only when erro[0] is still "".
	 */
	public ValorTotalItensVenda retornarValorTotalItensVendaCartao(int IDENTIFICACAO_DISPOSITIVO, String pstrDATA, int pintID_VENDA_DEGUST, String[] erro){
		String strHTTPCapturado = "";
		String lstrData = "";
		ValorTotalItensVenda valorTotalItensVenda = new ValorTotalItensVenda();

		try {
			lstrData = URLEncoder.encode(pstrDATA, "utf-8");

			// Obtém o valor total para o id da venda
			strHTTPCapturado = Util.capturaHTTP(_urlWebService + SRV_RETORNAR_VALOR_TOTAL_ITENS_VENDA_CARTAO
					+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + IDENTIFICACAO_DISPOSITIVO
					+ "&" + P_DATA + "=" + lstrData
					+ "&" + P_ID_VENDA_DEGUST + "=" + pintID_VENDA_DEGUST
					, erro);
		} catch (Exception e) {

			e.printStackTrace();
		}

		Gson gson = new Gson();

		if (erro[0].equals("")) {
			try {
				valorTotalItensVenda =  gson.fromJson(strHTTPCapturado, ValorTotalItensVenda.class);
			}catch (Exception e){
				erro[0] = e.getMessage();
				e.printStackTrace();
			}
		}

		return valorTotalItensVenda;
	}

    /**
     * Queries product promotions through hostApi with 1 passed to the timeout client. HTTP 200
     * returns the body, which is null when absent; every other case returns an empty list.
     */
    public List<PromocaoProduto> consPromocaoProdutoRetrofit(String ip,String jSession, String codigoCliente,
															 int codigoVenda, int table, int identificadorLoja,
															 String[] perro){
		String url  = hostApi(ip);
		List<PromocaoProduto> promocaoProdutos = new ArrayList<>();
        try {
			Call<List<PromocaoProduto>> call = APIClientTimeOut10000.getClient(url,1).create(APIInterface.class).
					postConsultaPromocao
	                (String.valueOf(identificadorLoja),codigoCliente,String.valueOf(codigoVenda),String.valueOf(table),jSession);
            Response<List<PromocaoProduto>> responseData = call.execute();
            if(responseData.code() == HttpURLConnection.HTTP_OK){
                return responseData.body();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return promocaoProdutos;
    }

	/**
	 * Prints the card conference. infoAdicionais is passed to jsonToVendaCartaoRetorno as the
	 * prefix to strip from the reply's InfoAdic.
	 */
	public VendaCartaoRetorno emitirConferenciaCartao(String pstrIDENTIFICACAO_DISPOSITIVO, int pintCODIGO_CARTAO,
													  String infoAdicionais, String[] erro){
		String retorno;
		VendaCartaoRetorno oRetorno = null;

		try {
			// Emite a conferência do cartão
			retorno = Util.capturaHTTP(_urlWebService + SRV_EMITIR_CONFERENCIA_CARTAO
					+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + pstrIDENTIFICACAO_DISPOSITIVO
					+ "&" + "CARTAO" + "=" + pintCODIGO_CARTAO
					, erro);

			// Retorno deve ter o JSON com os dados do VendaCartaoRetorno
			oRetorno = jsonToVendaCartaoRetorno(retorno, infoAdicionais);
		} catch (Exception e) {
			oRetorno = null;

			e.printStackTrace();
		}

		return oRetorno;
	}

	/**
	 * Sends the sale to production. The extra information gets the prefix before sending, the
	 * reply loses it, and the sale type and info are URL-encoded.
	 */
	public VendaCartaoRetorno enviarProducao(int pIdentificadorDispositivo, String pTipoVendaRemote,
											 String pInfoAdicionaisRemote, String pPrefixoInfoAdicionaisRemote,
											 String[] erro){
		VendaCartaoRetorno oRetorno = null;
		String retorno;
		
		try {
			// Envia a venda para a produção
			retorno = Util.capturaHTTP(_urlWebService + SRV_ENVIAR_PRODUCAO
					+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + pIdentificadorDispositivo
					+ "&" + P_TIPO_VENDA + "=" + URLEncoder.encode(pTipoVendaRemote, "utf-8")
					+ "&" + "INFO_ADIC" + "=" + URLEncoder.encode(tratarInfoAdicConcatenar(pPrefixoInfoAdicionaisRemote, pInfoAdicionaisRemote), "utf-8")
					, erro);

			// Retorno deve ter o JSON com os dados do VendaCartaoRetorno
			oRetorno = jsonToVendaCartaoRetorno(retorno, pPrefixoInfoAdicionaisRemote);
		} catch (Exception e) {
			oRetorno = null;
			e.printStackTrace();
		}
		
		return oRetorno;
	}

	/**
	 * Lazy like grupoProdutoSeleciona: runs on the io scheduler when subscribed and delivers on
	 * the main thread.
	 */
	public Maybe<Versao> versao(String ip, String jSession){
		return APIClient.getClient(hostApi(ip)).create(APIInterface.class)
				.getConsVersao(jSession)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Returns an empty array unless the HTTP call reported no error and Gson parsed the reply as
	 * an array.
	 */
	public ImpressaoSmartPos[] obterNFParaImprimir(String pstrIdentificacaoDIWS, String pstrCaminhoDocumentoFiscal, String[] perro){
		String retorno;
		Gson gson;
		ImpressaoSmartPos[] retornoRid = new ImpressaoSmartPos[0];

		try {
			// Manda o caminho do documento fiscal para ser processado
			retorno = Util.capturaHTTP(_urlWebService + SRV_OBTER_NF_PARA_IMPRIMIR
					+ "&" + P_CAMINHO_DOC_FISCAL + "=" + pstrCaminhoDocumentoFiscal
					+ "&" + P_IDENTIFICACAO_DISPOSITIVO + "=" + pstrIdentificacaoDIWS
					, perro);

			if (perro[0].equals("")){
				// Retorno deve ter o json, porém em string
				gson = new Gson();
				retornoRid =  gson.fromJson(retorno, ImpressaoSmartPos[].class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retornoRid;
	}

	/**
	 * Returns a default QRLinxConfig unless the reply parses; any exception message replaces
	 * perro[0].
	 */
	public QRLinxConfig configuracoesQRLinx(int pIdentificacaoDispositivo, String[] perro){
		String urlString;
		String httpCapturado;

		QRLinxConfig qrlinx = new QRLinxConfig();

		try {
			// String.format assembles the same "&KEY=value" shape the other legacy methods build
			// by concatenation.
			urlString = String.format("%s%s&%s=%s", _urlWebService, SRV_CONFIGURACOES_QRLINX,
					P_IDENTIFICACAO_DISPOSITIVO, String.valueOf(pIdentificacaoDispositivo));

			Log.d("qrlinx", "url=" + urlString);

			httpCapturado = Util.capturaHTTP(urlString, perro);

			Log.d("qrlinx", "httpCapturado=" + httpCapturado);

			if (perro[0].equals("")) {
				qrlinx = new Gson().fromJson(httpCapturado, QRLinxConfig.class);
			}

		}catch (Exception e) {
			perro[0] = e.getMessage();
			e.printStackTrace();
		}

		return qrlinx;
	}

	/**
	 * Goes through APIClientReshop on urlReshop, naming the service in the call. HTTP 200 returns
	 * the body; anything else returns null.
	 */
	public RecebimentoPreVendaModel getRecebimentoAA(String urlReshop, String ID_DISPOSITIVO, int numeroControle){
		Call<RecebimentoPreVendaModel> call = APIClientReshop.getClient(urlReshop).create(APIInterface.class)
				.getRecebimentoAA("RECEBIMENTO_AA",ID_DISPOSITIVO,numeroControle);
		try {
			Response<RecebimentoPreVendaModel> responseRecebimento = call.execute();
			if(responseRecebimento.code() == HttpURLConnection.HTTP_OK){
				return responseRecebimento.body();
			}
		} catch (Exception ignored) {
		}

		return null;
	}

	/**
	 * Lists open pre-sales through the plain APIClient; HTTP 200 returns the body, every other
	 * case null.
	 */
	public RetornoConsPreVendaAberto getListaRecebimentoAA (String urlReshop, String ID_DISPOSITIVO){
		try {
			Call<RetornoConsPreVendaAberto> call = APIClient.getClient(urlReshop)
					.create(APIInterface.class).getListagemRecebimentoAA ("CONS_PRE_VENDA_ABERTO",
							ID_DISPOSITIVO);
			Response<RetornoConsPreVendaAberto> responseRecebimento = call.execute();
			if(responseRecebimento.code() == HttpURLConnection.HTTP_OK){
				return responseRecebimento.body();
			}
		} catch (Exception ignored) {
		}

		return null;
	}

	/**
	 * Builds the gateway page address from ipAPI_GW and sends the log through the legacy helper
	 * with a null error array. True means only that no exception reached this method; the reply is
	 * not checked.
	 */
	public boolean getGravarLogMobile(String ipAPI_GW,String servico, String deviceId, String prefixoTransacao,
									  String nomeIntegracao, String versaoAPK, String payload){
		String ipGatewayUrl="";

		try {
			ipGatewayUrl = "http://"+ipAPI_GW+"/DegustMobileServices/degustrest.aspx";
			Util.capturaHTTP(ipGatewayUrl+
							"?SERVICO="+servico+"&IDENTIFICACAO_DISPOSITIVO="+deviceId+
							"&ps_Prefixo="+prefixoTransacao+
							"&ps_NomeIntegracao="+nomeIntegracao+
							"&VERSAO_APK="+versaoAPK+
							"&JSON="+payload,
					null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Retrofit version of getGravarLogMobile on url as given; true only on HTTP 200.
	 */
	public boolean getGravarLogMobileRetrofit(String url,String servico, String deviceId, String prefixoTransacao,
									  String nomeIntegracao, String versaoAPK, String payload){
		try {
			if(APIClient.getClient(url)
					.create(APIInterface.class).getGravarLogMobile (servico,deviceId,prefixoTransacao,
							nomeIntegracao,versaoAPK, payload).execute().code() == HttpURLConnection.HTTP_OK){
				return true;
			}
		} catch (Exception ignored) {
		}

		return false;
	}
}
