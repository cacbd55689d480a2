/*
 * Covers printing from the printer screen. pareia pairs a simulated Bluetooth device and returns
 * the sink that collects what the app writes to its socket, and toca taps a menu module and
 * returns the intent that tap started. The first test reaches the setup from a synced menu, picks
 * the DPP_250 model, checks that it is saved, then goes through login, sync and the menu again
 * before opening the printer screen and reading the test page from the sink. The second test
 * writes the printer code and description straight into shared preferences. It then polls the
 * status label and the sink, because that printer's page arrives after the click returns. Both
 * tests call pareia first, so the device is bonded before any screen looks for printers.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Set;
import java.util.UUID;

import backend.BackendServer;
import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Servidor;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.DefaultGridItem;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ImpressoraModel;

/**
 * The printer picked in the setup (from the menu) is saved, and the printer screen's test
 * print reaches that Bluetooth printer, and a Bixolon printer's (the SDK's path) does too.
 */
@RunWith(RobolectricTestRunner.class)
public class ACTImpressoraServidorTest {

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
    public void savesThePrinterPickedInTheSetupAndPrintsTheTestPageOnIt() throws Exception {
        // The returned stream is read only after the print button is clicked; whatever the app
        // writes to the socket piles up there until then.
        InputStream impressora = pareia("DPP-250");

        ACTMenu menu = Robolectric.buildActivity(ACTMenu.class, Servidor.sincronizado(servidor, "PDV 01")).setup().get();
        // toca clicks the grid item whose Id is 3 and returns the intent it started, which is then
        // built into the setup activity.
        ACTConfiguracao configuracao = Robolectric.buildActivity(ACTConfiguracao.class, toca(menu, 3)).setup().get();
        configuracao.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        // The printer spinner lives in the extra panel, which shows only after the first confirm
        // has reached the server.
        View extras = configuracao.findViewById(R.id.configuracao_lnrExtraConfig);
        Servidor.espera(() -> extras.getVisibility() == View.VISIBLE);
        Spinner impressoras = configuracao.findViewById(R.id.configuracao_spnImpressora);
        // Matches by model code rather than position, so the spinner's order does not matter; if
        // the code appeared twice the last match would stay selected.
        for (int i = 0; i < impressoras.getCount(); i++)
            if (((ImpressoraModel) impressoras.getItemAtPosition(i)).Codigo == ImpressoraModel.DPP_250)
                impressoras.setSelection(i);
        // The assert that follows has no wait, so the test expects the printer to be saved by the
        // time performClick returns.
        configuracao.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        assertEquals(ImpressoraModel.DPP_250, ConfiguracaoSistema.Companion.seleciona().getImpressora());

        // The setup sends the user to log in and sync again, then to the menu's printer screen.
        ACTAutenticacao login = Robolectric.buildActivity(ACTAutenticacao.class, Servidor.proxima(configuracao)).setup().get();
        ListView usuarios = login.findViewById(R.id.autenticacao_lstUsuarios);
        // The user list is filled from the server, so the login waits until it has at least one
        // entry.
        Servidor.espera(() -> usuarios.getAdapter() != null && usuarios.getAdapter().getCount() > 0);
        Servidor.acessa(login, "ADMIN", "1234");
        ACTAtualizacao sincronizacao = Robolectric.buildActivity(ACTAtualizacao.class, Servidor.proxima(login)).setup().get();
        menu = Robolectric.buildActivity(ACTMenu.class, Servidor.proxima(sincronizacao)).setup().get();
        // The menu is rebuilt from the intent the sync started, and its item with Id 6 opens the
        // printer screen.
        ACTImpressora tela = Robolectric.buildActivity(ACTImpressora.class, toca(menu, 6)).setup().get();

        // Asserted without a wait, unlike the second test, so this status must already be set when
        // setup() returns.
        assertEquals("IMPRESSORA OK (DPP-250)", ((TextView) tela.findViewById(R.id.impressora_lblStatus)).getText().toString());
        tela.findViewById(R.id.impressora_btnImprimir).performClick();
        ByteArrayOutputStream recebido = new ByteArrayOutputStream();
        // available() counts only bytes already in the sink, so this loop takes what the click
        // wrote before returning; later bytes would be missed.
        while (impressora.available() > 0)
            recebido.write(impressora.read());
        // ISO-8859-1 turns each byte into exactly one character, so printer control bytes never
        // break the decoding and the text search still works.
        String impresso = new String(recebido.toByteArray(), StandardCharsets.ISO_8859_1);
        assertTrue(impresso, impresso.contains("Teste de Impressao DPP-250") && impresso.contains("Fim do Teste de Impressao"));
    }

    @Test
    public void printsTheTestPageOnABixolonPrinter() throws Exception {
        InputStream impressora = pareia("SPP-R200II");

        ACTMenu menu = Robolectric.buildActivity(ACTMenu.class, Servidor.sincronizado(servidor, "PDV 01")).setup().get();
        // Puts the printer code into shared preferences directly, skipping the setup, login and
        // second sync that the first test goes through.
        Util.setPreferenciaCompartilhadaInt(menu, ConfiguracaoSistema.CHAVE_IMPRESSORA, ImpressoraModel.SPP_R200II);
        Util.setPreferenciaCompartilhadaString(menu, ConfiguracaoSistema.CHAVE_IMPRESSORA_DESC, "SPP-R200II");
        ACTImpressora tela = Robolectric.buildActivity(ACTImpressora.class, toca(menu, 6)).setup().get();

        TextView status = tela.findViewById(R.id.impressora_lblStatus);
        // The status text for this printer is set after the screen opens, so the test polls for it
        // before clicking.
        Servidor.espera(() -> status.getText().toString().equals("IMPRESSORA OK (SPP-R200II)"));
        tela.findViewById(R.id.impressora_btnImprimir).performClick();
        ByteArrayOutputStream recebido = new ByteArrayOutputStream();
        // Each poll round appends what has arrived so far and stops once the closing line is in
        // the buffer; the checked IOException is rethrown as an AssertionError because the lambda
        // cannot throw it.
        Servidor.espera(() -> {
            try {
                while (impressora.available() > 0)
                    recebido.write(impressora.read());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            return new String(recebido.toByteArray(), StandardCharsets.ISO_8859_1).contains("Fim do Teste de Impressao");
        });
        // Checked on the full buffer after the closing line arrived, so the title cannot be missed
        // by an early read.
        assertTrue(recebido.toString("ISO-8859-1").contains("Teste de Impressao SPP-R200II"));
    }

    /**
     * A printer of that name paired with the device; Robolectric hands out one RFCOMM socket, whose
     * output sink is what the printer receives.
     */
    static InputStream pareia(String nome) throws IOException {
        // The adapter and device calls below are made with this permission already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice impressora = bluetooth.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(impressora).setName(nome);
        // The bonded set holds only this device, so any lookup of paired printers finds exactly
        // one.
        shadowOf(bluetooth).setBondedDevices(Set.of(impressora));
        // The UUID is random; the sink comes from the socket's shadow and holds every byte the app
        // writes to that socket's output stream.
        return shadowOf(impressora.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
    }

    /** Taps the menu's item with that action id; returns the screen it opens. */
    static Intent toca(ACTMenu menu, int acao) throws InterruptedException {
        GridView modulos = menu.findViewById(R.id.menu_grid);
        // The menu ignores taps until MIN_CLICK_INTERVAL has passed, so the main looper's clock is
        // moved forward that far first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(menu.MIN_CLICK_INTERVAL));
        // Finds items by their Id rather than by position; every match is clicked, and if none
        // matches nothing is clicked before Servidor.proxima is asked for the next intent.
        for (int i = 0; i < modulos.getAdapter().getCount(); i++)
            if (((DefaultGridItem) modulos.getAdapter().getItem(i)).Id == acao)
                modulos.performItemClick(modulos.getAdapter().getView(i, null, modulos), i, i);
        return Servidor.proxima(menu);
    }
}
