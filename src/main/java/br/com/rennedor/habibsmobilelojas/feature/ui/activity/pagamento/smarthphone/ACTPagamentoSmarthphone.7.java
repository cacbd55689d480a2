package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.pagamento.activity.ACTInicial;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.QRLinxDAO;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.enums.QRLinxAPIActivityRequestCode;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response.QRLinxAPIResponsePayment;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Impressora;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ConfiguracaoDTEF;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.dtef.DTEFTipoRequest;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.InfoPedeProntoPagamento;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTRecebimentoPreVenda;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Payment screen for the smartphone flow: collects the selected payments, applies discounts,
 * confirms or undoes TEF, QRLinx and Pede Pronto payments, and prints the receipts.
 */
public class ACTPagamentoSmarthphone extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    /**
     * Only the values 0 and 4 are used here; finalizarTela checks for 4 to tell a finished sale
     * apart from one still on the payment screen.
     */
    private int _tela = 0; //0 - Pagamentos, 4 - Finalizar
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<Finalizador>();
    /**
     * Undo works from this list and not from _pagamentosSelecionados, so payments can still be
     * cancelled after the selected list is cleared or rebuilt.
     */
    private final List<Finalizador> _pagamentosSelecionadosAux = new ArrayList<Finalizador>();

    private ArrayList<InfoPedeProntoPagamento> infoPedeProntoPagamentos;
    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;

    private EditText _txtDescontoValor;
    private ImageView _imgComprovante;
    private TextView _txtAPagar, _txtDesconto, _txtControle, _txtValorPagamentoAPagar;
    private EditText _txtValor;
    private RadioButton _radPorPercentual;

    private double _subtotal = 0f, _taxa = 0f, _desconto = 0f, _aPagar = 0f;

    private double valorQrLinx = 0f;

    // Desconto dado pela campanha do Reshop
    private double totalCampanhaReshop = 0.0f;

    private int _controle = 0;

    private String _caminhoDocFiscal = "";

    private Bitmap _bmp = null;
    private String _NFJSON = "";
    private HashMap<String, List<String>> _comprovantesEstabelecimento = new HashMap<String, List<String>>();
    private HashMap<String, List<String>> _comprovantesCliente = new HashMap<String, List<String>>();

    /**
     * _tefsTratadas and _qrLinxTratados stay false until the confirmation round is done;
     * finalizarVendaComRegra reads them to choose between confirming again and showing the finish
     * screen.
     */
    private boolean _blnDTEFErroNoIntent = false, _tefsTratadas = false, _qrLinxTratados = false, _cancelarPedido = false;
    private boolean isCpfUtilizadoPedePronto;
    private Finalizador finalizadorQRLinxCancelamento;
    private boolean desfazerPagamentoQRLinxTotal = false;
    private boolean ultimoReshopFinalizadorPedePronto = false;
    private double descontoPedePronto = 0.0f, descontoFinalizadorPedePronto = 0.0f;

    protected DialogInterface.OnClickListener impressaoOk_Click;

    /**
     * <b>Description:</b> Dispara o intent para confirmar os pagamentos TEF.
     *
     * @param nsus Lista de NSUs.
     */
    private void confirmarPagamentosDETef(String nsus) {
        try {

            ConfiguracaoDTEF configuracaoDTEF = Configuracao.selecionaDTEF(ACTPagamentoSmarthphone.this);

            Intent intentDegustMobilePagamento = new Intent(this, ACTInicial.class);
            intentDegustMobilePagamento.setFlags(0);

            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : preparou requisição para confirmação de NSU");
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : tipoRequest=" + DTEFTipoRequest.CONFIRMACAO.getCodigo());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : ip=" + configuracaoDTEF.getIP());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : porta=" + configuracaoDTEF.getPorta());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : cnpj=" + configuracaoDTEF.getCNPJ());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : empresa=" + configuracaoDTEF.getEmpresa());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : loja=" + configuracaoDTEF.getLoja());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : pdv=" + configuracaoDTEF.getPDV());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + nsus);

            intentDegustMobilePagamento.putExtra("landscape", landScape() ? "1" : "0");

            intentDegustMobilePagamento.putExtra("tipoRequest", DTEFTipoRequest.CONFIRMACAO.getCodigo());
            intentDegustMobilePagamento.putExtra("conexaoSegura", configuracaoDTEF.getConexaoSegura());
            intentDegustMobilePagamento.putExtra("endereco", configuracaoDTEF.getEndereco());
            intentDegustMobilePagamento.putExtra("senha", configuracaoDTEF.getSenha());
            intentDegustMobilePagamento.putExtra("ip", configuracaoDTEF.getIP());
            intentDegustMobilePagamento.putExtra("porta", configuracaoDTEF.getPorta());
            intentDegustMobilePagamento.putExtra("cnpj", configuracaoDTEF.getCNPJ());
            intentDegustMobilePagamento.putExtra("logar", getConfiguracaoSistema().getLogar());
            intentDegustMobilePagamento.putExtra("empresa", configuracaoDTEF.getEmpresa());
            intentDegustMobilePagamento.putExtra("loja", configuracaoDTEF.getLoja());
            intentDegustMobilePagamento.putExtra("pdv", configuracaoDTEF.getPDV());

            Log.d("LOG_DEGUSTMOBILE", "confirmarPagamentos nsus=" + nsus);
            intentDegustMobilePagamento.putExtra("nsus", nsus);

            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : requisitou APP de pagamento para confirmação de NSU");
            startActivityForResult(intentDegustMobilePagamento, DTEFTipoRequest.CONFIRMACAO.getCodigo());

        } catch (android.content.ActivityNotFoundException exErro) {
            _blnDTEFErroNoIntent = true;
            Util.alerta(ACTPagamentoSmarthphone.this, "Erro ao tentar confirmar o pagamento TEF. App de pagamento 'Degust Mobile Pagamento' não se encontra instalada.");
        } catch (Exception exErro) {
            _blnDTEFErroNoIntent = true;
            Util.alerta(ACTPagamentoSmarthphone.this, "Erro ao tentar confirmar o pagamento TEF. " + exErro.getMessage());
        }
    }

    /**
     * <b>Description:</b> Dispara o intent para confirmar os pagamentos QRLinx.
     *
     * @param paymentId ID do pagamento.
     * @param value     Valor do QRCode.
     */
    private void confirmarPagamentosQRLinx(String paymentId, String value) {
        Intent intent = FlavorName.buildQRLinxIntentFlavor(this.getActivity());
        intent.setFlags(0);
        intent.putExtra("payment_id_list", paymentId);
        intent.putExtra("value_list", value);
        intent.putExtra("requestCode", QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode());
        startActivityForResult(intent, QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode());
    }

    /**
     * <b>Description:</b> Seleciona os pagamentos e confirma os pagamentos selecionados.
     */
    private void confirmarPagamentos() {
        // Both builders are joined with ':' so that the n-th id lines up with the n-th value, e.g.
        // ids "a:b" with values "10.0:5.5".
        StringBuilder _PaymentId = new StringBuilder(), value = new StringBuilder();

        for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
            Finalizador fin = _pagamentosSelecionados.get(i);
            // A QRLinx payment is confirmed only if the stored QRLinx response list holds its
            // payment_id; a payment that is not listed is left out with no error.
            if (_aplicacao.isFinalizadorQRLinx(fin)) {
                List<QRLinxAPIResponsePayment> responseList = new QRLinxDAO(getApplicationContext()).getPaymentList();
                for (int j = 0; j < responseList.size(); j++) {
                    // The break stops at the first match, so one payment adds one id even when the
                    // stored list holds that id more than once.
                    if (responseList.get(j).data.payment_id.equals(fin.getQRLinxPayment_id())) {
                        if (!_PaymentId.toString().equals(""))
                            _PaymentId.append(":");
                        if (!value.toString().equals(""))
                            value.append(":");

                        _PaymentId.append(fin.getQRLinxPayment_id());
                        value.append(fin.getValor());
                        break;
                    }
                }
            }
        }
        // With no QRLinx payment to confirm, both flags are set before the sale is finished
        // directly, so finalizarVendaComRegra does not start another confirmation round.
        if (_PaymentId.toString().equals("")) {
            _tefsTratadas = true;
            _qrLinxTratados = true;
            servicosDMFinalizaVendaRetorno(true, new String[]{""});
        } else {
            confirmarPagamentosQRLinx(_PaymentId.toString(), value.toString());
        }
    }

    /**
     * <b>Description:</b> Dispara o intent para cancelar pagamento do NSU.
     *
     * @param nsus Lista de NSUs.
     */
    private void cancelarPagamento(String nsus) {
        try {
            ConfiguracaoDTEF configuracaoDTEF = Configuracao.selecionaDTEF(ACTPagamentoSmarthphone.this);

            Intent intentDegustMobilePagamento = new Intent(this, ACTInicial.class);
            intentDegustMobilePagamento.setFlags(0);

            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : preparou requisição para cancelamento de NSU");
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : tipoRequest=" + DTEFTipoRequest.CANCELAMENTO.getCodigo());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : ip=" + configuracaoDTEF.getIP());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : porta=" + configuracaoDTEF.getPorta());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : cnpj=" + configuracaoDTEF.getCNPJ());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : empresa=" + configuracaoDTEF.getEmpresa());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : loja=" + configuracaoDTEF.getLoja());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : pdv=" + configuracaoDTEF.getPDV());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + nsus);

            intentDegustMobilePagamento.putExtra("landscape", landScape() ? "1" : "0");

            intentDegustMobilePagamento.putExtra("tipoRequest", DTEFTipoRequest.CANCELAMENTO.getCodigo());
            intentDegustMobilePagamento.putExtra("conexaoSegura", configuracaoDTEF.getConexaoSegura());
            intentDegustMobilePagamento.putExtra("endereco", configuracaoDTEF.getEndereco());
            intentDegustMobilePagamento.putExtra("senha", configuracaoDTEF.getSenha());
            intentDegustMobilePagamento.putExtra("ip", configuracaoDTEF.getIP());
            intentDegustMobilePagamento.putExtra("porta", configuracaoDTEF.getPorta());
            intentDegustMobilePagamento.putExtra("cnpj", configuracaoDTEF.getCNPJ());
            intentDegustMobilePagamento.putExtra("logar", getConfiguracaoSistema().getLogar());
            intentDegustMobilePagamento.putExtra("empresa", configuracaoDTEF.getEmpresa());
            intentDegustMobilePagamento.putExtra("loja", configuracaoDTEF.getLoja());
            intentDegustMobilePagamento.putExtra("pdv", configuracaoDTEF.getPDV());

            Log.d("LOG_DEGUSTMOBILE", "cancelarPagamentos nsus=" + nsus);
            intentDegustMobilePagamento.putExtra("nsus", nsus);

            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : requisitou APP de pagamento para cancelar NSU");
            startActivityForResult(intentDegustMobilePagamento, DTEFTipoRequest.CANCELAMENTO.getCodigo());

        } catch (android.content.ActivityNotFoundException exErro) {
            _blnDTEFErroNoIntent = true;
            Util.alerta(ACTPagamentoSmarthphone.this, "Erro ao tentar cancelar o pagamento TEF. App de pagamento 'Degust Mobile Pagamento' não se encontra instalada.");
        } catch (Exception exErro) {
            _blnDTEFErroNoIntent = true;
            Util.alerta(ACTPagamentoSmarthphone.this, "Erro ao tentar cancelar o pagamento TEF. " + exErro.getMessage());
        }
    }

    /**
     * <b>Description:</b> Dispara o intent para cancelar pagamento do QRLinx.
     *
     * @param paymentListId Lista de ID de pagamentos.
     */
    private void cancelarPagamentoQRLinx(String paymentListId) {
        // Cancelling any QRLinx payment clears the app-wide Reshop-with-QRLinx flag before the
        // amounts are recalculated.
        Aplicacao._efetuouVendaReshopQRLinx = false;

        // A full undo rebuilds the amount due from the subtotal and resets the manual discount. A
        // partial undo gives back only what the cancelled payment took, its value plus its own
        // discount. Example: due 20, payment 30 with discount 5 → due 55 and _desconto lowered by
        // 5.
        if (desfazerPagamentoQRLinxTotal) {
            // Table sales add the service fee and take off the manual discount. Other sales use
            // only the subtotal less the Reshop discount; the fee and the manual discount are left
            // out.
            if (_aplicacao.funcaoVendaMesa)
                _aPagar = _subtotal + _taxa - _desconto - _aplicacao.descontoTotalReshop;
            else
                _aPagar = _subtotal - _aplicacao.descontoTotalReshop;
            _desconto = 0f;
        } else {
            // finalizadorQRLinxCancelamento must be set before a partial undo, or this line throws
            // a NullPointerException.
            _aPagar = _aPagar + finalizadorQRLinxCancelamento.getValor() + finalizadorQRLinxCancelamento.getDesconto();
            _desconto = _desconto - finalizadorQRLinxCancelamento.getDesconto();
        }

        // The amount due is written to the screen before the cancellation intent is sent, so the
        // fields already show the restored amount while the QRLinx app runs.
        valorQrLinx = _aPagar;
        _txtValor.setText(Util.formataValorSemMoeda(valorQrLinx));
        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        _txtValorPagamentoAPagar.setText("A Pagar : " +Util.formataValorSemMoeda(_aPagar));
        // The discount shown on screen is the manual discount plus the Reshop discount, so both
        // must be updated together.
        _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.descontoTotalReshop));


        Intent intent = FlavorName.buildQRLinxIntentFlavor(this.getActivity());
        intent.setFlags(0);
        intent.putExtra("payment_id_list", paymentListId);
        intent.putExtra("requestCode", QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode());
        startActivityForResult(intent, QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode());
    }

    /**
     * <b>Description:</b> Efetua cancelamento do pagamento do Pede Pronto.
     *
     * @param f Finalizador.
     */
    private void cancelaPagamentoPedePronto(Finalizador f) {
        // The list is replaced each time, so the cancellation request carries only this one
        // payment.
        infoPedeProntoPagamentos = new ArrayList<>();
        InfoPedeProntoPagamento infoPedeProntoPagamento = new InfoPedeProntoPagamento();
        infoPedeProntoPagamento.setIdPedePronto(f.getIdPagamento());
        infoPedeProntoPagamento.setToken(f.getToken());
        infoPedeProntoPagamentos.add(infoPedeProntoPagamento);

        // Only a payment that carries a discount changes the discount: its share comes off
        // _desconto, and the Reshop discount is recomputed from the active campaigns in the
        // queue-busting flow or taken from the stored campaign total otherwise.
        if (f.getDesconto() > 0.0f) {
            descontoFinalizadorPedePronto = f.getDesconto();
            _desconto -= f.getDesconto();
            if (_aplicacao.funcaoPapaFila) {
                _aplicacao.descontoTotalReshop = calcularCampanhasAnteriorReshop(Aplicacao.retornosCampanhasAtividasReshop);
            } else {
                _aplicacao.descontoTotalReshop = totalCampanhaReshop;
            }
            descontoPedePronto = 0.0f;
        }

        _alertaEspera = Util.alertaEspera(ACTPagamentoSmarthphone.this, "Cancelando pagamento Pede Pronto...", "Aguarde...");
        new CancelarOrderPedePronto().execute();
    }

    /**
     * <b>Description:</b> Confirma o desconto e verifica se o percentual do desconto não é maior do que 100%, ou se o desconto não é maior do que o total da venda.
     */
    public void confirmaDesconto() {
        // If the text cannot be parsed, the discount stays 0 and goes through the checks below as
        // a zero discount.
        double desc = 0f;
        try {
            // A comma is changed to a dot so that a value typed with a decimal comma, e.g. "12,5",
            // parses as 12.5.
            desc = Double.valueOf(_txtDescontoValor.getText().toString().replace(",", "."));
        } catch (Exception erro) {
            erro.printStackTrace();
        }

        // A percentage of 100 or more is refused before it is turned into an amount.
        if (_radPorPercentual.isChecked() && (desc >= 100))
            Util.alerta(ACTPagamentoSmarthphone.this, "O percentual do desconto não pode ser maior ou igual a 100%.");
        else {
            ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
            if (_radPorPercentual.isChecked())
                desc = (desc / 100) * _subtotal;
            double taxa = 0f;
            // The service fee counts in the discount limit only when the closing discount mode is
            // "G".
            if ((configuracaoDegust.getFormaDescontoFechamentoVenda() != null) && configuracaoDegust.getFormaDescontoFechamentoVenda().equals("G"))
                taxa = _taxa;

            if (desc > _subtotal + taxa)
                Util.alerta(ACTPagamentoSmarthphone.this, "Desconto não pode ser maior que o total da venda.");
            else if (((100 * desc) / _subtotal + taxa >= configuracaoDegust.getValidarDesconto()) && !_aplicacao.descontoAutorizado) {
                _aplicacao.descontoEmAlteracao = true;
                iniciaLogin();
            } else {
                // The discount is stored and the screen returns to the payments view only after it
                // passes every check.
                _desconto = desc;
                atualizarValores();
                trocaTela(0, false);
            }
        }
    }

    /**
     * <b>Description:</b> Desfaz os pagamentos e cancela o pedido.
     */
    private void cancelarPedido() {
        desfazerPagamentos(true);
    }

    /**
     * <b>Description:</b> Retorna o ID dos pagamentos para desfazê-los.
     *
     * @return Lista de IDs dos pagamentos para desfazer.
     */
    private String desfazerPagamentosGetPaymentIdList() {
        List<QRLinxAPIResponsePayment> responseList = new QRLinxDAO(getApplicationContext()).getPaymentList();
        StringBuilder _PaymentId = new StringBuilder();
        QRLinxAPIResponsePayment res = null;
        for (int i = 0; i < responseList.size(); i++) {
            res = responseList.get(i);
            for (int j = 0; j < _pagamentosSelecionadosAux.size(); j++) {
                Finalizador f = _pagamentosSelecionadosAux.get(j);
                if (res.data.payment_id.equals(f.getQRLinxPayment_id())) {
                    if (!_PaymentId.toString().equals(""))
                        _PaymentId.append(":");
                    _PaymentId.append(responseList.get(i).data.payment_id);
                }
            }
        }
        return _PaymentId.toString();
    }

    /**
     * <b>Description:</b> Faz o cancelamento dos pagamentos.
     *
     * @param cancelarPedido Cancelamento do pedido?
     */
    private void desfazerPagamentos(boolean cancelarPedido) {
        // The flag is kept so that the result of the cancellation can decide later whether the
        // whole order is closed.
        _cancelarPedido = cancelarPedido;

        //=== TEF ===
        String nsus = Aplicacao.nsusSeleciona(ACTPagamentoSmarthphone.this, "D");
        String paymentListId = desfazerPagamentosGetPaymentIdList();
        // TEF comes first: while NSUs are pending, QRLinx payments are not cancelled on this call.
        // The screen closes here only when there is nothing of either kind left to undo.
        if ((nsus != null) && (!nsus.isEmpty()))
            cancelarPagamento(nsus);
        else if (!paymentListId.isEmpty()) //=== QRLinx ===
        {
            // Set before the call so that cancelarPagamentoQRLinx rebuilds the full amount due and
            // does not use finalizadorQRLinxCancelamento.
            desfazerPagamentoQRLinxTotal = true;
            cancelarPagamentoQRLinx(paymentListId);
        } else if (cancelarPedido)
            finalizarTela();
    }

    /**
     * <b>Description:</b> Efetua o cancelamento dos pagamentos do Pede Pronto.
     */
    private void desfazerPagamentosPedePronto() {
        // Undoing Pede Pronto drops the whole manual discount and every active campaign, not only
        // the share of the cancelled payment.
        _desconto = 0f;
        removerCampanhasAtivasTodosPagamento();

        descontoPedePronto = 0.0f;

        if (arFinalizarVendaItemReshop != null) {
            limparPagamentoPedeProntoVendaMesa();

            if (!isCpfUtilizadoPedePronto) {
                if (Aplicacao.campanhasReshopAtivas != null) {
                    int ultimoFinalizador = Aplicacao.campanhasReshopAtivas.size() - 1;
                    // The last campaign is removed only when it came from a Pede Pronto Reshop
                    // payment, no CPF was used, and its finisher type is 20; the index check
                    // covers an empty list.
                    if ((ultimoFinalizador >= 0) && (ultimoReshopFinalizadorPedePronto) && (Aplicacao.campanhasReshopAtivas.get(ultimoFinalizador).getTipoFinalizador() == 20)) {
                        Aplicacao.campanhasReshopAtivas.remove(ultimoFinalizador);
                    }
                }
            }
        }

        // The list is cleared before it is reloaded, so the screen and the amount due show no
        // payments left.
        _pagamentosSelecionados.clear();
        carregaPagamentosSelecionados();
        atualizaValorPedePronto();
    }

    /**
     * <b>Description:</b> Efetua a impressão do texto.
     *
     * @param texto Texto para impressão.
     */
    private void imprimeTexto(String texto) {
        // Accents are removed before the text goes to the printer.
        Impressora.bixolon.printText(Util.removeAcentuacoes(texto), 0, 0, 0, false);
        Util.CheckGC();
    }

    /**
     * <b>Description:</b> Efetua a impressão dos comprovantes conforme a impressora configurada.
     */
    public void imprimirComprovante() {
        ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();

        // For printer type 1, store and customer receipts are merged into one map, so a key found
        // in both prints only the customer copy. A map has no order, so the print order is not
        // fixed. Types other than 1 to 7 print nothing.
        if (configuracaoSistema.getImpressora() == 1) {
            HashMap<String, List<String>> comprovantes = new HashMap<String, List<String>>();
            comprovantes.putAll(_comprovantesEstabelecimento);
            comprovantes.putAll(_comprovantesCliente);

            for (Map.Entry<String, List<String>> entry : comprovantes.entrySet()) {
                List<String> comprovante = entry.getValue();

                for (int i = 0; i < comprovante.size(); i++)
                    imprimeTexto(comprovante.get(i) + "\n");

                Impressora.bixolon.lineFeed(2, false);
                Util.CheckGC();
            }
        } else if (configuracaoSistema.getImpressora() == 7) {
            printViaStoreDPP250();
        } else if ((configuracaoSistema.getImpressora() == 2) || (configuracaoSistema.getImpressora() == 3)) {
            printViaStoreDPP250();
        } else if ((configuracaoSistema.getImpressora() == 4) || (configuracaoSistema.getImpressora() == 5) || (configuracaoSistema.getImpressora() == 6))
            printViaStore();
    }

    /**
     * <b>Description:</b> Finaliza a venda.
     */
    private void finalizarVendaComRegra() {
        // A sale is treated as confirmed when either flag is set; with both still false,
        // confirmation runs first and this method is expected to run again later.
        if ((!_tefsTratadas) && (!_qrLinxTratados))
            confirmarPagamentos();
        else {
            _txtControle.setText(String.valueOf(_controle));

            if (_bmp != null)
                _imgComprovante.setImageBitmap(_bmp);

            trocaTela(4, false);

            // && binds tighter than ||, so printing happens when there is a bitmap or a non-empty
            // NF JSON; otherwise the missing-file path is shown.
            if ((_bmp != null) || (_NFJSON != null) && (!_NFJSON.equals("")))
                imprimirDocumentoFiscal();
            else
                Util.alerta(ACTPagamentoSmarthphone.this, "Arquivo NF não encontrado para impressão (" + _caminhoDocFiscal + ")", impressaoOk_Click);
        }
    }

    /**
     * <b>Description:</b> Verifica as configurações de função para finalizar a tela.
     */
    private void finalizarTela() {
        // The order of the checks sets priority when more than one function flag is on:
        // queue-busting, then table sale, then pre-sale receipt, then the card-number screen.
        if (_aplicacao.funcaoPapaFila)
            finaliza();
        else if (_aplicacao.funcaoVendaMesa)
            iniciaNumeroMesa();
        else if (_aplicacao.funcaoRecebimentoPreVenda) {
            // Only a finished sale (screen 4) clears vendaEmFinalizacao before opening the
            // pre-sale list again.
            if (_tela == 4) {
                _aplicacao.vendaEmFinalizacao = false;
                Util.iniciaActivity(ACTPagamentoSmarthphone.this, this, new Intent(ACTPagamentoSmarthphone.this, ACTRecebimentoPreVenda.class), null, false);
            } else
                voltarTelaRecebimentoPreVenda();
        } else
            iniciaNumeroCartao();
    }
}
