/*
 * Walks a whole sale paid by Pede Pronto. The back end is set to work with Reshop, the device is
 * synchronised and the Reshop URL is saved. A queue order of two drinks is taken, the payment
 * screen asks for a CPF in ACTCPFPedePronto, and ACTPagamentoPedePronto sends the order and shows
 * its code. The customer's payment is posted to that code's URL, and each result is fed back to
 * the activity that asked for it. Every activity is built from the intent its predecessor started,
 * so the steps only work in this order; assertions read the pedeProntoPedidos and vendas lists in
 * the back end's state.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import backend.BackendServer;
import backend.Reshop;
import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Servidor;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone.ACTPagamentoSmarthphone;
import cielo.printer.manager.PrinterService;

/**
 * A Pede Pronto payment, as the payment screen of this build starts it, against the Pede
 * Pronto stand-in (HTTPS) the server's configuration points at: the customer's CPF is asked, the
 * order (cart, CPF, amount) is sent and shown as a QR code, the customer's app pays it, the order
 * is confirmed and the sale recorded with its transaction.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ACTCPFIdentClientReshopServidorTest.Online.class, qualifiers = "pt-rBR")
public class ACTPagamentoPedeProntoServidorTest {

    private BackendServer servidor;

    @Before
    public void inicia() throws Exception {
        // The JVM's default trust store becomes Reshop.truststore, so the app's HTTPS calls to the
        // local servers accept their certificate.
        System.setProperty("javax.net.ssl.trustStore", Reshop.truststore());
        System.setProperty("javax.net.ssl.trustStorePassword", "reshop-stand-in");
        servidor = Servidor.inicia();
        // The receipt goes to the terminal's Cielo printer service.
        Intent impressora = new Intent("PRINT").setPackage("cielo.printer.manager");
        // Binding the PRINT intent now yields a real PrinterService binder, so receipts land in
        // PrinterService.JOBS.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(impressora,
                new ComponentName("cielo.printer.manager", PrinterService.class.getName()),
                Robolectric.setupService(PrinterService.class).onBind(impressora));
        // JOBS is static; emptying it makes JOBS.get(0) this order's receipt.
        PrinterService.JOBS.clear();
        // Every MediaPlayer source reports a 100 ms duration and no preparation delay, so sounds
        // the screens play can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void para() throws InterruptedException {
        Servidor.para(servidor);
    }

    @Test
    public void asksTheCpfSendsTheOrderTheCustomerPaysItAndTheSaleIsRecorded() throws Exception {
        // The shop works with Reshop (Pede Pronto's subsidies are Reshop campaigns): setup, login, sync, the menu and the Reshop setup.
        servidor.estado.getAsJsonObject("configGeral").addProperty("TrabalhaReshop", "S");
        // Gives the intent that opens the menu after setup and sync; it is reused later to open a
        // fresh menu for the order.
        Intent inicio = Servidor.sincronizado(servidor, "PDV 01", R.id.configuracao_chkPapaFila, R.id.chkPaymentFlag);
        ACTMenu menu = Robolectric.buildActivity(ACTMenu.class, inicio).setup().get();
        menu.findViewById(R.id.menuLateral_btnConfigReshop).performClick();
        // Servidor.proxima returns the next activity the given one started.
        menu = Robolectric.buildActivity(ACTMenu.class, Servidor.proxima(menu)).setup().get(); // the menu that side-menu choice opens
        ACTReshopConfig reshop = Robolectric.buildActivity(ACTReshopConfig.class, Servidor.proxima(menu)).setup().get();
        ((EditText) reshop.findViewById(R.id.edtUrlReshop)).setText(servidor.estado("configGeral").getAsJsonObject().get("ReshopUrl").getAsString());
        reshop.findViewById(R.id.btnSalvar).performClick();
        // The save is done once the app shows an alert.
        Servidor.espera(() -> Servidor.alerta() != null);

        // Queue order 21 of a customer not identified, two soft drinks (2 x 6,00), paid on this device.
        menu = Robolectric.buildActivity(ACTMenu.class, inicio).setup().get();
        GridView modulos = menu.findViewById(R.id.menu_grid);
        // Advances the clock by the menu's MIN_CLICK_INTERVAL so the grid click does not fall
        // inside that interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(menu.MIN_CLICK_INTERVAL));
        // Grid item 0 is the module that leads to ACTNumeroControle.
        modulos.performItemClick(modulos.getAdapter().getView(0, null, modulos), 0, 0);
        ACTNumeroControle numero = Robolectric.buildActivity(ACTNumeroControle.class, Servidor.proxima(menu)).setup().get();
        ACTNumeroControleServidorTest.confirma(numero, "21");
        ACTCPFIdentClientReshop identificacao = Robolectric.buildActivity(ACTCPFIdentClientReshop.class, Servidor.proxima(numero)).setup().get();
        // Confirming with no CPF typed leaves the customer unidentified.
        identificacao.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        ACTAtendimento atendimento = Robolectric.buildActivity(ACTAtendimento.class, Servidor.proxima(identificacao)).setup().get();
        ACTAtendimentoServidorTest.escolhe(atendimento, "BEBIDAS", "REFRIGERANTE LATA", 2);
        atendimento.findViewById(R.id.rodape_btnConcluir).performClick();
        ACTPagamentoSmarthphone pagamento = Robolectric.buildActivity(ACTPagamentoSmarthphone.class, Servidor.proxima(atendimento)).setup().get();
        Servidor.espera(Servidor::quieta); // its Reshop load (items, then campaigns) is done, as the user waits for it

        // PEDE PRONTO for all that is due: no customer CPF yet, so it is asked for.
        pagamento.findViewById(R.id.pagamento_btnAdicionar).performClick();
        ACTPagamentoSmarthphoneServidorTest.escolhe(pagamento.findViewById(R.id.pagamento_lstPagamentos), "PEDE PRONTO");
        // With no customer CPF known, confirming starts ACTCPFPedePronto before any payment
        // screen.
        ACTPagamentoSmarthphoneServidorTest.confirma(pagamento);
        Intent pedidoCpf = Servidor.proxima(pagamento);
        ACTCPFPedePronto cpf = Robolectric.buildActivity(ACTCPFPedePronto.class, pedidoCpf).setup().get();
        ((EditText) cpf.findViewById(R.id.edtPedeProntoCPF)).setText("52998224725");
        cpf.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        // The CPF screen has set its result; it is handed back to the payment screen with the
        // intent that asked for it.
        shadowOf(pagamento).receiveResult(pedidoCpf, shadowOf(cpf).getResultCode(), shadowOf(cpf).getResultIntent());

        // The order goes to Pede Pronto, which answers with its QR code.
        Intent pedido = Servidor.proxima(pagamento);
        ACTPagamentoPedePronto pp = Robolectric.buildActivity(ACTPagamentoPedePronto.class, pedido).setup().get();
        // The order is sent asynchronously, so the test waits until the back end holds it.
        Servidor.espera(() -> servidor.estado("pedeProntoPedidos").getAsJsonArray().size() > 0);
        JsonObject ordem = servidor.estado("pedeProntoPedidos").getAsJsonArray().get(0).getAsJsonObject();
        JsonObject carrinho = ordem.getAsJsonObject("carrinho");
        assertEquals("52998224725", carrinho.get("cpf").getAsString());
        // Two soft drinks at 6,00 give 12,00.
        assertEquals(12.0, carrinho.get("totalCustomerPrice").getAsDouble(), 0.001);
        assertEquals(2, carrinho.getAsJsonArray("items").get(0).getAsJsonObject().get("quantity").getAsInt());

        // The customer's Pede Pronto app pays what the code says; the screen sees it, confirms the order and returns.
        ACTPagamentoQRLinxSmarthphoneServidorTest.paga(ordem.get("qrcode").getAsString());
        // The screen finishes once it sees the order paid.
        Servidor.espera(pp::isFinishing);
        assertEquals("CONFIRMED", servidor.estado("pedeProntoPedidos").getAsJsonArray().get(0).getAsJsonObject().get("eventType").getAsString());
        assertTrue(PrinterService.JOBS.get(0).text.contains("ID Pedido: PP000001"));
        // The payment screen then receives the Pede Pronto screen's result for its request.
        shadowOf(pagamento).receiveResult(pedido, shadowOf(pp).getResultCode(), shadowOf(pp).getResultIntent());

        // The sale is recorded, paid by Pede Pronto with the order's transaction.
        Servidor.espera(() -> servidor.estado("vendas").getAsJsonArray().size() > 0);
        JsonObject venda = servidor.estado("vendas").getAsJsonArray().get(0).getAsJsonObject();
        // 21 is the queue number typed earlier.
        assertEquals(21, venda.get("codigoVendaDegust").getAsInt());
        JsonObject pago = venda.getAsJsonArray("finalizadores").get(0).getAsJsonObject();
        assertEquals(8, pago.get("codigo").getAsInt());
        assertEquals(12.0, pago.get("valor").getAsDouble(), 0.001);
        // The order's transaction id is stored as the payment's authorization.
        assertEquals("TID000001", pago.get("autorizacao").getAsString());
    }
}
