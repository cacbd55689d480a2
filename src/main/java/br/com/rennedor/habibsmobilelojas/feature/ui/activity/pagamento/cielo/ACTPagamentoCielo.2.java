package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.cielo;

import android.content.DialogInterface;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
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
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTNumeroControle;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTRecebimentoPreVenda;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ACTPagamentoCielo extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private RecyclerView _lstPagamentosSelecionados;
    private Rodape _rodape;
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private double _desconto = 0.0;
    private double copiaDescontoQrLinx = 0.0;
    private int _controle = 0;
    private Finalizador finalizadorQRLinxCancelamento;
    private boolean desfazerPagamentoQRLinxTotal = false;
    private boolean isQRLinx = false;
    private Finalizador finalizadorPedeProntoCancelamento;
    private boolean desfazerPagamentoPedeProntoTotal;
    private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;
    private PostPOReshop postPOReshop;
    private ConfiguracaoReshop _configuracao;
    private VendaMesaRetorno dadosMesa;
    private List<ItemMesa> _itensMesaReshop;
    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;


    private void limparPagamentoQRlinxVendaMesa() {

        for(FinalizarVendaItemReshop finalizarVendaItemReshop : arFinalizarVendaItemReshop) {

            if (finalizarVendaItemReshop.getCampanhasReshop() != null) {

                // Iterates backwards so removing an entry by index does not shift the campaigns
                // still to be visited.
                for (int x = finalizarVendaItemReshop.getCampanhasReshop().size() - 1; x >= 0; x--) {

                    if (finalizarVendaItemReshop.getCampanhasReshop().get(x).isQrlinx()) {
                        // QRLinx campaigns are only dropped here. Unlike the PedePronto cleanup,
                        // the item's discount and subtotal are left unchanged.
                        finalizarVendaItemReshop.getCampanhasReshop().remove(x);

                    }
                }
            }

        }

    }

    private void limparPagamentoPedeProntoVendaMesa() {

        for(FinalizarVendaItemReshop finalizarVendaItemReshop : arFinalizarVendaItemReshop) {

            if (finalizarVendaItemReshop.getCampanhasReshop() != null) {

                // Iterates backwards so removing an entry by index does not shift the campaigns
                // still to be visited.
                for (int x = finalizarVendaItemReshop.getCampanhasReshop().size() - 1; x >= 0; x--) {

                    if (finalizarVendaItemReshop.getCampanhasReshop().get(x).isPedePronto()) {
                        // The PedePronto discount is undone before the campaign is removed. The
                        // discount leaves the item's discount total and goes back into its
                        // subtotal; for example, a subtotal of 18.00 with a 2.00 discount returns
                        // to 20.00.
                        finalizarVendaItemReshop.setVitVlrDesctoReshop(finalizarVendaItemReshop.getVitVlrDesctoReshop() - finalizarVendaItemReshop.getCampanhasReshop().get(x).getDesconto());
                        finalizarVendaItemReshop.setValorSubTotal(finalizarVendaItemReshop.getValorSubTotal() + finalizarVendaItemReshop.getCampanhasReshop().get(x).getDesconto());
                        finalizarVendaItemReshop.getCampanhasReshop().remove(x);
                    }

                }
            }

        }

    }

    private void finaliza() {
        // If the franchise generates control numbers, the flow returns to Atendimento. Otherwise
        // the sale-in-progress flag is cleared, the open Atendimento screen is finished, and the
        // control-number screen opens.
        if (this.getConfiguracaoSistema().getConfiguracaoCMS().getFranquiaGeraNumeroControle()) {
            Util.iniciaActivity(this, this, new Intent(this, ACTAtendimento.class), _aplicacao, true);
        } else {
            _aplicacao.vendaEmFinalizacao = false;
            if(_aplicacao.actAtendimento != null) {
                _aplicacao.actAtendimento.finish();
            }

            Util.iniciaActivity(this, this, new Intent(this, ACTNumeroControle.class), null, false);
        }
    }

    private void voltarTelaRecebimentoPreVenda() {
        // The sale-in-progress flag is cleared before returning, so the pre-sale screen does not
        // treat the sale as still closing.
        _aplicacao.vendaEmFinalizacao = false;
        Util.iniciaActivity(this, this, new Intent(this, ACTRecebimentoPreVenda.class), null, false);
    }

    /* Método para remover pagamentos com dialog de confirmação. */
    @Override
    public void onClickDeleteItem(final Finalizador finalizador) {
        Util.alertaConfirmacao(this, "Deseja remover o pagamento?", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removerCampanhasAtivasPagamento(finalizador);

                // Pagamentos de resgate não podem ser removidos
                boolean removerBlock = finalizador.getCodigo() == getConfiguracaoDegust().getTotemOneFinalizadorReshop();

                if (!removerBlock) {

                    // PedePronto payments are cancelled before being removed from the list.
                    // Clearing the total-undo flag limits the undo to this one payment.
                    if(_aplicacao.isFinalizadorPedePronto(finalizador)) {
                        finalizadorPedeProntoCancelamento = finalizador;
                        desfazerPagamentoPedeProntoTotal = false;
                        cancelaPagamentoPedePronto(finalizador);
                    }


                    // The payment must leave the list before the QRLinx check below, otherwise it
                    // would count as a remaining QRLinx payment and keep the discount.
                    _pagamentosSelecionados.remove(finalizador);
                    carregaPagamentosSelecionados();

                    // Only payments carrying an NSU are cancelled this way. The line has the form
                    // "NSU:value", with the value formatted without the currency symbol.
                    if (finalizador.getDtefNSU() != null && !finalizador.getDtefNSU().isEmpty()) {
                        String linha = finalizador.getDtefNSU() + ":" + Util.formataValorSemMoeda(finalizador.getValor());
                        cancelarPagamento(linha);
                    }

                    if(_aplicacao.isFinalizadorQRLinx(finalizador)) {
                        finalizadorQRLinxCancelamento = finalizador;
                        desfazerPagamentoQRLinxTotal = false;
                        cancelarPagamentoQRLinx(finalizador.getQRLinxPayment_id());



                        // The QRLinx discount is cleared only when no other QRLinx payment remains
                        // selected; an empty list counts as none remaining.
                        if(_pagamentosSelecionados.size() > 0) {
                            boolean removeDescontoQrLinx = true;
                            for(int x = 0; x < _pagamentosSelecionados.size(); x++) {
                                Finalizador finalizadorValidacao = _pagamentosSelecionados.get(x);

                                if (_aplicacao.isFinalizadorQRLinx(finalizadorValidacao)) {
                                    removeDescontoQrLinx = false;
                                    break;
                                }
                            }

                            if (removeDescontoQrLinx) {
                                copiaDescontoQrLinx = 0;
                                if (arFinalizarVendaItemReshop != null) {

                                    // In papa-fila mode every item entry is discarded. Otherwise
                                    // only the QRLinx campaigns are stripped from each item.
                                    if (_aplicacao.funcaoPapaFila) {
                                        arFinalizarVendaItemReshop.clear();
                                    } else {
                                        limparPagamentoQRlinxVendaMesa();
                                    }
                                }
                            }
                        }  else {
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

                    atualizarValores();
                } else {
                    Util.alerta(getActivity(), "Não foi possível remover pagamento de resgate.");
                }
            }
        }, null);
    }

    private void btnDescontoOnClick() {
        // A discount may only be applied while no payment is selected, because the payments were
        // sized for the undiscounted total.
        if (_lstPagamentosSelecionados.getAdapter().getItemCount() > 0) {
            Util.alerta(this, "Não é possível aplicar desconto quando pelo menos 1 forma de pagamento foi selecionada");
        } else {
            _aplicacao.descontoAutorizado = false;
            trocaTela(3, false);
        }
    }

    private void processaOperacao() {
        try {

            _alertaEspera = Util.alertaEspera(this, "Processando operação do Reshop", "Aguarde...");

            PagamentoPOReshop pagamento;
            ItemPOReshop item;
            List<ItemPOReshop> itens;
            List<PagamentoPOReshop> pagamentos;

            Date agora = new Date();
            Locale localeBR = new Locale("pt", "BR");
            // Produces a timestamp such as "2000-01-31 14:05:09", with a 24-hour clock and no time
            // zone.
            SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", localeBR);
            String dataAgoraString = simple.format(agora);


            postPOReshop = new PostPOReshop();
            postPOReshop.setDocumentoFidelidade(dadosMesa.CpfCnpjReshop);
            postPOReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());
            postPOReshop.setDataHora(dataAgoraString);
            postPOReshop.setTipoVenda(1);
            ConfiguracaoSistema sistema = this.getConfiguracaoSistema();
            postPOReshop.setCodigoTerminal(String.valueOf(sistema.getPdvCode().getIdTerminal()));
            postPOReshop.setCategoriaVenda(String.valueOf(sistema.getPdvCode().getIdTerminal()));
            postPOReshop.setValorDescontos(_desconto);
            postPOReshop.setValorDescontosUnico(0.0);
            postPOReshop.setValorAcrescimos(0);

            if (retornoCampanhasAtivadasReshop != null) {
                postPOReshop.setTransacaoAssociada(retornoCampanhasAtivadasReshop.getNsu());
            }
            postPOReshop.setPromocode(new ArrayList<>());
            // The operation number falls back to the table number when no control number has been
            // set.
            if(_controle!=0) {
                postPOReshop.setNumeroOperacao(String.valueOf(_controle));
            }else{
                postPOReshop.setNumeroOperacao(String.valueOf(_aplicacao.mesa));
            }

            Double totalPontosResgate = 0.0;
            for (int i = 0; i < _itensMesaReshop.size(); i++) {
                if (_itensMesaReshop.get(i).VlrPontoResgReshop != 0) {
                    totalPontosResgate += _itensMesaReshop.get(i).VlrPontoResgReshop;
                }
            }

            postPOReshop.setPontosResgateFidelidade(String.valueOf(totalPontosResgate));

            itens = new ArrayList<>();
            for(int i = 0; i < _itensMesaReshop.size() -1; i++) {
                item = new ItemPOReshop();

                item.setItem(String.valueOf(i));
                item.setCodigoVendedor("0");
                item.setCodigoProduto(String.valueOf(_itensMesaReshop.get(i).Codigo));
                item.setCodigoSku(String.valueOf(_itensMesaReshop.get(i).Codigo)); /*SE codSku nao for equivalente ao Produto mudar para item._produto.Codigo_Reshop*/
                item.setQtde(Integer.parseInt(_itensMesaReshop.get(i).Quantidade));

                boolean isCombo = isComboVendaMesa(_itensMesaReshop, _itensMesaReshop.get(i).Lancamento);

                if (_itensMesaReshop.get(i).VlrDesctoReshop != null) {
                    if (!isCombo) {
                        item.setDesconto(_itensMesaReshop.get(i).VlrDesctoReshop);
                    } else {
                        item.setDesconto(totalDescontoVendaMesaReshop(_itensMesaReshop, _itensMesaReshop.get(i).Lancamento));
                    }
                } else {
                    item.setDesconto(0.00);
                }



                // A child item is folded into its principal. Its subtotal and discount are added
                // to the principal, and the child is then zeroed. This mutates _itensMesaReshop,
                // so the gross-value and discount loops further down see the merged values.
                if (!_itensMesaReshop.get(i).VirNumLanctoPrincipal.equals("")) {
                    for (int x = 0; x < _itensMesaReshop.size() -1; x++) {

                        if (_itensMesaReshop.get(x).Lancamento.equals(_itensMesaReshop.get(i).VirNumLanctoPrincipal)) {
                            _itensMesaReshop.get(x).SubTotal = _itensMesaReshop.get(x).SubTotal + _itensMesaReshop.get(i).SubTotal;
                            _itensMesaReshop.get(x).VlrDesctoReshop = _itensMesaReshop.get(x).VlrDesctoReshop + _itensMesaReshop.get(i).VlrDesctoReshop;

                            _itensMesaReshop.get(i).VlrDesctoReshop = 0.0;

                        }
                    }
                    item.setValorDescontoUnico(0.00);
                    item.setDesconto(0.00);
                    _itensMesaReshop.get(i).SubTotal = 0.00;
                    // The comma format matches the parse below. "0,0" makes the child contribute
                    // nothing to the gross value.
                    _itensMesaReshop.get(i).VlrUnit = "0,0";
                }

                // Total de desconto dos itens do combo
                Double valorTotalDescontoItensCombo = 0.0D;

                // For a combo principal, the discounts of all items pointing to it through
                // VirNumLanctoPrincipal are summed.
                if (isCombo) {
                    for (int x = 0; x < _itensMesaReshop.size(); x++) {
                        if (_itensMesaReshop.get(x).VirNumLanctoPrincipal.equals(_itensMesaReshop.get(i).Lancamento)) {
                            valorTotalDescontoItensCombo += _itensMesaReshop.get(x).VlrDesctoReshop; //somando montante de desconto dos itens de nível pertencentes ao Principal
                        }
                    }
                }

                // Valor líquido do item
                Double valorLiquidoItemCalculo = 0.0;


                if (isCombo) {
                    valorLiquidoItemCalculo = _itensMesaReshop.get(i).SubTotal - _itensMesaReshop.get(i).VlrDesctoReshop - valorTotalDescontoItensCombo;
                } else {
                    valorLiquidoItemCalculo = _itensMesaReshop.get(i).SubTotal - valorTotalDescontoItensCombo;
                }

                // Rounded to 2 decimals via formataCampo, then clamped so a net value is never
                // sent below zero.
                item.setValorLiquido(Double.parseDouble(Util.formataCampo(valorLiquidoItemCalculo, 2, 1)));

                if (item.getValorLiquido() < 0) {
                    item.setValorLiquido(0.0);
                }


                // The unit price is derived from the unclamped net value divided by the quantity;
                // for example, 25.00 / 2 = 12.50. A non-numeric quantity throws here and ends in
                // the catch below.
                Double precoUnitario = valorLiquidoItemCalculo / Integer.parseInt(_itensMesaReshop.get(i).Quantidade); // preço unitário é o valor líquido do item dividido pela quantidade
                item.setPrecoUnitario(Double.parseDouble(Util.formataCampo(precoUnitario, 2, 1)));


                // The single-discount value mirrors whatever discount was set on the item above.
                item.setValorDescontoUnico(item.getDesconto());

                // Only the exact string "S" marks a redemption product.
                item.setProdutoResgate(_itensMesaReshop.get(i).ProdResgReshop.equals("S"));
                item.setPontosResgate(_itensMesaReshop.get(i).VlrPontoResgReshop);

                itens.add(item);

            }


            /**Gerar Valor Bruto**/
            Double valorBruto = 0.0D;
            for (int i = 0; i < _itensMesaReshop.size() -1; i++) {
                // Combo principals contribute their subtotal, which already includes the folded
                // child values. Other items contribute unit price times quantity; for example,
                // "12,50" × 2 gives 25.00. Non-positive results are skipped.
                if (this.isComboVendaMesa(_itensMesaReshop, _itensMesaReshop.get(i).Lancamento)) {
                    valorBruto += _itensMesaReshop.get(i).SubTotal;
                } else {
                    double subTotal = Double.parseDouble(_itensMesaReshop.get(i).VlrUnit.replace(",", ".")) * Integer.parseInt(_itensMesaReshop.get(i).Quantidade);
                    if (subTotal > 0) {
                        valorBruto += subTotal;
                    }
                }
            }

            this.postPOReshop.setValorBruto(valorBruto);
            /**Gerar Valor Bruto**/

            /**Gerar Valores de Descontos**/
            Double valorTotalDesconto = 0.0D;
            Double descontoCombo = 0.0D;
            Double valorDescontoUnico = 0.0D;
            for (int i = 0; i < _itensMesaReshop.size() -1; i++) {
                //verificar se é combo
                if (this.isComboVendaMesa(_itensMesaReshop, _itensMesaReshop.get(i).Lancamento)) {
                    descontoCombo = _itensMesaReshop.get(i).valorTotalDescontoSemReshop;

                }
                // Each item adds its own Reshop discount plus the current combo discount to the
                // total discount. Only the item's own Reshop discount goes into the
                // single-discount sum.
                valorTotalDesconto += _itensMesaReshop.get(i).VlrDesctoReshop + descontoCombo;
                valorDescontoUnico += _itensMesaReshop.get(i).VlrDesctoReshop;
            }
            /**Gerar Valores de Descontos**/

            /** Seta Pago Total**/
            Double valorLiquido = (valorBruto - _desconto) - valorTotalDesconto;
            // Rounds to cents. For example, gross 50.00 minus a manual discount of 5.00 minus item
            // discounts of 3.333 gives 41.667, sent as 41.67.
            valorLiquido = Math.round(valorLiquido * 100.0D) / 100.0D;
            this.postPOReshop.setValorLiquido(valorLiquido);
            /** Seta Pago Total**/

            /** Seta Credito Fidelidade**/
            this.postPOReshop.setValorCreditoFidelidade(valorLiquido);
            /** Seta Credito Fidelidade**/
            /** Seta Valor de Desconto Unico**/
            valorDescontoUnico = Math.round(valorDescontoUnico * 100.0D) / 100.0D;
            this.postPOReshop.setValorDescontosUnico(valorDescontoUnico);
            /** Seta Valor de Desconto Unico**/
            this.postPOReshop.setValorDescontos(_desconto + valorTotalDesconto);

            // The quantity total is taken from the items actually built, not from every table
            // item.
            int qtdeTotal = 0;
            for (int i = 0; i < itens.size(); i++) {
                qtdeTotal += itens.get(i).getQtde();
            }
            this.postPOReshop.setQtdeTotal(qtdeTotal);

            pagamentos = new ArrayList<>();
            if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
                for (int i = 0; i < _pagamentosSelecionados.size(); i++) {

                    isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(i));
                    pagamento = new PagamentoPOReshop();
                    pagamento.setNumeroPagamento(Integer.toString(i));
                    if (isQRLinx) {
                        // The payment type is "19" for QRLinx and "1" for any other finalizer.
                        // isQRLinx ends up reflecting the last payment in the list.
                        pagamento.setTipo("19");
                    } else
                        pagamento.setTipo("1");
                    pagamento.setBinCartao("");
                    // The value is formatted with a dot as the decimal separator, for the Reshop
                    // payload.
                    pagamento.setValor(Util.formataValorSemMoedaBRDot(_pagamentosSelecionados.get(i).getValor()));
                    pagamentos.add(pagamento);
                }
            }
            this.postPOReshop.setItens(itens);
            this.postPOReshop.setPagamentos(pagamentos);


            // The request is only dispatched after the whole payload has been assembled.
            verificarConexao(2);


        } catch (Exception e) {
            // Any failure while building the payload, including a number-parse error, closes the
            // wait dialog and re-enables Confirm so the operator can retry.
            if (_alertaEspera != null) {
                _alertaEspera.dismiss();
            }
            _rodape.btnConfirmar.setEnabled(true);
            Util.alerta(this, "Erro ao fazer conexao com reshop ao processar operação!");
        }
    }



}
