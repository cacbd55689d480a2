package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;
import br.com.rennedor.habibsmobilelojas.core.util.Impressora;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ACTPagamentoSmarthphone  extends _ActivityBase  implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private Rodape _rodape;
    private Button _btnAdicionar;
    private Button _btnDesconto;
    private Button _btnTaxa;
    private Button _btnLimpar;

    private EditText _txtValor;
    private EditText _txtDescontoValor;

    private CheckBox _chkViagem;

    private TextView _txtDesconto;
    private TextView _txtTaxa;

    private int _tela = 0;
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private double _desconto = 0.0;
    private String psLocalConsumo = "L";
    private boolean _desconectando = false;
    private boolean _confirmouTaxa = false;
    private boolean _alertRunning = false;
    private boolean _comecouEditarValor = false;
    private boolean _inicializaValor = false;
    private String _qrLinxIdPedido = "";
    private boolean isPedePronto = false;
    private double valorPagoPedePronto = 0.0;
    private double descontoPedePronto = 0.0;
    private boolean desfazerPagamentoPedeProntoTotal = false;
    private VendaMesaRetorno dadosMesa = new VendaMesaRetorno();
    private String cpfReshop = "";
    private long mLastClickTime = 0L;
    protected DialogInterface.OnClickListener producaoSim_Click;
    protected DialogInterface.OnClickListener producaoNao_Click;

    private void onCreateEventos() {

        _txtDesconto.setClickable(true);
        _txtTaxa.setClickable(true);

        _txtDesconto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _btnDesconto.performClick();
            }
        });

        _txtTaxa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _btnTaxa.performClick();
            }
        });

        _txtValor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Key code 66 is the Enter key, so pressing Enter on the keyboard acts as a click
                // on the footer confirm button. Returning false lets the default editor action
                // still run.
                if (keyEvent != null && keyEvent.getKeyCode() == 66) {
                    _rodape.btnConfirmar.performClick();
                }
                return false;
            }
        });
        _txtValor.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                if (_comecouEditarValor) {
                    _comecouEditarValor = false;
                    _txtValor.removeTextChangedListener(this);
                    try {
                        // When the field was just pre-filled, the first keystroke replaces the
                        // whole value: only the first character is kept and the cursor ends after
                        // it. The watcher is detached around this so the setText and append calls
                        // do not re-enter afterTextChanged.
                        String primeiroCaracter = _txtValor.getText().toString().substring(0, 1);
                        _txtValor.setText("");
                        _txtValor.append(primeiroCaracter);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    _txtValor.addTextChangedListener(this);
                }
                // Any typed dot becomes a comma, so the value always uses a comma as the decimal
                // separator. Clearing and appending puts the cursor back at the end, which a plain
                // setText would not do.
                if (_txtValor.getText().toString().indexOf(".") > -1) {
                    _txtValor.setText(_txtValor.getText().toString().replace(".", ","));
                    String val = _txtValor.getText().toString();
                    _txtValor.setText("");
                    _txtValor.append(val);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // _inicializaValor is set when the field is filled by code; the next edit arms
                // _comecouEditarValor so afterTextChanged can discard the pre-filled text.
                if (!_comecouEditarValor) {
                    if (_inicializaValor) {
                        _comecouEditarValor = true;
                        _inicializaValor = false;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

        });

        _txtDescontoValor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (keyEvent != null && keyEvent.getKeyCode() == 66) {
                    _rodape.btnConfirmar.performClick();
                }
                return false;
            }
        });
        _txtDescontoValor.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                // Same dot-to-comma swap as the value field, with the cursor moved to the end.
                if (_txtDescontoValor.getText().toString().indexOf(".") > -1) {
                    _txtDescontoValor.setText(_txtDescontoValor.getText().toString().replace(".", ","));
                    String val = _txtDescontoValor.getText().toString();
                    _txtDescontoValor.setText("");
                    _txtDescontoValor.append(val);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
        });

        _btnAdicionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trocaTela(1, false);
            }
        });

        _btnDesconto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnDescontoOnClick();
            }
        });

        _btnTaxa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iniciaTaxa(true);
            }
        });

        _btnLimpar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the PedePronto flow, clearing also flags that the whole PedePronto payment is
                // to be undone before the selected payments are cleared.
                if (isPedePronto){
                    desfazerPagamentoPedeProntoTotal = true;
                    limpaPagamentosPedeProntoSelecionados();
                }else {
                    limpaPagamentosSelecionados();
                }
            }
        });

        _rodape.setRodapeClick(new OnRodapeButtonClick() {
            @Override
            public void onClick(View view, int button) {

                // ignora cliques repetidos em menos de 4 segundos
                if (SystemClock.elapsedRealtime() - mLastClickTime < 4000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Screens 2 and 3 hold the value and discount fields, so the soft keyboard is
                // hidden before the footer action changes the screen.
                if (_tela == 2 || _tela == 3) {

                    View vie = _aplicacao.actPagamentoFlavor.getCurrentFocus();
                    if (vie != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(vie.getWindowToken(), 0);
                    }
                }
                // Button 1 cancels, 3 confirms and 10 goes back. What each does depends on the
                // current screen in _tela.
                if (button == 1) {
                    Util.alertaConfirmacao(getActivity(), "Deseja cancelar o pedido?", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelarPedido();
                        }
                    }, null);
                } else if (button == 3) {
                    if (_tela == 2) {

                        confirmaValor(false, false, null, null);

                    } else if (_tela == 3) {

                        confirmaDesconto();

                    } else if (_tela == 0) {

                        finalizarVenda();


                    } else if (_tela == 4) {

                        // The printer is marked as disconnecting before disconnect, and the static
                        // reference is cleared, so a later disconnect or reconnect does not reuse
                        // the old object.
                        if (Impressora.bixolon != null) {
                            _desconectando = true;
                            Impressora.bixolon.disconnect();

                            Impressora.bixolon = null;
                        }

                        finalizarTela();
                    }
                } else if (button == 10) {

                    if (_tela == 1) {

                        trocaTela(0, false);

                    } else if (_tela == 2) {

                        // On screens 2 and 6 the last finalizer in the list is the one being
                        // entered, so going back drops it before returning to the list on screen
                        // 1. This assumes the list is not empty.
                        _pagamentosSelecionados.remove(_pagamentosSelecionados.size() - 1);
                        trocaTela(1, false);


                    } else if (_tela == 3) {

                        trocaTela(0, false);
                    }else if (_tela == 6) {

                        _pagamentosSelecionados.remove(_pagamentosSelecionados.size() - 1);
                        trocaTela(1, false);
                    }
                }
            }
        });

        _chkViagem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_chkViagem.isChecked()) {
                    // "V" and "L" are the two local-consumption codes, switched by the travel
                    // checkbox, with "L" as the default.
                    psLocalConsumo = "V";
                } else {
                    psLocalConsumo = "L";
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onCreateLayout(savedInstanceState);
        onCreateEventos();
        ajustaLayout();

        // The Reshop/QrLinx discount is held on the application object and the PedePronto discount
        // on this screen; both restart at zero for each payment screen.
        _aplicacao.descontoTotalReshopQrlinx = 0;
        descontoPedePronto = 0;
        // Other code reaches this screen through the application object, for example the focused
        // view read in the footer handler.
        _aplicacao.actPagamentoFlavor = this;

        // This replaces the list made at field initialisation, so each onCreate starts with no
        // selected payments.
        _pagamentosSelecionados = new ArrayList<Finalizador>();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date dataAtual = new Date();
        // The order id is the creation time to the second, in the form yyyyMMddHHmmss. For
        // example, 2:05:09 PM on 3 March of year 2024 gives 20240303140509.
        _qrLinxIdPedido = sdf.format(dataAtual);

        carregaPagamentosSelecionados();
        carregaPagamentos();
        carregaPagamentosApenasEletronicos();

        carregaFinalizadoresCielo(0);

        // In card sales the discount comes from mesaDesconto, otherwise from cartaoDesconto. The
        // totals are recalculated right after, so it must be set before atualizarValores.
        if (_aplicacao.funcaoVendaCartao) {
            _desconto = _aplicacao.mesaDesconto;
        } else {
            _desconto = _aplicacao.cartaoDesconto;
        }

        atualizarValores();

        trocaTela(0, false);

        // The service-fee prompt opens once, and only for card sales when the configuration asks
        // for the fee. _confirmouTaxa keeps it from opening again.
        if (_aplicacao.funcaoVendaCartao && !_confirmouTaxa && getConfiguracaoDegust().getCartaoCobrarTaxaServico()) {
            _confirmouTaxa = true;
            iniciaTaxa(false);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStart() {
        super.onStart();

        ConfiguracaoDegust config = getConfiguracaoDegust();
        // The "send to production" question is asked only when every batch-related card setting is
        // on and semImpressao is non-empty. _alertRunning stops a repeat each time onStart runs.
        if (config.getCartaoTrabalharComInfoAdicionalNoInicio() && config.getCartaoInfoAdicionalNaoNula() && config.getCartaoInfoAdicionalLote() && config.getCartaoEnviarLotesProducao() && _aplicacao.semImpressao != null && !_aplicacao.semImpressao.equals("") && !_alertRunning) {
            _alertRunning = true;

            Util.alertaConfirmacao(this, "Existem itens que ainda não foram enviados para produção, deseja enviar esses itens agora?", false, producaoSim_Click, producaoNao_Click);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        desconecta();

    }

    private String idPagamentoPedePronto;
    private String tokenPagamentoPedePronto;

    private String tidPagamentoPedePronto;
    private String paymentIdPagamentoPedePronto;
    private boolean isCpfUtilizadoPedePronto;


    /**
     * This handles the PedePronto result. 2020 means approved, 1000 means a CPF was returned for a
     * Reshop lookup, and any other code means cancelled.
     */
    private void onActivityResultPedePronto(int requestCode, int resultCode, Intent data) {

        // Reset on every result so an earlier CPF flag does not carry over. The cancel branch sets
        // it again from the extra.
        isCpfUtilizadoPedePronto = false;

        try {

                if (resultCode == 2020){

                // The tid and paymentId are blanked first so an approval with no extras never
                // keeps ids from an earlier payment.
                tidPagamentoPedePronto = "";
                paymentIdPagamentoPedePronto = "";

                if (data != null) {
                    idPagamentoPedePronto = data.getStringExtra("pagamentoaprovado");
                    tokenPagamentoPedePronto = data.getStringExtra("tokenpedepronto");
                    tidPagamentoPedePronto = data.getStringExtra("tid");
                    paymentIdPagamentoPedePronto = data.getStringExtra("paymentId");
                }

                if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
                    // The approved PedePronto payment is always the last finalizer added, and it
                    // is updated in place with the amount rounded to two decimals and the payment
                    // ids.
                    Finalizador finalizador = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);
                    finalizador.setValor(Double.parseDouble(Util.formataCampo(valorPagoPedePronto, 2, 1)));
                    finalizador.setToken(tokenPagamentoPedePronto);
                    finalizador.setIdPagamento(idPagamentoPedePronto);
                    finalizador.setTid(tidPagamentoPedePronto);
                    finalizador.setPaymentId(paymentIdPagamentoPedePronto);

                    _pagamentosSelecionados.set(_pagamentosSelecionados.size() - 1, finalizador);

                    carregaPagamentosSelecionados();

                    atualizaValorPedePronto();

                    trocaTela(0, true);

                }

            }else if (resultCode == 1000){

                    if (data != null) {

                        // The CPF goes to the table data in table sales and to cpfReshop
                        // otherwise, before the Reshop connection task starts.
                        if (_aplicacao.funcaoVendaMesa) {
                            dadosMesa.CpfCnpjReshop = data.getStringExtra("cpfpedepronto");
                        } else {
                            cpfReshop = data.getStringExtra("cpfpedepronto");
                        }

                        new ExecutandoConexaoReshop().execute();
                    }



                }else {

                    if (data != null) {
                        isCpfUtilizadoPedePronto = data.getBooleanExtra("cpfutilizado", false);
                    }

                    // On cancel, the PedePronto discount is cleared so it is not applied to a
                    // payment that did not go through.
                    zerarDescontoPedePronto();

                    Toast.makeText(this, getString(R.string.pede_pronto_cancelado), Toast.LENGTH_LONG).show();

                }

        } catch (Exception ex) {
            Util.alerta(this, ex.getMessage());
        }

    }

}
