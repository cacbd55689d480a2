package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao.ItemTableDAO;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao.VendaItemReshopDAO;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTAutenticacao;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTNumeroControle;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTRecebimentoPreVenda;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTVendaCartaoNumeroCartao;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTVendaCartaoTaxaServico;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTVendaMesaNumeroMesa;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTVendaMesaTaxaServico;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ACTPagamentoHabibs extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private RelativeLayout _lay1;
    private RelativeLayout _lay2;          //Seleção de Finalizadores
    private RelativeLayout _lay22;          //Seleção de Finalizadores
    private RelativeLayout _lay2_finalizadores_cielo;          //Seleção de Finalizadores Cielo
    private RelativeLayout _lay3;          //Valor do Pagamento
    private RelativeLayout _lay4;          //Desconto
    private RelativeLayout _lay5;

    private Rodape _rodape;

    private EditText _txtDescontoValor;
    private EditText _txtValor;

    private String cpfReshopClienteFP;
    private String numeroMesaFP;
    private boolean pagamentoParcialFP;
    private double valorTotalPedidoFP;
    private double descontoReshopFP;
    private boolean resgateFP;

    private boolean ativadoReconfiguracaoTaxaServico;

    private int _tela = 0;
    public List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private RecyclerView _lstPagamentosSelecionados;

    private double _desconto = 0;
    private double _aPagar = 0;
    private double valorQrLinx = 0;
    private double copiaDescontoQrLinx = 0;     //desconto usado para o resgate do qr linx

    private boolean _inicializaValor = false;
    private boolean isQRLinx = false;

    private boolean desfazerPagamentoQRLinxTotal = false;

    private double totalSubTotalCopia;
    private Finalizador finalizadorQRLinxCancelamento;

    private boolean desfazerPagamentoPedeProntoTotal;
    private Finalizador finalizadorPedeProntoCancelamento;
    private ConfiguracaoReshop _configuracao;
    private VendaMesaRetorno dadosMesa;

    private ACTPagamentoHabibsViewModel viewModel;

    @Override
    public void onPause() {
        super.onPause();
        // On pause, the payment state held in the application object is saved so that onRestart
        // can load it back.
        viewModel.salvarDadosPagamentos(getApplicationContext(), _aplicacao.mesaTotalProdutosVendidos,
                _aplicacao.mesaTotalProdutosVendidosParaTaxaServico, _aplicacao.subtotal,
                _aplicacao.funcaoVendaMesa, _aplicacao.taxaServicoPeloPagamento, _aplicacao.funcaoVendaCartao,
                _aplicacao.mesaDesconto, _aplicacao.funcaoPapaFila, _aplicacao.vendaEmFinalizacao,
                _aplicacao.descontoAutorizado, _aplicacao.funcaoRecebimentoPreVenda,
                _aplicacao.mesaTaxaServico, _aplicacao.mesa, Aplicacao.campanhasReshopAtivas);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        viewModel.recebimentoDadosPagamentos(getApplicationContext());
    }

    private void iniciaNumeroMesa() {
        Util.iniciaActivity(getActivity(), Aplicacao.getContext(), new Intent(getActivity(), ACTVendaMesaNumeroMesa.class), null, false);
    }

    private void iniciaNumeroCartao() {
        Util.iniciaActivity(getActivity(), Aplicacao.getContext(), new Intent(getActivity(), ACTVendaCartaoNumeroCartao.class), null, false);
    }

    private void iniciaTaxa(boolean vaiPraTelaTaxaServico) {
        // Both the table total and the base for the service charge are reset to the current
        // subtotal before the charge screen opens.
        _aplicacao.mesaTotalProdutosVendidos = _aplicacao.subtotal;
        _aplicacao.mesaTotalProdutosVendidosParaTaxaServico = _aplicacao.subtotal;

        // Stays null when neither table sale nor card sale applies, and then no screen is opened.
        Class<? extends Activity> classeAtividadeDestino = null;

        if (vaiPraTelaTaxaServico) {
            if (_aplicacao.funcaoVendaMesa) {
                _aplicacao.taxaServicoPeloPagamento = true;
                classeAtividadeDestino = ACTVendaMesaTaxaServico.class;
                // Marks that the service charge is being set up again from the payment screen;
                // this happens only on the table-sale path.
                ativadoReconfiguracaoTaxaServico = true;
            } else if (_aplicacao.funcaoVendaCartao) {
                classeAtividadeDestino = ACTVendaCartaoTaxaServico.class;
            }
        } else if (_aplicacao.funcaoVendaCartao) {
            classeAtividadeDestino = ACTVendaCartaoTaxaServico.class;
        }

        if (classeAtividadeDestino != null) {
            Intent iNavegacao = new Intent(getActivity(), classeAtividadeDestino);

            iNavegacao.putExtra("VEIO_DO_BOTAO", vaiPraTelaTaxaServico);

            // Active Reshop campaigns are reset before leaving for the charge screen.
            Aplicacao.campanhasReshopAtivas = new ArrayList<>();
            // A partial close sends the saved order data and every item from the item table.
            // Otherwise, when coming from the button, only the copied subtotal is sent, with the
            // screen discount added to the table discount.
            if (pagamentoParcialFP) {
                ItemTableDAO dao = new ItemTableDAO(getBaseContext());
                iNavegacao.putExtra("fechamento_parcial", pagamentoParcialFP);
                iNavegacao.putExtra("valor_total", valorTotalPedidoFP);
                iNavegacao.putExtra("regaste", resgateFP);
                iNavegacao.putExtra("desconto_reshop", descontoReshopFP);
                iNavegacao.putExtra("mesa", numeroMesaFP);
                iNavegacao.putExtra("itens", (Serializable) dao.listarItemTable());
                iNavegacao.putExtra("cpf", cpfReshopClienteFP);
            } else if (vaiPraTelaTaxaServico) {
                iNavegacao.putExtra("valor_total", totalSubTotalCopia);
                iNavegacao.putExtra("desconto_reshop", this._desconto + _aplicacao.mesaDesconto);
            }

            Util.iniciaActivity(this, iNavegacao, null, false);
        }
    }

    private void iniciaLogin() {
        Util.iniciaActivity(this, new Intent(this, ACTAutenticacao.class), null, false);
    }

    @Override
    public void onClickDeleteItem(Finalizador finalizador) {
        Util.alertaConfirmacao(this, "Deseja remover o pagamento?", false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        VendaItemReshopDAO dao = new VendaItemReshopDAO(getBaseContext());

                        // The Reshop item list is read before anything is removed, and it is only
                        // checked for null further down, which decides whether the QR Linx cleanup
                        // runs at all.
                        List<FinalizarVendaItemReshop> itensReshop = dao.listarItemReshopTable();

                        // Active Reshop campaigns tied to this payment are dropped before the
                        // finalizer-code check, so they are cleared even when the removal itself
                        // is then refused.
                        removerCampanhasAtivasPagamento(finalizador);

                        // Only a payment whose code differs from the configured Reshop redemption
                        // finalizer may be removed; removing the redemption one falls through to
                        // the alert below and leaves the list and totals as they were.
                        if (!(finalizador.getCodigo() == getConfiguracaoDegust().getTotemOneFinalizadorReshop())) {

                            if (_aplicacao.isFinalizadorPedePronto(finalizador)) {
                                finalizadorPedeProntoCancelamento = finalizador;
                                desfazerPagamentoPedeProntoTotal = false;
                                cancelaPagamentoPedePronto(finalizador);
                            }

                            /*remove
                              1 o pagamento da lista
                              2 atualiza grid de pagamentos selecionados
                              3 Atualiza Valore
                            */
                            _pagamentosSelecionados.remove(finalizador);

                            carregaPagamentosSelecionados();

                            if (finalizador.getDtefNSU() != null && !finalizador.getDtefNSU().isEmpty()) {
                                // The cancel key joins the NSU and the amount formatted without
                                // currency, separated by a colon; for NSU "123" and a value of
                                // 10.5 it reads "123:" followed by that formatted amount. Payments
                                // with a null or empty NSU are not sent for cancellation.
                                String chave = finalizador.getDtefNSU() + ":" + Util.formataValorSemMoeda(finalizador.getValor());
                                cancelarPagamento(chave);
                            }

                            //Se o finalizador for qrl.
                            if (_aplicacao.isFinalizadorQRLinx(finalizador)) {
                                finalizadorQRLinxCancelamento = finalizador;
                                desfazerPagamentoQRLinxTotal = false;
                                cancelarPagamentoQRLinx(finalizador.getQRLinxPayment_id());

                                // verifica a existencia de algum outro finalizador qr linx na simulação
                                if (_pagamentosSelecionados.size() > 0) {
                                    boolean pagamentoQRLinx = true;
                                    for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                                        Finalizador fin = _pagamentosSelecionados.get(i);

                                        //se a condição for descumprida um ou mais vez indica a presalda de outro resgate
                                        if (!_aplicacao.isFinalizadorQRLinx(fin)) {
                                            continue;
                                        }
                                        pagamentoQRLinx = false;
                                        break;
                                    }

                                    //Caso seja o unico finalizador indica que deve se remover a automatica da simulação QRLinx.
                                    if (pagamentoQRLinx) {
                                        copiaDescontoQrLinx = 0;
                                        // Quando não possui mais resgate QR Linx
                                        if (itensReshop != null) {
                                            // Papa-fila sales wipe the whole Reshop item table,
                                            // while table sales only drop the QR Linx campaigns
                                            // from each item.
                                            if (_aplicacao.funcaoPapaFila) {
                                                dao.deleteAllItemReshopTable();
                                            } else {
                                                limparPagamentoQRlinxVendaMesa();
                                            }
                                        }

                                    }
                                } else {
                                    copiaDescontoQrLinx = 0;
                                    // Quando não possui mais resgate QR Linx
                                    if (itensReshop != null) {
                                        if (_aplicacao.funcaoPapaFila) {
                                            dao.deleteAllItemReshopTable();
                                        } else {
                                            limparPagamentoQRlinxVendaMesa();
                                        }
                                    }
                                }

                            }

                            // The totals are recalculated only after the list, the cancellations
                            // and the campaign cleanup are done, so the amount due reflects the
                            // removal.
                            atualizarValores();
                            return;

                        }

                        Util.alerta(getActivity(), "Não foi possível remover pagamento de resgate.");

                    }

                }, null);
    }

    /**
     * Removes the QR Linx campaigns from the items of the listed Reshop entries, leaving each
     * item's discount and subtotal untouched.
     */
    private void limparPagamentoQRlinxVendaMesa() {
        // Quando não possui mais resgate QR Linx
        VendaItemReshopDAO dao = new VendaItemReshopDAO(getBaseContext());

        List<FinalizarVendaItemReshop> itensReshop = dao.listarItemReshopTable();

        for (FinalizarVendaItemReshop itemReshop : itensReshop) {

            if (itemReshop.getCampanhasReshop() != null) {
                // Campaigns are walked from the last index down so that removing one does not
                // shift the ones still to be checked.
                for (int i = itemReshop.getCampanhasReshop().size() - 1; i >= 0; i--) {
                    if (((CampanhasReshop) itemReshop.getCampanhasReshop().get(i)).isQrlinx()) {
                        itemReshop.getCampanhasReshop().remove(i);
                    }
                }
            }
        }
    }

    /**
     * Removes the PedePronto campaigns and gives each campaign's discount back to its item: the
     * Reshop discount goes down by it and the subtotal goes up by the same amount. With a subtotal
     * of 20 and a campaign discount of 5, the subtotal becomes 25 and the Reshop discount drops by
     * 5.
     */
    private void limparPagamentoPedeProntoVendaMesa() {
        VendaItemReshopDAO dao = new VendaItemReshopDAO(getBaseContext());

        List<FinalizarVendaItemReshop> itensReshop = dao.listarItemReshopTable();

        for (FinalizarVendaItemReshop itemReshop : itensReshop) {
            if (itemReshop.getCampanhasReshop() != null) {
                for (int i = itemReshop.getCampanhasReshop().size() - 1; i >= 0; i--) {
                    if (((CampanhasReshop) itemReshop.getCampanhasReshop().get(i)).isPedePronto()) {
                        // Both adjustments read the campaign before it is removed, so these two
                        // lines must stay ahead of the remove call.
                        itemReshop.setVitVlrDesctoReshop(itemReshop.getVitVlrDesctoReshop() - ((CampanhasReshop) itemReshop.getCampanhasReshop().get(i)).getDesconto());
                        itemReshop.setValorSubTotal(itemReshop.getValorSubTotal() + ((CampanhasReshop) itemReshop.getCampanhasReshop().get(i)).getDesconto());
                        itemReshop.getCampanhasReshop().remove(i);
                    }
                }
            }
        }
    }

    private void finaliza() {
        // When the franchise generates the control number, the sale returns to the service screen;
        // otherwise the sale stops being in closing, the open service screen is finished and the
        // control-number screen is shown.
        if (getConfiguracaoSistema().getConfiguracaoCMS().getFranquiaGeraNumeroControle()) {
            Util.iniciaActivity(this, this, new Intent(this, ACTAtendimento.class), _aplicacao, true);
        } else {
            _aplicacao.vendaEmFinalizacao = false;
            if (_aplicacao.actAtendimento != null) {
                _aplicacao.actAtendimento.finish();
            }
            Util.iniciaActivity(this, this, new Intent(this, ACTNumeroControle.class), null, false);
        }
    }

    private void voltarTelaRecebimentoPreVenda() {
        // The in-closing flag is cleared before going back, so the pre-sale screen does not find a
        // sale still in progress.
        _aplicacao.vendaEmFinalizacao = false;
        Util.iniciaActivity(this, this, new Intent(this, ACTRecebimentoPreVenda.class), null, false);
    }

    private void btnDescontoOnClick() {
        // A discount can only be given while no payment is selected, since it changes the amount
        // the payments must cover.
        if (_lstPagamentosSelecionados.getAdapter().getItemCount() > 0) {
            Util.alerta(this, "Não é possível aplicar desconto quando pelo menos 1 forma de pagamento foi selecionada");
        } else {

            // Any earlier authorisation is cleared, so the new discount has to be authorised
            // again.
            _aplicacao.descontoAutorizado = false;
            trocaTela(3, false);
        }
    }

    /**
     * Screens used: 0 summary, 1 finalizer list, 12 alternate finalizer list, 2 payment amount, 3
     * discount, 4 closing, 6 Cielo finalizers. Any other value only updates _tela and leaves the
     * layouts unchanged.
     */
    private void trocaTela(int tela, boolean fechaSeObservação) {
        _tela = tela;

        if (tela == 0) {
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

            // When closing is requested and nothing is left to pay, the sale is completed at once
            // instead of turning Finalizar back on.
            if (fechaSeObservação && _aPagar == 0) {
                finalizarVenda();
            } else {
                _rodape.btnConfirmar.setEnabled(true);
            }

        } else if (tela == 1) {
            _rodape.exibeApenas(new int[]{10});

            _lay1.setVisibility(View.GONE);
            _lay2.setVisibility(View.VISIBLE);
            _lay22.setVisibility(View.GONE);
            _lay3.setVisibility(View.GONE);
            _lay4.setVisibility(View.GONE);
            _lay5.setVisibility(View.GONE);
            _lay2_finalizadores_cielo.setVisibility(View.GONE);
        } else if (tela == 12) {
            _rodape.exibeApenas(new int[]{});

            _lay1.setVisibility(View.GONE);
            _lay2.setVisibility(View.GONE);
            _lay22.setVisibility(View.VISIBLE);
            _lay3.setVisibility(View.GONE);
            _lay4.setVisibility(View.GONE);
            _lay5.setVisibility(View.GONE);
            _lay2_finalizadores_cielo.setVisibility(View.GONE);
        } else if (tela == 2) {
            _rodape.exibeApenas(new int[]{10, 3});
            _rodape.btnConfirmar.setText("Confirmar");
            _rodape.btnConfirmar.setEnabled(false);

            _lay1.setVisibility(View.GONE);
            _lay2.setVisibility(View.GONE);
            _lay22.setVisibility(View.GONE);
            _lay3.setVisibility(View.VISIBLE);
            _lay4.setVisibility(View.GONE);
            _lay5.setVisibility(View.GONE);
            _lay2_finalizadores_cielo.setVisibility(View.GONE);

            _txtValor.setEnabled(true);
            _txtValor.requestFocus();
            _txtValor.setText(Util.formataValorSemMoeda(_aPagar));
            // The QR Linx amount starts out as the full amount still to pay, as shown in the
            // field.
            valorQrLinx = _aPagar;
            _txtValor.setSelection(_txtValor.getText().length());
            // The whole text is selected so that typing replaces the suggested amount.
            _txtValor.setSelection(0, _txtValor.getText().length());
            // Marks that the field holds the suggested amount rather than one the user typed.
            _inicializaValor = true;

            _rodape.btnConfirmar.setEnabled(true);
        } else if (tela == 3) {
            _rodape.exibeApenas(new int[]{10, 3});
            _rodape.btnConfirmar.setText("Confirmar");
            _rodape.btnConfirmar.setEnabled(false);

            _lay1.setVisibility(View.GONE);
            _lay2.setVisibility(View.GONE);
            _lay22.setVisibility(View.GONE);
            _lay3.setVisibility(View.GONE);
            _lay4.setVisibility(View.VISIBLE);
            _lay5.setVisibility(View.GONE);
            _lay2_finalizadores_cielo.setVisibility(View.GONE);

            _rodape.btnConfirmar.setEnabled(true);
            _txtDescontoValor.requestFocus();
        } else if (tela == 4) {

            _rodape.exibeApenas(new int[]{3});
            _rodape.btnConfirmar.setText("Ok");
            _rodape.btnConfirmar.setEnabled(false);

            _lay1.setVisibility(View.GONE);
            _lay2.setVisibility(View.GONE);
            _lay22.setVisibility(View.GONE);
            _lay3.setVisibility(View.GONE);
            _lay4.setVisibility(View.GONE);
            _lay5.setVisibility(View.VISIBLE);
            _lay2_finalizadores_cielo.setVisibility(View.GONE);


            if (this._aplicacao.funcaoVendaMesa) {
                // An empty Reshop store code means Reshop is not configured, so the user confirms
                // by hand.
                if (!_configuracao.get_codigoLojaReshop().equals("")) {
                    //Se o cpf estiver preenchido direto para a venda
                    if (!dadosMesa.CpfCnpjReshop.equals("") || isQRLinx) {
                        processaOperacao();
                    } else {
                        _rodape.btnConfirmar.setEnabled(true);
                    }
                } else {
                    _rodape.btnConfirmar.setEnabled(true);
                }
            } else if (this._aplicacao.funcaoPapaFila) {
                if (!_configuracao.get_codigoLojaReshop().equals("")) {
                    processaOperacaoReshop();
                } else {
                    _rodape.btnConfirmar.setEnabled(true);
                }
            } else if (this._aplicacao.funcaoRecebimentoPreVenda) {
                // For a pre-sale receipt, Reshop is processed only when the pre-sale has Reshop
                // data and a store code is configured.
                if (this._aplicacao.recebimentoPreVendaModel.isExistReshop()) {
                    if (!_configuracao.get_codigoLojaReshop().equals("")) {
                        processaOperacaoReshop();
                    } else {
                        _rodape.btnConfirmar.setEnabled(true);
                    }

                } else {
                    _rodape.btnConfirmar.setEnabled(true);
                }
            } else if (this._aplicacao.funcaoVendaCartao) {
                _rodape.btnConfirmar.setEnabled(true);
            }

        } else if (tela == 6) {
            _rodape.exibeApenas(new int[]{10});

            _lay1.setVisibility(View.GONE);
            _lay2.setVisibility(View.GONE);
            _lay22.setVisibility(View.GONE);
            _lay3.setVisibility(View.GONE);
            _lay4.setVisibility(View.GONE);
            _lay5.setVisibility(View.GONE);
            _lay2_finalizadores_cielo.setVisibility(View.VISIBLE);

        }
    }

    private void recuperarItensVenda() {
        if (this._aplicacao.funcaoPapaFila) {
            new ServicosDMFinalizaVenda().execute(getActivity());
        } else if (this._aplicacao.funcaoVendaMesa) {
            new ServicosDMFinalizaVenda().execute(getActivity());
        }
    }


}
