/*
 * Asks for the parking quantity while closing a table, the step after the cover charge and before
 * individualization. The unit value comes from the configuration. The quantity field starts empty
 * unless a quantity was already confirmed, and the total follows the quantity as it is typed.
 * Confirming stores _aplicacao.mesaEstacionamentoQuantidade and moves to individualization,
 * cancelling stores zero and moves on, and back returns to the cover screen. When no parking value
 * is configured, the screen passes itself in the direction given by activityAnterior.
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

public class ACTVendaMesaEstacionamento extends _ActivityBase {

    KeyboardNumber _keyboardNumber;
    private EditText _txtQuantidade;
    private EditText _txtValor, _txtValorTotal;

    /**
     * Each navigation helper records this screen in activityAnterior first; the cover screen reads
     * it to tell which way the flow is going.
     */
    private void iniciaVendaMesaCouvert() {
        _aplicacao.activityAnterior = this.getClass();
        Util.iniciaActivity(this, this, new Intent(this, ACTVendaMesaCouvert.class), null, false);
    }

    private void iniciaVendaMesaIndividualizacao() {
        _aplicacao.activityAnterior = this.getClass();
        Util.iniciaActivity(this, this, new Intent(this, ACTVendaMesaIndividualizacao.class), null, false);
    }

    /**
     * A zero or negative parking value skips the screen. Arriving from individualization means the
     * waiter is going back, so the flow continues back to the cover screen; otherwise it goes
     * forward to individualization.
     */
    private void tratarEstacionamento() {
        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
        if(configuracaoDegust.getValorEstacionamento() <= 0.0)
        {
            if(_aplicacao.activityAnterior == ACTVendaMesaIndividualizacao.class)
                iniciaVendaMesaCouvert();
            else
                iniciaVendaMesaIndividualizacao();
        }
    }

    /**
     * Dismissing parking records a quantity of zero.
     */
    private void cancelar() {
        _aplicacao.mesaEstacionamentoQuantidade = 0;
        iniciaVendaMesaIndividualizacao();
    }
    private void confirmar() {
        // Unlike the text watcher, this parse does not trim, so surrounding spaces make the entry
        // invalid. Empty text also fails and leaves -1, which raises the alert, while zero is
        // accepted.
        int quantidade = -1;
        try {
            quantidade = Integer.valueOf(_txtQuantidade.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (quantidade < 0)
            Util.alerta(this, "Valor estacionamento inválido.");
        else {
            _aplicacao.mesaEstacionamentoQuantidade = quantidade;
            iniciaVendaMesaIndividualizacao();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inicializa(
                savedInstanceState,
                R.layout.venda_mesa_estacionamento, R.id.venda_mesa_estacionamento_topo,
                "Fechamento - Estacionamento", 0);

        ajustaLayout();

        _txtQuantidade = (EditText) findViewById(R.id.venda_mesa_estacionamento_txtQuantidade);
        _txtValor = (EditText) findViewById(R.id.venda_mesa_estacionamento_txtValor);
        _txtValorTotal = (EditText) findViewById(R.id.venda_mesa_estacionamento_txtValorTotal);

        _keyboardNumber = new KeyboardNumber(this, R.id.venda_mesa_estacionamento_keyboardnumberview, R.xml.keyboard_number);
        _keyboardNumber.registerEditText(R.id.venda_mesa_estacionamento_txtQuantidade);
        _keyboardNumber.registerEditText(R.id.venda_mesa_estacionamento_txtValor);
        _keyboardNumber.registerEditText(R.id.venda_mesa_estacionamento_txtValorTotal);

        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
        // Only the unit value is always filled; the quantity and total stay empty until a quantity
        // exists.
        _txtValor.setText(Util.formataValorSemMoeda(configuracaoDegust.getValorEstacionamento()));

        // A previously confirmed quantity above zero is shown with its total: 2 at 5.0 gives 10.0
        // before formatting.
        if (_aplicacao.mesaEstacionamentoQuantidade > 0)
        {
            _txtQuantidade.setText(String.valueOf(_aplicacao.mesaEstacionamentoQuantidade));
            _txtValorTotal.setText(Util.formataValorSemMoeda(configuracaoDegust.getValorEstacionamento() * _aplicacao.mesaEstacionamentoQuantidade));
        }

        // Only a real Enter key event confirms; returning false keeps the editor's default
        // handling.
        _txtQuantidade.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                confirmar();
            }

            return false;
        });
        // Added after the initial texts are set, so only the waiter's edits trigger it.
        _txtQuantidade.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try
                {
                    // Text that isn't a number is caught, and the previous total stays displayed.
                    int quantidadeEstacionamento = Integer.parseInt(_txtQuantidade.getText().toString().trim());
                    double valorTotal = getConfiguracaoDegust().getValorEstacionamento() * quantidadeEstacionamento;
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

        Rodape rodape = (Rodape) findViewById(R.id.venda_mesa_estacionamento_rodape);
        // Footer buttons: 10 goes back to the cover screen, 3 confirms, 1 cancels.
        rodape.exibeApenas(new int[]{10, 1, 3});
        rodape.setRodapeClick(new OnRodapeButtonClick() {
            @Override
            public void onClick(View view, int button) {
                if (button == 10)
                    iniciaVendaMesaCouvert();
                else if (button == 3)
                    confirmar();
                else if (button == 1)
                    cancelar();
            }
        });

        // Runs last so the screen is fully built even when it is skipped at once.
        tratarEstacionamento();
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
