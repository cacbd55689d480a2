package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;
import br.com.rennedor.degust.cielo.printer.CieloPrinterIntegration;
import br.com.rennedor.degust.cielo.printer.CieloPrinterInterface;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao.ItemTableDAO;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao.VendaItemReshopDAO;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.CancelarPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.ConfiguracaoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.InfoPedeProntoPagamento;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.OrderPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.util.ArrayList;
import java.util.List;

public class ACTPagamentoHabibs extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private double descontoTotalReshopResgate = 0;
    private double totalCampanhaReshop = 0;
    private double totalDescontoTodasPromocoes = 0;
    private boolean _vendaMesaPeloPDV = false;
    private boolean _passouVendaMesaPeloPDVUmaVez = false;
    private boolean pdvVeioSemDescontoReshop = false;
    private boolean pagamentoParcialFP, isPossuiDescontoReshop;
    private String cpfReshopClienteFP;
    private double valorTotalPedidoFP;
    private double descontoReshopSubTotal;
    private double descontoReshopFP;
    private ConfiguracaoReshop _configuracao;
    private String tokenReshop;
    private ArrayList<InfoPedeProntoPagamento> infoPedeProntoPagamentos;
    private OrderPedePronto orderPedePronto;
    private VendaMesaRetorno dadosMesa;
    private String nsuReshop;

    // BUSCA OS ITENS DOS PEDIDOS DA MESA
    private class ServicosDMConsItensMesa extends AsyncTask<Context, Void, String[]> {
        String origem = "";
        int codigoComboPaiAtual = 0;
        double valorTotalVoPaiAtual = 0;

        @Override
        protected String[] doInBackground(Context... contextList) {
            String[] retorno = {""};
            try {
                // Both flags are cleared before the scan so a flag left over from a previous run
                // cannot survive; only the scan below can set them again.
                _aplicacao.isAtivaPromocode = false;
                _aplicacao.isAtivaResgateReshop = false;

                ItemTableDAO itemTableDAO = new ItemTableDAO(getBaseContext());
                VendaItemReshopDAO vendaItemReshopDAO = new VendaItemReshopDAO(getBaseContext());
                List<ItemMesa> itemMesa = null;
                // Items are saved to the local table only on a full payment. A partial payment
                // relies on whatever rows the table already holds, which onPostExecute then reads
                // back.
                if (!pagamentoParcialFP) {
                    itemMesa = _aplicacao.servicosDM.consItensMesa(String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), String.valueOf(_aplicacao.mesa), retorno);
                    for (ItemMesa item : itemMesa) {
                        itemTableDAO.salvarItemTable(item);
                    }
                } else {
                    _aplicacao.subtotal = valorTotalPedidoFP;
                }

                // These accumulators are zeroed on every run because the task is re-executed on
                // retry; without the reset, totals would add up again across attempts.
                _aplicacao.descontoTotalReshop = 0;
                descontoReshopSubTotal = 0;
                _aplicacao.descontoTotalDescAuto = 0;
                descontoTotalReshopResgate = 0;
                totalCampanhaReshop = 0;
                totalDescontoTodasPromocoes = 0;
                pdvVeioSemDescontoReshop = false;

                // itemMesa stays null in a partial payment, so none of the per-item work below
                // runs in that case.
                if (null != itemMesa) {
                    // VERIFICA SE É CLUBE PROMOCODE
                    for (int i = 0; i < (itemMesa.size() - 1); i++) {
                        // The first item that carries an NSU fills the value. Later items never
                        // overwrite it.
                        if (nsuReshop.equals("")) {
                            nsuReshop = itemMesa.get(i).NsuReshop;
                        }
                        if (itemMesa.get(i).VitVrlDesctAuto > 0) {
                            totalDescontoTodasPromocoes += itemMesa.get(i).VitVrlDesctAuto;
                        }
                        Double vlrItem = 0.0;
                        Double vlrItemReshop = 0.0;

                        // An empty Valor is replaced by "0.00" so the parse below does not throw.
                        // The same string is parsed again when the reshop rows are built.
                        if (itemMesa.get(i).Valor.equals(""))
                            itemMesa.get(i).Valor = "0.00";

                        Double total = vlrItem + vlrItemReshop;

                        // On a full payment the comparison total is the item's subtotal plus its
                        // reshop discount. On a partial payment the subtotal is scaled to the
                        // quantity being closed, e.g. SubTotal 30.00, Quantidade "3",
                        // qtFchtoParcial 1 gives 10.00, and the discount is added unscaled.
                        if (!pagamentoParcialFP) {
                            vlrItem = Double.parseDouble(itemMesa.get(i).Valor.replace(",", "."));
                            total = itemMesa.get(i).SubTotal + itemMesa.get(i).VlrDesctoReshop;
                        } else {
                            vlrItem = Double.parseDouble(Util.formataCampo(itemMesa.get(i).vlrItemParcial, 2, 1));
                            total = Double.parseDouble(Util.formataCampo(itemMesa.get(i).SubTotal / (Integer.parseInt(itemMesa.get(i).Quantidade)) * itemMesa.get(i).qtFchtoParcial + itemMesa.get(i).VlrDesctoReshop, 2, 1));
                        }

                        // The difference between the listed value and the total is stored rounded
                        // to two decimals as the item's discount without reshop.
                        Double afeeParaivanessa = vlrItem - total;
                        itemMesa.get(i).valorTotalDescontoSemReshop = Double.parseDouble(Util.formataCampo(afeeParaivanessa, 2, 1));
                        _aplicacao.descontoTotalReshop = _aplicacao.descontoTotalReshop + itemMesa.get(i).VlrDesctoReshop;
                        // A discount carried in from the caller (descontoReshopFP) also marks the
                        // sale as having a reshop discount, even when no item has one.
                        if (itemMesa.get(i).VlrDesctoReshop > 0 || descontoReshopFP > 0)
                            isPossuiDescontoReshop = true;
                        // The first redeem or single-gift item turns on both promocode and reshop
                        // redemption; later items do not change them.
                        if (!_aplicacao.isAtivaPromocode && (itemMesa.get(i).UnicoBrinde.equals("S") || itemMesa.get(i).ProdResgReshop.equals("S"))) {
                            _aplicacao.isAtivaPromocode = true;
                            _aplicacao.isAtivaResgateReshop = true;
                        }
                    }
                    // VERIFICA SE PEDIDO VEIO DO PDV
                    // OBS.: IMPORTANTE VERIFICAR NA INSTALAÇÃO DOS CLIENTES O PARAMETRO ORIGEM DO ITEM, POIS É RESPONSÁVEL POR ESSE RECURSO
                    _vendaMesaPeloPDV = false;
                    // The sale counts as coming from the PDV as soon as one item has origin "P", a
                    // code, and no reshop discount. The "passed once" flag is never cleared here,
                    // so it remembers this across runs.
                    for (int i = 0; i < itemMesa.size(); i++) {
                        origem = itemMesa.get(i).Origem;
                        if (origem.equals("P") && itemMesa.get(i).VlrDesctoReshop.doubleValue() == 0.0 && !itemMesa.get(i).Codigo.equals("")) {
                            _vendaMesaPeloPDV = true;
                            _passouVendaMesaPeloPDVUmaVez = true;
                            break;
                        }
                    }
                    // VERIFICA SE PDV INFORMOU DESCONTO DE RESHOP
                    if (_vendaMesaPeloPDV) {
                        double desconto = 0;
                        for (int i = 0; i < itemMesa.size(); i++) {
                            desconto += itemMesa.get(i).VlrDesctoReshop;
                            if (desconto > 0) {
                                break;
                            }
                        }
                        if (desconto == 0)
                            pdvVeioSemDescontoReshop = true;
                    }
                    // Snapshot of the summed reshop discount before atualizarValores may change
                    // the shared total.
                    descontoReshopSubTotal = _aplicacao.descontoTotalReshop;
                    // The reshop table is cleared and rebuilt completely each run, so it never
                    // holds rows from an earlier read of the table.
                    vendaItemReshopDAO.deleteAllItemReshopTable();
                    // Item order matters. An item with a non-positive value becomes the current
                    // combo parent, and the items after it that name a main entry are linked to
                    // that parent's code.
                    for (ItemMesa item : itemMesa) {
                        if (Double.parseDouble(item.Valor.replace(",", ".")) > 0) {
                            FinalizarVendaItemReshop vendaItemReshop = new FinalizarVendaItemReshop();
                            vendaItemReshop.setProduto(Integer.parseInt(item.Codigo));
                            vendaItemReshop.setNumlancto(Integer.parseInt(item.Lancamento));

                            // Only redeemed items keep their reshop discount in the row. For other
                            // items the discount is added back into the subtotal and the row's
                            // discount is 0.
                            if (item.ProdResgReshop.equals("S")) {
                                descontoTotalReshopResgate = descontoTotalReshopResgate + item.VlrDesctoReshop;
                                // In a partial payment the discount and subtotal are scaled per
                                // unit, e.g. discount 6.00 over quantity 3 with 2 being closed
                                // gives 4.00.
                                if (pagamentoParcialFP) {
                                    vendaItemReshop.setVitVlrDesctoReshop((item.VlrDesctoReshop / Integer.parseInt(item.Quantidade)) * item.qtFchtoParcial);
                                    vendaItemReshop.setValorSubTotal((item.SubTotal / Integer.parseInt(item.Quantidade)) * item.qtFchtoParcial);
                                } else {
                                    vendaItemReshop.setVitVlrDesctoReshop(item.VlrDesctoReshop);
                                    vendaItemReshop.setValorSubTotal(item.SubTotal);
                                }
                            } else {
                                vendaItemReshop.setVitVlrDesctoReshop(0.0);
                                vendaItemReshop.setValorSubTotal(item.SubTotal + item.VlrDesctoReshop);
                            }
                            if (!item.VirNumLanctoPrincipal.equals("")) {
                                vendaItemReshop.setCodigoComboPai(codigoComboPaiAtual);
                                vendaItemReshop.setNumLanctoPrincipal(Integer.parseInt(item.VirNumLanctoPrincipal));
                            } else {
                                vendaItemReshop.setCodigoComboPai(0);
                                vendaItemReshop.setNumLanctoPrincipal(0);
                            }
                            // A redeemed item gets one synthetic campaign, code -1 and category 1,
                            // whose discount matches the row's discount.
                            if (item.ProdResgReshop.equals("S")) {
                                ArrayList<CampanhasReshop> arrCampanhas = new ArrayList<>();
                                CampanhasReshop campanhasReshop = new CampanhasReshop();
                                campanhasReshop.setCategoria(1);
                                campanhasReshop.setCodigo(-1);
                                campanhasReshop.setDescricao("Resgate itens");
                                campanhasReshop.setNome("Resgate itens");
                                if (pagamentoParcialFP)
                                    campanhasReshop.setDesconto((item.VlrDesctoReshop / Integer.parseInt(item.Quantidade)) * item.qtFchtoParcial);
                                else
                                    campanhasReshop.setDesconto(item.VlrDesctoReshop);
                                arrCampanhas.add(campanhasReshop);
                                vendaItemReshop.setCampanhasReshop(arrCampanhas);
                            } else {
                                vendaItemReshop.setCampanhasReshop(null);
                            }
                            vendaItemReshopDAO.salvarItemReshopTable(vendaItemReshop);
                        } else {
                            FinalizarVendaItemReshop vendaItemReshop = new FinalizarVendaItemReshop();
                            vendaItemReshop.setProduto(Integer.parseInt(item.Codigo));
                            vendaItemReshop.setNumlancto(Integer.parseInt(item.Lancamento));
                            vendaItemReshop.setVitVlrDesctoReshop(item.VlrDesctoReshop);
                            vendaItemReshop.setValorSubTotal(item.SubTotal);
                            if (!item.VirNumLanctoPrincipal.equals("")) {
                                vendaItemReshop.setCodigoComboPai(codigoComboPaiAtual);
                                vendaItemReshop.setNumLanctoPrincipal(Integer.parseInt(item.VirNumLanctoPrincipal));
                            } else {
                                vendaItemReshop.setCodigoComboPai(0);
                                vendaItemReshop.setNumLanctoPrincipal(0);
                            }
                            vendaItemReshop.setCampanhasReshop(null);
                            vendaItemReshopDAO.salvarItemReshopTable(vendaItemReshop);
                            codigoComboPaiAtual = Integer.parseInt(item.Codigo);
                            valorTotalVoPaiAtual = item.SubTotal;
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
            // RECUPERA ITENS DA MESA
            List<ItemMesa> itemMesa = new ItemTableDAO(getBaseContext()).listarItemTable();
            if (itemMesa != null) {
                // VERIFICA SE MESA TEVE RESGATE
                if (_aplicacao.descontoTotalReshop > 0) {
                    atualizarValores();
                }
                // Next step of the chain: the table's situation is checked after the items are in
                // place.
                new ConsSituacaoMesa().execute();
            } else {
                Util.alertaConfirmacao(getActivity(), "Não foi possível se comunicar com o Rede Local corretamente. Por gentileza, verifique a conexão com o servidor. " +
                                "Deseja tentar novamente?", false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry runs the whole item load again; the resets at the top make
                                // repeating it harmless for the totals.
                                new ServicosDMConsItensMesa().execute();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finalizarTela();
                            }
                        });
            }
        }
    }

    /**
     * First step of the reshop flow: reads the table's situation, then requests the reshop token.
     */
    private class ConsSituacaoMesaReshop extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... contextList) {
            String[] retorno = {""};
            try {
                dadosMesa = _aplicacao.servicosDM.consSituacaoMesa(getConfiguracaoSistema().getUrlWebService(), _aplicacao.mesa, String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), retorno);
                // In a partial payment the customer document passed in always replaces the one
                // returned, and an empty result object is created if the service gave none, so
                // later steps always find dadosMesa.
                if (pagamentoParcialFP) {
                    if (dadosMesa != null)
                        dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;
                    else {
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
            // VALIDA TOKEN RESHOP GENERICO
            new RecuraTokenReshop().execute();
        }
    }

    /**
     * Requests a reshop token with the password grant, using the credentials from the reshop
     * configuration. The outcome is handled by recuraTokenReshopRetorno, including when the call
     * throws and the token stays null.
     */
    private class RecuraTokenReshop extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... contextList) {
            String[] retorno = {""};
            try {
                String url = _configuracao.get_urlReshop();
                String usuario = _configuracao.get_usuarioReshop();
                String senha = _configuracao.get_senhaReshop();
                _configuracao.get_codigoLojaReshop();

                tokenReshop = _aplicacao.servicosDM.recuperarTokenReshop(ACTPagamentoHabibs.this, url, usuario, senha, "password", String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), Util.getVersionName(), retorno);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return retorno;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            recuraTokenReshopRetorno(retorno);
        }
    }

    /**
     * Same situation lookup as the reshop flow, but it goes straight on to loading the items with
     * no token.
     */
    private class ConsSituacaoMesaSemReshop extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... contextList) {
            String[] retorno = {""};
            try {
                dadosMesa = _aplicacao.servicosDM.consSituacaoMesa(getConfiguracaoSistema().getUrlWebService(), _aplicacao.mesa, String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), retorno);
                if (pagamentoParcialFP) {
                    if (dadosMesa != null)
                        dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;
                    else {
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
            // BUSCA OS ITENS DA MESA
            new ServicosDMConsItensMesa().execute();
        }
    }

    /**
     * Sends a "CANCELLED" status for every Pede Pronto payment. Only the response to the last one
     * is kept in orderPedePronto.
     */
    private class CancelarOrderPedePronto extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... contextList) {
            String[] retorno = {""};
            try {
                CancelarPedePronto cancelarPedePronto = new CancelarPedePronto();
                cancelarPedePronto.setStatus("CANCELLED");
                String urlPedePronto = ConfiguracaoPedePronto.URL_API;
                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
                // A failure on one order stops the loop, so the orders after it are not cancelled.
                // retorno is returned empty either way.
                for (InfoPedeProntoPagamento info : infoPedeProntoPagamentos) {
                    String token = info.getToken();
                    String idPedido = info.getIdPedePronto();
                    orderPedePronto = _aplicacao.servicosDM.cancelarPedePronto(urlPedePronto, token, idPedido, cancelarPedePronto, String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()), Util.getVersionName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return retorno;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            recuperaCancelarPedePronto(retorno);
        }
    }

    /**
     * Downloads an image off the UI thread and prints it centred on the Cielo printer. Each
     * printer outcome is shown as a toast.
     */
    private class LoadAsync extends AsyncTask<String, Bitmap, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... strings) {
            return getBitmapFromURL(strings[0]);
        }

        @Override
        protected void onPostExecute(Bitmap promotionBitmap) {
            super.onPostExecute(promotionBitmap);
            CieloPrinterIntegration.printImageAlignCenter(promotionBitmap, new CieloPrinterInterface() {
                @Override
                public void onPrintSuccess() {
                    Toast.makeText(getActivity(), "Imprimindo...", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onWithoutPaper() {
                    Toast.makeText(getActivity(), "Impressora sem papel", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(String msg) {
                    Toast.makeText(getActivity(), "Erro: " + msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
