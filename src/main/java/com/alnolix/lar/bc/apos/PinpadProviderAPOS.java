/*
 * Adapts the abstract Pinpad command set to a device service reached through DeviceHelper. init
 * wraps the callbacks and this object in logging and protection proxies. open binds the service
 * off the main thread and builds the table, PIN, card, event and chip controllers; close or a
 * service disconnect tears them down again. Most commands return PP_NOTOPEN while the session is
 * closed, otherwise parse their fixed-layout string argument with a Format, call one controller
 * and render the reply with another Format. Card, chip, PIN and event flows, and the genericCmd
 * worker threads, answer later through a PinpadOutputHandler.
 */
package com.alnolix.lar.bc.apos;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;
import com.alnolix.lar.apos.sal.KeyMapper;
import com.alnolix.lar.bc.Pinpad;
import com.alnolix.lar.bc.PinpadCallbacks;
import com.alnolix.lar.bc.PinpadOutput;
import com.alnolix.lar.bc.PinpadOutputHandler;
import com.alnolix.lar.bc.apos.emv.UEMVWrapper;
import com.alnolix.lar.bc.common.TableController;
import com.alnolix.lar.bc.common.log.PinpadCallbacksLoggerProxy;
import com.alnolix.lar.bc.common.log.PinpadLoggerProxy;
import com.alnolix.lar.bc.common.protection.PinpadCallbacksProtectorProxy;
import com.alnolix.lar.bc.common.protection.PinpadProtectorProxy;
import com.alnolix.lar.larlib.BytesUtil;
import com.alnolix.lar.larlib.TLVDataList;
import com.alnolix.lar.larlib.format.DynamicField;
import com.alnolix.lar.larlib.format.FixedField;
import com.alnolix.lar.larlib.format.Format;
import com.alnolix.lar.larlib.format.RepeatedField;
import com.alnolix.lar.larlib.format.SizedField;
import com.alnolix.lar.larlib.format.body.DataString;
import com.alnolix.lar.larlib.format.body.bc.DataAlphaNumeric;
import com.alnolix.lar.larlib.format.body.bc.DataHex;
import com.alnolix.lar.larlib.format.body.bc.DataNumber;
import com.brirara.apiservice.aidl.pinpad.OnPinEntryListener;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The APOS concrete implementation of {@code Pinpad}.
 *
 */
public class PinpadProviderAPOS extends Pinpad implements ServiceConnection {
    /**
     * Module identifiers passed to GetEMVKernelVersion.getModuleNameAndVersion by
     * getKernelVersions, one per 16-wide field of that reply.
     */
    public static final String EMV_ALL_FUNC = "EMV_ALL_FUNC";
    public static final String EMV_VISA = "EMV_VISA";
    public static final String EMV_MASTERCARD = "EMV_MASTERCARD";
    public static final String EMV_UNIONPAY = "EMV_UPI";
    public static final String EMV_PURE = "EMV_PURE";
    public static final String EMV_CONTACT = "EMV_CONTACT";
    public static final String EMV_AMEX = "EMV_AMEX";
    public static final String EMV_EFTPOS = "EMV_EFTPOS";
    public static final String EMV_DISCOVER = "EMV_DISCOVER";
    public static final String EMV_CPACE = "EMV_CPACE";
    public static final String EMV_JCB = "EMV_JCB";
    public static final String EMV_INTERACT = "EMV_INTERACT";
    public static final String EMV_RUPAY = "EMV_RUPAY";
    public static final String EMV_PAGO = "EMV_PAGO";

    private final static Logger LOG = LoggerFactory.getLogger("PinpadProviderAPOS");

    /**
     * Session state: the context comes from init, the controllers exist only between open and
     * close (or a service disconnect), and isOpen is the flag the guarded commands check before
     * touching any controller.
     */
    private Context mContext;
    private TableController table;
    private APOSCardController card;
    private APOSPinpadController pin;
    private APOSEventController event;
    private APOSChipController chip;
    private UEMVWrapper ew;
    /**
     * Created in open only when null and never cleared by close or onServiceDisconnected, so the
     * instance built on the first open is reused by every later session of this object.
     */
    private KeyMapper km;
    private boolean isOpen;

    /**
     * Callers must keep the returned proxy rather than this instance, since only the proxy applies
     * the logging and protection wrappers to later calls.
     */
    @Override
    protected Pinpad init(Map<String, Object> properties, PinpadCallbacks callbacks) {
        LOG.trace("PinpadProviderAPOS.init({}, {})", properties, callbacks);

        // The caller's callbacks are wrapped first in the logging proxy and then in the protection
        // proxy, and it is this wrapped chain that super.init receives.
        super.init(properties, PinpadCallbacksProtectorProxy.wrap(PinpadCallbacksLoggerProxy.wrap(callbacks)));

        // The Android context must be supplied under the key "context"; without it init throws
        // IllegalArgumentException before the service listener is registered.
        mContext = (Context) properties.get("context");
        if (mContext == null) {
            throw new IllegalArgumentException("context");
        }

        // This object is registered as connection listener before DeviceHelper is initialised,
        // which is how onServiceConnected and onServiceDisconnected below get called.
        DeviceHelper.me().addConnectionListener(this);
        DeviceHelper.me().init(mContext);

        // Return the fully constructed Pinpad, wrapped for protection and logging purposes
        return PinpadProtectorProxy.wrap(PinpadLoggerProxy.wrap(this));
    }

    @Override
    public boolean check() {
        boolean ret = false;

        Map<String, Object> props = getProperties();
        // A "device-type" property, which must hold an Integer, overrides detection: 1 accepts the
        // device, 2 rejects it, and any other value falls through to the model test below.
        if (props != null && props.get("device-type") != null) {
            final int t = (int) props.get("device-type");
            switch (t) {
                default:
                    break;
                case 1:
                    return true;
                case 2:
                    return false;
            }
        }

        LOG.trace("PinpadProviderAPOS.check(): Build.MODEL = [{}]", Build.MODEL);

        // Without an override the answer depends only on Build.MODEL matching one of five names
        // exactly, with case and spacing significant.
        if (Build.MODEL.equals("APOS A8") || Build.MODEL.equals("APOS A8OVS") || Build.MODEL.equals("DX8000")
                || Build.MODEL.equals("EX6000") || Build.MODEL.equals("EX8000")) {
            ret = true;
        }

        return ret;
    }

    @Override
    public int open() {
        // Return appropriate error if instance is already open
        if (isOpen) {
            return PP_ALREADYOPEN;
        }

        // Calling open on the main looper thread throws IllegalStateException instead of returning
        // a code, so callers must use a worker thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("open() cannot be called in main thread.");
        }
        // A failed bind returns 12 and leaves isOpen false with no controller built.
        if (!DeviceHelper.me().bindService()) {
            return 12;
        }

        if (km == null) {
            km = new KeyMapper(getProperties());
        }
        // Controllers are built in dependency order: the card controller takes the table and PIN
        // controllers and the event controller takes the PIN controller, so those must exist
        // first.
        ew = new UEMVWrapper();
        this.table = new TableController(mContext, getCallbacks());
        this.pin = new APOSPinpadController(this, getProperties(), km, getCallbacks());
        this.card = new APOSCardController(this, ew, table, pin, getCallbacks());
        this.event = new APOSEventController(this, pin, getCallbacks());
        this.chip = new APOSChipController();

        // isOpen turns true only after every controller exists, so guarded commands never see a
        // half-built session.
        isOpen = true;
        return 0;
    }

    @Override
    public int close() {
        if (!isOpen) {
            return PP_NOTOPEN;
        }
        // Each controller is asked to abort before the service is unbound and the table controller
        // is stopped; the null checks tolerate references already cleared.
        if (card != null) {
            card.abort();
        }
        if (pin != null) {
            pin.abort();
        }
        if (event != null) {
            event.abort();
        }
        if (chip != null) {
            chip.abort();
        }
        if (table != null) {
            table.stop();
        }
        DeviceHelper.me().unbindService();

        // Dropping the references makes the next open build fresh controllers; ew is replaced on
        // that open while km is kept.
        this.card = null;
        this.table = null;
        this.pin = null;
        this.event = null;
        this.chip = null;
        isOpen = false;
        return 0;
    }

    @Override
    public int close(String message) {
        // The message is shown first; if display fails its code is returned and the session stays
        // open.
        final int ret = display(message);
        if (ret != 0) {
            return ret;
        }
        return close();
    }

    @Override
    public void abort() {
        // abort ignores isOpen and relies on null checks, so it is harmless after close; onAbort
        // fires once for each controller whose abort returns true, so one call can raise it up to
        // four times.
        if (card != null && card.abort()) {
            getCallbacks().onAbort();
        }
        if (pin != null && pin.abort()) {
            getCallbacks().onAbort();
        }
        if (event != null && event.abort()) {
            getCallbacks().onAbort();
        }
        if (chip != null && chip.abort()) {
            getCallbacks().onAbort();
        }
    }

    @Override
    public int display(String message) {
        if (!isOpen) {
            return PP_NOTOPEN;
        }

        // Messages under 16 characters go out as one line; longer ones are cut after the 16th
        // character into two lines. Example: a 20-character text becomes its first 16 characters,
        // a newline and the last 4, and exactly 16 characters gives an empty second line.
        if (message.length() < 16) {
            getCallbacks().onShowMessage(PinpadCallbacks.TEXT_S, message);
        } else {
            String line1 = message.substring(0, 16);
            String line2 = message.substring(16, message.length());
            getCallbacks().onShowMessage(PinpadCallbacks.TEXT_S, line1 + "\n" + line2);
        }
        return 0;
    }

    @Override
    public int displayEx(String message) {
        if (!isOpen) {
            return PP_NOTOPEN;
        }

        // The first three characters are dropped and the rest is shown unchanged, with no line
        // splitting as in display.
        String data = message.substring(3, message.length());
        getCallbacks().onShowMessage(PinpadCallbacks.TEXT_S, data);
        return 0;
    }

    @Override
    public int checkEvent(String ME, PinpadOutputHandler outputHandler) {
        if (!isOpen) {
            return PP_NOTOPEN;
        }
        // Event checks are delegated entirely to the event controller, which reports through
        // outputHandler.
        return event.check(ME, outputHandler);
    }

    @Override
    public PinpadOutput encryptBuffer(String ENB) {
        if (!isOpen) {
            return new PinpadOutput("ENB", PP_NOTOPEN);
        }

        // The first character is the key-index digit; a '3' there selects the DUKPT layout and any
        // other value the fixed-key layout.
        final boolean isDUKPT = ENB.startsWith("3");

        DataNumber keyIndex = DataNumber.N(1);
        DataNumber outputFormat = DataNumber.N(2);
        DataNumber encLevel = DataNumber.N(1);
        DataHex key = DataHex.H(32);
        // The data field is declared 512 wide for DUKPT, where it carries a size prefix, and 16
        // wide in the fixed-key layout.
        DataHex data = DataHex.H(isDUKPT ? 512 : 16);

        // Fixed-key layout: key index, output format, key and data, with declared widths 1, 2, 32
        // and 16.
        Format inputFormat = new Format(
                FixedField.field(keyIndex),
                FixedField.field(outputFormat),
                FixedField.field(key),
                FixedField.field(data));

        // DUKPT layout: key index, output format, an encryption-level digit, then the
        // size-prefixed data; no key field is read.
        Format inputFormatDUKPT = new Format(
                FixedField.field(keyIndex),
                FixedField.field(outputFormat),
                FixedField.field(encLevel),
                SizedField.fieldHexDynamic(data));

        Format selectedInput = isDUKPT ? inputFormatDUKPT : inputFormat;

        try {
            // Any parse failure returns PP_INVPARM before the PIN controller is touched.
            selectedInput.feed(ENB);
        } catch (Exception e) {
            LOG.error("encryptBuffer (param problems): ", e);
            return new PinpadOutput("ENB", PP_INVPARM);
        }

        // The PIN controller is initialised with first argument 1, the parsed format and index and
        // the key field, which is fed only in the fixed-key layout; a non-zero code becomes the
        // ENB result unchanged.
        int rc = pin.init(1, outputFormat.getInt(), keyIndex.getInt(), key.getHex());
        if (rc != 0) {
            LOG.debug("encryptBuffer: APOSPinpadController error, returning " + rc);
            return new PinpadOutput("ENB", rc);
        }

        // Only DUKPT passes the parsed encryption level, the fixed-key layout always passes 0; a
        // null result is an internal error and a remote failure an execution error.
        byte[] encData;
        try {
            if (isDUKPT) {
                encData = pin.encrypt(data.getHex(), encLevel.getInt());
            } else {
                encData = pin.encrypt(data.getHex(), 0);
            }
            if (encData == null) {
                LOG.error("encryptBuffer didn't returned any data");
                return new PinpadOutput("ENB", PP_INTERR);
            }
        } catch (RemoteException e) {
            LOG.error("encryptBuffer: ", e);
            return new PinpadOutput("ENB", PP_EXECERR);
        }

        DataHex ksn = DataHex.H(20);
        // data is replaced by a new field of the same width holding the encrypted bytes, so the
        // reply carries the cipher text and not the input.
        data = DataHex.H(isDUKPT ? 512 : 16).putHex(encData);

        Format outputFormat0;
        // DUKPT replies put the 20-wide value of pin.ksn() before the size-prefixed cipher text;
        // fixed-key replies are the 16-wide cipher text alone.
        if (isDUKPT) {
            try {
                outputFormat0 = new Format(FixedField.field(ksn.putHex(pin.ksn())), SizedField.fieldHexDynamic(data));
            } catch (RemoteException e) {
                LOG.error("encryptBuffer: ", e);
                return new PinpadOutput("ENB", PP_EXECERR);
            }
        } else {
            outputFormat0 = new Format(FixedField.field(data));
        }

        // rc is 0 here, since every non-zero init code returned earlier.
        return new PinpadOutput("ENB", outputFormat0.toString(), rc);
    }

    @Override
    public PinpadOutput getInfo(String pinpadInfoType) {
        if (!isOpen) {
            return new PinpadOutput("GIN", PP_NOTOPEN);
        }

        // The type must be exactly two characters and parse as an integer; "-1" passes both checks
        // and is rejected later by the switch default.
        if (pinpadInfoType.length() != 2) {
            return new PinpadOutput("GIN", PP_INVPARM);
        }

        int type;
        try {
            type = Integer.parseInt(pinpadInfoType);
        } catch (Exception e) {
            LOG.error("getInfo (parsing input): ", e);
            return new PinpadOutput("GIN", PP_INVPARM);
        }

        // The kernel version is read before branching, so a failure there turns every info type
        // into PP_EXECERR, even types that never print it.
        String emvKernelVersion;
        try {
            emvKernelVersion = GetEMVKernelVersion.getKernelVersion();
        } catch (Exception ex) {
            LOG.error("getInfo (build output): ", ex);
            return new PinpadOutput("GIN", PP_EXECERR);
        }

        Format outputFormat;

        // 0 and 10 to 99 produce the general device record; 1 to 9 produce per-vendor records, and
        // -9 to -1 reach the switch default.
        if (type == 0 || type > 9) {
            try {
                DataAlphaNumeric vendor = DataAlphaNumeric.A(20).putString("INGENICO");
                DataAlphaNumeric modelNumber = DataAlphaNumeric.A(19);
                DataAlphaNumeric apiLevel = DataAlphaNumeric.A(1).putString("C");
                DataAlphaNumeric firmwareVersion = DataAlphaNumeric.A(20);
                DataAlphaNumeric softwareVersion = DataAlphaNumeric.A(4).putString("1.08");
                DataAlphaNumeric libraryVersion = DataAlphaNumeric.A(16).putString("005.17 221108");
                DataAlphaNumeric serialNumber = DataAlphaNumeric.A(20);

                // The Format is built before model, serial and firmware are filled, and is
                // rendered only by the final toString, after those putString calls.
                outputFormat = new Format(
                        FixedField.field(vendor, ' '),
                        FixedField.field(modelNumber, ' '),
                        FixedField.field(apiLevel),
                        FixedField.field(firmwareVersion, ' '),
                        FixedField.field(softwareVersion, ' '),
                        FixedField.field(libraryVersion, ' '),
                        FixedField.field(serialNumber, ' '));

                // Each device-info value comes from a separate remote call; a RemoteException from
                // any of them returns PP_EXECERR.
                modelNumber.putString(DeviceHelper.me().getDeviceManager().getDeviceInfo().getModel());
                serialNumber.putString(DeviceHelper.me().getDeviceManager().getDeviceInfo().getSerialNo());
                firmwareVersion.putString(DeviceHelper.me().getDeviceManager().getDeviceInfo().getFirmwareVersion());
            } catch (RemoteException e) {
                LOG.error("getInfo (build output): ", e);
                return new PinpadOutput("GIN", PP_EXECERR);
            }
        } else {
            // Vendor records share one layout of vendor name (20), library version (13), PKI
            // version (7) and HSMInit (2 digits, set to 0); each case fills only the values that
            // differ.
            DataAlphaNumeric vendor = DataAlphaNumeric.A(20);
            DataAlphaNumeric libraryVersion = DataAlphaNumeric.A(13).putString("005.17 221108");
            DataAlphaNumeric pkiVersion = DataAlphaNumeric.A(7);
            DataNumber HSMInit = DataNumber.N(2).putInt(0);

            switch (type) {
                case 1:
                    vendor.putString("AMERICAN EXPRESS");
                    pkiVersion.putString("1.06a03");
                    break;
                case 2:
                    vendor.putString("REDECARD");
                    // The library version is replaced by the kernel version followed by six
                    // spaces, still within the 13-wide field.
                    libraryVersion.putString(emvKernelVersion + "      ");
                    pkiVersion.putString("1.07b01");
                    break;
                case 3:
                    // Type 3 builds its own nine-field layout and returns early instead of using
                    // the shared vendor layout.
                    DataAlphaNumeric securityDevice = DataAlphaNumeric.A(6).putString("CIELO");
                    // The kernel version is fetched again here and only its first four characters
                    // are used, so a shorter version string throws.
                    DataAlphaNumeric contactlessVersion = DataAlphaNumeric.A(4).putString(GetEMVKernelVersion.getKernelVersion().substring(0, 4));
                    DataAlphaNumeric bcK71 = DataAlphaNumeric.A(4).putString(GetEMVKernelVersion.getCtlsKernelVersion());
                    DataAlphaNumeric MCKernel = DataAlphaNumeric.A(3).putString(GetEMVKernelVersion.getCtlsKernelMasterCardPaypassVersion());
                    DataAlphaNumeric visaKernel = DataAlphaNumeric.A(3).putString(GetEMVKernelVersion.getCtlsKernelVisaPayWayeVersion());
                    DataAlphaNumeric kernelV = DataAlphaNumeric.A(13).putString("005.17 221108");
                    DataAlphaNumeric cieloKernel = DataAlphaNumeric.A(6).putString("108a01");
                    DataAlphaNumeric securityStatus = DataAlphaNumeric.A(1);
                    // The security status is 'T' when the PIN controller accepts init(0, 1, 3,
                    // null) and a space otherwise; the init code is not reported in any other way.
                    int rc = pin.init(0, 1, 3, null);
                    if (rc != 0) {
                        securityStatus.putString(" ");
                    } else {
                        securityStatus.putString("T");
                    }
                    DataNumber reserved = DataNumber.N(2).putInt(0);

                    Format outputFormat1 = new Format(
                            FixedField.field(securityDevice, ' '),
                            FixedField.field(contactlessVersion, ' '),
                            FixedField.field(bcK71, ' '),
                            FixedField.field(MCKernel, ' '),
                            FixedField.field(visaKernel, ' '),
                            FixedField.field(kernelV, ' '),
                            FixedField.field(cieloKernel, ' '),
                            FixedField.field(securityStatus, ' '),
                            FixedField.field(reserved, ' '));

                    return new PinpadOutput("GIN", outputFormat1.toString(), 0);

                case 4:
                    vendor.putString("OTHER");
                    pkiVersion.putString("");
                    break;
                case 5:
                    vendor.putString("GETNET");
                    pkiVersion.putString("");
                    break;
                case 6:
                    vendor.putString("ELAVON");
                    pkiVersion.putString("");
                    break;
                case 7:
                    vendor.putString("FirstData");
                    pkiVersion.putString("108a01");
                    break;
                case 8:
                    vendor.putString("STONE");
                    pkiVersion.putString("");
                    break;
                case 9:
                    vendor.putString("Global Payments");
                    pkiVersion.putString("");
                    break;
                // Only values from -9 to -1 get here, since 0 and 10 to 99 took the general
                // branch.
                default:
                    return new PinpadOutput("GIN", PP_INVPARM);
            }

            outputFormat = new Format(
                    FixedField.field(vendor, ' '),
                    FixedField.field(libraryVersion, ' '),
                    FixedField.field(pkiVersion, ' '),
                    FixedField.field('0', HSMInit)
            );
        }

        // Both the general and the shared vendor branch end here; type 3 and the error paths
        // returned earlier.
        return new PinpadOutput("GIN", outputFormat.toString(), 0);
    }

    @Override
    public int getPIN(String GPN, PinpadOutputHandler outputHandler) {
        if (!isOpen) {
            return PP_NOTOPEN;
        }

        // GPN layout: key index (1), data format (2), key (32 hex), a size-prefixed PAN of up to
        // 19, then a 1-digit count followed by that many groups of min (2), max (2) and message
        // (32).
        DataNumber keyIndex = DataNumber.N(1);
        DataNumber dataFormat = DataNumber.N(2);
        DataHex key = DataHex.H(32);
        DataAlphaNumeric pan = DataAlphaNumeric.A(19);

        RepeatedField pinExtra = new RepeatedField(
                DataNumber.N(1),
                new Format(
                        FixedField.field(DataNumber.N(2), "min"),
                        FixedField.field(DataNumber.N(2), "max"),
                        FixedField.field(DataAlphaNumeric.A(32), "msg")));

        Format inputFormat = new Format(
                FixedField.field(keyIndex),
                FixedField.field(dataFormat),
                FixedField.field(key),
                SizedField.fieldWithSize(pan, ' '),
                pinExtra);

        // pinblock and ksn start empty and are handed to PinFacade below; finalPinBlockFormat
        // renders whatever they hold when onConfirm runs, with '0' as fill.
        DataHex pinblock = DataHex.H(16);
        DataHex ksn = DataHex.H(20);

        Format finalPinBlockFormat = new Format(
                FixedField.field(pinblock, '0'),
                FixedField.field(ksn, '0'));

        try {
            inputFormat.feed(GPN);
        } catch (Exception e) {
            LOG.error("getPIN (param problems): ", e);
            return PP_INVPARM;
        }

        // Exactly one min/max/message group is accepted; a count of 0, or of 2 and more, returns
        // PP_INVPARM.
        if (pinExtra.getFields().size() != 1) {
            LOG.error("getPIN: Invalid num of messages. Only one message field must be provided.");
            return PP_INVPARM;
        }

        // The key text is converted from hex to bytes here, and a non-zero init code is returned
        // directly without starting PIN entry.
        int mk6 = pin.init(
                0,
                dataFormat.getInt(),
                keyIndex.getInt(),
                BytesUtil.hexString2Bytes(key.getString()));
        if (mk6 != 0) {
            LOG.debug("getPIN: APOSPinpadController error, returning " + mk6);
            return mk6;
        }

        // The single group is read back by field id; min and max go to online unchanged and msg
        // becomes the prompt passed to PinFacade.
        Format message = (Format) pinExtra.getFields().get(0);
        int min = ((DataNumber) message.getFieldById("min").getData()).getInt();
        int max = ((DataNumber) message.getFieldById("max").getData()).getInt();
        String waitMsg = ((DataString) message.getFieldById("msg").getData()).getString();
        String cardNumber = pan.getString();


        // onConfirm ignores its own arguments and replies with finalPinBlockFormat; cancel maps to
        // PP_CANCEL, an error code is forwarded as the GPN result, and key presses are not
        // reported.
        OnPinEntryListener pedGetPinCallback = new OnPinEntryListener.Stub() {
            @Override
            public void onConfirm(byte[] pinBlock, boolean isOnline) {
                outputHandler.onPinpadResult(new PinpadOutput("GPN", finalPinBlockFormat.toString(), 0));
            }

            @Override
            public void onCancel() {
                outputHandler.onPinpadResult(new PinpadOutput("GPN", PP_CANCEL));
            }

            @Override
            public void onError(int error) {
                outputHandler.onPinpadResult(new PinpadOutput("GPN", error));
            }

            @Override
            public void onInput(int len, int key) {
            }
        };

        // online starts entry and the outcome arrives later through outputHandler; getPIN itself
        // returns mk6, which is 0 at this point, or PP_EXECERR if the remote call fails.
        try {
            pin.online(
                    min,
                    max,
                    new APOSPinpadController.PinFacade(pin, waitMsg, card.amount(), pinblock, ksn, pedGetPinCallback),
                    pin.secure(cardNumber, false),
                    false);
        } catch (RemoteException e) {
            LOG.error("getPIN: ", e);
            return PP_EXECERR;
        }
        return mk6;
    }

    @Override
    public int removeCard(String RMC, PinpadOutputHandler outputHandler) {
        if (!isOpen) {
            return PP_NOTOPEN;
        }
        return event.remove(RMC, outputHandler);
    }

    @Override
    public int getCard(String GEC, PinpadOutputHandler outputHandler) {
        if (!isOpen) {
            return PP_NOTOPEN;
        }

        // A "pin-extra-config" value still present is cleared in both the properties and the PIN
        // controller, since it is expected to be set after getCard and is applied by goOnChip.
        Map<String, Object> props = getProperties();
        if (props != null && props.get("pin-extra-config") != null) {
            LOG.warn("'pin-extra-config' previously wrong set. It should be set after getCard() and before goOnChip() or getPIN()");
            props.put("pin-extra-config", null);
            pin.setVisualImpairedParameters(null);
        }

        return card.get(GEC, outputHandler);
    }

    @Override
    public int resumeGetCard() {
        if (!isOpen) {
            return PP_NOTOPEN;
        }
        return card.resume();
    }

    @Override
    public int goOnChip(String GOC, PinpadOutputHandler outputHandler) {
        if (!isOpen) {
            return PP_NOTOPEN;
        }

        // Any pending "pin-extra-config" is pushed to the PIN controller before the chip flow
        // starts.
        handleVisualImpairedParameters();

        return card.chip(GOC, outputHandler);
    }

    /**
     * Only a Bundle value is applied; a value of any other type is handled like an absent one and
     * only logged as not set. The property is left in place, so it stays until the next getCard
     * clears it.
     */
    private void handleVisualImpairedParameters() {
        LOG.info("handleVisualImpairedParameters: ");

        Map<String, Object> props = getProperties();
        if (props != null) {
            Object pinExtraConfig = props.get("pin-extra-config");
            if (pinExtraConfig != null) {
                if (pinExtraConfig instanceof Bundle) {
                    Bundle bundlePinExtraConfig = (Bundle) pinExtraConfig;
                    LOG.info("handleVisualImpairedParameters: 'pin-extra-config' is set. bundlePinExtraConfig=" + bundlePinExtraConfig);
                    pin.setVisualImpairedParameters(bundlePinExtraConfig);
                    return;
                }
            }
        }
        LOG.info("handleVisualImpairedParameters: not set");
    }

    @Override
    public int goOnChip(String MK, String WK, String TD, PinpadOutputHandler outputHandler) {
        // The single-string form is built by concatenation, with "000" for a null WK or TD.
        // Example: MK "1", WK null and TD "123" give "1000123".
        String ingenicoGOC = MK + (WK != null ? WK : "000") + (TD != null ? TD : "000");
        return goOnChip(ingenicoGOC, outputHandler);
    }

    @Override
    public PinpadOutput finishChip(String FNC) {
        if (!isOpen) {
            return new PinpadOutput("FNC", PP_NOTOPEN);
        }
        return card.finish(FNC);
    }

    @Override
    public PinpadOutput finishChip(String keyID, String macFlag) {
        // Same scheme: keyID "2" with a null macFlag becomes "2000".
        String ingenicoFNC = keyID + (macFlag != null ? macFlag : "000");
        return finishChip(ingenicoFNC);
    }

    @Override
    public PinpadOutput getDUKPT(String GDU) {
        if (!isOpen) {
            return new PinpadOutput("GDU", PP_NOTOPEN);
        }

        // GDU layout: a 1-digit key index then a 2-digit type; both go to the PIN controller's
        // init before anything is read.
        DataNumber keyIndex = DataNumber.N(1);
        DataNumber type = DataNumber.N(2);

        Format inputFormat = new Format(
                FixedField.field(keyIndex),
                FixedField.field(type));

        try {
            inputFormat.feed(GDU);
        } catch (Exception e) {
            LOG.error("getDUKPT (param problems): ", e);
            return new PinpadOutput("GDU", PP_INVPARM);
        }

        int EGRResult = pin.init(0, type.getInt(), keyIndex.getInt(), null);
        if (EGRResult != 0) {
            LOG.debug("getDUKPT: APOSPinpadController error, returning " + EGRResult);
            return new PinpadOutput("GDU", EGRResult);
        }

        try {
            byte[] keyData = null;
            // Indexes 0 and 1 read pin.kcv(), 2 and 3 read pin.ksn(); any other index leaves
            // keyData null, which returns PP_INTERR.
            switch (keyIndex.getInt()) {
                case 0:
                case 1:
                    keyData = pin.kcv();
                    break;
                case 2:
                case 3:
                    keyData = pin.ksn();
                    break;
            }

            if (keyData == null) {
                LOG.error("getDUKPT: key data is null");
                return new PinpadOutput("GDU", PP_INTERR);
            }

            // The reply is one 20-wide hex field with '0' as fill.
            Format outputFormat = new Format(
                    FixedField.field(DataHex.H(20).putHex(keyData), '0'));

            return new PinpadOutput("GDU", outputFormat.toString(), 0);

        } catch (RemoteException e) {
            LOG.error("getDUKPT (ksn):", e);
            return new PinpadOutput("GDU", PP_EXECERR);
        }
    }

    @Override
    public PinpadOutput getTimeStamp(String GTS) {
        if (!isOpen) {
            return new PinpadOutput("GTS", PP_NOTOPEN);
        }

        // The timestamp text comes straight from the table controller and the result code is
        // always 0.
        String result = table.timestamp(GTS);
        return new PinpadOutput("GTS", result, 0);
    }

    @Override
    public int tableLoadInit(String TLI) {
        if (!isOpen) {
            return PP_NOTOPEN;
        }

        // The table load commands only delegate to the table controller and return its codes
        // unchanged.
        return table.init(TLI);
    }

    @Override
    public int tableLoadRec(String TLR) {
        if (!isOpen) {
            return PP_NOTOPEN;
        }

        return table.load(TLR);
    }

    @Override
    public int tableLoadEnd() {
        if (!isOpen) {
            return PP_NOTOPEN;
        }
        return table.end();
    }

    @Override
    public PinpadOutput defineWKPAN(String DWK) {
        if (!isOpen) {
            return new PinpadOutput("DWK", PP_NOTOPEN);
        }

        // Mode '1' layout: mode digit, master key index (1), working key index (2) and a 32-wide
        // hex PAN block.
        DataNumber keyIndexMK = DataNumber.N(1);
        DataNumber keyIndexWK = DataNumber.N(2);
        DataHex panBlock = DataHex.H(32);

        Format inputFormat1 = new Format(
                FixedField.field(DataNumber.N(1)),
                FixedField.field(keyIndexMK),
                FixedField.field(keyIndexWK),
                FixedField.field(panBlock));

        // Any other leading character selects this layout: mode digit, a 256-wide hex MK block and
        // a 6-wide hex masked PAN block.
        DataHex MK = DataHex.H(256);
        DataHex panBlock_msk = DataHex.H(6);

        Format inputFormat2 = new Format(
                FixedField.field(DataNumber.N(1)),
                FixedField.field(MK),
                FixedField.field(panBlock_msk));

        Format input = DWK.startsWith("1") ? inputFormat1 : inputFormat2;

        try {
            input.feed(DWK);
        } catch (Exception e) {
            LOG.error("defineWKPAN (param problems): ", e);
            return new PinpadOutput("DWK", PP_INVPARM);
        }
        PinpadOutput out;
        // Mode 1 returns the integer code of enableSecure as the DWK result; the other mode
        // returns the bytes it produces as hex text, or PP_INTERR when they are null.
        if (DWK.startsWith("1")) {
            out = new PinpadOutput("DWK", pin.enableSecure(
                    keyIndexWK.getInt(),
                    keyIndexMK.getInt(),
                    panBlock.getHex()));
        } else {
            byte[] panBlockMasked = pin.enableSecure(MK.getHex(), panBlock_msk.getHex());
            if (panBlockMasked != null) {
                out = new PinpadOutput("DWK", BytesUtil.bytes2HexString(panBlockMasked), 0);
            } else {
                out = new PinpadOutput("DWK", PP_INTERR);
            }
        }
        // The card and event controllers are switched to secure handling after either branch,
        // whatever code out carries.
        card.enableSecure();
        event.enableSecure();
        return out;
    }

    @Override
    public int genericCmd(String GEN, PinpadOutputHandler outputHandler) {
        if (!isOpen) {
            return PP_NOTOPEN;
        }

        // Only a leading "02" selects the key-query layout; everything else is parsed with the
        // tag-query layout and must then be "03" to do any work, or PP_NOFUNC is returned.
        final boolean isKeyQuery = GEN.startsWith("02");

        DataNumber command = DataNumber.N(2);
        DataNumber commandLength = DataNumber.N(3);
        DataAlphaNumeric subCommand = DataAlphaNumeric.A(2);
        DataNumber keyType = DataNumber.N(1);
        DataNumber keyUsage = DataNumber.N(1);
        DataNumber keyIdBegin = DataNumber.N(2);
        DataNumber keyIdEnd = DataNumber.N(2);

        // Characters 2 to 4 are the command length, read before a layout is chosen; the tag-list
        // width is that length minus 2, the subCommand width. Example: "006" gives a 4-wide tag
        // list. A width DataHex rejects with IllegalArgumentException returns PP_INVPARM, for key
        // queries as well.
        int tagListLength = Integer.parseInt(GEN.substring(2, 5));
        DataHex tagList;
        try {
            tagList = DataHex.H(tagListLength - 2);
        } catch (IllegalArgumentException e) {
            LOG.error(String.format(Locale.getDefault(), "genericCmd (tag list length - %d): ", tagListLength), e);
            return PP_INVPARM;
        }

        // Key query: command (2), length (3), subCommand (2), key type (1), key usage (1), then
        // first and last key id (2 each).
        Format keyQueryFormat = new Format(
                FixedField.field(command),
                FixedField.field(commandLength),
                FixedField.field(subCommand),
                FixedField.field(keyType),
                FixedField.field(keyUsage),
                FixedField.field(keyIdBegin),
                FixedField.field(keyIdEnd));

        Format tagQueryFormat = new Format(
                FixedField.field(command),
                FixedField.field(commandLength),
                FixedField.field(subCommand),
                FixedField.field(tagList));

        Format input = isKeyQuery ? keyQueryFormat : tagQueryFormat;

        try {
            input.feed(GEN);
        } catch (Exception e) {
            LOG.error("genericCmd (param problems): ", e);
            return PP_INVPARM;
        }

        // Both queries run on a new thread and answer through outputHandler; genericCmd itself
        // returns 0 as soon as the thread starts.
        Thread worker = null;
        if (command.getString().equals("02")) {
            // Reports, for each key id in the range, whether the key is present ('1') or not ('0')
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    // resultLength is set to the number of flags, one per key id from begin to end
                    // inclusive. Example: ids 01 to 03 with only 02 accepted give flags "010" and
                    // length 3; a begin after end gives an empty flag string and length 0.
                    DataNumber resultLength = DataNumber.N(3);
                    DynamicField resultField = new DynamicField(resultLength, false);
                    Format outputFormat = new Format(resultField);
                    String keyFlags = "";
                    for (int keyId = keyIdBegin.getInt(); keyId <= keyIdEnd.getInt().intValue(); keyId++) {
                        // Each probe calls init with key usage, key id and key type in that order,
                        // and the PIN controller is aborted after every probe whatever the result.
                        int rc = PinpadProviderAPOS.this.pin.init(keyUsage.getInt(), keyId, keyType.getInt(), null);
                        keyFlags = keyFlags + (rc == 0 ? 1 : 0);
                        PinpadProviderAPOS.this.pin.abort();
                    }
                    resultLength.putInt(keyFlags.length());
                    ((DataAlphaNumeric) resultField.build().getData()).putString(keyFlags);
                    outputHandler.onPinpadResult(new PinpadOutput("GEN", outputFormat.toString(), 0));
                }
            });
        } else if (command.getString().equals("03")) {
            // Returns the requested EMV tags of the current transaction
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Tags are read only while the card controller reports a transaction;
                    // otherwise the reply is PP_INVCALL.
                    if (PinpadProviderAPOS.this.card.inTransaction()) {
                        // An empty tag list gives an empty list, otherwise the hex is split into
                        // tags. The reply is the tag data after its length as three digits, so 12
                        // characters of data start with "012".
                        List tags = tagList.getString().isEmpty() ? new LinkedList<>() : TLVDataList.tagList(tagList.getHex());
                        String tagData = PinpadProviderAPOS.this.ew.processTags(tags);
                        outputHandler.onPinpadResult(new PinpadOutput("GEN",
                                String.format(Locale.US, "%03d%s", tagData.length(), tagData), 0));
                    } else {
                        outputHandler.onPinpadResult(new PinpadOutput("GEN", PP_INVCALL));
                    }
                }
            });
        }

        if (worker == null) {
            return PP_NOFUNC;
        }
        worker.start();
        return 0;
    }

    @Override
    public int chipDirect(String CHP, PinpadOutputHandler outputHandler) {
        if (!isOpen) {
            return PP_NOTOPEN;
        }

        // CHP layout: slot (1), command type (1), an APDU with a 3-digit length prefix, a response
        // flag (1, '0' fill) and a 32-wide message.
        DataNumber slot = DataNumber.N(1);
        DataNumber commandType = DataNumber.N(1);
        DynamicField apdu = new DynamicField(DataNumber.N(3));
        DataNumber responseFlag = DataNumber.N(1);
        DataAlphaNumeric message = DataAlphaNumeric.A(32);

        Format inputFormat = new Format(
                FixedField.field(slot),
                FixedField.field(commandType),
                apdu,
                FixedField.field('0', responseFlag),
                FixedField.field(message, ' '));

        try {
            inputFormat.feed(CHP);
        } catch (Exception e) {
            LOG.error("chipDirect (param problems): ", e);
            return PP_INVPARM;
        }

        // The slot is selected first and a non-zero code returned as is; otherwise execute runs
        // with the parsed command type and APDU, answers through outputHandler, and chipDirect
        // returns 0.
        int result = chip.select(slot.getInt());
        if (result != 0) {
            return result;
        }
        chip.execute(commandType, apdu, outputHandler);
        return 0;
    }

    @Override
    public int changeParameter(String CNG) {
        if (!isOpen) {
            return PP_NOTOPEN;
        }
        // Parameter changes are delegated to the card controller and its code returned.
        return card.change(CNG);
    }

    @Override
    public PinpadOutput getKernelVersions() {
        if (!isOpen) {
            return new PinpadOutput("GKV", PP_NOTOPEN);
        }
        try {

            // Fourteen size-prefixed fields, each up to 16 wide, one per module identifier; they
            // are filled after the Format is built and rendered only at the end.
            Format outputFormat;
            DataAlphaNumeric emvAllKernelInfo = DataAlphaNumeric.A(16);
            DataAlphaNumeric emvVisaKernelInfo = DataAlphaNumeric.A(16);
            DataAlphaNumeric emvMastercardKernelInfo = DataAlphaNumeric.A(16);
            DataAlphaNumeric emvAmexKernelInfo = DataAlphaNumeric.A(16);
            DataAlphaNumeric emvDiscoverKernelInfo = DataAlphaNumeric.A(16);
            DataAlphaNumeric emvJcbKernelInfo = DataAlphaNumeric.A(16);
            DataAlphaNumeric emvUpKernelInfo = DataAlphaNumeric.A(16);
            DataAlphaNumeric emvPureKernelInfo = DataAlphaNumeric.A(16);
            DataAlphaNumeric emvContactKernelInfo = DataAlphaNumeric.A(16);
            DataAlphaNumeric emvEftposKernelInfo = DataAlphaNumeric.A(16);
            DataAlphaNumeric emvInteractKernelInfo = DataAlphaNumeric.A(16);
            DataAlphaNumeric emvCpaceKernelInfo = DataAlphaNumeric.A(16);
            DataAlphaNumeric emvRuPayKernelInfo = DataAlphaNumeric.A(16);
            DataAlphaNumeric emvPagoKernelInfo = DataAlphaNumeric.A(16);

            outputFormat = new Format(
                    SizedField.fieldWithSize(emvAllKernelInfo, ' '),
                    SizedField.fieldWithSize(emvVisaKernelInfo, ' '),
                    SizedField.fieldWithSize(emvMastercardKernelInfo, ' '),
                    SizedField.fieldWithSize(emvAmexKernelInfo, ' '),
                    SizedField.fieldWithSize(emvDiscoverKernelInfo, ' '),
                    SizedField.fieldWithSize(emvJcbKernelInfo, ' '),
                    SizedField.fieldWithSize(emvUpKernelInfo, ' '),
                    SizedField.fieldWithSize(emvPureKernelInfo, ' '),
                    SizedField.fieldWithSize(emvContactKernelInfo, ' '),
                    SizedField.fieldWithSize(emvEftposKernelInfo, ' '),
                    SizedField.fieldWithSize(emvInteractKernelInfo, ' '),
                    SizedField.fieldWithSize(emvCpaceKernelInfo, ' '),
                    SizedField.fieldWithSize(emvRuPayKernelInfo, ' '),
                    SizedField.fieldWithSize(emvPagoKernelInfo, ' '));

            emvAllKernelInfo.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_ALL_FUNC, 16));
            emvVisaKernelInfo.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_VISA, 16));
            emvMastercardKernelInfo.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_MASTERCARD, 16));
            emvAmexKernelInfo.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_AMEX, 16));
            emvDiscoverKernelInfo.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_DISCOVER, 16));
            emvJcbKernelInfo.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_JCB, 16));
            emvUpKernelInfo.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_UNIONPAY, 16));
            emvPureKernelInfo.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_PURE, 16));
            emvContactKernelInfo.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_CONTACT, 16));
            emvEftposKernelInfo.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_EFTPOS, 16));
            emvInteractKernelInfo.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_INTERACT, 16));
            emvCpaceKernelInfo.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_CPACE, 16));
            emvRuPayKernelInfo.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_RUPAY, 16));
            emvPagoKernelInfo.putString(GetEMVKernelVersion.getModuleNameAndVersion(EMV_PAGO, 16));

            return new PinpadOutput("GKV", outputFormat.toString(), 0);
        } catch (Exception ex) {
            LOG.error("getKernelVersions (build output): ", ex);
            return new PinpadOutput("GKV", PP_EXECERR);
        }
    }

    @Override
    public int getKey(final PinpadOutputHandler callBack) {
        return 17;
    }

    @Override
    public int ownerLock1(String message) {
        return 17;
    }

    @Override
    public int ownerLock2(final PinpadOutputHandler callBack) {
        return 17;
    }

    @Override
    public int ownerLock3(String log) {
        return 17;
    }

    /**
     * Logic to be executed once the service is connected.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LOG.info("Device Manager service connected!!!");
    }

    /**
     * Logic to be executed once the service is disconnected.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        // A service drop clears the session like close but without aborting the controllers or
        // stopping the table; isOpen becomes false, so guarded commands return PP_NOTOPEN until
        // open binds again.
        LOG.error("Device Manager service disconnected!!!");
        DeviceHelper.me().unbindService();
        this.card = null;
        this.table = null;
        this.pin = null;
        this.event = null;
        this.chip = null;
        isOpen = false;
    }

}
