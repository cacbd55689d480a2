package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.cielo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.ConfiguracaoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshopAtivas;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemCampanhaAtivadaReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ACTPagamentoCielo extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {
    public DialogInterface.OnClickListener efetuarPagamentoQrlinx_Click;
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private double totalCampanhaReshop = 0;
    private boolean isQRLinx = false;
    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;
    private ConfiguracaoReshop _configuracao;
    boolean conectadoReshop = false;
    private String tokenReshop;
    private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;
    private ArrayList<ItemCampanhaAtivadaReshop> itensCampanhasJaAtivadasReshop;
    private String erroParaLog;
    private String nsuReshop;
    private PostPOReshop postPOReshop;
    private boolean isCpfUtilizadoPedePronto;

    /**
     * Reorganiza as campanhas feitas no item pai para seus respectivos filhos
     * @param obDadosFilhoReshop {@link FinalizarVendaItemReshop} Dados do item
     * @param arItensLancParaEstorno {@link List<Integer>} Lista dos lancamentos
     * @param campanhasAtivadasReshop {@link List<ItemCampanhaAtivadaReshop>} Dados de
     *                                                                        campanhas original
     * @param xPosPai int posição do item pai
     * @param x int Posição em campanhasAtivadasReshop
     */
    private void aplicaDescontoNosFilhosVO(FinalizarVendaItemReshop obDadosFilhoReshop,
                                           List<Integer> arItensLancParaEstorno,
                                           List<ItemCampanhaAtivadaReshop> campanhasAtivadasReshop,
                                           int xPosPai,
                                           int x) {
        int z;
        double valorTotal = 0;
        double valorDesconto;
        CampanhasReshop obCampanhasReshop;
        ArrayList<CampanhasReshop> arCampanhasReshop;
        int indexAtualizarCampanhas = 0;
        int ultimoIndexCampanhas = 0;

        // Sums the pre-discount value of every child whose getNumLanctoPrincipal equals the
        // parent's getNumlancto, adding the Reshop discount already applied back onto the
        // subtotal. This makes the split use original prices even when a campaign has already
        // reduced a child.
        for (z = 0; z < arFinalizarVendaItemReshop.size(); z++) {
            if (obDadosFilhoReshop.getNumlancto() == arFinalizarVendaItemReshop.get(z).getNumLanctoPrincipal()) { //item filho
                valorTotal += arFinalizarVendaItemReshop.get(z).getValorSubTotal() + arFinalizarVendaItemReshop.get(z).getVitVlrDesctoReshop();
            }
        }

        //Aplica o desconto nos filhos
        for (z = 0; z < arFinalizarVendaItemReshop.size(); z++) {
            if (obDadosFilhoReshop.getNumlancto() == arFinalizarVendaItemReshop.get(z).getNumLanctoPrincipal()) { //item filho
                // Each child gets a share of the parent's campaign discount in proportion to its
                // original value. Example: children worth 6.00 and 4.00 with a 3.00 discount get
                // 1.80 and 1.20. If no child matches, valorTotal stays 0, but this loop then has
                // no iterations either, so nothing is divided.
                valorDesconto = retornaValorDescontoItemVO(valorTotal, arFinalizarVendaItemReshop.get(z).getValorSubTotal() + arFinalizarVendaItemReshop.get(z).getVitVlrDesctoReshop(), campanhasAtivadasReshop.get(x).getValorTotalDescontoItem());
                arCampanhasReshop = new ArrayList<>();
                obCampanhasReshop = new CampanhasReshop();
                obCampanhasReshop.setCategoria(1);
                obCampanhasReshop.setCodigo(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(xPosPai).getId());
                obCampanhasReshop.setDescricao(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(xPosPai).getDescricaoCampanha());
                obCampanhasReshop.setNome(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(xPosPai).getNomeCampanha());
                obCampanhasReshop.setCategoriaCampanha("");

                if (retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(xPosPai).getCategoriaCampanha() != null) {
                    if (!retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(xPosPai).getCategoriaCampanha().equals("")) {
                        obCampanhasReshop.setCategoriaCampanha(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(xPosPai).getCategoriaCampanha());

                        // Matching ignores case and spaces, so a category such as "pede pronto"
                        // still flags the campaign for Pede Pronto when it normalises to the
                        // constant.
                        if (obCampanhasReshop.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                            obCampanhasReshop.setPedePronto(true);
                        }
                    }
                    else {
                        obCampanhasReshop.setPedePronto(false);
                    }
                }
                else {
                    obCampanhasReshop.setPedePronto(false);
                }

                // Rounds to cents before the value is stored and subtracted. The getter is read
                // back so the subtotal and the accumulated discount use exactly the value the
                // campaign holds.
                valorDesconto = Math.round(valorDesconto * 100.0) / 100.0;
                obCampanhasReshop.setDesconto(valorDesconto);
                valorDesconto = obCampanhasReshop.getDesconto();

                if (!isQRLinx) {
                    obCampanhasReshop.setQrlinx(false);
                } else {
                    obCampanhasReshop.setQrlinx(true);
                }
                arCampanhasReshop.add(obCampanhasReshop);
                arFinalizarVendaItemReshop.get(z).setValorSubTotal(arFinalizarVendaItemReshop.get(z).getValorSubTotal() - valorDesconto);
                arFinalizarVendaItemReshop.get(z).setVitVlrDesctoReshop(arFinalizarVendaItemReshop.get(z).getVitVlrDesctoReshop() + valorDesconto);

                if (!isQRLinx) {
                    arFinalizarVendaItemReshop.get(z).setQrLinx(0);
                } else {
                    arFinalizarVendaItemReshop.get(z).setQrLinx(1);
                }

                // Appends to an existing non-empty campaign list. A null or empty list is replaced
                // by a fresh list holding only this campaign.
                if (arFinalizarVendaItemReshop.get(z).getCampanhasReshop() != null) {
                    if (arFinalizarVendaItemReshop.get(z).getCampanhasReshop().size() > 0) {
                        arFinalizarVendaItemReshop.get(z).getCampanhasReshop().add(obCampanhasReshop);
                    }
                    else {
                        arFinalizarVendaItemReshop.get(z).setCampanhasReshop(arCampanhasReshop);
                    }
                }
                else {
                    arFinalizarVendaItemReshop.get(z).setCampanhasReshop(arCampanhasReshop);
                }
            }
        }

        //Soma os descontos das campanhas aplicadas nos filhos e guarda os codigos dessas campanhas
        ArrayList<Integer> arListCampanhasPossiveis = new ArrayList<>();
        double valorTotalDescontoCampanhas = 0d;
        // Totals the rounded discounts of every campaign on every child and collects their codes.
        // indexAtualizarCampanhas ends on the last child that has a campaign, and that child
        // absorbs the rounding remainder. It stays 0 when no child matched.
        for (z = 0; z < arFinalizarVendaItemReshop.size(); z++) {
            if (obDadosFilhoReshop.getNumlancto() == arFinalizarVendaItemReshop.get(z).getNumLanctoPrincipal()) { //item filho
                for (int i = 0; i < arFinalizarVendaItemReshop.get(z).getCampanhasReshop().size(); i++) {
                    valorTotalDescontoCampanhas += Math.round(arFinalizarVendaItemReshop.get(z).getCampanhasReshop().get(i).getDesconto() * 100.0) / 100.0;
                    arListCampanhasPossiveis.add(arFinalizarVendaItemReshop.get(z).getCampanhasReshop().get(i).getCodigo());
                    indexAtualizarCampanhas = z;
                }
            }
        }

        if (arFinalizarVendaItemReshop.get(indexAtualizarCampanhas).getCampanhasReshop() != null && arFinalizarVendaItemReshop.get(indexAtualizarCampanhas).getCampanhasReshop().size() > 0) {
            ultimoIndexCampanhas = arFinalizarVendaItemReshop.get(indexAtualizarCampanhas).getCampanhasReshop().size() - 1;
        }

        //Desconto que as campanhas ja ativadas concedem ao item
        double desc = 0d;
        // Adds up what the already activated campaign items grant to this parent line, counting
        // only campaigns that were applied to its children. Integer.parseInt throws if the product
        // code or item is not numeric.
        if (valorTotalDescontoCampanhas > 0d) {
            for (ItemCampanhaAtivadaReshop obItemCampanha : itensCampanhasJaAtivadasReshop) {
                if (obDadosFilhoReshop.getProduto() == Integer.parseInt(obItemCampanha.getCodigoProduto()) &&
                        obDadosFilhoReshop.getNumlancto() == Integer.parseInt(obItemCampanha.getItem()) &&
                        arListCampanhasPossiveis.contains(obItemCampanha.getIdCampanha())) {
                    desc += obItemCampanha.getValorTotalDescontoItem();
                }
            }
        }

        //Diferenca de arredondamento entre o desconto distribuido e o desconto da campanha
        valorDesconto = Math.round((Math.round(valorTotalDescontoCampanhas * 100.0) / 100.0 - desc) * 100.0) / 100.0;

        // A positive gap means too much was distributed, so it is taken off the last campaign of
        // the chosen child. A negative gap is added to it. In both cases the child's
        // getVitVlrDesctoReshop is set to that campaign's corrected discount alone, not to the sum
        // of its campaigns. The subtotal is not changed here.
        if (valorDesconto > 0d) {
            valorDesconto = Math.round((arFinalizarVendaItemReshop.get(indexAtualizarCampanhas).getCampanhasReshop().get(ultimoIndexCampanhas).getDesconto() - valorDesconto) * 100.0) / 100.0;
            arFinalizarVendaItemReshop.get(indexAtualizarCampanhas).getCampanhasReshop().get(ultimoIndexCampanhas).setDesconto(valorDesconto);
            arFinalizarVendaItemReshop.get(indexAtualizarCampanhas).setVitVlrDesctoReshop(valorDesconto);
        }
        else if (valorDesconto < 0d && arFinalizarVendaItemReshop.get(indexAtualizarCampanhas).getCampanhasReshop().size() > 0) {
            valorDesconto = Math.round((arFinalizarVendaItemReshop.get(indexAtualizarCampanhas).getCampanhasReshop().get(ultimoIndexCampanhas).getDesconto() + (valorDesconto * (-1d))) * 100.0) / 100.0;
            arFinalizarVendaItemReshop.get(indexAtualizarCampanhas).getCampanhasReshop().get(ultimoIndexCampanhas).setDesconto(valorDesconto);
            arFinalizarVendaItemReshop.get(indexAtualizarCampanhas).setVitVlrDesctoReshop(valorDesconto);
        }
    }

    /**
     * Reajusta o array de itens do reshop para poder enviar corretamente o DescontoReshop
     */
    private void reajustarItensReshop() {
        // Keeps only the items that actually carry a Reshop discount. Clearing the old list before
        // the reference is swapped also empties that list for any other holder of the same object.
        ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshopAux = new ArrayList<>();

        for (int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {
            if (arFinalizarVendaItemReshop.get(i).getVitVlrDesctoReshop() > 0) {
                arFinalizarVendaItemReshopAux.add(arFinalizarVendaItemReshop.get(i));
            }
        }

        arFinalizarVendaItemReshop.clear();

        arFinalizarVendaItemReshop = arFinalizarVendaItemReshopAux;
    }

    //Método para formatar números com casas e pontuação
    public String formataCampo(double valor, int casas, int comPonto) {
        // new BigDecimal(double) takes the exact binary value, so HALF_UP applies to that value.
        // With casas 0 the pattern ends in a bare dot. The comma is swapped for a point only when
        // comPonto is not 0, since the default locale may use a comma as the decimal separator.
        BigDecimal valorPontoFlutuanteBigDecimal = new BigDecimal(valor);
        valorPontoFlutuanteBigDecimal = valorPontoFlutuanteBigDecimal.setScale(casas, BigDecimal.ROUND_HALF_UP);

        String mask = "";
        for (int i = 0; i < casas; i++) {
            if (mask.equals("")) {
                mask = "0";
            }
            else {
                mask+= "0";
            }
        }

        DecimalFormat format = new DecimalFormat("##0." + mask);
        if (comPonto == 0) {
            return format.format(valorPontoFlutuanteBigDecimal);
        }
        else {
            return format.format(valorPontoFlutuanteBigDecimal).replace(",", ".");
        }
    }

    /**
     * Associa as campanhas ativadas ao ultimo pagamento selecionado
     */
    public void relacionarCampanhasComFinalizador(RetornoCampanhasAtivadasReshop retornoCampanhas) {
        if (retornoCampanhas.getCampanhasAtivadas() != null) {
            ArrayList<CampanhasAtivadasReshop> arCampanhasAtivadas = new ArrayList<>();
            for (CampanhasAtivadasReshop obCampanhaAtivada : retornoCampanhas.getCampanhasAtivadas()) {
                // Nothing is copied when no payment is selected. In that case size() - 1 is -1 and
                // the get call below throws.
                if (_pagamentosSelecionados.size() > 0) {
                    arCampanhasAtivadas.add(obCampanhaAtivada);
                }
            }
            _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).setCampanhasAtivadas(arCampanhasAtivadas);
        }
    }

    /**
     * Remove as campanhas ativas vinculadas ao pagamento e devolve os descontos aos itens
     */
    public void removerCampanhasAtivasPagamento(Finalizador finalizador) {
        if (Aplicacao.campanhasReshopAtivas != null) {
            List<CampanhasReshopAtivas> arCampanhasRemover = new ArrayList<>();
            List<ItemCampanhaAtivadaReshop> arItensRemover = new ArrayList<>();

            // Runs backwards over the global active-campaign list. Removals are collected first
            // and applied after the loops, so the indexes stay valid.
            for (int i = Aplicacao.campanhasReshopAtivas.size() - 1; i >= 0; i--) {
                if (finalizador.getCampanhasAtivadas() != null) {
                    for (int j = itensCampanhasJaAtivadasReshop.size() - 1; j >= 0; j--) {
                        if (itensCampanhasJaAtivadasReshop.get(j).getIdCampanha() != null) {
                            Integer idCampanha = itensCampanhasJaAtivadasReshop.get(j).getIdCampanha();
                            // Integer is compared to the result of getIdCampanha with ==. When
                            // both sides are Integer this compares references, and it only matches
                            // reliably for cached small values.
                            if (idCampanha == Aplicacao.campanhasReshopAtivas.get(i).getIdCampanha()) {
                                arItensRemover.add(itensCampanhasJaAtivadasReshop.get(j));
                            }
                        }
                    }

                    for (CampanhasAtivadasReshop obCampanhaAtivada : finalizador.getCampanhasAtivadas()) {
                        Integer id = obCampanhaAtivada.getId();
                        if (id == Aplicacao.campanhasReshopAtivas.get(i).getIdCampanha()) {
                            // For campaigns with finalizer type 20, the discount is reversed and
                            // the campaign removed only when the CPF was not used for Pede Pronto.
                            // Otherwise the campaign stays active.
                            if (Aplicacao.campanhasReshopAtivas.get(i).getTipoFinalizador() == 20) {
                                if (!isCpfUtilizadoPedePronto) {
                                    totalCampanhaReshop -= obCampanhaAtivada.getValorDescontoCompleto();
                                    arCampanhasRemover.add(Aplicacao.campanhasReshopAtivas.get(i));
                                }
                            }
                            else {
                                totalCampanhaReshop -= obCampanhaAtivada.getValorDescontoCompleto();
                                arCampanhasRemover.add(Aplicacao.campanhasReshopAtivas.get(i));
                            }
                        }

                        // Gives every matching campaign discount back to the item's subtotal and
                        // clears the item's whole campaign list. This runs once for each activated
                        // campaign of the payment, whatever the outcome of the id check above.
                        for (FinalizarVendaItemReshop obItemReshop : arFinalizarVendaItemReshop) {
                            if (obItemReshop.getCampanhasReshop() != null) {
                                for (CampanhasReshop obCampanhaReshop : obItemReshop.getCampanhasReshop()) {
                                    if (obCampanhaAtivada.getId() == obCampanhaReshop.getCodigo()) {
                                        obItemReshop.setVitVlrDesctoReshop(obItemReshop.getVitVlrDesctoReshop() - obCampanhaReshop.getDesconto());
                                        obItemReshop.setValorSubTotal(obItemReshop.getValorSubTotal() + obCampanhaReshop.getDesconto());
                                        obItemReshop.setCampanhasReshop(null);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            Aplicacao.campanhasReshopAtivas.removeAll(arCampanhasRemover);
            itensCampanhasJaAtivadasReshop.removeAll(arItensRemover);
        }
    }

    /**
     * Remove as campanhas ativas de todos os pagamentos selecionados
     */
    public void removerCampanhasAtivasTodosPagamento() {
        if (Aplicacao.campanhasReshopAtivas != null) {
            // For each global index, every campaign of every selected payment subtracts its full
            // discount and removes the element at i again. With more than one campaign this
            // removes several entries or goes out of range.
            for (int i = Aplicacao.campanhasReshopAtivas.size() - 1; i >= 0; i--) {
                for (Finalizador finalizador : _pagamentosSelecionados) {
                    if (finalizador.getCampanhasAtivadas() != null) {
                        for (CampanhasAtivadasReshop obCampanhaAtivada : finalizador.getCampanhasAtivadas()) {
                            totalCampanhaReshop -= obCampanhaAtivada.getValorDescontoCompleto();
                            Aplicacao.campanhasReshopAtivas.remove(i);
                        }
                    }
                }

                // Restores every item's campaign discounts to the subtotal. Setting the list to
                // null while iterating it relies on the loop keeping its iterator on the original
                // list.
                for (FinalizarVendaItemReshop obItemReshop : arFinalizarVendaItemReshop) {
                    if (obItemReshop.getCampanhasReshop() != null) {
                        for (CampanhasReshop obCampanhaReshop : obItemReshop.getCampanhasReshop()) {
                            obItemReshop.setVitVlrDesctoReshop(obItemReshop.getVitVlrDesctoReshop() - obCampanhaReshop.getDesconto());
                            obItemReshop.setValorSubTotal(obItemReshop.getValorSubTotal() + obCampanhaReshop.getDesconto());
                            obItemReshop.setCampanhasReshop(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Guarda os itens das campanhas ativadas que ainda nao estao na lista
     */
    public void guardarCampanhasJaAtivadas(RetornoCampanhasAtivadasReshop retornoCampanhas) {
        // Adds only the items not already stored, using a field-by-field comparison. Each new item
        // is stamped with its campaign id, and its campaign category is stored as the name. equals
        // throws if any compared getter of the new item returns null.
        for (CampanhasAtivadasReshop obCampanhaAtivada : retornoCampanhas.getCampanhasAtivadas()) {
            for (ItemCampanhaAtivadaReshop obItemNovo : obCampanhaAtivada.getItens()) {
                if (itensCampanhasJaAtivadasReshop.size() > 0) {
                    boolean jaExiste = false;
                    for (ItemCampanhaAtivadaReshop obItemExistente : itensCampanhasJaAtivadasReshop) {
                        if (obItemNovo.getValorDescontoItem().equals(obItemExistente.getValorDescontoItem())
                                && obItemNovo.getCodigoProduto().equals(obItemExistente.getCodigoProduto())
                                && obItemNovo.getValorOriginal().equals(obItemExistente.getValorOriginal())
                                && obItemNovo.getCodigoSku().equals(obItemExistente.getCodigoSku())
                                && obItemNovo.getResult().equals(obItemExistente.getResult())
                                && obItemNovo.getItem().equals(obItemExistente.getItem())
                                && obItemNovo.getMessage().equals(obItemExistente.getMessage())) {
                            jaExiste = true;
                        }
                    }
                    if (!jaExiste) {
                        obItemNovo.setIdCampanha(obCampanhaAtivada.getId());
                        obItemNovo.setNomeCampanha(obCampanhaAtivada.getCategoriaCampanha());
                        itensCampanhasJaAtivadasReshop.add(obItemNovo);
                    }
                    continue;
                }
                obItemNovo.setIdCampanha(obCampanhaAtivada.getId());
                obItemNovo.setNomeCampanha(obCampanhaAtivada.getCategoriaCampanha());
                itensCampanhasJaAtivadasReshop.add(obItemNovo);
            }
        }
    }

    public double calcularCampanhasAnteriorReshop(RetornoCampanhasAtivadasReshop retornoCampanhas) {
        return retornoCampanhas.getTotalDesconto();
    }

    //Desconto proporcional do item em relacao ao valor total
    private double retornaValorDescontoItemVO(double valorTotal, double valorItem, double valorDescontoTotal) {
        // Example: a total of 10.00, an item of 4.00 and a discount of 3.00 give 1.20. If
        // valorTotal is zero, the result is NaN or infinite.
        return valorDescontoTotal * (valorItem * 100.0 / valorTotal) / 100.0;
    }

    //Botao voltar desabilitado nesta tela
    @Override
    public void onBackPressed() {
    }

    public class GravarLogAsyncRetrofit extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... params) {
            String[] aRetorno = new String[]{""};

            try {
                ConfiguracaoSistema obConfiguracaoSistema = getConfiguracaoSistema();
                // Spaces in the message are replaced with %20 before sending. Any failure is
                // swallowed, so logging never interrupts the flow.
                _aplicacao.servicosDM.getGravarLogMobileRetrofit(obConfiguracaoSistema.getUrlWebService(), "GRAVAR_LOG_MOBILE", String.valueOf(obConfiguracaoSistema.getIdentificacaoDispositivo()), "NumeroControle", FlavorName.fromBuild().name, Util.getVersionName(), erroParaLog.replace(" ","%20"));
            } catch (Exception e) {
            }
            return aRetorno;
        }
    }

    /**
     * Indica se foi possivel conectar ao reshop.
     */
    private class ExecutandoConexaoReshop extends AsyncTask<Context, Void, String[]> {

        boolean conectado = false;

        @Override
        protected void onPreExecute() {
            _alertaEspera = ProgressDialog.show(getActivity(), "Verificando conexão reshop!", "Aguarde...", false, false);
        }

        @Override
        protected String[] doInBackground(Context... params) {

            String[] aRetorno = new String[]{""};

            // Always reports connected, so the no-internet alert branch in onPostExecute is never
            // reached from here.
            conectado = true;
            conectadoReshop = conectado;
            return aRetorno;
        }

        @Override
        protected void onPostExecute(String[] aRetorno) {

            if (_alertaEspera != null)
                _alertaEspera.dismiss();

            if (!conectado) {
                Util.alerta(getActivity(), "Você está sem conexão com internet, algumas funcionalidades como Reshop pode não funcionar corretamente. Verifique sua internet.", efetuarPagamentoQrlinx_Click);
            }
            //Executa as verificações do reshop
            else if (_aplicacao.funcaoVendaMesa) {
                verificaCampanhasReshop();
            } else if (_aplicacao.funcaoPapaFila) {
                verificaCampanhasPapaFilaReshop();
            } else if (_aplicacao.funcaoRecebimentoPreVenda) {
                verificaCampanhasPapaFilaReshop();
            }
        }
    }

    /**
     * Efetua processamento da operacao
     */
    private class ServicosDMProcessaOperacaoReshop extends AsyncTask<Context, Void, String[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dismissAlertaEspera();
            _alertaEspera = Util.alertaEspera(getActivity(), "Confirmando operação Reshop", "Aguarde...");
        }

        @Override
        protected String[] doInBackground(Context... params) {

            String[] aRetorno = new String[]{""};
            RetornoPOReshop obRetornoPOReshop;

            try {
                obRetornoPOReshop = _aplicacao.servicosDM.processaOperacaoReshop(_configuracao.get_urlReshop(), "Bearer " + tokenReshop, postPOReshop, String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), Util.getVersionName(), aRetorno);

                // The NSU is kept only when the service left the error slot empty. An exception
                // message goes into the same slot instead.
                if (aRetorno[0].equals("")) {
                    nsuReshop = obRetornoPOReshop.getNsu();
                }
            }
            catch (Exception e) {
                aRetorno[0] = e.getMessage();
                e.printStackTrace();
            }

            return aRetorno;
        }

        @Override
        protected void onPostExecute(String[] aRetorno) {
            dismissAlertaEspera();
            _alertaEspera = Util.alertaEspera(getActivity(), "Confirmando operação Reshop", "Aguarde...");

            //Confirma a operacao no reshop
            new ServicosDMPConfirmaOperacaoReshop().execute();
        }
    }
}
