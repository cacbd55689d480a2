/*
 * Client for a remote payment service over HTTP. Each public method joins config.Url with an
 * endpoint path from the same config, turns its request object into JSON with the shared Gson
 * instance, sends it through httpRequest, and parses the reply text into the matching response
 * class. httpRequest adds the target, channel and subscription-key headers from config to every
 * call, so config must be filled in before any method runs. Calls are synchronous and block until
 * the network answers or fails.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx;

import android.util.Log;

import br.com.rennedor.habibsmobilelojas.core.qrlinx.enums.QRLinxAPIRequestMethod;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.enums.QRLinxAPIResponseCode;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.QRLinxAPIHttpResponse;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.QRLinxConfig;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.request.QRLinxAPIRequestCancel;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.request.QRLinxAPIRequestConfirm;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.request.QRLinxAPIRequestExclusion;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.request.QRLinxAPIRequestPayment;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.request.QRLinxAPIRequestPaymentValue;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.request.QRLinxAPIRequestStatus;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response.QRLinxAPIResponseCancel;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response.QRLinxAPIResponseCheck;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response.QRLinxAPIResponseConfirm;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response.QRLinxAPIResponseExclusion;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response.QRLinxAPIResponsePayment;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo.response.QRLinxAPIResponseStatus;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class QRLinxAPI {

    private QRLinxConfig config;
    private Gson gson;

    public QRLinxAPI(QRLinxConfig config) {
        gson = new Gson();
        this.config = config;
    }

    /**
     * Sends one request and returns the status code plus the body text, or the exception message
     * in msg. Nothing is thrown to callers, so a failure shows up only in the returned object.
     */
    private QRLinxAPIHttpResponse httpRequest(String _url, String _method, String _jsonBody) {

        QRLinxAPIHttpResponse response = new QRLinxAPIHttpResponse();

        try {

            Log.d("qrlinx", "method=" + _method);
            Log.d("qrlinx", "Apim-Company-Target=" + config.Ambiente);
            Log.d("qrlinx", "Apim-Company-Channel=" + config.Canal);
            Log.d("qrlinx", "Ocp-Apim-Subscription-Key=***");
            Log.d("qrlinx", "Content-Type=" + "application/json-patch+json");

            URL url = new URL(_url);
            HttpURLConnection conexao = (HttpURLConnection) url.openConnection();
            // Only the connection phase is bounded, at five seconds; reading the response has no
            // timeout set here.
            conexao.setConnectTimeout(5000);
            conexao.setRequestMethod(_method);
            conexao.setRequestProperty("Apim-Company-Target", config.Ambiente);
            conexao.setRequestProperty("Apim-Company-Channel", config.Canal);
            conexao.setRequestProperty("Ocp-Apim-Subscription-Key", config.HashToken);

            if (_jsonBody != null) {
                conexao.setRequestProperty("Content-Type", "application/json-patch+json");
                conexao.setDoOutput(true);
                DataOutputStream out = new DataOutputStream(conexao.getOutputStream());
                out.writeBytes(_jsonBody);
                out.flush();
                out.close();
            }

            // Asking for the code sends the request and waits for the reply, so this is the first
            // point where an HTTP failure becomes visible.
            response.code = conexao.getResponseCode();

            InputStreamReader isr;

            // Only the OK and CREATED codes read the normal stream; any other status reads the
            // error stream, so an error body still reaches json. If the server sends no error
            // body, getErrorStream returns null and the reader constructor throws, which the catch
            // turns into msg.
            if (response.code == QRLinxAPIResponseCode.OK.getCode() ||
                    response.code == QRLinxAPIResponseCode.CREATED.getCode()) {
                isr = new InputStreamReader(conexao.getInputStream());
            } else {
                isr = new InputStreamReader(conexao.getErrorStream());
            }

            BufferedReader br = new BufferedReader(isr);
            StringBuilder valor = new StringBuilder();
            String linha = null;
            // readLine drops line breaks, so a multi-line body is joined into one string; JSON
            // parses the same either way.
            while ((linha = br.readLine()) != null) {
                valor.append(linha);
            }

            br.close();
            response.json = valor.toString();
            Log.d("qrlinx", "responseJson=" + response.json);

        } catch (Exception e) {
            // json is not set on this path, so callers that parse it may get null back from Gson.
            response.msg = e.getMessage();
            Log.d("qrlinx", "responseMsg=" + response.msg);
        }

        return response;
    }

    /**
     * Queries device status with PATCH. The store CNPJ is always taken from config and overwrites
     * whatever the request object held.
     */
    public QRLinxAPIResponseStatus status(String _deviceId, String _key) {

        Log.d("qrlinx", "[STATUS]");

        QRLinxAPIRequestStatus body = new QRLinxAPIRequestStatus(_deviceId, _key);
        body.store_cnpj = config.Loja.Cnpj;

        // With Url "base" and UrlStatus "status" this yields "base/status"; a trailing slash on
        // Url would double the separator.
        String url = String.format("%s/%s", config.Url, config.UrlStatus);
        String method = QRLinxAPIRequestMethod.PATCH.getMethod();
        String bodyJson = gson.toJson(body);

        Log.d("qrlinx", "url=" + url);
        Log.d("method", "method=" + method);
        Log.d("qrlinx", "bodyJson=" + bodyJson);

        QRLinxAPIHttpResponse r = httpRequest(url , method, bodyJson);

        Log.d("qrlinx", "responseCode=" + r.code);

        // The parsed object is turned back into JSON only for logging. It is null when the body
        // was empty or the request failed before json was set.
        QRLinxAPIResponseStatus response = gson.fromJson(r.json, QRLinxAPIResponseStatus.class);
        bodyJson = gson.toJson(response);

        Log.d("qrlinx", "reponse=" + bodyJson);

        return response;

    }

    /**
     * Creates a payment with POST. The caller's object is changed in place before sending:
     * additions and discounts are zeroed, and any payments array is replaced by a single entry
     * built from amount.
     */
    public QRLinxAPIResponsePayment payment(QRLinxAPIRequestPayment bodyObj) {

        Log.d("qrlinx", "[PAYMENT]");

        bodyObj.add_value = 0.0;
        bodyObj.discount_value = 0.0;
        bodyObj.payments = new QRLinxAPIRequestPaymentValue[]{ new QRLinxAPIRequestPaymentValue(bodyObj.amount) };

        String url = String.format("%s/%s", config.Url, config.UrlPayment);
        String method = QRLinxAPIRequestMethod.POST.getMethod();
        String json = gson.toJson(bodyObj);

        Log.d("qrlinx", "url=" + url);
        Log.d("method", "method=" + method);
        Log.d("qrlinx", "bodyJson=" + json);

        QRLinxAPIHttpResponse r = httpRequest(url , method, json);
        Log.d("qrlinx", "responseCode=" + r.code);

        QRLinxAPIResponsePayment response = gson.fromJson(r.json, QRLinxAPIResponsePayment.class);
        json = gson.toJson(response);

        Log.d("qrlinx", "reponse=" + json);

        return response;

    }

    /**
     * Uses PATCH; the body is the same whichever path is chosen below.
     */
    public QRLinxAPIResponseExclusion exclusion(QRLinxAPIRequestExclusion bodyObj) {

        Log.d("qrlinx", "[EXCLUSION]");

        String urlExcl = config.UrlCancelV2;

        /* falls back to the exclusion endpoint when no v2 cancel endpoint is configured */
        if (urlExcl == null) {
            urlExcl = config.UrlExclusion;
        }

        String url = String.format("%s/%s", config.Url, urlExcl);
        String method = QRLinxAPIRequestMethod.PATCH.getMethod();
        String json = gson.toJson(bodyObj);

        Log.d("qrlinx", "url=" + url);
        Log.d("method", "method=" + method);
        Log.d("qrlinx", "bodyJson=" + json);

        QRLinxAPIHttpResponse r = httpRequest(url , method, json);
        Log.d("qrlinx", "responseCode=" + r.code);

        QRLinxAPIResponseExclusion response = gson.fromJson(r.json, QRLinxAPIResponseExclusion.class);
        json = gson.toJson(response);

        Log.d("qrlinx", "reponse=" + json);

        return response;

    }

    /**
     * Cancels with PATCH on the UrlCancel path. Unlike exclusion there is no fallback, so a null
     * UrlCancel yields a URL ending in "/null".
     */
    public QRLinxAPIResponseCancel cancel(QRLinxAPIRequestCancel bodyObj) {

        Log.d("qrlinx", "[CANCEL]");

        String url = String.format("%s/%s", config.Url, config.UrlCancel);
        String method = QRLinxAPIRequestMethod.PATCH.getMethod();
        String json = gson.toJson(bodyObj);

        Log.d("qrlinx", "url=" + url);
        Log.d("method", "method=" + method);
        Log.d("qrlinx", "bodyJson=" + json);

        QRLinxAPIHttpResponse r = httpRequest(url , method, json);
        Log.d("qrlinx", "responseCode=" + r.code);

        QRLinxAPIResponseCancel response = gson.fromJson(r.json, QRLinxAPIResponseCancel.class);
        json = gson.toJson(response);

        Log.d("qrlinx", "reponse=" + json);

        return response;

    }

    /**
     * Looks up one payment with GET, putting the id in the path instead of a body: base "base",
     * UrlCheck "check" and id "42" give "base/check/42". The id is not URL-encoded, so it must not
     * contain characters that are reserved in a path.
     */
    public QRLinxAPIResponseCheck check(String _paymentId) {

        Log.d("qrlinx", "[CHECK]");

        String url = String.format("%s/%s/%s", config.Url, config.UrlCheck, _paymentId);
        String method = QRLinxAPIRequestMethod.GET.getMethod();

        Log.d("qrlinx", "url=" + url);
        Log.d("method", "method=" + method);

        QRLinxAPIHttpResponse r = httpRequest(url , method, null);
        Log.d("qrlinx", "responseCode=" + r.code);

        QRLinxAPIResponseCheck response = gson.fromJson(r.json, QRLinxAPIResponseCheck.class);
        String json = gson.toJson(response);

        Log.d("qrlinx", "reponse=" + json);

        return response;

    }

    /**
     * Confirms with POST on the UrlConfirm path and sends the caller's object unchanged.
     */
    public QRLinxAPIResponseConfirm confirm(QRLinxAPIRequestConfirm bodyObj) {

        Log.d("qrlinx", "[CONFIRM]");

        String url = String.format("%s/%s", config.Url, config.UrlConfirm);
        String method = QRLinxAPIRequestMethod.POST.getMethod();
        String json = gson.toJson(bodyObj);

        Log.d("qrlinx", "url=" + url);
        Log.d("method", "method=" + method);
        Log.d("qrlinx", "bodyJson=" + json);

        QRLinxAPIHttpResponse r = httpRequest(url , method, json);
        Log.d("qrlinx", "responseCode=" + r.code);

        QRLinxAPIResponseConfirm response = gson.fromJson(r.json, QRLinxAPIResponseConfirm.class);
        json = gson.toJson(response);

        Log.d("qrlinx", "reponse=" + json);

        return response;

    }

}
