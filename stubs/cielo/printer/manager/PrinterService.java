/*
 * Stand-in for the printer service of the Cielo LIO printer manager (package cielo.printer.manager,
 * action PRINT) that cielo.printer.client binds to. Each job is kept, in order, in JOBS; it is
 * "printed" a moment later on the main thread, as a printer takes its time, and reported to the
 * callback the client set, with the lines it took. The printed-lines counter counts those lines.
 */
package cielo.printer.manager;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import cielo.printer.service.IPrinterCommunicationService;
import cielo.printer.service.IPrinterCommunicationServiceCallback;
import cielo.printer.service.IPrinterOperationCallback;

public class PrinterService extends Service {

    /** A print job as the client sent it. */
    public static final class Job {
        public final String kind;
        public final String text;
        /** The style map, or the list of them for columns; null when none was sent. */
        public final Object style;
        public final long lines;

        Job(String kind, String text, Object style, long lines) {
            this.kind = kind;
            this.text = text;
            this.style = style;
            this.lines = lines;
        }
    }

    /** Jobs printed so far, oldest first. */
    public static final List<Job> JOBS = Collections.synchronizedList(new ArrayList<Job>());

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IPrinterCommunicationServiceCallback callback;
    private long linesPrinted;

    private final IPrinterCommunicationService.Stub binder = new IPrinterCommunicationService.Stub() {
        @Override
        public void printText(String text) {
            print(new Job("text", text, null, lines(text)));
        }

        @Override
        public void printTextWithAttributes(String text, Map style) {
            print(new Job("text", text, style, lines(text)));
        }

        @Override
        public void printTextArrayWithAttributes(String[] texts, Map style) {
            print(new Job("columns", String.join("\t", texts), style, 1));
        }

        @Override
        public void printTextArrayWithAttributesList(String[] texts, List style) {
            print(new Job("columns", String.join("\t", texts), style, 1));
        }

        @Override
        public void printBitmap(Bitmap bitmap) {
            print(new Job("bitmap", bitmap.getWidth() + "x" + bitmap.getHeight(), null, 1));
        }

        @Override
        public void printBitmapWithAttributes(Bitmap bitmap, Map style) {
            print(new Job("bitmap", bitmap.getWidth() + "x" + bitmap.getHeight(), style, 1));
        }

        @Override
        public void printQrCode(String text, int align, int size) {
            print(new Job("qrcode", text, Arrays.asList(align, size), 1));
        }

        @Override
        public void printBarCode(String text, int align, int width, int height, boolean showContent) {
            print(new Job("barcode", text, Arrays.asList(align, width, height, showContent), 1));
        }

        @Override
        public void setCallback(IPrinterCommunicationServiceCallback printCallback) {
            callback = printCallback;
        }

        @Override
        public void getCounterLinesPrinted(IPrinterOperationCallback operationCallback) throws RemoteException {
            operationCallback.onResult(linesPrinted);
        }

        @Override
        public void restartCounterLinesPrinted(IPrinterOperationCallback operationCallback) throws RemoteException {
            linesPrinted = 0;
            operationCallback.onSuccess();
        }
    };

    private static long lines(String text) {
        return text.split("\n", -1).length;
    }

    private void print(final Job job) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                JOBS.add(job);
                linesPrinted += job.lines;
                if (callback != null) {
                    try {
                        callback.onSuccess(job.lines);
                    } catch (RemoteException e) {
                        callback = null;
                    }
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
