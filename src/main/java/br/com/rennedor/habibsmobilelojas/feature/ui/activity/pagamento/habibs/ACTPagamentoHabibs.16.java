package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao.VendaItemReshopDAO;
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

public class ACTPagamentoHabibs extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    public List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;
    private double totalCampanhaReshop = 0;
    boolean conectadoReshop = false;
    private ArrayList<ItemCampanhaAtivadaReshop> itensCampanhasJaAtivadasReshop;
    private boolean isCpfUtilizadoPedePronto;
    private boolean pagamentoParcialFP;
    private boolean isQRLinx = false;
    private ConfiguracaoReshop _configuracao;
    private String erroParaLog;
    public DialogInterface.OnClickListener efetuarPagamentoQrlinx_Click;

    @Override
    public void onBackPressed() {
        // Botão voltar desabilitado nesta tela
    }

    private List<FinalizarVendaItemReshop> aplicaDescontoNosFilhosVO(FinalizarVendaItemReshop vo, List<Integer> listaCodigosNoReshop, List<ItemCampanhaAtivadaReshop> listaCampanhasAtivadas, int indiceTela, int posicao) {

        VendaItemReshopDAO itemDao = new VendaItemReshopDAO(getBaseContext());
        List<FinalizarVendaItemReshop> listaFilha = itemDao.listarItemReshopTable();

        int posicaoDescontoPai = 0;
        double valorTotalDivisao = 0;
        // The gross base is subtotal plus earlier discount, so campaigns applied earlier do not
        // shrink a child's weight. Example: children with 6.00+0 and 4.00+0 give a base of 10.00.
        for (int i = 0; i < listaFilha.size(); i++) {
            if (vo.getNumlancto() == listaFilha.get(i).getNumLanctoPrincipal()) {
                valorTotalDivisao += listaFilha.get(i).getValorSubTotal() + listaFilha.get(i).getVitVlrDesctoReshop();
            }
        }

        for (int i = 0; i < listaFilha.size(); i++) {
            if (vo.getNumlancto() == listaFilha.get(i).getNumLanctoPrincipal()) {

                // With a base of 10.00 and a campaign discount of 3.00, the child worth 6.00 gets
                // 1.80 and the child worth 4.00 gets 1.20. If no child matches, the base stays 0
                // and this line is never reached.
                Double p = retornaValorDescontoItemVO(valorTotalDivisao, listaFilha.get(i).getValorSubTotal() + listaFilha.get(i).getVitVlrDesctoReshop(), listaCampanhasAtivadas.get(posicao).getValorTotalDescontoItem());
                ArrayList<CampanhasReshop> campanhas = new ArrayList<>();
                CampanhasReshop campanha = new CampanhasReshop();
                campanha.setCategoria(1);
                campanha.setCodigo(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indiceTela).getId());
                campanha.setDescricao(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indiceTela).getDescricaoCampanha());
                campanha.setNome(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indiceTela).getNomeCampanha());
                campanha.setCategoriaCampanha("");
                if (retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indiceTela).getCategoriaCampanha() != null) {
                    if (!retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indiceTela).getCategoriaCampanha().equals(""))  {
                        campanha.setCategoriaCampanha(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indiceTela).getCategoriaCampanha());
                        if (campanha.getCategoriaCampanha().toUpperCase().replace(" ","").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                            campanha.setPedePronto(true);
                        }
                    } else {
                        campanha.setPedePronto(false);
                    }
                } else {
                    campanha.setPedePronto(false);
                }
                // Each share is rounded to cents on its own, so the shares can add up to a few
                // cents more or less than the campaign total. The adjustment further below takes
                // that leftover up.
                campanha.setDesconto(Math.round((p) * 100.0) / 100.0);
                double totalCampanhasAtivadas = campanha.getDesconto();
                if (!isQRLinx) {
                    campanha.setQrlinx(false);
                } else {
                    campanha.setQrlinx(true);
                }
                campanhas.add(campanha);
                // The share moves from the subtotal into the discount field, so subtotal plus
                // discount stays the same for each child.
                listaFilha.get(i).setValorSubTotal(listaFilha.get(i).getValorSubTotal() - (totalCampanhasAtivadas));
                listaFilha.get(i).setVitVlrDesctoReshop(listaFilha.get(i).getVitVlrDesctoReshop() + (totalCampanhasAtivadas));
                if (!isQRLinx) {
                    listaFilha.get(i).setQrLinx(0);
                } else {
                    listaFilha.get(i).setQrLinx(1);
                }

                // An empty list is replaced rather than appended to. A list that already has
                // entries keeps them and gets this campaign added at the end.
                if (listaFilha.get(i).getCampanhasReshop() != null) {
                    if (listaFilha.get(i).getCampanhasReshop().size() > 0) {
                        listaFilha.get(i).getCampanhasReshop().add(campanha);
                    } else {
                        listaFilha.get(i).setCampanhasReshop(campanhas);
                    }
                } else {
                    listaFilha.get(i).setCampanhasReshop(campanhas);
                }
            }
        }

        ArrayList<Integer> todasCampanhas = new ArrayList<Integer>();
        double todosValoresDescontoTela = 0;
        int posicaoFilha = 0;
        // Adds up every campaign discount on the children of this parent, including earlier
        // campaigns, and records which child was last seen with campaigns. If no child matches,
        // posicaoFilha stays 0 and points at the first row of the table.
        for (int i = 0; i < listaFilha.size(); i++) {
            if (vo.getNumlancto() == listaFilha.get(i).getNumLanctoPrincipal()) {
                // This has no null check. It relies on the loop above having given every matching
                // child a non-null campaign list.
                for (int j = 0; j < listaFilha.get(i).getCampanhasReshop().size(); j++) {
                    todosValoresDescontoTela += Math.round(listaFilha.get(i).getCampanhasReshop().get(j).getDesconto() * 100.0) / 100.0;
                    todasCampanhas.add(listaFilha.get(i).getCampanhasReshop().get(j).getCodigo());
                    posicaoFilha = i;
                }

            }
        }

        // Última campanha do último item filho com campanhas
        if (listaFilha.get(posicaoFilha).getCampanhasReshop() != null) {
            for (int i = 0; i < listaFilha.get(posicaoFilha).getCampanhasReshop().size(); i++) {

                posicaoDescontoPai = i;
            }
        }

        double valorDescontoAplicado = 0;
        if (todosValoresDescontoTela > 0) {
            // This total is only needed when there is some discount on screen. It adds the
            // already-activated item discounts for this product and launch number whose campaign
            // appears on the children. getCodigoProduto and getItem must hold integer text, or
            // parseInt throws.
            for (ItemCampanhaAtivadaReshop itemCampanhaAtivadaReshop : itensCampanhasJaAtivadasReshop) {
                if (vo.getProduto() == Integer.parseInt(itemCampanhaAtivadaReshop.getCodigoProduto()) && vo.getNumlancto() == Integer.parseInt(itemCampanhaAtivadaReshop.getItem())) {
                    if (todasCampanhas.contains(itemCampanhaAtivadaReshop.getIdCampanha())) {
                        valorDescontoAplicado +=  itemCampanhaAtivadaReshop.getValorTotalDescontoItem();
                    }
                }
            }
        }

        // Ajusta a diferença de arredondamento entre o desconto rateado e o desconto da campanha
        double descontoAtualCampanha =  (Math.round((Math.round(todosValoresDescontoTela * 100.0) / 100.0 - valorDescontoAplicado)* 100.0) / 100.0);
        // The leftover is the rounded on-screen total minus what was already applied. For example,
        // shares of 1.67, 1.67 and 1.67 against a 5.00 campaign give 5.01 - 5.00 = 0.01. That 0.01
        // is taken off the last campaign of the last child.
        double diferenca;
        if (descontoAtualCampanha > 0) {
            diferenca = Math.round((listaFilha.get(posicaoFilha).getCampanhasReshop().get(posicaoDescontoPai).getDesconto() - descontoAtualCampanha) * 100.0) / 100.0;
            listaFilha.get(posicaoFilha).getCampanhasReshop().get(posicaoDescontoPai).setDesconto(diferenca);
            // This overwrites the child's whole discount field with the adjusted campaign value
            // instead of adding to it.
            listaFilha.get(posicaoFilha).setVitVlrDesctoReshop(diferenca);
        } else if (descontoAtualCampanha < 0) {
            // This guards against an empty list, but posicaoDescontoPai is 0 when the list is
            // empty, so only this branch checks for it.
            if (listaFilha.get(posicaoFilha).getCampanhasReshop().size() > 0) {
                diferenca = Math.round((listaFilha.get(posicaoFilha).getCampanhasReshop().get(posicaoDescontoPai).getDesconto() + descontoAtualCampanha * -1) * 100.0) / 100.0;
                listaFilha.get(posicaoFilha).getCampanhasReshop().get(posicaoDescontoPai).setDesconto(diferenca);
                listaFilha.get(posicaoFilha).setVitVlrDesctoReshop(diferenca);
            }
        }

        for (FinalizarVendaItemReshop finalizarVendaItemReshop : listaFilha) {
            itemDao.salvarItemReshopTable(finalizarVendaItemReshop);
        }

        return listaFilha;
    }

    /**
     * Returns this item's proportional share of the discount: desconto * valor / valorTotal. For
     * example, 3.00 * 6.00 / 10.00 = 1.80. If valorTotal is 0, double division gives NaN or
     * Infinity and nothing throws.
     */
    private double retornaValorDescontoItemVO( double valorTotal, double valor, double desconto) {
        double valorPercentual = valor * 100 / valorTotal;
        return (desconto * valorPercentual) / 100.0;
    }

    /**
     * The background step never checks the network. It always sets both flags to true, so
     * onPostExecute always takes the connected branch.
     */
    private class ExecutandoConexaoReshop extends AsyncTask<Context, Void, String[]> {
        boolean conectado = false;

        protected void onPreExecute() {
            showAlertaEsperaVerificaConexao();
        }

        protected String[] doInBackground(Context... contexto) {

            String[] resultado = {""};
            conectado = true;
            conectadoReshop = true;

            return resultado;
        }

        protected void onPostExecute(String[] resultado) {
            dismissAlertaEspera();
            if (!conectado) {
                Util.alerta(getActivity(), "Você está sem conexão com internet, algumas funcionalidades como Reshop pode não funcionar corretamente. Verifique sua internet.", efetuarPagamentoQrlinx_Click);
            } else {
                // The order of the mode flags matters: table sale comes before queue-busting,
                // which comes before pre-sale receipt. With a partial payment in table sale,
                // campaigns are checked only when a Reshop store code is set. Otherwise only the
                // values are refreshed.
                if (_aplicacao.funcaoVendaMesa) {
                    if (pagamentoParcialFP) {
                        // equals is called on the store code, so it must not be null.
                        if (!_configuracao.get_codigoLojaReshop().equals("")) {
                            verificaCampanhasReshop();
                        } else {
                           atualizarValores();
                        }
                    } else {
                        verificaCampanhasReshop();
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
     * Formats valor rounded half-up to Numerodecasas decimal places. When formato is not 0, commas
     * are swapped for dots. For example, 2.345 with 2 places becomes "2.35", or "2,35" under a
     * comma locale, and formato 1 forces the dot. new BigDecimal(double) keeps the exact binary
     * value, so a value stored just below ...5 rounds down.
     */
    public String formataCampo(double valor, int Numerodecasas, int formato) {
        BigDecimal valor_formatar = new BigDecimal(valor);
        valor_formatar = valor_formatar.setScale(Numerodecasas, BigDecimal.ROUND_HALF_UP);
        String zeros = "";
        // This builds the run of zeros for the pattern. With 0 places the pattern is "##0.", and
        // DecimalFormat shows no fraction.
        for (int x = 0; x < Numerodecasas; x++) {
            if (zeros.equals("")) {
                zeros = "0";
            } else {
                zeros += "0";
            }
        }

        DecimalFormat formatar = new DecimalFormat("##0." + zeros);
        if (formato == 0)
            return formatar.format(valor_formatar);
        else
            return formatar.format(valor_formatar).replace(",", ".");
    }

    /**
     * The wait dialog is set before the task starts, so the task can close it when it finishes.
     */
    private void consultaItensRetorno() {

        _alertaEspera = Util.alertaEspera(this, "Finalizando venda...", "Aguarde...");

        new ACTPagamentoHabibs.ServicosDMFinalizaVenda().execute(getActivity());

    }

    /**
     * Attaches every activated campaign to the most recently added payment. The size check inside
     * the loop does not stop the final get. An empty payment list throws IndexOutOfBoundsException
     * there when campaigns is non-null.
     */
    public  void relacionarCampanhasComFinalizador(RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop) {
        if (retornoCampanhasAtivadasReshop.getCampanhasAtivadas() != null) {
            ArrayList<CampanhasAtivadasReshop> campanhasAtivadasReshops = new ArrayList<>();
            for (CampanhasAtivadasReshop campanhasAtivadasReshop : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {
                if (_pagamentosSelecionados.size() > 0) {
                    campanhasAtivadasReshops.add(campanhasAtivadasReshop);
                }
            }
            _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).setCampanhasAtivadas(campanhasAtivadasReshops);
        }
    }

    /**
     * Undoes the campaigns linked to one payment. It subtracts their full discount from the
     * running total, takes them out of the active list, and removes their already-activated items.
     * The active list is walked backwards while matches are collected, and removal happens only at
     * the end.
     */
    public void removerCampanhasAtivasPagamento(Finalizador finalizador) {
        if (_aplicacao.campanhasReshopAtivas != null) {

            List<CampanhasReshopAtivas> campanhasReshopAtivas = new ArrayList<>();
            List<ItemCampanhaAtivadaReshop> itemCampanhaAtivadaReshops = new ArrayList<>();
            for (int i = _aplicacao.campanhasReshopAtivas.size() - 1; i >= 0; i--) {
                if (finalizador.getCampanhasAtivadas() != null) {
                    for (int k = itensCampanhasJaAtivadasReshop.size() - 1; k >= 0; k--) {
                        if (itensCampanhasJaAtivadasReshop.get(k).getIdCampanha() != null) {
                            // The IDs are compared with ==. If getIdCampanha returns a boxed
                            // Integer on both sides, this compares references, not values.
                            if (itensCampanhasJaAtivadasReshop.get(k).getIdCampanha() == _aplicacao.campanhasReshopAtivas.get(i).getIdCampanha()) {
                                itemCampanhaAtivadaReshops.add(itensCampanhasJaAtivadasReshop.get(k));
                            }
                        }
                    }
                    for (CampanhasAtivadasReshop campanhasAtivadasReshop : finalizador.getCampanhasAtivadas()) {

                        if (campanhasAtivadasReshop.getId() == _aplicacao.campanhasReshopAtivas.get(i).getIdCampanha()) {
                            // Finalizer type 20 campaigns are skipped when the CPF was used for
                            // PedePronto, so their discount stays in the total.
                            if (_aplicacao.campanhasReshopAtivas.get(i).getTipoFinalizador() == 20) {
                                if (!isCpfUtilizadoPedePronto) {
                                    totalCampanhaReshop -= campanhasAtivadasReshop.getValorDescontoCompleto();
                                    campanhasReshopAtivas.add(_aplicacao.campanhasReshopAtivas.get(i));
                                }
                            } else {
                                totalCampanhaReshop -= campanhasAtivadasReshop.getValorDescontoCompleto();
                                campanhasReshopAtivas.add(_aplicacao.campanhasReshopAtivas.get(i));
                            }
                        }

                        // The whole item table is cleared and rewritten each time through. For
                        // every item that carries this campaign, the discount goes back into the
                        // subtotal and the item's campaign list is dropped.
                        VendaItemReshopDAO reshopDAO = new VendaItemReshopDAO(getBaseContext());
                        List<FinalizarVendaItemReshop> listaFilhas = reshopDAO.listarItemReshopTable();
                        reshopDAO.deleteAllItemReshopTable();
                        for (FinalizarVendaItemReshop finalizarVendaItemReshop : listaFilhas) {
                            if (finalizarVendaItemReshop.getCampanhasReshop() != null) {
                                for (CampanhasReshop itemCampanhaAtivadaReshop : finalizarVendaItemReshop.getCampanhasReshop()) {
                                    if (campanhasAtivadasReshop.getId() == itemCampanhaAtivadaReshop.getCodigo()) {
                                        finalizarVendaItemReshop.setVitVlrDesctoReshop(finalizarVendaItemReshop.getVitVlrDesctoReshop() - itemCampanhaAtivadaReshop.getDesconto());
                                        finalizarVendaItemReshop.setValorSubTotal(finalizarVendaItemReshop.getValorSubTotal() + itemCampanhaAtivadaReshop.getDesconto());
                                        finalizarVendaItemReshop.setCampanhasReshop(null);
                                    }
                                }
                            }
                            reshopDAO.salvarItemReshopTable(finalizarVendaItemReshop);
                        }
                    }
                }
            }

            _aplicacao.campanhasReshopAtivas.removeAll(campanhasReshopAtivas);
            itensCampanhasJaAtivadasReshop.removeAll(itemCampanhaAtivadaReshops);
        }
    }

    /**
     * Undoes every payment's campaigns and every item discount in the local table.
     */
    public void removerCampanhasAtivasTodosPagamento() {
        if (_aplicacao.campanhasReshopAtivas != null) {

            for (int i = _aplicacao.campanhasReshopAtivas.size() - 1; i >= 0; i--) {
                for (Finalizador finalizador : _pagamentosSelecionados) {
                    if (finalizador.getCampanhasAtivadas() != null) {
                        for (CampanhasAtivadasReshop campanhasAtivadasReshop : finalizador.getCampanhasAtivadas()) {

                            totalCampanhaReshop -= campanhasAtivadasReshop.getValorDescontoCompleto();
                            // This removes index i once for each activated campaign of each
                            // payment, not once per outer step. If there is more than one, the
                            // next remove(i) can run past the end of the list and throw.
                            _aplicacao.campanhasReshopAtivas.remove(i);
                        }
                    }
                }

                // This rewrites the item table once for each active campaign index. After the
                // first pass the lists are null, so later passes only save the same rows again.
                VendaItemReshopDAO reshopDAO = new VendaItemReshopDAO(getBaseContext());
                List<FinalizarVendaItemReshop> listaFilhas = reshopDAO.listarItemReshopTable();
                reshopDAO.deleteAllItemReshopTable();
                for (FinalizarVendaItemReshop finalizarVendaItemReshop : listaFilhas) {
                    if (finalizarVendaItemReshop.getCampanhasReshop() != null) {
                        for (CampanhasReshop itemCampanhaAtivadaReshop : finalizarVendaItemReshop.getCampanhasReshop()) {

                            finalizarVendaItemReshop.setVitVlrDesctoReshop(finalizarVendaItemReshop.getVitVlrDesctoReshop() - itemCampanhaAtivadaReshop.getDesconto());
                            finalizarVendaItemReshop.setValorSubTotal(finalizarVendaItemReshop.getValorSubTotal() + itemCampanhaAtivadaReshop.getDesconto());


                            finalizarVendaItemReshop.setCampanhasReshop(null);
                        }
                    }
                    reshopDAO.salvarItemReshopTable(finalizarVendaItemReshop);
                }
            }
        }
    }

    /**
     * Adds each activated item to the list of already-activated items unless an identical one is
     * already there. Identical means the same discount, product, original value, SKU, result, item
     * and message. Each new item is tagged with its campaign id and with the campaign category as
     * its name. Any of the compared getters returning null throws NullPointerException.
     */
    public void guardarCampanhasJaAtivadas(RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop) {
        for (CampanhasAtivadasReshop campanhasAtivadasReshop : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {
            for (ItemCampanhaAtivadaReshop campanhasAtivadasReshop1 : campanhasAtivadasReshop.getItens()) {
                if (itensCampanhasJaAtivadasReshop.size() > 0) {
                    boolean existeCampanha = false;
                    for (ItemCampanhaAtivadaReshop itemCampanhaAtivadaReshop : itensCampanhasJaAtivadasReshop) {
                        if (campanhasAtivadasReshop1.getValorDescontoItem().equals(itemCampanhaAtivadaReshop.getValorDescontoItem()) && campanhasAtivadasReshop1.getCodigoProduto().equals(itemCampanhaAtivadaReshop.getCodigoProduto()) && campanhasAtivadasReshop1.getValorOriginal().equals(itemCampanhaAtivadaReshop.getValorOriginal())
                                && campanhasAtivadasReshop1.getCodigoSku().equals(itemCampanhaAtivadaReshop.getCodigoSku()) && campanhasAtivadasReshop1.getResult().equals(itemCampanhaAtivadaReshop.getResult()) && campanhasAtivadasReshop1.getItem().equals(itemCampanhaAtivadaReshop.getItem()) && campanhasAtivadasReshop1.getMessage().equals(itemCampanhaAtivadaReshop.getMessage())) {
                            existeCampanha = true;
                        }
                    }
                    if (!existeCampanha) {
                        campanhasAtivadasReshop1.setIdCampanha(campanhasAtivadasReshop.getId());
                        campanhasAtivadasReshop1.setNomeCampanha(campanhasAtivadasReshop.getCategoriaCampanha());
                        itensCampanhasJaAtivadasReshop.add(campanhasAtivadasReshop1);
                    }
                } else {
                    campanhasAtivadasReshop1.setIdCampanha(campanhasAtivadasReshop.getId());
                    campanhasAtivadasReshop1.setNomeCampanha(campanhasAtivadasReshop.getCategoriaCampanha());
                    itensCampanhasJaAtivadasReshop.add(campanhasAtivadasReshop1);
                }
            }
        }
    }

    /**
     * Only the total discount reported in the return is used.
     */
    public double calcularCampanhasAnteriorReshop(RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop) {
        return retornoCampanhasAtivadasReshop.getTotalDesconto();
    }

    /**
     * Sends erroParaLog to the log web service. Spaces become %20 and no other characters are
     * encoded. Any failure, including erroParaLog being null, is swallowed, and the returned array
     * is always a single empty string.
     */
    public class GravarLogAsyncRetrofit extends AsyncTask<Context, Void, String[]> {

        protected String[] doInBackground(Context... contexto) {
            String[] resultado = {""};

            try {
                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
                _aplicacao.servicosDM.getGravarLogMobileRetrofit(
                        configuracaoSistema.getUrlWebService(),
                        "GRAVAR_LOG_MOBILE",
                        String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),
                        "NumeroControle",
                        FlavorName.fromBuild().name,
                        Util.getVersionName(),
                        erroParaLog.replace(" ", "%20")
                );
            } catch (Exception e) {
            }

            return resultado;
        }
    }
}
