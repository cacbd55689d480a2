/*
 * Follows a table that is left locked when the app's task is removed. The test syncs a point of
 * sale, enters table 7 on the table-sale screen and confirms it. It waits for the "open the
 * table?" alert and checks that the server's record for table 7 now has a lock. It then finds the
 * intent for the Servico service, runs that service, removes the task and runs the Destrava
 * service that the removal started. Finally it waits until the server's record has no lock and
 * situacao is "F".
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;


import backend.BackendServer;
import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.Servidor;
import br.com.rennedor.habibsmobilelojas.core.util.Destrava;
import br.com.rennedor.habibsmobilelojas.core.util.Servico;

/**
 * The background service the first screen starts; when the user removes the app's task
 * while a table is locked, it starts Destrava, which unlocks the table on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicoDestravaServidorTest {

    private BackendServer servidor;

    @Before
    public void inicia() throws Exception {
        servidor = Servidor.inicia();
        // The flag is static and so lasts across tests in the same JVM. It is cleared here so the
        // first screen starts the service again in this test.
        Aplicacao.SERVICO_INICIADO = false; // a new process
    }

    @After
    public void para() throws InterruptedException {
        Servidor.para(servidor);
    }

    @Test
    public void unlocksTheTableLeftLockedWhenTheAppIsRemoved() throws Exception {
        ACTMenu menu = Robolectric.buildActivity(ACTMenu.class, Servidor.sincronizado(servidor, "PDV 01")).setup().get();
        ACTVendaMesaNumeroMesa numero = ACTVendaMesaServidorTest.numeroMesa(ACTImpressoraServidorTest.toca(menu, 2), 1, "7"); // table sale, Venda
        numero.findViewById(R.id.btn_confirmar_venda_mesa_numero_mesa).performClick();

        // Table 7 is locked by this device, which asks whether to open it; the user leaves the app there.
        Servidor.espera(() -> "Confirma abertura da mesa 7?".equals(Servidor.alerta()));
        JsonObject mesa = servidor.estado.getAsJsonObject("mesas").getAsJsonObject("7");
        assertFalse(mesa.get("trava").getAsString().isEmpty());

        // The service the first screen started, once; removing the task starts Destrava.
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedService hands back the started intents one at a time, in order. The loop
        // throws away other services' intents until it reaches the one for Servico.
        Intent servico = shadowOf(app).getNextStartedService();
        while (servico != null && !Servico.class.getName().equals(servico.getComponent().getClassName()))
            servico = shadowOf(app).getNextStartedService();
        // Nothing may follow the Servico intent, so the service was not started a second time
        // after that point.
        assertEquals(null, shadowOf(app).getNextStartedService());
        // Calling create and then startCommand with flags 0 and start id 1 stands in for the
        // system starting the service. Robolectric has no real task to remove, so onTaskRemoved is
        // called directly.
        ServiceController<Servico> controle = Robolectric.buildService(Servico.class, servico).create().startCommand(0, 1);
        controle.get().onTaskRemoved(new Intent(app, ACTMenu.class));
        Intent destrava = shadowOf(app).getNextStartedService();
        assertEquals(Destrava.class.getName(), destrava.getComponent().getClassName());
        // Running Destrava's start command is what sends the unlock. Until then the table's lock
        // stays set.
        Robolectric.buildService(Destrava.class, destrava).create().startCommand(0, 1);

        // Servidor.espera keeps checking until the lock string is empty. The table must then also
        // be marked "F".
        Servidor.espera(() -> mesa.get("trava").getAsString().isEmpty());
        assertEquals("F", mesa.get("situacao").getAsString());
    }
}
