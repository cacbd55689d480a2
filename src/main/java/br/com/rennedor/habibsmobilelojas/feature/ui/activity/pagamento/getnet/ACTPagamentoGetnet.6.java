package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.EditText;
import br.com.rennedor.degust.getnet.Controllers.GetnetDeeplink;
import br.com.rennedor.degust.getnet.Model.GetnetDeeplinkResponse;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ACTPagamentoGetnet extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {
    private Rodape _rodape;
    private EditText _txtValor;

    private String tipoMensagem = "";
    private int numeroDaTentativaConexaoServidor = 0;
    private int TENTATIVAS = 3;
    private boolean timeoutGravarFinalizarVenda = false;
    private String erroParaLog = "";
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<Finalizador>();
    private double _aPagar = 0.0;
    private double valorQrLinx = 0.0;
    private int _controle = 0;
    private String _caminhoDocFiscal = "";
    private String _msg = "";
    private String _msgErro = "";
    private int _qtdeDanfe = 1;
    private Bitmap _bmp = null;
    private String _NFJSON = "";
    private double _valorQRLinxReshop = 0.0;
    private Intent _dataQRLinxReshop = null;
    private boolean _qrLinxAutorizadoReshop = false;
    private double valorPagoPedePronto = 0.0;
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();
    private VendaMesaRetorno dadosMesa = new VendaMesaRetorno();
    private String cpfReshop = "";
    private Boolean validarUltimoLancamento = false;

    protected DialogInterface.OnClickListener OkConfirmarFinalizar_Click;

    protected DialogInterface.OnClickListener trocoOk_Click_permanecerVenda;

    protected DialogInterface.OnClickListener finalizaVendaOk_Click;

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

    /**
     * Clears all per-attempt output fields before any request, so a retry never sees a fiscal
     * path, message, bitmap or JSON left by the previous attempt. The first attempt shows a plain
     * wait dialog and later ones show the attempt number. With a Reshop store code and a known
     * CPF, the items are recovered from Reshop before finalization. With no store code or an empty
     * CPF, the sale is finalized directly.
     */
    private void servicosDMFinalizarVenda(boolean recuperarItensFilaReshop) {
        _controle = 0;
        _caminhoDocFiscal = "";
        _msg = "";
        _msgErro = "";
        _qtdeDanfe = 1;
        _bmp = null;
        _NFJSON = "";
        confirmarValorTaxa();
        if (_aplicacao.funcaoPapaFila) {
            if (_configuracao.get_codigoLojaReshop().equals("")) {
                if (numeroDaTentativaConexaoServidor > 0) {
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                } else {
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                }

                new ACTPagamentoGetnet.ServicosDMFinalizaVenda().execute(this);
            } else {
                // A null CPF takes the same path as a filled one, so the items are recovered from
                // Reshop.
                if (cpfReshop != null) {
                    if (cpfReshop.equals("")) {
                        if (numeroDaTentativaConexaoServidor > 0) {
                            _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                        } else {
                            _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                        }

                        new ACTPagamentoGetnet.ServicosDMFinalizaVenda().execute(this);
                    } else {
                        if (numeroDaTentativaConexaoServidor > 0) {
                            _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                        } else {
                            _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                        }
                        recuperarItensVenda();
                    }
                } else {
                    if (numeroDaTentativaConexaoServidor > 0) {
                        _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                    } else {
                        _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                    }
                    recuperarItensVenda();
                }
            }
        } else if (_aplicacao.funcaoVendaMesa) {
            // Normalized to "" so the equals check below cannot hit a null.
            if (dadosMesa.CpfCnpjReshop == null) {
                dadosMesa.CpfCnpjReshop = "";
            }

            if (_configuracao.get_codigoLojaReshop().equals("")) {
                if (numeroDaTentativaConexaoServidor > 0) {
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                } else {
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                }
                new ACTPagamentoGetnet.ServicosDMFinalizaVenda().execute(this);
            } else {
                if (dadosMesa.CpfCnpjReshop.equals("")) {
                    if (numeroDaTentativaConexaoServidor > 0) {
                        _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                    } else {
                        _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                    }
                    new ACTPagamentoGetnet.ServicosDMFinalizaVenda().execute(this);
                } else {
                    if (numeroDaTentativaConexaoServidor > 0) {
                        _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
                    } else {
                        _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
                    }
                    recuperarItensVenda();
                }
            }
        } else if (_aplicacao.funcaoRecebimentoPreVenda) {
            if (numeroDaTentativaConexaoServidor > 0) {
                _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
            } else {
                _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
            }

            new ACTPagamentoGetnet.ServicosDMFinalizaVenda().execute(this);
        } else if (_aplicacao.funcaoVendaCartao) {
            if (numeroDaTentativaConexaoServidor > 0) {
                _alertaEspera = Util.alertaEspera(this, "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS, "Aguarde...");
            } else {
                _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");
            }
            new ACTPagamentoGetnet.ServicosDMFinalizaVenda().execute(this);
        }
    }


    private int finalizadorEscolhidoVoucher;

    /**
     * The last entry of _pagamentosSelecionados is the payment being confirmed, so the list must
     * not be empty here. An unparsable amount stays 0 and is rejected as invalid below.
     */
    private void confirmaValor(boolean reshpo, boolean qrLinxAutorizado, Intent data, GetnetDeeplinkResponse qr) {
        double result = 0;
        try {
            // Accepts a decimal comma, for example "12,50" becomes 12.5.
            result = Double.valueOf(_txtValor.getText().toString().replace(",", "."));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : confirmou valor do pagamento..." + _txtValor.getText());
        Finalizador finalizador = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);

        if (_aplicacao.isFinalizadorQRLinx(finalizador)) {
            valorQrLinx = result;
            // An exact match snaps the field to the formatted total, so QR Linx pays the whole
            // remaining amount.
            if (result == _aPagar) {
                _txtValor.setText(formataCampo(_aPagar, 2, 1));
                result = _aPagar;
            }
        }

        if (result <= 0) {
            Util.alerta(this, "Valor inválido.");
        } else if ((finalizador.getCodigo() != 1) && (result > Double.parseDouble(formataCampo(_aPagar, 2, 1)))) {
            Util.alerta(this, "O valor não pode ser maior que o valor restante a pagar." + "(" + result + " > " + _aPagar + ")");
        } else {
            // These values are kept so the Reshop QR Linx flow can resume later with the same
            // amount and result data.
            if (_aplicacao.isFinalizadorQRLinx(finalizador)) {
                _valorQRLinxReshop = result;
                _dataQRLinxReshop = data;
                _qrLinxAutorizadoReshop = qrLinxAutorizado;
                pagamentoQRLinx(finalizador);
            } else if (_aplicacao.isFinalizadorPedePronto(finalizador)) {
                // Without a Reshop store code, Pede Pronto is paid at once. With one, a CPF is
                // needed first: the table sale CPF or the queue CPF. A null, empty or literal
                // "null" value makes the code ask for the CPF.
                if (_configuracao.get_codigoLojaReshop().equals("")) {
                    pagamentoPedePronto(finalizador, result);
                } else {
                    valorPagoPedePronto = result;
                    if (_aplicacao.funcaoVendaMesa) {
                        if (dadosMesa.CpfCnpjReshop != null) {
                            if (!dadosMesa.CpfCnpjReshop.equals("") && (!dadosMesa.CpfCnpjReshop.equals("null"))) {
                                new ACTPagamentoGetnet.ExecutandoConexaoReshop().execute();
                            } else {
                                informarCpfPagamentoPedePronto();
                            }
                        } else {
                            informarCpfPagamentoPedePronto();
                        }
                    } else {
                        if (cpfReshop != null) {
                            if (!cpfReshop.equals("") && (!cpfReshop.equals("null"))) {
                                new ACTPagamentoGetnet.ExecutandoConexaoReshop().execute();
                            } else {
                                informarCpfPagamentoPedePronto();
                            }
                        } else {
                            informarCpfPagamentoPedePronto();
                        }
                    }
                }
            } else {
                // Electronic payments other than code 1 go through the Getnet deeplink. When
                // reshpo is true, the result is already in qr and is only copied into the payment.
                if ((finalizador.getCodigo() != 1) && (!finalizador.getTipoEletronico().equals("N"))) {
                    if (reshpo) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        Date data1 = new Date();

                        // getAmount is in cents, for example "1050" becomes 10.50.
                        finalizador.setValor(Double.valueOf(qr.getAmount()) / 100);
                        finalizador.setDtefDataFiscal(simpleDateFormat.format(data1));
                        finalizador.setDtefNSU(qr.getNsu());
                        finalizador.setDtefCodigoAutorizacao(qr.getAuthorizationCode());
                        // A deeplink result is always recorded as a single installment with
                        // today's date as the fiscal date. Network and card-brand fields are
                        // blank.
                        finalizador.setDtefNumeroParcelas("1");
                        finalizador.setDtefNSURede("");
                        finalizador.setDtefCNPJRede("");
                        finalizador.setDtefNumeroCartao(qr.getLastNumberCard());
                        finalizador.setDtefCodigoBandeira("");
                        finalizador.setDtefTipoOperacao("");
                        finalizador.setDtefNomeRede("");
                        finalizador.setDtefCodigoBandeiraSefaz("");
                        finalizador.setDtefNomePortadorCartao("");
                        finalizador.setDtefValidadeCartao("");
                        finalizador.setDtefComprovanteReduzido("");
                        // The payment code is swapped for the voucher payment the user picked
                        // earlier.
                        finalizador.setCodigo(finalizadorEscolhidoVoucher);
                        carregaPagamentosSelecionados();
                        atualizarValores();
                        trocaTela(0, true);
                    } else {
                        try {
                            GetnetDeeplink.sendDeeplink(result, finalizador.getTipoEletronico(), ACTPagamentoGetnet.this);
                        } catch (ActivityNotFoundException e) {
                            // Raised when no app on the device handles the Getnet deeplink. The
                            // payment is not added.
                            Util.alerta(getActivity(), "Ocorreu um erro no pagamento. Tente novamente com outra forma de pagamento.");
                            Log.e("Pagamentos", "Application Pagamentos not found");
                        }
                    }

                } else {
                    // Cash and non-electronic payments take the typed amount directly.
                    finalizador.setValor((double) result);
                    carregaPagamentosSelecionados();
                    atualizarValores();

                    trocaTela(0, true);
                }
            }
        }
    }

    private void servicosDMFinalizaVendaRetorno(boolean sucessoFinalizarVenda, String[] ret) {
        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : finalizou a venda");
        if ((_msgErro != null && !_msgErro.equals("")) || (ret != null && ret.length > 0 && ret[0] != null && !ret[0].equals(""))) {
            _rodape.btnConfirmar.setEnabled(true);
            // A rejection that only says the sale is already finalized counts as success, so the
            // flow goes on to the post-finalization rule instead of retrying. The last alternative
            // applies only when a bitmap was already produced. The strings must match the server
            // text exactly, including the double space.
            if (ret[0].equals("Venda já finalizada! Tentaremos a reimpressão, caso não imprima, dirija-se até um caixa.") || ret[0].equals("A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario") ||
                    ret[0].equals("Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal.") ||
                    ret[0].equals("Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal...") ||
                    ret[0].equals("Erro ao Finalizar Venda: A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario") ||
                    ret[0].equals("Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal") ||
                    (ret[0].equals("Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal.") && _bmp != null)) {
                finalizarVendaComRegra();
                return;
            }

            // Timeout path: the same sale is resent up to TENTATIVAS times, each retry first
            // logging the error text on the server.
            if (timeoutGravarFinalizarVenda) {
                // nova tentativa de finalizar, registrando o erro no servidor
                if (numeroDaTentativaConexaoServidor < TENTATIVAS) {
                    // Set before the resend, so the next attempt checks the last posting and the
                    // sale is not recorded twice.
                    validarUltimoLancamento = true;
                    // The counter starts at 0, so with TENTATIVAS = 3 the retries show "Tentativa
                    // 1 de 3" through "Tentativa 3 de 3". A fourth timeout falls into the else
                    // branch.
                    numeroDaTentativaConexaoServidor = numeroDaTentativaConexaoServidor + 1;
                    erroParaLog = ret[0];
                    new ACTPagamentoGetnet.GravarLogAsyncRetrofit().execute(this);
                    servicosDMFinalizarVenda(false);
                } else {
                    // The counter is reset so a retry the user starts from the dialog begins again
                    // at attempt zero.
                    numeroDaTentativaConexaoServidor = 0;
                    // Once retries are used up, an "already finalized" text leaves the sale
                    // through the same listener as a sale finalized elsewhere. Any other text asks
                    // the user whether to try again.
                    if (ret[0].equals("Venda já finalizada! Tentaremos a reimpressão, caso não imprima, dirija-se até um caixa.") || ret[0].equals("A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario") ||
                            ret[0].equals("Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal.") ||
                            ret[0].equals("Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal...") ||
                            ret[0].equals("Erro ao Finalizar Venda: A venda informada ja esta finalizada, caso esteja tentando finalizar ela novamente por  algum erro anterior, dirija-se ate o caixa mais proximo para imprimir o cupom fiscal se necessario") ||
                            ret[0].equals("Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal") ||
                            ret[0].equals("Erro ao Finalizar Venda: Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal.")) {

                        Util.alerta(this, ret[0], jaFinalizadaPDVFinalizarMobile);

                    } else {
                        Util.alertaConfirmacao(this, ret[0] + " Deseja tentar novamente?", false, tentaNovamenteSim_Click, null);
                    }
                }
            } else {
                String msg = tipoMensagem + ret[0];
                // The "[1001]" tag and the current date and time are added to the message so the
                // failure can be matched to logs.
                String controleMsg = " [1001] [" + Util.pegarDataAtual(1) + " " + Util.pegarHoraAtual(1) + "]";

                // An empty first element means the server gave no usable answer. The user is sent
                // to check the sale at the point of sale and the screen leaves the sale.
                if (ret[0].equals("")) {
                    Util.alerta(this, "Ocorreu algum erro ao obter retorno do Servidor. Verifique essa venda no PDV.", nfNaoGeradaVendaFianlizada);
                } else if (ret[0].equals("O total dos finalizadores que permitem troco (dinheiro) excede o total da venda.")
                        || ret[0].equals("O valor de pagamento nao é maior ou igual ao total da venda.")
                        || ret[0].equals("Invalid class typecast")
                        || ret[0].equals("A solicitação foi anulada: O tempo mimite da operação foi atingido.")) {
                    Util.alerta(this, msg + "\n\n" + controleMsg, trocoOk_Click_permanecerVenda);
                } else {
                    Util.alerta(this, msg + "\n\n" + controleMsg, OkConfirmarFinalizar_Click);
                }
            }
        } else if (sucessoFinalizarVenda) {
            _rodape.btnConfirmar.setEnabled(true);
            finalizarVendaComRegra();
        } else {
            _rodape.btnConfirmar.setEnabled(true);
            // Neither success nor an error text: with no message this calls itself with success
            // set to true, which ends in finalarVendaComRegra unless ret carries an error.
            // Otherwise the stored message is shown.
            if (_msg.equals(""))
                servicosDMFinalizaVendaRetorno(true, ret);
            else
                Util.alerta(this, _msg, finalizaVendaOk_Click);
        }
    }

    /**
     * Sends erroParaLog to the server as a mobile log entry. Spaces are encoded as %20 by hand.
     * Any failure is ignored and the task always returns {""}, so logging never blocks the retry
     * that follows it.
     */
    public class GravarLogAsyncRetrofit extends AsyncTask<Context, Void, String[]> {
        protected String[] doInBackground(Context... act) {
            String[] ret = {""};

            try {
                ConfiguracaoSistema cs = getConfiguracaoSistema();
                // Reads erroParaLog on the background thread. It is set just before execute, so a
                // later retry can overwrite it before this runs.
                _aplicacao.servicosDM.getGravarLogMobileRetrofit(cs.getUrlWebService(), "GRAVAR_LOG_MOBILE", String.valueOf(cs.getIdentificacaoDispositivo()), "NumeroControle", FlavorName.fromBuild().name, Util.getVersionName(), erroParaLog.replace(" ", "%20"));

            } catch (Exception ex) {
            }

            return ret;
        }
    }
}
