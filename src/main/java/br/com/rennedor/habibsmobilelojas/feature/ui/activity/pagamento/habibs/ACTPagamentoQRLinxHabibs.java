/*
 * Runs a QR code payment in one of three modes, chosen by the "requestCode" intent extra: create
 * one payment, confirm a colon-separated list of payments, or cancel such a list. Each remote call
 * runs in QRLinxAPITask, which calls QRLinxAPI and logs in the background, then passes the result
 * to taskResponse, where each handler acts only on its own response type. After creation the
 * screen shows the QR code and checks the payment status about every 2 s until it is paid, fails
 * or is cancelled; _finalizou stops that loop. Confirmation prints one receipt per payment.
 * Results return to the caller through setResult. The flags _aguardandoCancelamentoSimNao and
 * _cancelando decide what happens when a status result arrives while the cancel dialog is open or
 * an exclusion is under way.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs;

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

/**
 * Extends _ActivityBase, which provides the members used here but not declared: _aplicacao, _topo,
 * _dispositivoLargura, _dispositivoAltura, landScape(), getActivity() and the wait-alert helpers.
 */
public class  ACTPagamentoQRLinxHabibs extends _ActivityBase {
    /**
     * Indices into the varargs passed to QRLinxAPITask.execute. Slot 0 holds the QRLinxConfig, and
     * slot 1 holds either a request object or one of the string tags below; slots 2 and 3 carry
     * that tag's extra arguments.
     */
    private static final int PARAM_CONFIG = 0;
    private static final int PARAM_REQUEST = 1;
    private static final String PARAM_REQUEST_CHECK = "check";
    private static final String PARAM_REQUEST_CONFIRM = "confirm";
    private static final String PARAM_REQUEST_EXCLUSION_LIST = "exclusionlist";
    /**
     * PARAM_PAYMENT_ID and PARAM_PAYMENT_ID_LIST share slot 2. A check puts one payment id there,
     * while a confirm or exclusion list puts colon-separated ids there. A confirm also puts the
     * matching colon-separated values in slot 3.
     */
    private static final int PARAM_PAYMENT_ID = 2;
    private static final int PARAM_VALUE_LIST = 3;
    private static final int PARAM_PAYMENT_ID_LIST = 2;

    /**
     * Mode of this activity, read from the "requestCode" extra in onCreate and compared with
     * QRLinxAPIActivityRequestCode in onResume and onActivityResult.
     */
    private int _requestCode;
    /**
     * Stored status loaded from QRLinxDAO; its data.pos_id goes into every payment, exclusion and
     * confirm request.
     */
    private QRLinxAPIResponseStatus _status;
    /**
     * Response to payment creation; its payment_id drives status checks and cancellation. It stays
     * null in the confirm and cancel-list modes, and until the creation response arrives.
     */
    private QRLinxAPIResponsePayment _payment;
    private double _valor;
    private String _idPedido;
    private QRLinxDAO _dao;
    /**
     * Set on the first onResume, so that returning from the print activity does not send the
     * mode's request again.
     */
    private boolean _executando;
    /**
     * True once an exclusion request has been sent; a paid result arriving after that is dropped
     * by finaliza.
     */
    private boolean _cancelando;
    /**
     * True while the cancel yes/no dialog is open, so that a paid result is held in the _check_
     * fields instead of closing the screen.
     */
    private boolean _aguardandoCancelamentoSimNao;
    /**
     * Set by every finaliza overload and by onDestroy; status checks continue only while it is
     * false.
     */
    private boolean _finalizou;

    /**
     * Details of a payment that was paid while the cancel dialog was open; they are passed to
     * finaliza again if the user answers no.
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
     * Receipt header, QR payload and wallet footer, kept for LoadAsyncQRCode, which prints them
     * after trataRodapeBotoesImprimirQRCode has returned.
     */
    private String cabecalhoQRLinx = "";
    private String qrCodoQRLinx = "";
    private String rodapeQRLinx = "";

    /**
     * Log text and prefix that QRLinxAPITask sends after each API call that did not throw; each
     * request method sets both just before starting its task.
     */
    String mensagem = "";
    String psPrefixo = "";

    /**
     * Reports a paid payment to the caller with RESULT_OK and the payment extras. If the cancel
     * dialog is open, the details are only stored. If an exclusion is already under way, nothing
     * happens and the cancellation result decides the outcome.
     */
    private void finaliza(String payment_id, String wallet_trading_name, String payment_method, String transaction_id, String date_time) {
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
                setResult(RESULT_OK, intent);
                // The QR bitmap is removed from the view and the stored payload emptied before
                // finishing.
                _imgQRCode.setImageBitmap(null);
                _imgQRCode.destroyDrawingCache();
                _payment.data.qrcode = "";
                finish();
            }
        }
    }

    /**
     * Success without extras. It is used when a confirmation-mode print returns and when a cancel
     * list finishes with no errors.
     */
    private void finaliza() {
        _finalizou = true;
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Failure path: RESULT_CANCELED with the exception message under "exception". A successful
     * cancellation also ends here, with the cancelled-payment text as its message.
     */
    private void finaliza(Exception ex) {
        _finalizou = true;
        Intent intent = new Intent();
        intent.putExtra("exception", ex.getMessage());
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * The message view and the QR views are shown one at a time. This method hides the value, QR
     * and wallets and shows only the text; exibeQRCode does the reverse.
     */
    private void exibeMensagem(String msg) {
        _txtValor.setVisibility(View.GONE);
        _imgQRCode.setVisibility(View.GONE);
        _txtWallets.setVisibility(View.GONE);
        _txtMsg.setVisibility(View.VISIBLE);
        _txtMsg.setText(msg);
    }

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
     * Builds the external order number as a type letter, a number, an underscore and the order id.
     * Queue mode (funcaoPapaFila) takes precedence over card mode, and table is the default. For
     * example, mesa 12 with _idPedido "987" gives "M12_987", and numeroControle 5 in queue mode
     * gives "P5_987".
     */
    private String getOrderNumberext() {
        int numero = _aplicacao.mesa;
        String tipo = "M";
        if (_aplicacao.funcaoPapaFila) {
            numero = _aplicacao.numeroControle;
            tipo = "P";
        } else if (_aplicacao.funcaoVendaCartao) {
            numero = _aplicacao.cartao;
            tipo = "C";
        }

        return String.format(new Locale("pt", "BR"), "%s%d_%s", tipo, numero, _idPedido);
    }

    /**
     * Amount and subtotal are both the full value from the intent; pos_id needs _status, which
     * onCreate loads.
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
     * Requires _payment with data; cancelaPagamento calls this only when _payment is non-null.
     */
    private QRLinxAPIRequestExclusion getRequestExclusion() {
        QRLinxAPIRequestExclusion r = new QRLinxAPIRequestExclusion();
        r.payment_id = _payment.data.payment_id;
        r.pos_id = _status.data.pos_id;
        r.subtotal = _valor;
        r.cancel_numberext = getOrderNumberext();
        return r;
    }

    /**
     * Handles the creation response. With data, it saves the payment through the DAO and joins the
     * wallet names with "  |  ", so "A" and "B" give "A  |  B". It then renders a square QR code
     * whose side is the screen width minus 5, shows it and starts status checks. Without data, the
     * activity finishes with the error description or, failing that, the message.
     */
    private void taskResponsePayment(Object resposta) {
        if (resposta instanceof QRLinxAPIResponsePayment) {
            _payment = (QRLinxAPIResponsePayment) resposta;
            if (_payment.data != null) {
                Log.d("qrlinx_qrcode", _payment.data.qrcode);
                // 1 = cancelar, 3 = confirmar (usado para imprimir)
                _rodape.exibeApenas(new int[]{1, 3});
                _rodape.btnConfirmar.setText(getString(R.string.qrlinx_imprimir));
                _dao.setPayment(_payment);

                try {
                    StringBuilder wallets = new StringBuilder();
                    if (_payment.data.wallets != null) {
                        for (int i = 0; i < _payment.data.wallets.length; i++) {
                            // The separator goes before every name except the first, so no
                            // separator is left at the end.
                            if (!wallets.toString().equals("")) {
                                wallets.append("  |  ");
                            }
                            wallets.append(_payment.data.wallets[i].trading_name);
                        }
                    }

                    MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                    BitMatrix bitMatrix = multiFormatWriter.encode(_payment.data.qrcode, BarcodeFormat.QR_CODE, _dispositivoLargura - 5, _dispositivoLargura - 5);
                    BarcodeEncoder encoder = new BarcodeEncoder();
                    Bitmap bitmap = encoder.createBitmap(bitMatrix);

                    exibeQRCode(Util.formataValor(_valor), bitmap, wallets.toString());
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
     * A successful exclusion deletes the local record and still finishes as cancelled, with the
     * cancelled-payment text as the message.
     */
    private void taskResponseExclusion(Object resposta) {
        if (resposta instanceof QRLinxAPIResponseExclusion) {
            QRLinxAPIResponseExclusion response = (QRLinxAPIResponseExclusion) resposta;
            if (response.data != null) {
                _dao.deletePayment(_payment.data.payment_id);
                finaliza(new Exception(getString(R.string.qrlinx_pagamento_cancelado)));
            } else if (response.error != null) {
                finaliza(new Exception(response.error.getDescription()));
            } else {
                finaliza(new Exception(response.message));
            }
        }
    }

    /**
     * One status-check step. If the payment is paid, it stores id_end_to_end on the application
     * and returns the payment details. If it is waiting, it checks again. Any other status, or a
     * response with neither data nor error, finishes as a failure. A response with an error shows
     * a toast and keeps checking, as does the "check" tag that the task returns after a failed
     * request.
     */
    private void taskResponseCheck(Object resposta) {
        if (resposta instanceof QRLinxAPIResponseCheck) {
            QRLinxAPIResponseCheck response = (QRLinxAPIResponseCheck) resposta;
            if (response.data != null) {
                if (response.data.payment_status.id == QRLinxAPIStatusPagamento.REALIZADO.getCode()) {
                    String id_end_to_end = response.data.id_end_to_end;
                    _aplicacao.id_end_to_end = id_end_to_end;
                    finaliza(_payment.data.payment_id, response.data.wallet.trading_name, response.data.payment_method, response.data.transaction_id, response.data.date_time);
                } else if (response.data.payment_status.id == QRLinxAPIStatusPagamento.AGUARDANDO.getCode()) {
                    // _finalizou stops the loop once the activity has finished or been destroyed.
                    if (!_finalizou) {
                        consultaPagamento();
                    }
                } else {
                    finaliza(new Exception(response.message));
                }
            } else if (response.error != null) {
                // The error is shown briefly without ending the activity, so the payment stays
                // open and is checked again.
                Toast.makeText(this, response.error.getDescription(), Toast.LENGTH_SHORT).show();
                if (!_finalizou) {
                    consultaPagamento();
                }
            } else {
                finaliza(new Exception(response.message));
            }
        } else if (PARAM_REQUEST_CHECK.equals(resposta)) {
            if (!_finalizou) {
                consultaPagamento();
            }
        }
    }

    /**
     * Each item with data is deleted locally even if others fail, and error keeps only the text of
     * the last failing item. For ids a, b and c where b fails, a and c are deleted and the
     * activity finishes as cancelled with b's error; with no failures it finishes with RESULT_OK.
     */
    private void taskResponseExclusionList(Object resposta) {
        if (resposta instanceof QRLinxAPIResponseExclusionList) {
            QRLinxAPIResponseExclusionList response = (QRLinxAPIResponseExclusionList) resposta;
            String error = "";
            for (int i = 0; i < response.list.size(); i++) {
                if (response.list.get(i).data != null) {
                    _dao.deletePayment(response.list.get(i).data.payment_id);
                } else if (response.list.get(i).error != null) {
                    error = response.list.get(i).error.getDescription();
                } else {
                    error = response.list.get(i).message;
                }
            }

            if (!error.equals("")) {
                finaliza(new Exception(error));
            } else {
                finaliza();
            }
        }
    }

    /**
     * Builds one receipt per confirmed payment from its "##"-separated report, taking fields 2, 3,
     * 4, 6, 7, 8 and 10 and removing their labels without regard to case. Each receipt goes
     * straight to the Cielo printer through its own LoadAsync. It is also collected into
     * impressao, which is sent with the DTEF settings to ACTInicial. A report with fewer than
     * eleven fields throws, and taskResponse then finishes the activity with that exception.
     */
    private void taskResponseConfirmImprimir(QRLinxAPIResponseConfirm response) {
        Intent intentAbreDialogEspera = new Intent(this, ACTInicial.class);
        intentAbreDialogEspera.setFlags(0);
        Object[] impressao = new Object[response.data.payments.length];

        for (int i = 0; i < response.data.payments.length; i++) {
            String[] v = response.data.payments[i].report.split("##");
            String imp = centraliza(_aplicacao.qrLinxConfig.Loja.RazaoSocial) + "\n" + centraliza(String.format("CNPJ: %s", _aplicacao.qrLinxConfig.Loja.Cnpj)) +
                    "\n\n" + "------------------------------------------------" + "\n\n" + centraliza(String.format("***** %s *****", response.data.payments[i].payment_methods)) +
                    "\n" + centraliza(v[2].replaceAll("(?i)WALLET_AUTH.:", "")) +
                    "\n\n" + "------------------------------------------------" + "\n\n" + "Autenticacao: " + v[3].replaceAll("(?i)AUT.:", "") +
                    "\n\n" + "ID Terminal: " + v[4].replaceAll("(?i)CODIGO TERM.:", "") +
                    "\n" + "Data: " + v[7].replaceAll("(?i)DATA.:", "") +
                    "\n" + "CPF: " + v[8].replaceAll("(?i)CPF.:", "") + "\n\n" +
                    centraliza("Valor: R$ " + v[10].replaceAll("(?i)VALOR.:", "")) + "\n\n" +
                    centraliza(v[6].replaceAll("(?i)DOC.:", "")) + "\n\n\n\n";

            // Each entry pairs a code with the receipt bytes, in the form the impressao extra
            // carries.
            impressao[i] = new Object[]{2, imp.getBytes()};

            CieloPrinterIntegration.init();
            LoadAsync load = new LoadAsync();
            load.execute(imp);
        }

        ConfiguracaoDTEF configuracaoDTEF = Configuracao.selecionaDTEF(this);
        intentAbreDialogEspera.putExtra("tipoRequest", DTEFTipoRequest.IMPRESSAO.getCodigo());
        intentAbreDialogEspera.putExtra("impressao", impressao);
        intentAbreDialogEspera.putExtra("landscape",ACTPagamentoQRLinxHabibs.this.landScape() ? "1" : "0");
        intentAbreDialogEspera.putExtra("conexaoSegura", configuracaoDTEF.getConexaoSegura());
        intentAbreDialogEspera.putExtra("endereco", configuracaoDTEF.getEndereco());
        intentAbreDialogEspera.putExtra("senha", configuracaoDTEF.getSenha());
        intentAbreDialogEspera.putExtra("ip", configuracaoDTEF.getIP());
        intentAbreDialogEspera.putExtra("porta", configuracaoDTEF.getPorta());
        intentAbreDialogEspera.putExtra("cnpj", configuracaoDTEF.getCNPJ());
        intentAbreDialogEspera.putExtra("logar", getConfiguracaoSistema().getLogar());
        intentAbreDialogEspera.putExtra("empresa", configuracaoDTEF.getEmpresa());
        intentAbreDialogEspera.putExtra("loja", configuracaoDTEF.getLoja());
        intentAbreDialogEspera.putExtra("pdv", configuracaoDTEF.getPDV());
        intentAbreDialogEspera.putExtra("isDocFiscal", false);

        // In confirmation mode, onActivityResult finishes with RESULT_OK when ACTInicial returns.
        startActivityForResult(intentAbreDialogEspera, DTEFTipoRequest.IMPRESSAO.getCodigo());
    }

    /**
     * The local records are deleted before printing, so they are already gone if building a
     * receipt then fails.
     */
    private void taskResponseConfirm(Object resposta) {
        if (resposta instanceof QRLinxAPIResponseConfirm) {
            QRLinxAPIResponseConfirm response = (QRLinxAPIResponseConfirm) resposta;
            if (response.data != null) {
                for (int i = 0; i < response.data.payments.length; i++) {
                    _dao.deletePayment(response.data.payments[i].payment_id);
                }

                taskResponseConfirmImprimir(response);
            } else if (response.error != null) {
                finaliza(new Exception(response.error.getDescription()));
            } else {
                finaliza(new Exception(response.message));
            }
        }
    }

    /**
     * Every handler is called for every result. Each one checks the response type and ignores the
     * rest, so at most one acts. Any runtime error in a handler finishes the activity with
     * RESULT_CANCELED.
     */
    private void taskResponse(Object resposta) {
        try {
            taskResponsePayment(resposta);
            taskResponseExclusion(resposta);
            taskResponseCheck(resposta);
            taskResponseExclusionList(resposta);
            taskResponseConfirm(resposta);
        } catch (Exception e) {
            finaliza(e);
        }
    }

    /**
     * Runs one API call off the UI thread and passes its result to taskResponse on the UI thread.
     * Slot 1 selects the call: a request object is matched by its type, a string tag by equality.
     */
    public class QRLinxAPITask extends AsyncTask<Object, Void, Object> {
        @Override
        protected Object doInBackground(Object... params) {
            // If no branch matches, this plain Object is returned and no handler acts on it.
            Object resposta = new Object();
            try {
                QRLinxAPI api = new QRLinxAPI((QRLinxConfig) params[PARAM_CONFIG]);
                if (params[PARAM_REQUEST] instanceof QRLinxAPIRequestPayment) {
                    resposta = api.payment((QRLinxAPIRequestPayment) params[PARAM_REQUEST]);
                } else if (params[PARAM_REQUEST] instanceof QRLinxAPIRequestExclusion) {
                    resposta = api.exclusion((QRLinxAPIRequestExclusion) params[PARAM_REQUEST]);
                } else if (params[PARAM_REQUEST].equals(PARAM_REQUEST_CHECK)) {
                    resposta = api.check((String) params[PARAM_PAYMENT_ID]);
                    // This 2 s wait after each successful check sets the interval between checks,
                    // because taskResponseCheck starts the next check as soon as this one returns.
                    Thread.sleep(2000);
                } else if (params[PARAM_REQUEST].equals(PARAM_REQUEST_CONFIRM)) {
                    // Ids and values are paired by position: "a:b" with "10.5:3" gives (a, 10.5)
                    // and (b, 3.0). A value list shorter than the id list throws here and ends as
                    // the error response below.
                    String[] payment_id_list = ((String) params[PARAM_PAYMENT_ID_LIST]).split(":");
                    String[] value_list = ((String) params[PARAM_VALUE_LIST]).split(":");
                    QRLinxAPIRequestConfirm requestConfirm = new QRLinxAPIRequestConfirm();
                    requestConfirm.pos_id = _status.data.pos_id;
                    requestConfirm.payments = new QRLinxAPIRequestConfirmPayment[payment_id_list.length];
                    int i = 0;
                    for (String payment_id : payment_id_list) {
                        requestConfirm.payments[i] = new QRLinxAPIRequestConfirmPayment(payment_id, Double.valueOf(value_list[i]));
                        i++;
                    }
                    resposta = api.confirm(requestConfirm);
                } else if (params[PARAM_REQUEST].equals(PARAM_REQUEST_EXCLUSION_LIST)) {
                    // Exclusions are sent one at a time and collected in id order. If any call
                    // throws, the catch replaces the whole list with the single error response. A
                    // missing id list also throws and ends the same way.
                    QRLinxAPIResponseExclusionList response = new QRLinxAPIResponseExclusionList();
                    resposta = response;
                    String[] payment_id_list = ((String) params[PARAM_PAYMENT_ID_LIST]).split(":");
                    for (String payment_id : payment_id_list) {
                        QRLinxAPIRequestExclusion requestExclusion = new QRLinxAPIRequestExclusion();
                        requestExclusion.payment_id = payment_id;
                        requestExclusion.pos_id = _status.data.pos_id;
                        response.list.add(api.exclusion(requestExclusion));
                    }
                }

                // Logging runs after each call that did not throw, with the spaces in mensagem
                // encoded as %20. A failure while logging goes to the same catch as a failed
                // request.
                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
                _aplicacao.servicosDM.getGravarLogMobile(
                        configuracaoSistema.getUrlWebService(),
                        "GRAVAR_LOG_MOBILE",
                        String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),
                        psPrefixo,
                        FlavorName.fromBuild().name,
                        Util.getVersionName(),
                        mensagem.replace(" ", "%20"));

            } catch (Exception e) {
                e.printStackTrace();
                if (PARAM_REQUEST_CHECK.equals(params[PARAM_REQUEST])) {
                    // A failed check is retried after the same 2 s wait.
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException ignored) {
                    }
                    resposta = PARAM_REQUEST_CHECK;
                } else {
                    // Any other background failure is wrapped as a payment response carrying an
                    // error with code "-1". taskResponsePayment therefore handles it whatever
                    // request was sent: data is null, so the activity finishes with the error
                    // description.
                    resposta = new QRLinxAPIResponsePayment(new QRLinxAPIResponseError("-1", e.getMessage()));
                }
            }
            return resposta;
        }

        @Override
        protected void onPostExecute(Object resposta) {
            taskResponse(resposta);
        }
    }

    /**
     * Creation mode. It reads the order id and amount from the intent (0 if the amount is absent),
     * shows a waiting message and sends the payment request; the response is handled in
     * taskResponsePayment.
     */
    private void criaPagamento() {
        exibeMensagem(getString(R.string.qrlinx_criando_pagamento));
        _idPedido = getIntent().getStringExtra("idPedido");
        _valor = getIntent().getDoubleExtra("valor", 0);

        campanhaParaInserirVariavelGlobal = getIntent().getIntegerArrayListExtra("campanhaParaInserirVariavelGlobal");

        mensagem =  "Criação do pagamento do QRLinx";
        psPrefixo = "ACTPagamentoQRLinx_criaPagamento";

        QRLinxAPIRequestPayment requestPayment = getRequestPayment();
        QRLinxAPITask task = new QRLinxAPITask();
        task.execute(_aplicacao.qrLinxConfig, requestPayment);
    }

    /**
     * Handles the answer to the cancel dialog. Yes with a created payment hides the buttons and
     * sends an exclusion; yes before creation has returned finishes as cancelled at once. No
     * closes the dialog and, if a paid result arrived meanwhile, delivers it now.
     */
    private void cancelaPagamento(DialogInterface dialog, boolean sim) {
        try {
            // Cleared first, so that a paid result arriving from here on is delivered directly
            // instead of being held.
            _aguardandoCancelamentoSimNao = false;

            mensagem =  "Cancelamento do pagamento do QRLinx";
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
        } catch (Exception e) {
            finaliza(e);
        }
    }

    /**
     * Starts one check for the created payment; if _payment is missing, the call throws and the
     * activity finishes.
     */
    private void consultaPagamento() {
        try {
            mensagem =  "Consulta do pagamento do QRLinx";
            psPrefixo = "ACTPagamentoQRLinx_consultaPagamento";

            QRLinxAPITask task = new QRLinxAPITask();
            task.execute(_aplicacao.qrLinxConfig, PARAM_REQUEST_CHECK, _payment.data.payment_id);
        } catch (Exception e) {
            finaliza(e);
        }
    }

    /**
     * Confirmation mode: passes the caller's colon-separated "payment_id_list" and "value_list"
     * extras unchanged to the task.
     */
    private void confirmaPagamentos() {
        try {
            mensagem =  "Confirmação do pagamento do QRLinx";
            psPrefixo = "ACTPagamentoQRLinx_confirmaPagamentos";

            exibeMensagem(getString(R.string.qrlinx_confirmando_pagamentos));
            String pids = getIntent().getStringExtra("payment_id_list");
            String vs = getIntent().getStringExtra("value_list");
            QRLinxAPITask task = new QRLinxAPITask();
            task.execute(_aplicacao.qrLinxConfig, PARAM_REQUEST_CONFIRM, pids, vs);
        } catch (Exception e) {
            finaliza(e);
        }
    }

    /**
     * Cancel-list mode: sends every id in "payment_id_list" for exclusion; the results are handled
     * in taskResponseExclusionList.
     */
    private void cancelaPagamentos() {
        try {
            mensagem =  "Cancelamento do pagamento do QRLinx";
            psPrefixo = "ACTPagamentoQRLinx_cancelaPagamentos";

            exibeMensagem(getString(R.string.qrlinx_cancelando_pagamentos));
            String pids = getIntent().getStringExtra("payment_id_list");
            QRLinxAPITask task = new QRLinxAPITask();
            task.execute(_aplicacao.qrLinxConfig, PARAM_REQUEST_EXCLUSION_LIST, pids);
        } catch (Exception e) {
            finaliza(e);
        }
    }

    private final OnRodapeButtonClick onRodapeButtonClick = new OnRodapeButtonClick() {
        @Override
        public void onClick(View view, int botao) {
            trataRodapeBotoes(botao);
        }
    };

    /**
     * Yes and No in the cancel confirmation both go to cancelaPagamento and differ only in the
     * flag they pass.
     */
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
     * Pads text on the left so that its middle falls near column 25 of a 48-character line, adding
     * 25 minus half the length (integer division) spaces. A 10-character string gets 20 spaces and
     * spans columns 21 to 30. Strings of 50 or more characters get no padding.
     */
    private String centraliza(String msg) {
        int posicaoInicial = (msg.length() / 2);
        StringBuilder frase = new StringBuilder(msg);
        for (int i = posicaoInicial; i <= 24; i++) {
            frase.insert(0, " ");
        }
        return frase.toString();
    }

    /**
     * Prints the QR code for the customer: a store header with the amount, the QR payload, and the
     * wallet names packed into lines. The same content goes to the Cielo printer through
     * LoadAsyncQRCode and, as impressao, to ACTInicial as a DTEF print request. The button stays
     * visible, so this can run more than once.
     */
    private void trataRodapeBotoesImprimirQRCode() {
        showAlertaTitleDescription(getString(R.string.qrlinx), getString(R.string.qrlinx_aguarde_impressao));
        Intent intentAbreDialogEspera = new Intent(this, ACTInicial.class);
        intentAbreDialogEspera.setFlags(0);
        String cabecalho = centraliza(_aplicacao.qrLinxConfig.Loja.RazaoSocial) + "\n" +
                centraliza(String.format("CNPJ: %s", _aplicacao.qrLinxConfig.Loja.Cnpj)) + "\n" +
                centraliza(String.format("%s - %s", _aplicacao.qrLinxConfig.Loja.Endereco, _aplicacao.qrLinxConfig.Loja.Bairro)) + "\n" +
                centraliza(String.format("CEP %s - %s - %s", _aplicacao.qrLinxConfig.Loja.Cep, _aplicacao.qrLinxConfig.Loja.Cidade, _aplicacao.qrLinxConfig.Loja.Estado)) + "\n\n" +
                centraliza(String.format("%s", Util.formataValor(_valor))) + "\n";

        byte[] inicio = cabecalho.getBytes();
        StringBuilder texto = new StringBuilder();
        StringBuilder texto2 = new StringBuilder();

        // Wallet names are joined with " - ", and a line is closed when adding the next name would
        // take it past 48 characters. The first line starts with a newline, which counts in its
        // length. For names of 20, 15 and 20 characters, the first line is 39 characters long
        // (newline included) and the third name starts a new line.
        for (int i = 0; _payment.data.wallets != null && i < _payment.data.wallets.length; i++) {
            if (texto2.toString().equals("")) {
                texto2 = new StringBuilder("\n" + _payment.data.wallets[i].trading_name);
            } else {
                if ((texto2 + " - " + _payment.data.wallets[i].trading_name).length() > 48) {
                    texto.append(centraliza(texto2.toString()));
                    texto.append("\n");
                    texto2 = new StringBuilder(_payment.data.wallets[i].trading_name);
                } else {
                    texto2.append(" - ");
                    texto2.append(_payment.data.wallets[i].trading_name);
                }
            }
        }

        // The last pending line is always written out; with no wallets it is empty and becomes 25
        // spaces.
        texto.append(centraliza(texto2.toString()));
        texto.append("\n\n\n\n");

        byte[] qrcode = _payment.data.qrcode.getBytes();
        byte[] fim = texto.toString().getBytes();

        // The QR payload is sent as raw bytes between the two text blocks, and each entry pairs a
        // code with its bytes.
        Object[] impressao = new Object[]{
                new Object[]{2, inicio},
                new Object[]{5, qrcode},
                new Object[]{2, fim}
        };

        ConfiguracaoDTEF configuracaoDTEF = Configuracao.selecionaDTEF(this);
        intentAbreDialogEspera.putExtra("tipoRequest", DTEFTipoRequest.IMPRESSAO.getCodigo());
        intentAbreDialogEspera.putExtra("impressao", impressao);
        intentAbreDialogEspera.putExtra("landscape", ACTPagamentoQRLinxHabibs.this.landScape() ? "1" : "0");
        intentAbreDialogEspera.putExtra("conexaoSegura", configuracaoDTEF.getConexaoSegura());
        intentAbreDialogEspera.putExtra("endereco", configuracaoDTEF.getEndereco());
        intentAbreDialogEspera.putExtra("senha", configuracaoDTEF.getSenha());
        intentAbreDialogEspera.putExtra("ip", configuracaoDTEF.getIP());
        intentAbreDialogEspera.putExtra("porta", configuracaoDTEF.getPorta());
        intentAbreDialogEspera.putExtra("cnpj", configuracaoDTEF.getCNPJ());
        intentAbreDialogEspera.putExtra("logar", getConfiguracaoSistema().getLogar());
        intentAbreDialogEspera.putExtra("empresa", configuracaoDTEF.getEmpresa());
        intentAbreDialogEspera.putExtra("loja", configuracaoDTEF.getLoja());
        intentAbreDialogEspera.putExtra("pdv", configuracaoDTEF.getPDV());
        intentAbreDialogEspera.putExtra("isDocFiscal", false);

        // Stored in fields because LoadAsyncQRCode reads them after this method has returned.
        cabecalhoQRLinx = cabecalho;
        qrCodoQRLinx = _payment.data.qrcode;
        rodapeQRLinx = texto.toString();

        CieloPrinterIntegration.init();
        LoadAsyncQRCode load = new LoadAsyncQRCode();
        load.execute("");

        startActivityForResult(intentAbreDialogEspera, DTEFTipoRequest.IMPRESSAO.getCodigo());
    }

    /**
     * Any failure while printing or while opening the dialog finishes the activity with the
     * exception.
     */
    private void trataRodapeBotoes(int botao) {
        try {
            // 3 = confirmar (imprimir QR code), 1 = cancelar
            if (botao == 3) {
                trataRodapeBotoesImprimirQRCode();
            } else if (botao == 1) {
                // Set before the dialog opens, so that a paid result arriving while it is shown is
                // held until the user answers.
                _aguardandoCancelamentoSimNao = true;
                Util.alertaConfirmacao(this, getString(R.string.qrlinx_confirma_cancelamento), false, trataRodapeBotoesSim, trataRodapeBotoesNao);
            }
        } catch (Exception e) {
            finaliza(e);
        }
    }

    /**
     * Follows landScape(), except that a landscape screen with a height under 500 is forced back
     * to portrait; for example, a landscape screen of height 480 ends up in portrait.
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
     * Hides every footer button and the top exit button. Buttons appear only after a payment is
     * created, so the user cannot leave before there is a result.
     */
    private void onCreateLayout(Bundle savedInstanceState) {
        inicializa(savedInstanceState, R.layout.pagamento_qrlinx, R.id.pagamento_qrlinx_topo, "Finalizar Venda", 0);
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
     * Any failure during setup finishes the activity with the exception.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            onCreateLayout(savedInstanceState);
            onCreateEventos();
            ajustaLayout();
            _topo.btnMenu.setVisibility(View.GONE);
            // Keeps the screen on while the customer scans the code and status checks run.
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
     * Starts the mode's request once per instance. onResume also runs when ACTInicial returns, and
     * _executando stops the request from being sent again. A request code that matches no mode
     * starts nothing.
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
     * Marks the activity as finished, so a check response arriving after destruction does not
     * start another check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        _finalizou = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    /**
     * Back is ignored; the activity ends only through one of the finaliza overloads.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * In confirmation mode, the activity finishes with RESULT_OK whatever the print returned. In
     * the other modes, a return from the print request dismisses the wait alert after 5 seconds on
     * a new single-thread scheduler.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (_requestCode == QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode()) {
            finaliza();
        } else if(requestCode == DTEFTipoRequest.IMPRESSAO.getCodigo()){
            ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
            service.schedule(this::dismissAlertaEspera, 5, TimeUnit.SECONDS);
        }
    }

    /**
     * Passes the receipt text through doInBackground unchanged, so that printing starts in
     * onPostExecute on the UI thread after the wait alert is dismissed. Printer outcomes are shown
     * as toasts.
     */
    private class LoadAsync extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            return strings[0];
        }

        @Override
        protected void onPostExecute(String resultado) {
            super.onPostExecute(resultado);
            dismissAlertaEspera();

            CieloPrinterIntegration.printTextCenter(resultado, new CieloPrinterInterface() {

                @Override
                public void onPrintSuccess() {
                    Toast.makeText(ACTPagamentoQRLinxHabibs.this.getActivity(), "Imprimindo...", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onWithoutPaper() {
                    Toast.makeText(ACTPagamentoQRLinxHabibs.this.getActivity(), "Impressora sem papel", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(String s) {
                    Toast.makeText(ACTPagamentoQRLinxHabibs.this.getActivity(), "Erro: " + s, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Prints the stored header, the QR code from _payment and the wallet footer, then blank lines
     * to feed the paper, with all four calls sharing one callback. Success is silent, while
     * missing paper or an error shows a toast.
     */
    private class LoadAsyncQRCode extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            return strings[0];
        }

        @Override
        protected void onPostExecute(String resultado) {
            super.onPostExecute(resultado);
            dismissAlertaEspera();

            CieloPrinterInterface cieloPrinterInterface = new CieloPrinterInterface() {
                @Override
                public void onWithoutPaper() {
                    Toast.makeText(ACTPagamentoQRLinxHabibs.this.getActivity(), "Impressora sem papel", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onPrintSuccess() {
                }

                @Override
                public void onError(String s) {
                    Toast.makeText(ACTPagamentoQRLinxHabibs.this.getActivity(), "Erro: " + s, Toast.LENGTH_LONG).show();
                }
            };
            CieloPrinterIntegration.printTextCenter(cabecalhoQRLinx, cieloPrinterInterface);
            CieloPrinterIntegration.printQrCode(_payment.data.qrcode, 0, 400, cieloPrinterInterface);
            CieloPrinterIntegration.printTextCenter(rodapeQRLinx, cieloPrinterInterface);
            CieloPrinterIntegration.printTextCenter("\n\n\n", cieloPrinterInterface);
        }
    }
}
