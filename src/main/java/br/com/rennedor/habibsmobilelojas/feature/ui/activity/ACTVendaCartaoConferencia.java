/*
 * Reads a card number and asks the service to issue a conferência for that card. Confirm parses
 * the number; a positive value is kept in _cartao and ConsSituacaoCartao queries the card's status
 * in the background. The result decides the next step. For a joined card whose main card differs,
 * the field is switched to the main card and confirm runs again. An open card starts
 * EmitirConferencia, and any other state only shows an alert. Both tasks share
 * _VendaCartaoRetorno, cleared at the start of each, and a failed call offers a retry. Voltar
 * opens ACTMenuVendaCartao and the back key is ignored.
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
import android.widget.EditText;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaCartaoRetorno;

public class ACTVendaCartaoConferencia extends _ActivityBase {
    private EditText _txtNumeroCartao;
    /**
     * Bound to the card-number field in onCreate_Resume.
     */
    KeyboardNumber _keyboardNumber;

    /**
     * Stays -1 until a positive number is confirmed; EmitirConferencia sends this value.
     */
    private int _cartao = -1;
    /**
     * Result shared by both background tasks; null after a task means the call failed or threw.
     */
    private VendaCartaoRetorno _VendaCartaoRetorno = null;

    private void iniciaMenuVendaCartao() {
        _aplicacao.activityAnterior = this.getClass();
        Util.iniciaActivity(ACTVendaCartaoConferencia.this, ACTVendaCartaoConferencia.this, new Intent(ACTVendaCartaoConferencia.this, ACTMenuVendaCartao.class), null, false);
    }

    private void confirmar() {
        // Stays 0 when parsing fails, so empty, non-numeric or too-large input (e.g. "abc" or
        // "99999999999") ends in the invalid-number alert, as do "0" and "-5".
        int cartao = 0;

        try {
            cartao = Integer.valueOf(_txtNumeroCartao.getText().toString());
        }catch (Exception ex) {
            ex.printStackTrace();
        }

        if (cartao <= 0) {
            Util.alerta(ACTVendaCartaoConferencia.this, "Número de cartão inválido.");
        }
        else {
            // Stored before the query so a later emission uses the same confirmed number.
            _cartao = cartao;

            consSituacaoCartao();
        }
    }

    private class ConsSituacaoCartao extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... params) {
            String[] erros = new String[]{""};
            // Reset so a result from an earlier call is never mistaken for this one.
            _VendaCartaoRetorno = null;

            try {
                Log.d("INFO_ADICIONAL", "consSituacaoCartao_Conferencia");
                // The field is parsed again, trimmed, instead of using _cartao; confirmar has just
                // validated it.
                _VendaCartaoRetorno = _aplicacao.servicosDM.consSituacaoCartao(
                        String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
                        Integer.parseInt(_txtNumeroCartao.getText().toString().trim()),
                        getConfiguracaoDegust().getCartaoInfoAdicionalNoInicioRotulo(), erros);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return erros;
        }

        @Override
        protected void onPostExecute(String[] erros) {
            // Non-null here because consSituacaoCartao creates the dialog right before starting
            // the task.
            _alertaEspera.dismiss();

            consSituacaoCartaoRetorno(erros);
        }
    }

    private void consSituacaoCartao() {
        // The retry listener calls this too, so each attempt gets a fresh wait dialog.
        _alertaEspera = Util.alertaEspera(ACTVendaCartaoConferencia.this, "Consultando situação do cartão", "Aguarde...");

        new ConsSituacaoCartao().execute(ACTVendaCartaoConferencia.this);
    }

    protected DialogInterface.OnClickListener tentaNovamenteSim_ConsSituacaoCartao_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            consSituacaoCartao();
        }
    };

    private class EmitirConferencia extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... params) {
            String[] erros = new String[]{""};
            _VendaCartaoRetorno = null;

            try {
                Log.d("INFO_ADICIONAL", "emitirConferenciaCartao_Conferencia");
                _VendaCartaoRetorno = _aplicacao.servicosDM.emitirConferenciaCartao(
                        String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
                        _cartao, getConfiguracaoDegust().getCartaoInfoAdicionalNoInicioRotulo(), erros);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return erros;
        }

        @Override
        protected void onPostExecute(String[] erros) {
            _alertaEspera.dismiss();

            emitirConferenciaRetorno(erros);
        }
    }

    private void emitirConferencia() {
        _alertaEspera = Util.alertaEspera(ACTVendaCartaoConferencia.this, "Solcitando emissão de conferência", "Aguarde...");

        new EmitirConferencia().execute(ACTVendaCartaoConferencia.this);
    }

    protected DialogInterface.OnClickListener tentaNovamenteSim_EmitirConferencia_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            emitirConferencia();
        }
    };

    private void emitirConferenciaRetorno(String[] erros) {
        // Null means no usable reply; e.g. erros[0] = "timeout" gives "...conferência. (timeout)
        // Deseja tentar novamente?".
        if (_VendaCartaoRetorno == null) {
            String msg = "";
            msg = (erros[0].equals("")) ?
                    "Não foi possível solicitar a emissão da conferência." :
                    "Não foi possível solicitar a emissão da conferência. (" + erros[0] + ")";

            msg += " Deseja tentar novamente?";

            // No listener is given for declining, so declining only closes the dialog.
            Util.alertaConfirmacao(ACTVendaCartaoConferencia.this, msg, false, tentaNovamenteSim_EmitirConferencia_Click, null);
        }
        else {
            // A reply with Retorno false means the service refused the request.
            if (_VendaCartaoRetorno.Retorno == false) {
                Util.alerta(ACTVendaCartaoConferencia.this, "Não foi possível solicitar a emissão da conferência");
            } else {
                Util.alerta(ACTVendaCartaoConferencia.this, "Emissão de conferência solicitada com sucesso");
            }
        }
    }

    private void consSituacaoCartaoRetorno(String[] erros) {
        if (_VendaCartaoRetorno == null) {
            String msg = "";
            msg = (erros[0].equals("")) ?
                    "Não foi possível consultar a situação do cartão." :
                    "Não foi possível consultar a situação do cartão. (" + erros[0] + ")";

            msg += " Deseja tentar novamente?";

            Util.alertaConfirmacao(ACTVendaCartaoConferencia.this, msg, false, tentaNovamenteSim_ConsSituacaoCartao_Click, null);
        }
        else {
            if (_VendaCartaoRetorno.Retorno == false) {
                // In the status query, Retorno false is shown as the business day being closed.
                Util.alerta(ACTVendaCartaoConferencia.this, "O dia está encerrado.");
            } else {
                // Example: typed 15, JuntouCartao "S", CartaoPrincipal 7, Cartao "15" puts "7" in
                // the field and confirms again; that second reply has Cartao "7", so it falls
                // through to the situation checks instead of repeating.
                if (_VendaCartaoRetorno.JuntouCartao.equals("S") && !_VendaCartaoRetorno.Cartao.equals(String.valueOf(_VendaCartaoRetorno.CartaoPrincipal))) {
                    _txtNumeroCartao.setText(String.valueOf(_VendaCartaoRetorno.CartaoPrincipal));
                    confirmar();
                } else if (_VendaCartaoRetorno.SituacaoCartao.equals("A")) {
                    emitirConferencia();
                } else if (_VendaCartaoRetorno.SituacaoCartao.equals("F")) {
                    Util.alerta(ACTVendaCartaoConferencia.this, "Cartão fechado");
                } else {
                    Util.alerta(ACTVendaCartaoConferencia.this, "Cartão não está aberto");
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inicializa(savedInstanceState, R.layout.venda_cartao_conferencia, R.id.venda_cartao_conferencia_topo, "Venda Cartão - Número do Cartão", 0);
        ajustaLayout();

        onCreate_Resume();
    }

    private void onCreate_Resume() {
        _txtNumeroCartao = (EditText) findViewById(R.id.venda_cartao_conferencia_txtNumeroCartao);

        _keyboardNumber = new KeyboardNumber(this, R.id.venda_cartao_conferencia_keyboardnumberview, R.xml.keyboard_number);
        _keyboardNumber.registerEditText(R.id.venda_cartao_conferencia_txtNumeroCartao);

        Rodape rodape = (Rodape) this.findViewById(R.id.venda_cartao_conferencia_rodape);
        // 10 = voltar, 3 = confirmar
        rodape.exibeApenas(new int[] { 10, 3 });
        rodape.setRodapeClick(new OnRodapeButtonClick() {
            @Override
            public void onClick(View v, int botao) {
                if (botao == 10) {
                    // activityAnterior is set inside iniciaMenuVendaCartao before
                    // ACTMenuVendaCartao opens.
                    iniciaMenuVendaCartao();
                } else if (botao == 3) {
                    confirmar();
                }
            }
        });

        _txtNumeroCartao.requestFocusFromTouch();
        _txtNumeroCartao.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only key events with ENTER confirm; IME actions that pass a null event are
                // ignored, and returning false keeps default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    confirmar();
                }
                return false;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    private void ajustaLayout() {
        // Locks the current orientation, but landscape with _dispositivoAltura under 500 is
        // switched to portrait by the check below.
        if (landScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (landScape() && _dispositivoAltura < 500) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The back key is ignored; the Voltar footer button is the way out.
     */
    @Override
    public void onBackPressed() {

    }
}
