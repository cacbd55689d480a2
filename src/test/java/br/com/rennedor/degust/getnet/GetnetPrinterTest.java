/*
 * Runs the printer controller end to end under Robolectric. The main service intent is bound to a
 * local service whose binder comes from onBind, and the register is initialised against it. Two
 * lines are then queued and printed. The test checks both the success callback and the last job
 * the service recorded.
 */
package br.com.rennedor.degust.getnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import br.com.rennedor.degust.getnet.Controllers.GetnetPrinter;
import br.com.rennedor.degust.getnet.Controllers.GetnetRegister;
import br.com.rennedor.degust.getnet.Interfaces.GetnetPrinterCallback;
import br.com.rennedor.degust.getnet.Model.GetnetPrinterObject;

import com.dalvivo.posdigital.PosDigitalMainService;

/** A receipt queued and printed through the POS Digital printer service stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetnetPrinterTest {

    @Test
    public void printsTheQueuedLines() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent("com.dalvivo.posdigital.MAIN_SERVICE").setPackage("com.dalvivo.posdigital");
        // Robolectric answers a bindService call made with this intent using the given component
        // and binder, so the action and package here decide which bind requests reach the local
        // service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(main,
                new ComponentName("com.dalvivo.posdigital", PosDigitalMainService.class.getName()),
                Robolectric.setupService(PosDigitalMainService.class).onBind(main));
        GetnetRegister.init(app);
        // Runs the work waiting on the main looper, so the connection callbacks posted by the bind
        // are delivered before printing starts.
        shadowOf(Looper.getMainLooper()).idle();

        GetnetPrinter.setUp(Arrays.asList(new GetnetPrinterObject("PEDIDO 37"), new GetnetPrinterObject("TOTAL R$ 21,90")));
        AtomicBoolean printed = new AtomicBoolean();
        GetnetPrinter.execute(new GetnetPrinterCallback() {
            @Override
            public void onSuccess() {
                printed.set(true);
            }

            @Override
            public void onError() {
            }
        });

        // The flag is read right after execute returns, with no further looper idling, so
        // onSuccess must already have run by then.
        assertTrue(printed.get());
        List<List<String>> jobs = PosDigitalMainService.printedJobs();
        // The last job holds the two queued texts in order, followed by two "\n\n" entries that
        // were never queued, so those entries come from the printing path.
        assertEquals(Arrays.asList("PEDIDO 37", "TOTAL R$ 21,90", "\n\n", "\n\n"), jobs.get(jobs.size() - 1));
    }
}
