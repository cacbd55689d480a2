package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.degust.getnet.Constants.GetnetConstants;
import br.com.rennedor.degust.getnet.Controllers.GetnetDeeplink;
import br.com.rennedor.degust.getnet.Interfaces.GetnetDeeplinkCallback;
import br.com.rennedor.degust.getnet.Model.GetnetDeeplinkResponse;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.enums.QRLinxAPIActivityRequestCode;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.dtef.DTEFTipoRequest;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Payment screen that routes every activity result by request code: Getnet deeplink, QRLinx, codes
 * 2020 and 1000, and the DTEF print, payment, confirmation and cancellation flows. Receipt maps
 * are keyed by the "nsu" extra of each payment.
 */
public class ACTPagamentoGetnet extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private TextView _txtAPagar;
    private TextView _txtDesconto;
    private EditText _txtValor;
    private TextView _txtValorPagamentoAPagar;
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private double _subtotal = 0;
    private double _taxa = 0;
    private double _desconto = 0;
    private double _aPagar = 0;
    private double valorQrLinx = 0;
    private double descontoQRLinx = 0;
    private double copiaDescontoQrLinx = 0;

    private Intent _dtefData = null;
    /**
     * Maps an NSU to the establishment receipt lines; the cancellation branch removes entries by
     * the same key.
     */
    private HashMap<String, List<String>> _comprovantesEstabelecimento = new HashMap<String, List<String>>();
    private HashMap<String, List<String>> _comprovantesCliente = new HashMap<String, List<String>>();

    private boolean _blnDTEFErroNoIntent = false;
    private boolean _tefsTratadas = false;
    private boolean _qrLinxTratados = false;
    private boolean _imprimirComprovantes = false;

    private boolean wishPrintViaClient = false;
    private boolean printDocs = false;
    private boolean ultimoReshopFinalizadorQRLinx = false;

    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;

    /**
     * Order of the branches matters: the Getnet code is tested first, then the three QRLinx codes,
     * then 2020 or 1000, and only then the DTEF codes. A DTEF code equal to one of the earlier
     * values would be handled by that earlier branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GetnetConstants.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Only a RESULT_OK return is parsed; a null response from the callback is ignored
                // without any alert.
                GetnetDeeplink.handleDeeplink(data, new GetnetDeeplinkCallback() {
                    @Override
                    public void onSuccess(GetnetDeeplinkResponse response) {
                        if (response != null){
                            // The first flag marks this as a TEF payment, and the Getnet response
                            // is passed in the last argument with no Intent.
                            confirmaValor(true, false, null, response);
                        }
                    }
                    @Override
                    public void onError(String error) {
                        Util.alerta(ACTPagamentoGetnet.this, error);
                    }
                });
            } else {
                Util.alerta(this, "Error: Ocorreu uma falha ao realizar a transação.");
            }
        } else if (requestCode == QRLinxAPIActivityRequestCode.CRIACAO.getCode() ||
                requestCode == QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode() ||
                requestCode == QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode()) {
            onActivityResultQRLinx(requestCode, resultCode, data);
        } else {
            // Requests 2020 and 1000 are handed to the PedePronto handler before any DTEF logging.
            if (requestCode == 2020 || requestCode == 1000) {
                onActivityResultPedePronto(requestCode, resultCode, data);
            } else {
                // Outras TEFs
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : Recebeu retorno da APP de pagamento");
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : requestCode=" + String.valueOf(requestCode));
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : resultCode=" + String.valueOf(resultCode));

                if (resultCode == RESULT_OK) {
                    // This reads data without a null check, so a RESULT_OK return with no Intent
                    // throws here, outside the try blocks below.
                    if (data.hasExtra("nsu")) {
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsu=" + data.getStringExtra("nsu"));
                    }
                }

                if (requestCode == DTEFTipoRequest.IMPRESSAO.getCodigo()) {
                    // Retorno da tentativa de impressão
                    Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [IMPRESSAO]");

                    // Print returns are a two-step chain. The first return asks about the client
                    // copy and sets wishPrintViaClient so it is asked only once. A later return
                    // asks about the fiscal document only while _imprimirComprovantes is set, and
                    // clears it so the question is not repeated.
                    if (printDocs) {

                        if (!wishPrintViaClient) {
                            wishPrintViaClient = true;

                            Util.alertaConfirmacao(ACTPagamentoGetnet.this, "Deseja imprimir a via do cliente?", false, new DialogInterface.OnClickListener() {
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
                        } else if (_imprimirComprovantes) {
                            _imprimirComprovantes = false;

                            Util.alertaConfirmacao(ACTPagamentoGetnet.this, "Deseja imprimir o doc. fiscal?", false, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    imprimirDocumentoFiscal();
                                }
                            }, null);
                        }

                    }

                } else if (requestCode == DTEFTipoRequest.PAGAMENTO.getCodigo()) {
                    // Retorno da tentativa de pagamento
                    Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [PAGAMENTO]");

                    try {
                        if (resultCode == RESULT_OK) {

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

                            String comprovanteReduzido = data.getStringExtra("ComprovanteReduzido");
                            String comprovanteCliente = data.getStringExtra("ComprovanteCliente");
                            String comprovanteEstabelecimento = data.getStringExtra("ComprovanteEstabelecimento");

                            // Each receipt is split on CRLF, and four blank lines are appended
                            // after it. For example, "A\r\nB" is stored as [A, B, "", "", "", ""].
                            // An empty or null receipt is not stored at all.
                            List<String> comprovantesLinhas = new ArrayList<String>();
                            if (comprovanteEstabelecimento != null) {
                                if (!comprovanteEstabelecimento.equals("")) {

                                    String[] aux = comprovanteEstabelecimento.split("\\r\\n");
                                    for (int i = 0; i < aux.length; i++) {
                                        Log.d("LOG_DEGUSTMOBILE", aux[i]);
                                        comprovantesLinhas.add(aux[i]);
                                    }
                                    comprovantesLinhas.add("");
                                    comprovantesLinhas.add("");
                                    comprovantesLinhas.add("");
                                    comprovantesLinhas.add("");
                                    _comprovantesEstabelecimento.put(data.getStringExtra("nsu"), comprovantesLinhas);
                                }
                            }

                            // A fresh list is needed because the previous one is already stored in
                            // the establishment map.
                            comprovantesLinhas = new ArrayList<String>();
                            // The client receipt is kept only when no reduced receipt came back; a
                            // non-empty ComprovanteReduzido skips it.
                            if (comprovanteReduzido == null || comprovanteReduzido.equals("")) {
                                if (comprovanteCliente != null) {
                                    if (!comprovanteCliente.equals("")) {

                                        String[] aux = comprovanteCliente.split("\\r\\n");
                                        for (int i = 0; i < aux.length; i++) {
                                            Log.d("LOG_DEGUSTMOBILE", aux[i]);
                                            comprovantesLinhas.add(aux[i]);
                                        }
                                        comprovantesLinhas.add("");
                                        comprovantesLinhas.add("");
                                        comprovantesLinhas.add("");
                                        comprovantesLinhas.add("");
                                        _comprovantesCliente.put(data.getStringExtra("nsu"), comprovantesLinhas);
                                    }
                                }
                            }

                            // The NSU is recorded with "D" before the amount is applied, so a
                            // pending transaction stays recorded until confirmation or
                            // cancellation removes it.
                            Aplicacao.nsusSalva(ACTPagamentoGetnet.this, "D", data.getStringExtra("nsu"), data.getStringExtra("valorFormatado"));

                            // The Intent is kept for the later confirmation and finalization
                            // steps.
                            _dtefData = data;

                            confirmaValor(true, false, data, null);
                        } else {

                            String msgErro = "";

                            if (data != null) {
                                if (data.getStringExtra("mensagemErro") != null) {
                                    if (!data.getStringExtra("mensagemErro").equals("")) {
                                        msgErro = data.getStringExtra("mensagemErro");
                                    }
                                }
                            }

                            // With an empty message the text reads as a cancellation; a message
                            // from the payment app is treated as an error.
                            if (msgErro.equals("")) {
                                Util.alerta(ACTPagamentoGetnet.this, "Pagamento TEF cancelado. " + msgErro);
                            } else {
                                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou erro=" + msgErro);
                                Util.alerta(ACTPagamentoGetnet.this, "Erro ao tentar realizar o pagamento TEF. (2) " + msgErro);
                            }
                        }
                    } catch (Exception e) {
                        // The alert shows only while _blnDTEFErroNoIntent is false. Setting it to
                        // false again here does not change it.
                        if (!_blnDTEFErroNoIntent) {
                            _blnDTEFErroNoIntent = false;
                            Util.alerta(ACTPagamentoGetnet.this, "Erro ao tentar realizar o pagamento TEF. (3) " + e.getMessage());
                        }
                    }

                } else if (requestCode == DTEFTipoRequest.CONFIRMACAO.getCodigo()) {
                    // Retorno da tentativa de confirmação
                    Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [CONFIRMACAO]");

                    try {
                        if (resultCode == RESULT_OK) {

                            // Set before the loop, so the flag stays true even if parsing the
                            // "nsus" extra throws below.
                            _tefsTratadas = true;

                            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou ok");
                            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + data.getStringExtra("nsus"));

                            // "nsus" is a semicolon-separated list, and each entry is removed with
                            // "C". A missing extra throws a NullPointerException, which the catch
                            // below reports.
                            for (int i = 0; i < data.getStringExtra("nsus").split(";").length; i++) {
                                Aplicacao.nsusRemove(ACTPagamentoGetnet.this, "C", data.getStringExtra("nsus").split(";")[i]);
                            }

                            // The sale is finalized with the same arguments whether confirmation
                            // succeeded or failed.
                            servicosDMFinalizaVendaRetorno(true, new String[]{""});
                        } else {
                            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou erro=" + data.getStringExtra("mensagemErro"));
                            String msgErro = data.getStringExtra("mensagemErro");

                            servicosDMFinalizaVendaRetorno(true, new String[]{""});
                        }
                    } catch (Exception e) {
                        if (!_blnDTEFErroNoIntent) {
                            _blnDTEFErroNoIntent = false;
                            Util.alerta(ACTPagamentoGetnet.this, "Erro ao tentar confirmar o pagamento TEF. " + e.getMessage());
                        }
                    }
                } else if (requestCode == DTEFTipoRequest.CANCELAMENTO.getCodigo()) {
                    // Retorno da tentativa de cancelar pagamento
                    Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [CANCELAMENTO]");

                    try {
                        if (resultCode == RESULT_OK) {
                            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou ok");
                            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + data.getStringExtra("nsus"));

                            // Each cancel entry looks like "nsu:valor". The full entry is removed
                            // with "D", while only the part before the colon is used to look up
                            // the receipt maps.
                            for (String gNsuInfo : data.getStringExtra("nsus").split(";")) {
                                String gNsu = gNsuInfo.split(":")[0];

                                Aplicacao.nsusRemove(ACTPagamentoGetnet.this, "D", gNsuInfo);

                                if (_comprovantesEstabelecimento.containsKey(gNsu)) {
                                    _comprovantesEstabelecimento.remove(gNsu);
                                }

                                if (_comprovantesCliente.containsKey(gNsu)) {
                                    _comprovantesCliente.remove(gNsu);
                                }
                            }

                            String msgCancel = "Cancelamento do pagamento TEF realizado com sucesso.\n\n";

                            for (int i = 0; i < data.getStringExtra("nsus").split(";").length; i++) {
                                // An entry with no ':' makes index [1] throw, so the catch below
                                // reports it as a cancellation error.
                                msgCancel += "nsu = " + data.getStringExtra("nsus").split(";")[i].split(":")[0] +
                                        "  valor = " + data.getStringExtra("nsus").split(";")[i].split(":")[1] + "\n\n";
                            }

                            Util.alerta(ACTPagamentoGetnet.this, msgCancel, dtefCancelamentoOk_Click);
                        } else {
                            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou erro=" + data.getStringExtra("mensagemErro"));
                            Util.alerta(ACTPagamentoGetnet.this, "Erro ao tentar cancelar o pagamento TEF. " + data.getStringExtra("mensagemErro"));
                        }
                    } catch (Exception e) {
                        if (!_blnDTEFErroNoIntent) {
                            _blnDTEFErroNoIntent = false;
                            Util.alerta(ACTPagamentoGetnet.this, "Erro ao tentar cancelar o pagamento TEF. " + e.getMessage());
                        }
                    }
                } else {
                    Util.alerta(this, "Tipo de requisição inválida.");
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    /**
     * Handles QRLinx returns. Creation is applied as a QRLinx payment, confirmation finalizes the
     * sale, and cancellation alerts before running qrLinxCancelamentoOk_Click. Any non-OK result
     * undoes the QRLinx discount and recomputes the amount due.
     */
    private void onActivityResultQRLinx(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == RESULT_OK) {
                if (requestCode == QRLinxAPIActivityRequestCode.CRIACAO.getCode()) {
                    confirmaValor(false, true, data, null);
                } else if (requestCode == QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode()) {
                    _qrLinxTratados = true;
                    servicosDMFinalizaVendaRetorno(true, new String[]{""});
                } else if (requestCode == QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode()) {
                    Util.alerta(this, getString(R.string.qrlinx_pagamento_cancelado), qrLinxCancelamentoOk_Click);
                }
            } else {

                Aplicacao._efetuouVendaReshopQRLinx = false;

                double valorDMorFinalizadorAtual = 0.0;
                // When several payments are selected, the last one is taken to be the failed
                // QRLinx entry, and only the ones before it are summed. For example, payments [30,
                // 20, 50] give 50 as the amount already paid.
                if (_pagamentosSelecionados.size() > 1) {
                    valorDMorFinalizadorAtual = 0.0;
                    _aPagar = 0.0;
                    for (int i = 0; i < _pagamentosSelecionados.size()-1; i++) {
                        valorDMorFinalizadorAtual += _pagamentosSelecionados.get(i).getValor();
                    }
                } else {
                    valorDMorFinalizadorAtual = 0.0;
                    _aPagar = _subtotal + _taxa;
                }

                // Undoes the QRLinx discount before the amount due is recomputed.
                _desconto -= descontoQRLinx;

                if (arFinalizarVendaItemReshop != null) {
                    for (int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {

                        FinalizarVendaItemReshop finalizarVendaItemReshop = arFinalizarVendaItemReshop.get(i);
                        // Items marked as QRLinx (value 1) get the total QRLinx Reshop discount
                        // added back to their subtotal, and their Reshop discount and campaigns
                        // are cleared.
                        if (finalizarVendaItemReshop.getQrLinx() == 1) {
                            Double d = finalizarVendaItemReshop.getValorSubTotal();
                            d += _aplicacao.descontoTotalReshopQrlinx;
                            finalizarVendaItemReshop.setValorSubTotal(d);
                            finalizarVendaItemReshop.setVitVlrDesctoReshop(0.0);
                            finalizarVendaItemReshop.setCampanhasReshop(null);
                            arFinalizarVendaItemReshop.set(i, finalizarVendaItemReshop);
                        }
                    }

                }

                copiaDescontoQrLinx = 0;

                // For example, subtotal 100 + fee 10 - paid 50 - discount 5 - Reshop discount 3 =
                // 52 still due.
                _aPagar = ((_subtotal + _taxa) - valorDMorFinalizadorAtual - _desconto - _aplicacao.descontoTotalReshop);

                // The QRLinx amount is reset to the recomputed amount due.
                valorQrLinx = _aPagar;

                _txtValor.setText(Util.formataValorSemMoeda(_aPagar));
                _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
                _txtValorPagamentoAPagar.setText("A Pagar : " + Util.formataValorSemMoeda(_aPagar));

                // The discount shown adds the table discount in table-sale mode, and the Reshop
                // total otherwise.
                if (_aplicacao.funcaoVendaMesa) {
                    _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
                } else {
                    _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.descontoTotalReshop));
                }

                if (Aplicacao.campanhasReshopAtivas != null) {
                    int ultimaCampanha = Aplicacao.campanhasReshopAtivas.size() - 1;
                    if (ultimaCampanha >= 0) {
                        // Only the most recent active campaign is dropped, and only when the last
                        // Reshop finalizer was QRLinx and that campaign has finalizer type 19.
                        if (ultimoReshopFinalizadorQRLinx) {
                            if (Aplicacao.campanhasReshopAtivas.get(ultimaCampanha).getTipoFinalizador() == 19) {
                                Aplicacao.campanhasReshopAtivas.remove(ultimaCampanha);
                            }
                        }
                    }
                }
                // This reads data on a non-OK result; a null Intent throws here, and the catch
                // shows the exception message instead.
                Util.alerta(this, data.getStringExtra("exception"));
            }
        } catch (Exception e) {
            Util.alerta(this, e.getMessage());
        }
    }

    /**
     * Shows a wait dialog and then starts the sale finalization task. The task is expected to
     * dismiss _alertaEspera.
     */
    private void consultaItensRetorno() {
        _alertaEspera = Util.alertaEspera(
                this,
                "Finalizando venda...",
                "Aguarde..."
        );
        new ServicosDMFinalizaVenda().execute(getActivity());
    }

    protected DialogInterface.OnClickListener dtefCancelamentoOk_Click;

    protected DialogInterface.OnClickListener qrLinxCancelamentoOk_Click;
}
