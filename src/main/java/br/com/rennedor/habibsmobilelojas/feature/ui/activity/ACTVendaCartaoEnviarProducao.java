/*
 * Collects one additional-information value for a card sale and sends it to production in a
 * background task. onCreate_Resume shows either the numeric or the text field, chosen by the
 * configured type "N" or "X", and prefills it from the shared application value cartaoInfoAdic.
 * confirmar copies the visible field into _InfoAdic and rejects blank input; enviarProducao then
 * shows a wait dialog and runs EnviarProducao. Its doInBackground stores the service reply in
 * _VendaCartaoRetorno, and its onPostExecute passes the error text to enviarProducaoRetorno. A
 * missing reply offers a retry that repeats the same submission.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaCartaoRetorno;

public class ACTVendaCartaoEnviarProducao extends _ActivityBase {

    private VendaCartaoRetorno _VendaCartaoRetorno = null;
    private TextView _lblInfoAdic;
    private EditText _txtInfoAdicNumerico;
    private EditText _txtInfoAdicTexto;
    private String _InfoAdic;
    KeyboardNumber _keyboardNumber;

    /**
     * Fires confirmar on an Enter key-down or on the IME Done action; returning false leaves the
     * event to the editor's default handling as well.
     */
    TextView.OnEditorActionListener keyboardOkDone = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                confirmar();
            }
            return false;
        }
    };

    /**
     * Records this class as activityAnterior on the shared application object before starting
     * ACTMenuVendaCartao.
     */
    private void iniciaMenuVendaCartao() {

        _aplicacao.activityAnterior = this.getClass();

        Intent ACTMenuVendaCartao = new Intent(this, ACTMenuVendaCartao.class);
        Util.iniciaActivity(this, this, ACTMenuVendaCartao, null, false);
    }

    /**
     * _InfoAdic is reset first, so a configured type other than "X" or "N" leaves it empty and the
     * blank check below rejects it, with the configured label quoted in the message.
     */
    private void confirmar() {

        _InfoAdic = "";
        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();

        if (configuracaoDegust.getCartaoInfoAdicionalNoInicioTipo().equals("X")) {

            _InfoAdic = _txtInfoAdicTexto.getText().toString();

        } else if (configuracaoDegust.getCartaoInfoAdicionalNoInicioTipo().equals("N")) {

            _InfoAdic = _txtInfoAdicNumerico.getText().toString();
        }

        if (_InfoAdic.trim().equals("")) {

            Util.alerta(this, "Campo '" + _lblInfoAdic.getText() + "' não pode estar vazio");

        } else {

            enviarProducao();
        }
    }

    private void enviarProducao() {
        _alertaEspera = Util.alertaEspera(this, "Enviando para produção...", "Aguarde...");
        (new EnviarProducao()).execute(this);
    }

    private class EnviarProducao extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... params) {

            // One-element array so the service call can write an error message into erro[0]; it
            // reaches onPostExecute unchanged and stays "" when nothing is written.
            String[] erro = {""};

            // Cleared before the call so that an exception, caught below, leaves it null and
            // enviarProducaoRetorno takes the retry branch.
            _VendaCartaoRetorno = null;

            try {

                Log.d("INFO_ADICIONAL","enviarProducao_EnviarProducao");
                // Sends the device identification, the literal "C", the entered value and the
                // configured label, and may fill erro[0].
                _VendaCartaoRetorno = _aplicacao.servicosDM.enviarProducao(getConfiguracaoSistema().getIdentificacaoDispositivo(),"C", _InfoAdic, getConfiguracaoDegust().getCartaoInfoAdicionalNoInicioRotulo(), erro);

            } catch (Exception e) {

                e.printStackTrace();
            }
            return erro;
        }

        @Override
        protected void onPostExecute(String[] result) {

            // The wait dialog is closed before any result alert is shown.
            _alertaEspera.dismiss();

            enviarProducaoRetorno(result);
        }
    }

    /**
     * The retry resubmits the _InfoAdic already stored and does not read the input fields again.
     */
    protected DialogInterface.OnClickListener tentaNovamenteSim_EnviarProducao_Click = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int id) {

            enviarProducao();
        }
    };

    /**
     * Three outcomes. A null reply builds a retry prompt, adding erro[0] in parentheses when it is
     * non-empty: erro[0]="timeout" gives "Não foi possível enviar para produção. (timeout) Deseja
     * tentar novamente?". A reply with Retorno false shows its MensagemErro, or a default text if
     * that is blank. Any other reply shows the success alert.
     */
    private void enviarProducaoRetorno(String[] erro) {

        if (_VendaCartaoRetorno == null) {

            String msg = "Não foi possível enviar para produção.";

            if (!erro[0].equals("")) {
                msg += " (" + erro[0] + ")";
            }

            msg += " Deseja tentar novamente?";

            Util.alertaConfirmacao(this, msg, false, tentaNovamenteSim_EnviarProducao_Click, null);

        } else {

            if (_VendaCartaoRetorno.Retorno == false) {

                String msg = _VendaCartaoRetorno.MensagemErro;

                if (msg.trim().equals("")) {

                    msg = "Não foi possível enviar para produção";
                }

                Util.alerta(this, msg);

            } else {

                Util.alerta(this, "Lote enviado para produção com sucesso");
            }
        }
    }

    /**
     * Empty override disables the back key, so the screen is left only through footer button 10.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inicializa(savedInstanceState, R.layout.venda_cartao_enviar_producao, R.id.venda_cartao_enviar_producao_topo, "Venda Cartão - Enviar Para Produção", 0);
        ajustaLayout();
        onCreate_Resume();
    }

    private void onCreate_Resume() {

        _lblInfoAdic = (TextView) findViewById(R.id.venda_cartao_enviar_producao_lblInfoAdic);
        _txtInfoAdicNumerico = (EditText) findViewById(R.id.venda_cartao_enviar_producao_txtInfoAdicNumerico);
        _txtInfoAdicTexto = (EditText) findViewById(R.id.venda_cartao_enviar_producao_txtInfoAdicTexto);

        // All three views are hidden first, then the label is shown, so at most one input field
        // ends up visible.
        _lblInfoAdic.setVisibility(View.GONE);
        _txtInfoAdicNumerico.setVisibility(View.GONE);
        _txtInfoAdicTexto.setVisibility(View.GONE);

        _lblInfoAdic.setVisibility(View.VISIBLE);

        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();

        _lblInfoAdic.setText(configuracaoDegust.getCartaoInfoAdicionalNoInicioRotulo());

        if (configuracaoDegust.getCartaoInfoAdicionalNoInicioTipo().equals("N")) {

            _txtInfoAdicNumerico.setVisibility(View.VISIBLE);
            _txtInfoAdicNumerico.setText(_aplicacao.cartaoInfoAdic);

        } else if (configuracaoDegust.getCartaoInfoAdicionalNoInicioTipo().equals("X")) {

            _txtInfoAdicTexto.setVisibility(View.VISIBLE);
            _txtInfoAdicTexto.setText(_aplicacao.cartaoInfoAdic);
        }

        // The on-screen numeric keyboard is registered only for the numeric field.
        _keyboardNumber = new KeyboardNumber(this, R.id.venda_cartao_enviar_producao_keyboardnumberview, R.xml.keyboard_number);

        _keyboardNumber.registerEditText(R.id.venda_cartao_enviar_producao_txtInfoAdicNumerico);

        Rodape rodape = (Rodape) findViewById(R.id.venda_cartao_enviar_producao_rodape);

        // Only footer buttons 10 and 3 are shown: 10 opens the card-sale menu and 3 runs the same
        // confirmation as the editor action.
        rodape.exibeApenas(new int[]{10, 3});

        rodape.setRodapeClick(new OnRodapeButtonClick() {
            public void onClick(View view, int id) {
                if (id == 10) {
                    iniciaMenuVendaCartao();
                } else if (id == 3) {
                    confirmar();
                }
            }
        });

        _txtInfoAdicNumerico.setOnEditorActionListener(keyboardOkDone);
        _txtInfoAdicTexto.setOnEditorActionListener(keyboardOkDone);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Recomputes the device resolution first, so ajustaLayout checks the new
        // _dispositivoAltura.
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    /**
     * Locks the orientation to the current one, except that landscape with _dispositivoAltura
     * under 500 is forced to portrait. For example, landscape at height 480 is first set to
     * landscape and then overridden to portrait.
     */
    private void ajustaLayout() {

        if (landScape()) {

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else {

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (landScape() && _dispositivoAltura < 500) {

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
