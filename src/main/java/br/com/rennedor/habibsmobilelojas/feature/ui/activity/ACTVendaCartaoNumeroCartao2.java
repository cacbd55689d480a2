/*
 * Runs the card-opening step of a card sale on Android: the user enters a card number, an optional
 * additional-info value and a customer phone, and confirming starts a chain of background service
 * calls. The chain locks the card (ConsTravaCartao), checks its situation (ConsSituacaoCartao),
 * opens it when the situation is "F" (AbrirCartao) and then unlocks it (DestravaCartao), each step
 * on an AsyncTask whose onPostExecute hands off to a matching *Retorno handler on the UI thread.
 * The tasks and handlers share the _VendaCartaoRetorno field as the result of the step just run. A
 * phone lookup (ConsultarCliente) fills the customer name, or opens ACTSelecaoCliente when several
 * customers match, with the choice read back in onResume. The flags _menu and _limparCampos decide
 * whether a finished unlock leaves for the menu or stays here, clearing the form or not.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Cliente;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaCartaoRetorno;

import java.util.ArrayList;
import java.util.List;

public class ACTVendaCartaoNumeroCartao2 extends _ActivityBase {

    // region FIELDS

    private EditText _txtNumeroCartao;
    /**
     * Only the field for the configured info type is shown by onCreate_Resume: "N" shows this
     * numeric one and "X" shows the text one. confirmar reads the same field.
     */
    private EditText _txtInfoAdicNumerico;
    private EditText _txtInfoAdicTexto;
    /**
     * The name field is never typed into; it is filled from the phone lookup or the selection
     * screen and stays non-focusable.
     */
    private EditText _txtClienteTelefone;
    private EditText _txtClienteNome;

    /**
     * Custom numeric keyboard, registered for the card number, numeric info and phone fields.
     */
    KeyboardNumber _keyboardNumber;

    /**
     * Values captured by confirmar after validation and sent by AbrirCartao, so editing the fields
     * after confirming does not change what is opened. -1 and empty strings mean nothing is
     * captured; consTravaCartaoRetorno resets them to these when the card is in use.
     */
    private int _cartao = -1;
    private String _cartaoInfoAdic = "";
    private String _clienteNome = "";
    private String _clienteTelefone = "";
    /**
     * Result of the last phone lookup; consultarClienteRetorno branches on its size.
     */
    private List<Cliente> _clientes = new ArrayList<Cliente>();

    /**
     * Set to true only by ok_DestravaCartao_Click2, after a successful open; destravaCartaoRetorno
     * then goes to the card sale menu instead of staying on this screen.
     */
    private boolean _menu = false; // Verifica se o destrava cartão deve redirecionar ao menu.
    /**
     * Set when the card is inactive or already open, so the unlock that follows clears the form;
     * iniciaNumeroCartao resets it.
     */
    private boolean _limparCampos= false;

    /**
     * True while ACTSelecaoCliente is open for a multi-match lookup; onResume reads the chosen
     * name when this screen comes back.
     */
    private boolean _aguardandoSelecao = false;

    /**
     * Result slot shared by the four card tasks. Each task sets it to null before calling the
     * service, so null in a return handler means the call gave nothing or threw, and the handler
     * offers a retry.
     */
    private VendaCartaoRetorno _VendaCartaoRetorno = null;

    // endregion


    // region EVENTS
    TextView.OnEditorActionListener keyboardOkDone = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // && binds tighter than ||, so this fires on an Enter key event or on the IME Done
            // action, even when event is null.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                // Enter or Done in a non-empty phone field runs a customer lookup instead of
                // confirming. The name is cleared first so a name from an earlier phone does not
                // remain when nothing is found.
                if (_txtClienteTelefone.hasFocus() && !_txtClienteTelefone.getText().toString().trim().equals("")) {
                    _txtClienteNome.setText("");
                    consultarCliente();
                } else
                    confirmar();
            }
            // Returning false leaves the event to the default editor-action handling as well.
            return false;
        }
    };

    /**
     * The retry listeners are the "yes" action of confirmation dialogs shown when a step returns
     * no result; each one reruns the same step.
     */
    protected DialogInterface.OnClickListener tentaNovamenteSim_ConsTravaCartao_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface argDialog, int argWhich) {
            consTravaCartao();
        }
    };

    protected DialogInterface.OnClickListener tentaNovamenteSim_ConsSituacaoCartao_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface argDialog, int argWhich) {
            consSituacaoCartao();
        }
    };

    protected DialogInterface.OnClickListener tentaNovamenteSim_AbrirCartao_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface argDialog, int argWhich) {
            abrirCartao();
        }
    };

    /**
     * Used after alerts that end the flow without a successful open (day closed, inactive, already
     * open, open refused), so the card lock is released; _menu is left unchanged.
     */
    protected DialogInterface.OnClickListener ok_DestravaCartao_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface argDialog, int argWhich) {
            destravaCartao();
        }
    };

    /**
     * Setting _menu before unlocking makes destravaCartaoRetorno navigate to the card sale menu
     * once the unlock succeeds.
     */
    protected DialogInterface.OnClickListener ok_DestravaCartao_Click2 = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface argDialog, int argWhich) {
            _menu = true;
            destravaCartao();
        }
    };


    // endregion


    // region EVENTS_ACTION
    // Inicia atividades

    private void iniciaMenuVendaCartao() {
        // Stores this screen as the previous activity in the application object before switching.
        _aplicacao.activityAnterior = this.getClass();

        Intent intent = new Intent(this, ACTMenuVendaCartao.class);
        Util.iniciaActivity(this, this, intent, null, false);
    }

    private void iniciaNumeroCartao() {
        // Fields are cleared only when a previous step flagged the card as inactive or already
        // open; the flag is reset either way, so the next unlock keeps the input.
        if (_limparCampos) {
            _txtNumeroCartao.setText("");
            _txtInfoAdicNumerico.setText("");
            _txtInfoAdicTexto.setText("");
            _txtClienteTelefone.setText("");
            _txtClienteNome.setText("");
        }
        _limparCampos = false;
    }

    private void iniciaSelecaoCliente() {
        _aplicacao.activityAnterior = this.getClass();

        // Only names go to the selection screen; the chosen name comes back through
        // _aplicacao.clienteNome, read in onResume.
        ArrayList<String> nomesClientes = new ArrayList<String>();

        for (int i = 0; i < _clientes.size(); i++) {
            nomesClientes.add(_clientes.get(i).Nome);
        }

        Intent intent = new Intent(this, ACTSelecaoCliente.class);
        intent.putStringArrayListExtra("_clientes", nomesClientes);
        Util.iniciaActivity(this, intent, null, false);
    }

    private void confirmar() {
        // Validates the input, copies it into the captured fields and starts the lock step;
        // nothing is sent if validation fails.
        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();

        String infoAdic = "";
        int cartao = 0;

        // Type "X" takes the text field and "N" takes the numeric field; any other type leaves the
        // info empty.
        if (configuracaoDegust.getCartaoInfoAdicionalNoInicioTipo().equals("X"))
            infoAdic = configuracaoDegust.getCartaoInfoAdicionalNoInicioTipo().equals("X") ? _txtInfoAdicTexto.getText().toString() : "";
        else if (configuracaoDegust.getCartaoInfoAdicionalNoInicioTipo().equals("N")) {
            infoAdic = configuracaoDegust.getCartaoInfoAdicionalNoInicioTipo().equals("N") ? _txtInfoAdicNumerico.getText().toString() : "";

        }

        // An empty or unparseable number leaves cartao at 0, which the check below rejects. For
        // example, "" or "12a" gives the invalid-number alert, while "0012" parses to 12 and
        // passes.
        try {
            cartao = Integer.parseInt(_txtNumeroCartao.getText().toString().trim());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Checks run in order and only the first failure is shown: the number must be positive,
        // numeric info must not contain a comma ("3,5" is rejected), and with customer advance
        // opening enabled, the name and phone cannot both be blank.
        if (cartao <= 0)
            Util.alerta(this, "Número de cartão inválido.");
        else if (configuracaoDegust.getCartaoInfoAdicionalNoInicioTipo().equals("N") && infoAdic.contains(","))
            Util.alerta(this, "O valor do campo '" + configuracaoDegust.getCartaoInfoAdicionalNoInicioRotulo() + "' está inválido");
        else if (configuracaoDegust.getCartaoTrabalharComAberturaAntecipadaCliente() && _txtClienteNome.getText().toString().trim().equals("") && _txtClienteTelefone.getText().toString().trim().equals(""))
            Util.alerta(this, "É necessário digitar um telefone de cliente já cadastrado");
        else {
            _cartao = cartao;
            _cartaoInfoAdic = infoAdic;
            _clienteNome = _txtClienteNome.getText().toString();
            _clienteTelefone = _txtClienteTelefone.getText().toString();

            consTravaCartao();
        }
    }

    /**
     * The wait dialog is stored in _alertaEspera so onPostExecute can dismiss it before handling
     * the result.
     */
    private void consTravaCartao() {
        _alertaEspera = Util.alertaEspera(this, "Processando...", "Aguarde...");
        new ConsTravaCartao().execute(this);
    }

    private class ConsTravaCartao extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... objects) {
            // A one-element array lets the service write an error text back; it starts empty so
            // the handlers can tell whether a message came back.
            String[] erro = new String[1];
            erro[0] = "";

            _VendaCartaoRetorno = null;
            try {
                Log.d("INFO_ADICIONAL", "consTravaCartao_Numero_2");
                // The card number is read again from the field here, not from _cartao.
                _VendaCartaoRetorno = _aplicacao.servicosDM.consTravaCartao(String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), Integer.parseInt(_txtNumeroCartao.getText().toString().trim()), getConfiguracaoDegust().getCartaoInfoAdicionalNoInicioRotulo(), erro);


                // Copies data versions and the day-open status from the result into the
                // application object. If the service returned null, these reads throw, the catch
                // runs, and _VendaCartaoRetorno stays null, which leads to the retry dialog.
                _aplicacao._WSVersaoDados  = _VendaCartaoRetorno.VersaoDados;
                _aplicacao._WSVersaoDadosProdutoIndisponivel  = _VendaCartaoRetorno.VersaoDadosProdutoIndisponivel;
                _aplicacao._WSDiaAbertoStatus = _VendaCartaoRetorno.DiaAbertoStatus;
                _aplicacao._WSDiaAbertoData = _VendaCartaoRetorno.DiaAbertoData;

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return erro;
        }

        @Override
        protected void onPostExecute(String[] erro) {
            _alertaEspera.dismiss();
            // Runs on the UI thread, where the handler may show dialogs and start the next step.
            consTravaCartaoRetorno(erro);
        }
    }

    private void consSituacaoCartao() {
        _alertaEspera = Util.alertaEspera(this, "Consultando situação do cartão", "Aguarde...");
        new ConsSituacaoCartao().execute(this);
    }

    private class ConsSituacaoCartao extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... objects) {
            String[] erro = new String[1];
            erro[0] = "";

            _VendaCartaoRetorno = null;
            try {
                Log.d("INFO_ADICIONAL", "consSituacaoCartao_Numero_2");
                // The situation query identifies the card by device, card number and the
                // configured info caption, as the lock call does.
                _VendaCartaoRetorno = _aplicacao.servicosDM.consSituacaoCartao(String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), Integer.parseInt(_txtNumeroCartao.getText().toString().trim()), getConfiguracaoDegust().getCartaoInfoAdicionalNoInicioRotulo(), erro);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return erro;
        }

        @Override
        protected void onPostExecute(String[] erro) {
            _alertaEspera.dismiss();
            consSituacaoCartaoRetorno(erro);
        }
    }

    private void abrirCartao() {
        _alertaEspera = Util.alertaEspera(this, "Abrindo o cartão.", "Aguarde...");
        new AbrirCartao().execute(this);
    }

    private class AbrirCartao extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... objects) {
            String[] erro = new String[1];
            erro[0] = "";

            _VendaCartaoRetorno = null;
            try {
                Log.d("INFO_ADICIONAL", "abrirCartao_Numero_2");

                // The open call sends the captured values from confirmar, the sale sector and
                // terminal from the system configuration, and "1"/"0" for the advance-opening
                // setting.
                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
                ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();

                _VendaCartaoRetorno = _aplicacao.servicosDM.abrirCartao(
                        String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),
                        _cartao,
                        1,
                        configuracaoSistema.getSetorVendaCartao(),
                        _cartaoInfoAdic,
                        configuracaoDegust.getCartaoInfoAdicionalNoInicioRotulo(),
                        0,
                        "1",
                        configuracaoDegust.getCartaoTrabalharComAberturaAntecipadaCliente() ? "1" : "0",
                        _clienteNome,
                        _clienteTelefone,
                        String.valueOf(configuracaoSistema.getPdvCode().getIdTerminal()),
                        erro);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return erro;
        }

        @Override
        protected void onPostExecute(String[] erro) {
            _alertaEspera.dismiss();
            abrirCartaoRetorno(erro);
        }
    }

    private void destravaCartao() {
        _alertaEspera = Util.alertaEspera(this, "Processando...", "Aguarde...");
        new DestravaCartao().execute(this);
    }

    private class DestravaCartao extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... objects) {
            String[] erro = new String[1];
            erro[0] = "";

            _VendaCartaoRetorno = null;
            try {
                Log.d("INFO_ADICIONAL", "destravaCartao_Numero2");
                // The unlock also reads the card number from the field, so it targets the card
                // currently typed in.
                _VendaCartaoRetorno = _aplicacao.servicosDM.destravaCartao(String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), Integer.parseInt(_txtNumeroCartao.getText().toString().trim()), "1", getConfiguracaoDegust().getCartaoInfoAdicionalNoInicioRotulo(), erro);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return erro;
        }

        @Override
        protected void onPostExecute(String[] erro) {
            _alertaEspera.dismiss();
            destravaCartaoRetorno(erro);
        }

    }

    private void consultarCliente() {
        // A blank phone starts no lookup and shows no dialog.
        if (!_txtClienteTelefone.getText().toString().trim().equals(""))
        {
            _alertaEspera = Util.alertaEspera(this, "Consultando cliente...", "Aguarde...");
            new ConsultarCliente().execute(this);
        }

    }

    private class ConsultarCliente extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... objects) {
            String[] erro = new String[1];
            erro[0] = "";

            // The list is replaced before the call so an exception leaves it empty instead of
            // holding the previous results; a null returned by the service is handled by the null
            // checks in consultarClienteRetorno.
            _clientes = new ArrayList<Cliente>();

            try {
                _clientes = _aplicacao.servicosDM.consClientes(_txtClienteTelefone.getText().toString(), "", String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), erro);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return erro;
        }

        @Override
        protected void onPostExecute(String[] erro) {
            _alertaEspera.dismiss();
            // The error text is not passed on; a failed lookup ends in the same "no customer
            // found" alert as an empty result.
            consultarClienteRetorno();
        }
    }

    // endregion

    // region EVENTS_RETURN

    // Tratamentos ao receber os dados do servidor.

    private void consTravaCartaoRetorno(String[] erro) {
        // Lock outcome: null offers a retry. Retorno false means the card is not registered, the
        // manager is not loaded, or the card is in use. Retorno true continues with the situation
        // check.
        if (_VendaCartaoRetorno == null)
            Util.alertaConfirmacao(this, (!erro[0].equals("") ? "Não foi possível verificar / travar o cartão. (" + erro[0] + ")" : "Não foi possível verificar / travar o cartão.") + " Deseja tentar novamente?", false, tentaNovamenteSim_ConsTravaCartao_Click, null);
        else if (!_VendaCartaoRetorno.Retorno) {
            if (!_VendaCartaoRetorno.CartaoExiste)
                Util.alerta(this, "Cartão não cadastrado.");
            else {
                if (!_VendaCartaoRetorno.GerenciadorAtivo)
                    Util.alerta(this, "O Gerenciador do DegustMobile não está carregado.");
                else {
                    // When the card is in use, the captured values are cleared so a later step
                    // cannot reuse them.
                    _cartao = -1;
                    _cartaoInfoAdic = "";
                    _clienteNome = "";
                    _clienteTelefone = "";
                    Util.alerta(this, "Cartão em uso.");
                }
            }
        } else
            consSituacaoCartao();
    }

    private void consSituacaoCartaoRetorno(String[] erro) {
        // Retorno false is reported as a closed day; after OK, the lock is released.
        if (_VendaCartaoRetorno == null)
            Util.alertaConfirmacao(this, (!erro[0].equals("") ? "Não foi possível consultar a situação do cartão. (" + erro[0] + ")" : "Não foi possível consultar a situação do cartão.") + " Deseja tentar novamente?", false, tentaNovamenteSim_ConsSituacaoCartao_Click, null);
        else if (!_VendaCartaoRetorno.Retorno)
            Util.alerta(this, "O dia está encerrado.", ok_DestravaCartao_Click);
        else {
            // Inactive and already open both set _limparCampos and unlock after OK. Situation "F"
            // opens the card automatically. Any other situation code ends the chain with no
            // message and no further call.
            if (_VendaCartaoRetorno.Inativo) {
                _limparCampos = true;
                Util.alerta(this, "Esse cartão está inativo", ok_DestravaCartao_Click);
            }
            else if (_VendaCartaoRetorno.SituacaoCartao.equals("A"))
            {
                _limparCampos = true;
                Util.alerta(this, "Cartão já se encontra aberto", ok_DestravaCartao_Click);
            }
            else if (_VendaCartaoRetorno.SituacaoCartao.equals("F"))
                // Abrir automaticamente
                abrirCartao();
        }
    }

    private void abrirCartaoRetorno(String[] erro) {
        // A null result offers a retry of the open. Retorno false shows the server's MensagemErro
        // and then unlocks.
        if (_VendaCartaoRetorno == null){
            Util.alertaConfirmacao(this, (!erro[0].equals("") ? "Não foi possível abrir o cartão. (" + erro[0] + ")" : "Não foi possível abrir o cartão.") + " Deseja tentar novamente?", false, tentaNovamenteSim_AbrirCartao_Click, null);
        }
        else if (!_VendaCartaoRetorno.Retorno)
            Util.alerta(this, _VendaCartaoRetorno.MensagemErro, ok_DestravaCartao_Click);
        else {
            // On success, the alert's OK runs the unlock with _menu set, leading to the menu.
            Util.alerta(this, "Cartão aberto com sucesso", ok_DestravaCartao_Click2);
        }
    }

    private void destravaCartaoRetorno(String[] erro) {
        // A null unlock result reruns destravaCartao when the user says yes. Retorno false only
        // shows an alert and offers no retry.
        if (_VendaCartaoRetorno == null)
            Util.alertaConfirmacao(this, (!erro[0].equals("") ? "Não foi possível destravar o cartão. (" + erro[0] + ")" : "Não foi possível destravar o cartão.") + " Deseja tentar novamente?", false, ok_DestravaCartao_Click, null);
        else if (!_VendaCartaoRetorno.Retorno)
            Util.alerta(this, "Não foi possível destravar o cartão.");
        else {
            // After a good unlock, _menu chooses between the menu and staying here; staying clears
            // the form only if _limparCampos was set.
            if (_menu)
                iniciaMenuVendaCartao();
            else  iniciaNumeroCartao();
        }
    }

    private void consultarClienteRetorno() {
        // Exactly one match fills the name. Two or more matches open the selection screen. A null
        // or empty list gives the not-found alert.
        if (_clientes != null && _clientes.size() == 1) {
            _txtClienteNome.setText(_clientes.get(0).Nome);
            // Kept non-focusable so the filled name cannot be edited.
            _txtClienteNome.setFocusable(false);
        }
        else if (_clientes != null && _clientes.size() >= 1) {
            _aguardandoSelecao = true;
            iniciaSelecaoCliente(); }
        else
            Util.alerta(this, "Nenhum cliente foi encontrado com esse número de telefone");

    }

    // endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Base class setup with this layout, its header view, the screen title and 0.
        inicializa(savedInstanceState, R.layout.venda_cartao_numero_cartao, R.id.venda_cartao_numero_cartao_topo, "Venda Cartão - Abertura de Cartão", 0);

        // Orientation is fixed before the views are wired.
        ajustaLayout();

        onCreate_Resume();
    }

    private void onCreate_Resume() {
        Button btnCartoesAbertos = (Button) findViewById(R.id.venda_cartao_numero_cartao_btnCartoesAbertos);
        TextView lblSetorVenda = (TextView) findViewById(R.id.venda_cartao_numero_cartao_lblSetorVenda);

        TextView lblInfoAdic = (TextView) findViewById(R.id.venda_cartao_numero_cartao_lblInfoAdic);
        TextView lblClienteTelefone = (TextView) findViewById(R.id.venda_cartao_numero_cartao_lblClienteTelefone);
        TextView lblClienteNome = (TextView) findViewById(R.id.venda_cartao_numero_cartao_lblClienteNome);

        _txtNumeroCartao = (EditText) findViewById(R.id.venda_cartao_numero_cartao_txtNumeroCartao);

        _txtInfoAdicNumerico = (EditText) findViewById(R.id.venda_cartao_numero_cartao_txtInfoAdicNumerico);
        _txtInfoAdicTexto = (EditText) findViewById(R.id.venda_cartao_numero_cartao_txtInfoAdicTexto);
        _txtClienteTelefone = (EditText) findViewById(R.id.venda_cartao_numero_cartao_txtClienteTelefone);
        _txtClienteNome = (EditText) findViewById(R.id.venda_cartao_numero_cartao_txtClienteNome);

        // Defaults hide the additional info and show the customer fields; the configuration check
        // below may show one info field.
        lblInfoAdic.setVisibility(View.GONE);
        lblClienteTelefone.setVisibility(View.VISIBLE);
        lblClienteNome.setVisibility(View.VISIBLE);

        // The name is only ever set by code, from the lookup or the selection screen.
        _txtClienteNome.setFocusable(false);

        _txtInfoAdicNumerico.setVisibility(View.GONE);
        _txtInfoAdicTexto.setVisibility(View.GONE);
        _txtClienteTelefone.setVisibility(View.VISIBLE);
        _txtClienteNome.setVisibility(View.VISIBLE);

        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();

        // When additional info is enabled, the label shows the configured caption and only the
        // field for type "N" or "X" is shown.
        if (configuracaoDegust.getCartaoTrabalharComInfoAdicionalNoInicio()) {
            lblInfoAdic.setVisibility(View.VISIBLE);
            lblInfoAdic.setText(configuracaoDegust.getCartaoInfoAdicionalNoInicioRotulo());

            if (configuracaoDegust.getCartaoInfoAdicionalNoInicioTipo().equals("N"))
                _txtInfoAdicNumerico.setVisibility(View.VISIBLE);
            else if (configuracaoDegust.getCartaoInfoAdicionalNoInicioTipo().equals("X"))
                _txtInfoAdicTexto.setVisibility(View.VISIBLE);
        }


        // The customer fields are shown whatever the configuration says.
        lblClienteTelefone.setVisibility(View.VISIBLE);
        lblClienteNome.setVisibility(View.VISIBLE);

        _txtClienteTelefone.setVisibility(View.VISIBLE);
        _txtClienteNome.setVisibility(View.VISIBLE);

        btnCartoesAbertos.setVisibility(View.GONE);

        // The card number, numeric info and phone fields use the custom numeric keyboard; the text
        // info and name fields are not registered.
        _keyboardNumber = new KeyboardNumber(this, R.id.venda_cartao_numero_cartao_keyboardnumberview, R.xml.keyboard_number_3);
        _keyboardNumber.registerEditText(R.id.venda_cartao_numero_cartao_txtNumeroCartao);
        _keyboardNumber.registerEditText(R.id.venda_cartao_numero_cartao_txtInfoAdicNumerico);
        _keyboardNumber.registerEditText(R.id.venda_cartao_numero_cartao_txtClienteTelefone);



        Rodape ucRodape = (Rodape) findViewById(R.id.venda_cartao_numero_cartao_rodape);
        // Only footer buttons 10 and 3 are shown: 10 goes to the card sale menu and 3 confirms.
        ucRodape.exibeApenas(new int[] { 10, 3 });
        ucRodape.setRodapeClick(new OnRodapeButtonClick() {
            @Override
            public void onClick(View sender, int button) {
                if (button == 10)
                    iniciaMenuVendaCartao();
                else if (button == 3)
                    confirmar();
            }
        });


        _txtNumeroCartao.requestFocusFromTouch();

        ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
        // An empty sector description hides the label; otherwise a bold caption precedes the
        // description.
        if (configuracaoSistema.getSetorVendaCartaoDesc().equals(""))
            lblSetorVenda.setVisibility(View.GONE);
        else {
            lblSetorVenda.setVisibility(View.VISIBLE);
            lblSetorVenda.setText(Html.fromHtml("<b>Setor de Venda</b> : " + configuracaoSistema.getSetorVendaCartaoDesc()));
        }

        // All five fields share the Enter/Done handling in keyboardOkDone.
        _txtNumeroCartao.setOnEditorActionListener(keyboardOkDone);
        _txtInfoAdicNumerico.setOnEditorActionListener(keyboardOkDone);
        _txtInfoAdicTexto.setOnEditorActionListener(keyboardOkDone);
        _txtClienteTelefone.setOnEditorActionListener(keyboardOkDone);
        _txtClienteNome.setOnEditorActionListener(keyboardOkDone);

        // Leaving the phone field hides the keyboard, clears the name and starts a lookup, which
        // does nothing for a blank phone. Entering the field shows the keyboard.
        _txtClienteTelefone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    _keyboardNumber.hideCustomKeyboard();
                    _txtClienteNome.setText("");
                    consultarCliente();
                }
                else
                    _keyboardNumber.showCustomKeyboard(v);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the selection screen: takes the chosen name and clears the flag so
        // later resumes do not overwrite the field.
        if (_aguardandoSelecao)
        {
            _aguardandoSelecao = false;
            _txtClienteNome.setText(_aplicacao.clienteNome);
            _txtClienteNome.setFocusable(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The device resolution is read again before the orientation is recomputed.
        obtemResolucaoDispositivo();

        ajustaLayout();
    }

    private void ajustaLayout() {

        // The orientation is locked to whatever landScape() reports, except that landscape with a
        // height below 500 is forced to portrait. For example, landscape at height 480 ends in
        // portrait.
        if (landScape())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (landScape() && _dispositivoAltura < 500)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * The empty body makes the back key do nothing; leaving goes through footer button 10 or
     * through the menu after a successful open.
     */
    @Override
    public void onBackPressed() {
    }
}
