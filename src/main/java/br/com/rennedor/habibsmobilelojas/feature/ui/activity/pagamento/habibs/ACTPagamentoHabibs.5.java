package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.EditText;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.degust.cielo.ordermanager.CieloOrderInterface;
import br.com.rennedor.degust.cielo.ordermanager.CieloOrderWrapper;
import br.com.rennedor.degust.cielo.ordermanager.CieloPaidOrder;
import br.com.rennedor.degust.cielo.ordermanager.CieloPaymentCode;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTCPFPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ACTPagamentoHabibs extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {
    protected DialogInterface.OnClickListener sdkCieloSim_Click;
    protected DialogInterface.OnClickListener sdkCieloNao_Click;
    /**
     * This request code identifies the result of the Pede Pronto CPF screen.
     */
    private static final int CPF_PEDE_PRONTO = 1000;
    private EditText _txtValor;
    public List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private double _aPagar = 0.00;
    private double valorQrLinx = 0.00;
    private String tipoCartaoLog = "";
    private int codigoCartaoLog = 0;
    private double _valorQRLinxReshop = 0.00;
    /**
     * These three fields keep the QR Linx value, the intent data and the authorization flag, so
     * pagamentoQRLinx can finish after the Reshop step.
     */
    private Intent _dataQRLinxReshop = null;
    private boolean _qrLinxAutorizadoReshop = false;
    private CieloOrderWrapper orderManager;
    public boolean orderManagerServiceBinded = false;
    public int installments;
    private int finalizadorEscolhidoVoucher;
    private String mensageConfigSDK = "";
    private double valorPagoPedePronto;
    private VendaMesaRetorno dadosMesa;
    private String cpfReshop;
    private String erroParaLog;
    private ConfiguracaoReshop _configuracao;

    private void confirmaValor(boolean dtef, boolean qrLinxOuPedePronto, Intent data, CieloPaidOrder order) {
        double v;
        String strValor = _txtValor.getText().toString();

        try {
            // Any of these symbols in the text makes the value zero, which the check below
            // rejects.
            Pattern p = Pattern.compile("[!@#$%&*()_+=|<>?{}\\[\\]~-]");
            Matcher m = p.matcher(strValor);

            // Texto vazio, com letras ou com símbolos vale zero
            if (strValor.trim().isEmpty() || Pattern.matches(".*[a-zA-Z].*", strValor) || m.find())
                v = 0;
            else
                v = new BigDecimal(strValor.replace(",", ".")).doubleValue();
        } catch (Exception e) {
            Util.alerta(ACTPagamentoHabibs.this, "Valor inválido.");
            return;
        }

        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : confirmou valor do pagamento..." + strValor);

        if (this._pagamentosSelecionados.isEmpty()) {
            Util.alerta(ACTPagamentoHabibs.this, "Selecione a forma de pagamento");
            return;
        }

        // The last selected payment method is the one this value applies to; earlier entries are
        // already settled.
        Finalizador finalizador = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);

        if (_aplicacao.isFinalizadorQRLinx(finalizador)) {
            valorQrLinx = v;

            // For QR Linx, a value equal to the remaining amount is rewritten in the field in the
            // standard two-decimal format before use.
            if (v == _aPagar) {
                _txtValor.setText(formataCampo(_aPagar, 2, 1));
                v = _aPagar;
            }
        }

        // Zero also covers the cases the parser turned into zero: empty text, letters or symbols.
        if (v <= 0) {
            Util.alerta(ACTPagamentoHabibs.this, "Valor inválido.");
            return;
        }

        // Method code 1 may exceed the remaining balance. Both sides are compared after rounding
        // the remaining amount to two decimals, and when that rounds to zero the check is skipped.
        if (finalizador.getCodigo() != 1 && v > Double.parseDouble(formataCampo(_aPagar, 2, 1)) && Double.parseDouble(formataCampo(_aPagar, 2, 1)) != 0) {
            Util.alerta(ACTPagamentoHabibs.this, "O valor não pode ser maior que o valor restante a pagar.(" + v + " > " + _aPagar + ")");
            return;
        }

        if (_aplicacao.isFinalizadorQRLinx(finalizador)) {
            _valorQRLinxReshop = v;
            _dataQRLinxReshop = data;
            _qrLinxAutorizadoReshop = qrLinxOuPedePronto;
            pagamentoQRLinx(finalizador);
        } else if (_aplicacao.isFinalizadorPedePronto(finalizador) && _configuracao != null && _configuracao.get_codigoLojaReshop().trim().isEmpty()) {
            pagamentoPedePronto(v);
        } else if (_aplicacao.isFinalizadorPedePronto(finalizador)) {
            valorPagoPedePronto = v;
            // In table sales the CPF comes from the table data; otherwise it comes from cpfReshop.
            // A blank value or the literal text "null" means the CPF must be asked for first.
            if (_aplicacao.funcaoVendaMesa) {
                if (dadosMesa.CpfCnpjReshop != null && (dadosMesa.CpfCnpjReshop.trim().isEmpty() || dadosMesa.CpfCnpjReshop.equalsIgnoreCase("null"))) {
                    // The CPF screen returns under CPF_PEDE_PRONTO, and valorPagoPedePronto keeps
                    // the amount until it comes back.
                    informarCpfPagamentoPedePronto();
                } else {
                    new ExecutandoConexaoReshop().execute();
                }
            } else {
                if ((cpfReshop != null && cpfReshop.trim().isEmpty()) || cpfReshop.equalsIgnoreCase("null")) {
                    informarCpfPagamentoPedePronto();
                } else {
                    new ExecutandoConexaoReshop().execute();
                }
            }

        } else if (finalizador.getCodigo() == 1 || finalizador.getTipoEletronico().equals("N")) {
            // The value is stored on the selected entry before the list and totals are reloaded.
            finalizador.setValor(v);

            carregaPagamentosSelecionados();
            atualizarValores();

            // Control returns to the first screen after every recorded payment.
            trocaTela(0, true);
        } else {
            if (dtef) {
                if (order != null) {
                    // The SDK reports the paid amount in cents, so 2550 becomes 25.50.
                    finalizador.setValor(order.getPaidAmount() / 100.0);
                    SimpleDateFormat sdf = new SimpleDateFormat(Aplicacao.getContext().getString(R.string.mascara_data_dd_MM_yyyy), Locale.getDefault());
                    Calendar c = Calendar.getInstance();
                    String strData = sdf.format(c.getTime());
                    finalizador.setDtefDataFiscal(strData);

                    finalizador.setDtefNSU(order.getCieloCode());
                    finalizador.setDtefCodigoAutorizacao(order.getAuthCode());
                    finalizador.setDtefNumeroParcelas(order.getNumberOfQuotas());
                    finalizador.setDtefNSURede("");
                    finalizador.setDtefCNPJRede(order.getMerchantCode());
                    finalizador.setDtefNumeroCartao("");

                    finalizador.setDtefCodigoBandeira(order.getBrand());
                    finalizador.setDtefTipoOperacao(order.getV40Code());
                    finalizador.setDtefNomeRede("");
                    finalizador.setDtefCodigoBandeiraSefaz("");
                    finalizador.setDtefNomePortadorCartao(order.getClientName());
                    finalizador.setDtefValidadeCartao("");
                    finalizador.setDtefComprovanteReduzido("");
                    // The chosen voucher code is the default; the loop below replaces it with the
                    // code of the first electronic payment whose type matches the card label the
                    // SDK returned.
                    finalizador.setCodigo(finalizadorEscolhidoVoucher);

                    for (int i = 0; i < _aplicacao.pagamentosApenasEletronicos.size(); i++) {
                        Finalizador pagamento = _aplicacao.pagamentosApenasEletronicos.get(i);

                        if (pagamento.getTipoEletronico() != null &&
                                pagamento.getTipoEletronico().equals(order.getCardLabelApplication()) &&
                                pagamento.getTipoEletronico().equals(order.getCardLabelApplication())) {
                            finalizador.setCodigo(pagamento.getCodigo());
                            break;
                        }
                    }


                    carregaPagamentosSelecionados();
                    atualizarValores();
                    trocaTela(0, true);
                } else {
                    Util.alerta(getActivity(), getString(R.string.erro_nao_foi_possivel_concluir_razao, getString(R.string.erro_param_dtef_true_order_false)));
                }
            } else {
                // Card checkout needs the Cielo order manager service bound; without it the user
                // is offered a retry.
                if (orderManagerServiceBinded) {

                    try {
                        // The draft order id is the first five characters of a random UUID.
                        String orderID = UUID.randomUUID().toString().substring(0, 5);

                        orderManager.createDraftOrder(orderID);

                        final double unitPrice = v;
                        // The SDK takes whole cents: 25.50 becomes 2550. Math.round picks the
                        // nearest cent instead of dropping fractions.
                        int unitPriceInt = (int) Math.round(unitPrice * 100);

                        String SKU_NUMBER = "00001";

                        orderManager.addItem(SKU_NUMBER, "Pagamento Produto", unitPriceInt, 1, "UNIDADE");

                        String payOrderId = orderManager.placeOrder();

                        // Each callback first stores its message in erroParaLog and then starts a
                        // log task. The task reads that field when it runs, so a later callback
                        // can replace the message before it is sent.
                        final CieloOrderInterface orderManagerCallback = new CieloOrderInterface() {
                            @Override
                            public void onStart() {
                                Log.d("TAG", "ON START");
                                String horarioAtual = Util.pegarHoraAtual(0);
                                String dataAtual = Util.pegarDataAtual(1);
                                String SDKInicializado = "ON START SDK Cielo - Order ID: " + payOrderId + " - Unit Price: " + unitPriceInt + " - Payment: " + tipoCartaoLog + " - Codigo Cartao: " + codigoCartaoLog + " - Installments: " + installments + " - " + horarioAtual + " " + dataAtual;
                                erroParaLog = SDKInicializado;
                                GravarLogAsyncRetrofit asyncLog = new GravarLogAsyncRetrofit();
                                asyncLog.execute(getActivity());
                            }

                            @Override
                            public void onPayment(final CieloPaidOrder order) {
                                Log.d("TAG", "ON PAYMENT");
                                String horarioAtual = Util.pegarHoraAtual(0);
                                String dataAtual = Util.pegarDataAtual(1);
                                String idPagamento = order.getId();
                                String pagamentoEfetuadoSDK = "ON PAYMENT SDK Cielo - PayOrder ID: " + idPagamento + " - " + horarioAtual + " " + dataAtual;
                                erroParaLog = pagamentoEfetuadoSDK;
                                GravarLogAsyncRetrofit asyncLog = new GravarLogAsyncRetrofit();
                                asyncLog.execute(getActivity());
                                // A successful card payment re-enters this method with dtef set to
                                // true and the paid order, so it records the transaction through
                                // the dtef branch below instead of starting a new checkout.
                                confirmaValor(true, false, null, order);
                            }

                            @Override
                            public void onCancel() {
                                final String texto = "[CAN] Ocorreu um erro no pagamento. Tente novamente com outra forma de pagamento.";

                                Log.d("TAG", "ON CANCEL");

                                String horarioAtual = Util.pegarHoraAtual(0);
                                String dataAtual = Util.pegarDataAtual(1);
                                String SDKCanceladoCielo = "ON CANCEL SDK Cielo - " + horarioAtual + " " + dataAtual;
                                erroParaLog = SDKCanceladoCielo;
                                GravarLogAsyncRetrofit asyncLog = new GravarLogAsyncRetrofit();
                                asyncLog.execute(getActivity());

                                Util.alerta(getActivity(), texto);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                final String texto = "[PAY] Ocorreu um erro no pagamento. Tente novamente com outra forma de pagamento.";

                                Log.d("TAG", "ON ERROR");

                                String horarioAtual = Util.pegarHoraAtual(0);

                                String dataAtual = Util.pegarDataAtual(1);

                                String erroSDKCielo = "ON ERROR SDK Cielo - " + horarioAtual + " " + dataAtual;

                                erroParaLog = erroSDKCielo;
                                GravarLogAsyncRetrofit asyncLog = new GravarLogAsyncRetrofit();
                                asyncLog.execute(getActivity());

                                ConfiguracaoSistema configSistema = getConfiguracaoSistema();
                                // The SDK error text is appended to the stored Cielo log. The user
                                // sees only a generic message.
                                configSistema.setLogCIELO(configSistema.getLogCIELO() + "\n" + errorMessage);
                                setConfiguracaoSistema(configSistema);

                                Util.alerta(getActivity(), texto);
                            }
                        };


                        // This is the fallback payment code when the switch below sets no other
                        // one.
                        CieloPaymentCode senderPaymentCode = CieloPaymentCode.CREDITO_AVISTA;

                        // Modalidade da Cielo conforme o tipo eletrônico do finalizador
                        switch (finalizador.getTipoEletronico()) {
                            case "C": {
                                this.tipoCartaoLog = "CREDITO_AVISTA";
                                this.codigoCartaoLog = 1;
                                senderPaymentCode = CieloPaymentCode.CREDITO_AVISTA;
                                break;
                            }
                            case "V": {
                                this.tipoCartaoLog = "VOUCHER_REFEICAO";
                                this.codigoCartaoLog = 3;
                                senderPaymentCode = CieloPaymentCode.VOUCHER_REFEICAO;
                                break;
                            }
                            case "N": {
                                if (finalizador.getBNDCodigo() == 1) {
                                    if (finalizador.getFNFCodigo() == 10) {
                                        this.tipoCartaoLog = "VISAVALE_ALIMENTACAO";
                                        this.codigoCartaoLog = 4;
                                        senderPaymentCode = CieloPaymentCode.VOUCHER_ALIMENTACAO;
                                    } else {
                                        this.tipoCartaoLog = "VISAVALE_REFEICAO";
                                        this.codigoCartaoLog = 5;
                                        senderPaymentCode = CieloPaymentCode.VOUCHER_REFEICAO;
                                    }
                                } else if (finalizador.getFNFCodigo() == 10) {
                                    this.tipoCartaoLog = "VOUCHER_ALIMENTACAO";
                                    this.codigoCartaoLog = 6;
                                    senderPaymentCode = CieloPaymentCode.VOUCHER_ALIMENTACAO;
                                } else {
                                    this.tipoCartaoLog = "VOUCHER_REFEICAO";
                                    this.codigoCartaoLog = 7;
                                    senderPaymentCode = CieloPaymentCode.VOUCHER_REFEICAO;
                                }
                                break;
                            }
                            default: {
                                this.tipoCartaoLog = "DEBITO_AVISTA";
                                this.codigoCartaoLog = 2;
                                senderPaymentCode = CieloPaymentCode.DEBITO_AVISTA;
                                break;
                            }

                        }

                        // The charge uses the same cent value as the order item and the current
                        // installments field.
                        orderManager.checkoutOrder(unitPriceInt, senderPaymentCode, this.installments, orderManagerCallback);

                    } catch (ActivityNotFoundException ex) {
                        ConfiguracaoSistema configSistema = getConfiguracaoSistema();
                        configSistema.setLogCIELO(configSistema.getLogCIELO() + "\n" + ex.getMessage());
                        setConfiguracaoSistema(configSistema);
                        final String texto = "[ACT] Ocorreu um erro no pagamento. Tente novamente com outra forma de pagamento.";
                        Util.alerta(getActivity(), texto);
                        Log.e("Pagamentos", "Application Pagamentos not found");

                    } catch (NoSuchElementException ex) {
                        ConfiguracaoSistema configSistema = getConfiguracaoSistema();
                        configSistema.setLogCIELO(configSistema.getLogCIELO() + "\n" + ex.getMessage());
                        setConfiguracaoSistema(configSistema);

                        Util.alerta(getActivity(), "Método de pagamento não habilitado para este EC.");
                        Log.e("Pagamentos", "Application Pagamentos not found");
                    } catch (Exception ex) {
                        Util.alerta(getActivity(), "Erro ao conectar com o POS da Cielo. Verifique a sua internet. \n " + ex.getMessage());
                    }
                } else {
                    ConfiguracaoSistema configSistema = getConfiguracaoSistema();
                    configSistema.setLogCIELO(configSistema.getLogCIELO() + "\n" + mensageConfigSDK);
                    setConfiguracaoSistema(configSistema);

                    // The "yes" and "no" listeners decide whether checkout is tried again.
                    // mensageConfigSDK holds the last SDK setup message for the log.
                    Util.alertaConfirmacao(getActivity(), "Não foi possível se conectar ao SDK de pagamento da cielo. Verifique sua rede wifi. Caso não tentar novamente escolha outra forma de pagamento. Deseja tentar novamente?", false, this.sdkCieloSim_Click, this.sdkCieloNao_Click);
                }

            }
        }
    }

    private void informarCpfPagamentoPedePronto() {
        Intent intent = new Intent(this, ACTCPFPedePronto.class);
        startActivityForResult(intent, CPF_PEDE_PRONTO);
    }

    private void pagamentoQRLinx(Finalizador finalizador){
        _configuracao = Configuracao.selecionaReshop(this);
        // Once a Reshop sale has been made through QR Linx, the payment is confirmed directly.
        // Otherwise an empty Reshop store code also confirms directly.
        if (!Aplicacao._efetuouVendaReshopQRLinx) {
            if (_configuracao.get_codigoLojaReshop().equals("")) {
                confirmaValorQRLinx(finalizador, _qrLinxAutorizadoReshop, _valorQRLinxReshop, _dataQRLinxReshop);
            } else {
                // The flag is cleared before Reshop is contacted. Table sales and queue sales
                // always go through Reshop. A pre-sale receipt goes through Reshop only when it
                // has Reshop data; in any other mode nothing happens here.
                Aplicacao._efetuouVendaReshopQRLinx = false;
                if (_aplicacao.funcaoVendaMesa) {
                    new ExecutandoConexaoReshop().execute();
                } else if (_aplicacao.funcaoPapaFila) {
                    new ExecutandoConexaoReshop().execute();
                } else if (_aplicacao.funcaoRecebimentoPreVenda) {
                    if(_aplicacao.recebimentoPreVendaModel.isExistReshop()){
                        new ExecutandoConexaoReshop().execute();
                    }  else{
                        confirmaValorQRLinx(finalizador, _qrLinxAutorizadoReshop, _valorQRLinxReshop, _dataQRLinxReshop);
                    }
                }
            }
        } else{
            confirmaValorQRLinx(finalizador, _qrLinxAutorizadoReshop, _valorQRLinxReshop, _dataQRLinxReshop);
        }
    }

    /**
     * Sends the current erroParaLog to the web service with spaces encoded as %20. Any failure is
     * swallowed, so logging never interrupts a payment. The result is always a one-element array
     * holding an empty string.
     */
    public class GravarLogAsyncRetrofit extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            String[] aRetorno = {""};
            try {
                ConfiguracaoSistema configSistema = getConfiguracaoSistema();
                _aplicacao.servicosDM.getGravarLogMobileRetrofit(configSistema.getUrlWebService(),
                        "GRAVAR_LOG_MOBILE",
                        String.valueOf(configSistema.getIdentificacaoDispositivo()),
                        "NumeroControle",
                        FlavorName.fromBuild().name,
                        Util.getVersionName(),
                        erroParaLog.replace(" ", "%20"));
            } catch (Exception e) {
                // falha ao gravar o log é ignorada
            }
            return aRetorno;
        }
    }

}
