package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao.VendaItemReshopDAO;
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
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTRecebimentoPreVenda;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ACTPagamentoHabibs extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private Impressora _impressora;

    private int _tela = 0;

    private EditText _txtValor;
    private TextView _txtValorPagamentoAPagar;
    private TextView _txtAPagar;
    private TextView _txtDesconto;

    public List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private final List<Finalizador> _pagamentosSelecionadosAux = new ArrayList<>();

    private double _subtotal = 0;
    private double _taxa = 0;
    private double _desconto = 0;
    private double _aPagar = 0;
    private double valorQrLinx = 0;
    private double totalCampanhaReshop = 0;

    private int _qtdeDanfe = 1;
    private Bitmap _bmp = null;
    private HashMap<String, List<String>> _comprovantesEstabelecimento = new HashMap<>();
    private HashMap<String, List<String>> _comprovantesCliente = new HashMap<>();
    private boolean _blnDTEFErroNoIntent = false;
    private boolean _imprimirComprovantes = false;
    private boolean _cancelarPedido = false;

    private boolean printDocs = false;
    private boolean desfazerPagamentoQRLinxTotal = false;
    private Finalizador finalizadorQRLinxCancelamento;

    //pede pronto
    private ArrayList<InfoPedeProntoPagamento> infoPedeProntoPagamentos;
    private double descontoPedePronto;
    private double descontoFinalizadorPedePronto;
    private boolean ultimoReshopFinalizadorPedePronto;
    private boolean isCpfUtilizadoPedePronto;

    private void cancelarPagamento(String nsus) {

        try {

            ConfiguracaoDTEF dtef = Configuracao.selecionaDTEF(this);

            Intent tela01 = new Intent(this, ACTInicial.class);
            tela01.setFlags(0);

            DTEFTipoRequest tipoRequest = DTEFTipoRequest.CANCELAMENTO;


            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : preparou requisição para cancelamento de NSU");
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : tipoRequest=" + tipoRequest.getCodigo());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : ip=" + dtef.getIP());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : porta=" + dtef.getPorta());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : cnpj=" + dtef.getCNPJ());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : empresa=" + dtef.getEmpresa());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : loja=" + dtef.getLoja());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : pdv=" + dtef.getPDV());
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + nsus);

            tela01.putExtra("landscape", landScape() ? "1" : "0");

            tela01.putExtra("tipoRequest", tipoRequest.getCodigo());

            tela01.putExtra("conexaoSegura", dtef.getConexaoSegura());
            tela01.putExtra("endereco", dtef.getEndereco());
            tela01.putExtra("senha", dtef.getSenha());
            tela01.putExtra("ip", dtef.getIP());
            tela01.putExtra("porta", dtef.getPorta());
            tela01.putExtra("cnpj", dtef.getCNPJ());
            tela01.putExtra("logar", getConfiguracaoSistema().getLogar());
            tela01.putExtra("empresa", dtef.getEmpresa());
            tela01.putExtra("loja", dtef.getLoja());
            tela01.putExtra("pdv", dtef.getPDV());

            Log.d("LOG_DEGUSTMOBILE", "cancelarPagamentos nsus=" + nsus);
            tela01.putExtra("nsus", nsus);

            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : requisitou APP de pagamento para cancelar NSU");

            // The request code is the cancellation type code, so the result arrives with that
            // code.
            startActivityForResult(tela01, tipoRequest.getCodigo());

        } catch (ActivityNotFoundException e) {

            // This flag records that the payment app could not be started, for later steps that
            // check it.
            _blnDTEFErroNoIntent = true;
            Util.alerta(this, "Erro ao tentar cancelar o pagamento TEF. App de pagamento 'Degust Mobile Pagamento' não se encontra instalada.");

        } catch (Exception e) {

            _blnDTEFErroNoIntent = true;

            Util.alerta(this, "Erro ao tentar cancelar o pagamento TEF. " + e.getMessage());

        }
    }

    private void cancelarPagamentoQRLinx(String paymentIds) {

        // The Reshop/QRLinx sale flag is cleared before any amount changes, whether the undo is
        // total or partial.
        Aplicacao._efetuouVendaReshopQRLinx = false;

        // A full undo does not add payments back one by one; it rebuilds the amount due from the
        // subtotal and then zeroes _desconto. The Reshop campaign discount stays deducted in both
        // modes.
        if (desfazerPagamentoQRLinxTotal) {
            if (_aplicacao.funcaoVendaMesa) {
                // In table sale mode the service fee and the current _desconto are included here,
                // so this line must run before _desconto is zeroed below.
                _aPagar = (_subtotal + _taxa) - _desconto - _aplicacao.descontoTotalReshop;
            } else {
                _aPagar = _subtotal - _aplicacao.descontoTotalReshop;
            }
            _desconto = 0;
        } else {
            // A partial undo gives back both the amount paid and the discount that payment
            // carried, then takes that discount off the running total. For example, with 10.00
            // still due and a payment of 20.00 carrying 5.00 discount, the amount due becomes
            // 35.00 and _desconto drops by 5.00.
            _aPagar += finalizadorQRLinxCancelamento.getValor() + finalizadorQRLinxCancelamento.getDesconto();
            _desconto -= finalizadorQRLinxCancelamento.getDesconto();
        }
        // valorQrLinx follows the new amount due, so a later QRLinx charge starts from the
        // restored value.
        valorQrLinx = _aPagar;

        _txtValor.setText(Util.formataValorSemMoeda(_aPagar));
        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        _txtValorPagamentoAPagar.setText("A Pagar : " + Util.formataValorSemMoeda(_aPagar));
        _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.descontoTotalReshop));

        Intent intentQrLinx = FlavorName.buildQRLinxIntentFlavor(getActivity());
        intentQrLinx.setFlags(0);

        // Ids are sent as one colon-separated string, built by desfazerPagamentosGetPaymentIdList.
        intentQrLinx.putExtra("payment_id_list", paymentIds);
        intentQrLinx.putExtra("requestCode", QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode());
        // The same code goes both as an extra and as the request code, so the result can be
        // matched to a cancellation.
        startActivityForResult(intentQrLinx, QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode());
    }

    private void cancelaPagamentoPedePronto(Finalizador fl) {
        infoPedeProntoPagamentos = new ArrayList<>();
        InfoPedeProntoPagamento infoPedeProntoPagamento = new InfoPedeProntoPagamento();
        infoPedeProntoPagamento.setIdPedePronto(fl.getIdPagamento());
        infoPedeProntoPagamento.setToken(fl.getToken());
        infoPedeProntoPagamentos.add(infoPedeProntoPagamento);

        // Discounts and Reshop totals are restored only when the cancelled payment carried a
        // discount.
        if (fl.getDesconto() > 0) {
            descontoFinalizadorPedePronto = fl.getDesconto();
            _desconto -= fl.getDesconto();
            // In queue mode the Reshop total is recalculated from the active campaigns. In other
            // modes the saved campaign total is put back.
            if (_aplicacao.funcaoPapaFila) {
                _aplicacao.descontoTotalReshop = calcularCampanhasAnteriorReshop(Aplicacao.retornosCampanhasAtividasReshop);
            } else {
                _aplicacao.descontoTotalReshop = totalCampanhaReshop;
            }
            descontoPedePronto = 0;
        }

        // The wait dialog is kept in _alertaEspera so it can be closed when the asynchronous
        // cancel finishes.
        _alertaEspera = Util.alertaEspera(getActivity(), "Cancelando pagamento Pede Pronto...", "Aguarde...");
        new CancelarOrderPedePronto().execute();
    }

    /**
     * Sale modes are checked in this order, so queue mode wins when several flags are set.
     */
    private void finalizarTela() {
        if (_aplicacao.funcaoPapaFila) {
            finaliza();
        } else if (_aplicacao.funcaoVendaMesa) {
            iniciaNumeroMesa();
        } else if (_aplicacao.funcaoRecebimentoPreVenda) {

            // Screen 4 goes back to the pre-sale receipt list and marks the sale as no longer
            // finishing. Any other screen returns through voltarTelaRecebimentoPreVenda.
            if (_tela == 4) {
                _aplicacao.vendaEmFinalizacao = false;

                Intent intent = new Intent(this, ACTRecebimentoPreVenda.class);

                Util.iniciaActivity(this, this, intent, null, false);
            } else {
                voltarTelaRecebimentoPreVenda();
            }

        } else {
            iniciaNumeroCartao();
        }
    }

    private void cancelarPedido() {
        desfazerPagamentos(true);
    }

    /**
     * Only payments stored by QRLinxDAO that also match an entry in _pagamentosSelecionadosAux are
     * listed. For example, ids "a" and "b" give "a:b". If nothing matches, the result is an empty
     * string. A payment matched by two entries is listed twice.
     */
    private String desfazerPagamentosGetPaymentIdList() {

        QRLinxDAO qrLinxDAO = new QRLinxDAO(getApplicationContext());
        List<QRLinxAPIResponsePayment> qrLinxAPIResponsePayments = qrLinxDAO.getPaymentList();

        StringBuilder paymentIds = new StringBuilder();

        for (int i = 0; i < qrLinxAPIResponsePayments.size(); i++) {

            QRLinxAPIResponsePayment qrLinxAPIResponsePayment = qrLinxAPIResponsePayments.get(i);

            for (int j = 0; j < _pagamentosSelecionadosAux.size(); j++) {
                Finalizador finalizador = _pagamentosSelecionadosAux.get(j);
                if (qrLinxAPIResponsePayment.data.payment_id.equals(finalizador.getQRLinxPayment_id())) {

                    // A separator is added only after the first id, so the string never starts
                    // with a colon.
                    if (!paymentIds.toString().equals("")) {
                        paymentIds.append(":");
                    }
                    paymentIds.append(qrLinxAPIResponsePayments.get(i).data.payment_id);

                }
            }

        }
        return paymentIds.toString();
    }

    /**
     * NSUs are undone first. QRLinx is undone only when there are no NSUs. When there is nothing
     * to undo, the screen closes only if this is a cancellation.
     */
    private void desfazerPagamentos(boolean cancelar) {

        // Stored before any cancel request starts, so the result handling can tell whether the
        // whole order is being cancelled.
        _cancelarPedido = cancelar;

        String nsus = Aplicacao.nsusSeleciona(this, "D");

        String paymentIds = desfazerPagamentosGetPaymentIdList();

        // A null and an empty NSU string are treated alike, as nothing to undo through TEF.
        if (nsus != null && !nsus.isEmpty()) {
            cancelarPagamento(nsus);
        } else if (!paymentIds.isEmpty()) {
            // This marks the undo as total, which makes cancelarPagamentoQRLinx rebuild the amount
            // due from the subtotal.
            desfazerPagamentoQRLinxTotal = true;
            cancelarPagamentoQRLinx(paymentIds);
        } else {
            if (cancelar) {
                finalizarTela();
            }
        }
    }

    private void desfazerPagamentosPedePronto() {
        _desconto = 0;
        removerCampanhasAtivasTodosPagamento();
        descontoPedePronto = 0;
        VendaItemReshopDAO vendaItemReshopDAO = new VendaItemReshopDAO(this.getBaseContext());
        // Pede Pronto payment data is cleared only when the Reshop item table returns a list.
        if (vendaItemReshopDAO.listarItemReshopTable() != null) {
            limparPagamentoPedeProntoVendaMesa();
            if (!isCpfUtilizadoPedePronto) {
                if (Aplicacao.campanhasReshopAtivas != null) {
                    // This is the last index, or -1 for an empty list. The check below guards
                    // against -1 before get.
                    int sizeCampanhaAtiva = Aplicacao.campanhasReshopAtivas.size() - 1;
                    // Only the last active campaign is removed, and only when it has finalizer
                    // type 20 and the last Reshop was flagged for Pede Pronto.
                    if (sizeCampanhaAtiva >= 0 && ultimoReshopFinalizadorPedePronto && Aplicacao.campanhasReshopAtivas.get(sizeCampanhaAtiva).getTipoFinalizador().intValue() == 20) {
                        Aplicacao.campanhasReshopAtivas.remove(sizeCampanhaAtiva);
                    }
                }
            }
        }
        // The selected payments are cleared before the list is reloaded and the amount is
        // recomputed.
        _pagamentosSelecionados.clear();
        carregaPagamentosSelecionados();
        atualizaValorPedePronto();
    }

    private void imprimeTexto(String label){
        // Accents are removed before printing on the Bixolon printer.
        Impressora.bixolon.printText(Util.removeAcentuacoes(label), 0, 0, 0, false);
        Util.CheckGC();
    }

    public void imprimirComprovante() {

        ConfiguracaoSistema armazem = getConfiguracaoSistema();

        if (armazem.getImpressora() == 1) {

            HashMap<String, List<String>> comprovantesByFinalizador = new HashMap<>();
            // Customer receipts are added after the store receipts, so a customer receipt replaces
            // the store receipt with the same key and only one of them is printed. HashMap
            // iteration order is not fixed, so receipts may print in any order.
            comprovantesByFinalizador.putAll(_comprovantesEstabelecimento);
            comprovantesByFinalizador.putAll(_comprovantesCliente);

            for (Map.Entry<String, List<String>> comprovanteByFinalizador : comprovantesByFinalizador.entrySet()) {

                List<String> comprovante = comprovanteByFinalizador.getValue();
                for (int k = 0; k < comprovante.size(); k++) {
                    imprimeTexto(comprovante.get(k) + "\n");
                }

                Impressora.bixolon.lineFeed(2, false);
                Util.CheckGC();
            }

        } else if (armazem.getImpressora() == 7) {
            printViaStoreDPP250();
        } else if (armazem.getImpressora() == 2 || armazem.getImpressora() == 3) {
            printViaStoreDPP250();
        } else if (armazem.getImpressora() == 4 || armazem.getImpressora() == 5 || armazem.getImpressora() == 6) {

            // D-Tef
            printViaStore();
        }
    }

    private void printViaStoreDPP250() {

        // With no store receipts, the flow goes straight to printing the fiscal document and skips
        // both questions.
        if (_comprovantesEstabelecimento.size() > 0) {

            StringBuilder receipt = new StringBuilder();

            HashMap<String, List<String>> comprovantesByFinalizador = new HashMap<>();
            comprovantesByFinalizador.putAll(_comprovantesEstabelecimento);

            for (Map.Entry<String, List<String>> comprovanteByFinalizador : comprovantesByFinalizador.entrySet()) {

                List<String> comprovante = comprovanteByFinalizador.getValue();
                for (int k = 0; k < comprovante.size(); k++) {
                    receipt.append("{reset}{s}");
                    receipt.append(comprovante.get(k));
                    receipt.append("{br}");
                }

            }

            // Two blank tagged lines are added as trailing space before the paper feed.
            receipt
                    .append("{reset} {br}")
                    .append("{reset} {br}");

            try {
                _impressora.datecs.reset();

                _impressora.datecs.printTaggedText(receipt.toString());
                _impressora.datecs.feedPaper(110);
                _impressora.datecs.flush();

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "FAILED to print: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            // The dialog is shown even if printing failed. "Yes" prints the customer copy and "No"
            // still offers the fiscal document.
            Util.alertaConfirmacao(
                    this,
                    "Deseja imprimir a via do cliente?",
                    false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            printViaClientDPP250();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showQuestionPrintDocFiscalDPP250();
                        }
                    }
            );
        } else {
            printViaDocFiscalDPP250();
        }

    }

    private void printViaClientDPP250() {

        StringBuilder receipt = new StringBuilder();

        HashMap<String, List<String>> comprovantesByFinalizador = new HashMap<>();
        comprovantesByFinalizador.putAll(_comprovantesCliente);

        for (Map.Entry<String, List<String>> comprovanteByFinalizador : comprovantesByFinalizador.entrySet()) {

            List<String> comprovante = comprovanteByFinalizador.getValue();
            for (int k = 0; k < comprovante.size(); k++) {
                receipt.append("{reset}{s}");
                receipt.append(comprovante.get(k));
                receipt.append("{br}");
            }

        }

        receipt
                .append("{reset} {br}")
                .append("{reset} {br}");

        try {
            _impressora.datecs.reset();

            _impressora.datecs.printTaggedText(receipt.toString());
            _impressora.datecs.feedPaper(110);
            _impressora.datecs.flush();

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "FAILED to print: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        Util.alertaConfirmacao(
                this,
                "Deseja imprimir o doc. fiscal?",
                false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        printViaDocFiscalDPP250();
                    }
                },
                null
        );
    }

    private void showQuestionPrintDocFiscalDPP250() {
        Util.alertaConfirmacao(
                this,
                "Deseja imprimir o doc. fiscal?",
                false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        printViaDocFiscalDPP250();
                    }
                },
                null
        );
    }

    private void printViaDocFiscalDPP250() {

        Log.d("IMPRESSORA", "conecta");

        // The pixels are copied before the bitmap is recycled. Every copy then prints from argb,
        // and _bmp cannot be drawn again after this call.
        Bitmap bmp = _bmp;
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        int[] argb = new int[bmpWidth * bmpHeight];
        bmp.getPixels(argb, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);
        bmp.recycle();

        try {
            _impressora.datecs.reset();

            ConfiguracaoSistema armazem = getConfiguracaoSistema();

            // Type 7 prints uncompressed images. The other types reaching here print compressed
            // images.
            if (armazem.getImpressora() == 7) {

                // Prints _qtdeDanfe copies. A value of zero or less prints nothing but still
                // flushes.
                for (int k = 1; k <= _qtdeDanfe; k++) {
                    _impressora.datecs.printImage(argb, bmpWidth, bmpHeight, 0, true);
                }

                _impressora.datecs.flush();

            } else {

                for (int k = 1; k <= _qtdeDanfe; k++) {
                    _impressora.datecs.printCompressedImage(argb, bmpWidth, bmpHeight, 0, true);
                }

                _impressora.datecs.flush();

            }

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "FAILED to print: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void printViaStore() {

        // Set before the print request starts, so the result handling knows it comes from receipt
        // printing.
        printDocs = true;

        Intent tela01 = new Intent(this, ACTInicial.class);
        tela01.setFlags(0);

        StringBuilder sb = new StringBuilder();

        // Keys are sorted so that store receipts print in a fixed order, unlike the HashMap order
        // used for the DPP250 path.
        List<String> listComprovantes = new ArrayList<>(_comprovantesEstabelecimento.keySet());
        Collections.sort(listComprovantes);

        for (String key : listComprovantes) {

            List<String> comprovante = _comprovantesEstabelecimento.get(key);
            for (int i = 0; i < comprovante.size(); i++) {
                sb.append(comprovante.get(i));
                sb.append("\n");
            }

        }

        // getBytes without a charset uses the platform default encoding.
        byte[] bytes = sb.toString().getBytes();

        // Each print job is an array holding the value 2 and the text bytes.
        Object[] impressao = new Object[]{
                new Object[]{
                        2,
                        bytes
                }
        };

        ConfiguracaoDTEF dtef = Configuracao.selecionaDTEF(this);

        tela01.putExtra("tipoRequest", DTEFTipoRequest.IMPRESSAO.getCodigo());
        tela01.putExtra("impressao", impressao);

        tela01.putExtra("landscape", landScape() ? "1" : "0");

        tela01.putExtra("conexaoSegura", dtef.getConexaoSegura());
        tela01.putExtra("endereco", dtef.getEndereco());
        tela01.putExtra("senha", dtef.getSenha());
        tela01.putExtra("ip", dtef.getIP());
        tela01.putExtra("porta", dtef.getPorta());
        tela01.putExtra("cnpj", dtef.getCNPJ());
        tela01.putExtra("logar", getConfiguracaoSistema().getLogar());
        tela01.putExtra("empresa", dtef.getEmpresa());
        tela01.putExtra("loja", dtef.getLoja());
        tela01.putExtra("pdv", dtef.getPDV());
        tela01.putExtra("isDocFiscal", false);

        // The result comes back under the print request code.
        startActivityForResult(tela01, DTEFTipoRequest.IMPRESSAO.getCodigo());
    }

    private void printViaClient() {

        // The flag is set before the empty checks, so it stays true even when the method returns
        // without printing.
        _imprimirComprovantes = true;

        Intent tela01 = new Intent(this, ACTInicial.class);
        tela01.setFlags(0);

        // Returns with a toast and starts no activity when there are no customer receipts.
        if (_comprovantesCliente == null || _comprovantesCliente.isEmpty()) {
            Toast.makeText(getApplicationContext(), "FAILED to print: _comprovantesCliente == null || _comprovantesCliente.isEmpty()", Toast.LENGTH_LONG).show();
            return;
        }

        StringBuilder sb = new StringBuilder();

        List<String> listSortComprovantes = new ArrayList<>(_comprovantesCliente.keySet());
        Collections.sort(listSortComprovantes);

        for (String key : listSortComprovantes) {

            List<String> comprovante = _comprovantesCliente.get(key);
            // Null or empty receipt lists are skipped rather than failing.
            if (comprovante == null || comprovante.isEmpty()) {
                continue;
            }

            for (int i = 0; i < comprovante.size(); i++) {
                sb.append(comprovante.get(i));
                sb.append("\n");
            }
        }

        // If every list was empty, the method returns without printing.
        if (sb.length() <= 0) {
            return;
        }

        byte[] bytes = sb.toString().getBytes();

        Object[] impressao = new Object[]{
                new Object[]{
                        2,
                        bytes
                }
        };

        ConfiguracaoDTEF dtef = Configuracao.selecionaDTEF(this);

        tela01.putExtra("tipoRequest", DTEFTipoRequest.IMPRESSAO.getCodigo());
        tela01.putExtra("impressao", impressao);

        tela01.putExtra("landscape", landScape() ? "1" : "0");

        tela01.putExtra("conexaoSegura", dtef.getConexaoSegura());
        tela01.putExtra("endereco", dtef.getEndereco());
        tela01.putExtra("senha", dtef.getSenha());
        tela01.putExtra("ip", dtef.getIP());
        tela01.putExtra("porta", dtef.getPorta());
        tela01.putExtra("cnpj", dtef.getCNPJ());
        tela01.putExtra("logar", getConfiguracaoSistema().getLogar());
        tela01.putExtra("empresa", dtef.getEmpresa());
        tela01.putExtra("loja", dtef.getLoja());
        tela01.putExtra("pdv", dtef.getPDV());
        tela01.putExtra("isDocFiscal", false);

        startActivityForResult(tela01, DTEFTipoRequest.IMPRESSAO.getCodigo());
    }

    private void printDocFiscal() {

        // The receipt flag is cleared before asking, so a later result is not treated as receipt
        // printing.
        _imprimirComprovantes = false;

        Util.alertaConfirmacao(
                this,
                "Deseja imprimir o doc. fiscal?",
                false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        imprimirDocumentoFiscal();
                    }
                },
                null
        );

    }

}
