/*
 * Asks for the number of customers at a table through a numeric on-screen keyboard, stores it in
 * the shared application state, then moves on according to the table flow. A valid count leads to
 * the service-fee screen when the table is being closed. Otherwise it starts service, going first
 * through customer identification when a Reshop store code is configured. The footer's back button
 * returns to the table-number screen after setting the three table-mode flags, and the hardware
 * back key is ignored.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;

public class ACTVendaMesaQuantidadeClientes extends _ActivityBase
{

    private EditText _txtQuantidadeClientes;
    private Activity _activity;
    KeyboardNumber _keyboardNumber;
    private VendaMesaRetorno _VendaMesaRetorno = null;
    /**
     * Replaced by the loaded Reshop configuration each time iniciarAtendimento runs.
     */
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();

    /**
     * Sets the mode flags before returning. A close-at-opening and a table already in sale both
     * end in sale mode, and any other case ends in closing mode. Example:
     * mesaEmFechamentoNaAbertura=false and mesaEmVenda=false give mesaEmFechamento=true and
     * mesaEmVenda=false.
     */
    private void iniciaVendaMesaNumeroMesa()
    {
        _aplicacao.activityAnterior = this.getClass();

        if(_aplicacao.mesaEmFechamentoNaAbertura) {
            _aplicacao.mesaEmFechamentoNaAbertura = false;
            _aplicacao.mesaEmFechamento = false;
            _aplicacao.mesaEmVenda = true;
        }
        else if(_aplicacao.mesaEmVenda) {
            _aplicacao.mesaEmFechamentoNaAbertura = false;
            _aplicacao.mesaEmFechamento = false;
            _aplicacao.mesaEmVenda = true;
        }
        else {
            _aplicacao.mesaEmFechamentoNaAbertura = false;
            _aplicacao.mesaEmFechamento = true;
            _aplicacao.mesaEmVenda = false;
        }

            Intent intent = new Intent(this, ACTVendaMesaNumeroMesa.class);
            Util.iniciaActivity(this, this, intent, null, false);
    }

    private void iniciaVendaMesaTaxaServico()
    {
        _aplicacao.activityAnterior = this.getClass();
        Intent intent = new Intent(this, ACTVendaMesaTaxaServico.class);
        Util.iniciaActivity(this, this, intent, null,false);
    }

    private void confirmar()
    {
        // Stays -1 when the text is empty or not an integer, so those cases share the
        // invalid-quantity alert with negative input; 0 is accepted.
        int qtdClientes = -1;

        try
        {
            qtdClientes = Integer.valueOf(_txtQuantidadeClientes.getText().toString());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        if (qtdClientes < 0)
            Util.alerta(this, "Quantidade de clientes inválida.");
        else
        {
            _aplicacao.mesaQuantidadeClientes = qtdClientes;

            // A table being closed goes on to the service fee; otherwise a sale starts.
            if(_aplicacao.mesaEmFechamento)
                iniciaVendaMesaTaxaServico();
            else
                iniciarAtendimento();
        }
    }
    private void iniciarAtendimento() {
        // Marks a table opening as pending and the table-sale function as active before the next
        // screen starts.
        _aplicacao.mesaAbertaPendente = true;
        _aplicacao.funcaoVendaMesa = true;
        _aplicacao.activityAnterior = this.getClass();

        // Reloads the Reshop settings on each call; a non-empty store code sends the user to
        // customer identification before service.
        if(!(_configuracao = Configuracao.selecionaReshop(this)).get_codigoLojaReshop().equals(""))
            Util.iniciaActivity(this, this, new Intent(this, ACTCPFIdentClientReshop.class), _aplicacao, true);
        else
            Util.iniciaActivity(_activity, this, new Intent(this, ACTAtendimento.class), _aplicacao, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        _activity = this;

        inicializa(savedInstanceState,
                   R.layout.venda_mesa_quantidade_clientes,
                   R.id.venda_mesa_quantidade_clientes_topo, "Venda Mesa - Qtde Clientes", 0);

        ajustaLayout();

        _txtQuantidadeClientes = (EditText) findViewById(R.id.venda_mesa_quantidade_clientes_txtQuantidadeClientes);
        _keyboardNumber = new KeyboardNumber(this, R.id.venda_mesa_quantidade_clientes_keyboardnumberview, R.xml.keyboard_number);
        _keyboardNumber.registerEditText(R.id.venda_mesa_quantidade_clientes_txtQuantidadeClientes);

        // A value of -1 or below means no count has been stored yet, so the field starts empty.
        if(_aplicacao.mesaQuantidadeClientes > -1)
            _txtQuantidadeClientes.setText(String.valueOf(_aplicacao.mesaQuantidadeClientes));

        _txtQuantidadeClientes.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView __v, int __actionId, KeyEvent __event)
            {
                // Enter confirma a quantidade informada
                if (__event != null && __event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                {
                    confirmar();
                }

                // Returning false lets the default editor handling run after confirmar.
                return false;
            }
        });

        _txtQuantidadeClientes.requestFocusFromTouch();

        Rodape rodape = findViewById(R.id.venda_mesa_quantidade_clientes_rodape);
        // Limits the footer to the two buttons handled below.
        rodape.exibeApenas(new int[]{10, 3});

        // 10 = voltar, 3 = confirmar
        rodape.setRodapeClick((v, id) -> {
            if (id == 10)
                iniciaVendaMesaNumeroMesa();
            else if (id == 3)
                confirmar();
        });
    }

    /**
     * The back key does nothing; the footer's back button is the way to the previous screen.
     */
    @Override
    public void onBackPressed()
    {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {

        super.onConfigurationChanged(newConfig);

        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    /**
     * Locks the current orientation, except that landscape with _dispositivoAltura under 500 is
     * forced to portrait. Example: a height of 480 in landscape ends up portrait, while 600 stays
     * landscape.
     */
    private void ajustaLayout()
    {
        if (this.landScape())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (this.landScape() && this._dispositivoAltura < 500)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
