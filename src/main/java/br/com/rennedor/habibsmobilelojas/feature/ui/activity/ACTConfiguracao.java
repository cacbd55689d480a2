/*
 * Runs the server setup screen. The user enters a server IP, port and device number, and
 * background tasks check the server. The screen then unlocks the feature, sector, printer, login
 * and terminal choices and saves them. A new or changed IP follows checkAPI → CheckBFF →
 * GetUniqueIdentifier → salvaIP → VerificaConfiguracao → getPdvId → fillPdvId →
 * verificaConfiguracaoRetorno, while a stored IP at launch starts at verificaConfiguracao. Tasks
 * report through a one-slot String array where empty means success, and they pass results in
 * fields. _ipConfigurado, _primeiraVez and _veioDoMenu decide whether a finished check fills the
 * form, loads payment settings or opens ACTAutenticacao.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.PDVCode;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.QRLinxAPI;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.QRLinxDAO;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response.QRLinxAPIResponseStatus;
import br.com.rennedor.habibsmobilelojas.core.ui.adapters.SpninerPdvIdAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber2;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ImpressoraModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ServicosDM;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.SetorVenda;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.paymentflag.FinalizadoresModel;

import com.google.gson.Gson;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Relies on _aplicacao, _topo, _alertaEspera and the configuration getters and setters from
 * _ActivityBase. The code calls getConfiguracaoSistema and getConfiguracaoDegust again at each use
 * instead of keeping its own copies.
 */
public class ACTConfiguracao extends _ActivityBase
{
	private EditText _txtURLWebService;
	private EditText _txtURLWebServicePorta;
	private EditText _txtIdentificacaoDispositivo;

	private CheckBox _chkImagens;
	private CheckBox _chkInsercaoPorCodigo;
	private CheckBox _chkDemVenda;
	private CheckBox _chkPapaFila;
	private CheckBox _chkVendaMesa;
	private CheckBox _chkVendaCartao;

	private LinearLayout _lnrSetores;
	private TextView _lblSetorPapaFila;
	private Spinner _spnSetorPapaFila;
	private TextView _lblSetorVendaMesa;
	private Spinner _spnSetorVendaMesa;
	private TextView _lblSetorVendaCartao;
	private Spinner _spnSetorVendaCartao;

	private LinearLayout _lnrExtraConfig;
	private Spinner _spnImpressora;
	private Spinner _spnLogar;
	private Spinner spnPdvId;

	private TextView _lblQRLinxStatusAtivacao;
	private EditText _txtQRLinxStatusAtivacao;
	private TextView _lblQRLinxPosId;
	private EditText _txtQRLinxPosId;
	private TextView _lblQRLinxCnpj;
	private EditText _txtQRLinxCnpj;
	private TextView _lblQRLinxPosDescription;
	private EditText _txtQRLinxPosDescription;
	private TextView _lblQRLinxDataAtivacao;
	private EditText _txtQRLinxDataAtivacao;

	KeyboardNumber _keyboardNumber;
	KeyboardNumber2 _keyboardNumber2;

	private CheckBox chkUsarNovaApi;
	private TextView configuracao_txtNovaAPi;
	private TextView txtPdvId;
	private CheckBox chkPaymentFlag;

	/**
	 * Set true once verificaConfiguracaoRetorno has filled the spinners and shown the extra
	 * options. While it is false, Confirm skips the feature check and always re-verifies the
	 * server. salvaIP clears it so the next successful check refills the form for the new server.
	 */
	private Boolean _ipConfigurado = false;
	private String usarApi = "N";
	//Tipo de Preferencia a ser utilizado
	public static final String PREFS_USAR_API="PreferenciaUsarApi";
	//Tipo de Preferencia a ser utilizado
	public static final String PREFS_PORT_API="PreferenciaPortaApi";

	/**
	 * Terminal handed to Configuracao.salva. onCreate sets it to an empty PDVCode, and the
	 * spnPdvId selection listeners set in fillPdvId replace it.
	 */
	private PDVCode pdvCode;
	/**
	 * Terminal list from the last getPdvIds success. fillPdvId shows the picker only when this
	 * list is non-empty.
	 */
	private List<PDVCode> dataPdvId = new ArrayList<PDVCode>();
	private TelephonyManager telephonyManager;
	/**
	 * Server address taken from the field at Confirm time. CheckBFF and GetUniqueIdentifier use it
	 * instead of the stored URL, because the new IP is only saved later in salvaIP.
	 */
	private String urlAPI = "";
	//SERVIÇO GET TRABALHA COM FINALIZADORES
	private FinalizadoresModel dataFinalizadores = null;
	//BFF
	private boolean checkUrlApi = false;
	//GET CONFIGURAÇÃO
	private boolean trabalhaComAPIDegust = false;
	//GET UNIQUE IDENTIFIER
	private boolean checkUniqueIdentifier = false;
	/**
	 * Device number. verificaConfiguracao loads it from storage, or GetUniqueIdentifier gets it
	 * from the server, where 0 counts as failure. Later requests send it as a decimal string, e.g.
	 * 12 becomes "12".
	 */
	private int uniqueIdentifier;
	//CHECK VERSION DO APLICATIVO
	private boolean versionIsCompatible = false;
	//CHECK DOWNLOAD APK
	private boolean responseDownloadAPK = false;
	/**
	 * Reply of the last ping. Only the exact text "OK" lets VerificaConfiguracao load the rest of
	 * the server settings.
	 */
	private String _servicosDMPingRetorno = "";
	/**
	 * True when the activity starts with no stored server URL. On the first fill it keeps the user
	 * on this screen and loads payment settings instead of opening ACTAutenticacao, and it is then
	 * cleared.
	 */
	private boolean _primeiraVez = false;
	/**
	 * True when opened from the menu. Like _primeiraVez, it stops the first successful check from
	 * moving on to ACTAutenticacao.
	 */
	private boolean _veioDoMenu = false;
	public static final int PERMISSIONS_MULTIPLE_REQUEST = 123;
	/**
	 * Default API port. onCreate writes it to ConfiguracaoDegust when the stored port is blank,
	 * and afterwards replaces it with the stored value.
	 */
	private String porta = "4444";
	/**
	 * Seconds getPdvId waits for the terminal list before the timeout raises an error into
	 * onError.
	 */
	private int TEMPO_MAX_ESPERA_API = 5;

	/**
	 * Does nothing on click. The checkbox still toggles, and salva reads its checked state
	 * directly.
	 */
	private View.OnClickListener chkPaymentFlagClick = new View.OnClickListener()	{
		public void onClick(View v)	{
		}
	};

	/**
	 * Retry offered by fillTrabalharComFinalizadoresRetorno when the finalizer request failed. It
	 * reruns the same task.
	 */
	protected DialogInterface.OnClickListener flagPaymentTryAgain = new DialogInterface.OnClickListener()	{
		public void onClick(DialogInterface dialog, int which)	{
			_alertaEspera = Util.alertaEspera(ACTConfiguracao.this, "Carregando configuração", "Aguarde...");
			new GetTrabalharComFinalizadores().execute();
		}
	};

	/**
	 * Shared by the three feature checkboxes so the sector pickers follow each toggle at once.
	 */
	private View.OnClickListener chkFuncionalidade_OnClick = new View.OnClickListener()	{
		public void onClick(View v)	{
			trataSetores();
		}
	};

	private View.OnClickListener btnConfirmar_OnClick = new View.OnClickListener()	{
		public void onClick(View v)	{
			// Gates run in order. First, IP and port must both be non-blank. Second, once the form
			// is unlocked, at least one of the three features must be checked. Before unlocking,
			// that second check is skipped and the flow always goes to checkAPI.
			if (_txtURLWebService.getText().toString().trim().equals("") || _txtURLWebServicePorta.getText().toString().trim().equals("")) {
				Util.alerta(getActivity(), "Por favor, digite o IP e a Porta do Servidor.");
				_txtURLWebService.requestFocus();
			}else if (_ipConfigurado && !_chkPapaFila.isChecked() && !_chkVendaMesa.isChecked() && !_chkVendaCartao.isChecked()) {
				Util.alerta(getActivity(), "Por favor, selecione pelo menos uma funcionalidade.");
			} else {
				if (_ipConfigurado && _txtURLWebService.getText().toString().equals(getConfiguracaoSistema().getUrlWebService())) {
					salva();
				} else {
					checkAPI();
				}
			}
		}
	};

	protected DialogInterface.OnClickListener tentaNovamenteSim_Click = new DialogInterface.OnClickListener()	{
		public void onClick(DialogInterface dialog, int which)	{
			verificaConfiguracao();
		}
	};

	/**
	 * Fills the IP, port and device number fields from storage. porta starts as "4444" and
	 * onCreate assigns it from storage after replacing a blank port, so here the else branch reads
	 * the port from ConfiguracaoDegust.
	 */
	private void recuperaConfiguracaoIP()	{
		ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
		_txtURLWebService.setText(configuracaoSistema.getUrlWebService());
		if (porta.equals("")) {
			_txtURLWebServicePorta.setText(porta);
		} else {
			porta = getConfiguracaoDegust().getPortaApiDegust();
			_txtURLWebServicePorta.setText(porta);
		}

		_txtIdentificacaoDispositivo.setText(String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()));
	}

	/**
	 * Copies saved settings into the unlocked controls. The spinner adapters must be set first,
	 * since setSelection indexes into them; verificaConfiguracaoRetorno calls the preencher
	 * methods before this.
	 */
	private void recuperaConfiguracao() {
		ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
		_chkImagens.setChecked(configuracaoSistema.getImagens());
		_chkInsercaoPorCodigo.setChecked(configuracaoSistema.getInsercaoPorCodigo());
		_chkDemVenda.setChecked(configuracaoSistema.getDemVenda());
		_chkPapaFila.setChecked(configuracaoSistema.getPapaFila());
		_chkVendaMesa.setChecked(configuracaoSistema.getVendaMesa());
		_chkVendaCartao.setChecked(configuracaoSistema.getVendaCartao());

		// VerificaConfiguracao resets habilitaMenuVendaCartao to "N" before each check, so card
		// sale stays hidden unless that check's server reply returned something else.
		if (_aplicacao.habilitaMenuVendaCartao.equals("N")) {
			_chkVendaCartao.setVisibility(View.GONE);
		}

		_spnSetorPapaFila.setSelection(_aplicacao.getSetorIndex(configuracaoSistema.getSetorPapaFila()));
		_spnSetorVendaMesa.setSelection(_aplicacao.getSetorIndex(configuracaoSistema.getSetorVendaMesa()));
		_spnSetorVendaCartao.setSelection(_aplicacao.getSetorIndex(configuracaoSistema.getSetorVendaCartao()));
		_spnImpressora.setSelection(_aplicacao.getImpressoraIndex(configuracaoSistema.getImpressora()));

		// Index 1 is "S" and index 0 is "N", matching the order in which preencherLogar adds them.
		if (configuracaoSistema.getLogar().equals("S"))
			_spnLogar.setSelection(1);
		else
			_spnLogar.setSelection(0);

		trataSetores();
		trataQRLinx();
	}

	/**
	 * Each sector label and spinner shows only while its feature is checked, and the whole sector
	 * block hides when none is. Example: with only _chkVendaMesa checked, the table sector pair
	 * shows and the other two pairs and _chkDemVenda hide.
	 */
	private void trataSetores()	{
		_lblSetorPapaFila.setVisibility(_chkPapaFila.isChecked() ? View.VISIBLE : View.GONE);
		_spnSetorPapaFila.setVisibility(_chkPapaFila.isChecked() ? View.VISIBLE : View.GONE);

		_lblSetorVendaMesa.setVisibility(_chkVendaMesa.isChecked() ? View.VISIBLE : View.GONE);
		_spnSetorVendaMesa.setVisibility(_chkVendaMesa.isChecked() ? View.VISIBLE : View.GONE);

		_lblSetorVendaCartao.setVisibility(_chkVendaCartao.isChecked() ? View.VISIBLE : View.GONE);
		_spnSetorVendaCartao.setVisibility(_chkVendaCartao.isChecked() ? View.VISIBLE : View.GONE);

		_chkDemVenda.setVisibility(_chkPapaFila.isChecked() ? View.VISIBLE : View.GONE);

		_lnrSetores.setVisibility(_chkPapaFila.isChecked() || _chkVendaMesa.isChecked() || _chkVendaCartao.isChecked() ? View.VISIBLE : View.GONE);

		// Unchecking as well as hiding stops a hidden _chkDemVenda from being saved as true by
		// salva.
		if (!_chkPapaFila.isChecked())
			_chkDemVenda.setChecked(false);
	}

	/**
	 * Saves the full form. Confirm reaches this only when the form is unlocked and the IP is
	 * unchanged. The closing verificaConfiguracaoRetorno call then takes its _ipConfigurado branch
	 * and opens ACTAutenticacao.
	 */
	private void salva() {
		if (_txtIdentificacaoDispositivo.getText().toString().trim().equals("")) {
			Util.alerta(getActivity(), "Por favor, digite a identificação do dispositivo.");
			_txtIdentificacaoDispositivo.requestFocus();
			return;
		}
		// A spinner with no items returns null. The placeholders below save id 0 and empty text
		// instead.
		SetorVenda setorVendaPapaFila = (SetorVenda)_spnSetorPapaFila.getSelectedItem();
		SetorVenda setorVendaMesa = (SetorVenda)_spnSetorVendaMesa.getSelectedItem();
		SetorVenda setorVendaCartao = (SetorVenda)_spnSetorVendaCartao.getSelectedItem();
		ImpressoraModel impressora = (ImpressoraModel)_spnImpressora.getSelectedItem();
		String logar = (String)_spnLogar.getSelectedItem();

		if (setorVendaPapaFila == null)
			setorVendaPapaFila = new SetorVenda(0, "");
		if (setorVendaMesa == null)
			setorVendaMesa = new SetorVenda(0, "");
		if (setorVendaCartao == null)
			setorVendaCartao = new SetorVenda(0, "");
		if (impressora == null)
			impressora = new ImpressoraModel(0, "", "");
		if (logar == null)
			logar = "N";

		// The port is also written to its own preference file named by PREFS_PORT_API, under key
		// "keyPortaApiPreferences", apart from what Configuracao.salva stores.
		SharedPreferences.Editor editor = getSharedPreferences(PREFS_PORT_API, MODE_PRIVATE).edit();
		editor.putString("keyPortaApiPreferences", _txtURLWebServicePorta.getText().toString().trim());
		editor.apply();

		// The identification field is fed by the numeric keyboard registered in onCreate. parseInt
		// needs plain digits, such as "12".
		Configuracao.salva(this, _aplicacao, _txtURLWebService.getText().toString().trim(), _txtURLWebServicePorta.getText().toString().trim(), Integer.parseInt(_txtIdentificacaoDispositivo.getText().toString().trim()),
				_chkImagens.isChecked(), _chkInsercaoPorCodigo.isChecked(), _chkDemVenda.isChecked(), _chkPapaFila.isChecked(), _chkVendaMesa.isChecked(), _chkVendaCartao.isChecked(), false,
				setorVendaPapaFila, setorVendaMesa, setorVendaCartao, impressora, logar, pdvCode, chkPaymentFlag.isChecked());
		verificaConfiguracaoRetorno(new String[]{""});

	}

	/**
	 * One adapter over _aplicacao.setoresVenda backs all three sector spinners, so they list the
	 * same sectors in the same order.
	 */
	private void preencherSetores() {
		ArrayAdapter<SetorVenda> adapter = new ArrayAdapter<SetorVenda>(getApplicationContext(), R.drawable.bkg_spinner, _aplicacao.setoresVenda);
		_spnSetorPapaFila.setAdapter(adapter);
		_spnSetorVendaMesa.setAdapter(adapter);
		_spnSetorVendaCartao.setAdapter(adapter);
	}

	/**
	 * Spinner positions follow the order of impressoraModels built in onCreate, so position 0 is
	 * the entry with id 1.
	 */
	private void preencherImpressoras() {
		ArrayAdapter<ImpressoraModel> adapter = new ArrayAdapter<ImpressoraModel>(getApplicationContext(), R.drawable.bkg_spinner, _aplicacao.impressoraModels);
		_spnImpressora.setAdapter(adapter);
	}

	/**
	 * Order matters: recuperaConfiguracao selects index 1 for "S" and index 0 otherwise.
	 */
	private void preencherLogar() {
		List<String> logar = new ArrayList<String>();
		logar.add("N");
		logar.add("S");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.drawable.bkg_spinner, logar);
		_spnLogar.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inicializa(savedInstanceState, R.layout.ni_configuracao, R.id.configuracao_topo, "Configuração", 0);
		ajustaOrientacao();

		_txtURLWebService = findViewById(R.id.configuracao_txtURLWebService);
		_txtURLWebServicePorta = findViewById(R.id.configuracao_txtURLWebServicePorta);
		_txtIdentificacaoDispositivo = findViewById(R.id.configuracao_txtIdentificacaoDispositivo);
		_chkImagens = findViewById(R.id.configuracao_chkImagens);
		_chkInsercaoPorCodigo = findViewById(R.id.configuracao_chkInsercaoPorCodigo);
		_chkDemVenda = findViewById(R.id.configuracao_chkDemVenda);

		_chkPapaFila = findViewById(R.id.configuracao_chkPapaFila);
		_chkVendaMesa = findViewById(R.id.configuracao_chkVendaMesa);
		_chkVendaCartao = findViewById(R.id.configuracao_chkVendaCartao);

		_lnrSetores = findViewById(R.id.configuracao_lnrSetores);
		_lblSetorPapaFila = findViewById(R.id.configuracao_lblSetorPapaFila);
		_spnSetorPapaFila =  findViewById(R.id.configuracao_spnSetorPapaFila);
		_lblSetorVendaMesa = findViewById(R.id.configuracao_lblSetorVendaMesa);
		_spnSetorVendaMesa =  findViewById(R.id.configuracao_spnSetorVendaMesa);

		_lblSetorVendaCartao = findViewById(R.id.configuracao_lblSetorVendaCartao);
		_spnSetorVendaCartao = findViewById(R.id.configuracao_spnSetorVendaCartao);

		_lnrExtraConfig = findViewById(R.id.configuracao_lnrExtraConfig);
		_spnImpressora = findViewById(R.id.configuracao_spnImpressora);
		_spnLogar = findViewById(R.id.configuracao_spnLogar);
		spnPdvId = (Spinner) findViewById(R.id.spnPdvId);
		txtPdvId = (TextView) findViewById(R.id.txtPdvId);
		chkPaymentFlag = (CheckBox) findViewById(R.id.chkPaymentFlag);

		chkUsarNovaApi = (CheckBox) findViewById(R.id.configuracao_chkApiNova);
		configuracao_txtNovaAPi = (TextView) findViewById(R.id.configuracao_txtNovaAPi);

		_lblQRLinxStatusAtivacao = findViewById(R.id.configuracao_qrlinx_lblStatus);
		_txtQRLinxStatusAtivacao = findViewById(R.id.configuracao_qrlinx_txtStatus);
		_lblQRLinxPosId = findViewById(R.id.configuracao_qrlinx_lblPosId);
		_txtQRLinxPosId = findViewById(R.id.configuracao_qrlinx_txtPosId);
		_lblQRLinxCnpj = findViewById(R.id.configuracao_qrlinx_lblCnpj);
		_txtQRLinxCnpj = findViewById(R.id.configuracao_qrlinx_txtCnpj);
		_lblQRLinxPosDescription = findViewById(R.id.configuracao_qrlinx_lblPosDescription);
		_txtQRLinxPosDescription = findViewById(R.id.configuracao_qrlinx_txtPosDescription);
		_lblQRLinxDataAtivacao = findViewById(R.id.configuracao_qrlinx_lblDataAtivacao);
		_txtQRLinxDataAtivacao = findViewById(R.id.configuracao_qrlinx_txtDataAtivacao);

		Button btnConfirmar = findViewById(R.id.rodape_btnConfirmarNovo);

		_keyboardNumber2 = new KeyboardNumber2(this, R.id.configuracao_keyboardnumberview_2, R.xml.keyboard_number_2);
		_keyboardNumber2.registerEditText(R.id.configuracao_txtURLWebService);
		_keyboardNumber2 = new KeyboardNumber2(this, R.id.configuracao_keyboardnumberview_2, R.xml.keyboard_number_2);
		_keyboardNumber2.registerEditText(R.id.configuracao_txtURLWebServicePorta);
		_keyboardNumber = new KeyboardNumber(this, R.id.configuracao_keyboardnumberview, R.xml.keyboard_number);
		_keyboardNumber.registerEditText(R.id.configuracao_txtIdentificacaoDispositivo);

		_chkPapaFila.setOnClickListener(chkFuncionalidade_OnClick);
		_chkVendaMesa.setOnClickListener(chkFuncionalidade_OnClick);
		_chkVendaCartao.setOnClickListener(chkFuncionalidade_OnClick);

		btnConfirmar.setOnClickListener(btnConfirmar_OnClick);

		// Recupera e popula itens
		_aplicacao.impressoraModels.clear();
		_aplicacao.impressoraModels.add(new ImpressoraModel(1, "SPP-R200II", "BIXOLON SPP-R200II"));
		_aplicacao.impressoraModels.add(new ImpressoraModel(7, "SPP-R200", "BIXOLON SPP-R200"));
		_aplicacao.impressoraModels.add(new ImpressoraModel(2, "DPP-250", "DATECS DPP-250"));
		_aplicacao.impressoraModels.add(new ImpressoraModel(3, "DPP-350", "DATECS DPP-350"));
		_aplicacao.impressoraModels.add(new ImpressoraModel(4, "GPOS 700", "ALVONIA GPOS-700"));
		_aplicacao.impressoraModels.add(new ImpressoraModel(5, "APOS A8", "INGENICO APOS A8"));

		/**
		 * CARREGA A CONFIGURAÇÃO
		 */

		ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
		// A blank stored port is replaced with the default and saved. The config is then read
		// again so the value used below is the stored one.
		if (configuracaoDegust.getPortaApiDegust().trim().isEmpty()) {
			configuracaoDegust.setPortaApiDegust(porta);
			setConfiguracaoDegust(configuracaoDegust);
			configuracaoDegust = getConfiguracaoDegust();
		}

		porta = configuracaoDegust.getPortaApiDegust();
		_txtURLWebServicePorta.setText(porta);
		recuperaConfiguracaoIP();
		usarApi = configuracaoDegust.getTrabalhaApiDegust();

		// The new-API option is always hidden on this screen.
		chkUsarNovaApi.setVisibility(View.GONE);
		configuracao_txtNovaAPi.setVisibility(View.GONE);

		ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
		// Opened from elsewhere with a saved URL, the server is checked at once. With no URL, the
		// screen waits for Confirm as a first setup. Opened from the menu, it also waits for
		// Confirm and resets the shared flag so the next start is not taken as a menu visit.
		if(!_aplicacao.veioDoMenu)	{
			if(!configuracaoSistema.getUrlWebService().equals("")) {
				verificaConfiguracao();
			} else	{
				_primeiraVez = true;
			}
		} else	{
			_veioDoMenu = true;
			_aplicacao.veioDoMenu = false;
		}

		// The payment option is made visible here only when saved config enables it; otherwise it
		// is just unchecked. fillTrabalharComFinalizadoresRetorno may change its visibility later.
		if(configuracaoSistema.getTrabalhaComPagamento())	{
			chkPaymentFlag.setChecked(true);
			chkPaymentFlag.setVisibility(View.VISIBLE);
		}	else {
			chkPaymentFlag.setChecked(false);
		}

		// Background tasks read telephonyManager for the device id. pdvCode stays empty until a
		// terminal is picked in fillPdvId.
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		pdvCode = new PDVCode();
		chkPaymentFlag.setOnClickListener(chkPaymentFlagClick);
		_topo.btnMenu.setVisibility(View.GONE);
		checkAndroidVersion();
	}

	/**
	 * Runtime permission requests exist from Android 6.0 (API 23). Older versions grant
	 * permissions at install, so nothing is asked there.
	 */
	private void checkAndroidVersion() {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkPermission();
		}
	}

	private void checkPermission() {
		// checkSelfPermission returns 0 for granted and -1 for denied. The sum therefore differs
		// from PERMISSION_GRANTED (0) whenever at least one of the four is missing; camera denied
		// alone gives -1.
		if (ContextCompat.checkSelfPermission(ACTConfiguracao.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) + ContextCompat
				.checkSelfPermission(ACTConfiguracao.this, android.Manifest.permission.CAMERA) + ContextCompat.checkSelfPermission(ACTConfiguracao.this, android.Manifest.permission.READ_PHONE_STATE) + ContextCompat
				.checkSelfPermission(ACTConfiguracao.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			// The four permissions are requested whichever way the rationale check turns out. The
			// answer arrives in onRequestPermissionsResult under PERMISSIONS_MULTIPLE_REQUEST.
			if (ActivityCompat.shouldShowRequestPermissionRationale(ACTConfiguracao.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat
					.shouldShowRequestPermissionRationale(ACTConfiguracao.this, android.Manifest.permission.CAMERA) || ActivityCompat
					.shouldShowRequestPermissionRationale(ACTConfiguracao.this, android.Manifest.permission.READ_PHONE_STATE) || ActivityCompat
					.shouldShowRequestPermissionRationale(ACTConfiguracao.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				requestPermissions(
						new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA, android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
						PERMISSIONS_MULTIPLE_REQUEST);
			} else {
				requestPermissions(
						new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA, android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
						PERMISSIONS_MULTIPLE_REQUEST);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Result indexes follow the request array: 0 is read storage, 1 camera, 2 phone state. An
		// empty result array, as when the request is cancelled, is ignored.
		if (requestCode == PERMISSIONS_MULTIPLE_REQUEST) {
			if (grantResults.length > 0) {
				boolean cameraPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
				boolean storagePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
				boolean phonePermission = grantResults[2] == PackageManager.PERMISSION_GRANTED;
				if (!cameraPermission || !storagePermission || !phonePermission) {
					// Asked again only while the system still shows the request: one refused for good is answered at once.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ActivityCompat.shouldShowRequestPermissionRationale(ACTConfiguracao.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat
							.shouldShowRequestPermissionRationale(ACTConfiguracao.this, android.Manifest.permission.CAMERA) || ActivityCompat
							.shouldShowRequestPermissionRationale(ACTConfiguracao.this, android.Manifest.permission.READ_PHONE_STATE))) {
						// The code 123 equals PERMISSIONS_MULTIPLE_REQUEST, so this answer returns
						// through this same method with three results.
						requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA, android.Manifest.permission.READ_PHONE_STATE,},
								123);
					}
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-applies the orientation handling from the base class whenever the device
		// configuration changes.
		ajustaOrientacao();
	}

	/**
	 * Loads server-side settings into _aplicacao after a ping. Steps run in order, each only while
	 * erro[0] is still empty, so the first failure skips the rest. Success continues in getPdvId;
	 * failure offers to rerun this task.
	 */
	private class VerificaConfiguracao extends AsyncTask<String, Void, String[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dismissAlertaEspera();
			showAlertaString("Verificando configuração");
		}

		@Override
		protected String[] doInBackground(String... params) {
			String[] erro = new String[] { "" };
			_servicosDMPingRetorno = "";
			// Reset first so a failed check leaves the card-sale option hidden.
			_aplicacao.habilitaMenuVendaCartao = "N";
			ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
			ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
			try	{
				// Uses the stored URL and port, not the text fields. On the Confirm path, salvaIP
				// saves both before starting this task.
				_servicosDMPingRetorno = _aplicacao.servicosDM.ping(erro, String.valueOf(uniqueIdentifier), configuracaoSistema.getUrlWebService(), configuracaoDegust.getPortaApiDegust().trim());

				if (_servicosDMPingRetorno.equals("OK")) {
					String webservice = getConfiguracaoSistema().getUrlWebService();
					_aplicacao.setoresVenda = _aplicacao.servicosDM.setorVendaSeleciona(webservice, String.valueOf(uniqueIdentifier), erro);

					if (erro[0].equals("")) {
						_aplicacao.qrLinxConfig = _aplicacao.servicosDM.configuracoesQRLinx(configuracaoSistema.getIdentificacaoDispositivo(), erro);
					}

					if (erro[0].equals("")) {
						// Unlike the other calls, this step takes the IP from the text field
						// rather than from stored config.
						String sIP = _txtURLWebService.getText().toString().trim();

						_aplicacao.pedeProntoConfig = _aplicacao.servicosDM.getConfigPedePronto(sIP,Integer.toString(configuracaoSistema.getIdentificacaoDispositivo()));
					}

					if (erro[0].equals("")) {
						_aplicacao.habilitaMenuVendaCartao = _aplicacao.servicosDM.habilitaVendaCartao(erro, String.valueOf(uniqueIdentifier));
					}

					if (erro[0].equals("")) {
						QRLinxDAO qrLinxDAO = new QRLinxDAO(getApplicationContext());
						QRLinxAPIResponseStatus status = qrLinxDAO.getStatus();

						// Only when qrLinxConfig.QrLinxAtivo is "S" is the remote status fetched
						// and stored. trataQRLinx later reads it back through QRLinxDAO.
						if (_aplicacao.qrLinxConfig.QrLinxAtivo.equals("S")) {
							String deviceId = null;
							try {
								deviceId = telephonyManager.getDeviceId();
							} catch (SecurityException e) {
								// Android 10 and later, or the phone permission denied: the id below is used.
							}
							if (deviceId == null) {
								deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
							}
							// The device id comes from the telephony id, falling back to
							// ANDROID_ID. The POS id prefixes it with "PDV", so device id "a1b2"
							// gives "PDVa1b2".
							String pos_id = String.format("PDV%s", deviceId);

							QRLinxAPI qrLinxAPI = new QRLinxAPI(_aplicacao.qrLinxConfig);
							QRLinxAPIResponseStatus statusQRLinx = qrLinxAPI.status("active", pos_id);
							qrLinxDAO.setStatus(statusQRLinx);
						}
					}
				} else {
					dismissAlertaEspera();
					Util.alerta(ACTConfiguracao.this, "Não fazer ping com o servidor degust \n" + _servicosDMPingRetorno + "\n Tente novamente");
					erro[0] = _servicosDMPingRetorno;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// Any exception becomes the error text, which sends onPostExecute down the retry
				// path.
				erro[0] = ex.getLocalizedMessage();
			}
			return erro;
		}

		@Override
		protected void onPostExecute(String[] erro) {
			dismissAlertaEspera();
			if (erro[0].equals("")) {
				getPdvId();
			} else {
				errorGetConfigHabilitaMenuVendaCartao();
			}
		}

	}

	/**
	 * Entry point for an already stored configuration. It loads the stored device number into
	 * uniqueIdentifier, which the task reads.
	 */
	private void verificaConfiguracao() {
		_alertaEspera = Util.alertaEspera(this, "Verificando comunicação com o servidor.", "Aguarde...");
		uniqueIdentifier = getConfiguracaoSistema().getIdentificacaoDispositivo();
		String uid = String.format("%s", uniqueIdentifier);
		new VerificaConfiguracao().execute(uid);
	}

	/**
	 * Starts the check for a new or changed IP. The port goes into the static ServicosDM.portaApi
	 * with a leading colon, so "4444" becomes ":4444" and stays set for the whole process.
	 */
	private void checkAPI() {
		_alertaEspera = Util.alertaEspera(this, "Verificando comunicação com o servidor.", "Aguarde...");
		urlAPI = _txtURLWebService.getText().toString().trim();
		ServicosDM.portaApi = ":" + _txtURLWebServicePorta.getText().toString().trim();
		new CheckBFF().execute();
	}

	/**
	 * Reachability check of the typed URL. The result travels in checkUrlApi, and a thrown
	 * exception leaves that field unchanged.
	 */
	private class CheckBFF extends AsyncTask<String, Void, String[]> {

		@Override
		protected String[] doInBackground(String... params) {
			String[] erro = new String[]{""};
			try {
				checkUrlApi = _aplicacao.servicosDM.checkPing(urlAPI);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return erro;
		}

		@Override
		protected void onPostExecute(String[] erro) {
			_alertaEspera.dismiss();
			// Success moves on to the device-number request; failure asks whether to rerun
			// checkAPI.
			if (checkUrlApi) {
				_alertaEspera = Util.alertaEspera(ACTConfiguracao.this, "Verificando comunicação com o servidor.", "Aguarde...");
				requestUniqueIdentifier();
			} else {
				errorUrlAPI();
			}
		}
	}

	private void requestUniqueIdentifier() {
		_alertaEspera.dismiss();
		_alertaEspera = Util.alertaEspera(this, "Carregando identificação do dispositivo", "Aguarde...");
		new GetUniqueIdentifier().execute();
	}

	/**
	 * Asks the server for the device number tied to this device's id. onPostExecute judges success
	 * by uniqueIdentifier being non-zero, not by erro.
	 */
	private class GetUniqueIdentifier extends AsyncTask<String, Void, String[]> {

		@Override
		protected String[] doInBackground(String... params) {
			String[] erro = new String[]{""};
			try {
				String deviceId = null;
				try {
					deviceId = telephonyManager.getDeviceId();
				} catch (SecurityException e) {
					// Android 10 and later, or the phone permission denied: the id below is used.
				}
				if (deviceId == null) {
					deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				}
				uniqueIdentifier = _aplicacao.servicosDM.getUniqueIdentifier(urlAPI, deviceId);
			} catch (Exception e) {
				erro[0] = e.toString();
			}
			return erro;
		}

		@Override
		protected void onPostExecute(String[] erro) {
			if (_alertaEspera != null) {
				_alertaEspera.dismiss();
			}

			// 0 means no number was assigned. A non-zero value is saved with the IP, and the
			// configuration check follows.
			if (uniqueIdentifier != 0) {
				salvaIP();
			} else {
				errorGetUniqueIdentifier();
			}

		}
	}

	protected DialogInterface.OnClickListener acceptUpdateApp = new DialogInterface.OnClickListener()	{
		public void onClick(DialogInterface dialog, int which)	{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Points the view intent at newapp.apk in the DegustMobile folder on external storage,
			// typed as an Android package so the system installer handles it. NEW_TASK starts it
			// as a separate task.
			intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "/DegustMobile/newapp.apk")), "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	};

	protected DialogInterface.OnClickListener urlAPITryAgain = new DialogInterface.OnClickListener()	{
		public void onClick(DialogInterface dialog, int which)	{
			checkAPI();
		}
	};

	protected DialogInterface.OnClickListener tryAgainGetUniqueIdentifier = new DialogInterface.OnClickListener()	{
		public void onClick(DialogInterface dialog, int which)	{
			// Reruns only the device-number request, skipping the reachability check.
			new GetUniqueIdentifier().execute();
		}
	};

	private void errorUrlAPI() {
		Util.alertaConfirmacao(this, "Não foi possível estabelecer uma conexão com o webservice do Degust. Deseja tentar novamente?", false, urlAPITryAgain, null);
	}

	private void errorGetUniqueIdentifier() {
		Util.alertaConfirmacao(this, "Erro ao recuperar Código Identificador Único. Deseja tentar novamente?", false, tryAgainGetUniqueIdentifier, null);
	}

	/**
	 * Clearing _ipConfigurado lets the next verificaConfiguracaoRetorno refill the spinners for
	 * this server. The server's number replaces the identification field. The port is also saved
	 * in ConfiguracaoDegust because VerificaConfiguracao reads it from there.
	 */
	private void salvaIP() {
		_ipConfigurado = false;
		_txtIdentificacaoDispositivo.setText(String.valueOf(uniqueIdentifier));
		Configuracao.salvaIP(this, _aplicacao, _txtURLWebService.getText().toString().trim(), uniqueIdentifier, _txtURLWebServicePorta.getText().toString().trim(), trabalhaComAPIDegust);
		ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
		configuracaoDegust.setPortaApiDegust(_txtURLWebServicePorta.getText().toString().trim());
		setConfiguracaoDegust(configuracaoDegust);
		new VerificaConfiguracao().execute();
	}

	protected DialogInterface.OnClickListener tryAgainGetConfig = new DialogInterface.OnClickListener()	{
		public void onClick(DialogInterface dialog, int which)	{
			// Retry for VerificaConfiguracao; uniqueIdentifier keeps its last value.
			new VerificaConfiguracao().execute();
		}
	};

	private void errorGetConfigHabilitaMenuVendaCartao() {
		Util.alertaConfirmacao(this, "Não foi possível estabelecer uma conexão com o webservice do Degust. Deseja tentar novamente?", false, tryAgainGetConfig, null);
	}

	/**
	 * Fetches terminals for the stored URL and device. error is never filled here, so fillPdvId
	 * decides by list size alone. A Maybe that completes empty only closes the wait dialog, and
	 * the flow stops there.
	 */
	private void getPdvId() {
		final String[] error = { "" };
		showAlertaEsperaVerificaConexao();
		// If no reply arrives within TEMPO_MAX_ESPERA_API seconds, the timeout signals an error on
		// the main thread, and onError turns it into a retry prompt.
		_aplicacao.servicosDM.getPdvIds(getConfiguracaoSistema().getUrlWebService(), String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()))
				.timeout(TEMPO_MAX_ESPERA_API, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
				.subscribe(new MaybeObserver<List<PDVCode>>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onSuccess(List<PDVCode> terminal) {
						dataPdvId = terminal;
						dismissAlertaEspera();
						fillPdvId(error);
					}

					@Override
					public void onError(Throwable e) {
						mensagemErroPdvId(e.getLocalizedMessage());
					}

					@Override
					public void onComplete() {
						dismissAlertaEspera();
					}
				});
	}

	protected DialogInterface.OnClickListener pdvIdTryAgain = new DialogInterface.OnClickListener()	{
		public void onClick(DialogInterface dialog, int which)	{
			_alertaEspera = Util.alertaEspera(ACTConfiguracao.this, "Verificando comunicação com o servidor.", "Aguarde...");
			getPdvId();
		}
	};

	private void mensagemErroPdvId(String error) {
		dismissAlertaEspera();
		Util.alertaConfirmacao(this, "Não foi possível se conectar ao degust e recuperar código PDV \n" + error + "\n" + "Deseja tentar novamente?", false, pdvIdTryAgain, null);
	}

	/**
	 * With terminals, shows the picker and then continues to verificaConfiguracaoRetorno. With an
	 * empty list, hides the picker and asks to rerun getPdvId instead.
	 */
	private void fillPdvId(String[] error) {
		if (error[0].equals("") && dataPdvId.size() != 0)	{
			txtPdvId.setVisibility(View.VISIBLE);
			spnPdvId.setVisibility(View.VISIBLE);
			ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
			// An id below 1 means no terminal has been saved yet. The picker then starts at the
			// first entry, and the listener keeps the adapter item as is.
			if (configuracaoSistema.getPdvCode().getIdTerminal() < 1) {
				SpninerPdvIdAdapter adapter = new SpninerPdvIdAdapter(this, R.layout.simple_spinner_configuration_pdv, dataPdvId);
				spnPdvId.setAdapter(adapter);

				spnPdvId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						pdvCode = adapter.getItem(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
				spnPdvId.setAdapter(adapter);
			} else {
				SpninerPdvIdAdapter adapter = new SpninerPdvIdAdapter(this, R.layout.simple_spinner_configuration_pdv, dataPdvId);
				spnPdvId.setAdapter(adapter);
				// Finds the saved terminal's position. There is no break, so the last match wins:
				// ids [3, 7, 7] with 7 saved give position 2, and no match keeps 0.
				int position = 0;
				for (int i = 0; i < dataPdvId.size(); i++) {
					if (configuracaoSistema.getPdvCode().getIdTerminal() == dataPdvId.get(i).getIdTerminal()) {
						position = i;
					}
				}
				spnPdvId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

						// Keeps a new PDVCode holding only the id and description of the selected
						// entry.
						PDVCode pdvCodePosition = adapter.getItem(pos);
						if (pdvCodePosition != null) {
							pdvCode = new PDVCode();
							pdvCode.setIdTerminal(pdvCodePosition.getIdTerminal());
							pdvCode.setDescTerminal(pdvCodePosition.getDescTerminal());
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
				spnPdvId.setAdapter(adapter);
				spnPdvId.setSelection(position);
			}
			verificaConfiguracaoRetorno(new String[]{""});

		} else {
			txtPdvId.setVisibility(View.GONE);
			spnPdvId.setVisibility(View.GONE);
			Util.alertaConfirmacao(this, "Erro ao buscar identificação do PDV \n" + error[0] + "\n" + "Deseja tentar novamente?", false, pdvIdTryAgain, null);
		}
	}

	/**
	 * First success after a check, with _ipConfigurado false, unlocks and fills the form and then
	 * either opens ACTAutenticacao or stays and loads payment settings. Once already unlocked, as
	 * when salva calls it, it just opens ACTAutenticacao.
	 */
	private void verificaConfiguracaoRetorno(String[] erro)	{
		if (!_ipConfigurado)	{
			_ipConfigurado = true;
			preencherSetores();
			preencherImpressoras();
			preencherLogar();
			recuperaConfiguracao();
			_lnrExtraConfig.setVisibility(View.VISIBLE);
			// Example: launched with a stored URL and the table-sale feature saved as checked, it
			// opens ACTAutenticacao while server config loads in the background. The same launch
			// with all three features unchecked stays here.
			if (!_primeiraVez && !_veioDoMenu && (_chkPapaFila.isChecked() || _chkVendaMesa.isChecked() || _chkVendaCartao.isChecked())) {
				Util.iniciaActivity(this, this, new Intent (this, ACTAutenticacao.class), null, false);
				new GetPegarConfiguracao().execute();
			}
			else	{
				new GetTrabalharComFinalizadores().execute();
			}
			// Cleared so that a later recheck after a new IP counts as a normal start and, with a
			// feature checked, moves on to ACTAutenticacao.
			_primeiraVez = false;
		}	else if (_ipConfigurado) {
			Util.iniciaActivity(this, this, new Intent(this, ACTAutenticacao.class), null, false);
		}	else	{
			_ipConfigurado = false;
			_lnrExtraConfig.setVisibility(View.GONE);
			Util.alertaConfirmacao(this, "Erro ao conectar ao WS Deseja tentar novamente?", false, tentaNovamenteSim_Click, null);
		}
	}

	/**
	 * INICIO AÇÕES PARA CARREGAMENTO DA CONFIGURAÇÃO DO DEGUST
	 */

	private class GetTrabalharComFinalizadores extends AsyncTask<String, Void, String[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dismissAlertaEspera();
			showAlertaString("Carregando configurações");
		}

		/**
		 * Fetches which sale modes use payment finalizers. In the same background run it also
		 * replaces the stored ConfiguracaoDegust with the server's copy.
		 */
		@Override
		protected String[] doInBackground(String... params) {
			String[] erro = new String[]{""};
			try {
				dataFinalizadores = _aplicacao.servicosDM.getTrabalhaComFinalizadores(getConfiguracaoSistema().getUrlWebService(), String.valueOf(uniqueIdentifier));
				// carregaDadosDegustConfiguracao catches its own exceptions, so erro reflects only
				// the finalizer request.
				carregaDadosDegustConfiguracao();
			} catch (Exception e) {
				erro[0] = e.toString();
			}
			return erro;
		}

		@Override
		protected void onPostExecute(String[] erro) {
			dismissAlertaEspera();
			fillTrabalharComFinalizadoresRetorno(erro);
		}
	}

	private void fillTrabalharComFinalizadoresRetorno(String[] erro)
	{
		if (erro[0].equals(""))	{
			// A null result with no error changes nothing. The option shows when any of the three
			// sale modes uses finalizers. Otherwise it is hidden and unchecked, so salva stores
			// false.
			if (dataFinalizadores != null) {
				if (dataFinalizadores.getFinalizacaoPapaFila() || dataFinalizadores.getFinalizacaoVendaCartao() || dataFinalizadores.getFinalizacaoVendaMesa()) {
					chkPaymentFlag.setVisibility(View.VISIBLE);
				} else {
					chkPaymentFlag.setVisibility(View.GONE);
					chkPaymentFlag.setChecked(false);
				}
			}
		}
		else	{
			Util.alertaConfirmacao(this, "Erro ao tentar buscar configuracões básicas Deseja tentar novamente?", false, flagPaymentTryAgain, null);
		}
	}

	/**
	 * Loads the server's general settings while ACTAutenticacao opens; the result of this task is
	 * not inspected.
	 */
	private class GetPegarConfiguracao extends AsyncTask<String, Void, String[]> {

		@Override
		protected String[] doInBackground(String... params) {
			String[] erro = new String[]{""};
			try {
				carregaDadosDegustConfiguracao();
			} catch (Exception e) {
				erro[0] = e.toString();
			}
			return erro;
		}

		@Override
		protected void onPostExecute(String[] erro) {

		}
	}

	/**
	 * Replaces the whole stored ConfiguracaoDegust with the object Gson builds from the reply.
	 * Failures are only printed; callers cannot see them because erro is local.
	 */
	private void carregaDadosDegustConfiguracao() {
		String[] erro = new String[]{""};
		try {
			Gson gson = new Gson();
			String webservice = getConfiguracaoSistema().getUrlWebService();
			String listConfiguracaoDegust = _aplicacao.servicosDM.configGeralDegustSeleciona(webservice, String.valueOf(uniqueIdentifier), erro);

			if (erro[0].equals("")) {
				ConfiguracaoDegust configuracaoDegust = gson.fromJson(listConfiguracaoDegust, ConfiguracaoDegust.class);
				setConfiguracaoDegust(configuracaoDegust);
			}

		} catch (Exception e) {
			e.printStackTrace();
			erro[0] = e.getMessage();
		}
	}

	/**
	 * Shows the detail fields only when a stored status has data. With no status, or one with
	 * neither data nor error, the default text stays. With data, it shows "ATIVADO" and the
	 * details. With an error, code and message are joined with no separator, nulls counting as
	 * empty: code "E1" and message "fail" give "E1fail".
	 */
	private void trataQRLinx() {
		QRLinxDAO qrLinxDAO = new QRLinxDAO(getApplicationContext());
		QRLinxAPIResponseStatus status = qrLinxDAO.getStatus();
		boolean mostrar = status != null && status.data != null;
		int visibilidade = mostrar ? View.VISIBLE : View.GONE;
		_txtQRLinxStatusAtivacao.setText("NÃO REQUISITOU ATIVAÇÃO");
		_lblQRLinxPosId.setVisibility(visibilidade);
		_txtQRLinxPosId.setVisibility(visibilidade);
		_lblQRLinxCnpj.setVisibility(visibilidade);
		_txtQRLinxCnpj.setVisibility(visibilidade);
		_lblQRLinxPosDescription.setVisibility(visibilidade);
		_txtQRLinxPosDescription.setVisibility(visibilidade);
		_lblQRLinxDataAtivacao.setVisibility(visibilidade);
		_txtQRLinxDataAtivacao.setVisibility(visibilidade);

		if (status != null) {
			if (status.data != null) {
				_txtQRLinxStatusAtivacao.setText("ATIVADO");
				_txtQRLinxPosId.setText(status.data.pos_id);
				_txtQRLinxCnpj.setText(status.data.store_cnpj);
				_txtQRLinxPosDescription.setText(status.data.pos_description);
				_txtQRLinxDataAtivacao.setText(status.data.date_active);
			} else if (status.error != null) {
				String code = status.error.code == null ? "" :  status.error.code;
				String message = status.error.message == null ? "" :  status.error.message;
				_txtQRLinxStatusAtivacao.setText(String.format("%s%s", code, message));
			}
		}
	}

	/**
	 * The back press is swallowed. The only screen this code opens for moving on is
	 * ACTAutenticacao.
	 */
	@Override
	public void onBackPressed()	{

	}
}
