/*
 * Collects the table area during a table sale and sends the waiter on to the next step. onCreate
 * builds the screen and limits the area field to 2 characters, or 20 when expanded areas are
 * configured. It then calls tratarArea, which skips straight ahead when areas are turned off.
 * Confirming stores the area in the shared _aplicacao state and goes to the client-count screen
 * when the configuration asks for it at moment "I"; otherwise it calls iniciarAtendimento, which
 * opens either the Reshop CPF screen or ACTAtendimento. For the Habibs flavor with table opening
 * set to "S", a dialog first offers to print a table identification slip, and imprimiuAberturaMesa
 * limits that prompt to once per screen instance.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.degust.cielo.printer.CieloPrinterIntegration;
import br.com.rennedor.degust.cielo.printer.CieloPrinterInterface;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;

public class ACTVendaMesaArea extends _ActivityBase {
    KeyboardNumber _keyboardNumber;
    private EditText _txtArea;
    private Activity _activity;
    private boolean confirmado;
    /**
     * Set by the back button so that iniciaVendaMesaNumeroMesa reopens the table-number screen in
     * sale mode rather than closing mode.
     */
    private boolean buttonBack = false;
    /**
     * Set just before the print prompt is shown, so later passes through confirmar or
     * iniciarAtendimento go on without asking again; onCreate resets it.
     */
    private boolean imprimiuAberturaMesa = false;

    /**
     * Returns to the table-number screen. The closing flags are toggled first: a table flagged as
     * closing at opening is switched to sale mode and that flag is cleared, otherwise the table is
     * put in closing mode. buttonBack then overrides both to sale mode, and the back button, the
     * only caller here, sets it before calling.
     */
    private void iniciaVendaMesaNumeroMesa() {
        _aplicacao.activityAnterior = this.getClass();

        if(_aplicacao.mesaEmFechamentoNaAbertura) {
            _aplicacao.mesaEmFechamentoNaAbertura = false;
            _aplicacao.mesaEmFechamento = false;
            _aplicacao.mesaEmVenda = true;
        } else {
            _aplicacao.mesaEmFechamento = true;
            _aplicacao.mesaEmVenda = false;
        }

        if(buttonBack){
            _aplicacao.mesaEmVenda = true;
            _aplicacao.mesaEmFechamento = false;
        }

        Util.iniciaActivity(this, this, new Intent(this, ACTVendaMesaNumeroMesa.class), null, false);
    }

    /**
     * Runs at the end of onCreate. When the area option is anything but "S", the screen is not
     * used: the area is cleared and the flow moves on to the client-count screen or to
     * iniciarAtendimento. With "S" nothing happens here and the waiter types the area.
     */
    private void tratarArea() {
        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
        if(!configuracaoDegust.getMesaArea().equals("S")) {
            _aplicacao.mesaArea = "";
            _aplicacao.activityAnterior = this.getClass();
            if (configuracaoDegust.getReceberInformacaoQuantidade() && configuracaoDegust.getMomentoReceberInformacaoQuantidade().equals("I"))
                Util.iniciaActivity(this, this, new Intent(this, ACTVendaMesaQuantidadeClientes.class), null, false);
            else {
                iniciarAtendimento();
            }
        }
    }

    private void confirmar() {
        confirmado = true;
        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();



        // Stores the trimmed area, empty when the field is blank, before any navigation, so later
        // screens and the printed slip read it.
        if (_txtArea.getText().toString().trim().equals("")) {
            _aplicacao.mesaArea = "";
        }
        else {
            _aplicacao.mesaArea = _txtArea.getText().toString().trim();
        }

       // Every branch except the first print prompt ends the same way: the client-count screen
       // when quantity is requested at moment "I", otherwise iniciarAtendimento.
       if (FlavorName.isHabibs()) {
         if (!configuracaoDegust.getAberturaMesa().isEmpty()){
             if (configuracaoDegust.getAberturaMesa().equals("S")){

                 if (!imprimiuAberturaMesa) {
                     // The flag is set before the dialog opens, so whichever button is chosen, a
                     // later call into iniciarAtendimento sees it and does not prompt again.
                     imprimiuAberturaMesa = true;
                     Util.alertaConfirmacao(this, "Deseja imprimir identificação de mesa?", false, imprimirComandaSim_Click, imprimirComandaNao_Click);
                 } else if (configuracaoDegust.getReceberInformacaoQuantidade() && configuracaoDegust.getMomentoReceberInformacaoQuantidade().equals("I")) {
                     _aplicacao.activityAnterior = this.getClass();
                     Util.iniciaActivity(this, this, new Intent(this, ACTVendaMesaQuantidadeClientes.class), null, false);
                 } else {
                     iniciarAtendimento();
                 }
             } else {
                 if (configuracaoDegust.getReceberInformacaoQuantidade() && configuracaoDegust.getMomentoReceberInformacaoQuantidade().equals("I")) {
                     _aplicacao.activityAnterior = this.getClass();
                     Util.iniciaActivity(this, this, new Intent(this, ACTVendaMesaQuantidadeClientes.class), null, false);
                 } else {
                     iniciarAtendimento();
                 }             }
         } else {
             if (configuracaoDegust.getReceberInformacaoQuantidade() && configuracaoDegust.getMomentoReceberInformacaoQuantidade().equals("I")) {
                 _aplicacao.activityAnterior = this.getClass();
                 Util.iniciaActivity(this, this, new Intent(this, ACTVendaMesaQuantidadeClientes.class), null, false);
             } else {
                 iniciarAtendimento();
             }         }
       } else {
           if (configuracaoDegust.getReceberInformacaoQuantidade() && configuracaoDegust.getMomentoReceberInformacaoQuantidade().equals("I")) {
               _aplicacao.activityAnterior = this.getClass();
               Util.iniciaActivity(this, this, new Intent(this, ACTVendaMesaQuantidadeClientes.class), null, false);
           } else {
               iniciarAtendimento();
           }       }

    }

    /**
     * Prints the identification slip and then continues; navigation goes on once
     * impressaoAberturaMesa returns, and its printer callbacks only show toasts.
     */
    protected DialogInterface.OnClickListener imprimirComandaSim_Click = (dialog, which) -> {
        impressaoAberturaMesa();
        iniciarFluxoQtClientes();
    };

    /**
     * Declining skips printing and continues the same way as accepting.
     */
    protected DialogInterface.OnClickListener imprimirComandaNao_Click = (dialog, which) -> {
        iniciarFluxoQtClientes();
    };

    /**
     * Marks a pending opened table in a table sale, then moves to the sale flow. It can show the
     * print prompt itself when it is reached without one, e.g. from tratarArea when areas are off.
     * The dialog's listeners then return here through iniciarFluxoQtClientes, unless the
     * client-count screen opens instead, and with the flag already set the second pass goes
     * straight to iniciarFluxoVenda.
     */
    private void iniciarAtendimento() {
        _aplicacao.mesaAbertaPendente = true;
        _aplicacao.funcaoVendaMesa = true;
        _aplicacao.activityAnterior = this.getClass();
        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();

        if (FlavorName.isHabibs()) {
            if (!configuracaoDegust.getAberturaMesa().isEmpty()) {
                if (configuracaoDegust.getAberturaMesa().equals("S")) {
                    if (!imprimiuAberturaMesa) {
                        imprimiuAberturaMesa = true;
                        Util.alertaConfirmacao(this, "Deseja imprimir identificação de mesa?", false, imprimirComandaSim_Click, imprimirComandaNao_Click);
                    } else {
                        iniciarFluxoVenda();
                    }
                } else {
                    iniciarFluxoVenda();
                }
            } else {
                iniciarFluxoVenda();
            }
        } else {
            iniciarFluxoVenda();
        }

    }

    /**
     * Shared continuation after the print dialog: the client-count screen when the configuration
     * asks for it at moment "I", otherwise iniciarAtendimento.
     */
    private void iniciarFluxoQtClientes() {
        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
        if (configuracaoDegust.getReceberInformacaoQuantidade() && configuracaoDegust.getMomentoReceberInformacaoQuantidade().equals("I")) {
            _aplicacao.activityAnterior = this.getClass();
            Util.iniciaActivity(this, this, new Intent(this, ACTVendaMesaQuantidadeClientes.class), null, false);
        } else iniciarAtendimento();
    }

    /**
     * A non-empty Reshop store code sends the waiter to customer CPF identification first; an
     * empty code opens attendance directly.
     */
    public void iniciarFluxoVenda() {

        ConfiguracaoReshop selecionaReshop = Configuracao.selecionaReshop(ACTVendaMesaArea.this);

        String codigoReshop = selecionaReshop.get_codigoLojaReshop();

        if(!codigoReshop.equals("")) {

            Util.iniciaActivity(this, this, new Intent(this, ACTCPFIdentClientReshop.class), _aplicacao, true);
        } else {
            // _activity is this same activity, assigned in onCreate.
            Util.iniciaActivity(_activity, this, new Intent(this, ACTAtendimento.class), _aplicacao, true);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this._activity = this;

        inicializa(
                savedInstanceState,
                R.layout.venda_mesa_area, R.id.venda_mesa_area_topo,
                "Venda Mesa - Área da Mesa", 0);

        ajustaLayout();

        // Returning null from filter keeps the typed text unchanged, so only the length filter
        // paired with it limits input.
        InputFilter filtroVazio = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return null;
            }
        };

        // Reset so that each newly created screen can offer printing once.
        imprimiuAberturaMesa = false;
        buttonBack = false;

        _txtArea = (EditText) findViewById(R.id.venda_mesa_area_txtArea);
        // The area is capped at 2 characters; the expanded option below replaces the whole filter
        // array with a 20-character cap.
        _txtArea.setFilters(new InputFilter[] { filtroVazio, new InputFilter.LengthFilter(2) });

        if (getConfiguracaoDegust().getMesaAreaExpandida().equals("S"))
            _txtArea.setFilters(new InputFilter[] { filtroVazio, new InputFilter.LengthFilter(20) });

        _keyboardNumber = new KeyboardNumber(this, R.id.venda_mesa_area_keyboardnumberview, R.xml.keyboard_number);

        // Prefills the area already held in _aplicacao, if any.
        if (!_aplicacao.mesaArea.equals(""))
            _txtArea.setText(_aplicacao.mesaArea);

        Rodape rodape = (Rodape) findViewById(R.id.venda_mesa_area_rodape);
        // Only footer buttons 10 (back to table number) and 3 (confirm) are shown and handled.
        rodape.exibeApenas(new int[]{10, 3});
        rodape.setRodapeClick(new OnRodapeButtonClick() {
            @Override
            public void onClick(View view, int button) {
                if (button == 10) {
                    buttonBack = true;
                    iniciaVendaMesaNumeroMesa();
                }
                if (button == 3) {
                    confirmado = false;
                    confirmar();
                }
            }
        });
        // Called last, after the field and footer exist, because it may leave this screen at once.
        tratarArea();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {

        super.onConfigurationChanged(newConfiguration);

        // Re-reads the device size before recomputing orientation, because ajustaLayout depends on
        // _dispositivoAltura.
        obtemResolucaoDispositivo();
        ajustaLayout();
    }


    /**
     * Requests landscape when landScape() says so, but a landscape device whose _dispositivoAltura
     * is under 500 is forced to portrait: a height of 480 ends in portrait, 600 stays landscape.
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
     * Hardware back is ignored, so the footer buttons and the flow itself are the only ways out.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Builds and prints the table identification slip. The waiter name keeps only what follows the
     * first dot, so "abc.def" gives "def". A name without a dot is kept whole because indexOf
     * returns -1 and -1 + 1 is 0, and a missing user gives an empty name.
     */
    private void impressaoAberturaMesa() {
        String garcomNomeFormmatado = ((_aplicacao.usuario != null) ?
                _aplicacao.usuario.Nome.substring(_aplicacao.usuario.Nome.indexOf(".") + 1) : "");

        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();

        // Printing happens only for the Habibs flavor with table opening set to "S"; otherwise
        // nothing is sent.
        if (FlavorName.isHabibs()) {
            if (configuracaoDegust.getAberturaMesa().equals("S")) {
                CieloPrinterIntegration.init();
                Log.d("LOG", "IMPRESSAO VENDA MESA FLAVOR HABIBS");
                int mesa = _aplicacao.mesa;
                String area = _aplicacao.mesaArea;

                String garcom = garcomNomeFormmatado;

                String data = "DATA: " + Util.pegarDataAtual(1) + " " + Util.pegarHoraAtual(0);

                String tituloComanda = "IDENTIFICAÇÃO DA MESA";

                // The slip lists table number, area, waiter, and current date and time between
                // dashed rules, followed by blank lines.
                String impressao = "-------------------------------------------\n" +
                        tituloComanda+ "\n" +
                        "-------------------------------------------\n" +
                        "MESA: "+mesa+"\n" +
                        area+"\n" +
                        "GARÇOM: "+garcom+"\n" +
                        data+"\n" +
                        "-------------------------------------------\n" +
                        "\n" +
                        "\n" +
                        "\n" +
                        "\n" +
                        "\n";

                // Each printer outcome only shows a toast; none of them changes the flow.
                CieloPrinterIntegration.printTextCenter(impressao, new CieloPrinterInterface() {
                    @Override
                    public void onPrintSuccess() {
                        Toast.makeText(getActivity(), "Imprimindo...", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onWithoutPaper() {
                        Toast.makeText(getActivity(), "Impressora sem papel", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(getActivity(), "Erro: " + error, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }
}
