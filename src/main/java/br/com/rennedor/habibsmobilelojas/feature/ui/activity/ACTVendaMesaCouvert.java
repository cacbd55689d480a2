/*
 * Asks for the cover-charge quantity while closing a table, one step between the service fee
 * screen and the parking screen. The unit value comes from the configuration, and the quantity
 * starts at the table's client count or at a quantity already confirmed. The total is recalculated
 * as the quantity changes. Confirming stores the quantity in _aplicacao.mesaCouvertQuantidade and
 * moves to parking; cancelling stores zero and also moves to parking; back returns to the service
 * fee screen. With no cover value configured, the screen passes itself, forward or backward
 * depending on activityAnterior.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;

public class ACTVendaMesaCouvert extends _ActivityBase {

    KeyboardNumber _keyboardNumber;
    private EditText _txtQuantidade;
    private EditText _txtValor, _txtValorTotal;

    /**
     * Each navigation helper records this screen in activityAnterior first; the parking screen
     * reads it to tell which way the flow is going.
     */
    private void iniciaVendaMesaTaxaServico() {
        _aplicacao.activityAnterior = this.getClass();
        Util.iniciaActivity(this, this, new Intent(this, ACTVendaMesaTaxaServico.class), null, false);
    }
    private void iniciaVendaMesaEstacionamento() {
        _aplicacao.activityAnterior = this.getClass();
        Util.iniciaActivity(this, this, new Intent(this, ACTVendaMesaEstacionamento.class), null, false);
    }

    /**
     * Skips the screen when the cover value is zero or negative. Arriving from the parking screen
     * means the waiter went back, so the flow keeps going back to the service fee; any other
     * origin continues forward to parking.
     */
    private void tratarCouvert() {
        double valorCouvert = getConfiguracaoDegust().getValorCouvert();
        if(valorCouvert <= 0.0)
        {
            if(_aplicacao.activityAnterior == ACTVendaMesaEstacionamento.class)
                iniciaVendaMesaTaxaServico();
            else
                iniciaVendaMesaEstacionamento();
        }
    }

    /**
     * Dismissing the charge records zero covers.
     */
    private void cancelar() {
        _aplicacao.mesaCouvertQuantidade = 0;
        iniciaVendaMesaEstacionamento();
    }
    private void confirmar() {
        // -1 marks an unusable entry: empty or non-numeric text fails parseInt and leaves -1,
        // which raises the alert, as does a typed negative number; zero is accepted.
        int quantidade = -1;
        try {
            quantidade = Integer.parseInt(_txtQuantidade.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (quantidade < 0)
            Util.alerta(this, "Valor couvert inválido.");
        else {
            _aplicacao.mesaCouvertQuantidade = quantidade;
            iniciaVendaMesaEstacionamento();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inicializa(
                savedInstanceState,
                R.layout.venda_mesa_couvert, R.id.venda_mesa_couvert_topo,
                "Fechamento - Couvert Artístico", 0);

        ajustaLayout();

        _txtQuantidade = (EditText) findViewById(R.id.venda_mesa_couvert_txtQuantidade);
        _txtValor = (EditText) findViewById(R.id.venda_mesa_couvert_txtValor);
        _txtValorTotal = (EditText) findViewById(R.id.venda_mesa_couvert_txtValorTotal);

        _keyboardNumber = new KeyboardNumber(this, R.id.venda_mesa_couvert_keyboardnumberview, R.xml.keyboard_number);
        _keyboardNumber.registerEditText(R.id.venda_mesa_couvert_txtQuantidade);
        _keyboardNumber.registerEditText(R.id.venda_mesa_couvert_txtValor);
        _keyboardNumber.registerEditText(R.id.venda_mesa_couvert_txtValorTotal);

        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
        // Defaults to one cover per client: a value of 10.0 with 4 clients gives a total of 40.0
        // before formatting.
        _txtQuantidade.setText(String.valueOf(_aplicacao.mesaQuantidadeClientes));
        _txtValor.setText(Util.formataValorSemMoeda(configuracaoDegust.getValorCouvert()));
        _txtValorTotal.setText(Util.formataValorSemMoeda(configuracaoDegust.getValorCouvert() * _aplicacao.mesaQuantidadeClientes));

        // A quantity confirmed earlier replaces the client-count default; after a cancel it is
        // zero, so the default shows again.
        if (_aplicacao.mesaCouvertQuantidade > 0)
        {
            _txtQuantidade.setText(String.valueOf(_aplicacao.mesaCouvertQuantidade));
            _txtValorTotal.setText(Util.formataValorSemMoeda(configuracaoDegust.getValorCouvert() * _aplicacao.mesaCouvertQuantidade));
        }

        // Only a real Enter key event confirms; returning false leaves the editor's default
        // handling in place.
        _txtQuantidade.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                confirmar();
            }

            return false;
        });
        // Registered after the initial setText calls, so those calls don't trigger it; the totals
        // set above cover the first display.
        _txtQuantidade.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try
                {
                    // Text that isn't a number is caught, and the previous total stays on screen.
                    int quantidadeClientes = Integer.parseInt(_txtQuantidade.getText().toString().trim());
                    double valorTotal = getConfiguracaoDegust().getValorCouvert() * quantidadeClientes;
                    _txtValorTotal.setText(Util.formataValorSemMoeda(valorTotal));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Rodape rodape = (Rodape) findViewById(R.id.venda_mesa_couvert_rodape);
        // Footer buttons: 10 goes back to the service fee, 3 confirms, 1 cancels.
        rodape.exibeApenas(new int[]{10, 1, 3});
        rodape.setRodapeClick(new OnRodapeButtonClick() {
            @Override
            public void onClick(View view, int button) {
                if (button == 10)
                    iniciaVendaMesaTaxaServico();
                else if (button == 3)
                    confirmar();
                else if (button == 1)
                    cancelar();
            }
        });

        // Runs last so the screen is fully built even when it is skipped at once.
        tratarCouvert();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);

        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    /**
     * Requests landscape when landScape() says so, but a landscape device whose _dispositivoAltura
     * is under 500 is forced to portrait.
     */
    private void ajustaLayout() {
        if (landScape())
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (landScape() && _dispositivoAltura < 500) {
            // i que pena aceita você esta portrait;
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Hardware back is ignored; the footer decides where the flow goes.
     */
    @Override
    public void onBackPressed() {
    }
}
