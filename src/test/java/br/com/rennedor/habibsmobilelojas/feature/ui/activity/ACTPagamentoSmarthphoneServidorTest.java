package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import br.com.calnolio.selvetix.hal.standin.StandInPrinter;
import br.com.calnolio.selvetix.paymentapp.standin.PaymentAppStandIn;
import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Servidor;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone.ACTPagamentoSmarthphone;

/**
 * The payment screen of this build (smarthphone), as a queue order with payment on this
 * device reaches it, against the back-end stand-in: the amount is paid in cash or by credit card
 * through the payment app, the sale is recorded and its fiscal receipt printed. The screen starts
 * the payment SDK, whose keys come from a native library not in the sources: a shadow gives test keys.
 * The device is Brazilian (pt-BR): amounts are shown and typed with a decimal comma.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class ACTPagamentoSmarthphoneServidorTest {

    /** The footer takes a tap only 4 s after the last one. */
    private static final Duration INTERVALO_RODAPE = Duration.ofSeconds(4);

    private BackendServer servidor;

    @Before
    public void inicia() throws Exception {
        // A new server per test, so sales and pre-sales recorded by one test never reach the next.
        servidor = Servidor.inicia();
        StandInPrinter.clear();
        // The terminal's pinpad adapter loads its key beep; Robolectric's media player is told it plays.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void para() throws InterruptedException {
        // Runs even when the test failed, so the next setup can start its own server.
        Servidor.para(servidor);
    }

    /**
     * From setup to the queue pre-sale, with the queue and payment on this device: control number 21, two soft drinks
     * (2 x 6,00), sent; the payment screen the order screen opens.
     */
    private ActivityController<ACTPagamentoSmarthphone> pagamento() throws Exception {
        // The class name is checked before the intent is built into an activity, so a wrong flavor
        // or setup fails here with a clear mismatch.
        Intent proxima = pedido(servidor);
        assertEquals(ACTPagamentoSmarthphone.class.getName(), proxima.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen has loaded the order and shows its
        // amount by the time it is returned.
        ActivityController<ACTPagamentoSmarthphone> tela = Robolectric.buildActivity(ACTPagamentoSmarthphone.class, proxima).setup();
        // 2 x 6,00 gives 12, formatted with the app's own formatter so the check follows the pt-BR
        // comma instead of a fixed string.
        assertEquals(Util.formataValorSemMoeda(12), texto(tela.get(), R.id.pagamento_txtAPagar));
        return tela;
    }

    /** The same order, sent; the intent of the payment screen the order screen starts (FlavorName's). */
    static Intent pedido(BackendServer servidor) throws Exception {
        // Setup and sync check the queue and payment-flag boxes, and the synced menu intent is set
        // up before the order walk starts.
        return pedido(Robolectric.buildActivity(ACTMenu.class,
                Servidor.sincronizado(servidor, "PDV 01", R.id.configuracao_chkPapaFila, R.id.chkPaymentFlag)).setup().get());
    }

    /** The same order from this menu (queue sale, payment on this device). */
    static Intent pedido(ACTMenu menu) throws Exception {
        GridView modulos = menu.findViewById(R.id.menu_grid);
        // Advances the main looper's clock by the menu's own minimum click interval, so the grid
        // tap that follows is not treated as too soon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(menu.MIN_CLICK_INTERVAL));
        modulos.performItemClick(modulos.getAdapter().getView(0, null, modulos), 0, 0); // papa fila
        Intent proxima = Servidor.proxima(menu);
        assertEquals(ACTNumeroControle.class.getName(), proxima.getComponent().getClassName());
        ACTNumeroControle numero = Robolectric.buildActivity(ACTNumeroControle.class, proxima).setup().get();
        // Control number 21 becomes the sale's codigoVendaDegust, which the tests below assert.
        ACTNumeroControleServidorTest.confirma(numero, "21");
        proxima = Servidor.proxima(numero);
        assertEquals(ACTAtendimento.class.getName(), proxima.getComponent().getClassName());
        ACTAtendimento atendimento = Robolectric.buildActivity(ACTAtendimento.class, proxima).setup().get();
        // Two cans at 6,00 make the 12,00 that pagamento() asserts.
        ACTAtendimentoServidorTest.escolhe(atendimento, "BEBIDAS", "REFRIGERANTE LATA", 2);
        // Concluding sends the order, and the screen then starts the flavor's payment intent that
        // is returned.
        atendimento.findViewById(R.id.rodape_btnConcluir).performClick();
        return Servidor.proxima(atendimento);
    }

    /** The app so named is installed: it answers the scheme://host deeplink. */
    static void instalaApp(Class<? extends Activity> app, String esquema, String host) {
        Application contexto = RuntimeEnvironment.getApplication();
        ComponentName nome = new ComponentName(contexto.getPackageName(), app.getName());
        // Registers the activity with the shadow package manager; addActivityIfNotPresent adds no
        // duplicate when called twice in one test.
        shadowOf(contexto.getPackageManager()).addActivityIfNotPresent(nome);
        IntentFilter deeplink = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit intents that start an activity match only filters that carry the default
        // category, so without it the deeplink would not resolve.
        deeplink.addCategory(Intent.CATEGORY_DEFAULT);
        deeplink.addDataScheme(esquema);
        // A null port lets the host match on any port.
        deeplink.addDataAuthority(host, null);
        shadowOf(contexto.getPackageManager()).addIntentFilterForActivity(nome, deeplink);
    }

    /** Taps the payment method so named in the given list. */
    static void escolhe(ListView lista, String nome) {
        // Walks the adapter's Finalizador items and clicks the first whose name matches exactly,
        // case included.
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            if (((Finalizador) lista.getAdapter().getItem(i)).getNome().equals(nome)) {
                // The row view comes from the adapter, so the click listener receives a real view,
                // position and id.
                lista.performItemClick(lista.getAdapter().getView(i, null, lista), i, i);
                return;
            }
        }
        // Fails the test when no method has that name, instead of silently tapping nothing.
        throw new AssertionError(nome + " not listed");
    }

    /** Types the value as a keyboard does: each key replaces the selection (the pre-filled amount is selected). */
    static void digita(EditText campo, String valor) {
        // Each character is applied as a separate edit, so the field's text watchers run once per
        // key, as they do on a device.
        for (char c : valor.toCharArray()) {
            Editable e = campo.getText();
            // Selection bounds can be -1 or reversed, and min/max with 0 turns them into a valid
            // range. Example: with the pre-filled 12,00 fully selected, the range is 0..5, so "2"
            // replaces it all; the cursor then sits at the end and "0" appends, giving "20".
            int inicio = Math.max(0, Math.min(Selection.getSelectionStart(e), Selection.getSelectionEnd(e)));
            int fim = Math.max(0, Math.max(Selection.getSelectionStart(e), Selection.getSelectionEnd(e)));
            e.replace(inicio, fim, String.valueOf(c));
            // Collapses the selection to the end, so every key after the first appends instead of
            // replacing.
            campo.setSelection(campo.getText().length());
        }
    }

    static void confirma(Activity tela) {
        // Advancing the clock by INTERVALO_RODAPE before every tap lets consecutive confirms in
        // one test each be accepted; it also runs any posted tasks that have come due.
        shadowOf(Looper.getMainLooper()).idleFor(INTERVALO_RODAPE);
        tela.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
    }

    private static String texto(ACTPagamentoSmarthphone tela, int id) {
        // Reads a TextView's current text as a String, for comparison with formatted amounts.
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    /** The one sale the stand-in recorded. */
    private JsonObject vendaGravada() {
        JsonArray vendas = servidor.estado("vendas").getAsJsonArray();
        // Requires exactly one sale and prints the whole array on failure, so a duplicate
        // recording shows up in the message.
        assertEquals(vendas.toString(), 1, vendas.size());
        return vendas.get(0).getAsJsonObject();
    }

    /** The success screen shows the sale's number, and its fiscal receipt went to the printer. */
    private void terminouComSucesso(ACTPagamentoSmarthphone tela, JsonObject venda) throws Exception {
        // espera polls until the condition holds; the success layout appears only once the sale
        // round-trip has finished.
        Servidor.espera(() -> tela.findViewById(R.id.pagamento_lay5).getVisibility() == View.VISIBLE);
        assertEquals(venda.get("controle").getAsString(), texto(tela, R.id.pagamento_txtControle));
        // The print job is awaited on its own, because a visible success screen does not mean the
        // bitmap has already been printed.
        Servidor.espera(() -> !StandInPrinter.printedBitmaps().isEmpty());
        List<Bitmap> impressos = StandInPrinter.printedBitmaps();
        assertEquals(1, impressos.size());
        // The receipt image the server drew: one printer line per receipt line, plus a margin.
        assertEquals(384, impressos.get(0).getWidth());
        // Example: a 20-line receipt gives 24 x 21 = 504 pixels.
        assertEquals(24 * (venda.getAsJsonArray("cupom").size() + 1), impressos.get(0).getHeight());

        // Ok: the next queue customer, on the control number screen.
        confirma(tela);
        Intent proxima = Servidor.proxima(tela);
        assertEquals(ACTNumeroControle.class.getName(), proxima.getComponent().getClassName());
    }

    @Test
    public void discountApprovedByAManagerOnTheLogInScreenLowersTheAmountToPay() throws Exception {
        ACTPagamentoSmarthphone tela = pagamento().get();
        // Opens the discount entry; the typed "2" is read as 2,00.
        tela.findViewById(R.id.pagamento_btnDesconto).performClick();
        ((EditText) tela.findViewById(R.id.pagamento_txtDescontoValor)).setText("2");
        confirma(tela);

        // Any discount needs a manager (the seed sets no free limit): the log-in screen lists managers only.
        Intent proxima = Servidor.proxima(tela);
        assertEquals(ACTAutenticacao.class.getName(), proxima.getComponent().getClassName());
        ACTAutenticacao login = Robolectric.buildActivity(ACTAutenticacao.class, proxima).setup().get();
        ListView usuarios = login.findViewById(R.id.autenticacao_lstUsuarios);
        // The user list may still be loading when setup returns, so the test waits for a non-empty
        // adapter before counting.
        Servidor.espera(() -> usuarios.getAdapter() != null && usuarios.getAdapter().getCount() > 0);
        assertEquals(2, usuarios.getAdapter().getCount()); // ADMIN and GERENTE; MARIA is no manager
        // Logs in as that manager with that password.
        Servidor.acessa(login, "GERENTE", "4321");

        // Approved: the log-in screen closes and the discount reaches the payment screen.
        Servidor.espera(login::isFinishing);
        // 12 minus the approved 2 leaves 10, read from the payment screen that started the log-in.
        assertEquals(Util.formataValorSemMoeda(10), texto(tela, R.id.pagamento_txtAPagar));
    }

    @Test
    public void paysInCashWithChangeRecordsTheSaleAndPrintsTheReceipt() throws Exception {
        ACTPagamentoSmarthphone tela = pagamento().get();

        tela.findViewById(R.id.pagamento_btnAdicionar).performClick();
        escolhe(tela.findViewById(R.id.pagamento_lstPagamentos), "DINHEIRO");
        EditText valor = tela.findViewById(R.id.pagamento_txtValor);
        // Choosing cash pre-fills the field with the whole 12,00 due.
        assertEquals(Util.formataValorSemMoeda(12), valor.getText().toString());
        // Typing over the selected pre-fill leaves only "20", as the next assertion checks.
        digita(valor, "20");
        assertEquals("20", valor.getText().toString());
        confirma(tela);
        // 20 paid against 12 due gives 8 in change.
        assertEquals(Util.formataValorSemMoeda(20), texto(tela, R.id.pagamento_txtPago));
        assertEquals(Util.formataValorSemMoeda(8), texto(tela, R.id.pagamento_txtTroco));

        // Nothing left to pay: the change is shown, and OK records the sale.
        Servidor.espera(() -> Servidor.alerta() != null);
        assertEquals("O valor do troco é igual a '" + Util.formataValorSemMoeda(8) + "' reais.", Servidor.alerta());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Servidor.espera(() -> servidor.estado("vendas").getAsJsonArray().size() > 0);
        JsonObject venda = vendaGravada();
        // The queue order is recorded with type P; the tab sale test expects C.
        assertEquals("P", venda.get("tipoVenda").getAsString());
        assertEquals(21, venda.get("codigoVendaDegust").getAsInt());
        assertEquals(12.0, venda.get("total").getAsDouble(), 0.001);
        assertEquals(20.0, venda.get("pago").getAsDouble(), 0.001);
        assertEquals(8.0, venda.get("troco").getAsDouble(), 0.001);
        JsonArray pagos = venda.getAsJsonArray("finalizadores");
        assertEquals(1, pagos.size());
        // Cash is recorded under method code 1; the card tests expect 2.
        assertEquals(1, pagos.get(0).getAsJsonObject().get("codigo").getAsInt());
        assertEquals(20.0, pagos.get(0).getAsJsonObject().get("valor").getAsDouble(), 0.001);
        // The queue pre-sale is now paid by that sale.
        JsonObject preVenda = servidor.estado("preVendas").getAsJsonArray().get(0).getAsJsonObject();
        // The pre-sale's venda field holds the new sale's control, which links the two records.
        assertEquals(venda.get("controle"), preVenda.get("venda"));

        terminouComSucesso(tela, venda);
    }

    @Test
    public void paysByCreditCardThroughThePaymentAppAndRecordsItsAuthorization() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        instalaApp(PaymentAppStandIn.class, "payment-app", "pay");

        // The controller is kept so that the payment app's answer can be delivered later as a new
        // intent.
        ActivityController<ACTPagamentoSmarthphone> controle = pagamento();
        ACTPagamentoSmarthphone tela = controle.get();
        tela.findViewById(R.id.pagamento_btnAdicionar).performClick();
        escolhe(tela.findViewById(R.id.pagamento_lstPagamentos), "CARTAO CREDITO");
        // The credit card's electronic payment methods; then the amount, all that is left to pay.
        escolhe(tela.findViewById(R.id.pagamento_lstPagamentos_finalizadores_cielo), "CARTAO CREDITO");
        assertEquals(Util.formataValorSemMoeda(12), ((EditText) tela.findViewById(R.id.pagamento_txtValor)).getText().toString());
        confirma(tela);

        // The deeplink asks the payment app for R$ 12,00 on credit.
        Intent pedido = Servidor.proxima(tela);
        // The amount travels in cents: 12,00 becomes 1200.
        assertEquals("1200", pedido.getData().getQueryParameter("amount"));
        assertEquals("credit", pedido.getData().getQueryParameter("transaction_type"));
        // Resolves the intent through the package manager as the system would, which proves the
        // installed filter matches the deeplink's scheme and host.
        ResolveInfo quem = app.getPackageManager().resolveActivity(pedido, 0);
        assertNotNull(quem);
        assertEquals(PaymentAppStandIn.class.getName(), quem.activityInfo.name);
        PaymentAppStandIn appPagamento = Robolectric.buildActivity(PaymentAppStandIn.class, pedido).setup().get();

        // Its answer comes back to the payment screen, which records the card payment and finishes the sale.
        Intent resposta = Servidor.proxima(appPagamento);
        // Hands the answer to the payment screen that is already running, through onNewIntent
        // rather than by starting a new instance.
        controle.newIntent(resposta);

        Servidor.espera(() -> servidor.estado("vendas").getAsJsonArray().size() > 0);
        JsonObject venda = vendaGravada();
        assertEquals(21, venda.get("codigoVendaDegust").getAsInt());
        assertEquals(12.0, venda.get("pago").getAsDouble(), 0.001);
        // Paying exactly the amount due leaves no change.
        assertEquals(0.0, venda.get("troco").getAsDouble(), 0.001);
        JsonObject cartao = venda.getAsJsonArray("finalizadores").get(0).getAsJsonObject();
        assertEquals(2, cartao.get("codigo").getAsInt());
        assertEquals(12.0, cartao.get("valor").getAsDouble(), 0.001);
        assertEquals(resposta.getData().getQueryParameter("authorization_code"), cartao.get("autorizacao").getAsString());

        terminouComSucesso(tela, venda);
    }
}
