package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs;

import android.widget.Button;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao.ItemTableDAO;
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

public class ACTPagamentoHabibs extends _ActivityBase
        implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {


    public List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private Button _btnAdicionar;

    private boolean pagamentoParcialFP;

    private double _desconto = 0.0;
    private double valorQrLinx = 0.0;
    private boolean _vendaMesaPeloPDV = false;
    private boolean isPedePronto;
    private boolean isQRLinx = false;
    boolean conectadoReshop = false;
    private VendaMesaRetorno dadosMesa;
    private ConfiguracaoReshop _configuracao;
    private double valorPagoPedePronto;

    private PostConsultaCampanhasAtivadasReshop objConsultarCampanhasAtivadasReshop;


    /**
     * Metodo para efetivar as regras de campanhas Reshop
     */
    private void verificaCampanhasReshop() {
        //Verifica se a loja e Reshop
        if (this.conectadoReshop) {
            //Exibe a mensagem de aguarde
            dismissAlertaEspera();
            // The wait dialog appears only for Reshop stores, but the query below is built and
            // sent either way.
            _alertaEspera = Util.alertaEspera(ACTPagamentoHabibs.this.getActivity(), "Verificando Reshop...",
                    "Aguarde...");
        }
        objConsultarCampanhasAtivadasReshop = new PostConsultaCampanhasAtivadasReshop();
        //Seta o parametros para a consulta de campanhas fidelidades
        objConsultarCampanhasAtivadasReshop.setDocumentoFidelidade(this.dadosMesa.CpfCnpjReshop);
        objConsultarCampanhasAtivadasReshop.setCodigoLoja(this._configuracao.get_codigoLojaReshop());
        objConsultarCampanhasAtivadasReshop.setCodigoTerminal(String.valueOf(this.getConfiguracaoSistema().getPdvCode().getIdTerminal()));
        //Seta data atual
        Date today = new Date();
        Locale locale = new Locale("pt", "BR");
        // Date and time are sent in local time as "yyyy-MM-dd HH:mm:ss", e.g. 2020-01-31 14:05:09.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        String data = formatDate.format(today);
        int qtItensAux = 0;
        ItemTableDAO itemDao = new ItemTableDAO(this.getBaseContext());
        List<ItemMesa> _itensFinalizar = itemDao.listarItemTable();
        //Seta data/hora atual
        objConsultarCampanhasAtivadasReshop.setDataHora(data);

        // Quantity is the number of item rows minus one, not the sum of unit quantities; an empty
        // table sends -1.
        objConsultarCampanhasAtivadasReshop.setQtdeTotal(_itensFinalizar.size() - 1);     // quantidade de itens
        objConsultarCampanhasAtivadasReshop.setValorDescontos(0.0);
        objConsultarCampanhasAtivadasReshop.setValorDescontosUnico(0.0);
        objConsultarCampanhasAtivadasReshop.setValorAcrescimos(0.0);
        objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");
        objConsultarCampanhasAtivadasReshop.setPromocode(new ArrayList<>());
        objConsultarCampanhasAtivadasReshop.setCategoriaVenda("1");
        objConsultarCampanhasAtivadasReshop.setPontosResgate("");
        //
        // configuração inicial, setando os itens no objeto que será enviado
        //Obter lista de itens         MontarLista
        List<ItemReshop> _itensReshop = new ArrayList<>();
        ItemReshop itemTemp;
        // The last row of the item table is left out here and in every inner loop over it,
        // matching the quantity sent at line 74; an empty table makes the bound -1, so no item is
        // sent.
        for (int i = 0; i < (_itensFinalizar.size() - 1); i++) {
            itemTemp = new ItemReshop();
            itemTemp.setItem(_itensFinalizar.get(i).Lancamento);
            itemTemp.setCodigoVendedor("0");
            //Lança o código da numeração do produto
            itemTemp.setCodigoProduto(String.valueOf(_itensFinalizar.get(i).Codigo));
            if (pagamentoParcialFP) {
                itemTemp.setQtde(_itensFinalizar.get(i).qtFchtoParcial);
            } else {
                itemTemp.setQtde(Integer.parseInt(_itensFinalizar.get(i).Quantidade));
            }

            double descontoRoHabib = 0.0;
            //Logo abaixo obtemos o desconto reshop, para que seja inserta no nosso objeto
            if (_itensFinalizar.get(i).VlrDesctoReshop > 0.0) {
                //Pega o valor do desconto Reshop
                descontoRoHabib = _itensFinalizar.get(i).VlrDesctoReshop / Integer.parseInt(_itensFinalizar.get(i).Quantidade);
            }

            // The Pede Pronto discount is looked up by product code only when no Reshop discount
            // applies to the item.
            if (descontoRoHabib == 0) {
                int temp = Integer.parseInt(_itensFinalizar.get(i).Codigo);
                double descontoPedePronto = pegarDescontoPedePronto(temp);
                if (descontoPedePronto > 0.0) {
                    double qtd = 0;
                    if (!pagamentoParcialFP)
                        qtd = Integer.parseInt(_itensFinalizar.get(i).Quantidade);
                    else
                        qtd = _itensFinalizar.get(i).qtFchtoParcial;

                    // qtd is the partial-close quantity when paying part of the bill, so a zero
                    // qtFchtoParcial gives Infinity here.
                    descontoRoHabib = descontoPedePronto / qtd;
                }
            }

            itemTemp.setDesconto(descontoRoHabib);
            itemTemp.setVirNumLanctoPrincipal(_itensFinalizar.get(i).VirNumLanctoPrincipal);


            // An item whose VirNumLanctoPrincipal is not empty is an add-on: its value is folded
            // into the main item whose Lancamento matches it, and afterwards its own SubTotal and
            // VlrUnit are zeroed.
            if (!_itensFinalizar.get(i).VirNumLanctoPrincipal.equals("")) {
                double vlrDesconto = 0.0;
                for (int j = 0; j < (_itensFinalizar.size() - 1); j++) {
                    if (_itensFinalizar.get(j).Lancamento.equals(_itensFinalizar.get(i).VirNumLanctoPrincipal)) {
                        if (pagamentoParcialFP) {
                            if (_vendaMesaPeloPDV) {
                                double vlrDescontoRo = _itensFinalizar.get(j).VlrDesctoReshop / Integer.parseInt(_itensFinalizar.get(j).Quantidade);

                                double vlrProdutoAcomtemplanho = vlrDescontoRo * _itensFinalizar.get(j).qtFchtoParcial;

                                for (ItemMesa itemIndex : _itensFinalizar) {
                                    if (_itensFinalizar.get(i).VirNumLanctoPrincipal.equals(itemIndex.VirNumLanctoPrincipal)) {
                                        vlrDesconto = vlrDesconto + itemIndex.VitVrlDesctAuto;
                                    } else if (_itensFinalizar.get(i).VirNumLanctoPrincipal.equals(itemIndex.Lancamento)) {
                                        vlrDesconto = vlrDesconto + itemIndex.VitVrlDesctAuto;
                                    }
                                }


                                // Through the PDV, the main item's subtotal is its partial value
                                // plus its prorated Reshop discount, minus the add-ons' automatic
                                // discounts divided by its full quantity.
                                _itensFinalizar.get(j).SubTotal = _itensFinalizar.get(j).vlrItemParcial + vlrProdutoAcomtemplanho
                                        - vlrDesconto / Integer.parseInt(_itensFinalizar.get(j).Quantidade);
                            } else {

                                double vlrProdutoAcomtemplanho = _itensFinalizar.get(j).VlrDesctoReshop / Integer.parseInt(_itensFinalizar.get(j).Quantidade);

                                vlrProdutoAcomtemplanho = vlrProdutoAcomtemplanho * _itensFinalizar.get(j).qtFchtoParcial;

                                // When the main item has a Reshop discount, its prorated share is
                                // taken from the partial value instead.
                                if (_itensFinalizar.get(j).VlrDesctoReshop > 0.0) {
                                    _itensFinalizar.get(j).SubTotal = _itensFinalizar.get(j).vlrItemParcial - vlrProdutoAcomtemplanho;
                                } else {
                                    for (ItemMesa itemIndex : _itensFinalizar) {
                                        if (_itensFinalizar.get(i).VirNumLanctoPrincipal.equals(itemIndex.VirNumLanctoPrincipal)) {
                                            vlrDesconto = vlrDesconto + itemIndex.VitVrlDesctAuto;
                                        } else if (_itensFinalizar.get(i).VirNumLanctoPrincipal.equals(itemIndex.Lancamento)) {
                                            vlrDesconto = vlrDesconto + itemIndex.VitVrlDesctAuto;
                                        }
                                    }

                                    // qtItensAux is set to 1 on first use and never reset, so
                                    // within one call only the first add-on takes this branch;
                                    // later ones leave the main item's SubTotal unchanged.
                                    if (qtItensAux == 0) {
                                        if (vlrProdutoAcomtemplanho > 0.0) {
                                            _itensFinalizar.get(j).SubTotal = _itensFinalizar.get(j).vlrItemParcial + vlrProdutoAcomtemplanho
                                                    - vlrDesconto / Integer.parseInt(_itensFinalizar.get(j).Quantidade);
                                        } else {
                                            _itensFinalizar.get(j).SubTotal = _itensFinalizar.get(j).vlrItemParcial - vlrDesconto / Integer.parseInt(_itensFinalizar.get(j).Quantidade);
                                        }

                                        qtItensAux = 1;
                                    }
                                }
                            }

                            if (_itensReshop.size() > 0) {
                                // _itensReshop holds only items already built (indices below i),
                                // so get(j) assumes the main item comes before its add-ons and
                                // that both lists share indices; a main item listed after the
                                // add-on would throw IndexOutOfBoundsException once the list is
                                // not empty.
                                double vlrUnitarioLiquido = _itensFinalizar.get(j).vlrItemParcial / _itensFinalizar.get(j).qtFchtoParcial
                                        - vlrDesconto / Integer.parseInt(_itensFinalizar.get(j).Quantidade);
                                _itensReshop.get(j).setValorLiquido(_itensFinalizar.get(j).qtFchtoParcial * vlrUnitarioLiquido);
                                _itensReshop.get(j).setPrecoUnitario(vlrUnitarioLiquido);
                            }
                        } else {

                            //Venda da mesa pelo PDV
                            if (_vendaMesaPeloPDV) {
                                //Pega o valor do desconto Reshop do produto principal
                                double vlrAdicionalReshop = _itensFinalizar.get(j).VlrDesctoReshop;

                                //Verifica se existe Reshop no Produto Principal
                                if (_itensFinalizar.get(j).VlrDesctoReshop > 0.0) {
                                    //Soma o desconto Reshop ao subtotal do produto principal uma única vez
                                    if (qtItensAux == 0) {
                                        _itensFinalizar.get(j).SubTotal = _itensFinalizar.get(j).SubTotal + vlrAdicionalReshop;
                                        qtItensAux = 1;
                                    }
                                } else {
                                    // Each add-on adds its own SubTotal plus its Reshop discount
                                    // to the main item, e.g. main 10.00 with two add-ons of 2.00
                                    // and 1.50 (no discount) ends at 13.50.
                                    _itensFinalizar.get(j).SubTotal = _itensFinalizar.get(j).SubTotal + (_itensFinalizar.get(i).SubTotal + _itensFinalizar.get(i).VlrDesctoReshop);
                                }
                            } else {
                                _itensFinalizar.get(j).SubTotal = _itensFinalizar.get(j).SubTotal + (_itensFinalizar.get(i).SubTotal + _itensFinalizar.get(i).VlrDesctoReshop);
                            }

                            if (_itensReshop.size() > 0) {
                                // Overwrites the main item's ValorLiquido and PrecoUnitario
                                // already sent, so the main item carries the add-on totals;
                                // PrecoUnitario divides by the quantity sent, which is 0 when the
                                // quantity is 0.
                                _itensReshop.get(j).setValorLiquido(_itensFinalizar.get(j).SubTotal);
                                _itensReshop.get(j).setPrecoUnitario((_itensFinalizar.get(j).SubTotal) / _itensReshop.get(j).getQtde());
                            }
                        }
                    }
                }

                //Zera o subtotal e o valor unitário do item adicional
                _itensFinalizar.get(i).SubTotal = 0.0;
                // VlrUnit uses a comma decimal mark; line 222 swaps it for a dot before parsing,
                // so the zeroed add-on is sent with unit price 0.0.
                _itensFinalizar.get(i).VlrUnit = "0,0";
            }
            /**
             * Fim da validação do Productos Adicionais
             */

            /**
             * Adiciona o valor unitário do produto
             */
            itemTemp.setPrecoUnitario(Double.parseDouble(_itensFinalizar.get(i).VlrUnit.replace(",", ".")));
            /**
             * Verifica se esta sendo realizado o pagamento parcial ou não.
             * após isso adiciona o valor existente
             */
            if (pagamentoParcialFP)
                itemTemp.setValorLiquido(Double.parseDouble(Util.formataCampo(_itensFinalizar.get(i).vlrItemParcial, 2, 1)));
            else {
                itemTemp.setValorLiquido(_itensFinalizar.get(i).SubTotal + _itensFinalizar.get(i).VlrDesctoReshop);
            }
            //Seta o valor de desconto único
            itemTemp.setValorDescontoUnico(0.0);
            itemTemp.setIdCampanhaBrinde("");

            // Only the exact value "S" marks a redemption item; anything else, including lower
            // case, is sent as false.
            if (_itensFinalizar.get(i).ProdResgReshop.equals("S")) {
                itemTemp.setProdutoResgate(true);
            } else {
                itemTemp.setProdutoResgate(false);
            }

            itemTemp.setPontosResgate(_itensFinalizar.get(i).VlrPontoResgReshop);

            _itensReshop.add(itemTemp);
        }

        double tempGeral = 0.0;

        for (int i = 0; i < _itensReshop.size(); i++) {
            // Only main items count toward the gross total, since add-on values are already folded
            // into their main item, e.g. main items of 13.50 and 8.00 give 21.50.
            if (_itensReshop.get(i).getVirNumLanctoPrincipal().equals("")) {
                tempGeral = tempGeral + _itensReshop.get(i).getValorLiquido();
            }
        }
        Double valorBruto = 0.0;
        valorBruto = tempGeral;
        // The gross total is built from values that include the Reshop discount; only the local
        // _desconto is taken off.
        Double valorLiquido = valorBruto - _desconto;
        //Seta os valores da consulta
        objConsultarCampanhasAtivadasReshop.setValorBruto(valorBruto);
        objConsultarCampanhasAtivadasReshop.setValorLiquido(valorLiquido);
        objConsultarCampanhasAtivadasReshop.setItens(_itensReshop);

        //Verifica se teve pagamento de QRLinx e insere no Objeto
        isQRLinx = false;

        // Only the last selected payment decides whether the request goes as QRLinx, Pede Pronto
        // or plain; QRLinx is checked first.
        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
            isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));
        }
        isPedePronto = false;
        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
            isPedePronto = _aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));
        }
        if (isQRLinx == true) {

            List<Object> tempPayment = new ArrayList<>();
            PagamentoPOReshop paymentFilter = new PagamentoPOReshop();
            // The QRLinx payment is sent with type "19" and valorQrLinx; campaigns are tagged with
            // the same type.
            paymentFilter.setTipo("19");//Verificar se e 19
            paymentFilter.setBinCartao("");
            paymentFilter.setValor(Double.toString(valorQrLinx));
            tempPayment.add(paymentFilter);
            objConsultarCampanhasAtivadasReshop.setPagamentos(tempPayment);
            //Seta dados de campanha se houver
            List<Object> campanhas = new ArrayList<>();
            if (Aplicacao.campanhasReshopAtivas != null && Aplicacao.campanhasReshopAtivas.size() > 0) {
                for (CampanhasReshopAtivas tempCamp : Aplicacao.campanhasReshopAtivas) {
                    // This mutates the shared Aplicacao.campanhasReshopAtivas entries, so the type
                    // stays set on them after this call.
                    tempCamp.setTipoFinalizador(19);
                    campanhas.add(tempCamp);
                }
                objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campanhas);
            }

        } else if (isPedePronto == true) {

            List<Object> tempPayment = new ArrayList<>();

            PagamentoPOReshop paymentFilter = new PagamentoPOReshop();
            // Pede Pronto payments go as type "20" with valorPagoPedePronto; campaigns are passed
            // through without changing their finalizer type.
            paymentFilter.setTipo(Integer.toString(20));
            paymentFilter.setBinCartao("");
            paymentFilter.setValor(Double.toString(valorPagoPedePronto));
            tempPayment.add(paymentFilter);
            objConsultarCampanhasAtivadasReshop.setPagamentos(tempPayment);
            //Seta dados de campanha se houver
            List<Object> campanhas = new ArrayList<>();
            if (Aplicacao.campanhasReshopAtivas != null && Aplicacao.campanhasReshopAtivas.size() > 0) {
                for (CampanhasReshopAtivas tempCamp : Aplicacao.campanhasReshopAtivas) {
                    campanhas.add(tempCamp);
                }
                objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campanhas);
            }
        } else {
            //Necessário para envio dos itens ReShop
            List<Object> pagamentos = new ArrayList<>();
            List<CampanhaOpcionaisSendReshop> campanhasOpcionais = new ArrayList<>();
            List<Object> campanhas = new ArrayList<>();
            if (Aplicacao.campanhasReshopAtivas != null) {
                if (Aplicacao.campanhasReshopAtivas.size() > 0) {
                    for (CampanhasReshopAtivas tempCamp : Aplicacao.campanhasReshopAtivas) {
                        // With no special payment the shared campaigns are reset to finalizer type
                        // 0, undoing a type set by an earlier QRLinx call.
                        tempCamp.setTipoFinalizador(0);
                        campanhas.add(tempCamp);
                    }
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campanhas);
                } else {
                    // An empty campaign list is sent as an empty list; when the global list is
                    // null, no campaign list is set at all.
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(pagamentos);
                }
            }
            objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentos);
            objConsultarCampanhasAtivadasReshop.setCampanhasOpcionais(campanhasOpcionais);
        }
        objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");
        // The add button is enabled again before the asynchronous query is started.
        _btnAdicionar.setEnabled(true);

        new ServicosDMVerificaCampanhasAtivasReshop().execute();

    }
}
