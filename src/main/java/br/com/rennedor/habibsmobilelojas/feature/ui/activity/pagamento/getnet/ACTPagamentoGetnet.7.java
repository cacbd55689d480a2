package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet;
import android.content.ActivityNotFoundException;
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
 * Payment-closing screen for one sale. It tracks the amount still due, the discount and the
 * payment methods chosen. It confirms or undoes TEF card payments, QRLinx payments and Pede Pronto
 * payments before the sale is closed.
 */
public class ACTPagamentoGetnet extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {
    private TextView _txtAPagar;
    private TextView _txtDesconto;
    private EditText _txtDescontoValor;
    private EditText _txtValor;
    private TextView _txtValorPagamentoAPagar;
    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;
    private boolean isCpfUtilizadoPedePronto;
    private int _tela = 0;
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    /**
     * Must hold the payments that were made. desfazerPagamentosGetPaymentIdList looks up QRLinx
     * ids here, not in _pagamentosSelecionados, so it can still find them after that list is
     * cleared.
     */
    private final List<Finalizador> _pagamentosSelecionadosAux = new ArrayList<>();
    private double _subtotal = 0.0;
    private double _taxa = 0.0;
    private double _desconto = 0.0;
    private double _aPagar = 0.0;
    private double valorQrLinx = 0.0;
    private double totalCampanhaReshop = 0.0;
    private int _controle = 0;
    /**
     * These two flags gate finalizarVendaComRegra. While both are false, the confirmation round
     * still has to run. Once either one is set, closing goes straight to the receipt screen.
     */
    private boolean _tefsTratadas = false;
    private boolean _qrLinxTratados = false;
    private boolean ultimoReshopFinalizadorPedePronto = false;
    private double descontoPedePronto = 0.0;
    private double descontoFinalizadorPedePronto = 0.0;
    private Finalizador finalizadorQRLinxCancelamento;
    /**
     * Builds colon-separated QRLinx payment ids and their values for the selected payments. A
     * payment is included only if it also appears in the QRLinx DAO's stored list. For example,
     * two matching payments give ids "a:b" and values "12.5:7.0". The two lists line up by
     * position.
     */
    private void confirmarPagamentos() {
        StringBuilder payment_id_list = new StringBuilder();
        StringBuilder value_list = new StringBuilder();

        for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
            Finalizador f = _pagamentosSelecionados.get(i);
            if (_aplicacao.isFinalizadorQRLinx(f)) {
                QRLinxDAO qrLinxDAO = new QRLinxDAO(getApplicationContext());
                List<QRLinxAPIResponsePayment> paymentList = qrLinxDAO.getPaymentList();

                // The break keeps one entry per selected payment, even if the stored list holds
                // the same id twice.
                for (int j = 0; j < paymentList.size(); j++) {
                    if (paymentList.get(j).data.payment_id.equals(f.getQRLinxPayment_id())) {
                        if(!payment_id_list.toString().equals("")) payment_id_list.append(":");
                        if(!value_list.toString().equals("")) value_list.append(":");

                        payment_id_list.append(f.getQRLinxPayment_id());
                        value_list.append(f.getValor());
                        break;
                    }
                }
            }
        }

        // No QRLinx payment matched, so there is nothing to confirm with the external app. The
        // sale closes right away, and both flags are set so the next closing pass skips
        // confirmation.
        if(payment_id_list.toString().equals("")) {
            // Não tem pagamentos QRLinx, ponteiros de controle devem ser atualizados
            _tefsTratadas = true;
            _qrLinxTratados = true;
            servicosDMFinalizaVendaRetorno(true, new String[] { "" });
            return;
        }

        confirmarPagamentosQRLinx(payment_id_list.toString(), value_list.toString());
    }
    /**
     * The confirmation result comes back to onActivityResult under the CONFIRMACAO request code.
     * The code is also sent as an extra, so the app that handles it can see it.
     */
    private void confirmarPagamentosQRLinx(String payment_id_list, String value_list) {
        Intent intent = FlavorName.buildQRLinxIntentFlavor(getActivity());
        intent.setFlags(0);
        intent.putExtra("payment_id_list", payment_id_list);
        intent.putExtra("value_list", value_list);
        intent.putExtra("requestCode", QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode());
        startActivityForResult(intent, QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode());
    }
    /**
     * Asks the payment app (ACTInicial) to confirm the given TEF NSUs, using the DTEF connection
     * settings. The result comes back under the CONFIRMACAO request code.
     */
    private void confirmarPagamentosDETef(String nsus){
        try {
            ConfiguracaoDTEF configuracaoDTEF = Configuracao.selecionaDTEF(this);
            Intent i = new Intent(this, ACTInicial.class);
            i.setFlags(0);
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : preparou requisição para confirmação de NSU");
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : tipoRequest=" + DTEFTipoRequest.CONFIRMACAO.getCodigo());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : ip=" + configuracaoDTEF.getIP());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : porta=" + configuracaoDTEF.getPorta());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : cnpj=" + configuracaoDTEF.getCNPJ());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : empresa=" + configuracaoDTEF.getEmpresa());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : loja=" + configuracaoDTEF.getLoja());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : pdv=" + configuracaoDTEF.getPDV());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + nsus);
            i.putExtra("landscape", (landScape() ? "1" : "0"));
            i.putExtra("tipoRequest", DTEFTipoRequest.CONFIRMACAO.getCodigo());
            i.putExtra("conexaoSegura", configuracaoDTEF.getConexaoSegura());
            i.putExtra("endereco", configuracaoDTEF.getEndereco());
            i.putExtra("senha", configuracaoDTEF.getSenha());
            i.putExtra("ip", configuracaoDTEF.getIP());
            i.putExtra("porta", configuracaoDTEF.getPorta());
            i.putExtra("cnpj", configuracaoDTEF.getCNPJ());
            i.putExtra("logar", getConfiguracaoSistema().getLogar());
            i.putExtra("empresa", configuracaoDTEF.getEmpresa());
            i.putExtra("loja", configuracaoDTEF.getLoja());
            i.putExtra("pdv", configuracaoDTEF.getPDV());
            Log.d("LOG_DEGUSTMOBILE", "confirmarPagamentos nsus="+nsus );
            i.putExtra("nsus", nsus);
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : requisitou APP de pagamento para confirmação de NSU");
            startActivityForResult(i, DTEFTipoRequest.CONFIRMACAO.getCodigo());

        } catch (ActivityNotFoundException anfex) {
            _blnDTEFErroNoIntent = true;
            Util.alerta(this, "Erro ao tentar confirmar o pagamento TEF. App de pagamento 'Degust Mobile Pagamento' não se encontra instalada.");
        } catch (Exception ex) {
            _blnDTEFErroNoIntent = true;
            Util.alerta(this, "Erro ao tentar confirmar o pagamento TEF. " + ex.getMessage());
        }
    }

    /**
     * True means every QRLinx payment is being undone, as when the whole order is cancelled.
     * cancelarPagamentoQRLinx then rebuilds the amount due from the totals instead of adding back
     * one payment.
     */
    private boolean desfazerPagamentoQRLinxTotal = false;
    /**
     * Same request as confirmarPagamentosDETef, but with tipoRequest CANCELAMENTO, so the payment
     * app reverses the listed NSUs.
     */
    private void cancelarPagamento(String nsus){
        try {
            ConfiguracaoDTEF configuracaoDTEF = Configuracao.selecionaDTEF(this);

            Intent i = new Intent(this, ACTInicial.class);
            i.setFlags(0);
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : preparou requisição para cancelamento de NSU");
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : tipoRequest=" + DTEFTipoRequest.CANCELAMENTO.getCodigo());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : ip=" + configuracaoDTEF.getIP());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : porta=" + configuracaoDTEF.getPorta());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : cnpj=" + configuracaoDTEF.getCNPJ());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : empresa=" + configuracaoDTEF.getEmpresa());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : loja=" + configuracaoDTEF.getLoja());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : pdv=" + configuracaoDTEF.getPDV());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + nsus);
            i.putExtra("landscape", (landScape() ? "1" : "0"));
            i.putExtra("tipoRequest", DTEFTipoRequest.CANCELAMENTO.getCodigo());
            i.putExtra("conexaoSegura", configuracaoDTEF.getConexaoSegura());
            i.putExtra("endereco", configuracaoDTEF.getEndereco());
            i.putExtra("senha", configuracaoDTEF.getSenha());
            i.putExtra("ip", configuracaoDTEF.getIP());
            i.putExtra("porta", configuracaoDTEF.getPorta());
            i.putExtra("cnpj", configuracaoDTEF.getCNPJ());
            i.putExtra("logar", getConfiguracaoSistema().getLogar());
            i.putExtra("empresa", configuracaoDTEF.getEmpresa());
            i.putExtra("loja", configuracaoDTEF.getLoja());
            i.putExtra("pdv", configuracaoDTEF.getPDV());
            Log.d("LOG_DEGUSTMOBILE", "cancelarPagamentos nsus="+nsus );
            i.putExtra("nsus", nsus);
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : requisitou APP de pagamento para cancelar NSU");
            startActivityForResult(i, DTEFTipoRequest.CANCELAMENTO.getCodigo());

        } catch (ActivityNotFoundException anfex) {
            _blnDTEFErroNoIntent = true;
            Util.alerta(this, "Erro ao tentar cancelar o pagamento TEF. App de pagamento 'Degust Mobile Pagamento' não se encontra instalada.");
        } catch (Exception ex) {
            _blnDTEFErroNoIntent = true;
            Util.alerta(this, "Erro ao tentar cancelar o pagamento TEF. " + ex.getMessage());
        }
    }
    /**
     * Updates the totals shown on screen first, then asks the QRLinx app to cancel. The screen
     * shows the restored amount before the cancellation result returns.
     */
    private void cancelarPagamentoQRLinx(String payment_id_list) {
        Aplicacao._efetuouVendaReshopQRLinx = false;
        if(desfazerPagamentoQRLinxTotal) {
            // In table-sale mode the service fee and the manual discount count toward the amount
            // due. Otherwise only the subtotal, less the Reshop discount, is used. For example,
            // subtotal 50, fee 5, discount 3 and Reshop 2 give 50 in table mode and 48 otherwise.
            if (_aplicacao.funcaoVendaMesa) {
                _aPagar = (_subtotal + _taxa) - _desconto - _aplicacao.descontoTotalReshop;
            } else {
                _aPagar = _subtotal - _aplicacao.descontoTotalReshop;
            }

            _desconto = 0.0;
        } else {
            // Atualiza totais de desconto
            _aPagar = _aPagar + finalizadorQRLinxCancelamento.getValor() + finalizadorQRLinxCancelamento.getDesconto();
            _desconto = _desconto - finalizadorQRLinxCancelamento.getDesconto();
        }
        // The amount field is pre-filled with the full remaining balance, ready for the next
        // payment.
        valorQrLinx = _aPagar;
        _txtValor.setText(Util.formataValorSemMoeda(valorQrLinx));
        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        _txtValorPagamentoAPagar.setText("A Pagar : " + Util.formataValorSemMoeda(_aPagar));
        _txtDesconto.setText(Util.formataValorSemMoeda(_desconto+_aplicacao.descontoTotalReshop));

        Intent intent = FlavorName.buildQRLinxIntentFlavor(getActivity());
        intent.setFlags(0);
        intent.putExtra("payment_id_list", payment_id_list);
        intent.putExtra("requestCode", QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode());
        startActivityForResult(intent, QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode());
    }

    private boolean _cancelarPedido = false;

    private ArrayList<InfoPedeProntoPagamento> infoPedeProntoPagamentos;
    /**
     * Both the payment id and the token are sent, because CancelarOrderPedePronto works from
     * infoPedeProntoPagamentos, which is rebuilt here with only this payment.
     */
    private void cancelaPagamentoPedePronto(Finalizador finalizador) {
        infoPedeProntoPagamentos = new ArrayList<>();
        InfoPedeProntoPagamento pagamento = new InfoPedeProntoPagamento();
        pagamento.setIdPedePronto(finalizador.getIdPagamento());
        pagamento.setToken(finalizador.getToken());
        infoPedeProntoPagamentos.add(pagamento);

        /*estorna o desconto do finalizador e recalcula o desconto Reshop*/
        if(finalizador.getDesconto() > 0.0){
            descontoFinalizadorPedePronto = finalizador.getDesconto();

            _desconto = (_desconto - finalizador.getDesconto());

            // In quick-queue mode the Reshop discount is recalculated from the campaigns that were
            // active before. Otherwise it goes back to the stored campaign total.
            if(_aplicacao.funcaoPapaFila){
                _aplicacao.descontoTotalReshop = calcularCampanhasAnteriorReshop(Aplicacao.retornosCampanhasAtividasReshop);
            }else{
                _aplicacao.descontoTotalReshop = totalCampanhaReshop;
            }

            descontoPedePronto = 0.0;
        }

        _alertaEspera = Util.alertaEspera(this, "Cancelando pagamento Pede Pronto...", "Aguarde...");

        new CancelarOrderPedePronto().execute();
    }

    private RadioButton _radPorPercentual;
    private TextView _txtControle;
    /**
     * Reads the discount field and accepts either a comma or a dot as the decimal separator. Text
     * that cannot be parsed counts as a discount of 0.
     */
    public void confirmaDesconto() {

        double valorDesconto=0.0;
        try {
            valorDesconto = Double.valueOf(_txtDescontoValor.getText().toString().replace(",",".")).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            valorDesconto=0.0;
        }
        // A percentage of 100 or more is refused before any conversion, because it would wipe out
        // the whole sale.
        if (_radPorPercentual.isChecked() && (valorDesconto >= 100.0)){
            Util.alerta(this, "O percentual do desconto não pode ser maior ou igual a 100%.");
        } else {
            ConfiguracaoDegust degust = getConfiguracaoDegust();
            double taxaConsiderada = 0.0;
            if (_radPorPercentual.isChecked()) {
                // The percentage is taken from the subtotal only, with no fee. For example, 10% of
                // a 80.00 subtotal is 8.00.
                valorDesconto = (valorDesconto / 100.0) * _subtotal; // transforma em valor
            }
            // With form "G", the service fee counts as part of the sale, both for the upper limit
            // and for the authorisation threshold.
            if ((degust.getFormaDescontoFechamentoVenda() != null) && (degust.getFormaDescontoFechamentoVenda().equals("G"))) {
                taxaConsiderada = _taxa;
            }

            if (valorDesconto > _subtotal + taxaConsiderada) {
                Util.alerta(this, "Desconto não pode ser maior que o total da venda.");
            } else if (((valorDesconto * 100.0) / (_subtotal + taxaConsiderada) >= degust.getValidarDesconto()) && (!_aplicacao.descontoAutorizado)) {
                _aplicacao.descontoEmAlteracao = true;
                iniciaLogin();
            } else {
                _desconto = valorDesconto;
                atualizarValores();
                trocaTela(0, false);
            }
        }
    }
    private void cancelarPedido() {
        desfazerPagamentos(true);
    }
    /**
     * Returns the ids of the stored QRLinx payments that belong to this sale, joined by ":". If
     * the same id appears more than once in the selected payments, it is added once for each
     * match.
     */
    private String desfazerPagamentosGetPaymentIdList() {
        List<QRLinxAPIResponsePayment> paymentList = new QRLinxDAO(getApplicationContext()).getPaymentList();
        StringBuilder payment_id_list = new StringBuilder();

        for (int i = 0; i < paymentList.size(); i++) {
            QRLinxAPIResponsePayment payment = paymentList.get(i);
            for (int j = 0; j < _pagamentosSelecionadosAux.size(); j++) {
                Finalizador f = _pagamentosSelecionadosAux.get(j);
                if (payment.data.payment_id.equals(f.getQRLinxPayment_id())) {
                    if(!payment_id_list.toString().equals("")) payment_id_list.append(":");
                    payment_id_list.append(payment.data.payment_id);
                }
            }
        }

        return payment_id_list.toString();
    }
    /**
     * TEF undo comes first. QRLinx undo runs only when there are no pending "D" NSUs, so one
     * external request is in flight at a time. The screen closes at once only when a cancel was
     * asked for and nothing is left to reverse.
     */
    private void desfazerPagamentos(boolean cancelarPedido) {
        _cancelarPedido = cancelarPedido;
        String nsus = Aplicacao.nsusSeleciona(this, "D");
        String payment_id_list = desfazerPagamentosGetPaymentIdList();
        if (nsus != null && !nsus.isEmpty()) {
            cancelarPagamento(nsus);
        } else if (!payment_id_list.isEmpty()) {
            desfazerPagamentoQRLinxTotal = true;
            cancelarPagamentoQRLinx(payment_id_list);
        } else if (cancelarPedido) {
            finalizarTela();
        }
    }
    private void desfazerPagamentosPedePronto() {
        _desconto = 0.0;
        removerCampanhasAtivasTodosPagamento();
        descontoPedePronto = 0.0;
        if(arFinalizarVendaItemReshop != null) {
            limparPagamentoPedeProntoVendaMesa();

            // The last active Reshop campaign is dropped only when it came from a Pede Pronto
            // payment (finalizer type 20) and no CPF was used for that payment. The size check
            // keeps get() off an empty list.
            if ((!isCpfUtilizadoPedePronto)
                    && _aplicacao.campanhasReshopAtivas != null &&
                    ((_aplicacao.campanhasReshopAtivas.size() - 1) >= 0
                            && (ultimoReshopFinalizadorPedePronto))
            && _aplicacao.campanhasReshopAtivas.get(_aplicacao.campanhasReshopAtivas.size() - 1).getTipoFinalizador() == 20) {
                _aplicacao.campanhasReshopAtivas.remove(_aplicacao.campanhasReshopAtivas.size() - 1);
            }
        }

        _pagamentosSelecionados.clear();
        carregaPagamentosSelecionados();

        atualizaValorPedePronto();
    }
    private void imprimeTexto(String s) {
        Impressora.bixolon.printText(Util.removeAcentuacoes(s), 0, 0, 0, false);
        Util.CheckGC();
    }
    private String _caminhoDocFiscal="";
    private String _NFJSON="";
    private Bitmap _bmp=null;
    private HashMap<String, List<String>> _comprovantesEstabelecimento=new HashMap<String, List<String>>();
    private HashMap<String, List<String>> _comprovantesCliente=new HashMap<String, List<String>>();
    /**
     * Printer type 1 prints the establishment and customer receipts line by line on the Bixolon
     * printer. Both maps are merged into one, so a key found in both keeps only the customer copy.
     * Types 2, 3 and 7 use the DPP250 path, and types 4 to 6 use the other store path.
     */
    public void imprimirComprovante() {
        ConfiguracaoSistema config = getConfiguracaoSistema();
        if (config.getImpressora() == 1){
            HashMap<String, List<String>> comprovantes = new HashMap<String, List<String>>();
            comprovantes.putAll(_comprovantesEstabelecimento);
            comprovantes.putAll(_comprovantesCliente);
            for(Map.Entry<String, List<String>> mapa:comprovantes.entrySet()){
                List<String> linhas = mapa.getValue();
                for (int i=0; i<linhas.size();i++) {
                    final String s = linhas.get(i) + "\n";
                    imprimeTexto(s);
                }
                Impressora.bixolon.lineFeed(2, false);
                Util.CheckGC();
            }
        } else if (config.getImpressora() == 7) {
            printViaStoreDPP250();
        } else if ((config.getImpressora() == 2) || (config.getImpressora() == 3)) {
            printViaStoreDPP250();
        } else if ((config.getImpressora() == 4) || (config.getImpressora() == 5) || (config.getImpressora() == 6)) {
            printViaStore();
        }

    }

    private ImageView _imgComprovante;
    protected DialogInterface.OnClickListener impressaoOk_Click;
    private boolean _blnDTEFErroNoIntent=false;
    /**
     * The first call runs the confirmation round. Its result handling is expected to call this
     * method again after setting the flags, and that second call shows the receipt screen and
     * prints.
     */
    private void finalizarVendaComRegra() {
        if(!_tefsTratadas && !_qrLinxTratados) {
            confirmarPagamentos();
        } else {
            _txtControle.setText(String.valueOf(_controle));
            if (_bmp != null) {
                _imgComprovante.setImageBitmap(_bmp);
            }

            trocaTela(4, false);
            // If there is neither a bitmap nor NF JSON, there is nothing to print. The user is
            // alerted and impressaoOk_Click carries the flow on.
            if(_bmp == null && (_NFJSON == null || _NFJSON.equals(""))){
                Util.alerta(this, "Arquivo NF não encontrado para impressão (" + _caminhoDocFiscal + ")", impressaoOk_Click);
                return;
            }

            imprimirDocumentoFiscal();
        }
    }
    /**
     * Where the screen goes next depends on the sale mode, checked in this order: quick queue,
     * then table, then pre-sale receipt, then card number. In pre-sale mode, screen 4 (the receipt
     * screen) means the sale is done, so a fresh receipt screen is opened. Any other screen just
     * goes back.
     */
    private void finalizarTela(){
        if(_aplicacao.funcaoPapaFila){
            finaliza();
        }else if(_aplicacao.funcaoVendaMesa){
            iniciaNumeroMesa();
        }else if(_aplicacao.funcaoRecebimentoPreVenda){
            if(_tela == 4){
                _aplicacao.vendaEmFinalizacao = false;
                Intent intent = new Intent(this, ACTRecebimentoPreVenda.class);
                Util.iniciaActivity(this, this, intent, null, false);
            }else{
                voltarTelaRecebimentoPreVenda();
            }
        }else {
            iniciaNumeroCartao();
        }
    }
}
