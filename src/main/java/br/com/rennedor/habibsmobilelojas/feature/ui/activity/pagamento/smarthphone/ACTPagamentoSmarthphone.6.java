package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.EditText;
import br.com.rennedor.degust.stone.StoneDeeplink;
import br.com.rennedor.degust.stone.StoneDeeplinkResponse;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Payment screen that collects the amounts for each selected payment method, starts card payments
 * through the Stone deeplink and sends the finished sale to the server, retrying it after a
 * timeout.
 */
public class ACTPagamentoSmarthphone extends _ActivityBase
        implements
        PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {


    private Rodape _rodape;
    private EditText _txtValor;
    private int finalizadorEscolhidoVoucher;
    private String tipoMensagem = "";
    private int numeroDaTentativaConexaoServidor = 0;
    private int TENTATIVAS = 3;
    private boolean timeoutGravarFinalizarVenda = false;
    private String erroParaLog = "";

    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();

    private double _aPagar = 0d;

    private double valorQrLinx = 0d;

    private int _controle = 0;
    private String _caminhoDocFiscal = "", _msg = "", _msgErro = "";
    private int _qtdeDanfe = 1;
    private Bitmap _bmp = null;

    private String _NFJSON = "";

    private double _valorQRLinxReshop = 0d;
    private Intent _dataQRLinxReshop = null;
    private boolean _qrLinxAutorizadoReshop = false;

    private double valorPagoPedePronto = 0d;

    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();

    private VendaMesaRetorno dadosMesa = new VendaMesaRetorno();
    private String cpfReshop = "";

    private Boolean validarUltimoLancamento = false;

    public class GravarLogAsyncRetrofit extends AsyncTask<Context, Void, String[]> {

        protected String[] doInBackground(Context... contexts) {
            String[] errors = new String[]{""};
            try {
                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
                // Spaces are sent as %20 in the message. Any exception is swallowed and [""] is
                // always returned, so logging never interrupts the sale flow.
                _aplicacao.servicosDM.getGravarLogMobileRetrofit(configuracaoSistema.getUrlWebService(), "GRAVAR_LOG_MOBILE", String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()), "NumeroControle", FlavorName.fromBuild().name, Util.getVersionName(), erroParaLog.replace(" ", "%20"));
            } catch (Exception ex) {
            }
            return errors;
        }
    }

    private void servicosDMFinalizarVenda(boolean gerarNF) {
        // Clears the results of any earlier attempt, so a retry never reuses a fiscal path,
        // message or image from the previous call.
        _controle = 0;
        _caminhoDocFiscal = "";
        _msg = "";
        _msgErro = "";
        _qtdeDanfe = 1;
        _bmp = null;

        _NFJSON = "";

        confirmarValorTaxa();
 
        // In every mode, a sale without a Reshop store code, or without a customer CPF, is
        // finalized directly. With both present, recuperarItensVenda runs instead. A null
        // cpfReshop takes that same path.
        if (_aplicacao.funcaoPapaFila) {
            if (_configuracao.get_codigoLojaReshop().equals("")) {
                if (numeroDaTentativaConexaoServidor > 0)
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                else
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                new ServicosDMFinalizaVenda().execute(this);
            } else {
                if (cpfReshop != null) {
                    if (cpfReshop.equals("")) {
                        if (numeroDaTentativaConexaoServidor > 0)
                            _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                        else
                            _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                        new ServicosDMFinalizaVenda().execute(this);
                    } else {
                        if (numeroDaTentativaConexaoServidor > 0)
                            _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                        else
                            _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                        recuperarItensVenda();
                    }
                } else {
                    if (numeroDaTentativaConexaoServidor > 0)
                        _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                    else
                        _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                    recuperarItensVenda();
                }
            }
        } else if (_aplicacao.funcaoVendaMesa) {
            // Normalizes null to "" so the equals checks below cannot throw.
            if (dadosMesa.CpfCnpjReshop == null)
                dadosMesa.CpfCnpjReshop = "";
            if (_configuracao.get_codigoLojaReshop().equals("")) {
                if (numeroDaTentativaConexaoServidor > 0)
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                else
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                new ServicosDMFinalizaVenda().execute(this);
            } else if (dadosMesa.CpfCnpjReshop.equals("")) {
                if (numeroDaTentativaConexaoServidor > 0)
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                else
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                new ServicosDMFinalizaVenda().execute(this);
            } else {
                if (numeroDaTentativaConexaoServidor > 0)
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                else
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                recuperarItensVenda();
            }
        } else if (_aplicacao.funcaoRecebimentoPreVenda) {
            if (numeroDaTentativaConexaoServidor > 0)
                _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
            else
                _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
            new ServicosDMFinalizaVenda().execute(this);
        } else if (_aplicacao.funcaoVendaCartao) {
            if (numeroDaTentativaConexaoServidor > 0)
                _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
            else
                _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
            new ServicosDMFinalizaVenda().execute(this);
        }
    }

    private void confirmaValor(boolean isDeepLink, boolean qrCodeCreditoLoja, Intent data, StoneDeeplinkResponse response) {

        double valor = 0;
        try {
            // Accepts a comma as the decimal separator, so "12,50" becomes 12.5. If parsing fails,
            // valor stays 0 and the check below rejects it as invalid.
            valor = Double.valueOf(_txtValor.getText().toString().replace(",", "."));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : confirmou valor do pagamento..." + _txtValor.getText());
        // The last selected payment method is the one being confirmed. The list must not be empty
        // here.
        Finalizador finalizador = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);

        if (_aplicacao.isFinalizadorQRLinx(finalizador)) {
            valorQrLinx = valor;
            // When the QR Linx amount equals the amount due exactly, the field is rewritten with
            // the formatted amount due.
            if (valor == _aPagar) {
                _txtValor.setText(formataCampo(_aPagar, 2, 1));
                valor = _aPagar;
            }
        }
        if (valor <= 0) {
            Util.alerta(this, "Valor inválido.");
        } else if (finalizador.getCodigo() != 1 && valor > Double.parseDouble(formataCampo(_aPagar, 2, 1))) {
            Util.alerta(this, "O valor não pode ser maior que o valor restante a pagar." + "(" + valor + " > " + _aPagar + ")");
        } else if (_aplicacao.isFinalizadorQRLinx(finalizador)) {
            // Keeps the amount, intent and authorization flag in fields so the QR Linx flow can
            // use them after this call returns.
            _valorQRLinxReshop = valor;
            _dataQRLinxReshop = data;
            _qrLinxAutorizadoReshop = qrCodeCreditoLoja;
            pagamentoQRLinx(finalizador);
        } else if (_aplicacao.isFinalizadorPedePronto(finalizador)) {
            if (_configuracao.get_codigoLojaReshop().equals("")) {
                pagamentoPedePronto(finalizador, valor);
            } else {
                // Keeps the amount for the Reshop flow, which either asks for a CPF first or
                // connects straight away.
                valorPagoPedePronto = valor;
                if (_aplicacao.funcaoVendaMesa) {
                    if (dadosMesa.CpfCnpjReshop != null) {
                        // The text "null" is treated the same as a missing CPF.
                        if (dadosMesa.CpfCnpjReshop.equals("") || dadosMesa.CpfCnpjReshop.equals("null"))
                            informarCpfPagamentoPedePronto();
                        else
                            new ExecutandoConexaoReshop().execute();
                    } else
                        informarCpfPagamentoPedePronto();
                } else {
                    if (cpfReshop != null) {
                        if (cpfReshop.equals("") || cpfReshop.equals("null"))
                            informarCpfPagamentoPedePronto();
                        else
                            new ExecutandoConexaoReshop().execute();
                    } else
                        informarCpfPagamentoPedePronto();
                }
            }
        } else if (finalizador.getCodigo() != 1 && !finalizador.getTipoEletronico().equals("N")) {

            // With isDeepLink set, this is the return from the payment app, and the payment is
            // recorded from its response. Otherwise the payment app is only launched here, and
            // nothing is recorded until it returns.
            if (isDeepLink) {

                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = new Date();

                // The deeplink response amount is in cents, so 1250 becomes 12.5.
                finalizador.setValor(Double.valueOf(response.getAmount()) / 100);
                finalizador.setDtefDataFiscal(dateFormat.format(date));
                finalizador.setDtefNSU("");
                finalizador.setDtefCodigoAutorizacao(response.getAuthorizationCode());
                finalizador.setDtefNumeroParcelas("1");
                finalizador.setDtefNSURede("");
                finalizador.setDtefCNPJRede("");
                finalizador.setDtefNumeroCartao(response.getPan());
                finalizador.setDtefCodigoBandeira("");
                finalizador.setDtefTipoOperacao("");
                finalizador.setDtefNomeRede("");
                finalizador.setDtefCodigoBandeiraSefaz("");
                finalizador.setDtefNomePortadorCartao("");
                finalizador.setDtefValidadeCartao("");
                finalizador.setDtefComprovanteReduzido("");
                // The code is replaced with finalizadorEscolhidoVoucher after the deeplink, so the
                // stored payment carries that code and not the one chosen from the list.
                finalizador.setCodigo(finalizadorEscolhidoVoucher);

                carregaPagamentosSelecionados();
                atualizarValores();
                trocaTela(0, true);
            } else {
                try {
                    // Sends the amount in cents, so 12.5 becomes 1250. Math.round removes binary
                    // fractions left by new BigDecimal(double), so 12.34 gives 1234 and not 1233.
                    StoneDeeplink.sendDeeplink(Math.round(new BigDecimal(valor).multiply(new BigDecimal(100)).doubleValue()), finalizador.getTipoEletronico());
                } catch (ActivityNotFoundException e) {
                    Util.alerta(getActivity(), "Ocorreu um erro no pagamento. Tente novamente com outra forma de pagamento.");
                    Log.e("Pagamentos", "Application Pagamentos not found");
                }
            }

        } else {
            // Payments that are not electronic, or that use code 1, are recorded directly with the
            // typed amount.
            finalizador.setValor(valor);
            carregaPagamentosSelecionados();
            atualizarValores();
            trocaTela(0, true);
        }
    }

    /**
     * After this notice, the flow always moves to screen 4 without a reload.
     */
    protected DialogInterface.OnClickListener nfNaoGeradaVendaFianlizada = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            trocaTela(4, false);
        }
    };

    protected DialogInterface.OnClickListener jaFinalizadaPDVFinalizarMobile = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            trocaTela(4, false);
        }
    };

    protected DialogInterface.OnClickListener tentaNovamenteSim_Click;

    protected DialogInterface.OnClickListener OkConfirmarFinalizar_Click;

    protected DialogInterface.OnClickListener finalizaVendaOk_Click;

    protected DialogInterface.OnClickListener trocoOk_Click_permanecerVenda;

    private void servicosDMFinalizaVendaRetorno(boolean copiarOk, String[] retorno) {
        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : finalizou a venda");

        if ((_msgErro != null && !_msgErro.equals("")) || (!(retorno == null || retorno.length <= 0 || retorno[0] == null) && !retorno[0].equals(""))) {
            // Re-enables confirmation so the operator can act after any error.
            _rodape.btnConfirmar.setEnabled(true);

            String msgErro = retorno[0];
            // only the last message is tied to the fiscal document image
            if (msgErro.equals("Venda j\u00e1 finalizada! Tentaremos a reimpress\u00e3o, caso n\u00e3o imprima, dirija-se at\u00e9 um caixa.") ||
                    msgErro.equals("A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario") ||
                    msgErro.equals("Venda j\u00e1 finalizada! Dirija-se ao caixa mais pr\u00f3ximo para reimpress\u00e3o do cupom fiscal.") ||
                    msgErro.equals("Erro ao Finalizar Venda: Venda j\u00e1 finalizada! Dirija-se ao caixa mais pr\u00f3ximo para reimpress\u00e3o do cupom fiscal...") ||
                    msgErro.equals("Erro ao Finalizar Venda: A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario") ||
                    msgErro.equals("Erro ao Finalizar Venda: Venda j\u00e1 finalizada! Dirija-se ao caixa mais pr\u00f3ximo para reimpress\u00e3o do cupom fiscal") ||
                    msgErro.equals("Erro ao Finalizar Venda: Venda j\u00e1 finalizada! Dirija-se ao caixa mais pr\u00f3ximo para reimpress\u00e3o do cupom fiscal.") && _bmp != null) {
                // Returns at once, so an already-finalized sale never enters the retry or
                // error-dialog paths.
                finalizarVendaComRegra();
                return;
            }

            if (timeoutGravarFinalizarVenda) {
                msgErro.equals("");

                // Retries up to TENTATIVAS times. The counter is raised before the call, so the
                // wait dialog shows "Tentativa 1 de 3" on the first retry. Each failed attempt's
                // message is also logged to the server.
                if (numeroDaTentativaConexaoServidor < TENTATIVAS) {
                    validarUltimoLancamento = true;
                    numeroDaTentativaConexaoServidor++;
                    erroParaLog = msgErro;
                    new GravarLogAsyncRetrofit().execute(this);
                    servicosDMFinalizarVenda(false);
                } else {
                    // Resets the counter after the last attempt so that a manual retry starts
                    // again from 1.
                    numeroDaTentativaConexaoServidor = 0;

                    if (retorno[0].equals("Venda j\u00e1 finalizada! Tentaremos a reimpress\u00e3o, caso n\u00e3o imprima, dirija-se at\u00e9 um caixa.") ||
                            retorno[0].equals("A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario") ||
                            retorno[0].equals("Venda j\u00e1 finalizada! Dirija-se ao caixa mais pr\u00f3ximo para reimpress\u00e3o do cupom fiscal.") ||
                            retorno[0].equals("Erro ao Finalizar Venda: Venda j\u00e1 finalizada! Dirija-se ao caixa mais pr\u00f3ximo para reimpress\u00e3o do cupom fiscal...") ||
                            retorno[0].equals("Erro ao Finalizar Venda: A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario") ||
                            retorno[0].equals("Erro ao Finalizar Venda: Venda j\u00e1 finalizada! Dirija-se ao caixa mais pr\u00f3ximo para reimpress\u00e3o do cupom fiscal") ||
                            retorno[0].equals("Erro ao Finalizar Venda: Venda j\u00e1 finalizada! Dirija-se ao caixa mais pr\u00f3ximo para reimpress\u00e3o do cupom fiscal.")) {
                        Util.alerta(this, msgErro, jaFinalizadaPDVFinalizarMobile);
                    } else {
                        Util.alertaConfirmacao(this, msgErro + " Deseja tentar novamente?", false, tentaNovamenteSim_Click, null);
                    }
                }
            } else {
                // The suffix tags the message with code 1001 and the current date and time.
                String msg = tipoMensagem + retorno[0];
                String msgConclusao = " [1001] [" + Util.pegarDataAtual(1) + " " + Util.pegarHoraAtual(1) + "]";

                // An empty reply here means only _msgErro was set, so the operator is sent to
                // check the sale at the PDV.
                if (retorno[0].equals("")) {
                    Util.alerta(this, "Ocorreu algum erro ao obter retorno do Servidor. Verifique essa venda no PDV.", nfNaoGeradaVendaFianlizada);
                } else {
                    // These server messages keep the operator on the sale so the payments can be
                    // corrected. Any other error goes through the confirm-finalize handler.
                    if (retorno[0].equals("O total dos finalizadores que permitem troco (dinheiro) excede o total da venda.") ||
                            retorno[0].equals("O valor de pagamento nao é maior ou igual ao total da venda.") ||
                            retorno[0].equals("Invalid class typecast") || retorno[0].equals("A solicitação foi anulada: O tempo mimite da operação foi atingido."))
                        Util.alerta(this, msg + "\n\n" + msgConclusao, trocoOk_Click_permanecerVenda);
                    else
                        Util.alerta(this, msg + "\n\n" + msgConclusao, OkConfirmarFinalizar_Click);
                }
            }
        } else {
            // With no error and no _msg, the method calls itself with copiarOk true, which ends in
            // finalizarVendaComRegra. If _msg is set, it is shown first and finalizaVendaOk_Click
            // takes over.
            if (copiarOk) {
                _rodape.btnConfirmar.setEnabled(true);
                finalizarVendaComRegra();
            } else {
                _rodape.btnConfirmar.setEnabled(true);

                if (_msg.equals("")) {
                    servicosDMFinalizaVendaRetorno(true, retorno);
                } else
                    Util.alerta(this, _msg, finalizaVendaOk_Click);
            }
        }
    }

}
