/*
 * Collects how many customers share a card sale, validates the number and either opens the card
 * remotely or, when the card is being closed, moves on to customer identification or payment.
 * confirmar() is reached from the footer's confirm button or the Enter key and stores the count in
 * the shared application object. Opening and unlocking the card run as AsyncTasks that write
 * _VendaCartaoRetorno and a one-element message array off the UI thread. Their onPostExecute
 * handlers then read both on the UI thread to decide between retry prompts, error alerts or
 * starting the service screen.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaCartaoRetorno;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;

public class ACTVendaCartaoQuantidadeClientes extends _ActivityBase {
    KeyboardNumber _keyboardNumber;
    private Activity _activity;
    /**
     * Result of the last open or unlock call; null means the service call threw or returned
     * nothing, which the result handlers treat as a retry case rather than a refusal.
     */
    private VendaCartaoRetorno _VendaCartaoRetorno = null;

    private EditText _txtQuantidadeClientes;

    /**
     * Each navigation helper records this class as the previous activity before starting the next
     * screen.
     */
    private void iniciaVendaCartaoNumeroCartao() {
        _aplicacao.activityAnterior = this.getClass();
        Intent intent = new Intent(this, ACTVendaCartaoNumeroCartao.class);
        Util.iniciaActivity(this, this, intent, null, false);

    }

    private void iniciaIdentificacaoCliente() {
        _aplicacao.activityAnterior = this.getClass();
        Intent intent = new Intent(this, ACTIdentificacaoCliente.class);
        Util.iniciaActivity(this, this, intent, null, false);
    }

    private void iniciaPagamento() {
        _aplicacao.activityAnterior = this.getClass();
        Intent intent = FlavorName.buildPagamentoIntentFlavor(getActivity());
        Util.iniciaActivity(this, this, intent, null, false);
    }

    /**
     * Blank input becomes "1"; text that fails to parse leaves -1. For example, "" gives 1 and
     * continues, "abc" or "0" gives an alert and returns, and "4" is stored as
     * cartaoQuantidadeClientes.
     */
    private void confirmar() {
        if (_txtQuantidadeClientes.getText().toString().trim().equals("")) {
            _txtQuantidadeClientes.setText("1");
        }

        int qtdeClientes = -1;
        try {
            qtdeClientes = Integer.parseInt(_txtQuantidadeClientes.getText().toString().trim());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (qtdeClientes < 1) {
            Util.alerta(this, "Quantidade de clientes inválida.");
            return;
        }

        _aplicacao.cartaoQuantidadeClientes = qtdeClientes;

        // When the card is not being finalized, it is opened on the server. Otherwise no server
        // call is made: identification runs only when the Degust setting is exactly "S", and
        // payment runs for any other value.
        if (!_aplicacao.cartaoEmFinalizacao) {
            abrirCartao();
        } else {
            if (getConfiguracaoDegust().getCartaoSolicitarIdentificacaoCliente().equals("S")) {
                iniciaIdentificacaoCliente();
            } else
                iniciaPagamento();
        }
    }

    /**
     * The wait dialog is assigned before the task starts because onPostExecute dismisses
     * _alertaEspera unconditionally.
     */
    private void abrirCartao() {
        _alertaEspera = Util.alertaEspera(this, "Abrindo o cartão.", "Aguarde...");
        Context[] cntx = new Context[1];
        cntx[0] = this;
        new AbrirCartao().execute(cntx);
    }

    private class AbrirCartao extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            // A one-element array works as an out-parameter the service can fill with a message.
            // It starts as "" so the result handler can tell whether anything was written.
            String[] mensagem = {""};
            // Cleared first so a result from an earlier attempt cannot be mistaken for this one if
            // the call throws.
            _VendaCartaoRetorno = null;

            try {
                Log.d("INFO_ADICIONAL", "abrirCartao_QtdClientes");
                ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();

                 _VendaCartaoRetorno = _aplicacao.servicosDM.abrirCartao(
                        String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),
                        _aplicacao.cartao, _aplicacao.cartaoQuantidadeClientes,
                        configuracaoSistema.getSetorVendaCartao(), _aplicacao.cartaoInfoAdic,
                        configuracaoDegust.getCartaoInfoAdicionalNoInicioRotulo(), 0, "0", "0",
                        "", "", String.valueOf(configuracaoSistema.getPdvCode().getIdTerminal()),
                        mensagem);

            } catch (Exception ex) {
                // The exception is swallowed, leaving _VendaCartaoRetorno null, which
                // abrirCartaoRetorno turns into a "try again" prompt.
                ex.printStackTrace();
            }

            return mensagem;
        }

        @Override
        protected void onPostExecute(String[] mensagem) {
            _alertaEspera.dismiss();
            abrirCartaoRetorno(mensagem);
        }
    }

    private void destravaCartao() {
        _alertaEspera = Util.alertaEspera(this, "Processando...", "Aguarde...");
        Context[] cntx = new Context[1];
        cntx[0] = this;
        new DestravaCartao().execute(cntx);
    }

    private class DestravaCartao extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            String[] mensagem = {""};
            // Same reset as in AbrirCartao, so an exception below reliably shows up as a null
            // result.
            _VendaCartaoRetorno = null;

            try {
                Log.d("INFO_ADICIONAL", "destravaCartao_QtdClientes");
                _VendaCartaoRetorno = _aplicacao.servicosDM.destravaCartao(
                        String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
                        _aplicacao.cartao,
                        "1", getConfiguracaoDegust().getCartaoInfoAdicionalNoInicioRotulo(),
                        mensagem);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return mensagem;
        }

        @Override
        protected void onPostExecute(String[] mensagem) {
            _alertaEspera.dismiss();
            destravaCartaoRetorno(mensagem);
        }
    }

    /**
     * Three outcomes are possible: a null result offers a retry with the service message in
     * parentheses when there is one. A refusal (Retorno false) shows the server's error and, on
     * OK, tries to unlock the card. Success marks the card open and starts the service screen.
     */
    private void abrirCartaoRetorno(String[] mensagem) {
        if (_VendaCartaoRetorno == null) {
            String msgAux = (!mensagem[0].equals("")) ? "Não foi possível abrir o cartão. (" + mensagem[0] + ")": "Não foi possível abrir o cartão.";
            Util.alertaConfirmacao(this, msgAux
                    + " Deseja tentar novamente?", false, tentaNovamenteSim_AbrirCartao_Click, null);
        } else {
            if (!_VendaCartaoRetorno.Retorno) {
                Util.alerta(this, _VendaCartaoRetorno.MensagemErro, ok_DestravaCartao_Click);
            } else {
                // These flags are set before ACTAtendimento starts so that screen sees an open
                // card in card-sale mode.
                _aplicacao.cartaoAberto = true;
                _aplicacao.funcaoVendaCartao = true;
                _aplicacao.activityAnterior = this.getClass();
                Intent intent = new Intent(this, ACTAtendimento.class);
                Util.iniciaActivity(_activity, this, intent, _aplicacao, true);
            }
        }
    }

    protected DialogInterface.OnClickListener tentaNovamenteSim_AbrirCartao_Click = new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
            abrirCartao();
        }
    };

    protected DialogInterface.OnClickListener tentaNovamenteSim_DestravaCartao_Click = new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
            destravaCartao();
        }
    };

    /**
     * Attached to the refusal alert in abrirCartaoRetorno, so dismissing a failed open always
     * triggers an unlock attempt.
     */
    protected DialogInterface.OnClickListener ok_DestravaCartao_Click = new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
            destravaCartao();
        }
    };

    /**
     * Only failures produce feedback. A null result offers a retry, while a refusal shows a fixed
     * message with no follow-up. A successful unlock shows nothing and leaves the user on this
     * screen.
     */
    private void destravaCartaoRetorno(String[] mensagem) {
        if (_VendaCartaoRetorno == null) {
            String msgAux = (!mensagem[0].equals("")) ? "Não foi possível destravar o cartão. (" + mensagem[0] + ")" : "Não foi possível destravar o cartão.";
            Util.alertaConfirmacao(this, msgAux + " Deseja tentar novamente?", false, tentaNovamenteSim_DestravaCartao_Click, null);
        } else {
            if (!_VendaCartaoRetorno.Retorno) {
                Util.alerta(this, "Não foi possível destravar o cartão.");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _activity = this;

        // Must run before findViewById, since it installs the layout the lookups below depend on.
        inicializa(savedInstanceState, R.layout.venda_cartao_quantidade_clientes, R.id.venda_cartao_quantidade_clientes_topo, "Venda Cartão - Qtde Clientes", 0);
        ajustaLayout();
        _txtQuantidadeClientes = (EditText) findViewById(R.id.venda_cartao_quantidade_clientes_txtQuantidadeClientes);

        // The on-screen numeric keyboard is bound to the quantity field by id, so both ids must
        // refer to the same view.
        _keyboardNumber = new KeyboardNumber(this, R.id.venda_cartao_quantidade_clientes_keyboardnumberview, R.xml.keyboard_number);
        _keyboardNumber.registerEditText(R.id.venda_cartao_quantidade_clientes_txtQuantidadeClientes);

        // Restores a previously confirmed count, for example when returning from a later screen. A
        // value of -1 or less leaves the field empty, and confirmar then defaults it to 1.
        if (_aplicacao.cartaoQuantidadeClientes > -1) {
            _txtQuantidadeClientes.setText(String.valueOf(_aplicacao.cartaoQuantidadeClientes));
        }

        _txtQuantidadeClientes.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
                // event is null when the action comes from an IME action button
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    confirmar();
                }
                // Returning false lets the default editor action handling continue after
                // confirmar.
                return false;
            }
        });

        _txtQuantidadeClientes.requestFocusFromTouch();

        Rodape rodape = (Rodape) findViewById(R.id.venda_cartao_quantidade_clientes_rodape);
        // Only footer buttons 10 and 3 are shown. Button 10 goes back to the card number screen,
        // and button 3 confirms.
        rodape.exibeApenas(new int[]{10, 3});
        rodape.setRodapeClick(new OnRodapeButtonClick() {
            @Override
            public void onClick(View view, int button) {
                if (button == 10) {
                    iniciaVendaCartaoNumeroCartao();
                } else if (button == 3) {
                    confirmar();
                }
            }
        });


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The resolution is re-read before ajustaLayout because the height check there uses
        // _dispositivoAltura.
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    /**
     * Locks the orientation to the current one, except that a landscape screen shorter than 500 is
     * forced to portrait. For example, a landscape device with height 480 first gets a landscape
     * lock, then the second check overrides it with portrait.
     */
    private void ajustaLayout() {
        if (landScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (landScape() && _dispositivoAltura < 500) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * super is not called, so the hardware back button does nothing. The way back from this screen
     * is footer button 10.
     */
    @Override
    public void onBackPressed() {

    }

}
