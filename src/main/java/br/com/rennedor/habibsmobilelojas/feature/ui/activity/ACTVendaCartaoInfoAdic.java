/*
 * Edits the additional-information value for a card sale and writes it back to shared application
 * state. The field setup matches the production screen: the configured type "N" or "X" picks the
 * numeric or text field, which is prefilled from _aplicacao.cartaoInfoAdic. confirmar checks
 * whether a value is required and rejects commas in numeric mode. It then stores the value, asks
 * _aplicacao.actAtendimento to refresh, and finishes this screen. The back key is disabled, and
 * footer button 10 leaves without saving.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;

public class ACTVendaCartaoInfoAdic extends _ActivityBase {

    private EditText _txtInfoAdicNumerico;
    private EditText _txtInfoAdicTexto;
    KeyboardNumber _keyboardNumber;
    /**
     * Set to this in onCreate, before any callback can call voltar.
     */
    private Activity _activity;

    TextView.OnEditorActionListener keyboardOkDone = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Any Enter key event, whether down or up, triggers confirmar, as does the IME Done
            // action.
            if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                confirmar();
            }
            return false;
        }
    };

    private void voltar() {

        Util.finalizaActivity(_activity);
    }

    private void confirmar() {

        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();

        String infoAdic = "";

        if (configuracaoDegust.getCartaoInfoAdicionalNoInicioTipo().equals("X")) {

            infoAdic = _txtInfoAdicTexto.getText().toString();

        } else if (configuracaoDegust.getCartaoInfoAdicionalNoInicioTipo().equals("N")) {

            infoAdic = _txtInfoAdicNumerico.getText().toString();
        }

        // Checks run in order. A blank value fails only when the configuration marks the field as
        // required. For type "N", a value such as "12,5" is rejected, while "125" passes. When the
        // value is not required, a blank value is stored as "".
        if (configuracaoDegust.getCartaoInfoAdicionalNaoNula() && infoAdic.trim().equals("")) {

            Util.alerta(this, "O campo '" + configuracaoDegust.getCartaoInfoAdicionalNoInicioRotulo() + "' deve ser preenchido");

        } else if (configuracaoDegust.getCartaoInfoAdicionalNoInicioTipo().equals("N") && infoAdic.contains(",")) {

            Util.alerta(this, "O valor do campo '" + configuracaoDegust.getCartaoInfoAdicionalNoInicioRotulo() + "' está inválido");

        } else {

            // The value is stored before atualizaInfoAdic so the attendance screen reads the new
            // value, and this screen is finished only afterwards.
            _aplicacao.cartaoInfoAdic = infoAdic;
            _aplicacao.actAtendimento.atualizaInfoAdic();
            voltar();
        }
    }

    /**
     * Empty override disables the back key; footer button 10 is the way out.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _activity = this;
        inicializa(savedInstanceState, R.layout.venda_cartao_info_adic, R.id.venda_cartao_info_adic_topo, "Venda Cartão - Informação Adicional", 0);
        ajustaLayout();
        onCreate_Resume();
    }

    private void onCreate_Resume() {

        TextView lblInfoAdic = (TextView) findViewById(R.id.venda_cartao_info_adic_lblInfoAdic);
        _txtInfoAdicNumerico = (EditText) findViewById(R.id.venda_cartao_info_adic_txtInfoAdicNumerico);
        _txtInfoAdicTexto = (EditText) findViewById(R.id.venda_cartao_info_adic_txtInfoAdicTexto);

        lblInfoAdic.setVisibility(View.GONE);
        _txtInfoAdicNumerico.setVisibility(View.GONE);
        _txtInfoAdicTexto.setVisibility(View.GONE);

        lblInfoAdic.setVisibility(View.VISIBLE);

        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();

        lblInfoAdic.setText(configuracaoDegust.getCartaoInfoAdicionalNoInicioRotulo());

        if (configuracaoDegust.getCartaoInfoAdicionalNoInicioTipo().equals("N")) {

            _txtInfoAdicNumerico.setVisibility(View.VISIBLE);
            _txtInfoAdicNumerico.setText(_aplicacao.cartaoInfoAdic);

        } else if (configuracaoDegust.getCartaoInfoAdicionalNoInicioTipo().equals("X")) {

            _txtInfoAdicTexto.setVisibility(View.VISIBLE);
            _txtInfoAdicTexto.setText(_aplicacao.cartaoInfoAdic);
        }

        // The numeric keyboard is attached only to the numeric field.
        _keyboardNumber = new KeyboardNumber(this, R.id.venda_cartao_info_adic_keyboardnumberview, R.xml.keyboard_number);

        _keyboardNumber.registerEditText(R.id.venda_cartao_info_adic_txtInfoAdicNumerico);

        Rodape rodape = (Rodape) findViewById(R.id.venda_cartao_info_adic_rodape);

        // Only buttons 10 (leave without saving) and 3 (confirm) are shown.
        rodape.exibeApenas(new int[]{10, 3});

        rodape.setRodapeClick((view, id) -> {
            if (id == 10) {
                voltar();
            } else if (id == 3) {
                confirmar();
            }
        });

        _txtInfoAdicNumerico.setOnEditorActionListener(keyboardOkDone);
        _txtInfoAdicTexto.setOnEditorActionListener(keyboardOkDone);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Refreshes the device resolution so ajustaLayout works with the current height.
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    /**
     * Keeps the current orientation, but landscape with _dispositivoAltura below 500 is switched
     * to portrait.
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
