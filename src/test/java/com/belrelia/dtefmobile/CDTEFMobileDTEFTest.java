/*
 * Drives CDTEFMobile through D-TEF sessions in Robolectric, one terminal model per test, and
 * checks the prompts shown and the state DPOSDRV records for each NSU. Each test sets the model,
 * then calls activatesPaysConfirmsAndUndoes or a pinpad method through run(). run() runs the call
 * on a worker thread while the main looper is pumped, so UI work posted by the library can finish.
 * Each session is a fresh CDTEFMobile from dtef(); follow-up calls such as confirm, undo and
 * cancel reach the earlier payment only by its NSU.
 */
package com.belrelia.dtefmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import br.com.alvonia.ppcomp.PPCompLib;

import com.brirara.apiservice.USDKDeviceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntSupplier;

/**
 * CDTEFMobile over D-TEF (TipoServidorTEF 0) on the two terminals it names, through the native
 * library stand-ins (stubs/native, DPOSDRV, PPCompLib): activation, a payment confirmed then cancelled,
 * and a payment undone (the app's cancellation request). The package is not instrumented here, so its
 * native methods bind to the libraries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CDTEFMobileDTEFTest {

    private static final String CARTAO_DIGITADO = "5067771234567892";

    private static CRetorno retorno(String valor) {
        CRetorno r = new CRetorno();
        r.setStringRetorno(valor);
        return r;
    }

    /** Runs a call off the main thread, as ACTInicial does, opening the PIN keyboard it asks for. */
    private static int run(Activity activity, IntSupplier call) throws InterruptedException {
        // Integer.MIN_VALUE marks a call that never returned. If the 30 second deadline passes
        // first, the caller's assertEquals(0, …) fails instead of the test hanging.
        AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
        Thread worker = new Thread(() -> result.set(call.getAsInt()));
        worker.start();
        long end = System.currentTimeMillis() + 30000;
        while (worker.isAlive() && System.currentTimeMillis() < end) {
            // Idling the main looper runs whatever the worker posted to the UI thread; without it,
            // a call waiting on the UI would block until the deadline.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                // Any started activity is launched as ActivityKeyboardAlvonia with the started
                // intent, whatever component that intent names, so the worker's wait for the
                // keyboard can end.
                Robolectric.buildActivity(ActivityKeyboardAlvonia.class, started).setup();
            }
            Thread.sleep(20);
        }
        return result.get();
    }

    /** CDTEFMobileTest's setup, over D-TEF on the given context. */
    private static CDTEFMobile dtef(Context context, Activity activity, CDTEFMobilePromptX prompt, String valor, String cupom) {
        // Starts from CDTEFMobileTest's setup for amount and coupon, then replaces its context and
        // prompt, so terminal and device binding follow the context each test passes in.
        CDTEFMobile dtef = CDTEFMobileTest.dtef(activity, valor, cupom);
        dtef.setContext(context);
        dtef.setPromptX(prompt);
        dtef.setParameter("TipoServidorTEF", "0");
        dtef.setParameter("TipoFinanciamento", "0");
        return dtef;
    }

    /** Activation, a payment of R$ 21,90 confirmed then cancelled, one of R$ 5,00 undone; gives the card paid with. */
    private static String activatesPaysConfirmsAndUndoes(Context context, CDTEFMobilePromptX prompt) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Activation carries amount "0" and coupon "0". Its NSU is then looked up in DPOSDRV to
        // check the state and coupon recorded.
        CDTEFMobile ativacao = dtef(context, activity, prompt, "0", "0");
        assertEquals(0, run(activity, () -> ativacao.executeTransactionX(ativacao.TRANSACAO_CONSULTA_LOJA_DTEF, prompt)));
        DPOSDRV.Transacao ativada = DPOSDRV.transacao(ativacao.getParameter("NSU"));
        assertEquals(DPOSDRV.ATIVACAO, ativada.estado);
        assertEquals("12345678000199", ativada.cupom);

        // The amount is in cents, so "2190" is shown as R$ 21,90 on the receipt and stored by
        // DPOSDRV zero-padded to twelve digits, "000000002190".
        CDTEFMobile venda = dtef(context, activity, prompt, "2190", "000321");
        assertEquals(0, run(activity, () -> venda.executeTransactionX(venda.TRANSACAO_CARTAO_CREDITO, prompt)));
        String nsu = venda.getParameter("NSU");
        assertEquals("00", venda.getParameter("CodigoResposta"));
        assertTrue(venda.getParameter("ComprovanteCliente"), venda.getParameter("ComprovanteCliente").contains("VALOR R$ 21,90\r\n"));
        assertTrue(venda.getParameter("ComprovanteCliente").contains("CUPOM 000321"));
        assertEquals("000000002190", DPOSDRV.transacao(nsu).valor);
        assertEquals(DPOSDRV.PENDENTE, DPOSDRV.transacao(nsu).estado);
        // Confirmation needs no amount or coupon, only the sale's NSU. It must be numeric because
        // it is passed through Integer.parseInt.
        CDTEFMobile confirmacao = dtef(context, activity, prompt, "", "");
        assertEquals(0, run(activity, () -> confirmacao.confirmTransaction(Integer.parseInt(nsu))));
        assertEquals(DPOSDRV.CONFIRMADA, DPOSDRV.transacao(nsu).estado);

        // This second payment stays pending, which is the state undoTransaction is expected to
        // move to DESFEITA.
        CDTEFMobile outra = dtef(context, activity, prompt, "500", "000322");
        assertEquals(0, run(activity, () -> outra.executeTransactionX(outra.TRANSACAO_CARTAO_CREDITO, prompt)));
        String nsu2 = outra.getParameter("NSU");
        CDTEFMobile cancelamento = dtef(context, activity, prompt, "", "");
        assertEquals(0, run(activity, () -> cancelamento.undoTransaction(Integer.parseInt(nsu2))));
        assertEquals(DPOSDRV.DESFEITA, DPOSDRV.transacao(nsu2).estado);
        // a confirmed payment is not undone but cancelled
        assertTrue(run(activity, () -> cancelamento.undoTransaction(Integer.parseInt(nsu))) != 0);
        // A confirmed payment is reversed as a new cancellation transaction whose NumeroControle
        // is the original NSU. The receipt must then quote that NSU as NSU ORIGINAL.
        CDTEFMobile estorno = dtef(context, activity, prompt, "2190", "000323");
        estorno.setParameter("NumeroControle", nsu);
        assertEquals(0, run(activity, () -> estorno.executeTransactionX(estorno.TRANSACAO_CANCELAMENTO, prompt)));
        assertEquals(DPOSDRV.CANCELADA, DPOSDRV.transacao(nsu).estado);
        assertTrue(estorno.getParameter("ComprovanteCliente").contains("NSU ORIGINAL " + nsu));
        // Returns the card DPOSDRV recorded for the first payment, letting each test check which
        // source supplied it.
        return DPOSDRV.transacao(nsu).cartao;
    }

    @Test
    public void alvoniaReadsTheCardAndPinOnItsPinpad() throws Exception {
        // The build model picks the terminal path; GPOS700 is expected to read the card on its
        // pinpad, so the result must equal PPCompLib.PAN.
        ShadowBuild.setModel("GPOS700");
        CDTEFMobileTest.Prompt prompt = new CDTEFMobileTest.Prompt();

        assertEquals(PPCompLib.PAN, activatesPaysConfirmsAndUndoes(RuntimeEnvironment.getApplication(), prompt));
        assertTrue(prompt.shown.toString(), prompt.shown.indexOf("CREDITO R$ 21,90") >= 0);
        assertTrue(prompt.shown.indexOf("INSIRA OU PASSE O CARTAO") >= 0);
        assertTrue(prompt.shown.indexOf("SENHA") >= 0);
    }

    @Test
    public void alvoniaPinEntryEndsWithTheErrorWhenThePinpadCannotStartIt() throws Exception {
        ShadowBuild.setModel("GPOS700");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CDTEFMobilePinpad pinpad = new CDTEFMobilePinpad(dtef(RuntimeEnvironment.getApplication(), activity,
                new CDTEFMobileTest.Prompt(), "2190", "000324"));
        pinpad.IP_PPClose();
        // The format gives "316", 32 zeros from %032d, "16" for the card's length, the 16-digit
        // card, "10412", then "SENHA:" left-justified to 32 characters.
        pinpad.IP_PPStartGetPIN(String.format("316%032d%02d%s10412%-32s", 0, 16, CARTAO_DIGITADO, "SENHA:"));

        // the pinpad is not open, so it refuses to start the PIN entry (15)
        assertEquals(15, run(activity, () -> pinpad.IP_PPGetPIN(new byte[64], new byte[64])));
    }

    @Test
    public void aposShowsTheAmountOnItsPinpadAndTakesTheTypedCard() throws Exception {
        ShadowBuild.setModel("APOS A8");
        Application app = RuntimeEnvironment.getApplication();
        // Binding this intent is routed to an in-process USDKDeviceService, so the APOS path can
        // reach its device service inside Robolectric.
        Intent service = new Intent("com.brirara.apiservice").setPackage("com.brirara.apiservice");
        ComponentName component = new ComponentName("com.brirara.apiservice", USDKDeviceService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, component,
                Robolectric.setupService(USDKDeviceService.class).onBind(service));
        // Robolectric does not resolve a started service's component; the terminal would.
        Context context = new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent intent) {
                super.startService(intent);
                return component;
            }
        };
        // On this model the card is typed, so the prompt supplies the card number and the expiry
        // "1231". The card returned at the end must therefore equal CARTAO_DIGITADO.
        CDTEFMobileTest.Prompt prompt = new CDTEFMobileTest.Prompt() {
            @Override
            public CRetorno entraCartao(String m, String a, int c, int d) {
                return retorno(CARTAO_DIGITADO);
            }

            @Override
            public CRetorno entraDataValidade(String t, String mask) {
                return retorno("1231");
            }
        };

        assertEquals(CARTAO_DIGITADO, activatesPaysConfirmsAndUndoes(context, prompt));
        assertTrue(prompt.shown.toString(), prompt.shown.indexOf("CREDITO R$ 21,90") >= 0);
    }
}
