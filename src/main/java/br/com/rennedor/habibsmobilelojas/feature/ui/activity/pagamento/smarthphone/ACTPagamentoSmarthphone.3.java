package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItensPapaFila;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PagamentoPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ACTPagamentoSmarthphone extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private RecyclerView _lstPagamentosSelecionados;

    private double _taxa = 0.0;
    private double _desconto = 0.0;
    private int _controle = 0;
    private boolean pagamentoParcialFP;
    private boolean isQRLinx = false;
    private boolean isPedePronto = false;
    private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;
    private PostPOReshop postPOReshop = null;
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();
    private List<ItemMesa> _itensMesaReshop = null;
    private String cpfReshop = "";
    private List<ItensPapaFila> _itensPapaFilaReshop = null;

    private void processaOperacaoReshop() {
        _alertaEspera = Util.alertaEspera(ACTPagamentoSmarthphone.this, "Processando operação do Reshop", "Aguarde...");

        //Data atual
        Date data = new Date();
        //Pegar data
        Locale locale = new Locale("pt", "BR");
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, locale);
        String dataFormatada = formatter.format(data);

        postPOReshop = new PostPOReshop();
        postPOReshop.setDocumentoFidelidade(this.cpfReshop);
        postPOReshop.setCodigoLoja(this._configuracao.get_codigoLojaReshop());
        postPOReshop.setDataHora(dataFormatada);
        postPOReshop.setTipoVenda(1);
        ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
        postPOReshop.setCodigoTerminal(String.valueOf(configuracaoSistema.getPdvCode().getIdTerminal()));
        postPOReshop.setCategoriaVenda(String.valueOf(configuracaoSistema.getPdvCode().getIdTerminal()));
        postPOReshop.setValorAcrescimos(0);
        // The associated transaction is sent only when campaigns were activated earlier and their
        // NSU is available.
        if (this.retornoCampanhasAtivadasReshop != null) {
            postPOReshop.setTransacaoAssociada(retornoCampanhasAtivadasReshop.getNsu());
        }
        postPOReshop.setPromocode(new ArrayList<>());
        // A nonzero _controle is used as the operation number; otherwise the table number
        // identifies the operation.
        if (_controle != 0) {
            postPOReshop.setNumeroOperacao(String.valueOf(_controle));
        } else {
            postPOReshop.setNumeroOperacao(String.valueOf(_aplicacao.mesa));
        }
        Double pontosResgate = 0.0;
        // Sums the redemption points over all rows. String.valueOf of a Double always yields a
        // decimal text such as "150.0".
        for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
            if (_itensPapaFilaReshop.get(i).VlrPontoResgReshop != 0) {
                pontosResgate += _itensPapaFilaReshop.get(i).VlrPontoResgReshop;
            }
        }
        postPOReshop.setPontosResgateFidelidade(String.valueOf(pontosResgate));

        List<ItemPOReshop> itensReshop = new ArrayList<>();
        boolean isCombo = false;
        for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
            ItemPOReshop item = new ItemPOReshop();
            item.setItem(String.valueOf(i));
            item.setCodigoVendedor("0");
            item.setCodigoProduto(_itensPapaFilaReshop.get(i).Codigo);
            item.setCodigoSku(_itensPapaFilaReshop.get(i).Codigo);
            item.setQtde(Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade));
            // A row counts as a combo when some row in the list names its Lancamento as
            // VirNumLanctoPrincipal. isCombo keeps the value of the last row after the loop, and
            // the discount total below relies on that.
            isCombo = isComboPapaFila(_itensPapaFilaReshop, _itensPapaFilaReshop.get(i).Lancamento);
            if (_itensPapaFilaReshop.get(i).VlrDesctoReshop != null) {
                // Se for produto simples, envia o valor de desconto
                // SE for combo, o desconto deve ser enviado quando os itens são iterados (dentro da Virasolo)
                if (!isCombo) {
                    item.setDesconto(_itensPapaFilaReshop.get(i).VlrDesctoReshop);
                } else {
                    item.setDesconto(totalDescontoPapaFilaReshop(_itensPapaFilaReshop, _itensPapaFilaReshop.get(i).Lancamento));
                }
            } else {
                item.setDesconto(0.0);
            }
            // Juntar o valor dos itens na Virasolo
            if (!_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal.equals("")) {
                for (int j = 0; j < _itensPapaFilaReshop.size(); j++) {
                    if (_itensPapaFilaReshop.get(j).Lancamento.equals(_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal)) {
                        // The child's subtotal moves onto the principal row, and this is written
                        // back into the shared list, so the later valorBruto and valorLiquido
                        // totals see the merged amounts. For example, a principal row at 20.00
                        // with a child at 5.00 ends as 25.00 and 0.00.
                        _itensPapaFilaReshop.get(j).SubTotal += _itensPapaFilaReshop.get(i).SubTotal;
                        _itensPapaFilaReshop.get(i).SubTotal = 0.0;
                        _itensPapaFilaReshop.get(i).VlrUnit = "0,0";

                        // The child line carries no discount of its own, since the combo discount
                        // is sent on the principal line through totalDescontoPapaFilaReshop.
                        item.setValorDescontoUnico(0.0);
                        item.setDesconto(0.0);
                    }
                }
            }
            // Combo child rows were already folded into their principal row and zeroed above, so a
            // child's net value here is 0 less its discount, and the clamp below keeps it from
            // going negative.
            Double valorLiquidoItem = _itensPapaFilaReshop.get(i).SubTotal - item.getDesconto();
            item.setValorLiquido(Double.parseDouble(Util.formataCampo(valorLiquidoItem, 2, 1)));
            if (item.getValorLiquido() < 0) {
                item.setValorLiquido(0.0);
            }

            if (!isCombo) {
                item.setPrecoUnitario(Double.parseDouble(_itensPapaFilaReshop.get(i).VlrUnit.replace(",", ".")));
            } else {
                // For a combo, the unit price is derived from the net value, not from VlrUnit. For
                // example, a net 25.00 with Quantidade "2" gives 12.50. Quantidade must parse as a
                // nonzero integer.
                item.setPrecoUnitario(Double.parseDouble(Util.formataCampo(Double.valueOf(valorLiquidoItem.doubleValue() / Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade)), 2, 1)));
            }
            if (_itensPapaFilaReshop.get(i).VlrDesctoReshop != null) {
                // Mesmo valor enviado como desconto do item
                item.setValorDescontoUnico(item.getDesconto());
            } else {
                item.setValorDescontoUnico(0.0);
            }
            item.setProdutoResgate(_itensPapaFilaReshop.get(i).ProdResgReshop.equals("S"));
            item.setPontosResgate(_itensPapaFilaReshop.get(i).VlrPontoResgReshop);

            itensReshop.add(item);
        }
        Double valorBruto = 0.0;
        for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
            valorBruto += _itensPapaFilaReshop.get(i).SubTotal;
        }
        // The fee is part of the gross value, but it is not subtracted anywhere in the net value
        // calculation.
        postPOReshop.setValorBruto(valorBruto + _taxa);
        Double valorLiquido = 0.0;
        for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
            // VlrDesctoReshop is unboxed here without a null check, unlike the per-item loop
            // above, so every row must carry a value by this point.
            valorLiquido += _itensPapaFilaReshop.get(i).SubTotal - _itensPapaFilaReshop.get(i).VlrDesctoReshop;
        }
        valorLiquido = valorLiquido - _desconto;
        // Rounds half up to cents. For example, 12.345 becomes 12.35. The same value is sent as
        // both the net value and the loyalty credit.
        valorLiquido = Math.round(valorLiquido * 100.0) / 100.0;
        postPOReshop.setValorLiquido(valorLiquido);
        postPOReshop.setValorCreditoFidelidade(valorLiquido);
        int qtdeTotal = 0;
        for (int i = 0; i < itensReshop.size(); i++) {
            qtdeTotal += itensReshop.get(i).getQtde();
        }
        postPOReshop.setQtdeTotal(qtdeTotal);
        Double valorDescontoUnico = 0.0;
        Double valorDescontoCRT = 0.0;
        for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
            // isCombo here is whatever the last item of the loop above produced, so it applies the
            // same way to every row. Once set, valorDescontoCRT also carries over to later rows
            // until it is reassigned.
            if (isCombo) {
                valorDescontoCRT = _itensPapaFilaReshop.get(i).valorTotalDescontoSemReshop;
            }
            valorDescontoUnico += _itensPapaFilaReshop.get(i).VlrDesctoReshop + (valorDescontoCRT);
        }
        postPOReshop.setValorDescontosUnico(valorDescontoUnico);
        // The total discount is the order-level discount plus the sum of the per-item discounts.
        postPOReshop.setValorDescontos(_desconto + valorDescontoUnico);

        List<PagamentoPOReshop> pagamentosReshop = new ArrayList<>();
        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
            for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                // Assigned for each payment, so after the loop isQRLinx reflects only the last
                // selected payment.
                isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(i));
                PagamentoPOReshop pagamentoReshop = new PagamentoPOReshop();
                pagamentoReshop.setNumeroPagamento(Integer.toString(i));
                // QR Linx payments are sent with type "19", and every other payment with type "1".
                if (isQRLinx) {
                    pagamentoReshop.setTipo("19");
                } else {
                    pagamentoReshop.setTipo("1");
                }
                pagamentoReshop.setBinCartao("");
                pagamentoReshop.setValor(Util.formataValorSemMoedaBRDot(_pagamentosSelecionados.get(i).getValor()));
                pagamentosReshop.add(pagamentoReshop);
            }
        }

        postPOReshop.setItens(itensReshop);
        postPOReshop.setPagamentos(pagamentosReshop);
        // The request is assembled in postPOReshop; sending it is left to verificarConexao.
        verificarConexao(2);
    }

    /**
     * Returns true when any row is a child of lancamentoPrincipal, that is, when its
     * VirNumLanctoPrincipal matches.
     */
    private boolean isComboPapaFila(List<ItensPapaFila> lista, String lancamentoPrincipal) {
        boolean isCombo = false;
        for (int i = 0; i < lista.size(); i++) {
            if (lista.get(i).VirNumLanctoPrincipal.equals(lancamentoPrincipal)) {
                isCombo = true;
                break;
            }
        }
        return isCombo;
    }

    /**
     * Adds the discount of the standalone principal row to the discounts of all its child rows. If
     * the principal appears after a child in the list, the assignment resets the total and drops
     * the child discounts already summed.
     */
    private Double totalDescontoPapaFilaReshop(List<ItensPapaFila> lista, String lancamentoPrincipal) {
        Double desconto = 0.0;
        for (int i = 0; i < lista.size(); i++) {
            if (lista.get(i).VirNumLanctoPrincipal.equals("") && lista.get(i).Lancamento.equals(lancamentoPrincipal)) {
                desconto = lista.get(i).VlrDesctoReshop;
            }
            if (lista.get(i).VirNumLanctoPrincipal.equals(lancamentoPrincipal)) {
                desconto += lista.get(i).VlrDesctoReshop;
            }
        }
        return desconto;
    }

    private boolean isComboVendaMesa(List<ItemMesa> lista, String lancamentoPrincipal) {
        boolean isCombo = false;
        for (int i = 0; i < lista.size(); i++) {
            if (lista.get(i).VirNumLanctoPrincipal.equals(lancamentoPrincipal)) {
                isCombo = true;
                break;
            }
        }
        return isCombo;
    }

    /**
     * Same rule as totalDescontoPapaFilaReshop, applied to table-sale items.
     */
    private Double totalDescontoVendaMesaReshop(List<ItemMesa> lista, String lancamentoPrincipal) {
        Double desconto = 0.0;
        for (int i = 0; i < lista.size(); i++) {
            if (lista.get(i).VirNumLanctoPrincipal.equals("") && lista.get(i).Lancamento.equals(lancamentoPrincipal)) {
                desconto = lista.get(i).VlrDesctoReshop;
            }
            if (lista.get(i).VirNumLanctoPrincipal.equals(lancamentoPrincipal)) {
                desconto += lista.get(i).VlrDesctoReshop;
            }
        }
        return desconto;
    }

    private void carregaPagamentosSelecionados() {
        PagamentosSelecionadosAdapter adapter = new PagamentosSelecionadosAdapter(this, _pagamentosSelecionados, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        _lstPagamentosSelecionados.setLayoutManager(linearLayoutManager);
        // setHasFixedSize only means adapter changes do not resize the RecyclerView itself.
        _lstPagamentosSelecionados.setHasFixedSize(true);
        _lstPagamentosSelecionados.setAdapter(adapter);
    }

    /**
     * Works out the value to be paid through the Reshop finalizer, either from queue items or from
     * table items, and adds or updates that finalizer among the selected payments.
     */
    private void valorProdutoReshopFinalizador() {
        Double valorTotalProdutoReshop = 0.0;

        if (_aplicacao.funcaoPapaFila) {
            for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                if (_itensPapaFilaReshop.get(i).ProdResgReshop.equals("S")) {
                    Finalizador f = new Finalizador();
                    for (int j = 0; j < _aplicacao.pagamentos.size(); j++) {
                        if (_aplicacao.pagamentos.get(j).getCodigo() == 13) {
                            f = _aplicacao.pagamentos.get(j);
                        }
                    }
                }
            }
            for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                if (_itensPapaFilaReshop.get(i).VlrDesctoReshop != null) {
                    if (_aplicacao.isAtivaResgateReshop) {
                        // Produtos de resgate valor é sempre 0,01
                        if (_itensPapaFilaReshop.get(i).ProdResgReshop.equals("S")) {
                            // When redemption is active, each redeemed unit counts 0.01. For
                            // example, Quantidade "3" gives 0.03.
                            valorTotalProdutoReshop += 1 * 0.01 * Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade);
                        }
                    } else {
                        // Se tiver desconto, esse item é um produto de resgate, somar o valor dele ao total do pagamento
                        if (_itensPapaFilaReshop.get(i).VlrDesctoReshop > 0 && _itensPapaFilaReshop.get(i).UnicoBrinde.equals("S")) {
                            // Adds the item's full price less its Reshop discount. For example,
                            // VlrUnit "10,00" times 2, less 15.00, gives 5.00.
                            valorTotalProdutoReshop += (Double.parseDouble(_itensPapaFilaReshop.get(i).VlrUnit.replace(",", ".")) * Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade)) - _itensPapaFilaReshop.get(i).VlrDesctoReshop;
                        }
                    }
                }
            }
        } else if (_aplicacao.funcaoVendaMesa) {
            int qtdVendaMesa;
            for (int i = 0; i < _itensMesaReshop.size(); i++) {
                if (_itensMesaReshop.get(i).ProdResgReshop.equals("S")) {
                    Finalizador f = new Finalizador();
                    for (int j = 0; j < _aplicacao.pagamentos.size(); j++) {
                        if (_aplicacao.pagamentos.get(j).getCodigo() == 13) {
                            f = _aplicacao.pagamentos.get(j);
                        }
                    }
                }
                if (_itensMesaReshop.get(i).VlrDesctoReshop != null) {
                    // Tem que calcular a quantidade se for pagamento parcial
                    if (!_itensMesaReshop.get(i).Quantidade.equals("")) {
                        // In a partial payment, only the quantity closed in this partial
                        // (qtFchtoParcial) is counted, not the full item quantity.
                        if (pagamentoParcialFP) {
                            qtdVendaMesa = _itensMesaReshop.get(i).qtFchtoParcial;
                        } else {
                            // The comma is replaced by a dot, but Integer.parseInt still throws on
                            // any decimal quantity such as "1.5".
                            qtdVendaMesa = Integer.parseInt(_itensMesaReshop.get(i).Quantidade.replace(",", "."));
                        }
                    } else {
                        qtdVendaMesa = 0;
                    }
                    if (_aplicacao.isAtivaResgateReshop) {
                        // Produtos de resgate valor é sempre 0,01
                        if (_itensMesaReshop.get(i).ProdResgReshop.equals("S")) {
                            valorTotalProdutoReshop += 1 * 0.01 * qtdVendaMesa;
                        }
                    } else {
                        // Se tiver desconto, esse item é um produto de CRT, somar o valor dele ao total do pagamento
                        if (_itensMesaReshop.get(i).VlrDesctoReshop > 0 && _itensMesaReshop.get(i).UnicoBrinde.equals("S")) {
                            valorTotalProdutoReshop += (Double.parseDouble(_itensMesaReshop.get(i).VlrUnit.replace(",", ".")) * qtdVendaMesa) - _itensMesaReshop.get(i).VlrDesctoReshop;
                        }
                    }
                }
            }
        }

        if (_aplicacao.isAtivaPromocode) {
            boolean achouFinalizador = false, adicionarFinalizador = true;
            ConfiguracaoDegust cd = getConfiguracaoDegust();
            if (valorTotalProdutoReshop > 0) {
                for (int i = 0; i < _aplicacao.pagamentos.size(); i++) {
                    // Looks for the finalizer configured as Reshop in the Degust settings. It is
                    // cloned so the instance in the application's payment list stays untouched.
                    if (_aplicacao.pagamentos.get(i).getCodigo() == cd.getTotemOneFinalizadorReshop()) {
                        achouFinalizador = true;
                        Finalizador f = _aplicacao.pagamentos.get(i).clonar();
                        // Verificar se já ta na lista, senão não adiciona de novo
                        if (_pagamentosSelecionados.size() > 0) {
                            for (Finalizador finalizador : _pagamentosSelecionados) {
                                if (finalizador.getCodigo() == cd.getTotemOneFinalizadorReshop()) {
                                    adicionarFinalizador = false;
                                    break;
                                }
                            }
                            // Only added when no selected payment has the same code, so the Reshop
                            // finalizer appears at most once.
                            if (adicionarFinalizador) {
                                _pagamentosSelecionados.add(f);
                            }
                        } else {
                            _pagamentosSelecionados.add(f);
                        }

                        // Sets the value on the last selected payment, which is the one just
                        // added. When the finalizer was already present, its value stays as it
                        // was.
                        if (adicionarFinalizador) {
                            Finalizador finalizador = new Finalizador();
                            if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
                                finalizador = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);
                            }
                            finalizador.setValor(valorTotalProdutoReshop);
                        }
                        carregaPagamentosSelecionados();
                        // Totals are recalculated here unless the order is a PedePronto order.
                        if (!isPedePronto) {
                            atualizarValores();
                        }
                    }
                }
                // Shows an alert when there is a Reshop value but no payment matches the
                // configured finalizer code.
                if (!achouFinalizador) {
                    Util.alerta(ACTPagamentoSmarthphone.this, "Não foi encontrado o finalizador configurado. É necessário desativar o CRT desse finalizador.");
                }
            }
        }
    }
}
