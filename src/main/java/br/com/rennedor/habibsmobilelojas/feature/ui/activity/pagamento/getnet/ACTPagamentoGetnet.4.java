package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.enums.QRLinxAPIActivityRequestCode;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosAdapter;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTCPFPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ACTPagamentoGetnet extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {


    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private final List<Finalizador> _pagamentosSelecionadosAux = new ArrayList<>();


    private Rodape _rodape = null;

    // LAYOUTS
    private RelativeLayout _lay1 = null;
    private RelativeLayout _lay2 = null;
    private RelativeLayout _lay22 = null;
    private RelativeLayout _lay3 = null;
    private RelativeLayout _lay4 = null;
    private RelativeLayout _lay2_finalizadores_cielo = null;
    private RelativeLayout _lay5;

    // Variáveis globais para operações da tela
    private ListView _lstPagamentos = null;
    private ListView _lstPagamentos2 = null;
    private ListView _lstPagamentos2_finalizadores_cielo = null;
    private RecyclerView _lstPagamentosSelecionados = null;
    private EditText _txtValor = null;
    private TextView _txtValorPagamento = null;
    private EditText _txtDescontoValor = null;

    private Button btn_Voltar_ACTPagamento;


    // Control variables
    private int _tela = 0; // tela exibida (ver trocaTela)
    private double _aPagar = 0; // VALOR RESTANTE (SUBTRAI O VALOR QUE JÁ FOI PAGO)
    private double valorQrLinx = 0; // VALOR DO PAGAMENTO QR LINX
    private boolean _inicializaValor = false;


    private String _qrLinxIdPedido = "";
    private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;

    private int finalizadorEscolhidoVoucher;


    /**
     * Shows exactly one screen panel per code and sets the footer buttons for it. The codes are 0
     * for selected payments, 1 for available payments, 12 for QR Linx, 2 for the numpad, 6 for the
     * Cielo electronic finalizers, 3 for review and 4 for CPF. Any other value only updates _tela
     * and leaves the layouts as they were.
     */
    private void trocaTela(int tela, boolean finalizaVenda) {

        _tela = tela;

        if (tela == 0) { // PAGAMENTOS ESCOLHIDOS (GERAL)

            _rodape.exibeApenas(new int[]{1, 3});
            _rodape.btnConfirmar.setText("Finalizar");
            _rodape.btnConfirmar.setEnabled(false);

            _lay1.setVisibility(View.VISIBLE);
            _lay2.setVisibility(View.GONE);
            _lay22.setVisibility(View.GONE);
            _lay3.setVisibility(View.GONE);
            _lay4.setVisibility(View.GONE);
            _lay5.setVisibility(View.GONE);
            _lay2_finalizadores_cielo.setVisibility(View.GONE);

            // In papa-fila mode the back button comes back only while no payment has been selected
            // yet.
            if(_aplicacao.funcaoPapaFila) {
                if(_lstPagamentosSelecionados.getAdapter().getItemCount() <= 0) {

                    btn_Voltar_ACTPagamento.setVisibility(View.VISIBLE);

                }
            }


            // The sale is finalized automatically only when the caller asks for it and the
            // remaining amount is exactly zero. In every other case the Finalizar button is
            // re-enabled so the operator can continue.
            if (finalizaVenda && _aPagar == 0) {
                finalizarVenda();
            }else{
                _rodape.btnConfirmar.setEnabled(true);
            }

        } else if (tela == 1) { // PAGAMENTOS DISPONÍVEIS (GERAL)

            _rodape.exibeApenas(new int[]{10});
            _lay1.setVisibility(View.GONE);
            _lay2.setVisibility(View.VISIBLE);
            _lay22.setVisibility(View.GONE);
            _lay3.setVisibility(View.GONE);
            _lay4.setVisibility(View.GONE);
            _lay5.setVisibility(View.GONE);
            _lay2_finalizadores_cielo.setVisibility(View.GONE);

            btn_Voltar_ACTPagamento.setVisibility(View.GONE);

        }  else if (tela == 12) { // QRLINX

            _rodape.exibeApenas(new int[]{});
            _lay1.setVisibility(View.GONE);
            _lay2.setVisibility(View.GONE);
            _lay22.setVisibility(View.VISIBLE);
            _lay3.setVisibility(View.GONE);
            _lay4.setVisibility(View.GONE);
            _lay5.setVisibility(View.GONE);
            _lay2_finalizadores_cielo.setVisibility(View.GONE);

        } else if (tela == 2) { // NUMPAD + INFOS (GERAL)

            _rodape.exibeApenas(new int[]{10, 3});
            _rodape.btnConfirmar.setText("Confirmar");
            _rodape.btnConfirmar.setEnabled(false);
            _lay1.setVisibility(View.GONE);
            _lay22.setVisibility(View.GONE);
            _lay2.setVisibility(View.GONE);
            _lay3.setVisibility(View.VISIBLE);
            _lay4.setVisibility(View.GONE);
            _lay5.setVisibility(View.GONE);
            _lay2_finalizadores_cielo.setVisibility(View.GONE);
            _txtValor.setEnabled(true);

            _txtValor.requestFocus();

            // Prefills the field with the whole remaining amount and keeps the same value as the
            // QR Linx amount. The QR Linx intent reads valorQrLinx, so the two must be set
            // together.
            _txtValor.setText(Util.formataValorSemMoeda(_aPagar)); // inicializa o campo como valor maximo
            valorQrLinx = _aPagar;

            _txtValor.setSelection(_txtValor.getText().length());
            // Selecting the whole text means the first digit typed replaces the prefilled amount
            // instead of being appended to it.
            _txtValor.setSelection(0, _txtValor.getText().length());

            _inicializaValor = true;
            _rodape.btnConfirmar.setEnabled(true);


        } else if (tela == 6) { // PAGAMENTOS ELETRONICOS CIELO (GERAL)

            _rodape.exibeApenas(new int[]{10});
            _lay1.setVisibility(View.GONE);
            _lay2.setVisibility(View.GONE);
            _lay22.setVisibility(View.GONE);
            _lay3.setVisibility(View.GONE);
            _lay4.setVisibility(View.GONE);
            _lay5.setVisibility(View.GONE);
            _lay2_finalizadores_cielo.setVisibility(View.VISIBLE);

            btn_Voltar_ACTPagamento.setVisibility(View.GONE);

        } else if (tela == 3) { // APENAS REVISÃO  (PEDIDOS)

            _rodape.exibeApenas(new int[]{10, 3});
            _rodape.btnConfirmar.setText("Confirmar");
            _rodape.btnConfirmar.setEnabled(false);
            _lay1.setVisibility(View.GONE);
            _lay22.setVisibility(View.GONE);
            _lay2.setVisibility(View.GONE);
            _lay3.setVisibility(View.GONE);
            _lay4.setVisibility(View.VISIBLE);
            _lay5.setVisibility(View.GONE);
            _lay2_finalizadores_cielo.setVisibility(View.GONE);


            _rodape.btnConfirmar.setEnabled(true);
            _txtDescontoValor.requestFocus();


        }else if (tela == 4) { // CPF

            btn_Voltar_ACTPagamento.setVisibility(View.GONE);

            _rodape.exibeApenas(new int[]{3});
            _rodape.btnConfirmar.setText("Ok");
            _rodape.btnConfirmar.setEnabled(false);
            _lay1.setVisibility(View.GONE);
            _lay22.setVisibility(View.GONE);
            _lay2.setVisibility(View.GONE);
            _lay3.setVisibility(View.GONE);
            _lay4.setVisibility(View.GONE);
            _lay5.setVisibility(View.VISIBLE);
            _lay2_finalizadores_cielo.setVisibility(View.GONE);

            // On the CPF screen with Reshop configured, venda mesa asks for a CPF only when the
            // table has none and the payment is not QR Linx. Otherwise it goes straight to
            // processing. Papa-fila and pre-venda with Reshop never wait for the button.
            if(_aplicacao.funcaoVendaMesa){

                if (!_configuracao.get_codigoLojaReshop().equals("")) {
                    if (dadosMesa.CpfCnpjReshop.equals("") && !isQRLinx) {
                        _rodape.btnConfirmar.setEnabled(true);
                    }else{
                        processaOperacao();
                    }
                }else{
                    _rodape.btnConfirmar.setEnabled(true);
                }

            }else if(_aplicacao.funcaoPapaFila){

                if(!_configuracao.get_codigoLojaReshop().equals("")){
                    processaOperacaoReshop();
                }else{
                    _rodape.btnConfirmar.setEnabled(true);
                }

            }else if(_aplicacao.funcaoRecebimentoPreVenda){

                if (_aplicacao.recebimentoPreVendaModel.isExistReshop()) {

                    if (!_configuracao.get_codigoLojaReshop().equals("")) {
                        processaOperacaoReshop();
                    } else {
                        _rodape.btnConfirmar.setEnabled(true);
                    }
                }else{
                    _rodape.btnConfirmar.setEnabled(true);
                }

            }else if(_aplicacao.funcaoVendaCartao){
                _rodape.btnConfirmar.setEnabled(true);
            }

        }

    }

    private VendaMesaRetorno dadosMesa = new VendaMesaRetorno();

    private void recuperarItensVenda(){

        if(_aplicacao.funcaoPapaFila){

            new ServicosDMFinalizaVenda().execute(getActivity());

        }else if(_aplicacao.funcaoVendaMesa){

            new ServicosDMFinalizaVenda().execute(getActivity());

        }

    }

    private void carregaPagamentos() {

        // Copia os pagamentos, retirando o finalizador Reshop do totem
        List<Finalizador> pagamentosSemPromoDrive = new ArrayList<>();
        for(int i = 0; i < _aplicacao.pagamentos.size(); i++) {
            pagamentosSemPromoDrive.add(_aplicacao.pagamentos.get(i).clone());
        }
        ConfiguracaoDegust conf = getConfiguracaoDegust();
        for(int i = 0; i < pagamentosSemPromoDrive.size(); i ++ ){
            // Compares codes with ==, so getCodigo and the configured finalizer must be primitive
            // ints for this to match by value.
            if(pagamentosSemPromoDrive.get(i).getCodigo() == conf.getTotemOneFinalizadorReshop()){
                pagamentosSemPromoDrive.remove(i);
            }
        }

        // POPULA PAGAMENTOS
        PagamentosAdapter adapter = new PagamentosAdapter(this, _aplicacao, R.layout.ni_list_adapter_pagamentos, pagamentosSemPromoDrive);
            _lstPagamentos.setAdapter(adapter);
            _lstPagamentos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                    // The tapped entry is cloned again, so the value or code set later on the
                    // selected payment does not change the list being displayed.
                    Finalizador f = pagamentosSemPromoDrive.get(arg2).clonar();

                    Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : selecionou pagamento..." + f.getCodigo() + "-" + f.getNome());

                    // The same instance goes into both lists, so any change through one list is
                    // visible through the other.
                    _pagamentosSelecionados.add(f);
                    _pagamentosSelecionadosAux.add(f);


                    _txtValorPagamento.setText(f.getNome());
                    _txtValor.setText("");

                    // Lógica para direcionar para a tela de escolha do finalizador
                    if (_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getTipoEletronico() != null) {

                        // Opens the Cielo finalizer choice only for an electronic payment whose
                        // code is not 1, whose type is not "N" and whose name is not "QR LINX".
                        // Every other payment, including one with a null type, goes straight to
                        // the numpad.
                        if (!(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getCodigo() == 1) &&
                                !(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getTipoEletronico().equals("N")) &&
                                !(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getNome().equals("QR LINX"))) {

                            carregaFinalizadoresCielo(_pagamentosSelecionados.size() - 1);
                            trocaTela(6, false);

                        } else
                            trocaTela(2, false);

                    } else
                        trocaTela(2, false);
                }
            });


    }

    /**
     * Lists the electronic finalizers whose tipoEletronico equals that of the selected payment at
     * position. When none match, the full electronic list is shown instead.
     */
    private void carregaFinalizadoresCielo(int position) {

        final List<Finalizador> pagamentosFinaisSelecionados = new ArrayList<>();

        if(_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0){
            // getTipoEletronico of every electronic finalizer is dereferenced, so each must have a
            // non-null type here.
            for (int i = 0 ; i < _aplicacao.pagamentosApenasEletronicos.size(); i ++)
                if(_aplicacao.pagamentosApenasEletronicos.get(i).getTipoEletronico().equals(_pagamentosSelecionados.get(position).getTipoEletronico()))
                    pagamentosFinaisSelecionados.add( _aplicacao.pagamentosApenasEletronicos.get(i));
        }

        PagamentosAdapter adapter = new PagamentosAdapter(this, _aplicacao, R.layout.ni_list_adapter_pagamentos, _aplicacao.pagamentosApenasEletronicos);
        PagamentosAdapter adapterFiltrado = pagamentosFinaisSelecionados.size() > 0 ? new PagamentosAdapter(this, _aplicacao, R.layout.ni_list_adapter_pagamentos, (List<Finalizador>) pagamentosFinaisSelecionados) : adapter;


        _lstPagamentos2_finalizadores_cielo.setAdapter(adapterFiltrado);
        _lstPagamentos2_finalizadores_cielo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if(_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0)
                    finalizadorEscolhidoVoucher = (pagamentosFinaisSelecionados.get(arg2).getCodigo());
                trocaTela(2, false);
            }
        });

    }


    private void retornoExecutandoQRLinx() {

        Intent qrlinxIntent = FlavorName.buildQRLinxIntentFlavor(getActivity());
        // Flags set to zero replace any flags the flavor builder put on the intent.
        qrlinxIntent.setFlags(0);
        qrlinxIntent.putExtra("idPedido", _qrLinxIdPedido);
        qrlinxIntent.putExtra("valor", valorQrLinx);

        List<Integer> idsCampanhas = new ArrayList<>();
        // Campaign ids are sent only when the Reshop return has a result and a non-empty list of
        // activated campaigns. Otherwise an empty list is sent.
        idsCampanhas.clear();

        if(retornoCampanhasAtivadasReshop != null && retornoCampanhasAtivadasReshop.getResult() != null && retornoCampanhasAtivadasReshop.getCampanhasAtivadas() != null && retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size() > 0) {
            for (int i = 0; i < retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size(); i++)
                idsCampanhas.add(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getId());
        }

        // ArrayList is Serializable, so the cast lets the list travel as an intent extra.
        qrlinxIntent.putExtra("campanhaParaInserirVariavelGlobal", (Serializable) idsCampanhas);

        _txtValor.setText(formataCampo(valorQrLinx,2,1));
        // The request code is sent both as an extra and as the activity request code, so the QR
        // Linx screen and onActivityResult see the same value.
        qrlinxIntent.putExtra("requestCode", QRLinxAPIActivityRequestCode.CRIACAO.getCode());
        startActivityForResult(qrlinxIntent, QRLinxAPIActivityRequestCode.CRIACAO.getCode());
    }


    private boolean isQRLinx = false;

    @Override
    public void pingSuccess(Integer idPingPong) {

        super.pingSuccess(idPingPong);

        switch (idPingPong){

            case 1:
            case 2:

                if (idPingPong == 1) {
                    retornoExecutandoQRLinx();
                }


                new ServicosDMProcessaOperacaoReshop().execute();


                break;

        }


    }


    private void carregaPagamentosApenasEletronicos() {
        PagamentosAdapter adapter = new PagamentosAdapter(this, _aplicacao, R.layout.ni_list_adapter_pagamentos, _aplicacao.pagamentosApenasEletronicos);
        _lstPagamentos2.setAdapter(adapter);
        _lstPagamentos2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // Replaces the code of the most recently selected payment with the tapped
                // electronic one. This assumes at least one payment is already selected.
                _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).setCodigo(_aplicacao.pagamentosApenasEletronicos.get(arg2).getCodigo());

                trocaTela(0, true);
            }
        });
    }

    private Intent _dataQRLinxReshop = null;
    private boolean _qrLinxAutorizadoReshop = false;
    private double _valorQRLinxReshop = 0;

    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();
    /**
     * Applies a QR Linx result to f. The amount check runs before authorization, so any value
     * under 0.50 only raises the alert and changes nothing.
     */
    private void confirmaValorQRLinx(Finalizador f, boolean isAutorizado, double valor, Intent data){

        valorQrLinx = valor;

        if(valorQrLinx < 0.50) {
            Util.alerta(this, "O QR Linx tem um pagamento mínimo de R$ 0,50");
        }else {

            if (isAutorizado) {

                // The flag is cleared once the payment is accepted, so the next QR Linx payment
                // goes through the Reshop connection again.
                Aplicacao._efetuouVendaReshopQRLinx = false;

                f.setValor(valorQrLinx);
                // All QR Linx identifiers come from the result intent. data must be non-null
                // whenever isAutorizado is true.
                f.setQRLinxPayment_id(data.getStringExtra("payment_id"));
                f.setQRLinxWallet_trading_name(data.getStringExtra("wallet_trading_name"));
                f.setQRLinxPayment_method(data.getStringExtra("payment_method"));
                f.setQRLinxTransaction_id(data.getStringExtra("transaction_id"));
                f.setQRLinxDate_time(data.getStringExtra("date_time"));
                // The list is refreshed before values are recalculated, and trocaTela(0, true)
                // then finalizes the sale if nothing is left to pay.
                carregaPagamentosSelecionados();
                atualizarValores();
                trocaTela(0, true);
            } else {

                // If the payment is not authorized, a connectivity ping with id 1 is started. Its
                // success handler restarts the QR Linx flow.
                verificarConexao(1);

            }

        }

    }

    private void informarCpfPagamentoPedePronto(){

        Intent i = new Intent(this, ACTCPFPedePronto.class);
        // The CPF screen is started with request code 1000, and its result must be handled under
        // that code.
        startActivityForResult(i, 1000);

    }

    private void pagamentoQRLinx(Finalizador f) {

       // Recupera as configurações do Reshop
       _configuracao = Configuracao.selecionaReshop(this);

        // Once a Reshop sale has been made for QR Linx, or when no Reshop store code is set, the
        // stored result is applied directly without connecting.
        if (!_aplicacao._efetuouVendaReshopQRLinx) {

            if (_configuracao.get_codigoLojaReshop().equals("")) {

                confirmaValorQRLinx(f, _qrLinxAutorizadoReshop, _valorQRLinxReshop, _dataQRLinxReshop);

            } else {

                _aplicacao._efetuouVendaReshopQRLinx = false;

                // Venda mesa and papa-fila always connect to Reshop first. Pre-venda connects only
                // when the order has Reshop data. The payment is confirmed later, after the
                // connection.
                if (_aplicacao.funcaoVendaMesa){

                    // No Reshop, conecta primeiro
                    new ExecutandoConexaoReshop().execute();

                }else if(_aplicacao.funcaoPapaFila){

                    new ExecutandoConexaoReshop().execute();

                }else if(_aplicacao.funcaoRecebimentoPreVenda){

                    if (_aplicacao.recebimentoPreVendaModel.isExistReshop()) {
                        new ExecutandoConexaoReshop().execute();
                    } else {
                        confirmaValorQRLinx(f, _qrLinxAutorizadoReshop, _valorQRLinxReshop, _dataQRLinxReshop);
                    }
                }

            }

        } else
            confirmaValorQRLinx(f, _qrLinxAutorizadoReshop, _valorQRLinxReshop, _dataQRLinxReshop);

    }


}
