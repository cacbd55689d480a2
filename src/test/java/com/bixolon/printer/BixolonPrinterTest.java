package com.bixolon.printer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Text sent to a Bluetooth Bixolon printer: connect, print, and the bytes the printer receives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = BixolonPrinterTest.SleepingSystemClock.class)
public class BixolonPrinterTest {

    /**
     * The driver polls its connect thread with SystemClock.sleep, which Robolectric only counts;
     * here it also waits, as on a device, so the thread has the time to connect.
     */
    @Implements(SystemClock.class)
    public static class SleepingSystemClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            advanceBy(Duration.ofMillis(millis));
        }
    }

    @Test
    public void printsTextOverBluetooth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        String address = "00:11:22:33:44:55";
        // Robolectric hands out one RFCOMM socket; the printer's side is its output sink.
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        InputStream printerSide = shadowOf(socket).getOutputStreamSink();

        List<Integer> events = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                events.add(msg.what == BixolonPrinter.MESSAGE_STATE_CHANGE ? msg.arg1 : 100 + msg.what);
            }
        };
        BixolonPrinter printer = new BixolonPrinter(app, handler, Looper.getMainLooper());
        printer.connect(address);
        printer.printText("MESA 12 TOTAL R$ 10,50\n", 0, 0, 0, true);

        ByteArrayOutputStream received = new ByteArrayOutputStream();
        long end = System.currentTimeMillis() + 15000;
        while (!received.toString("ISO-8859-1").contains("MESA 12 TOTAL R$ 10,50") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            while (printerSide.available() > 0) {
                received.write(printerSide.read());
            }
            Thread.sleep(20);
        }
        while (!events.contains(100 + BixolonPrinter.MESSAGE_PRINT_COMPLETE) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(new String(received.toByteArray(), StandardCharsets.ISO_8859_1).contains("MESA 12 TOTAL R$ 10,50"));
        assertTrue(events.toString(), events.contains(BixolonPrinter.STATE_CONNECTED));
        assertTrue(events.toString(), events.contains(100 + BixolonPrinter.MESSAGE_PRINT_COMPLETE));
    }
}
