/*
 * Lets the operator split a table's bill among a number of people before closing it. onCreate
 * computes the table total from the shared application state and the configured cover and parking
 * prices. It fills the quantity from a previous split or the client count, then recalculates the
 * per-person share on each edit. Confirming stores a positive quantity in
 * _aplicacao.mesaIndividualizacao and opens the closing screen; footer button 10 opens the parking
 * screen instead. When the configuration disables individual payment, onCreate ends by jumping
 * straight to the closing screen.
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
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;

public class ACTVendaMesaIndividualizacao extends _ActivityBase {
    /**
     * Empty override so the back key does nothing; this screen is left only through the navigation
     * methods below.
     */
    @Override
    public void onBackPressed() {
        // Não permitir voltar
    }

    //region Campos da activity
    private EditText _txtQuantidade;
    /**
     * Shows the whole table total, never a share.
     */
    private EditText _txtValor;
    /**
     * Despite its name, shows the per-person share: the total divided by the typed quantity.
     */
    private EditText _txtValorTotal;
    KeyboardNumber _keyboardNumber;
    /**
     * Computed once in onCreate and used as the dividend by every later recalculation.
     */
    double _valorTotal = 0d;
    //endregion

    private void iniciaVendaMesaEstacionamento() {
        // Ativity anterior
        _aplicacao.activityAnterior = this.getClass();

        // Iniciar a activity
        Intent intent = new Intent(this, ACTVendaMesaEstacionamento.class);
        Util.iniciaActivity(this, this, intent, null, false);
    }

    /**
     * Both navigation methods stamp activityAnterior with this class before starting the target,
     * so the next screen sees this one as its origin.
     */
    private void iniciaVendaMesaFechamento() {
        // Ativity anterior
        _aplicacao.activityAnterior = this.getClass();

        // Iniciar a activity
        Intent intent = new Intent(this, ACTVendaMesaFechamento.class);
        Util.iniciaActivity(this, this, intent, null, false);
    }

    /**
     * Runs last in onCreate: with individual payment off, the split step is skipped and
     * mesaIndividualizacao keeps whatever value it had.
     */
    private void tratarIndividualizacao() {
        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
        if (!configuracaoDegust.getPagamentoIndividual()) iniciaVendaMesaFechamento();
    }

    private void confirmar() {
        // The -1 sentinel survives a failed parse, so blank or non-numeric text such as "3a" is
        // rejected below exactly like zero or a negative number.
        int quantidade = -1;
        try {
            // trim lets " 4 " parse as 4, unlike the watcher below, which parses the raw text.
            quantidade = Integer.parseInt(_txtQuantidade.getText().toString().trim());
        } catch (Exception e) {
            // Erro...
            e.printStackTrace();
        }
        // For example "0" shows the alert and stays here; "4" is stored and the closing screen
        // opens.
        if (quantidade <= 0) Util.alerta(this, "Quantidade inválida.");
        else {
            // Tudo OK. Salvar na aplicação
            _aplicacao.mesaIndividualizacao = quantidade;

            // Prossegue para a próxima tela
            iniciaVendaMesaFechamento();
        }
    }

    //region onCreate
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        //region Layout
        // Inflar o layout
        inicializa(icicle, R.layout.venda_mesa_individualizacao, R.id.venda_mesa_individualizacao_topo, "Fechamento - Individualização", 0);

        // Ajusta a tela conforme a orientação do dispositivo
        ajustaLayout();
        //endregion

        //region Obter o valor total
        // Obter a configuração
        ConfiguracaoDegust configuracao = getConfiguracaoDegust();

        // Valor total
        _valorTotal = _aplicacao.subTotalItens + _aplicacao.mesaTaxaServico + (_aplicacao.mesaCouvertQuantidade * configuracao.getValorCouvert()) + (_aplicacao.mesaEstacionamentoQuantidade * configuracao.getValorEstacionamento());
        //endregion

        //region Obter os campos
        // Campos
        _txtQuantidade = (EditText) findViewById(R.id.venda_mesa_individualizacao_txtQuantidade);
        _txtValor = (EditText) findViewById(R.id.venda_mesa_individualizacao_txtValor);
        _txtValorTotal = (EditText) findViewById(R.id.venda_mesa_individualizacao_txtValorTotal);
        //endregion

        //region Keyboard Number
        _keyboardNumber = new KeyboardNumber(this, R.id.venda_mesa_individualizacao_keyboardnumberview, R.xml.keyboard_number);
        // All three fields are served by the custom numeric keyboard view in this layout.
        _keyboardNumber.registerEditText(R.id.venda_mesa_individualizacao_txtQuantidade);
        _keyboardNumber.registerEditText(R.id.venda_mesa_individualizacao_txtValor);
        _keyboardNumber.registerEditText(R.id.venda_mesa_individualizacao_txtValorTotal);
        //endregion

        //region Valores iniciais
        _txtQuantidade.setText(String.valueOf(_aplicacao.mesaQuantidadeClientes));
        // These setText calls run before the watcher is attached, so the share is set by hand;
        // e.g. total 120.00 with 3 clients shows 40.00, and zero clients shows the whole total,
        // avoiding division by zero.
        _txtValor.setText(Util.formataValorSemMoeda(_valorTotal));
        if (_aplicacao.mesaQuantidadeClientes > 0) _txtValorTotal.setText(Util.formataValorSemMoeda(_valorTotal / _aplicacao.mesaQuantidadeClientes));
        else _txtValorTotal.setText(Util.formataValorSemMoeda(_valorTotal));

        // Já inicializado a divisão?
        if (_aplicacao.mesaIndividualizacao > 0) {
            // Repopular
            _txtQuantidade.setText(String.valueOf(_aplicacao.mesaIndividualizacao));
            // A split confirmed earlier overrides the client count in both the quantity and the
            // share.
            _txtValorTotal.setText(Util.formataValorSemMoeda(_valorTotal / _aplicacao.mesaIndividualizacao));
        }

        // Quantidade
        _txtQuantidade.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Confirms only when a real ENTER key event arrives; an editor action delivered
                // with a null event does nothing here.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Confirmar
                    confirmar();
                }
                // Not consuming the action lets the default editor handling run as well.
                return false;
            }
        });
        _txtQuantidade.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank or non-numeric text throws and is caught, so the share keeps its last
                // value; e.g. clearing the field leaves the old figure on screen.
                try {
                    // Recalcular o valor
                    int quantidade = Integer.valueOf(_txtQuantidade.getText().toString());
                    // E.g. total 100.00 with 4 typed shows 25.00; 0 shows the whole total.
                    if (quantidade > 0) _txtValorTotal.setText(Util.formataValorSemMoeda(_valorTotal / quantidade));
                    else _txtValorTotal.setText(Util.formataValorSemMoeda(_valorTotal));

                } catch (Exception e) {
                    // Erro
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        //endregion

        //region Rodapé
        // Rodapé: estacionamento (10) e confirmar (3)
        Rodape rodape = (Rodape) findViewById(R.id.venda_mesa_individualizacao_rodape);
        // Only the parking (10) and confirm (3) buttons are shown, matching the codes handled
        // below.
        rodape.exibeApenas(new int[]{
                10,
                3
        });
        rodape.setRodapeClick(new OnRodapeButtonClick() {
            @Override
            public void onClick(View v, int rodapeButton) {
                // Any other button code is ignored.
                if (rodapeButton == 10) iniciaVendaMesaEstacionamento();
                else if (rodapeButton == 3) confirmar();
            }
        });
        //endregion

        // Tratar individualizacao
        tratarIndividualizacao();
    }

    /**
     * The device size is re-read first because ajustaLayout checks _dispositivoAltura.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Obter as novas resoluções
        obtemResolucaoDispositivo();

        // Ajusta a tela conforme a orientação do dispositivo
        ajustaLayout();
    }

    /**
     * Locks the current orientation; landscape with _dispositivoAltura under 500 is forced to
     * portrait instead.
     */
    private void ajustaLayout() {
        // Fixar a orientação atual
        if (landScape()) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Altura pequena em paisagem: forçar retrato
        if (landScape() && _dispositivoAltura < 500) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    //endregion
}
