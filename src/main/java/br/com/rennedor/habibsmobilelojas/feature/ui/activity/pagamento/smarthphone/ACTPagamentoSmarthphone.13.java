package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.enums.QRLinxAPIActivityRequestCode;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.dtef.DTEFTipoRequest;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.ConfiguracaoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemCampanhaAtivadaReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ACTPagamentoSmarthphone extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {
    private EditText _txtValor;
    private TextView _txtAPagar;
    private TextView _txtValorPagamentoAPagar;
    private TextView _txtDesconto;

    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private double _subtotal = 0;
    private double _taxa = 0;
    private double _desconto = 0;
    private double _aPagar = 0;
    private double valorQrLinx = 0;
    private double descontoQRLinx = 0;
    private double copiaDescontoQrLinx = 0;
    private double totalCampanhaReshop = 0;
    private boolean _vendaMesaPeloPDV = false;
    private Intent _dtefData = null;
    private HashMap<String, List<String>> _comprovantesEstabelecimento = new HashMap<>();
    private HashMap<String, List<String>> _comprovantesCliente = new HashMap<>();
    private boolean _blnDTEFErroNoIntent = (false);
    private boolean _tefsTratadas = false;
    private boolean _qrLinxTratados = false;
    private boolean _imprimirComprovantes = false;
    private boolean wishPrintViaClient = false;
    private boolean printDocs = false;
    private boolean ultimoReshopFinalizadorQRLinx = false;
    private boolean ultimoReshopFinalizadorPedePronto = false;
    private double descontoPedePronto = 0;

    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;
    private ArrayList<ItemCampanhaAtivadaReshop> itensCampanhasJaAtivadasReshop;
    private boolean isCpfUtilizadoPedePronto;

    protected DialogInterface.OnClickListener dtefCancelamentoOk_Click;

    protected DialogInterface.OnClickListener qrLinxCancelamentoOk_Click;


    /**
     * Routes each returning activity by request code: QRLinx codes first, then 2020 and 1000 for
     * Pede Pronto, and everything else is treated as a return from the TEF payment app and split
     * by DTEFTipoRequest.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == QRLinxAPIActivityRequestCode.CRIACAO.getCode() ||
                requestCode == QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode() ||
                requestCode == QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode()) {
            onActivityResultQRLinx(requestCode, resultCode, data);
        } else if (requestCode == 2020 || requestCode == 1000) {
            // retornos do Pede Pronto
            onActivityResultPedePronto(requestCode, resultCode, data);
        } else {

            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : Recebeu retorno da APP de pagamento");
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : requestCode=" + requestCode);
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : resultCode=" + resultCode);

            // On RESULT_OK the intent is assumed to be non-null; only the extra is checked before
            // logging the nsu.
            if (resultCode == android.app.Activity.RESULT_OK && data.hasExtra("nsu")) {
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsu=" + data.getStringExtra("nsu"));
            }

            // Print returns run as a chain. The first return asks about the client copy and sets
            // wishPrintViaClient so it is asked only once. Later returns offer the fiscal document
            // only while _imprimirComprovantes is set, and they clear it so the question is not
            // repeated.
            if (requestCode == DTEFTipoRequest.IMPRESSAO.getCodigo()) {

                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [IMPRESSAO]");

                // When printDocs is false, print returns are ignored and no follow-up dialog
                // opens.
                if (printDocs) {
                    if (!wishPrintViaClient) {

                        wishPrintViaClient = true;
                        Util.alertaConfirmacao(this, "Deseja imprimir a via do cliente?", false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                printViaClient();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                printDocFiscal();
                            }
                        });
                    } else {

                        if (_imprimirComprovantes) {
                            _imprimirComprovantes = false;
                            Util.alertaConfirmacao(this, "Deseja imprimir o doc. fiscal?", false,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            imprimirDocumentoFiscal();
                                        }
                                    }, null);
                        }
                    }
                }
            } else if (requestCode == DTEFTipoRequest.PAGAMENTO.getCodigo()) {

                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [PAGAMENTO]");

                try {

                    if (resultCode == android.app.Activity.RESULT_OK) {

                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou ok");

                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : CupomFiscal=" + data.getStringExtra("CupomFiscal"));
                        Log.d("dtef_retorno", "Comprovante_" + data.getStringExtra("Comprovante"));
                        Log.d("dtef_retorno", "ComprovanteReduzido_" + data.getStringExtra("ComprovanteReduzido"));
                        Log.d("dtef_retorno", "ComprovanteCliente_" + data.getStringExtra("ComprovanteCliente"));
                        Log.d("dtef_retorno", "ComprovanteEstabelecimento_" + data.getStringExtra("ComprovanteEstabelecimento"));
                        Log.d("dtef_retorno", "NSURede=" + data.getStringExtra("NSURede"));
                        Log.d("dtef_retorno", "CodigoRede=" + data.getStringExtra("CodigoRede"));
                        Log.d("dtef_retorno", "NomeRede=" + data.getStringExtra("NomeRede"));
                        Log.d("dtef_retorno", "CodigoResposta=" + data.getStringExtra("CodigoResposta"));
                        Log.d("dtef_retorno", "CodigoAutorizacao=" + data.getStringExtra("CodigoAutorizacao"));
                        Log.d("dtef_retorno", "NumeroParcelas=" + data.getStringExtra("NumeroParcelas"));
                        Log.d("dtef_retorno", "NomeBandeira=" + data.getStringExtra("NomeBandeira"));
                        Log.d("dtef_retorno", "TipoFinanciamento=" + data.getStringExtra("TipoFinanciamento"));
                        Log.d("dtef_retorno", "DataFiscal=" + data.getStringExtra("DataFiscal"));
                        Log.d("dtef_retorno", "HoraFiscal=" + data.getStringExtra("HoraFiscal"));
                        Log.d("dtef_retorno", "TipoOperacao=" + data.getStringExtra("TipoOperacao"));
                        Log.d("dtef_retorno", "IndiceCodigoRede=" + data.getStringExtra("IndiceCodigoRede"));
                        Log.d("dtef_retorno", "IndiceCodigoBandeira=" + data.getStringExtra("IndiceCodigoBandeira"));
                        Log.d("dtef_retorno", "CodigoBarras=" + data.getStringExtra("CodigoBarras"));
                        Log.d("dtef_retorno", "CodigoBandeira=" + data.getStringExtra("CodigoBandeira"));
                        Log.d("dtef_retorno", "CodigoProdutoCielo=" + data.getStringExtra("CodigoProdutoCielo"));
                        Log.d("dtef_retorno", "CNPJRede=" + data.getStringExtra("CNPJRede"));
                        Log.d("dtef_retorno", "ValorDesconto=" + data.getStringExtra("ValorDesconto"));
                        Log.d("dtef_retorno", "ValorPago=" + data.getStringExtra("ValorPago"));
                        Log.d("dtef_retorno", "CodigoBandeiraSefaz=" + data.getStringExtra("CodigoBandeiraSefaz"));
                        Log.d("dtef_retorno", "CupomFiscal=" + data.getStringExtra("CupomFiscal"));

                        // A reduced receipt, when present, takes the place of the client receipt,
                        // so the client copy is stored only when ComprovanteReduzido is null or
                        // empty.
                        String ComprovanteReduzido = data.getStringExtra("ComprovanteReduzido");
                        String ComprovanteCliente = data.getStringExtra("ComprovanteCliente");
                        String ComprovanteEstabelecimento = data.getStringExtra("ComprovanteEstabelecimento");
                        List<String> list2;
                        // Receipts are split on CRLF into one list entry per line. Null or empty
                        // text stores nothing for this nsu.
                        if (ComprovanteEstabelecimento != null && !ComprovanteEstabelecimento.equals("")) {

                            List<String> linhas = new ArrayList<>();
                            list2 = new ArrayList<>();
                            linhas = Arrays.asList(ComprovanteEstabelecimento.split("\\r\\n"));
                            for (int x = 0; x < linhas.size(); x++) {

                                Log.d("LOG_DEGUSTMOBILE", linhas.get(x));
                                list2.add(linhas.get(x));
                            }
                            // Four empty lines are appended after the last receipt line, so each
                            // stored receipt is four entries longer than its text.
                            list2.add("");
                            list2.add("");
                            list2.add("");
                            list2.add("");
                            // Receipts are keyed by nsu, so a later payment returning the same nsu
                            // replaces the earlier entry.
                            _comprovantesEstabelecimento.put(data.getStringExtra("nsu"), list2);
                        }

                        if (ComprovanteReduzido == null || ComprovanteReduzido.equals("")) {
                            if (ComprovanteCliente != null && !ComprovanteCliente.equals("")) {
                                List<String> linhas = new ArrayList<>();
                                list2 = new ArrayList<>();
                                linhas = Arrays.asList(ComprovanteCliente.split("\\r\\n"));
                                for (int x = 0; x < linhas.size(); x++) {
                                    Log.d("LOG_DEGUSTMOBILE", linhas.get(x));
                                    list2.add(linhas.get(x));
                                }
                                list2.add("");
                                list2.add("");
                                list2.add("");
                                list2.add("");
                                _comprovantesCliente.put(data.getStringExtra("nsu"), list2);
                            }
                        }

                        // The nsu and its formatted value are recorded under "D" before the value
                        // is confirmed. The cancel branch removes entries under the same "D" key.
                        Aplicacao.nsusSalva(this, "D", data.getStringExtra("nsu"), data.getStringExtra("valorFormatado"));

                        // Keeps the last approved intent. confirmaValor also receives it directly.
                        _dtefData = data;

                        confirmaValor(true, false, data, null);

                    } else {

                        // An empty message means the user cancelled rather than hit an error. This
                        // decides which alert text is shown.
                        String msgErro = "";
                        if (data != null && data.getStringExtra("mensagemErro") != null && !data.getStringExtra("mensagemErro").equals("")) {
                            msgErro = data.getStringExtra("mensagemErro");
                        }

                        if (msgErro.equals("")) {
                            Util.alerta(this, "Pagamento TEF cancelado. " + msgErro);
                        } else {
                            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou erro=" + msgErro);
                            Util.alerta(this, "Erro ao tentar realizar o pagamento TEF. (2) " + msgErro);
                        }
                    }
                } catch (Exception ex) {
                    // The flag is only ever reset to false here, so it never suppresses the alert
                    // on its own.
                    if (!_blnDTEFErroNoIntent) {
                        _blnDTEFErroNoIntent = false;
                        Util.alerta(this, "Erro ao tentar realizar o pagamento TEF. (3) " + ex.getMessage());
                    }
                }
            } else if (requestCode == DTEFTipoRequest.CONFIRMACAO.getCodigo()) {

                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [CONFIRMACAO]");

                try {

                    if (resultCode == android.app.Activity.RESULT_OK) {

                        // Marks the TEF payments as handled before the nsus are removed and the
                        // sale is finalised.
                        _tefsTratadas = true;

                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou ok");
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + data.getStringExtra("nsus"));

                        // APAGANDO NSUS DA LISTA
                        for (int x = 0; x < data.getStringExtra("nsus").split(";").length; x++) {
                            Aplicacao.nsusRemove(this, "C", data.getStringExtra("nsus").split(";")[x]);
                        }

                        servicosDMFinalizaVendaRetorno(true, new String[]{""});
                    } else {

                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou erro=" + data.getStringExtra("mensagemErro"));
                        String msgErro = data.getStringExtra("mensagemErro");
                        // An error on confirmation still finalises the sale with the same
                        // arguments as success. The error message is only logged.
                        servicosDMFinalizaVendaRetorno(true, new String[]{""});
                    }
                } catch (Exception ex) {
                    if (!_blnDTEFErroNoIntent) {
                        _blnDTEFErroNoIntent = false;
                        Util.alerta(this, "Erro ao tentar confirmar o pagamento TEF. " + ex.getMessage());
                    }
                }
            } else if (requestCode == DTEFTipoRequest.CANCELAMENTO.getCodigo()) {
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [CANCELAMENTO]");

                try {
                    if (resultCode == android.app.Activity.RESULT_OK) {
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou ok");
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + data.getStringExtra("nsus"));

                        // APAGANDO NSUS DA LISTA
                        for (String str : data.getStringExtra("nsus").split(";")) {

                            // Each cancelled entry has the form "nsu:valor". The nsu before the
                            // colon keys the receipt maps, while the whole entry is removed from
                            // the saved list. For example, "123:10,00" removes receipts stored
                            // under "123".
                            String _nsu = str.split(":")[0];

                            Aplicacao.nsusRemove(this, "D", str);

                            if (_comprovantesEstabelecimento.containsKey(_nsu)) {
                                _comprovantesEstabelecimento.remove(_nsu);
                            }

                            if (_comprovantesCliente.containsKey(_nsu)) {
                                _comprovantesCliente.remove(_nsu);
                            }
                        }

                        String strCan = "Cancelamento do pagamento TEF realizado com sucesso.\n\n";
                        for (int x = 0; x < data.getStringExtra("nsus").split(";").length; x++) {
                            // Reads index 1 after the colon. An entry without a colon throws here,
                            // and the catch shows the cancel error, even though the nsus have
                            // already been removed above.
                            strCan += "nsu = " + data.getStringExtra("nsus").split(";")[x].split(":")[0] +
                                    "  valor = " + data.getStringExtra("nsus").split(";")[x].split(":")[1] +
                                    "\n\n";
                        }

                        // The success alert passes dtefCancelamentoOk_Click, so what happens after
                        // a cancellation is decided by that listener.
                        Util.alerta(this, strCan, dtefCancelamentoOk_Click);

                    } else {
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou erro=" + data.getStringExtra("mensagemErro"));
                        Util.alerta(this, "Erro ao tentar cancelar o pagamento TEF. " + data.getStringExtra("mensagemErro"));
                    }
                } catch (Exception ex) {
                    if (!_blnDTEFErroNoIntent) {
                        _blnDTEFErroNoIntent = false;
                        Util.alerta(this, "Erro ao tentar cancelar o pagamento TEF. " + ex.getMessage());
                    }
                }
            } else {
                Util.alerta(this, "Tipo de requisição inválida.");
            }
        }
    }


    /**
     * Recomputes the device resolution before relaying out, because ajustaLayout depends on the
     * current size after rotation.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    private void onActivityResultQRLinx(int requestCode, int resultCode, Intent data) {

        try {
            if (resultCode == RESULT_OK) {

                // Creation moves on to value confirmation with the QRLinx flag set. Confirmation
                // finalises the sale, and cancellation only alerts through
                // qrLinxCancelamentoOk_Click.
                if (requestCode == QRLinxAPIActivityRequestCode.CRIACAO.getCode()) {
                    confirmaValor(false, true, data, null);
                } else if (requestCode == QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode()) {

                    _qrLinxTratados = true;
                    servicosDMFinalizaVendaRetorno(true, new String[]{""});

                } else if (requestCode == QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode()) {
                    Util.alerta(ACTPagamentoSmarthphone.this, getString(R.string.qrlinx_pagamento_cancelado), this.qrLinxCancelamentoOk_Click);
                }

            } else {
                // Any result other than RESULT_OK rolls back the pending QRLinx payment, which is
                // taken to be the last entry in _pagamentosSelecionados.
                Aplicacao._efetuouVendaReshopQRLinx = false;
                double totalPagamentosRemovidos = 0;
                // Sums every payment except the last one. For example, payments of 30, 20 and a
                // QRLinx 50 give totalPagamentosRemovidos = 50. With a single payment, nothing is
                // summed.
                if (_pagamentosSelecionados.size() > 1) {
                    _aPagar = 0;
                    for (int x = 0; x < _pagamentosSelecionados.size() - 1; x++) {
                        totalPagamentosRemovidos += _pagamentosSelecionados.get(x).getValor();
                    }
                } else {
                    // This _aPagar value is overwritten at line 353 in every case.
                    _aPagar = _subtotal + _taxa;
                }
                // Takes the QRLinx discount back out of the running discount before the new amount
                // due is computed.
                _desconto = _desconto - descontoQRLinx;

                if (arFinalizarVendaItemReshop != null) {
                    // devolve o desconto Reshop dos itens marcados como QRLinx
                    for (int y = 0; y < arFinalizarVendaItemReshop.size(); y++) {
                        FinalizarVendaItemReshop itemReshop = arFinalizarVendaItemReshop.get(y);
                        //item está marcado como QRLinx
                        if (itemReshop.getQrLinx() == 1) {
                            itemReshop.setValorSubTotal(itemReshop.getValorSubTotal() + _aplicacao.descontoTotalReshopQrlinx);
                            itemReshop.setVitVlrDesctoReshop(0);
                            itemReshop.setCampanhasReshop(null);
                            arFinalizarVendaItemReshop.set(y, itemReshop);
                        }
                    }
                }

                copiaDescontoQrLinx = 0;

                // New amount due = subtotal + fee − earlier payments − discount − Reshop total.
                // For example, 100 + 10 − 50 − 5 − 0 = 55, which becomes both the amount due and
                // the suggested QRLinx value.
                double valor = _subtotal + _taxa - totalPagamentosRemovidos - _desconto - _aplicacao.descontoTotalReshop;
                _aPagar = valor;
                valorQrLinx = valor;
                _txtValor.setText(Util.formataValorSemMoeda(valor));
                _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
                _txtValorPagamentoAPagar.setText("A Pagar : " + Util.formataValorSemMoeda(_aPagar));
                // In table sales, the shown discount adds the table discount; otherwise it adds
                // the Reshop total.
                if (_aplicacao.funcaoVendaMesa == true) {
                    _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
                } else {
                    _txtDesconto.setText(Util.formataValorSemMoeda(_desconto +  _aplicacao.descontoTotalReshop));
                }



                if (Aplicacao.campanhasReshopAtivas != null) {

                    //Remover a ultima campanha ativa se for do finalizador QRLinx (19)
                    int ultimoIndex = Aplicacao.campanhasReshopAtivas.size() - 1;
                    // The last active campaign is removed only when the last Reshop finaliser was
                    // QRLinx and that campaign's finaliser type is 19. Earlier campaigns are never
                    // touched.
                    if (ultimoIndex >= 0 && ultimoReshopFinalizadorQRLinx) {
                        if (Aplicacao.campanhasReshopAtivas.get(ultimoIndex).getTipoFinalizador() == 19) {
                            Aplicacao.campanhasReshopAtivas.remove(ultimoIndex);
                        }
                    }

                }

                // Shows the "exception" extra from the QRLinx app, which assumes a non-null intent
                // on failure.
                Util.alerta(ACTPagamentoSmarthphone.this, data.getStringExtra("exception"));
            }
        } catch (Exception e) {
            Util.alerta(ACTPagamentoSmarthphone.this, e.getMessage());
        }
    }


    /**
     * The waiting dialog is stored in _alertaEspera before the task starts.
     */
    private void consultaItensRetorno() {
        _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
        new ServicosDMFinalizaVenda().execute(getActivity());
    }

    /**
     * Undoes the Pede Pronto discount carried by the last selected payment and removes its Reshop
     * traces.
     */
    private void zerarDescontoPedePronto() {

        // Counts the selected payments that are Pede Pronto finalisers.
        int cont = 0;

        //descobrir quantos finalizadores de pede pronto existe
        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
            for (int x = 0; x < _pagamentosSelecionados.size(); x++) {
                if (_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(x))) {
                    cont++;
                }
            }
        }

        // zera o desconto do pede pronto, exceto quando ha mais de 1 finalizador de pede pronto e o ultimo deles nao tem desconto
        if (cont > 1) {
            if (_pagamentosSelecionados.size() > 0) {
                for (int z = _pagamentosSelecionados.size() - 1; z >= 0; z--) {
                    if (_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(z))) {
                        if (_pagamentosSelecionados.get(z).getDesconto() > 0) {
                            descontoPedePronto = 0;
                        }
                        break;
                    }
                }
            } else {
                descontoPedePronto = 0;
            }
        } else {
            descontoPedePronto = 0;
        }


        // Works only on the last selected payment.
        if (_pagamentosSelecionados.size() > 0) {
            Finalizador finalizador = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);

            // A payment that carries a discount also triggers the table-sale Pede Pronto cleanup.
            if (finalizador.getDesconto() > 0) {
                limparPagamentoPedeProntoVendaMesa();
            }

            // Each running total is lowered by the payment's discount before the discount is
            // zeroed below. Changing this order would subtract zero.
            _desconto -= finalizador.getDesconto();


            //verifica se é venda mesa pelo PDV para alterar o valor da aplicacao.mesaDesconto
            if (_vendaMesaPeloPDV) {
                _aplicacao.mesaDesconto = _aplicacao.mesaDesconto - finalizador.getDesconto();
            }

            _aplicacao.descontoTotalReshop = _aplicacao.descontoTotalReshop - finalizador.getDesconto();
            totalCampanhaReshop -= finalizador.getDesconto();

            //limpar desconto
            finalizador.setDesconto(0);

            //limpar valor
            finalizador.setValor(0);

            // Writes the zeroed payment back at the last index, so the list size is unchanged.
            _pagamentosSelecionados.set(_pagamentosSelecionados.size() - 1, finalizador);

        }

        // REMOVER CAMPANHAS RESHOP ASSOCIADAS AO FINALIZADOR
        removerCampanhasAtivasPagamento(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));

        // REMOVENDO O EXTRATO REFERENTE AO PEDE PRONTO
        if (itensCampanhasJaAtivadasReshop != null && itensCampanhasJaAtivadasReshop.size() > 0) {
            // Campaign names are uppercased and stripped of spaces before being compared with
            // CATEGORIA_PEDE_PRONTO. Only the newest matching extract entry is removed, because
            // the loop breaks after one.
            for (int y = itensCampanhasJaAtivadasReshop.size() - 1; y >= 0; y--) {
                //verificar se o item do reshop possui o nome da categoria Pede Pronto
                if (itensCampanhasJaAtivadasReshop.get(y).getNomeCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                    itensCampanhasJaAtivadasReshop.remove(y);
                    break;
                }
            }
        }

        // REMOVER CAMPANHA PEDE PRONTO DA LISTA DE CAMPANHAS ATIVAS
        if (!isCpfUtilizadoPedePronto) {
            if (Aplicacao.campanhasReshopAtivas != null) {

                //Remover a ultima campanha ativa se for do finalizador Pede Pronto (20)
                int ultimoIndex = Aplicacao.campanhasReshopAtivas.size() - 1;
                // The last active campaign is removed only when the last Reshop finaliser was Pede
                // Pronto and its type is 20.
                if (ultimoIndex >= 0 && ultimoReshopFinalizadorPedePronto) {
                    if (Aplicacao.campanhasReshopAtivas.get(ultimoIndex).getTipoFinalizador() == 20) {
                        Aplicacao.campanhasReshopAtivas.remove(ultimoIndex);
                    }
                }

            }
        }


    }
}
