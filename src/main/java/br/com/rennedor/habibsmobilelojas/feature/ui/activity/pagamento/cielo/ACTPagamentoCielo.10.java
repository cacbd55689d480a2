package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.cielo;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.enums.QRLinxAPIActivityRequestCode;
import br.com.rennedor.habibsmobilelojas.core.reshop.ViewDialogReshop;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;
import br.com.rennedor.habibsmobilelojas.core.util.Impressora;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Payment screen for the Cielo flow. It keeps the subtotal, fee, discount and amount due, and
 * steps through screens picked by _tela: 0 summary, 1 method list, 2 amount entry, 3 discount
 * entry, 4 closing, 6 a method screen that can be backed out of.
 */
public class ACTPagamentoCielo extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {
    private Rodape _rodape;

    //elementos da tela_pagamento
    private TextView _txtValorPagamentoAPagar,_txtDesconto,_txtTaxa,_txtAPagar;
    private Button _btnAdicionar, _btnDesconto, _btnLimpar, _btnTaxa;
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private double _subtotal=0, _taxa = 0, _desconto = 0, _aPagar = 0,valorQrLinx = 0,descontoQRLinx =0,copiaDescontoQrLinx=0;
    private boolean _desconectando = false,_qrLinxTratados = false,_confirmouTaxa = false, _imprimirComprovantes = false,  _alertRunning = false,_comecouEditarValor = false, _inicializaValor  = false;
    private String _qrLinxIdPedido = "";
    private boolean ultimoReshopFinalizadorQRLinx = false;


    private EditText _txtValor,_txtDescontoValor;
    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;
    private boolean isCpfUtilizadoPedePronto, isPedePronto;
    private double valorPagoPedePronto, descontoPedePronto;
    private String idPagamentoPedePronto, tokenPagamentoPedePronto,paymentIdPagamentoPedePronto, tidPagamentoPedePronto;
    private boolean desfazerPagamentoPedeProntoTotal;
    private VendaMesaRetorno dadosMesa;
    private String cpfReshop;
    private long mLastClickTime;
    private int _tela;
    protected DialogInterface.OnClickListener qrLinxCancelamentoOk_Click;
    protected DialogInterface.OnClickListener producaoSim_Click;
    protected DialogInterface.OnClickListener producaoNao_Click;

    /**
     * Campaigns with items are shown as active and their full discount is added to _desconto.
     * Campaigns without items are only listed as not active.
     */
    private void showDialogCampanhasAtivas (List<CampanhasAtivadasReshop> campanhasAtivadasReshop){
        List<CampanhasAtivadasReshop> arCampanhasNaoAtivas = new ArrayList<>();
        List<CampanhasAtivadasReshop> arCampanhasAtivas = new ArrayList<>();
        Double descontoAplicadoCampanhasReshop = 0.00;
        for (int x = 0 ;x < campanhasAtivadasReshop.size();x++){
            if (campanhasAtivadasReshop.get(x).getItens().size() > 0){
                arCampanhasAtivas.add(campanhasAtivadasReshop.get(x));
                descontoAplicadoCampanhasReshop+=campanhasAtivadasReshop.get(x).getValorDescontoCompleto();
            }else{
                arCampanhasNaoAtivas.add(campanhasAtivadasReshop.get(x));
            }
        }
        ViewDialogReshop dialogReshop = new ViewDialogReshop();
        dialogReshop.showDialog(this,"Campanhas Reshop",arCampanhasAtivas,arCampanhasNaoAtivas);

        _desconto+=descontoAplicadoCampanhasReshop;
        // The shown discount includes the table discount on top of this screen's discount.
        _txtDesconto.setText(Util.formataValorSemMoeda(_aplicacao.mesaDesconto + _desconto));

        atualizarValores();
    }

    private void recuraTokenReshopRetorno(String [] erro){

        // Which item reload runs depends on the sale mode. In the queue and pre-sale modes, the
        // wait dialog is closed first.
        if (_aplicacao.funcaoVendaMesa){
            new ServicosDMConsItensMesa().execute(new Context[0]);
        }else if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda){
            if( _alertaEspera != null)
                _alertaEspera.dismiss();

            new ServicosDMConsItensPreVenda().execute(new Context[0]);
        }
    }

    private void showQuestionPrintDocFiscalDPP250() {
        Util.alertaConfirmacao(ACTPagamentoCielo.this, "Deseja imprimir o doc. fiscal?", false, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                printViaDocFiscalDPP250();
            }
        }, null);
    }

    private void printDocFiscal() {
        // Receipt printing is turned off before the fiscal document question is asked.
        _imprimirComprovantes = false;
        Util.alertaConfirmacao(ACTPagamentoCielo.this, "Deseja imprimir o doc. fiscal?", false, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                imprimirDocumentoFiscal();
            }
        }, null);
    }

    private void onCreateEventos(){
        _txtDesconto.setClickable(true);
        _txtTaxa.setClickable(true);

        _txtDesconto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                _btnDesconto.performClick();
            }
        });
        _txtTaxa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                _btnTaxa.performClick();
            }
        });

        _txtValor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView vv, int actionId, KeyEvent event) {
                // Only a real Enter key event confirms. An IME action with a null event is passed
                // on with false, unhandled.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    _rodape.btnConfirmar.performClick();
                }
                return false;
            }
        });

        _txtValor.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
                // The first keystroke after the field was filled in code marks that editing has
                // begun, so afterTextChanged can replace the preset value.
                if(!_comecouEditarValor && _inicializaValor){
                    _comecouEditarValor = true;
                    _inicializaValor = false;
                }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){

            }
            @Override
            public void afterTextChanged(Editable s){
                // Only the first typed character is kept and the preset amount is thrown away. The
                // watcher is removed while the text is set, because setText would call this method
                // again.
                if(_comecouEditarValor){
                    _comecouEditarValor = false;
                    _txtValor.removeTextChangedListener(this);
                    try{
                        // On empty text, substring throws. The catch leaves the field as it is.
                        String c = _txtValor.getText().toString().substring(0,1);
                        _txtValor.setText("");
                        _txtValor.append(c);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    _txtValor.addTextChangedListener(this);
                }
                // A dot is turned into a comma, the decimal mark the formatted values use. The
                // text is cleared and appended again so the cursor ends up at the end.
                if(_txtValor.getText().toString().indexOf(".") > -1){
                    _txtValor.setText(_txtValor.getText().toString().replace(".",","));
                    String s2 = _txtValor.getText().toString();
                    _txtValor.setText("");
                    _txtValor.append(s2);
                }
            }
        });

        _txtDescontoValor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView vv, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    _rodape.btnConfirmar.performClick();
                }
                return false;
        }
        });

        _txtDescontoValor.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){ }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){ }
            @Override
            public void afterTextChanged(Editable s){
                // Same dot to comma change as the amount field, so discount input parses the same
                // way.
                if(_txtDescontoValor.getText().toString().indexOf(".") > -1){
                    _txtDescontoValor.setText(_txtDescontoValor.getText().toString().replace(".",","));
                    String s2 = _txtDescontoValor.getText().toString();
                    _txtDescontoValor.setText("");
                    _txtDescontoValor.append(s2);
                }
            }
        });

        _btnAdicionar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                trocaTela(1, false);
            }
        });

        _btnDesconto.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                btnDescontoOnClick();
            }
        });

        _btnTaxa.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                iniciaTaxa(true);
            }
        });

        _btnLimpar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // In the Pede Pronto flow, clearing also flags that the whole Pede Pronto payment
                // must be undone, not just the list cleared.
                if(isPedePronto){
                    desfazerPagamentoPedeProntoTotal = true;
                    limpaPagamentosPedeProntoSelecionados();
                }else{
                    limpaPagamentosSelecionados();
                }
            }
        });

        _rodape.setRodapeClick(new OnRodapeButtonClick() {
            @Override
            public void onClick(View view, int buttonRodape) {
                // Rodape clicks within 4 seconds of the last accepted one are dropped. This keeps
                // a double tap from confirming a sale or a payment twice.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 4000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Screens 2 and 3 show a text field, so the keyboard is hidden before the button
                // is acted on.
                if(_tela == 2 || _tela == 3) {
                    View view1 = _aplicacao.actPagamentoFlavor.getCurrentFocus();
                    if (view1!=null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    }
                }
                // 1 = cancelar, 3 = confirmar, 10 = anterior
                if(buttonRodape == 1){
                    Util.alertaConfirmacao(getActivity(), "Deseja cancelar o pedido?", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelarPedido();
                        }
                    }, null);
                }else if(buttonRodape == 3){
                    if(_tela == 2){
                        confirmaValor(false, false, null,null);
                    }else if(_tela == 3){
                        confirmaDesconto();
                    }else if(_tela == 0){
                        finalizarVenda();
                    }else if(_tela == 4){
                        // The Bixolon printer is disconnected and the shared reference cleared
                        // before the screen closes. _desconectando tells the rest of the class
                        // that the disconnect was asked for.
                        if(Impressora.bixolon != null){
                            _desconectando = true;
                            Impressora.bixolon.disconnect();
                            Impressora.bixolon = null;
                        }
                        finalizarTela();
                    }
                }else if(buttonRodape == 10){
                    if(_tela == 1){
                        trocaTela(0, false);
                    }else if(_tela == 2){
                        // Going back from the amount screen drops the payment that was just added,
                        // so the list holds only confirmed payments. This assumes the list is not
                        // empty.
                        _pagamentosSelecionados.remove(_pagamentosSelecionados.size() - 1);
                        trocaTela(1, false);
                    }else if(_tela == 3){
                        trocaTela(0, false);
                    }else if(_tela == 6){
                        _pagamentosSelecionados.remove(_pagamentosSelecionados.size() - 1);
                        trocaTela(1, false);
                    }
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

        // Discounts from an earlier sale on the shared Aplicacao are reset, so they do not carry
        // into this payment.
        _aplicacao.descontoTotalReshopQrlinx = 0.00;
        descontoPedePronto = 0;

        _aplicacao.actPagamentoFlavor = this;
        _pagamentosSelecionados = new ArrayList<Finalizador>();
        // The QR Linx order id comes from the time down to the second, so two screens opened in
        // the same second get the same id.
        _qrLinxIdPedido = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
        carregaPagamentosSelecionados();
        carregaPagamentos();
        carregaPagamentosApenasEletronicos();
        carregaFinalizadoresCielo(0);
        // Card sales start from the table discount and all other sales from the card discount.
        // This must run before atualizarValores.
        if(_aplicacao.funcaoVendaCartao){
            _desconto = _aplicacao.mesaDesconto;
        }else{
            _desconto = _aplicacao.cartaoDesconto;
        }
        atualizarValores();
        trocaTela(0, false);
        // The service fee prompt runs once per screen. _confirmouTaxa stops it from opening again.
        if(_aplicacao.funcaoVendaCartao && !_confirmouTaxa && this.getConfiguracaoDegust().getCartaoCobrarTaxaServico()){
            _confirmouTaxa = true;
            iniciaTaxa(false);
        }

        // Seta a Tela para não travar
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }



    @Override
    protected void onStart() {
        super.onStart();
        ConfiguracaoDegust configs = this.getConfiguracaoDegust();
        // The question about sending items to production is shown only when every batch setting is
        // on and there are pending items. _alertRunning stops it from showing again on later
        // onStart calls.
        if(configs.getCartaoTrabalharComInfoAdicionalNoInicio() && configs.getCartaoInfoAdicionalNaoNula() && configs.getCartaoInfoAdicionalLote()
                && configs.getCartaoEnviarLotesProducao() && _aplicacao.semImpressao != null && !_aplicacao.semImpressao.equals("") && !_alertRunning){
            _alertRunning = true;
            Util.alertaConfirmacao(this, "Existem itens que ainda não foram enviados para produção, deseja enviar esses itens agora?", false, producaoSim_Click, producaoNao_Click);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The printer link is released when the activity is destroyed.
        desconecta();
    }

    private void onActivityResultPedePronto(int requestCode, int resultCode, Intent data){
        isCpfUtilizadoPedePronto = false;
        try{
            // Result code 2020 means the Pede Pronto payment was approved. Its value and
            // identifiers are written into the last selected payment, which is the one that
            // started the request.
            if(resultCode == 2020){
                tidPagamentoPedePronto = "";
                paymentIdPagamentoPedePronto = "";
                if(data != null){
                    idPagamentoPedePronto = data.getStringExtra("pagamentoaprovado");
                    tokenPagamentoPedePronto = data.getStringExtra("tokenpedepronto");
                    tidPagamentoPedePronto = data.getStringExtra("tid");
                    paymentIdPagamentoPedePronto = data.getStringExtra("paymentId");
                }
                if(_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0){
                    Finalizador finalizador = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);
                    // The value is rounded to 2 decimals through Util.formataCampo before parsing,
                    // so the stored amount matches what is shown.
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
                if(data != null){
                    if (_aplicacao.funcaoVendaMesa)
                        dadosMesa.CpfCnpjReshop = (data.getStringExtra("cpfpedepronto"));
                    else
                        cpfReshop = (data.getStringExtra("cpfpedepronto"));
                    new ExecutandoConexaoReshop().execute(new Context[0]);
                }
            }else{
                // Any other code counts as a cancel. The Pede Pronto discount is cleared and the
                // cpfutilizado flag is read if it was sent.
                if(data != null){
                    isCpfUtilizadoPedePronto = data.getBooleanExtra("cpfutilizado", false);
                }
                zerarDescontoPedePronto();
                Toast.makeText(this, getString(R.string.pede_pronto_cancelado), Toast.LENGTH_LONG).show();
            }
        }catch(Exception e){
            Util.alerta(this, e.getMessage());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        obtemResolucaoDispositivo();
        ajustaLayout();

    }

    private void onActivityResultQRLinx(int requestCode, int resultCode, Intent data){
        try{
            if(resultCode == Activity.RESULT_OK){
                if (requestCode == QRLinxAPIActivityRequestCode.CRIACAO.getCode()){
                    // Only RESULT_OK is handled per request. Creation confirms the amount with the
                    // returned data, and confirmation marks QR Linx as handled before the sale is
                    // finished.
                    confirmaValor(false, true, data,null);
                }else if(requestCode == QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode()) {
                    _qrLinxTratados = true;
                    servicosDMFinalizaVendaRetorno(true, new String[]{""});
                }else if(requestCode == QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode()){
                    Util.alerta(ACTPagamentoCielo.this, getString(R.string.qrlinx_pagamento_cancelado), qrLinxCancelamentoOk_Click);
                }
            }else{
                double valorPago = 0.0;
                FinalizarVendaItemReshop itemReshop;
                Aplicacao._efetuouVendaReshopQRLinx = false;

                // With only one payment selected, nothing has been paid yet, so the amount due
                // falls back to subtotal plus fee.
                if (_pagamentosSelecionados.size()>1){
                    _aPagar = 0.0;
                    // The loop stops one short of the end because the last selected payment is the
                    // QR Linx one that just failed, so its value must not count as paid.
                    for (int x = 0; x< _pagamentosSelecionados.size()-1;x++){
                        valorPago += _pagamentosSelecionados.get(x).getValor();
                    }
                }else{
                    _aPagar = _subtotal + _taxa;
                }

                // The QR Linx discount is undone before the total is rebuilt. Otherwise the failed
                // attempt would still lower the amount due.
                _desconto -= descontoQRLinx;
                if (arFinalizarVendaItemReshop != null){
                    for (int x = 0; x<arFinalizarVendaItemReshop.size();x++){
                        itemReshop = arFinalizarVendaItemReshop.get(x);

                        if (itemReshop.getQrLinx()==1){
                            // Reshop items marked as QR Linx get the QR Linx Reshop discount added
                            // back to their subtotal, and their campaign discount is cleared so it
                            // is not sent again.
                            itemReshop.setValorSubTotal(itemReshop.getValorSubTotal()+_aplicacao.descontoTotalReshopQrlinx);
                            itemReshop.setVitVlrDesctoReshop(0.0);
                            itemReshop.setCampanhasReshop(null);
                            arFinalizarVendaItemReshop.set(x,itemReshop);
                        }
                    }
                }
                copiaDescontoQrLinx = 0;
                // The amount due is rebuilt from scratch here, with the fee added back and the
                // earlier payments and both discounts taken off. Example: subtotal 100, fee 10,
                // payments 30, discount 5 and Reshop discount 0 give 75 to pay.
                _aPagar = (_subtotal + _taxa) - valorPago - _desconto - _aplicacao.descontoTotalReshop;
                valorQrLinx = _aPagar;
                _txtValor.setText(Util.formataValorSemMoeda(_aPagar));
                _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
                _txtValorPagamentoAPagar.setText("A Pagar : " + Util.formataValorSemMoeda(_aPagar));
                if (_aplicacao.funcaoVendaMesa){
                    _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
                }else{
                    _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.descontoTotalReshop));
                }

                if (Aplicacao.campanhasReshopAtivas != null){
                    int ultimoReshopFinalizador = Aplicacao.campanhasReshopAtivas.size()-1;
                    if (ultimoReshopFinalizador >= 0){
                        // The last Reshop entry is removed only when it came from QR Linx and its
                        // finalizer type is 19, so campaigns from other payments stay.
                        if (ultimoReshopFinalizadorQRLinx){
                            if (Aplicacao.campanhasReshopAtivas.get(ultimoReshopFinalizador).getTipoFinalizador() == 19){
                                Aplicacao.campanhasReshopAtivas.remove(ultimoReshopFinalizador);
                            }
                        }
                    }
                }
                // On this failure path data is read with no null check, so a null Intent throws
                // here and ends in the generic alert below.
                Util.alerta(this, data.getStringExtra("exception"));
            }
        }catch(Exception e){
            Util.alerta(this, e.getMessage());
        }
    }


}
