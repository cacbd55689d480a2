/*
 * Gives the package a single object through which the POS hardware is driven. PIN entry,
 * cryptography and key storage go through the vendor Core and Key binders, card readers go through
 * BankCard, and system settings such as the launcher, navigation keys and ADB go through
 * reflective calls on JalraRixManager. bindFactoryService must run first because it is the only
 * place that creates these bridges, and until then they are null. It also picks the route for
 * updateKey: when the PPComp class is on the classpath, it binds the factory service and sends key
 * updates there, and otherwise they go to Key. The device methods pass arguments and return codes
 * through unchanged and leave their meaning to callers such as SysService.
 */
package br.com.alvonia.gedi.impl;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;

import br.com.alvonia.Logger;
import br.com.alvonia.service.IFactoryInterface;

import java.lang.reflect.Method;
import java.util.List;

import jalrarix.sdk4.base.ICallbackListener;
import jalrarix.sdk4.libbasebinder.BankCard;
import jalrarix.sdk4.libbasebinder.Core;
import jalrarix.sdk4.libkeymanagerbinder.Key;

/**
 * Wraps the vendor Core, Key and BankCard binders and the JalraRixManager, which is reached by
 * reflection. Every device method is synchronized on this instance, so calls from different
 * threads run one at a time.
 */
class DeviceConnection {
    private static final Logger log = Logger.getLogger(DeviceConnection.class.getName());

    /**
     * Used to build each binder wrapper, to query and bind the factory service, and to rebuild
     * BankCard after a failed card call.
     */
    private Context context;
    /**
     * Unlike the other bridges this field is not private, so classes in this package can reach
     * Core directly.
     */
    Core core;
    private Key key;
    private BankCard bankCard;

    /**
     * Both fields stay null if JalraRixManager cannot be loaded or instantiated. Every reflective
     * method below then throws, and SysService turns that into SYS_ERROR.
     */
    private Class posManagerClass;
    private Object posManager;

    // true: usa o Key diretamente; false (PPComp presente): usa o serviço de fábrica
    private boolean useKeyManager = true;

    /**
     * Stores the context only; no binder exists until bindFactoryService runs.
     */
    DeviceConnection(Context context) {
        this.context = context;
    }

    /**
     * Set from the binder callback when the factory service connects, and read only by updateKey
     * on the PPComp route.
     */
    private IFactoryInterface factoryService;

    /**
     * This method is not synchronized, so calls that overlap it are not ordered by the lock the
     * device methods share. It should complete before any of them is used.
     */
    public void bindFactoryService() {
        core = new Core(context);
        key = new Key(context);
        bankCard = new BankCard(context);

        try {
            // Loading the class by name and creating it with its no-argument constructor avoids a
            // compile-time dependency on the platform class.
            posManagerClass = Class.forName("android.os.JalraRixManager");
            posManager = posManagerClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Only the presence of PPComp is tested and the loaded class is not used. A
            // ClassNotFoundException skips to the outer catch, which keeps the Key route.
            Class.forName("br.com.alvonia.ppcomp.PPComp");
            useKeyManager = false;

            try {

                Intent intent = new Intent();
                intent.setAction("br.com.alvonia.service.FactoryService");
                PackageManager pm = context.getPackageManager();
                // Android needs an explicit component to bind a service, so the action is first
                // resolved to the services that declare it.
                List<ResolveInfo> infos = pm.queryIntentServices(intent, 0);

                Intent newIntent = null;

                if (infos != null) {
                    // A component is chosen only when exactly one service answers the action; with
                    // zero or several matches, newIntent stays null.
                    if (infos.size() == 1) {
                        ResolveInfo info = infos.get(0);

                        ComponentName componentName = new ComponentName(
                                info.serviceInfo.packageName,
                                info.serviceInfo.name);
                        newIntent = new Intent(intent);
                        newIntent.setComponent(componentName);
                    }
                }

                Intent minhaIntent = new Intent(newIntent);
                // BIND_AUTO_CREATE starts the service if needed. The binder arrives later in
                // onServiceConnected, so factoryService is still null when this method returns.
                context.bindService(minhaIntent, serviceConnection, Service.BIND_AUTO_CREATE);


            } catch (Exception e) {
                // A failure here is only logged and useKeyManager stays false, so updateKey keeps
                // throwing RemoteException because factoryService is never set.
                log.error("[bindService] Error. ", e);
            }

        } catch (ClassNotFoundException e) {
            useKeyManager = true;
        }
    }

    /**
     * The caller's buffer goes to Core as is, and Core's result code is returned unchanged.
     */
    public synchronized int getDateTime(byte[] dt_str) throws RemoteException {
        return core.getDateTime(dt_str);
    }

    public synchronized int setDateTime(byte[] dt_str) throws RemoteException {
        return core.setDateTime(dt_str);
    }

    public synchronized int getSpId(byte[] spName, int[] retLen) throws RemoteException {
        return core.getSpID(spName, retLen);
    }

    /**
     * The method is looked up again on every call. A missing method raises NoSuchMethodException,
     * and a failure inside the platform call raises InvocationTargetException; both reach the
     * caller.
     */
    public synchronized String getCustomerSN() throws Exception {
        Method method = this.posManagerClass.getMethod("getCustomerSN");
        return (String) method.invoke(posManager);
    }

    public synchronized int getTamper(byte[] tamper, int[] retLen) throws RemoteException {
        return core.getTamper(tamper, retLen);
    }

    public synchronized int enableTamper(byte[] name, int[] retLen) throws RemoteException {
        return core.enableTamper(name, retLen);
    }

    public synchronized int getDevicesVersion(byte[] bytes, int[] ints) throws RemoteException {
        return core.getDevicesVersion(bytes, ints);
    }

    public synchronized int startPinInput(int pinType, String pinLimit, int offset, int timeout, int pinalgorithm, int maxPinLength, byte[] panBlockMode, int keyID, byte[] panData, ICallbackListener callback) throws RemoteException {
        return this.core.startPinInput(pinType, pinLimit, offset, timeout, pinalgorithm, maxPinLength, panBlockMode, keyID, panData, callback);
    }

    public synchronized void setCustomerSN(String value) throws Exception {
        this.posManagerClass.getMethod("setCustomerSN", String.class).invoke(posManager, value);
    }

    /**
     * The fourth and ninth vendor arguments are fixed at 1 and 0, so callers cannot choose them.
     * The other arguments pass to dataEnDecryptEx in their given order.
     */
    public synchronized int dataEnDecrypt(int ascii, int keyID, String keyLeval, int algo, byte[] indata, int inLength, byte[] iv, byte[] outdata, int[] retLen) throws RemoteException {
        return this.core.dataEnDecryptEx(ascii, keyID, keyLeval, 1, algo, indata, inLength, iv, 0, outdata, retLen);
    }

    public synchronized int generateRandomNum(int numSize, byte[] randomNum) throws RemoteException {
        return this.core.genereateRandomNum(numSize, randomNum);
    }

    /**
     * Uses the same argument mapping as dataEnDecrypt, including the fixed 1 and 0, but calls the
     * IPEK variant.
     */
    public synchronized int dataEnDecryptForIpek(int ascii, int keyID, String keyLeval, int algo, byte[] indata, int inLength, byte[] iv, byte[] outdata, int[] retLen) throws RemoteException {
        return this.core.dataEnDecryptForIPEK(ascii, keyID, keyLeval, 1, algo, indata, inLength, iv, 0, outdata, retLen);
    }

    /**
     * Takes the same parameters as startPinInput and routes them to the IPEK variant.
     */
    public synchronized int startPinInputForIpek(int pinType, String pinLimit, int offset, int timeout, int pinalgorithm, int maxPinLength, byte[] panBlockMode, int keyID, byte[] panData, ICallbackListener callback) throws RemoteException {
        return this.core.startPinInputForIPEK(pinType, pinLimit, offset, timeout, pinalgorithm, maxPinLength, panBlockMode, keyID, panData, callback);
    }

    /**
     * The replacement happens inside the lock, so the next synchronized call uses the new bridge
     * while the current call still fails.
     */
    public synchronized int iccDetect() throws RemoteException {
        try {
            return bankCard.iccDetect();
        } catch (DeadObjectException | NullPointerException e) {
            // Se o serviço foi desconectado recriar a bridge
            bankCard = new BankCard(context);
            // Relançar a exceção para informar quem chamou da interrupção
            throw e;
        }
    }

    /**
     * Unlike iccDetect and cardReaderDetect, this method does not replace a dead binder; the
     * exception just propagates.
     */
    public synchronized int sendApdu(int cardType, byte[] send, int sendLen, byte[] recv, int[] recvLen) throws RemoteException {
        return bankCard.sendAPDU(cardType, send, sendLen, recv, recvLen);
    }

    public synchronized int openCloseCardReader(int cardtype, int opentype) throws RemoteException {
        return bankCard.openCloseCardReader(cardtype, opentype);
    }

    /**
     * The vendor call's first argument is fixed at 0, and the remaining parameters follow it in
     * order.
     */
    public synchronized int cardReaderDetect(int cardSlot, int retryCnt, byte[] slotInfo, int[] infoLen, String message) throws RemoteException {
        try {
            return this.bankCard.cardReaderDetact(0, cardSlot, retryCnt, slotInfo, infoLen, message);
        } catch (DeadObjectException | NullPointerException e) {
            // Se o serviço foi desconectado recriar a bridge
            bankCard = new BankCard(context);
            // Relançar a exceção para informar quem chamou da interrupção
            throw e;
        }
    }

    public synchronized int readContactlessInfo(byte[] info, int[] infoLen) throws RemoteException {
        return this.bankCard.readContactlessInfo(info, infoLen);
    }


    public synchronized int updateKey(int tDstKeyID, int tSrcKeyID, int tKeyType, byte[] tKeyData, byte[] tKcv, byte[] tKeyDeciperKey, String tExtLib) throws RemoteException {
        // On the factory path, factoryService is null until the service connection completes. A
        // call made before that has no service to reach and fails with RemoteException.
        if (useKeyManager) {
            // Both routes send the same argument list, with the boolean fixed at false and both
            // extra integers at 0.
            return key.updateKeyWithAlgorithm(tDstKeyID, tSrcKeyID, tKeyType, tKeyData, tKcv, false, 0, tKeyDeciperKey, tExtLib, 0);
        } else {
            if (factoryService == null) {
                throw new RemoteException();
            }
            return factoryService.updateKeyWithAlgorithm(tDstKeyID, tSrcKeyID, tKeyType, tKeyData, tKcv, false, 0, tKeyDeciperKey, tExtLib, 0);
        }
    }

    /**
     * erasePed, checkKeyExist and the KSN methods always use Key, whichever route useKeyManager
     * selects.
     */
    public synchronized int erasePed() throws RemoteException {
        return key.erasePED();
    }

    public synchronized int checkKeyExist(String keyId, int keyType) throws RemoteException {
        return this.key.checkKeyExist(keyId, keyType);
    }


    public synchronized int injectIksn(String tKeyIndex, int tKeyLeval, byte[] tBDKData) throws RemoteException {
        return this.key.InjectIKSN(tKeyIndex, tKeyLeval, tBDKData);
    }

    public synchronized int increaseKsn(String ksn) throws RemoteException {
        return this.key.IncreaseKSN(ksn);
    }

    public synchronized int getKsn(String tKeyIndex, byte[] ksn, int[] tKeyLeval) throws RemoteException {
        return this.key.GetKSN(tKeyIndex, ksn, tKeyLeval);
    }


    /**
     * The cast unboxes the platform's Integer result, and SysService maps any nonzero value to
     * SYS_ERROR.
     */
    public synchronized int setFactoryKey(String publicKey) throws Exception {
        Method method = posManagerClass.getMethod("setFactoryKey", String.class);
        return (int) method.invoke(posManager, publicKey);
    }

    public synchronized int setEnhancedKey(String publicKey) throws Exception {
        Method method = posManagerClass.getMethod("setEnhancedKey", String.class);
        return (int) method.invoke(posManager, publicKey);
    }

    public synchronized int setCustomerKey(String publicKey) throws Exception {
        Method method = posManagerClass.getMethod("setCustomerKey", String.class);
        return (int) method.invoke(posManager, publicKey);
    }

    public synchronized void setPropForControlBackKey(boolean value) throws Exception {
        Method method = posManagerClass.getMethod("setPropForControlBackKey", boolean.class);
        method.invoke(posManager, value);
    }

    public synchronized void setPropForControlDoubleHomeKey(boolean value) throws Exception {
        Method method = posManagerClass.getMethod("setPropForControlDoubleHomeKey", boolean.class);
        method.invoke(posManager, value);
    }

    public synchronized void setPropForControlHomeKey(boolean value) throws Exception {
        Method method = posManagerClass.getMethod("setPropForControlHomeKey", boolean.class);
        method.invoke(posManager, value);
    }

    public synchronized void setPropForControlMenuKey(boolean value) throws Exception {
        Method method = posManagerClass.getMethod("setPropForControlMenuKey", boolean.class);
        method.invoke(posManager, value);
    }

    public synchronized void setPropForControlShowRecents(boolean value) throws Exception {
        Method method = posManagerClass.getMethod("setPropForControlShowRecents", boolean.class);
        method.invoke(posManager, value);
    }

    /**
     * The platform method takes a boolean before the list, and it is always TRUE here.
     */
    public synchronized void setHomeWhiteList(String value) throws Exception {
        Method method = posManagerClass.getMethod("setHomeWhiteList", boolean.class, String.class);
        method.invoke(posManager, Boolean.TRUE, value);
    }

    public synchronized void setStatusbarMode(final int mode) throws Exception {
        try {
            Method method = posManagerClass.getMethod("setStatusbarMode", int.class);
            method.invoke(posManager, mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void setDefaultLauncher(String packageName, String className) throws Exception {
        Method method = posManagerClass.getMethod("setDefaultLauncher", String.class, String.class);
        method.invoke(posManager, packageName, className);
    }

    /**
     * The cast unboxes the platform's boolean, and SysService maps false to SYS_ERROR.
     */
    public synchronized boolean silentUninstall(String packageName) throws Exception {
        Method method = posManagerClass.getMethod("silentUninstall", String.class);
        return (boolean) method.invoke(posManager, packageName);
    }


    /**
     * The int goes to the platform as given; SysService decides which value means enabled.
     */
    public synchronized void setAdbMode(int isEnable) throws Exception {
        this.posManagerClass.getMethod("setAdbMode", int.class).invoke(this.posManager, isEnable);
    }


    /**
     * Kept in a field so that bindService receives this same connection object.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            // A null binder leaves factoryService as it was.
            if (service != null) {
                // asInterface wraps the remote binder in a proxy that updateKey can call.
                factoryService = IFactoryInterface.Stub.asInterface(service);
            }
        }

        // factoryService is not cleared here, so it keeps the last proxy it was given.
        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    };
}
