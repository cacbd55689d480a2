/*
 * Runs one of three QR Linx payment flows, chosen by the "requestCode" intent extra. It can create
 * a payment, show its QR code and poll its status; confirm a colon-separated list of payments and
 * print their receipts; or cancel such a list. Every API call goes through QRLinxAPITask. Its
 * background step picks the call from the second parameter, and the result comes back on the UI
 * thread to taskResponse, which offers it to each handler in turn. The _cancelando,
 * _aguardandoCancelamentoSimNao and _finalizou flags decide whether polling continues, whether a
 * result is held back and when the screen ends. The caller receives RESULT_OK with payment extras,
 * or RESULT_CANCELED with an "exception" message.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.stone;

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

/**
 * The screen owns the _payment and _status state that the background task and the UI-thread
 * handlers share; back is disabled, so it closes only through one of the finaliza overloads.
 */
public class ACTPagamentoQRLinxStone extends _ActivityBase {
    /**
     * Each execute passes the config at index 0 and, at index 1, either a request object or one of
     * the PARAM_REQUEST_* marker strings; the remaining indices depend on that marker.
     */
    public class QRLinxAPITask extends AsyncTask<Object, Void, Object> {
        public QRLinxAPITask() {
            super();
        }

        @Override
        protected Object doInBackground(Object... params) {
            // If no branch below matches, this plain Object is returned and every taskResponse
            // handler ignores it, since none of their instanceof checks pass.
            Object r = new Object();

            try {

                //PAGAMENTO
                QRLinxAPI qrLinx = new QRLinxAPI((QRLinxConfig) params[0]);

                if (params[1] instanceof QRLinxAPIRequestPayment) {
                    QRLinxAPIRequestPayment request = (QRLinxAPIRequestPayment) params[1];
                    r = qrLinx.payment(request);
                } else if (params[1] instanceof QRLinxAPIRequestExclusion) {
                    QRLinxAPIRequestExclusion request = (QRLinxAPIRequestExclusion) params[1];
                    r = qrLinx.exclusion(request);

                    //EXCLUSAO LISTA
                } else if (params[1].equals(PARAM_REQUEST_EXCLUSION_LIST)) {
                    QRLinxAPIResponseExclusionList rList = new QRLinxAPIResponseExclusionList();
                    r = rList;
                    // Index 2 holds ids joined by ":", so "a:b" sends two exclusion calls in
                    // order; an empty string still yields one empty id. The pos_id comes from
                    // _status, which was loaded in onCreate.
                    String arrPaymentID[] = ((String) params[PARAM_PAYMENT_ID_LIST]).split(":");

                    for (String paymentID : arrPaymentID) {
                        QRLinxAPIRequestExclusion rExclusao = new QRLinxAPIRequestExclusion();
                        rExclusao.payment_id = paymentID;
                        rExclusao.pos_id = _status.data.pos_id;
                        rList.list.add(qrLinx.exclusion(rExclusao));
                    }

                    //CHECK
                } else if (params[1].equals(PARAM_REQUEST_CHECK)) {
                    // The pause after the call spaces the polling loop: each check result triggers
                    // the next check, so requests run about every two seconds plus the request
                    // time.
                    r = qrLinx.check((String) params[PARAM_PAYMENT_ID]);
                    Thread.sleep(2000);

                    //CONFIRMACAO
                } else if (params[1].equals(PARAM_REQUEST_CONFIRM)) {
                    // Ids and values are parallel lists: "a:b" with "10.5:3" gives payments (a,
                    // 10.5) and (b, 3.0). A shorter value list throws
                    // ArrayIndexOutOfBoundsException, which the catch below turns into an error
                    // response.
                    String arrPaymentID[] = ((String) params[PARAM_PAYMENT_ID_LIST]).split(":");
                    String arrValue[] = ((String) params[PARAM_VALUE_LIST]).split(":");

                    QRLinxAPIRequestConfirm rConfirm = new QRLinxAPIRequestConfirm();
                    rConfirm.pos_id = _status.data.pos_id;
                    rConfirm.payments = new QRLinxAPIRequestConfirmPayment[arrPaymentID.length];
                    int i = 0;
                    for (String paymentID : arrPaymentID) {
                        rConfirm.payments[i] = new QRLinxAPIRequestConfirmPayment(paymentID, Double.valueOf(arrValue[i]));
                        i++;
                    }

                    r = qrLinx.confirm(rConfirm);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A null params[1] would have thrown before this point; comparing from the
                // constant side keeps this test from throwing again.
                if (PARAM_REQUEST_CHECK.equals(params[1])) {
                    // A failed status check is retried after the same two-second wait.
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException ignored) {
                    }
                    r = PARAM_REQUEST_CHECK;
                } else {
                    // Errors outside a check are wrapped as a QRLinxAPIResponsePayment with code
                    // "-1". taskResponse therefore routes them to taskResponsePayment, which finds
                    // no data and ends the screen with RESULT_CANCELED, whichever request failed.
                    r = new QRLinxAPIResponsePayment(new QRLinxAPIResponseError("-1", e.getMessage()));
                }
            }

            return r;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread, so the handlers may touch views and fields without further
            // synchronisation.
            taskResponse(result);
        }
    }

    /**
     * These are positions in the params array of QRLinxAPITask. PARAM_PAYMENT_ID and
     * PARAM_PAYMENT_ID_LIST share index 2 because a check carries one id, while the list requests
     * carry a colon-joined list there.
     */
    private static final int PARAM_CONFIG = 0;
    private static final int PARAM_REQUEST = 1;
    private static final int PARAM_PAYMENT_ID = 2;
    private static final int PARAM_PAYMENT_ID_LIST = 2;
    private static final int PARAM_VALUE_LIST = 3;
    /**
     * The marker strings are compared with equals against params[1]. PARAM_REQUEST_CHECK is also
     * returned as a result so that taskResponseCheck retries after a failed check.
     */
    private static final String PARAM_REQUEST_EXCLUSION_LIST = "exclusionlist";
    private static final String PARAM_REQUEST_CHECK = "check";
    private static final String PARAM_REQUEST_CONFIRM = "confirm";
    private ArrayList<Integer> campanhaParaInserirVariavelGlobal = new ArrayList<>();
    private TextView _txtMsg;
    private QRLinxDAO _dao;
    private TextView _txtValor;
    private ImageView _imgQRCode;
    private TextView _txtWallets;
    /**
     * Loaded from the DAO in onCreate; its pos_id goes into every payment, exclusion and confirm
     * request.
     */
    private QRLinxAPIResponseStatus _status;
    /**
     * Guards onResume so the flow chosen by _requestCode starts only once, not on every return to
     * the foreground.
     */
    private boolean _executando;
    private int _requestCode;
    private String _idPedido;
    private double _valor;
    private Rodape _rodape;
    /**
     * Set by the payment response; the check, exclusion, QR print and finaliza steps all read its
     * data, so they assume the creation flow has reached this point.
     */
    private QRLinxAPIResponsePayment _payment;
    /**
     * The _check_* fields keep a successful check result that arrived while the cancel dialog was
     * open, so that a "No" answer can still finish the sale.
     */
    private String _check_payment_id;
    private String _check_wallet_trading_name;
    private String _check_payment_method;
    private String _check_transaction_id;
    private String _check_date_time;
    /**
     * True once an exclusion has been sent; from then on a successful check no longer finishes the
     * screen.
     */
    private boolean _cancelando;
    private boolean _aguardandoCancelamentoSimNao;
    /**
     * Once set, check responses stop scheduling further checks; onDestroy also sets it, so polling
     * ends when the screen goes away.
     */
    private boolean _finalizou;

    /**
     * Three outcomes: while the cancel dialog is open the data is only stored, during cancellation
     * nothing happens, and otherwise the screen returns RESULT_OK with the five payment extras.
     */
    private void finaliza(String paymentId, String walletTradingName, String paymentMethod, String transactionId, String dateTime) {
        if (_aguardandoCancelamentoSimNao) {
            _check_payment_id = paymentId;
            _check_wallet_trading_name = walletTradingName;
            _check_payment_method = paymentMethod;
            _check_transaction_id = transactionId;
            _check_date_time = dateTime;
        } else if (!_cancelando) {
            _finalizou = true;
            Intent intent = new Intent();
            intent.putExtra("payment_id", paymentId);
            intent.putExtra("wallet_trading_name", walletTradingName);
            intent.putExtra("payment_method", paymentMethod);
            intent.putExtra("transaction_id", transactionId);
            intent.putExtra("date_time", dateTime);
            setResult(Activity.RESULT_OK, intent);
            // Clears the displayed QR bitmap and the stored payload before finishing.
            this._imgQRCode.setImageBitmap(null);
            this._imgQRCode.destroyDrawingCache();
            this._payment.data.qrcode = "";
            finish();
        }
    }

    /**
     * Used when a list cancellation fully succeeds or a confirmation's print round-trip returns;
     * the result carries no extras.
     */
    private void finaliza() {
        _finalizou = true;
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    /**
     * Each failure path ends here. The caller reads the reason from the "exception" extra, which
     * is null when the exception has no message.
     */
    private void finaliza(Exception e) {
        _finalizou = true;
        Intent intent = new Intent();
        intent.putExtra("exception", e.getMessage());
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    /**
     * exibeMensagem and exibeQRCode toggle between the status text and the value, QR and wallet
     * views, so only one set is visible at a time.
     */
    private void exibeMensagem(String msg) {
        _txtValor.setVisibility(View.GONE);
        _imgQRCode.setVisibility(View.GONE);
        _txtWallets.setVisibility(View.GONE);

        _txtMsg.setVisibility(View.VISIBLE);
        _txtMsg.setText(msg);
    }

    private void exibeQRCode(String valor, Bitmap codigoQR, String wallets) {
        _txtMsg.setVisibility(View.GONE);

        _txtValor.setVisibility(View.VISIBLE);
        _txtValor.setText(valor);

        _imgQRCode.setVisibility(View.VISIBLE);
        _imgQRCode.setImageBitmap(codigoQR);

        _txtWallets.setVisibility(View.VISIBLE);
        _txtWallets.setText(wallets);
    }

    /**
     * Builds a series letter, a number and the order id. For example, table 12 with order "abc"
     * gives "M12_abc", while the papa-fila mode with control number 7 gives "P7_abc". The
     * papa-fila check wins over card sale when both are set.
     */
    private String getOrderNumberext() {

        int numero = _aplicacao.mesa;
        String serie = "M";

        if (_aplicacao.funcaoPapaFila) {
            numero = _aplicacao.numeroControle;
            serie = "P";
        } else if (_aplicacao.funcaoVendaCartao) {
            numero = _aplicacao.cartao;
            serie = "C";
        }

        return String.format(new Locale("pt", "BR"), "%s%d_%s", serie, numero, _idPedido);
    }

    /**
     * Amount and subtotal are both the full _valor read from the intent in criaPagamento.
     */
    private QRLinxAPIRequestPayment getRequestPayment() {
        QRLinxAPIRequestPayment rPayment = new QRLinxAPIRequestPayment();
        rPayment.order_numberext = getOrderNumberext();
        rPayment.pos_id = _status.data.pos_id;
        rPayment.amount = _valor;
        rPayment.subtotal = _valor;
        return rPayment;
    }

    /**
     * Cancels the payment created on this screen, reusing the same order reference as the payment
     * request.
     */
    private QRLinxAPIRequestExclusion getRequestExclusion() {
        QRLinxAPIRequestExclusion rExclusao = new QRLinxAPIRequestExclusion();
        rExclusao.payment_id = _payment.data.payment_id;
        rExclusao.pos_id = _status.data.pos_id;
        rExclusao.subtotal = _valor;
        rExclusao.cancel_numberext = getOrderNumberext();
        return rExclusao;
    }

    /**
     * A payment with data persists the response and shows cancel and print (footer buttons 1 and
     * 3). It then draws a square QR slightly narrower than the screen and starts polling. If
     * drawing fails, the message is shown and polling never starts.
     */
    private void taskResponsePayment(Object result) {
        //PAGAMENTO
        if (result instanceof QRLinxAPIResponsePayment) {
            _payment = (QRLinxAPIResponsePayment) result;

            if (_payment.data != null) {
                Log.d("qrlinx_qrcode", _payment.data.qrcode);
                _rodape.exibeApenas(new int[]{1, 3});
                _rodape.btnConfirmar.setText(getString(R.string.qrlinx_imprimir));
                _dao.setPayment(_payment);

                try {
                    StringBuilder wallets = new StringBuilder();

                    if (_payment.data.wallets != null) {
                        for (int i = 0; i < _payment.data.wallets.length; i++) {
                            // The separator is added only from the second name on, so "A" and "B"
                            // become "A  |  B".
                            if (!wallets.toString().equals("")) {
                                wallets.append("  |  ");
                            }

                            wallets.append(_payment.data.wallets[i].trading_name);
                        }
                    }

                    MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                    int w = _dispositivoLargura - 5;
                    BitMatrix bitMatrix = multiFormatWriter.encode(_payment.data.qrcode, BarcodeFormat.QR_CODE, w, w);
                    BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                    Bitmap qrCode = barcodeEncoder.createBitmap(bitMatrix);
                    exibeQRCode(Util.formataValor(_valor), qrCode, wallets.toString());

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
     * A successful exclusion still ends with RESULT_CANCELED and a cancelled message, because the
     * payment did not complete; the stored copy is removed first.
     */
    private void taskResponseExclusion(Object result) {
        //EXCLUSAO
        if (result instanceof QRLinxAPIResponseExclusion) {
            QRLinxAPIResponseExclusion r = (QRLinxAPIResponseExclusion) result;

            if (r.data != null) {
                _dao.deletePayment(_payment.data.payment_id);
                finaliza(new Exception(getString(R.string.qrlinx_pagamento_cancelado)));
            } else if (r.error != null) {
                finaliza(new Exception(r.error.getDescription()));
            } else {
                finaliza(new Exception(r.message));
            }
        }
    }

    /**
     * A paid status finishes the sale and records id_end_to_end. A waiting status or an API error
     * keeps polling unless the screen has already finished. Any other status, or a response with
     * neither data nor error, ends with RESULT_CANCELED.
     */
    private void taskResponseCheck(Object result) {
        //CHECK
        if (result instanceof QRLinxAPIResponseCheck) {
            QRLinxAPIResponseCheck r = (QRLinxAPIResponseCheck) result;

            if (r.data != null) {
                if (r.data.payment_status.id == QRLinxAPIStatusPagamento.REALIZADO.getCode()) {
                    _aplicacao.id_end_to_end = r.data.id_end_to_end;
                    finaliza(_payment.data.payment_id, r.data.wallet.trading_name, r.data.payment_method, r.data.transaction_id, r.data.date_time);
                } else if (r.data.payment_status.id == QRLinxAPIStatusPagamento.AGUARDANDO.getCode()) {
                    if (!_finalizou) {
                        consultaPagamento();
                    }
                } else {
                    finaliza(new Exception(r.message));
                }
            } else if (r.error != null) {
                Toast.makeText(this, r.error.getDescription(), Toast.LENGTH_SHORT).show();
                if (!_finalizou) {
                    consultaPagamento();
                }
            } else {
                finaliza(new Exception(r.message));
            }
        } else if (PARAM_REQUEST_CHECK.equals(result)) {
            if (!_finalizou) {
                consultaPagamento();
            }
        }
    }

    /**
     * Every successful exclusion is deleted from the DAO even when others fail. Only the last
     * failure's text is reported; if any failure occurs the result is RESULT_CANCELED, otherwise
     * RESULT_OK.
     */
    private void taskResponseExclusionList(Object result) {
        //EXCLUSAO LISTA
        if (result instanceof QRLinxAPIResponseExclusionList) {
            QRLinxAPIResponseExclusionList rList = (QRLinxAPIResponseExclusionList) result;

            String erro = "";

            for (int i = 0; i < rList.list.size(); i++) {
                if (rList.list.get(i).data != null) {
                    _dao.deletePayment(rList.list.get(i).data.payment_id);
                } else if (rList.list.get(i).error != null) {
                    erro = rList.list.get(i).error.getDescription();
                } else {
                    erro = rList.list.get(i).message;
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
     * Builds one receipt per confirmed payment. Each is sent to the Stone printer at once and also
     * packed into the "impressao" extra for ACTInicial. That activity's result then reaches
     * onActivityResult, which finishes the confirmation flow.
     */
    private void taskResponseConfirmImprimir(QRLinxAPIResponseConfirm r) {

        Intent trateImpressao = new Intent(this, ACTInicial.class);
        trateImpressao.setFlags(0);

        Object impressao[] = new Object[r.data.payments.length];

        for (int i = 0; i < r.data.payments.length; i++) {
            // The report needs at least 11 "##"-separated fields because indices 2 to 10 are read.
            // A shorter report throws, and taskResponse turns that into RESULT_CANCELED.
            String[] report = r.data.payments[i].report.split("##");

            // Each replaceAll strips a case-insensitive label in which "." matches any single
            // character, so "AUT.:" removes both "AUT.:" and "AUT :".
            String textoJuncao = centraliza(_aplicacao.qrLinxConfig.Loja.RazaoSocial) + "\n" +
                    centraliza(String.format("CNPJ: %s", _aplicacao.qrLinxConfig.Loja.Cnpj)) +
                    "\n\n------------------------------------------------\n\n" +
                    centraliza(String.format("***** %s *****", r.data.payments[i].payment_methods)) + "\n" +
                    centraliza(report[2].replaceAll("(?i)WALLET_AUTH.:", "")) +
                    "\n\n------------------------------------------------\n\n" +
                    "Autenticacao: " + report[3].replaceAll("(?i)AUT.:", "") + "\n\n" +
                    "ID Terminal: " + report[4].replaceAll("(?i)CODIGO TERM.:", "") +
                    "\nData: " + report[7].replaceAll("(?i)DATA.:", "") +
                    "\nCPF: " + report[8].replaceAll("(?i)CPF.:", "") + "\n\n" +
                    centraliza("Valor: R$ " + report[10].replaceAll("(?i)VALOR.:", "")) + "\n\n" +
                    centraliza(report[6].replaceAll("(?i)DOC.:", "")) + "\n\n\n\n";

            // Type code 2 marks a text entry in the print array; the bytes use the platform
            // default charset.
            impressao[i] = new Object[]{2, textoJuncao.getBytes()};
            // Each receipt gets its own task, so printerStringStone runs once per payment on the
            // UI thread.
            new LoadAsync().execute(textoJuncao);
        }

        // Passes the DTEF connection settings and the print array to ACTInicial, with
        // DTEFTipoRequest.IMPRESSAO as both the request type and the request code.
        ConfiguracaoDTEF dtef = Configuracao.selecionaDTEF(this);
        trateImpressao.putExtra("tipoRequest", DTEFTipoRequest.IMPRESSAO.getCodigo());
        trateImpressao.putExtra("impressao", impressao);
        trateImpressao.putExtra("landscape", landScape() ? "1" : "0");
        trateImpressao.putExtra("conexaoSegura", dtef.getConexaoSegura());
        trateImpressao.putExtra("endereco", dtef.getEndereco());
        trateImpressao.putExtra("senha", dtef.getSenha());
        trateImpressao.putExtra("ip", dtef.getIP());
        trateImpressao.putExtra("porta", dtef.getPorta());
        trateImpressao.putExtra("cnpj", dtef.getCNPJ());
        trateImpressao.putExtra("logar", getConfiguracaoSistema().getLogar());
        trateImpressao.putExtra("empresa", dtef.getEmpresa());
        trateImpressao.putExtra("loja", dtef.getLoja());
        trateImpressao.putExtra("pdv", dtef.getPDV());
        trateImpressao.putExtra("isDocFiscal", false);
        startActivityForResult(trateImpressao, DTEFTipoRequest.IMPRESSAO.getCodigo());
    }

    private void printerStringStone(String content) {
        List<StonePrinterObject> list = new ArrayList<>();
        list.add(new StonePrinterObject(content));
        StonePrinter.setUp(this, list, new StonePrinterCallback() {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess() {

            }
        });
        StonePrinter.execute();
    }

    /**
     * The background step only hands its input back, so this task just defers printerStringStone
     * to a later UI-thread callback.
     */
    private class LoadAsync extends AsyncTask<String, String, String> {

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
     * Defers printerDefaultStone in the same way; the string argument is not used.
     */
    private class LoadAsyncQRCode extends AsyncTask<String, String, String> {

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

    private String cabecalhoQRLinx = "";
    private String qrCodoQRLinx = "";
    private String rodapeQRLinx = "";

    /**
     * Prints the header text stored in cabecalhoQRLinx, then a QR bitmap of the current payment
     * payload, then three blank lines.
     */
    private void printerDefaultStone() {
        List<StonePrinterObject> list = new ArrayList<>();
        list.add(new StonePrinterObject(cabecalhoQRLinx));
        Bitmap qrcode = TextToImageEncode(_payment.data.qrcode, "qrlinx");
        list.add(new StonePrinterObject(qrcode));
        list.add(new StonePrinterObject(" "));
        list.add(new StonePrinterObject(" "));
        list.add(new StonePrinterObject(" "));
        StonePrinter.setUp(this, list, new StonePrinterCallback() {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess() {

            }
        });
        StonePrinter.execute();
    }

    /**
     * Encodes Value as a 400-pixel QR code and draws texto in small black letters near the
     * bottom-left corner; it returns null if encoding fails.
     */
    Bitmap TextToImageEncode(String Value, String texto) {
        BitMatrix bitMatrix;
        try {
            bitMatrix = new MultiFormatWriter().encode(
                    Value,
                    BarcodeFormat.QR_CODE,
                    400, 400
            );

        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        Bitmap bitmap = new BarcodeEncoder().createBitmap(bitMatrix);

        Canvas c = new Canvas(bitmap);

        TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        tp.setColor(Color.rgb(0, 0, 0));
        tp.setTextSize(10);
        tp.setShadowLayer(1, 0, 1, Color.WHITE);

        c.drawText(texto, 30, bitmap.getHeight() - 10, tp);

        c.save();
        c.restore();

        return bitmap;
    }

    /**
     * On success every confirmed payment is deleted from the DAO before printing starts, so a
     * print failure does not bring them back.
     */
    private void taskResponseConfirm(Object result) {
        //CONFIRMACAO
        if (result instanceof QRLinxAPIResponseConfirm) {
            QRLinxAPIResponseConfirm r = (QRLinxAPIResponseConfirm) result;

            if (r.data != null) {
                for (int i = 0; i < r.data.payments.length; i++) {
                    _dao.deletePayment(r.data.payments[i].payment_id);
                }

                taskResponseConfirmImprimir(r);
            } else if (r.error != null) {
                finaliza(new Exception(r.error.getDescription()));
            } else {
                finaliza(new Exception(r.message));
            }
        }
    }

    /**
     * Each handler checks the result type first, so exactly one acts on any given result. An
     * exception in a handler, such as a missing report field, ends the screen with
     * RESULT_CANCELED.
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
     * Reads the order id and amount before building the request, because getRequestPayment depends
     * on both; a missing "valor" extra means an amount of 0.
     */
    private void criaPagamento() {
        exibeMensagem(getString(R.string.qrlinx_criando_pagamento));

        _idPedido = getIntent().getStringExtra("idPedido");
        _valor = getIntent().getDoubleExtra("valor", 0);
        campanhaParaInserirVariavelGlobal = getIntent().getIntegerArrayListExtra("campanhaParaInserirVariavelGlobal");

        QRLinxAPIRequestPayment rPayment = getRequestPayment();

        new QRLinxAPITask().execute(_aplicacao.qrLinxConfig, rPayment);
    }

    /**
     * The dialog flag is cleared first so that finaliza may act again. "Yes" before a payment
     * exists just ends as cancelled; "Yes" after sends an exclusion. "No" closes the dialog and
     * replays a successful check that arrived meanwhile.
     */
    private void cancelaPagamento(DialogInterface dialog, boolean clicouSim) {
        try {
            _aguardandoCancelamentoSimNao = false;

            if (clicouSim) {
                if (_payment != null) {
                    _cancelando = true;
                    // Hiding the footer prevents a second cancel or print while the exclusion is
                    // in flight.
                    _rodape.escondeTodosBotoes();

                    exibeMensagem(getString(R.string.qrlinx_cancelando_pagamento));

                    QRLinxAPIRequestExclusion rExclusao = getRequestExclusion();
                    new QRLinxAPITask().execute(_aplicacao.qrLinxConfig, rExclusao);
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
     * Each call starts one check; the handlers call this method again, which forms the polling
     * loop. A null _payment makes the call throw, and that ends the screen.
     */
    private void consultaPagamento() {
        try {
            new QRLinxAPITask().execute(_aplicacao.qrLinxConfig, PARAM_REQUEST_CHECK, _payment.data.payment_id);
        } catch (Exception ex) {
            finaliza(ex);
        }
    }

    /**
     * The two extras must be colon-separated lists of equal length; see the confirm branch of
     * QRLinxAPITask.
     */
    private void confirmaPagamentos() {
        try {
            exibeMensagem(getString(R.string.qrlinx_confirmando_pagamentos));

            String paymentIDList = getIntent().getStringExtra("payment_id_list");
            String valueList = getIntent().getStringExtra("value_list");
            new QRLinxAPITask().execute(_aplicacao.qrLinxConfig, PARAM_REQUEST_CONFIRM, paymentIDList, valueList);
        } catch (Exception ex) {
            finaliza(ex);
        }
    }

    /**
     * A missing "payment_id_list" fails in the background task and arrives as an error payment
     * response, which ends the screen with RESULT_CANCELED.
     */
    private void cancelaPagamentos() {
        try {
            exibeMensagem(getString(R.string.qrlinx_cancelando_pagamentos));

            String paymentIDList = getIntent().getStringExtra("payment_id_list");
            new QRLinxAPITask().execute(_aplicacao.qrLinxConfig, PARAM_REQUEST_EXCLUSION_LIST, paymentIDList);
        } catch (Exception ex) {
            finaliza(ex);
        }
    }

    /**
     * Prepends 15 minus half the length (rounded down) spaces; text of 30 or more characters gets
     * none. For example, a 10-character text gets 10 spaces and becomes 20 characters long.
     */
    private String centraliza(String texto) {
        int espaco = (texto.length() / 2);
        StringBuilder appendTexto = new StringBuilder(texto);

        while (espaco <= 14) {
            appendTexto.insert(0, " ");
            espaco++;
        }
        return appendTexto.toString();
    }

    /**
     * Prints the pending QR code two ways: through the Stone printer (header and QR bitmap) and
     * through ACTInicial with a three-part array. Polling continues during printing, and the
     * waiting alert is dismissed five seconds after ACTInicial returns.
     */
    private void trataRodapeBotoesImprimirQRCode() {

        showAlertaTitleDescription(getString(R.string.qrlinx), getString(R.string.qrlinx_aguarde_impressao));

        Intent trateImpressao = new Intent(this, ACTInicial.class);
        trateImpressao.setFlags(0);
        StringBuilder info = new StringBuilder();

        info.append(centraliza(_aplicacao.qrLinxConfig.Loja.RazaoSocial)).append("\n")
                .append(centraliza(String.format("CNPJ: %s", _aplicacao.qrLinxConfig.Loja.Cnpj))).append("\n")
                .append(centraliza(String.format("%s - %s", _aplicacao.qrLinxConfig.Loja.Endereco, _aplicacao.qrLinxConfig.Loja.Bairro))).append("\n")
                .append(centraliza(String.format("CEP %s - %s - %s", _aplicacao.qrLinxConfig.Loja.Cep, _aplicacao.qrLinxConfig.Loja.Cidade, _aplicacao.qrLinxConfig.Loja.Estado))).append("\n\n")
                .append(centraliza(String.format("%s", Util.formataValor(_valor)))).append("\n");

        Object impressao[] = new Object[3];

        impressao[0] = new Object[]{2, info.toString().getBytes()};

        // Type code 5 marks the entry as QR payload bytes, unlike the text entries of type 2.
        impressao[1] = new Object[]{5, _payment.data.qrcode.getBytes()};

        StringBuilder wallets = new StringBuilder();
        StringBuilder linha = new StringBuilder();

        // Wraps the wallet names into lines of at most 48 characters joined by " - ", each line
        // centred. The first line starts with "\n". A single name longer than 48 is kept whole on
        // its own line. A null wallets array leaves the list empty.
        for (int i = 0; _payment.data.wallets != null && i < _payment.data.wallets.length; i++) {
            if (linha.toString().equals("")) {
                linha = new StringBuilder("\n" + _payment.data.wallets[i].trading_name);
            } else if ((linha + " - " + _payment.data.wallets[i].trading_name).length() > 48) {
                wallets.append(centraliza(linha.toString()));
                wallets.append("\n");
                linha = new StringBuilder(_payment.data.wallets[i].trading_name);
            } else {
                linha.append(" - ").append(_payment.data.wallets[i].trading_name);
            }
        }
        wallets.append(centraliza(linha.toString()));
        wallets.append("\n\n\n\n");

        impressao[2] = new Object[]{2, wallets.toString().getBytes()};

        ConfiguracaoDTEF dtef = Configuracao.selecionaDTEF(this);
        trateImpressao.putExtra("tipoRequest", DTEFTipoRequest.IMPRESSAO.getCodigo());
        trateImpressao.putExtra("impressao", impressao);
        trateImpressao.putExtra("landscape", landScape() ? "1" : "0");
        trateImpressao.putExtra("conexaoSegura", dtef.getConexaoSegura());
        trateImpressao.putExtra("endereco", dtef.getEndereco());
        trateImpressao.putExtra("senha", dtef.getSenha());
        trateImpressao.putExtra("ip", dtef.getIP());
        trateImpressao.putExtra("porta", dtef.getPorta());
        trateImpressao.putExtra("cnpj", dtef.getCNPJ());
        trateImpressao.putExtra("logar", getConfiguracaoSistema().getLogar());
        trateImpressao.putExtra("empresa", dtef.getEmpresa());
        trateImpressao.putExtra("loja", dtef.getLoja());
        trateImpressao.putExtra("pdv", dtef.getPDV());
        trateImpressao.putExtra("isDocFiscal", false);
        // Stored in a field because printerDefaultStone reads the header from there when
        // LoadAsyncQRCode calls it back.
        cabecalhoQRLinx = info.toString();
        qrCodoQRLinx = _payment.data.qrcode;
        rodapeQRLinx = wallets.toString();
        new LoadAsyncQRCode().execute("");
        startActivityForResult(trateImpressao, DTEFTipoRequest.IMPRESSAO.getCodigo());
    }

    /**
     * Any other button number is ignored.
     */
    private void trataRodapeBotoes(int button) {
        try {
            // 3 = imprimir, 1 = cancelar
            if (button == 3) {
                trataRodapeBotoesImprimirQRCode();
            } else if (button == 1) {
                // Set before the dialog opens so that a paid check arriving meanwhile is held
                // rather than finishing the screen.
                _aguardandoCancelamentoSimNao = true;
                Util.alertaConfirmacao(this, getString(R.string.qrlinx_confirma_cancelamento), false, trataRodapeBotoesSim, trataRodapeBotoesNao);
            }
        } catch (Exception ex) {
            finaliza(ex);
        }
    }

    private final OnRodapeButtonClick onRodapeButtonClick = new OnRodapeButtonClick() {

        @Override
        public void onClick(View view, int button) {
            trataRodapeBotoes(button);
        }
    };

    private final DialogInterface.OnClickListener trataRodapeBotoesSim = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            cancelaPagamento(dialog, true);
        }
    };

    private final DialogInterface.OnClickListener trataRodapeBotoesNao = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            cancelaPagamento(dialog, false);
        }
    };

    /**
     * Locks the orientation to the current one, as reported by landScape, so later rotation does
     * not recreate the screen mid-payment.
     */
    private void ajustaLayout() {

        if (landScape()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Telas baixas em paisagem ficam em retrato
        if (landScape() && _dispositivoAltura < 500) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Footer buttons stay hidden until a payment response decides which ones to show.
     */
    private void onCreateLayout(Bundle savedInstanceState) {
        super.inicializa(savedInstanceState, R.layout.pagamento_qrlinx, R.id.pagamento_qrlinx_topo, "Finalizar Venda", 0);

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
     * Any failure during setup ends the screen with RESULT_CANCELED instead of leaving it
     * half-built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            //#region inicializacao
            onCreateLayout(savedInstanceState);
            onCreateEventos();
            //#endregion

            ajustaLayout();

            _topo.btnMenu.setVisibility(View.GONE);
            // Keeps the display on while this screen is visible, which covers the whole time the
            // QR code is waiting for payment.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            _dao = new QRLinxDAO(getApplicationContext());
            _status = _dao.getStatus();

            // A code that matches none of CRIACAO, CONFIRMACAO or CANCELAMENTO, including the
            // default 0, leaves the screen idle.
            _requestCode = getIntent().getIntExtra("requestCode", 0);
            _executando = false;
        } catch (Exception e) {
            finaliza(e);
        }
    }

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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the polling loop, because taskResponseCheck schedules no new check once this flag
        // is set.
        _finalizou = true;
    }

    /**
     * Left empty so back cannot leave while a payment is pending; leaving goes through the footer
     * or a finished flow.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-reads the screen size first, because ajustaLayout uses the height to choose the
        // orientation.
        obtemResolucaoDispositivo();
        ajustaLayout();
    }


    public static void progressDialogDismiss(final ProgressDialog progressDialog) {
        progressDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // In the confirmation flow, any returning result finishes with RESULT_OK. Otherwise a
        // return from the print request schedules dismissal of the waiting alert after five
        // seconds on a single-thread executor.
        if (_requestCode == QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode()) {
            finaliza();
        } else if (requestCode == DTEFTipoRequest.IMPRESSAO.getCodigo()) {
            ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            scheduledExecutorService.schedule(() -> dismissAlertaEspera(), 5, TimeUnit.SECONDS);
        }
    }
}
