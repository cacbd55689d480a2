/*
 * Runs a QR code payment screen against the QRLinx API and prints through a Getnet terminal
 * printer. The intent's requestCode picks one of three jobs in onResume: create a payment and show
 * its QR code, confirm a colon-separated list of payments and print receipts, or cancel such a
 * list. Every API call goes through QRLinxAPITask, whose onPostExecute passes the result to
 * taskResponse. That method offers the result to each taskResponse* handler, and each handler acts
 * only on its own response type. After creation the screen polls the check endpoint until the
 * payment settles or the activity ends, with _finalizou stopping the loop. Each path ends in a
 * finaliza overload, which sets the activity result and closes the screen.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.degust.getnet.Controllers.GetnetPrinter;
import br.com.rennedor.degust.getnet.Controllers.GetnetRegister;
import br.com.rennedor.degust.getnet.Interfaces.GetnetPrinterCallback;
import br.com.rennedor.degust.getnet.Model.GetnetPrinterObject;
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
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ACTPagamentoQRLinxGetnet extends _ActivityBase {

    /**
     * Positions in the varargs array given to QRLinxAPITask: index 0 always holds the
     * QRLinxConfig, and index 1 holds either a request object or one of the string tags below.
     */
    private static final int PARAM_CONFIG = 0;
    private static final int PARAM_REQUEST = 1;

    /**
     * String tags placed at index 1 to select list cancellation, a single check or list
     * confirmation inside doInBackground.
     */
    private static final String PARAM_REQUEST_EXCLUSION_LIST = "exclusionlist";
    private static final String PARAM_REQUEST_CHECK = "check";
    private static final String PARAM_REQUEST_CONFIRM = "confirm";

    //quando o parametro de requisicao for de consultar.
    private static final int PARAM_PAYMENT_ID = 2;
    //quando o parametro de requisicao for de confirmar ou de cancelar uma lista de pagamentos.
    private static final int PARAM_PAYMENT_ID_LIST = 2;
    /**
     * Index 3 is used only by the confirm request and holds the colon-separated values, in the
     * same order as the ids at index 2. The single id for a check and the id list share index 2,
     * since no request carries both.
     */
    private static final int PARAM_VALUE_LIST = 3;

    /**
     * Read from the intent in onCreate; onResume compares it with the QRLinxAPIActivityRequestCode
     * codes to pick creation, confirmation or cancellation. onActivityResult compares it again to
     * decide whether the screen closes after printing.
     */
    private int _requestCode;
    private QRLinxDAO _dao;
    private String _idPedido;
    private double _valor;
    /**
     * Set by taskResponsePayment, even when the response carries an error. Later steps read
     * _payment.data.payment_id and _payment.data.qrcode, so they run only after a successful
     * creation.
     */
    private QRLinxAPIResponsePayment _payment;
    private QRLinxAPIResponseStatus _status;
    /**
     * Once true, no further check is scheduled. It is set by every finaliza overload and by
     * onDestroy, so polling stops when the screen goes away.
     */
    private boolean _finalizou;
    /**
     * Guards onResume so that the chosen request starts once. Returning from the print activity
     * resumes this screen again without creating a second payment.
     */
    private boolean _executando;
    /**
     * True while the cancel yes/no dialog is open. A payment that completes during that time is
     * held in the _check_* fields instead of closing the screen.
     */
    private boolean _aguardandoCancelamentoSimNao;
    /**
     * Set when the user confirms cancellation and an exclusion request is in flight. A completion
     * reported by a check then no longer closes the screen, so the exclusion response decides the
     * outcome.
     */
    private boolean _cancelando;

    /**
     * Details of a completed payment that arrived while the cancel dialog was open. They are
     * replayed by cancelaPagamento when the user answers no.
     */
    private String _check_payment_id;
    private String _check_wallet_trading_name;
    private String _check_payment_method;
    private String _check_transaction_id;
    private String _check_date_time;

    //Controles da tela.
    private Rodape _rodape;
    private TextView _txtMsg;
    private TextView _txtValor;
    private ImageView _imgQRCode;
    private TextView _txtWallets;
    /**
     * Description and prefix of the current operation. Each request method sets both before
     * starting its task, and doInBackground sends them to the mobile log after the API call, with
     * spaces in the description encoded as %20.
     */
    String mensagem = "";
    String psPrefixo = "";

    /**
     * Ends a successful payment with RESULT_OK and the payment details as extras. If the cancel
     * dialog is open, the details are only stored, and the screen stays. If a cancellation is in
     * progress, nothing happens.
     */
    private void finaliza(final String payment_id, final String wallet_trading_name, final String payment_method, final String transaction_id, final String date_time) {

        if (_aguardandoCancelamentoSimNao) {

            _check_payment_id = payment_id;
            _check_wallet_trading_name = wallet_trading_name;
            _check_payment_method = payment_method;
            _check_transaction_id = transaction_id;
            _check_date_time = date_time;

        } else {

            if (!_cancelando) {

                _finalizou = true;

                Intent intent = new Intent();
                intent.putExtra("payment_id", payment_id);
                intent.putExtra("wallet_trading_name", wallet_trading_name);
                intent.putExtra("payment_method", payment_method);
                intent.putExtra("transaction_id", transaction_id);
                intent.putExtra("date_time", date_time);
                setResult(Activity.RESULT_OK, intent);

                _imgQRCode.setImageBitmap(null);
                _imgQRCode.destroyDrawingCache();

                // The QR code string is cleared when the screen closes; LoadAsyncQRCode prints
                // the copy it was given when printing was requested.
                _payment.data.qrcode = "";

                finish();
            }
        }
    }

    /**
     * Ends with RESULT_OK and no extras. It is used after every payment in a list was cancelled,
     * and after the print activity returns for a confirmation.
     */
    private void finaliza() {
        _finalizou = true;
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    /**
     * Ends with RESULT_CANCELED and puts the exception's message in the "exception" extra. It
     * covers API errors, user cancellation and any exception caught in this class.
     */
    private void finaliza(Exception ex) {
        _finalizou = true;
        Intent intent = new Intent();
        intent.putExtra("exception", ex.getMessage());
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Switches the screen to message mode by hiding the amount, QR code and wallet list and
     * showing only the text.
     */
    private void exibeMensagem(String msg) {

        _txtValor.setVisibility(View.GONE);

        _imgQRCode.setVisibility(View.GONE);
        _txtWallets.setVisibility(View.GONE);
        _txtMsg.setVisibility(View.VISIBLE);
        _txtMsg.setText(msg);

    }

    /**
     * Switches the screen to payment mode by showing the formatted amount, the QR code bitmap and
     * the wallet names, and hiding the message.
     */
    private void exibeQRCode(String valor, Bitmap bitmap, String wallets) {

        _txtMsg.setVisibility(View.GONE);
        _txtValor.setVisibility(View.VISIBLE);
        _txtValor.setText(valor);
        _imgQRCode.setVisibility(View.VISIBLE);
        _imgQRCode.setImageBitmap(bitmap);
        _txtWallets.setVisibility(View.VISIBLE);
        _txtWallets.setText(wallets);
    }

    /**
     * Builds the external order reference as type letter, number, underscore and order id. With
     * table 12 and order id "abc" it gives "M12_abc". If funcaoPapaFila is set and the control
     * number is 7, it gives "P7_abc". Card sales use the letter C and the card number.
     */
    private String getOrderNumberext() {

        int numeroPedido = _aplicacao.mesa;
        String tipoPedido = "M";

        if (_aplicacao.funcaoPapaFila) {
            numeroPedido = _aplicacao.numeroControle;
            tipoPedido = "P";
        } else if (_aplicacao.funcaoVendaCartao) {
            numeroPedido = _aplicacao.cartao;
            tipoPedido = "C";
        }

        return String.format(new Locale("pt", "BR"), "%s%d_%s", tipoPedido, numeroPedido,  _idPedido);
    }

    /**
     * Both amount and subtotal carry the full value from the intent, and pos_id comes from the
     * status stored in QRLinxDAO.
     */
    private QRLinxAPIRequestPayment getRequestPayment() {

        QRLinxAPIRequestPayment result = new QRLinxAPIRequestPayment();
        result.order_numberext = getOrderNumberext();
        result.pos_id = _status.data.pos_id;
        result.amount = _valor;
        result.subtotal = _valor;
        return result;
    }

    /**
     * The cancel reference is rebuilt by getOrderNumberext from the same application fields and
     * order id used at creation, and it targets the payment id returned by the creation response.
     */
    private QRLinxAPIRequestExclusion getRequestExclusion() {

        QRLinxAPIRequestExclusion result = new QRLinxAPIRequestExclusion();
        result.payment_id = _payment.data.payment_id;
        result.pos_id = _status.data.pos_id;
        result.subtotal = _valor;
        result.cancel_numberext = getOrderNumberext();
        return result;
    }

    /**
     * Handles the creation response. On success it shows only footer buttons 1 and 3, relabels the
     * confirm button for printing and saves the payment in the DAO. It then renders the QR code
     * and starts polling. An error object or a bare message ends the screen as cancelled.
     */
    private void taskResponsePayment(Object result) {
        if (result instanceof QRLinxAPIResponsePayment) {

            _payment = (QRLinxAPIResponsePayment) result;

            if (_payment.data != null) {

                Log.d("qrlinx_qrcode", _payment.data.qrcode);

                // Button 1 is cancel and button 3 is confirm, as trataRodapeBotoes shows; the
                // confirm button now prints the QR code.
                _rodape.exibeApenas(new int[]{1, 3});
                _rodape.btnConfirmar.setText(getString(R.string.qrlinx_imprimir));

                // The payment is stored in the DAO before anything is shown; confirm and exclusion
                // responses later delete it by payment id.
                _dao.setPayment(_payment);

                try {

                    StringBuilder wallets_descricao = new StringBuilder();

                    if (_payment.data.wallets != null) {

                        for (int ix = 0; ix < _payment.data.wallets.length; ix++) {

                            // A separator goes in only after the first name, so wallets "A" and
                            // "B" give "A  |  B".
                            if (!wallets_descricao.toString().equals("")) {
                                wallets_descricao.append("  |  ");
                            }

                            wallets_descricao.append(_payment.data.wallets[ix].trading_name);
                        }
                    }

                    MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                    // The QR code is a square whose side is the device width less 5 pixels.
                    BitMatrix bitMatrix = multiFormatWriter.encode(_payment.data.qrcode, BarcodeFormat.QR_CODE, _dispositivoLargura - 5, _dispositivoLargura - 5);
                    BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                    Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);

                    exibeQRCode(Util.formataValor(_valor), bitmap, wallets_descricao.toString());

                    // Polling starts only after the QR code is on screen. If encoding throws
                    // WriterException, the message is shown and no check is scheduled.
                    consultaPagamento();

                } catch (WriterException e) {
                    exibeMensagem(e.getMessage());
                }

            } else if (_payment.error != null) {

                finaliza(new Exception(_payment.error.getDescription()));

            } else {
                finaliza(new Exception(_payment.message));
            }
        }
    }

    /**
     * Handles the response for a single cancellation. Success removes the payment from the DAO,
     * yet the screen still closes as cancelled, with the cancelled-payment text as the message.
     */
    private void taskResponseExclusion(Object result) {
        if (result instanceof QRLinxAPIResponseExclusion) {
            QRLinxAPIResponseExclusion exclusion = (QRLinxAPIResponseExclusion) result;
            if (exclusion.data != null) {
                _dao.deletePayment(_payment.data.payment_id);
                finaliza(new Exception(getString(R.string.qrlinx_pagamento_cancelado)));
            } else if (exclusion.error != null) {
                finaliza(new Exception(exclusion.error.getDescription()));
            } else {
                finaliza(new Exception(exclusion.message));
            }
        }
    }

    /**
     * Handles one poll result. A completed payment saves id_end_to_end on the application and
     * closes with its details, and a waiting status schedules the next check unless the screen has
     * finished. Any other status closes as cancelled. The "check" string, returned by
     * doInBackground when the call failed, also schedules another check.
     */
    private void taskResponseCheck(Object result) {

        if (result instanceof QRLinxAPIResponseCheck) {

            QRLinxAPIResponseCheck check = (QRLinxAPIResponseCheck) result;

            if (check.data != null) {

                // Status codes come from QRLinxAPIStatusPagamento, and only REALIZADO and
                // AGUARDANDO are told apart. Every other code ends the screen with the response
                // message.
                if (check.data.payment_status.id == QRLinxAPIStatusPagamento.REALIZADO.getCode()) {

                    String id_end_to_end = check.data.id_end_to_end;

                    _aplicacao.id_end_to_end = id_end_to_end;

                    finaliza(_payment.data.payment_id, check.data.wallet.trading_name, check.data.payment_method, check.data.transaction_id, check.data.date_time);

                } else if (check.data.payment_status.id == QRLinxAPIStatusPagamento.AGUARDANDO.getCode()) {

                    if (!_finalizou) {
                        consultaPagamento();
                    }

                } else {
                    finaliza(new Exception(check.message));
                }

            } else if (check.error != null) {
                // A check that comes back with an error shows a toast and schedules another
                // check, so polling goes on while the QR code stays on screen.
                Toast.makeText(this, check.error.getDescription(), Toast.LENGTH_SHORT).show();
                if (!_finalizou) {
                    consultaPagamento();
                }
            } else {
                finaliza(new Exception(check.message));
            }
        } else if (PARAM_REQUEST_CHECK.equals(result)) {
            if (!_finalizou) {
                consultaPagamento();
            }
        }
    }

    /**
     * Handles the cancellation of a list of payments. Each success is removed from the DAO.
     * Failures overwrite msg, so only the last error is reported. If any entry failed the result
     * is cancelled, and if all succeeded it is RESULT_OK.
     */
    private void taskResponseExclusionList(Object result) {
        if (result instanceof QRLinxAPIResponseExclusionList) {

            QRLinxAPIResponseExclusionList exclusion = (QRLinxAPIResponseExclusionList) result;

            String msg = "";

            for (int ix = 0; ix < exclusion.list.size(); ix++) {
                if (exclusion.list.get(ix).data != null) {
                    _dao.deletePayment(exclusion.list.get(ix).data.payment_id);
                } else if (exclusion.list.get(ix).error != null) {
                    msg = exclusion.list.get(ix).error.getDescription();
                } else {
                    msg = exclusion.list.get(ix).message;
                }
            }

            if (!msg.equals("")) {
                finaliza(new Exception(msg));
            } else {
                finaliza();
            }
        }
    }

    /**
     * Builds one receipt per confirmed payment from its "##"-separated report, using fields 2, 3,
     * 4, 6, 7, 8 and 10 with their labels stripped. Each receipt is printed on the Getnet printer
     * right away and also sent to ACTInicial as a print request. A report with fewer than 11
     * fields throws, and taskResponse then closes the screen with that exception.
     */
    private void taskResponseConfirmImprimir(QRLinxAPIResponseConfirm confirm) {

        //Impressao qrlinx
        Intent iMobile = new Intent(this, ACTInicial.class);
        iMobile.setFlags(0);

        // One [type, bytes] pair per payment, with type 2, in the same format
        // trataRodapeBotoesImprimirQRCode sends to ACTInicial.
        Object[] impressao = new Object[confirm.data.payments.length];

        for (int ix = 0; ix < confirm.data.payments.length; ix++) {

            String[] infos = confirm.data.payments[ix].report.split("##");

            // Each replaceAll removes its label case-insensitively, and the dot in the pattern
            // matches any character. For example, "AUT.:123456" becomes "123456". Dashed lines are
            // 48 characters wide, the width centraliza is built around.
            String bufferGetnet = centraliza(_aplicacao.qrLinxConfig.Loja.RazaoSocial) + "\n" +
                                  centraliza(String.format("CNPJ: %s", _aplicacao.qrLinxConfig.Loja.Cnpj)) + "\n" +
                                  "\n------------------------------------------------\n" +
                                  "\n" + centraliza(String.format("***** %s *****", confirm.data.payments[ix].payment_methods)) +
                                  "\n" + centraliza(infos[2].replaceAll("(?i)" + "WALLET_AUTH.:","")) +
                                  "\n\n------------------------------------------------\n" +
                                  "\nAutenticacao: " + infos[3].replaceAll("(?i)" + "AUT.:","") +
                                  "\n\nID Terminal: " + infos[4].replaceAll("(?i)" + "CODIGO TERM.:","") +
                                  "\nData: " + infos[7].replaceAll("(?i)" + "DATA.:","") +
                                  "\nCPF: " + infos[8].replaceAll("(?i)" + "CPF.:","") +
                                  "\n\n"+ centraliza("Valor: R$ " + infos[10].replaceAll("(?i)" + "VALOR.:","")) +
                                  "\n\n" + centraliza(infos[6].replaceAll("(?i)" + "DOC.:","")) +
                                  "\n\n\n\n";

            impressao[ix] = new Object[] {2, bufferGetnet.getBytes()};

            GetnetRegister.init(this);
            // GetnetRegister.init runs before each print, and LoadAsync hands the text to
            // GetnetPrinter on the main thread.
            new LoadAsync().execute(bufferGetnet);
        }

        ConfiguracaoDTEF configuracao = Configuracao.selecionaDTEF(this);

        iMobile.putExtra("tipoRequest", DTEFTipoRequest.IMPRESSAO.getCodigo());
        iMobile.putExtra("impressao", impressao);
        iMobile.putExtra("landscape", landScape() ? "1" : "0");
        iMobile.putExtra("conexaoSegura", configuracao.getConexaoSegura());
        iMobile.putExtra("endereco", configuracao.getEndereco());
        iMobile.putExtra("senha", configuracao.getSenha());
        iMobile.putExtra("ip", configuracao.getIP());
        iMobile.putExtra("porta", configuracao.getPorta());
        iMobile.putExtra("cnpj", configuracao.getCNPJ());
        iMobile.putExtra("logar", getConfiguracaoSistema().getLogar());
        iMobile.putExtra("empresa", configuracao.getEmpresa());
        iMobile.putExtra("loja", configuracao.getLoja());
        iMobile.putExtra("pdv", configuracao.getPDV());
        iMobile.putExtra("isDocFiscal", false);

        // The result is handled in onActivityResult. Because _requestCode is the confirmation code
        // on this path, the return closes the screen with RESULT_OK.
        startActivityForResult(iMobile, DTEFTipoRequest.IMPRESSAO.getCodigo());
    }

    /**
     * Encodes the value as a 400 by 400 QR bitmap and draws the word "qrlinx" in 10 pixel black
     * text, 30 pixels from the left and 10 pixels above the bottom. If encoding throws
     * WriterException, it returns null.
     */
    Bitmap TextToImageEncode(String Value) {

        Bitmap bitmap = null;
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();

        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(Value, BarcodeFormat.QR_CODE, 400, 400);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(bitMatrix);

            Canvas canvas = new Canvas(bitmap);
            TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            tp.setColor(Color.rgb(0, 0, 0));
            tp.setTextSize(10);
            tp.setShadowLayer(1f, 0f, 1f, Color.WHITE);
            canvas.drawText("qrlinx", 30, bitmap.getHeight() - 10, tp);
            canvas.save();
            canvas.restore();

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Handles the confirmation of a list of payments. Success removes each confirmed payment from
     * the DAO and then prints receipts, while an error or bare message closes the screen as
     * cancelled.
     */
    private void taskResponseConfirm(Object result) {
        if (result instanceof QRLinxAPIResponseConfirm) {

            QRLinxAPIResponseConfirm confirm = (QRLinxAPIResponseConfirm) result;

            if (confirm.data != null) {

                for (int ix = 0; ix < confirm.data.payments.length; ix++) {
                    _dao.deletePayment(confirm.data.payments[ix].payment_id);
                }

                taskResponseConfirmImprimir(confirm);

            } else if (confirm.error != null) {
                finaliza(new Exception(confirm.error.getDescription()));
            } else {
                finaliza(new Exception(confirm.message));
            }
        }
    }

    /**
     * Every handler receives the result, and each one acts only on its own type. A plain Object
     * left by an unmatched request therefore reaches none of them. Any exception thrown inside a
     * handler ends the screen as cancelled.
     */
    private void taskResponse(Object result) {
        try {
            taskResponsePayment(result);
            taskResponseExclusion(result);
            taskResponseCheck(result);
            taskResponseExclusionList(result);
            taskResponseConfirm(result);

        } catch (Exception ex) {
            finaliza(ex);
        }
    }

    /**
     * Reads the order id and value from the intent, with the value 0 if the extra is missing. It
     * then sends the creation request, and taskResponsePayment takes over when it returns.
     */
    private void criaPagamento() {

        exibeMensagem(getString(R.string.qrlinx_criando_pagamento));

        _idPedido = getIntent().getStringExtra("idPedido");
        _valor = getIntent().getDoubleExtra("valor", 0);

        mensagem = "Criação do pagamento do QRLinx";
        psPrefixo = "ACTPagamentoQRLinx_criaPagamento";

        QRLinxAPIRequestPayment requestPayment = getRequestPayment();

        QRLinxAPITask task = new QRLinxAPITask();
        task.execute(_aplicacao.qrLinxConfig, requestPayment);

    }

    /**
     * Runs when the cancel dialog is answered. Yes with a payment sends an exclusion request and
     * hides the footer buttons. Yes before any payment exists ends as cancelled at once. No closes
     * the dialog and, if a completion arrived meanwhile, finishes with those stored details.
     */
    private void cancelaPagamento(DialogInterface dialog, boolean sim) {
        try {

            _aguardandoCancelamentoSimNao = false;

            mensagem = "Cancelamento do pagamento do QRLinx";
            psPrefixo = "ACTPagamentoQRLinx_cancelaPagamento";

            if (sim) {

                if (_payment != null) {

                    _cancelando = true;

                    _rodape.escondeTodosBotoes();

                    exibeMensagem(getString(R.string.qrlinx_cancelando_pagamento));

                    QRLinxAPIRequestExclusion requestExclusion = getRequestExclusion();

                    QRLinxAPITask task = new QRLinxAPITask();
                    task.execute(_aplicacao.qrLinxConfig, requestExclusion);

                } else {
                    finaliza(new Exception(getString(R.string.qrlinx_pagamento_cancelado)));
                }

            } else {

                dialog.dismiss();

                if (_check_payment_id != null) {
                    finaliza(_check_payment_id, _check_wallet_trading_name, _check_payment_method, _check_transaction_id, _check_date_time);
                }

            }

        } catch (Exception ex) {
            finaliza(ex);
        }

    }

    /**
     * Sends one check for the current payment. Because the task sleeps 2 seconds after each call,
     * checks repeat roughly every 2 seconds plus the request time.
     */
    private void consultaPagamento() {
        try {

            mensagem = "Consulta do pagamento do QRLinx";
            psPrefixo = "ACTPagamentoQRLinx_consultaPagamento";

            QRLinxAPITask task = new QRLinxAPITask();
            task.execute(_aplicacao.qrLinxConfig, PARAM_REQUEST_CHECK, _payment.data.payment_id);

        } catch (Exception ex) {
            finaliza(ex);
        }
    }

    /**
     * Confirms the payments listed in the "payment_id_list" and "value_list" extras. Both are
     * colon-separated and must hold the same number of entries; for example, "a:b" with "10.5:20"
     * confirms a with 10.5 and b with 20.0.
     */
    private void confirmaPagamentos() {
        try {

            mensagem = "Confirmação do pagamento do QRLinx";
            psPrefixo = "ACTPagamentoQRLinx_confirmaPagamentos";

            //Confirmar o pagamento.
            exibeMensagem(getString(R.string.qrlinx_confirmando_pagamentos));

            String payment_id_list = getIntent().getStringExtra("payment_id_list");
            String value_list = getIntent().getStringExtra("value_list");

            QRLinxAPITask task = new QRLinxAPITask();
            task.execute(_aplicacao.qrLinxConfig, PARAM_REQUEST_CONFIRM, payment_id_list, value_list);

        } catch (Exception ex) {
            finaliza(ex);
        }
    }

    /**
     * Cancels each payment in the colon-separated "payment_id_list" extra;
     * taskResponseExclusionList collects the outcomes.
     */
    private void cancelaPagamentos() {
        try {

            mensagem = "Cancelamento do pagamento do QRLinx";
            psPrefixo = "ACTPagamentoQRLinx_cancelaPagamentos";

            //Cancelar o pagamento.
            exibeMensagem(getString(R.string.qrlinx_cancelando_pagamentos));

            String payment_id_list = getIntent().getStringExtra("payment_id_list");

            QRLinxAPITask task = new QRLinxAPITask();
            task.execute(_aplicacao.qrLinxConfig, PARAM_REQUEST_EXCLUSION_LIST, payment_id_list);

        } catch (Exception ex) {
            finaliza(ex);
        }
    }

    //region Métodos auxiliares.
    private String centraliza(String str) {
        // Pads on the left so that the text's midpoint sits near column 25 of a 48-column line,
        // adding 25 minus half the length. "CNPJ: 123", of length 9, gets 21 spaces. Text of 50 or
        // more characters gets none.
        int pos = str.length() / 2;
        StringBuilder sb = new StringBuilder(str);
        for (int ix = pos; ix <= 24; ix++)
            sb.insert(0, " ");
        return sb.toString();
    }
    //endregion

    private String cabecalhoQRLinx = "";

    /**
     * Prints the pending QR code in two ways. LoadAsyncQRCode sends the store header, a QR bitmap
     * and blank lines to the Getnet printer. ACTInicial also receives the header, the raw QR
     * string and the wallet names as a print request. A wait alert is shown first.
     */
    private void trataRodapeBotoesImprimirQRCode() {

        showAlertaTitleDescription(
                getString(R.string.qrlinx),
                getString(R.string.qrlinx_aguarde_impressao)
        );

        // Serviço ACTInicial.
        Intent iMobile = new Intent(this, ACTInicial.class);
        iMobile.setFlags(0);

        Object[] impressao;

        int tipoQRCodeGetnet = 2;
        int tipoImagemGetnet = 5;

        String bufferGetnet = centraliza(_aplicacao.qrLinxConfig.Loja.RazaoSocial) + "\n" +
                centraliza(String.format("CNPJ: %s", _aplicacao.qrLinxConfig.Loja.Cnpj)) + "\n" +
                centraliza(String.format("%s - %s", _aplicacao.qrLinxConfig.Loja.Endereco, _aplicacao.qrLinxConfig.Loja.Bairro)) + "\n" +
                centraliza(String.format("CEP %s - %s - %s", _aplicacao.qrLinxConfig.Loja.Cep, _aplicacao.qrLinxConfig.Loja.Cidade, _aplicacao.qrLinxConfig.Loja.Estado)) +
                "\n\n" + centraliza(String.format("%s", Util.formataValor(_valor))) + "\n";

        byte[] bytecabecalho = bufferGetnet.getBytes();

        StringBuilder str = new StringBuilder();
        StringBuilder tmp = new StringBuilder();
        // Groups wallet names joined by " - " while a line stays within 48 characters, the first
        // line starting with a newline. With "A" and "B" the only line is "\nA - B". With no
        // wallets the final line is centraliza of an empty string, which is 25 spaces.
        for (int ix = 0; _payment.data.wallets != null && ix < _payment.data.wallets.length; ix++) {

            if (tmp.toString().equals("")) {
                tmp = new StringBuilder("\n" + _payment.data.wallets[ix].trading_name);

            } else if ((tmp + " - " + _payment.data.wallets[ix].trading_name).length() > 48) {

                str.append(centraliza(tmp.toString()));
                str.append("\n");

                tmp = new StringBuilder(_payment.data.wallets[ix].trading_name);

            } else {
                tmp.append(" - ").append(_payment.data.wallets[ix].trading_name);
            }
        }

        str.append(centraliza(tmp.toString()));
        str.append("\n\n\n\n");

        byte[] byteLogo = str.toString().getBytes();

        // Entries typed 2 carry the header and wallet text, and the entry typed 5 carries the
        // bytes of the QR code string.
        impressao = new Object[] {
                new Object[] {
                        tipoQRCodeGetnet,
                        bytecabecalho
                },
                new Object[] {

                        tipoImagemGetnet,
                        _payment.data.qrcode.getBytes()
                },
                new Object[] {
                        tipoQRCodeGetnet,
                        byteLogo
                }
        };

        ConfiguracaoDTEF configuracao = Configuracao.selecionaDTEF(this);

        iMobile.putExtra("tipoRequest", DTEFTipoRequest.IMPRESSAO.getCodigo());
        iMobile.putExtra("impressao", impressao);
        iMobile.putExtra("landscape", landScape() ? "1" : "0");
        iMobile.putExtra("conexaoSegura", configuracao.getConexaoSegura());
        iMobile.putExtra("endereco", configuracao.getEndereco());
        iMobile.putExtra("senha", configuracao.getSenha());
        iMobile.putExtra("ip", configuracao.getIP());
        iMobile.putExtra("porta", configuracao.getPorta());
        iMobile.putExtra("cnpj", configuracao.getCNPJ());
        iMobile.putExtra("logar", getConfiguracaoSistema().getLogar());
        iMobile.putExtra("empresa", configuracao.getEmpresa());
        iMobile.putExtra("loja", configuracao.getLoja());
        iMobile.putExtra("pdv", configuracao.getPDV());
        iMobile.putExtra("isDocFiscal", false);

        // The header must be stored before LoadAsyncQRCode runs, because its onPostExecute reads
        // cabecalhoQRLinx instead of taking it as an argument.
        cabecalhoQRLinx = bufferGetnet;
        GetnetRegister.init(this);
        new LoadAsyncQRCode().execute(_payment.data.qrcode);

        startActivityForResult(iMobile, DTEFTipoRequest.IMPRESSAO.getCodigo());
    }

    /**
     * Both dialog buttons lead to cancelaPagamento; only the flag differs.
     */
    private final DialogInterface.OnClickListener trataRodapeBotoesSim = (dialog, which) -> cancelaPagamento(dialog, true);
    private final DialogInterface.OnClickListener trataRodapeBotoesNao = (dialog, which) -> cancelaPagamento(dialog, false);

    /**
     * Button 3 prints the QR code, and the screen keeps polling. Button 1 marks the dialog as open
     * before showing it, so a completion that arrives during the question is held and not applied
     * right away.
     */
    private void trataRodapeBotoes(int button) {
        try {

            if (button == 3) {
                // Confirmar.
                trataRodapeBotoesImprimirQRCode();

            } else if (button == 1) {
                // Cancelar.
                _aguardandoCancelamentoSimNao = true;

                Util.alertaConfirmacao(this, getString(R.string.qrlinx_confirma_cancelamento), false, trataRodapeBotoesSim, trataRodapeBotoesNao);
            }
        } catch (Exception ex) {
            finaliza(ex);
        }
    }

    private final OnRodapeButtonClick onRodapeButtonClick = (btnClicado, button) -> trataRodapeBotoes(button);

    /**
     * Requests landscape when landScape() is true and portrait otherwise, but a device height
     * below 500 forces portrait even in landscape mode.
     */
    private void ajustaLayout() {

        if (landScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (landScape() && _dispositivoAltura < 500) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * All footer buttons start hidden; taskResponsePayment shows cancel and print once a payment
     * exists. The exit button is hidden as well.
     */
    private void onCreateLayout(Bundle savedInstanceState) {
        inicializa(
                savedInstanceState, R.layout.pagamento_qrlinx, R.id.pagamento_qrlinx_topo,
                "Finalizar Venda", 0
        );

        _txtMsg = findViewById(R.id.pagamento_qrlinx_txtMsg);
        _txtValor = findViewById(R.id.pagamento_qrlinx_txtValor);
        _imgQRCode = findViewById(R.id.pagamento_qrlinx_imgQRCode);
        _txtWallets = findViewById(R.id.pagamento_qrlinx_txtWallets);
        _rodape = findViewById(R.id.pagamento_qrlinx_rodape);
        _rodape.escondeTodosBotoes();

        _topo.btnSair.setVisibility(View.GONE);
    }

    private void onCreateEventos() {
        _rodape.setRodapeClick(onRodapeButtonClick);
    }

    /**
     * Builds the layout, keeps the screen on while waiting for payment and loads the stored QRLinx
     * status used for pos_id. It also reads the request code that onResume acts on. Any exception
     * closes the screen as cancelled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {

            super.onCreate(savedInstanceState);

            onCreateLayout(savedInstanceState);
            onCreateEventos();
            ajustaLayout();

            _topo.btnMenu.setVisibility(View.GONE);

            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            _dao = new QRLinxDAO(getApplicationContext());
            _status = _dao.getStatus();

            _requestCode = getIntent().getIntExtra("requestCode", 0);

            _executando = false;

        } catch (Exception ex) {
            finaliza(ex);
        }
    }

    /**
     * Starts the operation picked by the request code on the first resume only. A request code
     * matching none of the three leaves the screen idle.
     */
    @Override
    public void onResume() {
        try {

            super.onResume();

            if (!_executando) {

                _executando = true;

                if (_requestCode == QRLinxAPIActivityRequestCode.CRIACAO.getCode()) {
                    criaPagamento();
                } else if (_requestCode == QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode()) {
                    confirmaPagamentos();
                } else if (_requestCode == QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode()) {
                    cancelaPagamentos();
                }
            }
        } catch (Exception ex) {
            finaliza(ex);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Nada no momento.
    }

    /**
     * Setting _finalizou here stops any check response that arrives later from scheduling another
     * one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        _finalizou = true;
    }

    /**
     * Re-reads the device resolution before reapplying the orientation rule, since ajustaLayout
     * depends on _dispositivoAltura.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    /**
     * Runs one QRLinx API call off the main thread and returns its response to taskResponse.
     * Besides the request objects, the string tags at index 1 select a check, a confirmation or a
     * list cancellation, each reading its ids from index 2.
     */
    public class QRLinxAPITask extends AsyncTask<Object, Void, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // Stays a plain Object if index 1 matches no branch, and no handler reacts to that.
            Object result = new Object();
            try {

                QRLinxAPI api = new QRLinxAPI((QRLinxConfig) params[PARAM_CONFIG]);

                if (params[PARAM_REQUEST] instanceof QRLinxAPIRequestPayment) {

                    QRLinxAPIRequestPayment request = (QRLinxAPIRequestPayment) params[PARAM_REQUEST];

                    result = api.payment(request);

                } else if (params[PARAM_REQUEST] instanceof QRLinxAPIRequestExclusion) {

                    QRLinxAPIRequestExclusion request = (QRLinxAPIRequestExclusion) params[PARAM_REQUEST];
                    result = api.exclusion(request);

                } else if (params[PARAM_REQUEST].equals(PARAM_REQUEST_CHECK)) {

                    //Consultar o pagamento.
                    String payment_id = (String) params[PARAM_PAYMENT_ID];

                    result = api.check(payment_id);

                    // This pause sets the polling interval, because the next check starts only
                    // after this task's result has been handled.
                    Thread.sleep(2000);

                } else if (params[PARAM_REQUEST].equals(PARAM_REQUEST_CONFIRM)) {

                    // The ids and values are split on ":" and paired by position. A value list
                    // shorter than the id list throws, and the exception becomes the error
                    // response below.
                    String[] payment_id_list = ((String) params[PARAM_PAYMENT_ID_LIST]).split(":");
                    String[] value_list = ((String) params[PARAM_VALUE_LIST]).split(":");

                    QRLinxAPIRequestConfirm confirm_request = new QRLinxAPIRequestConfirm();
                    confirm_request.pos_id = _status.data.pos_id;
                    confirm_request.payments = new QRLinxAPIRequestConfirmPayment[payment_id_list.length];

                    int ix = 0;

                    for (String payment_id : payment_id_list) {

                        confirm_request.payments[ix] = new QRLinxAPIRequestConfirmPayment(payment_id, Double.valueOf(value_list[ix]));

                        ix++;
                    }

                    result = api.confirm(confirm_request);

                } else if (params[PARAM_REQUEST].equals(PARAM_REQUEST_EXCLUSION_LIST)) {

                    // Each exclusion response is added to the list in order, whether it succeeded
                    // or failed, and the list is judged afterwards by taskResponseExclusionList.
                    result = new QRLinxAPIResponseExclusionList();
                    QRLinxAPIResponseExclusionList exclusion_list_result = (QRLinxAPIResponseExclusionList) result;

                    String[] payment_id_list = ((String) params[PARAM_PAYMENT_ID_LIST]).split(":");

                    for (String payment_id : payment_id_list) {

                        QRLinxAPIRequestExclusion exclusion_request = new QRLinxAPIRequestExclusion();
                        exclusion_request.payment_id = payment_id;
                        exclusion_request.pos_id = _status.data.pos_id;

                        exclusion_list_result.list.add(api.exclusion(exclusion_request));
                    }
                }

                ConfiguracaoSistema conf = getConfiguracaoSistema();
                // The log call shares the try with the API call, so an exception here also
                // replaces a successful result with the failure result below.
                _aplicacao.servicosDM.getGravarLogMobile(conf.getUrlWebService(), "GRAVAR_LOG_MOBILE", String.valueOf(conf.getIdentificacaoDispositivo()),
                        ACTPagamentoQRLinxGetnet.this.psPrefixo, FlavorName.fromBuild().name, Util.getVersionName(), mensagem.replace(" ", "%20"));

            } catch (Exception ex) {
                ex.printStackTrace();
                if (PARAM_REQUEST_CHECK.equals(params[PARAM_REQUEST])) {
                    // A failed check is retried after the same 2 second pause.
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException ignored) {
                    }
                    result = PARAM_REQUEST_CHECK;
                } else {
                    // Any other failure is reported as a payment response carrying an error with
                    // code "-1". Only taskResponsePayment reacts to that type, so a failed confirm
                    // or exclusion ends the screen through the payment error branch.
                    result = new QRLinxAPIResponsePayment(new QRLinxAPIResponseError("-1", ex.getMessage()));
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread, so the handlers can update views.
            taskResponse(result);
        }
    }

    /**
     * Empty on purpose in effect: the back button does nothing, and the screen closes only through
     * a finaliza overload.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * After a confirmation the returning print activity closes this screen with RESULT_OK. For
     * other print returns, only the wait alert is closed, after 5 seconds on a newly created
     * single-thread scheduler, and polling goes on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (_requestCode == QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode()) {

            finaliza();

        } else if (requestCode == DTEFTipoRequest.IMPRESSAO.getCodigo()) {

            Executors.newSingleThreadScheduledExecutor().schedule(this::dismissAlertaEspera, 5, TimeUnit.SECONDS);
        }
    }

    /**
     * Passes the text through the background step unchanged so that onPostExecute can send it as
     * one text object to GetnetPrinter on the main thread. The callback takes no action on success
     * or on error.
     */
    private static class LoadAsync extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            return strings[0];
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            List<GetnetPrinterObject> list = new ArrayList<>();

            list.add(new GetnetPrinterObject(s));

            GetnetPrinter.setUp(list);

            GetnetPrinter.execute(new GetnetPrinterCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * Non-static so that it can read cabecalhoQRLinx and call TextToImageEncode. It prints the
     * header, the QR bitmap and three single-space lines on the Getnet printer, and the callback
     * takes no action on either outcome.
     */
    private class LoadAsyncQRCode extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            return strings[0];
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            List<GetnetPrinterObject> list = new ArrayList<>();

            list.add(new GetnetPrinterObject(cabecalhoQRLinx));

            // The bitmap is built from the QR code passed in when printing was requested.
            Bitmap bitmapQRCode = TextToImageEncode(s);
            list.add(new GetnetPrinterObject(bitmapQRCode));
            list.add(new GetnetPrinterObject(" "));
            list.add(new GetnetPrinterObject(" "));
            list.add(new GetnetPrinterObject(" "));

            GetnetPrinter.setUp(list);

            GetnetPrinter.execute(new GetnetPrinterCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }
            });
        }
    }
}
