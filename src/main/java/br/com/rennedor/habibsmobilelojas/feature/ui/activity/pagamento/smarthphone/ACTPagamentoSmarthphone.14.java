package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.TextView;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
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
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;
import java.util.ArrayList;
import java.util.List;

public class ACTPagamentoSmarthphone extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private boolean _qrLinxAutorizadoReshop = false;
    private double _valorQRLinxReshop = 0;


    private Intent _dataQRLinxReshop = null;
    private boolean ultimoReshopFinalizadorQRLinx = false;

    private boolean ultimoReshopFinalizadorPedePronto = false;
    private double valorPagoPedePronto = 0;
    private double valorPedePronto = 0;
    private boolean isQRLinx = false;

    private boolean isPedePronto = false;

    private EditText _txtValor;
    private TextView _txtValorPagamentoAPagar;
    private TextView _txtTaxa;
    private TextView _txtDesconto;
    private TextView _txtAPagar;
    private TextView _txtPago;
    private TextView _txtTroco;
    private TextView _txtSubtotal;

    private List<Finalizador> _pagamentosSelecionados = new ArrayList<Finalizador>();

    private double descontoQRLinx = 0;
    private double copiaDescontoQrLinx = 0;

    private double _taxa = 0;
    private double _desconto = 0;
    private double _aPagar = 0;
    private double _pago = 0;
    private double _troco = 0;
    private double valorTotalPedidoFP = 0;
    private boolean _vendaMesaPeloPDV = false;
    private boolean limparReshopPDV = false;
    private boolean pdvVeioSemDescontoReshop = false;

    private double totalDescontoTodasPromocoes = 0;

    private VendaCartaoRetorno _VendaCartaoRetorno = null;

    private String erroParaLog = "";
    private double totalSubTotalCopia = 0;

    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;

    private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;

    private List<ItemMesa> _itensMesaReshop = null;

    /**
     * Sends the message held in erroParaLog to the web service in the background. The field is
     * read when the task runs, not when it is created.
     */
    public class GravarLogAsyncRetrofit extends AsyncTask<Context, Void, String[]> {


        @Override
        protected String[] doInBackground(Context... params) {

            String[] retorno = {""};

            try {

                ConfiguracaoSistema cfs = getConfiguracaoSistema();

                String flavor = FlavorName.fromBuild().name;
                String versao = Util.getVersionName();

                // Spaces are replaced by %20 before the text is sent. Any exception is ignored,
                // and the task always returns a single empty string.
                _aplicacao.servicosDM.getGravarLogMobileRetrofit(
                        cfs.getUrlWebService(),
                        "GRAVAR_LOG_MOBILE",
                        String.valueOf(cfs.getIdentificacaoDispositivo()),
                        "NumeroControle",
                        flavor,
                        versao,
                        erroParaLog.replace(" ", "%20")
                );

            } catch (Exception e) {

            }

            return retorno;
        }
    }

    private void atualizaValorPedePronto() {

        // Sums every selected payment and rounds the result to 2 decimals. With no payments, the
        // amount paid is zero.
        if (_pagamentosSelecionados.size() > 0) {
            _aPagar = 0;
            double pago = 0.00;
            for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                pago = pago + _pagamentosSelecionados.get(i).getValor();
            }
            _pago = Double.parseDouble(Util.formataCampo(pago, 2, 1));
        } else {
            _pago = 0.00;
        }

        // For a table sale coming from the PDV, _desconto is left out. In that path the Reshop
        // discount has already been folded into mesaDesconto by aplicaDescontoReshop.
        if (!_vendaMesaPeloPDV) {
            _aPagar = totalSubTotalCopia + _taxa - _desconto - _aplicacao.mesaDesconto;

        } else {
            _aPagar = totalSubTotalCopia + _taxa - _aplicacao.mesaDesconto;
        }

        // PapaFila and pre-sale receipt override the value above. Taxa and mesaDesconto are
        // ignored, and the base is the application subtotal.
        if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {

            _aPagar = _aplicacao.subtotal - _desconto;

        }

        // The total is rounded to 2 decimals before the amount paid is subtracted, so both sides
        // use the same precision.
        _aPagar = Double.parseDouble(Util.formataCampo(_aPagar, 2, 1)) - _pago;

        // This keeps the signed value before the change is split off. A negative value means the
        // payments exceed the total.
        valorPedePronto = _aPagar;

        // Overpayment becomes change (troco), and the amount to pay is clamped to zero. Example:
        // total 30.00 and paid 50.00 give aPagar -20, so troco is 20 and aPagar is 0.
        if (_aPagar < 0) {
            _troco = _aPagar * -1.0;
            _aPagar = 0.00;

        } else {
            _troco = 0;
        }

        _txtValor.setText(Util.formataValorSemMoeda(_aPagar));
        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        _txtValorPagamentoAPagar.setText("A Pagar : " + Util.formataValorSemMoeda(_aPagar));


        // The discount shown must match the components used for aPagar in each mode.
        if (_aplicacao.funcaoVendaMesa) {
            if (!_vendaMesaPeloPDV) {
                _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
            } else {
                _txtDesconto.setText(Util.formataValorSemMoeda(_aplicacao.mesaDesconto));
            }
        } else {

            if (_aplicacao.funcaoPapaFila) {

                _txtDesconto.setText(Util.formataValorSemMoeda(_aplicacao.descontoTotalReshop));

            } else {
                _txtDesconto.setText(Util.formataValorSemMoeda(_aplicacao.descontoTotalReshop + _desconto));
            }
        }

        _txtPago.setText(Util.formataValorSemMoeda(_pago));
        _txtTroco.setText(Util.formataValorSemMoeda(_troco));
        _txtSubtotal.setText(Util.formataValorSemMoeda(totalSubTotalCopia));
    }

    private void ajustaLayout() {

        // Orientation follows the current layout. The check below can still override it.
        if (this.landScape()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

        // Telas baixas em paisagem passam para retrato
        if (this.landScape() && _dispositivoAltura < 500) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

    }

    private void enviarProducao() {

        _alertaEspera = Util.alertaEspera(this, "Enviando para produção...", "Aguarde...");
        new EnviarProducao().execute(this);

    }

    protected DialogInterface.OnClickListener tentaNovamenteSim_EnviarProducao_Click;

    private void enviarProducaoRetorno(String[] resultado) {

        // A null return means the call gave no answer, so the user is offered a retry.
        if (_VendaCartaoRetorno == null) {

            String msg = "Não foi possível enviar para produção.";
            // An error text, when present, is appended in parentheses.
            if (!resultado[0].equals("")) {
                msg = "Não foi possível enviar para produção. (" + resultado[0] + ")";
            }
            msg += " Deseja tentar novamente?";

            Util.alertaConfirmacao(this, msg, false, tentaNovamenteSim_EnviarProducao_Click, null);


        } else if (!_VendaCartaoRetorno.Retorno) {

            String msg = _VendaCartaoRetorno.MensagemErro;
            // A blank error message falls back to a generic one.
            if (msg.trim().equals("")) {
                msg = "Não foi possível enviar para produção";
            }

            Util.alerta(this, msg);

        } else {

            Util.alerta(this, "Lote enviado para produção com sucesso");

        }
    }


    private void confirmarValorTaxa() {

        if (!_txtTaxa.getText().toString().trim().equals("")) {
            // Accepts a decimal comma by converting it to a dot before parsing. Blank input means
            // zero.
            _taxa = Double.parseDouble(_txtTaxa.getText().toString().replace(",", "."));
        } else {
            _taxa = 0.00;
        }

    }

    private double calculaValorTotalComDescontos() {
        ConfiguracaoDegust cfgd = getConfiguracaoDegust();
        // The discount is read from the displayed text, so it includes whatever was last shown
        // there.
        double desconto = (!_txtDesconto.getText().toString().equals("")) ? Double.parseDouble(_txtDesconto.getText().toString().replace(",", ".")) : 0.00;
        // Couvert and parking are added as quantity times the unit value configured in Degust.
        return valorTotalPedidoFP - desconto + _taxa + (_aplicacao.mesaCouvertQuantidade * cfgd.getValorCouvert()) + (_aplicacao.mesaEstacionamentoQuantidade * cfgd.getValorEstacionamento());
    }


    private double retornaValorDescontoReshopPapaFila(ArrayList<FinalizarVendaItemReshop> mFinalizarVendaItenReshop, double valorDesconto) {

        // The first even share is used only to decide which items would stay above zero. It is not
        // the value returned.
        double valorDescontoPorItem = valorDesconto / mFinalizarVendaItenReshop.size();

        int tamanho = 0;

        for (int i = 0; i < mFinalizarVendaItenReshop.size(); i++) {

            FinalizarVendaItemReshop itemVenda = mFinalizarVendaItenReshop.get(i);

            // Items with no positive subtotal are never counted, whatever the share.
            if (itemVenda.getValorSubTotal() > 0) {

                double valorSubTotal = itemVenda.getValorSubTotal();
                valorSubTotal = valorSubTotal - valorDescontoPorItem;

                if (valorSubTotal > 0) {
                    tamanho += 1;
                }
            }
        }
        // Returns the discount split over only the items that keep a positive subtotal after an
        // even split across all items. Example: a discount of 10 over subtotals 5, 2, 0 and 8
        // gives a share of 2.5; only 5 and 8 stay positive, so the result is 10 / 2 = 5.
        return valorDesconto / tamanho;
    }

    /**
     * Same rule as the PapaFila split, limited to items whose combo parent code equals pai.
     */
    private double retornaValorDescontoReshopCombo(int pai, ArrayList<FinalizarVendaItemReshop> mFinalizarVendaItenReshop, double valorDesconto) {

        int tamanho = 0;

        for (int i = 0; i < mFinalizarVendaItenReshop.size(); i++) {

            if (mFinalizarVendaItenReshop.get(i).getCodigoComboPai() == pai) {

                tamanho += 1;

            }
        }
        // Example: 3 children of pai with subtotals 4, 1 and 6 and a discount of 6 give a share of
        // 2. Only 4 and 6 stay positive, so the method returns 6 / 2 = 3.
        double valorDescontoPorItem = valorDesconto / tamanho;
        // The counter is reused for the second pass, so it must be reset here.
        tamanho = 0;

        for (int i = 0; i < mFinalizarVendaItenReshop.size(); i++) {

            FinalizarVendaItemReshop itemVenda = mFinalizarVendaItenReshop.get(i);

            if (itemVenda.getCodigoComboPai() == pai) {

                double valorSubTotal = itemVenda.getValorSubTotal();

                valorSubTotal = valorSubTotal - valorDescontoPorItem;

                if (valorSubTotal > 0) {

                    tamanho += 1;

                }
            }

        }
        return valorDesconto / tamanho;
    }


    private void logErroGenerico(String erroGenerico) {

        String hora = Util.pegarHoraAtual(0);
        String data = Util.pegarDataAtual(1);

        // The message is stored as text followed by the time and date.
        this.erroParaLog = erroGenerico + " - " + hora + " " + data;

        new GravarLogAsyncRetrofit().execute(this.getActivity());

    }


    private boolean podeAdicionarCampanhasAtivas(int campanhaBuscada) {


        if (_aplicacao.campanhasReshopAtivas != null && _aplicacao.campanhasReshopAtivas.size() > 0) {

            for (CampanhasReshopAtivas campanhas : _aplicacao.campanhasReshopAtivas) {
                if (campanhas.getIdCampanha().intValue() == campanhaBuscada) {

                    return false;

                }
            }
        }

        return true;

    }

    private void aplicaDescontoQrlinx(Finalizador finalizador) {

        ultimoReshopFinalizadorQRLinx = false;
        double valorDesconto = 0;


        if (retornoCampanhasAtivadasReshop != null) {

            for (CampanhasAtivadasReshop campanha : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {

                // Each campaign overwrites the value, so only the last campaign's subtotal
                // discount is applied here.
                valorDesconto = campanha.getValorDescontoSubtotal();

                ultimoReshopFinalizadorQRLinx = true;
                finalizador.setDesconto(valorDesconto);
                // Replaces the last selected payment. The finalizador being discounted is expected
                // to be the most recently added entry, so the list must not be empty.
                _pagamentosSelecionados.set(_pagamentosSelecionados.size() - 1, finalizador);

            }

        }

        _desconto = _desconto + valorDesconto;
        descontoQRLinx = valorDesconto;

        // In PapaFila the campaign discount is also spread over the sale items.
        if (_aplicacao.funcaoPapaFila && valorDesconto > 0) {

            aplicaDescontoReshop();
        }
        // The copy holds the first discount recorded while it was still zero. Later calls leave it
        // unchanged.
        if (copiaDescontoQrLinx == 0) {
            copiaDescontoQrLinx = descontoQRLinx;
        }

        // Starts from the QRLinx amount, not from the running aPagar.
        _aPagar = _valorQRLinxReshop - valorDesconto;
        _aPagar = Double.parseDouble(formataCampo(_aPagar, 2, 1));

        // This flag is set even when no campaign returned a discount.
        _aplicacao._efetuouVendaReshopQRLinx = true;
        _txtValor.setText(Util.formataValorSemMoeda(_aPagar));
        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        _txtValorPagamentoAPagar.setText("A Pagar : " + _aPagar);

        if (_aplicacao.funcaoVendaMesa) {

            _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));

        } else {
            _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.descontoTotalReshopQrlinx));

        }

        // Confirmation runs with the discounted amount, after the labels are updated.
        confirmaValorQRLinx(finalizador, _qrLinxAutorizadoReshop, _aPagar, _dataQRLinxReshop);

    }


    /**
     * Unlike QRLinx, the discounts of all campaigns are summed here.
     */
    private void aplicaDescontoPedePronto(Finalizador Finzalizador) {

        double valorDesconto = 0;

        if (_aplicacao.funcaoPapaFila) {

            if (retornoCampanhasAtivadasReshop != null && retornoCampanhasAtivadasReshop.getCampanhasAtivadas() != null && retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size() > 0) {

                for (CampanhasAtivadasReshop campanha : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {

                    CampanhasReshopAtivas campanhasReshopAtivas = new CampanhasReshopAtivas();

                    // Campaigns already listed as active are skipped, so repeated calls do not add
                    // duplicates.
                    if (podeAdicionarCampanhasAtivas(campanha.getId())) {


                        campanhasReshopAtivas.setIdCampanha(campanha.getId());

                        // The category is compared in upper case with spaces removed. PedePronto
                        // campaigns get finalizer type 20, and all others get 0.
                        if (campanha.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                            campanhasReshopAtivas.setTipoFinalizador(20);
                        } else {
                            campanhasReshopAtivas.setTipoFinalizador(0);
                        }

                        _aplicacao.campanhasReshopAtivas.add(campanhasReshopAtivas);

                    }

                }
            }
            // This runs after the campaigns are registered, and only in PapaFila.
            aplicaDescontoReshop();
        }

        ultimoReshopFinalizadorPedePronto = false;

        if (retornoCampanhasAtivadasReshop != null) {

            for (CampanhasAtivadasReshop campanha : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {


                valorDesconto = valorDesconto + campanha.getValorDescontoSubtotal();


                ultimoReshopFinalizadorPedePronto = true;
                // Each loop pass stores the running sum, so the finalizador ends up with the total
                // of all campaigns.
                Finzalizador.setDesconto(valorDesconto);
                _pagamentosSelecionados.set(_pagamentosSelecionados.size() - 1, Finzalizador);

            }
        }

        _desconto = _desconto + valorDesconto;

        // The payment is processed with the amount previously stored in valorPagoPedePronto.
        pagamentoPedePronto(Finzalizador, valorPagoPedePronto);
    }


    /**
     * Spreads the activated campaign discounts over the sale items. It also updates the discount
     * totals kept by the application.
     */
    private void aplicaDescontoReshop() {

        if (retornoCampanhasAtivadasReshop != null) {

            double valorDesconto = retornoCampanhasAtivadasReshop.getTotalDesconto();

            //desconto que venho do PDV + as promoçoes do reshop
            if (_vendaMesaPeloPDV) {

                if (isPedePronto) {
                    _aplicacao.mesaDesconto = _aplicacao.mesaDesconto + retornoCampanhasAtivadasReshop.getTotalDesconto();
                } else if (pdvVeioSemDescontoReshop) {
                    _aplicacao.mesaDesconto = retornoCampanhasAtivadasReshop.getTotalDesconto() + totalDescontoTodasPromocoes;
                } else {
                    _aplicacao.mesaDesconto = retornoCampanhasAtivadasReshop.getTotalDesconto() + totalDescontoTodasPromocoes + (_aplicacao.mesaDesconto - totalDescontoTodasPromocoes - retornoCampanhasAtivadasReshop.getTotalDesconto());
                }
            }

            // QRLinx discounts are kept in a separate total from the other Reshop discounts.
            if (!isQRLinx) {

                if (valorDesconto > 0) {

                    double valorTotalDescontoReshop = 0;

                    if (_itensMesaReshop != null) {

                        for (ItemMesa itemLocal : _itensMesaReshop) {

                            // Only items flagged "S" as Reshop redemptions add their existing
                            // discount.
                            if (itemLocal.ProdResgReshop.equals("S")) {

                                valorTotalDescontoReshop += itemLocal.VlrDesctoReshop;

                            }
                        }
                    }

                    if (_aplicacao.funcaoPapaFila) {

                        // PapaFila adds the discounts of earlier campaign returns instead of the
                        // table items.
                        double descontoCampanhaAnteriores = calcularCampanhasAnteriorReshop(_aplicacao.retornosCampanhasAtividasReshop);


                        _aplicacao.descontoTotalReshop = valorDesconto + descontoCampanhaAnteriores;
                    } else {

                        _aplicacao.descontoTotalReshop = valorDesconto + valorTotalDescontoReshop;
                    }

                }


            } else {

                _aplicacao.descontoTotalReshopQrlinx = valorDesconto;

            }

            //circula nas campanhas do reshop ID DAS CAMPANHAS
            for (int l = 0; l < retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size(); l++) {

                //circula nos itens das campanhas
                List<ItemCampanhaAtivadaReshop> listaItens = retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(l).getItens();
                for (int j = 0; j < listaItens.size(); j++) {

                    //circula na lista do finalizador
                    for (int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {

                        //comparando os numero de lancamentos dos produtos para ver se achou algo deles
                        if (arFinalizarVendaItemReshop.get(i).getNumlancto() == Integer.parseInt(listaItens.get(j).getItem())) {

                            FinalizarVendaItemReshop itemVendaReshop = arFinalizarVendaItemReshop.get(i);

                            limparReshopPDV = true;
                            double valorDescontoTotalItem = listaItens.get(j).getValorTotalDescontoItem();

                            double valorSubItem = arFinalizarVendaItemReshop.get(i).getValorSubTotal();

                            boolean filhoZerado = false;
                            boolean temFilho = false;
                            List<Integer> lancamentos = new ArrayList<Integer>();

                            for (int k = 0; k < arFinalizarVendaItemReshop.size(); k++) {
                                // Child items point to their parent through NumLanctoPrincipal.
                                if (itemVendaReshop.getNumlancto() == arFinalizarVendaItemReshop.get(k).getNumLanctoPrincipal()) {

                                    lancamentos.add(arFinalizarVendaItemReshop.get(k).getNumlancto());

                                    double valorFilho = arFinalizarVendaItemReshop.get(k).getValorSubTotal();

                                    temFilho = true;

                                    if (valorFilho > 0) {
                                        // This flag becomes true when any child has a positive
                                        // subtotal.
                                        filhoZerado = true;
                                    }
                                }

                            }

                            // A parent with no value of its own but with priced children has the
                            // discount applied to those children instead.
                            if (temFilho && valorSubItem <= 0 && filhoZerado) {

                                aplicaDescontoNosFilhosVO(itemVendaReshop, lancamentos, listaItens, l, j);

                            } else {

                                ArrayList<CampanhasReshop> listaCampanhasItem = new ArrayList<CampanhasReshop>();

                                // Existing campaigns on the item are kept and the new one is
                                // appended.
                                if (arFinalizarVendaItemReshop.get(i).getCampanhasReshop() != null && arFinalizarVendaItemReshop.get(i).getCampanhasReshop().size() > 0) {
                                    listaCampanhasItem = arFinalizarVendaItemReshop.get(i).getCampanhasReshop();
                                }

                                CampanhasReshop campanhasReshop = new CampanhasReshop();
                                campanhasReshop.setCategoria(1);
                                campanhasReshop.setCodigo(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(l).getId());
                                campanhasReshop.setDescricao(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(l).getDescricaoCampanha());
                                campanhasReshop.setNome(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(l).getNomeCampanha());

                                // Starts empty, so a null or blank category leaves it empty.
                                campanhasReshop.setCategoriaCampanha("");

                                if (retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(l).getCategoriaCampanha() == null) {
                                    campanhasReshop.setPedePronto(false);
                                } else if (!retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(l).getCategoriaCampanha().equals("")) {
                                    campanhasReshop.setCategoriaCampanha(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(l).getCategoriaCampanha());

                                    if (campanhasReshop.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {

                                        campanhasReshop.setPedePronto(true);
                                    }

                                } else {
                                    campanhasReshop.setPedePronto(false);
                                }

                                campanhasReshop.setDesconto(valorDescontoTotalItem);
                                if (!isQRLinx) {
                                    campanhasReshop.setQrlinx(false);
                                } else {
                                    campanhasReshop.setQrlinx(true);
                                }
                                listaCampanhasItem.add(campanhasReshop);
                                // The previous item discount is read before it is increased below.
                                double valorDesconto2 = itemVendaReshop.getVitVlrDesctoReshop();

                                // The subtotal is reduced by the item discount, and the
                                // accumulated Reshop discount grows by the same amount.
                                itemVendaReshop.setValorSubTotal(itemVendaReshop.getValorSubTotal() - valorDescontoTotalItem);
                                itemVendaReshop.setVitVlrDesctoReshop(itemVendaReshop.getVitVlrDesctoReshop() + valorDescontoTotalItem);

                                itemVendaReshop.setCampanhasReshop(listaCampanhasItem);

                                if (!isQRLinx) {
                                    itemVendaReshop.setQrLinx(0);
                                } else {
                                    itemVendaReshop.setQrLinx(1);
                                }
                                if (_vendaMesaPeloPDV && isQRLinx) {
                                    itemVendaReshop.setVitVlrDesctoReshop(valorDesconto2 + valorDescontoTotalItem);
                                }
                                // Writes the updated item back at the same index.
                                arFinalizarVendaItemReshop.set(i, itemVendaReshop);


                            }
                        }
                    }
                }
            }
        }
    }

}
