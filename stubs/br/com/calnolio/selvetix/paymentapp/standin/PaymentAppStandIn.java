// Stand-in: replaces the payment terminal's payment app, the device-side app that the
// payment-app://pay deeplink (PaymentDeeplink.sendDeepLink) opens. It charges no card: it approves
// the amount it was asked for, as the type asked, and answers on the caller's return scheme with a
// pay-response deeplink (the form PaymentDeeplink.receiveDeeplinkResponse reads). It is declared in
// no manifest: a test registers it for the deeplink in its own package manager.
package br.com.calnolio.selvetix.paymentapp.standin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import br.com.calnolio.selvetix.paymentapp.deeplink.model.PaymentError;
import br.com.calnolio.selvetix.paymentapp.deeplink.model.PaymentResponse;

public class PaymentAppStandIn extends Activity {

    /** Authorization codes: one new number per approved charge. */
    private static final AtomicInteger AUTORIZACOES = new AtomicInteger(100000);

    /** The error code of a refused charge (any code but 0 is an error). */
    static final int RECUSADO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri pedido = getIntent().getData();
        String retorno = pedido != null ? pedido.getQueryParameter("return_scheme") : null;
        if (retorno != null) {
            Intent resposta = new Intent(Intent.ACTION_VIEW, responde(pedido, retorno));
            resposta.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(resposta);
        }
        finish();
    }

    /** Approves a positive amount of a known type; anything else is refused with an error code. */
    static Uri responde(Uri pedido, String retorno) {
        String valor = pedido.getQueryParameter("amount");
        String tipo = pedido.getQueryParameter("transaction_type");
        long centavos;
        try {
            centavos = Long.parseLong(valor);
        } catch (NumberFormatException e) {
            centavos = 0;
        }
        if (centavos <= 0 || tipo == null || tipo.equals("invalid"))
            return new PaymentError(RECUSADO, centavos <= 0 ? "valor invalido" : "tipo invalido").toUri(retorno);
        String parcelas = pedido.getQueryParameter("installment_count");
        return new PaymentResponse(centavos, "CLIENTE STAND-IN", null, null, new Date(), "VISA", pedido.getQueryParameter("order_id"),
                String.valueOf(AUTORIZACOES.incrementAndGet()), parcelas != null ? Integer.parseInt(parcelas) : 1,
                "411111******1111", tipo, "chip", null).toUri(retorno);
    }
}
