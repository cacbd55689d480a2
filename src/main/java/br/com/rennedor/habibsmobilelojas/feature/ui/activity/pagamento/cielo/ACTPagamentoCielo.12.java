package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.cielo;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaCartaoRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.ConfiguracaoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshopAtivas;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemCampanhaAtivadaReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ACTPagamentoCielo extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    //##############################################################################################
    // PROPRIEDADES DA CLASSE
    //##############################################################################################

    // Componentes de tela
    private EditText _txtValor;
    private TextView _txtAPagar;
    private TextView _txtTaxa;
    private TextView _txtDesconto;
    private TextView _txtValorPagamentoAPagar;

    // Controladores / Auxiliares
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private double _taxa = 0.0;
    private double _desconto = 0.0;
    private double _aPagar = 0.0;

    private double descontoQRLinx = 0.0;
    private double copiaDescontoQrLinx = 0.0;

    //Reshop
    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;
    private double totalDescontoTodasPromocoes = 0.0;
    private boolean _vendaMesaPeloPDV = false;
    private boolean limparReshopPDV = false;
    private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;
    private double _valorQRLinxReshop = 0.0;
    private Intent _dataQRLinxReshop = null;
    private boolean _qrLinxAutorizadoReshop = false;
    private boolean isQRLinx = false;
    private boolean ultimoReshopFinalizadorQRLinx = false;
    private boolean isPedePronto = false;
    private boolean ultimoReshopFinalizadorPedePronto = false;
    private double valorPagoPedePronto;
    private double descontoReshopSubTotal;

    private VendaCartaoRetorno _VendaCartaoRetorno = null;

    private List<ItemMesa> _itensMesaReshop;

    /**
     * Reports the outcome of sending the order to production. A null _VendaCartaoRetorno means no
     * reply came back, so the operator is asked to retry. A reply with Retorno false shows its own
     * error text instead.
     */
    private void enviarProducaoRetorno(String[] arMensagens) {
                if (_VendaCartaoRetorno == null) {
                    String msg = "";

                    // arMensagens must hold at least one element. An empty first message means
                    // there is no detail to show in parentheses.
                    if (!arMensagens[0].equals(""))
                        msg = "Não foi possível enviar para produção. (" + arMensagens[0] + ")";
                    else
                        msg = "Não foi possível enviar para produção.";

                    Util.alertaConfirmacao(this, msg + " Deseja tentar novamente?", false, tentaNovamenteSim_EnviarProducao_Click, null);
                } else {
                    if (!_VendaCartaoRetorno.Retorno) {
                        String MensagemErro = _VendaCartaoRetorno.MensagemErro;

                        // MensagemErro must not be null here, because trim is called on it. Blank
                        // text falls back to the generic message.
                        if (MensagemErro.trim().equals("")) MensagemErro = "Não foi possível enviar para produção";

                        Util.alerta(this, MensagemErro);
                    } else {
                        Util.alerta(this, "Lote enviado para produção com sucesso");
                    }
                }
    }

    protected DialogInterface.OnClickListener tentaNovamenteSim_EnviarProducao_Click;

    private void confirmarValorTaxa() {
        if (!_txtTaxa.getText().toString().trim().equals("")) {
            // The comma decimal separator is turned into a dot before parsing, so "12,50" becomes
            // 12.5. Text that is still not numeric makes parseDouble throw NumberFormatException.
            _taxa = Double.parseDouble(_txtTaxa.getText().toString().replace(",", "."));
        } else {
            _taxa = 0;
        }
    }

    //Divide o desconto entre os itens que continuam com subtotal positivo apos o rateio
    private double retornaValorDescontoReshopPapaFila(ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop, double valorDesconto) {
        // This average share is only used to decide which items stay above zero. The returned
        // value divides the whole discount again among those items. Example: a discount of 9 over
        // subtotals 10, 2 and 5 gives a share of 3. Only 10 and 5 stay positive, so the method
        // returns 4.5.
        double result = valorDesconto / arFinalizarVendaItemReshop.size();
        int contadorTotalDecimoPrimeiro = 0;
        for (int i = 0; i < arFinalizarVendaItemReshop.size() ; i++) {
            FinalizarVendaItemReshop item = arFinalizarVendaItemReshop.get(i);
            // An item counts only if it is already positive and would still be positive after
            // losing the average share.
            if( item.getValorSubTotal() > 0 && (item.getValorSubTotal() - result) > 0) {
                contadorTotalDecimoPrimeiro++;
            }
        }

        return valorDesconto / contadorTotalDecimoPrimeiro;
    }

    //Divide o desconto entre os itens do combo que continuam com subtotal positivo apos o rateio
    private double retornaValorDescontoReshopCombo(int CodigoComboPai, ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop, double valorDesconto) {

        int contadorCombo = 0;

        for (int i = 0; i < arFinalizarVendaItemReshop.size() ; i++) {
            FinalizarVendaItemReshop item = arFinalizarVendaItemReshop.get(i);
            if (item.getCodigoComboPai() == CodigoComboPai) {
                contadorCombo = contadorCombo + 1;
            }
        }

        // The share is averaged over the items of this combo only, not over the whole list.
        double result = valorDesconto / contadorCombo;

        int contadorTotalDecimoPrimeiro = 0;

        for (int i = 0; i < arFinalizarVendaItemReshop.size() ; i++) {
            FinalizarVendaItemReshop item = arFinalizarVendaItemReshop.get(i);
            if( item.getCodigoComboPai() == CodigoComboPai) {
                // Example: a discount of 6 over combo items with subtotals 8, 1 and 4 gives a
                // share of 2. Items 8 and 4 stay positive, so the method returns 3.
                if ((item.getValorSubTotal() - result) > 0) {
                    contadorTotalDecimoPrimeiro = contadorTotalDecimoPrimeiro + 1;
                }
            }
        }

        return valorDesconto / contadorTotalDecimoPrimeiro;
    }

    /**
     * Undoes every Reshop discount and marks the Reshop state as cleared for the PDV.
     */
    private void zerarDescontosReshopOffline() {
        limparReshopPDV = true;
        if (_aplicacao.funcaoVendaMesa) {
            // The discount is added back into the subtotal before the discount fields are zeroed;
            // reversing these steps would add back 0. Table sales keep the discount in
            // mesaDesconto and other sales keep it in descontoTotalReshop.
            _aplicacao.subtotal = _aplicacao.subtotal + _aplicacao.mesaDesconto;
        } else {
            _aplicacao.subtotal = _aplicacao.subtotal + _aplicacao.descontoTotalReshop;
        }

        _aplicacao.mesaDesconto = 0;
        _aplicacao.descontoTotalReshop = 0;
        descontoReshopSubTotal = 0;

        if (arFinalizarVendaItemReshop != null) {
            for (int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {
                arFinalizarVendaItemReshop.get(i).setCampanhasReshop(null);
                // Each item's Reshop discount is returned to its subtotal before that discount is
                // set to 0. Example: subtotal 15 with a discount of 5 goes back to 20.
                arFinalizarVendaItemReshop.get(i).setValorSubTotal(arFinalizarVendaItemReshop.get(i).getValorSubTotal() + arFinalizarVendaItemReshop.get(i).getVitVlrDesctoReshop());
                arFinalizarVendaItemReshop.get(i).setVitVlrDesctoReshop(0);
            }
        }

        this.atualizarValores();
    }


    /**
     * Applies the activated Reshop campaigns to the last QRLinx or PedePronto payment. This only
     * happens for PapaFila, pre-sale receipt or table sales.
     */
    private void retornoCampanhaReshop() {

        if ((_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda || _aplicacao.funcaoVendaMesa)) {

            valorProdutoReshopFinalizador();

            // Once a QRLinx Reshop sale has been done, the discount is not applied again, except
            // on the PedePronto path.
            if (!_aplicacao._efetuouVendaReshopQRLinx || isPedePronto) {
                if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {

                    Finalizador finalizador = null;

                    if (isQRLinx) {

                        // Percorre da ultima para a primeira forma de pagamento ate achar a QRLinx
                        for (int i = _pagamentosSelecionados.size() - 1; i >= 0; i--) {
                            // isQRLinx is reassigned on every step. After the loop it stays true
                            // only if a QRLinx payment was found. Otherwise finalizador stays
                            // null.
                            isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(i));

                            if (isQRLinx) {
                                finalizador = _pagamentosSelecionados.get(i);
                                break;
                            }
                        }

                        aplicaDescontoQrlinx(finalizador);
                    } else if (isPedePronto) {

                        // Percorre da ultima para a primeira forma de pagamento ate achar a PedePronto
                        for (int i = _pagamentosSelecionados.size() - 1; i >= 0; i--) {
                            // isPedePronto is reassigned the same way. A list with no PedePronto
                            // payment leaves it false and finalizador null.
                            isPedePronto = _aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i));

                            if (isPedePronto) {
                                finalizador = _pagamentosSelecionados.get(i);
                                break;
                            }
                        }

                        aplicaDescontoPedePronto(finalizador);
                    }
                }
            }
        }

        // Values are refreshed here only when isPedePronto is false. That covers both a sale that
        // was never PedePronto and a search that found no PedePronto payment.
        if (!isPedePronto) {
            this.atualizarValores();
        }
    }

    /**
     * Returns true when the active campaign list is null or empty. Otherwise it returns true only
     * when no entry already has this campaign id.
     */
    private boolean podeAdicionarCampanhasAtivas(int idCampanha) {
        if (_aplicacao.campanhasReshopAtivas != null && _aplicacao.campanhasReshopAtivas.size() > 0) {

            for (CampanhasReshopAtivas crs : _aplicacao.campanhasReshopAtivas) {
                if (crs.getIdCampanha() == idCampanha) {
                    return false;
                }
            }

            return true;
        }

        return true;
    }

    private void aplicaDescontoQrlinx(Finalizador finalizador){
        ultimoReshopFinalizadorQRLinx = false;
        double descontoReshop = 0;

        if (retornoCampanhasAtivadasReshop != null) {

            for (CampanhasAtivadasReshop camp : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {
                // Each campaign overwrites descontoReshop, so only the last campaign's subtotal
                // discount is kept here. The PedePronto path adds them up instead.
                descontoReshop = camp.getValorDescontoSubtotal();
                // Validação para ser atualizado apenas no último pagamento
                ultimoReshopFinalizadorQRLinx = true;
                finalizador.setDesconto(descontoReshop);
                // The discounted payment is stored at the last position of the list, whatever
                // index it was found at.
                _pagamentosSelecionados.set(_pagamentosSelecionados.size()-1, finalizador);

            }
        }

        _desconto = _desconto + descontoReshop;

        descontoQRLinx = descontoReshop;

        if (_aplicacao.funcaoPapaFila && descontoReshop > 0) {
            aplicaDescontoReshop();
        }

        // The copy is filled only while it is still 0.0, so the first nonzero discount is kept
        // across later calls.
        if (copiaDescontoQrLinx == 0.0) {
            copiaDescontoQrLinx = descontoQRLinx;
        }

        // The amount due is rounded through formataCampo with 2 decimals. Example: a QRLinx value
        // of 50 minus a discount of 7.5 gives 42.5.
        _aPagar = Double.parseDouble(formataCampo((_valorQRLinxReshop - descontoReshop), 2, 1));
        // Setting this flag stops retornoCampanhaReshop from reapplying the QRLinx discount.
        _aplicacao._efetuouVendaReshopQRLinx = true;

        _txtValor.setText(Util.formataValorSemMoeda(_aPagar));
        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        // Label com o valor que ainda falta pagar
        _txtValorPagamentoAPagar.setText("A Pagar : " + _aPagar);

        if (_aplicacao.funcaoVendaMesa) {
            _txtDesconto.setText(Util.formataValorSemMoeda((_desconto + _aplicacao.mesaDesconto)));
        }else {
            _txtDesconto.setText(Util.formataValorSemMoeda((_desconto + _aplicacao.descontoTotalReshopQrlinx)));
        }

        confirmaValorQRLinx(finalizador, _qrLinxAutorizadoReshop, _aPagar, _dataQRLinxReshop);

    }

    private void aplicaDescontoPedePronto(Finalizador finalizador) {

        if (_aplicacao.funcaoPapaFila) {

            if (retornoCampanhasAtivadasReshop != null && retornoCampanhasAtivadasReshop.getCampanhasAtivadas() != null && retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size() > 0) {

                for (CampanhasAtivadasReshop camp : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {
                    CampanhasReshopAtivas campAtivas = new CampanhasReshopAtivas();
                    // Campaigns already registered by id are skipped, so repeated calls add no
                    // duplicates.
                    if (podeAdicionarCampanhasAtivas(camp.getId())) {
                        campAtivas.setIdCampanha(camp.getId());
                        // The category is compared after uppercasing it and removing spaces.
                        // PedePronto campaigns get finalizer type 20 and all others get 0.
                        if (camp.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                            campAtivas.setTipoFinalizador(20);
                        } else {
                            campAtivas.setTipoFinalizador(0);
                        }
                        _aplicacao.campanhasReshopAtivas.add(campAtivas);
                    }
                }
            }

            // In PapaFila the item discounts are applied before this payment's own discount is
            // added up.
            aplicaDescontoReshop();
        }

        ultimoReshopFinalizadorPedePronto = false;
        double descontoReshop = 0;

        if (retornoCampanhasAtivadasReshop != null) {

            for (CampanhasAtivadasReshop camp : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {
                // Unlike the QRLinx path, the subtotal discounts of all campaigns are added
                // together here.
                descontoReshop = descontoReshop + camp.getValorDescontoSubtotal();

                // Validação para ser atualizado apenas no último pagamento
                ultimoReshopFinalizadorPedePronto = true;
                finalizador.setDesconto(descontoReshop);
                _pagamentosSelecionados.set(_pagamentosSelecionados.size()-1, finalizador);

            }
        }

        _desconto = _desconto + descontoReshop;

        pagamentoPedePronto(finalizador, valorPagoPedePronto);

    }

    /**
     * Spreads the activated campaign discounts over the sale items and updates the sale-level
     * discount totals.
     */
    private void aplicaDescontoReshop(){
        if (retornoCampanhasAtivadasReshop != null) {
            double totalReshop = retornoCampanhasAtivadasReshop.getTotalDesconto();
            double descontoMesa = 0.0;

            if (_vendaMesaPeloPDV) {
                if(!isPedePronto) {
                    // Outside PedePronto, mesaDesconto is replaced by the Reshop total plus the
                    // other promotions. On the PedePronto path, the Reshop total is added to the
                    // existing value.
                    descontoMesa = retornoCampanhasAtivadasReshop.getTotalDesconto() + totalDescontoTodasPromocoes;
                    _aplicacao.mesaDesconto = descontoMesa;
                } else {
                    descontoMesa = retornoCampanhasAtivadasReshop.getTotalDesconto();
                    _aplicacao.mesaDesconto = _aplicacao.mesaDesconto + descontoMesa;
                }
            }

            double descontoMesaSemReshop = 0.0;

            if (!isQRLinx) {
                if (totalReshop > 0) {
                    if (_itensMesaReshop != null) {
                        for (ItemMesa item : _itensMesaReshop) {
                            // Items already flagged "S" bring their earlier Reshop discount into
                            // the table total.
                            if (item.ProdResgReshop.equals("S")) {
                                descontoMesaSemReshop = descontoMesaSemReshop + item.VlrDesctoReshop;
                            }
                        }
                    }

                    if (_aplicacao.funcaoPapaFila) {
                        // PapaFila adds the discounts of earlier campaign returns instead of the
                        // table items' discounts.
                        double descontoCampanhasAnterior = calcularCampanhasAnteriorReshop(_aplicacao.retornosCampanhasAtividasReshop);
                        _aplicacao.descontoTotalReshop = totalReshop + descontoCampanhasAnterior;
                    } else {
                        _aplicacao.descontoTotalReshop = totalReshop + descontoMesaSemReshop;
                    }
                }
            } else {
                // QRLinx totals are kept apart from descontoTotalReshop, so the two are never
                // mixed.
                _aplicacao.descontoTotalReshopQrlinx = totalReshop;
            }

            // Adiciona desconto nos itens
            for (int indexCampanhasAtivadas = 0; indexCampanhasAtivadas < retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size(); indexCampanhasAtivadas++) {

                List<ItemCampanhaAtivadaReshop> itensAtivadas = retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indexCampanhasAtivadas).getItens();

                for (int i = 0; i < itensAtivadas.size(); i++) {
                    for (int j = 0; j < arFinalizarVendaItemReshop.size(); j++) {
                        // The campaign item id is parsed as an integer to match numlancto. Text
                        // that is not numeric throws NumberFormatException.
                        if (arFinalizarVendaItemReshop.get(j).getNumlancto() == Integer.parseInt(itensAtivadas.get(i).getItem())) {
                            FinalizarVendaItemReshop arCarrinhoVenda = arFinalizarVendaItemReshop.get(j);
                            limparReshopPDV = true;
                            double valorDescontoSubTotalReal = itensAtivadas.get(i).getValorTotalDescontoItem();
                            double subTotalParaCalcular = arFinalizarVendaItemReshop.get(j).getValorSubTotal();
                            List<Integer> numlanctosFilhos = new ArrayList<>();
                            boolean achouItemFilho = false;
                            boolean itemFilhoComVlr = false;
                            for (int h = 0; h < arFinalizarVendaItemReshop.size(); h++) {
                                // Child items are those whose NumLanctoPrincipal equals this
                                // item's numlancto.
                                if (arCarrinhoVenda.getNumlancto() == arFinalizarVendaItemReshop.get(h).getNumLanctoPrincipal()) {
                                    numlanctosFilhos.add(arFinalizarVendaItemReshop.get(h).getNumlancto());
                                    if (arFinalizarVendaItemReshop.get(h).getValorSubTotal() > 0) {
                                        itemFilhoComVlr = true;
                                    }
                                    achouItemFilho = true;
                                }
                            }

                            // Item pai sem valor: o desconto vai para os itens filhos
                            if (achouItemFilho && subTotalParaCalcular <= 0 && itemFilhoComVlr) {
                                aplicaDescontoNosFilhosVO(arCarrinhoVenda, numlanctosFilhos, itensAtivadas, indexCampanhasAtivadas, i);
                            } else {
                                ArrayList<CampanhasReshop> arCampReshop = new ArrayList<>();

                                // Existing campaigns on the item are kept and the new one is
                                // appended to them.
                                if (arFinalizarVendaItemReshop.get(j).getCampanhasReshop() != null && arFinalizarVendaItemReshop.get(j).getCampanhasReshop().size() > 0) {
                                    arCampReshop = arFinalizarVendaItemReshop.get(j).getCampanhasReshop();
                                }

                                CampanhasReshop campReshop = new CampanhasReshop();
                                campReshop.setCategoria(1);
                                campReshop.setCodigo(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indexCampanhasAtivadas).getId());
                                campReshop.setDescricao(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indexCampanhasAtivadas).getDescricaoCampanha());
                                campReshop.setNome(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indexCampanhasAtivadas).getNomeCampanha());

                                campReshop.setCategoriaCampanha("");

                                if (retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indexCampanhasAtivadas).getCategoriaCampanha() != null) {
                                    if (!retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indexCampanhasAtivadas).getCategoriaCampanha().equals("")) {
                                        campReshop.setCategoriaCampanha(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(indexCampanhasAtivadas).getCategoriaCampanha());
                                        if (campReshop.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                                            campReshop.setPedePronto(true);
                                        }
                                    } else {
                                        campReshop.setPedePronto(false);
                                    }
                                } else {
                                    campReshop.setPedePronto(false);
                                }

                                campReshop.setDesconto(valorDescontoSubTotalReal);

                                if (!isQRLinx) {
                                    campReshop.setQrlinx(false);
                                } else {
                                    campReshop.setQrlinx(true);
                                }

                                arCampReshop.add(campReshop);

                                double vlrSubTotalAnterior = arCarrinhoVenda.getVitVlrDesctoReshop();
                                // The subtotal goes down and the Reshop discount goes up by the
                                // same amount. Example: subtotal 20 with an item discount of 5
                                // becomes 15, with a discount of 5.
                                arCarrinhoVenda.setValorSubTotal(arCarrinhoVenda.getValorSubTotal() - itensAtivadas.get(i).getValorTotalDescontoItem());
                                arCarrinhoVenda.setVitVlrDesctoReshop(arCarrinhoVenda.getVitVlrDesctoReshop() + itensAtivadas.get(i).getValorTotalDescontoItem());
                                arCarrinhoVenda.setCampanhasReshop(arCampReshop);
                                if(!isQRLinx) {
                                    arCarrinhoVenda.setQrLinx(0);
                                } else {
                                    arCarrinhoVenda.setQrLinx(1);
                                }

                                if(_vendaMesaPeloPDV && isQRLinx) {
                                    // vlrSubTotalAnterior was read before the update above, so
                                    // this sets the same sum that was just stored.
                                    arCarrinhoVenda.setVitVlrDesctoReshop(vlrSubTotalAnterior + itensAtivadas.get(i).getValorTotalDescontoItem());
                                }

                                arFinalizarVendaItemReshop.set(j, arCarrinhoVenda);
                            }
                        }
                    }
                }
            }
        }
    }
}
