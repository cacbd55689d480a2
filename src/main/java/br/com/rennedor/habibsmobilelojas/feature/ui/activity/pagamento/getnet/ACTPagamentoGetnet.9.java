package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet;
import android.widget.Button;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhaOpcionaisSendReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshopAtivas;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PagamentoPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostConsultaCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ACTPagamentoGetnet extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();

    private double _desconto = 0;

    private Button _btnAdicionar;

    private boolean pagamentoParcialFP;
    private double valorQrLinx = 0;
    private boolean _vendaMesaPeloPDV = false;

    // Reshop
    boolean conectadoReshop = false;
    private boolean isQRLinx = false;
    private boolean isPedePronto = false;
    private double valorPagoPedePronto = 0;
    private PostConsultaCampanhasAtivadasReshop objConsultarCampanhasAtivadasReshop = null;
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();
    private VendaMesaRetorno dadosMesa = new VendaMesaRetorno();
    private List<ItemMesa> _itensMesaReshop = null;


    /**
     * Builds the Reshop active-campaign query from the table items and the selected payments, then
     * runs the verification service. It changes SubTotal and VlrUnit on the items in
     * _itensMesaReshop, so those objects no longer hold their original values after this method.
     */
    private void verificaCampanhasReshop() {

        // The wait dialog is shown only when connected to Reshop. Any earlier dialog is dismissed
        // first so two are never stacked.
        if (conectadoReshop) {

            dismissAlertaEspera();
            _alertaEspera = Util.alertaEspera(getActivity(), "Verificando Reshop...", "Aguarde...");
        }

        // A new query object is built on every call, so nothing from a previous check carries
        // over.
        objConsultarCampanhasAtivadasReshop = new PostConsultaCampanhasAtivadasReshop();

        objConsultarCampanhasAtivadasReshop.setDocumentoFidelidade(dadosMesa.CpfCnpjReshop);

        objConsultarCampanhasAtivadasReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());
        objConsultarCampanhasAtivadasReshop.setCodigoTerminal(String.valueOf(getConfiguracaoSistema().getPdvCode().getIdTerminal()));
        Date data = new Date();
        Locale locale = new Locale("pt", "BR");
        // HH gives 24-hour time, and the pt-BR locale fixes the formatting regardless of the
        // device locale.
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        String s = format.format(data);
        objConsultarCampanhasAtivadasReshop.setDataHora(s);
        // The last entry of _itensMesaReshop is never sent. It is left out here and in both loops
        // below, so the count matches the items actually listed.
        objConsultarCampanhasAtivadasReshop.setQtdeTotal(_itensMesaReshop.size() - 1);
        objConsultarCampanhasAtivadasReshop.setValorDescontos(0.0);
        objConsultarCampanhasAtivadasReshop.setValorDescontosUnico(0.0);
        objConsultarCampanhasAtivadasReshop.setValorAcrescimos(0.0);

        objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");
        objConsultarCampanhasAtivadasReshop.setPromocode(new ArrayList<>());
        objConsultarCampanhasAtivadasReshop.setCategoriaVenda("1");
        objConsultarCampanhasAtivadasReshop.setPontosResgate("");

        List<ItemReshop> lstItensReshop = new ArrayList<>();


        // Marca, para todos os itens, se o item principal de uma conjugacao ja foi ajustado
        int foiReseteado = 0;
        // Exactly one ItemReshop is added per pass, in order. That is why lstItensReshop index r
        // points to the same item as _itensMesaReshop index r.
        for (int i = 0; i < _itensMesaReshop.size() - 1; i++) {

            ItemReshop itemReshop = new ItemReshop();
            itemReshop.setItem(_itensMesaReshop.get(i).Lancamento);
            itemReshop.setCodigoVendedor("0");
            itemReshop.setCodigoProduto(String.valueOf(_itensMesaReshop.get(i).Codigo));

            if (pagamentoParcialFP) {
                itemReshop.setQtde(_itensMesaReshop.get(i).qtFchtoParcial);
            } else {
                itemReshop.setQtde(Integer.parseInt(_itensMesaReshop.get(i).Quantidade));
            }

            double desctoReshopProduto = 0;
            // Reshop discount per unit is the line discount divided by the full Quantidade. For
            // example, 6.00 over 3 units gives 2.00.
            if (_itensMesaReshop.get(i).VlrDesctoReshop > 0) {
                desctoReshopProduto = _itensMesaReshop.get(i).VlrDesctoReshop / Integer.parseInt(_itensMesaReshop.get(i).Quantidade);
            }

            double vlrDesctoPedePronto = 0;
            // The Pede Pronto discount is used only when the item has no Reshop discount.
            if (desctoReshopProduto == 0) {
                vlrDesctoPedePronto = pegarDescontoPedePronto(Integer.parseInt(_itensMesaReshop.get(i).Codigo));

                if (vlrDesctoPedePronto > 0) {

                    // In a partial payment, the Pede Pronto discount is spread over the units
                    // being paid now, not over the whole quantity.
                    if (pagamentoParcialFP) {

                        desctoReshopProduto = vlrDesctoPedePronto / _itensMesaReshop.get(i).qtFchtoParcial;
                    } else {

                        desctoReshopProduto = vlrDesctoPedePronto / Integer.parseInt(_itensMesaReshop.get(i).Quantidade);
                    }
                }
            }

            itemReshop.setDesconto(desctoReshopProduto);
            itemReshop.setVirNumLanctoPrincipal(_itensMesaReshop.get(i).VirNumLanctoPrincipal);

            /* Conjugacao de itens para o Reshop */
            if (!_itensMesaReshop.get(i).VirNumLanctoPrincipal.equals("")) {
                double vlrDescontoConjugacao = 0;

                for (int r = 0; r < _itensMesaReshop.size() - 1; r++) {
                    if (_itensMesaReshop.get(r).Lancamento.equals(_itensMesaReshop.get(i).VirNumLanctoPrincipal)) {

                        if (pagamentoParcialFP) {
                            if (_vendaMesaPeloPDV) {

                                // Scales the principal's Reshop discount to the partial quantity.
                                // For example, 6.00 over 3 units with 2 being paid gives 4.00.
                                double vlrDesctoReshopConjugados = _itensMesaReshop.get(r).VlrDesctoReshop / Integer.parseInt(_itensMesaReshop.get(r).Quantidade) * _itensMesaReshop.get(r).qtFchtoParcial;

                                for (ItemMesa im : _itensMesaReshop) {

                                    // Adds up the automatic discounts of every item in the group,
                                    // both the principal and the items pointing to it.
                                    if (_itensMesaReshop.get(i).VirNumLanctoPrincipal.equals(im.VirNumLanctoPrincipal) || _itensMesaReshop.get(i).VirNumLanctoPrincipal.equals(im.Lancamento)) {
                                        vlrDescontoConjugacao += im.VitVrlDesctAuto;
                                    }
                                }

                                _itensMesaReshop.get(r).SubTotal = _itensMesaReshop.get(r).vlrItemParcial + vlrDesctoReshopConjugados - (vlrDescontoConjugacao / Integer.parseInt(_itensMesaReshop.get(r).Quantidade));

                            } else {

                                double vlrDesctoReshopConjugados = _itensMesaReshop.get(r).VlrDesctoReshop / Integer.parseInt(_itensMesaReshop.get(r).Quantidade) * _itensMesaReshop.get(r).qtFchtoParcial;

                                if (_itensMesaReshop.get(r).VlrDesctoReshop > 0) {

                                    _itensMesaReshop.get(r).SubTotal = _itensMesaReshop.get(r).vlrItemParcial - vlrDesctoReshopConjugados;

                                } else {

                                    for (ItemMesa im : _itensMesaReshop) {

                                        if (_itensMesaReshop.get(i).VirNumLanctoPrincipal.equals(im.VirNumLanctoPrincipal) || _itensMesaReshop.get(i).VirNumLanctoPrincipal.equals(im.Lancamento)) {

                                            if (im.VlrDesctoReshop > 0) {

                                            }

                                            vlrDescontoConjugacao += im.VitVrlDesctAuto;
                                        }
                                    }

                                    if (foiReseteado == 0) {
                                        if (vlrDesctoReshopConjugados > 0) {
                                            _itensMesaReshop.get(r).SubTotal = (_itensMesaReshop.get(r).vlrItemParcial + vlrDesctoReshopConjugados) - vlrDescontoConjugacao / Integer.parseInt(_itensMesaReshop.get(r).Quantidade);
                                        } else {
                                            _itensMesaReshop.get(r).SubTotal = (_itensMesaReshop.get(r).vlrItemParcial) - vlrDescontoConjugacao / Integer.parseInt(_itensMesaReshop.get(r).Quantidade);
                                        }
                                        foiReseteado = 1;
                                    }
                                }
                            }

                            // This only rewrites entries already in the list. The principal must
                            // come before its conjugated items for index r to exist.
                            if (lstItensReshop.size() > 0) {

                                double vlrDesctoAuto = vlrDescontoConjugacao / Integer.parseInt(_itensMesaReshop.get(r).Quantidade);

                                // Net unit price is the partial value divided by the partial
                                // quantity, minus the per-unit automatic discount. For example,
                                // 20.00 / 2 - 1.50 = 8.50.
                                double vlrLiquido = _itensMesaReshop.get(r).vlrItemParcial / _itensMesaReshop.get(r).qtFchtoParcial - vlrDesctoAuto;

                                double precoUnitario = vlrLiquido;

                                double vlrItemLiquido = _itensMesaReshop.get(r).qtFchtoParcial * precoUnitario;

                                lstItensReshop.get(r).setValorLiquido(vlrItemLiquido);
                                lstItensReshop.get(r).setPrecoUnitario(precoUnitario);
                            }
                        } else {

                            if (_vendaMesaPeloPDV) {

                                double vlrDesctoReshopConjugados = _itensMesaReshop.get(r).VlrDesctoReshop;

                                if (_itensMesaReshop.get(r).VlrDesctoReshop > 0) {

                                    if (foiReseteado == 0) {
                                        _itensMesaReshop.get(r).SubTotal = _itensMesaReshop.get(r).SubTotal + vlrDesctoReshopConjugados;
                                        foiReseteado = 1;
                                    }

                                } else {

                                    // Adds the conjugated item's subtotal, with its Reshop
                                    // discount restored, to the principal.
                                    _itensMesaReshop.get(r).SubTotal = _itensMesaReshop.get(r).SubTotal + (_itensMesaReshop.get(i).SubTotal + _itensMesaReshop.get(i).VlrDesctoReshop);
                                }

                            } else {

                                _itensMesaReshop.get(r).SubTotal = _itensMesaReshop.get(r).SubTotal + (_itensMesaReshop.get(i).SubTotal + _itensMesaReshop.get(i).VlrDesctoReshop);
                            }

                            if (lstItensReshop.size() > 0) {
                                lstItensReshop.get(r).setValorLiquido(_itensMesaReshop.get(r).SubTotal);
                                // Unit price is derived from the merged subtotal divided by the
                                // quantity already set on the principal entry.
                                lstItensReshop.get(r).setPrecoUnitario(_itensMesaReshop.get(r).SubTotal / lstItensReshop.get(r).getQtde());
                            }
                        }
                    }
                }

                // After merging, the conjugated item carries no value of its own, so its unit
                // price below parses as 0.
                _itensMesaReshop.get(i).SubTotal = 0.0;
                _itensMesaReshop.get(i).VlrUnit = "0,0";
            }

            // VlrUnit uses a comma as the decimal separator, which is swapped for a dot so that
            // Double.parseDouble accepts it.
            itemReshop.setPrecoUnitario(Double.parseDouble(_itensMesaReshop.get(i).VlrUnit.replace(",", ".")));

            if (pagamentoParcialFP) {
                // In a partial payment, the net value is the partial amount rounded through the
                // two-decimal formatting.
                itemReshop.setValorLiquido(Double.parseDouble(Util.formataCampo(_itensMesaReshop.get(i).vlrItemParcial, 2, 1)));
            } else {
                // The Reshop discount is added back so the net value sent is the amount before
                // that discount.
                itemReshop.setValorLiquido(_itensMesaReshop.get(i).SubTotal + _itensMesaReshop.get(i).VlrDesctoReshop);
            }

            itemReshop.setValorDescontoUnico(0.0);
            itemReshop.setIdCampanhaBrinde("");
            itemReshop.setProdutoResgate(_itensMesaReshop.get(i).ProdResgReshop.equals("S") ? true : false);
            itemReshop.setPontosResgate(_itensMesaReshop.get(i).VlrPontoResgReshop);

            lstItensReshop.add(itemReshop);
        }

        double valorLiquido = 0;
        // Only principal and standalone items are summed. Conjugated items are already inside
        // their principal's value.
        for (int i = 0; i < lstItensReshop.size(); i++) {

            if (lstItensReshop.get(i).getVirNumLanctoPrincipal().equals("")) {
                valorLiquido += lstItensReshop.get(i).getValorLiquido();
            }
        }

        Double valorBruto, valorDeDesconto = 0.0, valorParaFinalizador = 0.0;
        valorBruto = valorLiquido;
        // The manual discount is taken off only the net value. For example, a gross of 50.00 with
        // a 5.00 discount gives 45.00.
        valorParaFinalizador = valorBruto - _desconto;

        objConsultarCampanhasAtivadasReshop.setValorBruto(valorBruto);
        objConsultarCampanhasAtivadasReshop.setValorLiquido(valorParaFinalizador);

        objConsultarCampanhasAtivadasReshop.setItens(lstItensReshop);

        isQRLinx = false;
        // Only the most recently selected payment decides the payment type. QR Linx is checked
        // first and wins over Pede Pronto.
        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
            isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));
        }

        isPedePronto = false;
        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
            if (_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1))) isPedePronto = true;
        }

        if (isQRLinx) {

            List<Object> pagamentos = new ArrayList<>();

            PagamentoPOReshop p = new PagamentoPOReshop();
            // Código 19 QR Linx
            p.setTipo("19");
            p.setBinCartao("");
            p.setValor(Double.toString(valorQrLinx));

            pagamentos.add(p);

            objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentos);

            List<Object> campAtivadas = new ArrayList<>();
            if (_aplicacao.campanhasReshopAtivas != null && _aplicacao.campanhasReshopAtivas.size() > 0) {

                for (CampanhasReshopAtivas cra : _aplicacao.campanhasReshopAtivas) {
                    // This sets the type on the same campaign objects held by _aplicacao, so the
                    // change remains after this call.
                    cra.setTipoFinalizador(19); /* QR Linx */
                    campAtivadas.add(cra);
                }

                objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campAtivadas);
            }

        } else if (isPedePronto) {

            List<Object> pagamentos = new ArrayList<>();

            PagamentoPOReshop p = new PagamentoPOReshop();
            // Código 20 Pede Pronto
            p.setTipo(Integer.toString(20));
            p.setBinCartao("");
            p.setValor(Double.toString(valorPagoPedePronto));

            pagamentos.add(p);

            objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentos);

            List<Object> campAtivadas = new ArrayList<>();
            if (_aplicacao.campanhasReshopAtivas != null && _aplicacao.campanhasReshopAtivas.size() > 0) {

                for (CampanhasReshopAtivas cra : _aplicacao.campanhasReshopAtivas) {

                    campAtivadas.add(cra);
                }

                objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campAtivadas);
            }

        } else {

            // With no special payment, the payment list is sent empty and no optional campaigns
            // are sent.
            List<Object> pagamentos = new ArrayList<>();
            List<CampanhaOpcionaisSendReshop> campanhasOpcionais = new ArrayList<>();
            List<Object> campAtivadas = new ArrayList<>();

            // When the campaign list is null, the active campaigns are left unset. When it is
            // empty, an empty list is sent.
            if (_aplicacao.campanhasReshopAtivas != null) {
                if (_aplicacao.campanhasReshopAtivas.size() > 0) {

                    for (CampanhasReshopAtivas cra : _aplicacao.campanhasReshopAtivas) {
                        cra.setTipoFinalizador(0);
                        campAtivadas.add(cra);
                    }
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campAtivadas);

                } else {
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(pagamentos);
                }
            }

            objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentos);
            objConsultarCampanhasAtivadasReshop.setCampanhasOpcionais(campanhasOpcionais);

        }

        objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");

        // The add button is enabled again before the asynchronous check starts.
        _btnAdicionar.setEnabled(true);

        ServicosDMVerificaCampanhasAtivasReshop servicoDMVerificaCampanhasReshopAtivas = new ServicosDMVerificaCampanhasAtivasReshop();
        servicoDMVerificaCampanhasReshopAtivas.execute();
    }

}
