/*
 * Runs the habibs payment screen, ACTPagamentoHabibs, under Robolectric with a BackendServer
 * started for each test. It borrows helpers from ACTPagamentoStoneServidorTest and
 * ACTPagamentoCieloServidorTest to prepare the terminal, open the screen with an order, pay by
 * credit and read back the recorded card payment. The class-level @Config installs
 * ACTPagamentoCieloServidorTest's order-integration shadow and a pt-rBR locale. A second test
 * calls the view model's salvarDadosPagamentos directly and reads the Room table it fills.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import androidx.room.Room;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import backend.BackendServer;
import br.com.rennedor.habibsmobilelojas.Servidor;
import br.com.rennedor.habibsmobilelojas.core.data.room.AppDatabase;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshopAtivas;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs.ACTPagamentoHabibs;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs.ACTPagamentoHabibsViewModel;
import cielo.printer.manager.PrinterService;

/**
 * The habibs build's payment screen (a Cielo terminal): a queue order paid by credit card
 * through the Cielo launcher's order service (stand-in), recorded on the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ACTPagamentoCieloServidorTest.ShadowCieloOrderIntegration.class, qualifiers = "pt-rBR")
public class ACTPagamentoHabibsServidorTest {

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
    public void paysByCreditCardThroughTheCieloLauncher() throws Exception {
        // The terminal is prepared before the payment screen is built.
        ACTPagamentoCieloServidorTest.terminalCielo();
        ACTPagamentoHabibs tela = ACTPagamentoStoneServidorTest.pagamento(servidor, ACTPagamentoHabibs.class).get();
        ACTPagamentoCieloServidorTest.pagaCredito(tela);

        JsonObject cartao = ACTPagamentoStoneServidorTest.pagoComCartao(servidor);
        // The card payment recorded on the server carries code 2.
        assertEquals(2, cartao.get("codigo").getAsInt());
        // The test waits until PrinterService holds a print job, and the first job must then be a
        // bitmap.
        Servidor.espera(() -> !PrinterService.JOBS.isEmpty());
        assertEquals("bitmap", PrinterService.JOBS.get(0).kind);
    }

    @Test
    public void savesTheLastOfTwoActiveCampaignsWithTheSameId() throws Exception {
        // The same campaign active for two payment types: its row is replaced, as the DAO declares.
        ArrayList<CampanhasReshopAtivas> campanhas = new ArrayList<>();
        // Two campaigns share id 5 and differ only in finalizer type, first 1, then 2.
        for (int tipo = 1; tipo <= 2; tipo++) {
            CampanhasReshopAtivas campanha = new CampanhasReshopAtivas();
            campanha.setIdCampanha(5);
            campanha.setTipoFinalizador(tipo);
            campanhas.add(campanha);
        }
        // Of the many arguments, only the campaign list is checked here.
        new ACTPagamentoHabibsViewModel().salvarDadosPagamentos(RuntimeEnvironment.getApplication(), 10, 10, 10,
                true, false, false, 0, false, false, false, false, 1, 7, campanhas);
        // Opens the Room database "database-name" with main-thread queries allowed so that the
        // test can query it directly.
        AppDatabase banco = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "database-name").allowMainThreadQueries().build();
        String consulta = "SELECT tipoFinalizador FROM CampanhasReshopAtivasModelRoom";
        // Repeats the query until a row exists.
        Servidor.espera(() -> banco.query(consulta, null).getCount() > 0);

        Cursor salvas = banco.query(consulta, null);
        // One row with type 2: under id 5 the second campaign replaced the first.
        assertEquals(1, salvas.getCount());
        salvas.moveToFirst();
        assertEquals(2, salvas.getInt(0));
    }
}
