package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItensPapaFila;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.CarrinhoItensPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.CarrinhoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.ConfiguracaoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.InfoPedeProntoPagamento;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTPagamentoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Smartphone payment screen. Handles the Pede Pronto payment flow, the
 * discount lookups for Reshop campaigns, the totals recalculation, and the
 * finalization checks (change and tip).
 */
public class ACTPagamentoSmarthphone extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private void pagamentoPedePronto(Finalizador finalizador, double valor) {

        _configuracao = Configuracao.selecionaReshop(this);

        Intent intent = new Intent(this, ACTPagamentoPedePronto.class);
        intent.setFlags(0);
        intent.putExtra("cpfcliente",
                (_aplicacao.funcaoVendaMesa ? dadosMesa.CpfCnpjReshop : cpfReshop));


        double descontoPedePronto = 0;
        double total = 0;
        int numControle = 0;

        ArrayList<CarrinhoItensPedePronto> carrinhoItensPedePronto = new ArrayList<>();
        if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
            numControle = _aplicacao.numeroControle;
            for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                ItensPapaFila item = _itensPapaFilaReshop.get(i);

                // Item fields arrive as strings with a comma decimal separator; each is parsed
                // here, so a malformed value throws NumberFormatException and aborts the whole
                // payment.
                int numLancamento = Integer.parseInt(item.Lancamento);
                // The line total is unit price times quantity, rounded to two places; for example
                // "3,50" times "3" gives 10.50.
                double totalProduto = Double.parseDouble(item.Valor.replace(",", ".")) * Integer.parseInt(item.Quantidade);
                totalProduto = Double.parseDouble(Util.formataCampo(totalProduto, 2, 1));

                // Zero-value lines and lines marked "S" in ProdResgReshop are left out of the cart
                // and add nothing to total or discount.
                if (totalProduto > 0 && !item.ProdResgReshop.equals("S")) {
                    CarrinhoItensPedePronto itemPedePronto = new CarrinhoItensPedePronto();
                    itemPedePronto.setId(Integer.parseInt(item.Codigo));
                    itemPedePronto.setImageUrl("");
                    itemPedePronto.setName(item.Descricao);
                    itemPedePronto.setUnitPrice(Double.parseDouble(item.Valor.replace(",", ".")));
                    itemPedePronto.setQuantity(Integer.parseInt(item.Quantidade));
                    itemPedePronto.setTotalPrice(totalProduto);

                    // A discount above zero is what marks the item as subsidized; the discount is
                    // zero whenever podeCalcularDescontoPedePronto refuses.
                    double descontoItemPP = calculaDescontoPedePronto(Integer.parseInt(item.Codigo), numLancamento);
                    boolean isSubsidized = false;
                    if (descontoItemPP > 0) {
                        isSubsidized = true;
                    }

                    itemPedePronto.setDiscount(descontoItemPP);
                    itemPedePronto.setSubsidized(isSubsidized);

                    total += totalProduto;
                    descontoPedePronto += descontoItemPP;
                    carrinhoItensPedePronto.add(itemPedePronto);
                }
            }
        } else {
            numControle = _aplicacao.mesa;
            // The bound stops one short of the list size, so the last entry of _itensMesaReshop is
            // never sent to Pede Pronto.
            for (int i = 0; i < _itensMesaReshop.size() - 1; i++) {
                ItemMesa item = _itensMesaReshop.get(i);

                int numLancamento = Integer.parseInt(item.Lancamento);
                // Table items carry their own line total, so unlike the queue branch it is not
                // recomputed from price and quantity.
                double totalProduto = Double.parseDouble(item.Total.replace(",", "."));

                if (totalProduto > 0 && !item.ProdResgReshop.equals("S")) {
                    CarrinhoItensPedePronto itemPedePronto = new CarrinhoItensPedePronto();
                    itemPedePronto.setId(Integer.parseInt(item.Codigo));
                    itemPedePronto.setImageUrl("");
                    itemPedePronto.setName(item.Descricao);
                    itemPedePronto.setUnitPrice(Double.parseDouble(item.Valor.replace(",", ".")));
                    itemPedePronto.setQuantity(Integer.parseInt(item.Quantidade));
                    itemPedePronto.setTotalPrice(totalProduto);

                    double descontoItemPP = calculaDescontoPedePronto(Integer.parseInt(item.Codigo), numLancamento);
                    boolean isSubsidized = false;
                    if (descontoItemPP > 0) {
                        isSubsidized = true;
                    }

                    itemPedePronto.setDiscount(descontoItemPP);
                    itemPedePronto.setSubsidized(isSubsidized);

                    total += totalProduto;
                    descontoPedePronto += descontoItemPP;
                    carrinhoItensPedePronto.add(itemPedePronto);
                }
            }
        }

        CarrinhoPedePronto carrinhoPedePronto = new CarrinhoPedePronto();
        carrinhoPedePronto.setCpf((_aplicacao.funcaoVendaMesa ? dadosMesa.CpfCnpjReshop : cpfReshop));
        // The same control number is sent as both table id and sale id, and again as the order id
        // extra.
        carrinhoPedePronto.setTableId(Integer.toString(numControle));
        carrinhoPedePronto.setSaleId(Integer.toString(numControle));

        Date dateTime = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // The local time is formatted and then given a literal "Z" suffix, so the string claims
        // UTC without any time zone conversion.
        String strDateTimePedePronto = sdf.format(dateTime).trim() + "Z";

        carrinhoPedePronto.setCreatedAt(strDateTimePedePronto);
        // The cart total is the sum of item lines minus the screen discount plus the service fee;
        // for example 50.00 - 5.00 + 3.00 gives 48.00.
        total = total - _desconto + _taxa;
        total = Double.parseDouble(Util.formataCampo(total, 2, 1));
        carrinhoPedePronto.setTotal(total);
        carrinhoPedePronto.setTotalDiscount(Double.parseDouble(Util.formataCampo(_desconto, 2, 1)));

        double valorPredePronto = 0;
        // When the screen discount covers the whole amount being paid, the per-item Pede Pronto
        // discount is taken off instead; for example a 20.00 payment with a 5.00 discount sends
        // 15.00.
        if (_desconto >= valor)
            valorPredePronto = valor - descontoPedePronto;
        else
            valorPredePronto = valor - _desconto;

        carrinhoPedePronto.setTotalCustomerPrice(Double.parseDouble(Util.formataCampo(valorPredePronto, 2, 1)));
        carrinhoPedePronto.setTotalSubsidized(Double.parseDouble(Util.formataCampo(descontoPedePronto, 2, 1)));
        carrinhoPedePronto.setTotalServices(_taxa);
        carrinhoPedePronto.setItems(carrinhoItensPedePronto);

        intent.putExtra("carrinho",carrinhoPedePronto);
        intent.putExtra("idpedido", numControle);

        // The amount sent and the summed discount are kept in fields; the discount field
        // accumulates across calls, so atualizarValores subtracts every Pede Pronto discount
        // applied so far.
        valorPagoPedePronto = valorPredePronto;
        this.descontoPedePronto += descontoPedePronto;

        intent.putExtra("valor", valorPredePronto);
        intent.putExtra("requestcode", 2020);
        // Request code 2020 must match the code checked when the Pede Pronto result comes back.
        startActivityForResult(intent, 2020);
    }

    /**
     * Sums the Pede Pronto campaign discounts for one product and launch number, and returns zero
     * when there are no items, no matching item, or the gate refuses.
     */
    private double calculaDescontoPedePronto(int idProd, int numLancto) {
        double valor = 0;
        if (podeCalcularDescontoPedePronto()) {
            if (arFinalizarVendaItemReshop != null && arFinalizarVendaItemReshop.size() > 0) {
                for (int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {
                    FinalizarVendaItemReshop finalizarVendaItemReshop = arFinalizarVendaItemReshop.get(i);
                    if (idProd == finalizarVendaItemReshop.getProduto().intValue() && numLancto == finalizarVendaItemReshop.getNumlancto().intValue()) {
                        if (finalizarVendaItemReshop.getCampanhasReshop() != null && finalizarVendaItemReshop.getCampanhasReshop().size() > 0) {
                            for (CampanhasReshop campanhasReshop : finalizarVendaItemReshop.getCampanhasReshop()) {
                                // Category names are compared upper-cased with spaces removed, so
                                // casing and spacing differences still match.
                                if (campanhasReshop.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                                    valor += campanhasReshop.getDesconto();
                                }
                            }
                        }
                    }
                }
            }
        }
        return valor;
    }

    /**
     * Unlike calculaDescontoPedePronto, this matches on product only and skips the gate, so a
     * product launched several times collects the discounts of every launch.
     */
    private double pegarDescontoPedePronto(int idProduto) {
        double valor = 0;
        if (arFinalizarVendaItemReshop != null && arFinalizarVendaItemReshop.size() > 0) {
            for (int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {
                FinalizarVendaItemReshop finalizarVendaItemReshop = arFinalizarVendaItemReshop.get(i);
                if (idProduto == finalizarVendaItemReshop.getProduto().intValue()) {
                    if (finalizarVendaItemReshop.getCampanhasReshop() != null && finalizarVendaItemReshop.getCampanhasReshop().size() > 0) {
                        for (CampanhasReshop campanhasReshop : finalizarVendaItemReshop.getCampanhasReshop()) {
                            if (campanhasReshop.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                                valor += campanhasReshop.getDesconto();
                            }
                        }
                    }
                }
            }
        }
        return valor;
    }

    /**
     * Allows the discount when exactly one Pede Pronto payment is selected; otherwise only when
     * the most recent Pede Pronto payment already carries a discount. With none selected the
     * backward loop finds nothing and returns false.
     */
    private boolean podeCalcularDescontoPedePronto() {
        boolean podeCalcular = false;
        int contPP = 0;
        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
            for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                Finalizador f = _pagamentosSelecionados.get(i);
                if (_aplicacao.isFinalizadorPedePronto(f)) {
                    contPP++;
                }
            }
        }

        if (contPP == 1) {
            podeCalcular = true;
        } else {
            // The list is walked from the end and stops at the first Pede Pronto payment, so only
            // the newest one is examined.
            for (int i = _pagamentosSelecionados.size() - 1; i >= 0; i--) {
                Finalizador f = _pagamentosSelecionados.get(i);
                if (_aplicacao.isFinalizadorPedePronto(f)) {
                    if (_pagamentosSelecionados.get(i).getDesconto() > 0) {
                        podeCalcular = true;
                    }
                    break;
                }
            }
        }

        return podeCalcular;
    }

    /**
     * Runs a blocking ping and waits for it, so it must not be called on the main thread; any
     * failure to start or wait counts as offline and dismisses the waiting dialog.
     */
    private boolean conexaoComInternet() {
        boolean enabled = false;
        try {
            Runtime runtime = Runtime.getRuntime();
            Process p = runtime.exec("ping -c 1 google.com");
            int returnVal = p.waitFor();
            if (returnVal == 0) {
                enabled = true;
            } else {
                enabled = false;
            }
        } catch (InterruptedException e) {
            enabled = false;
            if (_alertaEspera != null) {
                _alertaEspera.dismiss();
            }
        } catch (IOException e) {
            if (_alertaEspera != null) {
                _alertaEspera.dismiss();
            }
            enabled = false;
        }
        return enabled;
    }

    private TextView _txtSubtotal, _txtTaxa, _txtDesconto, _txtAPagar, _txtPago, _txtTroco, _txtValorPagamentoAPagar;
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<Finalizador>();
    private double _subtotal = 0, _taxa = 0, _desconto = 0, _aPagar = 0, _pago = 0, _troco = 0;
    private double copiaDescontoQrLinx = 0;
    private boolean _gorjeta = false;
    private Rodape _rodape;
    private ArrayList<InfoPedeProntoPagamento> infoPedeProntoPagamentos;
    private double valorPagoPedePronto = 0, totalSubTotalCopia = 0, descontoPedePronto = 0, descontoReshopSubTotal = 0, descTotalReshopVindoDaCampanha;
    private boolean desfazerPagamentoPedeProntoTotal = false;
    private boolean pagamentoParcialFP;
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();

    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;

    private VendaMesaRetorno dadosMesa = new VendaMesaRetorno();
    private List<ItemMesa> _itensMesaReshop = null;
    private String cpfReshop = "";
    private List<ItensPapaFila> _itensPapaFilaReshop = null;

    @Override
    public void pingFailure(Integer tipo) {
        super.pingFailure(tipo);
        // Both failure types re-enable the confirm button so the user can retry; type 1 also shows
        // the QR Linx connection message first.
        if(tipo == 2 || tipo == 1){
            if(tipo == 1){
                Util.alerta(getActivity(), getString(R.string.qrlinx_sem_conexao));
            }
            _rodape.btnConfirmar.setEnabled(true);
            Util.alerta(getActivity(), "Você está sem conexão com internet, algumas funcionalidades como Reshop pode não funcionar corretamente. Verifique sua internet.");
        }
    }

    public void atualizarValores() {
        if (_aplicacao.funcaoVendaMesa) {
            // The table discount is only raised to the campaign discount, never lowered, unless it
            // is still zero.
            if (_aplicacao.mesaDesconto == 0 || _aplicacao.mesaDesconto < descTotalReshopVindoDaCampanha){
                _aplicacao.mesaDesconto = descTotalReshopVindoDaCampanha;
            }

            _aplicacao.mesaTotalProdutosVendidos = _aplicacao.subtotal;
            // A partial payment leaves out the table surcharge and the Reshop subtotal discount.
            if (!pagamentoParcialFP) {
                _subtotal = _aplicacao.subtotal + _aplicacao.mesaAcrescimo + descontoReshopSubTotal - descontoPedePronto;
            } else {
                _subtotal = _aplicacao.subtotal - descontoPedePronto;
            }

            _taxa = _aplicacao.mesaTaxaServico;
        } else {
            _aplicacao.cartaoTotalProdutosVendidos = _aplicacao.subtotal;
            _subtotal = _aplicacao.subtotal + _aplicacao.cartaoAcrescimo + _aplicacao.descontoTotalReshop - descontoPedePronto;
            _taxa = _aplicacao.cartaoTaxaServico;
        }

        totalSubTotalCopia = _subtotal;

        // The paid amount is rebuilt from the selected payments each time, so calling this
        // repeatedly does not double count.
        _pago = 0;

        Finalizador finalizador;
        for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
            finalizador = _pagamentosSelecionados.get(i);
            _pago += finalizador.getValor();
        }

        // Amounts are rounded to cents after subtracting, so floating point leftovers do not leave
        // a tiny amount due.
        _aPagar = (_subtotal + _taxa) - (_desconto + _pago + _aplicacao.mesaDesconto);
        _aPagar = Math.round(_aPagar * 100.0) / 100.0;

        // For queue and pre-sale receipts the due amount is recomputed without fee or table
        // discount, replacing the value above.
        if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
            _aPagar = (_subtotal - (_desconto + _aplicacao.descontoTotalReshop - descontoPedePronto + _pago));
            _aPagar = Math.round(_aPagar * 100.0) / 100.0;
        }

        _txtSubtotal.setText(Util.formataValorSemMoeda(_subtotal));

        // A negative amount due becomes change and the due amount is shown as zero.
        if (_aPagar < 0) {
            _troco = _aPagar * -1;
            _aPagar = 0;
        } else {
            _troco = 0;
        }

        _txtTaxa.setText(Util.formataValorSemMoeda(_taxa));

        if (_aplicacao.funcaoVendaMesa)
            _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
        else
            _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.descontoTotalReshop - descontoPedePronto));

        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        _txtValorPagamentoAPagar.setText("A Pagar : " + Util.formataValorSemMoeda(_aPagar));

        _txtPago.setText(Util.formataValorSemMoeda(_pago));
        _txtTroco.setText(Util.formataValorSemMoeda(_troco));
    }

    private void limpaPagamentosSelecionados() {
        ConfiguracaoDegust config = getConfiguracaoDegust();
        boolean contemQrLinx = false;
        // Detects whether a payment using the Reshop finalizer code is selected; only those
        // payments survive the clearing below.
        Iterator<Finalizador> iterator = _pagamentosSelecionados.iterator();
        while (iterator.hasNext()) {
            Finalizador fn = iterator.next();
            if (fn.getCodigo() == config.getTotemOneFinalizadorReshop()) {
                contemQrLinx = true;
                break;
            }
        }

        copiaDescontoQrLinx = 0;
        if (arFinalizarVendaItemReshop != null) {
            if (_aplicacao.funcaoPapaFila) {
                arFinalizarVendaItemReshop.clear();
            } else {
                limparPagamentoQRlinxVendaMesa();
            }
        }

        if (!contemQrLinx)
            _pagamentosSelecionados.clear();
        else {
            // Removal walks from the end so deleting entries does not skip the ones that follow.
            for (int i = _pagamentosSelecionados.size() - 1; i >= 0; i--) {
                Finalizador finalizador = _pagamentosSelecionados.get(i);
                if (finalizador.getCodigo() != config.getTotemOneFinalizadorReshop()) {
                    _pagamentosSelecionados.remove(finalizador);
                }
            }
        }

        // The list and totals are refreshed before any payments are undone, so the screen already
        // reflects the cleared state.
        carregaPagamentosSelecionados();
        atualizarValores();

        desfazerPagamentos(false);
    }

    /**
     * Collects id and token of every selected Pede Pronto payment for the cancellation request;
     * the list is rebuilt from scratch on each call.
     */
    private void pagamentosSelecionadosPedePronto() {
        infoPedeProntoPagamentos = new ArrayList<>();
        if (_pagamentosSelecionados.size() > 0) {
            for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                Finalizador f = _pagamentosSelecionados.get(i);
                if (_aplicacao.isFinalizadorPedePronto(f)) {
                    InfoPedeProntoPagamento info = new InfoPedeProntoPagamento();
                    info.setIdPedePronto(_pagamentosSelecionados.get(i).getIdPagamento());
                    info.setToken(_pagamentosSelecionados.get(i).getToken());
                    infoPedeProntoPagamentos.add(info);
                }
            }
        }
    }

    private void limpaPagamentosPedeProntoSelecionados() {
        pagamentosSelecionadosPedePronto();
        _alertaEspera = Util.alertaEspera(this, "Cancelando pagamento Pede Pronto...", "Aguarde...");
        new CancelarOrderPedePronto().execute();
    }

    private void recuperaCancelarPedePronto(String[] dados) {
        if (_alertaEspera != null) {
            _alertaEspera.dismiss();
        }

        // After cancelling, a full undo is done if requested; otherwise only the list and the Pede
        // Pronto value are refreshed.
        if (desfazerPagamentoPedeProntoTotal) {
            desfazerPagamentosPedePronto();
        } else {
            carregaPagamentosSelecionados();
            atualizaValorPedePronto();
        }
    }

    // BOTÕES
    protected DialogInterface.OnClickListener trocoOk_Click;
    protected DialogInterface.OnClickListener gorjetaSim_Click;
    protected DialogInterface.OnClickListener gorjetaNao_Click;

    private void finalizarVenda() {
        _gorjeta = false;
        ConfiguracaoDegust config = getConfiguracaoDegust();

        // The checks run in order: an amount still due, then change above the configured maximum,
        // then change that may become a tip. The sale is finalized only when nothing is due and
        // there is no change.
        if (_aPagar > 0) {
            _rodape.btnConfirmar.setEnabled(true);
            Util.alerta(this, "Ainda restam '{1}' a pagar.".replace("{1}", Util.formataValorSemMoeda(_aPagar)));
        } else if (_troco > 0 && _troco > config.getTrocoMax()) {
            _rodape.btnConfirmar.setEnabled(true);
            Util.alerta(this, "Valor de troco máximo permitido é de '{1}'.".replace("{1}", Util.formataValorSemMoeda(config.getTrocoMax())));
        } else if (_troco > 0) {
            // The confirm button is re-enabled only on the tip question path; the plain change
            // notice continues through trocoOk_Click.
            if (_aplicacao.gorjeta) {
                _rodape.btnConfirmar.setEnabled(true);
                Util.alertaConfirmacao(this, "O valor do troco de '{1}' reais será considerado gorjeta?".replace("{1}", Util.formataValorSemMoeda(_troco)), false, gorjetaSim_Click, gorjetaNao_Click);
            } else
                Util.alerta(this, "O valor do troco é igual a '{1}' reais.".replace("{1}", Util.formataValorSemMoeda(_troco)), trocoOk_Click);
        } else
            servicosDMFinalizarVenda(false);
    }
}
