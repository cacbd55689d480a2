/*
 * Runs one of three QR payment flows, picked by the "requestCode" intent extra: creating a
 * payment, confirming a colon-separated list of payments, or cancelling such a list. Each API call
 * goes through QRLinxAPITask on a background thread, and taskResponse then offers the result to
 * every response handler on the main thread. For creation, the payment response shows the QR code
 * and starts a loop of check requests, each about 2 s apart, until the payment is paid, is
 * cancelled or fails. Outcomes go back to the caller through setResult in the finaliza overloads.
 * Printing is sent both to an ACTInicial activity started for result and to the Stone printer.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone;

import android.app.Activity;
import android.app.ProgressDialog;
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
import br.com.rennedor.degust.stone.StonePrinter;
import br.com.rennedor.degust.stone.StonePrinterCallback;
import br.com.rennedor.degust.stone.StonePrinterObject;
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

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ACTPagamentoQRLinxSmarthphone extends _ActivityBase {

    /**
     * Positions in the varargs array given to QRLinxAPITask.execute. Index 0 is always the config;
     * index 1 is either a request object or one of the string commands below.
     */
    private static final int PARAM_CONFIG = 0;
    private static final int PARAM_REQUEST = 1;

    /**
     * Index 2 holds one payment id for a check call. PARAM_PAYMENT_ID_LIST also uses index 2
     * because a check array and a list array are never the same call.
     */
    private static final int PARAM_PAYMENT_ID = 2;

    private static final int PARAM_PAYMENT_ID_LIST = 2;
    /**
     * Index 3 holds the colon-separated amounts, read only by the confirm command.
     */
    private static final int PARAM_VALUE_LIST = 3;

    /**
     * Commands placed at PARAM_REQUEST and compared with equals in doInBackground.
     * PARAM_REQUEST_CHECK also comes back as the result of a failed check, which taskResponseCheck
     * reads as "poll again".
     */
    private static final String PARAM_REQUEST_CHECK = "check";
    private static final String PARAM_REQUEST_EXCLUSION_LIST = "exclusionlist";
    private static final String PARAM_REQUEST_CONFIRM = "confirm";

    /**
     * Read from the "requestCode" extra in onCreate. onResume picks the flow with it, and
     * onActivityResult uses it to decide whether to finish.
     */
    private int _requestCode;
    private String _idPedido;
    private double _valor;
    /**
     * Set when a result is handed back or the activity is destroyed. The check handlers read it to
     * stop scheduling further polls.
     */
    private boolean _finalizou;
    /**
     * Lets onResume start the chosen flow only once, even when the activity resumes again after
     * the print activity returns.
     */
    private boolean _executando;
    private QRLinxDAO _dao;
    /**
     * Loaded from the DAO in onCreate. Its data.pos_id goes into every payment, exclusion and
     * confirm request, so it must be present before any request is built.
     */
    private QRLinxAPIResponseStatus _status;
    /**
     * Last payment response from the API, with the payment_id and qrcode used by checks, cancel
     * and print. It stays null until creation answers, and cancelaPagamento tests for that.
     */
    private QRLinxAPIResponsePayment _payment;
    /**
     * Set once the user confirms cancellation and the exclusion is sent. While set, the success
     * overload of finaliza does nothing, so a late "paid" check cannot end the flow as a success.
     */
    private boolean _cancelando;
    /**
     * True while the cancel yes/no dialog is open. A paid check that arrives then is stored in the
     * _check_ fields instead of finishing, and answering "no" replays it.
     */
    private boolean _aguardandoCancelamentoSimNao;

    /**
     * Payment data buffered by finaliza while the dialog is open. A non-null _check_payment_id
     * means a paid status was seen during the dialog.
     */
    private String _check_payment_id;
    private String _check_wallet_trading_name;
    private String _check_payment_method;
    private String _check_transaction_id;
    private String _check_date_time;

    private ArrayList<Integer> campanhaParaInserirVariavelGlobal = new ArrayList<>();

    private TextView _txtMsg;
    private TextView _txtValor;
    private ImageView _imgQRCode;
    private TextView _txtWallets;
    private Rodape _rodape;

    /**
     * Header text built for the QR print. It is stored so that printerDefaultStone can send it to
     * the Stone printer after the LoadAsyncQRCode step.
     */
    private String cabecalhoQRLinx = "";
    private String qrCodoQRLinx = "";
    private String rodapeQRLinx = "";

    /**
     * Has three outcomes. With the cancel dialog open it only buffers the data; during a cancel it
     * does nothing; otherwise it returns RESULT_OK with the five fields as extras and finishes.
     */
    private void finaliza(String payment_id, String wallet_trading_name, String payment_method, String transaction_id, String date_time) {
        if (_aguardandoCancelamentoSimNao) {
            _check_payment_id = payment_id;
            _check_wallet_trading_name = wallet_trading_name;
            _check_payment_method = payment_method;
            _check_transaction_id = transaction_id;
            _check_date_time = date_time;
        } else if (!_cancelando) {
            _finalizou = true;
            Intent intent = new Intent();
            intent.putExtra("payment_id", payment_id);
            intent.putExtra("wallet_trading_name", wallet_trading_name);
            intent.putExtra("payment_method", payment_method);
            intent.putExtra("transaction_id", transaction_id);
            intent.putExtra("date_time", date_time);
            setResult(Activity.RESULT_OK, intent);
            // Drops the bitmap and blanks the stored QR text before finishing, so neither the view
            // nor the payment object keeps the code.
            _imgQRCode.setImageBitmap(null);
            _imgQRCode.destroyDrawingCache();
            _payment.data.qrcode = "";
            finish();
        }
    }

    /**
     * Result for the confirm and cancel-list flows: RESULT_OK with no extras.
     */
    private void finaliza() {
        _finalizou = true;
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    /**
     * Failure result: RESULT_CANCELED with the exception message under "exception". A payment
     * cancelled by the user also ends here, with the cancel text as the message. Unlike the
     * success overload, it ignores _cancelando and the dialog flag.
     */
    private void finaliza(Exception e) {
        _finalizou = true;
        Intent intent = new Intent();
        intent.putExtra("exception", e.getMessage());
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Message mode: hides the amount, QR and wallet views and shows only the text. exibeQRCode
     * switches back the other way.
     */
    private void exibeMensagem(String mensagem) {
        _txtValor.setVisibility(View.GONE);
        _imgQRCode.setVisibility(View.GONE);
        _txtWallets.setVisibility(View.GONE);
        _txtMsg.setVisibility(View.VISIBLE);
        _txtMsg.setText(mensagem);
    }

    private void exibeQRCode(String valor, Bitmap img, String wallets) {
        _txtMsg.setVisibility(View.GONE);
        _txtValor.setVisibility(View.VISIBLE);
        _txtValor.setText(valor);
        _imgQRCode.setVisibility(View.VISIBLE);
        _imgQRCode.setImageBitmap(img);
        _txtWallets.setVisibility(View.VISIBLE);
        _txtWallets.setText(wallets);
    }

    /**
     * Builds prefix letter, number, "_" and order id. funcaoPapaFila is tested first, then
     * funcaoVendaCartao, and otherwise mesa with "M" is used. Example: funcaoPapaFila set,
     * numeroControle 12, _idPedido "345" gives "P12_345"; with neither flag and mesa 7 it gives
     * "M7_345". The fixed pt-BR locale keeps the format independent of the device locale.
     */
    private String getOrderNumberext() {
        int variavelFila = _aplicacao.mesa;
        String nomePapaFila = "M";
        if(_aplicacao.funcaoPapaFila){
            variavelFila = _aplicacao.numeroControle;
            nomePapaFila = "P";
        }else if(_aplicacao.funcaoVendaCartao){
            variavelFila = _aplicacao.cartao;
            nomePapaFila = "C";
        }
        return String.format(new Locale("pt", "BR"), "%s%d_%s", nomePapaFila, variavelFila, _idPedido);
    }

    /**
     * Amount and subtotal both equal _valor. _status must already be loaded (onCreate) and
     * _idPedido read (criaPagamento).
     */
    private QRLinxAPIRequestPayment getRequestPayment() {
        QRLinxAPIRequestPayment requestPayment = new QRLinxAPIRequestPayment();
        requestPayment.order_numberext = getOrderNumberext();
        requestPayment.pos_id = _status.data.pos_id;
        requestPayment.amount = _valor;
        requestPayment.subtotal = _valor;
        return requestPayment;
    }

    /**
     * Needs a created _payment. cancel_numberext is rebuilt the same way as order_numberext, so it
     * matches the number sent at creation.
     */
    private QRLinxAPIRequestExclusion getRequestExclusion() {
        QRLinxAPIRequestExclusion requestExclusion = new QRLinxAPIRequestExclusion();
        requestExclusion.payment_id = _payment.data.payment_id;
        requestExclusion.pos_id = _status.data.pos_id;
        requestExclusion.subtotal = _valor;
        requestExclusion.cancel_numberext = getOrderNumberext();
        return requestExclusion;
    }

    /**
     * Every handler below receives every response and acts only on its own type. A failed
     * background call other than a check arrives as a QRLinxAPIResponsePayment carrying an error,
     * so it is handled here whatever the request was.
     */
    private void taskResponsePayment(Object response) {
        if (response instanceof QRLinxAPIResponsePayment) {
            _payment = (QRLinxAPIResponsePayment) response;
            // Data present means the payment was created; otherwise the error description is
            // preferred to the plain message.
            if (_payment.data != null) {
                Log.d("qrlinx_qrcode", _payment.data.qrcode);
                // Shows only footer buttons 1 and 3, which trataRodapeBotoes maps to cancel and to
                // printing the QR, and gives the confirm button the print label.
                _rodape.exibeApenas(new int[]{1, 3});
                _rodape.btnConfirmar.setText(getString(R.string.qrlinx_imprimir));
                // Stores the payment locally before polling starts; later exclusion and confirm
                // handlers delete it again by payment_id.
                _dao.setPayment(_payment);
                try {
                    MultiFormatWriter writer = new MultiFormatWriter();
                    StringBuilder wallets = new StringBuilder();
                    if (_payment.data.wallets != null) {
                        for (int i = 0; i < _payment.data.wallets.length; i++) {
                            // Separator goes only between names: wallets A, B, C give "A  |  B  |
                            // C". A null array leaves the text empty.
                            if (!wallets.toString().equals("")) wallets.append("  |  ");
                            wallets.append(_payment.data.wallets[i].trading_name);
                        }
                    }
                    // Square QR whose side is the screen width minus 5 pixels, for example 715 for
                    // a width of 720.
                    BitMatrix bm = writer.encode(_payment.data.qrcode, BarcodeFormat.QR_CODE, (_dispositivoLargura - 5), (_dispositivoLargura - 5));
                    BarcodeEncoder encoder = new BarcodeEncoder();
                    Bitmap imageBitmap = encoder.createBitmap(bm);
                    exibeQRCode(Util.formataValor(_valor), imageBitmap, wallets.toString());
                    // Polling starts only after the QR is on screen. Each check response schedules
                    // the next, so exactly one check is in flight at a time.
                    consultaPagamento();
                } catch (WriterException e) {
                    // An encoding failure shows its message but neither finishes nor starts
                    // polling. The footer buttons set above stay available.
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
     * Result of cancelling the current payment. A success deletes the local record and still ends
     * through the failure result, with the cancelled text as its message.
     */
    private void taskResponseExclusion(Object response) {
        if (response instanceof QRLinxAPIResponseExclusion) {
            QRLinxAPIResponseExclusion exclusion = (QRLinxAPIResponseExclusion) response;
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

    private void taskResponseCheck(Object response) {
        if (response instanceof QRLinxAPIResponseCheck) {
            QRLinxAPIResponseCheck check = (QRLinxAPIResponseCheck) response;
            if (check.data != null) {
                // Paid: stores the end-to-end id on the application object, then calls finaliza,
                // which may only buffer the data if the cancel dialog is open.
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
                // An API error on a check shows a toast and schedules another check, so polling
                // goes on.
                Toast.makeText(this, check.error.getDescription(), Toast.LENGTH_SHORT).show();
                if (!_finalizou) {
                    consultaPagamento();
                }
            } else {
                finaliza(new Exception(check.message));
            }
        } else if (PARAM_REQUEST_CHECK.equals(response)) {
            if (!_finalizou) {
                consultaPagamento();
            }
        }
    }

    /**
     * Applies each exclusion result on its own: successes are deleted locally, and the last error
     * text is kept. Example: with three ids where the second fails, the first and third are
     * deleted and the flow ends with the second one's error. An empty erro means all succeeded and
     * gives RESULT_OK.
     */
    private void taskResponseExclusionList(Object response) {
        if (response instanceof QRLinxAPIResponseExclusionList) {
            QRLinxAPIResponseExclusionList list = (QRLinxAPIResponseExclusionList) response;
            String erro = "";
            for (int i = 0; i < list.list.size(); i++) {
                if (list.list.get(i).data != null) {
                    _dao.deletePayment(list.list.get(i).data.payment_id);
                } else if (list.list.get(i).error != null) {
                    erro = list.list.get(i).error.getDescription();
                } else {
                    erro = list.list.get(i).message;
                }
            }
            if (!erro.equals("")) {
                finaliza(new Exception(erro));
            } else {
                finaliza();
            }
        }
    }

    /**
     * Builds one receipt per confirmed payment from its "##"-separated report, using fields 2, 3,
     * 4, 6, 7, 8 and 10. A report with fewer than 11 fields throws here, and taskResponse turns
     * that into a failure result. Each receipt goes to the Stone printer, and all of them go
     * together in one print request to ACTInicial.
     */
    private void taskResponseConfirmImprimir(QRLinxAPIResponseConfirm confirm) {
        Intent intent = new Intent(this, ACTInicial.class);
        intent.setFlags(0);
        Object[] impressao = new Object[confirm.data.payments.length];
        for (int i = 0; i < confirm.data.payments.length; i++) {
            String[] reportArray = confirm.data.payments[i].report.split("##");

            String report = centraliza(_aplicacao.qrLinxConfig.Loja.RazaoSocial) + "\n";
            report += centraliza(String.format("CNPJ: %s", _aplicacao.qrLinxConfig.Loja.Cnpj)) + "\n\n";
            report += "------------------------------------------------" + "\n";
            report += "\n";
            report += centraliza(String.format("***** %s *****", confirm.data.payments[i].payment_methods)) + "\n";
            // Each replaceAll strips a case-insensitive label. The "." matches any single
            // character, so "AUT.:" removes "aut :" from "aut : 123" and leaves " 123".
            report += centraliza(reportArray[2].replaceAll("(?i)WALLET_AUTH.:", "")) + "\n\n";
            report += "------------------------------------------------" + "\n";
            report += "\n";
            report += "Autenticacao: " + reportArray[3].replaceAll("(?i)AUT.:", "") + "\n";
            report += "\n";
            report += "ID Terminal: " + reportArray[4].replaceAll("(?i)CODIGO TERM.:", "") + "\n";
            report += "Data: " + reportArray[7].replaceAll("(?i)DATA.:", "") + "\n";
            report += "CPF: " + reportArray[8].replaceAll("(?i)CPF.:", "") + "\n";
            report += "\n";
            report += centraliza("Valor: R$ " + reportArray[10].replaceAll("(?i)VALOR.:", "")) + "\n\n";
            report += centraliza(reportArray[6].replaceAll("(?i)DOC.:", ""));
            report += "\n" + "\n" + "\n" + "\n";


            // Each entry pairs the number 2 with the text bytes, the same shape used for the
            // header and wallet entries of the QR print.
            impressao[i] = new Object[]{2, report.getBytes()};

            // Also prints this receipt on the Stone printer. LoadAsync only passes the text
            // through a background step back to the main thread.
            new LoadAsync().execute(report);
        }

        // The DTEF connection settings and the system "logar" flag are forwarded as extras, in the
        // same set sent by the QR print request.
        ConfiguracaoDTEF cfg = Configuracao.selecionaDTEF(this);
        intent.putExtra("tipoRequest", DTEFTipoRequest.IMPRESSAO.getCodigo());
        intent.putExtra("impressao", impressao);
        intent.putExtra("landscape", landScape() ? "1" : "0");
        intent.putExtra("conexaoSegura", cfg.getConexaoSegura());
        intent.putExtra("endereco", cfg.getEndereco());
        intent.putExtra("senha", cfg.getSenha());
        intent.putExtra("ip", cfg.getIP());
        intent.putExtra("porta", cfg.getPorta());
        intent.putExtra("cnpj", cfg.getCNPJ());
        intent.putExtra("logar", getConfiguracaoSistema().getLogar());
        intent.putExtra("empresa", cfg.getEmpresa());
        intent.putExtra("loja", cfg.getLoja());
        intent.putExtra("pdv", cfg.getPDV());
        intent.putExtra("isDocFiscal", false);

        // The return arrives in onActivityResult, which finishes with RESULT_OK in the confirm
        // flow whatever the print result.
        startActivityForResult(intent, DTEFTipoRequest.IMPRESSAO.getCodigo());
    }

    /**
     * Wraps the text as the only item of a Stone print list, registers it with setUp and then
     * calls execute. The empty callbacks mean no print outcome reaches this activity.
     */
    private void printerStringStone(String stringImpressao) {
        List<StonePrinterObject> listPrinter = new ArrayList<>();
        listPrinter.add(new StonePrinterObject(stringImpressao));

        StonePrinter.setUp(this, listPrinter, new StonePrinterCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        });

        StonePrinter.execute();
    }

    /**
     * Stone print of the saved header, a 400-pixel QR bitmap labelled "qrlinx", and three blank
     * lines.
     */
    private void printerDefaultStone() {

        List<StonePrinterObject> listPrinter = new ArrayList<>();

        listPrinter.add(new StonePrinterObject(cabecalhoQRLinx));
        Bitmap bitmap = TextToImageEncode(_payment.data.qrcode, "qrlinx");
        listPrinter.add(new StonePrinterObject(bitmap));
        listPrinter.add(new StonePrinterObject(" "));
        listPrinter.add(new StonePrinterObject(" "));
        listPrinter.add(new StonePrinterObject(" "));

        StonePrinter.setUp(this, listPrinter, new StonePrinterCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        });

        StonePrinter.execute();
    }

    /**
     * Encodes the text as a 400 by 400 QR bitmap, then draws textPrint in 10-pixel black text over
     * it. If encoding fails, the stack trace is printed and null is returned.
     */
    Bitmap TextToImageEncode(String text,String textPrint) {
        BitMatrix bitMatrix;
        Bitmap bitmap = null;
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            bitMatrix = multiFormatWriter.encode(
                    text,
                    BarcodeFormat.QR_CODE,
                    400, 400);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(bitMatrix);

            Canvas c = new Canvas(bitmap);
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.rgb(0, 0, 0));
            paint.setTextSize(10);
            paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);

            // Baseline at 30 pixels from the left and 10 above the bottom; for the 400-pixel
            // bitmap that is y = 390, along the bottom edge.
            c.drawText(textPrint, 30, bitmap.getHeight() - 10, paint);
            c.save();
            c.restore();

        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Deletes every confirmed payment from local storage before printing. The caller gets its
     * result only when the print activity returns.
     */
    private void taskResponseConfirm(Object response) {
        if (response instanceof QRLinxAPIResponseConfirm) {
            QRLinxAPIResponseConfirm confirm = (QRLinxAPIResponseConfirm) response;
            if (confirm.data != null) {
                for (int i = 0; i < confirm.data.payments.length; i++) {
                    _dao.deletePayment(confirm.data.payments[i].payment_id);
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
     * Hands each response to all five handlers in turn; each acts only on the type or command it
     * tests for. An exception from any handler, such as a missing field in a response, ends the
     * flow through the failure result.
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
     * Reads order id and amount from the intent before building the request; a missing "valor"
     * gives 0.
     */
    private void criaPagamento() {
        exibeMensagem(getString(R.string.qrlinx_criando_pagamento));
        _idPedido = getIntent().getStringExtra("idPedido");
        _valor = getIntent().getDoubleExtra("valor", 0);
        campanhaParaInserirVariavelGlobal = getIntent().getIntegerArrayListExtra("campanhaParaInserirVariavelGlobal");
        QRLinxAPIRequestPayment requestPayment = getRequestPayment();
        new QRLinxAPITask().execute(_aplicacao.qrLinxConfig, requestPayment);
    }

    /**
     * "Yes" with a payment sends its exclusion and hides the buttons; "yes" before creation
     * answered ends as cancelled. "No" closes the dialog and, if a paid check was buffered
     * meanwhile, completes with it. The flag is cleared first so that later checks finish
     * normally.
     */
    private void cancelaPagamento(DialogInterface dialog, boolean simNao) {
        try {
            _aguardandoCancelamentoSimNao = false;
            if (simNao) {
                if (_payment != null) {
                    _cancelando = true;
                    _rodape.escondeTodosBotoes();
                    exibeMensagem(getString(R.string.qrlinx_cancelando_pagamento));
                    QRLinxAPIRequestExclusion requestExclusion = getRequestExclusion();
                    new QRLinxAPITask().execute(_aplicacao.qrLinxConfig, requestExclusion);
                } else {
                    finaliza(new Exception(getString(R.string.qrlinx_pagamento_cancelado)));
                }
            } else {
                dialog.dismiss();
                if (_check_payment_id != null) {
                    finaliza(_check_payment_id, _check_wallet_trading_name, _check_payment_method, _check_transaction_id, _check_date_time);
                }
            }
        } catch (Exception e) {
            finaliza(e);
        }
    }

    /**
     * Sends one check for the current payment; taskResponseCheck calls it again to form the
     * polling loop. A payment without data throws here and ends the flow.
     */
    private void consultaPagamento() {
        try {
            new QRLinxAPITask().execute(_aplicacao.qrLinxConfig, PARAM_REQUEST_CHECK, _payment.data.payment_id);
        } catch (Exception e) {
            finaliza(e);
        }
    }

    /**
     * The "payment_id_list" and "value_list" extras are colon-separated and paired by position:
     * "a:b" with "10.5:20" gives (a, 10.5) and (b, 20).
     */
    private void confirmaPagamentos() {
        try {
            exibeMensagem(getString(R.string.qrlinx_confirmando_pagamentos));
            String idList = getIntent().getStringExtra("payment_id_list");
            String valorList = getIntent().getStringExtra("value_list");
            new QRLinxAPITask().execute(_aplicacao.qrLinxConfig, PARAM_REQUEST_CONFIRM, idList, valorList);
        } catch (Exception e) {
            finaliza(e);
        }
    }

    /**
     * Needs only the ids; each one gets its own exclusion request in the background.
     */
    private void cancelaPagamentos() {
        try {
            exibeMensagem(getString(R.string.qrlinx_cancelando_pagamentos));
            String idList = getIntent().getStringExtra("payment_id_list");
            new QRLinxAPITask().execute(_aplicacao.qrLinxConfig, PARAM_REQUEST_EXCLUSION_LIST, idList);
        } catch (Exception e) {
            finaliza(e);
        }
    }

    public static void progressDialogDismiss(final ProgressDialog progress) {
        progress.dismiss();
    }

    // Prefixa espaços ao texto (15 - metade do tamanho) para aproximá-lo do centro na impressão
    private String centraliza(String wallet) {
        // Example: a 10-character text gives startBox 5, and i runs from 5 to 14, inserting 10
        // spaces. Texts of 30 or more characters get none. An empty text becomes 15 spaces.
        int startBox = wallet.length() / 2;
        StringBuilder str = new StringBuilder(wallet);
        for (int i = startBox; i <= 14; i++) {
            str.insert(0, " ");
        }
        return str.toString();
    }

    /**
     * Shows a waiting alert, then builds a header (store name, CNPJ, address, CEP line, amount),
     * the QR text and a wallet list. These are sent both to ACTInicial and, through
     * LoadAsyncQRCode, to the Stone printer. onActivityResult dismisses the alert 5 s after the
     * print activity returns.
     */
    private void trataRodapeBotoesImprimirQRCode() {
        showAlertaTitleDescription(getString(R.string.qrlinx), getString(R.string.qrlinx_aguarde_impressao));
        Intent intent = new Intent(this, ACTInicial.class);
        intent.setFlags(0);
        String razao_social = centraliza(_aplicacao.qrLinxConfig.Loja.RazaoSocial);
        String c_n_p_j = centraliza(String.format("CNPJ: %s", _aplicacao.qrLinxConfig.Loja.Cnpj));
        String endereco = centraliza(String.format("%s - %s", _aplicacao.qrLinxConfig.Loja.Endereco, _aplicacao.qrLinxConfig.Loja.Bairro));
        String cep = centraliza(String.format("CEP %s - %s - %s", _aplicacao.qrLinxConfig.Loja.Cep, _aplicacao.qrLinxConfig.Loja.Cidade, _aplicacao.qrLinxConfig.Loja.Estado));
        String valor_ = centraliza(String.format("%s", Util.formataValor(_valor)));
        String header = razao_social + "\n";
        header += c_n_p_j + "\n";
        header += endereco + "\n";
        header += cep + "\n";
        header += "\n";
        header += valor_ + "\n";
        // Same two-element shape as the receipt entries: the number 2, then the text bytes.
        Object[] objCabecalho = new Object[]{2, header.getBytes()};
        StringBuilder wallets = new StringBuilder();
        StringBuilder wallets_tmp = new StringBuilder();

        byte[] tmpWallets;

        // Wraps wallet names with " - " into lines of at most 48 chars, centring each line. The
        // first name starts with "\n" so the list begins below the QR code. A null wallets array
        // leaves the list empty.
        for (int i = 0; _payment.data.wallets != null && i < _payment.data.wallets.length; i++) {
            if (wallets_tmp.toString().equals("")) {
                wallets_tmp = new StringBuilder("\n" + _payment.data.wallets[i].trading_name);
            } else if ((wallets_tmp + " - " + _payment.data.wallets[i].trading_name).length() > 48) {
                wallets.append(centraliza(wallets_tmp.toString()));
                wallets.append("\n");

                wallets_tmp = new StringBuilder(_payment.data.wallets[i].trading_name);

            } else {
                wallets_tmp.append(" - ").append(_payment.data.wallets[i].trading_name);
            }
        }
        // Writes out the last pending line; with no wallets this is centraliza of an empty text,
        // that is 15 spaces.
        wallets.append(centraliza(wallets_tmp.toString()));

        wallets.append("\n");
        wallets.append("\n");
        wallets.append("\n");
        wallets.append("\n");
        tmpWallets = wallets.toString().getBytes();
        // The QR entry carries the raw QR text bytes under the number 5, not an image.
        Object[] objQrcode = new Object[]{5, _payment.data.qrcode.getBytes()};
        Object[] objRodape = new Object[]{2, tmpWallets};
        Object[] impressao = new Object[]{objCabecalho, objQrcode, objRodape};

        ConfiguracaoDTEF cfg = Configuracao.selecionaDTEF(this);
        intent.putExtra("tipoRequest", DTEFTipoRequest.IMPRESSAO.getCodigo());
        intent.putExtra("impressao", impressao);
        intent.putExtra("landscape", landScape() ? "1" : "0");
        intent.putExtra("conexaoSegura", cfg.getConexaoSegura());
        intent.putExtra("endereco", cfg.getEndereco());
        intent.putExtra("senha", cfg.getSenha());
        intent.putExtra("ip", cfg.getIP());
        intent.putExtra("porta", cfg.getPorta());
        intent.putExtra("cnpj", cfg.getCNPJ());
        intent.putExtra("logar", getConfiguracaoSistema().getLogar());
        intent.putExtra("empresa", cfg.getEmpresa());
        intent.putExtra("loja", cfg.getLoja());
        intent.putExtra("pdv", cfg.getPDV());
        intent.putExtra("isDocFiscal", false);

        // Saved so that printerDefaultStone, run later from LoadAsyncQRCode, can read them.
        cabecalhoQRLinx = header;
        qrCodoQRLinx = _payment.data.qrcode;
        rodapeQRLinx = wallets.toString();



        // The Stone print happens in onPostExecute on the main thread, after this method has
        // returned and the print activity has been started.
        new LoadAsyncQRCode().execute("");

        startActivityForResult(intent, DTEFTipoRequest.IMPRESSAO.getCodigo());


    }

    /**
     * Footer id 3 prints the QR and id 1 asks for cancellation; other ids are ignored. The flag is
     * set before the dialog opens so that finaliza buffers paid checks until the user answers.
     */
    private void trataRodapeBotoes(int id) {
        try {
            if (id == 3) {
                trataRodapeBotoesImprimirQRCode();
            } else if (id == 1) {
                _aguardandoCancelamentoSimNao = true;
                Util.alertaConfirmacao(this, getString(R.string.qrlinx_confirma_cancelamento),false, trataRodapeBotoesSim, trataRodapeBotoesNao);
            }
        } catch (Exception e) {
            finaliza(e);
        }
    }

    /**
     * Routes footer clicks to trataRodapeBotoes; registered in onCreateEventos.
     */
    private final OnRodapeButtonClick onRodapeButtonClick = new OnRodapeButtonClick() {
        @Override
        public void onClick(View v, int id) {
            trataRodapeBotoes(id);
        }
    };

    /**
     * "Yes" in the cancel dialog.
     */
    private final DialogInterface.OnClickListener trataRodapeBotoesSim = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            cancelaPagamento(dialog, true);
        }
    };

    /**
     * "No" in the cancel dialog.
     */
    private final DialogInterface.OnClickListener trataRodapeBotoesNao = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            cancelaPagamento(dialog, false);
        }
    };

    /**
     * Orientation follows landScape(), except that landscape with _dispositivoAltura below 500 is
     * forced to portrait.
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
     * All footer buttons start hidden and appear only when a payment is created. The exit button
     * is hidden, and onBackPressed does nothing, so the screen closes only through finaliza.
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

    /**
     * Any exception during setup ends the flow with the failure result. _status and _requestCode
     * must be set here before onResume starts a request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            onCreateLayout(savedInstanceState);
            onCreateEventos();
            ajustaLayout();
            _topo.btnMenu.setVisibility(View.GONE);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            _dao = new QRLinxDAO(getApplicationContext());
            _status = _dao.getStatus();
            _requestCode = getIntent().getIntExtra("requestCode", 0);
            _executando = false;
        } catch (Exception e) {
            finaliza(e);
        }
    }



    /**
     * Starts the selected flow once per instance. A request code that matches none of the three
     * leaves the screen open with no footer buttons.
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
        } catch (Exception e) {
            finaliza(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Marks the flow finished so that a check response arriving after destruction does not
     * schedule another poll.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        _finalizou = true;
    }

    /**
     * Re-reads the screen size and reapplies the orientation rule, which depends on the new
     * height.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    /**
     * Back is ignored; see onCreateLayout.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    /**
     * Runs one API call per execute, chosen by the type or command at index 1. The response
     * object, or the error form set in the catch, is passed to taskResponse on the main thread.
     */
    public class QRLinxAPITask extends AsyncTask<Object, Void, Object> {
        @Override
        protected Object doInBackground(Object... objects) {
            // If no branch matches, a bare Object is returned, which none of the handlers acts on.
            Object result = new Object();

            try {
                QRLinxAPI api = new QRLinxAPI((QRLinxConfig) objects[PARAM_CONFIG]);
                if (objects[PARAM_REQUEST] instanceof QRLinxAPIRequestPayment) {
                    result = api.payment((QRLinxAPIRequestPayment) objects[PARAM_REQUEST]);
                } else if (objects[PARAM_REQUEST] instanceof QRLinxAPIRequestExclusion) {
                    result = api.exclusion((QRLinxAPIRequestExclusion) objects[PARAM_REQUEST]);
                } else if (objects[PARAM_REQUEST].equals(PARAM_REQUEST_CHECK)) {
                    result = api.check((String) objects[PARAM_PAYMENT_ID]);
                    // This sleep after each check sets the polling interval, since the next check
                    // is sent only after this result is handled.
                    Thread.sleep(2000);
                } else if (objects[PARAM_REQUEST].equals(PARAM_REQUEST_CONFIRM)) {
                    String idList = (String) objects[PARAM_PAYMENT_ID_LIST];
                    String valorList = (String) objects[PARAM_VALUE_LIST];
                    // Ids and amounts are paired by index. Fewer amounts than ids, or a
                    // non-numeric amount, throws and becomes the payment error below.
                    String[] idArray = idList.split(":");
                    String[] valorArray = valorList.split(":");
                    QRLinxAPIRequestConfirm request = new QRLinxAPIRequestConfirm();
                    request.pos_id = _status.data.pos_id;
                    request.payments = new QRLinxAPIRequestConfirmPayment[idArray.length];
                    int i = 0;
                    for (String id : idArray) {
                        request.payments[i] = new QRLinxAPIRequestConfirmPayment(id, Double.valueOf(valorArray[i]));
                        i++;
                    }
                    result = api.confirm(request);
                } else if (objects[PARAM_REQUEST].equals(PARAM_REQUEST_EXCLUSION_LIST)) {
                    // Sends one exclusion per id in sequence. These requests carry no subtotal or
                    // cancel_numberext, unlike the single cancel in getRequestExclusion.
                    QRLinxAPIResponseExclusionList list = new QRLinxAPIResponseExclusionList();
                    result = list;
                    String idList = (String) objects[PARAM_PAYMENT_ID_LIST];
                    String[] idArray = idList.split(":");
                    for (String id : idArray) {
                        QRLinxAPIRequestExclusion request = new QRLinxAPIRequestExclusion();
                        request.payment_id = id;
                        request.pos_id = _status.data.pos_id;
                        list.list.add(api.exclusion(request));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (PARAM_REQUEST_CHECK.equals(objects[PARAM_REQUEST])) {
                    // A failed check is retried after the same 2 s wait.
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException ignored) {
                    }
                    result = PARAM_REQUEST_CHECK;
                } else {
                    // Every other failure is wrapped as a payment error with code "-1", so
                    // taskResponsePayment reports it through finaliza.
                    result = new QRLinxAPIResponsePayment(new QRLinxAPIResponseError("-1", e.getMessage()));
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object response) {
            taskResponse(response);
        }
    }

    /**
     * In the confirm flow any returning activity finishes with RESULT_OK. Otherwise, a returning
     * print request schedules the wait-alert dismissal 5 s later on a new single-thread scheduler,
     * so it runs off the main thread.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dados) {
        super.onActivityResult(requestCode, resultCode, dados);

        if (this._requestCode == QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode()) {
            finaliza();
        }else if (requestCode == DTEFTipoRequest.IMPRESSAO.getCodigo()) {
            ScheduledExecutorService scheduler1 =
                    Executors.newSingleThreadScheduledExecutor();
            scheduler1.schedule(()->{
                dismissAlertaEspera();
            }, 5, TimeUnit.SECONDS);
        }
    }

    /**
     * Passes the text through the background step unchanged, so that printerStringStone runs in
     * onPostExecute on the main thread.
     */
    private  class LoadAsync extends  android.os.AsyncTask<String,String,String>{

        @Override
        protected String doInBackground(String... strings) {
            return strings[0];
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            printerStringStone(s);
        }
    }

    /**
     * Same pattern for the QR print. The argument is ignored because printerDefaultStone reads the
     * saved header and _payment.
     */
    private  class LoadAsyncQRCode extends  android.os.AsyncTask<String,String,String>{

        @Override
        protected String doInBackground(String... strings) {
            return strings[0];
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            printerDefaultStone();
        }
    }
}
