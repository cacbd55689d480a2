package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.cielo;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.enums.QRLinxAPIActivityRequestCode;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.dtef.DTEFTipoRequest;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.ConfiguracaoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemCampanhaAtivadaReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ACTPagamentoCielo extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {
    private TextView _txtValorPagamentoAPagar;
    private TextView _txtAPagar;
    private TextView _txtPago;
    private EditText _txtValor;
    private TextView _txtTroco;
    private TextView _txtDesconto;
    private TextView _txtSubtotal;

    private List<Finalizador> _pagamentosSelecionados = new ArrayList<Finalizador>();
    private double _taxa = 0.00d;
    private double _desconto = 0.00d;
    private double _aPagar = 0.00d;
    private double _pago = 0.00d;
    private double _troco = 0.00d;
    private double totalCampanhaReshop = 0;
    private double valorPedePronto;
    private double totalSubTotalCopia ;

    private boolean _vendaMesaPeloPDV = false;
    private boolean isCpfUtilizadoPedePronto;
    private double descontoPedePronto;

    private Intent _dtefData = null;
    private HashMap<String, List<String>> _comprovantesEstabelecimento = new HashMap<String, List<String>>();
    private HashMap<String, List<String>> _comprovantesCliente = new HashMap<String, List<String>>();

    private boolean _blnDTEFErroNoIntent = false;
    private boolean _tefsTratadas = false;
    private boolean _imprimirComprovantes = false;
    private boolean ultimoReshopFinalizadorPedePronto;
    private boolean wishPrintViaClient = false;
    private boolean printDocs = false;

    private ArrayList<ItemCampanhaAtivadaReshop> itensCampanhasJaAtivadasReshop;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == QRLinxAPIActivityRequestCode.CRIACAO.getCode() ||
                requestCode == QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode() ||
                requestCode == QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode()) {
            onActivityResultQRLinx(requestCode, resultCode, data);
        } else if (requestCode == 2020 || requestCode == 1000) {
            onActivityResultPedePronto(requestCode, resultCode, data);
        } else {
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : Recebeu retorno da APP de pagamento");
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : requestCode=" + requestCode);
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : resultCode=" + resultCode);
            // A resultCode of -1 is Activity.RESULT_OK.
            if (resultCode == -1 && data.hasExtra("nsu")) {
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsu=" + data.getStringExtra("nsu"));
            }
            if (requestCode == DTEFTipoRequest.IMPRESSAO.getCodigo()) {
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [IMPRESSAO]");
                // Printing runs as a chain of IMPRESSAO returns. The first return asks about the
                // client via, and a later return asks about the fiscal document.
                if (printDocs) {
                    if (!wishPrintViaClient) {
                        // The flag is set before the dialog opens, so the next IMPRESSAO return
                        // takes the else branch instead of asking about the client via again.
                        wishPrintViaClient = true;
                        Util.alertaConfirmacao(this, "Deseja imprimir a via do cliente?", false,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        printViaClient();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        printDocFiscal();
                                    }
                                });
                    } else {
                        if (_imprimirComprovantes) {
                            // The flag is cleared before asking, so the fiscal document question
                            // is shown at most once per time it is set.
                            _imprimirComprovantes = false;
                            Util.alertaConfirmacao(this, "Deseja imprimir o doc. fiscal?", false,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            imprimirDocumentoFiscal();
                                        }
                                    }, null);
                        }
                    }
                }
            } else if (requestCode == DTEFTipoRequest.PAGAMENTO.getCodigo()) {
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [PAGAMENTO]");
                try {
                    // Only an OK result stores receipts, records the NSU and confirms the value;
                    // any other result only shows a message.
                    if (resultCode == -1) {

                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou ok");
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : CupomFiscal=" + data.getStringExtra("CupomFiscal"));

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

                        // The receipt extras may be missing or empty; each via is stored only when
                        // it has text.
                        String via_reduzido = data.getStringExtra("ComprovanteReduzido");
                        String via_cliente = data.getStringExtra("ComprovanteCliente");
                        String via_estabelecimento = data.getStringExtra("ComprovanteEstabelecimento");

                        List<String> linhas_estabelecimento = new ArrayList<String>();

                        if (via_estabelecimento != null && !via_estabelecimento.equals("")) {
                            // The receipt text arrives as one string with CRLF line breaks and is
                            // split into printable lines.
                            String[] linhas_tmp = via_estabelecimento.split("\\r\\n");
                            for (int i = 0; i < linhas_tmp.length; i++) {
                                linhas_estabelecimento.add(linhas_tmp[i]);
                            }
                            // Four empty lines are appended after every stored via, and the client
                            // via gets the same padding.
                            linhas_estabelecimento.add("");
                            linhas_estabelecimento.add("");
                            linhas_estabelecimento.add("");
                            linhas_estabelecimento.add("");
                            // Receipts are keyed by NSU so a cancellation can remove them later.
                            // If the same NSU arrives again, the previous receipt is replaced.
                            _comprovantesEstabelecimento.put(data.getStringExtra("nsu"), linhas_estabelecimento);
                        }

                        List<String> linhas_cliente = new ArrayList<String>();
                        // The client via is kept only when no reduced receipt
                        // (ComprovanteReduzido) was returned.
                        if (via_reduzido == null || via_reduzido.equals("")) {
                            if (via_cliente != null && !via_cliente.equals("")) {
                                String[] linhas_tmp = via_cliente.split("\\r\\n");
                                for (int i = 0; i < linhas_tmp.length; i++) {
                                    linhas_cliente.add(linhas_tmp[i]);
                                }
                                linhas_cliente.add("");
                                linhas_cliente.add("");
                                linhas_cliente.add("");
                                linhas_cliente.add("");
                                _comprovantesCliente.put(data.getStringExtra("nsu"), linhas_cliente);
                            }
                        }
                        // The NSU is saved under "D" together with its formatted value before the
                        // value is confirmed, so it is still on record if the confirmation step
                        // fails.
                        Aplicacao.nsusSalva(this, "D", data.getStringExtra("nsu"), data.getStringExtra("valorFormatado"));
                        // This return Intent is kept for later use after confirmaValor.
                        _dtefData = data;
                        confirmaValor(true, false, data, null);
                    } else {
                        String msg_erro = "";
                        // An empty message means the payment was cancelled, while a non-empty
                        // message is reported as an error, so the order of these checks decides
                        // which alert is shown.
                        if (data != null && data.getStringExtra("mensagemErro") != null && !data.getStringExtra("mensagemErro").equals("")) {
                            msg_erro = data.getStringExtra("mensagemErro");
                        }
                        if (msg_erro.equals("")) {
                            Util.alerta(this, "Pagamento TEF cancelado. " + msg_erro);
                        } else {
                            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou erro=" + msg_erro);
                            Util.alerta(this, "Erro ao tentar realizar o pagamento TEF. (2) " + msg_erro);
                        }
                    }
                } catch (Exception ex2) {
                    if (!_blnDTEFErroNoIntent) {
                        _blnDTEFErroNoIntent = false;
                        Util.alerta(this, "Erro ao tentar realizar o pagamento TEF. (3) " + ex2.getMessage());
                    }
                }
            } else if (requestCode == DTEFTipoRequest.CONFIRMACAO.getCodigo()) {
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [CONFIRMACAO]");
                try {
                    if (resultCode == -1) {
                        //Confirmadas
                        _tefsTratadas = true;
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou ok");
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + data.getStringExtra("nsus"));
                        // "nsus" is a ';'-separated list and is split again on every pass. Each
                        // entry is removed from the "C" list.
                        for (int i = 0; i < data.getStringExtra("nsus").split(";").length; i++) {
                            //excluir a transacao tef associada ao NSU da nossa lista de NSUS
                            Aplicacao.nsusRemove(this, "C", data.getStringExtra("nsus").split(";")[i]);
                        }
                        // The sale finishes the same way whether the confirmation succeeded or the
                        // transactions were cancelled.
                        servicosDMFinalizaVendaRetorno(true, new String[]{""});
                    } else {
                        //Canceladas
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou erro=" + data.getStringExtra("mensagemErro"));
                        data.getStringExtra("mensagemErro");
                        servicosDMFinalizaVendaRetorno(true, new String[]{""});
                    }
                } catch (Exception ex2) {
                    if (!_blnDTEFErroNoIntent) {
                        _blnDTEFErroNoIntent = false;
                        Util.alerta(this, "Erro ao tentar confirmar o pagamento TEF. " + ex2.getMessage());
                    }
                }
            } else if (requestCode == DTEFTipoRequest.CANCELAMENTO.getCodigo()) {
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [CANCELAMENTO]");
                try {
                    if (resultCode == -1) {
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou ok");
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + data.getStringExtra("nsus"));
                        String txt_nsu = "";
                        // Each entry has the form "nsu:value", for example "123:10,00" gives the
                        // receipt key "123". The full entry is what gets removed from the "D"
                        // list, which matches how it was saved together with its value.
                        for (String nsu_valorFormatado : data.getStringExtra("nsus").split(";")) {
                            txt_nsu = nsu_valorFormatado.split(":")[0];
                            //excluir a transacao tef associada ao NSU da nossa lista de NSUS
                            Aplicacao.nsusRemove(this, "D", nsu_valorFormatado);
                            // Both stored vias for a cancelled NSU are dropped so they are not
                            // printed later.
                            if (_comprovantesEstabelecimento.containsKey(txt_nsu)) {
                                _comprovantesEstabelecimento.remove(txt_nsu);
                            }
                            if (_comprovantesCliente.containsKey(txt_nsu)) {
                                _comprovantesCliente.remove(txt_nsu);
                            }
                        }
                        String msg = "Cancelamento do pagamento TEF realizado com sucesso.\n\n";
                        for (int i = 0; i < data.getStringExtra("nsus").split(";").length; i++) {
                            // This line reads both parts of each entry, so an entry without ':'
                            // throws here and lands in the catch below.
                            msg += "nsu = " + data.getStringExtra("nsus").split(";")[i].split(":")[0] + "  valor = " + data.getStringExtra("nsus").split(";")[i].split(":")[1] + "\n\n";
                        }
                        // The listener for the OK button is the dtefCancelamentoOk_Click field,
                        // which must be assigned before a cancellation returns.
                        Util.alerta(this, msg, dtefCancelamentoOk_Click);
                    } else {
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou erro=" + data.getStringExtra("mensagemErro"));
                        Util.alerta(this, "Erro ao tentar cancelar o pagamento TEF. " + data.getStringExtra("mensagemErro"));
                    }
                } catch (Exception ex2) {
                    if (!_blnDTEFErroNoIntent) {
                        _blnDTEFErroNoIntent = false;
                        Util.alerta(this, "Erro ao tentar cancelar o pagamento TEF. " + ex2.getMessage());
                    }
                }
            } else {
                Util.alerta(this, "Tipo de requisi\u00e7\u00e3o inv\u00e1lida.");
            }
        }
    }

    protected DialogInterface.OnClickListener dtefCancelamentoOk_Click;

    /**
     * The wait dialog is kept in _alertaEspera before the task starts so the task can close it.
     */
    private void consultaItensRetorno() {
        _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
        new ServicosDMFinalizaVenda().execute(getActivity());
    }

    /**
     * Undoes the discount of the last selected payment and the PedePronto campaign state tied to
     * it.
     */
    private void zerarDescontoPedePronto() {
        // This counts how many selected payments are PedePronto finalizers.
        int qtdFinalizadoresPedePronto = 0;

        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
            for (int index = 0; index < _pagamentosSelecionados.size(); index++) {
                if (_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(index))) {
                    qtdFinalizadoresPedePronto++;
                }
            }
        }

        // descontoPedePronto is kept only when there is more than one PedePronto payment and the
        // most recent one has no discount. In every other case it is reset to 0.
        if (qtdFinalizadoresPedePronto > 1) {
            if (_pagamentosSelecionados.size() > 0) {
                // The loop walks backwards so it only checks the most recent PedePronto payment.
                for (int index = _pagamentosSelecionados.size() - 1; index >= 0; index--) {
                    if (_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(index))) {
                        if (_pagamentosSelecionados.get(index).getDesconto() > 0) {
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

        // The last payment's discount is subtracted from every running total it was added to: the
        // sale discount, the table discount (only for table sales through the PDV), the Reshop
        // total and the campaign total. Only after that are its discount and value zeroed.
        if (_pagamentosSelecionados.size() > 0) {
            Finalizador pgtoTroca = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);
            if (pgtoTroca.getDesconto() > 0) {
                limparPagamentoPedeProntoVendaMesa();
            }
            _desconto -= pgtoTroca.getDesconto();
            if (_vendaMesaPeloPDV) {
                _aplicacao.mesaDesconto -= pgtoTroca.getDesconto();
            }
            _aplicacao.descontoTotalReshop -= pgtoTroca.getDesconto();
            totalCampanhaReshop -= pgtoTroca.getDesconto();
            pgtoTroca.setDesconto(0.0d);
            pgtoTroca.setValor(0.0d);
            // The same object is written back into the last slot of the list.
            _pagamentosSelecionados.set(_pagamentosSelecionados.size() - 1, pgtoTroca);
        }
        removerCampanhasAtivasPagamento(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));

        if (itensCampanhasJaAtivadasReshop != null && itensCampanhasJaAtivadasReshop.size() > 0) {
            for (int index = itensCampanhasJaAtivadasReshop.size() - 1; index >= 0; index--) {
                // Campaign names are compared in upper case with spaces removed, and only the most
                // recent match is removed.
                if (itensCampanhasJaAtivadasReshop.get(index).getNomeCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                    itensCampanhasJaAtivadasReshop.remove(index);
                    break;
                }
            }
        }

        // The last active Reshop campaign is dropped only when no CPF was used for PedePronto, the
        // last Reshop finalizer was PedePronto, and that campaign's finalizer type is 20.
        if (!isCpfUtilizadoPedePronto) {
            if (Aplicacao.campanhasReshopAtivas != null && Aplicacao.campanhasReshopAtivas.size() - 1 >= 0 && ultimoReshopFinalizadorPedePronto && Aplicacao.campanhasReshopAtivas.get(Aplicacao.campanhasReshopAtivas.size() - 1).getTipoFinalizador() == 20) {
                Aplicacao.campanhasReshopAtivas.remove(Aplicacao.campanhasReshopAtivas.size() - 1);
            }
        }
    }

    /**
     * Recomputes the paid, due and change amounts and refreshes every value field on screen.
     */
    private void atualizaValorPedePronto() {
        if (_pagamentosSelecionados.size() > 0) {
            _aPagar = 0;
            double subTotalAtualizado = 0;
            for (int index = 0; index < _pagamentosSelecionados.size(); index++) {
                subTotalAtualizado += _pagamentosSelecionados.get(index).getValor();
            }
            // The amount paid is the sum of the selected payment values, rounded to two decimals
            // through formataCampo.
            _pago = Double.parseDouble(Util.formataCampo(subTotalAtualizado, 2, 1));
        } else {
            _pago = 0.0d;
        }
        if (!_vendaMesaPeloPDV) {
            // For table sales through the PDV, _desconto is left out of this sum and only the
            // table discount is subtracted.
            _aPagar = totalSubTotalCopia + _taxa - _desconto - _aplicacao.mesaDesconto;
        } else {
            _aPagar = totalSubTotalCopia + _taxa - _aplicacao.mesaDesconto;
        }

        // Papa Fila and pre-sale receipt ignore the fee and the table discount. They use the
        // application subtotal minus _desconto instead.
        if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
            _aPagar = _aplicacao.subtotal - _desconto;
        }

        // Worked example: subtotal 50, fee 5, discount 3, table discount 2 and paid 60 gives 50 -
        // 60 = -10, which becomes change 10 and an amount due of 0.
        _aPagar = Double.parseDouble(Util.formataCampo(_aPagar, 2, 1)) - _pago;
        // valorPedePronto keeps the signed value taken before it is clamped, so it can be
        // negative.
        valorPedePronto = _aPagar;
        if (_aPagar < 0) {
            _troco = _aPagar * -1;
            _aPagar = 0;
        } else {
            _troco = 0;
        }
        _txtValor.setText(Util.formataValorSemMoeda(_aPagar));
        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        _txtValorPagamentoAPagar.setText(("A Pagar : " + Util.formataValorSemMoeda(_aPagar)));
        // Which discount is shown depends on the mode, so the displayed discount does not always
        // equal _desconto.
        if (_aplicacao.funcaoVendaMesa) {
            if (!_vendaMesaPeloPDV) {
                _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
            } else {
                _txtDesconto.setText(Util.formataValorSemMoeda(_aplicacao.mesaDesconto));
            }
        } else if (_aplicacao.funcaoPapaFila) {
            _txtDesconto.setText(Util.formataValorSemMoeda(_aplicacao.descontoTotalReshop));
        } else {
            _txtDesconto.setText(Util.formataValorSemMoeda(_aplicacao.descontoTotalReshop + _desconto));
        }
        _txtPago.setText(Util.formataValorSemMoeda(_pago));
        _txtTroco.setText(Util.formataValorSemMoeda(_troco));
        _txtSubtotal.setText(Util.formataValorSemMoeda(totalSubTotalCopia));
    }

    /**
     * The first step picks the orientation from landScape(). The second step overrides it.
     */
    private void ajustaLayout() {
        /*
        iniciar rotacionado
         */
        if (landScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        /*
        telas baixas não comportam o layout rotacionado...nesse caso voltar para portrait
         */
        if (landScape() && _dispositivoAltura < 500) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * As in consultaItensRetorno, the wait dialog is assigned before the task starts.
     */
    private void enviarProducao() {
        _alertaEspera = Util.alertaEspera(this, "Enviando para produção...", "Aguarde...");
        new EnviarProducao().execute(this);
    }
}
