package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.ConfiguracaoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshopAtivas;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemCampanhaAtivadaReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ACTPagamentoGetnet extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private List<ItemMesa> _itensMesaReshop  = null; //////////// RESHOP /////////////////

    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop; ///// RESHOP /////
    private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop; ///// RESHOP /////
    private ArrayList<ItemCampanhaAtivadaReshop> itensCampanhasJaAtivadasReshop; ///// RESHOP /////
    private double totalCampanhaReshop = 0;

    private double totalDescontoTodasPromocoes = 0;
    private boolean _vendaMesaPeloPDV = false;

    public void removerCampanhasAtivasPagamento(Finalizador pagamentoRemovido) {
        if (Aplicacao.campanhasReshopAtivas == null)
            return;

        List<CampanhasReshopAtivas> campanhasRemover = new ArrayList<>();//Reshop
        List<ItemCampanhaAtivadaReshop> itensCampanhasJaAtivadasRemover = new ArrayList<>();//Reshop

        // Walks the active campaigns backwards, although removal is deferred to removeAll after
        // the loop. Both the item list and the campaign list are only changed at the end.
        for (int iReshopAtivo = Aplicacao.campanhasReshopAtivas.size() - 1; iReshopAtivo >= 0; iReshopAtivo--) {// Percorre sessao de reshops Ativos

            if (pagamentoRemovido.getCampanhasAtivadas() != null) {

                // Marks every already-activated item of this campaign for removal. This covers
                // every active campaign, not only those of the removed payment. The ids are boxed,
                // so == compares identity, not value.
                for (int i = itensCampanhasJaAtivadasReshop.size() - 1; i >= 0; i--) {
                    if (itensCampanhasJaAtivadasReshop.get(i).getIdCampanha() != null)
                        if (itensCampanhasJaAtivadasReshop.get(i).getIdCampanha() ==
                                Aplicacao.campanhasReshopAtivas.get(iReshopAtivo).getIdCampanha()) {
                            itensCampanhasJaAtivadasRemover.add(itensCampanhasJaAtivadasReshop.get(i));

                        }
                }

                for (CampanhasAtivadasReshop ca : pagamentoRemovido.getCampanhasAtivadas()) {//Percorre todas campanhas ativadas do pagamento removido


                    if (ca.getId() == Aplicacao.campanhasReshopAtivas.get(iReshopAtivo).getIdCampanha()) {//Pegando todas campanhas que foram adicionadas no Pedido
                        // Campaigns with finalizer type 20 are kept, and their total left alone,
                        // while the CPF has been used for PedePronto.
                        if (Aplicacao.campanhasReshopAtivas.get(iReshopAtivo).getTipoFinalizador() == 20) {

                            if (!isCpfUtilizadoPedePronto) {
                                this.totalCampanhaReshop = this.totalCampanhaReshop - ca.getValorDescontoCompleto();//Subtrai o valor total reshop

                                campanhasRemover.add(Aplicacao.campanhasReshopAtivas.get(iReshopAtivo) );//add campanhasRemover
                            }

                        } else {

                            this.totalCampanhaReshop = this.totalCampanhaReshop - ca.getValorDescontoCompleto();//Subtrai o valor total reshop

                            campanhasRemover.add(Aplicacao.campanhasReshopAtivas.get(iReshopAtivo));//add campanhasRemover
                        }
                    }
                    // Undoes the discount on every sale item carrying this campaign by moving it
                    // back from VitVlrDesctoReshop to the subtotal. It also drops all of the
                    // item's campaigns, not just the matching one.
                    for (FinalizarVendaItemReshop item : arFinalizarVendaItemReshop) {

                        if (item.getCampanhasReshop() != null) {

                            for (CampanhasReshop cr : item.getCampanhasReshop()) {//Itera as campanhas no FinalizarVendaItemReshop
                                if (ca.getId() == cr.getCodigo()) {// encontra  campanha

                                    item.setVitVlrDesctoReshop(item.getVitVlrDesctoReshop() - cr.getDesconto());//subtrai em VitVlrDesctoReshop
                                    item.setValorSubTotal(item.getValorSubTotal() + cr.getDesconto());//add no valor original
                                    item.setCampanhasReshop(null);
                                }

                            }
                        }
                    }


                }
            }


        }

        // removeAll deletes every equal entry, so a campaign added more than once is still
        // removed.
        Aplicacao.campanhasReshopAtivas.removeAll(campanhasRemover);//Remove as campanhas
        itensCampanhasJaAtivadasReshop.removeAll(itensCampanhasJaAtivadasRemover);


    }

    //Reshop
    private void aplicaDescontoReshop()
    {

        if(retornoCampanhasAtivadasReshop != null)
        {

            double totalDesconto = retornoCampanhasAtivadasReshop.getTotalDesconto();

            // Only PDV table sales fold the Reshop discount into mesaDesconto. PedePronto adds to
            // whatever is already there, while the other cases rebuild the value from the Reshop
            // and promotion totals.
            if (_vendaMesaPeloPDV) {

                if (isPedePronto) {

                    _aplicacao.mesaDesconto = _aplicacao.mesaDesconto + retornoCampanhasAtivadasReshop.getTotalDesconto();
                } else {

                    if (pdvVeioSemDescontoReshop) {
                        _aplicacao.mesaDesconto = retornoCampanhasAtivadasReshop.getTotalDesconto() + totalDescontoTodasPromocoes;

                    } else {
                        _aplicacao.mesaDesconto = retornoCampanhasAtivadasReshop.getTotalDesconto() + totalDescontoTodasPromocoes +
                                (_aplicacao.mesaDesconto - totalDescontoTodasPromocoes - retornoCampanhasAtivadasReshop.getTotalDesconto());

                    }
                }
            }

            // QRLinx keeps its own total and skips the totalDesconto > 0 check, so a zero total is
            // stored too.
            if (!isQRLinx) {

                if (totalDesconto>0) {

                    double totalDescontoItens = 0;

                    if (_itensMesaReshop != null) {
                        for (ItemMesa item : _itensMesaReshop) {

                            if (item.ProdResgReshop.equals("S"))
                                totalDescontoItens += item.VlrDesctoReshop;

                        }
                    }


                    // In papa-fila mode the totals of earlier activations are summed in, and the
                    // item-level discounts are left out. Otherwise the item discounts of products
                    // flagged "S" are added instead.
                    if (_aplicacao.funcaoPapaFila) {
                        totalDesconto += calcularCampanhasAnteriorReshop(Aplicacao.retornosCampanhasAtividasReshop);
                        _aplicacao.descontoTotalReshop = totalDesconto;
                    } else {
                        _aplicacao.descontoTotalReshop = totalDesconto + totalDescontoItens;
                    }

                }
            } else {
                _aplicacao.descontoTotalReshopQrlinx = totalDesconto;
            }


            for (int i = 0; i < retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size(); i++) {

                List<ItemCampanhaAtivadaReshop> itensCampanhaAtivada = retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getItens();

                for (int j = 0; j < itensCampanhaAtivada.size(); j++) {

                    for (int x = 0; x < arFinalizarVendaItemReshop.size(); x++) {

                        String codigo = itensCampanhaAtivada.get(j).getItem();
                        // Campaign items are matched to sale items by launch number, and getItem
                        // must parse as an int or this throws. The == on getNumlancto compares a
                        // boxed value with an int, so it compares numerically.
                        if (arFinalizarVendaItemReshop.get(x).getNumlancto() == Integer.parseInt(codigo)) {

                            FinalizarVendaItemReshop itemEncontrado = arFinalizarVendaItemReshop.get(x);

                            limparReshopPDV = true;//Troca variavel para limpar os cupons

                            double vitVlrDesctoReshop = itensCampanhaAtivada.get(j).getValorTotalDescontoItem(); //Pega valor do desconto para aplicar
                            double valorProdutoPrincipal = arFinalizarVendaItemReshop.get(x).getValorSubTotal();
                            boolean temFilhos = false;
                            boolean filhosTemValor = false;

                            List<Integer> numLanctos = new ArrayList<>();

                            for (int y = 0; y < arFinalizarVendaItemReshop.size(); y++) {
                                if (itemEncontrado.getNumlancto().intValue() == arFinalizarVendaItemReshop.get(y).getNumLanctoPrincipal()) {

                                    numLanctos.add(arFinalizarVendaItemReshop.get(y).getNumlancto());
                                    if (arFinalizarVendaItemReshop.get(y).getValorSubTotal() > 0) {
                                        filhosTemValor = true;
                                    }
                                    temFilhos = true;
                                }
                            }

                            // A parent priced at zero or less, with at least one child that has a
                            // value, cannot carry the discount itself. The discount is then spread
                            // over the children instead.
                            if (temFilhos && valorProdutoPrincipal <= 0 && filhosTemValor) {
                                aplicaDescontoNosFilhosVO(itemEncontrado, numLanctos, itensCampanhaAtivada, i, j);

                            } else {

                                ArrayList<CampanhasReshop> arCampanhas;
                                if ((arFinalizarVendaItemReshop.get(x).getCampanhasReshop() != null) && (arFinalizarVendaItemReshop.get(x).getCampanhasReshop().size() > 0)) {

                                    arCampanhas = arFinalizarVendaItemReshop.get(x).getCampanhasReshop();
                                } else {
                                    arCampanhas = new ArrayList<>();
                                }


                                CampanhasReshop camp = new CampanhasReshop();
                                camp.setCategoria(1);
                                camp.setCodigo(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getId());
                                camp.setDescricao(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getDescricaoCampanha());
                                camp.setNome(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getNomeCampanha());
                                camp.setCategoriaCampanha("");
                                if (retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getCategoriaCampanha() != null) {
                                    if (!retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getCategoriaCampanha().equals("")) {
                                        camp.setCategoriaCampanha(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getCategoriaCampanha());
                                        // The category counts as PedePronto ignoring case and
                                        // spaces. A non-empty category that does not match leaves
                                        // the flag at its default.
                                        if (camp.getCategoriaCampanha().toUpperCase().replace(" ","").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                                            camp.setPedePronto(true);
                                        }
                                    } else {
                                        camp.setPedePronto(false);
                                    }
                                }else {
                                    camp.setPedePronto(false);
                                }

                                camp.setDesconto(vitVlrDesctoReshop);
                                if (!isQRLinx) {
                                    camp.setQrlinx(false);
                                } else {
                                    camp.setQrlinx(true);
                                }
                                arCampanhas.add(camp);

                                double vitVlrDesctoReshopOld = itemEncontrado.getVitVlrDesctoReshop();

                                // The discount moves from the subtotal into VitVlrDesctoReshop.
                                // Their sum stays the same, and removerCampanhasAtivasPagamento
                                // depends on that when it reverses the move.
                                itemEncontrado.setValorSubTotal(itemEncontrado.getValorSubTotal() - vitVlrDesctoReshop);
                                itemEncontrado.setVitVlrDesctoReshop(itemEncontrado.getVitVlrDesctoReshop() + vitVlrDesctoReshop);
                                itemEncontrado.setCampanhasReshop(arCampanhas);
                                if (!isQRLinx) {
                                    itemEncontrado.setQrLinx(0);
                                } else {
                                    itemEncontrado.setQrLinx(1);
                                }

                                // For a PDV table sale under QRLinx this sets the same value as
                                // the line above. The end result is identical either way.
                                if (_vendaMesaPeloPDV) {
                                    if (isQRLinx) {
                                        itemEncontrado.setVitVlrDesctoReshop(vitVlrDesctoReshopOld + vitVlrDesctoReshop
                                        );

                                    }

                                }

                                arFinalizarVendaItemReshop.set(x, itemEncontrado);

                            }

                        }
                    }
                }

            }



        }

    }

    private void aplicaDescontoNosFilhosVO(FinalizarVendaItemReshop item, List<Integer> numLanctos, List<ItemCampanhaAtivadaReshop> itemCampanhaAtivadaReshops, int i, int j) {
        double valorTotalFilhos = 0;
        Double valorDesconto = null;

        // First pass collects the children's gross value, subtotal plus the Reshop discount
        // already taken, so that earlier discounts do not shrink a child's share. Children are the
        // items whose NumLanctoPrincipal equals this item's Numlancto.
        for (int y = 0; y < arFinalizarVendaItemReshop.size(); y++) {
            if (item.getNumlancto().intValue() == arFinalizarVendaItemReshop.get(y).getNumLanctoPrincipal()) {
                valorTotalFilhos = valorTotalFilhos
                        + arFinalizarVendaItemReshop.get(y).getValorSubTotal()
                        + arFinalizarVendaItemReshop.get(y).getVitVlrDesctoReshop();

            }
        }

        for (int y = 0; y < arFinalizarVendaItemReshop.size(); y++) {

            if (item.getNumlancto().intValue() == arFinalizarVendaItemReshop.get(y).getNumLanctoPrincipal()) {

                // Each child gets its share of the campaign item's total discount in proportion to
                // its gross value, rounded to cents. For example a 6.00 discount over children
                // worth 10 and 20 gives 2.00 and 4.00.
                valorDesconto = retornaValorDescontoItemVO(valorTotalFilhos, arFinalizarVendaItemReshop.get(y).getValorSubTotal()
                        + arFinalizarVendaItemReshop.get(y).getVitVlrDesctoReshop(), itemCampanhaAtivadaReshops.get(j).getValorTotalDescontoItem());

                ArrayList<CampanhasReshop> listCampanhasReshop = new ArrayList<>();
                CampanhasReshop cr = new CampanhasReshop();
                cr.setCategoria(1);
                cr.setCodigo(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getId());
                cr.setDescricao(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getDescricaoCampanha());
                cr.setNome(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getNomeCampanha());
                cr.setCategoriaCampanha("");
                if (retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getCategoriaCampanha() != null) {

                    if (!retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getCategoriaCampanha().equals("")) {
                        cr.setCategoriaCampanha(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getCategoriaCampanha());
                        if (cr.getCategoriaCampanha().toUpperCase().replace(" ","").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                            cr.setPedePronto(true);
                        }
                    } else {
                        cr.setPedePronto(false);
                    }
                }else {
                    cr.setPedePronto(false);
                }
                cr.setDesconto(Math.round(valorDesconto * 100.0) / 100.0);
                double valorDesconto1 = cr.getDesconto();
                if (!isQRLinx) {
                    cr.setQrlinx(false);
                } else {
                    cr.setQrlinx(true);
                }
                listCampanhasReshop.add(cr);
                arFinalizarVendaItemReshop.get(y).setValorSubTotal(arFinalizarVendaItemReshop.get(y).getValorSubTotal() - valorDesconto1);
                arFinalizarVendaItemReshop.get(y).setVitVlrDesctoReshop(arFinalizarVendaItemReshop.get(y).getVitVlrDesctoReshop() + valorDesconto1);
                if (!isQRLinx) {
                    arFinalizarVendaItemReshop.get(y).setQrLinx(0);
                } else {
                    arFinalizarVendaItemReshop.get(y).setQrLinx(1);
                }
                // A non-empty existing list is appended to, which keeps earlier campaigns. A null
                // or empty list is replaced by a fresh one-element list.
                if (arFinalizarVendaItemReshop.get(y).getCampanhasReshop() != null) {
                    if (arFinalizarVendaItemReshop.get(y).getCampanhasReshop().size() > 0)
                        arFinalizarVendaItemReshop.get(y).getCampanhasReshop().add(cr);
                    else
                        arFinalizarVendaItemReshop.get(y).setCampanhasReshop(listCampanhasReshop);
                } else
                    arFinalizarVendaItemReshop.get(y).setCampanhasReshop(listCampanhasReshop);

            }
        }
        double valorTotalDescontoFilhos = 0;
        List<Integer> lCodigosFilhosCampanha = new ArrayList<Integer>();
        int codigoPai = 0;
        int ultimaPosicao = 0;

        // ultimaPosicao is still 0 here, so every campaign of every child is summed. codigoPai
        // ends as the index of the last child holding at least one campaign, or stays 0 when none
        // do. A child whose campaign list is null throws here, but the loop above gives every
        // child a list.
        for (int x = 0; x < arFinalizarVendaItemReshop.size(); x++) {
            if (item.getNumlancto().intValue() == arFinalizarVendaItemReshop.get(x).getNumLanctoPrincipal()) {
                for (int z = ultimaPosicao; z < arFinalizarVendaItemReshop.get(x).getCampanhasReshop().size(); z++) {
                    valorTotalDescontoFilhos += Math.round(arFinalizarVendaItemReshop.get(x).getCampanhasReshop().get(z).getDesconto() * 100.0) / 100.0;
                    codigoPai = x;
                    lCodigosFilhosCampanha.add(arFinalizarVendaItemReshop.get(x).getCampanhasReshop().get(z).getCodigo());
                }
            }
        }

        // posicao da ultima campanha do ultimo filho com campanhas
        ultimaPosicao = 0;
        // The loop only moves ultimaPosicao to the last index, size - 1.
        if (arFinalizarVendaItemReshop.get(codigoPai).getCampanhasReshop() != null) {
            if (arFinalizarVendaItemReshop.get(codigoPai).getCampanhasReshop().size() > 0) {
                for (int x = ultimaPosicao; x < arFinalizarVendaItemReshop.get(codigoPai).getCampanhasReshop().size(); x++) {
                    ultimaPosicao = x;
                }
            }
        }

        double valorFilhoJaDescontado=0;
        double total;
        if (valorTotalDescontoFilhos > 0) {
            for (ItemCampanhaAtivadaReshop it : itensCampanhasJaAtivadasReshop) {

                if (item.getProduto() == Integer.parseInt(it.getCodigoProduto())) {
                    if (item.getNumlancto() == Integer.parseInt(it.getItem())) {

                        if (lCodigosFilhosCampanha.contains(it.getIdCampanha())) {
                            valorFilhoJaDescontado += it.getValorTotalDescontoItem();

                        }
                    }
                }
            }
        }
        double descontoItemFilhoPai = Math.round(valorTotalDescontoFilhos * 100.0) / 100.0;

        // diferenca de arredondamento ajustada na ultima campanha
        total = descontoItemFilhoPai - valorFilhoJaDescontado;
        total =Math.round(total * 100.0) / 100.0;

        // A positive residue is taken off the last campaign and a negative one is added back. That
        // child's VitVlrDesctoReshop is then overwritten with that single campaign's value, not
        // with its running sum.
        if (total > 0) {

            double descTemp = arFinalizarVendaItemReshop.get(codigoPai).getCampanhasReshop().get(ultimaPosicao).getDesconto();

            double descontoFixo = descTemp - total;


            arFinalizarVendaItemReshop.get(codigoPai).getCampanhasReshop().get(ultimaPosicao).setDesconto(Math.round(descontoFixo * 100.0) / 100.0);
            arFinalizarVendaItemReshop.get(codigoPai).setVitVlrDesctoReshop(Math.round(descontoFixo * 100.0) / 100.0);
        } else if (total < 0) {
            if (arFinalizarVendaItemReshop.get(codigoPai).getCampanhasReshop().size() > 0) {
                double descTemp = arFinalizarVendaItemReshop.get(codigoPai).getCampanhasReshop().get(ultimaPosicao).getDesconto();
                double descontoFixo = descTemp + (total * -1);

                arFinalizarVendaItemReshop.get(codigoPai).getCampanhasReshop().get(ultimaPosicao).setDesconto(Math.round(descontoFixo * 100.0) / 100.0);
                arFinalizarVendaItemReshop.get(codigoPai).setVitVlrDesctoReshop(Math.round(descontoFixo * 100.0) / 100.0);
            }
        }
    }


    private void reajustarItensReshop() {

        // Keeps only items that carry a positive Reshop discount. The field is then pointed at the
        // new list.
        ArrayList<FinalizarVendaItemReshop> itemComCupons = new ArrayList<>();
        for (int x = 0; x < arFinalizarVendaItemReshop.size(); x++) {
            if (arFinalizarVendaItemReshop.get(x).getVitVlrDesctoReshop() > 0) {
                itemComCupons.add(arFinalizarVendaItemReshop.get(x));
            }
        }

        arFinalizarVendaItemReshop.clear();
        arFinalizarVendaItemReshop = itemComCupons;

    }


    private boolean isCpfUtilizadoPedePronto;
    private boolean limparReshopPDV=false;
    private boolean pdvVeioSemDescontoReshop=false;
    private boolean isQRLinx=false;
    private boolean isPedePronto=false;


    //RESHOP
    public void relacionarCampanhasComFinalizador(RetornoCampanhasAtivadasReshop retornosCampanhasAtividasReshop) {//Relaciona as campanhas ativas no ultimo pagamento adicionado
        // Every campaign is attached to the last selected payment. With no payments selected the
        // list stays empty and the get below throws an index error.
        if (retornosCampanhasAtividasReshop.getCampanhasAtivadas() != null) {

            ArrayList<CampanhasAtivadasReshop> list = new ArrayList<>();
            for (CampanhasAtivadasReshop ca : retornosCampanhasAtividasReshop.getCampanhasAtivadas()) {
                if (_pagamentosSelecionados.size() > 0) {
                        list.add(ca);
                }

            }
            _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).setCampanhasAtivadas(list);
        }
    }


    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();

    public String formataCampo(double valor, int numeroCasas, int troca) {//troca=0 não substitui nada, outro valor substitui ","
        // new BigDecimal(double) takes the exact binary value, so a value like 2.675 may round
        // down even with HALF_UP.
        BigDecimal bd = new BigDecimal(valor);
        bd = bd.setScale(numeroCasas, BigDecimal.ROUND_HALF_UP);

        String f = "";

        // Builds numeroCasas zeros for the fraction part. With 0 places the pattern "##0." shows
        // an integer.
        for (int x = 0; x < numeroCasas; x++) {

            if (f.equals(""))
                f = "0";
            else
                f = f + "0";
        }

        // DecimalFormat uses the default locale. In a comma locale 3.5 with 2 places gives "3,50",
        // and any troca other than 0 turns that into "3.50".
        DecimalFormat decimalFormat = new DecimalFormat("##0." + f);

        if (troca == 0)
            return decimalFormat.format(bd);
        else
            return decimalFormat.format(bd).replace(",", ".");
    }



}
