/*
 * Base activity that the app's screens extend to share setup, dialogs, the logout flow and
 * product-data loading. A subclass calls inicializa from its own onCreate. inicializa fills
 * _aplicacao and _topo, which the other methods then read. That call also starts the background
 * service once, builds the shared web service client the first time, and wires the top bar and
 * side menu. Logout starts one background task that unbinds the waiter's tables, and may run a
 * second that unlocks a held sale, table or card. After that, fecha resets the attendance state in
 * Aplicacao and returns to authentication. Other methods validate the license, refresh the cached
 * inactive-products list by version number, and filter categories by a string of released product
 * codes, saving the results to files.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.CodecEngine;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.DataStore;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.CMSConfiguracao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.baseActivity.base.contract.ActivityBaseContract;
import br.com.rennedor.habibsmobilelojas.core.ui.baseActivity.base.pingclient.PingClient;
import br.com.rennedor.habibsmobilelojas.core.ui.baseActivity.base.presenter.ActivityBasePresenter;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.NIMenuLateral;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.NITopo;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.util.Servico;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ServicosDM;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.category.CategoryModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.InactiveProductsModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.ProductModel;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class _ActivityBase extends Activity implements ActivityBaseContract.View {

    /**
     * Position and height of the side menu button, captured in a posted runnable after layout.
     * They stay 0 until that runnable runs, so a click before first layout places the menu at the
     * top.
     */
    private float _btnMenuLateralY = 0;
    private int _btnMenuLateralH = 0;
    /**
     * Created on first use by getPresenter and disposed in onDestroy only if it was ever created.
     */
    private ActivityBaseContract.Presenter presenter;
    /**
     * @return Retorna o valor da largura do dispositivo em pixels.
     */
    public int getDispositivoLargura() {
        return _dispositivoLargura;
    }

    /**
     * Largura do dispositivo em pixels.
     */
    protected int _dispositivoLargura;

    /**
     * Altura do dispositivo em pixels.
     */
    protected int _dispositivoAltura;

    /**
     * Referência da aplicação onde está contida várias informações como o
     * Objeto do Web Service.
     */
    protected Aplicacao _aplicacao;

    /**
     * @return Retorna referência da aplicação onde está contida várias
     * informações como o Objeto do Web Service.
     */
    public Aplicacao getAplicacao() {
        return _aplicacao;
    }
    protected List<ProductModel> _produtosPesquisaPorCodigo = new ArrayList<ProductModel>();
    /**
     * Campo usado para saber se foi desvinculado as mesas do garçom.
     */
    private Boolean desvincularTodasMesa = false;
    /**
     * Indica se a aplicação deve ser encerrada ao destruir a atividade.
     */
    protected boolean _fecharApp = false;

    /**
     * Configuração da orientação da tela.
     */
    protected int _orientation = -1;

    /**
     * Referência a caixa de alerta de processamento de uma operação com o WS.
     */
    protected ProgressDialog _alertaEspera;

    /**
     * @return Retorna true se o aparelho for de sete polegadas.
     */
    public boolean setePolegadas() {
        // The limits flip with orientation. In landscape a 1024x600 screen gives true, while
        // 1280x800 fails the strict "< 1280" test and gives false. In portrait the same check runs
        // on 600x1024 and 800x1280.
        return ((landScape() && _dispositivoLargura < 1280 && _dispositivoAltura < 800) || (!landScape() && _dispositivoLargura < 800 && _dispositivoAltura < 1280));
    }

    /**
     * @return Retorna true se a tela estiver em modo paisagem.
     */
    public boolean landScape() {
        return (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Obtém a resolução do dispositivo em pixels.
     */
    protected void obtemResolucaoDispositivo() {
        // Reads the default display's metrics into the two size fields. onConfigurationChanged
        // calls it again so that setePolegadas and the side menu width see the values after
        // rotation.
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        // Obtem a resolução da tela
        _dispositivoLargura = metrics.widthPixels;
        _dispositivoAltura = metrics.heightPixels;
    }

    /**
     * Atualiza o valor do tíulo do objeto topo em execução.
     *
     * @param titulo Valor da mensagem
     */
    protected void atualizarTitulo(String titulo) {

        // Only exact, case-sensitive matches of these known titles are rewritten. Any other title
        // passes through unchanged into the prefix steps below.
        if (_aplicacao.mesaEmFechamento) {
            if (titulo.equals("Acesso ao Sistema"))
                titulo = "Fechamento Mesa - Autorizar Alteração Taxa";
            else if (titulo.equals("Venda Mesa - Número da Mesa"))
                titulo = "Fechamento - Número da Mesa";
            else if (titulo.equals("Venda Mesa - Qtde Clientes"))
                titulo = "Fechamento - Qtde Clientes";
        }

        if (_aplicacao.mesaEmFinalizacao) {
            if (titulo.equals("Venda Mesa - Número da Mesa"))
                titulo = "Finalizar Venda - Número da Mesa";
        }

        if (_aplicacao.cartaoEmFinalizacao) {
            if (titulo.equals("Venda Cartão - Número do Cartão"))
                titulo = "Finalizar Venda - Número do Cartão";
        }


        // A prefix is added only when a table is actually set; -1 means no table. For example,
        // closing table 12 with "Venda Mesa - Qtde Clientes" gives "MESA : 12  |  Fechamento -
        // Qtde Clientes".
        if (_aplicacao.mesaEmFechamento || _aplicacao.mesaEmFinalizacao)
            if (_aplicacao.mesa > -1)
                titulo = String.format("MESA : %d  |  %s", _aplicacao.mesa, titulo);

        if (_aplicacao.cartaoEmFinalizacao)
            if (_aplicacao.cartao > -1)
                titulo = String.format("CARTÃO : %d  |  %s", _aplicacao.cartao, titulo);

        // Unlike the blocks above, these rate-change blocks discard the incoming title and build a
        // fixed one. They run later, so they override any earlier result.
        if (_aplicacao.mesaTaxaEmAlteracao)
            if (_aplicacao.mesa > -1)
                titulo = String.format("MESA : %d  |  %s", _aplicacao.mesa, "Autorizar Alteração Taxa");

        if (_aplicacao.cartaoTaxaEmAlteracao)
            if (_aplicacao.cartao > -1)
                titulo = String.format("CARTÃO : %d  |  %s", _aplicacao.cartao, "Autorizar Alteração Taxa");

        // Discount authorization runs last and replaces everything built above.
        if (_aplicacao.descontoEmAlteracao) {
            titulo = "Autorizar Desconto";
            if (_aplicacao.mesa > -1)
                titulo = String.format("MESA : %d  |  %s", _aplicacao.mesa, "Autorizar Desconto");

            // The card prefix wraps the table prefix when both are set. With table 5 and card 3
            // the result is "CARTÃO : 3  |  MESA : 5  |  Autorizar Desconto".
            if (_aplicacao.cartao > -1)
                titulo = String.format("CARTÃO : %d  |  %s", _aplicacao.cartao, titulo);
        }


        // Requires _topo, which inicializa assigns from the layout before calling this method.
        _topo.setTitulo(titulo);
    }

    /**
     * Atualiza o valor do operador no objeto topo em execução.
     *
     * @param operador Valor da mensagem
     */
    protected void atualizarOperador(String operador) {
        _topo.setOperador(operador);
    }

    protected void inicializa(Bundle savedInstanceState, int layout, int id_topo, String titulo, int versao) {
        // The application fields are set up before super.onCreate. Everything below reads
        // _aplicacao, so this must come first.
        _aplicacao = ((Aplicacao) this.getApplication());

        // A static flag on Aplicacao makes the service start once per process, no matter how many
        // activities run inicializa.
        if (!Aplicacao.SERVICO_INICIADO) {
            Aplicacao.SERVICO_INICIADO = true;
            Intent mIntent = new Intent(getApplicationContext(), Servico.class);
            startService(mIntent);
        }

        _aplicacao.menu = false;

        obtemResolucaoDispositivo();

        ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();

        // The web service client and its dependent data are built only once. Later activities
        // reuse the instance held by the application.
        if (_aplicacao.servicosDM == null) {
            _aplicacao.servicosDM = new ServicosDM(configuracaoSistema.getUrlWebServiceCompleta());
            // A non-blank Degust API port is stored with a leading colon, so "8080" becomes
            // ":8080" in the static portaApi.
            if (!getConfiguracaoDegust().getPortaApiDegust().trim().isEmpty()) {
                ServicosDM.portaApi = ":" + getConfiguracaoDegust().getPortaApiDegust().trim();
            }

            // Collects the ten CMS background and logo file names for topo, logo and fundo, in 7
            // and 10 variants and both orientations, into arquivosNaoApagaveis.
            _aplicacao.arquivosNaoApagaveis = new ArrayList<String>();
            CMSConfiguracao pcms = configuracaoSistema.getConfiguracaoCMS();
            _aplicacao.arquivosNaoApagaveis.add(pcms.getFranquiaFundoTopo7Retrato());
            _aplicacao.arquivosNaoApagaveis.add(pcms.getFranquiaFundoTopo7Paisagem());
            _aplicacao.arquivosNaoApagaveis.add(pcms.getFranquiaFundoTopo10Retrato());
            _aplicacao.arquivosNaoApagaveis.add(pcms.getFranquiaFundoTopo10Paisagem());
            _aplicacao.arquivosNaoApagaveis.add(pcms.getFranquiaLogo7());
            _aplicacao.arquivosNaoApagaveis.add(pcms.getFranquiaLogo10());
            _aplicacao.arquivosNaoApagaveis.add(pcms.getFranquiaFundo7Retrato());
            _aplicacao.arquivosNaoApagaveis.add(pcms.getFranquiaFundo7Paisagem());
            _aplicacao.arquivosNaoApagaveis.add(pcms.getFranquiaFundo10Retrato());
            _aplicacao.arquivosNaoApagaveis.add(pcms.getFranquiaFundo10Paisagem());

        }

        // super.onCreate is called here rather than by the subclass's own call. The window feature
        // and fullscreen flags that follow must be applied before setContentView, as Android
        // requires.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(layout);

        // The top bar is looked up by the id the caller passes in, so each layout must contain an
        // NITopo with that id.
        _topo = findViewById(id_topo);

        _topo.setOnClickListenerSair(btnSair_OnClick);

        atualizarTitulo(titulo);
        _topo.setNumeroAparelho(configuracaoSistema.getIdentificacaoDispositivo());

        if (_aplicacao.usuario != null) {
            // Only the part of the user name after the first dot is shown. "a.b" shows "b", and a
            // name with no dot shows in full, because indexOf returns -1 and -1 + 1 = 0.
            atualizarOperador(_aplicacao.usuario.Nome.substring(_aplicacao.usuario.Nome.indexOf(".") + 1));
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Saves the current orientation so that ajustaOrientacao can later lock the screen to it.
        _orientation = getResources().getConfiguration().orientation;

        // The top bar menu is enabled only when a user is logged in. Otherwise it keeps whatever
        // default the NITopo control has.
        if (_aplicacao != null && _aplicacao.usuario != null) {
            _topo.setExibirMenu(true);
        }

        // Inicializa o Firebase e ativa o Crashlytics
        FirebaseApp.initializeApp(getApplicationContext());

        // Firebase must already be initialized, as on the line above, before the Crashlytics
        // instance is fetched and collection is switched on.
        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        firebaseCrashlytics.setCrashlyticsCollectionEnabled(true);

        // Runs last because it needs the content view set and reads the device width measured
        // earlier.
        inicializaMenuLateral();
    }

    /**
     * Passes the value straight through, so true shows the top bar menu and false hides it,
     * despite the method's name.
     */
    public void desabilitarMenu(boolean valor) {
        _topo.setExibirMenu(valor);
    }

    /**
     * Abre o menu executando a ação escolhida no menu lateral.
     */
    private void menuLateralOnClick(int opcao) {
        // The chosen option code goes into the shared application state before ACTMenu starts, so
        // the code is available from Aplicacao.menuAcao once the menu screen opens.
        getAplicacao().menuAcao = opcao;
        Util.iniciaActivity(this, this, new Intent(this, ACTMenu.class), null, false);
    }

    private void inicializaMenuLateral() {
        // These views are looked up by fixed ids, so every layout passed to inicializa must
        // include the top bar menu button and the side menu with all these buttons.
        _btnMenuLateral = (ImageButton) findViewById(R.id.topo_btnMenu);
        _menuLateral = (NIMenuLateral) findViewById(R.id.menu_menuLateral);

        _btnMenuLateralPapaFila = (Button) findViewById(R.id.menuLateral_btnPapaFila);
        _btnMenuLateralVendaMesa = (Button) findViewById(R.id.menuLateral_btnVendaMesa);
        _btnMenuLateralVendaCartao = (Button) findViewById(R.id.menuLateral_btnVendaCartao);
        _btnMenuLateralConfiguracao = (Button) findViewById(R.id.menuLateral_btnConfiguracao);
        _btnMenuLateralAtualizacao = (Button) findViewById(R.id.menuLateral_btnAtualizacao);
        _btnMenuLateralImpressora = (Button) findViewById(R.id.menuLateral_btnImpressora);
        _btnMenuLateralDTEF = (Button) findViewById(R.id.menuLateral_btnDTEF);
        _btnMenuLateralRecebimentoPreVenda = (Button) findViewById(R.id.menuLateral_btnRecebimentoPreVenda);
        _btnMenuLateralSair = (Button) findViewById(R.id.menuLateral_btnSair);
        _btnMenuLateralSobre = (Button) findViewById(R.id.menuLateral_btnSobre);
        _btnMenuLateralReshop = (Button) findViewById(R.id.menuLateral_btnConfigReshop);
        _btnMenuLateralFaleConosco = (Button) findViewById(R.id.menuLateral_btnFaleConosco);

        ViewGroup.LayoutParams params = _menuLateral.getLayoutParams();
        // The side menu takes half the device width measured by obtemResolucaoDispositivo, for
        // example 640 px on a 1280 px wide screen.
        params.width = getDispositivoLargura() / 2; // Metade da largura do dispositivo
        _menuLateral.setLayoutParams(params);

        // Kept in a final local so the anonymous click listener below can use it.
        final NIMenuLateral finalmenuLateral = _menuLateral;
        // Verifica a altura do botão menu lateral
        _btnMenuLateral.post(new Runnable() {
            @Override
            public void run() {
                // Posting defers the read until after the button is laid out; reading it directly
                // in inicializa would give zero.
                _btnMenuLateralY = _btnMenuLateral.getY();
                _btnMenuLateralH = _btnMenuLateral.getMeasuredHeightAndState();
            }
        });

        _btnMenuLateral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the menu. When shown, it is anchored at the left edge and its top is set
                // to twice the button's Y plus the button height. For example, Y = 10 and H = 48
                // give 68.
                if (finalmenuLateral.getVisibility() == View.GONE) {
                    finalmenuLateral.setX(0);
                    finalmenuLateral.setY(_btnMenuLateralY * 2 + _btnMenuLateralH);

                    finalmenuLateral.setVisibility(View.VISIBLE);
                } else
                    finalmenuLateral.setVisibility(View.GONE);
            }
        });

        // Each button passes its own option code to menuLateralOnClick; only the codes differ
        // between these listeners.
        _btnMenuLateralPapaFila.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLateralOnClick(1);
            }
        });

        _btnMenuLateralVendaMesa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLateralOnClick(2);
            }
        });

        _btnMenuLateralVendaCartao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLateralOnClick(8);
            }
        });

        _btnMenuLateralConfiguracao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLateralOnClick(3);
            }
        });

        _btnMenuLateralAtualizacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLateralOnClick(4);
            }
        });

        _btnMenuLateralImpressora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLateralOnClick(6);
            }
        });

        _btnMenuLateralDTEF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLateralOnClick(7);
            }
        });

        _btnMenuLateralSobre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLateralOnClick(9);
            }
        });

        _btnMenuLateralReshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLateralOnClick(11);
            }
        });

        _btnMenuLateralFaleConosco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLateralOnClick(13);
            }
        });

        _btnMenuLateralSair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit button uses a separate code, 1000, rather than going through
                // btnSair_OnClick.
                menuLateralOnClick(1000);
            }
        });

        _btnMenuLateralRecebimentoPreVenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLateralOnClick(12);
            }
        });

        // Both optional buttons start hidden and are shown below only when their configuration
        // flags are all true.
        _btnMenuLateralImpressora.setVisibility(View.GONE);
        _btnMenuLateralDTEF.setVisibility(View.GONE);

        ConfiguracaoSistema ps = getConfiguracaoSistema();

        // The printer button needs both getPapaFila and getDemVenda from the system configuration.
        if (ps.getPapaFila() && ps.getDemVenda())
            _btnMenuLateralImpressora.setVisibility(View.VISIBLE);

        ConfiguracaoDegust pd = getConfiguracaoDegust();

        // The DTEF button needs getTrabalhaComPagamento in the system configuration and
        // getTrabalharComDTEF in the Degust configuration.
        if (ps.getTrabalhaComPagamento() && pd.getTrabalharComDTEF())
            _btnMenuLateralDTEF.setVisibility(View.VISIBLE);
    }

    protected ImageButton _btnMenuLateral;
    protected NIMenuLateral _menuLateral;
    protected Button _btnMenuLateralPapaFila;
    protected Button _btnMenuLateralVendaMesa;
    protected Button _btnMenuLateralVendaCartao;
    protected Button _btnMenuLateralConfiguracao;
    protected Button _btnMenuLateralImpressora;
    protected Button _btnMenuLateralDTEF;
    protected Button _btnMenuLateralAtualizacao;
    protected Button _btnMenuLateralRecebimentoPreVenda;
    protected Button _btnMenuLateralSair;
    protected Button _btnMenuLateralSobre;
    protected Button _btnMenuLateralReshop;
    protected Button _btnMenuLateralFaleConosco;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public ConfiguracaoSistema getConfiguracaoSistema() {
        // This getter and the three accessors below go through getPresenter, so the first call
        // creates the presenter and its data store.
        return getPresenter().getConfiguracaoSistema();
    }

    public ConfiguracaoDegust getConfiguracaoDegust() {
        return getPresenter().getConfiguracaoDegust();
    }

    public void setConfiguracaoDegust(ConfiguracaoDegust configuracaoDegust) {
        getPresenter().setConfiguracaoDegust(configuracaoDegust);
    }

    public void setConfiguracaoSistema(ConfiguracaoSistema configuracaoSistema) {
        getPresenter().setConfiguracaoSistema(configuracaoSistema);
    }

    private ActivityBaseContract.Presenter getPresenter() {
        // Lazy creation means the presenter exists only after the first configuration or
        // connection call. The Ping client and DataStore are made just once per activity.
        if (presenter != null) {
            return presenter;
        }
        presenter = new ActivityBasePresenter(
                this, new PingClient(PingClient.getClient()),
                new DataStore(DataStore.Companion.preferencesInstance(), new CodecEngine())
        );
        return presenter;
    }

    @Override
    public void pingInit(Integer requestCode) {
        // The presenter drives these callbacks. The wait dialog opens when a ping starts and
        // closes on success or failure; requestCode is not used here.
        showAlertaEsperaVerificaConexao();
    }

    @Override
    public void pingSuccess(Integer requestCode) {
        dismissAlertaEspera();
    }

    @Override
    public void pingFailure(Integer requestCode) {
        dismissAlertaEspera();
    }

    protected void verificarConexao(int requestCode) {
        // Codes 0 and below are rejected, so 0 can only come from the no-argument overload below.
        if (requestCode <= 0)
            throw new RuntimeException("requestCode deve ser maior que zero");
        getPresenter().checkConnection(Util.isDeviceConnected(), requestCode);

    }

    protected void verificarConexao() {
        // Uses request code 0, which the overload above does not accept.
        getPresenter().checkConnection(Util.isDeviceConnected(), 0);
    }

    protected void showAlertaEsperaVerificaConexao() {
        // Each show method first dismisses the current dialog and then replaces the _alertaEspera
        // reference. Only one wait dialog is tracked at a time.
        dismissAlertaEspera();
        _alertaEspera = Util.alertaEspera(this, getString(R.string.ping_alerta_espera_verificando_conexao), getString(R.string.ping_alerta_espera_aguarde_));
        _alertaEspera.show();

    }

    protected void showAlertaEsperaEnviandoDaods() {
        dismissAlertaEspera();
        _alertaEspera = Util.alertaEspera(this, getString(R.string.ping_alerta_espera_enviando_dados), getString(R.string.ping_alerta_espera_aguarde_));
        _alertaEspera.show();
    }

    protected void showAlertaString(String titleDescription) {
        dismissAlertaEspera();
        _alertaEspera = Util.alertaEspera(this, titleDescription, getString(R.string.ping_alerta_espera_aguarde_));
        _alertaEspera.show();
    }

    protected void showAlertaTitleDescription(String title, String description) {
        dismissAlertaEspera();
        _alertaEspera = Util.alertaEspera(this, title, description);
        _alertaEspera.show();
    }

    protected void dismissAlertaEspera() {
        // A null check is enough because dismiss is called before any dialog has been created and
        // again when a previous one may already be closed.
        if (_alertaEspera != null) {
            _alertaEspera.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The process ends only when both conditions hold: this screen asked to close the app
        // through fecha, and the application marks an activity as waiting.
        if (_fecharApp && _aplicacao.actEmEspera) {
            System.exit(0);
        }

        if (_aplicacao.actEmEspera) {
            _aplicacao.actEmEspera = false;
        }

        // Checks the field directly instead of calling getPresenter, so no presenter is created
        // just to be disposed.
        if (presenter != null)
            getPresenter().dispose();

    }

    /**
     * Indica se a última validação ou consulta ao WS teve sucesso.
     */
    protected boolean _resumir = false;

    @Override
    public void onConfigurationChanged(Configuration params) {
        super.onConfigurationChanged(params);
        // Refreshes the device size after a configuration change handled by the activity itself.
        // Without it, setePolegadas would use the old size.
        obtemResolucaoDispositivo();
    }

    /**
     * Retorno do Web Service na validação do licenciamento.
     */
    protected Object[] _servicosDMRetorno = new Object[]{false, ""};

    /**
     * Confirma o "click" no botão "Sim" do alerta de aviso de saída da
     * aplicação.
     */
    protected DialogInterface.OnClickListener confirmaSaidaAplicacaoSim_Click = new DialogInterface.OnClickListener() {
        // Both branches start the table-unbinding task. A held sale, table or card is unlocked
        // first through destrava, which closes when its task ends. Otherwise the screen closes at
        // once.
        public void onClick(DialogInterface dialog, int which) {

            // numeroControleTravado counts as held when above 0, while table and card count as
            // held from 0 up, matching the -1 that fecha writes as "none".
            if (_aplicacao.numeroControleTravado > 0 || _aplicacao.mesa > -1 || _aplicacao.cartao > -1) {
                new DesvincularTodasMesaGarcom().execute(); //desvincular
                // Há venda travada: destrava antes de fechar
                destrava();
            } else {
                new DesvincularTodasMesaGarcom().execute(); //desvincular
                fecha();
            }
        }
    };

    /**
     * Trata o "click" no botão sair do topo, pedindo confirmação do logout
     * ou da saída da aplicação.
     */
    protected View.OnClickListener btnSair_OnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Compares the local class name ignoring case. The authentication and configuration
            // screens get an exit prompt, and every other screen gets a logout prompt.
            if (!getLocalClassName().equalsIgnoreCase("ACTAutenticacao") && !getLocalClassName().equalsIgnoreCase("ACTConfiguracao")) {
                Util.alertaConfirmacao(_ActivityBase.this, "Tem certeza que deseja realizar o logout desse usuário?", false, confirmaSaidaAplicacaoSim_Click, null);
            } else {
                Util.alertaConfirmacao(_ActivityBase.this, "Tem certeza que deseja sair da aplicação?", false, confirmaFecharAppSim_Click, null);
            }
        }
    };

    /**
     * Destrava um bloqueio de venda e faz encerra as operações da ativade
     * atual.
     */
    private void destrava() {
        // Creates a new wait dialog and assigns it to _alertaEspera. The unlock task dismisses it
        // in onPostExecute.
        _alertaEspera = Util.alertaEspera(this, "Processando...", "Aguarde...");
        new _ActivityBase.DestravaEFecha().execute(this);
    }

    /**
     * Configura a orientação de acordo com valor do objeto _orientation. Caso
     * seja -1 a orientação não é alterada.
     */
    protected void ajustaOrientacao() {
        // Only landscape and portrait are mapped. Any other stored orientation value leaves the
        // requested orientation as it is.
        if (_orientation != -1) {
            int orientation =  _orientation;

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Confirma o "click" no botão "Sim" do alerto de saída da aplicação.
     */
    protected DialogInterface.OnClickListener confirmaFecharAppSim_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // Finishes this activity and every activity below it in the same task.
            finishAffinity();
        }
    };

    /**
     * Executa uma task para validar o licenciamento do equipamento.
     */
    protected void validaLicenciamento() {
        // Reports the event to App Center Analytics before the wait dialog and the validation task
        // start.
        Analytics.trackEvent("ValidaLicenciamento");
        _alertaEspera = Util.alertaEspera(this, "Carregando...", "Aguarde...");
        new ValidaLicenciamento().execute();
    }

    /**
     * Encerra as operações da atividade atual.
     */
    protected DialogInterface.OnClickListener encerrar_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            fecha();
        }
    };

    /**
     * Referência ao controle de topo da aplicação.
     */
    protected NITopo _topo;

    /**
     * Referência ao controle de rodapé da aplicação.
     */
    protected Rodape _rodape;


    /**
     * Executa operações para desbloquear uma mensa ou comanda e finalizar a
     * atividade atual.
     */
    private class DestravaEFecha extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... params) {
            // Single-element array that servicosDM calls fill in as an out-parameter for their
            // error message.
            String[] erro = new String[]{""};
            try {
                ConfiguracaoSistema cs = getConfiguracaoSistema();
                ConfiguracaoDegust cd = getConfiguracaoDegust();
                // Only one resource is unlocked, chosen in this order: control number first if
                // above 0, then table, then card. If a control number is held, a table or card is
                // left as it is.
                if (_aplicacao.numeroControleTravado > 0) {
                    // Destrava o numero de controle.
                    _aplicacao.servicosDM.destravaCtrlPreVenda(String.valueOf(cs.getIdentificacaoDispositivo()), _aplicacao.numeroControleTravado, "0", erro);
                } else if (_aplicacao.mesa > -1) {
                    // Destrava a mesa
                    _aplicacao.servicosDM.destravaMesa(cs.getUrlWebService(), String.valueOf(cs.getIdentificacaoDispositivo()), _aplicacao.mesa, "0", erro);
                } else if (_aplicacao.cartao > -1) {
                    // Destrava a comanda
                    Log.d("INFO_ADICIONAL", "destravaCartao_Activity");
                    // The card unlock also sends the Degust setting
                    // getCartaoInfoAdicionalNoInicioRotulo.
                    _aplicacao.servicosDM.destravaCartao(String.valueOf(cs.getIdentificacaoDispositivo()), _aplicacao.cartao, "0", cd.getCartaoInfoAdicionalNoInicioRotulo(), erro);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return erro;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // The error array is not inspected here. fecha runs whether or not the unlock call
            // succeeded.
            _alertaEspera.dismiss();
            fecha();
        }
    }

    /**
     * Nas telas de configuração e autenticação encerra a aplicação; nas demais
     * limpa o estado do atendimento e volta para a autenticação.
     */
    protected void fecha() {
        // On these two screens fecha sets _fecharApp so that onDestroy can end the process, then
        // finishes the activity.
        if (getLocalClassName().equalsIgnoreCase("ACTConfiguracao") || getLocalClassName().equalsIgnoreCase("ACTAutenticacao")) {
            _fecharApp = true;
            finish();
        } else {
            // Clears every attendance and authorization flag so that the next login starts with no
            // carried-over state.
            _aplicacao.emAtendimento = false;
            _aplicacao.descontoEmAlteracao = false;
            _aplicacao.descontoAutorizado = false;
            _aplicacao.mesaEmFechamento = false;
            _aplicacao.mesaEmFinalizacao = false;
            _aplicacao.mesaTaxaEmAlteracao = false;
            _aplicacao.cartaoEmFinalizacao = false;
            _aplicacao.cartaoEmJuncao = false;
            _aplicacao.cartaoTaxaEmAlteracao = false;
            _aplicacao.cartaoAlteracaoTaxaAutorizada = false;
            _aplicacao.cartaoSemTaxaAutorizada = false;
            _aplicacao.cartaoTaxaEmAlteracaoSemTaxa = false;
            _aplicacao.produtoEmLiberacaoDeDesconto = false;
            _aplicacao.produtoLiberarDesconto = false;
            _aplicacao.taxaServicoAlteradaGerente = "";
            _aplicacao.vendaEmFinalizacao = false;
            // -1 is the "none" value that the other checks in this class test for, using > 0 for
            // the control number and > -1 for table and card.
            _aplicacao.numeroControleTravado = -1;
            _aplicacao.mesa = -1;
            _aplicacao.cartao = -1;


            // Returns to authentication after the reset. This activity itself is not finished
            // here.
            Util.iniciaActivity(this, this, new Intent(this, ACTAutenticacao.class), null, false);
        }
    }

    public Activity getActivity(){
        // Exposes this activity as a plain Activity to callers of the view contract.
        return this;
    }

    /**
     * Task que valida no Web Service o licenciamento do equipamento.
     */
    protected class ValidaLicenciamento extends AsyncTask<String, Void, String[]> {
        @Override
        protected String[] doInBackground(String... params) {
            // The error array is both filled by the inactive-products step and passed on to
            // validarLicenciamento.
            String[] erro = new String[]{""};
            // Reset before the calls so that a run that throws leaves the previous result out,
            // with success read as false.
            _servicosDMRetorno = new Object[]{false, ""};

            try {
                // The inactive-products refresh runs first. The license is validated only if that
                // step left the error empty.
                trataProdutosInativos(erro);

                if (erro[0].equals("")) {
                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    ConfiguracaoSistema cs = getConfiguracaoSistema();
                    // Stores a two-element result whose entries validaLicenciamentoRetorno later
                    // reads as a success flag and a message.
                    _servicosDMRetorno = _aplicacao.servicosDM.validarLicenciamento("0", cs.getIdentificacaoDispositivo(), erro);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception message becomes the error text, which validaLicenciamentoRetorno
                // shows before closing through encerrar_Click.
                erro[0] = e.getMessage();
            }

            return erro;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Runs on the UI thread, so the outcome is handled here after the wait dialog is
            // dismissed.
            _alertaEspera.dismiss();
            validaLicenciamentoRetorno(result);
        }
    }

    /**
     * Retorno da task de validação da licença para continuação da aplicação.
     *
     * @param result Dados de retorno do Web Service.
     */
    protected void validaLicenciamentoRetorno(String[] result) {
        final boolean EXIBIR_ERRO = true;
        final boolean NAO_EXIBIR_ERRO = false;

        String erro = "";
        boolean exibirErro = NAO_EXIBIR_ERRO;

        // Cleared first so that _resumir is true only when this run confirms a valid license.
        _resumir = false;

        // A non-empty error from the task takes priority. The web service result is checked only
        // when no error came back.
        if (result != null && result[0] != null && !result[0].equals("")) {
            erro = "Não foi possível realizar a validação do equipamento, a aplicação será encerrada" + "" + " (" + result[0] + ")";
            exibirErro = EXIBIR_ERRO;
        } else {
            // Reads the result the background task stored, index 0 as the success flag and index 1
            // as the message. A failure shows that message and closes through encerrar_Click.
            boolean sucesso = ((boolean) _servicosDMRetorno[0]);
            String retornoMsg = (String) _servicosDMRetorno[1];
            if (sucesso) {
                _resumir = true;
            } else {
                Util.alerta(this, retornoMsg, encerrar_Click);
            }
        }

        if (exibirErro == EXIBIR_ERRO) {
            Util.alerta(this, erro, encerrar_Click);
        }
    }

    /**
     * Mantém no ProductModel apenas os subprodutos cujos códigos estão
     * liberados.
     */
    private void trataProdutosRestritosSubProdutos(ProductModel productModel) {

        // Index 0 is subProdutos and index 1 is subProdutosFinal; the filtered list for each is
        // written back by the same index.
        Object[] arraySubProdutos = new Object[]{productModel.subProdutos, productModel.subProdutosFinal};

        List<ProductModel> lista;
        for (int il = 0; il < arraySubProdutos.length; il++) {
            lista = (ArrayList<ProductModel>) arraySubProdutos[il];
            List<ProductModel> subProdutos = new ArrayList<ProductModel>();
            for (int ip = 0; ip < lista.size(); ip++) {
                ProductModel subProductModelStandBy = lista.get(ip);
                // Codes are wrapped in semicolons so that only whole codes match. With ";10;25;",
                // code 25 matches as ";25;", while code 2 does not match as ";2;".
                String subCodigo = ";" + subProductModelStandBy.getCodigo() + ";";

                if (_produtosLiberados.indexOf(subCodigo) > -1)
                    subProdutos.add(subProductModelStandBy);
            }

            if (il == 0)
                productModel.subProdutos = subProdutos;
            else if (il == 1) {
                productModel.subProdutosFinal = subProdutos;
                // subProdutosFinalFiltrados is set to the same list object as subProdutosFinal,
                // not to a copy.
                productModel.subProdutosFinalFiltrados = productModel.subProdutosFinal;
            }
        }
    }


    /**
     * Adiciona ou remove códigos de produto do objeto dos tratados (filtrados) do tipo CategoryModel
     */
    private void trataProdutosRestritos(CategoryModel category) {
        // Same approach as the subproduct filter. Index 0 is Produtos and index 1 is
        // ProdutosFinal, and ProdutosFinalFiltrados ends up as the same list as ProdutosFinal.
        Object[] arrayProdutos = new Object[]{category.Produtos, category.ProdutosFinal};

        List<ProductModel> lista;
        for (int il = 0; il < arrayProdutos.length; il++) {
            lista = (ArrayList<ProductModel>) arrayProdutos[il];
            List<ProductModel> produtos = new ArrayList<ProductModel>();
            for (int ip = 0; ip < lista.size(); ip++) {
                ProductModel productModelStandBy = lista.get(ip);
                String codigo = ";" + productModelStandBy.getCodigo() + ";";

                // Only released products are kept, and only those have their subproduct lists
                // filtered. Products that are dropped are never inspected.
                if (_produtosLiberados.indexOf(codigo) > -1) {

                    // Tratamos os produtos contidos nessa lista
                    trataProdutosRestritosSubProdutos(productModelStandBy);

                    // The product is kept after its subproducts are filtered in place, so the
                    // category holds the reduced subproduct lists.
                    produtos.add(productModelStandBy);
                }
            }

            if (il == 0)
                category.Produtos = produtos;
            else if (il == 1) {
                category.ProdutosFinal = produtos;
                // Shares the ProdutosFinal list object rather than copying it.
                category.ProdutosFinalFiltrados = category.ProdutosFinal;
            }
        }
    }

    /**
     * Tratamento para atualizar os Modelos das categorias ao consultar ao WebService
     *
     * @param consultaWS true consulta o WebService, false carrega dos arquivos salvos
     * @param erro
     */
    protected void consultarProdutosLiberados(boolean consultaWS, String[] erro) {
        Object[] retorno;

        if (consultaWS) {
            Log.d("carregaDadosDegust", "06_01");
            Log.d("VERSAO_2", "Carregando do WS");
            ConfiguracaoSistema cs = getConfiguracaoSistema();

            // The result is a two-element array: index 0 is the success flag and index 1 is either
            // the error message or the released-codes string.
            retorno = _aplicacao.servicosDM.consultaProdutosLiberados(cs.getIdentificacaoDispositivo(), erro);

            // Set to true only when the web service reports success. Any error leaves it false.
            _resumir = false;

            // A transport error left in erro skips all processing. A negative reply copies its
            // message into erro so the caller sees it the same way.
            if (erro[0].equals("")) {
                boolean sucess = ((boolean) retorno[0]);
                String msg = ((String) retorno[1]);
                if (!sucess) {
                    erro[0] = msg;
                } else {
                    _resumir = true;

                    // The released-codes string from the reply is kept for the ";code;" lookups in
                    // the filter methods.
                    _produtosLiberados = msg;
                    // All five filtered lists are rebuilt from scratch on each successful query,
                    // so no earlier results remain.
                    _aplicacao.categoriasAtalhoS = new ArrayList<>();
                    _aplicacao.categoriasTratadas = new ArrayList<>();
                    _aplicacao.categoriasCombinacaoTratadas = new ArrayList<>();
                    _aplicacao.categoriasComposicaoTratadasP = new ArrayList<>();
                    _aplicacao.categoriasComposicaoTratadasV = new ArrayList<>();

                    // The position in this array decides the target list: 0 is categories (also
                    // shortcuts), 1 is combinations, and 2 and 3 are the composition lists P and
                    // V.
                    Object[] arrayCategoria = {_aplicacao.categoriasTotal, _aplicacao.categoriasCombinacaoTotal, _aplicacao.categoriasComposicaoTotalP, _aplicacao.categoriasComposicaoTotalV};

                    List<CategoryModel> lista;
                    Util util = new Util();
                    for (int il = 0; il < arrayCategoria.length; il++) {
                        lista = (ArrayList<CategoryModel>) arrayCategoria[il];
                        for (int i = 0; i < lista.size(); i++) {

                            // Each category is deep-cloned before filtering, so the *Total source
                            // lists keep their full, unfiltered products for the next query.
                            CategoryModel categoria = (CategoryModel) util.deepClone(lista.get(i));

                            // A failure while filtering one category is only logged. That category
                            // is still added as far as it was filtered.
                            try {
                                trataProdutosRestritos(categoria);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (il == 0) {
                                _aplicacao.categoriasTratadas.add(categoria);
                                // The shortcut flag is read from the original category. Only a
                                // case-insensitive "S" adds it to categoriasAtalhoS.
                                if (lista.get(i).getAtalho().toUpperCase().equals("S"))
                                    _aplicacao.categoriasAtalhoS.add(categoria);
                            } else if (il == 1) {
                                _aplicacao.categoriasCombinacaoTratadas.add(categoria);
                            } else if (il == 2) {
                                _aplicacao.categoriasComposicaoTratadasP.add(categoria);
                            } else if (il == 3) {
                                _aplicacao.categoriasComposicaoTratadasV.add(categoria);
                            }
                        }

                    }
                    // Salva os trabalhados em memoria
                    Context ctx = getApplicationContext();

                    // These file names must match those in the restore branch below, or the cached
                    // lists cannot be reloaded.
                    util.salvarObjeto(ctx, "categoriasAtalhoS.dat", _aplicacao.categoriasAtalhoS);
                    util.salvarObjeto(ctx, "categoriasTratadas.dat", _aplicacao.categoriasTratadas);
                    util.salvarObjeto(ctx, "categoriasCombinacaoTratadas.dat", _aplicacao.categoriasCombinacaoTratadas);
                    util.salvarObjeto(ctx, "categoriasComposicaoTratadasP.dat", _aplicacao.categoriasComposicaoTratadasP);
                    util.salvarObjeto(ctx, "categoriasComposicaoTratadasV.dat", _aplicacao.categoriasComposicaoTratadasV);

                }
            }
            Log.d("carregaDadosDegust", "06_02");
        } else {
            Log.d("carregaDadosDegust", "06_03");
            Log.d("VERSAO_2", "Carregando do Arquivo");
            // Without the web service, the five lists come from the files written by the branch
            // above. _resumir and erro are left unchanged here.
            Context ctx = getApplicationContext();
            // Restauramos os dados trabalhados em memoria
            _aplicacao.categoriasAtalhoS = (List<CategoryModel>) new Util().recuperarObjeto(ctx, "categoriasAtalhoS.dat");
            _aplicacao.categoriasTratadas = (List<CategoryModel>) new Util().recuperarObjeto(ctx, "categoriasTratadas.dat");
            _aplicacao.categoriasCombinacaoTratadas = (List<CategoryModel>) new Util().recuperarObjeto(ctx, "categoriasCombinacaoTratadas.dat");
            _aplicacao.categoriasComposicaoTratadasP = (List<CategoryModel>) new Util().recuperarObjeto(ctx, "categoriasComposicaoTratadasP.dat");
            _aplicacao.categoriasComposicaoTratadasV = (List<CategoryModel>) new Util().recuperarObjeto(ctx, "categoriasComposicaoTratadasV.dat");
            Log.d("carregaDadosDegust", "06_04");

        }
    }

    protected String _produtosLiberados = "";

    /**
     * Atualiza os dados da aplicação de produtos indisponíveis.
     *
     * @param erro Valor da mensagem de algum erro ocorrido na requição do WS.
     */
    public void atualizaDadosDegustProdutosInativos(String[] erro) {
        final String _VERSAO_PRODUTO_INDISPONIVEL = "VERSAO_PRODUTO_INDISPONIVEL";
        final String _PRODUTOS_INATIVOS = "produtosInativos.dat";

        try {
            int versaoProdutoIndisponivel = Util.getPreferenciaCompartilhadaInt(getApplicationContext(), _VERSAO_PRODUTO_INDISPONIVEL, -1);

            // The stored preference defaults to -1, so on first run any in-memory version of 0 or
            // more triggers a fetch. For example, -1 < 3 refreshes and stores 3.
            Log.d("VERSAO", "versaoProdutoIndisponivel=" + versaoProdutoIndisponivel);
            Log.d("VERSAO", "_intVersaoDadosProdutoIndisponivel=" + _aplicacao._intVersaoDadosProdutoIndisponivel);

            // Trata os produtos indisponiveis
            if (versaoProdutoIndisponivel < _aplicacao._intVersaoDadosProdutoIndisponivel) {
                // The new version is written to preferences before the web service request is
                // made.
                Util.setPreferenciaCompartilhadaInt(getApplicationContext(), _VERSAO_PRODUTO_INDISPONIVEL, _aplicacao._intVersaoDadosProdutoIndisponivel);
                // The existing list is cleared and then refilled in place from the web service
                // result.
                _aplicacao.produtosInativos.clear();

                ConfiguracaoSistema cs = getConfiguracaoSistema();

                // The fetched list is also saved to produtosInativos.dat, the file the else branch
                // loads when the versions are already current.
                _aplicacao.produtosInativos.addAll(_aplicacao.servicosDM.inactiveProductSelected(cs.getUrlWebService(), String.valueOf(cs.getIdentificacaoDispositivo()), erro));

                Util util = new Util();
                Context ctx = getApplicationContext();
                util.salvarObjeto(ctx, _PRODUTOS_INATIVOS, _aplicacao.produtosInativos);

            } else {
                // Clears the current list and then replaces the field with the object read from
                // the saved file.
                _aplicacao.produtosInativos.clear();
                _aplicacao.produtosInativos = (ArrayList<InactiveProductsModel>) new Util().recuperarObjeto(getApplicationContext(), _PRODUTOS_INATIVOS);
            }
        } catch (Exception e) {
            e.printStackTrace();
            erro[0] = e.getMessage();
        }
    }



    protected void trataProdutosInativos(String[] erro) {

        // Runs only while an attendance is marked, and clears that mark first, so repeated calls
        // refresh at most once per attendance.
        if (_aplicacao.emAtendimento) {
            _aplicacao.emAtendimento = false;

            try {
                // Caso a versão de produto indisponível do WS seja superior a versão da aplicação os dados são atualizados.
                if (_aplicacao._WSVersaoDadosProdutoIndisponivel > _aplicacao._intVersaoDadosProdutoIndisponivel) {
                    // The local version adopts the web service version before the refresh. For
                    // example, WS 5 over local 4 sets local to 5, and then the stored preference,
                    // if below 5, triggers a fetch.
                    _aplicacao._intVersaoDadosProdutoIndisponivel = _aplicacao._WSVersaoDadosProdutoIndisponivel;

                    atualizaDadosDegustProdutosInativos(erro);
                }
            } catch (Exception e) {
                e.printStackTrace();
                erro[0] = e.getMessage();
            }
        }
    }

    @Override
    public void onPause() {
        // These overrides only add verbose logging to the default lifecycle handling.
        super.onPause();
        Log.v("ACTIVITY_EVENT", "onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.v("ACTIVITY_EVENT", "onStop()");

    }


    /**
     * Task que desvincula todas as mesas do garçom logado.
     */
    private class DesvincularTodasMesaGarcom extends AsyncTask<String, Void, String[]> {
        @Override
        protected String[] doInBackground(String... params) {

            String[] erro = new String[]{""};
            try {
                ConfiguracaoSistema cs = getConfiguracaoSistema();
                String urlWebService = cs.getUrlWebService();
                int termnal = cs.getIdentificacaoDispositivo();
                // The logged-in user's code must be an integer string. A parse failure or a
                // missing user ends in the catch below.
                int intFuncionario = Integer.parseInt(_aplicacao.usuario.Codigo);

                // The result is stored in a field shared with the activity. The erro array
                // returned below is never filled by this task.
                desvincularTodasMesa = _aplicacao.servicosDM.desvincularTodasMesaGarcom(urlWebService, String.valueOf(termnal), intFuncionario);

            } catch (Exception ex) {
                // The alert is shown on the UI thread; this is the AsyncTask's background thread.
                runOnUiThread(() -> Util.alerta(_ActivityBase.this, "Aconteceu algum erro ao desvincular a mesa!"));
                ex.printStackTrace();
            }

            return erro;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Only a dialog that exists is dismissed; this task does not create one itself.
            if (_alertaEspera != null)
                _alertaEspera.dismiss();
        }


    }
}
