package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao.ItemTableDAO;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItensPapaFila;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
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

public class ACTPagamentoHabibs extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;
    public List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private double _taxa = 0;
    private double _desconto = 0;
    private int _controle = 0;
    private boolean isQRLinx = false;
    private PostPOReshop postPOReshop;
    private ConfiguracaoReshop _configuracao;
    private VendaMesaRetorno dadosMesa;
    private String cpfReshop;
    private List<ItensPapaFila> _itensPapaFilaReshop;

    private void processaOperacao() {

        try {

            _alertaEspera = Util.alertaEspera(
                    getActivity(),
                    "Processando operação do Reshop",
                    "Aguarde...");


            Date data = new Date();

            Locale ptBr = new Locale("pt", "BR");
            String pattern = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, ptBr);
            String dataGerada = dateFormat.format(data);


            postPOReshop = new PostPOReshop();
            postPOReshop.setDocumentoFidelidade(dadosMesa.CpfCnpjReshop);
            postPOReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());
            postPOReshop.setDataHora(dataGerada);
            postPOReshop.setTipoVenda(1);

            ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();


            postPOReshop.setCodigoTerminal(String.valueOf(configuracaoSistema.getPdvCode().getIdTerminal()));
            postPOReshop.setCategoriaVenda(String.valueOf(configuracaoSistema.getPdvCode().getIdTerminal()));
            postPOReshop.setValorDescontos(_desconto);
            postPOReshop.setValorDescontosUnico(0.0);
            postPOReshop.setValorAcrescimos(0);

            if (retornoCampanhasAtivadasReshop != null) {
                postPOReshop.setTransacaoAssociada(retornoCampanhasAtivadasReshop.getNsu());
            }

            postPOReshop.setPromocode(new ArrayList<>());

            if (_controle != 0) {
                postPOReshop.setNumeroOperacao(String.valueOf(_controle));
            } else {
                postPOReshop.setNumeroOperacao(String.valueOf(_aplicacao.mesa));
            }

            Double totalResgatePontosFidelidade = 0.0;

            ItemTableDAO daoItem = new ItemTableDAO(getBaseContext());
            List<ItemMesa> itensMesa = daoItem.listarItemTable();

            for (int k = 0; k < itensMesa.size(); k++) {
                if (itensMesa.get(k).VlrPontoResgReshop != 0) {
                    totalResgatePontosFidelidade = totalResgatePontosFidelidade + itensMesa.get(k).VlrPontoResgReshop;
                }
            }

            postPOReshop.setPontosResgateFidelidade(String.valueOf(totalResgatePontosFidelidade));

            List<ItemPOReshop> itens = new ArrayList<ItemPOReshop>();
            boolean isComboVendaMesa = false;

            // The last entry of itensMesa is never sent, summed into valorBruto or used for the
            // discount totals; the three loops share this bound, so change them together. On an
            // empty table size() - 1 is -1 and the loops do nothing.
            for (int i = 0; i < itensMesa.size() - 1; i++) {
                ItemPOReshop itemPOReshop = new ItemPOReshop();

                itemPOReshop.setItem(String.valueOf(i));
                itemPOReshop.setCodigoVendedor("0");
                itemPOReshop.setCodigoProduto(String.valueOf(itensMesa.get(i).Codigo));
                itemPOReshop.setCodigoSku(String.valueOf(itensMesa.get(i).Codigo));
                itemPOReshop.setQtde(Integer.parseInt(itensMesa.get(i).Quantidade));

                isComboVendaMesa = isComboVendaMesa(itensMesa, itensMesa.get(i).Lancamento);
                if (itensMesa.get(i).VlrDesctoReshop != null) {

                    if (!isComboVendaMesa) {
                        itemPOReshop.setDesconto(itensMesa.get(i).VlrDesctoReshop);
                    } else {
                        itemPOReshop.setDesconto(totalDescontoVendaMesaReshop(itensMesa, itensMesa.get(i).Lancamento));
                    }

                } else {
                    itemPOReshop.setDesconto(0.0);
                }

                // A non-empty VirNumLanctoPrincipal marks a combo component pointing at its main
                // entry's Lancamento. Its SubTotal and Reshop discount are folded into that main
                // entry, then zeroed here, so each value is counted once under the main item.
                if (!itensMesa.get(i).VirNumLanctoPrincipal.equals("")) {

                    // The inner scan uses the same size() - 1 bound, so a main entry held only in
                    // the last row never receives its components' values.
                    for (int m = 0; m < itensMesa.size() - 1; m++) {

                        if (itensMesa.get(m).Lancamento.equals(itensMesa.get(i).VirNumLanctoPrincipal)) {

                            itensMesa.get(m).SubTotal = itensMesa.get(m).SubTotal + itensMesa.get(i).SubTotal;
                            // Throws a NullPointerException if either VlrDesctoReshop is null,
                            // even though the check above allows null; the outer catch then shows
                            // the error alert.
                            itensMesa.get(m).VlrDesctoReshop = itensMesa.get(m).VlrDesctoReshop + itensMesa.get(i).VlrDesctoReshop;
                            itensMesa.get(i).VlrDesctoReshop = 0.0;
                        }
                    }

                    itemPOReshop.setValorDescontoUnico(0.0);
                    itemPOReshop.setDesconto(0.0);

                    itensMesa.get(i).SubTotal = 0.0;
                    itensMesa.get(i).VlrUnit = "0,0";
                }

                double valorDescontoCombo = 0.0;
                if (isComboVendaMesa) {

                    // Scans the full list, last row included, unlike the outer loop.
                    for (int x = 0; x < itensMesa.size(); x++) {
                        if (itensMesa.get(x).VirNumLanctoPrincipal.equals(itensMesa.get(i).Lancamento)) {
                            valorDescontoCombo = valorDescontoCombo + itensMesa.get(x).VlrDesctoReshop;
                        }
                    }
                }


                Double valorLiquido = 0.0;
                if (isComboVendaMesa) {
                    // A main item subtracts its own discount plus its components' discounts.
                    // Components have already moved their discounts to the main entry and been
                    // zeroed, so they are not subtracted twice. Example: main 20.00 with own 2.00
                    // and a component of 5.00 carrying 1.00 gives 25.00 - 3.00 - 1.00 read after
                    // the fold, as the fold already added the 1.00 into the main's discount.
                    valorLiquido = itensMesa.get(i).SubTotal - itensMesa.get(i).VlrDesctoReshop - valorDescontoCombo;
                } else {
                    valorLiquido = itensMesa.get(i).SubTotal - valorDescontoCombo;
                }

                itemPOReshop.setValorLiquido(
                        Double.parseDouble(Util.formataCampo(valorLiquido, 2, 1))
                );
                // Negative net values are sent as zero, but the unit price below still divides the
                // unclamped value.
                if (itemPOReshop.getValorLiquido() < 0) {
                    itemPOReshop.setValorLiquido(0.0);
                }
                // Quantity is parsed from text; a zero quantity makes the division yield infinity
                // or NaN, which the format and parse must then handle.
                itemPOReshop.setPrecoUnitario(
                        Double.parseDouble(
                                Util.formataCampo(valorLiquido / Integer.parseInt(itensMesa.get(i).Quantidade), 2, 1)
                        )
                );
                itemPOReshop.setValorDescontoUnico(itemPOReshop.getDesconto());
                itemPOReshop.setProdutoResgate(itensMesa.get(i).ProdResgReshop.equals("S"));
                itemPOReshop.setPontosResgate(itensMesa.get(i).VlrPontoResgReshop);

                itens.add(itemPOReshop);
            }

            Double valorBruto = 0.0;
            // Combo main items use their folded SubTotal; others use VlrUnit, written with a
            // decimal comma, times quantity. Components zeroed above contribute 0, and negative
            // values are skipped.
            for (int k = 0; k < itensMesa.size() - 1; k++) {

                if (isComboVendaMesa(itensMesa, itensMesa.get(k).Lancamento)) {
                    valorBruto = valorBruto + itensMesa.get(k).SubTotal;
                } else {

                    double valor = Double.parseDouble(
                            itensMesa.get(k).VlrUnit.replace(",", ".")) * Integer.parseInt(itensMesa.get(k).Quantidade
                    );
                    if (valor != 0) {
                        if (valor > 0) {
                            valorBruto = valorBruto + valor;
                        }
                    }
                }
            }

            postPOReshop.setValorBruto(valorBruto);
            Double valorTotalDescontoComReshop = 0.0;
            Double valorTotalDescontoSemReshop = 0.0;
            Double valorTotalDescontoComReshopBundle = 0.0;

            for (int j = 0; j < itensMesa.size() - 1; j++) {

                boolean isComboVendaMesaBundle = isComboVendaMesa(itensMesa, itensMesa.get(j).Lancamento);
                if (isComboVendaMesaBundle) {
                    // The value is replaced, not added, and stays set for every later row, so all
                    // following items add the last combo's valorTotalDescontoSemReshop.
                    valorTotalDescontoSemReshop = itensMesa.get(j).valorTotalDescontoSemReshop;
                }

                valorTotalDescontoComReshop = valorTotalDescontoComReshop + itensMesa.get(j).VlrDesctoReshop + valorTotalDescontoSemReshop;
                valorTotalDescontoComReshopBundle = valorTotalDescontoComReshopBundle + itensMesa.get(j).VlrDesctoReshop;
            }

            // Persists the folded SubTotal and discount values, so a repeat call on the same table
            // starts from the already folded rows.
            for (ItemMesa item : itensMesa) {
                daoItem.salvarItemTable(item);
            }

            // Rounded to two decimals: 10.005 * 100 rounds to 1001 then becomes 10.01. The same
            // value is sent as fidelity credit.
            Double valorLiquido = Math.round((valorBruto - _desconto - valorTotalDescontoComReshop) * 100.0) / 100.0;
            postPOReshop.setValorLiquido(valorLiquido);
            postPOReshop.setValorCreditoFidelidade(valorLiquido);

            valorTotalDescontoComReshopBundle = Math.round(valorTotalDescontoComReshopBundle * 100.0) / 100.0;
            postPOReshop.setValorDescontosUnico(valorTotalDescontoComReshopBundle);
            postPOReshop.setValorDescontos(_desconto + valorTotalDescontoComReshop);

            int totalQtde = 0;
            for (int i = 0; i < itens.size(); i++) {
                totalQtde = totalQtde + itens.get(i).getQtde();
            }

            postPOReshop.setQtdeTotal(totalQtde);

            List<PagamentoPOReshop> pagamentos = new ArrayList<PagamentoPOReshop>();

            if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {

                for (int i = 0; i < _pagamentosSelecionados.size(); i++) {

                    // The field keeps only the value for the last payment in the list.
                    isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(i));

                    PagamentoPOReshop itemPagamento = new PagamentoPOReshop();
                    itemPagamento.setNumeroPagamento(Integer.toString(i));
                    if (isQRLinx) {
                        // QR Linx payments are sent as type 19, all others as type 1.
                        itemPagamento.setTipo("19");
                    } else {
                        itemPagamento.setTipo("1");
                    }

                    itemPagamento.setBinCartao("");
                    itemPagamento.setValor(Util.formataValorSemMoedaBRDot(_pagamentosSelecionados.get(i).getValor()));
                    pagamentos.add(itemPagamento);
                }
            }

            postPOReshop.setItens(itens);
            postPOReshop.setPagamentos(pagamentos);

            // Sending happens only after postPOReshop is fully built; the waiting dialog stays
            // open until that step finishes or fails.
            verificarConexao(2);

        } catch (Exception e) {
            dismissAlertaEspera();
            _rodape.btnConfirmar.setEnabled(true);
            Util.alerta(this, "Erro ao fazer conexao com reshop ao processar operação!");
        }
    }


    private void processaOperacaoReshop() {
        _alertaEspera = Util.alertaEspera(
                getActivity(),
                "Processando operação do Reshop",
                "Aguarde...");


        Date data = new Date();

        Locale ptBr = new Locale("pt", "BR");
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, ptBr);
        String dataGerada = dateFormat.format(data);


        postPOReshop = new PostPOReshop();
        postPOReshop.setDocumentoFidelidade(cpfReshop);
        postPOReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());
        postPOReshop.setDataHora(dataGerada);
        postPOReshop.setTipoVenda(1);

        ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();


        postPOReshop.setCodigoTerminal(String.valueOf(configuracaoSistema.getPdvCode().getIdTerminal()));
        postPOReshop.setCategoriaVenda(String.valueOf(configuracaoSistema.getPdvCode().getIdTerminal()));
        postPOReshop.setValorAcrescimos(0);

        if (retornoCampanhasAtivadasReshop != null) {
            postPOReshop.setTransacaoAssociada(retornoCampanhasAtivadasReshop.getNsu());
        }

        postPOReshop.setPromocode(new ArrayList<>());

        if (_controle != 0) {
            postPOReshop.setNumeroOperacao(String.valueOf(_controle));
        } else {
            postPOReshop.setNumeroOperacao(String.valueOf(_aplicacao.mesa));
        }

        Double totalResgatePontosFidelidade = 0.0;

        for (int k = 0; k < _itensPapaFilaReshop.size(); k++) {
            if (_itensPapaFilaReshop.get(k).VlrPontoResgReshop != 0) {
                totalResgatePontosFidelidade = totalResgatePontosFidelidade + _itensPapaFilaReshop.get(k).VlrPontoResgReshop;
            }
        }

        postPOReshop.setPontosResgateFidelidade(String.valueOf(totalResgatePontosFidelidade));

        List<ItemPOReshop> itens = new ArrayList<ItemPOReshop>();
        boolean isComboPapaFila = false;

        // Unlike the table flow, this loop covers every queue item, and the fold below does not
        // move the Reshop discount to the main item.
        for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
            ItemPOReshop itemPOReshop = new ItemPOReshop();

            itemPOReshop.setItem(String.valueOf(i));
            itemPOReshop.setCodigoVendedor("0");
            itemPOReshop.setCodigoProduto(_itensPapaFilaReshop.get(i).Codigo);
            itemPOReshop.setCodigoSku(_itensPapaFilaReshop.get(i).Codigo);
            itemPOReshop.setQtde(Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade));

            isComboPapaFila = isComboPapaFila(_itensPapaFilaReshop, _itensPapaFilaReshop.get(i).Lancamento);
            if (_itensPapaFilaReshop.get(i).VlrDesctoReshop != null) {

                if (!isComboPapaFila) {
                    itemPOReshop.setDesconto(_itensPapaFilaReshop.get(i).VlrDesctoReshop);
                } else {
                    itemPOReshop.setDesconto(totalDescontoPapaFilaReshop(_itensPapaFilaReshop, _itensPapaFilaReshop.get(i).Lancamento));
                }

            } else {
                itemPOReshop.setDesconto(0.0);
            }

            if (!_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal.equals("")) {

                for (int j = 0; j < _itensPapaFilaReshop.size(); j++) {

                    if (_itensPapaFilaReshop.get(j).Lancamento.equals(_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal)) {

                        _itensPapaFilaReshop.get(j).SubTotal = _itensPapaFilaReshop.get(j).SubTotal + _itensPapaFilaReshop.get(i).SubTotal;
                        // The component zeroes itself only on a match, so with no matching main
                        // entry it keeps its own SubTotal.
                        _itensPapaFilaReshop.get(i).SubTotal = 0.0;
                        _itensPapaFilaReshop.get(i).VlrUnit = "0,0";
                        itemPOReshop.setValorDescontoUnico(0.0);
                        itemPOReshop.setDesconto(0.0);
                    }
                }
            }

            // getDesconto is zero for combo components, the item's discount otherwise, or the
            // combo total for a main item.
            Double valorLiquido = _itensPapaFilaReshop.get(i).SubTotal - itemPOReshop.getDesconto();
            itemPOReshop.setValorLiquido(
                    Double.parseDouble(Util.formataCampo(valorLiquido, 2, 1))
            );
            if (itemPOReshop.getValorLiquido() < 0) {
                itemPOReshop.setValorLiquido(0.0);
            }

            // Non-combo items send their listed unit price; combo mains send net value divided by
            // quantity.
            if (!isComboPapaFila) {

                itemPOReshop.setPrecoUnitario(
                        Double.parseDouble(_itensPapaFilaReshop.get(i).VlrUnit.replace(",", "."))
                );

            } else {
                itemPOReshop.setPrecoUnitario(
                        Double.parseDouble(Util.formataCampo(valorLiquido / Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade), 2, 1))
                );
            }

            if (_itensPapaFilaReshop.get(i).VlrDesctoReshop != null) {
                itemPOReshop.setValorDescontoUnico(itemPOReshop.getDesconto());
            } else {
                itemPOReshop.setValorDescontoUnico(0.0);
            }

            itemPOReshop.setProdutoResgate(_itensPapaFilaReshop.get(i).ProdResgReshop.equals("S"));
            itemPOReshop.setPontosResgate(_itensPapaFilaReshop.get(i).VlrPontoResgReshop);

            itens.add(itemPOReshop);
        }

        Double valorBruto = 0.0;
        for (int k = 0; k < _itensPapaFilaReshop.size(); k++) {
            // Sums SubTotal after folding, so combo values are counted once; the fee _taxa is
            // added to the gross only.
            valorBruto = valorBruto + _itensPapaFilaReshop.get(k).SubTotal;
        }

        valorBruto = valorBruto + _taxa;
        postPOReshop.setValorBruto(valorBruto);

        Double valorTotal = 0.0;
        for (int k = 0; k < _itensPapaFilaReshop.size(); k++) {
            // Throws on a null VlrDesctoReshop.
            valorTotal = valorTotal + _itensPapaFilaReshop.get(k).SubTotal - _itensPapaFilaReshop.get(k).VlrDesctoReshop;
        }

        Double valorLiquido = Math.round((valorTotal - _desconto) * 100.0) / 100.0;
        postPOReshop.setValorLiquido(valorLiquido);
        postPOReshop.setValorCreditoFidelidade(valorLiquido);

        int totalQtde = 0;
        for (int i = 0; i < itens.size(); i++) {
            totalQtde = totalQtde + itens.get(i).getQtde();
        }

        postPOReshop.setQtdeTotal(totalQtde);
        Double valorTotalDescontoComReshop = 0.0;
        Double valorTotalDescontoSemReshop = 0.0;
        Double valorTotalDescontoComReshopPapaFila = 0.0;

        for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
            // isComboPapaFila holds only the result for the last item from the earlier loop, so
            // this applies to every row or to none.
            if (isComboPapaFila) {
                valorTotalDescontoSemReshop = _itensPapaFilaReshop.get(i).valorTotalDescontoSemReshop;
            }
            valorTotalDescontoComReshopPapaFila = valorTotalDescontoComReshopPapaFila + _itensPapaFilaReshop.get(i).VlrDesctoReshop + valorTotalDescontoSemReshop;
        }

        postPOReshop.setValorDescontosUnico(valorTotalDescontoComReshopPapaFila);
        postPOReshop.setValorDescontos(_desconto + valorTotalDescontoComReshopPapaFila);

        List<PagamentoPOReshop> pagamentos = new ArrayList<PagamentoPOReshop>();

        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {

            for (int i = 0; i < _pagamentosSelecionados.size(); i++) {

                isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(i));

                PagamentoPOReshop itemPagamento = new PagamentoPOReshop();
                itemPagamento.setNumeroPagamento(Integer.toString(i));
                if (isQRLinx) {
                    itemPagamento.setTipo("19");
                } else {
                    itemPagamento.setTipo("1");
                }

                itemPagamento.setBinCartao("");
                itemPagamento.setValor(Util.formataValorSemMoedaBRDot(_pagamentosSelecionados.get(i).getValor()));
                pagamentos.add(itemPagamento);
            }
        }


        postPOReshop.setItens(itens);
        postPOReshop.setPagamentos(pagamentos);

        verificarConexao(2);
    }

    /**
     * True when any item names this Lancamento as its main entry, that is, when it heads a combo.
     */
    private boolean isComboPapaFila(List<ItensPapaFila> itensPapaFila, String lancamento) {

        boolean isCombo = false;
        for (int i = 0; i < itensPapaFila.size(); i++) {
            if (itensPapaFila.get(i).VirNumLanctoPrincipal.equals(lancamento)) {
                isCombo = true;
                break;
            }
        }

        return isCombo;
    }

    /**
     * Returns the main entry's own discount plus all its components' discounts. The main entry's
     * value is assigned, not added, so components found before it in the list are overwritten.
     */
    private Double totalDescontoPapaFilaReshop(List<ItensPapaFila> itensPapaFila, String lancamento) {

        Double desconto = 0.0;
        for (int i = 0; i < itensPapaFila.size(); i++) {

            if (itensPapaFila.get(i).VirNumLanctoPrincipal.equals("")) {
                if (itensPapaFila.get(i).Lancamento.equals(lancamento)) {
                    desconto = itensPapaFila.get(i).VlrDesctoReshop;
                }
            }

            if (itensPapaFila.get(i).VirNumLanctoPrincipal.equals(lancamento)) {
                desconto = desconto + itensPapaFila.get(i).VlrDesctoReshop;
            }
        }

        return desconto;
    }

    private boolean isComboVendaMesa(List<ItemMesa> itemMesa, String lancamento) {

        boolean isCombo = false;
        for (int i = 0; i < itemMesa.size(); i++) {
            if (itemMesa.get(i).VirNumLanctoPrincipal.equals(lancamento)) {
                isCombo = true;
                break;
            }
        }

        return isCombo;
    }

    /**
     * Same rule as totalDescontoPapaFilaReshop, for table items.
     */
    private Double totalDescontoVendaMesaReshop(List<ItemMesa> itemMesa, String lancamento) {

        Double desconto = 0.0;
        for (int i = 0; i < itemMesa.size(); i++) {

            if (itemMesa.get(i).VirNumLanctoPrincipal.equals("")) {
                if (itemMesa.get(i).Lancamento.equals(lancamento)) {
                    desconto = itemMesa.get(i).VlrDesctoReshop;
                }
            }

            if (itemMesa.get(i).VirNumLanctoPrincipal.equals(lancamento)) {
                desconto = desconto + itemMesa.get(i).VlrDesctoReshop;
            }
        }

        return desconto;
    }

    private RecyclerView _lstPagamentosSelecionados;
    private Rodape _rodape;

    private void carregaPagamentosSelecionados() {
        PagamentosSelecionadosAdapter pagamentosSelecionadosAdapter = new
                PagamentosSelecionadosAdapter(this, _pagamentosSelecionados, this);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);

        _lstPagamentosSelecionados.setLayoutManager(manager);
        // The list size must not change the RecyclerView's own size, as setHasFixedSize promises.
        _lstPagamentosSelecionados.setHasFixedSize(true);
        _lstPagamentosSelecionados.setAdapter(pagamentosSelecionadosAdapter);
    }

}
