package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.cielo;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.ConfiguracaoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.InfoPedeProntoPagamento;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.util.ArrayList;
import java.util.List;

public class ACTPagamentoCielo extends _ActivityBase
        implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {
    private Rodape _rodape;
    private TextView _txtSubtotal;
    private TextView _txtTaxa;
    private TextView _txtDesconto;
    private TextView _txtAPagar;
    private TextView _txtPago;
    private TextView _txtTroco;
    private TextView _txtValorPagamentoAPagar;
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();

    private double _subtotal = 0;
    private double _taxa = 0;
    private double _desconto = 0;
    private double _aPagar = 0;
    private double _pago = 0;
    private double _troco = 0;

    private double copiaDescontoQrLinx = 0;

    private int _controle = 0;
    private String _caminhoDocFiscal = "";
    private String _msg = "";
    private String _msgErro = "";
    private int _qtdeDanfe = 1;
    private Bitmap _bmp = null;
    private String _NFJSON = "";
    private boolean _gorjeta = false;

    //configuração do Reshop
    private ConfiguracaoReshop _configuracao;
    private double descTotalReshopVindoDaCampanha;
    private String cpfReshop;
    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;
    private double descontoReshopSubTotal;
    private VendaMesaRetorno dadosMesa;

    private ArrayList<InfoPedeProntoPagamento> infoPedeProntoPagamentos;

    private double totalSubTotalCopia;
    private boolean desfazerPagamentoPedeProntoTotal;
    private double descontoPedePronto;

    // Tentativa atual e total de tentativas exibidas ao finalizar a venda
    private int numeroDaTentativaConexaoServidor;
    private int TENTATIVAS;

    protected DialogInterface.OnClickListener trocoOk_Click;

    protected DialogInterface.OnClickListener gorjetaSim_Click;

    protected DialogInterface.OnClickListener gorjetaNao_Click;

    /**
     * Soma os descontos das campanhas da categoria Pede Pronto do produto informado, a partir de
     * {@link #arFinalizarVendaItemReshop}.
     */
    private double pegarDescontoPedePronto(int numeroProduto) {
        double _descontoPedePronto = 0;

        if (arFinalizarVendaItemReshop != null && arFinalizarVendaItemReshop.size() > 0) {
            for (int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {
                FinalizarVendaItemReshop arrayFinalizarVendaItemReshop = arFinalizarVendaItemReshop.get(i);
                if (numeroProduto == arrayFinalizarVendaItemReshop.getProduto() && arrayFinalizarVendaItemReshop.getCampanhasReshop() != null &&
                        arrayFinalizarVendaItemReshop.getCampanhasReshop()
                                .size() > 0) {
                    List<CampanhasReshop> arCamp = arrayFinalizarVendaItemReshop.getCampanhasReshop();

                    for (CampanhasReshop grid : arCamp) {
                        // Category is compared upper-cased and with spaces removed, so "pede
                        // pronto" and "PEDE PRONTO" both match the constant. A campaign with a
                        // null category would throw here.
                        if (grid.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                            _descontoPedePronto += grid.getDesconto();
                        }
                    }
                }
            }
        }

        return _descontoPedePronto;
    }

    /**
     * Verifica, pelos pagamentos Pede Pronto em {@link #_pagamentosSelecionados}, se o desconto Pede Pronto
     * pode ser calculado.
     */
    private boolean podeCalcularDescontoPedePronto() {
        int contaPedePronto = 0;
        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
            for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                if (_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i))) {
                    contaPedePronto += 1;
                }
            }
        }

        // With exactly one Pede Pronto payment the discount can always be calculated. With none or
        // several, only the last Pede Pronto payment in the list decides, by having a discount
        // above zero; with none at all the loop finds nothing and the result is false.
        if (contaPedePronto != 1) {
            // Walks backwards so the most recently added Pede Pronto payment is the one checked.
            for (int i = _pagamentosSelecionados.size() - 1; i >= 0; i--) {
                if (_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i))) {
                    if (_pagamentosSelecionados.get(i).getDesconto() > 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } else {
            return true;
        }

        return false;
    }

    @Override
    public void pingFailure(Integer tag) {
        super.pingFailure(tag);
        // No break after case 1, so tag 1 also runs case 2: the button is re-enabled and both
        // alerts are shown. Any other tag shows nothing beyond the base handling.
        switch (tag) {
            case 1:
                Util.alerta(getActivity(), getString(R.string.qrlinx_sem_conexao));
            case 2:
                _rodape.btnConfirmar.setEnabled(true);
                Util.alerta(getActivity(), "Você está sem conexão com internet, algumas funcionalidades como Reshop pode não funcionar corretamente. Verifique sua internet.");
        }
    }

    public void atualizarValores() {
        if (_aplicacao.funcaoVendaMesa) {
            // tratamento do reshop

            if (_aplicacao.mesaDesconto == 0 || _aplicacao.mesaDesconto < descTotalReshopVindoDaCampanha) {
                _aplicacao.mesaDesconto = descTotalReshopVindoDaCampanha;
                if (descontoReshopSubTotal == 0) {
                    descontoReshopSubTotal = descTotalReshopVindoDaCampanha;
                }
            }
            _aplicacao.mesaTotalProdutosVendidos = _aplicacao.subtotal;
            // Reshop and table surcharge are added back so the subtotal shows the gross amount,
            // and the discount line subtracts them again. Example: subtotal 50, surcharge 0,
            // Reshop 5, Pede Pronto 2 gives 53.
            _subtotal = _aplicacao.subtotal + _aplicacao.mesaAcrescimo + descontoReshopSubTotal - descontoPedePronto;
            _taxa = _aplicacao.mesaTaxaServico;
        } else {
            _aplicacao.cartaoTotalProdutosVendidos = _aplicacao.subtotal;
            _subtotal = _aplicacao.subtotal + _aplicacao.cartaoAcrescimo + _aplicacao.descontoTotalReshop - descontoPedePronto;
            _taxa = _aplicacao.cartaoTaxaServico;
        }


        // realiza a cópia do subtotal
        totalSubTotalCopia = _subtotal;

        // Paid total is rebuilt from scratch on every call, so removing a payment from the list is
        // reflected here.
        _pago = 0;
        Finalizador f;
        for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
            f = _pagamentosSelecionados.get(i);

            _pago += f.getValor();
        }

        // Rounded to cents by scaling by 100, so floating point residue such as 0.0000001 does not
        // leave a tiny amount due or change. Example: 53 + 5 - (0 + 40 + 5) = 13.00.
        _aPagar = (Math.round((_subtotal + _taxa - (_desconto + _pago + _aplicacao.mesaDesconto)) * 100) / 100d);

        // Queue and pre-sale receipt ignore the service fee and the table discount, and use the
        // Reshop discount net of Pede Pronto instead; this overrides the value just computed.
        if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
            _aPagar = Math.round((_subtotal - (
                    _desconto + _aplicacao.descontoTotalReshop - descontoPedePronto + _pago)) * 100)
                    / 100d;
        }

        _txtSubtotal.setText(Util.formataValorSemMoeda(_subtotal));

        // A negative amount due means overpayment: it becomes change and the amount due is clamped
        // to zero, so the two are never both above zero.
        if (_aPagar < 0) {
            _troco = _aPagar * -1;
            _aPagar = 0;
        } else {
            _troco = 0;
        }

        _txtTaxa.setText(Util.formataValorSemMoeda(_taxa));

        if (_aplicacao.funcaoVendaMesa) {
            _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
        } else {
            _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.descontoTotalReshop - descontoPedePronto));
        }
        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        _txtValorPagamentoAPagar.setText("A Pagar : " + Util.formataValorSemMoeda(_aPagar));
        _txtPago.setText(Util.formataValorSemMoeda(_pago));
        _txtTroco.setText(Util.formataValorSemMoeda(_troco));
    }

    private void limpaPagamentosSelecionados() {
        // Se houver pagamento do Reshop, mantém somente ele; senão remove todos
        boolean reshop = false;
        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
        for (Finalizador finalizador : _pagamentosSelecionados) {
            if (finalizador.getCodigo() == configuracaoDegust.getTotemOneFinalizadorReshop()) {
                reshop = true;
                break;
            }
        }

        // The QR Linx discount copy is reset before the payment list is cleared, so it cannot be
        // applied again to new payments.
        copiaDescontoQrLinx = 0;
        if (arFinalizarVendaItemReshop != null) {
            if (_aplicacao.funcaoPapaFila) {
                arFinalizarVendaItemReshop.clear();
            } else {
                limparPagamentoQRlinxVendaMesa();
            }
        }

        if (!reshop) {
            _pagamentosSelecionados.clear();
        } else {
            // Iterates backwards because items are removed while walking the list; going forward
            // would skip the element after each removal.
            for (int i = _pagamentosSelecionados.size() - 1; i >= 0; i--) {
                Finalizador finalizador = _pagamentosSelecionados.get(i);
                if ((finalizador.getCodigo() != configuracaoDegust.getTotemOneFinalizadorReshop())) {
                    _pagamentosSelecionados.remove(finalizador);
                }
            }
        }

        // The list is reloaded and totals recalculated before undoing payments, so the screen
        // reflects the remaining Reshop payment.
        carregaPagamentosSelecionados();
        atualizarValores();

        desfazerPagamentos(false);
    }

    private void pagamentosSelecionadosPedePronto() {
        // Rebuilt each time, so only the Pede Pronto payments currently selected are sent for
        // cancellation.
        infoPedeProntoPagamentos = new ArrayList<>();

        if (_pagamentosSelecionados.size() > 0) {
            for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                if (_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i))) {
                    InfoPedeProntoPagamento infoPedeProntoPagamento = new InfoPedeProntoPagamento();

                    infoPedeProntoPagamento.setIdPedePronto(_pagamentosSelecionados.get(i).getIdPagamento());
                    infoPedeProntoPagamento.setToken(_pagamentosSelecionados.get(i).getToken());

                    infoPedeProntoPagamentos.add(infoPedeProntoPagamento);
                }
            }


        }
    }

    private void limpaPagamentosPedeProntoSelecionados() {
        pagamentosSelecionadosPedePronto();
        _alertaEspera = Util.alertaEspera(this, "Cancelando pagamento Pede Pronto...",
                "Aguarde...");
        new CancelarOrderPedePronto().execute();
    }

    private void recuperaCancelarPedePronto(String[] result) {
        if (_alertaEspera != null)
            _alertaEspera.dismiss();

        // The flag chooses between undoing every Pede Pronto payment and only refreshing the list
        // and the Pede Pronto value.
        if (desfazerPagamentoPedeProntoTotal) {
            desfazerPagamentosPedePronto();
        } else {
            carregaPagamentosSelecionados();
            atualizaValorPedePronto();
        }
    }

    private void finalizarVenda() {
        _gorjeta = false;
        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();

        // Order matters: an outstanding amount blocks finishing first, then change above the
        // configured maximum; the confirm button is re-enabled in each blocking case so the user
        // can try again.
        if (_aPagar > 0) {
            _rodape.btnConfirmar.setEnabled(true);
            Util.alerta(this,
                    "Ainda restam '{1}' a pagar.".replace("{1}", Util.formataValorSemMoeda(_aPagar)));
        } else if (_troco > 0 && _troco > configuracaoDegust.getTrocoMax()) {
            _rodape.btnConfirmar.setEnabled(true);
            Util.alerta(this,
                    "Valor de troco máximo permitido é de '{1}'."
                            .replace("{1}", Util.formataValorSemMoeda(
                                    configuracaoDegust.getTrocoMax())));
        } else {
            if (_troco > 0) {
                // When tips are enabled the user decides whether the change is a tip; otherwise
                // the change is only shown, and the OK handler continues the sale.
                if (_aplicacao.gorjeta) {
                    _rodape.btnConfirmar.setEnabled(true);
                    Util.alertaConfirmacao(this,
                            "O valor do troco de '{1}' reais será considerado gorjeta?"
                                    .replace("{1}", Util.formataValorSemMoeda(_troco)), false,
                            gorjetaSim_Click, gorjetaNao_Click);
                } else {
                    Util.alerta(this, "O valor do troco é igual a '{1}' reais."
                            .replace("{1}", Util.formataValorSemMoeda(_troco)), trocoOk_Click);
                }
            } else {
                servicosDMFinalizarVenda(false);
            }
        }
    }

    private void servicosDMFinalizarVenda(boolean reenvio) {
        // Result fields of the previous attempt are cleared so a retry does not reuse a fiscal
        // document path, message or image from an earlier call.
        _controle = 0;
        _caminhoDocFiscal = "";
        _msg = "";
        _msgErro = "";
        _qtdeDanfe = 1;
        _bmp = null;
        _NFJSON = "";

        // Service fee is confirmed before any branch starts the finishing request.
        confirmarValorTaxa();

        // In the queue mode with Reshop configured, only an empty CPF goes straight to the
        // finishing service; a null or filled CPF first retrieves the sale items. The retry count
        // is shown only on the direct path.
        if (_aplicacao.funcaoPapaFila) {
            if (!_configuracao.get_codigoLojaReshop().equals("")) {
                if (cpfReshop != null) {
                    if (cpfReshop.equals("")) {
                        // The attempt number is shown only after the first retry; zero shows the
                        // plain message.
                        if (numeroDaTentativaConexaoServidor > 0) {
                            _alertaEspera = Util.alertaEspera(this,
                                    "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS,
                                    "Aguarde...");
                        } else {
                            _alertaEspera = Util.alertaEspera(this, "Finalizando venda...",
                                    "Aguarde...");
                        }

                        new ServicosDMFinalizaVenda().execute(this);
                    } else {
                        _alertaEspera = Util.alertaEspera(this, "Finalizando venda...",
                                "Aguarde...");

                        recuperarItensVenda();

                    }
                } else {
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda...",
                            "Aguarde...");

                    recuperarItensVenda();
                }
            } else {
                if (numeroDaTentativaConexaoServidor > 0) {
                    _alertaEspera = Util.alertaEspera(this,
                            "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS,
                            "Aguarde...");
                } else {
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda...",
                            "Aguarde...");
                }
                new ServicosDMFinalizaVenda().execute(this);
            }
        } else if (_aplicacao.funcaoVendaMesa) {
            // tratamento para o reshop
            if (!_configuracao.get_codigoLojaReshop().equals("")) {// se tiver reshop
                // At a table with Reshop, a CPF/CNPJ on the table data means the items are
                // retrieved first; an empty one finishes directly. A null value here would throw.
                if (dadosMesa.CpfCnpjReshop.equals("")) {
                    if (numeroDaTentativaConexaoServidor > 0) {
                        _alertaEspera = Util.alertaEspera(this,
                                "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS,
                                "Aguarde...");
                    } else {
                        _alertaEspera = Util.alertaEspera(this, "Finalizando venda...",
                                "Aguarde...");
                    }
                    new ServicosDMFinalizaVenda().execute(this);
                } else {
                    if (numeroDaTentativaConexaoServidor > 0) {
                        _alertaEspera = Util.alertaEspera(this,
                                "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS,
                                "Aguarde...");
                    } else {
                        _alertaEspera = Util.alertaEspera(this, "Finalizando venda...",
                                "Aguarde...");
                    }
                    recuperarItensVenda();
                }
            } else {// se não tiver reshop
                if (numeroDaTentativaConexaoServidor > 0) {
                    _alertaEspera = Util.alertaEspera(this,
                            "Finalizando venda... Tentativa " + numeroDaTentativaConexaoServidor + " de " + TENTATIVAS,
                            "Aguarde...");
                } else {
                    _alertaEspera = Util.alertaEspera(this, "Finalizando venda...",
                            "Aguarde...");
                }
                new ServicosDMFinalizaVenda().execute(this);
            }
        } else if (_aplicacao.funcaoRecebimentoPreVenda) {
            _alertaEspera = Util.alertaEspera(this, "Finalizando venda...",
                    "Aguarde...");

            new ServicosDMFinalizaVenda().execute(this);
        } else if (_aplicacao.funcaoVendaCartao) {
            _alertaEspera = Util.alertaEspera(this, "Finalizando venda...",
                    "Aguarde...");

            new ServicosDMFinalizaVenda().execute(this);
        }
    }
}
