/*
 * Reuses the Cielo test's shadow and static helpers for the habibs build's ACTPagamentoHabibs
 * screen. The launcher, provider and printer are set up, credit card is paid through
 * CheckoutActivity, and the back end must hold a card payment with codigo 2 while the printer
 * holds a bitmap job.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import br.com.rennedor.habibsmobilelojas.Servidor;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs.ACTPagamentoHabibs;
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
        // Must run before the screen is built, since it fills the binder the shadow's init
        // connects, and it empties the static printer job list.
        ACTPagamentoCieloServidorTest.terminalCielo();
        ACTPagamentoHabibs tela = ACTPagamentoStoneServidorTest.pagamento(servidor, ACTPagamentoHabibs.class).get();
        ACTPagamentoCieloServidorTest.pagaCredito(tela);

        JsonObject cartao = ACTPagamentoStoneServidorTest.pagoComCartao(servidor);
        assertEquals(2, cartao.get("codigo").getAsInt());
        Servidor.espera(() -> !PrinterService.JOBS.isEmpty());
        // JOBS was emptied in terminalCielo, so index 0 is this sale's receipt.
        assertEquals("bitmap", PrinterService.JOBS.get(0).kind);
    }
}
