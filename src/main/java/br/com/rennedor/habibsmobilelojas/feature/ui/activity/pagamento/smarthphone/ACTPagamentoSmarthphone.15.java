package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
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
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

// Smartphone payment activity: Reshop campaign handling (distributing item discounts across
// child items, adjusting and removing applied campaigns, remembering campaigns already
// activated), number formatting helpers and background tasks for error logging and the
// Reshop connection flow.
public class ACTPagamentoSmarthphone extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private double totalCampanhaReshop = 0.0;
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();

    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;
    private ArrayList<ItemCampanhaAtivadaReshop> itensCampanhasJaAtivadasReshop;
    private boolean pagamentoParcialFP;
    private boolean isQRLinx = false;
    private boolean isCpfUtilizadoPedePronto;
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    boolean conectadoReshop = false;
    public DialogInterface.OnClickListener efetuarPagamentoQrlinx_Click;

    /**
     * The back button is disabled on this screen.
     */
    @Override
    public void onBackPressed() {
        // não faz nada
    }

    /**
     * Spreads one activated campaign's discount over the child items of a principal item. Children
     * are the items whose getNumLanctoPrincipal() equals the principal's getNumlancto(). Each
     * child gets a share that matches its part of the combined value. After that, the last
     * campaign of the last child that has campaigns takes the rounding difference.
     */
    private void aplicaDescontoNosFilhosVO(FinalizarVendaItemReshop itemVOPrincipal, List<Integer> listaCodigosAplicados, List<ItemCampanhaAtivadaReshop> itensAtivadosCampanha, int indicePrincipalCampanhaVO, int incritemCampancha) {
        double static_vitvlrvenda_principal = 0;
        double descontoPrincipal = 0;
        double _totalDescontoAplicado = 0;
        double _totalDescontoAplicadoPPF = 0;
        double _totalDescontoAplicadoP = 0;
        double _totalDiferencaDescontoReshop = 0;

        //total do subTotal principal
        for (int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {
            if (itemVOPrincipal.getNumlancto() == arFinalizarVendaItemReshop.get(i).getNumLanctoPrincipal()) {
                //vou somar o subtotal filhos para achar o total
                static_vitvlrvenda_principal += (arFinalizarVendaItemReshop.get(i).getValorSubTotal() + arFinalizarVendaItemReshop.get(i).getVitVlrDesctoReshop());
            }
        }

        //acha todos os filhos do principal para poder fazer o calculo do desconto no filho
        for (int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {
            if (itemVOPrincipal.getNumlancto() == arFinalizarVendaItemReshop.get(i).getNumLanctoPrincipal()) {

                //retorna o valor de acordo como o total do subnota principal e o subtotal do filho
                Double valorDesconto = retornaValorDescontoItemVO(
                        static_vitvlrvenda_principal,
                        (arFinalizarVendaItemReshop.get(i).getValorSubTotal() + arFinalizarVendaItemReshop.get(i).getVitVlrDesctoReshop()),
                        itensAtivadosCampanha.get(incritemCampancha).getValorTotalDescontoItem());

                ArrayList<CampanhasReshop> arItemCampanhaReshopF = new ArrayList<>();

                CampanhasReshop itemCampanhaReshop = new CampanhasReshop();
                itemCampanhaReshop.setCategoria(1);

                itemCampanhaReshop.setCodigo(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indicePrincipalCampanhaVO).getId());
                itemCampanhaReshop.setDescricao(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indicePrincipalCampanhaVO).getDescricaoCampanha());
                itemCampanhaReshop.setNome(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indicePrincipalCampanhaVO).getNomeCampanha());
                itemCampanhaReshop.setCategoriaCampanha("");
                if (retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indicePrincipalCampanhaVO).getCategoriaCampanha() != null) {
                    if (!retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indicePrincipalCampanhaVO).getCategoriaCampanha().equals("")) {
                        itemCampanhaReshop.setCategoriaCampanha(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indicePrincipalCampanhaVO).getCategoriaCampanha());
                        if (itemCampanhaReshop.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                            itemCampanhaReshop.setPedePronto(true);
                        }
                    } else {
                        itemCampanhaReshop.setPedePronto(false);
                    }
                } else {
                    itemCampanhaReshop.setPedePronto(false);
                }

                // Each share is rounded to cents here, so the shares can add up to a few cents
                // more or less than the campaign discount. The adjustment block below corrects
                // that.
                itemCampanhaReshop.setDesconto(Math.round(valorDesconto * 100.0) / 100.0);
                descontoPrincipal = itemCampanhaReshop.getDesconto();

                if (isQRLinx == false) {
                    itemCampanhaReshop.setQrlinx(false);
                } else {
                    itemCampanhaReshop.setQrlinx(true);
                }

                arItemCampanhaReshopF.add(itemCampanhaReshop);

                //aplica os descontos para esse caso
                arFinalizarVendaItemReshop.get(i).setValorSubTotal(arFinalizarVendaItemReshop.get(i).getValorSubTotal() - descontoPrincipal);
                arFinalizarVendaItemReshop.get(i).setVitVlrDesctoReshop(arFinalizarVendaItemReshop.get(i).getVitVlrDesctoReshop() + descontoPrincipal);

                if (isQRLinx == false) {
                    arFinalizarVendaItemReshop.get(i).setQrLinx(0);
                } else {
                    arFinalizarVendaItemReshop.get(i).setQrLinx(1);
                }
                //se tiver campanhas anexado no item adiciona
                if (arFinalizarVendaItemReshop.get(i).getCampanhasReshop() != null) {
                    if (arFinalizarVendaItemReshop.get(i).getCampanhasReshop().size() > 0) {
                        //recupera o que tem lista e adiciona o novo
                        arFinalizarVendaItemReshop.get(i).getCampanhasReshop().add(itemCampanhaReshop);
                    } else {
                        arFinalizarVendaItemReshop.get(i).setCampanhasReshop(arItemCampanhaReshopF);
                    }
                } else {
                    arFinalizarVendaItemReshop.get(i).setCampanhasReshop(arItemCampanhaReshopF);
                }
            }
        }

        // This stays 0 when no child has campaigns, so the adjustment below then acts on the item
        // at index 0.
        int indiceChildsComCampanhasF = 0;
        List<Integer> listaCodigosAplicadosNoSubnota = new ArrayList<>();

        //somatorio todos as campanhas aplicado nos filhos
        for (int idxF = 0; idxF < arFinalizarVendaItemReshop.size(); idxF++) {
            if (itemVOPrincipal.getNumlancto() == arFinalizarVendaItemReshop.get(idxF).getNumLanctoPrincipal()) {
                //soma os descontos das campanhas do filho
                for (int idxCampanha = 0; idxCampanha < arFinalizarVendaItemReshop.get(idxF).getCampanhasReshop().size(); idxCampanha++) {
                    _totalDescontoAplicado += (Math.round(arFinalizarVendaItemReshop.get(idxF).getCampanhasReshop().get(idxCampanha).getDesconto() * 100.0) / 100.0);

                    //returna o codigo para buscar o total
                    listaCodigosAplicadosNoSubnota.add(arFinalizarVendaItemReshop.get(idxF).getCampanhasReshop().get(idxCampanha).getCodigo());
                    indiceChildsComCampanhasF = idxF;
                }
            }
        }

        // Ends up as the index of the last campaign in that child's list.
        int indiceUltimoChildAdicionado = 0;

        if (arFinalizarVendaItemReshop.get(indiceChildsComCampanhasF).getCampanhasReshop() != null) {
            if (arFinalizarVendaItemReshop.get(indiceChildsComCampanhasF).getCampanhasReshop().size() > 0) {
                for (int idxCampanha = 0; idxCampanha < arFinalizarVendaItemReshop.get(indiceChildsComCampanhasF).getCampanhasReshop().size(); idxCampanha++) {
                    indiceUltimoChildAdicionado = idxCampanha;
                }
            }
        }

        if (_totalDescontoAplicado > 0) {
            //soma do desconto ja ativado no principal
            for (ItemCampanhaAtivadaReshop itemAtivadaP : itensCampanhasJaAtivadasReshop) {
                // Integer.parseInt throws NumberFormatException if the stored product code or item
                // is not numeric.
                if (itemVOPrincipal.getProduto() == Integer.parseInt(itemAtivadaP.getCodigoProduto()) && itemVOPrincipal.getNumlancto() == Integer.parseInt(itemAtivadaP.getItem()) &&
                        listaCodigosAplicadosNoSubnota.contains(itemAtivadaP.getIdCampanha())) {
                    _totalDescontoAplicadoP += itemAtivadaP.getValorTotalDescontoItem();
                }
            }
        }

        //area de reajuste, feito na ultima campanha do ultimo filho com campanhas

        //desconto principal
        _totalDescontoAplicadoPPF = Math.round(_totalDescontoAplicado * 100.0) / 100.0;

        // The difference between the rounded sum of the children's shares and the discount already
        // recorded for this principal. Example: shares 1.34 + 1.33 + 1.34 = 4.01 against 4.00
        // gives 0.01, which is taken off the last campaign.
        _totalDiferencaDescontoReshop = Math.round((_totalDescontoAplicadoPPF - _totalDescontoAplicadoP) * 100.0) / 100.0;

        // The corrected value is written both to the campaign and to the child's Reshop discount
        // field.
        if (_totalDiferencaDescontoReshop > 0) {
            double descontoAtual = Math.round((arFinalizarVendaItemReshop.get(indiceChildsComCampanhasF).getCampanhasReshop().get(indiceUltimoChildAdicionado).getDesconto() - _totalDiferencaDescontoReshop) * 100.0) / 100.0;
            arFinalizarVendaItemReshop.get(indiceChildsComCampanhasF).getCampanhasReshop().get(indiceUltimoChildAdicionado).setDesconto(descontoAtual);
            arFinalizarVendaItemReshop.get(indiceChildsComCampanhasF).setVitVlrDesctoReshop(descontoAtual);
        } else if (_totalDiferencaDescontoReshop < 0) {//significa desfazer o desconto
            if (arFinalizarVendaItemReshop.get(indiceChildsComCampanhasF).getCampanhasReshop().size() > 0) {
                double descontoAtual = Math.round((arFinalizarVendaItemReshop.get(indiceChildsComCampanhasF).getCampanhasReshop().get(indiceUltimoChildAdicionado).getDesconto() + (_totalDiferencaDescontoReshop * -1)) * 100.0) / 100.0;
                arFinalizarVendaItemReshop.get(indiceChildsComCampanhasF).getCampanhasReshop().get(indiceUltimoChildAdicionado).setDesconto(descontoAtual);
                arFinalizarVendaItemReshop.get(indiceChildsComCampanhasF).setVitVlrDesctoReshop(descontoAtual);
            }
        }
        //fim reajuste
    }

    //grava o erro guardado em erroParaLog no servidor
    public class GravarLogAsyncRetrofit extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... arg0) {
            String[] resultado = {""};

            try {

                ConfiguracaoSistema _configuracaoSistema = getConfiguracaoSistema();
                _aplicacao.servicosDM.getGravarLogMobileRetrofit(
                        _configuracaoSistema.getUrlWebService(),
                        "GRAVAR_LOG_MOBILE",
                        String.valueOf(_configuracaoSistema.getIdentificacaoDispositivo()),
                        "NumeroControle",
                        FlavorName.fromBuild().name,
                        Util.getVersionName(),
                        erroParaLog.replace(" ", "%20"));

            } catch (Exception ex) {
            }

            return resultado;
        }
    }

    private String erroParaLog = "";
    private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;

    /**
     * Gives this child's proportional share: desconto * subtotalFilho / total. In double
     * arithmetic a total of 0 gives Infinity or NaN, so callers must pass a positive total.
     */
    private double retornaValorDescontoItemVO(double total, double subtotalFilho, double desconto) {
        return (desconto * ((subtotalFilho * 100) / total)) / 100;
    }

    /**
     * marca a conexao com reshop como ativa e segue com a verificacao das campanhas
     */
    private class ExecutandoConexaoReshop extends AsyncTask<Context, Void, String[]> {
        boolean conectado = false;

        @Override
        protected void onPreExecute() {
            // The progress dialog cannot be cancelled; it stays until onPostExecute dismisses it.
            _alertaEspera = ProgressDialog.show(getActivity(), "Verificando conex\u00e3o reshop!", "Aguarde...", false, false);
        }

        @Override
        protected String[] doInBackground(Context... arg0) {
            String[] resultado = {""};
            // Both the task flag and the activity-wide conectadoReshop are set, so onPostExecute
            // takes the connected branch.
            conectado = true;
            conectadoReshop = true;
            return resultado;
        }

        @Override
        protected void onPostExecute(String[] resultado) {
            if (_alertaEspera != null) {
                _alertaEspera.dismiss();
            }

            if (conectado == false) {
                Util.alerta(getActivity(), "Voc\u00ea est\u00e1 sem conex\u00e3o com internet, algumas funcionalidades como Reshop pode n\u00e3o funcionar corretamente. Verifique sua internet.", efetuarPagamentoQrlinx_Click);
            } else {
                // Table sales always check campaigns unless this is a partial payment, in which
                // case a Reshop store code must be configured. Queue-busting and pre-sale receipt
                // share the same check.
                if (_aplicacao.funcaoVendaMesa) {
                    if (pagamentoParcialFP == false) {
                        verificaCampanhasReshop();
                    } else {
                        if (!_configuracao.get_codigoLojaReshop().equals("")) {
                            verificaCampanhasReshop();
                        } else {
                            atualizarValores();
                        }
                    }
                } else if (_aplicacao.funcaoPapaFila) {
                    verificaCampanhasPapaFilaReshop();
                } else if (_aplicacao.funcaoRecebimentoPreVenda) {
                    verificaCampanhasPapaFilaReshop();
                }
            }
        }
    }

    /**
     * Keeps only items with a positive Reshop discount and replaces the field with that new list.
     * References to the old list now see it empty.
     */
    private void reajustarItensReshop() {
        List<FinalizarVendaItemReshop> toReturn = new ArrayList<FinalizarVendaItemReshop>();

        for (int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {
            if (arFinalizarVendaItemReshop.get(i).getVitVlrDesctoReshop() > 0) {
                toReturn.add(arFinalizarVendaItemReshop.get(i));
            }
        }

        arFinalizarVendaItemReshop.clear();
        arFinalizarVendaItemReshop = (ArrayList<FinalizarVendaItemReshop>) toReturn;
    }

    /**
     * Undoes the Reshop campaigns tied to one payment. Matching entries are first gathered into
     * separate lists and removed afterwards, so no list is changed while it is being traversed.
     */
    public void removerCampanhasAtivasPagamento(Finalizador pagamento) {

        if (_aplicacao.campanhasReshopAtivas != null) {
            List<CampanhasReshopAtivas> campanhasParaRemover = new ArrayList<>();
            List<ItemCampanhaAtivadaReshop> itensParaRemover = new ArrayList<>();

            // Traverses active campaigns from the end; removal happens only after the loop.
            for (int idx = _aplicacao.campanhasReshopAtivas.size() - 1; idx >= 0; idx--) {
                if (pagamento.getCampanhasAtivadas() != null) {

                    for (int idxItem = itensCampanhasJaAtivadasReshop.size() - 1; idxItem >= 0; idxItem--) {
                        if (itensCampanhasJaAtivadasReshop.get(idxItem).getIdCampanha() != null) {
                            if (itensCampanhasJaAtivadasReshop.get(idxItem).getIdCampanha() == _aplicacao.campanhasReshopAtivas.get(idx).getIdCampanha()) {
                                itensParaRemover.add(itensCampanhasJaAtivadasReshop.get(idxItem));
                            }
                        }
                    }

                    for (CampanhasAtivadasReshop campanhaAtivada : pagamento.getCampanhasAtivadas()) {

                        if (campanhaAtivada.getId() == (_aplicacao.campanhasReshopAtivas.get(idx).getIdCampanha())) {

                            // For finalizer type 20, the campaign is removed and its total
                            // subtracted only when the CPF was not used for Pede Pronto.
                            if (_aplicacao.campanhasReshopAtivas.get(idx).getTipoFinalizador() == 20) {
                                if (isCpfUtilizadoPedePronto == false) {
                                    totalCampanhaReshop -= campanhaAtivada.getValorDescontoCompleto();
                                    campanhasParaRemover.add(_aplicacao.campanhasReshopAtivas.get(idx));
                                }
                            } else {
                                totalCampanhaReshop -= campanhaAtivada.getValorDescontoCompleto();
                                campanhasParaRemover.add(_aplicacao.campanhasReshopAtivas.get(idx));
                            }
                        }

                        for (FinalizarVendaItemReshop itemVO : arFinalizarVendaItemReshop) {
                            if (itemVO.getCampanhasReshop() != null) {
                                for (CampanhasReshop campanha : itemVO.getCampanhasReshop()) {
                                    // Restores the item's subtotal and Reshop discount by the
                                    // campaign's discount and drops the item's whole campaign
                                    // list.
                                    if (campanhaAtivada.getId() == campanha.getCodigo()) {
                                        itemVO.setVitVlrDesctoReshop(itemVO.getVitVlrDesctoReshop() - campanha.getDesconto());
                                        itemVO.setValorSubTotal(itemVO.getValorSubTotal() + campanha.getDesconto());
                                        itemVO.setCampanhasReshop(null);
                                    }

                                }
                            }
                        }

                    }
                }
            }

            _aplicacao.campanhasReshopAtivas.removeAll(campanhasParaRemover);
            itensCampanhasJaAtivadasReshop.removeAll(itensParaRemover);
        }
    }

    /**
     * Undoes every campaign of every selected payment, subtracting each one's full discount from
     * totalCampanhaReshop and giving every discounted item back its subtotal.
     */
    public void removerCampanhasAtivasTodosPagamento() {
        if (_aplicacao.campanhasReshopAtivas != null) {
            for (int idx = _aplicacao.campanhasReshopAtivas.size() - 1; idx >= 0; idx--) {
                for (Finalizador pag : _pagamentosSelecionados) {
                    if (pag.getCampanhasAtivadas() != null) {
                        for (CampanhasAtivadasReshop campanhaAtivada : pag.getCampanhasAtivadas()) {

                            totalCampanhaReshop -= campanhaAtivada.getValorDescontoCompleto();
                            _aplicacao.campanhasReshopAtivas.remove(idx);
                        }
                    }
                }

                for (FinalizarVendaItemReshop itemVO : arFinalizarVendaItemReshop) {
                    if (itemVO.getCampanhasReshop() != null) {
                        for (CampanhasReshop campanha : itemVO.getCampanhasReshop()) {
                            itemVO.setVitVlrDesctoReshop(itemVO.getVitVlrDesctoReshop() - campanha.getDesconto());
                            itemVO.setValorSubTotal(itemVO.getValorSubTotal() + campanha.getDesconto());
                            itemVO.setCampanhasReshop(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a pattern with the requested number of decimal places, e.g. 2 gives "##0.00", and
     * rounds half-up first. DecimalFormat uses the default locale's separator. A non-zero
     * mudaVirgula00 turns commas into dots: 1234.5 becomes "1234,50" and then "1234.50".
     */
    public String formataCampo(double valor, int numeroCasasDecimais, int mudaVirgula00) {
        BigDecimal numberBigDecimal = new BigDecimal(valor).setScale(numeroCasasDecimais, BigDecimal.ROUND_HALF_UP);
        String resultado = "";
        for (int i = 0; i < numeroCasasDecimais; i++) {
            if (resultado.equals("")) {
                resultado = "0";
            } else {
                resultado += "0";
            }
        }
        DecimalFormat df = new DecimalFormat("##0." + resultado);

        if (mudaVirgula00 == 0) {
            resultado = df.format(numberBigDecimal);
        } else {
            resultado = df.format(numberBigDecimal).replace(",", ".");
        }

        return resultado;
    }

    //relaciona as campanhas ativadas ao ultimo pagamento selecionado
    public void relacionarCampanhasComFinalizador(RetornoCampanhasAtivadasReshop retornu) {
        if (retornu.getCampanhasAtivadas() != null) {
            ArrayList<CampanhasAtivadasReshop> campanhasAtivadasReshop = new ArrayList<>();
            for (CampanhasAtivadasReshop campanha : retornu.getCampanhasAtivadas()) {
                if (_pagamentosSelecionados.size() > 0) {
                    campanhasAtivadasReshop.add(campanha);
                }
            }

            _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).setCampanhasAtivadas(campanhasAtivadasReshop);
        }
    }

    //guarda as campanhas ja aplicadas em outros pagamentos
    public void guardarCampanhasJaAtivadas(RetornoCampanhasAtivadasReshop retorno) {

        for (CampanhasAtivadasReshop item : retorno.getCampanhasAtivadas()) {
            for (ItemCampanhaAtivadaReshop itemCampanhaAtivada : item.getItens()) {
                if (itensCampanhasJaAtivadasReshop.size() > 0) {
                    boolean ativado = false;

                    for (ItemCampanhaAtivadaReshop campAntiga : itensCampanhasJaAtivadasReshop) {
                        // These equals calls require the compared fields of the new item to be
                        // non-null.
                        if (itemCampanhaAtivada.getValorDescontoItem().equals(campAntiga.getValorDescontoItem()) &&
                                itemCampanhaAtivada.getCodigoProduto().equals(campAntiga.getCodigoProduto())) {

                            if (itemCampanhaAtivada.getValorOriginal().equals(campAntiga.getValorOriginal()) &&
                                    itemCampanhaAtivada.getCodigoSku().equals(campAntiga.getCodigoSku())) {

                                if (itemCampanhaAtivada.getResult().equals(campAntiga.getResult()) &&
                                        itemCampanhaAtivada.getItem().equals(campAntiga.getItem()) &&
                                        itemCampanhaAtivada.getMessage().equals(campAntiga.getMessage())) {
                                    ativado = true;
                                }
                            }
                        }
                    }

                    if (ativado == false) {
                        itemCampanhaAtivada.setIdCampanha(item.getId());
                        itemCampanhaAtivada.setNomeCampanha(item.getCategoriaCampanha());
                        itensCampanhasJaAtivadasReshop.add(itemCampanhaAtivada);
                    }
                } else {
                    itemCampanhaAtivada.setIdCampanha(item.getId());
                    itemCampanhaAtivada.setNomeCampanha(item.getCategoriaCampanha());
                    itensCampanhasJaAtivadasReshop.add(itemCampanhaAtivada);
                }
            }
        }
    }

    //retorna o total de desconto informado no retorno da reshop
    public double calcularCampanhasAnteriorReshop(RetornoCampanhasAtivadasReshop retorno) {
        double subtraiCampAnt = 0;

        subtraiCampAnt = retorno.getTotalDesconto();

        return subtraiCampAnt;
    }

    /**
     * Compares two amounts with a relative tolerance of 0.1%. For example, 100.05 against 100
     * gives a ratio of 1.0005, so the result is true. When i2 is 0 the ratio is Infinity or NaN
     * and the result is false.
     */
    boolean compareteValueMoney(double i1, double i2) {
        double threshold = 0.001d;

        return Math.abs(i1 / i2 - 1.0) < threshold;
    }
}
