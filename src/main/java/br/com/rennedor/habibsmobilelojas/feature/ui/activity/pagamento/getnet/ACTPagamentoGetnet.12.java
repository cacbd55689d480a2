package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet;
import android.content.Context;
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

/**
 * Payment screen for the Getnet flow. _tela selects the visible step (0 summary, 1 choose payment,
 * 2 value, 3 discount, 4 print, 6 another step), and _pagamentosSelecionados holds the payments
 * chosen so far, the last one being the one in progress.
 */
public class ACTPagamentoGetnet extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private Rodape _rodape;

    private TextView _txtDesconto, _txtTaxa;

    private EditText _txtValor, _txtDescontoValor;

    private Button _btnAdicionar, _btnLimpar, _btnDesconto, _btnTaxa;

    private boolean _desconectando = false;

    private CheckBox _chkViagem;

    private String psLocalConsumo = "L";


    private int _tela = 0;

    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();

    private double _desconto = 0;

    private boolean _confirmouTaxa = false;
    private boolean _alertRunning = false;
    private boolean _comecouEditarValor = false;
    private boolean _inicializaValor = false;

    private long mLastClickTime = 0L;

    protected DialogInterface.OnClickListener producaoSim_Click;
    protected DialogInterface.OnClickListener producaoNao_Click;

    private void onCreateEventos() {

        _txtDesconto.setClickable(true);
        _txtTaxa.setClickable(true);
        _txtDesconto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                _btnDesconto.performClick();
            }
        });
        _txtTaxa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                _btnTaxa.performClick();
            }
        });

        _txtValor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    _rodape.btnConfirmar.performClick();
                }
                return false;
            }
        });

        _txtValor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!_comecouEditarValor && _inicializaValor) {
                    _comecouEditarValor = true;
                    _inicializaValor = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // On the first edit of a pre-filled value, keep only the first typed character
                if (_comecouEditarValor) {
                    _comecouEditarValor = false;
                    // The listener is detached while rewriting the text so setText and append here
                    // do not re-enter afterTextChanged.
                    _txtValor.removeTextChangedListener(this);
                    try {
                        // First edit after the field was pre-filled: keep only the first character
                        // of the new text, so typing replaces the pre-filled amount instead of
                        // appending to it. substring throws on empty text; the catch leaves the
                        // field empty.
                        String inicioString = _txtValor.getText().toString().substring(0, 1);
                        _txtValor.setText("");
                        _txtValor.append(inicioString);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    _txtValor.addTextChangedListener(this);
                }
                // Any dot typed is turned into a comma, the decimal separator this screen expects.
                // Clearing and appending puts the cursor back at the end, e.g. "12.5" becomes
                // "12,5" with the cursor after the 5.
                if (_txtValor.getText().toString().indexOf(".") > -1) {
                    _txtValor.setText(_txtValor.getText().toString().replace(".", ","));
                    String textoTemporario = _txtValor.getText().toString();
                    _txtValor.setText("");
                    _txtValor.append(textoTemporario);
                }
            }
        });

        _txtDescontoValor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    _rodape.btnConfirmar.performClick();
                }
                return false;
            }
        });

        _txtDescontoValor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same dot-to-comma rewrite as the value field; the second pass finds no dot, so
                // the recursion through setText stops after one round.
                if (_txtDescontoValor.getText().toString().indexOf(".") > -1) {
                    _txtDescontoValor.setText(_txtDescontoValor.getText().toString().replace(".", ","));
                    String textoTemporario = _txtDescontoValor.getText().toString();
                    _txtDescontoValor.setText("");
                    _txtDescontoValor.append(textoTemporario);
                }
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
            public void onClick(View view) {
                iniciaTaxa(true);
            }
        });

        _btnLimpar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPedePronto) {
                    desfazerPagamentoPedeProntoTotal = true;
                    limpaPagamentosPedeProntoSelecionados();
                } else {
                    limpaPagamentosSelecionados();
                }
            }
        });

        _rodape.setRodapeClick(new OnRodapeButtonClick() {
            @Override
            public void onClick(View view, int botao) {
                // Ignore repeated clicks within 4 seconds
                if (SystemClock.elapsedRealtime() - mLastClickTime < 4000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                View lview;
                // Screens 2 and 3 hold the value and discount fields; the keyboard is hidden
                // before acting on their input.
                if (_tela == 2 || _tela == 3) {
                    lview = _aplicacao.actPagamentoFlavor.getCurrentFocus();
                    if (lview != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(lview.getWindowToken(), 0);
                    }
                }

                // Button 1 cancels the order after confirmation, button 3 confirms the current
                // screen and button 10 goes back; what each does depends on _tela.
                if (botao == 1) {
                    Util.alertaConfirmacao(getActivity(), "Deseja cancelar o pedido?", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelarPedido();
                        }
                    }, null);
                } else if (botao == 3) {
                    if (_tela == 2) {
                        confirmaValor(false, false, null, null);
                    } else if (_tela == 3) {
                        confirmaDesconto();
                    } else if (_tela == 0) {
                        finalizarVenda();
                    } else if (_tela == 4) {
                        // Leaving screen 4 disconnects and clears the shared printer;
                        // _desconectando is set first so the disconnect is known to be intended.
                        if (Impressora.bixolon != null) {
                            _desconectando = true;
                            Impressora.bixolon.disconnect();
                            Impressora.bixolon = null;
                        }
                        finalizarTela();
                    }
                } else if (botao == 10) {
                    if (_tela == 1) {
                        trocaTela(0, false);
                    } else if (_tela == 2) {
                        // Backing out of screens 2 or 6 drops the last selected payment, the one
                        // being entered, before returning to screen 1. This assumes the list is
                        // not empty.
                        _pagamentosSelecionados.remove(_pagamentosSelecionados.size() - 1);
                        trocaTela(1, false);
                    } else if (_tela == 3) {
                        trocaTela(0, false);
                    } else if (_tela == 6) {
                        _pagamentosSelecionados.remove(_pagamentosSelecionados.size() - 1);
                        trocaTela(1, false);
                    }
                }
            }
        });

        _chkViagem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Local consumption code: "V" when the to-go box is checked, "L" otherwise.
                if (_chkViagem.isChecked()) {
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

        // Per-sale state from any earlier payment screen is reset before the lists are loaded, and
        // this activity is registered as the current payment screen.
        _aplicacao.descontoTotalReshopQrlinx = 0.0;
        descontoPedePronto = 0.0;
        _aplicacao.actPagamentoFlavor = ACTPagamentoGetnet.this;
        _pagamentosSelecionados = new ArrayList<>();
        // Order id for this screen, built from the local time to the second, e.g.
        // "20240131154502"; two screens opened in the same second get the same id.
        _qrLinxIdPedido = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        carregaPagamentosSelecionados();
        carregaPagamentos();
        carregaPagamentosApenasEletronicos();
        carregaFinalizadoresCielo(0);

        // Card sales start from the table discount, other sales from the card discount.
        if (_aplicacao.funcaoVendaCartao) {
            _desconto = _aplicacao.mesaDesconto;
        } else {
            _desconto = _aplicacao.cartaoDesconto;
        }

        atualizarValores();
        trocaTela(0, false);
        // For card sales that charge a service fee, the fee step opens once at startup;
        // _confirmouTaxa keeps it from opening again.
        if (_aplicacao.funcaoVendaCartao && !_confirmouTaxa && getConfiguracaoDegust().getCartaoCobrarTaxaServico()) {
            _confirmouTaxa = true;
            iniciaTaxa(false);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
        if (configuracaoDegust.getCartaoTrabalharComInfoAdicionalNoInicio() && configuracaoDegust.getCartaoInfoAdicionalNaoNula() && configuracaoDegust.getCartaoInfoAdicionalLote() && configuracaoDegust.getCartaoEnviarLotesProducao()) {
            // The production prompt only shows when there are unsent items, and _alertRunning
            // keeps onStart from showing it again each time the activity returns to the
            // foreground.
            if (!(_aplicacao.semImpressao == null) && !_aplicacao.semImpressao.equals("")) {
                if (!_alertRunning){
                    _alertRunning = true;
                    Util.alertaConfirmacao(this, "Existem itens que ainda não foram enviados para produção, deseja enviar esses itens agora?", false, producaoSim_Click, producaoNao_Click);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The printer connection is released whenever the activity goes away.
        desconecta();
    }

    private String idPagamentoPedePronto;
    private String tidPagamentoPedePronto;
    private String tokenPagamentoPedePronto;
    private String paymentIdPagamentoPedePronto;
    private String _qrLinxIdPedido = "";
    private boolean isPedePronto = false;
    private boolean isCpfUtilizadoPedePronto;
    private double valorPagoPedePronto = 0.0;
    private double descontoPedePronto = 0.0;
    private boolean desfazerPagamentoPedeProntoTotal = false;
    private VendaMesaRetorno dadosMesa = new VendaMesaRetorno();
    private String cpfReshop = "";

    /**
     * Handles the result of a payment or CPF step. 2020 means the payment was approved, 1000 means
     * a CPF was returned, and anything else counts as a cancel.
     */
    private void onActivityResultPedePronto(int requestCode, int resultCode, Intent data) {
        isCpfUtilizadoPedePronto = false;
        try {
            if (resultCode == 2020) {
                // tid and paymentId are cleared first so an approval without data does not keep
                // values from an earlier payment.
                tidPagamentoPedePronto = "";
                paymentIdPagamentoPedePronto = "";
                if (data != null) {
                    idPagamentoPedePronto = data.getStringExtra("pagamentoaprovado");
                    tokenPagamentoPedePronto = data.getStringExtra("tokenpedepronto");
                    tidPagamentoPedePronto = data.getStringExtra("tid");
                    paymentIdPagamentoPedePronto = data.getStringExtra("paymentId");
                }
                if (_pagamentosSelecionados != null) {
                    if (_pagamentosSelecionados.size() > 0) {
                        Finalizador finalizador = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);
                        // The last selected payment is updated with the paid amount, rounded to
                        // two decimals, and the ids returned with the result. With no selected
                        // payments the result is ignored.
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
                }
            } else if (resultCode == 1000) {
                if (data != null) {
                    // The CPF goes with the table data for table sales, otherwise into cpfReshop;
                    // the lookup then runs in the background.
                    if (_aplicacao.funcaoVendaMesa) {
                        dadosMesa.CpfCnpjReshop = data.getStringExtra("cpfpedepronto");
                    } else {
                        cpfReshop = data.getStringExtra("cpfpedepronto");
                    }
                    new ExecutandoConexaoReshop().execute();
                }
            } else {
                if (data != null) {
                    isCpfUtilizadoPedePronto = data.getBooleanExtra("cpfutilizado",false);
                }
                // On cancel the Pede Pronto discount is cleared, and the flag records whether the
                // CPF was already used.
                zerarDescontoPedePronto();
                Toast.makeText(this, getString(R.string.pede_pronto_cancelado), Toast.LENGTH_LONG).show();
            }
        } catch (Exception exAct) {
            Util.alerta(this, exAct.getMessage());
        }
    }
}
