/*
 * Sets up and activates the DTEF connection. It loads the saved settings, or fetches defaults from
 * the web service in the background when none exist, and lets the user choose a secure connection
 * (address and password) or a plain one (IP and port). It then validates the input, persists it
 * and launches ACTInicial for a result to activate the CNPJ. The result handler either stores the
 * empresa, loja and pdv values returned by ACTInicial or writes back the configuration backed up
 * before the attempt. _configuracao is the in-memory copy that all these steps read and write, and
 * configDtef carries the background result to the UI thread.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.pagamento.activity.ACTInicial;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber2;
import br.com.rennedor.habibsmobilelojas.core.util.Mascara;
import br.com.rennedor.habibsmobilelojas.core.util.Mensagens;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ConfiguracaoDTEF;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.configdtef.DtefConfigModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.dtef.DTEFTipoRequest;

public class ACDTEF extends _ActivityBase {

    //Controles de tela
    private TextView _lblIP;
    private EditText _txtIP;
    private TextView _lblPorta;
    private EditText _txtPorta;
    private TextView _lblEndereco;
    private EditText _txtEndereco;
    private TextView _lblSenha;
    private EditText _txtSenha;
    private EditText _txtCNPJ;
    private TextView _txtEmpresa;
    private TextView _txtLoja;
    private TextView _txtPDV;
    private Button _btnInicio;
    private Button _btnAtivarCNPJ;
    private CheckBox _chkConexaoSegura;

    //Variáveis globais
    private ConfiguracaoDTEF _configuracao = new ConfiguracaoDTEF();
    /**
     * Set true only when launching ACTInicial throws; the catch block in onActivityResult shows
     * its alerts only while this is true, and then resets it.
     */
    private boolean _blnErroNoIntent = false;
    /**
     * Snapshot taken before each activation attempt; it is written back to storage when ACTInicial
     * returns anything other than RESULT_OK. Null until the first attempt.
     */
    private ConfiguracaoDTEF configuracaoAnterior = null;


    //Teclado
    KeyboardNumber _keyboardNumber;
    KeyboardNumber2 _keyboardNumber2;

    /**
     * Written by VerificaConfigDTEF on its background thread and read on the UI thread in
     * onPostExecute and fillFields; AsyncTask runs onPostExecute only after doInBackground has
     * finished.
     */
    private DtefConfigModel configDtef;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        //Prepara activity
        inicializa(bundle, R.layout.ni_dtef, R.id.dtef_topo, "DTEF", 0);
        //Ajusta a orientação do layout
        ajustaLayout();
        // Registering the listener before the fields below are bound does not fire it; the first
        // state change comes from recuperaConfiguracao, which runs last.
        _chkConexaoSegura = (CheckBox) findViewById(R.id.dtef_checkboxSecure);
        _chkConexaoSegura.setOnCheckedChangeListener(chk_OnChange);

        _lblIP = (TextView) findViewById(R.id.dtef_lblIP);
        _txtIP = (EditText) findViewById(R.id.dtef_txtIP);
        _lblPorta = (TextView) findViewById(R.id.dtef_lblPorta);
        _txtPorta = (EditText) findViewById(R.id.dtef_txtPorta);
        _lblEndereco = (TextView) findViewById(R.id.dtef_lblAddrs);
        _txtEndereco = (EditText) findViewById(R.id.dtef_txtAddress);
        _lblSenha = (TextView) findViewById(R.id.dtef_lblPassword);
        _txtSenha = (EditText) findViewById(R.id.dtef_txtPassword);
        _txtCNPJ = (EditText) findViewById(R.id.dtef_txtCNPJ);
        _txtEmpresa = (TextView) findViewById(R.id.dtef_txtEmpresa);
        _txtLoja = (TextView) findViewById(R.id.dtef_txtLoja);
        _txtPDV = (TextView) findViewById(R.id.dtef_txtPDV);

        _btnInicio = (Button) findViewById(R.id.rodape_btnInicioNovo);
        _btnAtivarCNPJ = (Button) findViewById(R.id.rodape_btnConfirmarNovo);

        // Removing the key listener makes these three fields read-only; they are filled only from
        // the saved configuration or from the activation result.
        _txtEmpresa.setKeyListener(null);
        _txtLoja.setKeyListener(null);
        _txtPDV.setKeyListener(null);

        _btnInicio.setOnClickListener(btn_OnClick);
        _btnInicio.setVisibility(View.VISIBLE);
        _btnAtivarCNPJ.setOnClickListener(btn_OnClick);
        _btnAtivarCNPJ.setText("Ativar");

        //Teclado numerico IP
        _keyboardNumber2 = new KeyboardNumber2(this, R.id.configuracao_keyboardnumberview_2, R.xml.keyboard_number_2);
        _keyboardNumber2.registerEditText(R.id.dtef_txtIP);

        //Teclado numérico padrão
        _keyboardNumber = new KeyboardNumber(this, R.id.dtef_keyboardnumberview, R.xml.keyboard_number);
        //Registra campos de texto
        _keyboardNumber.registerEditText(R.id.dtef_txtPorta);
        _keyboardNumber.registerEditText(R.id.dtef_txtCNPJ);

        // The pattern has 14 # placeholders, one per CNPJ digit; whatever the mask leaves in the
        // field is what iniciaAtivacao saves and sends.
        _txtCNPJ.addTextChangedListener(Mascara.insere("##.###.###/####-##", _txtCNPJ));

        //Recupera dados de configuração
        recuperaConfiguracao();
    }

    private CompoundButton.OnCheckedChangeListener chk_OnChange = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            updateConnectionSecureUI(b);
        }
    };

    private void iniciaMenu() {
        Intent _intent = new Intent(this, ACTMenu.class);
        //Inicia activity
        Util.iniciaActivity(this, this, _intent, null, false);
    }

    private void iniciaAtivacao() {
        //Configurações iniciais
        if (_chkConexaoSegura.isChecked() == false && _txtIP.getText().toString().trim().equals("")) {
            Util.alerta(this, "Por favor, digite o IP do servidor DTEF.");
            _txtIP.requestFocus();
        } else if (_chkConexaoSegura.isChecked() == false && _txtPorta.getText().toString().trim().equals("")) {
            Util.alerta(this, "Por favor, digite a porta do servidor DTEF.");
            _txtPorta.requestFocus();
        } else if (_chkConexaoSegura.isChecked() == true && _txtEndereco.getText().toString().trim().equals("")) {
            Util.alerta(this, "Por favor, digite o endereço https do servidor DTEF.");
            _txtEndereco.requestFocus();
        } else if (_chkConexaoSegura.isChecked() == true && _txtSenha.getText().toString().trim().equals("")) {
            Util.alerta(this, "Por favor, digite a senha do servidor DTEF.");
            _txtSenha.requestFocus();
        } else if (_txtCNPJ.getText().toString().trim().equals("")) {
            Util.alerta(this, "Por favor, digite o CNPJ a ser ativado no servidor DTEF.");
            _txtCNPJ.requestFocus();
        } else if (!Util.cnpjValido(_txtCNPJ.getText().toString())) {
            Util.alerta(this, Mensagens.MSG_CNPJ_INVALIDO);
            _txtCNPJ.requestFocus();
        } else {
            //Backup da configuração anterior
            configuracaoAnterior = new ConfiguracaoDTEF(_configuracao);

            //Salva as configurações do DTEF antes de ativar
            _configuracao.setConexaoSegura(_chkConexaoSegura.isChecked());
            _configuracao.setEndereco(_txtEndereco.getText().toString());
            _configuracao.setSenha(_txtSenha.getText().toString());
            _configuracao.setIP(_txtIP.getText().toString());
            _configuracao.setPorta(_txtPorta.getText().toString());
            _configuracao.setCNPJ(_txtCNPJ.getText().toString());

            //Persiste a configuração
            Configuracao.salvaConfiguracaoDTEF(this, _configuracao);

            try {
                //Limpa a variável de erro no Intent, para o caso de existir erro
                _blnErroNoIntent = false;
                //Cria intent para chamada externa ao DeGust Mobile Pagamento
                Intent _intent = new Intent(this, ACTInicial.class);
                _intent.setFlags(0);
                //Seta a orientação do aplicativo DeGust Mobile Pagamento
                _intent.putExtra("landscape", landScape() ? "1" : "0");
                //Configura tipo
                _intent.putExtra("tipoRequest", DTEFTipoRequest.ATIVACAO.getCodigo());
                //Passa os parametros para a tela de ativação do DTEF
                _intent.putExtra("conexaoSegura", _chkConexaoSegura.isChecked());
                _intent.putExtra("ip", _txtIP.getText().toString());
                _intent.putExtra("porta", _txtPorta.getText().toString());
                _intent.putExtra("endereco", _txtEndereco.getText().toString());
                _intent.putExtra("senha", _txtSenha.getText().toString());
                _intent.putExtra("cnpj", _txtCNPJ.getText().toString());
                _intent.putExtra("logar", getConfiguracaoSistema().getLogar());
                //Inicia activity de ativação do DeGust Mobile Pagamento
                startActivityForResult(_intent, DTEFTipoRequest.ATIVACAO.getCodigo());
            } catch (ActivityNotFoundException e) {
                _blnErroNoIntent = true;
                Util.alerta(this, "Erro ao tentar ativar o CNPJ.(0) App de pagamento 'Degust Mobile Pagamento' não se encontra instalada.");
            } catch (Exception e) {
                _blnErroNoIntent = true;
                Util.alerta(this, "Erro ao tentar ativar o CNPJ.(1) " + e.getMessage());
            }
        }
    }


    /**
     * Loads the saved DTEF settings; an empty address and IP counts as never configured and
     * triggers fetching defaults from the web service.
     */
    private void recuperaConfiguracao() {
        //Recupera configuração do DTEF
        _configuracao = Configuracao.selecionaDTEF(this);

        if (!_configuracao.getEndereco().equals("")
                || (_configuracao.getIP() != null && !_configuracao.getIP().equals(""))) {
            //Preenche campos
            _chkConexaoSegura.setChecked(_configuracao.getConexaoSegura());
            _txtEndereco.setText(_configuracao.getEndereco());
            _txtSenha.setText(_configuracao.getSenha());
            _txtIP.setText(_configuracao.getIP());
            _txtPorta.setText(_configuracao.getPorta());
            _txtCNPJ.setText(_configuracao.getCNPJ());
            _txtEmpresa.setText(_configuracao.getEmpresa());
            _txtLoja.setText(_configuracao.getLoja());
            _txtPDV.setText(_configuracao.getPDV());

        } else {
            // The wait dialog kept in _alertaEspera is dismissed in fillFields.
            _alertaEspera = Util.alertaEspera(this, "Carregando configurações do DTEF", "Aguarde...");
            new VerificaConfigDTEF().execute();
        }
        // Needed in both branches because setChecked does not call the listener when the state is
        // unchanged, and the fetch branch never touches the checkbox.
        updateConnectionSecureUI(_configuracao.getConexaoSegura());

    }

    /**
     * Runs on the UI thread from onPostExecute. It fills only the address, password and CNPJ,
     * leaving the checkbox, IP and port as they were, and it saves nothing until the user
     * activates.
     */
    private void fillFields() {
        if (_alertaEspera != null)
            _alertaEspera.dismiss();

        _txtEndereco.setText(configDtef.getURL());
        _txtSenha.setText(configDtef.getSenha());
        _txtCNPJ.setText(configDtef.getCnpjLoja());
    }

    /**
     * The result travels through the configDtef field, not through the String[] return value,
     * which is always null.
     */
    private class VerificaConfigDTEF extends AsyncTask<String, Void, String[]> {

        @Override
        protected String[] doInBackground(String... params) {

            try {
                // Pre-set to an empty model, so if getConfigurationAPI throws, the assignment
                // below is skipped and onPostExecute still sees a non-null object.
                configDtef = new DtefConfigModel();
                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
                configDtef = _aplicacao.servicosDM.getConfigurationAPI(
                        configuracaoSistema.getUrlWebService(), String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String[] result) {
            if (configDtef != null && configDtef.getCnpjLoja() != "")
                fillFields();
        }
    }

    private void ajustaLayout() {
        // Example: with landScape() true and _dispositivoAltura 480, this first requests landscape
        // and the check below then replaces it with portrait; at a height of 600 it stays
        // landscape.
        if (landScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Small screens in landscape are forced back to portrait
        if (landScape() && _dispositivoAltura < 500) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //Obtem genéricamente a resolução atual do dispositivo
        obtemResolucaoDispositivo();
        //Ajusta a orientação do layout
        ajustaLayout();
    }

    private View.OnClickListener btn_OnClick = new View.OnClickListener() {
        public void onClick(View vw) {
            // One listener serves both buttons, so the clicked view is compared against each field
            // with equals.
            if (vw.equals(_btnInicio)) {
                //Inicia menu
                iniciaMenu();
            } else if (vw.equals(_btnAtivarCNPJ)) {
                //Inicia ativação
                iniciaAtivacao();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Left empty so the back key cannot leave this screen; the Início button, which opens ACTMenu,
     * is the way out.
     */
    @Override
    public void onBackPressed() {
        //Não faz nada
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //Testa se o código do request é o de ativação
        if (requestCode == DTEFTipoRequest.ATIVACAO.getCodigo()) {
            try {
                //Testa se o resultCode é de sucesso ou de fracasso
                if (resultCode == Activity.RESULT_OK) {
                    //Backup da configuração para o remover em caso de erro na ativação
                    configuracaoAnterior = new ConfiguracaoDTEF(_configuracao);

                    // If data is null, these calls throw and the catch block runs, which alerts
                    // only when _blnErroNoIntent is true.
                    _configuracao.setEmpresa(data.getStringExtra("empresa"));
                    _configuracao.setLoja(data.getStringExtra("loja"));
                    _configuracao.setPDV(data.getStringExtra("pdv"));

                    Configuracao.salvaConfiguracaoDTEF(this, _configuracao);

                    _txtEmpresa.setText(_configuracao.getEmpresa());
                    _txtLoja.setText(_configuracao.getLoja());
                    _txtPDV.setText(_configuracao.getPDV());

                    Util.alerta(this, "CNPJ ativado com sucesso.");
                } else {
                    //Apaga as configurações colocadas anteriormente
                    Configuracao.salvaConfiguracaoDTEF(this, configuracaoAnterior);
                    //Recupera anterior
                    recuperaConfiguracao();
                    //Recupera o código de erro
                    String _strErro = data.getStringExtra("mensagemErro");
                    //Mostra mensagem
                    Util.alerta(this, "A Configuração anterior foi restaurada.");
                    //Mostra erro.
                    Util.alerta(this, "Erro ao tentar ativar o CNPJ.(2) " + _strErro);
                }
            } catch (Exception ex) {
                //Passa somente se houve erro na execução do Intent
                if (_blnErroNoIntent == true) {
                    //Retoma valor do erro no Intent
                    _blnErroNoIntent = false;

                    //Mostra mensagem
                    Util.alerta(this, "A Configuração anterior foi restaurada.");
                    //Mostra erro.
                    Util.alerta(this, "Erro ao tentar ativar o CNPJ.(3) " + ex.getMessage());
                }
            }
        } else {
            Util.alerta(this, "Tipo de requisição inválida.");
        }
    }

    /**
     * GONE removes the hidden views from the layout, but their text is kept and is still saved by
     * iniciaAtivacao.
     */
    private void updateConnectionSecureUI(boolean isSecure) {
        // Define qual tipo de conexão será exibida, segura ou não
        if (isSecure) {
            // Exibe conexão segura, não exibe IP e porta
            _lblEndereco.setVisibility(View.VISIBLE);
            _txtEndereco.setVisibility(View.VISIBLE);
            _lblSenha.setVisibility(View.VISIBLE);
            _txtSenha.setVisibility(View.VISIBLE);
            _lblIP.setVisibility(View.GONE);
            _txtIP.setVisibility(View.GONE);
            _lblPorta.setVisibility(View.GONE);
            _txtPorta.setVisibility(View.GONE);
        } else {
            // Exibe conexão não segura, não exibe endereço e senha
            _lblEndereco.setVisibility(View.GONE);
            _txtEndereco.setVisibility(View.GONE);
            _lblSenha.setVisibility(View.GONE);
            _txtSenha.setVisibility(View.GONE);
            _lblIP.setVisibility(View.VISIBLE);
            _txtIP.setVisibility(View.VISIBLE);
            _lblPorta.setVisibility(View.VISIBLE);
            _txtPorta.setVisibility(View.VISIBLE);
        }
    }

}
