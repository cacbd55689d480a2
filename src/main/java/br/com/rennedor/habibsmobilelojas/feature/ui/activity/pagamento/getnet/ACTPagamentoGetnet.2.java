package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import androidx.recyclerview.widget.RecyclerView;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PagamentoPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTAutenticacao;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTNumeroControle;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTRecebimentoPreVenda;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTVendaCartaoTaxaServico;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTVendaMesaTaxaServico;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ACTPagamentoGetnet extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {


    private RecyclerView _lstPagamentosSelecionados;
    private Rodape _rodape;
    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private Button btn_Voltar_ACTPagamento;

    private double _desconto = 0;
    private double copiaDescontoQrLinx = 0;
    private int _controle = 0;
    private boolean isQRLinx = false;
    private boolean desfazerPagamentoQRLinxTotal = false;
    private double totalSubTotalCopia = 0;
    private boolean desfazerPagamentoPedeProntoTotal = false;
    private PostPOReshop postPOReshop = null;
    private String cpfReshopClienteFP;
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();
    private double descontoReshopFP;
    private String numeroMesaFP;
    private double valorTotalPedidoFP;
    private boolean pagamentoParcialFP;
    private boolean resgateFP;
    private VendaMesaRetorno dadosMesa = new VendaMesaRetorno();
    private List<ItemMesa> _itensMesaReshop = null;
    private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;


    private boolean ativadoReconfiguracaoTaxaServico;
    private Finalizador finalizadorQRLinxCancelamento;
    private Finalizador finalizadorPedeProntoCancelamento;



    /**
     * This opens the service fee screen for a table sale or a card sale. When returning through
     * the back button, a table sale also reconfigures the fee. When not returning, only a card
     * sale opens the screen.
     */
    private void iniciaTaxa(boolean voltar) {

        Class<?> cls = null;

        // Both totals used by the fee screen start from the current subtotal.
        _aplicacao.mesaTotalProdutosVendidos = _aplicacao.subtotal;
        _aplicacao.mesaTotalProdutosVendidosParaTaxaServico = _aplicacao.subtotal;

        if (voltar) {
            if (_aplicacao.funcaoVendaMesa) {

                _aplicacao.taxaServicoPeloPagamento = true;

                cls = ACTVendaMesaTaxaServico.class;
                ativadoReconfiguracaoTaxaServico = true;
            } else if (_aplicacao.funcaoVendaCartao) {
                cls = ACTVendaCartaoTaxaServico.class;
            }

        } else if (_aplicacao.funcaoVendaCartao) {
            cls = ACTVendaCartaoTaxaServico.class;
        }


        if (cls != null) {
            Intent it = new Intent(this, cls);
            it.putExtra("VEIO_DO_BOTAO", voltar);

            // Active Reshop campaigns are cleared before the fee screen opens.
            Aplicacao.campanhasReshopAtivas = new ArrayList<>();

            //Se o pagamento é parcial, repassa os dados do reshop para a tela de taxa//

            if (pagamentoParcialFP) {
                it.putExtra("fechamento_parcial", pagamentoParcialFP);
                it.putExtra("valor_total", valorTotalPedidoFP);
                it.putExtra("regaste", resgateFP);
                it.putExtra("desconto_reshop", descontoReshopFP);
                it.putExtra("mesa", numeroMesaFP);
                it.putExtra("itens", (Serializable) _itensMesaReshop);
                it.putExtra("cpf", cpfReshopClienteFP);

            } else if (voltar) {
                // When returning, the fee screen gets the saved subtotal copy and the combined
                // manual and table discount.
                it.putExtra("valor_total", totalSubTotalCopia);
                it.putExtra("desconto_reshop", (_desconto + _aplicacao.mesaDesconto));

            }

            Util.iniciaActivity(this, it, null, false);

        }
    }

    private void iniciaLogin() {

        Class<?> cls;
        Intent it;

        cls = ACTAutenticacao.class;

        it = new Intent(this, cls);

        Util.iniciaActivity(this, it, null, false);
    }

    private void limparPagamentoQRlinxVendaMesa() {

        for (FinalizarVendaItemReshop finalizarVendaItemReshop : this.arFinalizarVendaItemReshop) {
            if (finalizarVendaItemReshop.getCampanhasReshop() != null) {
                // Walk backwards so that removing index j does not shift the campaigns still to be
                // checked. The caller must make sure arFinalizarVendaItemReshop is not null.
                for (int j = finalizarVendaItemReshop.getCampanhasReshop().size() - 1; j >= 0; j--) {
                    if (finalizarVendaItemReshop.getCampanhasReshop().get(j).isQrlinx()) {
                        finalizarVendaItemReshop.getCampanhasReshop().remove(j);
                    }
                }
            }
        }


    }

    private void limparPagamentoPedeProntoVendaMesa() {
        for (FinalizarVendaItemReshop finalizarVendaItemReshop : this.arFinalizarVendaItemReshop) {

            if (finalizarVendaItemReshop.getCampanhasReshop() != null) {
                // Walk backwards because matching campaigns are removed in place while the list is
                // being scanned.
                for (int j = finalizarVendaItemReshop.getCampanhasReshop().size() - 1; j >= 0; j--) {
                    if (finalizarVendaItemReshop.getCampanhasReshop().get(j).isPedePronto()) {
                        // The campaign's discount is read before it is removed. It is taken off
                        // the item's Reshop discount and added back to its subtotal. For example,
                        // a discount of 2.00 on a subtotal of 8.00 restores the subtotal to 10.00.
                        finalizarVendaItemReshop.setVitVlrDesctoReshop(finalizarVendaItemReshop.getVitVlrDesctoReshop() - finalizarVendaItemReshop.getCampanhasReshop().get(j).getDesconto());
                        finalizarVendaItemReshop.setValorSubTotal(finalizarVendaItemReshop.getValorSubTotal() + finalizarVendaItemReshop.getCampanhasReshop().get(j).getDesconto());
                        finalizarVendaItemReshop.getCampanhasReshop().remove(j);
                    }
                }
            }
        }
    }

    /**
     * When the franchise generates control numbers, the flow returns to the service screen.
     * Otherwise the sale is closed here and the control number screen opens.
     */
    private void finaliza() {
        if (getConfiguracaoSistema().getConfiguracaoCMS().getFranquiaGeraNumeroControle()) {
            Util.iniciaActivity(ACTPagamentoGetnet.this, this, new Intent(this, ACTAtendimento.class), _aplicacao, true);
        } else {

            _aplicacao.vendaEmFinalizacao = false; //Encerra a venda  --> Encerra o atendimento

            if (_aplicacao.actAtendimento != null) {
                // The service activity is closed so that the flow cannot return to a finished
                // sale.
                _aplicacao.actAtendimento.finish();
            }

            Util.iniciaActivity(ACTPagamentoGetnet.this, this, new Intent(this, ACTNumeroControle.class), null, false);
        }

    }


    private void voltarTelaRecebimentoPreVenda() {
        _aplicacao.vendaEmFinalizacao = false; //Encerra a venda  --> Encerra o atendimento
        Util.iniciaActivity(this, this, new Intent(this, ACTRecebimentoPreVenda.class), null, false);
    }

    @Override
    public void onClickDeleteItem(final Finalizador f) {

        Util.alertaConfirmacao(this, "Deseja remover o pagamento?", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                removerCampanhasAtivasPagamento(f);

                // A payment made with the Reshop redemption finalizer cannot be removed. Every
                // other payment is removed and its side effects are undone.
                if (f.getCodigo() != getConfiguracaoDegust().getTotemOneFinalizadorReshop()) {

                    //Verifica se é um finalizador Pede Pronto//
                    if (_aplicacao.isFinalizadorPedePronto(f)) {
                        finalizadorPedeProntoCancelamento = f;
                        desfazerPagamentoPedeProntoTotal = false;
                        // This sets up the Pede Pronto cancellation as a partial one, for this
                        // payment only, before it runs.
                        cancelaPagamentoPedePronto(f);
                    }

                    _pagamentosSelecionados.remove(f);
                    carregaPagamentosSelecionados();

                    // A non-empty NSU identifies a card transaction. The cancellation data is sent
                    // as "NSU:value", with the value formatted without a currency symbol.
                    if (f.getDtefNSU() != null && !f.getDtefNSU().isEmpty()) {
                        String dados =
                                f.getDtefNSU() + ":" + Util.formataValorSemMoeda(f.getValor());
                        cancelarPagamento(dados);
                    }
                    if (_aplicacao.isFinalizadorQRLinx(f)) {
                        finalizadorQRLinxCancelamento = f;
                        // This marks the QR Linx undo as partial, for this payment only, before
                        // the cancellation call.
                        desfazerPagamentoQRLinxTotal = false;

                        cancelarPagamentoQRLinx(f.getQRLinxPayment_id());

                        // QR Linx discounts are cleaned up only when no QR Linx payment remains
                        // among the selected ones.
                        if (_pagamentosSelecionados.size() > 0) {
                            Boolean qrLinxLimpar = true;

                            for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                                Finalizador final2Finalizador = _pagamentosSelecionados.get(i);
                                if (_aplicacao.isFinalizadorQRLinx(final2Finalizador)) {
                                    qrLinxLimpar = false;
                                    break;
                                }
                            }
                            if (qrLinxLimpar) {

                                copiaDescontoQrLinx = 0;
                                if (arFinalizarVendaItemReshop != null) {
                                    // In the queue flow the whole Reshop item list is cleared.
                                    // Otherwise only the QR Linx campaigns are stripped from each
                                    // item.
                                    if (_aplicacao.funcaoPapaFila) {
                                        arFinalizarVendaItemReshop.clear();
                                    } else {
                                        limparPagamentoQRlinxVendaMesa();
                                    }
                                }
                            }
                        } else {
                            copiaDescontoQrLinx = 0;
                            if (arFinalizarVendaItemReshop != null) {
                                if (_aplicacao.funcaoPapaFila) {
                                    arFinalizarVendaItemReshop.clear();
                                } else {
                                    limparPagamentoQRlinxVendaMesa();
                                }
                            }
                        }
                    }
                    // Totals are recalculated after the list and the Reshop items have changed.
                    atualizarValores();
                } else {
                    Util.alerta(getActivity(), "Não foi possível remover pagamento de resgate.");
                }

                //Habilita o botão VOLTAR caso o usuario possa refazer o pagamento//
                if (_aplicacao.funcaoPapaFila) {
                    // The back button appears again only once every payment has been removed, so
                    // the sale can be redone.
                    if (_lstPagamentosSelecionados.getAdapter().getItemCount() <= 0) {
                        btn_Voltar_ACTPagamento.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, null);
    }

    private void btnDescontoOnClick() {
        // A discount can only be applied before any payment is chosen, because the payment values
        // depend on the total.
        if (_lstPagamentosSelecionados.getAdapter().getItemCount() > 0) {
            Util.alerta(this, "Não é possível aplicar desconto quando pelo menos 1 forma de pagamento foi selecionada");
        } else {

            // Authorization is reset so that the discount screen asks for it again.
            _aplicacao.descontoAutorizado = false;
            trocaTela(3, false);
        }

    }


    /**
     * This builds the Reshop sale request from the table items and the selected payments, and then
     * starts the connection check that sends it. Any exception is reported to the operator instead
     * of being propagated.
     */
    private void processaOperacao() {

        try {

            _alertaEspera = Util.alertaEspera(ACTPagamentoGetnet.this, "Processando operação do Reshop", "Aguarde...");

            String dataAtual;

            // This produces a 24-hour timestamp in the pt-BR locale, such as "yyyy-MM-dd
            // HH:mm:ss".
            Locale mLocale = new Locale("pt", "BR");
            SimpleDateFormat mSimderFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", mLocale);
            dataAtual = mSimderFormat.format(new Date());


            postPOReshop = new PostPOReshop();
            postPOReshop.setDocumentoFidelidade(dadosMesa.CpfCnpjReshop);
            postPOReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());
            postPOReshop.setDataHora(dataAtual);
            postPOReshop.setTipoVenda(1);
            final ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
            postPOReshop.setCodigoTerminal(String.valueOf(configuracaoSistema.getPdvCode().getIdTerminal()));
            postPOReshop.setCategoriaVenda(String.valueOf(configuracaoSistema.getPdvCode().getIdTerminal()));
            postPOReshop.setValorDescontos(_desconto);
            postPOReshop.setValorDescontosUnico(0.0);
            postPOReshop.setValorAcrescimos(0);
            // The associated transaction is the NSU returned when the campaigns were activated, so
            // retornoCampanhasAtivadasReshop must be set before this runs.
            postPOReshop.setTransacaoAssociada(retornoCampanhasAtivadasReshop.getNsu());  //Adicionando a raiz do Nsu//
            postPOReshop.setPromocode(new ArrayList<>());

            // The operation number is the control number when one is set; otherwise it is the
            // table number.
            if (_controle != 0) {
                postPOReshop.setNumeroOperacao(String.valueOf(_controle));
            } else {
                postPOReshop.setNumeroOperacao(String.valueOf(_aplicacao.mesa));
            }

            Double totalPontosResgate = 0.0;


            // Redemption points from every item are summed and sent as a single text value.
            for (int i = 0; i < _itensMesaReshop.size(); i++) {
                if (_itensMesaReshop.get(i).VlrPontoResgReshop != 0)
                    totalPontosResgate += _itensMesaReshop.get(i).VlrPontoResgReshop;
            }


            postPOReshop.setPontosResgateFidelidade(String.valueOf(totalPontosResgate));


            Double subTotal = 0.0;
            List<ItemPOReshop> arItemPO = new ArrayList<>();

            // Items are built from the table item list after the child lines have been merged into
            // their principals.
            for (int itens = 0; itens < _itensMesaReshop.size() - 1; itens++) {

                ItemPOReshop itemPO = new ItemPOReshop();
                // Items are numbered by their position in the list, starting at "0".
                itemPO.setItem(String.valueOf(itens));
                itemPO.setCodigoVendedor("0");
                itemPO.setCodigoProduto(String.valueOf(_itensMesaReshop.get(itens).Codigo));
                itemPO.setCodigoSku(String.valueOf(_itensMesaReshop.get(itens).Codigo));
                itemPO.setQtde(Integer.parseInt(_itensMesaReshop.get(itens).Quantidade));

                //Em combos, o desconto do item é a soma dos descontos calculados para os itens do combo//
                boolean isCombo = isComboVendaMesa(_itensMesaReshop, _itensMesaReshop.get(itens).Lancamento);
                if (_itensMesaReshop.get(itens).VlrDesctoReshop != null) {
                    if (!isCombo) {
                        itemPO.setDesconto(_itensMesaReshop.get(itens).VlrDesctoReshop);
                    } else {    //Produtos dentro de combo, soma o desconto total//
                        itemPO.setDesconto(totalDescontoVendaMesaReshop(_itensMesaReshop, _itensMesaReshop.get(itens).Lancamento));
                    }
                } else {
                    itemPO.setDesconto(0.0);
                }

                // A child line, one with a principal launch number, moves its subtotal and Reshop
                // discount into the principal line and is then zeroed. For example, a principal at
                // 10.00 and a child at 5.00 leave the principal at 15.00 and the child at 0, so
                // the amount is not counted twice.
                if (!_itensMesaReshop.get(itens).VirNumLanctoPrincipal.equals("")) {
                    for (int i = 0; i < _itensMesaReshop.size() - 1; i++) {
                        if (_itensMesaReshop.get(i).Lancamento.equals(_itensMesaReshop.get(itens).VirNumLanctoPrincipal)) {
                            _itensMesaReshop.get(i).SubTotal = _itensMesaReshop.get(i).SubTotal + _itensMesaReshop.get(itens).SubTotal;
                            _itensMesaReshop.get(i).VlrDesctoReshop = _itensMesaReshop.get(i).VlrDesctoReshop + _itensMesaReshop.get(itens).VlrDesctoReshop;
                            _itensMesaReshop.get(itens).VlrDesctoReshop = Double.valueOf(0);
                        }
                    }
                    itemPO.setValorDescontoUnico(0.0);
                    itemPO.setDesconto(0.0);
                    _itensMesaReshop.get(itens).SubTotal = 0.00;
                    // Setting VlrUnit to "0,0" makes this line contribute 0 when the gross
                    // subtotal is rebuilt below, because only positive subtotals are summed there.
                    _itensMesaReshop.get(itens).VlrUnit = "0,0";
                }
                double desconto = 0;
                // For a combo, the Reshop discounts of all lines that point to this launch as
                // their principal are added up.
                if (isCombo) {
                    for (int r = 0; r < _itensMesaReshop.size(); r++) {
                        if (_itensMesaReshop.get(r).VirNumLanctoPrincipal.equals(_itensMesaReshop.get(itens).Lancamento)) {
                            desconto += _itensMesaReshop.get(r).VlrDesctoReshop;
                        }
                    }
                }


                Double subTotalBruto = Double.valueOf(0);

                if (isCombo) {
                    // A combo line nets out its own Reshop discount and the summed discounts of
                    // its child lines. For example, 20.00 - 2.00 - 3.00 = 15.00.
                    subTotalBruto = _itensMesaReshop.get(itens).SubTotal - _itensMesaReshop.get(itens).VlrDesctoReshop - desconto;
                } else {
                    subTotalBruto = _itensMesaReshop.get(itens).SubTotal - desconto;
                }


                // The value is formatted to 2 decimals and parsed back. A negative result is
                // clamped to 0 so the line never reports a negative net value.
                itemPO.setValorLiquido(Double.parseDouble(Util.formataCampo(subTotalBruto, 2, 1)));

                if (itemPO.getValorLiquido() < 0)
                    itemPO.setValorLiquido(0.0);

                // The unit price is the net line value divided by the quantity, for example 9.00 /
                // 3 = 3.00. A non-numeric Quantidade throws here and is handled by the catch
                // below.
                itemPO.setPrecoUnitario(Double.parseDouble(Util.formataCampo(subTotalBruto / Integer.parseInt(_itensMesaReshop.get(itens).Quantidade), 2, 1)));
                itemPO.setValorDescontoUnico(itemPO.getDesconto());
                itemPO.setProdutoResgate(_itensMesaReshop.get(itens).ProdResgReshop.equals("S"));
                itemPO.setPontosResgate(_itensMesaReshop.get(itens).VlrPontoResgReshop);
                arItemPO.add(itemPO);
            }

            Double subTotalBruto = 0.0;

            for (int itens = 0; itens < _itensMesaReshop.size() - 1; itens++) {
                if (isComboVendaMesa(_itensMesaReshop, _itensMesaReshop.get(itens).Lancamento)) {
                    subTotalBruto += _itensMesaReshop.get(itens).SubTotal;
                } else {

                    // VlrUnit uses a comma as the decimal separator, so the comma is replaced
                    // before parsing. For example, "12,50" with a quantity of 2 gives 25.0.
                    subTotal = Double.parseDouble(_itensMesaReshop.get(itens).VlrUnit.replace(",", ".")) * Integer.parseInt(_itensMesaReshop.get(itens).Quantidade);


                    if (subTotal > 0.0) {
                        subTotalBruto += subTotal;
                    }
                }
            }

            //VALOR DO SUBTOTAL BRUTO//
            postPOReshop.setValorBruto(subTotalBruto);


            Double valorLiquido = 0.0;
            Double valorDescontoPorProduto = 0.0;
            Double valorDescontoCampanha = 0.0;
            Double valorDescontoCombo = 0.0;

            for (int i = 0; i < _itensMesaReshop.size() - 1; i++) {

                boolean isComboItens = isComboVendaMesa(_itensMesaReshop, _itensMesaReshop.get(i).Lancamento);

                if (isComboItens) {
                    valorDescontoCombo = _itensMesaReshop.get(i).valorTotalDescontoSemReshop;
                }

                valorDescontoCampanha += _itensMesaReshop.get(i).VlrDesctoReshop + valorDescontoCombo;

                valorDescontoPorProduto += _itensMesaReshop.get(i).VlrDesctoReshop;
            }


            // The net value is the gross subtotal minus the manual discount minus the campaign
            // discounts.
            valorLiquido = ((subTotalBruto - _desconto) - valorDescontoCampanha);
            // This rounds to cents. For example, 12.345 becomes 1234.5, which rounds to 1235 and
            // then gives 12.35.
            valorLiquido = ((double) Math.round(valorLiquido * 100)) / 100;
            //VALOR DO SUBTOTAL LIQUIDO Com Desconto por Campanha && Com desconto por produto//
            postPOReshop.setValorLiquido(valorLiquido);
            //VALOR DO SUBTOTAL LIQUIDO Com Desconto para Acumular Pontos//
            postPOReshop.setValorCreditoFidelidade(valorLiquido);

            // This rounds to cents in the same way as the net value above.
            valorDescontoPorProduto = Double.valueOf(((double) Math.round(valorDescontoPorProduto * 100)) / 100);
            //VALOR DO SUBTOTAL LIQUIDO Com DESCONTO POR PRODUTO//
            postPOReshop.setValorDescontosUnico(valorDescontoPorProduto);

            //VALOR TOTAL DESCONTADO PELA CAMPANHA//
            postPOReshop.setValorDescontos(_desconto + valorDescontoCampanha);

            int qtdeTotal = 0;

            for (int d = 0; d < arItemPO.size(); d++) {
                qtdeTotal += arItemPO.get(d).getQtde();
            }

            // The total quantity is the sum of the quantities of the items actually sent.
            postPOReshop.setQtdeTotal(qtdeTotal);


            List<PagamentoPOReshop> arPgto = new ArrayList<>();

            if (_pagamentosSelecionados != null) {
                if (_pagamentosSelecionados.size() > 0) {
                    for (int p = 0; p < _pagamentosSelecionados.size(); p++) {

                        // This field is overwritten for each payment, so after the loop it
                        // reflects only the last payment.
                        isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(p));

                        PagamentoPOReshop pgtoPagamentoPOReshop = new PagamentoPOReshop();
                        // Payments are numbered by their position in the selected list, starting
                        // at "0".
                        pgtoPagamentoPOReshop.setNumeroPagamento(Integer.toString(p));
                        if (isQRLinx) {
                            // QR Linx payments are sent as type "19" and every other payment as
                            // type "1".
                            pgtoPagamentoPOReshop.setTipo("19");
                        } else {
                            pgtoPagamentoPOReshop.setTipo("1");
                        }

                        pgtoPagamentoPOReshop.setBinCartao("");
                        pgtoPagamentoPOReshop.setValor(Util.formataValorSemMoedaBRDot(_pagamentosSelecionados.get(p).getValor()));
                        arPgto.add(pgtoPagamentoPOReshop);
                    }
                }
            }

            postPOReshop.setItens(arItemPO);
            postPOReshop.setPagamentos(arPgto);

            // The request is sent from verificarConexao(2), so the wait dialog stays open after
            // this method returns.
            verificarConexao(2);

        } catch (Exception e) {

            // On any failure, the wait dialog is closed and the confirm button is enabled again so
            // the operator can retry.
            if (_alertaEspera != null) {
                _alertaEspera.dismiss();
            }

            _rodape.btnConfirmar.setEnabled(true);

            Util.alerta(ACTPagamentoGetnet.this, "Erro ao fazer conexao com reshop - " + e.getMessage());
        }
    }


}
