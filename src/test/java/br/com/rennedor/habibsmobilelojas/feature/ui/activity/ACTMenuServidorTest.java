/*
 * Opens ACTMenu under Robolectric for a terminal whose catalogue is already synchronized with a
 * BackendServer started for each test, and checks the module grid, the table-sale entry and
 * logout. A module's name is its DefaultGridItem's Nome, or the string resource NomeId when Nome
 * is null. Before any grid tap the main looper is advanced by MIN_CLICK_INTERVAL. Results are read
 * from the next started Intent, from fields on Aplicacao or from the alert text that
 * Servidor.alerta reports.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.Servidor;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.DefaultGridItem;

/**
 * The main menu after the sync, against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ACTMenuServidorTest {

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
    public void showsTheModulesAndOpensTableSaleOnceTheDayAndRegisterAreOpen() throws Exception {
        ACTMenu tela = Robolectric.buildActivity(ACTMenu.class, Servidor.sincronizado(servidor, "PDV 01")).setup().get();

        GridView modulos = tela.findViewById(R.id.menu_grid);
        List<String> nomes = new ArrayList<>();
        // Stays -1 if no item has Id 2.
        int mesa = -1;
        for (int i = 0; i < modulos.getAdapter().getCount(); i++) {
            DefaultGridItem item = (DefaultGridItem) modulos.getAdapter().getItem(i);
            // Each item carries either a literal name or a resource id, which is resolved through
            // the activity.
            nomes.add(item.Nome != null ? item.Nome : tela.getString(item.NomeId));
            if (item.Id == 2)
                mesa = i;
        }
        // Tab sale is on (HABILITA_VENDA_CARTAO), D-TEF and the goals page are off in the seed.
        assertEquals(List.of(tela.getString(R.string.menuPapaFila), tela.getString(R.string.menuVendaMesa),
                tela.getString(R.string.menuVendaCartao), tela.getString(R.string.menuConfiguracao),
                tela.getString(R.string.menuAtualizacao), tela.getString(R.string.menuImpressora)), nomes);

        // The menu takes a tap only once 4 s have passed since boot (ACTMenu.MIN_CLICK_INTERVAL).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tela.MIN_CLICK_INTERVAL));
        // Taps at the position found for Id 2 rather than at a fixed index.
        modulos.performItemClick(modulos.getAdapter().getView(mesa, null, modulos), mesa, mesa);
        Intent proxima = Servidor.proxima(tela);
        assertEquals(ACTMenuVendaMesa.class.getName(), proxima.getComponent().getClassName());
        Aplicacao app = (Aplicacao) RuntimeEnvironment.getApplication();
        // The register status kept on the application is checked along with the screen change.
        assertTrue(app.caixaAberto.getStatus());
        // The seed's three and Pede Pronto's (QR Linx's is added by the app only when it is on).
        assertEquals(4, app.pagamentos.size());
    }

    @Test
    public void staysOnTheMenuWhenThisTerminalsRegisterIsClosed() throws Exception {
        // PDV 02's register is closed in the seed.
        ACTMenu tela = Robolectric.buildActivity(ACTMenu.class, Servidor.sincronizado(servidor, "PDV 02")).setup().get();
        GridView modulos = tela.findViewById(R.id.menu_grid);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tela.MIN_CLICK_INTERVAL));
        // Position 1 is taken to be table sale, in line with the order asserted in the first test.
        modulos.performItemClick(modulos.getAdapter().getView(1, null, modulos), 1, 1); // table sale

        // The refusal comes as an alert, and no activity may start.
        Servidor.espera(() -> Servidor.alerta() != null);
        assertEquals("O caixa relacionado a este equipamento não está aberto. Dirija-se até um PDV e realize a abertura.", Servidor.alerta());
        assertNull(shadowOf(tela).getNextStartedActivity());
    }

    @Test
    public void reportsAFailedTableUnbindingOnLogout() throws Exception {
        // ADMIN has no code of his own, so his tables cannot be unbound.
        servidor.estado.getAsJsonArray("usuarios").get(0).getAsJsonObject().addProperty("codigo", "");
        // The code is blanked in the server state before sincronizado, so it is already in effect
        // for everything the menu asks the server.
        ACTMenu tela = Robolectric.buildActivity(ACTMenu.class, Servidor.sincronizado(servidor, "PDV 01")).setup().get();
        // Logout asks for confirmation first, and its positive button goes ahead.
        tela.findViewById(R.id.topo_btnSair).performClick();
        Servidor.espera(() -> Servidor.alerta() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Passes only once the alert shows this exact unbinding-error text.
        Servidor.espera(() -> "Aconteceu algum erro ao desvincular a mesa!".equals(Servidor.alerta()));
    }
}
