/*
 * Keeps one process-wide connection to a device service and hands out typed remote interfaces for
 * its hardware and system modules. init starts the service and stores a weak Context, and
 * bindService binds it and waits up to 10 seconds for onServiceConnected, which registers this
 * client, sets the service's debug logging and watches the binder for death. Later bindService
 * calls only count clients, and unbindService unbinds when the last one leaves. Each getter builds
 * its proxy once and caches it in a map that unbinding and binder death replace. Getters need a
 * bound service, since their creators call into mDeviceService.
 */
package com.alnolix.lar.apos;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.UDeviceService;
import com.brirara.apiservice.aidl.algorithm.UAlgorithm;
import com.brirara.apiservice.aidl.beeper.UBeeper;
import com.brirara.apiservice.aidl.decodeengine.UDecodeEngine;
import com.brirara.apiservice.aidl.device.UDeviceManager;
import com.brirara.apiservice.aidl.dock.UBTDock;
import com.brirara.apiservice.aidl.dock.UWifiDock;
import com.brirara.apiservice.aidl.dock.ethernet.UDockEthernet;
import com.brirara.apiservice.aidl.dock.serialport.UDockPort;
import com.brirara.apiservice.aidl.emv.UEMV;
import com.brirara.apiservice.aidl.ethernet.UEthernet;
import com.brirara.apiservice.aidl.icreader.UICCpuReader;
import com.brirara.apiservice.aidl.icreader.UPSamReader;
import com.brirara.apiservice.aidl.led.ULed;
import com.brirara.apiservice.aidl.magreader.UMagReader;
import com.brirara.apiservice.aidl.magreader.industry.UIndustryMagReader;
import com.brirara.apiservice.aidl.mifare.UDesFireManager;
import com.brirara.apiservice.aidl.mifare.UMifareKeyManager;
import com.brirara.apiservice.aidl.paramfile.UParamFile;
import com.brirara.apiservice.aidl.pinpad.KAPId;
import com.brirara.apiservice.aidl.pinpad.UPinpad;
import com.brirara.apiservice.aidl.printer.UPrinter;
import com.brirara.apiservice.aidl.resetfactory.UResetFactory;
import com.brirara.apiservice.aidl.rfreader.URFReader;
import com.brirara.apiservice.aidl.scanner.UScanner;
import com.brirara.apiservice.aidl.serialport.USerialPort;
import com.brirara.apiservice.aidl.system.USystem;
import com.brirara.apiservice.aidl.system.keyboard.UKeyboard;
import com.brirara.apiservice.aidl.system.process.UProcess;
import com.brirara.apiservice.aidl.system.security.UKeyChain;
import com.brirara.apiservice.aidl.system.setting.USetting;
import com.brirara.apiservice.aidl.system.statusbar.UStatusBar;
import com.brirara.apiservice.aidl.system.storage.UStorage;
import com.brirara.apiservice.aidl.system.telephony.UTelephony;
import com.brirara.apiservice.aidl.system.usb.UUsb;
import com.brirara.apiservice.aidl.systemstatistics.USystemStatistics;
import com.brirara.apiservice.aidl.tms.UTMS;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DeviceHelper {
    private static final String ACTION_DEVICE_SERVICE = "com.brirara.apiservice";
    private static final String PACKAGE_DEVICE_SERVICE = "com.brirara.apiservice";
    private static final Logger LOG = LoggerFactory.getLogger("DeviceHelper");
    /**
     * Created eagerly and returned by me(), so every caller shares the same counts, cache and
     * listeners.
     */
    private static final DeviceHelper sInstance = new DeviceHelper();
    private static final String COMMON_LOG = "commonLog";
    private static final String EMV_LOG = "emvLog";
    /**
     * Static cache for build(); an empty or null value means it has not been read yet, and once
     * filled it is never read again.
     */
    private static String build = "";
    /**
     * Held weakly so the helper never keeps a Context alive; init treats a live referent as
     * already initialised, and if the referent is collected init can run again.
     */
    private WeakReference<Context> mContext = new WeakReference<>(null);
    /**
     * 0 means not bound. onServiceConnected sets it to 1, or to the count kept from before a lost
     * connection, and each later bindService adds one. Only the call that finds it at 1 really
     * unbinds.
     */
    private int boundCount = 0;
    /**
     * Client count kept while the service is lost, restored by the next onServiceConnected.
     */
    private int lostCount = 0;
    /**
     * Starts with no permits; onServiceConnected releases one after login, and the first bind
     * blocks on it, so bindService returns only after registration has been sent.
     */
    private final Semaphore waiting = new Semaphore(0);

    /**
     * Builds one remote proxy on a cache miss; the get helpers turn its RemoteException into an
     * IllegalStateException.
     */
    interface Creator<T> {
        T create() throws RemoteException;
    }

    private UDeviceService mDeviceService;
    /**
     * Maps an interface class either to its proxy or, for keyed getters, to an inner map from key
     * to proxy; each class here is used by only one of the two forms, and mixing them would fail
     * the cast. It is replaced with a new map rather than cleared.
     */
    private Map<Class<?>, Object> objects = new HashMap<>();
    /**
     * Listeners are held weakly, so a caller must keep its own reference; entries whose referent
     * is gone are dropped during the next notification.
     */
    private final List<WeakReference<ServiceConnection>> serviceConnectionListeners = new ArrayList<>();

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LOG.trace("onServiceConnected()");
            // Restores the clients counted before a lost connection, or starts at one client.
            boundCount = Math.max(1, lostCount);
            lostCount = 0;
            mDeviceService = UDeviceService.Stub.asInterface(service);
            // Login runs before the permit is released, so bindService cannot return before
            // register and debugLog have been called.
            login();
            linkToDeath(service);
            waiting.release();
            // An explicit iterator lets cleared weak entries be removed during the loop without a
            // ConcurrentModificationException; live listeners hear of the connection after the
            // helper's own state is set.
            for (Iterator<WeakReference<ServiceConnection>> iterator = serviceConnectionListeners.iterator(); iterator.hasNext(); ) {
                WeakReference<ServiceConnection> serviceConnection = iterator.next();
                ServiceConnection connection = serviceConnection.get();
                if (connection != null) {
                    connection.onServiceConnected(name, service);
                } else {
                    iterator.remove();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LOG.trace("onServiceDisconnected()");
            // Taking the larger count keeps the clients when both binder death and this callback
            // fire: with 3 clients the first event sets lostCount to 3, and the second sees
            // boundCount 0 and keeps 3.
            lostCount = Math.max(lostCount, boundCount);
            boundCount = 0;
            for (Iterator<WeakReference<ServiceConnection>> iterator = serviceConnectionListeners.iterator(); iterator.hasNext(); ) {
                WeakReference<ServiceConnection> serviceConnection = iterator.next();
                ServiceConnection connection = serviceConnection.get();
                if (connection != null) {
                    connection.onServiceDisconnected(name);
                } else {
                    iterator.remove();
                }
            }
        }

        private void linkToDeath(IBinder service) {
            LOG.trace("linkToDeath");
            try {
                // On binder death, set the count aside and drop every cached proxy, then bind again
                // with the same Context.
                service.linkToDeath(() -> {
                    LOG.error("Binder is dead!");
                    LOG.debug("Rebinding...");
                    lostCount = Math.max(lostCount, boundCount);
                    boundCount = 0;
                    // Old proxies belong to the dead binder, so every getter must build new ones
                    // after the rebind.
                    objects = new HashMap<>();
                    // With boundCount now 0 this takes the first-bind path, using the stored
                    // Context and waiting for the new connection.
                    bindService();
                }, 0);
            } catch (RemoteException e) {
                LOG.error("linkToDeath: ", e);
            }
        }
    };

    /**
     * No duplicate check is made, so adding the same listener twice notifies it twice.
     */
    public void addConnectionListener(ServiceConnection serviceConnection) {
        serviceConnectionListeners.add(new WeakReference<>(serviceConnection));
    }

    public static DeviceHelper me() {
        return sInstance;
    }

    /**
     * Returns true at once while a Context is held, even for a different argument. Otherwise it
     * starts the service and keeps the Context only when the started component has the expected
     * class name; a null result from startService, meaning no matching service, gives false.
     */
    public boolean init(Context context) {
        Context ctx = mContext.get();
        if (ctx != null) {
            return true;
        } else {
            Intent intent = new Intent(ACTION_DEVICE_SERVICE);
            intent.setPackage(PACKAGE_DEVICE_SERVICE);
            ComponentName componentName = context.startService(intent);
            boolean started = componentName != null && componentName.getClassName().equals("com.brirara.apiservice.USDKDeviceService");
            if (started) {
                mContext = new WeakReference<>(context);
            }
            return started;
        }
    }

    /**
     * Only the first bind talks to the platform; boundCount is set by onServiceConnected, not
     * here. It returns false when the bind is refused, no Context is held, the wait is
     * interrupted, or no connection arrives within 10 seconds. Later calls just add one client and
     * return true.
     */
    public boolean bindService() {
        if (boundCount == 0) {
            LOG.trace("Creating first bind");
            Intent intent = new Intent(ACTION_DEVICE_SERVICE);
            intent.setPackage(PACKAGE_DEVICE_SERVICE);
            final Context context = mContext.get();
            if (context != null) {
                boolean status = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
                if (status) {
                    LOG.debug("Bind Service Success");
                    try {
                        // Consumes the permit released by onServiceConnected.
                        status = waiting.tryAcquire(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        status = false;
                        LOG.error("bindService: ", e);
                    }
                } else {
                    LOG.error("Bind Service FAILED");
                }
                return status;
            } else {
                LOG.error("Context is null!!! - FAILED");
                return false;
            }
        } else {
            ++boundCount;
            LOG.trace("Just bound a client, new count: {}", boundCount);
            return true;
        }
    }

    /**
     * Example: at 2 it just drops to 1; at 1 it logs out, drops the cache, unbinds and drops to 0;
     * at 0 it does nothing.
     */
    public void unbindService() {
        if (boundCount == 1) {
            // Logout comes before unbinding because it calls into the still-bound service.
            logout();
            LOG.debug("Unbinding from Service");
            objects = new HashMap<>();
            final Context context = mContext.get();
            if (context != null) {
                context.unbindService(mConnection);
            }
        }
        if (boundCount > 0) {
            --boundCount;
            LOG.trace("Removed bound client, new count: {}", boundCount);
        }
    }

    /**
     * Registers with a fresh Binder token, then turns both service log flags on only when the app
     * is marked debuggable; with no Context both flags are false. A RemoteException is logged, not
     * thrown, so connection setup goes on.
     */
    private void login() {
        try {
            mDeviceService.register(null, new Binder());
            Context context = mContext.get();
            boolean isDebug = (context != null) && (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
            Bundle data = new Bundle();
            data.putBoolean(EMV_LOG, isDebug);
            data.putBoolean(COMMON_LOG, isDebug);
            mDeviceService.debugLog(data);
        } catch (RemoteException e) {
            LOG.error("login: ", e);
        }
    }

    private void logout() {
        try {
            mDeviceService.unregister(null);
        } catch (RemoteException e) {
            LOG.error("logout: ", e);
        }
    }

    /**
     * A cached non-empty value is returned directly. Otherwise it first asks the device manager,
     * when a service is connected, and then falls back to a system property read through
     * reflection. Every failure is logged, so the result may be empty or null but is never thrown.
     */
    public String build() {
        if (mDeviceService != null && (build == null || build.isEmpty())) try {
            build = me().getDeviceManager().getDeviceInfo().getBuildNumber();
        } catch (Exception e) {
            LOG.error("Could not get Build Version from getBuildNumber ", e);
        }

        if (build == null || build.isEmpty()) try {
            // Uses the Context's class loader when one is held, else this class's own; a null
            // loader makes requireNonNull throw, which the catch below logs.
            ClassLoader cl = mContext.get() != null
                    ? mContext.get().getClassLoader()
                    : Objects.requireNonNull(sInstance.getClass().getClassLoader());
            Class<?> clazz = cl.loadClass("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // SystemProperties.get is static, so the first invoke argument is ignored; the empty
            // default is returned when the property is unset.
            build = (String) get.invoke(clazz, "ro.epay.firmware", "");
        } catch (Exception e) {
            LOG.error("Could not get Build Version ", e);
        }
        return build;
    }

    /**
     * Returns the cached proxy for the class or creates and stores one. A null from the creator is
     * stored but not treated as a hit, so the next call creates again.
     */
    private <T> T get(final Class<T> clazz, final Creator<T> creator) {
        try {
            @SuppressWarnings("unchecked")
            T interfaceP = (T) objects.get(clazz);
            if (interfaceP != null) {
                return interfaceP;
            } else {
                interfaceP = creator.create();
                objects.put(clazz, interfaceP);
                return interfaceP;
            }
        } catch (RemoteException e) {
            throw new IllegalStateException("Fail to get " + clazz.getName());
        }
    }

    /**
     * Keys are compared with equals, so list keys built from equal values hit the same entry:
     * getPinpad(1, 2, 3) twice yields one proxy. The inner map is stored before creation, so a
     * failed create leaves it empty.
     */
    private <T, U> T get(final Class<T> clazz, final U key, final Creator<T> creator) {
        @SuppressWarnings("unchecked")
        Map<U, T> os = (Map<U, T>) objects.get(clazz);
        T interfaceP = null;
        if (os != null) {
            interfaceP = os.get(key);
            if (interfaceP != null) {
                return interfaceP;
            }
        } else {
            os = new HashMap<>();
            objects.put(clazz, os);
        }
        try {
            interfaceP = creator.create();
            os.put(key, interfaceP);
        } catch (RemoteException e) {
            throw new IllegalStateException("Failed to get " + clazz.getName() + "(" + key + ")");
        }
        return interfaceP;
    }

    // get modules/plugin
    public synchronized UDeviceManager getDeviceManager() {
        return get(UDeviceManager.class, () -> UDeviceManager.Stub.asInterface(mDeviceService.getDeviceManager()));
    }

    public synchronized USerialPort getSerial(final String name) {
        // One proxy is cached per port name.
        return get(USerialPort.class, name, () -> USerialPort.Stub.asInterface(mDeviceService.getSerialPort(name)));
    }

    public synchronized USerialPort getSerial() {
        // Shares the name-keyed cache, so this is the same proxy as getSerial("USBD").
        return getSerial("USBD");
    }

    public synchronized UPrinter getPrinter() {
        return get(UPrinter.class, () -> UPrinter.Stub.asInterface(mDeviceService.getPrinter()));
    }

    public synchronized UMagReader getMagCardReader() {
        return get(UMagReader.class, () -> UMagReader.Stub.asInterface(mDeviceService.getMagReader()));
    }

    public synchronized UIndustryMagReader getIndustryMagReader() {
        return get(UIndustryMagReader.class, () -> UIndustryMagReader.Stub.asInterface(mDeviceService.getIndustryMagReader()));
    }

    public synchronized URFReader getRFReader() {
        return get(URFReader.class, () -> {
            final Bundle data = new Bundle();
            data.putString("rfDeviceName", "USERCARD");
            return URFReader.Stub.asInterface(mDeviceService.getRFReader(data));
        });
    }

    public synchronized UICCpuReader getICReader() {
        return get(UICCpuReader.class, () -> UICCpuReader.Stub.asInterface(mDeviceService.getICReader(4, null)));
    }

    public synchronized UPSamReader getPSamReader(final int slot) {
        // The boxed slot number is the key, giving one proxy per slot.
        return get(UPSamReader.class, slot, () -> {
            final Bundle data = new Bundle();
            data.putInt("slot", slot);
            return UPSamReader.Stub.asInterface(mDeviceService.getICReader(5, data));
        });
    }

    public synchronized UPinpad getPinpad(final int kapMajor, final int kapMinor, final int keyIndex) {
        // The three numbers together form the key, so each key and index combination gets its own
        // proxy.
        return get(UPinpad.class, Arrays.asList(kapMajor, kapMinor, keyIndex), () -> UPinpad.Stub.asInterface(mDeviceService.getPinpad(new KAPId(kapMajor, kapMinor), keyIndex, "IPP")));
    }

    public synchronized UEMV getEMV() {
        return get(UEMV.class, () -> UEMV.Stub.asInterface(mDeviceService.getEMV()));
    }

    public synchronized ULed getLed() {
        return get(ULed.class, () -> ULed.Stub.asInterface(mDeviceService.getLed(null)));
    }

    public synchronized UBeeper getBeeper() {
        return get(UBeeper.class, () -> UBeeper.Stub.asInterface(mDeviceService.getBeeper()));
    }

    public synchronized UParamFile getParamFile(final String section, final String key) {
        // The section and key pair is the cache key.
        return get(UParamFile.class, Arrays.asList(section, key), () -> UParamFile.Stub.asInterface(mDeviceService.getParamFile(section, key)));
    }

    public synchronized UScanner getScanner() {
        return get(UScanner.class, () -> UScanner.Stub.asInterface(mDeviceService.getScanner(1)));
    }

    public synchronized USystemStatistics getSystemStatistics() {
        return get(USystemStatistics.class, () -> USystemStatistics.Stub.asInterface(mDeviceService.getSystemStatistics()));
    }

    public synchronized USystem getSystem() {
        return get(USystem.class, () -> USystem.Stub.asInterface(mDeviceService.getSystem()));
    }

    public synchronized UTelephony getTelephony() {
        // The system sub-interfaces come through getSystem(), which also caches USystem; the
        // nested synchronized call works because Java monitors are reentrant.
        return get(UTelephony.class, () -> UTelephony.Stub.asInterface(getSystem().getTelephony()));
    }

    public synchronized UUsb getUsb() {
        return get(UUsb.class, () -> UUsb.Stub.asInterface(getSystem().getUsb()));
    }

    public synchronized UKeyChain getKeyChain() {
        return get(UKeyChain.class, () -> UKeyChain.Stub.asInterface(getSystem().getKeyChain()));
    }

    public synchronized UProcess getProcess() {
        return get(UProcess.class, () -> UProcess.Stub.asInterface(getSystem().getProcess()));
    }

    public synchronized USetting getSetting() {
        return get(USetting.class, () -> USetting.Stub.asInterface(getSystem().getSetting()));
    }

    public synchronized UStorage getStorage() {
        return get(UStorage.class, () -> UStorage.Stub.asInterface(getSystem().getStorage()));
    }

    public synchronized UTMS getTMS() {
        return get(UTMS.class, () -> UTMS.Stub.asInterface(mDeviceService.getTMS()));
    }

    public synchronized UAlgorithm getAlgorithm() {
        return get(UAlgorithm.class, () -> UAlgorithm.Stub.asInterface(mDeviceService.getAlgorithm()));
    }

    // MIFARE
    public synchronized UMifareKeyManager getMifareKeyManager() {
        // This and the DESFire getter make the same service call and differ only in the manager
        // type value; each result is cached under its own class.
        return get(UMifareKeyManager.class, () -> {
            final Bundle data = new Bundle();
            data.putInt("mifareManagerType", 1);
            return UMifareKeyManager.Stub.asInterface(mDeviceService.getMifareManager(data));
        });
    }

    public synchronized UDesFireManager getMifareDesFireManager() {
        return get(UDesFireManager.class, () -> {
            final Bundle data = new Bundle();
            data.putInt("mifareManagerType", 0);
            return UDesFireManager.Stub.asInterface(mDeviceService.getMifareManager(data));
        });
    }

    public synchronized UKeyboard getKeyboard() {
        return get(UKeyboard.class, () -> UKeyboard.Stub.asInterface(getSystem().getKeyboard()));
    }

    public synchronized UStatusBar getStatusBar() {
        return get(UStatusBar.class, () -> UStatusBar.Stub.asInterface(getSystem().getStatusBar()));
    }

    public synchronized UEthernet getEthernet() {
        return get(UEthernet.class, () -> UEthernet.Stub.asInterface(mDeviceService.getEthernet()));
    }

    public synchronized UDecodeEngine getDecodeEngine() {
        return get(UDecodeEngine.class, () -> UDecodeEngine.Stub.asInterface(mDeviceService.getDecodeEngine()));
    }

    public synchronized UResetFactory getResetFactory() {
        return get(UResetFactory.class, () -> UResetFactory.Stub.asInterface(mDeviceService.getResetFactory()));
    }

    public synchronized UWifiDock getWifiDock() {
        // The dock is chosen by name in the bundle; the BT dock below uses the same call.
        return get(UWifiDock.class, () -> {
            final Bundle data = new Bundle();
            data.putString("dockName", "WIFI");
            return UWifiDock.Stub.asInterface(mDeviceService.getDock(data));
        });
    }

    public synchronized UBTDock getBTDock() {
        return get(UBTDock.class, () -> {
            final Bundle data = new Bundle();
            data.putString("dockName", "BT");
            return UBTDock.Stub.asInterface(mDeviceService.getDock(data));
        });
    }

    public synchronized UDockEthernet getWifiDockEthernet(final String instID) {
        // The dock-type prefix keeps entries apart in the shared per-class map: instID "1" becomes
        // "WIFI:1" here and "BT:1" for a BT dock port.
        return get(UDockEthernet.class, "WIFI:" + instID, () -> UDockEthernet.Stub.asInterface(getWifiDock().getDockEthernet(instID)));
    }

    public synchronized UDockPort getWifiDockPort(final String instID) {
        return get(UDockPort.class, "WIFI:" + instID, () -> UDockPort.Stub.asInterface(getWifiDock().getDockPort(instID)));
    }

    public synchronized UDockPort getBTDockPort(final String instID) {
        return get(UDockPort.class, "BT:" + instID, () -> UDockPort.Stub.asInterface(getBTDock().getDockPort(instID)));
    }
}
