package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItensPapaFila;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaCartaoRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.ConfiguracaoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshopAtivas;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostConsultaCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.util.ArrayList;
import java.util.List;

/*
 * Getnet payment screen.
 */
public class ACTPagamentoGetnet extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private List<CampanhasAtivadasReshop> campanhasAtivadasReshops;
    private double totalCampanhaReshop = 0;
    private boolean passouPrimeiraVezPapaFila = false;
    private VendaCartaoRetorno _VendaCartaoRetorno = null;
    private double descTotalReshopVindoDaCampanha;
    private boolean isQRLinx = false;
    private boolean isPedePronto = false;
    private boolean isPossuiDescontoReshop;
    private boolean pagamentoParcialFP;
    private boolean redirecionamento = false;
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;
    private String tokenReshop = "";
    private PostConsultaCampanhasAtivadasReshop objConsultarCampanhasAtivadasReshop = null;
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop(); // Reshop
    private List<ItensPapaFila> _itensPapaFilaReshop = null; // Reshop
    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop; // Reshop

    private class ServicosDMFinalizaVenda extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... params) {
            return new String[]{""};
        }

        @Override
        protected void onPostExecute(String[] resultado) {

            // Assumes _alertaEspera is not null, unlike the checks made in the other tasks.
            _alertaEspera.dismiss();

            if (!pagamentoParcialFP) {
                servicosDMFinalizaVendaRetorno(false, resultado);
            } else {

                // While a partial payment is being redirected, the task starts another instance of
                // itself in place of handling the result.
                if (redirecionamento) {
                    new ServicosDMFinalizaVenda().execute(getActivity());
                } else {
                    servicosDMFinalizaVendaRetorno(false, resultado);
                }

            }
        }
    }

    private class ServicosDMVerificaCampanhasAtivasReshop extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... params) {

            String[] pErro = {""};

            try {

                // Runs on the background thread and writes many activity fields and the shared
                // static lists in Aplicacao. The UI thread must not read these fields until
                // onPostExecute runs.
                RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop = _aplicacao.servicosDM.consultarCampanhasAtivasReshop(_configuracao.get_urlReshop(), "Bearer " + tokenReshop, objConsultarCampanhasAtivadasReshop, String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), Util.getVersionName(), pErro);
                campanhasAtivadasReshops = new ArrayList<>();
                // Replaces the empty list made just above. If the service returned null, the call
                // on it throws a NullPointerException here, the catch block records the message,
                // and none of the steps below run.
                campanhasAtivadasReshops = retornoCampanhasAtivadasReshop.getCampanhasAtivadas();

                ACTPagamentoGetnet.this.retornoCampanhasAtivadasReshop = new RetornoCampanhasAtivadasReshop();
                ACTPagamentoGetnet.this.retornoCampanhasAtivadasReshop = retornoCampanhasAtivadasReshop;

                if (ACTPagamentoGetnet.this.retornoCampanhasAtivadasReshop != null) {

                    // Campaigns stored globally in Aplicacao are merged only once per screen
                    // instance, in papa-fila mode. The flag is set only when that global object
                    // exists, so a missing one is tried again on the next query.
                    if (!passouPrimeiraVezPapaFila && _aplicacao.funcaoPapaFila) {
                        if (Aplicacao.retornosCampanhasAtividasReshop != null) {
                            guardarCampanhasJaAtivadas(Aplicacao.retornosCampanhasAtividasReshop);
                            passouPrimeiraVezPapaFila = true;
                        }
                    }

                    // This runs after the global merge, so the campaigns from the current response
                    // are stored last.
                    guardarCampanhasJaAtivadas(ACTPagamentoGetnet.this.retornoCampanhasAtivadasReshop);

                    if (isPedePronto) {
                        relacionarCampanhasComFinalizador(ACTPagamentoGetnet.this.retornoCampanhasAtivadasReshop);
                    }

                    // totalCampanhaReshop adds up over repeated queries and is reset to zero only
                    // by ServicosDMConsItensPreVenda. descTotalReshopVindoDaCampanha keeps only
                    // the latest response. Example: discounts of 5.00 and then 3.00 leave the
                    // total at 8.00 and the campaign value at 3.00.
                    totalCampanhaReshop += ACTPagamentoGetnet.this.retornoCampanhasAtivadasReshop.getTotalDesconto();
                    descTotalReshopVindoDaCampanha = ACTPagamentoGetnet.this.retornoCampanhasAtivadasReshop.getTotalDesconto();
                }

                if (_aplicacao.funcaoVendaMesa) {

                    if (ACTPagamentoGetnet.this.retornoCampanhasAtivadasReshop != null) {
                        if (ACTPagamentoGetnet.this.retornoCampanhasAtivadasReshop.getCampanhasAtivadas() != null) {
                            if (ACTPagamentoGetnet.this.retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size() > 0) {
                                for (CampanhasAtivadasReshop obCampanhasAtivadasReshop : ACTPagamentoGetnet.this.retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {

                                    CampanhasReshopAtivas objCampanhaReshopAtiva = new CampanhasReshopAtivas();

                                    // Each campaign id passes through podeAdicionarCampanhasAtivas
                                    // before it is added, and the list it is added to is static
                                    // and shared by the whole app.
                                    if (podeAdicionarCampanhasAtivas(obCampanhasAtivadasReshop.getId())) {
                                        objCampanhaReshopAtiva.setIdCampanha(obCampanhasAtivadasReshop.getId());
                                        // The finalizer type depends on the payment mode: 19 for
                                        // QR Linx; for Pede Pronto, 20 only when the category,
                                        // uppercased and with spaces removed, equals
                                        // CATEGORIA_PEDE_PRONTO, otherwise 0; 0 in every other
                                        // case.
                                        if (isQRLinx) {
                                            objCampanhaReshopAtiva.setTipoFinalizador(19);
                                        } else if (isPedePronto) {
                                            // getCategoriaCampanha() must not be null here, or the
                                            // NullPointerException ends the whole background step.
                                            if ((obCampanhasAtivadasReshop.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO))) {
                                                objCampanhaReshopAtiva.setTipoFinalizador(20);
                                            } else {
                                                objCampanhaReshopAtiva.setTipoFinalizador(0);
                                            }
                                        } else {
                                            objCampanhaReshopAtiva.setTipoFinalizador(0);//somente venda mesas
                                        }
                                        Aplicacao.campanhasReshopAtivas.add(objCampanhaReshopAtiva);
                                    }
                                }
                            }
                        }
                    }
                    // Called from the background thread, and only in table-sale mode.
                    aplicaDescontoReshop();
                }

                if (_alertaEspera != null) {
                    _alertaEspera.dismiss();
                }

                pErro[0].equals("");

            } catch (Exception ex) {
                pErro[0] = ex.getMessage();
                ex.printStackTrace();
            }

            return pErro;
        }

        @Override
        protected void onPostExecute(String[] resultado) {

            if (_alertaEspera != null) {
                _alertaEspera.dismiss();
            }

            if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda || _aplicacao.funcaoVendaMesa) {
                valorProdutoReshopFinalizador();
                // The QR Linx or Pede Pronto discount is applied only when at least one payment is
                // selected, and, outside Pede Pronto, only if no QR Linx Reshop sale has already
                // been made.
                if ((!Aplicacao._efetuouVendaReshopQRLinx || isPedePronto) && (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0)) {
                    Finalizador finalizadorQRLinx = null;
                    if (isQRLinx) {
                        // Scans from the newest payment to the oldest. isQRLinx is overwritten at
                        // each step, so if no QR Linx finalizer is found it ends false and
                        // aplicaDescontoQrlinx receives null.
                        for (int i = _pagamentosSelecionados.size() - 1; i >= 0; i--) {
                            isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(i));
                            if (isQRLinx) {
                                finalizadorQRLinx = _pagamentosSelecionados.get(i);
                                break;
                            }
                        }

                        aplicaDescontoQrlinx(finalizadorQRLinx);

                    } else if (isPedePronto) {

                        // Same backward scan for Pede Pronto. If none matches, isPedePronto ends
                        // false, aplicaDescontoPedePronto receives null, and the atualizarValores
                        // call below will then run.
                        for (int i = _pagamentosSelecionados.size() - 1; i >= 0; i--) {
                            isPedePronto = _aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i));
                            if (isPedePronto) {
                                finalizadorQRLinx = _pagamentosSelecionados.get(i);
                                break;
                            }
                        }
                        aplicaDescontoPedePronto(finalizadorQRLinx);
                    }
                }
            }

            // In Pede Pronto mode the totals are not refreshed here.
            if (!isPedePronto) {
                atualizarValores();
            }
        }
    }

    private class ServicosDMConsItensPreVenda extends AsyncTask<Context, Void, String[]> {

        /**
         * These fields are written in doInBackground and read in onPostExecute.
         * codigoComboPaiAtual keeps its value across items in one run.
         */
        boolean subTotalModificado = false;
        int codigoComboPaiAtual = 0;
        double valorTotalVoPaiAtual = 0;
        @Override
        protected String[] doInBackground(Context... params) {

            String[] pErro = {""};
            try {
                _itensPapaFilaReshop = null;

                ConfiguracaoSistema objCfgSistema;

                objCfgSistema = getConfiguracaoSistema();
                _itensPapaFilaReshop = _aplicacao.servicosDM.consItensPapaFilaRetrofit(objCfgSistema.getUrlWebService(), String.valueOf(objCfgSistema.getIdentificacaoDispositivo()), String.valueOf(_aplicacao.numeroControle), pErro);

                subTotalModificado = false;
                // Resetting this total means the campaign discounts gathered afterwards by
                // ServicosDMVerificaCampanhasAtivasReshop start again from zero for this list of
                // items.
                totalCampanhaReshop = 0;

                if (_itensPapaFilaReshop != null) {
                    double subTotalAtualizado = 0.0;
                    double valorUnidadeXqtdSemReshop = 0;

                    for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {

                        // Valor comes as text that may use a decimal comma. "12,50" is parsed as
                        // 12.5, while a value with a thousands separator such as "1.234,50" throws
                        // and stops the loop.
                        Double valorUnidadeXqtd = Double.parseDouble(_itensPapaFilaReshop.get(i).Valor.replace(",", "."));
                        Double subTotal = _itensPapaFilaReshop.get(i).SubTotal;

                        // The difference between the line value and its subtotal, kept with 2
                        // decimal places. Example: Valor "20,00" and SubTotal 18.00 give 2.00.
                        valorUnidadeXqtdSemReshop = (valorUnidadeXqtd - subTotal);
                        // The new subtotal is the sum of each SubTotal minus its Reshop discount.
                        // Example: 18.00 - 1.50 + 10.00 - 0 = 26.50.
                        subTotalAtualizado = subTotalAtualizado + subTotal - _itensPapaFilaReshop.get(i).VlrDesctoReshop;

                        _itensPapaFilaReshop.get(i).valorTotalDescontoSemReshop = Double.parseDouble(Util.formataCampo(valorUnidadeXqtdSemReshop, 2, 1));
                        if (_itensPapaFilaReshop.get(i).VlrDesctoReshop > 0) {
                            isPossuiDescontoReshop = true;
                        }

                        if (_aplicacao.funcaoRecebimentoPreVenda) {
                            // In pre-sale mode the Reshop discount is added to a total held by the
                            // application and is not reset here, so running this task again adds
                            // it a second time.
                            _aplicacao.descontoTotalReshop += _itensPapaFilaReshop.get(i).VlrDesctoReshop;
                        }

                    }

                    // The subtotal changes only when the new sum is positive and differs exactly.
                    // A sum of zero leaves the previous subtotal in place.
                    if (subTotalAtualizado > 0 && subTotalAtualizado != _aplicacao.subtotal) {
                        subTotalModificado = true;
                        _aplicacao.subtotal = subTotalAtualizado;
                    }

                    arFinalizarVendaItemReshop = new ArrayList<>();

                    if (_itensPapaFilaReshop != null) {
                        for (ItensPapaFila obj : _itensPapaFilaReshop) {
                            // Both branches build the same item. Only items with a value of zero
                            // or less update codigoComboPaiAtual, which becomes the parent code
                            // given to later items that have a VirNumLanctoPrincipal. A child is
                            // therefore linked to the most recent zero-value item before it, or to
                            // 0 if none came before.
                            if (Double.parseDouble(obj.Valor.replace(",", ".")) > 0) {
                                FinalizarVendaItemReshop objFinalizarVendaItemReshop = new FinalizarVendaItemReshop();
                                objFinalizarVendaItemReshop.setProduto(Integer.parseInt(obj.Codigo));
                                objFinalizarVendaItemReshop.setNumlancto(Integer.parseInt(obj.Lancamento));
                                objFinalizarVendaItemReshop.setVitVlrDesctoReshop(obj.VlrDesctoReshop);
                                objFinalizarVendaItemReshop.setValorSubTotal(obj.SubTotal);

                                // VirNumLanctoPrincipal must not be null. When it is not empty it
                                // must be an integer, as must Codigo and Lancamento, or a
                                // NumberFormatException ends the loop.
                                if (!obj.VirNumLanctoPrincipal.equals("")) {
                                    objFinalizarVendaItemReshop.setCodigoComboPai(codigoComboPaiAtual);
                                    objFinalizarVendaItemReshop.setNumLanctoPrincipal(Integer.parseInt(obj.VirNumLanctoPrincipal));
                                } else {
                                    objFinalizarVendaItemReshop.setCodigoComboPai(0);
                                    objFinalizarVendaItemReshop.setNumLanctoPrincipal(0);
                                }

                                objFinalizarVendaItemReshop.setCampanhasReshop(null);
                                arFinalizarVendaItemReshop.add(objFinalizarVendaItemReshop);
                            } else {
                                FinalizarVendaItemReshop objFinalizarVendaItemReshop = new FinalizarVendaItemReshop();
                                objFinalizarVendaItemReshop.setProduto(Integer.parseInt(obj.Codigo));
                                objFinalizarVendaItemReshop.setNumlancto(Integer.parseInt(obj.Lancamento));
                                objFinalizarVendaItemReshop.setVitVlrDesctoReshop(obj.VlrDesctoReshop);
                                objFinalizarVendaItemReshop.setValorSubTotal(obj.SubTotal);

                                if (!obj.VirNumLanctoPrincipal.equals("")) {
                                    objFinalizarVendaItemReshop.setCodigoComboPai(codigoComboPaiAtual);
                                    objFinalizarVendaItemReshop.setNumLanctoPrincipal(Integer.parseInt(obj.VirNumLanctoPrincipal));
                                } else {
                                    objFinalizarVendaItemReshop.setCodigoComboPai(0);
                                    objFinalizarVendaItemReshop.setNumLanctoPrincipal(0);
                                }

                                objFinalizarVendaItemReshop.setCampanhasReshop(null);
                                arFinalizarVendaItemReshop.add(objFinalizarVendaItemReshop);
                                codigoComboPaiAtual = Integer.parseInt(obj.Codigo);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                pErro[0] = ex.getMessage();
                ex.printStackTrace();
            }
            return pErro;
        }

        @Override
        protected void onPostExecute(String[] resultado) {
            // A null list means the query failed or threw an exception. The user can retry, which
            // starts a new task, or can confirm cancelling the items already entered, which closes
            // the screen.
            if (_itensPapaFilaReshop != null) {
                ACTPagamentoGetnet.this.dismissAlertaEspera();
                if (subTotalModificado) {
                    atualizarValores();
                }
                // The Reshop connection starts only after the items and the subtotal have been
                // loaded.
                new ExecutandoConexaoReshop().execute();
            } else {
                Util.alertaConfirmacao(getActivity(),
                        "Não foi possível se comunicar com o Rede Local corretamente. Por gentileza, verifique a conexão com o servidor. Deseja tentar novamente?",
                        false, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                new ServicosDMConsItensPreVenda().execute();
                            }
                        }, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Util.alertaConfirmacao(getActivity(), "Essa ação irá cancelar os itens já lançado. Tem certeza que deseja continuar?", false, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        finalizarTela();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        new ServicosDMConsItensPreVenda().execute();
                                    }
                                });
                            }
                        }
                );
            }
        }
    }

    private class EnviarProducao extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... params) {

            String[] pErro = {""};

            // Cleared first so that a failed call leaves null rather than the previous result.
            // Exceptions are printed but not copied into pErro, so enviarProducaoRetorno may see
            // an empty error together with a null result.
            _VendaCartaoRetorno = null;

            try {

                Log.d("INFO ADICIONAL","enviarProducao_Pagamento");

                _VendaCartaoRetorno =
                        _aplicacao.servicosDM.enviarProducao(
                                getConfiguracaoSistema().getIdentificacaoDispositivo(),
                                "C",
                                _aplicacao.cartaoInfoAdic,
                                getConfiguracaoDegust().getCartaoInfoAdicionalNoInicioRotulo(),
                                pErro);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return pErro;
        }

        @Override
        protected void onPostExecute(String[] resultado) {
            _alertaEspera.dismiss();
            enviarProducaoRetorno(resultado);
        }
    }
}
