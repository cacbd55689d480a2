/*
 * Lets the operator confirm a control number and then starts an attendance once the server has
 * locked that number for this device. onCreate suggests the next number: the last saved number
 * plus one, with the count reset when the saved date is earlier than today. If a number is still
 * recorded as locked, onCreate first asks the server to unlock it. Confirming runs a chain of
 * background tasks: CarregaDadosDegust refreshes the open-day status and the inactive products,
 * then ConsTravaCtrlPreVenda locks the number, and on success the next screen opens. A failed lock
 * or unlock call is logged and retried automatically up to TENTATIVAS times before the user is
 * asked, and bloqueandoFuncao keeps a second chain from starting while one is running.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.InactiveProductsModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;

import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.analytics.EventProperties;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * All network steps share the application state in _aplicacao and the waiting dialog in
 * _alertaEspera, which each step opens before its task and closes in onPostExecute.
 */
public class ACTNumeroControle extends _ActivityBase {

    /**
     * Reloaded in iniciaAtendimento by Configuracao.selecionaReshop; only its Reshop URL is read,
     * to choose the next screen.
     */
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();
    private EditText _txtNumeroControle;
    private Button _btnConfirmar, _btnInicio;
    /**
     * Shared between the background tasks and the result handlers on the UI thread. Each lock or
     * unlock task resets it to null first, so null afterwards means the call threw before a result
     * was stored.
     */
    private VendaMesaRetorno _VendaMesaRetorno = null;
    private TextView _lblSetorVenda;

    /**
     * Set to true just before the load chain starts and cleared in consTravaCtrlPreVendaRetorno,
     * or in the lock task's catch block. While it is true, further Confirm presses or Enter keys
     * do not start another chain.
     */
    private boolean bloqueandoFuncao = false;
    /**
     * Limit on automatic retries per operation. The counter starts at 0 and a failure retries
     * while the counter is below 5, so up to six calls are made before the user is asked.
     */
    private int TENTATIVAS          = 5;
    /**
     * Counters for the unlock and lock retries, kept apart so one operation's retries do not use
     * up the other's. The matching try-again listener sets each back to zero.
     */
    private int numeroTentativaDestravaControle = 0;
    private int numeroTentativaTravaControle    = 0;
    /**
     * Text read by GravarLogAsyncRetrofit on its background thread; it is set just before each log
     * task is started.
     */
    private String erroParaLog = "";

    /**
     * Numeric on-screen keyboard bound to the control number field in onCreate.
     */
    KeyboardNumber _keyboardNumber;

    TextView.OnEditorActionListener keyboardOkDone = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Reacts to a hardware Enter key event or the IME Done action. Returning false leaves
            // the event to the default handling as well.
            if (event != null&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE) ) {
                if (_txtNumeroControle.hasFocus() && !_txtNumeroControle.getText().toString().trim().equals("")) {
                    // The button is disabled whether or not a chain starts here; the result
                    // handlers enable it again.
                    _btnConfirmar.setEnabled(false) ;
                    if (!bloqueandoFuncao) {
                        bloqueandoFuncao = true ;
                        carregarDadosComTravaPreVenda();
                    }
                } else {
                    Util.alerta(getActivity(), "Por favor, digite o número de controle.");
                    _txtNumeroControle.requestFocus();
                }
            }
            return false;
        }
    };

    private View.OnClickListener btnInicio_OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            iniciaMenu();
        }
    };

    private View.OnClickListener btnConfirmar_OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Disabled at once so repeated taps do nothing. It is enabled again on the empty-field
            // path below, or by the result handlers once the chain ends.
            _btnConfirmar.setEnabled(false);
            if (_txtNumeroControle.getText().toString().trim().equals("")) {
                Util.alerta(getActivity(), "Por favor, digite o número de controle.");
                _btnConfirmar.setEnabled(true);
                _txtNumeroControle.requestFocus();
            } else {
                if (!bloqueandoFuncao) {
                    bloqueandoFuncao = true;
                    carregarDadosComTravaPreVenda();
                }
            }
        }
    };

    //region iniciaMenu
    private void iniciaMenu() {
        //Log de Acesso
        Analytics.trackEvent("IniciaMenu");

        // The papa fila mode and the default both open ACTMenu; only table-sale mode opens the
        // table number screen.
        if(_aplicacao.funcaoPapaFila) {
            Util.iniciaActivity(ACTNumeroControle.this, this, new Intent(this, ACTMenu.class), null, false);
        } else if (_aplicacao.funcaoVendaMesa) {
            Util.iniciaActivity(ACTNumeroControle.this, this, new Intent(this, ACTVendaMesaNumeroMesa.class), null, false);
        } else {
            Util.iniciaActivity(ACTNumeroControle.this, this, new Intent(this, ACTMenu.class), null, false);
        }
    }
    //endregion

    //region iniciaAtendimento
    private void iniciaAtendimento() {
        //Inicia o atendimento
        _aplicacao.numeroControle = Integer.parseInt(_txtNumeroControle.getText().toString());
        // Saved as "[n]" in ultimoNumeroControle.json; recuperaNumeroControle reads it back to
        // suggest n+1 the next time this screen opens on the same day.
        salvaNumeroControle(this.getApplicationContext(), _aplicacao.numeroControle);

        // Marks the start time of the attendance that is about to open.
        _aplicacao.dataInicioAtendimento = new Date();

        //Verificar se a Reshop esta configurada para chamadas
        _configuracao = Configuracao.selecionaReshop(this);

        // With a Reshop URL set, the customer CPF identification screen comes first; with an empty
        // URL, the attendance screen opens directly.
        if (!_configuracao.get_urlReshop().equals("")) {
            Util.iniciaActivity(ACTNumeroControle.this, this, new Intent(this, ACTCPFIdentClientReshop.class), _aplicacao, true);
            _btnConfirmar.setEnabled(true);
        } else {
            Util.iniciaActivity(ACTNumeroControle.this, this, new Intent(this, ACTAtendimento.class), _aplicacao, true);
            _btnConfirmar.setEnabled(true);
        }
    }
    //endregion

    //region consTravaCtrlPreVenda
    private void consTravaCtrlPreVenda() {
        // Inicio Processa
        _alertaEspera = Util.alertaEspera(ACTNumeroControle.this, "Processando...", "Aguarde...");

        // The waiting dialog opened above is closed in the task's onPostExecute before the result
        // is handled.
        new ConsTravaCtrlPreVenda().execute(this);
    }
    //endregion
    
    //region consTravaCtrlPreVenda
    private class ConsTravaCtrlPreVenda extends AsyncTask<Context, Void, String[]> {
        /**
         * Runs off the UI thread and asks the server to lock the typed number for this device. Any
         * exception leaves _VendaMesaRetorno null, which the result handler treats as a failure to
         * retry. The catch block also clears bloqueandoFuncao.
         */
        @Override
        protected String[] doInBackground(Context... params) {
            Log.d("ConsTravaCtrlPreVenda", "INI");
            String[] status = new String[]{""};
            // Cleared so that a result from an earlier call cannot be mistaken for this one.
            _VendaMesaRetorno = null;
            try {
                // status is passed in as a one-element array; whatever status[0] holds afterwards
                // is sent to Analytics by consTravaCtrlPreVendaRetorno.
                _VendaMesaRetorno = _aplicacao.servicosDM.consTravaCtrlPreVenda(String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
                                                                                Integer.parseInt(_txtNumeroControle.getText().toString().trim()),
                                                                                status);

                // Copies the server's data versions and open-day status into the shared
                // application state for other screens to read.
                _aplicacao._WSVersaoDados = _VendaMesaRetorno.VersaoDados;
                _aplicacao._WSVersaoDadosProdutoIndisponivel = _VendaMesaRetorno.VersaoDadosProdutoIndisponivel;
                _aplicacao._WSDiaAbertoStatus = _VendaMesaRetorno.DiaAbertoStatus;
                _aplicacao._WSDiaAbertoData = _VendaMesaRetorno.DiaAbertoData;

            } catch (Exception e) {
                e.printStackTrace();
                bloqueandoFuncao = false;
            }
            Log.d("ConsTravaCtrlPreVenda", "FIM");
            return status;
        }

        @Override
        protected void onPostExecute(String[] status) {
            // onPostExecute runs on the UI thread, so the dialog and the result handler can touch
            // views.
            _alertaEspera.dismiss();
            consTravaCtrlPreVendaRetorno(status);
        }
    }
    //endregion

    //region destravaCtrlPreVenda
    private void destravaCtrlPreVenda() {
        // Em uma nova tentativa, informa o número da tentativa na mensagem
        if(numeroTentativaDestravaControle > 0) {
            // On a retry the dialog shows the count, for example "Tentativa 2 de 5" on the second
            // retry.
            _alertaEspera = Util.alertaEspera(ACTNumeroControle.this, "Processando.... Tentativa " + numeroTentativaDestravaControle + " de " + TENTATIVAS, "Aguarde...");
        } else {
            _alertaEspera = Util.alertaEspera(ACTNumeroControle.this, "Processando...", "Aguarde...");
        }
        new DestravaCtrlPreVenda().execute(this);
    }
    //endregion

    //region destravaCtrlPreVenda
    private class DestravaCtrlPreVenda extends AsyncTask<Context, Void, String[]> {
        /**
         * Asks the server to unlock the number stored in numeroControleTravado. As with the lock
         * task, an exception leaves _VendaMesaRetorno null.
         */
        @Override
        protected String[] doInBackground(Context... params) {
            String[] status = new String[]{""};
            _VendaMesaRetorno = null;

            try {
                _VendaMesaRetorno = _aplicacao.servicosDM.destravaCtrlPreVenda(String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
                        _aplicacao.numeroControleTravado,
                        "1",
                        status);
            } catch(Exception e){
                e.printStackTrace();
            }
            return status;
        }
        @Override
        protected void onPostExecute(String[] status) {
            _alertaEspera.dismiss();
            destravaCtrlPreVendaRetorno(status);
        }
    }
    //endregion

    //region Listener tentaNovamenteSim() - ConsTravaCtrlPreVenda
    protected DialogInterface.OnClickListener tentaNovamenteSim_ConsTravaCtrlPreVenda_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Starts a new round of up to TENTATIVAS automatic retries. The guard still stops a
            // second chain if one is already running.
            numeroTentativaTravaControle = 0;
            if (!bloqueandoFuncao) {
                bloqueandoFuncao = true;
                carregarDadosComTravaPreVenda();
            }
        }
    };
    //endregion

    //region Listener tentaNovamenteSim() - DestravaCtrlPreVenda
    protected DialogInterface.OnClickListener tentaNovamenteSim_DestravaCtrlPreVenda_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Resets the count, so a fresh round of automatic unlock retries follows.
            numeroTentativaDestravaControle = 0;
            destravaCtrlPreVenda();
        }
    };
    //endregion

    //region Listener tentaNovamenteNao() - DestravaCtrlPreVenda
    protected DialogInterface.OnClickListener tentaNovamenteNao_DestravaCtrlPreVenda_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Giving up clears the locked number, so onCreate will not try to unlock it again the
            // next time the screen opens.
            _aplicacao.numeroControleTravado = 0;
        }
    };
    //endregion

    //region consTravaCtrlPreVendaRetorno
    private void consTravaCtrlPreVendaRetorno(String[] status) {
        // Records every lock result in Analytics along with the text left in status[0].
        Analytics.trackEvent("ConsTravaCtrlPreVendaRetorno", new EventProperties().set("Erro", status[0]));

        // Cleared here and set again just below only when an automatic retry starts, so the user
        // can confirm again after a final outcome.
        bloqueandoFuncao = false;
        if(_VendaMesaRetorno == null) {
            // Retorno nulo, tenta novamente ou informa ao usuário
            _btnConfirmar.setEnabled(true);
            // Example: after the third failure the counter goes from 2 to 3, the dialog reads
            // "Tentativa 3 de 5", and the chain runs again.
            if (numeroTentativaTravaControle < TENTATIVAS) {
                ++numeroTentativaTravaControle;
                bloqueandoFuncao = true;
                erroParaLog = "Não foi possível verificar o status do controle da pré-venda.";
                // The log task runs on its own, and the retry below does not wait for it.
                new GravarLogAsyncRetrofit().execute(this);
                // A retry runs the whole chain again, including the open-day and inactive products
                // reload, not only the lock call.
                carregarDadosComTravaPreVenda();
            } else {
                // Retries are used up. The "no" listener is null, so declining only closes the
                // dialog; the button was already enabled above.
                Util.alertaConfirmacao(
                        ACTNumeroControle.this,
                        "Não foi possível verificar o status do controle da pré-venda." + " " + "Deseja tentar novamente?",
                        false,
                        tentaNovamenteSim_ConsTravaCtrlPreVenda_Click,
                        null
                );
            }
        } else if(_VendaMesaRetorno.Retorno == true){
            // Remembered so the number can be unlocked later through destravaCtrlPreVenda when
            // this screen is created again.
            _aplicacao.numeroControleTravado = Integer.parseInt(_txtNumeroControle.getText().toString());
            iniciaAtendimento();
        } else {
            // Retorno da execução informa não ter sucesso, informa ao usuário
            _btnConfirmar.setEnabled(true);
            // The server answered but refused the lock; its message is shown and no retry is made.
            Util.alerta(this, _VendaMesaRetorno.MensagemErro);
        }
    }
    //endregion

    //region destravaCtrlPreVendaRetorno
    private void destravaCtrlPreVendaRetorno(String[] status) {
        // Unlock failures touch neither the Confirm button nor bloqueandoFuncao, so the operator
        // can keep working while retries run.
        if(_VendaMesaRetorno == null) {
            if (numeroTentativaDestravaControle < TENTATIVAS) {
                ++numeroTentativaDestravaControle;
                erroParaLog = "Não foi possível destravar o controle da pré-venda.";
                new GravarLogAsyncRetrofit().execute(this);
                destravaCtrlPreVenda();
            } else {
                Util.alertaConfirmacao(
                        ACTNumeroControle.this,
                        "Não foi possível destravar o controle da pré-venda." + " " + "Deseja tentar novamente?",
                        false,
                        tentaNovamenteSim_DestravaCtrlPreVenda_Click,
                        tentaNovamenteNao_DestravaCtrlPreVenda_Click
                );
            }
        } else {
            // A successful unlock clears the stored number, so nothing is left to unlock.
            if(_VendaMesaRetorno.Retorno) {
                _aplicacao.numeroControleTravado = 0;
            } else {
                // A refusal from the server skips the automatic retries and asks the user at once.
                Util.alertaConfirmacao(
                        ACTNumeroControle.this,
                        "Não foi possível destravar o controle da pré-venda. Deseja tentar novamente?",
                        false,
                        tentaNovamenteSim_DestravaCtrlPreVenda_Click,
                        tentaNovamenteNao_DestravaCtrlPreVenda_Click
                );
            }
        }
    }
    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registra interface
        inicializa(savedInstanceState, R.layout.ni_numero_controle, R.id.numero_controle_topo, "Atendimento", 0);
        // Sets the screen orientation before any views are looked up.
        ajustaLayout();

        // Inicializa variaveis
        bloqueandoFuncao = false;

        // Associa os componentes vizuais na classe
        _txtNumeroControle = findViewById(R.id.numero_controle_txtNumeroControle);
        _btnInicio = findViewById(R.id.rodape_btnInicioNovo);
        _btnConfirmar = findViewById(R.id.rodape_btnConfirmarNovo);
        _lblSetorVenda = findViewById(R.id.numero_controle_lblSetorVenda);

        // Configuração do Custom Keyboard
        _keyboardNumber = new KeyboardNumber(this, R.id.numero_controle_keyboardnumberview, R.xml.keyboard_number);
        // Binds the control number field to the custom numeric keyboard created above.
        _keyboardNumber.registerEditText(R.id.numero_controle_txtNumeroControle);

        // Registra os eventos do botões e outros componentes vizuais
        _btnInicio.setOnClickListener(btnInicio_OnClick);
        _btnConfirmar.setOnClickListener(btnConfirmar_OnClick);
        _txtNumeroControle.setOnEditorActionListener(keyboardOkDone);

        // "S" lets the operator type any number; with any other value the field only shows the
        // suggested number.
        if(getConfiguracaoDegust().getTrabalharComControleAleatorio().equals("S")) {
            // Deixa o campo editável
            _txtNumeroControle.setFocusableInTouchMode(true);
        } else {
            // Deixa o campo somente leitura
            _txtNumeroControle.setFocusable(false);
            // Disabled, without cursor or key listener, and with a transparent background, so the
            // field reads as a label.
            _txtNumeroControle.setEnabled(false);
            _txtNumeroControle.setCursorVisible(false);
            _txtNumeroControle.setKeyListener(null);
            _txtNumeroControle.setBackgroundColor(Color.TRANSPARENT);
        }

        // Cria o formatador de data
        SimpleDateFormat dataFormatada = new SimpleDateFormat("dd/MM/yyyy");

        // Carregar os dados da configuração
        ConfiguracaoSistema configData = getConfiguracaoSistema();

        // With no saved date yet, the count starts from zero and today's date is stored.
        if (configData.getDateForPapaFila().isEmpty()) {
            _aplicacao.ultimoNumeroControle = 0;
            _aplicacao.dateForPapaFila = dataFormatada.format(new Date());
            Configuracao.salvarDataNumeroControlePapaFila(this.getApplicationContext(), _aplicacao, _aplicacao.dateForPapaFila);
        } else {
            String hoje = chaveData(dataFormatada.format(new Date()));
            String dataSalva = chaveData(configData.getDateForPapaFila());
            // The date is kept as "dd/MM/yyyy"; both sides are reordered to year, month and day
            // before comparing, so the string comparison follows the calendar.
            if (hoje.compareTo(dataSalva) > 0) {
                // A new day resets the sequence, so the suggested number becomes 1.
                _aplicacao.ultimoNumeroControle = 0;
                _aplicacao.dateForPapaFila = dataFormatada.format(new Date());
                Configuracao.salvarDataNumeroControlePapaFila(this.getApplicationContext(), _aplicacao, _aplicacao.dateForPapaFila);
            } else if (hoje.compareTo(dataSalva) < 0) {
                // A saved date equal to or later than today keeps the sequence: the last number is
                // read back from ultimoNumeroControle.json.
                _aplicacao.ultimoNumeroControle = recuperaNumeroControle(this.getApplicationContext());
            } else if (hoje.compareTo(dataSalva) == 0) {
                _aplicacao.ultimoNumeroControle = recuperaNumeroControle(this.getApplicationContext());
            } else {
                _aplicacao.ultimoNumeroControle = recuperaNumeroControle(this.getApplicationContext());
            }
        }

        String numeroControle;

        // Sugere o próximo número de controle
        try {
            // Example: a last number of 41 puts "42" in the field.
            numeroControle = String.valueOf(_aplicacao.ultimoNumeroControle + 1);
        } catch(Exception e) {
            e.printStackTrace();
            _aplicacao.ultimoNumeroControle = 1;
            numeroControle = "1";
        }

        _txtNumeroControle.setText(numeroControle);
        // Puts the cursor after the last digit, so typing adds to the suggestion.
        _txtNumeroControle.setSelection(numeroControle.length(), numeroControle.length());

        _btnInicio.setVisibility(View.VISIBLE);

        // The sector label is hidden when there is no description; otherwise it shows a bold
        // "Setor de Venda" prefix built with Html.fromHtml.
        if (configData.getSetorPapaFilaDesc().equals("")) {
            _lblSetorVenda.setVisibility(View.GONE);
        } else {
            _lblSetorVenda.setVisibility(View.VISIBLE);
            Spanned setor = Html.fromHtml("<b>Setor de Venda</b> : " + configData.getSetorPapaFilaDesc());
            _lblSetorVenda.setText(setor);
        }

        // Se o controle global estiver preenchido entao chama a rotina para destravar o controle
        //  anterior com base no valor preenchido
        if (_aplicacao.numeroControleTravado > 0) {
            // A number from an earlier attendance is still locked on the server, so it is unlocked
            // before a new one is used.
            destravaCtrlPreVenda();
        }
    }

    //region carregarDadosComTravaPreVenda
    private void carregarDadosComTravaPreVenda() {
        // Em uma nova tentativa, informa o número da tentativa na mensagem
        if(numeroTentativaTravaControle > 0) {
            // Example: the first automatic retry shows "Atualizando as informações... Tentativa 1
            // de 5".
            _alertaEspera = Util.alertaEspera(ACTNumeroControle.this, "Atualizando as informações... Tentativa " + numeroTentativaTravaControle + " de " + TENTATIVAS, "Aguarde...");
        } else {
            _alertaEspera = Util.alertaEspera(ACTNumeroControle.this, "Atualizando as informações...", "Aguarde...");
        }
        // First step of the chain; its onPostExecute calls consTravaCtrlPreVenda, which opens its
        // own waiting dialog.
        new CarregaDadosDegust().execute(this);
    }
    //endregion

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Measures the device resolution again so that ajustaLayout sees the new dimensions.
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    private void ajustaLayout() {
        // Locks the orientation to the current one. A landscape device with _dispositivoAltura
        // under 500 is then forced to portrait.
        if(landScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (landScape() && _dispositivoAltura < 500) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Empty on purpose, so Back does nothing; the Início button is the way out of this screen.
     */
    @Override
    public void onBackPressed() {
        // Botão voltar desabilitado nesta tela
    }

    /**
     * Builds a key from the year (from index 6), the month (indexes 3 to 4) and the day (indexes 0
     * to 1). The input must follow the dd/MM/yyyy layout; a string shorter than six characters
     * throws StringIndexOutOfBoundsException.
     */
    private static String chaveData(String data) {
        // "dd/MM/yyyy" -> "yyyyMMdd"
        return data.substring(6) + data.substring(3, 5) + data.substring(0, 2);
    }

    /**
     * Reads the "[n]" text written by salvaNumeroControle and returns n, or 0 for "[]". Example:
     * "[42]" has its "]" at index 3, so substring(1, 3) gives "42" and the method returns 42.
     */
    private int recuperaNumeroControle(Context contexto) {
        Util util = new Util();
        String numero = util.recuperaStringJsonDaMemoriaRigida(contexto, "ultimoNumeroControle.json");
        String retorno = "0";

        if (numero.equals("[]")) {
        } else {
            retorno = numero.substring(1, numero.indexOf("]"));
        }

        return Integer.valueOf(retorno);
    }

    /**
     * Example: 42 is stored as "[42]", the format that recuperaNumeroControle expects.
     */
    private void salvaNumeroControle(Context contexto, int _numeroControle) {
        Util.salvaStringJsonNaMemoriaRigida(contexto, "ultimoNumeroControle.json", "[" + String.valueOf(_numeroControle) + "]");
    }

    /**
     * Runs on CarregaDadosDegust's background thread. Both service calls share one status array.
     * The inactive list is cleared first and then refilled and saved to produtosInativos.dat only
     * when the service returns a list; when it returns null, the list stays empty in memory.
     */
    private void carregaDadosDegust(String[] status) {
        //Obter dados da configuração
        ConfiguracaoSistema configData = getConfiguracaoSistema();

        // Verifica se dia esta aberto
        _aplicacao.diaAberto = _aplicacao.servicosDM.diaAberto(configData.getUrlWebService(),
                String.valueOf(configData.getIdentificacaoDispositivo()), status);

        // Limpa a lista de inativos e rechama para atualizá-la
        _aplicacao.produtosInativos.clear();

        List<InactiveProductsModel> resultadoInativos = _aplicacao.servicosDM.inactiveProductSelected(configData.getUrlWebService(),
                                                                                                      String.valueOf(configData.getIdentificacaoDispositivo()), status);
        if (resultadoInativos != null) {
            // Adiciona o resultado a lista de inativos
            _aplicacao.produtosInativos.addAll(resultadoInativos);
            // Salva lista de produtos inativos na memória rígida
            new Util().salvarObjeto(this, "produtosInativos.dat", _aplicacao.produtosInativos);
        }
    }

    /**
     * Moves on to the lock step after every load, whatever status holds.
     */
    private void carregaDadosDegustRetorno(String[] status) {
        consTravaCtrlPreVenda();
    }

    //region CarregaDadosDegust()
    private class CarregaDadosDegust extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            String[] status = new String[]{""};
            carregaDadosDegust(status);
            return status;
        }

        @Override
        protected void onPostExecute(String[] status) {
            // Checked for null before closing, because this task reads the dialog field set by
            // carregarDadosComTravaPreVenda.
            if (_alertaEspera != null) {
                _alertaEspera.dismiss();
            }

            carregaDadosDegustRetorno(status);
        }
    }
    //endregion

    //region GravarLogAsyncRetrofit()
    public class GravarLogAsyncRetrofit extends AsyncTask<Context, Void, String[]> {
        /**
         * Sends an error line to the web service and has no onPostExecute, so callers never wait
         * for it. Any exception is caught and dropped, so a failed log does not change the lock or
         * unlock flow.
         */
        @Override
        protected String[] doInBackground(Context... params) {
            String[] status = new String[]{""};

            try {
                //Obter dados da configuração
                ConfiguracaoSistema configData = getConfiguracaoSistema();

                String tipoAtendimento = "NumeroControle";

                String versaoAPP    = Util.getVersionName();
                String flavorName   = FlavorName.fromBuild().name;
                // Only spaces are encoded, for example "Não foi possível" becomes
                // "Não%20foi%20possível"; other characters are sent as they are.
                String erro         = erroParaLog.replace(" ", "%20");

                _aplicacao.servicosDM.getGravarLogMobileRetrofit(
                        configData.getUrlWebService(),
                        "GRAVAR_LOG_MOBILE",
                        String.valueOf(configData.getIdentificacaoDispositivo()),
                        tipoAtendimento,
                        flavorName,
                        versaoAPP,
                        erro
                );
            } catch(Exception e) {
            }
            return status;
        }
    }
    //endregion
}
