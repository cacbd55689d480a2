/*
 * Runs the getnet build's payment screen through a credit card sale. terminal installs
 * GetnetPaymentStandIn to answer the getnet deeplink and binds PosDigitalMainService. The screen
 * is opened for an order and credit card is chosen; the intent it starts for a result is then
 * checked and run in the payment activity. That activity's result is fed back to the screen. The
 * test ends by checking the card payment recorded on the back end and that a new print job starts
 * with an image line.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import backend.BackendServer;
import br.com.rennedor.degust.activity.R;
import br.com.rennedor.degust.getnet.standin.GetnetPaymentStandIn;
import br.com.rennedor.habibsmobilelojas.Servidor;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet.ACTPagamentoGetnet;
import com.dalvivo.posdigital.PosDigitalMainService;

/**
 * The getnet build's payment screen: a queue order paid by credit card through the
 * getnet:// deeplink (the Getnet payment app's stand-in), recorded on the back-end stand-in, its
 * receipt printed on the terminal's POS Digital printer (stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class ACTPagamentoGetnetServidorTest {

    private BackendServer servidor;

    @Before
    public void inicia() throws Exception {
        servidor = Servidor.inicia();
    }

    @After
    public void para() throws InterruptedException {
        Servidor.para(servidor);
    }

    @Test
    public void paysByCreditCardThroughTheGetnetApp() throws Exception {
        Application app = terminal();
        // printedJobs is not cleared between tests, so the count before the sale is kept and the
        // new job is read at that index.
        int impressos = PosDigitalMainService.printedJobs().size();

        ACTPagamentoGetnet tela = ACTPagamentoStoneServidorTest.pagamento(servidor, ACTPagamentoGetnet.class).get();
        tela.findViewById(R.id.pagamento_btnAdicionar).performClick();
        ACTPagamentoSmarthphoneServidorTest.escolhe(tela.findViewById(R.id.pagamento_lstPagamentos), "CARTAO CREDITO");
        ACTPagamentoSmarthphoneServidorTest.escolhe(tela.findViewById(R.id.pagamento_lstPagamentos_finalizadores_cielo), "CARTAO CREDITO");
        // The field is prefilled with the whole amount due, written with the decimal comma of the
        // pt-rBR locale.
        assertEquals("12,00", ((EditText) tela.findViewById(R.id.pagamento_txtValor)).getText().toString()); // all that is left
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        tela.findViewById(R.id.rodape_btnConfirmarNovo).performClick();

        // The deeplink asks the Getnet app for R$ 12,00 on credit; its answer comes back as the result.
        ShadowActivity.IntentForResult pedido = shadowOf(tela).getNextStartedActivityForResult();
        // The amount travels in centavos, zero-padded to twelve digits: 12,00 gives 1200, sent as
        // 000000001200.
        assertEquals("000000001200", pedido.intent.getStringExtra("amount"));
        assertEquals("CREDIT", pedido.intent.getStringExtra("paymentType"));
        // The deeplink must resolve to the activity terminal installed; otherwise nothing on the
        // device would answer it.
        assertEquals(GetnetPaymentStandIn.class.getName(), app.getPackageManager().resolveActivity(pedido.intent, 0).activityInfo.name);
        // The payment activity sets its result during setup; it gets a copy of the request intent.
        Activity getnet = Robolectric.buildActivity(GetnetPaymentStandIn.class, new Intent(pedido.intent)).setup().get();
        Intent resposta = shadowOf(getnet).getResultIntent();
        // Robolectric does not deliver results by itself, so the result is handed to the screen
        // with the same intent it started.
        shadowOf(tela).receiveResult(pedido.intent, shadowOf(getnet).getResultCode(), resposta);

        JsonObject cartao = ACTPagamentoStoneServidorTest.pagoComCartao(servidor);
        assertEquals(2, cartao.get("codigo").getAsInt());
        // The authorization code returned in the result must be what reaches the back end.
        assertEquals(resposta.getStringExtra("authorizationCode"), cartao.get("autorizacao").getAsString());
        Servidor.espera(() -> PosDigitalMainService.printedJobs().size() > impressos);
        // The fiscal receipt, the image the server drew, on the terminal's printer.
        assertTrue(PosDigitalMainService.printedJobs().get(impressos).get(0).startsWith("[image 384x"));
    }

    /** The terminal: the Getnet payment app answers the deeplink; POS Digital's service is bound. */
    static Application terminal() {
        Application app = RuntimeEnvironment.getApplication();
        ACTPagamentoSmarthphoneServidorTest.instalaApp(GetnetPaymentStandIn.class, "getnet", "pagamento");
        Intent posDigital = new Intent("com.dalvivo.posdigital.MAIN_SERVICE").setPackage("com.dalvivo.posdigital");
        // Binding POS Digital's MAIN_SERVICE intent now yields a real PosDigitalMainService
        // binder, whose printedJobs the test reads.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(posDigital,
                new ComponentName("com.dalvivo.posdigital", PosDigitalMainService.class.getName()),
                Robolectric.setupService(PosDigitalMainService.class).onBind(posDigital));
        return app;
    }
}
