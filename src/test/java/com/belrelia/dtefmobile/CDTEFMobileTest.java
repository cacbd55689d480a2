/*
 * Drives CDTEFMobile through a credit sale, its confirmation and its cancellation, then a receipt
 * print on a terminal model set through ShadowBuild. Prompt answers every operator callback
 * without input, so a transaction runs unattended. dtef builds each CDTEFMobile with the same
 * connection parameters and varies only the amount and fiscal coupon. The print test binds a
 * Robolectric-built USDKDeviceService to the service intent, then reads back the jobs that service
 * recorded.
 */
package com.belrelia.dtefmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.brirara.apiservice.USDKDeviceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * CDTEFMobile against its stand-ins: a card payment over SiTef with its confirmation and its
 * cancellation (SiTef client stand-in), and a receipt printed on an APOS terminal (device service
 * stand-in). The package is instrumented so that loading the DTEF native library is a no-op; these
 * paths never call into it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.belrelia.dtefmobile")
public class CDTEFMobileTest {

    /** Operator prompts: messages are kept, nothing is cancelled, questions take the first option. */
    static class Prompt implements CDTEFMobilePromptX {
        /**
         * Collects every message, error, alert and terminal text, each followed by a newline.
         */
        final StringBuilder shown = new StringBuilder();

        /**
         * Builds the CRetorno the prompt callbacks return, pairing an int code with a string.
         */
        private static CRetorno ok(int i, String s) {
            CRetorno r = new CRetorno();
            r.setIntRetorno(i);
            r.setStringRetorno(s);
            return r;
        }

        public void mensagem(String s) { shown.append(s).append('\n'); }
        public void beep() { }
        public void displayErro(String s) { shown.append(s).append('\n'); }
        public void mensagemAlerta(String s) { shown.append(s).append('\n'); }
        public void displayTerminal(String s) { shown.append(s).append('\n'); }
        public void limpaDisplayTerminal() { }
        public int solicitaConfirmacao(String s) { return 0; }
        public int operacaoCancelada() { return 0; }
        public int setaOperacaoCancelada(boolean b) { return 0; }
        public CRetorno entraCartao(String m1, String m2) { return ok(0, ""); }
        public CRetorno entraCartao(String m, String a, int c, int d) { return ok(0, ""); }
        /**
         * Returns the default value v unchanged, so any amount offered is accepted as is.
         */
        public CRetorno entraValor(String m, String a, String v, String mask) { return ok(0, v); }
        /**
         * Option selection answers with code 1 and the string "1", unlike the data-entry prompts,
         * which return 0 and an empty string.
         */
        public CRetorno selecionaOpcao(String t, String l, int id) { return ok(1, "1"); }
        public CRetorno selecionaOpcaoEx(String t, String l, int id, String m) { return ok(1, "1"); }
        public CRetorno entraString(String t, int m, String id, int tipo, int q, int x) { return ok(0, ""); }
        public CRetorno entraNumero(String t, String m, String id, String c, int min, int max, int tempo) { return ok(0, ""); }
        public CRetorno entraData(String t, String mask) { return ok(0, ""); }
        public CRetorno entraCodigoSeguranca(String t, String mask, int tam) { return ok(0, ""); }
        public CRetorno entraDataValidade(String t, String mask) { return ok(0, ""); }
        public CRetorno entraMascara(boolean o, int tipo, int min, int max, boolean oculta, String t, String a, String mask, boolean c) { return ok(0, ""); }
    }

    /**
     * Every call makes a fresh instance, so the sale and the cancellation share no object. The NSU
     * reaches the cancellation only through the NumeroControle parameter. Context and activity are
     * set before the parameters are applied.
     */
    static CDTEFMobile dtef(Activity activity, String valor, String cupom) {
        CDTEFMobile dtef = new CDTEFMobile();
        dtef.setContext(RuntimeEnvironment.getApplication());
        dtef.setActivity(activity);
        dtef.clearParameters();
        dtef.setParameter("NomeAplicacao", "Degust Mobile");
        dtef.setParameter("TipoServidorTEF", "1");
        dtef.setParameter("IPServidor", "127.0.0.1");
        dtef.setParameter("PortaServidor", "4096");
        dtef.setParameter("CNPJAutomacao", "12345678000199");
        dtef.setParameter("NUMPDV", "7");
        // The amount is passed in cents as text: "2190" is expected on the receipt as "VALOR R$
        // 21,90".
        dtef.setParameter("ValorTransacao", valor);
        dtef.setParameter("CupomFiscal", cupom);
        return dtef;
    }

    @Test
    public void paysConfirmsAndCancels() {
        // A fully set-up Activity is passed because CDTEFMobile takes one through setActivity and
        // again in printPOS.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Prompt prompt = new Prompt();

        CDTEFMobile sale = dtef(activity, "2190", "000123");
        // A return of 0 means the sale succeeded, and only then are NSU and the receipt parameters
        // read.
        assertEquals(0, sale.executeTransactionX(sale.TRANSACAO_CARTAO_CREDITO, prompt));
        String nsu = sale.getParameter("NSU");
        // The whole receipt is the failure message, so a mismatch shows what was actually
        // produced.
        assertTrue(sale.getParameter("ComprovanteCliente"), sale.getParameter("ComprovanteCliente").contains("VALOR R$ 21,90"));
        assertTrue(sale.getParameter("ComprovanteCliente").contains("CUPOM 000123"));
        assertEquals("00", sale.getParameter("CodigoResposta"));
        // Confirmation takes the NSU as an int; Integer.parseInt throws if the NSU comes back
        // non-numeric or null.
        assertEquals(0, sale.confirmTransaction(Integer.parseInt(nsu)));

        // The cancellation uses its own coupon number but the sale's amount, and NumeroControle
        // ties it to the sale's NSU.
        CDTEFMobile cancel = dtef(activity, "2190", "000124");
        cancel.setParameter("NumeroControle", nsu);
        assertEquals(0, cancel.executeTransactionX(cancel.TRANSACAO_CANCELAMENTO, prompt));
        // The cancellation receipt is identified by its FUNCAO 200 line rather than by the amount.
        assertTrue(cancel.getParameter("ComprovanteCliente").contains("FUNCAO 200"));
    }

    @Test
    public void printsTheReceiptOnAnAposTerminal() throws Exception {
        // The model is set first so it is in place before CDTEFMobile is built or printPOS runs.
        ShadowBuild.setModel("APOS A8");
        Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent("com.brirara.apiservice").setPackage("com.brirara.apiservice");
        final ComponentName component = new ComponentName("com.brirara.apiservice", USDKDeviceService.class.getName());
        // With this shadow, a bindService using an equal intent connects to the binder returned by
        // onBind of the service Robolectric set up.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service, component,
                Robolectric.setupService(USDKDeviceService.class).onBind(service));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CDTEFMobile dtef = dtef(activity, "2190", "000125");
        // Robolectric does not resolve a started service's component; the terminal would.
        dtef.setContext(new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent intent) {
                // The super call still records the start with Robolectric; only the returned
                // component is replaced.
                super.startService(intent);
                return component;
            }
        });

        // printPOS receives Base64 of the UTF-8 bytes, and the final assertion expects the service
        // to hold this exact text, trailing newline included.
        String via = "VIA CLIENTE\nVALOR R$ 21,90\n";
        byte[] text = Base64.encode(via.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        // MIN_VALUE marks "never set": if the print thread has not finished by the deadline, the
        // assertion fails on MIN_VALUE instead of a misleading 0.
        AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
        // printPOS waits for the service connection and the print, so it runs off the main thread.
        Thread printing = new Thread(() -> result.set(dtef.printPOS(activity, 2, text)));
        printing.start();
        // The loop polls for up to 15 seconds, idling the main looper every 20 ms so main-thread
        // work, such as the service connection, runs while printPOS waits on another thread.
        long end = System.currentTimeMillis() + 15000;
        while (printing.isAlive() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(0, result.get());
        // Only the last recorded job is compared, so earlier entries in the list do not affect the
        // check.
        List<List<String>> jobs = USDKDeviceService.printedJobs();
        assertEquals(Arrays.asList(via), jobs.get(jobs.size() - 1));
    }
}
