/*
 * Runs one QR-code payment operation against the QRLinx API, picked in onResume from the
 * requestCode extra. It can create a single payment and show its QR code, confirm a
 * colon-separated list of payments, or cancel such a list. Every network call goes through
 * QRLinxAPITask, and its result comes back on the main thread to taskResponse, which offers it to
 * each per-type handler in turn. After creation the screen polls the payment status until it is
 * paid or fails, or until the user cancels through a yes/no dialog; the flags _finalizou,
 * _cancelando and _aguardandoCancelamentoSimNao decide which outcome may end the screen. Receipts
 * and QR codes go to the terminal printer library and are also handed to ACTInicial as an
 * IMPRESSAO request, and the screen finishes only through the finaliza overloads.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.cielo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.degust.cielo.printer.CieloPrinterIntegration;
import br.com.rennedor.degust.cielo.printer.CieloPrinterInterface;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.pagamento.activity.ACTInicial;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.QRLinxAPI;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.QRLinxDAO;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.enums.QRLinxAPIActivityRequestCode;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.enums.QRLinxAPIStatusPagamento;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.QRLinxConfig;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.request.QRLinxAPIRequestConfirm;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.request.QRLinxAPIRequestConfirmPayment;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.request.QRLinxAPIRequestExclusion;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.request.QRLinxAPIRequestPayment;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response.QRLinxAPIResponseCheck;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response.QRLinxAPIResponseConfirm;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response.QRLinxAPIResponseError;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response.QRLinxAPIResponseExclusion;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response.QRLinxAPIResponseExclusionList;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response.QRLinxAPIResponsePayment;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response.QRLinxAPIResponseStatus;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ConfiguracaoDTEF;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.dtef.DTEFTipoRequest;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ACTPagamentoQRLinxCielo extends _ActivityBase {

    private String _idPedido;
    private double _valor;
    private QRLinxDAO _dao;
    /**
     * Set in onResume so the start operation runs once, even though onResume runs again when the
     * print activity returns.
     */
    private boolean _executando;
    /**
     * Once true, pending status checks stop re-polling; set by every finaliza overload and by
     * onDestroy.
     */
    private boolean _finalizou;
    /**
     * True while the cancel yes/no dialog is open; a payment completed in that window is stored in
     * the _check_* fields instead of ending the screen.
     */
    private boolean _aguardandoCancelamentoSimNao;
    /**
     * Read from the DAO in onCreate; its pos_id goes into every payment, exclusion and confirm
     * request.
     */
    private QRLinxAPIResponseStatus _status;
    /**
     * Holds the creation response; its payment_id drives status checks and exclusion, and its
     * qrcode and wallets feed the screen and the printouts.
     */
    private QRLinxAPIResponsePayment _payment;
    /**
     * These _check_* fields hold the details of a payment that completed while the cancel dialog
     * was open, so answering no can still finish with them.
     */
    private String _check_payment_id;
    private String _check_wallet_trading_name;
    private String _check_payment_method;
    private String _check_transaction_id;
    private String _check_date_time;
    /**
     * Taken from the launching intent; it picks creation, confirmation or cancellation and also
     * decides how onActivityResult reacts.
     */
    private int _requestCode;
    /**
     * Once the user confirms cancellation, this blocks finaliza from reporting a late successful
     * check as a completed payment.
     */
    private boolean _cancelando;
    private TextView _txtMsg;
    private TextView _txtValor;
    private ImageView _imgQRCode;
    private TextView _txtWallets;
    private Rodape _rodape;
    /**
     * String tags placed at index PARAM_REQUEST of QRLinxAPITask's parameters; payment and
     * exclusion requests go there as objects instead.
     */
    private static final String PARAM_REQUEST_CHECK = "check";
    private static final String PARAM_REQUEST_CONFIRM = "confirm";
    private static final String PARAM_REQUEST_EXCLUSION_LIST = "exclusionlist";
    /**
     * Positions in QRLinxAPITask's varargs: config first, then the request object or tag, then its
     * arguments.
     */
    private static final int PARAM_CONFIG = 0;
    private static final int PARAM_REQUEST = 1;
    private static final int PARAM_PAYMENT_ID = 2;
    /**
     * Shares index 2 with PARAM_PAYMENT_ID: a check passes one id there, while confirm and
     * exclusion-list pass a colon-separated id list in the same slot.
     */
    private static final int PARAM_PAYMENT_ID_LIST = 2;
    private static final int PARAM_VALUE_LIST = 3;
    private ArrayList<Integer> campanhaParaInserirVariavelGlobal = new ArrayList<>();
    /**
     * Filled just before printing the QR code so LoadAsyncQRCode can print the same header and
     * footer that go to ACTInicial.
     */
    private String cabecalhoQRLinx = "";
    private String qrCodoQRLinx = "";
    private String rodapeQRLinx = "";

    /**
     * The mensagem and psPrefixo pair is set by each operation before it starts a task and read by
     * the background log call, so the log carries whatever the latest caller set.
     */
    String mensagem = "";
    String psPrefixo = "";
    String psNomeIntegracao = "";

    /**
     * Ends the screen with the paid payment's details as RESULT_OK, unless the cancel dialog is
     * open (details are stored for later) or cancellation has started (the call is dropped).
     */
    private void finaliza(String payment_id, String wallet_trading_name, String payment_method, String transaction_id, String date_time) {
        if ( _aguardandoCancelamentoSimNao) {
            _check_payment_id = payment_id;
            _check_wallet_trading_name = wallet_trading_name;
            _check_payment_method = payment_method;
            _check_transaction_id = transaction_id;
            _check_date_time = date_time;
        }
        else if (!_cancelando) {

            // Setting this first stops any in-flight status check from polling again.
            _finalizou = true;
            Intent data = new Intent();
            data.putExtra("payment_id", payment_id);
            data.putExtra("wallet_trading_name", wallet_trading_name);
            data.putExtra("payment_method", payment_method);
            data.putExtra("transaction_id", transaction_id);
            data.putExtra("date_time", date_time);
            setResult(Activity.RESULT_OK, data);

            // The displayed image and the stored QR payload are both cleared before the screen
            // closes.
            _imgQRCode.setImageBitmap(null);
            _imgQRCode.destroyDrawingCache();

            // zerando qrCode da variavel
            _payment.data.qrcode = "";

                finish();


        }
    }

    /**
     * Success with no data, used when a cancel-list or confirmation flow completes without errors.
     */
    private void finaliza() {
        _finalizou = true;
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    /**
     * Every failure path ends here: the exception message travels back under "exception" with
     * RESULT_CANCELED.
     */
    private void finaliza(Exception ex) {
        _finalizou = true;
        Intent data = new Intent();
        data.putExtra("exception", ex.getMessage());
        setResult(Activity.RESULT_CANCELED, data);
        finish();
    }

    /**
     * Switches the screen to message-only mode, hiding the value, QR image and wallet names.
     */
    private void exibeMensagem(String msg) {
        _txtValor.setVisibility(View.GONE);
        _imgQRCode.setVisibility(View.GONE);
        _txtWallets.setVisibility(View.GONE);
        _txtMsg.setVisibility(View.VISIBLE);
        _txtMsg.setText(msg);
    }

    /**
     * Opposite of exibeMensagem: hides the message and shows the formatted value, the QR bitmap
     * and the wallet names.
     */
    private void exibeQRCode(String valor, Bitmap qrcode, String wallets) {
        _txtMsg.setVisibility(View.GONE);
        _txtValor.setVisibility(View.VISIBLE);
        _txtValor.setText(valor);

        _imgQRCode.setVisibility(View.VISIBLE);
        _imgQRCode.setImageBitmap(qrcode);

        _txtWallets.setVisibility(View.VISIBLE);
        _txtWallets.setText(wallets);
    }

    /**
     * Builds the external order number from a type letter, a number and the order id: table mode
     * gives "M12_abc" for table 12 and order "abc", queue mode uses numeroControle ("P7_abc"), and
     * card sale uses the card number ("C..."). Queue mode takes precedence over card sale.
     */
    private String getOrderNumberext() {
        int mesa = _aplicacao.mesa;
        String tipo = "M";
        if (_aplicacao.funcaoPapaFila) {
            mesa = _aplicacao.numeroControle;
            tipo = "P";
        }
        else if (_aplicacao.funcaoVendaCartao) {
            mesa = _aplicacao.cartao;
            tipo = "C";
        }

        // The pt-BR locale fixes how %d renders the number, whatever the device locale is.
        return String.format(new Locale("pt", "BR"),"%s%d_%s", tipo, mesa, _idPedido);
    }

    /**
     * Amount and subtotal are both the whole sale value; needs _status loaded, so it can only run
     * after onCreate.
     */
    private QRLinxAPIRequestPayment getRequestPayment() {
        QRLinxAPIRequestPayment r = new QRLinxAPIRequestPayment();

        r.order_numberext = getOrderNumberext();
        r.pos_id = _status.data.pos_id;
        r.amount = _valor;
        r.subtotal = _valor;

        return r;
    }

    /**
     * Requires _payment to hold a created payment's data, which cancelaPagamento checks before
     * calling this.
     */
    private QRLinxAPIRequestExclusion getRequestExclusion() {
        QRLinxAPIRequestExclusion r = new QRLinxAPIRequestExclusion();

        r.payment_id = _payment.data.payment_id;
        r.pos_id = _status.data.pos_id;

        return r;
    }

    /**
     * Handles the creation response: on success it stores the payment, shows only the cancel and
     * print footer buttons, renders the QR code and starts status polling. An error or a bare
     * message ends the screen as canceled.
     */
    private void taskResponsePayment(Object response) {
        if (response instanceof QRLinxAPIResponsePayment) {
            _payment = (QRLinxAPIResponsePayment) response;
            if (_payment.data != null) {
                Log.d("qrlinx_qrcode", _payment.data.qrcode);
                // Footer options 1 and 3 map to cancel and print in trataRodapeBotoes; the confirm
                // button is relabelled as print.
                _rodape.exibeApenas(new int[]{1, 3});
                _rodape.btnConfirmar.setText(getString(R.string.qrlinx_imprimir));
                // The payment is saved locally so it can later be removed by exclusion,
                // confirmation or the cancel-list flow.
                _dao.setPayment(_payment);
                try {
                    StringBuilder strbWallets = new StringBuilder();

                    // Wallet names are joined with " | ", so wallets A and B show "A  |  B";
                    // without wallets the text stays empty.
                    if (_payment.data.wallets != null) {
                        for (int i = 0; i < _payment.data.wallets.length; i++) {
                            if (!strbWallets.toString().equals("")) {
                                strbWallets.append("  |  ");
                            }
                            strbWallets.append(_payment.data.wallets[i].trading_name);
                        }
                    }

                    MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                    // The square QR bitmap is five pixels narrower than the device width, for
                    // example 715x715 on a 720-pixel-wide screen.
                    int largura = _dispositivoLargura - 5;
                    BitMatrix matrix = multiFormatWriter.encode(_payment.data.qrcode, BarcodeFormat.QR_CODE, largura, largura);
                    BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                    Bitmap bmp = barcodeEncoder.createBitmap(matrix);

                    exibeQRCode(Util.formataValor(_valor), bmp, strbWallets.toString());

                    // Polling starts only once the QR code is on screen; if encoding fails, the
                    // message is shown and no polling starts.
                    consultaPagamento();
                }
                catch (WriterException ex) {
                    exibeMensagem(ex.getMessage());
                }
            }
            else if (_payment.error != null) {
                finaliza(new Exception(_payment.error.getDescription()));
            }
            else {
                finaliza(new Exception(_payment.message));
            }
        }
    }

    /**
     * A successful exclusion deletes the stored payment and still ends as canceled, with the
     * "payment canceled" text as the message.
     */
    private void taskResponseExclusion(Object response) {
        if (response instanceof QRLinxAPIResponseExclusion) {
            QRLinxAPIResponseExclusion e = (QRLinxAPIResponseExclusion) response;
            if (e.data != null) {
                _dao.deletePayment(_payment.data.payment_id);
                finaliza(new Exception(getString(R.string.qrlinx_pagamento_cancelado)));
            }
            else if (e.error != null) {
                finaliza(new Exception(e.error.getDescription()));
            }
            else {
                finaliza(new Exception(e.message));
            }
        }
    }

    /**
     * Status handler: paid finishes with the wallet, method, transaction and time; waiting polls
     * again; any other status ends as canceled. An API error keeps polling, and the plain "check"
     * string, returned after a failed request, also polls again.
     */
    private void taskResponseCheck(Object response) {
        if (response instanceof QRLinxAPIResponseCheck) {
            QRLinxAPIResponseCheck c = (QRLinxAPIResponseCheck) response;
            if (c.data != null) {
                // The status id is compared with the enum's numeric code, so only those two codes
                // keep the screen alive.
                if (c.data.payment_status.id == QRLinxAPIStatusPagamento.REALIZADO.getCode()) {
                    finaliza(_payment.data.payment_id, c.data.wallet.trading_name, c.data.payment_method, c.data.transaction_id, c.data.date_time);
                }
                else if (c.data.payment_status.id == QRLinxAPIStatusPagamento.AGUARDANDO.getCode()) {
                    // Skipped once the screen has finished or been destroyed, which is what stops
                    // the polling loop.
                    if (!_finalizou) {
                        consultaPagamento();
                    }
                }
                else {
                    finaliza(new Exception(c.message));
                }
            }
            else if (c.error != null) {
                // Erro informado pela API na consulta mostra um aviso e faz nova consulta, então o
                // polling continua. A tela fica aberta e o cancelamento continua disponível.
                Toast.makeText(this, c.error.getDescription(), Toast.LENGTH_SHORT).show();
                if (!_finalizou) {
                    consultaPagamento();
                }
            }
            else {
                finaliza(new Exception(c.message));
            }
        }
        else if (PARAM_REQUEST_CHECK.equals(response)) {
            if (!_finalizou) {
                consultaPagamento();
            }
        }
    }

    /**
     * Each exclusion in the list is handled on its own: successes are deleted from the DAO, and
     * any failure ends the screen canceled with the last failure's text. With no failures it
     * returns RESULT_OK.
     */
    private void taskResponseExclusionList(Object response) {
        if (response instanceof QRLinxAPIResponseExclusionList) {
            QRLinxAPIResponseExclusionList e = (QRLinxAPIResponseExclusionList) response;

            // Empty means no failure so far; a later failure overwrites an earlier one's text.
            String ex = "";
            for (int i = 0; i < e.list.size(); i++) {
                if (e.list.get(i).data != null) {
                    _dao.deletePayment(e.list.get(i).data.payment_id);
                }
                else if (e.list.get(i).error != null) {
                    ex = e.list.get(i).error.getDescription();
                }
                else {
                    ex = e.list.get(i).message;
                }
            }

            if (!ex.equals("")) {
                finaliza(new Exception(ex));
            }
            else {
                finaliza();
            }
        }
    }

    /**
     * Prints a receipt for each confirmed payment, built from its "##"-separated report. The
     * report must have at least eleven segments, since segments 2, 3, 4, 6, 7, 8 and 10 are used;
     * otherwise the index error reaches taskResponse and ends the screen canceled.
     */
    private void taskResponseConfirmImprimir(QRLinxAPIResponseConfirm e) {

        Intent intent = new Intent(this, ACTInicial.class);
        intent.setFlags(0);

        // One print entry per payment, each tagged 2 (plain text), passed to ACTInicial after the
        // loop.
        Object[] impressao = new Object[e.data.payments.length];
        for (int i = 0; i < e.data.payments.length; i++) {
            // Each used segment has its label removed by a case-insensitive regex, for example
            // "AUT.:" strips "AUT:" or "aut.:", leaving only the value.
            final String[] split = e.data.payments[i].report.split("##");

            StringBuilder relatorio = new StringBuilder();
            // Store name and CNPJ come from the QRLinx configuration, not from the payment report.
            relatorio.append(centraliza(_aplicacao.qrLinxConfig.Loja.RazaoSocial))
                    .append("\n")
                    .append(centraliza(String.format("CNPJ: %s", _aplicacao.qrLinxConfig.Loja.Cnpj)))
                    .append("\n\n")
                    .append("------------------------------------------------")
                    .append("\n\n")
                    .append(centraliza(String.format("***** %s *****", e.data.payments[i].payment_methods)))
                    .append("\n")
                    .append(centraliza(split[2].replaceAll("(?i)WALLET_AUTH.:","")))
                    .append("\n\n")
                    .append("------------------------------------------------")
                    .append("\n\n")
                    .append("Autenticacao: ").append(split[3].replaceAll("(?i)AUT.:","")).append("\n\n")
                    .append("ID Terminal: ").append(split[4].replaceAll("(?i)CODIGO TERM.:","")).append("\n")
                    .append("Data: ").append(split[7].replaceAll("(?i)DATA.:", "")).append("\n")
                    .append("CPF: ").append(split[8].replaceAll("(?i)CPF.:","")).append("\n\n")
                    .append(centraliza("Valor: R$ " + split[10].replaceAll("(?i)VALOR.:",""))).append("\n\n")
                    .append(centraliza(split[6].replaceAll("(?i)DOC.:",""))).append("\n\n\n\n");

            // getBytes uses the platform default charset.
            impressao[i] = new Object[] {2, relatorio.toString().getBytes()};

        // Each receipt is also sent straight to the terminal printer through LoadAsync, once per
        // payment.
        CieloPrinterIntegration.init();
            new LoadAsync().execute(relatorio.toString());
        }

        // Connection settings for ACTInicial's print request come from the DTEF configuration, in
        // the same way as the QR-code print.
        ConfiguracaoDTEF configDTEF = Configuracao.selecionaDTEF(this);

        intent.putExtra("tipoRequest", DTEFTipoRequest.IMPRESSAO.getCodigo());
        intent.putExtra("impressao", impressao);
        intent.putExtra("landscape", landScape() ? "1" : "0");
        intent.putExtra("conexaoSegura", configDTEF.getConexaoSegura());
        intent.putExtra("endereco", configDTEF.getEndereco());
        intent.putExtra("senha", configDTEF.getSenha());
        intent.putExtra("ip", configDTEF.getIP());
        intent.putExtra("porta", configDTEF.getPorta());
        intent.putExtra("cnpj", configDTEF.getCNPJ());
        intent.putExtra("logar", getConfiguracaoSistema().getLogar());
        intent.putExtra("empresa", configDTEF.getEmpresa());
        intent.putExtra("loja", configDTEF.getLoja());
        intent.putExtra("pdv", configDTEF.getPDV());
        intent.putExtra("isDocFiscal", false);

        // When ACTInicial returns, onActivityResult sees the confirmation requestCode and finishes
        // with RESULT_OK.
        startActivityForResult(intent, DTEFTipoRequest.IMPRESSAO.getCodigo());
    }
    /**
     * Deletes every confirmed payment from local storage before printing, so a failed print does
     * not leave them stored.
     */
    private void taskResponseConfirm(Object response) {
        if (response instanceof QRLinxAPIResponseConfirm) {
            QRLinxAPIResponseConfirm e = (QRLinxAPIResponseConfirm) response;

            if (e.data != null) {
                for (int i = 0; i < e.data.payments.length; i++) {
                    _dao.deletePayment(e.data.payments[i].payment_id);
                }
                taskResponseConfirmImprimir(e);
            }
            else if (e.error != null) {
                finaliza(new Exception(e.error.getDescription()));
            }
            else {
                finaliza(new Exception(e.message));
            }
        }
    }
    /**
     * Offers the result to every handler; each one ignores responses of other types. A plain
     * Object, returned when no request branch matched, is taken by none of them. An exception
     * thrown in any handler ends the screen canceled.
     */
    private void taskResponse(Object response) {
        try {
            taskResponsePayment(response);
            taskResponseExclusion(response);
            taskResponseCheck(response);
            taskResponseExclusionList(response);
            taskResponseConfirm(response);

        } catch (Exception e) {
            finaliza(e);
        }
    }

    /**
     * Reads the order id and value from the intent and sends the creation request;
     * taskResponsePayment picks up from there.
     */
    private void criaPagamento() {
        exibeMensagem(getString(R.string.qrlinx_criando_pagamento));
        _idPedido = getIntent().getStringExtra("idPedido");
        // A missing "valor" extra gives zero, which is sent as both amount and subtotal.
        _valor = getIntent().getDoubleExtra("valor", 0);
        campanhaParaInserirVariavelGlobal = getIntent().getIntegerArrayListExtra("campanhaParaInserirVariavelGlobal");

        mensagem = "Criação do pagamento do QRLinx";
        psPrefixo = "ACTPagamentoQRLinx_criaPagamento";
        QRLinxAPIRequestPayment r = getRequestPayment();
        new QRLinxAPITask().execute(_aplicacao.qrLinxConfig, r);
    }

    /**
     * Runs from both buttons of the cancel dialog. Yes sends an exclusion if a payment exists, or
     * ends canceled if none was created. No closes the dialog and, if a payment completed while it
     * was open, finishes with the stored details.
     */
    private void cancelaPagamento(final DialogInterface dialog, final boolean simnao) {
        try {
            // Cleared first so status results that arrive from now on are no longer stored in the
            // _check_* fields.
            _aguardandoCancelamentoSimNao = false;
            mensagem = "Cancelamento do pagamento do QRLinx";
            psPrefixo = "ACTPagamentoQRLinx_cancelaPagamento";
            if (simnao) {
                if (_payment != null) {
                    // Set before the request goes out, so a paid status that arrives during the
                    // exclusion cannot finish the screen as a success.
                    _cancelando = true;
                    _rodape.escondeTodosBotoes();
                    exibeMensagem(getString(R.string.qrlinx_cancelando_pagamento));

                    QRLinxAPIRequestExclusion r = getRequestExclusion();
                    new QRLinxAPITask().execute(_aplicacao.qrLinxConfig, r);
                }
                else {
                    finaliza(new Exception(getString(R.string.qrlinx_pagamento_cancelado)));
                }
            }
            else {
                dialog.dismiss();

                // Null means no payment completed while the dialog was open; polling carries on in
                // that case, because waiting results keep calling consultaPagamento.
                if (_check_payment_id != null) {
                    finaliza(_check_payment_id, _check_wallet_trading_name, _check_payment_method, _check_transaction_id, _check_date_time);
                }
            }
        }
        catch (Exception e) {
            finaliza(e);
        }
    }

    /**
     * Queues one status check; the task waits two seconds after the request, which paces the
     * polling loop. Throws, and so ends the screen, if no payment has been created.
     */
    private void consultaPagamento() {
        try {
            mensagem = "Consulta do pagamento do QRLinx";
            psPrefixo = "ACTPagamentoQRLinx_consultaPagamento";
            new QRLinxAPITask().execute(_aplicacao.qrLinxConfig, PARAM_REQUEST_CHECK, _payment.data.payment_id);
        }
        catch (Exception e) {
            finaliza(e);
        }
    }

    private void confirmaPagamentos() {
        try {
            mensagem = "Confirmação do pagamento do QRLinx";
            psPrefixo = "ACTPagamentoQRLinx_confirmaPagamentos";
            exibeMensagem(getString(R.string.qrlinx_confirmando_pagamentos));

            // "payment_id_list" and "value_list" are colon-separated and matched by position, so
            // "p1:p2" with "10.5:20" confirms p1 for 10.5 and p2 for 20.
            String payment_id_list = getIntent().getStringExtra("payment_id_list");
            String value_list = getIntent().getStringExtra("value_list");

            new QRLinxAPITask().execute(_aplicacao.qrLinxConfig, PARAM_REQUEST_CONFIRM, payment_id_list, value_list);
        }
        catch (Exception e) {
            finaliza(e);
        }
    }

    /**
     * Uses the same colon-separated "payment_id_list" extra; each id gets its own exclusion call
     * in the background.
     */
    private void cancelaPagamentos() {
        try {
            mensagem = "Cancelamento do pagamento do QRLinx";
            psPrefixo = "ACTPagamentoQRLinx_cancelaPagamentos";
            exibeMensagem(getString(R.string.qrlinx_cancelando_pagamentos));

            String payment_id_list = getIntent().getStringExtra("payment_id_list");

            new QRLinxAPITask().execute(_aplicacao.qrLinxConfig, PARAM_REQUEST_EXCLUSION_LIST, payment_id_list);
        }
        catch (Exception e) {
            finaliza(e);
        }
    }

    /**
     * Left-pads the text so its middle lands near column 25: a 10-character text gets 20 spaces (i
     * from 5 to 24), a 48-character text gets one, and texts of 50 or more get none. Embedded
     * newlines are not taken into account.
     */
    private String centraliza(String texto) {
        String s;
        int nCentro = texto.length() / 2;
        StringBuilder builder = new StringBuilder(texto);
        for (int i = nCentro; i <= 24; i++) {
            builder.insert(0, " ");
        }
        s = builder.toString();
        return s;
    }

    /**
     * Prints the store header, the QR code and a footer of wallet names, both through ACTInicial
     * and directly through the printer library. A wait alert stays up until the printer task or
     * the five-second timer in onActivityResult dismisses it.
     */
    private void trataRodapeBotoesImprimirQRCode() {
        showAlertaTitleDescription(getString(R.string.qrlinx), getString(R.string.qrlinx_aguarde_impressao));

        Intent intent = new Intent(this, ACTInicial.class);
        intent.setFlags(0);


        String cabecalhoRelatorio = centraliza(_aplicacao.qrLinxConfig.Loja.RazaoSocial)
                + "\n"
                + centraliza(String.format("CNPJ: %s", _aplicacao.qrLinxConfig.Loja.Cnpj))
                + "\n"
                + centraliza(String.format("%s - %s", _aplicacao.qrLinxConfig.Loja.Endereco, _aplicacao.qrLinxConfig.Loja.Bairro))
                + "\n"
                + centraliza(String.format("CEP %s - %s - %s", _aplicacao.qrLinxConfig.Loja.Cep, _aplicacao.qrLinxConfig.Loja.Cidade, _aplicacao.qrLinxConfig.Loja.Estado))
                + "\n\n"
                + centraliza(String.format("%s", Util.formataValor(_valor)))
                + "\n";

        byte[] imprimirRelatorio = cabecalhoRelatorio.getBytes();

        StringBuilder rodapeBuilder = new StringBuilder();
        StringBuilder linha = new StringBuilder();
        // Junta os nomes das carteiras com " - " em linhas de até 48 caracteres. Quando o próximo
        // nome passaria do limite, a linha atual é centralizada e começa outra. A primeira linha
        // começa com "\n". Sem wallets a lista fica vazia.
        for (int i = 0; _payment.data.wallets != null && i < _payment.data.wallets.length; i++) {
            if (linha.toString().equals("")) {
                linha = new StringBuilder("\n" + _payment.data.wallets[i].trading_name);
            }
            else {
                // Example: with the line "\nA" and next wallet "B", the candidate is "\nA - B", 6
                // characters, so B is appended; past 48 characters the line is printed and B
                // starts a new one.
                int tmp = (linha.toString() + " - " + _payment.data.wallets[i].trading_name).length();
                if (tmp > 48) {
                    rodapeBuilder.append(centraliza(linha.toString()));
                    rodapeBuilder.append("\n");
                    linha = new StringBuilder(_payment.data.wallets[i].trading_name);
                }
                else {
                    linha.append(" - ").append(_payment.data.wallets[i].trading_name);
                }
            }
        }
        // The last line is always emitted, even when it is empty.
        rodapeBuilder.append(centraliza(linha.toString())).append("\n\n\n\n");

        byte[] imprimirRodape = rodapeBuilder.toString().getBytes();

        // 2 = texto normal, 5 = QR code
        Object[] impressao =  {
                new Object[]{2, imprimirRelatorio}
                , new Object[]{5, _payment.data.qrcode.getBytes()}
                , new Object[]{2, imprimirRodape}
        };
        ConfiguracaoDTEF configDTEF = Configuracao.selecionaDTEF(this);
        intent.putExtra("tipoRequest", DTEFTipoRequest.IMPRESSAO.getCodigo());
        intent.putExtra("impressao", impressao);
        intent.putExtra("landscape", landScape() ? "1" : "0");
        intent.putExtra("conexaoSegura", configDTEF.getConexaoSegura());
        intent.putExtra("endereco", configDTEF.getEndereco());
        intent.putExtra("senha", configDTEF.getSenha());
        intent.putExtra("ip", configDTEF.getIP());
        intent.putExtra("porta", configDTEF.getPorta());
        intent.putExtra("cnpj", configDTEF.getCNPJ());
        intent.putExtra("logar", getConfiguracaoSistema().getLogar());
        intent.putExtra("empresa", configDTEF.getEmpresa());
        intent.putExtra("loja", configDTEF.getLoja());
        intent.putExtra("pdv", configDTEF.getPDV());
        intent.putExtra("isDocFiscal", false);
        // Stored in fields so LoadAsyncQRCode, which runs after this method returns, prints the
        // same texts.
        cabecalhoQRLinx = cabecalhoRelatorio;
        qrCodoQRLinx = _payment.data.qrcode;
        rodapeQRLinx = rodapeBuilder.toString();
        CieloPrinterIntegration.init();
        // The string argument is only passed through; the real work happens in onPostExecute on
        // the main thread.
        new LoadAsyncQRCode().execute("");
        startActivityForResult(intent, DTEFTipoRequest.IMPRESSAO.getCodigo());
    }

    /**
     * Footer option 3 prints the QR code and option 1 opens the non-cancelable yes/no cancel
     * dialog; other options do nothing.
     */
    private void trataRodapeBotoes(int pOpcao) {
        try {
            if (pOpcao == 3) {
                trataRodapeBotoesImprimirQRCode();
            }
            else if (pOpcao == 1) {
                // Set before the dialog opens, so a payment completed while it is showing is
                // stored instead of ending the screen.
                _aguardandoCancelamentoSimNao = true;
                Util.alertaConfirmacao(this, getString(R.string.qrlinx_confirma_cancelamento), false, trataRodapeBotoesSim, trataRodapeBotoesNao);
            }
        } catch (Exception e) {
            finaliza(e);
        }
    }

    /**
     * Routes every footer tap to trataRodapeBotoes with the button's option number.
     */
    private final OnRodapeButtonClick onRodapeButtonClick = new OnRodapeButtonClick() {
        @Override
        public void onClick(View view, int pOpcao) {
            trataRodapeBotoes(pOpcao);
        }
    };

    /**
     * The "yes" and "no" listeners differ only in the flag they pass to cancelaPagamento.
     */
    private final DialogInterface.OnClickListener trataRodapeBotoesSim = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog,
                            int id) {
            cancelaPagamento(dialog, true);
        }
    };

    private final DialogInterface.OnClickListener trataRodapeBotoesNao = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog,
                            int id) {
            cancelaPagamento(dialog, false);
        }
    };

    /**
     * Matches the orientation to the landScape setting, except that landscape with a device height
     * under 500 is forced to portrait.
     */
    private void ajustaLayout() {
        if (landScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (landScape() && (_dispositivoAltura < 500)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Sets up the base layout and keeps all footer buttons hidden until a payment exists; the top
     * exit button is hidden so the screen can only close through finaliza.
     */
    private void onCreateLayout(Bundle savedInstanceState) {
        inicializa(savedInstanceState, R.layout.pagamento_qrlinx, R.id.pagamento_qrlinx_topo, "Finalizar Venda", 0);

        _txtMsg = (TextView) findViewById(R.id.pagamento_qrlinx_txtMsg);
        _txtValor = (TextView) findViewById(R.id.pagamento_qrlinx_txtValor);
        _imgQRCode = (ImageView) findViewById(R.id.pagamento_qrlinx_imgQRCode);
        _txtWallets = (TextView) findViewById(R.id.pagamento_qrlinx_txtWallets);

        _rodape = (Rodape) findViewById(R.id.pagamento_qrlinx_rodape);
        _rodape.escondeTodosBotoes();

        _topo.btnSair.setVisibility(View.GONE);
    }

    private void onCreateEventos() {
        _rodape.setRodapeClick(onRodapeButtonClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            onCreateLayout(savedInstanceState);
            onCreateEventos();
            ajustaLayout();

            // Nao exibe o menu
            _topo.btnMenu.setVisibility(View.GONE);
            // The screen stays on while the customer scans and polling runs.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            _dao = new QRLinxDAO(getApplicationContext());
            // Loaded before onResume starts any request, because every request reads its pos_id.
            _status = _dao.getStatus();

            _requestCode = getIntent().getIntExtra("requestCode", 0);

            // No request runs here; onResume starts the operation on the first pass.
            _executando = false;
        }
        catch (Exception e) {
            finaliza(e);
        }
    }

    /**
     * Starts the operation chosen by _requestCode exactly once per instance; an unknown code
     * starts nothing and leaves the screen showing.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();

            if (!_executando) {
                _executando = true;
                if (_requestCode == QRLinxAPIActivityRequestCode.CRIACAO.getCode()) {
                    criaPagamento();
                }
                else if (_requestCode == QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode()) {
                    confirmaPagamentos();
                }
                else if (_requestCode == QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode()) {
                    cancelaPagamentos();
                }
            }
        }
        catch (Exception e) {
            finaliza(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Marking the screen finished stops any check that completes after destruction from polling
     * again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        _finalizou = true;
    }

    /**
     * Back is ignored, so the user must use the footer or wait for a result.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Re-reads the screen size and reapplies the orientation rule, which uses the device height.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    /**
     * In confirmation mode, the return from ACTInicial's print ends the screen with RESULT_OK. In
     * the other modes, a returning print schedules the wait alert to be dismissed five seconds
     * later, on the executor's own thread.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (_requestCode == QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode()) {
            finaliza();
        }
        else {
            if (requestCode == DTEFTipoRequest.IMPRESSAO.getCodigo()) {
                ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                executor.schedule(() -> dismissAlertaEspera(), 5, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Runs a single QRLinx API call off the main thread and, in the same background pass, sends a
     * mobile log entry with the current prefix and message. As an inner class it reads the
     * activity's _status, psPrefixo and mensagem directly.
     */
    public class QRLinxAPITask extends AsyncTask<Object, Void, Object> {

        @Override
        protected Object doInBackground(Object... params) {

            // Stays a plain Object if no request branch matches, and no response handler accepts
            // it.
            Object retorno = new Object();
            try {
                QRLinxAPI api = new QRLinxAPI((QRLinxConfig) params[PARAM_CONFIG]);

                // The instanceof checks come first because the payment and exclusion request
                // objects are not tags; the string tags are compared after them.
                if (params[PARAM_REQUEST] instanceof QRLinxAPIRequestPayment) {
                    retorno = api.payment((QRLinxAPIRequestPayment) params[PARAM_REQUEST]);
                }
                else if (params[PARAM_REQUEST] instanceof QRLinxAPIRequestExclusion) {
                    retorno = api.exclusion((QRLinxAPIRequestExclusion) params[PARAM_REQUEST]);
                }
                else if (params[PARAM_REQUEST].equals(PARAM_REQUEST_CHECK)) {
                    retorno = api.check((String) params[PARAM_PAYMENT_ID]);
                    // intervalo entre consultas
                    Thread.sleep(2000L);
                }
                else if (params[PARAM_REQUEST].equals(PARAM_REQUEST_CONFIRM)) {
                    // The value list must have at least as many entries as the id list; a shorter
                    // one throws and takes the generic error path.
                    String[] payment_ids = ((String) params[PARAM_PAYMENT_ID_LIST]).split(":");
                    String[] values = ((String) params[PARAM_VALUE_LIST]).split(":");

                    QRLinxAPIRequestConfirm r = new QRLinxAPIRequestConfirm();
                    r.pos_id = _status.data.pos_id;
                    r.payments = new QRLinxAPIRequestConfirmPayment[payment_ids.length];
                    int iValue = 0;
                    for (String payment_id : payment_ids) {
                        r.payments[iValue] = new QRLinxAPIRequestConfirmPayment(payment_id, Double.valueOf(values[iValue++]));
                    }

                    retorno = api.confirm(r);
                }
                else if (params[PARAM_REQUEST].equals(PARAM_REQUEST_EXCLUSION_LIST)) {
                    // Results are gathered in request order, one per id, and the list is returned
                    // even when some exclusions report errors.
                    QRLinxAPIResponseExclusionList l = new QRLinxAPIResponseExclusionList();
                    retorno = l;
                    String[] payment_ids = ((String) params[PARAM_PAYMENT_ID_LIST]).split(":");
                    for (String payment_id : payment_ids) {
                        QRLinxAPIRequestExclusion r = new QRLinxAPIRequestExclusion();
                        r.payment_id = payment_id;
                        r.pos_id = _status.data.pos_id;

                        l.list.add(api.exclusion(r));
                    }
                }
                // Reached only after a successful API call; if the log call throws, the whole
                // result is replaced by the error response below.
                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
                _aplicacao.servicosDM.getGravarLogMobile(configuracaoSistema.getUrlWebService(),
                        "GRAVAR_LOG_MOBILE",
                        String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),
                        psPrefixo, FlavorName.fromBuild().name, Util.getVersionName(), mensagem.replace(" ", "%20"));

            } catch (Exception ex) {
                ex.printStackTrace();
                // Equals on the constant avoids a problem when the request slot holds an object
                // rather than a string.
                if (PARAM_REQUEST_CHECK.equals(params[PARAM_REQUEST])) {
                    // Consulta que falhou é refeita depois do mesmo intervalo de 2 s.
                    try {
                        Thread.sleep(2000L);
                    }
                    catch (InterruptedException ignored) {
                    }
                    retorno = PARAM_REQUEST_CHECK;
                }
                else {
                    // Qualquer outra falha vira uma resposta de pagamento com erro "-1", que
                    // taskResponsePayment trata encerrando a tela como cancelada.
                    retorno = new QRLinxAPIResponsePayment(new QRLinxAPIResponseError("-1", ex.getMessage()));
                }
            }
            return retorno;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread, so the handlers can update views and start further tasks.
            ACTPagamentoQRLinxCielo.this.taskResponse(result);
        }
    }
    /**
     * Only moves to onPostExecute: it closes the wait alert and prints header, QR code, footer and
     * trailing blank lines through the printer library. Print errors and out-of-paper are shown as
     * long toasts.
     */
    private class LoadAsyncQRCode extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String todosProdutos = params[0];
            return todosProdutos;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissAlertaEspera();
            CieloPrinterInterface cieloPrinterInterface = new CieloPrinterInterface() {
                @Override
                public void onPrintSuccess() {

                }

                @Override
                public void onWithoutPaper() {
                    Toast.makeText(getActivity(), "Impressora sem papel", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(getActivity(), "Erro: "+error, Toast.LENGTH_LONG).show();
                }
            };
            CieloPrinterIntegration.printTextCenter(cabecalhoQRLinx, cieloPrinterInterface);
            // The QR payload is read from _payment at print time rather than from qrCodoQRLinx.
            CieloPrinterIntegration.printQrCode(_payment.data.qrcode,0,400, cieloPrinterInterface);
            CieloPrinterIntegration.printTextCenter(rodapeQRLinx, cieloPrinterInterface);
            CieloPrinterIntegration.printTextCenter("\n\n\n", cieloPrinterInterface);
        }
    }
    /**
     * Prints one receipt text, passed as the argument, centered through the printer library;
     * success shows a "printing" toast and failures show toasts.
     */
    private class LoadAsync extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String todosProdutos = params[0];
            return todosProdutos;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissAlertaEspera();
            CieloPrinterInterface cieloPrinterInterface = new CieloPrinterInterface() {
                @Override
                public void onPrintSuccess() {
                    Toast.makeText(getActivity(), "Imprimindo...", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onWithoutPaper() {
                    Toast.makeText(getActivity(), "Impressora sem papel", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(getActivity(), "Erro: "+error, Toast.LENGTH_LONG).show();
                }
            };
            CieloPrinterIntegration.printTextCenter(result, cieloPrinterInterface);
        }
    }
}
