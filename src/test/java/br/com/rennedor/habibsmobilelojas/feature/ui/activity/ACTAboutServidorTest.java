/*
 * Runs the app's screens on Robolectric against a BackendServer that Servidor starts before each
 * test and stops after it. Servidor.proxima gives the intent a screen started, and the test builds
 * the next activity from it by hand. One test walks through the menu, the table sale, the table
 * number and About, then checks that the log written along the way reaches the server's logsMobile
 * state. Another answers the contact screen's result request with GetnetPaymentStandIn and checks
 * the serial and API version shown. The last declines the cache wipe and checks that the app's
 * files remain.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

import backend.BackendServer;
import br.com.rennedor.degust.activity.R;
import br.com.rennedor.degust.getnet.standin.GetnetPaymentStandIn;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.Servidor;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.DefaultGridItem;

/**
 * The About screen, opened from the side menu, sends the day's log the app wrote
 * (GRAVAR_LOG_MOBILE) and the server keeps it; the contact screen shows the terminal's serial and
 * API version the Getnet app (stand-in) gives.
 */
@RunWith(RobolectricTestRunner.class)
public class ACTAboutServidorTest {

    /**
     * Set in inicia before every test, so the server state each test reads holds what that test
     * sent.
     */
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
    public void sendsTheLogTheAppWroteAndTheServerKeepsIt() throws Exception {
        // The app starts with its storage mounted, so it opens the day's log file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((Aplicacao) RuntimeEnvironment.getApplication()).onCreate();

        // The table number screen logs its calls: table sale, number 7, confirm.
        ACTMenu menu = Robolectric.buildActivity(ACTMenu.class, Servidor.sincronizado(servidor, "PDV 01")).setup().get();
        GridView modulos = menu.findViewById(R.id.menu_grid);
        // The main looper clock is moved forward by MIN_CLICK_INTERVAL first, so the menu's
        // interval between clicks has passed before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(menu.MIN_CLICK_INTERVAL));
        // performItemClick needs a row view, so one is built from the adapter for position 1; the
        // id argument is also 1.
        modulos.performItemClick(modulos.getAdapter().getView(1, null, modulos), 1, 1);
        ACTMenuVendaMesa mesas = Robolectric.buildActivity(ACTMenuVendaMesa.class, Servidor.proxima(menu)).setup().get();
        GridView grade = mesas.findViewById(R.id.menu_venda_mesa_grid);
        // The table sale tile is found by its Id of 1, not by its position in the grid.
        for (int i = 0; i < grade.getAdapter().getCount(); i++)
            if (((DefaultGridItem) grade.getAdapter().getItem(i)).Id == 1) // Venda
                grade.performItemClick(grade.getAdapter().getView(i, null, grade), i, i);
        ACTVendaMesaNumeroMesa numero = Robolectric.buildActivity(ACTVendaMesaNumeroMesa.class, Servidor.proxima(mesas)).setup().get();
        ((EditText) numero.findViewById(R.id.venda_mesa_numero_mesa_txtNumeroMesa)).setText("7");
        numero.findViewById(R.id.btn_confirmar_venda_mesa_numero_mesa).performClick();
        // Waiting for this question shows that the table check ran, and the log checked below must
        // contain its call. The question is never answered.
        Servidor.espera(() -> "Confirma abertura da mesa 7?".equals(Servidor.alerta()));

        // Side menu, About, send.
        numero.findViewById(R.id.topo_btnMenu).performClick();
        // About is reached through ACTMenu: the side menu starts the menu again, and the menu then
        // starts ACTAbout, hence two proxima steps.
        numero.findViewById(R.id.menuLateral_btnSobre).performClick();
        menu = Robolectric.buildActivity(ACTMenu.class, Servidor.proxima(numero)).setup().get();
        ACTAbout sobre = Robolectric.buildActivity(ACTAbout.class, Servidor.proxima(menu)).setup().get();
        // btnPrint is the button that sends the log from this screen.
        sobre.findViewById(R.id.btnPrint).performClick();

        // The upload does not finish within the click, so the test polls until logsMobile has an
        // entry.
        Servidor.espera(() -> servidor.estado("logsMobile").getAsJsonArray().size() > 0);
        JsonObject log = servidor.estado("logsMobile").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("ACTAbout", log.get("prefixo").getAsString());
        String texto = log.get("texto").getAsString();
        // The log must open with the start marker written when Aplicacao started, followed by the
        // table check's call. The assertion message shows the whole text if it fails.
        assertTrue(texto, texto.startsWith("** INICIANDO LOG **\nconsTravaSituacaoMesa()\n"));
    }

    @Test
    public void contactShowsTheSerialAndApiVersionTheGetnetAppGives() throws Exception {
        // Registers GetnetPaymentStandIn, through a helper from
        // ACTPagamentoSmarthphoneServidorTest, as the activity that answers the contact screen's
        // request.
        ACTPagamentoSmarthphoneServidorTest.instalaApp(GetnetPaymentStandIn.class, "getnet", "pagamento");
        // A fixed device serial, which the contact screen must show after its label.
        ShadowBuild.setSerial("GN7Q2024001");
        ACTMenu menu = Robolectric.buildActivity(ACTMenu.class, Servidor.sincronizado(servidor, "PDV 01")).setup().get();
        menu.findViewById(R.id.menuLateral_btnFaleConosco).performClick();
        menu = Robolectric.buildActivity(ACTMenu.class, Servidor.proxima(menu)).setup().get();
        ACTFaleConosco contato = Robolectric.buildActivity(ACTFaleConosco.class, Servidor.proxima(menu)).setup().get();
        // The contact screen asks with startActivityForResult. The test runs the request through
        // the answering activity and hands its result back with receiveResult, as the system
        // would.
        Intent pedido = shadowOf(contato).getNextStartedActivityForResult().intent;
        Activity getnet = Robolectric.buildActivity(GetnetPaymentStandIn.class, new Intent(pedido)).setup().get();
        shadowOf(contato).receiveResult(pedido, shadowOf(getnet).getResultCode(), shadowOf(getnet).getResultIntent());
        assertEquals("Serial Number: GN7Q2024001", ((TextView) contato.findViewById(R.id.textEquipamentSerial)).getText().toString());
        assertEquals("Versão da API: v1", ((TextView) contato.findViewById(R.id.textEquipamentApiVersion)).getText().toString());
    }

    @Test
    public void keepsTheAppDataWhenTheCacheWipeIsDeclined() throws Exception {
        ACTMenu menu = Robolectric.buildActivity(ACTMenu.class, Servidor.sincronizado(servidor, "PDV 01")).setup().get();
        menu.findViewById(R.id.menuLateral_btnSobre).performClick();
        menu = Robolectric.buildActivity(ACTMenu.class, Servidor.proxima(menu)).setup().get();
        ACTAbout sobre = Robolectric.buildActivity(ACTAbout.class, Servidor.proxima(menu)).setup().get();
        // A new file in the app's files directory serves as data that a wipe would remove.
        // createNewFile returns false if the file already existed, which would fail the check.
        File dados = new File(sobre.getFilesDir(), "dados.txt");
        assertTrue(dados.createNewFile());

        sobre.findViewById(R.id.btnLimparCache).performClick();
        // The dialog is not shown at once, so the test waits for its text before pressing the
        // negative button.
        Servidor.espera(() -> "Deseja limpar o cache do app? O app irá fechar!".equals(Servidor.alerta()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(dados.exists());
    }
}
