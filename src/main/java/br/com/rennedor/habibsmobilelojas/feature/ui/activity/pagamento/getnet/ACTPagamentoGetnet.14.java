package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.TextView;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaCartaoRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.ConfiguracaoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshopAtivas;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemCampanhaAtivadaReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;
import java.util.ArrayList;
import java.util.List;

/**
 * Payment screen for the Getnet flow. Totals are kept in doubles and recomputed from the selected
 * payments, the order subtotal, fees and the discounts held both here and in the shared
 * application object.
 */
public class ACTPagamentoGetnet extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {
    private TextView _txtAPagar, _txtValorPagamentoAPagar, _txtDesconto, _txtTaxa, _txtPago, _txtTroco, _txtSubtotal;
    private EditText _txtValor;
    protected DialogInterface.OnClickListener tentaNovamenteSim_EnviarProducao_Click;
    private String erroParaLog = "";
    private double valorTotalPedidoFP;
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private double _taxa = 0d;
    private double _desconto = 0d;
    private double _aPagar = 0d;
    private double _pago = 0d;
    private double _troco = 0d;
    private double descontoQRLinx = 0d;
    private double copiaDescontoQrLinx = 0d;
    private double totalCampanhaReshop = 0d;
    private boolean _vendaMesaPeloPDV = false;
    private VendaCartaoRetorno _VendaCartaoRetorno = null;
    private double _valorQRLinxReshop = 0d;
    private Intent _dataQRLinxReshop = null;
    private boolean _qrLinxAutorizadoReshop = false;
    private boolean ultimoReshopFinalizadorQRLinx = false;
    private boolean ultimoReshopFinalizadorPedePronto = false;
    private double valorPagoPedePronto = 0.0;
    private double valorPedePronto = 0.0;
    private double totalSubTotalCopia = 0.0;
    private boolean isCpfUtilizadoPedePronto;
    private double descontoPedePronto = 0d;

    private ArrayList<ItemCampanhaAtivadaReshop> itensCampanhasJaAtivadasReshop;
    private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;

    public class GravarLogAsyncRetrofit extends AsyncTask<Context, Void, String[]> {
        @Override

        protected String[] doInBackground(Context... ctx) {
            // Always returns a single empty string; logging failures are swallowed.
            String[] retorno = {""};
            try {
                final ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();

                _aplicacao.servicosDM.getGravarLogMobileRetrofit(

                        configuracaoSistema.getUrlWebService(),
                        "GRAVAR_LOG_MOBILE",
                        String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),
                        "NumeroControle",
                        FlavorName.fromBuild().name,
                        Util.getVersionName(),
                        erroParaLog.replace(" ", "%20"));

            } catch (Exception ex) {
            }
            return retorno;
        }
    }

    /**
     * Undoes the discount of the last selected payment: subtracts it from every running total,
     * zeroes its value and discount, and drops the Pede Pronto campaign entries tied to it.
     */
    private void zerarDescontoPedePronto() {
        int quantidadePedePronto = 0;
        if(_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0){
            for(int i = 0; i < _pagamentosSelecionados.size(); i++) {
                if(_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i))){
                    quantidadePedePronto++;
                }
            }
        }

        // With more than one Pede Pronto payment, the stored Pede Pronto discount is cleared only
        // when the most recent one carried a discount; otherwise it is always cleared.
        if(quantidadePedePronto > 1){
            if(_pagamentosSelecionados.size() > 0){
                for(int i = _pagamentosSelecionados.size() - 1; i >= 0; i--){
                    if(_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i))){
                        Finalizador ultimoFinalizador = _pagamentosSelecionados.get(i);
                        if (ultimoFinalizador.getDesconto() > 0d) {
                            descontoPedePronto = 0d;
                        }
                        break;
                    }
                }
            }else{
                descontoPedePronto = 0d;
            }
        }else{
            descontoPedePronto = 0d;
        }

        if (_pagamentosSelecionados.size() > 0) {
            Finalizador ultimoFinalizador = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);

            if (ultimoFinalizador.getDesconto() > 0d) {
                limparPagamentoPedeProntoVendaMesa();
            }
            // The same discount amount is taken off the local total, the table discount (table
            // sales via PDV only), the Reshop total and the campaign total, so all four must have
            // received it when it was applied.
            _desconto = _desconto - ultimoFinalizador.getDesconto();

            if (_vendaMesaPeloPDV) {
                _aplicacao.mesaDesconto = _aplicacao.mesaDesconto - ultimoFinalizador.getDesconto();
            }

            _aplicacao.descontoTotalReshop = _aplicacao.descontoTotalReshop - ultimoFinalizador.getDesconto();
            totalCampanhaReshop = totalCampanhaReshop - ultimoFinalizador.getDesconto();
            ultimoFinalizador.setDesconto(0);
            ultimoFinalizador.setValor(0);

            _pagamentosSelecionados.set(_pagamentosSelecionados.size() - 1, ultimoFinalizador);
        }

        // Reads the last element without checking for an empty list, so the method requires at
        // least one selected payment.
        removerCampanhasAtivasPagamento(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));

        if (this.itensCampanhasJaAtivadasReshop != null) {
            if (this.itensCampanhasJaAtivadasReshop.size() > 0) {
                for (int i = this.itensCampanhasJaAtivadasReshop.size() - 1; i >= 0; i--) {
                    // Campaign names are compared upper-cased with spaces removed; only the newest
                    // matching entry is removed.
                    if (this.itensCampanhasJaAtivadasReshop.get(i).getNomeCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                        this.itensCampanhasJaAtivadasReshop.remove(i);
                        break;
                    }
                }
            }
        }

        if (!isCpfUtilizadoPedePronto) {
            if (_aplicacao.campanhasReshopAtivas != null) {
                int ultimoIndice = _aplicacao.campanhasReshopAtivas.size() - 1;
                if (ultimoIndice >= 0) {
                    if (ultimoReshopFinalizadorPedePronto) {
                        // 20 is the finalizer type assigned to Pede Pronto campaigns in
                        // aplicaDescontoPedePronto; only the last active campaign is removed, and
                        // only if it has that type.
                        if (_aplicacao.campanhasReshopAtivas.get(ultimoIndice).getTipoFinalizador() == 20) {
                            _aplicacao.campanhasReshopAtivas.remove(ultimoIndice);
                        }
                    }

                }
            }
        }
    }

    /**
     * Recomputes paid, due and change from the subtotal copy, and refreshes every total on screen.
     */
    private void atualizaValorPedePronto() {
        if (_pagamentosSelecionados.size() > 0) {
            _aPagar = 0d;
            double pagouPedePronto = 0d;
            for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                pagouPedePronto += _pagamentosSelecionados.get(i).getValor();
            }
            // Rounding to 2 decimals keeps floating-point sums such as 0.1 + 0.2 from leaving a
            // tiny remainder due.
            _pago = Double.parseDouble(Util.formataCampo(pagouPedePronto, 2, 1));
        } else {
            _pago = 0d;
        }

        if (!_vendaMesaPeloPDV) {
            // A table sale via PDV already carries its discount in mesaDesconto, so _desconto is
            // not subtracted again.
            _aPagar = totalSubTotalCopia + _taxa - _desconto - _aplicacao.mesaDesconto;
        } else {
            _aPagar = totalSubTotalCopia + _taxa - _aplicacao.mesaDesconto;
        }

        // Papa Fila and pre-sale receipt ignore fee and table discount and use the application
        // subtotal; pre-sale wins if both flags are set.
        if (_aplicacao.funcaoPapaFila) {
            _aPagar = _aplicacao.subtotal - _desconto;
        }

        if (_aplicacao.funcaoRecebimentoPreVenda) {
            _aPagar = _aplicacao.subtotal - _desconto;
        }

        // Paid is subtracted after rounding. Example: due 50.00, paid 60.00 gives -10.00, shown as
        // 0 due and 10.00 change.
        _aPagar = Double.parseDouble(Util.formataCampo(_aPagar, 2, 1)) - _pago;
        // Stored before clamping, so it can be negative when the payments exceed the total.
        valorPedePronto = _aPagar;

        if (_aPagar < 0) {
            _troco = _aPagar * -1;
            _aPagar = 0d;
        } else {
            _troco = 0d;
        }

        _txtValor.setText(Util.formataValorSemMoeda(_aPagar));
        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        _txtValorPagamentoAPagar.setText("A Pagar : " + Util.formataValorSemMoeda(_aPagar));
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
        if (landScape()) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            // SCREEN ORIENTATION PORTRAIT
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

        // Landscape is overridden to portrait on devices shorter than 500.
        if (landScape() && (_dispositivoAltura < 500)) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    private void enviarProducao() {
        _alertaEspera = Util.alertaEspera(this, "Enviando para produção...", "Aguarde...");

        new EnviarProducao().execute(this);
    }

    private void enviarProducaoRetorno(String[] retornos) {
        String retorno = "";
        if (_VendaCartaoRetorno == null) {
            retorno = "Não foi possível enviar para produção.";
            // Any message from the background task is appended in parentheses before the retry
            // question.
            if (!retornos[0].equals("")) {
                retorno = retorno + " (" + retornos[0] + ")";
            }
            retorno = retorno + " Deseja tentar novamente?";

            Util.alertaConfirmacao(this, retorno, false, tentaNovamenteSim_EnviarProducao_Click, null);

        } else {

            if (_VendaCartaoRetorno.Retorno == false) {
                retorno = _VendaCartaoRetorno.MensagemErro;
                // An empty error message falls back to a generic text.
                if (retorno.trim().equals(""))
                    retorno = "Não foi possível enviar para produção";
                Util.alerta(this, retorno);

            } else {
                Util.alerta(this, "Lote enviado para produção com sucesso");
            }
        }
    }

    private void confirmarValorTaxa() {
        if (!_txtTaxa.getText().toString().trim().equals("")) {
            // Accepts a comma decimal separator; any other non-numeric text makes parseDouble
            // throw.
            _taxa = Double.parseDouble(_txtTaxa.getText().toString().replace(",", "."));
        } else {
            _taxa = 0d;
        }
    }

    private double calculaValorTotalComDescontos() {
        double vlrDesconto;
        if (!_txtDesconto.getText().toString().equals("")) {
            // Parses the discount field as shown, so it depends on the display format giving a
            // parseable number once the comma becomes a dot.
            vlrDesconto = Double.parseDouble(_txtDesconto.getText().toString().replace(",", "."));
        } else {
            vlrDesconto = 0d;
        }

        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();

        // Couvert and parking are charged per unit: quantity times the configured unit value.
        return valorTotalPedidoFP - vlrDesconto + _taxa + (_aplicacao.mesaCouvertQuantidade * configuracaoDegust.getValorCouvert()) + (_aplicacao.mesaEstacionamentoQuantidade * configuracaoDegust.getValorEstacionamento());
    }

    private double retornaValorDescontoReshopPapaFila(ArrayList<FinalizarVendaItemReshop> itensVenda, double descontoCampanhaVenda) {
        // Even share per item, used only to decide which items can absorb a discount; an empty
        // list makes this NaN or Infinity.
        double valorItem = (descontoCampanhaVenda / itensVenda.size());

        int qtdItensComDesconto = 0;
        for (int i = 0; i < itensVenda.size(); i++) {
            FinalizarVendaItemReshop itemVenda = itensVenda.get(i);
            if (itemVenda.getValorSubTotal() > 0) {
                if (itemVenda.getValorSubTotal() - valorItem > 0) {
                    qtdItensComDesconto++;
                }
            }
        }
        // Splits the campaign discount only over items whose subtotal stays positive after an even
        // share; if none qualify the divisor is zero and the double division yields Infinity or
        // NaN rather than throwing. Example: 9.00 over 3 items gives 3.00 each; if one item is
        // 2.00, only 2 qualify and each gets 4.50.
        return descontoCampanhaVenda / qtdItensComDesconto;
    }

    private double retornaValorDescontoReshopCombo(int codigoCombo, ArrayList<FinalizarVendaItemReshop> itensVenda, double descontoCampanhaVenda) {
        int qtdTotalItensCombo = 0;

        for (int i = 0; i < itensVenda.size(); i++) {
            FinalizarVendaItemReshop itemVenda = itensVenda.get(i);
            if (itemVenda.getCodigoComboPai() == codigoCombo) {
                qtdTotalItensCombo++;
            }
        }

        // Same split as the Papa Fila version, restricted to items whose parent combo code
        // matches; with no matching item both divisions are by zero.
        double valorCampanha = (descontoCampanhaVenda / qtdTotalItensCombo);

        int qtdItensCombo = 0;
        for (int i = 0; i < itensVenda.size(); i++) {
            FinalizarVendaItemReshop itemVenda = itensVenda.get(i);
            if (itemVenda.getCodigoComboPai() == codigoCombo) {
                if (itemVenda.getValorSubTotal() - valorCampanha > 0) {
                    qtdItensCombo++;
                }
            }
        }

        // Example: a 6.00 discount on a 3-item combo gives 2.00 each; if one item costs 1.50 it is
        // excluded and the other two get 3.00 each.
        return descontoCampanhaVenda / qtdItensCombo;
    }

    private void logErroGenerico(String messagem) {
        String DataHora = Util.pegarHoraAtual(0) + " " + Util.pegarDataAtual(1);
        erroParaLog = messagem + " - " + DataHora;

        new GravarLogAsyncRetrofit().execute(getActivity());
    }

    /**
     * Returns false when a campaign with the same id is already active, so each campaign id is
     * stored once.
     */
    private boolean podeAdicionarCampanhasAtivas(int campanha) {
        if (_aplicacao.campanhasReshopAtivas != null && _aplicacao.campanhasReshopAtivas.size() > 0) {
            for (CampanhasReshopAtivas camp : _aplicacao.campanhasReshopAtivas) {

                if (camp.getIdCampanha() == campanha) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Uses the last activated campaign's discount, not the sum, and writes it into the last
     * selected payment, so the QR Linx payment must already be at the end of the list.
     */
    private void aplicaDescontoQrlinx(Finalizador _finalizador) {
        ultimoReshopFinalizadorQRLinx = false;
        double descontoCalculadoQRLinx = 0.0;
        if (retornoCampanhasAtivadasReshop != null) {
            for (CampanhasAtivadasReshop camp : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {
                descontoCalculadoQRLinx = camp.getValorDescontoSubtotal();
                ultimoReshopFinalizadorQRLinx = true;
                _finalizador.setDesconto(descontoCalculadoQRLinx);
                _pagamentosSelecionados.set(_pagamentosSelecionados.size() - 1, _finalizador);
            }
        }
        _desconto = _desconto + descontoCalculadoQRLinx;

        descontoQRLinx = descontoCalculadoQRLinx;

        if (_aplicacao.funcaoPapaFila) {
            if (descontoCalculadoQRLinx > 0) {
                aplicaDescontoReshop();
            }
        }

        // Keeps only the first non-zero QR Linx discount; later ones do not replace it.
        if (copiaDescontoQrLinx == 0) {
            copiaDescontoQrLinx = descontoQRLinx;
        }

        // The amount due is the QR Linx value minus the discount, rounded to 2 decimals, not the
        // order total.
        _aPagar = Double.parseDouble(formataCampo(_valorQRLinxReshop - descontoCalculadoQRLinx, 2, 1));
        _aplicacao._efetuouVendaReshopQRLinx = true;

        _txtValor.setText(Util.formataValorSemMoeda(_aPagar));

        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        // The raw double is concatenated here, unlike the formatted values used elsewhere.
        _txtValorPagamentoAPagar.setText("A Pagar : " + _aPagar);
        if (_aplicacao.funcaoVendaMesa) {
            _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
        } else {
            _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.descontoTotalReshopQrlinx));
        }

        confirmaValorQRLinx(_finalizador, _qrLinxAutorizadoReshop, _aPagar, _dataQRLinxReshop);
    }

    private void aplicaDescontoPedePronto(Finalizador _finalizador) {

        if (_aplicacao.funcaoPapaFila) {
            if (retornoCampanhasAtivadasReshop != null && (retornoCampanhasAtivadasReshop.getCampanhasAtivadas() != null &&
                    retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size() > 0)) {

                for (CampanhasAtivadasReshop camp : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {
                    CampanhasReshopAtivas _campAtiva = new CampanhasReshopAtivas();

                    // So podemos guardar nossa campanha se não sobrepõe uma que já existe no aplicacao
                    if (podeAdicionarCampanhasAtivas(camp.getId())) {
                        _campAtiva.setIdCampanha(camp.getId());
                        if (camp.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                            // Pede Pronto campaigns are marked with type 20 so that
                            // zerarDescontoPedePronto can find and remove them.
                            _campAtiva.setTipoFinalizador(20);
                        } else {
                            _campAtiva.setTipoFinalizador(0);
                        }
                        _aplicacao.campanhasReshopAtivas.add(_campAtiva);
                    }
                }
            }
            // Runs in Papa Fila mode even when no campaign was activated.
            aplicaDescontoReshop();

        }

        double descontoCalculadoPedePronto = 0.0;
        ultimoReshopFinalizadorPedePronto = false;
        if (retornoCampanhasAtivadasReshop != null) {
            // Unlike QR Linx, the discounts of all activated campaigns are summed, and the running
            // total is written into the last selected payment.
            for (CampanhasAtivadasReshop camp : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {
                descontoCalculadoPedePronto = descontoCalculadoPedePronto + camp.getValorDescontoSubtotal();
                ultimoReshopFinalizadorPedePronto = true;
                _finalizador.setDesconto(descontoCalculadoPedePronto);
                _pagamentosSelecionados.set(_pagamentosSelecionados.size() - 1, _finalizador);
            }
        }
        // Added to the local discount total, which zerarDescontoPedePronto later subtracts through
        // the payment's discount.
        _desconto = _desconto + descontoCalculadoPedePronto;

        pagamentoPedePronto(_finalizador, valorPagoPedePronto);
    }
}
