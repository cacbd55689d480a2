package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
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
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTAutenticacao;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTNumeroControle;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTRecebimentoPreVenda;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ACTPagamentoSmarthphone extends _ActivityBase implements
        PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {
    // arrayList de pagamentos utilizado para enviar ao Reshop
    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;

    // pagamentos selecionados para fazer a venda
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();

    // tratamento para as listas
    private RecyclerView _lstPagamentosSelecionados;

    // rodape da tela
    private Rodape _rodape;

    // utilizado para guardar o valor do desconto
    private double _desconto = 0;
    private double copiaDescontoQrLinx = 0;

    private boolean desfazerPagamentoQRLinxTotal;

    private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;

    // numero do controle
    private int _controle = 0;

    // utilizado para informar se o pagamento é QR LINX ou cartao
    private boolean isQRLinx = false;

    private PostPOReshop postPOReshop = null;

    // configuracao do reshop
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();

    // dados da mesa
    private VendaMesaRetorno dadosMesa = new VendaMesaRetorno();

    // lista de itens da mesa para lançamento no Reshop
    private List<ItemMesa> _itensMesaReshop = null;

    // CONTROLE DE BOTAO
    private Button btn_Voltar_ACTPagamento;

    private boolean desfazerPagamentoPedeProntoTotal;
    private Finalizador finalizadorPedeProntoCancelamento;
    private Finalizador finalizadorQRLinxCancelamento;

    private void iniciaLogin() {
        Intent it = new Intent(this, ACTAutenticacao.class);
        Util.iniciaActivity(this, it, null, false);
    }

    private void limparPagamentoQRlinxVendaMesa() {
        for (FinalizarVendaItemReshop itemRes : arFinalizarVendaItemReshop) {
            if (itemRes.getCampanhasReshop() != null) {
                // The loop walks backwards so that removing an entry does not shift the indexes
                // still to be visited.
                for (int index = itemRes.getCampanhasReshop().size() - 1; index >= 0; index--) {
                    if (itemRes.getCampanhasReshop().get(index).isQrlinx()) {
                        itemRes.getCampanhasReshop().remove(index);
                    }
                }
            }
        }
    }

    private void limparPagamentoPedeProntoVendaMesa() {
        for (FinalizarVendaItemReshop itemRes : arFinalizarVendaItemReshop) {
            if (itemRes.getCampanhasReshop() != null) {
                // The loop walks backwards because entries are removed while iterating.
                for (int index = itemRes.getCampanhasReshop().size() - 1; index >= 0; index--) {
                    if (itemRes.getCampanhasReshop().get(index).isPedePronto()) {
                        // Giving back a Pede Pronto campaign reverses its discount: it is taken
                        // off the item's Reshop discount and added back to the subtotal. For
                        // example, discount 5.00 and subtotal 20.00 with a 2.00 campaign become
                        // 3.00 and 22.00.
                        itemRes.setVitVlrDesctoReshop(itemRes.getVitVlrDesctoReshop() - itemRes.getCampanhasReshop().get(index).getDesconto());
                        itemRes.setValorSubTotal(itemRes.getValorSubTotal() + itemRes.getCampanhasReshop().get(index).getDesconto());
                        itemRes.getCampanhasReshop().remove(index);
                    }
                }
            }
        }
    }

    private void finaliza() {
        // verifica se tem que ter numero do controle
        if (getConfiguracaoSistema().getConfiguracaoCMS().getFranquiaGeraNumeroControle()) {
            Intent it = new Intent(this, ACTAtendimento.class);
            Util.iniciaActivity(this, this, it, _aplicacao, true);
        } else {
            _aplicacao.vendaEmFinalizacao = false;
            if (_aplicacao.actAtendimento != null)
                _aplicacao.actAtendimento.finish();
            Intent it = new Intent(this, ACTNumeroControle.class);
            Util.iniciaActivity(this, this, it, null, false);
        }
    }

    private void voltarTelaRecebimentoPreVenda() {
        // The finalizing flag is cleared before leaving, so the pre-sale screen starts without a
        // sale in progress.
        _aplicacao.vendaEmFinalizacao = false;
        Intent it = new Intent(this, ACTRecebimentoPreVenda.class);
        Util.iniciaActivity(this, this, it, null, false);
    }

    @Override
    public void onClickDeleteItem(final Finalizador selectedPayment) {
        Util.alertaConfirmacao(this, "Deseja remover o pagamento?", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // remove as campanhas ativas vinculadas ao pagamento
                removerCampanhasAtivasPagamento(selectedPayment);

                // The Reshop redemption finalizer cannot be removed, and the user is only warned.
                if (selectedPayment.getCodigo() != getConfiguracaoDegust().getTotemOneFinalizadorReshop()) {
                    if (_aplicacao.isFinalizadorPedePronto(selectedPayment)) {
                        // These fields keep the payment being undone so that later cancellation
                        // handling can refer to it. The false flag marks a partial undo, not a
                        // total one.
                        finalizadorPedeProntoCancelamento = selectedPayment;
                        desfazerPagamentoPedeProntoTotal = false;
                        cancelaPagamentoPedePronto(selectedPayment);
                    }

                    _pagamentosSelecionados.remove(selectedPayment);
                    carregaPagamentosSelecionados();

                    if (selectedPayment.getDtefNSU() != null && !selectedPayment.getDtefNSU().isEmpty()) {
                        // The cancellation key is the NSU and the value without currency, joined
                        // by ":".
                        String cancelamento = selectedPayment.getDtefNSU() + ":" + Util.formataValorSemMoeda(selectedPayment.getValor());
                        cancelarPagamento(cancelamento);
                    }
                    if (_aplicacao.isFinalizadorQRLinx(selectedPayment)) {
                        finalizadorQRLinxCancelamento = selectedPayment;
                        desfazerPagamentoQRLinxTotal = false;
                        cancelarPagamentoQRLinx(selectedPayment.getQRLinxPayment_id());

                        // verificar se tem mais QRLinx selecionado
                        boolean existeQRlinx = true;
                        // Despite its name, existeQRlinx stays true only when none of the
                        // remaining payments is QR Linx. Only in that case are the QR Linx
                        // discounts cleared.
                        if (_pagamentosSelecionados.size() > 0) {
                            for (int index = 0; index < _pagamentosSelecionados.size(); index++) {
                                Finalizador fin = _pagamentosSelecionados.get(index);
                                if (_aplicacao.isFinalizadorQRLinx(fin)) {
                                    existeQRlinx = false;
                                    break;
                                }
                            }
                            if (existeQRlinx) {
                                copiaDescontoQrLinx = 0;
                                if (arFinalizarVendaItemReshop != null) {
                                    // remover todos os clicks do finalizador QRLinx
                                    if (_aplicacao.funcaoPapaFila) {
                                        // In papa fila mode the whole Reshop payment list is
                                        // dropped. For a table sale, only the QR Linx campaigns
                                        // are stripped from each item.
                                        arFinalizarVendaItemReshop.clear();
                                    } else {
                                        limparPagamentoQRlinxVendaMesa();
                                    }
                                }
                            }
                        } else {
                            // With no payments left, nothing can still be QR Linx, so the QR Linx
                            // state is reset without checking.
                            copiaDescontoQrLinx = 0;
                            if (arFinalizarVendaItemReshop != null) {
                                // remover todos os clicks do finalizador QRLinx
                                if (_aplicacao.funcaoPapaFila) {
                                    arFinalizarVendaItemReshop.clear();
                                } else {
                                    limparPagamentoQRlinxVendaMesa();
                                }
                            }
                        }
                    }
                    atualizarValores();
                } else
                    Util.alerta(getActivity(), "Não foi possível remover pagamento de resgate.");
                // In papa fila mode the back button is shown again only once no payment remains
                // selected.
                if (_aplicacao.funcaoPapaFila) {
                    if (_lstPagamentosSelecionados.getAdapter().getItemCount() <= 0) {
                        btn_Voltar_ACTPagamento.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, null);
    }

    /**
     * evento de click para o botão desconto.
     */
    private void btnDescontoOnClick() {
        // se tiver quantidade selecionada não realiza a ação
        if (_lstPagamentosSelecionados.getAdapter().getItemCount() > 0)
            Util.alerta(this, "Não é possível aplicar desconto quando pelo menos 1 forma de pagamento foi selecionada");
        else {
            // Authorization is reset so that the discount screen asks for it again.
            _aplicacao.descontoAutorizado = false;
            trocaTela(3, false);
        }
    }

    /**
     * Monta a venda do Reshop a partir dos itens da mesa e dos pagamentos selecionados.
     */
    private void processaOperacao() {
        try {
            _alertaEspera = Util.alertaEspera(this, "Processando operação do Reshop", "Aguarde...");

            // obtem a hora atual.
            final Date data = new Date();

            final Locale _ptBr = new Locale("pt", "BR");
            // Reshop receives the date and time as "yyyy-MM-dd HH:mm:ss".
            String _data_hora = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", _ptBr).format(data);

            postPOReshop = new PostPOReshop();

            // preenche o numnero do cpf
            postPOReshop.setDocumentoFidelidade(dadosMesa.CpfCnpjReshop);

            // preenche o codigo da loja
            postPOReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());

            // preenche a data e hora atual
            postPOReshop.setDataHora(_data_hora);

            // tipo venda
            postPOReshop.setTipoVenda(1);

            ConfiguracaoSistema sistemaConfig = getConfiguracaoSistema();
            // o id do terminal é usado como codigo do terminal e como categoria da venda
            postPOReshop.setCodigoTerminal(String.valueOf(sistemaConfig.getPdvCode().getIdTerminal()));
            postPOReshop.setCategoriaVenda(String.valueOf(sistemaConfig.getPdvCode().getIdTerminal()));

            // This holds only the manual discount for now, and it is overwritten once the item
            // discounts are known.
            postPOReshop.setValorDescontos(_desconto);

            // inicia com zero; recalculado apos somar os descontos dos itens
            postPOReshop.setValorDescontosUnico(0.0);

            // preenche com zero
            postPOReshop.setValorAcrescimos(0);

            // transacao associada (NSU das campanhas ativadas)
            postPOReshop.setTransacaoAssociada(retornoCampanhasAtivadasReshop.getNsu());

            // sem promocode
            postPOReshop.setPromocode(new ArrayList<>());

            // numero da operacao: controle ou, na falta dele, a mesa
            if (_controle != 0) {
                postPOReshop.setNumeroOperacao(String.valueOf(_controle));
            } else {
                postPOReshop.setNumeroOperacao(String.valueOf(_aplicacao.mesa));
            }

            // The redemption points of all items are summed and sent as text.
            Double totalPontos = 0.0;
            for (int index = 0; index < _itensMesaReshop.size(); index++) {
                if (_itensMesaReshop.get(index).VlrPontoResgReshop != 0) {
                    totalPontos += _itensMesaReshop.get(index).VlrPontoResgReshop;
                }
            }

            postPOReshop.setPontosResgateFidelidade(String.valueOf(totalPontos));

            List<ItemPOReshop> itens = new ArrayList<>();

            for (int intLoop = 0; intLoop < _itensMesaReshop.size() - 1; intLoop++) {
                ItemPOReshop item = new ItemPOReshop();
                item.setItem(String.valueOf(intLoop));

                item.setCodigoVendedor("0");
                item.setCodigoProduto(String.valueOf(_itensMesaReshop.get(intLoop).Codigo));
                item.setCodigoSku(String.valueOf(_itensMesaReshop.get(intLoop).Codigo));
                // Quantidade is text. A non-numeric value throws here and ends up in the catch
                // block below, which shows the error alert.
                item.setQtde(Integer.parseInt(_itensMesaReshop.get(intLoop).Quantidade));

                boolean combo = isComboVendaMesa(_itensMesaReshop, _itensMesaReshop.get(intLoop).Lancamento);

                if (_itensMesaReshop.get(intLoop).VlrDesctoReshop != null) {
                    if (!combo)
                        item.setDesconto(_itensMesaReshop.get(intLoop).VlrDesctoReshop);
                    else
                        // Soma todos os descontos dos itens do combo com o item principal
                        item.setDesconto(totalDescontoVendaMesaReshop(_itensMesaReshop, _itensMesaReshop.get(intLoop).Lancamento));
                } else {
                    item.setDesconto(0.0);
                }

                // A child line (one with a principal launch number) moves its subtotal and Reshop
                // discount onto its principal line and then zeroes its own values. For example,
                // child 4.00 with discount 1.00 and principal 10.00 with discount 0 become
                // principal 14.00 with discount 1.00, and the child becomes 0.
                if (!_itensMesaReshop.get(intLoop).VirNumLanctoPrincipal.equals("")) {
                    // procura dados do prinicpal para dar o desconto
                    for (int intPrincipal = 0; intPrincipal < _itensMesaReshop.size() - 1; intPrincipal++) {
                        if (_itensMesaReshop.get(intPrincipal).Lancamento.equals(_itensMesaReshop.get(intLoop).VirNumLanctoPrincipal)) {
                            _itensMesaReshop.get(intPrincipal).SubTotal += _itensMesaReshop.get(intLoop).SubTotal;
                            _itensMesaReshop.get(intPrincipal).VlrDesctoReshop += _itensMesaReshop.get(intLoop).VlrDesctoReshop;
                            _itensMesaReshop.get(intLoop).VlrDesctoReshop = 0.0;
                        }
                    }

                    // aplicados como zero pois são filhos e os valores estão na linha pai
                    item.setValorDescontoUnico(0.0);
                    item.setDesconto(0.0);
                    // Setting VlrUnit to "0,0" here makes the gross-value loop below count this
                    // child as 0, so its value is not counted twice.
                    _itensMesaReshop.get(intLoop).SubTotal = 0.0;
                    _itensMesaReshop.get(intLoop).VlrUnit = "0,0";
                }

                Double valorTotalDescontosCombo = 0.0;

                if (combo) {
                    for (int intPrincipal = 0; intPrincipal < _itensMesaReshop.size(); intPrincipal++) {
                        if (_itensMesaReshop.get(intPrincipal).VirNumLanctoPrincipal.equals(_itensMesaReshop.get(intLoop).Lancamento)) {
                            valorTotalDescontosCombo += _itensMesaReshop.get(intPrincipal).VlrDesctoReshop;
                        }
                    }
                }

                Double valorLiquido = 0.0;

                if (combo) {
                    // For a combo, both the item's own Reshop discount and the discounts of its
                    // child lines are taken from the subtotal.
                    valorLiquido = _itensMesaReshop.get(intLoop).SubTotal - _itensMesaReshop.get(intLoop).VlrDesctoReshop - valorTotalDescontosCombo;
                } else {
                    valorLiquido = _itensMesaReshop.get(intLoop).SubTotal - valorTotalDescontosCombo;
                }

                item.setValorLiquido(Double.parseDouble(Util.formataCampo(valorLiquido, 2, 1)));
                // A net value below zero is sent as 0.
                if (item.getValorLiquido() < 0) {
                    item.setValorLiquido(0.0);
                }

                // The unit price is derived from the net value, for example 9.00 over quantity 3
                // gives 3.00.
                item.setPrecoUnitario(Double.parseDouble(Util.formataCampo((valorLiquido / Integer.parseInt(_itensMesaReshop.get(intLoop).Quantidade)), 2, 1)));

                item.setValorDescontoUnico(item.getDesconto());

                item.setProdutoResgate(_itensMesaReshop.get(intLoop).ProdResgReshop.equals("S") ? true : false);
                item.setPontosResgate(_itensMesaReshop.get(intLoop).VlrPontoResgReshop);

                itens.add(item);
            }

            Double totalItems = 0.0;
            for (int intLoop = 0; intLoop < _itensMesaReshop.size() - 1; intLoop++) {

                boolean combo = isComboVendaMesa(_itensMesaReshop, _itensMesaReshop.get(intLoop).Lancamento);

                // For a combo, the accumulated SubTotal is used instead of unit price times
                // quantity.
                if (combo) {
                    totalItems += _itensMesaReshop.get(intLoop).SubTotal;
                } else {
                    double doubVlrUnit = 0, dbMultiplicador = 0;
                    dbMultiplicador = Integer.parseInt(_itensMesaReshop.get(intLoop).Quantidade);
                    // VlrUnit uses a comma as the decimal separator, so it is converted before
                    // parsing, for example "2,50" becomes 2.50.
                    doubVlrUnit = Double.parseDouble(_itensMesaReshop.get(intLoop).VlrUnit.replace(",", "."));

                    double doubleTotal = (doubVlrUnit * dbMultiplicador);

                    // Only positive line totals add to the gross value.
                    if (doubleTotal > 0) {
                        totalItems += doubleTotal;
                    }
                }
            }

            postPOReshop.setValorBruto(totalItems);

            Double itensDesconto = (double) 0;
            Double totalItensLiquidos = (double) 0;
            Double valorTotalDescontosCombo = 0.0;
            Double valorTotalDescontos = 0.0;
            // valorTotalDescontosCombo is only reassigned when a combo is found. The value from
            // the last combo is added again for every later non-combo item until the next combo.
            for (int intLoop = 0; intLoop < _itensMesaReshop.size() - 1; intLoop++) {
                // guarda o desconto sem Reshop do ultimo combo encontrado
                if (isComboVendaMesa(_itensMesaReshop, _itensMesaReshop.get(intLoop).Lancamento)) {
                    valorTotalDescontosCombo = _itensMesaReshop.get(intLoop).valorTotalDescontoSemReshop;
                }
                itensDesconto = itensDesconto + _itensMesaReshop.get(intLoop).VlrDesctoReshop + valorTotalDescontosCombo;
                valorTotalDescontos = valorTotalDescontos + _itensMesaReshop.get(intLoop).VlrDesctoReshop;
            }
            totalItensLiquidos = (totalItems - _desconto - itensDesconto);
            // This rounds to cents, for example 12.345 * 100 = 1234.5, which rounds to 1235 and
            // gives 12.35.
            totalItensLiquidos = (double) Math.round(totalItensLiquidos * 100) / 100;

            postPOReshop.setValorLiquido(totalItensLiquidos);

            postPOReshop.setValorCreditoFidelidade(totalItensLiquidos);

            // seta todos os descontos para definir que valor vai ser preenchido
            postPOReshop.setValorDescontosUnico(Math.round(valorTotalDescontos * 100) / 100.0);
            // The total discount is the manual discount plus the item discounts summed above, and
            // it replaces the value set at the start of the method.
            postPOReshop.setValorDescontos(_desconto + itensDesconto);

            int quantidadeProdutos = 0;
            for (int intLoop = 0; intLoop < itens.size(); intLoop++) {
                quantidadeProdutos += itens.get(intLoop).getQtde();
            }
            // This is the sum of quantities, so 2 x A plus 3 x B gives 5.
            postPOReshop.setQtdeTotal(quantidadeProdutos); // soma das quantidades, não a quantidade de itens

            // lista com todos finalizadores
            List<PagamentoPOReshop> pagamentos = new ArrayList<>();

            if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
                for (int intLoop = 0; intLoop < _pagamentosSelecionados.size(); intLoop++) {
                    // indica tipo de pagamento
                    isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(intLoop));

                    PagamentoPOReshop _pagamento = new PagamentoPOReshop();

                    // numero do pagamento
                    _pagamento.setNumeroPagamento(Integer.toString(intLoop));

                    // tipo 19 para QR Linx, 1 para os demais
                    if (isQRLinx) {
                        // Reshop payment type 19 marks QR Linx and 1 marks any other finalizer.
                        _pagamento.setTipo("19");
                    } else {
                        _pagamento.setTipo("1");
                    }
                    _pagamento.setBinCartao("");

                    // valor do pagamento
                    _pagamento.setValor(Util.formataValorSemMoedaBRDot(_pagamentosSelecionados.get(intLoop).getValor()));

                    pagamentos.add(_pagamento);
                }
            }

            postPOReshop.setItens(itens);
            postPOReshop.setPagamentos(pagamentos);

            // postPOReshop is fully filled in before this call.
            verificarConexao(2);

        } catch (Exception e) {
            // On any failure the wait dialog is closed and Confirm is re-enabled so the user can
            // retry.
            if (_alertaEspera != null)
                _alertaEspera.dismiss();
            _rodape.btnConfirmar.setEnabled(true);
            Util.alerta(this, "Erro ao fazer conexao com reshop - " + e.getMessage());
        }
    }

}
