package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.cielo;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.util.ArrayList;
import java.util.List;

public class ACTPagamentoCielo extends _ActivityBase
        implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {
    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;
    private boolean isPossuiDescontoReshop;
    private double descontoTotalReshopResgate = 0.0;
    private double totalCampanhaReshop = 0.0;
    private double totalDescontoTodasPromocoes = 0.0;
    private boolean _vendaMesaPeloPDV = false;
    private boolean _passouVendaMesaPeloPDVUmaVez = false;
    private double descontoReshopSubTotal;
    private List<ItemMesa> _itensMesaReshop;
    private String nsuReshop;

 //region [SERVIÇOS] DM - consItensMesa
    private class ServicosDMConsItensMesa extends AsyncTask<Context, Void, String[]> {
        String origem = "";
        int codigoComboPaiAtual = 0;
        double valorTotalVoPaiAtual = 0;

        @Override
        protected String[] doInBackground(Context... arContext) {
            String[] arRetorno = new String[]{""};
            try {
                // Zera as promoções
                _aplicacao.isAtivaPromocode = false;
                _aplicacao.isAtivaResgateReshop = false;

                // The service can return null; onPostExecute treats null as a communication
                // failure and offers a retry, so the fields reset below stay at zero in that case.
                _itensMesaReshop = _aplicacao.servicosDM.consItensMesa(String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), String.valueOf(_aplicacao.mesa), arRetorno);
                // Every accumulator is reset before summing, because a retry runs a new task that
                // adds onto the same activity fields.
                _aplicacao.descontoTotalReshop = 0.0;
                descontoReshopSubTotal = 0.0;
                _aplicacao.descontoTotalDescAuto = 0.0;
                descontoTotalReshopResgate=0.0;
                totalCampanhaReshop=0.0;
                totalDescontoTodasPromocoes=0.0;
                if (_itensMesaReshop != null) {
                    // Reshop
                    for (int i = 0; i < _itensMesaReshop.size(); i++) {

                        // Guarda o NSU do Reshop
                        if(nsuReshop.equals("")){
                            nsuReshop=_itensMesaReshop.get(i).NsuReshop;
                        }

                        // Total do desconto automático
                        if(_itensMesaReshop.get(i).VitVrlDesctAuto > 0.0)
                            totalDescontoTodasPromocoes=totalDescontoTodasPromocoes+_itensMesaReshop.get(i).VitVrlDesctAuto;

                        // Valor vazio passa a ser zero
                        if (_itensMesaReshop.get(i).Valor.equals("")) {
                            _itensMesaReshop.get(i).Valor = "0.00";
                        }

                        // Pega o valor dos itens
                        Double vit_valor = Double.parseDouble(_itensMesaReshop.get(i).Valor.replace(",", "."));
                        Double subtotalMaisDesconto = _itensMesaReshop.get(i).SubTotal + _itensMesaReshop.get(i).VlrDesctoReshop;

                        // The item's discount apart from Reshop is its price minus (subtotal plus
                        // Reshop discount), e.g. 20.00 - (15.00 + 3.00) = 2.00, then rounded to
                        // two places.
                        double vit_valorTotalDescontoSemReshop = vit_valor - subtotalMaisDesconto;
                        _itensMesaReshop.get(i).valorTotalDescontoSemReshop = Double.parseDouble(Util.formataCampo(vit_valorTotalDescontoSemReshop, 2, 1));
                        _aplicacao.descontoTotalReshop += _itensMesaReshop.get(i).VlrDesctoReshop;

                        if (_itensMesaReshop.get(i).VlrDesctoReshop > 0.0) {
                            isPossuiDescontoReshop = true;
                        }
                        // Brinde único ou produto de resgate ativam promocode e resgate
                        if (!_aplicacao.isAtivaPromocode && (_itensMesaReshop.get(i).UnicoBrinde.equals("S") || _itensMesaReshop.get(i).ProdResgReshop.equals("S"))) {
                            _aplicacao.isAtivaPromocode = true;
                            // Resgate
                            _aplicacao.isAtivaResgateReshop = true;
                        }
                    }

                    // Verifica se tem itens que vieram pelo PDV
                    _vendaMesaPeloPDV = false;
                    for (int i = 0; i < _itensMesaReshop.size(); i++) {
                        origem = _itensMesaReshop.get(i).Origem;
                        // Only items from origin "P" that have no Reshop discount and a non-empty
                        // code mark the sale as made at the PDV. The "once" flag is never cleared
                        // here, so it stays true across reloads.
                        if (origem.equals("P") && _itensMesaReshop.get(i).VlrDesctoReshop.doubleValue() == 0 && !_itensMesaReshop.get(i).Codigo.equals("")) {
                            _vendaMesaPeloPDV = true;
                            _passouVendaMesaPeloPDVUmaVez = true;
                            break;
                        }
                    }

                    //Subtotal de desconto de Reshop
                    descontoReshopSubTotal = _aplicacao.descontoTotalReshop;

                    // Recria a lista de itens do Reshop
                    arFinalizarVendaItemReshop = new ArrayList<FinalizarVendaItemReshop>();

                    for (ItemMesa im : _itensMesaReshop) {
                        // Value can hold a comma decimal, so it is normalized before parsing.
                        // Codigo and Lancamento must be integer strings, or the catch stops
                        // building the list partway.
                        Double valor = Double.parseDouble(im.Valor.replace(",","."));
                        if (valor > 0.0) {
                            FinalizarVendaItemReshop finalizarVendaItemReshop = new FinalizarVendaItemReshop();
                            finalizarVendaItemReshop.setProduto(Integer.parseInt(im.Codigo));
                            finalizarVendaItemReshop.setNumlancto(Integer.parseInt(im.Lancamento));
                            // Verifica se é resgate ou nao
                            if (im.ProdResgReshop.equals("S")) {
                                descontoTotalReshopResgate = descontoTotalReshopResgate + im.VlrDesctoReshop;
                                finalizarVendaItemReshop.setVitVlrDesctoReshop(im.VlrDesctoReshop);
                                finalizarVendaItemReshop.setValorSubTotal(im.SubTotal);
                            } else {
                                finalizarVendaItemReshop.setVitVlrDesctoReshop(0.0);
                                finalizarVendaItemReshop.setValorSubTotal(im.SubTotal + im.VlrDesctoReshop);
                            }
                            if (!im.VirNumLanctoPrincipal.equals("")) {
                                finalizarVendaItemReshop.setCodigoComboPai(codigoComboPaiAtual);
                                finalizarVendaItemReshop.setNumLanctoPrincipal(Integer.parseInt(im.VirNumLanctoPrincipal));
                            } else {
                                finalizarVendaItemReshop.setCodigoComboPai(0);
                                finalizarVendaItemReshop.setNumLanctoPrincipal(0);
                            }

                            // Adiciona resgate na campanha reshop
                            if (im.ProdResgReshop.equals("S")) {
                                ArrayList<CampanhasReshop> campanhasReshops = new ArrayList<>();
                                CampanhasReshop campanhasReshop = new CampanhasReshop();
                                campanhasReshop.setCategoria(1);
                                campanhasReshop.setCodigo(-1);
                                campanhasReshop.setDescricao("Resgate itens");
                                campanhasReshop.setNome("Resgate itens");
                                campanhasReshop.setDesconto(im.VlrDesctoReshop);
                                campanhasReshops.add(campanhasReshop);
                                finalizarVendaItemReshop.setCampanhasReshop(campanhasReshops);
                            }else{
                                finalizarVendaItemReshop.setCampanhasReshop(null);
                            }


                            arFinalizarVendaItemReshop.add(finalizarVendaItemReshop);
                        }else{
                            // RESGATE GRATUITO
                            FinalizarVendaItemReshop finalizarVendaItemReshop = new FinalizarVendaItemReshop();
                            finalizarVendaItemReshop.setProduto(Integer.parseInt(im.Codigo));
                            finalizarVendaItemReshop.setNumlancto(Integer.parseInt(im.Lancamento));

                            finalizarVendaItemReshop.setVitVlrDesctoReshop(im.VlrDesctoReshop);
                            finalizarVendaItemReshop.setValorSubTotal(im.SubTotal);

                            if (!im.VirNumLanctoPrincipal.equals("")) {
                                finalizarVendaItemReshop.setCodigoComboPai(codigoComboPaiAtual);
                                finalizarVendaItemReshop.setNumLanctoPrincipal(Integer.parseInt(im.VirNumLanctoPrincipal));
                            } else {
                                finalizarVendaItemReshop.setCodigoComboPai(0);
                                finalizarVendaItemReshop.setNumLanctoPrincipal(0);
                            }

                            // Sem campanhas
                            finalizarVendaItemReshop.setCampanhasReshop(null);

                            // Adiciona o item
                            arFinalizarVendaItemReshop.add(finalizarVendaItemReshop);

                            // Order matters: a zero-value item becomes the combo parent for the
                            // items after it, so later items that carry a principal entry number
                            // get this code. Any such item met before the first zero-value item
                            // gets the initial 0.
                            codigoComboPaiAtual = Integer.parseInt(im.Codigo);
                            valorTotalVoPaiAtual = im.SubTotal;
                        }

                    }

                }
            } catch (Exception e) {
                // On any exception the message goes back in the result. Fields that were already
                // updated keep their partly built values.
                arRetorno[0] = e.getMessage();
                e.printStackTrace();
            }
            return arRetorno;
        }

        @Override
        protected void onPostExecute(String[] arRetorno) {

            // itens da mesa
            if (_itensMesaReshop != null) {

                // Atualiza os valores se houver desconto do Reshop
                if (_aplicacao.descontoTotalReshop > 0.0) {
                    atualizarValores();
                }
                // Consulta a situação da mesa
                new ConsSituacaoMesa().execute();

            } else {

                String mensagem = "Não foi possível se comunicar com o Rede Local corretamente. " +
                        "Por gentileza, verifique a conexão com o servidor. ";
                mensagem += "Deseja tentar novamente?";
                // The alert cannot be dismissed. Confirming starts a new task and retries the
                // load, and refusing closes the screen.
                Util.alertaConfirmacao(getActivity(), mensagem, false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new ACTPagamentoCielo.ServicosDMConsItensMesa().execute();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finalizarTela();
                    }
                });
            }
        }
    }
    //endregion

}
