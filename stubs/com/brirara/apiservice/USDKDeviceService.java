// Stand-in for com.brirara.apiservice.USDKDeviceService, the terminal's device service (bound with the action
// com.brirara.apiservice in package com.brirara.apiservice), which runs on the terminal and is not
// available here. It registers clients and serves the printer module: lines, images and codes are
// queued in order, startPrint hands the job over (to printedJobs) and reports it finished. The
// device manager describes the device (model, maker, serial) and answers that no application key
// (KAP) is installed; the LEDs keep which of them are lit. The other modules are not served (null
// binders).
package com.brirara.apiservice;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.UDeviceService;
import com.brirara.apiservice.aidl.device.DeviceInfo;
import com.brirara.apiservice.aidl.device.TusnData;
import com.brirara.apiservice.aidl.device.UDeviceManager;
import com.brirara.apiservice.aidl.led.ULed;
import com.brirara.apiservice.aidl.pinpad.KAPId;
import com.brirara.apiservice.aidl.printer.OnPrintListener;
import com.brirara.apiservice.aidl.printer.UPrinter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class USDKDeviceService extends Service {

    /** The jobs printed so far, each as its items: text as sent, images, codes and feeds as a short note. */
    private static final List<List<String>> printedJobs = Collections.synchronizedList(new ArrayList<>());

    public static List<List<String>> printedJobs() {
        return printedJobs;
    }

    /** The thermal printer: items queue until startPrint; the font settings are kept as set. */
    public static class Printer extends UPrinter.Stub {
        private final List<String> job = new ArrayList<>();
        private int gray, hzSize, hzScale, ascSize, ascScale;

        @Override
        public int getStatus() {
            return 0;
        }

        @Override
        public void setPrnGray(int gray) {
            this.gray = gray;
        }

        @Override
        public void setHzSize(int hzSize) {
            this.hzSize = hzSize;
        }

        @Override
        public void setHzScale(int hzScale) {
            this.hzScale = hzScale;
        }

        @Override
        public void setAscSize(int ascSize) {
            this.ascSize = ascSize;
        }

        @Override
        public void setAscScale(int ascScale) {
            this.ascScale = ascScale;
        }

        @Override
        public synchronized void addText(int align, String text) {
            job.add(text);
        }

        @Override
        public synchronized void addBmpImage(int offset, int scale, byte[] image) {
            job.add("[bitmap " + image.length + " bytes]");
        }

        @Override
        public synchronized void addImage(int offset, byte[] jpegImage) {
            job.add("[image " + jpegImage.length + " bytes]");
        }

        @Override
        public synchronized void addQrCode(int offset, int height, int eccLevel, String qrCode) {
            job.add("[qrcode " + qrCode + "]");
        }

        @Override
        public synchronized void addBarCode(int align, int pixelPoint, int height, String barCode) {
            job.add("[barcode " + barCode + "]");
        }

        @Override
        public synchronized void feedLine(int lines) {
            job.add("[feed " + lines + "]");
        }

        @Override
        public synchronized void feedPix(int pixels) {
            job.add("[feed " + pixels + " px]");
        }

        @Override
        public void startPrint(OnPrintListener listener) throws RemoteException {
            synchronized (this) {
                printedJobs.add(new ArrayList<>(job));
                job.clear();
            }
            listener.onFinish();
        }
    }

    private final Printer printer = new Printer();

    /** The terminal's device manager: the device as Build describes it; no key (KAP) installed for the app. */
    private final UDeviceManager.Stub deviceManager = new UDeviceManager.Stub() {
        @Override
        public DeviceInfo getDeviceInfo() {
            DeviceInfo info = new DeviceInfo();
            info.setModel(Build.MODEL);
            info.setManufacture(Build.MANUFACTURER);
            info.setSerialNo(Build.SERIAL);
            return info;
        }

        @Override
        public void reboot() {
        }

        @Override
        public boolean updateSystemDatetime(String newDatetime) {
            return false;
        }

        @Override
        public Bundle getSystemModulesVersion(List<String> appPackageName) {
            return new Bundle();
        }

        @Override
        public TusnData getTUSN(int mode, byte[] body) {
            return null;
        }

        @Override
        public List<KAPId> getAppKapIdList() {
            return new ArrayList<>();
        }

        @Override
        public void shutdown() {
        }
    };

    /** The contactless status LEDs (1 to 4): the ones lit. */
    private static final Set<Integer> litLeds = Collections.synchronizedSet(new TreeSet<>());

    public static Set<Integer> litLeds() {
        return litLeds;
    }

    private final ULed.Stub leds = new ULed.Stub() {
        @Override
        public void turnOn(int led) {
            litLeds.add(led);
        }

        @Override
        public void turnOff(int led) {
            litLeds.remove(led);
        }
    };
    private final List<IBinder> clients = new ArrayList<>();

    private final UDeviceService.Stub binder = new UDeviceService.Stub() {
        @Override
        public synchronized void register(Bundle param, IBinder client) {
            clients.add(client);
        }

        @Override
        public synchronized void unregister(Bundle param) {
            if (!clients.isEmpty()) {
                clients.remove(clients.size() - 1);
            }
        }

        @Override
        public void debugLog(Bundle logOption) {
        }

        @Override
        public IBinder getPrinter() {
            return printer;
        }

        @Override
        public IBinder getDeviceManager() {
            return deviceManager;
        }

        @Override
        public IBinder getSerialPort(String deviceType) {
            return null;
        }

        @Override
        public IBinder getMagReader() {
            return null;
        }

        @Override
        public IBinder getIndustryMagReader() {
            return null;
        }

        @Override
        public IBinder getRFReader(Bundle param) {
            return null;
        }

        @Override
        public IBinder getICReader(int driverId, Bundle param) {
            return null;
        }

        @Override
        public IBinder getPinpad(KAPId kapId, int keySystem, String deviceName) {
            return null;
        }

        @Override
        public IBinder getEMV() {
            return null;
        }

        @Override
        public IBinder getLed(Bundle param) {
            return leds;
        }

        @Override
        public IBinder getBeeper() {
            return null;
        }

        @Override
        public IBinder getParamFile(String moduleName, String fileName) {
            return null;
        }

        @Override
        public IBinder getScanner(int cameraId) {
            return null;
        }

        @Override
        public IBinder getSystemStatistics() {
            return null;
        }

        @Override
        public IBinder getSystem() {
            return null;
        }

        @Override
        public IBinder getTMS() {
            return null;
        }

        @Override
        public IBinder getAlgorithm() {
            return null;
        }

        @Override
        public IBinder getMifareManager(Bundle param) {
            return null;
        }

        @Override
        public IBinder getEthernet() {
            return null;
        }

        @Override
        public IBinder getDecodeEngine() {
            return null;
        }

        @Override
        public IBinder getResetFactory() {
            return null;
        }

        @Override
        public IBinder getDock(Bundle param) {
            return null;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
