package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone;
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

public class ACTPagamentoSmarthphone extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private VendaCartaoRetorno _VendaCartaoRetorno = null;
    private double totalCampanhaReshop = 0.00d;

    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;
    private List<CampanhasAtivadasReshop> campanhasAtivadasReshops;
    private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;
    private boolean pagamentoParcialFP;
    private boolean redirecionamento = false;
    private String tokenReshop = "";
    private PostConsultaCampanhasAtivadasReshop objConsultarCampanhasAtivadasReshop = null;
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();
    private List<ItensPapaFila> _itensPapaFilaReshop = null;

    private boolean isQRLinx = false;
    private boolean isPossuiDescontoReshop;
    private boolean isPedePronto = false;
    private boolean passouPrimeiraVezPapaFila = false;
    private double descTotalReshopVindoDaCampanha;

    private class ServicosDMVerificaCampanhasAtivasReshop extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... arg0) {
            String[] retorno = {""};
            try {
                // The retorno array is passed to the service so it can write an error message into
                // slot 0. The activity reads that slot after the task finishes.
                RetornoCampanhasAtivadasReshop objRetConsultarCampanhasAtivadasReshop = _aplicacao.servicosDM.consultarCampanhasAtivasReshop
                        (_configuracao.get_urlReshop(), "Bearer " + tokenReshop, objConsultarCampanhasAtivadasReshop,
                                String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), Util.getVersionName(), retorno);

                campanhasAtivadasReshops = new ArrayList<>();
                campanhasAtivadasReshops = objRetConsultarCampanhasAtivadasReshop.getCampanhasAtivadas();
                retornoCampanhasAtivadasReshop = new RetornoCampanhasAtivadasReshop();
                retornoCampanhasAtivadasReshop = objRetConsultarCampanhasAtivadasReshop;

                if (retornoCampanhasAtivadasReshop != null) {
                    // In papa-fila mode, campaigns already stored in Aplicacao are merged once,
                    // before the current response. passouPrimeiraVezPapaFila stops them being
                    // merged again when this task runs more than once. The flag is set only when
                    // the stored returns exist.
                    if (!passouPrimeiraVezPapaFila && _aplicacao.funcaoPapaFila) {
                        if (Aplicacao.retornosCampanhasAtividasReshop != null) {
                            guardarCampanhasJaAtivadas(Aplicacao.retornosCampanhasAtividasReshop);
                            passouPrimeiraVezPapaFila = true;
                        }
                    }
                    guardarCampanhasJaAtivadas(retornoCampanhasAtivadasReshop);
                    if (isPedePronto) {
                        relacionarCampanhasComFinalizador(retornoCampanhasAtivadasReshop);
                    }

                    // totalCampanhaReshop adds up across runs of this task and is reset to 0 only
                    // in ServicosDMConsItensPreVenda. descTotalReshopVindoDaCampanha keeps only
                    // the latest response's discount. For example, discounts of 3.00 and then 2.00
                    // leave the total at 5.00 and this field at 2.00.
                    totalCampanhaReshop = totalCampanhaReshop + retornoCampanhasAtivadasReshop.getTotalDesconto();
                    descTotalReshopVindoDaCampanha = retornoCampanhasAtivadasReshop.getTotalDesconto();
                }

                if (_aplicacao.funcaoVendaMesa) {
                    // Campaign ids are collected only in table-sale mode, and only when the
                    // response has at least one activated campaign.
                    if ((retornoCampanhasAtivadasReshop != null) && (retornoCampanhasAtivadasReshop.getCampanhasAtivadas() != null && retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size() > 0)) {
                        for (CampanhasAtivadasReshop camp : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {
                            CampanhasReshopAtivas objCampanhaAtiva = new CampanhasReshopAtivas();
                            //pegará todas campanhas, porem estará verificando se o finalizador será QRLinx ou pedePronto, é setado o idCampanha para todos
                            if (podeAdicionarCampanhasAtivas(camp.getId())) {
                                objCampanhaAtiva.setIdCampanha(camp.getId());

                                if (isQRLinx) {
                                    // QRLinx takes priority. Every accepted campaign gets type 19
                                    // whatever its category.
                                    objCampanhaAtiva.setTipoFinalizador(19);
                                } else {
                                    if (isPedePronto) {
                                        // The category is upper-cased and stripped of spaces
                                        // before the comparison, so "pede pronto" and "PEDE
                                        // PRONTO" are treated the same way.
                                        if(camp.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)){
                                            objCampanhaAtiva.setTipoFinalizador(20);
                                        }
                                        else{
                                            objCampanhaAtiva.setTipoFinalizador(0);
                                        }
                                    } else {
                                        objCampanhaAtiva.setTipoFinalizador(0);
                                    }
                                }

                                // Aplicacao.campanhasReshopAtivas is static, so entries added here
                                // stay after this activity closes.
                                Aplicacao.campanhasReshopAtivas.add(objCampanhaAtiva);
                            }
                        }
                    }
                    aplicaDescontoReshop();
                }
                if (_alertaEspera != null)
                    _alertaEspera.dismiss();

                if (retorno[0].equals("")) {

                }
            } catch (Exception e) {
                // Any exception, including a null response from the service, ends the background
                // work early. Its message is stored in retorno[0].
                retorno[0] = e.getMessage();
                e.printStackTrace();
            }
            return retorno;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            if (_alertaEspera != null)
                _alertaEspera.dismiss();

            if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda || _aplicacao.funcaoVendaMesa) {
                valorProdutoReshopFinalizador();
                // Once a QRLinx Reshop sale has been made, discounts are applied again only in the
                // PedePronto path.
                if ((Aplicacao._efetuouVendaReshopQRLinx == false) || (isPedePronto)) {
                    if (_pagamentosSelecionados != null) {
                        if (_pagamentosSelecionados.size() > 0) {

                            if (isQRLinx) {
                                Finalizador objFinalizador = null;
                                //verificar se finalizador é QRLinx
                                for (int i = (_pagamentosSelecionados.size() - 1); i >= 0; i--) {
                                    isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(i));
                                    if (isQRLinx) {
                                        objFinalizador = _pagamentosSelecionados.get(i);
                                        break;
                                    }
                                }
                                aplicaDescontoQrlinx(objFinalizador);
                            } else if (isPedePronto) {
                                Finalizador objFinalizador = null;
                                //verificar se finalizador é PedePronto
                                for (int i = (_pagamentosSelecionados.size() - 1); i >= 0; i--) {
                                    isPedePronto = _aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i));
                                    if (isPedePronto) {
                                        objFinalizador = _pagamentosSelecionados.get(i);
                                        break;
                                    }
                                }
                                aplicaDescontoPedePronto(objFinalizador);
                            }
                        }
                    }
                }
            }

            // On the PedePronto path, the totals are not refreshed here.
            if (!isPedePronto)
                atualizarValores();
        }
    }

    private class EnviarProducao extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... arg0) {
            String retorno[] = {""};

            // The field is cleared first, so a failed call leaves it null rather than holding an
            // earlier sale's result.
            _VendaCartaoRetorno = null;

            try {
                Log.d("INFO ADICIONAL", "enviarProducao_Pagamento");
                _VendaCartaoRetorno = _aplicacao.servicosDM.enviarProducao(getConfiguracaoSistema().getIdentificacaoDispositivo(), "C", _aplicacao.cartaoInfoAdic, getConfiguracaoDegust().getCartaoInfoAdicionalNoInicioRotulo(), retorno);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return retorno;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            _alertaEspera.dismiss();
            enviarProducaoRetorno(retorno);
        }
    }

    private class ServicosDMFinalizaVenda extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... param) {
            String retorno[] = {""};

            return (retorno);
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            _alertaEspera.dismiss();
            if (!pagamentoParcialFP) {
                servicosDMFinalizaVendaRetorno(false, retorno);
            } else {
                // With a partial payment and redirecionamento set, the task starts itself again.
                // It keeps doing so until redirecionamento is cleared somewhere else.
                if (redirecionamento) {
                    new ServicosDMFinalizaVenda().execute(getActivity());
                } else {
                    servicosDMFinalizaVendaRetorno(false, retorno);
                }
            }
        }
    }

    private class ServicosDMConsItensPreVenda extends AsyncTask<Context, Void, String[]> {
        /**
         * These fields live on the task instance. codigoComboPaiAtual carries the last combo
         * parent code from one item to the next during a single run.
         */
        boolean subTotalModificado = false;
        int codigoComboPaiAtual = 0;
        double valorTotalVoPaiAtual = 0;

        @Override
        protected String[] doInBackground(Context... param) {
            String retorno[] = {""};
            try {
                _itensPapaFilaReshop = null;

                ConfiguracaoSistema config = getConfiguracaoSistema();
                _itensPapaFilaReshop = _aplicacao.servicosDM.consItensPapaFilaRetrofit(config.getUrlWebService(), String.valueOf(config.getIdentificacaoDispositivo()), String.valueOf(_aplicacao.numeroControle), retorno);

                subTotalModificado = false;
                // The accumulated Reshop campaign total is reset here, before the campaign lookup
                // started in onPostExecute adds to it again.
                totalCampanhaReshop = 0;

                if (_itensPapaFilaReshop != null) {
                    double subtotal = 0;

                    for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                        // Valor comes as text with a comma as the decimal separator. For example,
                        // "12,50" becomes 12.5. A value that cannot be parsed throws and ends the
                        // loop.
                        Double valorProduto = Double.parseDouble(_itensPapaFilaReshop.get(i).Valor.replace(",", "."));
                        Double subtotalProduto = _itensPapaFilaReshop.get(i).SubTotal;
                        double valorTotaProdutoSemReshop = valorProduto - subtotalProduto;

                        // The subtotal is net of each item's Reshop discount. For example, an item
                        // with SubTotal 20.00 and VlrDesctoReshop 3.00 adds 17.00.
                        subtotal = subtotal + subtotalProduto - _itensPapaFilaReshop.get(i).VlrDesctoReshop;
                        // The difference is formatted to two decimals and parsed back, so the
                        // stored value is rounded. For example, 12.5 minus 10.0 gives 2.5, stored
                        // as 2.50.
                        _itensPapaFilaReshop.get(i).valorTotalDescontoSemReshop = Double.parseDouble(Util.formataCampo(valorTotaProdutoSemReshop, 2, 1));

                        if (_itensPapaFilaReshop.get(i).VlrDesctoReshop > 0) {
                            isPossuiDescontoReshop = true;
                        }

                        // The global discount total only grows here and is never reset in this
                        // task. A second run adds the same discounts again.
                        if (_aplicacao.funcaoRecebimentoPreVenda) {
                            _aplicacao.descontoTotalReshop = _aplicacao.descontoTotalReshop + _itensPapaFilaReshop.get(i).VlrDesctoReshop;
                        }
                    }

                    // A zero or negative subtotal never replaces the stored one. The flag is
                    // raised only when the value really changes, which triggers atualizarValores.
                    if ((subtotal > 0)
                            && (subtotal != _aplicacao.subtotal)) {
                        subTotalModificado = true;
                        _aplicacao.subtotal = subtotal;
                    }

                    arFinalizarVendaItemReshop = new ArrayList<>();

                    if (_itensPapaFilaReshop != null) {
                        for (ItensPapaFila itemLancamento : _itensPapaFilaReshop) {
                            // Items with a positive value are ordinary items. Any with a value of
                            // zero or less is treated as a combo parent, and its code becomes
                            // codigoComboPaiAtual.
                            if (Double.parseDouble(itemLancamento.Valor.replace(",", ".")) > 0) {
                                FinalizarVendaItemReshop item = new FinalizarVendaItemReshop();
                                item.setProduto(Integer.parseInt(itemLancamento.Codigo));
                                item.setNumlancto(Integer.parseInt(itemLancamento.Lancamento));
                                item.setVitVlrDesctoReshop(itemLancamento.VlrDesctoReshop);
                                item.setValorSubTotal(itemLancamento.SubTotal);

                                // An item that names a main entry is a combo child. It takes the
                                // code of the most recent zero-value parent seen before it, or 0
                                // if none has appeared yet.
                                if (!itemLancamento.VirNumLanctoPrincipal.equals("")) {
                                    item.setCodigoComboPai(codigoComboPaiAtual);
                                    item.setNumLanctoPrincipal(Integer.parseInt(itemLancamento.VirNumLanctoPrincipal));
                                } else {
                                    item.setCodigoComboPai(0);
                                    item.setNumLanctoPrincipal(0);
                                }
                                item.setCampanhasReshop(null);
                                arFinalizarVendaItemReshop.add(item);
                            } else {
                                FinalizarVendaItemReshop item = new FinalizarVendaItemReshop();
                                item.setProduto(Integer.parseInt(itemLancamento.Codigo));
                                item.setNumlancto(Integer.parseInt(itemLancamento.Lancamento));
                                item.setVitVlrDesctoReshop(itemLancamento.VlrDesctoReshop);
                                item.setValorSubTotal(itemLancamento.SubTotal);

                                if (!itemLancamento.VirNumLanctoPrincipal.equals("")) {
                                    item.setCodigoComboPai(codigoComboPaiAtual);
                                    item.setNumLanctoPrincipal(Integer.parseInt(itemLancamento.VirNumLanctoPrincipal));
                                } else {
                                    item.setCodigoComboPai(0);
                                    item.setNumLanctoPrincipal(0);
                                }

                                item.setCampanhasReshop(null);
                                arFinalizarVendaItemReshop.add(item);
                                // The parent code is updated only after the parent itself is
                                // added, so the parent row carries the previous parent's code, or
                                // 0.
                                codigoComboPaiAtual = Integer.parseInt(itemLancamento.Codigo);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                retorno[0] = e.getMessage();
                e.printStackTrace();
            }
            return retorno;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            // A null list means the lookup failed, or threw before it returned. The Reshop
            // campaign lookup runs only after a successful read.
            if (_itensPapaFilaReshop != null) {

                dismissAlertaEspera();

                if (subTotalModificado) {
                    atualizarValores();
                }

                new ExecutandoConexaoReshop().execute();
            } else {
                // The user can retry, or confirm leaving the screen, which discards the items
                // already entered. Declining that confirmation also retries.
                Util.alertaConfirmacao(getActivity(), "Não foi possível se comunicar com o Rede Local corretamente. Por gentileza, verifique a conexão com o servidor. Deseja tentar novamente?", false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        new ServicosDMConsItensPreVenda().execute();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Util.alertaConfirmacao(getActivity(), "Essa ação irá cancelar os itens já lançado. Tem certeza que deseja continuar?", false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                finalizarTela();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                new ServicosDMConsItensPreVenda().execute();
                            }
                        });
                    }
                });
            }
        }
    }

}
