// Stand-in: replaces the Getnet terminal's payment app, the device-side app that the
// getnet://pagamento/v3/payment deeplink (GetnetDeeplink.sendDeeplink) opens for a result. It
// charges no card: it approves the amount it was asked for (cents, zero-padded), as the type asked,
// and answers with the extras GetnetDeeplink.handleDeeplink reads. Asked getnet://pagamento/v1/getinfos
// (ACTFaleConosco), it answers the device's serial (numserie) and the API version asked (version).
// It is declared in no manifest: a test registers it for the deeplink in its own package manager.
package br.com.rennedor.degust.getnet.standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicInteger;

import br.com.rennedor.degust.getnet.Constants.GetnetConstants;

public class GetnetPaymentStandIn extends Activity {

    /** NSUs and authorization codes: one new number per approved charge. */
    private static final AtomicInteger NUMEROS = new AtomicInteger(200000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pedido = getIntent();
        if (pedido.getData() != null && "getinfos".equals(pedido.getData().getLastPathSegment())) {
            setResult(RESULT_OK, new Intent().putExtra("numserie", Build.getSerial())
                    .putExtra("version", pedido.getData().getPathSegments().get(0)));
            finish();
            return;
        }
        String valor = pedido.getStringExtra(GetnetConstants.ARG_AMOUNT);
        String tipo = pedido.getStringExtra(GetnetConstants.ARG_PAYMENT_TYPE);
        long centavos;
        try {
            centavos = Long.parseLong(valor);
        } catch (NumberFormatException | NullPointerException e) {
            centavos = 0;
        }
        boolean aprovado = centavos > 0 && tipo != null;
        String numero = String.valueOf(NUMEROS.incrementAndGet());
        Intent resposta = new Intent()
                .putExtra(GetnetConstants.ARG_RESULT, aprovado ? "0" : "1")
                .putExtra(GetnetConstants.ARG_RESULT_DETAILS, aprovado ? "APROVADA" : "VALOR OU TIPO INVALIDO")
                .putExtra(GetnetConstants.ARG_CALLER_ID, String.valueOf(pedido.getStringExtra(GetnetConstants.ARG_CALLER_ID)))
                .putExtra(GetnetConstants.ARG_AMOUNT, String.valueOf(centavos))
                .putExtra(GetnetConstants.ARG_TYPE, String.valueOf(tipo))
                .putExtra(GetnetConstants.ARG_INPUT_TYPE, "CHIP")
                .putExtra(GetnetConstants.ARG_INSTALLMENTS, "1")
                .putExtra(GetnetConstants.ARG_NSU, aprovado ? numero : "")
                .putExtra(GetnetConstants.ARG_BRAND, "VISA")
                .putExtra(GetnetConstants.ARG_AUTHORIZATION_CODE, aprovado ? numero : "")
                .putExtra(GetnetConstants.ARG_CARD_LAST, "1111");
        setResult(RESULT_OK, resposta);
        finish();
    }
}
