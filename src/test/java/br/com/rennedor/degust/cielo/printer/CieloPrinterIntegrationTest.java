/*
 * Checks the Cielo printing path end to end against an in-process PrinterService, which
 * Robolectric binds in place of the terminal's printer app. The first test goes through
 * CieloPrinterIntegration's static init and printTextCenter, then checks the job the service
 * recorded. The second test drives PrinterManager directly and swaps in a new service binder while
 * the manager is alive, to show that printing reaches the new binder. Both tests idle the main
 * looper until a listener reports, then read the last entry of the service's static JOBS list.
 */
package br.com.rennedor.degust.cielo.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cielo.printer.manager.PrinterService;
import cielo.sdk.order.PrinterListener;
import cielo.sdk.printer.PrinterManager;

/** A centred text line printed on the terminal's printer stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CieloPrinterIntegrationTest {

    @Test
    public void printsATextLine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent print = new Intent("PRINT").setPackage("cielo.printer.manager");
        // Any bindService call with an intent equal to this one gets this component and the binder
        // of a freshly created PrinterService, so the library's bind succeeds with no other app
        // installed.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(print,
                new ComponentName("cielo.printer.manager", PrinterService.class.getName()),
                Robolectric.setupService(PrinterService.class).onBind(print));

        CieloPrinterIntegration.init(app);
        // Holds the first outcome any callback reports; null means none has arrived yet, which
        // keeps the wait loop below going.
        final AtomicReference<String> outcome = new AtomicReference<>();
        CieloPrinterIntegration.printTextCenter("MESA 12 - TOTAL R$ 10,50", new CieloPrinterInterface() {
            @Override
            public void onPrintSuccess() {
                outcome.set("printed");
            }

            @Override
            public void onError(String error) {
                outcome.set("error: " + error);
            }

            @Override
            public void onWithoutPaper() {
                outcome.set("no paper");
            }
        });
        // Waits up to 10 s. Under Robolectric, callbacks posted to the main looper only run when
        // the test idles it, and the short sleep gives any worker thread time to answer.
        long end = System.currentTimeMillis() + 10000;
        while (outcome.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("printed", outcome.get());
        // JOBS is static and may still hold jobs from other tests, so only the last entry, the one
        // this print added, is checked.
        PrinterService.Job job = PrinterService.JOBS.get(PrinterService.JOBS.size() - 1);
        assertEquals("text", job.kind);
        assertEquals("MESA 12 - TOTAL R$ 10,50", job.text);
        // The style map must hold exactly the centre alignment pair and nothing else.
        assertEquals(Collections.singletonMap(CieloPrinterIntegration.KEY_ALIGN, CieloPrinterIntegration.VAL_ALIGN_CENTER), job.style);
        assertTrue(job.lines > 0);
    }

    @Test
    public void printsAfterThePrinterServiceIsRestarted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent print = new Intent("PRINT").setPackage("cielo.printer.manager");
        ComponentName component = new ComponentName("cielo.printer.manager", PrinterService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(print, component,
                Robolectric.setupService(PrinterService.class).onBind(print));
        PrinterManager printer = new PrinterManager(app);
        // Runs the connection callback the bind posted, so the manager holds the first service's
        // binder before it is replaced.
        shadowOf(Looper.getMainLooper()).idle();

        // The printer service's process dies and the system binds it again.
        List<ServiceConnection> connections = shadowOf(app).getBoundServiceConnections();
        // The last connection registered is the one this PrinterManager has just made.
        ServiceConnection connection = connections.get(connections.size() - 1);
        connection.onServiceDisconnected(component);
        // A new PrinterService instance stands for the restarted process, and the print below must
        // go to its binder.
        connection.onServiceConnected(component, Robolectric.setupService(PrinterService.class).onBind(print));

        final AtomicReference<String> outcome = new AtomicReference<>();
        printer.printText("MESA 7 - TOTAL R$ 8,00", Collections.singletonMap(CieloPrinterIntegration.KEY_ALIGN,
                CieloPrinterIntegration.VAL_ALIGN_CENTER), new PrinterListener() {
            @Override
            public void onPrintSuccess() {
                outcome.set("printed");
            }

            @Override
            public void onError(Throwable e) {
                outcome.set("error: " + e.getMessage());
            }

            @Override
            public void onWithoutPaper() {
                outcome.set("no paper");
            }
        });
        // Same wait as in the first test, with a 5 s limit.
        long end = System.currentTimeMillis() + 5000;
        while (outcome.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("printed", outcome.get());
        assertEquals("MESA 7 - TOTAL R$ 8,00", PrinterService.JOBS.get(PrinterService.JOBS.size() - 1).text);
    }
}
