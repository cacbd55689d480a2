package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao.VendaItemReshopDAO;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItensPapaFila;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaCartaoRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.util.List;

public class ACTPagamentoHabibs extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private String cpfReshopClienteFP;
    private boolean pagamentoParcialFP;
    private boolean isPossuiDescontoReshop;

    private double totalCampanhaReshop = 0;
    private boolean redirecionamento = false;

    private VendaCartaoRetorno _VendaCartaoRetorno = null;

    private VendaMesaRetorno dadosMesa;

    private List<ItensPapaFila> _itensPapaFilaReshop;


    /**
     * Finalizes the sale in the background. The single-slot array is an out-parameter the service
     * writes its reply into, so the UI thread gets it back from onPostExecute.
     */
    private class ServicosDMFinalizaVenda extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {

            String retorno[] = {""};
            // Resets the return counter and the cancelled flag before each attempt, so nothing
            // from an earlier run leaks into this one.
            _aplicacao.contrRet = 0;
            _aplicacao.vendaCancelada = false;
            // Screen mode 4 goes through the complementary finalization, which takes no Degust
            // configuration and no cash-drawer flag.
            if (_aplicacao.tela_lancamento != 4) {
                try {
                    retorno[0] = "";
                    _aplicacao.servicosDM.finalizaVenda(_aplicacao,
                            getConfiguracaoSistema(), getConfiguracaoDegust(), false, false, false, ACTPagamentoHabibs.this, _aplicacao.abrirGaveta, retorno);
                    // Cleared right after the call so the drawer request is sent with one
                    // finalization only and not repeated on a rerun.
                    _aplicacao.abrirGaveta = false;
                    // Campaign coupons returned by the delivery model are appended to the shared
                    // coupon list. They are added, not replaced, so they build up across runs.
                    if (_aplicacao.servicosDM.deliveryViabilizarModel != null) {
                        for (int i = 0; i < _aplicacao.servicosDM.deliveryViabilizarModel.Camplist.size(); i++) {
                            _aplicacao.Cupomlist.add(_aplicacao.servicosDM.deliveryViabilizarModel.Camplist.get(i));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Errors are reported as "0|message", the same pipe-separated form the reply
                    // handler reads.
                    retorno[0] = "0|" + e.getMessage();
                }
            } else {
                try {
                    _aplicacao.servicosDM.finalizaVendaComplementar(_aplicacao,
                            getConfiguracaoSistema(), false, false, false, retorno);
                } catch (Exception e) {
                    retorno[0] = "0|" + e.getMessage();
                    e.printStackTrace();
                }
            }
            return retorno;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            dismissAlertaEspera();
            // For a partial payment with redirection set, finalization runs again instead of
            // handing the result over. The result is processed only once redirection is false.
            if (!pagamentoParcialFP) {
                servicosDMFinalizaVendaRetorno(false, retorno);
            } else {
                if (redirecionamento) {
                    new ServicosDMFinalizaVenda().execute(getActivity());
                } else {
                    servicosDMFinalizaVendaRetorno(false, retorno);
                }
            }
        }
    }

    private class EnviarProducao extends AsyncTask<Context, Void, String[]>  {
        @Override
        protected String[] doInBackground(Context... arg0) {
            String retorno[] = {""};
            // Cleared before the call, so a failed request leaves it null and the stale card
            // result from an earlier send is not used.
            _VendaCartaoRetorno = null;

            try {
                android.util.Log.d("INFO ADICIONAL", "enviarProducao_Pagamento");
                _VendaCartaoRetorno = _aplicacao.servicosDM.enviarProducao(getConfiguracaoSistema().getIdentificacaoDispositivo(), "C", _aplicacao.cartaoInfoAdic, getConfiguracaoDegust().getCartaoInfoAdicionalNoInicioRotulo(), retorno);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return retorno;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            dismissAlertaEspera();
            enviarProducaoRetorno(retorno);
        }
    }

    private class ConsSituacaoMesa extends AsyncTask<Context, Void, String[]>  {
        @Override
        protected String[] doInBackground(Context... arg0) {
            String retorno[] = {""};

            try {
                dadosMesa = _aplicacao.servicosDM.consSituacaoMesa(getConfiguracaoSistema().getUrlWebService(), _aplicacao.mesa, String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), retorno);

                // For a partial payment, the table data must carry the customer's CPF for Reshop.
                // If the service returned nothing, an empty record is created just to hold it.
                if(pagamentoParcialFP) {
                    if(dadosMesa != null) {
                        dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;
                    } else {
                        dadosMesa = new VendaMesaRetorno();
                        dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            return retorno;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            dismissAlertaEspera();
            // Always moves on to the Reshop connection, even when the table query failed.
            new ExecutandoConexaoReshop().execute();
        }
    }

    /**
     * Loads the pre-sale items, recomputes the subtotal net of Reshop discounts and rebuilds the
     * local Reshop item table.
     */
    private class ServicosDMConsItensPreVenda extends AsyncTask<Context, Void, String[]> {

        boolean subTotalModificado = false;
        int codigoComboPaiAtual = 0;
        double valorTotalVoPaiAtual = 0;

        @Override
        protected String[] doInBackground(Context... params) {

            String retorno[] = {""};

            try {
                _itensPapaFilaReshop = null;
                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();

                _itensPapaFilaReshop = _aplicacao.servicosDM.consItensPapaFilaRetrofit(configuracaoSistema.getUrlWebService(),String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),String.valueOf(_aplicacao.numeroControle), retorno);

                subTotalModificado = false;
                // Reset per run, together with the flag above, so onPostExecute only reacts to
                // this query.
                totalCampanhaReshop = 0;

                if (_itensPapaFilaReshop != null) {
                    double diferenca = 0;
                    double totalVenda = 0;
                    Double subTotal;
                    Double valor;
                    for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {

                        // Valor comes with a comma decimal separator, so "12,50" is parsed as
                        // 12.5. A malformed value throws and ends the whole pass.
                        valor = Double.parseDouble(_itensPapaFilaReshop.get(i).Valor.replace(",","."));
                        subTotal = _itensPapaFilaReshop.get(i).SubTotal;
                        // Non-Reshop discount per item: Valor 12.50 with SubTotal 10.00 gives
                        // 2.00, rounded to two places.
                        diferenca = valor - subTotal;

                        // Net sale total: SubTotal 10.00 minus Reshop discount 1.00 adds 9.00.
                        totalVenda = totalVenda + subTotal - _itensPapaFilaReshop.get(i).VlrDesctoReshop;
                        _itensPapaFilaReshop.get(i).valorTotalDescontoSemReshop = Double.parseDouble(Util.formataCampo(diferenca, 2, 1));

                        if (_itensPapaFilaReshop.get(i).VlrDesctoReshop > 0) {
                            // Only ever set to true here. An earlier true value stays set.
                            isPossuiDescontoReshop = true;
                        }

                        if (_aplicacao.funcaoRecebimentoPreVenda) {
                            // Added to the running application total, which is not reset in this
                            // method.
                            _aplicacao.descontoTotalReshop = _aplicacao.descontoTotalReshop + _itensPapaFilaReshop.get(i).VlrDesctoReshop;
                        }

                    }

                    // The application subtotal is replaced only by a positive total that differs
                    // from it. An empty list or zero total keeps the old value.
                    if (totalVenda > 0 && totalVenda != _aplicacao.subtotal) {
                        subTotalModificado = true;
                        _aplicacao.subtotal = totalVenda;
                    }

                    VendaItemReshopDAO vendaItemReshopDAO = new VendaItemReshopDAO(getBaseContext());
                    // Cleared before saving, so the table mirrors only this query's items. An
                    // exception partway through leaves it partly filled.
                    vendaItemReshopDAO.deleteAllItemReshopTable();

                    if (_itensPapaFilaReshop != null) {
                        for (ItensPapaFila itemPapaFila : _itensPapaFilaReshop) {

                                // A positive Valor marks a regular item. A zero or negative one is
                                // handled as a main item whose code becomes the parent for the
                                // following combo entries.
                                if (Double.parseDouble(itemPapaFila.Valor.replace(",", ".")) > 0) {
                                    FinalizarVendaItemReshop itemPapaFila1 = new FinalizarVendaItemReshop();
                                    // Item normal
                                    itemPapaFila1.setProduto(Integer.parseInt(itemPapaFila.Codigo));
                                    itemPapaFila1.setNumlancto(Integer.parseInt(itemPapaFila.Lancamento));
                                    itemPapaFila1.setVitVlrDesctoReshop(itemPapaFila.VlrDesctoReshop);
                                    itemPapaFila1.setValorSubTotal(itemPapaFila.SubTotal);

                                    // An empty principal launch number means a top-level item,
                                    // stored with parent 0. Otherwise the item is tied to the most
                                    // recent main item's code, which stays 0 until one is seen.
                                    if (!itemPapaFila.VirNumLanctoPrincipal.equals("")) {
                                        itemPapaFila1.setCodigoComboPai(codigoComboPaiAtual);
                                        itemPapaFila1.setNumLanctoPrincipal(Integer.parseInt(itemPapaFila.VirNumLanctoPrincipal));
                                    }else {
                                        itemPapaFila1.setCodigoComboPai(0);
                                        itemPapaFila1.setNumLanctoPrincipal(0);
                                    }

                                    itemPapaFila1.setCampanhasReshop(null);

                                    vendaItemReshopDAO.salvarItemReshopTable(itemPapaFila1);
                                }else {
                                    FinalizarVendaItemReshop itemPapaFila1 = new FinalizarVendaItemReshop();
                                    // Item principal (combo ou produto simples)
                                    itemPapaFila1.setProduto(Integer.parseInt(itemPapaFila.Codigo));
                                    itemPapaFila1.setNumlancto(Integer.parseInt(itemPapaFila.Lancamento));
                                    itemPapaFila1.setVitVlrDesctoReshop(itemPapaFila.VlrDesctoReshop);
                                    itemPapaFila1.setValorSubTotal(itemPapaFila.SubTotal);

                                    if (!itemPapaFila.VirNumLanctoPrincipal.equals("")) {
                                        itemPapaFila1.setCodigoComboPai(codigoComboPaiAtual);
                                        itemPapaFila1.setNumLanctoPrincipal(Integer.parseInt(itemPapaFila.VirNumLanctoPrincipal));
                                    }else {
                                        itemPapaFila1.setCodigoComboPai(0);
                                        itemPapaFila1.setNumLanctoPrincipal(0);
                                    }
                                    itemPapaFila1.setCampanhasReshop(null);

                                    vendaItemReshopDAO.salvarItemReshopTable(itemPapaFila1);

                                    // Os itens seguintes do combo referenciam este produto
                                    codigoComboPaiAtual = Integer.parseInt(itemPapaFila.Codigo);
                                }
                            }
                    }
                }

            } catch (Exception e) {
                // The raw message is stored here without the "0|" prefix used in finalization.
                retorno[0] = e.getMessage();
                e.printStackTrace();
            }

            return retorno;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            // A null list means the query failed or threw. The subtotal and table changes above
            // only happen with a list.
            if (_itensPapaFilaReshop != null) {
                dismissAlertaEspera();

                if(subTotalModificado) {
                    // Screen totals are refreshed only when the subtotal actually changed.
                    atualizarValores();
                }
                new ExecutandoConexaoReshop().execute();

            } else {
                String mensagem = "Não foi possível se comunicar com o Rede Local corretamente. Por gentileza, verifique a conexão com o servidor. ";
                mensagem += "Deseja tentar novamente?";
                // On failure the user can retry or cancel. Cancelling asks for a second
                // confirmation because it discards the items already entered, and declining that
                // retries the query.
                Util.alertaConfirmacao(getActivity(), mensagem, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new ServicosDMConsItensPreVenda().execute();

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Util.alertaConfirmacao(getActivity(), "Essa ação irá cancelar os itens já lançado. Tem certeza que deseja continuar?", false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finalizarTela();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new ServicosDMConsItensPreVenda().execute();
                            }

                        });

                    }
                });
            }
        }

    }


}
