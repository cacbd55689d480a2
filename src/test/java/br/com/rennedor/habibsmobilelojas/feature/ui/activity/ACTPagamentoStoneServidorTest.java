package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.BackendServer;
import br.com.calnolio.selvetix.paymentapp.standin.PaymentAppStandIn;
import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Servidor;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.stone.ACTPagamentoStone;

/**
 * The stone build's payment screen: a queue order paid by credit card through the payment
 * app's deeplink (the stand-in), recorded on the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class ACTPagamentoStoneServidorTest {

    private BackendServer servidor;

    @Before
    public void inicia() throws Exception {
        servidor = Servidor.inicia();
        // Gives the shadow media player info for any data source, as the smartphone test does, so
        // loading the pinpad sound does not fail.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void para() throws InterruptedException {
        Servidor.para(servidor);
    }

    /** The payment screen of the given build, as FlavorName.buildPagamentoIntentFlavor starts it there for a queue order (12,00). */
    static <T extends Activity> ActivityController<T> pagamento(BackendServer servidor, Class<T> tela) throws Exception {
        // setClass keeps the order's data and extras but retargets the intent at the given screen
        // class, so any flavor's payment activity receives the same 12,00 order.
        return Robolectric.buildActivity(tela, ACTPagamentoSmarthphoneServidorTest.pedido(servidor).setClass(RuntimeEnvironment.getApplication(), tela)).setup();
    }

    /** The one sale the stand-in recorded (waits for it), and its one card payment of R$ 12,00. */
    static JsonObject pagoComCartao(BackendServer servidor) throws Exception {
        Servidor.espera(() -> servidor.estado("vendas").getAsJsonArray().size() > 0);
        JsonArray vendas = servidor.estado("vendas").getAsJsonArray();
        assertEquals(vendas.toString(), 1, vendas.size());
        JsonObject venda = vendas.get(0).getAsJsonObject();
        // 21 is the control number from the order walk, and 12,00 is its total.
        assertEquals(21, venda.get("codigoVendaDegust").getAsInt());
        assertEquals(12.0, venda.get("pago").getAsDouble(), 0.001);
        JsonArray pagos = venda.getAsJsonArray("finalizadores");
        assertEquals(1, pagos.size());
        assertEquals(12.0, pagos.get(0).getAsJsonObject().get("valor").getAsDouble(), 0.001);
        // Returns only the payment entry, so each caller checks its own method code and
        // authorization.
        return pagos.get(0).getAsJsonObject();
    }

    @Test
    public void paysByCreditCardThroughThePaymentApp() throws Exception {
        ACTPagamentoSmarthphoneServidorTest.instalaApp(PaymentAppStandIn.class, "payment-app", "pay");
        ActivityController<ACTPagamentoStone> controle = pagamento(servidor, ACTPagamentoStone.class);
        ACTPagamentoStone tela = controle.get();
        tela.findViewById(R.id.pagamento_btnAdicionar).performClick();
        ACTPagamentoSmarthphoneServidorTest.escolhe(tela.findViewById(R.id.pagamento_lstPagamentos), "CARTAO CREDITO");
        ACTPagamentoSmarthphoneServidorTest.escolhe(tela.findViewById(R.id.pagamento_lstPagamentos_finalizadores_cielo), "CARTAO CREDITO");
        // Confirms with the whole amount still pre-filled.
        ACTPagamentoSmarthphoneServidorTest.confirma(tela);

        Intent pedido = Servidor.proxima(tela);
        // 1200 is 12,00 in cents.
        assertEquals("1200", pedido.getData().getQueryParameter("amount"));
        PaymentAppStandIn appPagamento = Robolectric.buildActivity(PaymentAppStandIn.class, pedido).setup().get();
        Intent resposta = Servidor.proxima(appPagamento);
        // The payment app's answer goes to the running screen as a new intent.
        controle.newIntent(resposta);

        JsonObject cartao = pagoComCartao(servidor);
        // The credit card is recorded under method code 2.
        assertEquals(2, cartao.get("codigo").getAsInt());
        assertEquals(resposta.getData().getQueryParameter("authorization_code"), cartao.get("autorizacao").getAsString());
    }
}
