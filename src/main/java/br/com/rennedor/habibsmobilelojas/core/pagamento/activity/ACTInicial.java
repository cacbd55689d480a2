/*
 * Runs one payment-terminal request passed in through the launching Intent and returns its outcome
 * as the activity result. onCreate builds the screen and calls processaTransacao. That method
 * reads the extras and starts a worker thread that drives the CDTEFMobile library for activation,
 * payment, confirmation or cancellation; executaImpressao drives printing the same way. While the
 * library runs, it calls back into the CDTEFMobilePromptX methods here. Those that ask the
 * operator something draw buttons or an input field on the UI thread, then poll shared flags every
 * 100 ms until the footer or an option button sets them. Every worker thread ends in
 * processaRetorno, which copies the library's output parameters into an Intent, sets the result
 * and finishes.
 */
package br.com.rennedor.habibsmobilelojas.core.pagamento.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Mascara;
import br.com.rennedor.habibsmobilelojas.core.pagamento.Util;
import br.com.rennedor.habibsmobilelojas.core.pagamento.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.pagamento.events.OnRodapeButtonClick;
import br.com.rennedor.habibsmobilelojas.core.pagamento.modelo.TipoRede;
import br.com.rennedor.habibsmobilelojas.core.pagamento.modelo.TipoRequest;
import br.com.rennedor.habibsmobilelojas.core.pagamento.modelo.TipoTransacao;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;

import com.belrelia.dtefmobile.CDTEFMobile;
import com.belrelia.dtefmobile.CDTEFMobilePromptX;
import com.belrelia.dtefmobile.CRetorno;

import java.util.Arrays;
import java.util.List;

/**
 * Serves both as the screen and as the prompt handler given to the library, so the same instance
 * gets library callbacks on the worker thread and click events on the UI thread.
 */
public class ACTInicial extends _ActivityBase implements CDTEFMobilePromptX
{
	/**
	 * _lblRequest shows progress and terminal messages. _lblTitulo, _lnrBotoes, _txtValor and
	 * _txtTexto take its place while a prompt is open and are hidden again when the prompt ends.
	 */
	private TextView _lblRequest, _lblTitulo;
	private LinearLayout _lnrBotoes;
	private EditText _txtValor, _txtTexto;
	private Rodape _rodape;
	/**
	 * Numeric on-screen keyboard, attached only to _txtValor in onCreate.
	 */
	KeyboardNumber _keyboardNumber;
	
	
	/**
	 * Set to this in onCreate; used as the context for alerts, new buttons and size conversions
	 * inside UI runnables.
	 */
	private Activity _activity = null;
	
	/**
	 * Transaction codes for executeTransactionX. In this class only TRANSACAO_CONSULTA_LOJA_DTEF
	 * (17) is read, to spot the activation request whose result carries the store identifiers.
	 */
	public final int TRANSACAO_CARTAO_CREDITO = 1;
	public final int TRANSACAO_CARTAO_DEBITO = 2;
	public final int TRANSACAO_CANCELAMENTO = 3;
	public final int TRANSACAO_VOUCHER = 4;
	public final int TRANSACAO_REIMPRESSAO = 5;
	public final int TRANSACAO_PRE_AUTORIZACAO  = 6;
	public final int TRANSACAO_CONFIRMA_PRE_AUT = 10;
	public final int TRANSACAO_PAGAMENTO_CONTAS = 15;
	public final int TRANSACAO_CONSULTA_LOJA_DTEF = 17;
	public final int TRANSACAO_CARTAO_FROTA = 25;
	public final int TRANSACAO_PAGAMENTO_FATURA = 37;	
	
	/**
	 * Input kinds understood by entraValorGeral. Each picks the starting text of the value field,
	 * and VALOR also turns on decimal parsing when OK is pressed.
	 */
	public final int TIPO_ENTRADA_CARTAO = 1;
	public final int TIPO_ENTRADA_DATA_VALIDADE = 2;	
	public final int TIPO_ENTRADA_DATA = 3;
	public final int TIPO_ENTRADA_CODIGO_SEGURANCA = 4;
	public final int TIPO_ENTRADA_VALOR = 5;
	public final int TIPO_ENTRADA_NUMERO = 6;
	
	
	/**
	 * A single library instance for the activity. Its parameter map is cleared and refilled before
	 * each operation and read back by processaRetorno, so results must be read before the next
	 * clearParameters call.
	 */
	private final CDTEFMobile _CDTEFMobile = new CDTEFMobile();
	/**
	 * Stays 0 when the Intent lacks the extra, which processaTransacao reports as an invalid
	 * request.
	 */
	private int _tipoRequest = 0;
	/**
	 * Chooses the connection parameters: true sends address and password as HTTP server settings,
	 * false sends IP and port.
	 */
	private Boolean _conexaoSegura = false;
	private String _endereco = "";
	private String _senha = "";
	private String _ip = "";
	private String _porta= "";
	/**
	 * May arrive punctuated; iniciaDTEFMobile and executaTransacao remove dots, slashes and
	 * hyphens before sending it.
	 */
	private String _cnpj = "";
	private String _empresa = "";
	/**
	 * Empresa, loja and pdv go to the library as NUMESTAB, NUMLOJA and NUMPDV. After a successful
	 * activation they are replaced by the values the library returns, and they are always echoed
	 * back in the result Intent.
	 */
	private String _loja = "";
	private String _pdv = "";
	/**
	 * When true, executaImpressao sends one extra print command after all receipt entries.
	 */
	private boolean isDocFiscal = false;
	
	/**
	 * Code handed to executeTransactionX for a payment request (tipoRequest 2).
	 */
	private int _tipoTransacao = 0;
	private String _nsu = "";
	/**
	 * Input for confirmation and cancellation: entries separated by ';', each optionally followed
	 * by ':' and extra text that is dropped before the number is parsed.
	 */
	private String _nsus = "";
	/**
	 * Forwarded unchanged as ValorTransacao; _valorFormatado is only echoed back to the caller.
	 */
	private String _valor = "";
	private String _valorFormatado = "";
	private String _tipoFinanciamento = "";

	/**
	 * Empty on success. Otherwise it holds the library's MensagemErro, exception text or a local
	 * validation message, and it is always returned as the mensagemErro extra.
	 */
	private String _mensagemErro = "";
	/**
	 * Forwarded as TratarDesfazimento; "000" is kept unless the Intent supplies another value.
	 */
	private String _tratarDesfazimento = "000";
	/**
	 * Sent to the library as CupomFiscal.
	 */
	private String _numeroPedido = "";
	
	/**
	 * Print job: each element must be an Object[] of {Integer type, byte[] data}, as
	 * executaImpressao casts it.
	 */
	private Object[] _impressao = null;

	/**
	 * Id and auxiliary text of the last option button pressed; selecionaOpcaoGeral returns them
	 * once the confirmed flag is raised.
	 */
	private int _transacaoOpcaoSelecionada = 0;
	private String _transacaoOpcaoSelecionada2 = "";
	/**
	 * Buffer shared by the input prompts. entraValorGeral and entraString seed it, the footer OK
	 * handler overwrites it with the typed text, and the prompt then returns it.
	 */
	private String _transacaoValor = "0,00";
	/**
	 * Handshake between the UI thread and the worker thread. Footer cancel sets
	 * _transacaoCancelada; OK or an option button sets _transacaoConfirmada; every blocking prompt
	 * polls both. _transacaoCanceladaEsperandoConfirmacao records that operacaoCancelada has
	 * already asked the operator to confirm a cancel.
	 */
	private boolean _transacaoCancelada = false, _transacaoCanceladaEsperandoConfirmacao = false, _transacaoConfirmada = false;
	/**
	 * Tell the footer OK handler which field to read. _transacaoEntraValor reads _txtValor,
	 * reformatting a decimal when _transacaoEntraValorDouble is set; otherwise
	 * _transacaoEntraTexto reads _txtTexto.
	 */
	private boolean _transacaoEntraValor = false, _transacaoEntraValorDouble = false, _transacaoEntraTexto = false;
	
	/**
	 * Raw text of the latest displayTerminal call; operacaoCancelada searches it for card-waiting
	 * words.
	 */
	private String _ultimoDisplayTerminal = "";
	/**
	 * Text stored by displayErro. It is shown when the next prompt opens and cleared when that
	 * alert is dismissed.
	 */
	private String _displayErro =  "";

	/**
	 * Shows the stored library error only when one exists; its OK button clears it through
	 * erroOk_Click, so later prompts do not repeat it. Must run on the UI thread.
	 */
	private void exibeErro()
	{
		Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - exibeErro()");
		if (!_displayErro.equals("")) {
			Util.alerta(_activity, "ERRO : " + _displayErro, erroOk_Click);
		}
	}

	/**
	 * Maps the library's network code to a display name. A non-numeric code such as "abc" throws
	 * inside the try and leaves tipoRede null, so it yields "Nao Identificada", as does a null
	 * code or one TipoRede does not know.
	 */
	private String obtemNomeRede(String pCodigoRede) //o codigo da Rede pode vir nulo ou invalido
	{
        Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - obtemNomeRede()");
        if(pCodigoRede != null)
        {
            TipoRede tipoRede = null;
            try {
                tipoRede = TipoRede.getByCodigo(Integer.parseInt(pCodigoRede));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if(tipoRede != null)
                return tipoRede.getNome();
            else
                return "Nao Identificada";
        }
        else
            return "Nao Identificada";
	}

	/**
	 * Last step of every request. pResultado is -1 (Activity.RESULT_OK) for success and 0
	 * (RESULT_CANCELED) otherwise. It reads the library's current parameters, so it must run
	 * before any further clearParameters. An exception while filling the Intent is only logged,
	 * and the result is still set with whatever extras were already added.
	 */
	private void processaRetorno(int pResultado)
	{
		Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - processaRetorno()");
		Intent _intent = new Intent();
		try {
			_intent.putExtra("nsu", _nsu);
			_intent.putExtra("nsus", _nsus);
			_intent.putExtra("mensagemErro", _mensagemErro);
			_intent.putExtra("empresa", _empresa);
			_intent.putExtra("loja", _loja);
			_intent.putExtra("pdv", _pdv);

			_intent.putExtra("Comprovante", _CDTEFMobile.getParameter("Comprovante"));
			_intent.putExtra("ComprovanteReduzido", _CDTEFMobile.getParameter("ComprovanteReduzido"));
			_intent.putExtra("ComprovanteCliente", _CDTEFMobile.getParameter("ComprovanteCliente"));
			_intent.putExtra("ComprovanteEstabelecimento", _CDTEFMobile.getParameter("ComprovanteEstabelecimento"));
			_intent.putExtra("NSURede", _CDTEFMobile.getParameter("NSURede"));
			_intent.putExtra("CodigoRede", _CDTEFMobile.getParameter("CodigoRede"));
			// Unlike the other extras, NomeRede is derived locally from CodigoRede rather than
			// read from the library.
			_intent.putExtra("NomeRede", obtemNomeRede(_CDTEFMobile.getParameter("CodigoRede")));
			_intent.putExtra("CodigoResposta", _CDTEFMobile.getParameter("CodigoResposta"));
			_intent.putExtra("CodigoAutorizacao", _CDTEFMobile.getParameter("CodigoAutorizacao"));
			_intent.putExtra("NumeroParcelas", _CDTEFMobile.getParameter("NumeroParcelas"));
			_intent.putExtra("NomeBandeira", _CDTEFMobile.getParameter("NomeBandeira"));
			_intent.putExtra("NumeroCartao", _CDTEFMobile.getParameter("NumeroCartao"));
			_intent.putExtra("TipoFinanciamento", _CDTEFMobile.getParameter("TipoFinanciamento"));
			_intent.putExtra("DataFiscal", _CDTEFMobile.getParameter("DataFiscal"));
			_intent.putExtra("HoraFiscal", _CDTEFMobile.getParameter("HoraFiscal"));
			_intent.putExtra("TipoOperacao", _CDTEFMobile.getParameter("TipoOperacao"));
			_intent.putExtra("IndiceCodigoRede", _CDTEFMobile.getParameter("IndiceCodigoRede"));
			_intent.putExtra("IndiceCodigoBandeira", _CDTEFMobile.getParameter("IndiceCodigoBandeira"));
			_intent.putExtra("CPFCliente", _CDTEFMobile.getParameter("CPFCliente"));
			_intent.putExtra("CodigoBarras", _CDTEFMobile.getParameter("CodigoBarras"));
			_intent.putExtra("CodigoBandeira", _CDTEFMobile.getParameter("CodigoBandeira"));
			_intent.putExtra("CodigoProdutoCielo", _CDTEFMobile.getParameter("CodigoProdutoCielo"));
			_intent.putExtra("CNPJRede", _CDTEFMobile.getParameter("CNPJRede"));
			_intent.putExtra("ValorDesconto", _CDTEFMobile.getParameter("ValorDesconto"));
			_intent.putExtra("ValorPago", _CDTEFMobile.getParameter("ValorPago"));
			_intent.putExtra("ValorParcela", _CDTEFMobile.getParameter("ValorParcela"));
			_intent.putExtra("CodigoBandeiraSefaz", _CDTEFMobile.getParameter("CodigoBandeiraSefaz"));
			_intent.putExtra("NomePortadorCartao", _CDTEFMobile.getParameter("NomePortadorCartao"));
			_intent.putExtra("ValidadeCartao", _CDTEFMobile.getParameter("ValidadeCartao"));
			_intent.putExtra("CupomFiscal", _CDTEFMobile.getParameter("CupomFiscal"));
			_intent.putExtra("valorFormatado", _valorFormatado);
		}catch (Exception e){
			e.printStackTrace();
		}
		setResult(pResultado, _intent);
		finish();
	}

	/**
	 * Copies only the extras that are present, so a missing one keeps the field's current value;
	 * for example tratarDesfazimento stays "000" and tipoRequest stays 0.
	 */
	private void recuperaExtras(Intent pIntent)
	{
		Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - recuperaExtras()");
		if (pIntent.hasExtra("tipoRequest")) { _tipoRequest = pIntent.getIntExtra("tipoRequest", 0); }
		if (pIntent.hasExtra("conexaoSegura")) { _conexaoSegura = pIntent.getBooleanExtra("conexaoSegura", false); }
		if (pIntent.hasExtra("endereco")) { _endereco = pIntent.getStringExtra("endereco"); }
		if (pIntent.hasExtra("senha")) { _senha = pIntent.getStringExtra("senha"); }
		if (pIntent.hasExtra("ip")) { _ip = pIntent.getStringExtra("ip"); }
		if (pIntent.hasExtra("porta")) { _porta = pIntent.getStringExtra("porta"); }
		if (pIntent.hasExtra("cnpj")) { _cnpj = pIntent.getStringExtra("cnpj"); }
		// Stored on the shared _aplicacao object rather than on this activity.
		if (pIntent.hasExtra("logar")) { _aplicacao.Logar = pIntent.getStringExtra("logar"); }
		if (pIntent.hasExtra("empresa")) { _empresa = pIntent.getStringExtra("empresa"); }
		if (pIntent.hasExtra("loja")) {	_loja = pIntent.getStringExtra("loja"); }
		if (pIntent.hasExtra("pdv")) { _pdv = pIntent.getStringExtra("pdv"); }
		
		if (pIntent.hasExtra("tipoTransacao")) { _tipoTransacao = pIntent.getIntExtra("tipoTransacao", 0); }
		if (pIntent.hasExtra("valor")) { _valor = pIntent.getStringExtra("valor"); }
		if (pIntent.hasExtra("valorFormatado")) { _valorFormatado = pIntent.getStringExtra("valorFormatado"); }
		if (pIntent.hasExtra("tipoFinanciamento")) { _tipoFinanciamento = pIntent.getStringExtra("tipoFinanciamento"); }
		if (pIntent.hasExtra("nsu")) { _nsu = pIntent.getStringExtra("nsu"); }
		if (pIntent.hasExtra("nsus")) { _nsus = pIntent.getStringExtra("nsus"); }
		if (pIntent.hasExtra("tratarDesfazimento")) {_tratarDesfazimento = pIntent.getStringExtra("tratarDesfazimento"); }
		if (pIntent.hasExtra("numeroPedido")) { _numeroPedido = pIntent.getStringExtra("numeroPedido"); }
		if (pIntent.hasExtra("impressao")) { _impressao = (Object[])pIntent.getSerializableExtra("impressao"); }

		// A null Logar, whether never set or passed as null, becomes "N".
		if(_aplicacao.Logar == null)
			_aplicacao.Logar = "N";

		if (pIntent.hasExtra("isDocFiscal")){isDocFiscal=pIntent.getBooleanExtra("isDocFiscal",false);}
	}
	
	private void processaAtivacao()
	{
		Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - processaAtivacao()");
		executaTransacao(TipoTransacao.TRANSACAO_CONSULTA_LOJA_DTEF.getCodigo());
	}
	
	private void processaPagamento()
	{
		Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - processaPagamento()");
		executaTransacao(_tipoTransacao);
	}

	private void processaConfirmacao()
	{
		Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - processaConfirmacao()");
		executaConfirmacao();
	}

	private void processaCancelamento()
	{
		Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - processaCancelamento()");
		executaCancelamento();
	}

	private void processaImpressao()
	{
		Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - processaImpressao()");
		executaImpressao();
	}
	
	/**
	 * Entry point called from onCreate. It reads the extras, shows the request name and dispatches
	 * on _tipoRequest; each branch ends in processaRetorno, either directly or from a worker
	 * thread.
	 */
	private void processaTransacao()
	{
		Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - processaTransacao()");
		recuperaExtras(getIntent());
		
		TipoRequest tipoRequest = TipoRequest.getByCodigo(_tipoRequest);
		String desc = "Desconhecido";
		if (tipoRequest != null) { desc = tipoRequest.getNome(); }
				
		_lblRequest.setText("Processando " + desc + ", aguarde...");
		
		// 1 = ativacao, 2 = pagamento, 3 = confirmacao, 4 = cancelamento
		if (_tipoRequest == 1) { processaAtivacao(); } else
		if (_tipoRequest == 2) { processaPagamento(); } else		
		if (_tipoRequest == 3) { processaConfirmacao(); } else
		if (_tipoRequest == 4) { processaCancelamento(); }
		else
		{
			// For example, tipoRequest 5 gives "Requisição '5' inválida" with result 0, and the
			// activity finishes at once.
			_mensagemErro = "Requisição '" + _tipoRequest + "' inválida";
			processaRetorno(0);
		}
	}
	
	/**
	 * Rebuilds the library's connection and identity parameters from an empty map. Payment fields
	 * such as ValorTransacao are not set here. A CNPJ shaped NN.NNN.NNN/NNNN-NN is sent as its 14
	 * digits.
	 */
	private void iniciaDTEFMobile()
	{
		Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - iniciaDTEFMobile()");
		final String cnpjEmpresa = _cnpj.replace(".", "").replace("/", "").replace("-", "");
		_CDTEFMobile.clearParameters();
		_CDTEFMobile.setParameter("NomeAplicacao", "Degust Mobile");
		_CDTEFMobile.setParameter("TipoServidorTEF", "0");
		_CDTEFMobile.setParameter("TimeoutServidor", "30");
		_CDTEFMobile.setParameter("PinPadAtivo", "1");
		if (_conexaoSegura) {
			_CDTEFMobile.setParameter("HTTPServidor", _endereco);
			_CDTEFMobile.setParameter("SenhaHTTPServidor", _senha);
		} else {
			_CDTEFMobile.setParameter("IPServidor", _ip);
			_CDTEFMobile.setParameter("PortaServidor", _porta);
		}
		_CDTEFMobile.setParameter("CNPJAutomacao", cnpjEmpresa);
		_CDTEFMobile.setParameter("CNPJESTAB", cnpjEmpresa);
		_CDTEFMobile.setParameter("NUMPDV", _pdv);
		_CDTEFMobile.setParameter("NUMLOJA", _loja);
		_CDTEFMobile.setParameter("NUMESTAB", _empresa);
	}
	
	/**
	 * Only logs, so the back key does not close the screen; the activity leaves only through
	 * processaRetorno.
	 */
	@Override
	public void onBackPressed()
	{
		Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - onBackPressed()");
	}
	
	/**
	 * Views are looked up and the footer handler is wired before processaTransacao, because
	 * prompts called from the worker thread use them. Any exception during setup is shown as an
	 * alert, and the activity stays open.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - onCreate()");
        super.onCreate(savedInstanceState);
        // Keeps the display on while waiting for the card or the operator.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
        try
        {
            _activity = this;
            inicializa(savedInstanceState, R.layout.inicial, R.id.inicial_topo, "Degust Mobile Pagamento", 0);
            ajustaLayout();
            
            //Keyboard
            _keyboardNumber = new KeyboardNumber(this, R.id.inicial_keyboardnumberview, R.xml.keyboard_number);
            
            _lblRequest = (TextView) findViewById(R.id.inicial_lblRequest);
            _lblTitulo = (TextView)findViewById(R.id.inicial_lblTitulo);
            _lnrBotoes = (LinearLayout)findViewById(R.id.inicial_lnrBotoes);
            _txtValor = (EditText)findViewById(R.id.inicial_txtValor);
            _txtTexto = (EditText)findViewById(R.id.inicial_txtTexto);
            _rodape = (Rodape)findViewById(R.id.inicial_rodape);
            
            
            _keyboardNumber.registerEditText(R.id.inicial_txtValor);
            // 1 = cancelar, 3 = ok
            _rodape.exibeApenas(new int[] { 1, 3 });
            // Cancel only raises the cancel flag. OK first copies the active field into
            // _transacaoValor and then raises _transacaoConfirmada, so the polling prompt finds
            // the value ready.
            _rodape.setRodapeClick(new OnRodapeButtonClick() {
                @Override
                public void onClick(View cntrl, int btn) 
                {
                    if (btn == 1) {
                        _transacaoCancelada = true;
                    } else if (btn == 3) {
                        if (_transacaoEntraValor) {
                            _transacaoValor = _txtValor.getText().toString();
                            if (_transacaoEntraValorDouble) {
                                try {
                                    // Accepts a decimal comma: "12,5" is parsed as 12.5 before
                                    // being reformatted. If parsing fails, the raw typed text is
                                    // kept.
                                    double valorDouble = Double.parseDouble(_transacaoValor.replace(",", "."));
                                    _transacaoValor = Util.formataValorSemMoeda(valorDouble);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (_transacaoEntraTexto) {
                            _transacaoValor = _txtTexto.getText().toString();
                        }
                        _transacaoConfirmada = true;
                    }
                }
            });

            // The MM/AA mask is built once here; entraValorGeral attaches it to _txtValor only for
            // expiry-date prompts.
            _mascaraDataMMAA = Mascara.insere("##/##", _txtValor);

            processaTransacao();
        } catch (Exception e) {
            Util.alerta(this, "onCreate.e=" + e.getMessage());
        }
    }

    private TextWatcher _mascaraDataMMAA;
    
    @Override
    public void onResume()
    {
    	Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - onResume()");
    	super.onResume();
    }
    
    /**
     * Recomputes the device size first, because ajustaLayout decides the orientation from it.
     */
    @Override 
    public void onConfigurationChanged(final Configuration newConfig) 
    {
        Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - onConfigurationChanged()");
    	super.onConfigurationChanged(newConfig);
    	obtemResolucaoDispositivo();
		ajustaLayout();				
    }
    
    /*****  Prompt  ******/

 	public void executaTransacao(int pCodigoTransacao)
	{
		// Runs activation or payment on a new thread. executeTransactionX does not return until
		// the flow ends, and meanwhile its prompts wait for clicks that the UI thread must
		// deliver.
		Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - executaTransacao()");
		_CDTEFMobile.setContext(this.getApplicationContext());
		_CDTEFMobile.setActivity(this);

		final ACTInicial transacaoActivity = this;

        new Thread(){
        	public void run() {
        		int retorno = 0;
				try {
					// Strips the punctuation from the field itself, so later reads of _cnpj see
					// only digits.
					_cnpj = _cnpj.replace(".", "").replace("/", "").replace("-", "");
					// Starts from an empty map and sets the connection fields plus the payment
					// fields that iniciaDTEFMobile does not set.
					_CDTEFMobile.clearParameters();
					_CDTEFMobile.setParameter("PinPadAtivo", "1");
					if (transacaoActivity._conexaoSegura) {
						_CDTEFMobile.setParameter("HTTPServidor", _endereco);
						_CDTEFMobile.setParameter("SenhaHTTPServidor", _senha);
					} else {
						_CDTEFMobile.setParameter("IPServidor", _ip);
						_CDTEFMobile.setParameter("PortaServidor", _porta);
					}
					_CDTEFMobile.setParameter("CNPJAutomacao", _cnpj);
					_CDTEFMobile.setParameter("CNPJESTAB", _cnpj);
					_CDTEFMobile.setParameter("NUMPDV", _pdv);
					_CDTEFMobile.setParameter("NUMLOJA", _loja);
					_CDTEFMobile.setParameter("NUMESTAB", _empresa);
					_CDTEFMobile.setParameter("ValorTransacao", _valor);

					_CDTEFMobile.setParameter("TipoServidorTEF", "0");
					_CDTEFMobile.setParameter("NomeAplicacao", "Degust Mobile");
					_CDTEFMobile.setParameter("TimeoutServidor", "30");
					_CDTEFMobile.setParameter("NumeroControle", "000000");
					_CDTEFMobile.setParameter("TipoFinanciamento", _tipoFinanciamento);
					_CDTEFMobile.setParameter("CupomFiscal", _numeroPedido);
					_CDTEFMobile.setParameter("TratarDesfazimento", _tratarDesfazimento);

					// Passes this activity as the prompt handler; the library calls the prompt
					// methods below on this thread.
					int resultadoTransacao = _CDTEFMobile.executeTransactionX(pCodigoTransacao, transacaoActivity);
					_nsu = _CDTEFMobile.getParameter("NSU");
					
					_mensagemErro = "";
					int resultado;
					// The library's 0 becomes -1 (RESULT_OK) with an empty error. Any other value
					// becomes 0 (RESULT_CANCELED) with the library's MensagemErro.
					if (resultadoTransacao == 0) { resultado = -1; } else {
						_mensagemErro = _CDTEFMobile.getParameter("MensagemErro");
						resultado = 0;
					}
					
					// After a successful activation (code 17), the store identifiers returned by
					// the library replace empresa, loja and pdv, so processaRetorno sends them
					// back.
					if ((pCodigoTransacao == TRANSACAO_CONSULTA_LOJA_DTEF) && (resultadoTransacao == 0)) {
						_empresa = _CDTEFMobile.getParameter("NumeroEmpresa");
						_loja = _CDTEFMobile.getParameter("NumeroLoja");
						_pdv = _CDTEFMobile.getParameter("NumeroPDV");						
					}
					retorno = resultado;
				} catch (Exception e) {
					// On an exception retorno stays 0, and the error text carries the full stack
					// trace.
					_mensagemErro = e.getMessage()+"-"+Arrays.toString(e.getStackTrace());
				}
				processaRetorno(retorno);
			}
		}.start(); 
	}

	/**
	 * Confirms each NSU in _nsus on a worker thread; for example "101:1;102:2" confirms 101, then
	 * 102, then calls finalizeTransaction once. Success depends only on no exception being thrown.
	 * An empty _nsus splits into one empty entry whose parseInt throws, giving result 0 and the
	 * exception message.
	 */
	public void executaConfirmacao()
	{
        Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - executaConfirmacao()");
		_CDTEFMobile.setContext(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		final ACTInicial transacaoActivity = this;

        new Thread(){
        	public void run() {
        		int retorno = 0;
				try {
					for(int i = 0; i < _nsus.split(";").length; i++)
					{
						String parcelaAux = _nsus.split(";")[i];

						if(parcelaAux.contains(":"))
							parcelaAux = parcelaAux.split(":")[0];

						// Each entry starts from freshly cleared parameters and registers this
						// activity again as prompt handler before the library call.
						iniciaDTEFMobile();
						_CDTEFMobile.setPromptX(transacaoActivity);
						_CDTEFMobile.confirmTransaction(Integer.parseInt(parcelaAux));
					}
					_CDTEFMobile.finalizeTransaction();
					
					retorno = -1;
				} catch (Exception e) {
					_mensagemErro = e.getMessage();
					e.printStackTrace();
				}
				processaRetorno(retorno);
			}
		}.start(); 
	}
	
	/**
	 * Undoes each NSU in _nsus the same way as executaConfirmacao. A nonzero undo result shows the
	 * pending error on the UI thread and sets the overall result to 0, but the loop goes on, so
	 * every entry is attempted. The result is -1 only if each undo returned 0.
	 */
	public void executaCancelamento()
	{
        Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - executaCancelamento()");
		_CDTEFMobile.setContext(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		final ACTInicial transacaoActivity = this;
        new Thread(){
        	public void run() {
        		int retorno = 0;
				try {
                    int resultado = -1;
                    for(int i = 0; i < _nsus.split(";").length; i++)
                    {
                        String parcelaAux = _nsus.split(";")[i];

                        if(parcelaAux.contains(":"))
                            parcelaAux = parcelaAux.split(":")[0];

                        iniciaDTEFMobile();
                        _CDTEFMobile.setPromptX(transacaoActivity);
                        int retornoCancelamento = _CDTEFMobile.undoTransaction(Integer.parseInt(parcelaAux));
                        if(retornoCancelamento != 0)
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run() {
                                    exibeErro();
                                }
                            });
                            resultado = 0;
                        }
                    }


                    _CDTEFMobile.finalizeTransaction();
                    retorno = resultado;
				} catch (Exception e) {
					_mensagemErro = e.getMessage();
					e.printStackTrace();
				}
				processaRetorno(retorno);
			}
		}.start();
	}

	/**
	 * True when Build.MODEL or Build.PRODUCT, upper-cased, contains "WPOS" or "GPOS";
	 * executaImpressao then prints types 3 and 4 as images.
	 */
	public Boolean isManufacturerAlvoniaPOS()
	{
        Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - isManufacturerAlvoniaPOS()");
		if (Build.MODEL.toUpperCase().contains("WPOS") || Build.MODEL.toUpperCase().contains("GPOS") ) { return true; }
		else if (Build.PRODUCT.toUpperCase().contains("WPOS") || Build.PRODUCT.toUpperCase().contains("GPOS")) { return true; }
		return false;
	}
	
	/**
	 * Sends each entry of _impressao to the library on a worker thread. On matching terminals,
	 * types 3 and 4 are decoded as bitmaps and sent as type 4. Elsewhere, types 1 to 5 go as
	 * Base64 text, type 10 goes as barcode chunks, and any other type goes as raw bytes.
	 */
	public void executaImpressao()
	{
        Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - executaImpressao()");
		_CDTEFMobile.setContext(this.getApplicationContext());
		_CDTEFMobile.setActivity(this);

		final ACTInicial transacaoActivity = this;
        new Thread(){
        	public void run() {
        		int retorno = 0;
				try {
					// A null or empty job fails with a fixed message and result 0.
					if ((_impressao != null) && (_impressao.length > 0)) {
						_CDTEFMobile.clearParameters();
						// Each print call overwrites resultado, so the outcome is judged by the
						// last command only; printPOS returning 0 means success.
						int resultado = -1;										
						for (Object s_ : _impressao) {
							Integer tipo = (Integer)((Object[])s_)[0];
							byte[] str_ = (byte[])((Object[])s_)[1];
							// Decoded with the platform default charset; used for logging and for
							// splitting barcodes.
							String str = new String(str_);

							Log.d("LOG_DEGUSTMOBILE_PAGTO", "type=" + tipo);
							Log.d("LOG_DEGUSTMOBILE_PAGTO", "str=" + str);
							// This Base64 copy is sent only for types 1 to 5 outside the image
							// branch.
							byte[] b_img =  Base64.encode(str_, Base64.DEFAULT);
							// No POS Alvonia os tipos 3 e 4 sao impressos como imagem
							if (isManufacturerAlvoniaPOS() && ((tipo == 4) || (tipo == 3)))
							{
								// If the bytes are not an image, decodeByteArray returns null, the
								// getHeight call throws, and the job ends with result 0. Image
								// height and width are set before printPOS.
								Bitmap bm = BitmapFactory.decodeByteArray(str_, 0, str_.length);
								_CDTEFMobile.defineAlturaImagem(bm.getHeight());
								_CDTEFMobile.defineLarguraImagem(bm.getWidth());
								resultado = _CDTEFMobile.printPOS(transacaoActivity, 4, str_);
							}
							else
							{
								if ((tipo == 1) ||
									(tipo == 2) ||
									(tipo == 3) ||
									(tipo == 4) ||
									(tipo == 5))
								{

									resultado = _CDTEFMobile.printPOS(transacaoActivity, tipo, b_img);
								} else
								if (tipo == 10) {
									// codigo de barras impresso em blocos de 24 caracteres
									List<String> linhas = Arrays.asList(str.split("(?<=\\G.{24})"));
									for(String linha : linhas)
										resultado = _CDTEFMobile.printBarcode(transacaoActivity, tipo, linha.getBytes());

								} else {
									resultado = _CDTEFMobile.printPOS(transacaoActivity, tipo, str_);
								}
							}
						}

						if(isDocFiscal)
						{
							// The extra command text depends on the configured printer: "100" when
							// getImpressora() returns 4, otherwise "5".
							String codigoImpressaoDocFiscal = (getConfiguracaoSistema().getImpressora()==4)?"100":"5";
							resultado = _CDTEFMobile.printPOS(transacaoActivity, 1, codigoImpressaoDocFiscal.getBytes());
						}

						Log.d("LOG_DEGUSTMOBILE_PAGTO", "resultado=" + resultado);
						// Success maps to -1 (RESULT_OK); otherwise the library's MensagemErro is
						// kept and the result stays 0.
						if (resultado == 0) { retorno = -1; } else { _mensagemErro = _CDTEFMobile.getParameter("MensagemErro"); }
					} else {
						_mensagemErro = "Nenhuma informação para impressão foi enviada";
					}
				} catch (Exception e) {
					_mensagemErro = e.getMessage();
					e.printStackTrace();
				}
				processaRetorno(retorno);
			}
		}.start(); 
	}
	
	/**
	 * Only stores the trimmed text; exibeErro shows it when the next prompt opens or when a
	 * cancellation fails.
	 */
	@Override
	public void displayErro(String s) 
	{
		Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - displayErro(" + s + ")");
		_displayErro = s.trim();
	}

	/**
	 * Called from the worker thread. The untrimmed text is kept for operacaoCancelada, while the
	 * trimmed text is shown on the UI thread with only the cancel button.
	 */
	@Override
	public void displayTerminal(String s) 
	{
        Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - displayTerminal()");
		_ultimoDisplayTerminal = s;
		final String mensagem = s.trim();
		runOnUiThread(new Runnable(){
		     public void run(){
		    	 _rodape.exibeApenas(new int[] { 1 });
		    	 _lblRequest.setText(mensagem);
		     }
		});
	}

	/**
	 * Only logs; the status label keeps its last message.
	 */
	@Override
	public void limpaDisplayTerminal() 
	{
		Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - limpaDisplayTerminal()");
	}

	/**
	 * Creates a ToneGenerator at volume 50 and plays tone 93, which stops after 1000 ms.
	 */
	@Override
	public void beep() 
	{
		Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - beep()");
		ToneGenerator toneG = new ToneGenerator(4, 50);
		toneG.startTone(93, 1000);
	}

	/**
	 * Options here carry a third field that is returned as the string result. The cancel flag is
	 * reset first so that an earlier cancel press does not end this choice at once.
	 */
	@Override
	public CRetorno selecionaOpcaoEx(String pTitulo, String pOpcoes, int pTimeout, String pOpcoesExAux) 
	{
        Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - selecionaOpcaoEx(" + pTitulo + ", " + pOpcoes + ", " + pTimeout + ", " + pOpcoesExAux + ")");
        setaOperacaoCancelada(false);
        return selecionaOpcaoGeral(true, pTitulo, pOpcoes);
	}

 	/**
 	 * Options here have two fields, so the string result is empty.
 	 */
 	@Override
	public CRetorno selecionaOpcao(String pTitulo, String pOpcoes, int pTimeout) 
	{
        Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - selecionaOpcao(" + pTitulo + ", " + pOpcoes + ", " + pTimeout + ")");
        setaOperacaoCancelada(false);
        return selecionaOpcaoGeral(false, pTitulo, pOpcoes);
	}

	/**
	 * Blocks the calling thread until an option or cancel is pressed, so it must not run on the UI
	 * thread, whose click handlers end the wait. For example "(1,\"SIM\")#(2,\"NÃO\")" becomes
	 * buttons SIM with id 1 and NÃO with id 2. A choice returns resultado 0 with the id and
	 * auxiliary text; cancel returns -1 and "Cancelada".
	 */
	public CRetorno selecionaOpcaoGeral(boolean pEx, String pTitulo, String pOpcoesEx)
	{
        final boolean ex = pEx;
		Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - selecionaOpcaoGeral");
		CRetorno result = new CRetorno();
		// Cleared so that a choice from an earlier prompt is never returned.
		_transacaoOpcaoSelecionada = 0; _transacaoOpcaoSelecionada2 = "";
		final String opcoesEx = pOpcoesEx;
		final String mensagem = pTitulo.trim();
		runOnUiThread(new Runnable(){
		     public void run() 
		     {
		    	 exibeErro();
		    	 _rodape.exibeApenas(new int[] { 1 });
		    	 _lblRequest.setVisibility(View.GONE);
		    	 _lblTitulo.setVisibility(View.VISIBLE);
		    	 _lnrBotoes.setVisibility(View.VISIBLE);
		    	 _lblTitulo.setText(mensagem);
		    	 _lnrBotoes.removeAllViewsInLayout();
		       	 String[] opcoesEx_ = opcoesEx.split("#");
		       	 float textSize_ = Util.pixelsToSp((float) 25.0, _activity.getBaseContext());
		       	 int altura_ = Util.dpToPixels((float) 20.0, _activity.getBaseContext());
			     for (String o : opcoesEx_) {
			       		// Parentheses and quotes are stripped and the rest is split on commas, so
			       		// option text must contain none of these characters.
			       		o = o.replace("(", "").replace(")", "").replace("\"", "");
			       		String[] o_ = o.split(",");
			       		String idOpcao = o_[0];
			       		String nomeOpcao = o_[1]; 
			       		String nomeAux = "";
			       		if (ex) { nomeAux = o_[2]; }
			       		Button btn = new Button(_activity);
			       		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			       		lp.topMargin = altura_;
			       		btn.setLayoutParams(lp);
			       		btn.setText(nomeOpcao);
			       		btn.setTextSize(textSize_);
			       		btn.setTag(new String[] {idOpcao, nomeAux});
			       		btn.setBackgroundResource(R.drawable.bkg_botao_2);
						btn.setTextColor(getResources().getColor(R.color.branco));
			       		btn.setOnClickListener(btnTransacaoOpcao_OnClick);
			       		_lnrBotoes.addView(btn);
			     }
		     }
		});
		
		// Polls every 100 ms; either flag ends the wait.
		while (!_transacaoCancelada)
		{
			if (_transacaoConfirmada) { break; }
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		runOnUiThread(new Runnable(){
		     public void run() 
		     {
		    	 _lblRequest.setVisibility(View.VISIBLE);
		    	 _lblTitulo.setVisibility(View.GONE);
		    	 _lnrBotoes.setVisibility(View.GONE);
		     }
		});
		
		result.setResultado(-1);
		result.setStringRetorno("Cancelada");
		// Only the confirmed flag is reset, so the next prompt waits again. _transacaoCancelada is
		// left set so that operacaoCancelada can still see a cancel.
		if (_transacaoConfirmada) 
		{
			_transacaoConfirmada = false;
			result.setResultado(0);
			result.setIntRetorno(_transacaoOpcaoSelecionada);
			result.setStringRetorno(_transacaoOpcaoSelecionada2);
		}
		return result;
	}
	
    /**
     * Reads the id and auxiliary text from the button's tag, then raises the confirmed flag. The
     * id must be numeric text.
     */
    private View.OnClickListener btnTransacaoOpcao_OnClick = new View.OnClickListener()
    {
      	public void onClick(View v) 
      	{
           	Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - btnTransacaoOpcao_OnClick");
           	String nomeOpcao = ((String[])((Button)v).getTag())[0];
           	String nomeAux = ((String[])((Button)v).getTag())[1];
           	_transacaoOpcaoSelecionada = Integer.parseInt(nomeOpcao);
           	_transacaoOpcaoSelecionada2 = nomeAux;
           	_transacaoConfirmada = true;
        }
    };
    
	/**
	 * Asks the operator to confirm the cancel with SIM (1) or NÃO (2), blocking like
	 * selecionaOpcaoGeral. SIM raises _transacaoCancelada again while the waiting flag stays true,
	 * so the next operacaoCancelada reports the cancel. NÃO clears the waiting flag, and the
	 * transaction goes on.
	 */
	public void selecionaOpcaoCancelamento()
	{
        Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - selecionaOpcaoCancelamento");
		_transacaoOpcaoSelecionada2 = "";
		final String opcoesEx = "(1,\"SIM\")#(2,\"NÃO\")";
		final String mensagem = "OPERACAO CANCELADA?";
		runOnUiThread(new Runnable(){
		     public void run() 
		     {
		    	 exibeErro();
		    	 _rodape.exibeApenas(new int[] { 1 });
		    	 _lblRequest.setVisibility(View.GONE);
		    	 _lblTitulo.setVisibility(View.VISIBLE);
		    	 _lnrBotoes.setVisibility(View.VISIBLE);
		    	 _lblTitulo.setText(mensagem);
		    	 _lnrBotoes.removeAllViewsInLayout();
		       	 String[] opcoesEx_ = opcoesEx.split("#");
		       	 float textSize_ = Util.pixelsToSp((float) 25.0, _activity.getBaseContext());
		       	 int altura_ = Util.dpToPixels((float) 20.0, _activity.getBaseContext());
			     for (String o : opcoesEx_) {
			       		o = o.replace("(", "").replace(")", "").replace("\"", "");
			       		String[] o_ = o.split(",");
			       		String idOpcao = o_[0];
			       		String nomeOpcao = o_[1]; 
			       		String nomeAux = "";
			       		Button btn = new Button(_activity);
			       		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			       		lp.topMargin = altura_;
			       		btn.setLayoutParams(lp);
			       		btn.setText(nomeOpcao);
			       		btn.setTextSize(textSize_);
			       		btn.setTag(new String[] {idOpcao, nomeAux});
			       		btn.setBackgroundResource(R.drawable.bkg_botao_2);
						btn.setTextColor(getResources().getColor(R.color.branco));
			       		btn.setOnClickListener(btnTransacaoOpcao_OnClick);
			       		_lnrBotoes.addView(btn);
			     }
		     }
		});
		
		while (!_transacaoCancelada)
		{
			if (_transacaoConfirmada) { break; }
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Both flags are cleared before deciding, so the press that closed the question is not
		// itself counted as a cancel.
		_transacaoCancelada = false; _transacaoConfirmada = false;
		runOnUiThread(new Runnable(){
		     public void run() 
		     {
		    	 _lblRequest.setVisibility(View.VISIBLE);
		    	 _lblTitulo.setVisibility(View.GONE);
		    	 _lnrBotoes.setVisibility(View.GONE);
		     }
		});
		if (_transacaoOpcaoSelecionada == 1) { _transacaoCancelada = true; } else { _transacaoCanceladaEsperandoConfirmacao = false; }
	}

	/**
	 * Returns 0 when option 1 is chosen and 1 for any other outcome. An empty title reuses the
	 * current status text with a single OK button; otherwise SIM/NÃO buttons are offered.
	 */
	@Override
	public int solicitaConfirmacao(String pTitulo) 
	{
        Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - solicitaConfirmacao(" + pTitulo + ")");
        setaOperacaoCancelada(false);
	    CRetorno result = null;
	    if (pTitulo.length() == 0)
	    {
	    	pTitulo = _lblRequest.getText().toString();
	    	result = selecionaOpcaoGeral(false, pTitulo, "(1,\"OK\")");	
	    }
	    else 
	    {
	    	result = selecionaOpcaoGeral(false, pTitulo, "(1,\"SIM\")#(2,\"NÃO\")");	    	
	    }
	    
	    int result_ = 0;
	    if (result.getIntRetorno() != 1) { result_ = 1; }
	    return result_;
	}

	
	/**
	 * Shared by the numeric, card and date prompts. It seeds the field, sets the length limit and
	 * mask, and blocks until OK or cancel. It returns the typed text with commas and slashes
	 * removed, so a masked MM/AA entry comes back as four digits. A pTamanhoMaximo of 0 or less
	 * removes the length limit.
	 */
	public CRetorno entraValorGeral(int pTipoValor, String pTitulo, final int pTamanhoMaximo)
	{
        Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - entraValorGeral(int pTipoValor, String pTitulo, int pTamanhoMaximo)");
		CRetorno result = new CRetorno();
		_transacaoEntraValor = true;
		_transacaoEntraValorDouble = false;
		// Only VALOR starts at "0,00" and turns on decimal parsing; every other kind starts empty.
		if (pTipoValor == TIPO_ENTRADA_CARTAO) { _transacaoValor = ""; }
		else if (pTipoValor == TIPO_ENTRADA_DATA_VALIDADE) { _transacaoValor = ""; }
		else if (pTipoValor == TIPO_ENTRADA_DATA) { _transacaoValor = ""; }
		else if (pTipoValor == TIPO_ENTRADA_CODIGO_SEGURANCA) { _transacaoValor = ""; }
		else if (pTipoValor == TIPO_ENTRADA_VALOR) { _transacaoValor = "0,00"; _transacaoEntraValorDouble = true; }
		else if (pTipoValor == TIPO_ENTRADA_NUMERO) { _transacaoValor = ""; }
		final String transacaloValorAux = _transacaoValor;
		final String mensagem = pTitulo.trim();  
		runOnUiThread(new Runnable(){
		     public void run() 
		     {
		    	 exibeErro();
		    	 _rodape.exibeApenas(new int[] { 1, 3 });
		    	 _lblRequest.setVisibility(View.GONE);
		    	 _lblTitulo.setVisibility(View.VISIBLE);
		    	 _txtValor.setVisibility(View.VISIBLE);
		    	 // The mask is removed first so it is never attached twice and never stays from an
		    	 // earlier expiry prompt.
		    	 _txtValor.removeTextChangedListener(_mascaraDataMMAA);
		    	 _lblTitulo.setText(mensagem);
		    	 _txtValor.setText(transacaloValorAux);

                 if(pTamanhoMaximo > 0) {
                     _txtValor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pTamanhoMaximo)});
                 }else
					_txtValor.setFilters(new InputFilter[]{  });
		    	 
                 if (pTipoValor == TIPO_ENTRADA_DATA_VALIDADE) { _txtValor.addTextChangedListener(_mascaraDataMMAA); } //Data validade              	 
		     }
		});
		
		while (!_transacaoCancelada)
		{
			if (_transacaoConfirmada) { break; }
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		runOnUiThread(new Runnable(){
		     public void run() 
		     {
		    	 _lblRequest.setVisibility(View.VISIBLE);
		    	 _lblTitulo.setVisibility(View.GONE);
		    	 _txtValor.setVisibility(View.GONE);
		     }
		});
		
		result.setResultado(-1);
		result.setStringRetorno("Cancelada");
		if (_transacaoConfirmada) 
		{
			_transacaoConfirmada = false;
			result.setResultado(0);
			result.setIntRetorno(0);
			// For example, a 10-character entry with two slashes comes back as 8 characters.
			result.setStringRetorno(_transacaoValor.replace(",", "").replace("/", ""));
		}
		// Cleared so that a later entraString prompt makes the OK handler read _txtTexto.
		_transacaoEntraValor = false;
		return result;
	}
	
	/**
	 * pMascara and the auxiliary messages are ignored; this is always money-value mode with no
	 * length limit.
	 */
	@Override
	public CRetorno entraValor(String pTitulo, String pMascara, String pMensagemVariavelAux1, String pMensagemVariavelAux2) 
	{
        Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - entraValor(" + pTitulo + ", " + pMascara + ", " + pMensagemVariavelAux1 + ", " + pMensagemVariavelAux2 + ")");
		CRetorno result = null;
		result = entraValorGeral(TIPO_ENTRADA_VALOR, pTitulo, 0);
		return result;
	}

 	@Override
	public CRetorno entraCartao(String pTitulo, String pMensagemResultado) 
	{
        Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - entraCartao(" + pTitulo + ", " + pMensagemResultado + ")");
        setaOperacaoCancelada(false);
		// Card numbers are limited to 19 characters.
		return entraValorGeral(TIPO_ENTRADA_CARTAO, pTitulo, 19);
	}
 	 	
	@Override
	public CRetorno entraCartao(String pTitulo, String pMensagemResultado, int pTimeout, int pImprimeMensagem) 
	{
        Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - entraCartao(" + pTitulo + ", " + pMensagemResultado + ")");
		setaOperacaoCancelada(false);
        return entraValorGeral(TIPO_ENTRADA_CARTAO, pTitulo, 19);
	}

	@Override
	public CRetorno entraCodigoSeguranca(String pTitulo, String pMensagemResultado, int pTamanho)
	{
        Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - entraCodigoSeguranca(" + pTitulo + ", " + pMensagemResultado + ", " + pTamanho + ")");
		setaOperacaoCancelada(false);
		return entraValorGeral(TIPO_ENTRADA_CODIGO_SEGURANCA, pTitulo, pTamanho);
	}

	@Override
	public CRetorno entraData(String pTitulo, String pMensagemResultado)
	{
        Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - entraData(" + pTitulo + ", " + pMensagemResultado + ")");
		setaOperacaoCancelada(false);
		// Limited to 10 characters, with no mask.
		return entraValorGeral(TIPO_ENTRADA_DATA, pTitulo, 10);
	}

	@Override
	public CRetorno entraDataValidade(String pTitulo, String pMensagemResultado)
	{
        Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - entraDataValidade(" + pTitulo + ", " + pMensagemResultado + ")");
		setaOperacaoCancelada(false);
		// Limited to 5 characters, the length of MM/AA with its slash, with the MM/AA mask
		// attached.
		return entraValorGeral(TIPO_ENTRADA_DATA_VALIDADE, pTitulo, 5);
	}

	@Override
	public CRetorno entraNumero(String pTitulo, String pMensagem1, String pMensagem2, String pMensagem3, int pTipoValor, int pTamanhoMaximo, int paramInt6)
	{
        Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - entraNumero(" + pTitulo + ", " + pMensagem1 + ", " + pMensagem2 + ", " + pMensagem3 + ", " + pTipoValor + ", " + pTamanhoMaximo + ", " + paramInt6 + ")");
		setaOperacaoCancelada(false);
		// The caller's pTipoValor is not used; this is plain numeric input with the caller's
		// length limit.
		return entraValorGeral(TIPO_ENTRADA_NUMERO, pTitulo, pTamanhoMaximo);
	}

	/**
	 * Free-text prompt on _txtTexto with no length limit; the text is returned exactly as typed.
	 */
	@Override
	public CRetorno entraString(String pTitulo, int paramInt2, String paramString3, int paramInt4, int paramInt5, int paramInt6) 
	{
        Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - entraString(" + pTitulo + ", " + paramInt2 + ", " + paramString3 + ", " + paramInt4 + ", " + paramInt5 + ", " + paramInt6 + ")");
		setaOperacaoCancelada(false);
		CRetorno result = new CRetorno();
		_transacaoEntraTexto = true;
		_transacaoValor = "";
        final String transacaloValorAux = _transacaoValor;
		final String mensagem = pTitulo.trim();
		runOnUiThread(new Runnable(){
		     public void run() 
		     {
		    	 exibeErro();
		    	 _rodape.exibeApenas(new int[] { 1, 3 });
		    	 _lblRequest.setVisibility(View.GONE);
		    	 _lblTitulo.setVisibility(View.VISIBLE);
		    	 _txtTexto.setVisibility(View.VISIBLE);
		    	 _lblTitulo.setText(mensagem);
		    	 _txtTexto.setText(transacaloValorAux);
		     }
		});
		
		while (!_transacaoCancelada)
		{
			if (_transacaoConfirmada) { break; }
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		runOnUiThread(new Runnable(){
		     public void run() 
		     {
		    	 _lblRequest.setVisibility(View.VISIBLE);
		    	 _lblTitulo.setVisibility(View.GONE);
		    	 _txtTexto.setVisibility(View.GONE);
		     }
		});
		
		result.setResultado(-1);
		result.setStringRetorno("Cancelada");
		if (_transacaoConfirmada) 
		{
			_transacaoConfirmada = false;
			result.setResultado(0);
			result.setIntRetorno(0);
			result.setStringRetorno(_transacaoValor);
		}
		_transacaoEntraValor = false;
		return result;
	}

	/**
	 * Returns null without showing anything, so the library gets no CRetorno.
	 */
	@Override
	public CRetorno entraMascara(boolean paramBoolean1, int paramInt2, int paramInt3, int paramInt4, boolean paramBoolean5,	String paramString6, String paramString7, String paramString8, boolean paramBoolean9) 
	{
        Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - entraMascara(" + paramBoolean1 + ", " + paramInt2 + ", " + paramInt3 + ", " + paramInt4 + ", " + paramBoolean5 + ", " + paramString6 + ")");
		setaOperacaoCancelada(false);
		return null;
	}

	/**
	 * Updates the status line without blocking and leaves only the cancel button visible.
	 */
	@Override
	public void mensagem(String pTitulo) 
	{
        Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - mensagem(" + pTitulo + ")");
		final String mensagem = pTitulo.trim();
		runOnUiThread(new Runnable(){
		     public void run() 
		     {
		    	 _rodape.exibeApenas(new int[] { 1 });
		    	 _lblRequest.setText(mensagem);
		     }
		});
	}

	/**
	 * Blocks until a flag is raised. Only cancel is shown, so the operator dismisses the message
	 * with it, and both flags are cleared afterwards so that press does not cancel the
	 * transaction.
	 */
	@Override
	public void mensagemAlerta(String pTitulo) 
	{
        Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - mensagemAlerta(" + pTitulo + ")");
		final String mensagem = pTitulo.trim();
		setaOperacaoCancelada(false);
		runOnUiThread(new Runnable(){
		     public void run() 
		     {
		    	 exibeErro();
		    	 _rodape.exibeApenas(new int[] { 1 });
		    	 _lblRequest.setText(mensagem);
		     }
		});
		
		while (!_transacaoCancelada)
		{
			if (_transacaoConfirmada) { break; }
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		_transacaoCancelada = false; _transacaoConfirmada = false;
	}

	/**
	 * Answers whether the library should abort: 1 means abort, 0 means continue, and an exception
	 * also gives 0.
	 */
	@Override
	public int operacaoCancelada() 
	{
        Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - operacaoCancelada()");
		int result = 0;
		try {
			//O cancelamento de transacao por prompt so e permitido caso nao esteja passando o cartao
			boolean lAguardandoPassarCartao = false;
			
			// The terminal counts as waiting for a card when its last message, lower-cased,
			// contains "aproxime", "insira" or "passe".
			if ((_ultimoDisplayTerminal.trim().toLowerCase().contains("aproxime")) || (_ultimoDisplayTerminal.trim().toLowerCase().contains("insira")) || (_ultimoDisplayTerminal.trim().toLowerCase().contains("passe")) )
			{ lAguardandoPassarCartao = true; }
			
			// A first cancel press outside a card wait opens the SIM/NÃO question and returns 0.
			// If SIM is chosen, the next call takes the else branch and returns 1. During a card
			// wait, the question is skipped and a cancel returns 1 immediately.
			if (_transacaoCancelada && _transacaoCanceladaEsperandoConfirmacao == false
					&& (_ultimoDisplayTerminal == null || lAguardandoPassarCartao == false))
			{
				_transacaoCancelada = false;
				_transacaoCanceladaEsperandoConfirmacao = true;
				selecionaOpcaoCancelamento();
			}
			else if (_transacaoCancelada) { _transacaoCanceladaEsperandoConfirmacao = false; result = 1;}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

 	/**
 	 * Prompts call this with false to discard an earlier cancel press; it always returns 0.
 	 */
 	@Override
	public int setaOperacaoCancelada(boolean param) 
	{
        Log.d("LOG_DEGUSTMOBILE_PAGTO", "PAGAMENTO - setaOperacaoCancelada(" + param + ")");
		_transacaoCancelada = param;
		return 0;
	}
	
 	/**
 	 * In landscape, a _dispositivoAltura below 500 forces portrait (480 gives portrait, 720 keeps
 	 * landscape); portrait devices stay portrait.
 	 */
 	private void ajustaLayout() {
        if (landScape()) {
            if (_dispositivoAltura < 500) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

	/**
	 * Clears the stored error when the alert is dismissed, so exibeErro will not show it again.
	 */
	protected DialogInterface.OnClickListener erroOk_Click = new DialogInterface.OnClickListener() 
    {            
        public void onClick(DialogInterface dialog, int which) 
        {
        	_displayErro = "";
        }
    };
}
