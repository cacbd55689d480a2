// Stand-in for the POS Digital terminal's main service (the service PosDigital.register binds with
// the action com.dalvivo.posdigital.MAIN_SERVICE in package com.dalvivo.posdigital), which runs on the
// terminal and is not available here. Only its printer module: each job is the queued items, kept in
// order; print hands the job over (to printedJobs) and reports success. Other modules are not served.
package com.dalvivo.posdigital;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import com.dalvivo.posdigital.beeper.IBeeperService;
import com.dalvivo.posdigital.camera.ICameraService;
import com.dalvivo.posdigital.card.ICardService;
import com.dalvivo.posdigital.info.IInfoService;
import com.dalvivo.posdigital.led.ILedService;
import com.dalvivo.posdigital.mifare.IMifareService;
import com.dalvivo.posdigital.printer.IPrinterCallback;
import com.dalvivo.posdigital.printer.IPrinterService;
import com.dalvivo.posdigital.printer.PrinterStatus;
import com.dalvivo.posdigital.stat.IStatService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PosDigitalMainService extends Service {

    /** The jobs printed so far, each as its items: text as sent, images and codes as a short note. */
    private static final List<List<String>> printedJobs = Collections.synchronizedList(new ArrayList<>());

    public static List<List<String>> printedJobs() {
        return printedJobs;
    }

    /** The printer module: items queue until print; init starts a new job. */
    public static class Printer extends IPrinterService.Stub {
        private final List<String> job = new ArrayList<>();

        @Override
        public synchronized int getStatus() {
            return PrinterStatus.OK;
        }

        @Override
        public void setGray(int x) {
        }

        @Override
        public synchronized void addText(int align, String text) {
            job.add(text);
        }

        @Override
        public synchronized void addBarCode(int align, String data) {
            job.add("[barcode " + data + "]");
        }

        @Override
        public synchronized void addQrCode(int align, int width, String data) {
            job.add("[qrcode " + data + "]");
        }

        @Override
        public synchronized void addImageBitmap(int align, Bitmap bitmap) {
            job.add("[image " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]");
        }

        @Override
        public synchronized void addImageByteArray(int align, byte[] byteArray) {
            job.add("[image " + byteArray.length + " bytes]");
        }

        @Override
        public void defineFontFormat(int format) {
        }

        @Override
        public synchronized void init() {
            job.clear();
        }

        @Override
        public void print(IPrinterCallback printerCallBack) throws RemoteException {
            synchronized (this) {
                printedJobs.add(new ArrayList<>(job));
                job.clear();
            }
            printerCallBack.onSuccess();
        }

        @Override
        public void printAndRemovePaper(IPrinterCallback printerCallBack) throws RemoteException {
            print(printerCallBack);
        }
    }

    private final Printer printer = new Printer();

    private final IMainService.Stub binder = new IMainService.Stub() {
        @Override
        public IPrinterService getPrinter() {
            return printer;
        }

        @Override
        public ICardService getCard() {
            return null;
        }

        @Override
        public IMifareService getMifare() {
            return null;
        }

        @Override
        public ILedService getLed() {
            return null;
        }

        @Override
        public ICameraService getCamera() {
            return null;
        }

        @Override
        public IBeeperService getBeeper() {
            return null;
        }

        @Override
        public IInfoService getInfo() {
            return null;
        }

        @Override
        public IStatService getStatistic() {
            return null;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
