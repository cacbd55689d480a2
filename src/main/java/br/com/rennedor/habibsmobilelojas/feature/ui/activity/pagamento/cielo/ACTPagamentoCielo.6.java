package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.cielo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.degust.cielo.ordermanager.CieloOrderInterface;
import br.com.rennedor.degust.cielo.ordermanager.CieloOrderWrapper;
import br.com.rennedor.degust.cielo.ordermanager.CieloPaidOrder;
import br.com.rennedor.degust.cielo.ordermanager.CieloPaymentCode;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.pagamento.activity.ACTInicial;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.QRLinxDAO;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.enums.QRLinxAPIActivityRequestCode;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response.QRLinxAPIResponsePayment;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ConfiguracaoDTEF;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.dtef.DTEFTipoRequest;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ACTPagamentoCielo extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {
    private int finalizadorEscolhidoVoucher;
    private Finalizador finalizadorQRLinxCancelamento;
    public int installments;

    /**
     * Records the payment for the most recently selected finalizador. It either stores the value
     * directly, starts the QRLinx or PedePronto flow, or sends a Cielo order. The callback
     * re-enters this method with pagoPeloCielo true so the paid order's data is recorded.
     */
    private void confirmaValor(boolean pagoPeloCielo, boolean qrLinxAutorizado, Intent dadosQRLinx, CieloPaidOrder cieloTransaction) {
        double valor;
        try {
            // Accepts a comma as the decimal separator, so "12,50" is read as 12.50. Unparseable
            // text becomes 0, which the check below rejects as an invalid value.
            valor = new BigDecimal(_txtValor.getText().toString().trim().replace(",", ".")).doubleValue();
        } catch (Exception ex) {
            ex.printStackTrace();
            valor = 0.0d;
        }
        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : confirmou valor do pagamento..." + _txtValor.getText());
        // The payment being confirmed is always the last entry in the selected list. An empty list
        // would throw here.
        Finalizador finalizador = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);
        if (_aplicacao.isFinalizadorQRLinx(finalizador)) {
            valorQrLinx = valor;
            // An exact match is rewritten to _aPagar and the field is reformatted, so the stored
            // value is the outstanding amount itself.
            if (valor == _aPagar) {
                _txtValor.setText(formataCampo(_aPagar, 2, 1));
                valor = _aPagar;
            }
        }
        if (valor <= 0.0d) {
            Util.alerta(this, "Valor inválido.");
        } else if (finalizador.getCodigo() != 1 && valor > Double.parseDouble(formataCampo(_aPagar, 2, 1))) {
            Util.alerta(this, "O valor não pode ser maior que o valor restante a pagar." + "(" + valor + " > " + _aPagar + ")");
        } else if (_aplicacao.isFinalizadorQRLinx(finalizador)) {
            // These values are kept in fields because the QRLinx/Reshop flow finishes later,
            // outside this call.
            _valorQRLinxReshop = valor;
            _dataQRLinxReshop = dadosQRLinx;
            _qrLinxAutorizadoReshop = qrLinxAutorizado;
            pagamentoQRLinx(finalizador);
        } else if (_aplicacao.isFinalizadorPedePronto(finalizador)) {
            // With no Reshop store code, PedePronto is paid directly and the CPF/Reshop steps are
            // skipped.
            if (_configuracao.get_codigoLojaReshop().equals("")) {
                pagamentoPedePronto(finalizador, valor);
                return;
            }
            this.valorPagoPedePronto = valor;
            if (_aplicacao.funcaoVendaMesa) {
                // The literal string "null" is treated like a missing CPF. Without a CPF, the user
                // is asked for one before the Reshop connection runs.
                if (this.dadosMesa.CpfCnpjReshop == null || this.dadosMesa.CpfCnpjReshop.equals("") || this.dadosMesa.CpfCnpjReshop.equals("null")) {
                    informarCpfPagamentoPedePronto();
                } else {
                    new ExecutandoConexaoReshop().execute(new Context[0]);
                }
            } else if (this.cpfReshop == null || this.cpfReshop.equals("") || this.cpfReshop.equals("null")) {
                informarCpfPagamentoPedePronto();
            } else {
                new ExecutandoConexaoReshop().execute(new Context[0]);
            }
        } else if (finalizador.getCodigo() == 1 || finalizador.getTipoEletronico().equals("N")) {
            finalizador.setValor(valor);
            carregaPagamentosSelecionados();
            atualizarValores();
            trocaTela(0, true);
        } else if (pagoPeloCielo) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(Aplicacao.getContext().getString(R.string.mascara_data_dd_MM_yyyy), Locale.getDefault());
            Date date = new Date();
            finalizador.setValor(cieloTransaction.getPaidAmount() / 100.0d);
            finalizador.setDtefDataFiscal(dateFormat.format(date));
            finalizador.setDtefNSU(cieloTransaction.getCieloCode());
            finalizador.setDtefCodigoAutorizacao(cieloTransaction.getAuthCode());
            finalizador.setDtefNumeroParcelas(cieloTransaction.getNumberOfQuotas());
            finalizador.setDtefNSURede("");
            finalizador.setDtefCNPJRede(cieloTransaction.getMerchantCode());
            finalizador.setDtefNumeroCartao("");
            finalizador.setDtefCodigoBandeira(cieloTransaction.getBrand());
            finalizador.setDtefTipoOperacao(cieloTransaction.getV40Code());
            finalizador.setDtefNomeRede("");
            finalizador.setDtefCodigoBandeiraSefaz("");
            finalizador.setDtefNomePortadorCartao(cieloTransaction.getClientName());
            finalizador.setDtefValidadeCartao("");
            finalizador.setDtefComprovanteReduzido("");
            // The finalizador code is replaced by finalizadorEscolhidoVoucher, so the recorded
            // code is the chosen one and not the one originally selected.
            finalizador.setCodigo(this.finalizadorEscolhidoVoucher);
            carregaPagamentosSelecionados();
            atualizarValores();
            trocaTela(0, true);
        } else {
            try {
                String paymentinfo = "Pagamento";
                this.orderManager.createDraftOrder(paymentinfo);
                // Cielo works in integer cents and the amount is rounded to the nearest cent. For
                // example, 10.5 gives 1050 and 12.345 gives 1235.
                int valorCielo = (int) Math.round(valor * 100.0d);
                String sku = "00001";
                // Each payment is sent as a one-item draft order, priced at the full amount with
                // quantity 1.
                this.orderManager.addItem(sku, paymentinfo + " Produto", valorCielo, 1, "UNIDADE");
                this.orderManager.placeOrder();
                CieloOrderInterface callback = new CieloOrderInterface() {
                    public void onStart() {
                        Log.d("TAG", "ON START");
                    }

                    // On success, control returns to confirmaValor with pagoPeloCielo true. That
                    // call records the NSU, authorization code, brand and installments from this
                    // order.
                    public void onPayment(CieloPaidOrder cieloTransaction) {
                        Log.d("TAG", "ON PAYMENT");
                        Toast.makeText(ACTPagamentoCielo.this.getActivity(), "Pagamento efetuado com sucesso.", Toast.LENGTH_LONG).show();
                        ACTPagamentoCielo.this.confirmaValor(true, false, null, cieloTransaction);
                    }

                    public void onCancel() {
                        Log.d("TAG", "ON CANCEL");
                        Util.alerta(ACTPagamentoCielo.this.getActivity(), "[CAN] Ocorreu um erro no pagamento. Tente novamente com outra forma de pagamento.");
                    }

                    public void onError(String message) {
                        Log.d("TAG", "ON ERROR");
                        ConfiguracaoSistema configuracaoSistema = ACTPagamentoCielo.this.getConfiguracaoSistema();
                        // Errors are appended to the persisted Cielo log, so earlier messages are
                        // kept.
                        configuracaoSistema.setLogCIELO(configuracaoSistema.getLogCIELO() + "\n" + message);
                        ACTPagamentoCielo.this.setConfiguracaoSistema(configuracaoSistema);
                        Util.alerta(ACTPagamentoCielo.this.getActivity(), "[PAY] Ocorreu um erro no pagamento. Tente novamente com outra forma de pagamento.");
                    }
                };
                CieloPaymentCode cieloPaymentCode;
                String tipo = finalizador.getTipoEletronico();
                int indiceTipo = -1;
                // This is a string switch expressed as hashCode followed by equals. The equals
                // check guards against hash collisions. Mapping: "C" gives index 0, "V" gives 1,
                // "N" gives 2, and anything else gives -1.
                switch (tipo.hashCode()) {
                    case 67:
                        if (tipo.equals("C")) {
                            indiceTipo = 0;
                            break;
                        }
                        break;
                    case 78:
                        if (tipo.equals("N")) {
                            indiceTipo = 2;
                            break;
                        }
                        break;
                    case 86:
                        if (tipo.equals("V")) {
                            indiceTipo = 1;
                            break;
                        }
                        break;
                }
                switch (indiceTipo) {
                    // C maps to credit in a single payment, V maps to the meal voucher, and any
                    // unrecognized type falls back to debit.
                    case 0:
                        cieloPaymentCode = CieloPaymentCode.CREDITO_AVISTA;
                        break;
                    case 1:
                        cieloPaymentCode = CieloPaymentCode.VOUCHER_REFEICAO;
                        break;
                    case 2:
                        // For type N, FNFCodigo 10 selects the food voucher and any other value
                        // selects the meal voucher. The result is the same for both BNDCodigo
                        // branches.
                        if (finalizador.getBNDCodigo() != 1) {
                            if (finalizador.getFNFCodigo() != 10) {
                                cieloPaymentCode = CieloPaymentCode.VOUCHER_REFEICAO;
                                break;
                            }
                            cieloPaymentCode = CieloPaymentCode.VOUCHER_ALIMENTACAO;
                            break;
                        }
                        if (finalizador.getFNFCodigo() != 10) {
                            cieloPaymentCode = CieloPaymentCode.VOUCHER_REFEICAO;
                            break;
                        }
                        cieloPaymentCode = CieloPaymentCode.VOUCHER_ALIMENTACAO;
                        break;
                    default:
                        cieloPaymentCode = CieloPaymentCode.DEBITO_AVISTA;
                        break;
                }
                // The payment is charged with the installments field, which is public and can be
                // set from outside.
                this.orderManager.checkoutOrder(valorCielo, cieloPaymentCode, this.installments, callback);
            } catch (ActivityNotFoundException e) {
                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
                configuracaoSistema.setLogCIELO(configuracaoSistema.getLogCIELO() + "\n" + e.getMessage());
                setConfiguracaoSistema(configuracaoSistema);
                Util.alerta(getActivity(), "[ACT] Ocorreu um erro no pagamento. Tente novamente com outra forma de pagamento.");
                Log.e("Pagamentos", "Application Pagamentos not found");
            } catch (Exception e2) {
                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
                configuracaoSistema.setLogCIELO(configuracaoSistema.getLogCIELO() + "\n" + e2.getMessage());
                setConfiguracaoSistema(configuracaoSistema);
                Util.alerta(getActivity(), "Erro ao conectar com o POS da Cielo. Verifique a sua internet. \n " + e2.getMessage());
            }
        }
    }

    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private CieloOrderWrapper orderManager;
    private TextView _txtAPagar;
    private TextView _txtDesconto;
    private EditText _txtValor;
    private TextView _txtValorPagamentoAPagar;

    private double _subtotal = 0.0D;
    private double _taxa = 0.0D;
    private double _desconto = 0.0D;
    private double _aPagar = 0.0D;

    private double valorQrLinx = 0.0D;

    private boolean _blnDTEFErroNoIntent = false;

    private boolean _tefsTratadas = false;
    private boolean _qrLinxTratados = false;

    private double _valorQRLinxReshop = 0.0d;
    private Intent _dataQRLinxReshop = null;
    private boolean _qrLinxAutorizadoReshop = false;

    private boolean desfazerPagamentoQRLinxTotal = false;

    private double valorPagoPedePronto;
    private ConfiguracaoReshop _configuracao;
    private VendaMesaRetorno dadosMesa;
    private String cpfReshop;

    /**
     * Sends the given NSUs to ACTInicial for confirmation. The result arrives in onActivityResult
     * under the CONFIRMACAO request code. Any launch failure sets _blnDTEFErroNoIntent so later
     * steps can tell that the intent was never delivered.
     */
    private void confirmarPagamentosDETef(String nsus) {
        try {
            ConfiguracaoDTEF cfgDTEF = Configuracao.selecionaDTEF(this);

            Intent intent = new Intent(this, ACTInicial.class);
            intent.setFlags(0);

            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : preparou requisição para confirmação de NSU");
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : tipoRequest=" + DTEFTipoRequest.CONFIRMACAO.getCodigo());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : ip=" + cfgDTEF.getIP());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : porta=" + cfgDTEF.getPorta());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : cnpj=" + cfgDTEF.getCNPJ());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : empresa=" + cfgDTEF.getEmpresa());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : loja=" + cfgDTEF.getLoja());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : pdv=" + cfgDTEF.getPDV());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + nsus);

            // Orientation is passed as "1" or "0" so the payment screen opens in the same
            // orientation.
            intent.putExtra("landscape", landScape() ? "1" : "0");
            intent.putExtra("tipoRequest", DTEFTipoRequest.CONFIRMACAO.getCodigo());
            intent.putExtra("conexaoSegura", cfgDTEF.getConexaoSegura());
            intent.putExtra("endereco", cfgDTEF.getEndereco());
            intent.putExtra("senha", cfgDTEF.getSenha());
            intent.putExtra("ip", cfgDTEF.getIP());
            intent.putExtra("porta", cfgDTEF.getPorta());
            intent.putExtra("cnpj", cfgDTEF.getCNPJ());
            intent.putExtra("logar", getConfiguracaoSistema().getLogar());
            intent.putExtra("empresa", cfgDTEF.getEmpresa());
            intent.putExtra("loja", cfgDTEF.getLoja());
            intent.putExtra("pdv", cfgDTEF.getPDV());

            Log.d("LOG_DEGUSTMOBILE", "confirmarPagamentos nsus=" + nsus);
            intent.putExtra("nsus", nsus);

            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : requisitou APP de pagamento para confirmação de NSU");
            startActivityForResult(intent, DTEFTipoRequest.CONFIRMACAO.getCodigo());
        } catch (android.content.ActivityNotFoundException e) {
            _blnDTEFErroNoIntent = true;
            Util.alerta(this, "Erro ao tentar confirmar o pagamento TEF. App de pagamento 'Degust Mobile Pagamento' não se encontra instalada.");
        } catch (Exception ex) {
            _blnDTEFErroNoIntent = true;
            Util.alerta(this, "Erro ao tentar confirmar o pagamento TEF. " + ex.getMessage());
        }
    }

    private void confirmarPagamentosQRLinx(String paymentIdList, String valueList) {
        Intent intent = FlavorName.buildQRLinxIntentFlavor(getActivity());
        intent.setFlags(0);
        intent.putExtra("payment_id_list", paymentIdList);
        intent.putExtra("value_list", valueList);
        intent.putExtra("requestCode", QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode());

        startActivityForResult(intent, QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode());
    }

    /**
     * Collects the QRLinx payments that are also stored locally by QRLinxDAO. It builds two
     * colon-separated lists in matching order, for example "a:b" and "10.0:5.5". Payments not
     * found locally are left out.
     */
    private void confirmarPagamentos() {
        QRLinxDAO qrlinxDAO;
        List<QRLinxAPIResponsePayment> paymentList;
        StringBuilder paymentIdList = new StringBuilder();
        StringBuilder valueList = new StringBuilder();
        for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
            Finalizador f = _pagamentosSelecionados.get(i);
            if (_aplicacao.isFinalizadorQRLinx(f)) {
                // The DAO list is reloaded for every QRLinx finalizador.
                qrlinxDAO = new QRLinxDAO(getApplicationContext());
                paymentList = qrlinxDAO.getPaymentList();
                for (int j = 0; j < paymentList.size(); j++) {
                    if (paymentList.get(j).data.payment_id.equals(f.getQRLinxPayment_id())) {
                        // A separator is added only when the list already has content, so the
                        // lists never start with ':'.
                        if (!paymentIdList.toString().equals("")) {
                            paymentIdList.append(":");
                        }
                        if (!valueList.toString().equals("")) {
                            valueList.append(":");
                        }
                        paymentIdList.append(f.getQRLinxPayment_id());
                        valueList.append(f.getValor());
                        // Only the first matching stored payment is used for each finalizador.
                        break;
                    }
                }
            }
        }

        // With no QRLinx payment to confirm, both TEF and QRLinx are marked as handled and the
        // sale is finished at once. No external app is opened.
        if (paymentIdList.toString().equals("")) {
            this._tefsTratadas = true;
            this._qrLinxTratados = true;
            servicosDMFinalizaVendaRetorno(true, new String[]{""});
            return;
        }
        confirmarPagamentosQRLinx(paymentIdList.toString(), valueList.toString());
    }

    /**
     * Same request as confirmation, but with the CANCELAMENTO type and request code. Launch
     * failures set _blnDTEFErroNoIntent in the same way.
     */
    private void cancelarPagamento(String nsus) {
        try {
            ConfiguracaoDTEF cfgDTEF = Configuracao.selecionaDTEF(this);
            Intent intent = new Intent(this, ACTInicial.class);
            intent.setFlags(0);
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : preparou requisição para cancelamento de NSU");
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : tipoRequest=" + DTEFTipoRequest.CANCELAMENTO.getCodigo());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : ip=" + cfgDTEF.getIP());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : porta=" + cfgDTEF.getPorta());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : cnpj=" + cfgDTEF.getCNPJ());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : empresa=" + cfgDTEF.getEmpresa());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : loja=" + cfgDTEF.getLoja());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : pdv=" + cfgDTEF.getPDV());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + nsus);
            intent.putExtra("landscape", landScape() ? "1" : "0");

            intent.putExtra("tipoRequest", DTEFTipoRequest.CANCELAMENTO.getCodigo());
            intent.putExtra("conexaoSegura", cfgDTEF.getConexaoSegura());
            intent.putExtra("endereco", cfgDTEF.getEndereco());
            intent.putExtra("senha", cfgDTEF.getSenha());
            intent.putExtra("ip", cfgDTEF.getIP());
            intent.putExtra("porta", cfgDTEF.getPorta());
            intent.putExtra("cnpj", cfgDTEF.getCNPJ());
            intent.putExtra("logar", getConfiguracaoSistema().getLogar());
            intent.putExtra("empresa", cfgDTEF.getEmpresa());
            intent.putExtra("loja", cfgDTEF.getLoja());
            intent.putExtra("pdv", cfgDTEF.getPDV());

            Log.d("LOG_DEGUSTMOBILE", "cancelarPagamentos nsus=" + nsus);
            intent.putExtra("nsus", nsus);

            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : requisitou APP de pagamento para cancelar NSU");
            startActivityForResult(intent, DTEFTipoRequest.CANCELAMENTO.getCodigo());
        } catch (android.content.ActivityNotFoundException e) {
            _blnDTEFErroNoIntent = true;
            Util.alerta(this, "Erro ao tentar cancelar o pagamento TEF. App de pagamento 'Degust Mobile Pagamento' não se encontra instalada.");
        } catch (Exception ex) {
            _blnDTEFErroNoIntent = true;
            Util.alerta(this, "Erro ao tentar cancelar o pagamento TEF. " + ex.getMessage());
        }
    }

    /**
     * Restores the outstanding amount and the discount before the QRLinx cancel app is opened, and
     * clears the Reshop sale flag.
     */
    private void cancelarPagamentoQRLinx(String nsus) {
        Aplicacao._efetuouVendaReshopQRLinx = false;
        if (this.desfazerPagamentoQRLinxTotal) {
            // A full undo recomputes the outstanding amount from the totals, for example 100 + 10
            // - 5 - 2 = 103 in table mode. Outside table mode it is subtotal minus the Reshop
            // discount, and the local discount is reset to 0.
            if (_aplicacao.funcaoVendaMesa) {
                this._aPagar = ((this._subtotal + this._taxa) - this._desconto) - _aplicacao.descontoTotalReshop;
            } else {
                this._aPagar = (this._subtotal - this._aplicacao.descontoTotalReshop);
            }
            this._desconto = 0.0d;
        } else {
            // A partial undo returns the cancelled payment's value plus its discount to _aPagar
            // and removes that discount. For example, with _aPagar 20, value 30 and discount 5,
            // _aPagar becomes 55. finalizadorQRLinxCancelamento must be set first.
            this._aPagar += this.finalizadorQRLinxCancelamento.getValor() + this.finalizadorQRLinxCancelamento.getDesconto();
            this._desconto -= this.finalizadorQRLinxCancelamento.getDesconto();
        }
        // The value field is preset to the new outstanding amount for the next payment.
        this.valorQrLinx = this._aPagar;
        this._txtValor.setText(Util.formataValorSemMoeda(this.valorQrLinx));
        this._txtAPagar.setText(Util.formataValorSemMoeda(this._aPagar));
        this._txtValorPagamentoAPagar.setText("A Pagar : " + Util.formataValorSemMoeda(this._aPagar));
        // The displayed discount includes the Reshop discount, which is not part of _desconto.
        this._txtDesconto.setText(Util.formataValorSemMoeda(this._desconto + this._aplicacao.descontoTotalReshop));

        Intent intent = FlavorName.buildQRLinxIntentFlavor(getActivity());
        intent.setFlags(0);
        intent.putExtra("payment_id_list", nsus);
        intent.putExtra("requestCode", QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode());

        startActivityForResult(intent, QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode());
    }
}
