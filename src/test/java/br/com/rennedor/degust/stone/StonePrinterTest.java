package br.com.rennedor.degust.stone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import br.com.calnolio.pay.core.PAL;
import br.com.calnolio.selvetix.hal.standin.StandInPrinter;

/**
 * A receipt goes from StonePrinter through the PAL to the terminal's printer. With no
 * terminal present, AutoProvider picks the stand-in device, whose printer keeps what it was sent.
 */
@RunWith(RobolectricTestRunner.class)
public class StonePrinterTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The pinpad adapter loads its key beep; Robolectric's media player needs to be told it plays.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        StandInPrinter.clear();
        // PAL refuses the main thread: it starts on a worker, as the app's start does.
        AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
        Thread start = new Thread(() -> result.set(PAL.initialize(context)));
        start.start();
        start.join(30000);
        // Both 0 and -107 are accepted. Any other code fails with its value in the message,
        // including Integer.MIN_VALUE, which is left when the worker has not finished within the
        // 30 s join.
        assertTrue("PAL start: " + result.get(), result.get() == 0 || result.get() == -107);
    }

    @Test
    public void printsTheReceiptLinesAndBitmapOnThePrinter() throws Exception {
        Bitmap logo = Bitmap.createBitmap(48, 24, Bitmap.Config.ARGB_8888);
        CountDownLatch done = new CountDownLatch(1);
        // 1 on success, -1 on error, and 0 if no callback came before the wait ran out.
        AtomicInteger outcome = new AtomicInteger();

        StonePrinter.setUp(context, Arrays.asList(
                new StonePrinterObject(logo),
                new StonePrinterObject("DEGUST - PEDIDO 42"),
                new StonePrinterObject("1x X-BURGUER      R$ 25,90"),
                new StonePrinterObject("TOTAL             R$ 25,90")
        ), new StonePrinterCallback() {
            @Override
            public void onSuccess() {
                outcome.set(1);
                done.countDown();
            }

            @Override
            public void onError() {
                outcome.set(-1);
                done.countDown();
            }
        });
        StonePrinter.execute();

        // Up to 300 rounds of idling plus a 100 ms wait, about 30 s, so callbacks posted to the
        // main thread can run and count down the latch.
        for (int i = 0; i < 300 && done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(100, TimeUnit.MILLISECONDS);
        }

        assertEquals("printer callback", 1, outcome.get());
        // printedLines holds only the text, in queue order. The bitmap is checked separately, and
        // its position through printed(), which keeps both kinds in one ordered list.
        assertEquals(Arrays.asList("DEGUST - PEDIDO 42", "1x X-BURGUER      R$ 25,90", "TOTAL             R$ 25,90"),
                StandInPrinter.printedLines());
        assertEquals(1, StandInPrinter.printedBitmaps().size());
        assertEquals(48, StandInPrinter.printedBitmaps().get(0).getWidth());
        // The bitmap comes first, as it was queued.
        assertTrue(StandInPrinter.printed().get(0) instanceof Bitmap);
    }
}
