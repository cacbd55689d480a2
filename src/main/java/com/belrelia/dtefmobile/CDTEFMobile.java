/*
 * Connects a host app to a card-payment back end over a shared map of named string parameters.
 * Callers fill the map, then call an entry point such as executeTransactionX, confirmTransaction,
 * undoTransaction or finalizeTransaction. Each entry point runs leConfiguracoes to merge stored
 * CConfig values with the map, then inicializaTEF to set up the back end chosen in
 * iTipoServidorTEF. That back end is either native library calls or a CSitefMobile, CCieloMobile
 * or CPoyntRede object. On the native path, inputs go down with setParameterC and results come
 * back with getParameterC into the same map, and ReleaseDTEFMobile ends every run. Public helpers
 * forward prompts to promptX and handle Bluetooth pinpad I/O, printing and an HTTPS exchange;
 * setContext and a promptX must be in place before any of them run.
 */
package com.belrelia.dtefmobile;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

import rede.smartrede.sdk.Payment;

/**
 * Extends Activity but is made with the no-arg constructor and is given its context and activity
 * through setters. Most methods block the calling thread with sleeps, Bluetooth retries or polling
 * loops, so they are meant to run off the main thread.
 */
public class CDTEFMobile extends Activity {

	private static final int REQUEST_ENABLE_BT = 1;

	private boolean bRespostaRecebida;

	/**
	 * Service UUID for the RFCOMM socket that BTConnect_Modo1 opens; it is assigned once in the
	 * static block.
	 */
	static final UUID UUID_RFCOMM_GENERIC;
	/**
	 * Chosen by API level in the static block; connectPPBluetooth and the BTConnect methods use
	 * UUID_RFCOMM_GENERIC or the device's own UUIDs instead.
	 */
	private static final UUID MY_UUID;

	/**
	 * Static, so every instance in the process shares it. The DTEF paths of
	 * executeTransactionSpecial and executeTransactionX increment it, and the stored PinPadMAC is
	 * cleared only when the count is exactly 1. Only the first such run after the class loads
	 * therefore forces a fresh pinpad choice.
	 */
	private static int iNumeroInstancias = 0;

	/**
	 * Transaction codes go unchanged to the native ExecutaTransacao and are translated for the
	 * ID_SITEF back end by obtemCodigoTransacaoSitef. They are final fields with constant values,
	 * which is what lets them serve as case labels in the switch statements below.
	 */
	public final int TRANSACAO_CARTAO_CREDITO = 0x01;
	public final int TRANSACAO_CARTAO_DEBITO = 0x02;
	public final int TRANSACAO_CANCELAMENTO = 0x03;
	public final int TRANSACAO_VOUCHER = 0x04;
	public final int TRANSACAO_REIMPRESSAO = 0x05;
	public final int TRANSACAO_PRE_AUTORIZACAO = 0x06;
	public final int TRANSACAO_CONSULTA_PARCELAS = 0x07;
	public final int TRANSACAO_PRIVATE_LABEL = 0x08;
	public final int TRANSACAO_CONSULTA_PRIVATE_LABEL = 0x09;
	public final int TRANSACAO_CONFIRMA_PRE_AUT = 0x0A;
	public final int TRANSACAO_SAQUE = 0x0B;
	public final int TRANSACAO_FECHAMENTO = 0x0C;
	public final int TRANSACAO_RECARGA_CELULAR = 0x0D;
	public final int TRANSACAO_PARAM_RECARGA_CELULAR = 0x0E;
	public final int TRANSACAO_PAGAMENTO_CONTAS = 0x0F;
	public final int TRANSACAO_ATIVACAO_POS = 0x10;
	public final int TRANSACAO_CONSULTA_LOJA_DTEF = 0x11;
	public final int TRANSACAO_CARGA_OPERADORES = 0x12;
	public final int TRANSACAO_PROMOCAO_ACUMULO_PONTOS = 0x13;
	public final int TRANSACAO_PROMOCAO_RESGATE_PONTOS = 0x14;
	public final int TRANSACAO_PROMOCAO_SALDO_PONTOS = 0x15;
	public final int TRANSACAO_ABERTURA_TURNO = 0x16;
	public final int TRANSACAO_PROMOCAO_ESTORNO_PONTOS = 0x17;
	public final int TRANSACAO_RESGATE_PREMIO = 0x18;
	public final int TRANSACAO_CARTAO_FROTA = 0x19;
	public final int TRANSACAO_SOLICITACAO_CARTAO = 0x1A;
	public final int TRANSACAO_PRIMEIRA_COMPRA = 0x1B;
	public final int TRANSACAO_PROMOCAO_CADASTRO = 0x1C;
	public final int TRANSACAO_CREDIARIO = 0x1E;
	public final int TRANSACAO_CONSULTA_PONTOS = 0x1F;
	public final int TRANSACAO_ESTORNO_PONTOS = 0x20;
	public final int TRANSACAO_CADASTRO_CONSUMIDOR = 0x21;
	public final int TRANSACAO_CADASTRAMENTO_SENHA = 0x22;
	public final int TRANSACAO_ESTORNO_PREAUT = 0x24;
	public final int TRANSACAO_PAGAMENTO_FATURA = 0x25;
	public final int TRANSACAO_ESPECIAL_COLETA_INFORMACAO_PINPAD = 0x79;
	public final int TRANSACAO_CONSULTA_SALDO = 0x96;
	public final int TRANSACAO_RESGATE_CREDITO = 0x97;
	public final int TRANSACAO_GERENCIAL = 0x98;
	/**
	 * 0x384 is 900, next to the parameter codes in the 0x37F to 0x38C range (895 to 908) rather
	 * than the transaction codes.
	 */
	public final int CONSULTA_TRANSACAO = 0x384;

	/**
	 * Field codes for the native setParameterC and getParameterC exchange. SetaParametroEntradaC
	 * writes inputs under these codes and SetaParametroRespostaDTEF reads results by them.
	 * P_CNPJ_AUTOMACAO is 0x386 = 902, the literal that connectHttp and sendHttp pass to
	 * getParameterC.
	 */
	public final int P_NUMERO_CARTAO = 0x002;
	public final int P_VALIDADE_CARTAO = 0x003;
	public final int P_TIPO_PARCELAMENTO = 0x005;
	public final int P_NUMERO_PARCELAS = 0x006;
	public final int P_CODIGO_PRODUTO = 0x014;
	public final int P_NUMERO_AUTORIZACAO = 0x033;
	public final int P_CPF_CLIENTE = 0x062;
	public final int P_CODIGO_BANDEIRA = 0x08E;
	public final int P_NUMERO_REDE_AUTORIZADORA = 0x09F;
	public final int P_NUMERO_DOC_REDE_AUTORIZADORA = 0x0A0;
	public final int P_CUPOM_TEF = 0x0A2;
	public final int P_NSU = 0x0AA;
	public final int P_DATA_TRANSACAO = 0x0AC;
	public final int P_CODIGO_BARRAS = 0x0B5;
	public final int P_VALIDA_DIGITO = 0x0B6;
	public final int P_INDICADOR_DIGITACAO = 0x0B7;
	public final int P_VALIDA_TITULO_DIGITADO_1 = 0x0B8;
	public final int P_VALIDA_TITULO_DIGITADO_2 = 0x0B9;
	public final int P_VALIDA_TITULO_DIGITADO_3 = 0x0BA;
	public final int P_CODIGO_BARRAS_BLOCO1 = 0x0BB;
	public final int P_CODIGO_BARRAS_BLOCO2 = 0x0BC;
	public final int P_CODIGO_BARRAS_BLOCO3 = 0x0BD;
	public final int P_CODIGO_BARRAS_BLOCO4 = 0x0BE;
	public final int P_PERMITE_SALDO_VOUCHER = 0x0CF;
	public final int P_CODIGO_REDE_TERCEIRO = 0x12C;
	public final int P_CODIGO_BANDEIRA_TERCEIRO = 0x12D;
	public final int P_CUPOM_REDUZIDO = 0x12E;
	public final int P_CODIGO_BANDEIRA_REDE = 0x12F;
	public final int P_CODIGO_TEF_TERCEIRO = 0x130;
	public final int P_CNPJ_REDE = 0x131;
	public final int P_CUPOM_VIA1 = 0x132;
	public final int P_CUPOM_VIA2 = 0x133;
	public final int P_TIPO_COMUNICACAO_SERVIDOR = 0x37F;
	public final int P_PINPAD_INTERNO_POS = 0x380;
	public final int P_ATUALIZA_TABELAS_NA_TROCA_PINPAD = 0x381;
	public final int P_TRATAR_DESFAZIMENTO = 0x382;
	/**
	 * Read into MensagemErro by executeTransactionX whenever ExecutaTransacao returns non-zero.
	 */
	public final int P_MENSAGEM_ERRO = 0x383;
	public final int P_CNPJ_AUTOMACAO = 0x386;
	public final int P_GETINFO_PINPAD = 0x387;
	public final int P_DADOS_TRANSACAO_ESPECIAL = 0x388;
	public final int P_VALOR_DESCONTO = 0x389;
	public final int P_NSU_REDE_ADICIONAL = 0x38A;
	public final int P_CODIGO_BANDEIRA_SEFAZ = 0x38B;
	public final int P_NOME_PORTADOR = 0x38C;

	/**
	 * getTipoServidor tests these with contains() on the stored listIntegracao text. A list such
	 * as "12" therefore selects SITEF, because "2" is tested before the others.
	 */
	public final String CONFIG_INTEGRADO_DTEF = "1";
	public final String CONFIG_INTEGRADO_SITEF = "2";
	public final String CONFIG_INTEGRADO_CIELO_MOBILE = "3";
	public final String CONFIG_INTEGRADO_REDE_MOBILE = "4";
	/**
	 * One-character values that SetaTipoComunicacaoServidorC sends as P_TIPO_COMUNICACAO_SERVIDOR
	 * with size 1.
	 */
	public final String CONFIG_COMUNICACAO_TCPIP = "0";
	public final String CONFIG_COMUNICACAO_HTTPS = "1";

	/**
	 * Normalized financing values that SetaParametroTipoFinanciamentoDTEF returns in place of the
	 * native two-letter codes.
	 */
	public final String TIPO_FINANCIAMENTO_AVISTA = "0";
	public final String TIPO_FINANCIAMENTO_PARC_ADM = "1";
	public final String TIPO_FINANCIAMENTO_PARC_LOJA = "2";
	public final String TIPO_FINANCIAMENTO_PRE_DATADO = "3";


	final int PRINT_OK = 0;
	final int PRINT_ERRO = -1;
	final int PRINT_PARAM_INVALIDO = -2;
	final int PRINT_NAO_SUPORTADO = -3;

	/**
	 * Print type selectors; printPOS and printBarcode pass them through as iType to the printer
	 * helper objects.
	 */
	public final int PRINT_LINE_FEED = 1;
	public final int PRINT_TEXT = 2;
	public final int PRINT_IMG_BMP = 3;
	public final int PRINT_IMG = 4;
	public final int PRINT_QRCODE = 5;
	public final int PRINT_BARCODE_AZTEC = 6;
	public final int PRINT_BARCODE_CODABAR = 7;
	public final int PRINT_BARCODE_CODE_39 = 8;
	public final int PRINT_BARCODE_CODE_93 = 9;
	public final int PRINT_BARCODE_CODE_128 = 10;
	public final int PRINT_BARCODE_DATA_MATRIX = 11;
	public final int PRINT_BARCODE_EAN_8 = 12;
	public final int PRINT_BARCODE_EAN_13 = 13;
	public final int PRINT_BARCODE_ITF = 14;
	public final int PRINT_BARCODE_MAXICODE = 15;
	public final int PRINT_BARCODE_PDF_417 = 16;
	public final int PRINT_BARCODE_QR_CODE = 17;
	public final int PRINT_BARCODE_RSS_14 = 18;
	public final int PRINT_BARCODE_RSS_EXPANDED = 19;
	public final int PRINT_BARCODE_UPC_A = 20;
	public final int PRINT_BARCODE_UPC_E = 21;
	public final int PRINT_BARCODE_UPC_EAN_EXTENSION = 22;

	/**
	 * Results compared with promptX.operacaoCancelada(); readPPBluetooth stops reading and returns
	 * -1 when it sees OPERACAO_CANCELADA.
	 */
	public final int OPERACAO_NAO_CANCELADA = 0x00;
	public final int OPERACAO_CANCELADA = 0x01;
	public final int OPERACAO_PASSO_ANTERIOR = 0x02;

	/**
	 * Captured once in the static block to choose MY_UUID. connectPPBluetooth only logs it and
	 * reads Build.VERSION.SDK_INT directly for its own decision.
	 */
	static int sdk;
	/**
	 * Boxed Boolean, set only at the end of leConfiguracoes. SelecionaPinpad and the transaction
	 * paths unbox it, so it throws NullPointerException if read before leConfiguracoes has run
	 * once.
	 */
	private Boolean bConfigPinpadAtivo;

	/**
	 * Current pinpad socket. Every BTConnect attempt overwrites it, and disconnectPPBluetooth
	 * nulls it after closing it.
	 */
	BluetoothSocket mBluetoothSocket = null;
	/**
	 * A true value makes writePPBluetooth and readPPBluetooth treat the link as lost even while
	 * the socket reports connected; connectPPBluetooth resets it to false after a good connection.
	 */
	private boolean bPinpadBTPerdeuConexao = false;

	/**
	 * Scratch buffer for readPPBluetooth. Each read asks for at most length - 1 = 4095 bytes, and
	 * the buffer is zeroed before every call.
	 */
	private byte[] buff_read_bt = new byte[4096];

	/**
	 * Created over mBluetoothSocket at the end of a successful connectPPBluetooth;
	 * disconnectPPBluetooth closes them and sets them to null.
	 */
	private DataOutputStream outStreamBT = null;
	private DataInputStream inStreamBT = null;

	/**
	 * Drain buffer. writePPBluetooth reads any pending input into it in chunks of up to 255 bytes
	 * and throws it away before each write.
	 */
	private byte[] buff_aux = new byte[255];

	/**
	 * Filled by leConfiguracoes from CConfig, with non-empty map parameters taking precedence, and
	 * read by inicializaTEF and the HTTP methods.
	 */
	private String sNumeroTerminal;
	private String sIPServidor;
	private String sHttpServidor;
	private String sSenhaHttpServidor;
	private String sCNPJAutomacao;
	/**
	 * Read timeout in seconds, kept as text; connectHttp multiplies the parsed value by 1000, so
	 * "15" becomes 15000 ms.
	 */
	private String sTimeoutHttpServidor = "15";

	/**
	 * Shared between sendHttp and the HttpClient task. sendHttp resets all three and polls
	 * bAguardandoRetornoHttp. The task sets iRetornoHttp and jsonRetornoHttp and then clears the
	 * flag. receiveHttp later reads jsonRetornoHttp.
	 */
	private int iRetornoHttp = 0;
	private boolean bAguardandoRetornoHttp = false;
	private JSONObject jsonRetornoHttp = null;

	private int iPort;
	private String sHost;

	private Handler handlerSitef;

	/**
	 * Back-end selectors. getTipoServidor stores one of them in iTipoServidorTEF, and every entry
	 * point branches on that value.
	 */
	private final int ID_DTEF = 0;
	private final int ID_SITEF = 1;
	private final int ID_CIELOMOBILE = 2;
	private final int ID_POYNT_REDE = 3;
	/**
	 * Defaults to ID_DTEF, but leConfiguracoes overwrites it on every call through
	 * getTipoServidor.
	 */
	private int iTipoServidorTEF = ID_DTEF;

	/**
	 * Each is created once, on the first inicializa call for its back end, and reused afterwards.
	 * Parameters read at construction are therefore fixed for the life of this instance.
	 */
	CSitefMobile objSitefMobile = null;
	CCieloMobile objCieloMobile = null;
	CPoyntRede objPoyntRede = null;

	/**
	 * Printer helpers created on first use by printPOS, printBarcode, defineAlturaImagem or
	 * defineLarguraImagem, and kept afterwards.
	 */
	private CDTEFMobilePrintAlvonia oPrintAlvonia = null;
	private CDTEFMobilePrintIngenico oPrintIngenico = null;

	/**
	 * Named string parameters shared with the caller: inputs are set before an operation and
	 * results such as CodigoResposta, NSU and the receipts are written back after it.
	 */
	HashMap<String, String> params;

	/**
	 * Prompt callback object. All display, entry and cancel methods forward to it, so it must be
	 * set, by setPromptX or an execute call, before any of them run.
	 */
	CDTEFMobilePromptX promptX;

	Intent collectPaymentIntent;

	// Information
	Context context;
	Activity activity;

	Payment payment;

	/**
	 * True only while selecionaOpcao or selecionaOpcaoEx is waiting on promptX; during that time
	 * operacaoCancelada answers "not cancelled" without asking promptX.
	 */
	private boolean bExecutandoCallback = false;

	/**
	 * Connection opened by connectHttp(String, String, int). sendData writes through it, sendHttp
	 * disconnects it, and disconnectHttp disconnects it and nulls it.
	 */
	private HttpsURLConnection ctURLHttps;

	HostnameVerifier trustAllHostnames = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();

			Log.d("trustAllHostnames", "hostname=[" + hostname + "]");
			return hv.verify("*.dtefserver.example", session);
		}
	};

	static {
		// Loads the native library behind the native methods below; if it cannot be found, an
		// UnsatisfiedLinkError leaves the class unusable.
		System.loadLibrary("DPOSDRV");

		UUID_RFCOMM_GENERIC = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

		sdk = android.os.Build.VERSION.SDK_INT;
		// FROYO is API 8 and HONEYCOMB is 11, so only API 9 and 10 get the same value as
		// UUID_RFCOMM_GENERIC; every other level gets the second value.
		MY_UUID = UUID.fromString(sdk > android.os.Build.VERSION_CODES.FROYO
				&& sdk < android.os.Build.VERSION_CODES.HONEYCOMB ?
				"00001101-0000-1000-8000-00805F9B34FB" :
				"04c6093b-0000-1000-8000-00805f9b34fb");
	}

	/**
	 * The map starts empty, so every getParameter returns null or its default until the caller
	 * sets values.
	 */
	public CDTEFMobile() {
		this.params = new HashMap<String, String>();
		params.clear();

		promptX = null;

		collectPaymentIntent = new Intent("rede.smartrede.sdk.COLLECT_PAYMENT");
		payment = new Payment();

		// A new hook thread is registered with the runtime for every instance constructed.
		Runtime.getRuntime().addShutdownHook(new shutdownClass());
	}

	/**
	 * Only logs. No native or Bluetooth resources are released here; the transaction paths release
	 * them explicitly.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		Log.d("DTEFMobile", "[finalize]");
	}

	/**
	 * Shutdown hook that only prints a line when the JVM exits.
	 */
	static class shutdownClass extends Thread {

		@Override
		public void run() {
			System.out.println("shutdown class...");
		}
	}

        /**
         * Returns a fixed label. String.format with no arguments returns it unchanged as long as
         * it contains no percent sign.
         */
        public static String getVersion() {
                String versao = "v1.4.1 - 24/06/2019";

                return String.format(versao);
        }

	/**
	 * Drops inputs and results alike, so any parameter not set again afterwards reads as null or
	 * as its default.
	 */
	public void clearParameters() {
		params.clear();
	}

	/**
	 * Stores the value before logging it. Values of 512 characters or more are never printed, and
	 * names containing "Senha" are printed as ****. A null value is still stored but then throws
	 * NullPointerException at the length check.
	 */
	public void setParameter(String sNome, String sValor) {
		params.put(sNome, sValor);

		// não exibe senhas no log
		if (sValor.length() < 512)
			System.out.println("setParameter: " + sNome + "=["
					+ ((sNome != null) && sNome.contains("Senha") ? "****" : sValor) + "]");
	}

	public String getParameter(String sNome) {
		return params.get(sNome);
	}

	/**
	 * Falls back only when the key is absent or maps to null; an empty string is returned as is.
	 */
	public String getParameter(String sNome, String sValorDefault) {
		String sValor = params.get(sNome);

		if (sValor == null)
			return sValorDefault;
		else
			return sValor;
	}

	/**
	 * Right-justifies the input in a field of the given width, then turns every space into '0',
	 * including spaces inside the input. ("1500", 12) gives "000000001500". Longer inputs are not
	 * truncated, which is what lets executeTransactionX detect an oversized amount.
	 */
	public String padLeftZeros(String inputString, int length) {
		return String.format("%1$" + length + "s", inputString).replace(' ', '0');
	}

	/**
	 * Native setup that receives the Android context and the prompt object; each DTEF operation
	 * pairs it with ReleaseDTEFMobile at the end.
	 */
	public native void InitDTEFMobile(Context context, Object promptX);

	public native void ReleaseDTEFMobile();

	public native void ReleaseFuncoesPinpad();

	public native int TesteConectividade();

        public native int TransacaoCartaoTeste();
       
	/**
	 * The Java side treats 0 as success and only then pulls result fields through getParameterC;
	 * any other value is stored as CodigoResposta.
	 */
	public native int ExecutaTransacao(int codigoTransacao, String sValor, String sCupomFiscal, String sNumeroControle);

	/**
	 * Receives the six-digit, zero-padded NSU that confirmTransaction builds; DesfazCartao below
	 * takes the same format.
	 */
	public native int ConfirmaCartao(String snsu);

	public native int DesfazCartao(String snsu);

	public native int FinalizaTransacao(int iStatus);

	public native int ExecutaTransacaoEspecial(int codigoTransacao, String sDadosEntrada);

	public native int LeInformacoes(int codigoInformacao);

	/**
	 * size is the number of characters to pass. SetaParametroEntradaC caps it at each field's
	 * maximum, and direct callers pass 1 for single-character flags.
	 */
	public native void setParameterC(int codigoParametro, String sValor, int size);

	/**
	 * Result fields are read back by code after a successful native call.
	 * SetaParametroRespostaDTEF and readInformation copy them into the map, and connectHttp uses
	 * code 902 for the CNPJ.
	 */
	public native String getParameterC(int codigoParametro);

	/**
	 * Resets every result field to empty, with CodigoRede set to "0", so values from an earlier
	 * operation cannot be mistaken for new results.
	 */
	private void initializeParameters() {
		setParameter("Comprovante", "");
		setParameter("ComprovanteReduzido", "");
		setParameter("ComprovanteCliente", "");
		setParameter("ComprovanteEstabelecimento", "");

		setParameter("NSU", "");
		setParameter("NSURede", "");
		setParameter("CodigoRede", "0");
		setParameter("CodigoResposta", "");
		setParameter("CodigoAutorizacao", "");
		setParameter("NumeroParcelas", "");
		setParameter("NomeBandeira", "");
		setParameter("NumeroCartao", "");
		setParameter("TipoFinanciamento", "");
		setParameter("DataFiscal", "");
		setParameter("HoraFiscal", "");
		setParameter("TipoOperacao", "");
		setParameter("IndiceCodigoRede", "");
		setParameter("IndiceCodigoBandeira", "");
		setParameter("CPFCliente", "");

		setParameter("CodigoBarras", "");
		setParameter("CodigoBandeira", "");
		setParameter("CodigoBandeiraSefaz", "");
		setParameter("CodigoProdutoCielo", "");
		setParameter("CNPJRede", "");

		setParameter("TratarDesfazimento", "");
		setParameter("ValorDesconto", "");
		setParameter("PermiteSaldoVoucher", "");
		setParameter("NumeroPDV", "");
		setParameter("NumeroLoja", "");
		setParameter("NumeroEmpresa", "");
		setParameter("ValorPago", "");
		setParameter("ValorParcela", "");
		setParameter("CNPJLoja", "");
		setParameter("PermiteDigitadoCartaoPresente", "");
		setParameter("ParametrosAdicionaisAutomacao", "");

		setParameter("TratarQuedaEnergia", "");

		setParameter("NomePortadorCartao", "");
		setParameter("ValidadeCartao", "");		
	}

	/**
	 * Chooses in two stages. First the stored listIntegracao picks by substring, testing SITEF,
	 * then CIELO_MOBILE, then REDE_MOBILE, else DTEF. Then a TipoServidorTEF parameter that is
	 * exactly "0" to "3" overrides that choice. For example, listIntegracao "13" with no parameter
	 * gives ID_CIELOMOBILE, and adding TipoServidorTEF "0" gives ID_DTEF. Any other parameter
	 * value leaves the stored choice.
	 */
	private int getTipoServidor(CConfig config) {
		String sListIntegracao = config.getString("listIntegracao", CONFIG_INTEGRADO_DTEF);

		if (sListIntegracao != null) {
			if (sListIntegracao.contains(CONFIG_INTEGRADO_SITEF))
				iTipoServidorTEF = ID_SITEF;
			else if (sListIntegracao.contains(CONFIG_INTEGRADO_CIELO_MOBILE))
				iTipoServidorTEF = ID_CIELOMOBILE;
			else if (sListIntegracao.contains(CONFIG_INTEGRADO_REDE_MOBILE))
				iTipoServidorTEF = ID_POYNT_REDE;
			else
				iTipoServidorTEF = ID_DTEF;
		} else {
			iTipoServidorTEF = ID_DTEF;
		}

		// Checked after the config, so a caller can switch back ends for a run without changing
		// stored settings.
		String sValor = getParameter("TipoServidorTEF");
		if (sValor != null) {
			if (sValor.equals("0"))
				iTipoServidorTEF = ID_DTEF;
			else if (sValor.equals("1"))
				iTipoServidorTEF = ID_SITEF;
			else if (sValor.equals("2"))
				iTipoServidorTEF = ID_CIELOMOBILE;
			else if (sValor.equals("3"))
				iTipoServidorTEF = ID_POYNT_REDE;
		}

		return iTipoServidorTEF;
	}

	/**
	 * Copies one map parameter into persistent config only when it is non-empty, so an empty or
	 * missing value never erases a stored setting.
	 */
	public void DefineParametroConfiguracao(CConfig config, String sNome) {
		String sValorParametro = getParameter(sNome);

		System.out.println("DefineParametroConfiguracao: " + sNome + " = " + sValorParametro);
		if ((sValorParametro != null) && !sValorParametro.equals(""))
			config.putString(sNome, sValorParametro);
	}

	/**
	 * Run before leConfiguracoes so that these caller-supplied values are saved and then read back
	 * as configuration, and so that they persist into later runs.
	 */
	public void DefineParametrosConfiguracao(CConfig config) {
		DefineParametroConfiguracao(config, "IPServidor");
		DefineParametroConfiguracao(config, "PortaServidor");
		DefineParametroConfiguracao(config, "CNPJESTAB");
		DefineParametroConfiguracao(config, "NUMPDV");
		DefineParametroConfiguracao(config, "NUMLOJA");
		DefineParametroConfiguracao(config, "NUMESTAB");
		DefineParametroConfiguracao(config, "PinPadAtivo");

		DefineParametroConfiguracao(config, "IPServidorSiTef");
		DefineParametroConfiguracao(config, "PortaServidorSiTef");
		DefineParametroConfiguracao(config, "NumeroTerminalSiTef");
		DefineParametroConfiguracao(config, "CodigoEmpresaSiTef");
		DefineParametroConfiguracao(config, "ComunicacaoSSL");

	}

	/**
	 * Sends at most iTamMax characters; a missing parameter sends nothing at all. For example,
	 * NumeroParcelas "123" with a maximum of 2 is sent with size 2, and "3" with size 1.
	 */
	private void SetaParametroEntradaC(String sNomeParametro, int iCodParametroC, int iTamMax) {
		String sValorParametro = getParameter(sNomeParametro);

		if (sValorParametro != null) {
			if (sValorParametro.length() > iTamMax)
				setParameterC(iCodParametroC, sValorParametro, iTamMax);
			else
				setParameterC(iCodParametroC, sValorParametro, sValorParametro.length());
		}
	}

	/**
	 * Only the ID_DTEF back end gets these fields. CPFCliente, at most 11 characters, is sent only
	 * for TRANSACAO_PAGAMENTO_FATURA.
	 */
	public void SetParametrosEntrada(int codigoTransacao) {
		if (iTipoServidorTEF == ID_DTEF) {

			if (codigoTransacao == TRANSACAO_PAGAMENTO_FATURA)
				SetaParametroEntradaC("CPFCliente", P_CPF_CLIENTE, 11);

			SetaParametroEntradaC("TipoFinanciamento", P_TIPO_PARCELAMENTO, 1);
			SetaParametroEntradaC("NumeroParcelas", P_NUMERO_PARCELAS, 2);
			SetaParametroEntradaC("TratarDesfazimento", P_TRATAR_DESFAZIMENTO, 3);
			SetaParametroEntradaC("AtualizacaoTabelasNaTrocaPinpad", P_ATUALIZA_TABELAS_NA_TROCA_PINPAD, 1);
			SetaParametroEntradaC("PermiteSaldoVoucher", P_PERMITE_SALDO_VOUCHER, 1);
		}
	}

	/**
	 * Turns the transaction code into a two-digit TipoOperacao result. Credit and
	 * pre-authorization both give "02", and any code not listed gives "99".
	 */
	private void SetaTipoOperacaoDTEF(int codigoTransacao) {
		switch (codigoTransacao) {
		case TRANSACAO_CARTAO_CREDITO:
			setParameter("TipoOperacao", "02");
			break;
		case TRANSACAO_CARTAO_DEBITO:
			setParameter("TipoOperacao", "01");
			break;
		case TRANSACAO_VOUCHER:
			setParameter("TipoOperacao", "03");
			break;
		case TRANSACAO_PRE_AUTORIZACAO:
			setParameter("TipoOperacao", "02");
			break;
		case TRANSACAO_PRIVATE_LABEL:
			setParameter("TipoOperacao", "05");
			break;
		default:
			setParameter("TipoOperacao", "99");
			break;
		}
	}

	/**
	 * The order of tests matters. "AV" is checked first, so a value containing both "AV" and "PC"
	 * counts as cash. "PC" or "FA" give "1", "PS" or "FL" give "2", "PD" gives "3", and anything
	 * else, including an empty string, gives "0". A null input throws NullPointerException.
	 */
	private String SetaParametroTipoFinanciamentoDTEF(String sValorFinanciamentoC) {
		String sValorFinanciamento = TIPO_FINANCIAMENTO_AVISTA;

		if (sValorFinanciamentoC.contains("AV"))
			sValorFinanciamento = TIPO_FINANCIAMENTO_AVISTA;
		else if (sValorFinanciamentoC.contains("PC") || sValorFinanciamentoC.contains("FA"))
			sValorFinanciamento = TIPO_FINANCIAMENTO_PARC_ADM;
		else if (sValorFinanciamentoC.contains("PS") || sValorFinanciamentoC.contains("FL"))
			sValorFinanciamento = TIPO_FINANCIAMENTO_PARC_LOJA;
		else if (sValorFinanciamentoC.contains("PD"))
			sValorFinanciamento = TIPO_FINANCIAMENTO_PRE_DATADO;
		else
			sValorFinanciamento = TIPO_FINANCIAMENTO_AVISTA;

		return sValorFinanciamento;
	}

	/**
	 * Copies one native result field into the map, normalizing the financing type and splitting
	 * the transaction timestamp. If P_DATA_TRANSACAO returns "12345678901234", DataFiscal becomes
	 * "12345678" and HoraFiscal "901234". A value too short for its slice is stored whole.
	 */
	private void SetaParametroRespostaDTEF(String sNomeParametro, int iCodParametroC) {
		String sValorParametro = getParameterC(iCodParametroC);

		if (iCodParametroC == P_TIPO_PARCELAMENTO)
			sValorParametro = SetaParametroTipoFinanciamentoDTEF(sValorParametro);
		else if (iCodParametroC == P_DATA_TRANSACAO) {
			// The same native field is read twice, once for each name. The name chooses the slice:
			// characters 0-7 for the date, 8-13 for the time.
			if (sNomeParametro.contains("DataFiscal")) {
				if (sValorParametro.length() >= 8)
					sValorParametro = sValorParametro.substring(0, 8);
			}
			else if (sNomeParametro.contains("HoraFiscal")) {
				if (sValorParametro.length() >= 14)
					sValorParametro = sValorParametro.substring(8, 14);
			}
		}

		setParameter(sNomeParametro, sValorParametro);
	}

	/**
	 * Reprint returns only the receipt texts and the NSU. Every other code copies the full result
	 * set, overwriting any value the caller had stored under the same names.
	 */
	private void SetaParametrosRespostaDTEF(int codigoTransacao) {
		if (codigoTransacao != TRANSACAO_REIMPRESSAO) {
			SetaParametroRespostaDTEF("Comprovante", P_CUPOM_TEF);
			SetaParametroRespostaDTEF("NSU", P_NSU);
			SetaParametroRespostaDTEF("NSURede", P_NUMERO_DOC_REDE_AUTORIZADORA);
			SetaParametroRespostaDTEF("CodigoRede", P_NUMERO_REDE_AUTORIZADORA);
			SetaParametroRespostaDTEF("CodigoBandeira", P_CODIGO_BANDEIRA);
			SetaParametroRespostaDTEF("CodigoAutorizacao", P_NUMERO_AUTORIZACAO);
			SetaParametroRespostaDTEF("IndiceCodigoRede", P_CODIGO_REDE_TERCEIRO);
			SetaParametroRespostaDTEF("IndiceCodigoBandeira", P_CODIGO_BANDEIRA_TERCEIRO);
			SetaParametroRespostaDTEF("NumeroCartao", P_NUMERO_CARTAO);
			SetaParametroRespostaDTEF("TipoFinanciamento", P_TIPO_PARCELAMENTO);
			SetaParametroRespostaDTEF("NumeroParcelas", P_NUMERO_PARCELAS);
			SetaParametroRespostaDTEF("CodigoProdutoCielo", P_CODIGO_PRODUTO);
			SetaParametroRespostaDTEF("ComprovanteReduzido", P_CUPOM_REDUZIDO);
			SetaParametroRespostaDTEF("ComprovanteCliente", P_CUPOM_VIA1);
			SetaParametroRespostaDTEF("ComprovanteEstabelecimento", P_CUPOM_VIA2);
			SetaParametroRespostaDTEF("DataFiscal", P_DATA_TRANSACAO);
			SetaParametroRespostaDTEF("HoraFiscal", P_DATA_TRANSACAO);
			SetaParametroRespostaDTEF("CNPJRede", P_CNPJ_REDE);
			SetaParametroRespostaDTEF("ValorDesconto", P_VALOR_DESCONTO);
			SetaParametroRespostaDTEF("CodigoBandeiraSefaz", P_CODIGO_BANDEIRA_SEFAZ);
			SetaParametroRespostaDTEF("NomePortadorCartao", P_NOME_PORTADOR);
			SetaParametroRespostaDTEF("ValidadeCartao", P_VALIDADE_CARTAO);
		}
		else {
			SetaParametroRespostaDTEF("Comprovante", P_CUPOM_TEF);
			SetaParametroRespostaDTEF("NSU", P_NSU);
			SetaParametroRespostaDTEF("ComprovanteReduzido", P_CUPOM_REDUZIDO);
			SetaParametroRespostaDTEF("ComprovanteCliente", P_CUPOM_VIA1);
			SetaParametroRespostaDTEF("ComprovanteEstabelecimento", P_CUPOM_VIA2);
		}
	}

	/**
	 * Every entry point builds a CConfig from this context, so it must be set before the first
	 * operation.
	 */
	public void setContext(Context c) {
		Log.d("CDTEFMobile", "setcontext=[" + c + "]");
		context = c;
	}

	public Context getContext() {
		Log.d("CDTEFMobile", "getcontext=[" + context + "]");
		return context;
	}

	/**
	 * Builds the effective settings. Stored config is read first, then non-empty map parameters
	 * override it, and several overrides are saved back to config. It sets iTipoServidorTEF, the
	 * server fields and bConfigPinpadAtivo, which is why every entry point calls it before
	 * inicializaTEF.
	 */
	private void leConfiguracoes(CConfig config) {
		String sValor = new String("");
		getTipoServidor(config);

		sIPServidor = config.getString("IPServidor", "127.0.0.1");
		sHttpServidor = config.getString("HTTPServidor", "");
		sSenhaHttpServidor = config.getString("SenhaHTTPServidor", "");
		sCNPJAutomacao = config.getString("CNPJESTAB", "");
		
		// A stored IPServidor containing "HTTPS" in any case is moved to sHttpServidor and
		// sIPServidor is nulled. PortaServidor is then reused as the HTTP password, and both
		// values are mirrored into the map.
		if (sIPServidor.toUpperCase().contains("HTTPS")) {
			sHttpServidor = sIPServidor;
			sIPServidor = null;
			sSenhaHttpServidor = config.getString("PortaServidor", "");
			
			setParameter("HTTPServidor", sHttpServidor);
			setParameter("SenhaHTTPServidor", sSenhaHttpServidor);
		}
		sNumeroTerminal = config.getString("NUMPDV", "100");

		// A non-empty IPServidor parameter still wins after the HTTPS move above and refills
		// sIPServidor.
		sValor = getParameter("IPServidor");
		if ((sValor != null) && (sValor.length() > 0))
			sIPServidor = sValor;

		sValor = getParameter("PortaServidor");
		if ((sValor != null) && (sValor.length() > 0))
			config.putString("PortaServidor", sValor);

		sValor = getParameter("TimeoutServidor");
		if ((sValor != null) && (sValor.length() > 0)) {
			config.putString("TimeoutServidor", sValor);
			sTimeoutHttpServidor = sValor;
		}

		sValor = getParameter("HTTPServidor");
		if ((sValor != null) && (sValor.length() > 0))
			sHttpServidor = sValor;

		// With SenhaHTTPBase64 "1", the password from config or parameter is treated as Base64
		// text, decoded as UTF-8, and the decoded text replaces the SenhaHTTPServidor parameter.
		String sSenhaHTTPBase64 = getParameter("SenhaHTTPBase64", "0");
		sValor = getParameter("SenhaHTTPServidor");
		if ((sValor != null) && (sValor.length() > 0))
			sSenhaHttpServidor = sValor;

		if (sSenhaHTTPBase64.equals("1")) {
			byte[] bData = Base64.decode(sSenhaHttpServidor.getBytes(), Base64.DEFAULT);

			sSenhaHttpServidor = new String(bData, StandardCharsets.UTF_8);
			setParameter("SenhaHTTPServidor", sSenhaHttpServidor);
			Log.d("CDPOSRVTELA", "sSenhaHttpServidor decodificada de base64");
		}

		sValor = getParameter("CNPJAutomacao");
		if ((sValor != null) && (sValor.length() > 0))
			sCNPJAutomacao = sValor;

		// PinPadAtivo "1" stores PinPadAtivoConfig true and any other non-empty value stores
		// false. With no parameter, the stored boolean is kept, and it defaults to false.
		sValor = getParameter("PinPadAtivo");
		System.out.println("[leConfiguracoes] sValorParametro PinpadAtivo=[" + sValor + "]");
		if ((sValor != null) && (sValor.length() > 0)) {

			config.putString("PinPadAtivo", sValor);

			if (sValor.equals("1"))
				config.putBoolean("PinPadAtivoConfig", true);
			else
				config.putBoolean("PinPadAtivoConfig", false);
		}

		// The only place bConfigPinpadAtivo is set.
		bConfigPinpadAtivo = config.getBoolean("PinPadAtivoConfig", false);
	}

	/**
	 * Resolves the ID_SITEF settings from parameters, each with a fallback. The server comes from
	 * IPServidorSiTef, else the general server address. The company defaults to "00000000". SSL is
	 * on only when ComunicacaoSSL is "1". The CSitefMobile is built only on the first call, so
	 * later changes to these values do not reach it. Always returns 0.
	 */
	private int inicializaSiTef(String sIPServidor, String sPortaServidor,
			String sNumeroTerminal, Boolean bPinpadAtivoConfig,
			String sPinpadMAC) {
		String sValor = new String("");
		String sIPServidorSiTef = sIPServidor;
		String sCodigoEmpresaSiTef = "00000000";
		String sNumeroTerminalSiTef = "LX000000";
		boolean bComunicacaoSSL = false;
		String sCNPJSoftwareHouse;

		sValor = getParameter("IPServidorSiTef");
		if ((sValor != null) && (sValor.length() > 0))
			sIPServidorSiTef = sValor;

		sValor = getParameter("CodigoEmpresaSiTef");
		if ((sValor != null) && (sValor.length() > 0))
			sCodigoEmpresaSiTef = sValor;

		sValor = getParameter("NumeroTerminalSiTef");
		if ((sValor != null) && (sValor.length() > 0))
			sNumeroTerminalSiTef = sValor;
		else {
			// Without NumeroTerminalSiTef, the terminal is "LX" plus the PDV number padded to six
			// digits, so NUMPDV "100" gives "LX000100". A non-numeric PDV number makes
			// Integer.parseInt throw NumberFormatException.
			if ((sNumeroTerminal != null)
				&& (sNumeroTerminal.length() > 0))
				sNumeroTerminalSiTef = String.format("LX%06d", Integer.parseInt(sNumeroTerminal));
			else
				sNumeroTerminalSiTef = "LX000000";		
		
		}
		sValor = getParameter("ComunicacaoSSL");
		if ((sValor == null) || (sValor.length() == 0))
			sValor = "0";				

		if (sValor.equals("1"))
			bComunicacaoSSL = true;
		

		// PortaServidorSiTef defaults to "4096" in inicializaTEF; non-numeric text throws
		// NumberFormatException here.
		int iPortaServidorSiTef1 = Integer.parseInt(sPortaServidor);

		sValor = getParameter("CNPJSoftwareHouse");

		sCNPJSoftwareHouse = sValor;
		if (objSitefMobile == null) {
			objSitefMobile = new CSitefMobile(this, sIPServidorSiTef,
					iPortaServidorSiTef1,
					sCodigoEmpresaSiTef,
					sNumeroTerminalSiTef,
					bPinpadAtivoConfig,
					sPinpadMAC,
					bComunicacaoSSL,
					sCNPJAutomacao,
					sCNPJSoftwareHouse
			);
		}

		return 0;
	}

	/**
	 * Returns 11 when NomeAplicacao is missing or empty, and callers treat that as an
	 * initialization failure. Otherwise it builds the CCieloMobile once and returns 0.
	 */
	private int inicializaCieloMobile(Activity activity) {
		String sParamNomeApp = getParameter("NomeAplicacao");
		String sReferencia = getParameter("Referencia");
		String sCodigoProdutoMatriz = getParameter("CieloMobileCodigoProdutoMatriz");
		String sCodigoProdutoSecundario = getParameter("CieloMobileCodigoProdutoSecundario");
		String sInibirBotaoEnviarComprovanteVenda = getParameter("CieloMobileInibirBotaoEnviarComprovanteVenda");
		String sEstabelecimentoVenda = getParameter("CieloMobileEstVenda");

		System.out.println("[inicializaCieloMobile] sEstabelecimentoVenda=[" + sEstabelecimentoVenda + "]");

		System.out.println("[inicializaCieloMobile] sParamNomeApp=[" + sParamNomeApp + "]");
		System.out.println("[inicializaCieloMobile] sReferencia=[" + sReferencia + "]");
		System.out.println("[inicializaCieloMobile] sCodigoProdutoMatriz=[" + sCodigoProdutoMatriz + "]");
		System.out.println("[inicializaCieloMobile] sCodigoProdutoSecundario=[" + sCodigoProdutoSecundario + "]");
		System.out.println("[inicializaCieloMobile] sInibirBotaoEnviarComprovanteVenda=[" + sInibirBotaoEnviarComprovanteVenda + "]");

		if (sParamNomeApp == null)
			return 11;

		if (sParamNomeApp.length() == 0)
			return 11;

		if (objCieloMobile == null) {
			objCieloMobile = new CCieloMobile(this, activity,
					sParamNomeApp,
					sEstabelecimentoVenda,
					sCodigoProdutoMatriz,
					sCodigoProdutoSecundario,
					sInibirBotaoEnviarComprovanteVenda
			);
		}

		return 0;
	}

	/**
	 * Same rule as inicializaCieloMobile: returns 11 without a NomeAplicacao. The establishment
	 * value is taken from the CieloMobileEstVenda parameter.
	 */
	private int inicializaRedeMobile(Activity activity) {
		String sParamNomeApp = getParameter("NomeAplicacao");
		String sEstabelecimentoVenda = getParameter("CieloMobileEstVenda");

		System.out.println("[inicializaRedeMobile] sEstabelecimentoVenda=[" + sEstabelecimentoVenda + "]");

		System.out.println("[inicializaRedeMobile] sParamNomeApp=[" + sParamNomeApp + "]");

		if (sParamNomeApp == null)
			return 11;

		if (sParamNomeApp.length() == 0)
			return 11;

		if (objPoyntRede == null) {
			objPoyntRede = new CPoyntRede(this, activity,
					sParamNomeApp,
					sEstabelecimentoVenda
			);
		}

		return 0;
	}

	/**
	 * Sets up the back end chosen in iTipoServidorTEF and returns 0 on success or 11 on cancel or
	 * failure. ID_SITEF picks a pinpad first. ID_CIELOMOBILE and ID_POYNT_REDE build their
	 * objects. ID_DTEF initializes the native layer and sets the server communication type.
	 */
	private int inicializaTEF(CDTEFMobilePromptX promptX, String sIPServidor,
			String sNumeroTerminal, Boolean bPinpadAtivoConfig) {
		int iRes = 0;

		if (iTipoServidorTEF == ID_SITEF) {
			CConfig config = new CConfig(context);
			String sPortaServidorSiTef = config.getString("PortaServidorSiTef", "4096");

			String sPinpadMAC = SelecionaPinpad(config);

			// A cancelled pinpad choice stops before the ID_SITEF object is built, and the cancel
			// is reported as CodigoResposta "11".
			if ((sPinpadMAC != null) && sPinpadMAC.equals("Cancelada")) {
				setParameter("CodigoResposta", String.format("%02d", 11));
				setParameter("MensagemErro", "Operacao Cancelada");

				return 11;
			}
			iRes = inicializaSiTef(sIPServidor, sPortaServidorSiTef,
					sNumeroTerminal, bPinpadAtivoConfig, sPinpadMAC);
		}
		else if (iTipoServidorTEF == ID_CIELOMOBILE) {
			// The ID_CIELOMOBILE path needs promptX to be an Activity; any other object makes this
			// cast throw ClassCastException.
			iRes = inicializaCieloMobile((Activity)promptX);
		}
		else if (iTipoServidorTEF == ID_POYNT_REDE) {
			// Uses the activity field, which setActivity or executeTransactionSpecial must already
			// have set.
			iRes = inicializaRedeMobile(this.activity);
		}
		else {
			Log.d("InitDTEFMobile", "context=[" + context + "]");
			Log.d("InitDTEFMobile", "promptX=[" + promptX + "]");
			InitDTEFMobile(context, promptX);

			// When the server setting is rejected, the native layer just initialized is released
			// here, together with the pinpad functions on internal-pinpad terminals, before 11 is
			// returned.
			if (SetaTipoComunicacaoServidorC() < 0) {
				ReleaseDTEFMobile();

				if (POSDebug() || POSIngenico() || POSAlvonia())
					ReleaseFuncoesPinpad();

				return 11;
			}
		}

		return iRes;
	}

	/**
	 * Logs the model and product but always returns false, so the POSDebug branches elsewhere in
	 * the class never run.
	 */
	public Boolean POSDebug() {
		Boolean bDebug = false;

		Log.d("MODEL", "Build.MODEL=[" + Build.MODEL + "]");
		Log.d("PRODUCT", "Build.PRODUCT=[" + Build.PRODUCT + "]");

		return bDebug;
	}

	/**
	 * Case-insensitive substring test on Build.MODEL, then Build.PRODUCT. The result decides the
	 * internal-pinpad and printer paths.
	 */
	public Boolean POSIngenico() {
		Boolean bIngenico = false;

		if (android.os.Build.MODEL.toUpperCase().contains("APOS"))
			bIngenico = true;
		else if (android.os.Build.PRODUCT.toUpperCase().contains("APOS"))
			bIngenico = true;

		return bIngenico;
	}

	/**
	 * True when either of two substrings appears in Build.MODEL or Build.PRODUCT, ignoring case;
	 * it gates the printer and image-size calls.
	 */
	public Boolean POSAlvonia() {
		Boolean bAlvonia = false;

		if ((android.os.Build.MODEL.toUpperCase().contains("WPOS")) || (android.os.Build.MODEL.toUpperCase().contains("GPOS")))
			bAlvonia = true;
		else if ((android.os.Build.PRODUCT.toUpperCase().contains("WPOS")) || (android.os.Build.PRODUCT.toUpperCase().contains("GPOS")))
			bAlvonia = true;

		return bAlvonia;
	}

	/**
	 * Returns the pinpad MAC to use, "" for none, or "Cancelada" when the user cancelled the
	 * choice. With the pinpad enabled, a stored PinPadMAC is reused without scanning. Otherwise
	 * PinpadBluetooth is asked and its answer is saved. A disabled pinpad clears the stored MAC.
	 */
	private String SelecionaPinpad(CConfig config) {
		String sPinpadEmUso = new String("");
		String sPinpadMAC = new String("");

		if (bConfigPinpadAtivo) {
			sPinpadEmUso = config.getString("PinPadMAC", "");

			System.out.println("[executeTransactionX] sPinpadEmUso=[" + sPinpadEmUso + "]");

			// Only an empty stored MAC triggers a Bluetooth scan, so a saved pinpad is reused
			// until some path clears PinPadMAC.
			if (sPinpadEmUso.length() == 0) {
				sPinpadMAC = PinpadBluetooth();
				System.out.println("[executeTransactionX] sPinpadMAC=[" + sPinpadMAC + "]");

				if ((sPinpadMAC != null) && sPinpadMAC.equals("Cancelada"))
					return sPinpadMAC;

				if ((sPinpadMAC != null) && (sPinpadMAC.length() > 0)) {
					config.putString("PinPadAtivo", "1");
					config.putString("PinPadMAC", sPinpadMAC);
				}
				else {
					config.putString("PinPadAtivo", "0");
					config.putString("PinPadMAC", "");
				}
			}
			else
				sPinpadMAC = sPinpadEmUso;
		}
		else {
			// With the pinpad disabled in config, the stored state is reset so that a later enable
			// forces a new selection.
			config.putString("PinPadAtivo", "0");
			config.putString("PinPadMAC", "");
		}

		if (sPinpadMAC != null)
			return sPinpadMAC;

		return "";
	}

	/**
	 * Stores the flag in bRespostaRecebida; no method in this class reads that field.
	 */
	public void setRespostaRecebida(boolean bRespostaRecebidaX) {
		System.out.println("setRespostaRecebida = " + bRespostaRecebidaX);
		bRespostaRecebida = bRespostaRecebidaX;
	}

	/**
	 * A non-empty sHttpServidor must contain "HTTPS" in any case, or the method returns -1 with
	 * CodigoResposta "11". An empty one selects TCP/IP. So an address with plain http is refused
	 * rather than sent over TCP/IP.
	 */
	private int SetaTipoComunicacaoServidorC() {
		int iRes = 0;
		
		if (sHttpServidor.length() > 0) {
			if (sHttpServidor.toUpperCase().contains("HTTPS"))
				setParameterC(P_TIPO_COMUNICACAO_SERVIDOR, CONFIG_COMUNICACAO_HTTPS, 1);
			else {
				setParameter("CodigoResposta", "11");
				setParameter("MensagemErro", "Servidor HTTPS invalido");
				
				return -1;
			}
		}
		else
			setParameterC(P_TIPO_COMUNICACAO_SERVIDOR, CONFIG_COMUNICACAO_TCPIP, 1);
		
		return iRes;
	}

	/**
	 * Runs a native special transaction. Only TRANSACAO_ESPECIAL_COLETA_INFORMACAO_PINPAD is
	 * executed; any other code just records "Transacao invalida". It sets activity from promptX,
	 * so promptX must be an Activity. Steps run in this order: save parameters, read settings,
	 * initialize, count the run, pick and connect the pinpad, execute, then release the pinpad
	 * functions, the Bluetooth link and the native layer.
	 */
	public int executeTransactionSpecial(int codigoTransacao,
			CDTEFMobilePromptX promptX) {
		String sValorParametro = new String("");
		String sPinpadMAC = new String("");

		this.promptX = promptX;
		activity = (Activity) promptX;

		displayTerminal("Iniciando transacao. Aguarde...");

		CConfig config = new CConfig(context);

		System.out.println("[executeTransactionSpecial] context=" + context
				+ ", transactionCode = " + codigoTransacao);

		DefineParametrosConfiguracao(config);

		leConfiguracoes(config);

		int iRes = inicializaTEF(promptX, sIPServidor, sNumeroTerminal,
				bConfigPinpadAtivo);
		if (iRes != 0) {
			System.out
					.println("[executeTransactionSpecial] falhou na inicializaTEF (iRes = "
							+ iRes + ")");

			return 11;
		}

		// Counted only after a successful inicializaTEF, so a failed start does not use up the
		// first-run reset below.
		iNumeroInstancias++;

		System.out.println("[executeTransactionSpecial] iNumeroInstancias="
				+ iNumeroInstancias);

		// Only the very first counted run in the process forgets the stored pinpad MAC, which
		// makes SelecionaPinpad scan again.
		if (iNumeroInstancias == 1) {
			config.putString("PinPadMAC", "");
		}

		sPinpadMAC = SelecionaPinpad(config);

		if ((sPinpadMAC != null) && sPinpadMAC.equals("Cancelada")) {
			setParameter("CodigoResposta", "11");
			setParameter("MensagemErro", "Operacao Cancelada");

			ReleaseDTEFMobile();
			return 11;
		}

		// -9 means "not connected by this run". The Bluetooth link is closed at the end only when
		// connectPPBluetooth returned 0.
		int iResPP = -9;
		if (bConfigPinpadAtivo && (sPinpadMAC.length() > 0)) {

			iResPP = connectPPBluetooth(sPinpadMAC);

			System.out.println("[executeTransactionSpecial] iResPP=[" + iResPP + "]");
			// A failed connect marks the pinpad inactive and forgets its MAC so the next run
			// selects again; the special transaction still goes ahead.
			if (iResPP != 0) {
				config.putString("PinPadAtivo", "0");
				config.putString("PinPadMAC", "");
			}
		}

		if (codigoTransacao == TRANSACAO_ESPECIAL_COLETA_INFORMACAO_PINPAD) {
			sValorParametro = getParameter("TransacaoEspecialDadosEntrada");

			// Left-aligns and pads or cuts the input to exactly 38 characters, so "ABC" becomes
			// "ABC" followed by 35 spaces. A missing parameter is formatted as the text "null".
			sValorParametro = String.format("%-38.38s", sValorParametro);

			iRes = ExecutaTransacaoEspecial(TRANSACAO_ESPECIAL_COLETA_INFORMACAO_PINPAD, sValorParametro);
			if (iRes == 0) {
				SetaParametroRespostaDTEF("TransacaoEspecialDadosSaida", P_DADOS_TRANSACAO_ESPECIAL);
			}
		} else {
			setParameter("CodigoResposta", String.format("%02d", iRes));
			setParameter("MensagemErro", "Transacao invalida");
		}

		// Terminals with a built-in pinpad release the native pinpad functions. Other terminals
		// close the Bluetooth link, but only one opened here.
		if (POSDebug() || POSIngenico() || POSAlvonia())
			ReleaseFuncoesPinpad();

		if (!POSDebug() && !POSIngenico() && !POSAlvonia() && (iResPP == 0))
			disconnectPPBluetooth();

		ReleaseDTEFMobile();

		return iRes;
	}

	/**
	 * Main transaction entry point. It returns the native result on the ID_DTEF path (0 means
	 * success) and the CSitefMobile result on ID_SITEF. It returns 11 for a bad amount, a failed
	 * start or a cancelled pinpad choice. It returns 1 for ID_CIELOMOBILE and ID_POYNT_REDE, whose
	 * outcome arrives later through resumeTransaction. Results are left in the parameter map.
	 */
	public int executeTransactionX(int codigoTransacao, CDTEFMobilePromptX promptX) {
		String sValorParametro = new String("");
		String sNumeroCupom = new String("");
		String sNumeroControle = new String("000000");
		String sPinpadMAC = new String("");

		this.promptX = promptX;
		displayTerminal("Iniciando transacao. Aguarde...");

		CConfig config = new CConfig(context);

		System.out.println("[executeTransactionX] context=" + context);

		DefineParametrosConfiguracao(config);

		leConfiguracoes(config);

		// ValorTransacao is the amount as digits, left-padded to 12, so "1500" becomes
		// "000000001500". Twelve zeros are used when it is absent.
		String sValorX = "000000000000";
		sValorParametro = getParameter("ValorTransacao", sValorX);
		sValorX = padLeftZeros(sValorParametro, 12);

                // Records the running transaction code. Only the ID_DTEF path clears it again, and
                // none of the early returns do.
                setParameter("TransacaoEmAndamento", String.format("%d", codigoTransacao));

		// padLeftZeros never truncates, so a 13-character amount stays 13 characters long and is
		// refused here with code 11 before any back end is touched.
		if (sValorX.length() > 12) {
			setParameter("CodigoResposta", String.format("%02d", 11));
			setParameter("MensagemErro", "VALOR INVALIDO");

			return 11;
		}

		String sNumeroCupomX = "000000";
		sNumeroCupom = getParameter("CupomFiscal", sNumeroCupomX);

		// NumeroControle identifies an earlier transaction and is read only for cancel and
		// reprint; all other codes send "000000".
		if ((codigoTransacao == TRANSACAO_CANCELAMENTO) ||
			(codigoTransacao == TRANSACAO_REIMPRESSAO)) {

			String sNumeroControleX = "000000";
			sNumeroControle = getParameter("NumeroControle", sNumeroControleX);
		}

		// Runs after the amount check, so an invalid amount never initializes the native layer and
		// leaves nothing to release.
		int iRes = inicializaTEF(promptX, sIPServidor, sNumeroTerminal,
				bConfigPinpadAtivo);
		if (iRes != 0) {
			System.out
					.println("[executeTransactionX] falhou na inicializaTEF (iRes = "
							+ iRes + ")");

                        return 11;
		}

		if (bConfigPinpadAtivo)
			System.out.println("[executeTransactionX] sPinpadAtivo=[true]");
		else
			System.out.println("[executeTransactionX] sPinpadAtivo=[false]");

		switch (iTipoServidorTEF) {
		case ID_SITEF:
		{
                        // obtemCodigoTransacaoSitef returns 0 for codes it does not map, and 0
                        // still passes the >= 0 test and is sent on.
                        int codigoTransacaoSitef = obtemCodigoTransacaoSitef(codigoTransacao);
			int iRetorno = 10000;

                        if (codigoTransacaoSitef >= 0)
                                iRetorno = objSitefMobile.ExecutaTransacao(codigoTransacaoSitef, sValorX, sNumeroCupom);

			// -43 clears the stored pinpad MAC so the next run selects again. -2 is reported with
			// the cancel message. Other results are returned without setting CodigoResposta here.
			if (iRetorno == -43)
				config.putString("PinPadMAC", "");

			if (iRetorno == -2) {
				setParameter("CodigoResposta", String.format("%02d", iRetorno));
				setParameter("MensagemErro", "Operacao Cancelada");
			}

			return iRetorno;
		}
		case ID_CIELOMOBILE:
		{
			// Cancel uses NumeroControle. The card-type codes start a payment with amount, receipt
			// number, reference, installments and email. Other codes do nothing and still return
			// 1.
			switch (codigoTransacao) {
		        case TRANSACAO_CANCELAMENTO:
			{
				objCieloMobile.CancelamentoPagamento(sNumeroControle);

				break;
			}
			case TRANSACAO_CARTAO_CREDITO:
			case TRANSACAO_CARTAO_DEBITO:
			case TRANSACAO_VOUCHER:
			case TRANSACAO_PRIVATE_LABEL:
			case TRANSACAO_CARTAO_FROTA:
			case TRANSACAO_CREDIARIO:
			{
				String sReferencia = getParameter("Referencia");
				String sNumeroParcelas = getParameter("NumeroParcelas");
				String sEMailCliente = getParameter("EMail");

				objCieloMobile.Pagamento(sValorX, sNumeroCupom, sReferencia, sNumeroParcelas, sEMailCliente);
				break;
			}
			default:
				break;
			}

			// This back end completes asynchronously. Returning 1 tells the caller to wait for
			// resumeTransaction, and no native release happens on this path.
			return 1;
		}
		case ID_POYNT_REDE:
		{
			switch (codigoTransacao) {
		        case TRANSACAO_CANCELAMENTO:
			{
				objPoyntRede.CancelamentoPagamento(sNumeroControle);

				break;
			}
			case TRANSACAO_REIMPRESSAO:
			{
				objPoyntRede.Reimpressao();
				break;
			}
			case TRANSACAO_CARTAO_CREDITO:
			case TRANSACAO_CARTAO_DEBITO:
			case TRANSACAO_VOUCHER:
			case TRANSACAO_PRIVATE_LABEL:
			{
				String sReferencia = getParameter("Referencia");
				String sNumeroParcelas = getParameter("NumeroParcelas");
				String sEMailCliente = getParameter("EMail");
				String sTipoFinanciamento = getParameter("TipoFinanciamento");

				objPoyntRede.Pagamento(codigoTransacao, sValorX, sReferencia, sTipoFinanciamento, sNumeroParcelas, sEMailCliente);
				break;
			}
			default:
				break;
			}

			// Same asynchronous contract as ID_CIELOMOBILE; this branch also handles reprint and
			// passes the transaction code and financing type into the payment.
			return 1;
		}
		default:
		{
			// Counted only on the native path. The other back ends return before reaching this
			// counter.
			iNumeroInstancias++;

			System.out.println("[executeTransactionX] iNumeroInstancias=" + iNumeroInstancias);

			if (iNumeroInstancias == 1) {
				config.putString("PinPadMAC", "");
			}

			int iResPP = -9;
			// Internal-pinpad terminals skip Bluetooth selection entirely and tell the native side
			// through P_PINPAD_INTERNO_POS = "1".
			if (POSDebug()) {
				config.putString("PinPadAtivo", "1");
				config.putString("PinPadMAC", "00:00:00:00");
				setParameterC(P_PINPAD_INTERNO_POS, "1", 1);
			}
			else if (POSIngenico() || POSAlvonia()) {
				// POSIngenico or POSAlvonia terminals keep their stored PinPadMAC; only
				// PinPadAtivo is forced on.
				config.putString("PinPadAtivo", "1");
				setParameterC(P_PINPAD_INTERNO_POS, "1", 1);
			}
			else {
				sPinpadMAC = SelecionaPinpad(config);

				if ((sPinpadMAC != null) && sPinpadMAC.equals("Cancelada")) {
					setParameter("CodigoResposta", "11");
					setParameter("MensagemErro", "Operacao Cancelada");
					ReleaseDTEFMobile();

					return 11;
				}

				if (bConfigPinpadAtivo && (sPinpadMAC.length() > 0)) {

					iResPP = connectPPBluetooth(sPinpadMAC);

					System.out.println("[executeTransactionX] iResPP=[" + iResPP + "]");
					if (iResPP != 0) {
						config.putString("PinPadAtivo", "0");
						config.putString("PinPadMAC", "");
					}
				}
			}

			// The store query sends only CNPJAutomacao, at most 14 characters; every other code
			// sends the standard input fields.
			if (codigoTransacao == TRANSACAO_CONSULTA_LOJA_DTEF)
				SetaParametroEntradaC("CNPJAutomacao", P_CNPJ_AUTOMACAO, 14);
			else
				SetParametrosEntrada(codigoTransacao);

			iRes = ExecutaTransacao(codigoTransacao, sValorX, sNumeroCupom, sNumeroControle);
			// On success CodigoResposta is always "00", then the result fields are copied; the
			// store query copies only its own subset.
			if (iRes == 0) {
				if (codigoTransacao != TRANSACAO_CONSULTA_LOJA_DTEF) {
					setParameter("CodigoResposta", "00");

					SetaParametrosRespostaDTEF(codigoTransacao);
					SetaTipoOperacaoDTEF(codigoTransacao);
				} else {
					// The store query returns the NSU plus the stored PDV, store and establishment
					// numbers, each defaulting to "0".
					setParameter("CodigoResposta", "00");
					SetaParametroRespostaDTEF("NSU", P_NSU);
					setParameter("NumeroPDV", config.getString("NUMPDV", "0"));
					setParameter("NumeroLoja", config.getString("NUMLOJA", "0"));
					setParameter("NumeroEmpresa", config.getString("NUMESTAB", "0"));
				}
			}
			else {
				// The return code becomes a two-digit CodigoResposta: 5 gives "05", and -1 gives
				// "-1" because the sign fills the width. The native error text is copied into
				// MensagemErro.
				setParameter("CodigoResposta", String.format("%02d", iRes));
				SetaParametroRespostaDTEF("MensagemErro", P_MENSAGEM_ERRO);
			}

			// Cleared before the release calls below, on success and failure alike.
			setParameter("TransacaoEmAndamento", "");

			// Release order: pinpad functions on internal-pinpad terminals, the Bluetooth link
			// only if this run opened it, and finally the native layer.
			if (POSDebug() || POSIngenico() || POSAlvonia())
				ReleaseFuncoesPinpad();

			if (!POSDebug() && !POSIngenico() && !POSAlvonia() && (iResPP == 0))
				disconnectPPBluetooth();

			ReleaseDTEFMobile();

			return iRes;
		}
		}
	}

	public void setPromptX(CDTEFMobilePromptX promptX) {
		this.promptX = promptX;
	}

	public void setActivity(Activity activityX) {
		activity = activityX;
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * Confirms a finished transaction. ID_POYNT_REDE returns 0 without doing anything. ID_DTEF
	 * calls ConfirmaCartao and then releases what inicializaTEF set up. ID_SITEF repeats
	 * ConfirmaTransacao while it or ExecutaProcessoIterativo returns 10000. A failed start returns
	 * its own code.
	 */
	public int confirmTransaction(int numeroTransacao) {
		int iResConfirmacao = 0;
		CDTEFMobilePromptX promptX2 = promptX;

		// Zero-pads the number to six digits for the native side, so 42 gives "000042". Larger
		// numbers keep all their digits, so 1234567 stays "1234567".
		String sNSU = String.format("%06d", numeroTransacao);

		System.out.println("[confirmTransaction] sNSU=[" + sNSU + "]");

		System.out.println("[confirmTransaction] context=" + context);
		CConfig config = new CConfig(context);

		leConfiguracoes(config);

		// Checked after leConfiguracoes, because that call is what sets iTipoServidorTEF.
		if (iTipoServidorTEF == ID_POYNT_REDE) {
			System.out.println("[confirmTransaction] return POYNT");
			return 0;			
		}
		
		iResConfirmacao = inicializaTEF(promptX2, sIPServidor, sNumeroTerminal,
				bConfigPinpadAtivo);
		if (iResConfirmacao == 0) {
			if (iTipoServidorTEF == ID_SITEF) {
				if (objSitefMobile != null) {
                                        iResConfirmacao = 10000;
                                        
					// 10000 means more user interaction is needed. Each pass runs the interactive
					// step and then retries the confirmation, until a result other than 10000
					// appears.
					while (iResConfirmacao == 10000) {
						iResConfirmacao = objSitefMobile.ConfirmaTransacao(Integer
								.toString(numeroTransacao));

                                                if (iResConfirmacao == 10000)
                                                        iResConfirmacao = objSitefMobile.ExecutaProcessoIterativo();
					}
				}
			} else if (iTipoServidorTEF == ID_DTEF) {
                                // The native layer is released right after the confirmation, and
                                // the pinpad functions too on internal-pinpad terminals.
                                iResConfirmacao = ConfirmaCartao(sNSU);
       				ReleaseDTEFMobile();
       				if (POSDebug() || POSIngenico() || POSAlvonia())
       					ReleaseFuncoesPinpad();
      			}
		}

		return iResConfirmacao;
	}

	/**
	 * Undoes a transaction with the same six-digit NSU format and the same 10000 loop as
	 * confirmTransaction. It has no ID_POYNT_REDE early return, so that back end only runs
	 * inicializaRedeMobile and returns its result.
	 */
	public int undoTransaction(int numeroTransacao) {
		int iResDesfazimento = 0;
		CDTEFMobilePromptX promptX2 = promptX;

		String sNSU = String.format("%06d", numeroTransacao);

		System.out.println("[undoTransaction] sNSU=[" + sNSU + "]");

		CConfig config = new CConfig(context);

		leConfiguracoes(config);

		iResDesfazimento = inicializaTEF(promptX2, sIPServidor, sNumeroTerminal,
				bConfigPinpadAtivo);
		if (iResDesfazimento == 0) {
			if (iTipoServidorTEF == ID_SITEF) {
				if (objSitefMobile != null) {
                                        iResDesfazimento = 10000;
                                        
					// The loop alternates DesfazTransacao and ExecutaProcessoIterativo while
					// either of them returns 10000.
					while (iResDesfazimento == 10000) {
						iResDesfazimento = objSitefMobile.DesfazTransacao(Integer
								.toString(numeroTransacao));

                                                if (iResDesfazimento == 10000)
                                                        iResDesfazimento = objSitefMobile.ExecutaProcessoIterativo();
                                        }
				}
			} else if (iTipoServidorTEF == ID_DTEF) {
                                iResDesfazimento = DesfazCartao(sNSU);
       				ReleaseDTEFMobile();
       				if (POSDebug() || POSIngenico() || POSAlvonia())
       					ReleaseFuncoesPinpad();
      			}
		}

		return iResDesfazimento;
	}

	/**
	 * Closes the current transaction. ID_DTEF calls FinalizaTransacao with status 0 and then
	 * releases. ID_SITEF runs the same 10000 interaction loop.
	 */
	public int finalizeTransaction() {
		int iResFinalizacao = 0;
		CDTEFMobilePromptX promptX2 = promptX;

		System.out.println("[finalizeTransaction]");

		CConfig config = new CConfig(context);

		leConfiguracoes(config);

		iResFinalizacao = inicializaTEF(promptX2, sIPServidor, sNumeroTerminal,
				bConfigPinpadAtivo);
		if (iResFinalizacao == 0) {
			if (iTipoServidorTEF == ID_SITEF) {
                                if (objSitefMobile != null) {
                                        iResFinalizacao = 10000;
                                        
                                        while (iResFinalizacao == 10000) {
                                                iResFinalizacao = objSitefMobile.FinalizaTransacao();

                                                if (iResFinalizacao == 10000)
                                                        iResFinalizacao = objSitefMobile.ExecutaProcessoIterativo();
                                        }
                                }
                        } else if (iTipoServidorTEF == ID_DTEF) {
				// FinalizaTransacao receives 0 on every call from here.
				iResFinalizacao = FinalizaTransacao(0);
       				ReleaseDTEFMobile();
       				if (POSDebug() || POSIngenico() || POSAlvonia())
       					ReleaseFuncoesPinpad();
      			}
		}

		return iResFinalizacao;
	}

       /**
        * Completes an asynchronous ID_CIELOMOBILE payment through finalizaPagamento and returns
        * its result. On ID_DTEF the native layer that inicializaTEF just set up is released again
        * straight away.
        */
       public int resumeTransaction(String sDadosRetorno) {
                int iRes = 0;

                CConfig config = new CConfig(context);

                leConfiguracoes(config);

                iRes = inicializaTEF(promptX, sIPServidor, sNumeroTerminal,
                                bConfigPinpadAtivo);
                if (iRes == 0) {
                        if (iTipoServidorTEF == ID_CIELOMOBILE) {
                                iRes = objCieloMobile.finalizaPagamento();
                        } else if (iTipoServidorTEF == ID_DTEF) {
                                ReleaseDTEFMobile();
                        }
                }

                return iRes;
        }

        /**
         * Copies a finished ID_POYNT_REDE Payment into the result fields through setCamposRetorno.
         * The parameter hides the payment field of the same name.
         */
        public void resumeTransaction(Payment payment) {
		int iRes = 0; 
		
		CConfig config = new CConfig(context);

		leConfiguracoes(config);

		iRes = inicializaTEF(promptX, sIPServidor, sNumeroTerminal,
                                bConfigPinpadAtivo);
                if (iRes == 0) {
                        if (iTipoServidorTEF == ID_POYNT_REDE) {

				// A null Payment is ignored, which leaves the result parameters exactly as they
				// were.
				if (payment != null)
                                	objPoyntRede.setCamposRetorno(payment);
                        } else if (iTipoServidorTEF == ID_DTEF) {
                                ReleaseDTEFMobile();
                        }
                }
        }

	// Converte o código de transação DTEF no código de função do SiTef
	private int obtemCodigoTransacaoSitef(int iTipoTransacaoDTEF) {
		// Several DTEF codes map to the same value: credit and RESGATE_CREDITO both give 3,
		// CONSULTA_SALDO and GERENCIAL both give 110, and the two consultations give 740. Codes
		// not listed give 0.
		int codigoTransacaoSitef = 0;

		switch (iTipoTransacaoDTEF) {
		case TRANSACAO_CARTAO_CREDITO:
			codigoTransacaoSitef = 3;

			break;
		case TRANSACAO_CARTAO_DEBITO:
			codigoTransacaoSitef = 2;

			break;
		case TRANSACAO_CANCELAMENTO:
			codigoTransacaoSitef = 200;

			break;
		case TRANSACAO_VOUCHER:
			codigoTransacaoSitef = 5;

			break;
		case TRANSACAO_REIMPRESSAO:
			codigoTransacaoSitef = 112;

			break;
		case TRANSACAO_PRE_AUTORIZACAO:
			codigoTransacaoSitef = 115;

			break;
		case TRANSACAO_CONSULTA_PRIVATE_LABEL:
		case TRANSACAO_CONSULTA_PARCELAS:
			codigoTransacaoSitef = 740;

			break;
		case TRANSACAO_SAQUE:
			codigoTransacaoSitef = 315;

			break;
		case TRANSACAO_FECHAMENTO:
			codigoTransacaoSitef = 999;

			break;
		case TRANSACAO_RECARGA_CELULAR:
			codigoTransacaoSitef = 300;

			break;
		case TRANSACAO_PAGAMENTO_CONTAS:
			codigoTransacaoSitef = 310;

			break;
		case TRANSACAO_CARTAO_FROTA:
			codigoTransacaoSitef = 7;

			break;
                case TRANSACAO_CONSULTA_SALDO:
                        codigoTransacaoSitef = 110;

                        break;
                case TRANSACAO_RESGATE_CREDITO:
                        codigoTransacaoSitef = 3;

                        break;
		// Besides mapping the code, makes sure ParametrosAdicionaisAutomacao is non-empty by
		// defaulting it to "[];".
		case TRANSACAO_GERENCIAL:
			codigoTransacaoSitef = 110;
                        String sParamAdicionais = getParameter("ParametrosAdicionaisAutomacao");

                        if ((sParamAdicionais == null) || sParamAdicionais.equals(""))
                                setParameter("ParametrosAdicionaisAutomacao", "[];");
			break;
		default:
			codigoTransacaoSitef = 0;

			break;
		}

		return codigoTransacaoSitef;
	}

        /**
         * On success copies the native value into the map. Only P_GETINFO_PINPAD has a name, and
         * any other code is stored under the empty key "".
         */
        public int readInformation(int iCodigoInformacao) {
		int iRes;

                iRes = LeInformacoes(iCodigoInformacao);

		if (iRes == 0) {
			String sValorParametro = getParameterC(iCodigoInformacao);
			String sNomeParametro = "";

			// Stored as GetInfoPINPad; the parameter code and the code passed to LeInformacoes are
			// the same number.
			if (iCodigoInformacao == P_GETINFO_PINPAD)
				sNomeParametro = "GetInfoPINPad";

			setParameter(sNomeParametro, sValorParametro);
		}

		return iRes;
	}

	/**
	 * This method and the prompt wrappers below forward straight to promptX and throw
	 * NullPointerException if promptX was never set.
	 */
	public void beep() {
		promptX.beep();
	}

	/**
	 * Non-positive delays return at once. An interrupt is swallowed, and Thread.sleep clears the
	 * thread's interrupt flag when it throws.
	 */
	public void Sleep(int millisecs) {
		if (millisecs > 0) {
			try {
				Thread.sleep(millisecs);
			} catch (InterruptedException e) {
			}
		}
	}

	public void limpaDisplayTerminal() {
		promptX.limpaDisplayTerminal();
	}

	public void displayTerminal(String mensagem) {
		promptX.displayTerminal(mensagem);
	}

	public void displayErro(String mensagem) {
		promptX.displayErro(mensagem);
	}

	public void mensagem(String mensagem) {
		promptX.mensagem(mensagem);
	}

	public int solicitaConfirmacao(String mensagem) {
		return promptX.solicitaConfirmacao(mensagem);
	}

	public void mensagemAlerta(String mensagem) {
		promptX.mensagemAlerta(mensagem);
	}

	public CRetorno entraCartao(String titulo, String prompt) {
		return promptX.entraCartao(titulo, prompt);
	}

	public CRetorno entraCartao(String titulo, String prompt, int iMinDigitos,
			int iMaxDigitos) {
		return promptX.entraCartao(titulo, prompt, iMinDigitos, iMaxDigitos);
	}

	public CRetorno entraDataValidade(String messageTitle, String mensagem) {
		return promptX.entraDataValidade(messageTitle, mensagem);
	}

	public CRetorno entraData(String messageTitle, String mensagem) {
		return promptX.entraData(messageTitle, mensagem);
	}

	public CRetorno entraCodigoSeguranca(String messageTitle, String mensagem,
			int iTipoCodigo) {
		return promptX.entraCodigoSeguranca(messageTitle, mensagem, iTipoCodigo);
	}

	/**
	 * The flag is raised around the list prompt so that operacaoCancelada answers "not cancelled"
	 * while the list is on screen. If promptX throws, the flag stays true.
	 */
	public CRetorno selecionaOpcao(String titulo, String OptionList,
			int iNumberOfOptionsToShow) {
		CRetorno ret;

		bExecutandoCallback = true;
		ret = promptX.selecionaOpcao(titulo, OptionList, iNumberOfOptionsToShow);
		bExecutandoCallback = false;

		return ret;
	}

	public CRetorno selecionaOpcaoEx(String titulo, String OptionList,
			int iNumberOfOptionsToShow, String sDefaultID) {
		CRetorno ret;

		bExecutandoCallback = true;
		ret = promptX.selecionaOpcaoEx(titulo, OptionList,
				iNumberOfOptionsToShow, sDefaultID);
		bExecutandoCallback = false;

		return ret;
	}

	public CRetorno entraValor(String titulo, String mensagem,
			String sDefaultValue, String sMask) {
		return promptX.entraValor(titulo, mensagem, sDefaultValue, sMask);
	}

	public CRetorno entraNumero(String titulo, String mensagem,
			String sDefaultValue, String sMask, int iMinSize, int iMaxSize,
			int iDefaultSize) {
		return promptX.entraNumero(titulo, mensagem, sDefaultValue, sMask,
				iMinSize, iMaxSize, iDefaultSize);
	}

	public CRetorno entraString(String titulo, int iMode, String sDefaultValue,
			int iMinSize, int iMaxSize, int iDefaultSize) {
		return promptX.entraString(titulo, iMode, sDefaultValue, iMinSize,
				iMaxSize, iDefaultSize);
	}

	public CRetorno entraMascara(boolean bPassword, int iMinSize, int iMaxSize,
			int iDefaultSize, boolean bAllowSpace, String titulo,
			String sMessage, String sDefaultValue, boolean bAllowEmptyReturn) {
		return promptX.entraMascara(bPassword, iMinSize, iMaxSize, iDefaultSize,
				bAllowSpace, titulo, sMessage, sDefaultValue, bAllowEmptyReturn);
	}

	/**
	 * While a list prompt set up by selecionaOpcao or selecionaOpcaoEx is open, answers
	 * OPERACAO_NAO_CANCELADA without consulting promptX.
	 */
	public int operacaoCancelada() {
		int iCancela;

		if (bExecutandoCallback) {
			Log.d("operacaoCancelada", "bExecutandoCallback!!!");
			iCancela = OPERACAO_NAO_CANCELADA;
		}
		else
			iCancela = promptX.operacaoCancelada();

		return iCancela;
	}

	public int setaOperacaoCancelada(boolean bOperation) {
		return promptX.setaOperacaoCancelada(bOperation);
	}

	/**
	 * Opens the ActivityKeyboardAlvonia screen and waits for the key map it produces. The
	 * CkeyMapButtonSwap singleton is the hand-off: it is reset first, then polled every 5 ms until
	 * its status turns true, and its button map is returned. There is no timeout, and the screen
	 * needs the main thread to start, so this method should run on another thread.
	 */
	public CKeyMapButtons solicitaPinCartao() {
		Intent intent = new Intent(activity, ActivityKeyboardAlvonia.class);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// The reset to false and null keeps a result left over from an earlier call from
		// satisfying the wait loop immediately.
		CkeyMapButtonSwap ckeyMapButtonSwap = CkeyMapButtonSwap.getInstance();

		ckeyMapButtonSwap.setStatus(false);
		ckeyMapButtonSwap.setCkeyMapButton(null);
		ckeyMapButtonSwap.setActivity(activity);
		activity.startActivity(intent);

		CkeyMapButtonSwap ckeyMapButtonSwap_sync;

		// Re-reads the singleton on every pass, so an instance replaced by the keyboard activity
		// is still seen.
		do {
			ckeyMapButtonSwap_sync = CkeyMapButtonSwap.getInstance();

			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (!ckeyMapButtonSwap_sync.getStatus());

		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return ckeyMapButtonSwap_sync.getCkeyMapButton();
	}

	/**
	 * Sends the ActivityKeyboardAlvonia_Acfinish broadcast through the stored activity, then calls
	 * finish on this object.
	 */
	public void closePinCartao() {
		Intent intent = new Intent("ActivityKeyboardAlvonia_Acfinish");

		activity.sendBroadcast(intent);
		finish();
	}

	/**
	 * Picks a bonded Bluetooth pinpad. It returns "" when the adapter is missing or off, or no
	 * name matches. With exactly one match it returns that address without prompting. With two or
	 * more it asks the user and returns the chosen address, "Cancelada" for result -1, or "" for
	 * any other non-zero result.
	 */
	public String PinpadBluetooth() {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if (mBluetoothAdapter == null) {
			System.out.println("[PinpadBluetooth] Dispositivo nao suporta Bluetooh");
			return "";
		}

		if (!mBluetoothAdapter.isEnabled()) {
			System.out.println("[PinpadBluetooth] Bluetooth desabilitado");
			return "";
		}

		// Only bonded devices are considered; no discovery scan is started, so a pinpad must be
		// paired in system settings first.
		Set<BluetoothDevice> paireds = mBluetoothAdapter.getBondedDevices();

		if (paireds.size() > 0) {
			System.out.println("[PinpadBluetooth] paireds=" + paireds.size());

			String sPinpadMAC = "";
			String sDeviceName = "";
			String sOpcoes = "";

			int i = 0;

			for (BluetoothDevice device : paireds) {
				getDeviceParameters(device);

				ParcelUuid[] uuids = device.getUuids();
				for (ParcelUuid uuid : uuids)
					System.out.println("[PinpadBluetooth] deviceName=" + device.getName() + "=[" + uuid.getUuid().toString() + "]");

				sDeviceName = device.getName();
				// Names are tested against a fixed list of substrings, all but one after
				// upper-casing, so matching is mostly case-insensitive.
				if (sDeviceName.toUpperCase().contains("PAX") || sDeviceName.toUpperCase().contains("ALVONIA")
						|| sDeviceName.contains("iCMP") || sDeviceName.toUpperCase().contains("MP 5")
						|| sDeviceName.toUpperCase().contains("MOBIPIN")
						|| sDeviceName.toUpperCase().contains("CIELO")
						|| sDeviceName.toUpperCase().contains("INGENICO")
						|| sDeviceName.toUpperCase().contains("REDE")) {

					i++;
					System.out.println("[PinpadBluetooth] OK " + device.getName() + "[" + device.getAddress() + "]");

					System.out.println("[PinpadBluetooth] getBondState=" + device.getBondState());

					// The first match becomes both the default address and the start of the option
					// list. Later matches are appended with "#", so two devices give
					// (1,"A",aa)#(2,"B",bb).
					if (i == 1) {
						sPinpadMAC = device.getAddress();

						sOpcoes = "(" + i + "," + "\"" + sDeviceName + "\"," + device.getAddress() + ")";
					} else
						sOpcoes = sOpcoes + "#" + "(" + i + "," + "\"" + sDeviceName + "\"," + device.getAddress() + ")";

					System.out.println("[PinpadBluetooth] sOpcoes[" + sOpcoes + "]");
				}
			}

			// i counts matches. With zero matches sPinpadMAC is still "", so that is what is
			// returned.
			if (i <= 1) {
				System.out.println("[PinpadBluetooth] Pinpad selecionado automaticamente");
				return sPinpadMAC;
			}

			// Calls promptX directly rather than selecionaOpcaoEx, so bExecutandoCallback stays
			// false while this list is shown.
			CRetorno ret = promptX.selecionaOpcaoEx("SELECIONE PINPAD:", sOpcoes, 0, sPinpadMAC);
			System.out.println("[PinpadBluetooth] ret=" + ret.getResultado() + "|IntRetorno=" + ret.getIntRetorno() + "|StrRetorno=" + ret.getStringRetorno());

			// Result 0 means a choice was made; its string is returned as the MAC.
			if (ret.getResultado() == 0) {
				ret.getIntRetorno();

				return ret.getStringRetorno();
			}
			else if (ret.getResultado() == -1) {
				System.out.println("[PinpadBluetooth] Operacao cancelada!!!");

				return "Cancelada";
			}
		}

		System.out.println("[PinpadBluetooth] Pinpad nao localizado!");
		return "";
	}

	/**
	 * Diagnostic only: logs the device class, its numeric value and the major class name, and
	 * changes no state.
	 */
	private void getDeviceParameters(BluetoothDevice device) {
		int iMajorDeviceClass;
		BluetoothClass bluetoothClass = device.getBluetoothClass();

		if (bluetoothClass != null) {
			int iDeviceClass = bluetoothClass.getDeviceClass();

			switch (iDeviceClass) {
			case BluetoothClass.Device.WEARABLE_UNCATEGORIZED:
				System.out.println("[" + device.getName() + "] WEARABLE_UNCATEGORIZED");
				break;
			case BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE:
				System.out.println("[" + device.getName() + "] AUDIO_VIDEO_HANDSFREE");
				break;
			case BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES:
				System.out.println("[" + device.getName() + "] AUDIO_VIDEO_HEADPHONES");
				break;
			case BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED:
				System.out.println("[" + device.getName() + "] AUDIO_VIDEO_UNCATEGORIZED");
				break;
			case BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO:
				System.out.println("[" + device.getName() + "] AUDIO_VIDEO_PORTABLE_AUDIO");
				break;
			case BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET:
				System.out.println("[" + device.getName() + "] AUDIO_VIDEO_WEARABLE_HEADSET");
				break;
			case BluetoothClass.Device.COMPUTER_UNCATEGORIZED:
				System.out.println("[" + device.getName() + "] COMPUTER_UNCATEGORIZED");
				break;
			case BluetoothClass.Device.COMPUTER_SERVER:
				System.out.println("[" + device.getName() + "] COMPUTER_SERVER");
				break;
			case BluetoothClass.Device.COMPUTER_WEARABLE:
				System.out.println("[" + device.getName() + "] COMPUTER_WEARABLE");
				break;
			case BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA:
				System.out.println("[" + device.getName() + "] COMPUTER_PALM_SIZE_PC_PDA");
				break;
			case BluetoothClass.Device.COMPUTER_DESKTOP:
				System.out.println("[" + device.getName() + "] COMPUTER_DESKTOP");
				break;
			case BluetoothClass.Device.COMPUTER_LAPTOP:
				System.out.println("[" + device.getName() + "] COMPUTER_LAPTOP");
				break;
			case BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA:
				System.out.println("[" + device.getName() + "] COMPUTER_HANDHELD_PC_PDA");
				break;
			case BluetoothClass.Device.PHONE_CELLULAR:
				System.out.println("[" + device.getName() + "] PHONE_CELLULAR");
				break;
			case BluetoothClass.Device.PHONE_SMART:
				System.out.println("[" + device.getName() + "] PHONE_SMART");
				break;
			case BluetoothClass.Device.PHONE_UNCATEGORIZED:
				System.out.println("[" + device.getName() + "] PHONE_UNCATEGORIZED");
				break;
			case BluetoothClass.Device.PHONE_CORDLESS:
				System.out.println("[" + device.getName() + "] PHONE_CORDLESS");
				break;
			case BluetoothClass.Device.PHONE_ISDN:
				System.out.println("[" + device.getName() + "] PHONE_ISDN");
				break;
			case BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY:
				System.out.println("[" + device.getName() + "] PHONE_MODEM_OR_GATEWAY");
				break;
			default:
				break;
			}

			System.out.println("[" + device.getName() + "] Others=" + String.valueOf(iDeviceClass));

			// The major class is turned into readable text by resolveMajorDeviceClass.
			iMajorDeviceClass = bluetoothClass.getMajorDeviceClass();
			String deviceMajorName = resolveMajorDeviceClass(iMajorDeviceClass);
			System.out.println("[" + device.getName() + "] Major=" + deviceMajorName);
		}
	}

	/**
	 * Turns a major device class code into readable text for logging.
	 */
	public static String resolveMajorDeviceClass(int code) {
		switch (code) {
			case BluetoothClass.Device.Major.AUDIO_VIDEO:
				return "Audio/ Video";
			case BluetoothClass.Device.Major.COMPUTER:
				return "Computer";
			case BluetoothClass.Device.Major.HEALTH:
				return "Health";
			case BluetoothClass.Device.Major.IMAGING:
				return "Imaging";
			case BluetoothClass.Device.Major.MISC:
				return "Misc";
			case BluetoothClass.Device.Major.NETWORKING:
				return "Networking";
			case BluetoothClass.Device.Major.PERIPHERAL:
				return "Peripheral";
			case BluetoothClass.Device.Major.PHONE:
				return "Phone";
			case BluetoothClass.Device.Major.TOY:
				return "Toy";
			case BluetoothClass.Device.Major.WEARABLE:
				return "Wearable";
			case BluetoothClass.Device.Major.UNCATEGORIZED:
				return "Uncategorized";
		}
		// Codes outside the table come back with their decimal value, so 0x1234 gives "Unknown
		// (4660)".
		return "Unknown (" + code + ")" ;
	}

	/**
	 * Makes up to 5 attempts, 250 ms apart, and stops at the first successful connect. When every
	 * attempt fails, mBluetoothSocket holds the last unconnected socket, which connectPPBluetooth
	 * catches through its isConnected check.
	 */
	boolean BTConnect_Modo1(BluetoothDevice device) throws IOException {
		int iNumeroTentativas = 5;
		boolean bConnect = false;

		int cnt=0;

		while (cnt < iNumeroTentativas) {
			try {
				// A fresh socket is created on every attempt because a socket whose connect failed
				// is not reused.
				mBluetoothSocket = device.createRfcommSocketToServiceRecord(UUID_RFCOMM_GENERIC);
				mBluetoothSocket.connect();

				bConnect = true;
				break;
			} catch (Exception e) {
				try {
					Thread.sleep(250);
				}
				catch (InterruptedException ex) {
				}

				if (cnt >= iNumeroTentativas) {
					System.out.println("[BTConnect_Modo1] connection failed: " + e.getMessage());
					mBluetoothSocket = null;
				}
			}

			cnt++;
		}

		return bConnect;
	}

	/**
	 * Same retry scheme as BTConnect_Modo1, but the socket comes from a createRfcommSocket(int)
	 * method looked up by reflection and called with channel 1, not from a UUID.
	 */
	boolean BTConnect_Modo2(BluetoothDevice device) throws IOException {
		int iNumeroTentativas = 5;
		boolean bConnect = false;

		int cnt=0;

		while (cnt < iNumeroTentativas) {
			try {
				// Reflection failures land in the same catch block as connect failures, so they
				// also cost an attempt and a 250 ms pause.
				Method m = device.getClass().getMethod("createRfcommSocket",	new Class[] { int.class });
				mBluetoothSocket = (BluetoothSocket) m.invoke(device, 1);
				mBluetoothSocket.connect();

				bConnect = true;
				break;
			} catch (Exception e) {
				try {
					Thread.sleep(250);
				}
				catch (InterruptedException ex) {
				}

                                if (cnt >= iNumeroTentativas) {
                                        System.out.println("[BTConnect_Modo2] connection failed: " + e.getMessage());
                                        mBluetoothSocket = null;
                                }
			}

			cnt++;
		}

		return bConnect;
	}

	/**
	 * Connects with the first UUID the device reports, using the same five-attempt retry scheme.
	 */
	boolean BTConnect_Modo3(BluetoothDevice device) throws IOException {
                int iNumeroTentativas = 5;
		ParcelUuid[] uuids;
		UUID sUUID;
		boolean bConnect = false;

		uuids = device.getUuids();
		for (ParcelUuid uuid : uuids)
			System.out.println("[BTConnect_Modo3] deviceName=" + device.getName() + "=[" + uuid.getUuid().toString() + "]");

		// Assumes the device reports at least one UUID; an empty array makes this index throw
		// before any attempt.
		sUUID = device.getUuids()[0].getUuid();
		System.out.println("[BTConnect_Modo3] uuid=[" + sUUID.toString() + "]");

		int cnt=0;

		while (cnt < iNumeroTentativas) {
			try {
				mBluetoothSocket = device.createRfcommSocketToServiceRecord(sUUID);

				// Falls back to an insecure socket when the secure factory returned null.
				if (mBluetoothSocket == null) {
                			System.out.println("[BTConnect_Modo3] mBluetoothSocket == null");
					mBluetoothSocket = device.createInsecureRfcommSocketToServiceRecord(sUUID);
				}
				mBluetoothSocket.connect();

				bConnect = true;
				break;
			} catch (Exception e) {
				try {
					Thread.sleep(250);
				}
				catch (InterruptedException ex) {
				}

				if (cnt >= iNumeroTentativas) {
					System.out.println("[BTConnect_Modo3] connection failed: " + e.getMessage());
					mBluetoothSocket = null;
				}
			}

			cnt++;
		}

		return bConnect;
	}

	/**
	 * Opens the pinpad link and its streams. It returns 0 when connected, -3 if a connect helper
	 * throws, -4 when no connected socket results, and -5 if the streams cannot be opened. Any
	 * existing connection is closed first. There is a 1 s pause after cancelDiscovery and a 2 s
	 * pause after connecting.
	 */
	public int connectPPBluetooth(String sPPBluetoothMac) {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();

		BluetoothDevice mBluetoothDevice = mBluetoothAdapter
				.getRemoteDevice(sPPBluetoothMac);

		String PPBluetoothDeviceName = mBluetoothDevice.getName();

		// Drops any earlier connection so only one pinpad socket is open at a time.
		if ((mBluetoothSocket != null) && (mBluetoothSocket.isConnected()))
				disconnectPPBluetooth();


                try {
			// Discovery is cancelled because a running scan slows down or disturbs RFCOMM
			// connections.
			mBluetoothAdapter.cancelDiscovery();

			try {
				Thread.sleep(1000);
			} catch (InterruptedException ex) {
			}			
		} catch (Exception e1) {
			try {
				System.out.println("[connectBluetooth] Socket not created: " + e1.getMessage());
				return -1;
			} catch (Exception e2) {
				System.out.println("[connectBluetooth] unable to close() socket during connection failure: " + e2.getMessage());
				return -2;
			}
		}

		System.out.println("sdk = [" + sdk + "]");

		// On API 18 and above the UUID socket (Modo1) is tried first and the reflective channel-1
		// socket (Modo2) second; below 18 the order is reversed.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			System.out.println("[connectBluetooth] SDK >= 18 !!!");

			try {
				if (!BTConnect_Modo1(mBluetoothDevice))
					BTConnect_Modo2(mBluetoothDevice);
			} catch (Exception e1) {
				System.out.println("[connectBluetooth] connection failed: " + e1.getMessage());
				return -3;
			}
		}
		else {
			try {
				if (!BTConnect_Modo2(mBluetoothDevice))
					BTConnect_Modo1(mBluetoothDevice);
			} catch (Exception e1) {
				System.out.println("[connectBluetooth] connection failed: " + e1.getMessage());
				return -3;
			}
		}

		// Judged by the socket itself, because neither helper's boolean result is checked.
		if ((mBluetoothSocket == null) || (!mBluetoothSocket.isConnected())) {
			System.out.println("[connectBluetooth] Falhou conexao com o Bluetooth!!!");
			return -4;
		}


		// A new connection clears the lost-link flag, so reads and writes are allowed again.
		bPinpadBTPerdeuConexao = false;
		System.out.println("[connectBluetooth] OK [" + PPBluetoothDeviceName + "]");

		// The two-second pause before the streams are opened gives the pinpad time to settle after
		// connecting.
		try {
			Thread.sleep(2000);
		} catch (InterruptedException ex) {
		}

		try {
			outStreamBT = new DataOutputStream(mBluetoothSocket.getOutputStream());
			inStreamBT = new DataInputStream(mBluetoothSocket.getInputStream());
		}
		catch (Exception e) {
			System.out.println("[connectBluetooth] Error create stream BT: " + e.getMessage());
			return -5;
		}

		System.out.println("[connectBluetooth] inStreamBT=[" + inStreamBT + "]");
		System.out.println("[connectBluetooth] outStreamBT=[" + outStreamBT + "]");

		return 0;
	}

	/**
	 * Waits 2 s, then closes input, output and socket in that order, nulling each one. Errors are
	 * logged and ignored. A socket that exists but is not connected is left untouched.
	 */
	public void disconnectPPBluetooth() {
                System.out.println("[disconnectPPBluetooth] inStreamBT=[" + inStreamBT + "]");
                System.out.println("[disconnectPPBluetooth] outStreamBT=[" + outStreamBT + "]");

		try {
			Thread.sleep(2000);
		} catch (InterruptedException ex) {
		}

		try {
			// Nothing is closed unless the socket reports connected.
			if ((mBluetoothSocket != null) && mBluetoothSocket.isConnected()) {
				if (inStreamBT != null) {
					try {
						inStreamBT.close();
					} catch (Exception e2) {
						Log.d("disconnectPPBluetooth", "inStreamBT=[" + e2.getMessage() + "]");
					}

					inStreamBT = null;
				}

				if (outStreamBT != null) {
					try {
						outStreamBT.close();
					} catch (Exception e2) {
						Log.d("disconnectPPBluetooth", "outStreamBT=[" + e2.getMessage() + "]");
					}

					outStreamBT = null;
				}

				try {
					mBluetoothSocket.close();
					}
				catch (Exception e) {
					Log.d("disconnectPPBluetooth", "mBluetoothSocket=[" + e.getMessage() + "]");
				}
				finally {
					mBluetoothSocket = null;
				}
			}
		} catch (Exception e) {
			Log.e("disconnectBluetooth", e.getMessage());
		}

		System.out.println("[disconnectBluetooth] OK");
	}

	/**
	 * Returns 0 after writing size bytes, -1 with no connected socket or on a write error, and -2
	 * when the link is flagged lost. Every failure also disconnects the pinpad.
	 */
	public int writePPBluetooth(byte[] buffer, int size) {
		int iRet;
		
		System.out.println("[writeBluetooth] tam_cmd=" + size);

		if ((mBluetoothSocket == null) || !mBluetoothSocket.isConnected()) {
                        System.out.println("[writePPBluetooth] mBluetoothSocket == null");
                        disconnectPPBluetooth();
                        iRet = -1;
					
                        return iRet;
                }
		
		System.out.println("[writePPBluetooth] inStreamBT=[" + inStreamBT + "]");
		System.out.println("[writePPBluetooth] outStreamBT=[" + outStreamBT + "]");

		try {
                        // Pending input is drained and discarded first, so a stale reply is not
                        // taken as the answer to this command. Errors here are only logged.
                        while (inStreamBT.available() > 0)
                                inStreamBT.read(buff_aux, 0, buff_aux.length);
		} catch (Exception e) {
			System.out.println("[writeBluetooth] Erro ao limpar o buffer, " + e.getMessage());
		}
		
		try {
			// The lost-link flag is checked again just before writing, so a flagged link is
			// dropped even if the socket still reports connected.
			if (mBluetoothSocket.isConnected() && !bPinpadBTPerdeuConexao) 
				outStreamBT.write(buffer, 0, size);
			else {
				System.out.println("[writeBluetooth] Falha na conexao com dispositivo");
				disconnectPPBluetooth();
				iRet = -2;
				
				return iRet;				
			}					

			outStreamBT.flush();

			System.out.println("[writeBluetooth] OK");
		}
		catch (Exception e) {
			System.out.println("[writeBluetooth] Erro ao enviar dados para o pinpad, "+ e.getMessage());
			disconnectPPBluetooth();
			iRet = -1;
			
			return iRet;			
		}

		iRet = 0;

		System.out.println("[writeBluetooth] ret=" + iRet);

		return iRet;
	}

	/**
	 * Returns the number of bytes copied into buff_resp, -1 on a read error or a user cancel, and
	 * -2 when the link drops. buff_resp must be large enough for everything that arrives in one
	 * response, because the copy offset grows with each chunk.
	 */
	public int readPPBluetooth(byte[] buff_resp, int buff_resp_len) {
		int iRet;

		if (mBluetoothSocket == null) {
			System.out.println("[readPPBluetooth] mBluetoothSocket == null");
			disconnectPPBluetooth();
			iRet = -1;
					
			return iRet;
		}
						
		if (!mBluetoothSocket.isConnected() || bPinpadBTPerdeuConexao) {
			System.out.println("[readPPBluetooth] Falhou conexao com o Bluetooth!!!");
			disconnectPPBluetooth();
			iRet = -2;
			
			return iRet;
		}	
		
		try {
			// The scratch buffer is cleared so that bytes from an earlier reply cannot remain in
			// it.
			Arrays.fill(buff_read_bt, (byte) 0);
			int iread, iTotalRead = 0;

			System.out.println("[readPPBluetooth] buff_resp.length=[" + buff_resp.length + "]");

			// A 350 ms pause before the first check gives the pinpad time to start answering.
			try {
				Thread.sleep(350);
			} catch (InterruptedException ex) {
			}

			System.out.println("[readPPBluetooth] passo 1");
			System.out.println("[readPPBluetooth] inStreamBT=[" + inStreamBT + "]");
			System.out.println("[readPPBluetooth] outStreamBT=[" + outStreamBT + "]");

			// Keeps looping while bytes are waiting, or while none are waiting and nothing has
			// been read yet. So it waits for the first byte, then stops at the first check that
			// finds nothing pending. Example: 10 bytes are waiting at the start, the pass copies
			// 10, the next check sees 0 with a total of 10, and the method returns 10.
			for (int in_avail = inStreamBT.available(); in_avail > 0 || in_avail == 0 && iTotalRead == 0; in_avail = inStreamBT.available()) {
				System.out.println("[readPPBluetooth] passo 2");
				try { Thread.sleep(150); } catch (InterruptedException ex) {
					System.out.println("[readPPBluetooth] exeption (2) - " + ex.getMessage());
				}
				System.out.println("[readPPBluetooth] in.available()=[" + in_avail + "]");

				try {
					// Reads at most the count measured before the 150 ms sleep, capped at 4095.
					// Bytes that arrive during the sleep are picked up on the next pass.
					iread = inStreamBT.read(buff_read_bt, 0, Math.min(in_avail, buff_read_bt.length - 1));
				} catch (Exception que) {
					System.out.println("[readPPBluetooth] inStreamBT.read - " + que.getMessage());

					iRet = -1;
					return iRet;
				}

				System.out.println("[readPPBluetooth] iRead=[" + iread + "]");
				// Each chunk is appended at the running total, so buff_resp receives the reply as
				// one continuous block.
				if (iread > 0) {
					System.arraycopy(buff_read_bt, 0, buff_resp, iTotalRead, iread);

					iTotalRead = iTotalRead + iread;
				}

				// Checked once per pass, so a cancel stops the wait within about 150 ms. The
				// cancel flag is reset before returning, so the next read is not cancelled too.
				if (operacaoCancelada() == OPERACAO_CANCELADA) {
					setaOperacaoCancelada(false);
					System.out.println("[readPPBluetooth] operacaoCancelada=OK");

					iRet = -1;
					return iRet;
				}
				else {
					// If the link drops in mid-read, -2 is returned without disconnecting, unlike
					// the checks at the start of the method.
					if ((mBluetoothSocket == null) || (!mBluetoothSocket.isConnected()) || bPinpadBTPerdeuConexao) {
						System.out.println("[readPPBluetooth] Falhou conexao com o Bluetooth!!!");
						iRet = -2;
						
						return iRet;
					}	
				}
				
				System.out.println("[readPPBluetooth] itotalRead(1)=[" + iTotalRead + "]");
			}

			System.out.println("[readPPBluetooth] itotalRead(2)=[" + iTotalRead + "]");
			iRet = iTotalRead;
		}
		catch (Exception e) {
			System.out.println("[readPPBluetooth] Erro ao enviar dados para o pinpad, " + e.getMessage());
			disconnectPPBluetooth();
			iRet = -1;
					
			return iRet;
		}

		return iRet;
	}

        /**
         * Only code 1 is supported, and it copies Build.SERIAL; any other code copies nothing and
         * returns 0. The copy is cut to iBufferLen, so a 16-character serial into a 10-byte buffer
         * returns 10.
         */
        public int readInfoGerais(int iCodigoInformacao, byte[] bBufferInformacao,
			int iBufferLen) {
		int iAux;
		int iRet = 0;

		byte[] bData = new byte[512];

		String sValor = "";

		switch (iCodigoInformacao)
		{
			case 1: // número de série do dispositivo
				sValor = android.os.Build.SERIAL;

				if (sValor.length() > 0)
					bData = sValor.getBytes();

				break;
		}

		// The count comes from the string length, which equals the byte count only for single-byte
		// characters.
		iAux = sValor.length();
		if (iAux > iBufferLen)
			iAux = iBufferLen;

		if (iAux > 0)
			System.arraycopy(bData, 0, bBufferInformacao, 0, iAux);

		iRet = iAux;

		return iRet;
	}

	/**
	 * Writes the text with the platform default charset to a file in the app's private files
	 * directory. bAppend chooses between adding to the file and replacing it. Errors are logged,
	 * not thrown.
	 */
	protected void gravarArquivo(String sNomeArquivo, String sConteudo, Boolean bAppend) {

		File file = new File(context.getFilesDir(), sNomeArquivo);
		Log.d("gravarArquivo", "Diretorio: " + file.getAbsolutePath());

		FileOutputStream outputStream = null;

		try {
			// FileOutputStream creates a missing file, so a not-found error here means the
			// directory or the name is unusable.
			outputStream = new FileOutputStream(file, bAppend);
			outputStream.write(sConteudo.getBytes());

		} catch (FileNotFoundException e) {
			Log.e("gravarArquivo", "Arquivo não encontrado: [" + e + "]");
		} catch (IOException e) {
			Log.e("gravarArquivo", "Erro ao gravar arquivo: [" + e + "]");
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();

				} catch (IOException e) {
					Log.e("gravarArquivo", "Erro ao fechar o stream: ["	+ e + "]");
				}
			}
		}

	}

	/**
	 * Returns the whole file as text in the platform default charset, or "" when it is missing or
	 * cannot be read.
	 */
	protected String lerArquivo(String sNomeArquivo) {

		File file = new File(context.getFilesDir(), sNomeArquivo);
		Log.d("lerArquivo", "Diretorio: " + file.getAbsolutePath());

		FileInputStream in = null;
		String sConteudoArquivo = "";

		try {
			in = new FileInputStream(file);
			// The buffer is sized from file.length() and filled by a single read call.
			byte[] bytes = new byte[(int) file.length()];
			in.read(bytes);

			sConteudoArquivo = new String(bytes);
			System.out.println("File content: " + sConteudoArquivo);

		} catch (FileNotFoundException e) {
			Log.e("lerArquivo", "Arquivo não encontrado: [" + e + "]");
		} catch (IOException e) {
			Log.e("lerArquivo", "Erro ao ler o arquivo: [" + e + "]");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e("lerArquivo", "Erro ao fechar o stream: [" + e + "]");
				}
			}
		}

		return sConteudoArquivo;
	}

	/**
	 * Deletes files whose name contains sNomeArquivo, ends with sExtensao, and were last modified
	 * more than iDiasApagar days ago. listFiles returns null if the directory cannot be listed,
	 * and the loop would then throw.
	 */
	protected void apagarArquivos(String sNomeArquivo, String sExtensao,
			int iDiasApagar) {

		File root = new File(context.getFilesDir().getPath());
		File[] list = root.listFiles();

		for (File f : list) {
			long now = System.currentTimeMillis();
			// The long cast keeps the product from overflowing int. Without it, 25 days would be
			// 2,160,000,000 ms, past the int limit. 7 days is 604,800,000 ms.
			long olderThan = now - ((long) iDiasApagar * 24 * 60 * 60 * 1000);

			if (f.getName().contains(sNomeArquivo)
					&& f.getName().endsWith(sExtensao)
					&& f.lastModified() < olderThan)
				f.delete();
		}
	}

	/**
	 * Tries three deletions in turn, stopping as soon as the file is gone: File.delete, delete on
	 * the canonical path, then Context.deleteFile by name.
	 */
	protected void apagaArquivo(String sNomeArquivo) {
		File file = new File(context.getFilesDir(), sNomeArquivo);
		System.out.println("Diretorio: " + file.getAbsolutePath());

		try {
			file.delete();
			// The second and third attempts run only when the file still exists, since File.delete
			// reports failure only through its return value.
			if (file.exists()) {
				file.getCanonicalFile().delete();

				if (file.exists()) {
					System.out.println("Arquivo: " + file.getName());
					context.getApplicationContext().deleteFile(file.getName());
				}
			}
		} catch (FileNotFoundException e) {
			System.out.println("Arquivo nao encontrado: " + e);
		} catch (IOException ioe) {
			System.out.println("Exception ao apagar arquivo: " + ioe);
		}
	}

        /**
         * Only POSAlvonia terminals support image sizing; elsewhere nothing happens and 0 is
         * returned.
         */
        public int defineAlturaImagem(int iAltura) {
                int iRes = 0;

                if (POSAlvonia()) {
                        if (oPrintAlvonia == null)
                                oPrintAlvonia = new CDTEFMobilePrintAlvonia(this);

                        iRes = oPrintAlvonia.defineAlturaImagem(iAltura);
                }

                return iRes;
        }

        /**
         * Same rule as defineAlturaImagem: only POSAlvonia terminals act, and others return 0.
         */
        public int defineLarguraImagem(int iLargura) {
                int iRes = 0;

                if (POSAlvonia()) {
                        if (oPrintAlvonia == null)
                                oPrintAlvonia = new CDTEFMobilePrintAlvonia(this);

                        iRes = oPrintAlvonia.defineLarguraImagem(iLargura);
                }

                return iRes;
        }

	/**
	 * Returns -1 on terminals that are neither POSIngenico nor POSAlvonia. POSIngenico is tested
	 * first.
	 */
	public int printPOS(Activity activity, int iType, byte[] data) {
		int iRes = -1;

		System.out.println("printPOS activity=[" + activity + "] iType=[" + iType + "]");

		if (POSIngenico()) {
			if (oPrintIngenico == null)
				oPrintIngenico = new CDTEFMobilePrintIngenico(this);

			// The activity argument is only logged; the printer receives this.activity, so
			// setActivity must have been called.
			iRes = oPrintIngenico.printPOS(this.activity, iType, data);
		}
		else if (POSAlvonia()) {
			if (oPrintAlvonia == null)
				oPrintAlvonia = new CDTEFMobilePrintAlvonia(this);

			iRes = oPrintAlvonia.printPOS(this.activity, iType, data);
		}

		return iRes;
	}

	/**
	 * Same dispatch and -1 fallback as printPOS. The data is decoded as UTF-8 only for the log
	 * line and is passed on as raw bytes.
	 */
	public int printBarcode(Activity activity, int iType, byte[] data) {
		int iRes = -1;

		String s = new String(data, StandardCharsets.UTF_8);
		System.out.println("activity=[" + activity + "] iType=[" + iType + "] bDados=[" + s + "]");

		if (POSIngenico()) {
			if (oPrintIngenico == null)
				oPrintIngenico = new CDTEFMobilePrintIngenico(this);

			iRes = oPrintIngenico.printBarcode(this.activity, iType, data);
		}
		else if (POSAlvonia()) {
			if (oPrintAlvonia == null)
				oPrintAlvonia = new CDTEFMobilePrintAlvonia(this);

			iRes = oPrintAlvonia.printBarcode(this.activity, iType, data);
		}

		return iRes;
	}

	/**
	 * True when any network whose type name equals sTipoRede, ignoring case, is both available and
	 * connected.
	 */
	private boolean IsNetworkConnection(Context c, String sTipoRede) {
		Boolean bRet = false;

		ConnectivityManager cm = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();

		for (NetworkInfo ni: netInfo) {
			if (ni.getTypeName().equalsIgnoreCase(sTipoRede))
				if (ni.isAvailable() && ni.isConnected()) {
					bRet = true;
					break;
				}
		}

		return bRet;
	}

	/**
	 * Network type names such as "WIFI" and "MOBILE" are compared ignoring case by
	 * IsNetworkConnection.
	 */
	private boolean verificaConexaoWiFi(Context c) {

		return IsNetworkConnection(c, "WIFI");
	}

	private boolean verificaConexaoMobile(Context c) {

		return IsNetworkConnection(c, "MOBILE");
	}

	/**
	 * Tests WiFi first. If WiFi or the server test fails, it switches WiFi off, waits 5 s, tests
	 * the mobile network, and then switches WiFi back on only if this method turned it off. The
	 * WiFi checks use getContext() while the mobile checks use c.
	 */
	public boolean verificaConexaoServidor(Context c) {
		boolean bRet = false;

		WifiManager wifi = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);

		boolean bWifiDesligado = false;

		// Verifica conexao via WiFi
		bRet = verificaConexaoWiFi(getContext());
		if (bRet) {
			bRet = testaConexaoServidor(getContext());
		}

		if (!bRet) {
			// WiFi is switched off so that traffic goes over the mobile network while the second
			// test runs.
			if (wifi.isWifiEnabled()) {
				wifi.setWifiEnabled(false); // força desligar o wifi para então verificar conexao móvel
				try {
					Thread.sleep(5000);
				}
				catch (InterruptedException ex) {
				}

				bWifiDesligado = true;
			}

			// Verifica conexao móvel
			bRet = verificaConexaoMobile(c);
			if (bRet) {
				bRet = testaConexaoServidor(c);
			}

			// WiFi is restored only when this method disabled it, so a radio that was already off
			// stays off.
			if (bWifiDesligado) {
				wifi.setWifiEnabled(true);
			}
		}

		Log.d("verificaConexaoInternet", "conectado=[" + bRet + "]");

		return bRet;
	}

	/**
	 * Reads the settings again, then tests the server. In HTTPS mode it opens a connection, holds
	 * it for 2 s and closes it. Otherwise it calls the native TesteConectividade, where 0 means
	 * reachable.
	 */
	private boolean testaConexaoServidor(Context c) {
		boolean bConectado = false;
		CConfig config = new CConfig(c);

		displayTerminal("Iniciando teste de comunicação...");

		DefineParametrosConfiguracao(config);

		leConfiguracoes(config);

		// A non-empty address without "HTTPS" falls through both branches and returns false
		// without any message.
		if (sHttpServidor.length() > 0) {
			if (sHttpServidor.toUpperCase().contains("HTTPS")) {
				int iRes = connectHttp(sHttpServidor, sTimeoutHttpServidor, 0);

				if (iRes < 0)
					return false;

				try {
					Thread.sleep(2000);
				} catch (InterruptedException ex) {
				}

				disconnectHttp();
				
				bConectado = true;
			}
		}
		else if (sIPServidor.length() > 0) {
			// Reached only without an HTTPS address, so a sIPServidor nulled by leConfiguracoes is
			// not dereferenced here.
			int iRes = TesteConectividade();

			Log.d("testeComunicacao", "iRes=[" + iRes + "]");
			if (iRes == 0)
				bConectado = true;
		}
		else
			displayErro("Servidor não configurado!");
		
		return bConectado;
	}

	/**
	 * Checks the settings only and opens no connection. It returns -99, -98 or -97 for the first
	 * missing server, password or CNPJ, and 0 when all are present.
	 */
	private int connectHttp() {
		int iRes = 0;
	
		if ((sHttpServidor == null) || (sHttpServidor.length() == 0)) {
			displayErro("Servidor não configurado!");

			iRes = -99;
		}

		if ((iRes == 0) && ((sSenhaHttpServidor == null) || (sSenhaHttpServidor.length() == 0))) {
			displayErro("Chave HTTPS não configurada!");

			iRes = -98;
		}

		if ((iRes == 0) && ((sCNPJAutomacao == null) || (sCNPJAutomacao.length() == 0))) {
			// A missing CNPJ is fetched from native parameter 902 (P_CNPJ_AUTOMACAO, 0x386) and
			// kept in sCNPJAutomacao for later calls.
			sCNPJAutomacao = getParameterC(902);	// P_CNPJ_AUTOMACAO
			
			if ((sCNPJAutomacao == null) || (sCNPJAutomacao.length() == 0)) {
				displayErro("CNPJ da loja não configurada!");

				iRes = -97;
			}
		}

		return iRes;
	}
	
	/**
	 * Opens a POST HTTPS connection, keeps it in ctURLHttps, and returns 0, or -1 on any
	 * exception. A non-HTTPS URL fails the cast and also returns -1.
	 */
	private int connectHttp(String sURL, String sTimeoutSegundos, int iBufferSize) {
		int iRes = 0;

		int iTimeoutSegundos;
		try {
			 iTimeoutSegundos = Integer.valueOf(sTimeoutSegundos);
		}
		catch (Exception ex) {
			Log.e("doInBackground", "Timeout invalido", ex);

			iTimeoutSegundos = 15000;
		}

		try {
			URL ctURL = new URL(sURL);

		        ctURLHttps = (HttpsURLConnection) ctURL.openConnection();

			// The read timeout is in seconds, so "15" gives 15000 ms; the connect timeout is
			// always 15000 ms.
			ctURLHttps.setReadTimeout(iTimeoutSegundos * 1000);
			ctURLHttps.setConnectTimeout(15000);
			ctURLHttps.setRequestMethod("POST");
			ctURLHttps.setDoOutput(true);
			ctURLHttps.setUseCaches(false);
			ctURLHttps.setHostnameVerifier(trustAllHostnames);
			ctURLHttps.setRequestProperty("Connection", "keep-alive");

			// A positive size fixes the Content-Length. sendHttp passes the JSON text length, so
			// the body written later must match it. Zero selects chunked streaming instead.
			if (iBufferSize > 0)
				ctURLHttps.setFixedLengthStreamingMode(iBufferSize);
			else
				ctURLHttps.setChunkedStreamingMode(0);

			// TLS 1.2 context whose trust decisions come from CDTEFMobileHttps, given to this
			// connection only.
			SSLContext sslcontext = SSLContext.getInstance("TLSv1.2");

			sslcontext.init(null,
				new TrustManager[] { new CDTEFMobileHttps(null) },
				new SecureRandom());

			ctURLHttps.setSSLSocketFactory(sslcontext.getSocketFactory());

        	        Log.d("connectHttp", "conneting...");

			ctURLHttps.connect();

			Log.d("connectHttp", "Connected!!!");
		}
		catch (Exception ex) {
			Log.e("connectHttp", "Error in openURLConnecting", ex);

			iRes = -1;
		}

		return iRes;
	}

	/**
	 * Posts a buffer to the HTTPS server inside a JSON envelope and waits for the HttpClient task
	 * to finish. It returns -99, -98 or -97 for a missing setting, -96 when the connection fails,
	 * and otherwise the task's iRetornoHttp, which is 0 or -1. iTamanhoBuffer is only logged; the
	 * whole buffer is encoded.
	 */
	private int sendHttp(byte[] buffer, int iTamanhoBuffer, boolean bAguardaResposta) {
		int iRes = 0;

		// Reset before anything else so that even an early return leaves no earlier reply for
		// receiveHttp.
		iRetornoHttp = -1;
		jsonRetornoHttp = null;
		bAguardandoRetornoHttp = true;

		if ((sHttpServidor == null) || (sHttpServidor.length() == 0)) {
			displayErro("Servidor não configurado!");

			iRes = -99;
		}

		if ((iRes == 0) && ((sSenhaHttpServidor == null) || (sSenhaHttpServidor.length() == 0))) {
			displayErro("Chave HTTPS não configurada!");

			iRes = -98;
		}

		if ((iRes == 0) && ((sCNPJAutomacao == null) || (sCNPJAutomacao.length() == 0))) {
			sCNPJAutomacao = getParameterC(902);	// P_CNPJ_AUTOMACAO
			
			if ((sCNPJAutomacao == null) || (sCNPJAutomacao.length() == 0)) {
				displayErro("CNPJ da loja não configurada!");

				iRes = -97;
			}
		}
		
		if (iRes == 0) {
			Log.d("sendHttp", "iTamBuffer=" + iTamanhoBuffer);

			// The body holds Senha, AguardaResposta ("1" or "0"), CNPJ, numeroSerie from
			// Build.SERIAL, and the buffer as Base64 text under Mensagem.
			JSONObject ctAppJsonObj = new JSONObject();
			try {
				ctAppJsonObj.put("Senha", sSenhaHttpServidor);
				if (bAguardaResposta)
					ctAppJsonObj.put("AguardaResposta", "1");
				else
					ctAppJsonObj.put("AguardaResposta", "0");

				ctAppJsonObj.put("CNPJ", sCNPJAutomacao);
				ctAppJsonObj.put("numeroSerie", android.os.Build.SERIAL);
				byte[] bData = Base64.encode(buffer, Base64.DEFAULT);

				ctAppJsonObj.put("Mensagem", new String(bData, StandardCharsets.UTF_8));
            		}
			catch (JSONException ex) {
				ex.printStackTrace();
			}

			// Character count of the JSON text, used as the fixed Content-Length. It matches the
			// byte count when every character is single-byte.
			int iTamanhoMsg = ctAppJsonObj.toString().length();

			iRes = connectHttp(sHttpServidor, sTimeoutHttpServidor, iTamanhoMsg);
			if (iRes < 0) {
				displayErro("PROBLEMA DE COMUNICACAO");
				Log.e("doInBackground", "PROBLEMA DE COMUNICACAO");

				iRes = -96;
			}
			else {
		                // The task's third argument tells doInBackground whether to read and parse
		                // a reply.
		                if (bAguardaResposta)
		                        new HttpClient().execute(sHttpServidor, sTimeoutHttpServidor, "COM_RESPOSTA", ctAppJsonObj.toString());
		                else
		                        new HttpClient().execute(sHttpServidor, sTimeoutHttpServidor, "SEM_RESPOSTA", ctAppJsonObj.toString());
			
		                // Polls every 250 ms with no limit of its own; only the connection
		                // timeouts bound how long the task runs.
		                while (bAguardandoRetornoHttp) {
		                        try {
		                                Thread.sleep(250);
		                        }
		                        catch (InterruptedException ex) {
		                        }
        		        }

		                // Disconnects the connection but leaves ctURLHttps set.
		                ctURLHttps.disconnect();				

				Log.d("sendHttp", "iRetornoHttp=" + iRetornoHttp);

				iRes = iRetornoHttp;
			}
		}

		return iRes;
	}

	/**
	 * Copies part of the last reply into buffer. The source is the Base64-decoded mensagem, read
	 * from the 1-based iBufferOffset and written from index 0. The count is the smallest of
	 * iMaxNumberOfBytes (negative counts as 0), the decoded bytes left, and the buffer length. It
	 * returns -1 with no reply, a non-zero status or a bad offset, and 0 for an empty message.
	 */
	private int receiveHttp(byte[] buffer, int iBufferOffset, int iMaxNumberOfBytes) {
		Log.d("receiveHttp", "inicio");

		int iStatusProtocolo = -1;
		int iRes = iStatusProtocolo;		
		String sMensagemProtocol = "";
		String sMensagem = "";

		if (jsonRetornoHttp != null) {
			try {
				iStatusProtocolo = jsonRetornoHttp.getInt("statusProtocolo");
				sMensagemProtocol = jsonRetornoHttp.getString("mensagemProtocolo");				

				sMensagem = jsonRetornoHttp.getString("mensagem");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (iStatusProtocolo == 0) {
			if ((sMensagem != null) && (sMensagem.length() > 0)) {
				byte[] bData = Base64.decode(sMensagem, Base64.DEFAULT);
				// Example: 100 decoded bytes, offset 41, max 80, buffer of 256: the start is 40,
				// 60 bytes remain, so 60 are copied.
				int iInicio = iBufferOffset - 1;

				// An offset of length + 1 is accepted and copies 0 bytes; an offset of 0 or less
				// is refused.
				if ((iInicio < 0) || (iInicio > bData.length)) {
					Log.e("receiveHttp", "offset invalido=[" + iBufferOffset + "] tamanho=[" + bData.length + "]");

					return -1;
				}

				// Math.max keeps a negative maximum from reaching arraycopy as a negative length.
				int iTamanhoCopia = Math.min(Math.max(iMaxNumberOfBytes, 0),
					Math.min(bData.length - iInicio, buffer.length));

				System.arraycopy(bData,
					iInicio,
					buffer,
					0,
					iTamanhoCopia);

				iRes = iTamanhoCopia;
			}
			else
				iRes = 0;
		}
		else
			Log.d("receiveHttp", "statusProtocolo=[" + iStatusProtocolo + "] mensagemProtocolo=[" + sMensagemProtocol + "]");

		Log.d("receiveHttp", "iRes=" + iRes);
		return iRes;		
	}

	/**
	 * Closes the connection if one is open and always drops the stored reply.
	 */
	private void disconnectHttp() {
		Log.d("disconnectHttp", "inicio");

		if (ctURLHttps != null) {
			ctURLHttps.disconnect();
			ctURLHttps = null;

			Log.d("disconnectHttp", "fim");
		}

		// Cleared even when no connection existed, so receiveHttp returns -1 until a new sendHttp
		// stores a reply.
		jsonRetornoHttp = null;
	}

	/**
	 * Runs the POST on a background thread and reports back through the shared fields. Its
	 * arguments are URL, timeout seconds, "COM_RESPOSTA" or any other text for no reply, and the
	 * JSON body.
	 */
	private class HttpClient extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d("HttpClient", "Iniciando comunicacao http...");
		}

		/**
		 * Only "COM_RESPOSTA" makes the task read and parse a reply; any other text posts the body
		 * and reports 0.
		 */
		@Override
        protected String doInBackground(String... params) {
			String sURL = params[0];

			boolean bAguardaResposta = params[2].equals("COM_RESPOSTA");

			int iTimeoutSegundos;
			try {
				 iTimeoutSegundos = Integer.valueOf(params[1]);
			}
			catch (Exception ex) {
				Log.e("HttpClient", "Timeout invalido", ex);

				iTimeoutSegundos = 15000;
			}

			String sMensagemProtocol = "";
			String sResposta = "";

			Log.d("HttpClient", "URL: " + sURL);

			// The JSON text is sent in the platform default charset.
			byte[] bMensagem = params[3].getBytes();
			String sRetorno = sendData(sURL,
				iTimeoutSegundos,				
				bMensagem,
				bMensagem.length,
				bAguardaResposta);

			// When a reply is expected, any parseable JSON sets iRetornoHttp to 0, even with a
			// non-zero statusProtocolo; receiveHttp acts on that status later, and the protocol
			// message is shown on the terminal. An empty or unparseable reply gives -1.
			if (bAguardaResposta) {
				if (!sRetorno.equals("")) {
					try {
						jsonRetornoHttp = new JSONObject(sRetorno.toString());
						int iStatusProtocolo = jsonRetornoHttp.getInt("statusProtocolo");
						if (iStatusProtocolo != 0) {
							sMensagemProtocol = jsonRetornoHttp.getString("mensagemProtocolo");
							sResposta = sMensagemProtocol;

							Log.e("HttpClient", sResposta);
						}

						// 0 here means the reply was parsed as JSON, not that the server accepted
						// the message.
						iRetornoHttp = 0;
					} catch (Exception ex) {
						sResposta = "JSON INVALIDO";
						Log.e("HttpClient", sResposta, ex);

						iRetornoHttp = -1;
					}
				} else {
					sResposta = "PROBLEMA DE COMUNICACAO";
					Log.e("HttpClient", sResposta);

					iRetornoHttp = -1;
				}
			}
			else
				iRetornoHttp = 0;

			// Cleared last, after the result fields are set, because sendHttp reads them as soon
			// as it sees false.
			bAguardandoRetornoHttp = false;

			return sResposta;
        }

        /**
         * Runs on the main thread and shows only non-empty text, which is an error or a protocol
         * message.
         */
        @Override
        protected void onPostExecute(String sResposta) {
			super.onPostExecute(sResposta);
			Log.d("HttpClient", "Result=[" + sResposta + "]");

			if (sResposta.length() > 0)
				displayTerminal(sResposta);
        }
    }

        /**
         * Writes the body through ctURLHttps, so connectHttp must have succeeded first. The body
         * is read only for HTTP 200 when a reply is expected. Any other status, or an exception,
         * gives "".
         */
        private String sendData(String sURL, int iTimeoutSegundos, byte[] bufferData, int iSize, boolean bAguardaResposta) {
                String sResposta = "";

                DataOutputStream outputStream;

                try {
			outputStream = new DataOutputStream(ctURLHttps.getOutputStream());

			outputStream.write(bufferData, 0, iSize);

			outputStream.flush();
			outputStream.close();

			// getResponseCode completes the request, so the output must be fully written and
			// closed before it.
			int iResponseCode = ctURLHttps.getResponseCode();
			if ((iResponseCode == 200) && bAguardaResposta) {
				InputStream inputStream = ctURLHttps.getInputStream();

				sResposta = ConvertStreamToString(inputStream);

				inputStream.close();
			}
		} catch (Exception ex) {
			Log.e("ByPostMethod", "Error in PostData = [" + ex.toString() + "]");
		}

                return sResposta;
        }

	/**
	 * Reads the whole stream with the platform default charset and always closes it, even after an
	 * error.
	 */
	private String ConvertStreamToString(InputStream istream) {
		InputStreamReader isr = new InputStreamReader(istream);
		BufferedReader bufferedReader = new BufferedReader(isr);
		StringBuilder sbResponse = new StringBuilder();

		try {
			String sResp;
			// readLine strips line breaks, so a reply spread over several lines is joined into one
			// string before JSON parsing.
			while ((sResp = bufferedReader.readLine()) != null) {
				sbResponse = sbResponse.append(sResp);
			}
		} catch (IOException ex) {
			Log.e("ConvertStreamToString", "Error in ConvertStreamToString", ex);
		} catch (Exception ex) {
			Log.e("ConvertStreamToString", "Error in ConvertStreamToString", ex);
		} finally {
			try {
				istream.close();
			} catch (IOException ex) {
				Log.e("ConvertStreamToString", "Error in ConvertStreamToString", ex);
			} catch (Exception ex) {
				Log.e("ConvertStreamToString", "Error in ConvertStreamToString", ex);
			}
		}
		return sbResponse.toString();
	}

        /**
         * Diagnostic dump of the response code, cipher suite, and local and server certificates to
         * standard output. Errors are printed as stack traces, and nothing else changes.
         */
        private void print_https_cert(HttpsURLConnection httpsURLConnect) {

                if(httpsURLConnect!=null){

                        try {

                                System.out.println("Response Code : " + httpsURLConnect.getResponseCode());
                                System.out.println("Cipher Suite : " + httpsURLConnect.getCipherSuite());
                                System.out.println("\n");

                                Certificate[] certs = httpsURLConnect.getLocalCertificates();
                                if ((certs != null) && (certs.length > 0)) {
                                        for(Certificate cert:certs){
                                                System.out.println("Local Cert Type : " + cert.getType());
                                                System.out.println("Local Cert Hash Code : " + cert.hashCode());
                                                System.out.println("Local Cert Public Key Algorithm : "
                                                + cert.getPublicKey().getAlgorithm());
                                                System.out.println("Local Cert Public Key Format : "
                                                + cert.getPublicKey().getFormat());
                                                System.out.println("\n");
                                        }
                                }

                                certs = httpsURLConnect.getServerCertificates();
                                if ((certs != null) && (certs.length > 0)) {
                                        for(Certificate cert:certs){
                                                System.out.println("Server Cert Type: " + cert.getType());
                                                System.out.println("Server Cert Hash Code: " + cert.hashCode());
                                                System.out.println("Server Cert Public Key Algorithm: "
                                                + cert.getPublicKey().getAlgorithm());
                                                System.out.println("Server Cert Public Key Format: "
                                                + cert.getPublicKey().getFormat());
                                                if(cert instanceof X509Certificate){
                                                        X509Certificate x509Cert = (X509Certificate)cert;
                                                        Principal principal = x509Cert.getSubjectDN();
                                                        System.out.println("Certificate Subject DN: "+principal.getName());
                                                        Principal issuer = x509Cert.getIssuerDN();
                                                        System.out.println("Certificate IssuerDn: "+issuer.getName());
                                                }
                                                System.out.println("\n");
                                        }
                                }

                        } catch (SSLPeerUnverifiedException e) {
                                e.printStackTrace();
                        } catch (IOException e) {
                                e.printStackTrace();
                        }
                }
        }
}
