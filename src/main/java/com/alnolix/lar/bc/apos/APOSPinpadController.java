/*
 * Drives a device PIN pad service: init picks and opens the key slot given by KeyMapper, then
 * encrypt, ksn, kcv, online, offline and verify work on the pinpad handle, index and mode that
 * init leaves in the fields. An optional protection layer, set by either enableSecure overload, is
 * applied to data before encryption. PIN entry starts with a Bundle built from the arguments, the
 * properties and optional accessibility settings. Device events come back through the nested
 * PinFacade, which fills caller holders, updates the screen callbacks and aborts on errors. abort
 * drops the handle, so init must run again afterwards.
 */
package com.alnolix.lar.bc.apos;

import android.os.Bundle;
import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;
import com.alnolix.lar.apos.USDKDescriber;
import com.alnolix.lar.apos.sal.KeyMapper;
import com.alnolix.lar.apos.sal.KeyMapperCommon;
import com.alnolix.lar.apos.sal.MKSKSecure;
import com.alnolix.lar.apos.sal.RSASecure;
import com.alnolix.lar.bc.Pinpad;
import com.alnolix.lar.bc.PinpadCallbacks;
import com.alnolix.lar.bc.common.Abortable;
import com.alnolix.lar.bc.util.DukptDeriver;
import com.alnolix.lar.larlib.BytesUtil;
import com.alnolix.lar.larlib.format.body.bc.DataHex;
import com.alnolix.lar.larlib.format.body.bc.DataNumber;
import com.alnolix.lar.larlib.secure.SecureMode;
import com.brirara.apiservice.aidl.data.IntValue;
import com.brirara.apiservice.aidl.emv.CAPublicKey;
import com.brirara.apiservice.aidl.emv.OfflinePinVerifyResult;
import com.brirara.apiservice.aidl.pinpad.DESMode;
import com.brirara.apiservice.aidl.pinpad.KAPId;
import com.brirara.apiservice.aidl.pinpad.OfflinePinVerify;
import com.brirara.apiservice.aidl.pinpad.OnPinEntryListener;
import com.brirara.apiservice.aidl.pinpad.PinPublicKey;
import com.brirara.apiservice.aidl.pinpad.PinVerifyResult;
import com.brirara.apiservice.aidl.pinpad.UPinpad;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class APOSPinpadController implements Abortable {
    private static final Logger LOG = LoggerFactory.getLogger(APOSPinpadController.class);
    /**
     * Passed as the "param" entry of every PIN entry Bundle.
     */
    private static final int TIMEOUT = 60;

    private final Pinpad owner;
    private final Map<String, Object> mProperties;
    private final KeyMapper mKeyMapper;
    private PinpadCallbacks mCallbacks;
    /**
     * Opened by init and set to null by abort; the device operations below all go through it.
     */
    private UPinpad pinpad = null;
    private final DukptDeriver dukptDeriver = new DukptDeriver();

    /**
     * Key slot used by encrypt, ksn, kcv and online; init sets it from the key location and, after
     * loading a working key, moves it to the working-key slot.
     */
    private int index;
    private KeyMapperCommon.KeyLocation keyLocation;
    /**
     * Applied by secure(); stays NOTHING until an enableSecure overload succeeds.
     */
    private SecureMode secure = SecureMode.NOTHING;
    /**
     * Stored by init; encrypt and ksn treat 2 and 3 as DUKPT, kcv treats 0 and 1 as
     * master/session.
     */
    private int mode;
    /**
     * When true, online and offline send pinEntryExtraConfig to the device first and add a
     * reactionMode entry.
     */
    private boolean reactionMode;
    private Bundle pinEntryExtraConfig;

    /**
     * Source of the 16-byte temporary key in enableSecure(byte[], byte[]).
     */
    private final Random rand;

    APOSPinpadController(Pinpad owner, Map<String, Object> properties,
                         KeyMapper keyMapper, PinpadCallbacks callbacks) {
        this.mCallbacks = callbacks;
        this.mProperties = properties;
        this.mKeyMapper = keyMapper;
        this.owner = owner;
        rand = new SecureRandom();

        // Fills "region" and "kap" from the first KAP the device reports, only when the caller has
        // not set them; a RemoteException is logged and construction still completes with the
        // properties unchanged.
        try {
            List<KAPId> kaps = DeviceHelper.me().getDeviceManager().getAppKapIdList();
            if (kaps.size() > 0) {
                LOG.trace("KAPs available: {}", kaps);
                KAPId kap = kaps.get(0);
                if (!mProperties.containsKey("region")) {
                    LOG.trace("Property {} not present, setting default to {}", "region", kap.getRegionId());
                    mProperties.put("region", kap.getRegionId());
                }
                if (!mProperties.containsKey("kap")) {
                    LOG.trace("Property {} not present, setting default to {}", "kap", kap.getKapNum());
                    mProperties.put("kap", kap.getKapNum());
                }
            } else {
                LOG.warn("No KAPs available");
            }
        } catch (RemoteException e) {
            LOG.error("APOSPinpadController: ", e);
        }
    }

    /**
     * Day, month, four-digit year and unpadded milliseconds give 9 to 11 ASCII bytes; enableSecure
     * copies only the first nine.
     */
    private static byte[] sequenceNumber() {
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyyS", Locale.US);
        return sdf.format(new Date()).getBytes();
    }

    /**
     * Builds the allowed PIN lengths for "pinLimit", with a 0 entry first when bypass is allowed.
     * Example: min 4, max 12 with bypass gives 10 bytes {0,4,5,...,12}; without bypass, 9 bytes
     * {4,...,12}. Callers must pass min <= max.
     */
    private static byte[] range(int min, int max, boolean allowBypass) {
        byte[] pinLimit = new byte[max - min + 1 + (allowBypass ? 1 : 0)];

        int index = allowBypass ? 1 : 0;
        if (allowBypass) {
            pinLimit[0] = (byte) 0x00;
        }

        for (int i = min; i <= max; i++, index++) {
            pinLimit[index] = (byte) i;
        }

        return pinLimit;
    }

    /**
     * Returns 0 when the key is ready, 42 when the mode is rejected or the handle, slot or key is
     * missing, 11 for a working key of wrong size, and 16 on any RemoteException. The previous
     * handle is closed before a new one is taken, and the later operations rely on the handle,
     * index and mode set here.
     */
    int init(int type, int keyIndex, int mode, byte[] wk) {
        int result = -1;
        this.mode = mode;
        LOG.debug("Asking for key [{} {} {}]", keyIndex, type, mode);

        // modes 0 and 2 are single DES
        if (mode == 0 || mode == 2) {
            LOG.trace("DES is not supported");
            return 42;
        }

        if (pinpad != null) {
            LOG.info("init: pinpad is not null");
            try {
                boolean closeOk = pinpad.close();
                LOG.debug("closing previous pinpad {}", closeOk);
            } catch (RemoteException re) {
                LOG.error("init (close): ", re);
                return 16;
            }
        }

        // The old handle, if any, was closed above before this replaces it.
        pinpad = mKeyMapper.pinpad(keyIndex, type, mode);

        if (pinpad == null) {
            LOG.info("init: pinpad is null");
            LOG.error("Key [{} {} {}] does not exists in KeyMapper",
                    keyIndex,
                    (type == 1 ? "DADOS" : "PIN"),
                    (mode == 1 ? "MKSK 3DES" : "DUKPT 3DES"));
            return 42;
        }


        LOG.info("init: pinpad is not null");

        try {
            boolean openOk = pinpad.open();
            LOG.debug("open pinpad {}", openOk);
        } catch (RemoteException re) {
            LOG.error("init (open): ", re);
            return 16;
        }

        try {
            IntValue kapMode = new IntValue(-1);

            // A mode other than 1 is only logged; init goes on and can still return 0.
            boolean gotMode = pinpad.getKapMode(kapMode);

            LOG.debug("pinpad.getKapMode = {}", gotMode);

            // 1 is the work mode
            if (kapMode.getData() != 1) {
                LOG.error("pinpad is not in WorkMode, mode is {}", kapMode.getData());
            }
        } catch (RemoteException re) {
            LOG.error("pinpad.getKapMode: ", re);
            return 16;
        }

        // An id of -1 is rejected below as a key with no slot.
        keyLocation = mKeyMapper.location(keyIndex, type, mode);

        index = keyLocation.id;

        try {
            if (index == -1 || !pinpad.isKeyExist(index)) {
                LOG.error("init: key {} does *not* exists in Secure Area", index);
                return 42;
            } else {
                result = 0;
            }

            // master/session modes
            if (mode == 1 || mode == 0) {
                int keyType;
                if (type == 0) {
                    keyType = 2;
                } else {
                    keyType = 4;
                }

                if (wk == null) {
                    // no working key given: the key already in place is used
                } else if (wk.length != 16) {
                    // Wrong size
                    LOG.error("init (mksk wm): working key with wrong size");
                    return 11;
                } else {
                    // loadEncKey gets the master slot and KeyMapper's working-key slot for this
                    // type; on success index moves to that working slot, so encrypt and kcv then
                    // use it.
                    if (pinpad.loadEncKey(keyType, index, mKeyMapper.workingKey(type), wk, null)) {
                        index = mKeyMapper.workingKey(type);
                    } else {
                        LOG.error("init: problem loading key. Err: {}", pinpad.getLastError());
                        // The failure status is returned while index still points at the master
                        // slot.
                        result = 42;
                    }
                }
            }
        } catch (RemoteException re) {
            LOG.error("init: ", re);
            return 16;
        }

        return result;
    }

    /**
     * Data first goes through secure(). Zero flags give flag 0 and any other value gives flag 1;
     * flags 8, for example, gives flag 1. A null device result is logged with the last error and
     * returned as null.
     */
    byte[] encrypt(byte[] data, int flags) throws RemoteException {
        byte[] ret;
        int flag;

        if (flags == 0) {
            flag = 0;
        } else {
            flag = 1;
        }

        pinpad.setKeyAlgorithm('T');

        byte[] securedData = secure(data);

        if (mode == 2 || mode == 3) {
            // The KSN is advanced on the device before each DUKPT encryption, so repeated calls do
            // not reuse one counter value.
            pinpad.increaseDukptKsn(index);
            // encrypt using DUKPT key
            if (owner.getPropertiesBoolean("dukpt_key_for_pin_derivation", false)) {
                ret = dukptDeriver.encryptWithDeriveDUKPTPinKey(index, securedData, keyLocation, pinpad);
            } else {
                ret = pinpad.encryptMagTrack(flag, index, securedData);
            }
        } else {
            ret = pinpad.calculateDes(index, new DESMode((byte) 0,
                    (byte) flag), null, securedData);
        }
        if (ret == null) {
            LOG.error("encrypt err {}", pinpad.getLastError());
        }

        return ret;
    }

    /**
     * Uses the shared DukptDeriver with an explicit slot, location and handle rather than those
     * stored by init.
     */
    byte[] encryptWithDeriveDUKPTPinKey(int keyIndex, byte[] data, KeyMapperCommon.KeyLocation location,
                                        UPinpad pinpad) throws RemoteException {
        return dukptDeriver.encryptWithDeriveDUKPTPinKey(keyIndex, data, location, pinpad);
    }

    /**
     * Calls init with key type 2, passing this method's type argument as init's key index. Only a
     * 0 status switches protection to MKSK over the newly opened handle; the status is returned
     * unchanged.
     */
    int enableSecure(int type, int mode, byte[] mksk) {
        int result = init(2, type, mode, mksk);
        if (result == 0) {
            LOG.info("Changed to Secure Mode");
            secure = MKSKSecure.build(pinpad);
        }
        return result;
    }

    /**
     * Wraps a random 16-byte temporary key in a 128-byte block and encrypts it with raw RSA, using
     * wmk as modulus and wpk as public exponent, both read as unsigned big-endian numbers. Returns
     * the ciphertext and switches protection to RSASecure over the temporary key, so later
     * secure() output depends on it. On any exception it returns null and keeps the previous
     * protection mode.
     */
    byte[] enableSecure(byte[] wmk, byte[] wpk) {
        byte[] wkpan = null;
        byte[] temp = new byte[16];
        byte[] block = new byte[128];
        rand.nextBytes(temp);
        try {
            //Filler with '0'
            for (int i = 43; i < 127; i++) {
                block[i] = 0x30;
            }
            //Head
            block[0] = 0x54;
            block[1] = 0x31;
            byte[] seq = sequenceNumber();
            System.arraycopy(seq, 0, block, 2, 9);
            //Temp
            byte[] tempHex = BytesUtil.bytes2HexString(temp).getBytes();
            System.arraycopy(tempHex, 0, block, 11, 32);
            //Tail
            block[127] = 0x58;
            //Public Key to encrypt
            KeyFactory factory = KeyFactory.getInstance("RSA");
            Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
            RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(1, wmk), new BigInteger(1, wpk));
            cipher.init(Cipher.ENCRYPT_MODE, factory.generatePublic(spec));
            wkpan = cipher.doFinal(block);
        } catch (Exception e) {
            LOG.error("enableSecure (encrypting wkpan): ", e);
            return null;
        }
        LOG.info("Changed to Secure Mode");
        secure = RSASecure.build(temp);
        return wkpan;
    }

    /**
     * Both overloads delegate to the mode set by enableSecure, so their output changes after a
     * successful enableSecure call.
     */
    byte[] secure(byte[] data) {
        return secure.protect(data);
    }

    String secure(String p, boolean pin) {
        return secure.protect(p, pin);
    }

    /**
     * Returns 10 zero bytes unless the mode is DUKPT.
     */
    byte[] ksn() throws RemoteException {
        byte[] ksn = new byte[10];
        // DUKPT modes
        if (mode == 2 || mode == 3) {
            ksn = pinpad.getDukptCurKsn(index);
        }
        return ksn;
    }

    /**
     * Returns 10 zero bytes outside modes 0 and 1; after a working key load the KCV is for the
     * working slot.
     */
    byte[] kcv() throws RemoteException {
        byte[] kcv = new byte[10];
        // master/session modes
        if (mode == 0 || mode == 1) {
            kcv = pinpad.calcKCV(index);
        }
        return kcv;
    }

    /**
     * Starts online PIN entry on the current slot. The PAN string becomes 16 hex digits: a longer
     * one keeps its rightmost 16 and a shorter one is left-padded with '0', so "1234" becomes
     * "0000000000001234" and converts to 8 bytes.
     */
    void online(int minPin, int maxPin, PinFacade listener, String panBlock, boolean allowBypass) throws RemoteException {
        final Bundle config = new Bundle();

        if (panBlock.length() > 16) {
            panBlock = panBlock.substring(panBlock.length() - 16, panBlock.length());
        } else if (panBlock.length() < 16) {
            panBlock = String.format(Locale.US, "%16s", panBlock).replace(' ', '0');
        }

        // With accessibility settings present, they are sent to the device before entry starts and
        // the Bundle is marked with a reactionMode entry.
        if (reactionMode) {
            setPinEntryExtraConfig();
            config.putInt("reactionMode", Integer.MIN_VALUE);
        }

        config.putBoolean("isOnline", true);
        config.putByteArray("panBlock", BytesUtil.hexString2Bytes(panBlock));
        config.putInt("param", TIMEOUT);
        config.putByteArray("pinLimit", range(minPin, maxPin, allowBypass));
        // The stored value must be a Byte, which is widened to int; a null value leaves the key
        // out.
        if (mProperties.containsKey("pinBlockFormat")) {
            Object value = mProperties.get("pinBlockFormat");
            if (value != null) {
                config.putInt("pinBlockFormat", (Byte)value);
            }
        }

        LOG.info("startPinEntry({})", config);
        pinpad.startPinEntry(index, config, listener);
    }

    void online(int minPin, int maxPin, PinFacade listener, String panBlock) throws RemoteException {
        // Bypass follows the bypass-allowed property, default false.
        boolean allowBypass = owner.getPropertiesBoolean("bypass-allowed", false);
        online(minPin, maxPin, listener, panBlock, allowBypass);
    }

    void online(PinFacade listener, String panBlock) throws RemoteException {
        // Uses PIN lengths 4 to 12.
        online(4, 12, listener, panBlock);
    }

    /**
     * Offline entry has fixed lengths 4 to 12, no PAN block and no slot; bypass follows the
     * bypass-allowed property as in online.
     */
    void offline(PinFacade listener) throws RemoteException {
        boolean allowBypass = owner.getPropertiesBoolean("bypass-allowed", false);

        final Bundle config = new Bundle();

        if (reactionMode) {
            setPinEntryExtraConfig();
            config.putInt("reactionMode", Integer.MIN_VALUE);
        }

        config.putInt("param", TIMEOUT);
        config.putByteArray("pinLimit", range(4, 12, allowBypass));
        LOG.info("startOfflinePinEntry({})", config);
        pinpad.startOfflinePinEntry(config, listener);
    }

    /**
     * When index is 1 the CA public key fields are copied and the enciphered mode is used;
     * otherwise an empty key and plaintext mode. result gets SW1/SW2 and the APDU return code, but
     * -26 and -25 are stored as 0. The return is true only when the APDU code is exactly 0, so
     * those two codes give result 0 yet a false return.
     */
    boolean verify(int index, byte[] recoverPin, CAPublicKey pk, OfflinePinVerifyResult result) throws RemoteException {
        PinPublicKey publicKey = new PinPublicKey();
        // 0: plaintext offline PIN, 1: enciphered offline PIN
        int mode = 0;

        if (index == 1) {
            publicKey.setRid(pk.getRid());
            publicKey.setExp(pk.getExp());
            publicKey.setExpiredDate(pk.getExpDate());
            publicKey.setHash(pk.getHash());
            publicKey.setHasHash(pk.getHashFlag());
            publicKey.setIndex(pk.getIndex());
            publicKey.setMod(pk.getMod());
            mode = 1;
        }


        OfflinePinVerify verify = new OfflinePinVerify((byte) mode, 0, (byte) 0, recoverPin);

        PinVerifyResult usdkResult = new PinVerifyResult();
        boolean ok = pinpad.verifyOfflinePin(verify, publicKey, usdkResult);
        LOG.trace("verifyOfflinePin: {}, {}", ok, USDKDescriber.describeObject(usdkResult));
        byte dataResult = usdkResult.getAPDURet();

        result.setSW(usdkResult.getSW1(), usdkResult.getSW2());

        // these two APDU codes are reported as result 0
        if (dataResult == -26 || dataResult == -25) {
            result.setResult(0);
        } else {
            result.setResult(dataResult);
        }

        return dataResult == 0;
    }

    /**
     * Returns true only when both calls finish; with no handle, or after a RemoteException, it
     * returns false and the handle is kept. PinFacade calls this after errors, so init must run
     * again before further device use.
     */
    @Override
    public boolean abort() {
        boolean abort = false;
        if (pinpad != null) {
            LOG.info("abort: pinpad is not null");
            try {
                pinpad.cancelPinEntry(1);
                pinpad.close();
                pinpad = null;
                abort = true;
                LOG.info("abort: pinpad is null");
            } catch (RemoteException e) {
                LOG.error("stop: ", e);
            }
        }

        return abort;
    }

    /**
     * Does nothing without a handle or a stored bundle, and only logs the outcome, so PIN entry
     * still starts when this fails.
     */
    public void setPinEntryExtraConfig() {
        LOG.info("setPinEntryExtraConfig: pinEntryExtraConfig={}", pinEntryExtraConfig);
        boolean passed = false;
        if (pinpad == null) {
            LOG.info("setPinEntryExtraConfig: pinpad is null");
        } else {
            if (pinEntryExtraConfig != null) {
                try {
                    passed = pinpad.setPinEntryExtraConfig(pinEntryExtraConfig);
                } catch (RemoteException e) {
                    LOG.error("setPinEntryExtraConfig: RemoteException", e);
                }
            }
        }
        LOG.info("setPinEntryExtraConfig: success={}", passed);
    }

    /**
     * A null bundle turns reaction mode off; any other bundle turns it on and is kept for the next
     * online or offline call.
     */
    public void setVisualImpairedParameters(Bundle extraConfig) {
        LOG.info("setVisualImpairedParameters: bundle={}", extraConfig);
        if (extraConfig == null) {
            reactionMode = false;
        } else {
            reactionMode = true;
        }
        pinEntryExtraConfig = extraConfig;
        LOG.info("setVisualImpairedParameters: reactionMode={}", reactionMode);
    }

    /* APOS Listener */
    static class PinFacade extends OnPinEntryListener.Stub {
        private final APOSPinpadController controller;
        private final OnPinEntryListener listener;
        private final String message;
        private final long amount;
        private final DataNumber presence;
        private final DataHex pin;
        private final DataHex ksn;

        public PinFacade(final APOSPinpadController controller,
                         final String message,
                         final long amount,
                         final DataNumber presence,
                         final DataHex pin,
                         final DataHex ksn,
                         final OnPinEntryListener listener) {
            this.controller = controller;
            this.listener = listener;
            this.message = message;
            this.amount = amount;
            this.presence = presence;
            this.pin = pin;
            this.ksn = ksn;

            // replace any message on screen
            controller.mCallbacks.onShowMessage(PinpadCallbacks.PIN_STARTING, null);

            // Length 0 shows the prompt with no digits entered yet.
            controller.mCallbacks.onShowPinEntry(message, amount, 0);
        }

        public PinFacade(final APOSPinpadController controller,
                         final String message,
                         final long amount,
                         final DataHex pin,
                         final DataHex ksn,
                         final OnPinEntryListener listener) {
            this(controller, message, amount, null, pin, ksn, listener);
        }

        public PinFacade(final APOSPinpadController controller,
                         final long amount, final DataNumber presence,
                         final DataHex pin,
                         final DataHex ksn,
                         final OnPinEntryListener listener) {
            this(controller, null, amount, presence, pin, ksn, listener);
        }

        public PinFacade(final APOSPinpadController controller,
                         final long amount,
                         final DataNumber presence,
                         final OnPinEntryListener listener) {
            this(controller, null, amount, presence, null, null, listener);
        }

        /**
         * Each key press redraws the prompt with the new length; a nonzero callback result is sent
         * on as an error and ends the session through abort, and the key is then not forwarded.
         */
        @Override
        public void onInput(int len, int key) {
            int res = controller.mCallbacks.onShowPinEntry(message, amount, len);
            if (res != 0) {
                try {
                    listener.onError(res);
                } catch (RemoteException re) {
                    LOG.error("onlinePin#onInput", re);
                }
                controller.abort();
            } else {
                try {
                    listener.onInput(len, key);
                } catch (RemoteException re) {
                    LOG.error("onlinePin#onInput", re);
                }
            }
        }

        @Override
        public void onError(int error) {
            int res;

            // Two specific device codes map to 12 and 44; every other code maps to 40.
            switch (error) {
                case 65281:
                    res = 12;
                    break;
                case 38:
                    res = 44;
                    break;
                default:
                    res = 40;
                    break;
            }

            try {
                listener.onError(res);
            } catch (RemoteException re) {
                LOG.error("onlinePin#onError", re);
            }

            // Every error ends the session, even when forwarding it failed.
            controller.abort();
        }

        @Override
        public void onConfirm(byte[] data, boolean isNoPin) {
            // Null data is treated as an empty PIN.
            String pinRead = (data == null) ? "" : BytesUtil.fromBytes(data);

            // presence gets "0" for a bypassed PIN and "1" otherwise.
            if (presence != null) {
                if (isNoPin) {
                    presence.overrideBytes(BytesUtil.toBytes("0"));
                } else {
                    presence.overrideBytes(BytesUtil.toBytes("1"));
                }
            }

            // A bypass leaves pin and ksn untouched; outside DUKPT modes ksn receives 20 zero hex
            // digits from ksn().
            if (!isNoPin) {
                if (pin != null) {
                    pin.overrideBytes(BytesUtil.toBytes(pinRead));
                }

                if (ksn != null) {
                    try {
                        ksn.putString(BytesUtil.bytes2HexString(controller.ksn()));
                    } catch (RemoteException re) {
                        LOG.error("onlinePin#onConfirm: ", re);
                    }
                }
            }

            try {
                listener.onConfirm(data, isNoPin);
            } catch (RemoteException re) {
                LOG.error("onlinePin#onConfirm: ", re);
            }
        }

        /**
         * Unlike onError, a cancel is only forwarded and does not call abort, so the handle stays
         * open.
         */
        @Override
        public void onCancel() {
            try {
                listener.onCancel();
            } catch (RemoteException re) {
                LOG.error("onlinePin#onCancel");
            }
        }
    }
}
