/*
 * Runs the queue pre-sale flow from the menu's first module against a local BackendServer.
 * abreFila syncs with the queue option ticked and opens the control number screen, confirma types
 * a number and confirms, and get makes raw HTTP calls to lock numbers as device 999 would. The
 * main test starts the server on an edited seed that asks for the customer, follows the number,
 * order, customer and sent-order screens, and checks the stored pre-sale and the slip text in
 * Aplicacao. The other tests cover a number already locked elsewhere and the numbering restarting
 * in a new month. Each test starts its own server, so the teardown skips one that was never
 * started.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import backend.BackendServer;
import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.Servidor;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;

/**
 * The queue pre-sale from the menu's queue module (papa fila), against the back-end stand-in:
 * the control number is locked, the order taken, the customer identified, and (this device works
 * without finalisation) the sent-order screen shows the number.
 */
@RunWith(RobolectricTestRunner.class)
public class ACTNumeroControleServidorTest {

    /**
     * Null until a test starts a server, since the tests use different seeds.
     */
    private BackendServer servidor;

    @After
    public void para() throws InterruptedException {
        // A test that fails before starting its server leaves this null, and the guard keeps the
        // teardown from hiding the real failure.
        if (servidor != null)
            Servidor.para(servidor);
    }

    /** The stand-in on a copy of the seed whose general configuration asks queue sales for the customer. */
    private static BackendServer iniciaPedindoCliente() throws IOException {
        // The path is relative, so the seed is resolved against the working directory the tests
        // run in.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        // Only this field is changed; the rest of the seed stays as in the shared file.
        seed.getAsJsonObject("configGeral").addProperty("SolicitarIdentificacaoCliente", "S");
        // A temporary copy leaves the shared seed file untouched; it is deleted when the JVM
        // exits.
        File copia = File.createTempFile("seed", ".json");
        copia.deleteOnExit();
        Files.write(copia.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        return BackendServer.start(0, 0, copia.getPath());
    }

    /** Setup, login and sync with the queue function on, then the menu's queue module: the control number screen. */
    static ACTNumeroControle abreFila(BackendServer servidor) throws Exception {
        // The extra id makes the setup tick the queue checkbox, which puts the queue module into
        // the menu.
        ACTMenu menu = Robolectric.buildActivity(ACTMenu.class, Servidor.sincronizado(servidor, "PDV 01", R.id.configuracao_chkPapaFila)).setup().get();
        GridView modulos = menu.findViewById(R.id.menu_grid);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(menu.MIN_CLICK_INTERVAL));
        // Position 0 is the queue module, first in the menu's order.
        modulos.performItemClick(modulos.getAdapter().getView(0, null, modulos), 0, 0); // papa fila
        Intent proxima = Servidor.proxima(menu);
        // Fails here if the tap opened any other screen, before building the next activity.
        assertEquals(ACTNumeroControle.class.getName(), proxima.getComponent().getClassName());
        return Robolectric.buildActivity(ACTNumeroControle.class, proxima).setup().get();
    }

    /** Types the control number and confirms. */
    static void confirma(ACTNumeroControle tela, String numero) {
        ((EditText) tela.findViewById(R.id.numero_controle_txtNumeroControle)).setText(numero);
        tela.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
    }

    private static String get(String url) throws IOException {
        // Each call opens its own connection, and the finally block disconnects it even when
        // reading the body throws.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    @Test
    public void locksTheNumberTakesTheOrderIdentifiesTheCustomerAndShowsTheSentOrder() throws Exception {
        servidor = iniciaPedindoCliente();
        ACTNumeroControle numero = abreFila(servidor);
        // On a fresh seed no number has been issued, so the screen suggests 1.
        assertEquals("1", ((EditText) numero.findViewById(R.id.numero_controle_txtNumeroControle)).getText().toString());
        assertEquals("Setor de Venda : BALCAO", ((TextView) numero.findViewById(R.id.numero_controle_lblSetorVenda)).getText().toString());
        confirma(numero, "42");

        // Confirming locks the number on the server before the order screen is started.
        Intent proxima = Servidor.proxima(numero);
        assertEquals(ACTAtendimento.class.getName(), proxima.getComponent().getClassName());
        Aplicacao app = (Aplicacao) RuntimeEnvironment.getApplication();
        assertEquals(42, app.numeroControleTravado);
        // Another device is now refused the same number.
        String trava = get("http://" + Servidor.ip(servidor) + "/DegustMobileServices/degustrest.aspx?SERVICO=CONS_TRAVA_CTRL_PRE_VENDA&IDENTIFICACAO_DISPOSITIVO=999&NUMERO_CONTROLE=42");
        assertTrue(trava, trava.contains("\"Retorno\":false"));

        ACTAtendimento atendimento = Robolectric.buildActivity(ACTAtendimento.class, proxima).setup().get();
        // escolhe picks the product from its category with quantity 1.
        ACTAtendimentoServidorTest.escolhe(atendimento, "BEBIDAS", "REFRIGERANTE LATA", 1);
        atendimento.findViewById(R.id.rodape_btnConcluir).performClick();

        // The configuration asks for the customer before sending.
        proxima = Servidor.proxima(atendimento);
        assertEquals(ACTIdentificacaoCliente.class.getName(), proxima.getComponent().getClassName());
        ACTIdentificacaoCliente cliente = Robolectric.buildActivity(ACTIdentificacaoCliente.class, proxima).setup().get();
        ((EditText) cliente.findViewById(R.id.identificacaocliente_txtDocumento)).setText("52998224725");
        cliente.findViewById(R.id.rodape_btnConfirmarNovo).performClick();

        // The sent-order screen is started by the order activity after the customer is confirmed,
        // so its intent is read from atendimento, not from the customer screen.
        proxima = Servidor.proxima(atendimento);
        assertEquals(ACTPedidoEnviado.class.getName(), proxima.getComponent().getClassName());
        ACTPedidoEnviado enviado = Robolectric.buildActivity(ACTPedidoEnviado.class, proxima).setup().get();
        assertEquals("42", ((TextView) enviado.findViewById(R.id.pedido_enviado_txtNumeroControle)).getText().toString());

        // The server's stored pre-sales are fetched as text and searched for the control number,
        // customer document, sale type and total.
        String preVendas = ACTAtendimentoServidorTest.preVendas(servidor);
        assertTrue(preVendas, preVendas.contains("\"controle\":42") && preVendas.contains("\"cliente\":\"52998224725\"")
                && preVendas.contains("\"TpvCodigo\":2") && preVendas.contains("\"total\":6.0"));
        // The slip's lines, as the server made them, wait for the printer.
        assertTrue(app.demVenda, app.demVenda.contains("CONTROLE: 42") && app.demVenda.contains("REFRIGERANTE LATA"));

        // OK takes the next customer to the control number screen, which frees the number.
        enviado.findViewById(R.id.pedido_enviado_btnOk).performClick();
        // OK leads back to the control number screen for the next customer.
        proxima = Servidor.proxima(enviado);
        assertEquals(ACTNumeroControle.class.getName(), proxima.getComponent().getClassName());
        ACTNumeroControle seguinte = Robolectric.buildActivity(ACTNumeroControle.class, proxima).setup().get();
        // The next suggestion is one more than the number just used: 42 + 1 = 43.
        assertEquals("43", ((EditText) seguinte.findViewById(R.id.numero_controle_txtNumeroControle)).getText().toString());
        // The number is freed after the screen opens, so the test polls until the locked number is
        // back to 0.
        Servidor.espera(() -> app.numeroControleTravado == 0);
    }

    @Test
    public void refusesANumberInUseOnAnotherDevice() throws Exception {
        servidor = Servidor.inicia();
        get("http://" + Servidor.ip(servidor) + "/DegustMobileServices/degustrest.aspx?SERVICO=CONS_TRAVA_CTRL_PRE_VENDA&IDENTIFICACAO_DISPOSITIVO=999&NUMERO_CONTROLE=5");
        ACTNumeroControle numero = abreFila(servidor);
        // The server refuses number 5, so the screen shows an alert instead of starting the order
        // screen.
        confirma(numero, "5");

        Servidor.espera(() -> Servidor.alerta() != null);
        assertEquals("O controle 5 está em uso em outro equipamento.", Servidor.alerta());
        assertNull(shadowOf(numero).getNextStartedActivity());
    }

    @Test
    public void theFirstQueueOfANewMonthStartsTheNumbersAgain() throws Exception {
        servidor = Servidor.inicia();
        ACTNumeroControle numero = abreFila(servidor);
        // The last number, 41, was given on the last day of an earlier month.
        Aplicacao app = (Aplicacao) RuntimeEnvironment.getApplication();
        // The saved last number 41 and a date in an earlier month are written before the screen is
        // built again.
        Util.salvaStringJsonNaMemoriaRigida(numero, "ultimoNumeroControle.json", "[41]");
        Configuracao.salvarDataNumeroControlePapaFila(numero, app, "31/12/2000");

        // Rebuilt from the same intent so the screen reads the saved values again; the saved date
        // falls in an earlier month than today's, so the suggestion restarts at 1 instead of 42.
        ACTNumeroControle hoje = Robolectric.buildActivity(ACTNumeroControle.class, numero.getIntent()).setup().get();
        assertEquals("1", ((EditText) hoje.findViewById(R.id.numero_controle_txtNumeroControle)).getText().toString());
    }
}
