package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet;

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

public class ACTPagamentoGetnet extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {
    private int _controle;
    private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();
    private List<ItensPapaFila> _itensPapaFilaReshop;
    private List<ItemMesa> _itensMesaReshop;
    private boolean isPedePronto;
    private double _taxa;
    private double _desconto;
    private boolean pagamentoParcialFP;
    private RecyclerView _lstPagamentosSelecionados;
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private boolean isQRLinx;
    private PostPOReshop postPOReshop;
    private String cpfReshop = "";

    private void carregaPagamentosSelecionados() {
        PagamentosSelecionadosAdapter pagamentosSelecionadosAdapter = new PagamentosSelecionadosAdapter(this, _pagamentosSelecionados, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        _lstPagamentosSelecionados.setLayoutManager(layoutManager);
        // Fixed size is declared because the adapter is rebuilt whole on each call rather than
        // changed in place.
        _lstPagamentosSelecionados.setHasFixedSize(true);
        _lstPagamentosSelecionados.setAdapter(pagamentosSelecionadosAdapter);
    }

    private void valorProdutoReshopFinalizador() {
        Double valorTotal = 0.0;
        if (_aplicacao.funcaoPapaFila) {
            for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                if (_itensPapaFilaReshop.get(i).ProdResgReshop.equals("S")) {
                    Finalizador finalizador = new Finalizador();
                    for (int j = 0; j < _aplicacao.pagamentos.size(); j++) {
                        if (_aplicacao.pagamentos.get(j).getCodigo() == 13) {
                            finalizador = _aplicacao.pagamentos.get(j);
                        }
                    }
                }
            }
            for (int x = 0; x < _itensPapaFilaReshop.size(); x++) {
                if (_itensPapaFilaReshop.get(x).VlrDesctoReshop != null) {
                    if (_aplicacao.isAtivaResgateReshop) {
                        if (_itensPapaFilaReshop.get(x).ProdResgReshop.equals("S")) {
                            // While redemption is active, each redeemed unit counts 0.01. For
                            // example, quantity 3 adds 0.03. Quantidade must be an integer string,
                            // or parseInt throws.
                            valorTotal = valorTotal + (Integer.parseInt(_itensPapaFilaReshop.get(x).Quantidade) * 0.01);
                        }
                    } else {
                        if (_itensPapaFilaReshop.get(x).VlrDesctoReshop > 0 && _itensPapaFilaReshop.get(x).UnicoBrinde.equals("S")) {
                            // Only single-gift items with a positive discount count here. Each
                            // adds its full price minus the discount. For example, VlrUnit "5,50"
                            // with quantity 2 and discount 1.00 adds 10.00.
                            valorTotal = valorTotal + ((Double.parseDouble(_itensPapaFilaReshop.get(x).VlrUnit.replace(",", ".")) * Integer.parseInt(_itensPapaFilaReshop.get(x).Quantidade)) - _itensPapaFilaReshop.get(x).VlrDesctoReshop);
                        }
                    }
                }
            }
        } else if (_aplicacao.funcaoVendaMesa) {
            for (int i = 0; i < _itensMesaReshop.size(); i++) {
                if (_itensMesaReshop.get(i).ProdResgReshop.equals("S")) {
                    Finalizador finalizador = new Finalizador();
                    for (int j = 0; j < _aplicacao.pagamentos.size(); j++) {
                        if (_aplicacao.pagamentos.get(j).getCodigo() == 13) {
                            finalizador = _aplicacao.pagamentos.get(j);
                        }
                    }
                }
                if (_itensMesaReshop.get(i).VlrDesctoReshop != null) {
                    int quantidade = 0;
                    // An empty Quantidade leaves quantidade at 0, so the item adds nothing.
                    if (!_itensMesaReshop.get(i).Quantidade.equals("")) {
                        // In a partial close, only the quantity being closed now is counted, not
                        // the whole table quantity.
                        if (pagamentoParcialFP) {
                            quantidade = _itensMesaReshop.get(i).qtFchtoParcial;
                        } else {
                            // The comma is replaced before parseInt. Even so, any decimal quantity
                            // such as "1.5" throws NumberFormatException.
                            quantidade = Integer.parseInt(_itensMesaReshop.get(i).Quantidade.replace(",", "."));
                        }
                    }
                    if (_aplicacao.isAtivaResgateReshop) {
                        if (_itensMesaReshop.get(i).ProdResgReshop.equals("S")) {
                            valorTotal = valorTotal + (quantidade * 0.01);
                        }
                    } else {
                        if (_itensMesaReshop.get(i).VlrDesctoReshop > 0 && _itensMesaReshop.get(i).UnicoBrinde.equals("S")) {
                            valorTotal = valorTotal + ((Double.parseDouble(_itensMesaReshop.get(i).VlrUnit.replace(",", ".")) * quantidade) - _itensMesaReshop.get(i).VlrDesctoReshop);
                        }
                    }
                }
            }
        }
        // This converts the Reshop redemption or gift value into an extra selected payment, using
        // the method code from the Degust configuration.
        if (_aplicacao.isAtivaPromocode) {
            boolean achaFinalizador = false;
            boolean achaFinalizadorSelecionado = true;
            ConfiguracaoDegust configDegust = getConfiguracaoDegust();

            // The payment method is added only when there is a positive amount. The missing-method
            // alert below likewise appears only in that case.
            if (valorTotal > 0) {
                for (int j = 0; j < _aplicacao.pagamentos.size(); j++) {
                    if (_aplicacao.pagamentos.get(j).getCodigo() == configDegust.getTotemOneFinalizadorReshop()) {
                        achaFinalizador = true;
                        Finalizador finalizador = _aplicacao.pagamentos.get(j).clonar();
                        // Adding the configured method twice is avoided. If it is already
                        // selected, it is neither added again nor given a new value.
                        if (_pagamentosSelecionados.size() > 0) {
                            for (Finalizador f : _pagamentosSelecionados) {
                                if (f.getCodigo() == configDegust.getTotemOneFinalizadorReshop()) {
                                    achaFinalizadorSelecionado = false;
                                    break;
                                }
                            }
                            if (achaFinalizadorSelecionado) {
                                _pagamentosSelecionados.add(finalizador);
                            }
                        } else {
                            _pagamentosSelecionados.add(finalizador);
                        }

                        // The method that was just added is always the last entry, so the value is
                        // written to it. The copy from clonar() is what gets changed.
                        if (achaFinalizadorSelecionado) {
                            Finalizador fin = new Finalizador();
                            if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
                                fin = _pagamentosSelecionados.get((_pagamentosSelecionados.size() - 1));
                            }
                            fin.setValor(valorTotal);
                        }

                        carregaPagamentosSelecionados();

                        // In the pede-pronto flow, the totals are not recalculated at this point.
                        if (!isPedePronto) {
                            atualizarValores();
                        }

                    }
                }
                if (!achaFinalizador) {
                    Util.alerta(this, "N\u00e3o foi encontrado o finalizador configurado. \u00c9 necess\u00e1rio desativar o CRT desse finalizador.");
                }
            }
        }
    }

    /**
     * This builds the Reshop operation request from the papa-fila items and the selected payments,
     * then hands off to verificarConexao(2). This method does not read _itensMesaReshop.
     */
    private void processaOperacaoReshop() {
        _alertaEspera = Util.alertaEspera(this, "Processando operação do Reshop", "Aguarde...");

        Date date = new Date();

        Locale locale = new Locale("pt", "BR");
        // The timestamp uses a 24-hour pattern, for example 2024-01-31 18:05:09.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        String data = dateFormat.format(date);

        postPOReshop = new PostPOReshop();
        boolean temProdutoComboReshop = false;

        postPOReshop.setDocumentoFidelidade(cpfReshop);
        postPOReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());

        postPOReshop.setDataHora(data);
        postPOReshop.setTipoVenda(1);

        ConfiguracaoSistema configSistema = getConfiguracaoSistema();

        postPOReshop.setCodigoTerminal(String.valueOf(configSistema.getPdvCode().getIdTerminal()));
        postPOReshop.setCategoriaVenda(String.valueOf(configSistema.getPdvCode().getIdTerminal()));
        postPOReshop.setValorAcrescimos(0);

        if (retornoCampanhasAtivadasReshop != null) {
            postPOReshop.setTransacaoAssociada(retornoCampanhasAtivadasReshop.getNsu());
        }

        postPOReshop.setPromocode(new ArrayList<>());

        // The operation number is the _controle value when it is nonzero. Otherwise the table
        // number is used.
        if (_controle != 0) {
            postPOReshop.setNumeroOperacao(String.valueOf(_controle));
        } else {
            postPOReshop.setNumeroOperacao(String.valueOf(_aplicacao.mesa));
        }

        Double valorResgate = 0.0;
        // Redemption points are summed over all items and sent as a decimal string, for example
        // "150.0".
        for (int x = 0; x < _itensPapaFilaReshop.size(); x++) {
            if (_itensPapaFilaReshop.get(x).VlrPontoResgReshop != 0) {
                valorResgate = valorResgate + _itensPapaFilaReshop.get(x).VlrPontoResgReshop;
            }
        }

        postPOReshop.setPontosResgateFidelidade(String.valueOf(valorResgate));

        List<ItemPOReshop> listaItensReshop = new ArrayList<>();

        for (int x = 0; x < _itensPapaFilaReshop.size(); x++) {
            ItemPOReshop itemPOReshop = new ItemPOReshop();
            // Item and payment numbers are zero-based list positions.
            itemPOReshop.setItem(String.valueOf(x));
            itemPOReshop.setCodigoVendedor("0");
            itemPOReshop.setCodigoProduto(_itensPapaFilaReshop.get(x).Codigo);
            itemPOReshop.setCodigoSku(_itensPapaFilaReshop.get(x).Codigo);
            itemPOReshop.setQtde(Integer.parseInt(_itensPapaFilaReshop.get(x).Quantidade));

            // An item is treated as a combo when another item names its Lancamento as principal.
            // In that case its discount is the combo total.
            temProdutoComboReshop = isComboPapaFila(_itensPapaFilaReshop, _itensPapaFilaReshop.get(x).Lancamento);

            if (_itensPapaFilaReshop.get(x).VlrDesctoReshop != null) {
                if (!temProdutoComboReshop) {
                    itemPOReshop.setDesconto(_itensPapaFilaReshop.get(x).VlrDesctoReshop);
                } else {
                    itemPOReshop.setDesconto(totalDescontoPapaFilaReshop(_itensPapaFilaReshop, _itensPapaFilaReshop.get(x).Lancamento));
                }
            } else {
                itemPOReshop.setDesconto(0.0d);
            }

            // Item vinculado a um lançamento principal: o subtotal passa para o principal
            if (!_itensPapaFilaReshop.get(x).VirNumLanctoPrincipal.equals("")) {
                for (int y = 0; y < _itensPapaFilaReshop.size(); y++) {
                    if (_itensPapaFilaReshop.get(y).Lancamento.equals(_itensPapaFilaReshop.get(x).VirNumLanctoPrincipal)) {
                        _itensPapaFilaReshop.get(y).SubTotal = _itensPapaFilaReshop.get(y).SubTotal + _itensPapaFilaReshop.get(x).SubTotal;
                        _itensPapaFilaReshop.get(x).SubTotal = 0.0;
                        _itensPapaFilaReshop.get(x).VlrUnit = "0,0";
                        // A child item folded into its principal is sent with no discount of its
                        // own. This keeps the discount from being counted on both the child and
                        // the principal.
                        itemPOReshop.setValorDescontoUnico(0.0);
                        itemPOReshop.setDesconto(0.0);
                    }
                }
            }

            // The net value is SubTotal minus the item discount. It is formatted to 2 decimals and
            // parsed back, then raised to 0.0 if negative. For example, 8.00 - 10.00 is sent as
            // 0.0.
            Double financeiro = _itensPapaFilaReshop.get(x).SubTotal - itemPOReshop.getDesconto();
            itemPOReshop.setValorLiquido(Double.parseDouble(Util.formataCampo(financeiro, 2, 1)));
            if (itemPOReshop.getValorLiquido() < 0.0) {
                itemPOReshop.setValorLiquido(0.0);
            }

            if (!temProdutoComboReshop) {
                itemPOReshop.setPrecoUnitario(Double.parseDouble(_itensPapaFilaReshop.get(x).VlrUnit.replace(",", ".")));
            } else {
                // For a combo, the unit price comes from the net value, not from VlrUnit. For
                // example, 20.00 net over quantity 2 gives 10.00. Quantity is parsed as a plain
                // integer, so a comma decimal here throws NumberFormatException.
                itemPOReshop.setPrecoUnitario(Double.parseDouble(Util.formataCampo(financeiro / Integer.parseInt(_itensPapaFilaReshop.get(x).Quantidade), 2, 1)));
            }

            if (_itensPapaFilaReshop.get(x).VlrDesctoReshop != null) {
                itemPOReshop.setValorDescontoUnico(itemPOReshop.getDesconto());
            } else {
                itemPOReshop.setValorDescontoUnico(0.0);
            }

            itemPOReshop.setProdutoResgate(_itensPapaFilaReshop.get(x).ProdResgReshop.equals("S") ? true : false);
            itemPOReshop.setPontosResgate(_itensPapaFilaReshop.get(x).VlrPontoResgReshop);
            listaItensReshop.add(itemPOReshop);
        }

        Double valorFinanceiro = 0.0;
        for (int x = 0; x < _itensPapaFilaReshop.size(); x++) {
            valorFinanceiro = valorFinanceiro + (_itensPapaFilaReshop.get(x).SubTotal);
        }

        // The gross value adds the _taxa fee to the item subtotals, after the subtotals of child
        // items have been moved onto their principals.
        postPOReshop.setValorBruto(valorFinanceiro + _taxa);

        Double financeiroTotal = 0.0;

        for (int x = 0; x < _itensPapaFilaReshop.size(); x++) {
            // Every item must have VlrDesctoReshop set here, because the loop unboxes it directly.
            // The null checks used elsewhere in this method do not protect this sum.
            financeiroTotal = (financeiroTotal + _itensPapaFilaReshop.get(x).SubTotal) - (_itensPapaFilaReshop.get(x).VlrDesctoReshop);
        }

        // Math.round returns a long, so the result is cast to double before dividing by 100.
        // Without the cast this would be integer division. For example, 12.345 becomes 1234.5,
        // rounds to 1235, and ends as 12.35.
        financeiroTotal = ((double) Math.round((financeiroTotal - (_desconto)) * 100) / 100);

        postPOReshop.setValorLiquido(financeiroTotal);
        postPOReshop.setValorCreditoFidelidade(financeiroTotal);

        int qtdeItens = 0;
        for (int x = 0; x < listaItensReshop.size(); x++) {
            qtdeItens = qtdeItens + listaItensReshop.get(x).getQtde();
        }

        postPOReshop.setQtdeTotal(qtdeItens);

        Double soma = 0.0;
        Double valorSomaPapaFilaDesconto = 0.0;

        //Calculo valor dos descontos
        for (int x = 0; x < _itensPapaFilaReshop.size(); x++) {
            // temProdutoComboReshop still holds the result for the last item of the loop above.
            // That single value decides for every item whether valorTotalDescontoSemReshop is
            // added.
            if (temProdutoComboReshop) {
                valorSomaPapaFilaDesconto = _itensPapaFilaReshop.get(x).valorTotalDescontoSemReshop;
            }

            soma = soma + (_itensPapaFilaReshop.get(x).VlrDesctoReshop) + valorSomaPapaFilaDesconto;
        }

        postPOReshop.setValorDescontosUnico(soma);
        // The total discount is the general discount _desconto plus the summed per-item discounts.
        postPOReshop.setValorDescontos(_desconto + soma);

        List<PagamentoPOReshop> listaPagamentosReshop = new ArrayList<>();
        //Pagamentos
        if ((_pagamentosSelecionados != null) && (_pagamentosSelecionados.size() > 0)) {
            for (int x = 0; x < _pagamentosSelecionados.size(); x++) {
                // isQRLinx is kept as a field, so after this loop it reflects the last selected
                // payment.
                isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(x));

                PagamentoPOReshop pagamentoPOReshop = new PagamentoPOReshop();
                pagamentoPOReshop.setNumeroPagamento(Integer.toString(x));
                if (isQRLinx) {
                    // A QR Linx method is sent as type "19". Every other method is sent as type
                    // "1".
                    pagamentoPOReshop.setTipo("19");
                } else {
                    pagamentoPOReshop.setTipo("1");
                }
                pagamentoPOReshop.setBinCartao("");
                // The value is formatted with the Util helper, with no currency symbol.
                pagamentoPOReshop.setValor(Util.formataValorSemMoedaBRDot(_pagamentosSelecionados.get(x).getValor()));

                listaPagamentosReshop.add(pagamentoPOReshop);
            }
        }

        postPOReshop.setItens(listaItensReshop);
        postPOReshop.setPagamentos(listaPagamentosReshop);

        // Sending the request depends on this call. Everything in postPOReshop must be filled in
        // before it.
        verificarConexao(2);
    }

    /**
     * This returns true when at least one entry points at lancamento through
     * VirNumLanctoPrincipal. An empty list returns false.
     */
    private boolean isComboVendaMesa(List<ItemMesa> lista, String lancamento) {
        boolean achouCombo = false;
        for (int l = 0; l < lista.size(); l++) {
            if ((lista.get(l).VirNumLanctoPrincipal.equals(lancamento))) {
                achouCombo = true;
                break;
            }
        }

        return achouCombo;
    }

    /**
     * This adds up the discount of the principal entry with lancamento and the discounts of its
     * linked entries. Every entry it counts must have VlrDesctoReshop set, or unboxing throws.
     */
    private Double totalDescontoVendaMesaReshop(List<ItemMesa> lista, String lancamento) {
        Double valorDesconto = 0.0;
        for (int l = 0; l < lista.size(); l++) {
            if ((lista.get(l).VirNumLanctoPrincipal.equals("")) && (lista.get(l).Lancamento.equals(lancamento))) {
                valorDesconto = lista.get(l).VlrDesctoReshop;
            }

            if ((lista.get(l).VirNumLanctoPrincipal.equals(lancamento))) {
                valorDesconto = valorDesconto + lista.get(l).VlrDesctoReshop;
            }
        }
        return valorDesconto;
    }

    private boolean isComboPapaFila(List<ItensPapaFila> lista, String lancamento) {
        boolean achouCombo = false;
        for (int l = 0; l < lista.size(); l++) {
            if ((lista.get(l).VirNumLanctoPrincipal.equals(lancamento))) {
                achouCombo = true;
                break;
            }
        }

        return achouCombo;
    }

    /**
     * This does the same sum as totalDescontoVendaMesaReshop, but for papa-fila items. The
     * principal's discount is assigned, not added, so its position in the list affects the result.
     */
    private Double totalDescontoPapaFilaReshop(List<ItensPapaFila> lista, String lancamento) {
        Double valorDesconto = 0.0;
        for (int l = 0; l < lista.size(); l++) {
            if ((lista.get(l).VirNumLanctoPrincipal.equals("")) && (lista.get(l).Lancamento.equals(lancamento))) {
                valorDesconto = lista.get(l).VlrDesctoReshop;
            }

            if ((lista.get(l).VirNumLanctoPrincipal.equals(lancamento))) {
                valorDesconto = valorDesconto + lista.get(l).VlrDesctoReshop;
            }
        }
        return valorDesconto;
    }
}
