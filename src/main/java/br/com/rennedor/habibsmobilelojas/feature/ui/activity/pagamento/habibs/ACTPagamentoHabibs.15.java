package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.TextView;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao.ItemTableDAO;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao.VendaItemReshopDAO;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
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
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;
import java.util.ArrayList;
import java.util.List;

public class ACTPagamentoHabibs extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    //UI
    // Totais
    private EditText _txtValor;
    private TextView _txtAPagar;
    private TextView _txtDesconto;
    private TextView _txtValorPagamentoAPagar;

    public List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private double _taxa = 0d;
    private double _desconto = 0d;
    private double _aPagar = 0d;


    private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;
    private double descontoQRLinx = 0d;
    private double copiaDescontoQrLinx = 0d;
    private double totalDescontoTodasPromocoes = 0d;
    private boolean _vendaMesaPeloPDV = false;
    private boolean pdvVeioSemDescontoReshop = false;
    private double _valorQRLinxReshop = 0d;
    private Intent _dataQRLinxReshop = null;
    private boolean _qrLinxAutorizadoReshop = false;
    private boolean isQRLinx = false;
    private boolean ultimoReshopFinalizadorQRLinx = false;
    private boolean isPedePronto = false;
    private boolean ultimoReshopFinalizadorPedePronto = false;
    private double valorPagoPedePronto = 0d;
    private boolean pagamentoParcialFP;
    private double valorTotalPedidoFP;
    private double descontoReshopSubTotal = 0d;
    private String erroParaLog;

    public class GravarLogAsyncRetrofit extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            String[] resultado = new String[1];
            resultado[0] = "";
            try {

                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();

                _aplicacao.servicosDM.getGravarLogMobileRetrofit(configuracaoSistema.getUrlWebService(), "GRAVAR_LOG_MOBILE", String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()), "NumeroControle", FlavorName.fromBuild().name, Util.getVersionName(), erroParaLog.replace(" ", "%20"));
            } catch (Exception ex) {

            }
            return resultado;
        }
    }

    private void logErroGenerico(String erroLog) {

        String horaErro, dataErro;
        horaErro = Util.pegarHoraAtual(0);
        dataErro = Util.pegarDataAtual(1);
        erroParaLog = erroLog + " - " + horaErro + " " + dataErro;
        new ACTPagamentoHabibs.GravarLogAsyncRetrofit().execute(getActivity());
    }

    private double calculaValorTotalComDescontos() {
        double vlrTotal = 0d;
        double desconto = 0d;

        // An empty field counts as no discount. The displayed text uses a comma as the decimal
        // separator, so it is switched to a dot before parsing.
        if (!_txtDesconto.getText().toString().equals("")) {
            desconto = Double.parseDouble(_txtDesconto.getText().toString().replace(",", "."));
        }

        List<ItemMesa> itens = new ItemTableDAO(this.getBaseContext()).listarItemTable();
        // Discounts already applied to redeemed items (ProdResgReshop "S") are subtracted from the
        // displayed discount, so the total below does not count them twice.
        for (ItemMesa i : itens) {
            if (i.ProdResgReshop.equals("S")) {
                desconto -= i.VlrDesctoReshop;
            }
        }

        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();

        // For a partial payment the order total is used instead of the application subtotal. Taxa,
        // couvert and parking are added on top; couvert and parking are quantity times the unit
        // value set in ConfiguracaoDegust.
        vlrTotal = (pagamentoParcialFP ? valorTotalPedidoFP : _aplicacao.subtotal)
                - desconto
                + (_taxa)
                + (_aplicacao.mesaCouvertQuantidade * configuracaoDegust.getValorCouvert())
                + (_aplicacao.mesaEstacionamentoQuantidade * configuracaoDegust.getValorEstacionamento());
        return vlrTotal;
    }

    private double retornaValorDescontoReshopPapaFila(ArrayList<FinalizarVendaItemReshop> listaFinalizarVendaItemReshops,
                                                      double totalDesconto) {
        double valorDesconto = 0d;
        int qtItemsParaDesconto = 0;
        // The test share divides by the size of the whole list, including items whose subtotal is
        // zero, so the threshold can be lower than the share finally returned.
        for (int i = 0; i < listaFinalizarVendaItemReshops.size(); i++) {

            FinalizarVendaItemReshop vendaItemReshop = listaFinalizarVendaItemReshops.get(i);
            if (vendaItemReshop.getValorSubTotal() > 0) {
                if ((vendaItemReshop.getValorSubTotal() - (totalDesconto / listaFinalizarVendaItemReshops.size())) > 0) {
                    qtItemsParaDesconto++;
                }
            }
        }

        // Each counted item has a positive subtotal that stays above zero after an even share of
        // totalDesconto across the whole list. The full discount is then split over only those
        // items. For example, 30 off over 3 items gives 10 each; if only 2 items pass, each gets
        // 15. If none pass, qtItemsParaDesconto is 0 and the double division returns Infinity or
        // NaN rather than throwing.
        valorDesconto = (totalDesconto / qtItemsParaDesconto);
        return valorDesconto;
    }

    private double retornaValorDescontoReshopCombo(int codigoPai,
                                                   ArrayList<FinalizarVendaItemReshop> listaFinalizarVendaItemReshops,
                                                   double totalDesconto) {
        double valorDesconto = 0d;
        int qtItemsParaDesconto = 0;

        for (int i = 0; i < listaFinalizarVendaItemReshops.size(); i++) {
            if (listaFinalizarVendaItemReshops.get(i).getCodigoComboPai() == codigoPai) {
                qtItemsParaDesconto++;
            }
        }
        // desconto por item considerando todos os itens do combo
        double descontoPorItem = totalDesconto / qtItemsParaDesconto;
        qtItemsParaDesconto = 0;

        for (int i = 0; i < listaFinalizarVendaItemReshops.size(); i++) {
            FinalizarVendaItemReshop vendaItemReshop = listaFinalizarVendaItemReshops.get(i);

            if (vendaItemReshop.getCodigoComboPai() == codigoPai) {
                if ((vendaItemReshop.getValorSubTotal() - descontoPorItem) > 0) {
                    qtItemsParaDesconto++;
                }
            }
        }
        // The discount is divided again over the children that survived, so each survivor can get
        // more than descontoPorItem. For example, 20 over 4 children gives 5; if only 2 have
        // subtotals above 5, each gets 10. If codigoPai has no children, or none survive, the
        // divisor is 0 and the result is Infinity or NaN.
        valorDesconto = (totalDesconto / qtItemsParaDesconto);
        return valorDesconto;
    }

    /* Método para zerar o valor do desconto reshop */
    private void zerarDescontosReshopOffline() {
        List<FinalizarVendaItemReshop> listaFinalizarVendaItemReshop;

        if (_aplicacao.funcaoVendaMesa) {
            _aplicacao.subtotal += _aplicacao.mesaDesconto;
        } else {
            _aplicacao.subtotal += _aplicacao.descontoTotalReshop;
        }


        _aplicacao.mesaDesconto = 0;
        _aplicacao.descontoTotalReshop = 0;
        descontoReshopSubTotal = 0;

        VendaItemReshopDAO vendaItemReshopDAO = new VendaItemReshopDAO(getBaseContext());
        listaFinalizarVendaItemReshop = vendaItemReshopDAO.listarItemReshopTable();
        // The stored rows are read into memory, the table is cleared, and each row is saved again
        // with its discount folded back into its subtotal and its campaigns removed.
        vendaItemReshopDAO.deleteAllItemReshopTable();

        if (listaFinalizarVendaItemReshop != null) {
            for (int i = 0; i < listaFinalizarVendaItemReshop.size(); i++) {
                listaFinalizarVendaItemReshop.get(i).setCampanhasReshop(null);
                listaFinalizarVendaItemReshop.get(i).setValorSubTotal(listaFinalizarVendaItemReshop.get(i).getValorSubTotal() + listaFinalizarVendaItemReshop.get(i).getVitVlrDesctoReshop());
                listaFinalizarVendaItemReshop.get(i).setVitVlrDesctoReshop(0d);
                vendaItemReshopDAO.salvarItemReshopTable(listaFinalizarVendaItemReshop.get(i));
            }
        }
        atualizarValores();
    }

    private void retornoCampanhaReshop() {
        //se a função for de papa fila, recebimento de pré venda ou venda mesa
        if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda || _aplicacao.funcaoVendaMesa) {
            valorProdutoReshopFinalizador();
            //verifica se o pagamento já foi feito atraves do QrLinx
            if (_aplicacao._efetuouVendaReshopQRLinx == false || isPedePronto == true) {
                if (_pagamentosSelecionados != null) {
                    if (_pagamentosSelecionados.size() > 0) {
                        Finalizador finalizadorFiltrado = null;
                        //pega o ultimo finalizador
                        if (isQRLinx) {
                            // The list is searched from the end so the most recently added QRLinx
                            // payment is the one picked. If none matches, isQRLinx ends up false
                            // and aplicaDescontoQrlinx receives null.
                            for (int i = _pagamentosSelecionados.size() - 1; i >= 0; i--) {
                                isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(i));
                                if (isQRLinx) {
                                    finalizadorFiltrado = _pagamentosSelecionados.get(i);
                                    break;
                                }
                            }
                            aplicaDescontoQrlinx(finalizadorFiltrado);
                        } else if (isPedePronto) {
                            // Same reverse search for the most recent Pede Pronto payment; when
                            // none matches, isPedePronto becomes false.
                            for (int i = _pagamentosSelecionados.size() - 1; i >= 0; i--) {
                                isPedePronto = _aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i));
                                if (isPedePronto) {
                                    finalizadorFiltrado = _pagamentosSelecionados.get(i);
                                    break;
                                }
                            }
                            aplicaDescontoPedePronto(finalizadorFiltrado);
                        }
                    }
                }
            }

        }
        // The Pede Pronto path updates the totals through pagamentoPedePronto, so atualizarValores
        // is skipped here when Pede Pronto is still active.
        if (!isPedePronto) {
            atualizarValores();
        }
    }

    /**
     * Returns false when the campaign id is already in campanhasReshopAtivas, which keeps each
     * campaign from being registered twice. A null or empty list allows the campaign.
     */
    private boolean podeAdicionarCampanhasAtivas(int idCampanha) {
        if (_aplicacao.campanhasReshopAtivas != null) {
            if (_aplicacao.campanhasReshopAtivas.size() > 0) {
                for (CampanhasReshopAtivas campanhasReshopAtivas : _aplicacao.campanhasReshopAtivas) {
                    if (campanhasReshopAtivas.getIdCampanha() == idCampanha) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void aplicaDescontoQrlinx(Finalizador finalizador) {
        double desconto = 0;
        ultimoReshopFinalizadorQRLinx = false;
        if (retornoCampanhasAtivadasReshop != null) {
            // Each activated campaign overwrites desconto, so only the last campaign's subtotal
            // discount is applied. The payment is always written into the last slot of
            // _pagamentosSelecionados.
            for (CampanhasAtivadasReshop campanhasAtivadasReshop : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {
                desconto = campanhasAtivadasReshop.getValorDescontoSubtotal();
                ultimoReshopFinalizadorQRLinx = true;
                finalizador.setDesconto(desconto);
                _pagamentosSelecionados.set(_pagamentosSelecionados.size() - 1, finalizador);
            }
        }
        _desconto += (desconto);
        descontoQRLinx = desconto;
        if ((_aplicacao.funcaoPapaFila) && descontoQRLinx >0) {
            aplicaDescontoReshop();
        }
        // copiaDescontoQrLinx keeps the first non-zero QRLinx discount. Later calls do not
        // overwrite it.
        if (copiaDescontoQrLinx == 0){
            copiaDescontoQrLinx = descontoQRLinx;
        }
        // The amount to pay is the authorized QRLinx value minus the discount, rounded through
        // formataCampo to two decimals before parsing.
        _aPagar = Double.parseDouble(formataCampo(_valorQRLinxReshop - desconto, 2, 1));
        _aplicacao._efetuouVendaReshopQRLinx = true;
        _txtValor.setText(Util.formataValorSemMoeda(_aPagar));

        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        _txtValorPagamentoAPagar.setText("A Pagar : " + _aPagar);
        if (_aplicacao.funcaoVendaMesa) {
            _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
        } else {
            _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.descontoTotalReshopQrlinx));
        }
        confirmaValorQRLinx(finalizador, _qrLinxAutorizadoReshop, _aPagar, _dataQRLinxReshop);
    }

    private void aplicaDescontoPedePronto(Finalizador finalizador) {
        double desconto = 0;
        if (_aplicacao.funcaoPapaFila) {
            if (retornoCampanhasAtivadasReshop != null && retornoCampanhasAtivadasReshop.getCampanhasAtivadas() != null && retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size() > 0) {
                for (CampanhasAtivadasReshop campanhasAtivadasReshop : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {
                    final CampanhasReshopAtivas campanhasReshopAtivas = new CampanhasReshopAtivas();
                    if (podeAdicionarCampanhasAtivas(campanhasAtivadasReshop.getId())) {
                        campanhasReshopAtivas.setIdCampanha(campanhasAtivadasReshop.getId());
                        // A campaign whose category, uppercased and with spaces removed, equals
                        // CATEGORIA_PEDE_PRONTO is given finalizer type 20. Every other campaign
                        // gets type 0.
                        if (campanhasAtivadasReshop.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                            campanhasReshopAtivas.setTipoFinalizador(20);
                        } else {
                            campanhasReshopAtivas.setTipoFinalizador(0);
                        }
                        _aplicacao.campanhasReshopAtivas.add(campanhasReshopAtivas);
                    }
                }
            }
            aplicaDescontoReshop();
        }
        ultimoReshopFinalizadorPedePronto = false;
        if (retornoCampanhasAtivadasReshop != null) {
            // Unlike the QRLinx path, discounts here are summed across all activated campaigns,
            // and the running total is stored on the finalizer each time.
            for (CampanhasAtivadasReshop campanhasAtivadasReshop : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {
                desconto += campanhasAtivadasReshop.getValorDescontoSubtotal();
                ultimoReshopFinalizadorPedePronto = true;
                finalizador.setDesconto(desconto);
                _pagamentosSelecionados.set(_pagamentosSelecionados.size() - 1, finalizador);
            }
        }
        _desconto += (desconto);
        pagamentoPedePronto(valorPagoPedePronto);
    }

    private ArrayList<FinalizarVendaItemReshop> aplicaDescontoReshop() {
        ArrayList<FinalizarVendaItemReshop> listaFinalizaItensEnvio = new ArrayList<>();
        List<ItemMesa> listaItemMesa = null;
        List<FinalizarVendaItemReshop> listaFinalizarVendaItemReshop = null;
        if (retornoCampanhasAtivadasReshop != null) {
            double descontoRateado = retornoCampanhasAtivadasReshop.getTotalDesconto();
            // For a table sale from the PDV, mesaDesconto is rebuilt from the new Reshop total
            // plus the other promotions. In the last branch the additions cancel out, so
            // mesaDesconto keeps its current value.
            if (_vendaMesaPeloPDV) {
                if (isPedePronto) {
                    _aplicacao.mesaDesconto = _aplicacao.mesaDesconto + retornoCampanhasAtivadasReshop.getTotalDesconto();
                } else {
                    if (pdvVeioSemDescontoReshop) {
                        _aplicacao.mesaDesconto = retornoCampanhasAtivadasReshop.getTotalDesconto() + totalDescontoTodasPromocoes;
                    } else {
                        _aplicacao.mesaDesconto = retornoCampanhasAtivadasReshop.getTotalDesconto() + totalDescontoTodasPromocoes + (_aplicacao.mesaDesconto - totalDescontoTodasPromocoes - retornoCampanhasAtivadasReshop.getTotalDesconto());
                    }
                }
            }
            final ItemTableDAO itemMesaDAO = new ItemTableDAO(getBaseContext());
            listaItemMesa = itemMesaDAO.listarItemTable();

            if (!isQRLinx) {
                if (descontoRateado > 0) {
                    // Outside papa fila, the new distributed discount is added to what redeemed
                    // items already discount. In papa fila, the discounts from earlier activated
                    // campaigns are added instead.
                    double descontoDeItensJaReduzidos = 0;
                    if (listaItemMesa != null) {
                        for (ItemMesa item : listaItemMesa) {
                            if (item.ProdResgReshop.equals("S")) {
                                descontoDeItensJaReduzidos += item.VlrDesctoReshop;
                            }
                        }
                    }

                    if (_aplicacao.funcaoPapaFila) {
                        double valorCampanhadosAnterioresAplicadoReshop = calcularCampanhasAnteriorReshop(_aplicacao.retornosCampanhasAtividasReshop);
                        _aplicacao.descontoTotalReshop = descontoRateado + valorCampanhadosAnterioresAplicadoReshop;
                    } else {
                        _aplicacao.descontoTotalReshop = descontoRateado + descontoDeItensJaReduzidos;
                    }
                }
            } else {
                _aplicacao.descontoTotalReshopQrlinx = descontoRateado;
            }
            final VendaItemReshopDAO vendaItemReshopDAO = new VendaItemReshopDAO(this.getBaseContext());
            listaFinalizarVendaItemReshop = vendaItemReshopDAO.listarItemReshopTable();

            /*Aplica desconto nos itens por campanha esta dentro das regras*/
            if (retornoCampanhasAtivadasReshop.getCampanhasAtivadas().isEmpty()) {
                listaFinalizaItensEnvio.addAll(listaFinalizarVendaItemReshop);
            }
            for (int i = 0; i < retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size(); i++) {
                List<ItemCampanhaAtivadaReshop> itensCampanhaAtivadas = retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getItens();
                for (int j = 0; j < itensCampanhaAtivadas.size(); j++) {

                    for (int k = 0; k < listaFinalizarVendaItemReshop.size(); k++) {
                        // Campaign items refer to a sale line by its launch number, held as a
                        // string. Integer.parseInt throws on text that is not numeric.
                        if (listaFinalizarVendaItemReshop.get(k).getNumlancto() == Integer.parseInt(itensCampanhaAtivadas.get(j).getItem())) {
                            FinalizarVendaItemReshop vendaItemReshop = listaFinalizarVendaItemReshop.get(k);
                            double valorReducao = itensCampanhaAtivadas.get(j).getValorTotalDescontoItem();
                            double atualizarValorSubtotal = listaFinalizarVendaItemReshop.get(k).getValorSubTotal();
                            boolean pertenceAOPRODUTOPAI = false;
                            boolean filhoPossuiSubtotal = false;
                            List<Integer> codigoProdutos = new ArrayList<>();
                            // Finds the children of this line, meaning rows whose
                            // NumLanctoPrincipal points to it, and notes whether any child has a
                            // positive subtotal.
                            for (int x = 0; x < listaFinalizarVendaItemReshop.size(); x++) {
                                if (vendaItemReshop.getNumlancto() == listaFinalizarVendaItemReshop.get(x).getNumLanctoPrincipal()) {
                                    codigoProdutos.add(listaFinalizarVendaItemReshop.get(x).getNumlancto());
                                    double subTotalFilhos = listaFinalizarVendaItemReshop.get(x).getValorSubTotal();
                                    pertenceAOPRODUTOPAI = true;
                                    if (subTotalFilhos > 0) {
                                        filhoPossuiSubtotal = true;
                                    }
                                }
                            }
                            /*Item pai sem subtotal: aplica o desconto nos itens filhos*/
                            if (pertenceAOPRODUTOPAI != false && atualizarValorSubtotal <= 0 && (filhoPossuiSubtotal)) {
                                listaFinalizaItensEnvio.addAll(aplicaDescontoNosFilhosVO(vendaItemReshop, codigoProdutos, itensCampanhaAtivadas, i, j));
                            } else {
                                // New campaigns are appended to any the item already carries, so
                                // applying campaigns one after another builds up the list.
                                ArrayList<CampanhasReshop> campanhasReshopList = new ArrayList<>();
                                if (listaFinalizarVendaItemReshop.get(k).getCampanhasReshop() != null) {
                                    if (listaFinalizarVendaItemReshop.get(k).getCampanhasReshop().size() > 0) {
                                        campanhasReshopList = listaFinalizarVendaItemReshop.get(k).getCampanhasReshop();
                                    }
                                }
                                CampanhasReshop campanhasReshop = new CampanhasReshop();
                                campanhasReshop.setCategoria(1);
                                campanhasReshop.setCodigo(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getId());
                                campanhasReshop.setDescricao(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getDescricaoCampanha());
                                campanhasReshop.setNome(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getNomeCampanha());
                                // marca a campanha como pedePronto conforme a categoria da promoção
                                campanhasReshop.setCategoriaCampanha("");
                                if (retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getCategoriaCampanha() != null) {
                                    if (!retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getCategoriaCampanha().equals("")) {
                                        campanhasReshop.setCategoriaCampanha(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getCategoriaCampanha());
                                        if (campanhasReshop.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                                            campanhasReshop.setPedePronto(true);
                                        }
                                    } else {
                                        campanhasReshop.setPedePronto(false);
                                    }
                                } else {
                                    campanhasReshop.setPedePronto(false);
                                }
                                campanhasReshop.setDesconto(valorReducao);
                                if (isQRLinx == false) {
                                    campanhasReshop.setQrlinx(false);
                                } else {
                                    campanhasReshop.setQrlinx(true);
                                }
                                campanhasReshopList.add(campanhasReshop);
                                double salvarValorAnterior = vendaItemReshop.getVitVlrDesctoReshop();
                                // The subtotal is lowered and the accumulated Reshop discount
                                // raised by the same amount, so subtotal plus discount stays equal
                                // to the original value. zerarDescontosReshopOffline relies on
                                // this to restore the subtotal.
                                vendaItemReshop.setValorSubTotal(vendaItemReshop.getValorSubTotal() - valorReducao);
                                vendaItemReshop.setVitVlrDesctoReshop(vendaItemReshop.getVitVlrDesctoReshop() + valorReducao);
                                vendaItemReshop.setCampanhasReshop(campanhasReshopList);
                                if (isQRLinx  == false) {
                                    vendaItemReshop.setQrLinx(0);
                                } else {
                                    vendaItemReshop.setQrLinx(1);
                                }
                                // This assignment gives the same result as the line above; the
                                // discount is still added only once.
                                if (_vendaMesaPeloPDV && isQRLinx) {
                                    vendaItemReshop.setVitVlrDesctoReshop(salvarValorAnterior + valorReducao);
                                }

                                vendaItemReshopDAO.salvarItemReshopTable(vendaItemReshop);
                                listaFinalizaItensEnvio.add(vendaItemReshop);
                            }
                        }
                    }
                }
            }
        }
        return listaFinalizaItensEnvio;
    }

}
