/*
 * Runs a pinpad card transaction against a remote EMV kernel, from card search through application
 * selection, cardholder verification and the online result, and formats each stage's result as a
 * fixed-layout text output. get() parses the request and starts a GetCardResumer thread that
 * begins the card search. The search listener handles swiped cards directly and starts the kernel
 * for inserted or tapped cards; emvEventHandler then answers each kernel event and fills the
 * shared Data fields. Each CardStateMachine transition comes back through on(), which builds and
 * delivers the GCR, GOC or FNC output from those fields. Three semaphores order the threads: get
 * lets the resumer search, chip holds kernel callbacks until chip() arrives for non-chip cards,
 * and end lets clear() wait for onEndProcess. Callers go get, optionally resume after an expired
 * table, chip, then finish, and may call abort() at any stage.
 */
package com.alnolix.lar.bc.apos;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;
import com.alnolix.lar.apos.USDKDescriber;
import com.alnolix.lar.bc.Pinpad;
import com.alnolix.lar.bc.PinpadCallbacks;
import com.alnolix.lar.bc.PinpadOutput;
import com.alnolix.lar.bc.PinpadOutputHandler;
import com.alnolix.lar.bc.apos.emv.UEMVWrapper;
import com.alnolix.lar.bc.common.Abortable;
import com.alnolix.lar.bc.common.CardStateMachine;
import com.alnolix.lar.bc.common.TableController;
import com.alnolix.lar.bc.common.emv.EMVTools;
import com.alnolix.lar.bc.common.protection.PinpadOutputHandlerProtectorProxy;
import com.alnolix.lar.larlib.BytesUtil;
import com.alnolix.lar.larlib.DOLUtil;
import com.alnolix.lar.larlib.StringUtils;
import com.alnolix.lar.larlib.TLVData;
import com.alnolix.lar.larlib.TLVDataList;
import com.alnolix.lar.larlib.format.DynamicField;
import com.alnolix.lar.larlib.format.FixedField;
import com.alnolix.lar.larlib.format.Format;
import com.alnolix.lar.larlib.format.FormatField;
import com.alnolix.lar.larlib.format.RepeatedField;
import com.alnolix.lar.larlib.format.SizedField;
import com.alnolix.lar.larlib.format.body.DataString;
import com.alnolix.lar.larlib.format.body.bc.DataAlphaNumeric;
import com.alnolix.lar.larlib.format.body.bc.DataHex;
import com.alnolix.lar.larlib.format.body.bc.DataNumber;
import com.brirara.apiservice.aidl.emv.CAPublicKey;
import com.brirara.apiservice.aidl.emv.CVMMethod;
import com.brirara.apiservice.aidl.emv.CandidateAID;
import com.brirara.apiservice.aidl.emv.CardRecord;
import com.brirara.apiservice.aidl.emv.EMVEventHandler;
import com.brirara.apiservice.aidl.emv.FinalData;
import com.brirara.apiservice.aidl.emv.OfflinePinVerifyResult;
import com.brirara.apiservice.aidl.emv.SearchCardListener;
import com.brirara.apiservice.aidl.emv.TransData;
import com.brirara.apiservice.aidl.icreader.UICCpuReader;
import com.brirara.apiservice.aidl.led.ULed;
import com.brirara.apiservice.aidl.pinpad.OnPinEntryListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serves both as the state machine's listener, turning transitions into outputs in on(), and as an
 * Abortable that tears the kernel down on abort(). Kernel callbacks, the resumer thread and the
 * public request methods all touch the same mutable fields, so most of the coordination runs
 * through the state machine and the semaphores below.
 */
class APOSCardController implements CardStateMachine.CardStateMachineListener, Abortable
{
    //--------------------------------------------------------------------------------------------------
    private static final Logger LOG = LoggerFactory.getLogger("APOSCardController");
    private static final String MODULE_NAME_EMV_KERNEL = "EMVKernel";
    /**
     * Wait limit in seconds for the get and chip semaphores, so a waiting thread gives up after
     * 300 s and reports error 12, or in the resumer simply exits.
     */
    private static final int TIMEOUT = 300;
    private final PinpadCallbacks mCallbacks;
    /**
     * Source of the runtime properties read here: "st-timeout", "loop-search-rf-card",
     * "clss-ms-disabled" and "extended-aid-table".
     */
    private Pinpad owner = null;
    private final CardStateMachine state;
    private final UEMVWrapper ew;
    private final TableController table;
    private final APOSPinpadController pin;
    private final UICCpuReader ic;
    /**
     * Created in setEnd when the kernel calls onInitEMV and released by onEndProcess. waitEnd
     * blocks on it and then sets it to null, so a null value means there is no kernel run left to
     * wait for.
     */
    private Semaphore end = null;
    /**
     * Gate for GetCardResumer. It starts with no permits; get() releases one when the tables are
     * current, resume() does so after an expired table has been refreshed, and an ABORT from
     * EXPIRED releases it so the waiting thread can see the abort and exit.
     */
    private final Semaphore get = new Semaphore(0);
    /**
     * Holds contactless and in-progress reads until chip() supplies the GOC request. It is
     * replaced with a fresh zero-permit semaphore on each onInitEMV so that a release left over
     * from an earlier run, for example from stop(), cannot let a new run pass early.
     */
    private Semaphore chip = new Semaphore(0);
    /**
     * Once enableSecure sets this, prepare widens track2 to 40 characters and lays track3 out as a
     * fixed field, and the swipe and read paths replace each PAN with pin.secure's form.
     */
    private boolean secure = false;
    private Bundle params;
    private String acquirerId = "";
    private String timestamp = "";
    private String amount = "";
    private String transDate = "";
    private String transTime = "";
    private String avn = "";
    /**
     * Counts failed offline PIN verifications in onVerifyOfflinePin. It is reported in the
     * single-digit GOC pin-try field, capped at 9.
     */
    private int tryCount = 0;
    /**
     * Tries remaining as last reported by the kernel's CVM method. The 255 starting value keeps
     * the PIN-blocked flag at "0" when no PIN step runs, while 0 makes chipOutput report the PIN
     * as blocked.
     */
    private int triesLeft = 255;
    /**
     * Starts from the request's emv flag in get(). The resumer then clears it when a card is
     * already inserted or the table rejects contactless for the amount, and it also gates the
     * loop-search property.
     */
    private boolean isClessEnabled = true;
    /**
     * 1 means a contact card (set in onCardInsert) and 2 means contactless (set in onCardPass).
     * Most error codes and the selection and configuration branches depend on it.
     */
    private int cardType = 1;
    /**
     * Taken from the get request and overwritten in onFinalSelect when the kernel reports tag 9C.
     * chip() turns it into the 9C and extended-type values it sends.
     */
    private byte transactionType = 0;
    /**
     * Serialises buildOutput and stop between the kernel callback threads and the caller threads.
     * Because the lock is reentrant, a nested call on the same thread, such as a state error
     * raised while an output is being built, can lock it again without deadlocking.
     */
    private final ReentrantLock critical = new ReentrantLock();

    private final ULed led = DeviceHelper.me().getLed();

    /**
     * Set in on() when an error leaves START_GET_CARD: 1 for errors 60, 61, 50 and 76, 2 for error
     * 70, and 0 otherwise. A later swipe reports it in statusReadCardData, and inserting or
     * tapping a card resets it to 0.
     */
    private int lastCardReadStatus = 0;
    /**
     * Used when "st-timeout" is zero or negative. MAX and MIN bound the positive values, and MAX
     * also serves as the default while loop search is on.
     */
    private final static int ACTUAL_MAX_CARD_READING_TIMEOUT = 3600;
    private static final int MAX_CARD_READING_TIMEOUT = 120;
    private static final int MIN_CARD_READING_TIMEOUT = 30;

    /**
     * GetCardRequest
     */

    private DataNumber cardTypeData;
    /**
     * The GCR fields are rebuilt by prepare and packed into gcrOutFormat in the order given there.
     * The callbacks write into them by reference, so reassigning one outside prepare would detach
     * it from the format.
     */
    private DataNumber statusReadCardData;
    private DataNumber selectedAppTypeData;
    private DataNumber selectedAcquirerIdData;
    private DataNumber selectedTableRegIdData;
    private DataAlphaNumeric track1Data;
    private DataAlphaNumeric track2Data;
    private DataAlphaNumeric track3Data;
    private DataAlphaNumeric panData;
    private DataNumber appPANSeqNumberData;
    private DataAlphaNumeric appLabelData;
    private DataNumber serviceCodeData;
    private DataAlphaNumeric cardholderNameData;
    private DataNumber expDateData;
    private DataNumber balanceData;
    private DataNumber issuerCountryCodeData;
    private DataString gcrOutIssuerSpecSizeData;
    private Format gcrOutFormat;


    /**
     * GetOnChipRequest
     */

    private DataNumber transactionStatusData;
    /**
     * The GOC fields. They are filled by executeCVM, onVerifyOfflinePin, chipOutput and the
     * offline signature check in onEndProcess, and packed by gocOutFormat.
     */
    private DataNumber hasSignatureData;
    private DataNumber isPinOfflineData;
    private DataNumber pinTryNumberData;
    private DataNumber isPinBlockedData;
    private DataNumber isPinOnlineData;
    private DataHex encPinData;
    private DataHex ksnData;
    private DataNumber gocOutTagsSizeData;
    private DataString gocOutIssuerSpecData;
    private DynamicField gocOutTagsField;
    private Format gocOutFormat;


    /**
     * OutputFinTrans type = "FNC"
     */
    private DataNumber finalDecisionData;
    /**
     * The FNC fields. finishOutput fills them when the kernel finishes an online transaction, and
     * finish() fills them directly when no kernel answer is pending.
     */
    private DataNumber fncOutTagsSizeData;
    private DynamicField fncOutTagsField;
    private DataNumber issuerScriptSizeData;
    private DynamicField fncOutIssuerScriptField;
    private DataString fncOutIssuerSpecData;
    private Format fncOutFormat;

    /**
     * Both are set by finish() from the host response and read by finishOutput to choose the final
     * decision. onlineStatus is 1 when the network status is neither "0" nor "9".
     */
    private byte authorizeFlag;
    private byte onlineStatus;
    /**
     * Set by buildOutput for "FNC" when the state machine succeeds or fails out of FINISH.
     * finish() returns it after clear() has waited for the kernel to end.
     */
    private PinpadOutput fncPinpadOutput;
    /**
     * The tag list requested by chip() and replaced by finish(). processTags uses it to choose
     * which kernel tags go into the GOC and FNC tag fields.
     */
    private List<String> tags;

    /**
     * NOTHING is the idle placeholder. buildOutput swaps the handler back to NOTHING as soon as it
     * reads it, so each handler receives at most one GCR or GOC result per request.
     */
    private PinpadOutputHandler gcrOutputHandler = PinpadOutputHandlerProtectorProxy.NOTHING;
    private PinpadOutputHandler gocOutputHandler = PinpadOutputHandlerProtectorProxy.NOTHING;

    /**
     * Keeps the collaborators, takes the IC reader from the device helper, and builds the state
     * machine with this object as its listener. No transaction data is set up here; prepare does
     * that on each get().
     */
    APOSCardController(Pinpad pinpad, UEMVWrapper uemvWrp, TableController ctlr, APOSPinpadController pip, PinpadCallbacks apc)
    {
        mCallbacks = apc;
        table = ctlr;
        pin = pip;
        ew = uemvWrp;
        owner = pinpad;
        final DeviceHelper devhlp = DeviceHelper.me();
        ic = devhlp.getICReader();
        state = new CardStateMachine(this);
    }

    /**
     * Used only to put the kernel version into the trace log when onEndProcess handles an error.
     */
    private String getEMVKernelVersion()   {
        return GetEMVKernelVersion.getKernelsVersions();
    }

    /**
     * Returns true when both arrays are the same reference, including both null, false when only
     * one is null or the prefix is longer, and otherwise compares byte by byte. For example, AID
     * A000000004101001 starts with prefix A0000000041010, so the result is true.
     */
    private static boolean startsWith(byte[] array, byte[] prefix) {
        if (array == prefix) {
            return true;
        }
        if (array != null && prefix != null) {
            int prefixLength = prefix.length;
            if (prefix.length > array.length) {
                return false;
            }
            else {
                for(int i = 0; i < prefixLength; ++i) {
                    if (array[i] != prefix[i]) {
                        return false;
                    }
                }
            }
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Drives the four contactless LEDs. turnOn never clears the other LEDs, so READY_TO_READ,
     * PROCESSING and CARD_READ_OK add up to 1, 1+2 and 1+2+3, and only NOT_READY and the error
     * states turn LEDs off.
     */
    private void setCtlesStatus(CtlessState st) {
        try {
            switch (st)
            {
                case NOT_READY:
                    led.turnOff(1);
                    led.turnOff(2);
                    led.turnOff(3);
                    led.turnOff(4);
                    break;
                case IDLE:
                case READY_TO_READ:
                    led.turnOn(1);
                    break;
                case PROCESSING:
                    led.turnOn(2);
                    break;
                case CARD_READ_OK:
                    led.turnOn(3);
                    LOG.debug("Starting counting 750 ms to switch leds off...");
                    // The reset is posted to the main looper rather than waited for here, so the
                    // LEDs go off about 750 ms later no matter which thread called.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LOG.debug("Time is up! Leds are off.");
                            setCtlesStatus(CtlessState.NOT_READY);
                        }
                    }, 750);
                    break;
                case ERROR_GENERIC:
                    led.turnOff(1);
                    led.turnOff(2);
                    led.turnOff(3);
                    led.turnOn(4);
                    LOG.debug("Starting counting 750 ms to switch leds off...");
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LOG.debug("Time is up! Leds are off.");
                            setCtlesStatus(CtlessState.NOT_READY);
                        }
                    }, 750);
                    break;
                // Unlike ERROR_GENERIC, this leaves LED 4 on with no timer, and it stays lit until
                // a later state call or onEndProcess turns it off.
                case ERROR_UNSASTIFIED_CONDITION:
                    led.turnOff(1);
                    led.turnOff(2);
                    led.turnOff(3);
                    led.turnOn(4);
                    break;
            }
        } catch (RemoteException re) {
            LOG.error("setCtlesStatus(" + st + ") fail! -> {" + re.getMessage() + "}\n", re);
        } catch (Exception ex) {
            LOG.error("setCtlesStatus(" + st + ") fail! -> {" + ex.getMessage() + "}\n", ex);
            // A non-remote failure falls back to switching everything off, so the LEDs are not
            // left half-set.
            setCtlesStatus(CtlessState.NOT_READY);
        }
    }

    /**
     * Builds one line per candidate with its index, hex AID and label, or <null>, for the trace
     * log only.
     */
    private void logCandidateList(List<CandidateAID> candidateList) {
        StringBuffer sb = new StringBuffer();
        sb.append("---------- Candidate AIDs ----------\n");

        for (int i = 0; i < candidateList.size(); i++) {
            CandidateAID c = candidateList.get(i);
            sb.append("Candidate ");
            sb.append(i);
            sb.append(": ");
            sb.append(BytesUtil.bytes2HexString(c.getAID()));
            sb.append(" - ");
            sb.append(c.getAppLabel() == null ? "<null>" : new String(c.getAppLabel()));
            sb.append("\n");
        }

        LOG.trace("EMVEventHandler.onAppSelect: {}", sb.toString());
    }


    /**
     * A single search listener reused for every restart of the search from this controller: the
     * resumer, timeout and Mifare restarts all pass this same object to searchCard.
     */
    private final SearchCardListener listener = new SearchCardListener.Stub()
    {
        @Override
        public void onTimeout() throws RemoteException {
            LOG.trace("timing out");
            // A positive timeout means the search really expired, so error 12 is raised.
            // getSearchCardTimeout returns 0 only when "st-timeout" is not an Integer and loop
            // search is off, and in that case the search is stopped and restarted with the same
            // params instead.
            int timeout = getSearchCardTimeout();
            if (timeout > 0) {
                state.error(12);
            } else {
                try {
                    ew.emv.stopEMV();
                    ew.emv.searchCard(params, timeout, listener);
                } catch (RemoteException re) {
                    LOG.error("emv.searchCard({}, {}, {}): {}", params, timeout, listener, re);
                    state.error(16);
                }
            }
        }

        @Override
        public void onError(int errno, String errStr) throws RemoteException {
            // Maps the search error number to a state error: 1 becomes 41, 4 or 164 become 80, and
            // any other value becomes 40.
            LOG.error("onError({}, '{}')", errno, errStr);
            if (errno == 1) {
                state.error(41);
            }
            else if (errno == 4 || errno == 164) {
                state.error(80);
            }
            else {
                state.error(40);
            }
        }

        @Override
        public void onCardSwiped(Bundle track) throws RemoteException {
            LOG.trace("SearchCardListener.onCardSwiped");
            // A swipe never enters the kernel, so the chip-only GCR fields get fixed defaults here
            // and the selection fields are "00".
            cardTypeData.putString("00");
            selectedAppTypeData.putString("00");
            selectedAcquirerIdData.putString("00");
            selectedTableRegIdData.putString("00");
            statusReadCardData.putInt(lastCardReadStatus);
            String track1 = track.getString("TRACK1");
            String track2 = track.getString("TRACK2");
            String track3 = track.getString("TRACK3");
            String pan = track.getString("PAN");

            // Each track's PAN is found by its track number and every occurrence is replaced with
            // pin.secure's form. The separate PAN value is replaced whole when it is not empty.
            if (secure) {
                String xpan = StringUtils.extractPAN(track1, 1);
                if (xpan != null && track1 != null) {
                    track1 = track1.replace(xpan, pin.secure(xpan, true));
                }
                xpan = StringUtils.extractPAN(track2, 2);
                if (secure && xpan != null && track2 != null) {
                    track2 = track2.replace(xpan, pin.secure(xpan, true));
                }
                xpan = StringUtils.extractPAN(track3, 3);
                if (xpan != null && track3 != null) {
                    track3 = track3.replace(xpan, pin.secure(xpan, true));
                }
                if (pan != null && !pan.isEmpty()) {
                    pan = pin.secure(pan, true);
                }
            }
            // Each track is stored under its own guard, so one value the field cannot take is
            // logged without losing the others or the card read.
            try {
                track1Data.putString(track1);
            } catch (Exception e) {
                LOG.error("track1Data.putString(track1) threw ", e);
            }
            try {
                track2Data.putString(track2);
            } catch (Exception e) {
                LOG.error("track2Data.putString(track2) threw ", e);
            }
            try {
                track3Data.putString(track3);
            } catch (Exception e) {
                LOG.error("track3Data.putString(track3) threw ", e);
            }
            try {
                panData.putString(pan);
            } catch (Exception e) {
                LOG.error("panData.putString(pan); threw ", e);
            }

            // A missing service code is reported as "000" to keep the 3-digit field filled.
            String serviceCode = track.getString("SERVICE_CODE");
            if (serviceCode == null || serviceCode.isEmpty()) {
                serviceCodeData.putString("000");
            } else {
                serviceCodeData.putString(serviceCode);
            }
            expDateData.putString("000000");
            appPANSeqNumberData.putString("00");
            balanceData.putString("00000000");
            issuerCountryCodeData.putString("000");

            // gotCard moves the machine to GOT_CARD, whose on() handler builds and sends the GCR
            // output, and success then ends the transaction. The kernel is halted afterwards
            // because a swipe needs no EMV processing.
            state.gotCard(CardStateMachine.CardType.MAG);
            state.success();
            try {
                led.turnOff(1);
                ew.emv.halt();
                ew.emv.stopEMV();
            }
            catch (RemoteException re) {
                LOG.error("SearchCardListener.onCardSwiped: ", re);
                state.error(16);
            }

        }

        @Override
        public void onCardInsert() throws RemoteException {
            LOG.trace("SearchCardListener.onCardInsert");
            // Resets the read status, marks the card as contact and clears the contactless LEDs
            // before startEMV, because onInitEMV reads cardType to choose which AID table to
            // submit.
            try {
                lastCardReadStatus = 0;
                mCallbacks.onShowMessage(PinpadCallbacks.PROCESSING, null);
                cardType = 1;
                setCtlesStatus(CtlessState.NOT_READY);
                ew.startEMV(emvEventHandler);
            } catch (Exception e) {
                LOG.error("SearchCardListener.onCardInsert: ", e);
                state.error(16);
            }
        }

        @Override
        public void onCardPass(int cardType) throws RemoteException {
            LOG.trace("SearchCardListener.onCardPass({})", cardType);

            // A card type of 1 or less is logged as Mifare and is not processed. After a 100 ms
            // pause the same search is restarted with the current timeout.
            if (cardType <= 1) {
                LOG.error("RF card is Mifare");
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    LOG.error("Thread.sleep(100)");
                    Thread.currentThread().interrupt();
                }
                int timeout = getSearchCardTimeout();
                try {
                    ew.emv.searchCard(params, timeout, listener);
                } catch (RemoteException re) {
                    LOG.error("emv.searchCard({}, {}, {}): {}", params, timeout, listener, re);
                    state.error(16);
                }
            }
            else {
                try {
                    lastCardReadStatus = 0;
                    mCallbacks.onShowMessage(PinpadCallbacks.PROCESSING, null);
                    // The method parameter shadows the field, so the outer instance is named to
                    // store 2 for contactless.
                    APOSCardController.this.cardType = 2;
                    setCtlesStatus(CtlessState.PROCESSING);
                    ew.startEMV(emvEventHandler);
                } catch (Exception e) {
                    LOG.error("SearchCardListener.onCardPass: ", e);
                    state.error(16);
                }
            }
        }
    };


    /**
     * One handler serves every kernel run. Its fields carry data between events of the same run:
     * pan and aidParameters flow from selection and reading into CVM and output, while triedSelect
     * and pinBlockedNotified are reset in onInitEMV.
     */
    private final EMVEventHandler.Stub emvEventHandler = new EMVEventHandler.Stub() {

        // Set by getOutput from the tracks or tag 5A. executeCVM passes it to online PIN entry.
        private String pan;
        private ContentValues aidParameters;
        private String sequenceCounter;
        // Set once onFinalSelect reaches its final responseEvent. onEndProcess uses it to tell a
        // failure before selection (70 or 84) from one after it (71 or 85).
        private boolean triedSelect = false;
        private boolean pinBlockedNotified;
        // Set when onWaitCard reports state 3. The next onFinalSelect for kernel 4 adds DF8130 as
        // 1 and then clears the flag.
        private boolean presentAgain = false;

        @Override
        public void onAppSelect(boolean reselect, List<CandidateAID> candidateList) throws RemoteException {
            // Filters the kernel's candidates against the AID table and, for contactless, the
            // amount. It then either answers at once with the preferred AID or shows a menu and
            // answers from its callback; the reply in both cases is a 9F06 TLV.
            LOG.trace("EMVEventHandler.onAppSelect: reselect {}; list size {}; list {}", reselect, candidateList.size(), candidateList.toString());
            logCandidateList(candidateList);

            // contactless selects the highest priority application by itself unless a table entry asks otherwise
            boolean selectHighestPriority = cardType == 2;
            final List<CandidateAID> optionsList = new ArrayList<>();
            if (reselect) {
                mCallbacks.onShowMessage(PinpadCallbacks.INVALID_APP, null);
            }
            // labels is sized to the full candidate list, but count only advances for candidates
            // that pass the filters, so labels[i] is meant to match optionsList[i].
            int size = candidateList.size();
            String[] labels = new String[size];
            int count = 0;
            for (CandidateAID candidate : candidateList) {
                // A candidate with no table entry is skipped, and a contactless candidate the
                // table rejects for the current amount is dropped as well.
                ContentValues values = table.parameters(candidate.getAID());
                if (values == null) {
                    LOG.error("EMVEventHandler.onAppSelect: aidParameters is null");
                    continue;
                }
                if (cardType == 2 && !table.isValidCless(values, amount())) {
                    continue;
                }
                LOG.info("EMVEventHandler.onAppSelect: optionsList.add({})", BytesUtil.bytes2HexString(candidate.getAID()));
                optionsList.add(candidate);
                if (cardType == 2) {
                    // Automatic selection stays on only while every accepted contactless entry has
                    // CTLSSELMODE "0". For example, two options with "0" and "1" turn it off and
                    // the menu is shown.
                    selectHighestPriority &= values.getAsString("CTLSSELMODE").equals("0");
                }
                String langPref = candidate.getLangPref() == null ? "<null>" : Arrays.toString(candidate.getLangPref());
                String appLabel = candidate.getAppLabel() == null ? "<null>" : Arrays.toString(candidate.getAppLabel());
                LOG.info("candidate.getLangPref = [{}]; candidate.getAppLabel = [{}]", langPref, appLabel);

                if (candidate.getAppLabel() != null && candidate.getAppLabel().length != 0) {
                    byte[] addTrmCap = cvhex2bytes(values, "ADDTRMCP");
                    // The low 2 bits of ADDTRMCP byte 3 and all of byte 4 form a 10-bit mask in
                    // which bit n-1 means code table n is supported. For example, byte3=0x00 and
                    // byte4=0x05 give tcti 5, which supports tables 1 and 3.
                    int tcti = (addTrmCap[3] & 0x03) << 8 | addTrmCap[4] & 0xff;
                    LOG.info("tcti = {}", tcti);
                    byte issCTIndex = candidate.getIssCTIndex();
                    LOG.info("icti = {}", issCTIndex);
                    // label in the issuer code table when the terminal supports it
                    if (issCTIndex > 0 && (tcti & (1 << (issCTIndex - 1))) != 0) {
                        LOG.info("Decoding from charset ISO-8859-" + (int) issCTIndex);
                        count++;
                        try {
                            // The getAPN() bytes are preferred when present and the app label is
                            // used otherwise. An unsupported charset skips the label but keeps the
                            // candidate in optionsList.
                            labels[count - 1] = new String(candidate.getAPN().length == 0 ? candidate.getAppLabel() : candidate.getAPN(), "ISO-8859-" + (int) issCTIndex);
                            LOG.info("Result: [{}]", labels[count - 1]);
                        } catch (UnsupportedEncodingException e) {
                            LOG.error("EMVEventHandler.onAppSelect: charset error");
                            continue;
                        }
                    } else {
                        labels[count++] = BytesUtil.fromBytes(candidate.getAppLabel());
                        LOG.info("Result: [{}]", labels[count - 1]);
                    }
                } else {
                    // A card that gives no label falls back to the table's default label.
                    LOG.info("Using label from table: [{}]", values.getAsString("DEFLABEL"));
                    labels[count++] = values.getAsString("DEFLABEL");
                }
            }

            // No usable application: contactless shows the generic error LEDs and raises 84, and
            // contact raises 70. The method returns without answering the kernel.
            if (optionsList.size() == 0) {
                LOG.error("EMVEventHandler.onAppSelect: no {} applications that matches criteria", cardType == 2 ? "cless" : "card");
                if (cardType == 2) {
                    setCtlesStatus(CtlessState.ERROR_GENERIC);
                    state.error(84);
                } else {
                    state.error(70);
                }
                return;
            }

            // Lowest APID wins. A candidate also replaces the current choice when its AID extends
            // that AID. For example, if A0000000041010 is chosen first, a later A000000004101001
            // wins through the prefix rule even with a higher APID.
            if (selectHighestPriority) {
                LOG.info("EMVEventHandler.onAppSelect: high={}", (Object) null);
                CandidateAID high = null;
                for (CandidateAID candidate : optionsList) {
                    if (high == null || candidate.getAPID() < high.getAPID()
                            || (startsWith(candidate.getAID(), high.getAID()) && candidate.getAID().length > high.getAID().length)) {
                        LOG.info("EMVEventHandler.onAppSelect: high={}", BytesUtil.bytes2HexString(candidate.getAID()));
                        high = candidate;
                    }
                }
                if (high == null) {
                    LOG.error("EMVEventHandler.onAppSelect: null on high priority application");
                    if (cardType == 2) {
                        setCtlesStatus(CtlessState.ERROR_UNSASTIFIED_CONDITION);
                        state.error(84);
                    } else {
                        state.error(70);
                    }
                    return;
                }
                try {
                    // The kernel continues once it receives the selected AID as a 9F06 TLV string.
                    ew.emv.responseEvent(TLVData.fromData("9F06", high.getAID()).toString());
                } catch (RemoteException e) {
                    LOG.error("EMVEventHandler.onAppSelect: ", e);
                    state.error(16);
                }
            } else {
                // Empty labels are replaced by the hex AID so that every menu entry shows
                // something and the menu keeps one entry per option.
                List<String> validLabels = new ArrayList<>();
                for (int i = 0; i < optionsList.size(); i++) {
                    String label = labels[i];
                    if (label != null && label.length() > 0) {
                        validLabels.add(label);
                    } else {
                        validLabels.add(BytesUtil.bytes2HexString(optionsList.get(i).getAID()));
                    }
                }
                final String[] sanitizedLabels = validLabels.toArray(new String[validLabels.size()]);
                // Menu indices refer to labels with null or empty entries replaced by the AID. The chosen
                // index is then used on optionsList, so both lists must stay in the same order and
                // length for the selection to match.
                mCallbacks.onShowMenu(4, null, sanitizedLabels, new PinpadCallbacks.MenuResult() {
                    @Override
                    public void setResult(int result, int selected) {
                        try {
                            // An index outside the menu is turned into result 11. Any nonzero
                            // result then becomes the state error instead of a kernel response.
                            if (selected < 0 || selected >= sanitizedLabels.length) {
                                LOG.error("menuResult.setResult(selected = {})[< 0 || >= labels.length]", selected);
                                result = 11;
                            }
                            if (result == 0) {
                                ew.emv.responseEvent(TLVData.fromData("9F06", optionsList.get(selected).getAID()).toString());
                            } else {
                                state.error(result);
                            }
                        } catch (RemoteException e) {
                            LOG.error("PinpadCallbacks.setResult: ", e);
                            state.error(16);
                        }
                    }
                });
            }
        }

        @Override
        public void onFinalSelect(FinalData finalData) throws RemoteException {
            LOG.trace("onFinalSelect: {}", USDKDescriber.describeObject(finalData));
            // A card that reaches final selection has been read, so the read status is reported as
            // 0.
            statusReadCardData.putInt(0);

            aidParameters = table.parameters(finalData.getAID());
            // Without a table entry for the selected AID no terminal data can be built, so the
            // transaction fails with 84 for contactless or 70 for contact.
            if (aidParameters == null) {
                LOG.error("EMVEventHandler.onFinalSelect: aidParameters is null");
                if (cardType == 2) {
                    setCtlesStatus(CtlessState.ERROR_UNSASTIFIED_CONDITION);
                    state.error(84);
                } else {
                    state.error(70);
                }
                return;
            }
            LOG.trace("onFinalSelect: aid selected: {}", aidParameters);

            // The acquirer id set here is also the key for reading and later storing the
            // transaction sequence counter.
            acquirerId = aidParameters.getAsString("ACQ");
            selectedAcquirerIdData.putString(acquirerId);
            selectedAppTypeData.putString(aidParameters.getAsString("APPTYPE"));
            selectedTableRegIdData.putString(aidParameters.getAsString("RECIDX"));

            // Only kernel 2 on contactless sets DF91820C to 01, which the log calls switching RRP
            // on; other kernels leave it unchanged.
            if (cardType == 2) {
                try {
                    if (finalData.getKernelID() == 2) {
                        int res = ew.emv.setTLV(2, "DF91820C", "01");
                        LOG.trace("onFinalSelect: switching RRP on, return code {}", res);
                    } else {
                        LOG.trace("onFinalSelect: RRP is off (Kernel ID {})", finalData.getKernelID());
                    }
                } catch (RemoteException e) {
                    LOG.error("onFinalSelect#ew.emv.setTLV(KernelID.MASTER, EMVTag.DEF_TAG_M_RRP_SWITCH, 1)", e);
                    state.error(16);
                }
            }

            try {
                int ret = 0;
                // DOL id 1 takes the table's DDOL and id 2 its TDOL, after removeInvalid. An empty
                // DOL is not sent and leaves ret unchanged, and a nonzero ret from either call
                // aborts with error 69.
                String ddol = DOLUtil.removeInvalid(aidParameters.getAsString("DDOLDEF"));
                if (!ddol.isEmpty()) {
                    ret = ew.emv.setDOL(1, ddol);
                    LOG.debug("onFinalSelect (ddol): {}, DDOL = {}", ret, ddol);
                }
                if (ret != 0) {
                    state.error(69);
                    return;
                }

                String tdol = DOLUtil.removeInvalid(aidParameters.getAsString("TDOLDEF"));
                if (!tdol.isEmpty()) {
                    ret = ew.emv.setDOL(2, tdol);
                    LOG.debug("onFinalSelect (tdol): {}, TDOL = {}", ret, tdol);
                }
                if (ret != 0) {
                    state.error(69);
                    return;
                }
            } catch (RemoteException e) {
                LOG.error("onFinalSelect (failed to set DOLs): ", e);
                state.error(16);
            }

            TLVDataList tlvList = new TLVDataList();

            // The capabilities are taken from CTLSTRMCP for contactless and TRMCAPAB for contact.
            // The kernel-specific steps below edit these byte arrays in place before they are sent
            // as 9F33 and passed to the EMVTools helpers.
            byte[] trmCapab = cvhex2bytes(aidParameters, cardType == 2 ? "CTLSTRMCP" : "TRMCAPAB");
            byte[] addTrmCap = cvhex2bytes(aidParameters, "ADDTRMCP");
            byte[] ctlsTrmCap = cvhex2bytes(aidParameters, "CTLSTRMCP");
            Integer ctlsIssScr = cv2int(aidParameters, "CTLSISSSCR");
            Integer mobCvm = cv2int(aidParameters, "MOBCVM");
            tlvList.addTLV(TLVData.fromData("9F1A", cv2bcd(aidParameters, "TRMCNTRY")));
            tlvList.addTLV(TLVData.fromData("5F2A", cv2bcd(aidParameters, "TRMCURR")));
            tlvList.addTLV(TLVData.fromData("5F36", cv2bcd(aidParameters, "TRMCURREXP")));
            tlvList.addTLV(TLVData.fromData("9F16", cv2bytes(aidParameters, "MERCHID")));
            tlvList.addTLV(TLVData.fromData("9F15", cv2bcd(aidParameters, "MCC")));
            tlvList.addTLV(TLVData.fromData("9F1C", cv2bytes(aidParameters, "TRMID")));
            // For app type 2 on kernel 2, BIT_6 of capability byte 2 is cleared before 9F1D is
            // derived from it.
            if (aidParameters.getAsInteger("APPTYPE") == 2 && finalData.getKernelID() == 2) {
                trmCapab[EMVTools.BYTE_2] = (byte)(trmCapab[EMVTools.BYTE_2] & ~EMVTools.BIT_6);
            }
            tlvList.addTLV(TLVData.fromData("9F1D", EMVTools.terminalRiskManagementData(trmCapab, isEmvOnly(aidParameters.getAsString("AID")))));
            tlvList.addTLV(TLVData.fromData("9F35", cv2bcd(aidParameters, "TRMTYPE")));
            tlvList.addTLV(TLVData.fromData("9F1B", cvhex2bytes(aidParameters, "FLRLIMIT")));
            tlvList.addTLV(TLVData.fromData("9F53", cv2bytes(aidParameters, "TCC")));
            tlvList.addTLV(TLVData.fromData("9F40", addTrmCap));


            // Kernel 0 takes the contact TACs and sends the capabilities unchanged. All other
            // kernels take the contactless TACs and then apply their own capability edits before
            // 9F33 is added at the end.
            if (finalData.getKernelID() == 0)
            {
                tlvList.addTLV(TLVData.fromData("DF918110", cvhex2bytes(aidParameters, "TACDEF")));
                tlvList.addTLV(TLVData.fromData("DF918111", cvhex2bytes(aidParameters, "TACDEN")));
                tlvList.addTLV(TLVData.fromData("DF918112", cvhex2bytes(aidParameters, "TACONL")));
                tlvList.addTLV(TLVData.fromData("9F33", trmCapab));
            }
            else
            {
                tlvList.addTLV(TLVData.fromData("DF918110", cvhex2bytes(aidParameters, "CTLSTACDEF")));
                tlvList.addTLV(TLVData.fromData("DF918111", cvhex2bytes(aidParameters, "CTLSTACDEN")));
                tlvList.addTLV(TLVData.fromData("DF918112", cvhex2bytes(aidParameters, "CTLSTACONL")));

                if (finalData.getKernelID() == 4)
                {
                    // In AMEX, for contactless, bits related to Offline PIN from TC must be disabled
                    trmCapab[EMVTools.BYTE_2] = (byte)(trmCapab[EMVTools.BYTE_2] & ~EMVTools.BIT_5);
                    LOG.trace("onFinalSelect: for AMEX CTLS, disable the bits related to PIN offline from TC");
                }
                else
                {
                    // Apart from kernel 4, BIT_8 and BIT_5 of ctlsTrmCap byte 2 are cleared before
                    // ctlsTrmCap feeds the qualifier and capability helpers below.
                    ctlsTrmCap[EMVTools.BYTE_2] = (byte)(ctlsTrmCap[EMVTools.BYTE_2] & ~(EMVTools.BIT_8 | EMVTools.BIT_5));
                }

                if (finalData.getKernelID() == 3)
                {
                    // Limits are hex table strings turned into 12-digit BCD by hexToBcd. Kernels
                    // 3, 4 and 6 send the transaction, floor and CVM limits, and kernel 2 also
                    // sends DF8125.
                    tlvList.addTLV(TLVData.fromData("DF8124", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSTRNLIM"), 12)));
                    tlvList.addTLV(TLVData.fromData("DF8123", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSFLRLIM"), 12)));
                    tlvList.addTLV(TLVData.fromData("DF8126", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSCVMLIM"), 12)));
                    tlvList.addTLV(TLVData.fromData("9F66", EMVTools.terminalTransactionQualifiers(trmCapab, isEmvOnly(aidParameters.getAsString("AID")), finalData.getKernelID(), mobCvm, ctlsTrmCap, ctlsIssScr, isExtendedAIDTableEnabled())));
                    trmCapab[EMVTools.BYTE_3] = (byte)(trmCapab[EMVTools.BYTE_3] & ~EMVTools.BIT_8);
                }else if(finalData.getKernelID() == 2) {
                    // With the extended AID table, kernel 2 also gets the capability bytes split
                    // into separate tags, a kernel configuration derived from MOBCVM, and another
                    // 9F1D computed for that kernel.
                    if (isExtendedAIDTableEnabled()) {
                        tlvList.addTLV(TLVData.fromData("DF8117", ctlsTrmCap[EMVTools.BYTE_1]));
                        tlvList.addTLV(TLVData.fromData("DF8118", EMVTools.cvmCapability_CVMRequired(ctlsTrmCap, aidParameters.getAsString("APPTYPE"))));
                        tlvList.addTLV(TLVData.fromData("DF811F", ctlsTrmCap[EMVTools.BYTE_3]));
                        tlvList.addTLV(TLVData.fromData("DF811B", EMVTools.kernelConfiguration(mobCvm)));
                        tlvList.addTLV(TLVData.fromData("9F1D", EMVTools.terminalRiskManagementDataForMasterKernel(trmCapab, EMVTools.cvmCapability_CVMRequired(ctlsTrmCap, aidParameters.getAsString("APPTYPE")), mobCvm, isEmvOnly(aidParameters.getAsString("AID")))));
                    } // else standard behavior
                    tlvList.addTLV(TLVData.fromData("DF8124", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSTRNLIM"), 12)));
                    // DF8125 takes CTLSMBTLIM only with the extended table and otherwise repeats
                    // CTLSTRNLIM.
                    tlvList.addTLV(TLVData.fromData("DF8125", BytesUtil.hexToBcd(aidParameters.getAsString(isExtendedAIDTableEnabled() ? "CTLSMBTLIM" : "CTLSTRNLIM"), 12)));
                    tlvList.addTLV(TLVData.fromData("DF8123", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSFLRLIM"), 12)));
                    tlvList.addTLV(TLVData.fromData("DF8126", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSCVMLIM"), 12)));
                    tlvList.addTLV(TLVData.fromData("DF918204", EMVTools.BIT_1));
                    if(isEmvOnly(aidParameters.getAsString("AID")))
                        tlvList.addTLV(TLVData.fromData("DF918201", EMVTools.BIT_1));
                    tlvList.addTLV(TLVData.fromData("DF918205", trmCapab[EMVTools.BYTE_2] & ~EMVTools.BIT_4));
                    tlvList.addTLV(TLVData.fromData("DF918206", EMVTools.BIT_4));
                    tlvList.addTLV(TLVData.fromData("9F6D", cvhex2bytes(aidParameters, "CTLSAPPVER")));
                    trmCapab[EMVTools.BYTE_3] = (byte)(trmCapab[EMVTools.BYTE_3] & ~EMVTools.BIT_8);
                    trmCapab[EMVTools.BYTE_3] = (byte)(trmCapab[EMVTools.BYTE_3] & ~EMVTools.BIT_7);

                    // the CVM limit decides whether only the consumer device CVM bit stays set
                    long cvmRequiredLimt = Long.parseLong(aidParameters.getAsString("CTLSCVMLIM"), 16);
                    LOG.trace("onFinalSelect: amount = {}; cvmRequiredLimt={})", amount(), cvmRequiredLimt);
                    if(amount() > cvmRequiredLimt)
                        trmCapab[EMVTools.BYTE_2] = (byte) (trmCapab[EMVTools.BYTE_2] & ~EMVTools.BIT_4);
                    else
                        trmCapab[EMVTools.BYTE_2] = (byte) (EMVTools.BIT_4);
                } else if (finalData.getKernelID() == 4) {
                    tlvList.addTLV(TLVData.fromData("DF8124", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSTRNLIM"), 12)));
                    tlvList.addTLV(TLVData.fromData("DF8123", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSFLRLIM"), 12)));
                    tlvList.addTLV(TLVData.fromData("DF8126", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSCVMLIM"), 12)));
                    tlvList.addTLV(TLVData.fromData("9F6D", 0xC8));
                    tlvList.addTLV(TLVData.fromData("9F6E", EMVTools.terminalContactlessCapabilities(trmCapab, isEmvOnly(aidParameters.getAsString("AID")), mobCvm, ctlsTrmCap, isExtendedAIDTableEnabled())));
                    // On a second presentation, which onWaitCard flags, DF8130 is set to 1 for
                    // kernel 4.
                    if(presentAgain) //2nd tap
                    {
                        tlvList.addTLV(TLVData.fromData("DF8130", 1));
                    }
                } else if (finalData.getKernelID() == 6) {
                    tlvList.addTLV(TLVData.fromData("DF8124", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSTRNLIM"), 12)));
                    tlvList.addTLV(TLVData.fromData("DF8123", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSFLRLIM"), 12)));
                    tlvList.addTLV(TLVData.fromData("DF8126", BytesUtil.hexToBcd(aidParameters.getAsString("CTLSCVMLIM"), 12)));
                    tlvList.addTLV(TLVData.fromData("9F66", EMVTools.terminalTransactionQualifiers(trmCapab, isEmvOnly(aidParameters.getAsString("AID")), finalData.getKernelID(), mobCvm, ctlsTrmCap, ctlsIssScr, isExtendedAIDTableEnabled())));
                    trmCapab[EMVTools.BYTE_3] = (byte) (trmCapab[EMVTools.BYTE_3] & ~EMVTools.BIT_8);
                } else if (finalData.getKernelID() == -34 || finalData.getKernelID() == 1
                        || finalData.getKernelID() == 5 || finalData.getKernelID() == 7) {
                    LOG.error("onFinalSelect: Card not supported [{}]", finalData.getKernelID());
                    state.error(62);
                    return;
                } else {
                    LOG.error("onFinalSelect: Unknown kernel type ({})", finalData.getKernelID());
                    state.error(62);
                    return;
                }

                // Added only after the kernel-specific edits, so 9F33 carries the final capability
                // bytes.
                tlvList.addTLV(TLVData.fromData("9F33", trmCapab));
            }

            // Cleared after use, so only the selection directly after onWaitCard state 3 counts as
            // a second presentation.
            presentAgain = false;

            try {
                LOG.debug("onFinalSelect (AID): {}", tlvList.toString());
                // The terminal configuration goes to the kernel identified by the final selection.
                // A failure here stops the method before any transaction data is sent.
                ew.emv.setTLVList(finalData.getKernelID(), tlvList.toString());
            } catch (RemoteException e) {
                LOG.error("onFinalSelect (failed to setTLVList): ", e);
                state.error(16);
                return;
            }

            // Taken before the transaction data is sent. onEndProcess stores it back for this
            // acquirer whether the run succeeds or fails.
            sequenceCounter = table.nextTransSeqCounter(acquirerId);

            TLVDataList tlvDataList = new TLVDataList();
            // The amount, date and time strings from get() and the sequence counter are sent as
            // BCD, with other amount fixed at twelve zeros.
            tlvDataList.addTLV(TLVData.fromData("9F02", BytesUtil.bcd(amount)));
            tlvDataList.addTLV(TLVData.fromData("9A", BytesUtil.bcd(transDate)));
            tlvDataList.addTLV(TLVData.fromData("9F21", BytesUtil.bcd(transTime)));
            tlvDataList.addTLV(TLVData.fromData("9F41", BytesUtil.bcd(sequenceCounter)));
            tlvDataList.addTLV(TLVData.fromData("9F03", BytesUtil.bcd("000000000000")));
            tlvDataList.addTLV(TLVData.fromData("DF918104", 0));
            try {
                // A 9C value already known to the kernel takes precedence over the request's type.
                // Type 32 also adds DF918102 with value 3.
                String tagOut = ew.emv.getTLV("9C");
                if (tagOut != null && !tagOut.isEmpty()) {
                    transactionType = BytesUtil.hex2bytes(tagOut)[0];
                }

                tlvDataList.addTLV(TLVData.fromData("9C", transactionType));
                if (transactionType == 32) {
                    tlvDataList.addTLV(TLVData.fromData("DF918102", 3));
                }

                triedSelect = true;

                LOG.trace("onFinalSelect: {}", tlvDataList.toString());
                ew.emv.responseEvent(tlvDataList.toString());

            } catch (RemoteException re) {
                LOG.error("onFinalSelect (failed to responseEvent): ", re);
                state.error(16);
            }

        }

        // A Boolean "clss-ms-disabled" applies to every AID, and a String[] is treated as AID
        // prefixes. For example, {"A000000004"} matches A0000000041010 and gives true; an absent
        // or other-typed value gives false.
        boolean isEmvOnly(final String aid) {
            final Object clssmsdis = owner.getProperties().get("clss-ms-disabled");
            boolean yes = false;
            if (clssmsdis instanceof Boolean) {
                yes = (Boolean) clssmsdis;
            } else if (clssmsdis instanceof String[]) {
                for (String pattern : (String[]) clssmsdis) {
                    if (aid.startsWith(pattern)) {
                        yes = true;
                        break;
                    }
                }
            }
            LOG.debug("isEmvOnly({}): {}", aid, yes);
            return yes;
        }

        @Override
        public void onReadRecord(CardRecord cardRecord) throws RemoteException {
            LOG.trace("onReadRecord: {}", USDKDescriber.describeObject(cardRecord));

            if (cardRecord.getFlowType() == 19 || cardRecord.getFlowType() == 20) {
                state.error(62);
                return;
            }

            // Set up CA keys
            ContentValues cKeyCv = table.publicKey(cardRecord.getPubKIndex(), cardRecord.getAID());
            if (cKeyCv == null) {
                LOG.error("EMVEventHandler.onReadRecord: no public key for cardRecord.getPubKIndex(): {}, cardRecord.getAID(): {}", cardRecord.getPubKIndex(), BytesUtil.bytes2HexString(cardRecord.getAID()));
            } else {
                CAPublicKey cKey = convertCAPublicKey(cKeyCv);
                int res = 0;
                try {
                    res = ew.emv.setCAPubKey(cKey);
                } catch (RemoteException e) {
                    LOG.error("EMVEventHandler.onReadRecord: ", e);
                    state.error(16);
                }
                if (res != 0) {
                    LOG.error("EMVEventHandler.onReadRecord: (problems to set Pub Key) error code {}", res);
                }

            }

            // Get output data fields
            try {
                // Mag-stripe and contactless flows get an empty response here and are output
                // later. A contact flow builds the GCR now, and chip() later sends the kernel its
                // response.
                if (isMagStripe(cardRecord.getFlowType()) || isCless(cardRecord.getFlowType())) {
                    LOG.trace("onReadRecord: Cless or MagStripe detected, continuing");
                    ew.emv.responseEvent(null);
                } else {
                    getOutput(cardRecord.getFlowType());
                }
            } catch (RemoteException e) {
                LOG.error("EMVEventHandler.onReadRecord: ", e);
                state.error(16);
            }
        }

        @Override
        public void onCardHolderVerify(CVMMethod cvmMethod) throws RemoteException {
            LOG.trace("onCardHolderVerify: {}", USDKDescriber.describeObject(cvmMethod));

            OnPinEntryListener.Stub pinListener = new OnPinEntryListener.Stub() {

                @Override
                public void onInput(int len, int key) {}

                @Override
                public void onConfirm(byte[] bytes, boolean bypass) {
                    try {
                        if (!bypass) {
                            ew.emv.responseEvent(buildCHVResponse(CHVStatus.SUCCESS));
                        } else {
                            ew.emv.responseEvent(buildCHVResponse(CHVStatus.BYPASS));
                        }
                    } catch (RemoteException e) {
                        LOG.error("OnPinEntryListener.onConfirm: ", e);
                        state.error(16);
                    }
                }

                @Override
                public void onCancel() {
                    try {
                        ew.emv.responseEvent(buildCHVResponse(CHVStatus.FAIL));
                    } catch (RemoteException e) {
                        LOG.error("OnPinEntryListener.onCancel: ", e);
                        state.error(16);
                    }
                }

                @Override
                public void onError(int code) {
                    // An error code of 0 is not reported to the kernel from this listener.
                    if (code != 0) {
                        try {
                            ew.emv.responseEvent(buildCHVResponse(CHVStatus.FAIL));
                        } catch (RemoteException e) {
                            LOG.error("OnPinEntryListener.onError: ", e);
                            state.error(16);
                        }
                    }
                }

            };

            // Checked before the prompt so that, once the PIN is known to be blocked, the last-try
            // message below is not shown as well.
            notifyOfflinePinBlocked();

            LOG.info("[before executeCVM] pinBlockedNotified = {}", pinBlockedNotified);
            LOG.info("[before executeCVM] getPINTimes() = {}", cvmMethod.getPINTimes());

            triesLeft = cvmMethod.getPINTimes();
            if (!pinBlockedNotified && triesLeft == 1) {
                mCallbacks.onShowMessage(PinpadCallbacks.PIN_LAST_TRY, null);
            }
            // For methods 1, 2 and 4 this call blocks until the PIN listener finishes, and the
            // listener answers the kernel itself.
            executeCVM(cvmMethod.getCVM(), pan, pinListener);

            LOG.info("[after executeCVM] pinBlockedNotified = {}", pinBlockedNotified);
            LOG.info("[after  executeCVM] getPINTimes() = {}", cvmMethod.getPINTimes());

            // Method 1 refreshes triesLeft after the PIN step. Methods 0 and 3 have no PIN
            // listener, so success is sent here. Methods 2, 4, 5 and 6 send nothing here, and any
            // other method is reported as not executed.
            try {
                switch (cvmMethod.getCVM()) {
                    case 1:
                        triesLeft = cvmMethod.getPINTimes();
                        break;
                    case 0:
                    case 3:
                        ew.emv.responseEvent(buildCHVResponse(CHVStatus.SUCCESS));
                        break;
                    case 2:
                    case 4:
                    case 5:
                    case 6:
                        break;
                    default:
                        ew.emv.responseEvent(buildCHVResponse(CHVStatus.NOT_EXECUTED));
                        break;
                }
            } catch (RemoteException e) {
                state.error(16);
            }

        }

        @Override
        public void onOnlineProcess(TransData transData) throws RemoteException {
            LOG.trace("onOnlineProcess: {}", USDKDescriber.describeObject(transData));

            if (state.isGettingCard()) {
                getOutput(transData.getFlowType());
                try {
                    LOG.debug("wait for goOnChip call");
                    if (!chip.tryAcquire(TIMEOUT, TimeUnit.SECONDS)) {
                        LOG.error("onOnlineProcess#chipTimeout");
                        state.error(12);
                        return;
                    }
                } catch (InterruptedException e) {
                    LOG.error("onOnlineProcess#chip.acquire", e);
                    state.error(40);
                    Thread.currentThread().interrupt();
                    return;
                }
            }

            if (state.isGoingChip()) {
                notifyOfflinePinBlocked();
                executeCVM(transData.getCVM(), pan, null);
                state.awaitOnline();
                chipOutput(transData, CardStateMachine.TransType.ONLINE);
            }

        }

        // Reads tag 95 and tests bit 6 of byte 3 with BytesUtil.isSet. The blocked message is
        // shown at most once per kernel run, because pinBlockedNotified is only reset in
        // onInitEMV.
        private void notifyOfflinePinBlocked() {
            if (!pinBlockedNotified) {
                byte[] tvr = null;
                boolean offlinePinBlocked = false;
                try {
                    tvr = BytesUtil.hex2bytes(ew.emv.getTLV("95"));
                } catch (RemoteException e) {
                    LOG.error("EMVEventHandler.notifyOfflinePinBlocked#emv.getTLV('95'): ", e);
                }
                if (tvr != null && tvr.length != 0) {
                    offlinePinBlocked = BytesUtil.isSet(tvr[EMVTools.BYTE_3], 6);
                }
                if (offlinePinBlocked) {
                    mCallbacks.onShowMessage(PinpadCallbacks.PIN_BLOCKED, null);
                    pinBlockedNotified = true;
                }
            }
        }

        @Override
        public void onEndProcess(int errCode, TransData transData) throws RemoteException {
            LOG.trace("onEndProcess: [{} (0x{})], {}", errCode, Integer.toHexString(errCode).toUpperCase(), USDKDescriber.describeObject(transData));

            if (sequenceCounter != null && sequenceCounter.length() > 0) {
                table.storeTransSeqCounter(acquirerId, sequenceCounter);
            }

            if (errCode != 0) {
                LOG.error("EMVEventHandler.onEndProcess: {} (0x{})", errCode, Integer.toHexString(errCode).toUpperCase());
                String resultCode = "";
                try {
                    // Both detail tags stay "" when the read throws. resultCode later selects
                    // between errors, and errorType is consulted for code 61166.
                    resultCode = ew.emv.getTLV("DF91810F");
                    if (!resultCode.isEmpty()) {
                        LOG.error("Error Detail: {}", resultCode);
                    }
                } catch (RemoteException e) {
                    LOG.error("onEndProcess#emv.getTLV(EMVTag.DEF_TAG_RESULT_CODE='DF91810F') ", e);
                }

                String errorType    = "";
                try {
                    errorType = ew.emv.getTLV("DF91815A");
                    if (!errorType.isEmpty()) {
                        LOG.error("Error Type: {}", errorType);
                    }
                } catch (RemoteException e) {
                    LOG.error("onEndProcess#emv.getTLV(EMVTag.DEF_TAG_ERROR_TYPE='DF91815A') ", e);
                }
                try
                {
                    LOG.trace("EMV KERNEL VERSION: {}", getEMVKernelVersion());

                    // set by the codes whose outcome depends on the last card response
                    boolean checkLastResponse = false;

                    // Kernel codes are mapped to state errors, often by card type and whether the
                    // contact card is still inserted. For example, 60941 with cardType 1 and the
                    // card removed gives 43, and the same code on contactless gives 83.
                    switch (errCode)
                    {
                        case -257499135:
                            state.error(84);
                            setCtlesStatus(CtlessState.ERROR_UNSASTIFIED_CONDITION);
                            break;
                        case -240910333:
                        case 60941:
                            if (cardType == 1) {
                                if (ic.isCardIn()) {
                                    state.error(68);
                                } else {
                                    state.error(43);
                                }
                            } else {
                                state.error(83);
                            }
                            break;
                        case -240863489:
                            if (resultCode.equals("FDA7E2E0") && cardType == 1 && !ic.isCardIn()) {
                                state.error(43);
                            } else if (cardType == 1) {
                                state.error(68);
                            } else {
                                state.error(83);
                            }
                            break;
                        case -218979834:
                        case -190727948:
                        case -157166858:
                            state.error(87);
                            setCtlesStatus(CtlessState.ERROR_GENERIC);
                            break;
                        case -218975993:
                        case -218975758:
                            // Unless the result code is A8C4FF04, a transaction type of 32 with a
                            // first cryptogram-information byte of 0 counts as an offline denial.
                            // It is output through the contactless flow 49 and then succeeds, and
                            // anything else becomes error 40.
                            if (resultCode.equals("A8C4FF04")) {
                                state.error(87);
                            } else {
                                // only an offline denial goes on with the card output
                                String tagTransactionType = ew.emv.getTLV("9C");
                                String tagCryptogramInformationData = ew.emv.getTLV("9F27");
                                if (tagTransactionType == null || tagTransactionType.isEmpty() || tagCryptogramInformationData == null || tagCryptogramInformationData.isEmpty()) {
                                    state.error(40);
                                } else if (BytesUtil.hex2bytes(tagTransactionType)[0] == 32 && BytesUtil.hex2bytes(tagCryptogramInformationData)[0] == 0) {
                                    LOG.info("onEndProcess: OFFLINE DENIAL");
                                    getOutput(49);
                                    state.success();
                                } else {
                                    state.error(40);
                                }
                            }
                            break;
                        case -207552510:
                            if (cardType == 1) {
                                state.error(68);
                            } else if (transData.getFlowType() == 33) {
                                state.error(87);
                            } else {
                                state.error(83);
                            }
                            break;
                        case -207510785:
                            // The first two hex characters of DF918156 are logged as the APDU
                            // status and the rest as the status word.
                            resultCode = ew.emv.getTLV("DF918156");
                            if (!resultCode.isEmpty()) {
                                LOG.error("Error Detail: APDU status={}; SW={}", resultCode.substring(0, 2), resultCode.substring(2));
                            }
                            checkLastResponse = true;
                            break;
                        case -207510007:
                        case -207509517:
                            if (cardType == 1) {
                                state.error(69);
                            } else {
                                state.error(83);
                            }
                            break;
                        case -207510001:
                            if (cardType == 1) {
                                state.error(68);
                            } else {
                                state.error(83);
                            }
                            break;
                        case -157179146:
                            state.error(87);
                            setCtlesStatus(CtlessState.ERROR_GENERIC);
                            break;
                        case 40961:
                            state.error(60);
                            break;
                        case 40962:
                            state.error(81);
                            break;
                        case 40964:
                            state.error(10);
                            break;
                        case 40965:
                            state.error(11);
                            break;
                        case 40966:
                            state.error(62);
                            break;
                        case 60939:
                            // On contact, 60939 is error 67; on contactless it falls into the
                            // 60930 handling below.
                            if (cardType == 1) {
                                state.error(67);
                                break;
                            }
                            // falls through
                        case 60930:
                            if (cardType == 1) {
                                if (triedSelect) {
                                    state.error(71);
                                } else {
                                    state.error(70);
                                }
                            } else {
                                if (triedSelect) {
                                    state.error(85);
                                } else {
                                    state.error(84);
                                }
                                setCtlesStatus(CtlessState.ERROR_UNSASTIFIED_CONDITION);
                            }
                            break;
                        case 60932:
                            state.error(65);
                            break;
                        case 60935:
                            state.error(13);
                            break;
                        case 60936:
                            if (cardType == 2) {
                                state.error(86);
                            } else {
                                state.error(61);
                            }
                            break;
                        case 60938:
                            mCallbacks.onShowMessage(PinpadCallbacks.CARD_BLOCKED, null);
                            if (cardType == 1) {
                                state.error(67);
                            } else {
                                state.error(82);
                            }
                            break;
                        case 60942:
                            checkLastResponse = true;
                            break;
                        case 60945:
                            state.error(69);
                            break;
                        case 61166:
                            if ("01".equals(errorType)) {
                                state.error(87);
                            }
                            if ("02".equals(errorType)) {
                                state.error(85);
                            } else {
                                state.error(82);
                            }
                            break;
                        case 100663297:
                            state.error(87);
                            break;
                        default:
                            state.error(40);
                            break;
                   }

                    // Contact cards end with 68. Contactless reads the last response again and
                    // gives 87 when its status word is 6984, and 83 otherwise.
                    if (checkLastResponse) {
                        if (cardType == 1) {
                            state.error(68);
                        } else {
                            resultCode = ew.emv.getTLV("DF918156");
                            if (!resultCode.isEmpty()) {
                                LOG.error("Error Detail: APDU status={}; SW={}", resultCode.substring(0, 2), resultCode.substring(2));
                            }
                            if (!resultCode.isEmpty() && resultCode.substring(2).equals("6984")) {
                                state.error(87);
                            } else {
                                state.error(83);
                            }
                        }
                    }
                } catch (RemoteException re)
                {
                    LOG.error("onEndProcess", re);
                    state.error(16);
                }

                // Every contactless LED is switched off after any kernel error, including errors
                // that set an error LED just above.
                try {
                    led.turnOff(1);
                    led.turnOff(2);
                    led.turnOff(3);
                    led.turnOff(4);
                } catch (RemoteException re)
                {
                    LOG.error("onEndProcess#CLESS leds");
                    state.error(16);
                }
            } else {
                // Contact success: a transaction the state machine marked ONLINE gets its FNC data
                // from finishOutput. Otherwise PIN and CVM handling and the GOC output are
                // finished here.
                if (cardType == 1) {

                    LOG.info("onEndProcess: CHIP");

                    if (state.getTransType() == CardStateMachine.TransType.ONLINE) {
                        LOG.info("onEndProcess: ONLINE");
                        finishOutput(transData);
                    } else {
                        LOG.info("onEndProcess: OFFLINE");
                        notifyOfflinePinBlocked();
                        LOG.info("onEndProcess: getACType = {}", transData.getACType());
                        LOG.info("onEndProcess: getCVM = {}", transData.getCVM());

                        executeCVM(transData.getCVM(), pan, null);

                        try {
                            // a CVM result of 3, 5 or 30 marks the transaction as signed
                            String tagCVM = ew.emv.getTLV("9F34");
                            LOG.info("onEndProcess: getTLV(9F34) = '{}'", tagCVM);
                            if (tagCVM != null && tagCVM.length() > 2) {
                                // The low 6 bits of the first byte of 9F34 give the CVM code, and
                                // the length check requires more than one byte. For example,
                                // "1E0300" gives 0x1E & 0x3F = 30, so the signature flag is
                                // forced.
                                int cvmCode = BytesUtil.hex2bytes(tagCVM)[0] & 0x3f;
                                if (cvmCode == 3 || cvmCode == 5 || cvmCode == 30) {
                                    LOG.info("onEndProcess: 9F34: forcing hasSignatureData");
                                    hasSignatureData.overrideBytes(BytesUtil.toBytes("1"));
                                }
                            }
                        } catch (RemoteException e) {
                            LOG.error("onEndProcess: getTLV(9F34) exception", e);
                        }

                        // Only an AAC (AC type 0) ends the transaction here. A TC leaves the state
                        // at WENT_ON_CHIP for a later finish().
                        chipOutput(transData, CardStateMachine.TransType.OFFLINE);
                        if (transData.getACType() == 0) {
                            state.success();
                        }
                    }
                } else {
                    LOG.info("onEndProcess: CLESS");

                    // A contactless read that has not produced its GCR yet does so first.
                    // Mag-stripe flows then succeed, while EMV flows wait up to TIMEOUT for chip()
                    // before producing GOC.
                    if (state.isGettingCard()) {
                        getOutput(transData.getFlowType());
                    }

                    if (isMagStripe(transData.getFlowType())) {
                        state.success();
                    } else {
                        if (state.canGoOnChip() || state.isGoingChip()) {
                            try {
                                if (!chip.tryAcquire(TIMEOUT, TimeUnit.SECONDS)) {
                                    LOG.error("onEndProcess#chipTimeout");
                                    state.error(12);
                                }
                            } catch (InterruptedException e) {
                                LOG.error("onEndProcess#chip.acquire", e);
                                state.error(40);
                                Thread.currentThread().interrupt();
                                return;
                            }
                        }

                        if (state.isGoingChip()) {
                            // The kernel's CID is fed back as 9F27 so that processTags can include
                            // it in the GOC tag data.
                            ew.feedTag("9F27", BytesUtil.bytes2HexString(BytesUtil.newBuffer(transData.getCID())));
                            executeCVM(transData.getCVM(), pan, null);

                            // AAC gives an offline denial that succeeds at once. TC gives an
                            // offline approval left for finish(), and ARQC is output as an online
                            // request.
                            if (transData.getACType() == 0) {
                                LOG.info("onEndProcess: OFFLINE DENIAL");
                                chipOutput(transData, CardStateMachine.TransType.OFFLINE);
                                state.success();
                            } else if (transData.getACType() == 1) {
                                LOG.info("onEndProcess: OFFLINE APPROVAL");
                                chipOutput(transData, CardStateMachine.TransType.OFFLINE);
                            } else if (transData.getACType() == 2) {
                                LOG.info("onEndProcess: ONLINE REQUEST");
                                chipOutput(transData, CardStateMachine.TransType.ONLINE);
                            }
                        } else if (state.isOnline()) {
                            LOG.info("onEndProcess: ONLINE");
                            finishOutput(transData);
                        }
                    }
                }

            }

            // The kernel is halted before end is released, so a caller woken in waitEnd does not
            // find the kernel still running.
            try {
                ew.emv.halt();
            } catch (RemoteException e) {
                LOG.error("onEndProcess#ew.emv.halt()");
                state.error(16);
            }

            releaseEnd();
        }

        @Override
        public void onCardChecked(int card) throws RemoteException {

        }

        @Override
        public void onObtainData(int tag, byte[] value) throws RemoteException {

        }

        @Override
        public void onSendOut(int tag, byte[] value) throws RemoteException {

        }

        @Override
        public void onWaitCard(int searchCardState) throws RemoteException {
            LOG.trace("onWaitCard: flag {}", searchCardState);
            setCtlesStatus(CtlessState.NOT_READY);
            switch (searchCardState) {
                case 0:
                    break;
                case 1:
                    setCtlesStatus(CtlessState.ERROR_GENERIC);
                    state.error(83);
                    break;
                case 3:
                    presentAgain = true;
                    state.error(86);
                    break;
                case 2:
                    LOG.trace("Searching for Card to Process SecondTap");
                    mCallbacks.onShowMessage(PinpadCallbacks.SECOND_TAP, null);
                    int timeout = getSearchCardTimeout();
                    try {
                        Bundle params = new Bundle();
                        params.putBoolean("supportMagCard", false);
                        params.putBoolean("supportICCard", false);
                        params.putBoolean("supportRFCard", true);
                        ew.emv.searchCard(params, timeout, new SearchCardListener.Stub() {
                            @Override
                            public void onCardSwiped(Bundle track) throws RemoteException {}
                            @Override
                            public void onCardInsert() throws RemoteException {}
                            @Override
                            public void onCardPass(int cardType) throws RemoteException {
                                LOG.trace("Second Tap detected");
                                try {
                                    ew.emv.respondCard();
                                } catch (RemoteException e) {
                                    LOG.error("emv.respondCard() ", e);
                                    state.error(16);
                                }

                            }
                            @Override
                            public void onTimeout() throws RemoteException {
                                state.error(12);
                            }
                            @Override
                            public void onError(int errno, String errStr) throws RemoteException {
                                LOG.error("onError({}, '{}')", errno, errStr);
                                state.error(80);
                                setCtlesStatus(CtlessState.ERROR_GENERIC);
                            }
                        });
                    } catch (RemoteException re) {
                        LOG.error("emv.searchCard({}, {}, {}): {}", params, timeout, listener, re);
                        state.error(16);
                    }
                    break;
                default:
                    state.error(40);
                    break;
            }
        }

        @Override
        public void onInitEMV() throws RemoteException {
            LOG.trace("EMVEventHandler.onInitEMV");
            pinBlockedNotified = false;
            triedSelect = false;
            setEnd();

            try {
                LOG.debug("clearing AIDs and Certificates");
                ew.emv.manageAID(3, null, true);
                ew.emv.manageRecCert(3, null);
            } catch (RemoteException e) {
                LOG.error("EMVEventHandler.onInitEMV (problem clearing): ", e);
                state.error(16);
            }
            table.emvApplicationIdentifiers();
            ew.submitRevokedCertificates(table.revokedCertificates());
            if (cardType == 1) {
                ew.submitEMV(table.applicationIdentifiers());
            } else {
                ew.submitCless(table.clessApplicationIdentifiers(amount()));
            }
        }

        /**
         * Private methods mostly used in the callback methods above
         * ---------------------------------------------------------*/

        private void getOutput(int FlowType) {
            byte[] addTrmCap = cvhex2bytes(aidParameters, "ADDTRMCP");
            int charsetbits = (addTrmCap[3] & 0x03) << 8;
            charsetbits |= (addTrmCap[4]) & 0xff;

            String applicationLabel = null;

            int labelCharset = 0;

            try {
                String tag9f11 = ew.emv.getTLV("9F11");
                if (!tag9f11.isEmpty()) {
                    labelCharset = Integer.parseInt(tag9f11);
                } else {
                    LOG.error("EMVEventHandler.onReadRecord: NULL Tag 9F11");
                }
            } catch (RemoteException e) {
                LOG.error("EMVEventHandler.onReadRecord: error on tag 9F11", e);
            }

            if (labelCharset > 0 && (charsetbits & (1 << (labelCharset - 1))) != 0) {
                try {
                    applicationLabel = new String(BytesUtil.hex2bytes(ew.getTLV("9F12")), "ISO-8859-" + labelCharset);
                } catch (RemoteException e) {
                    LOG.error("EMVEventHandler.onReadRecord: error on tag 9F12", e);
                } catch (UnsupportedEncodingException e) {
                    LOG.error("EMVEventHandler.onReadRecord: charset error", e);
                }
            } else {
                try {
                    applicationLabel = BytesUtil.hex2ascii(ew.emv.getTLV("50"));
                } catch (RemoteException e) {
                    LOG.error("EMVEventHandler.onFinalSelect: error on tag 50", e);
                }
            }

            // An empty label from either source falls back to the table's DEFLABEL.
            if (applicationLabel == null || applicationLabel.isEmpty()) {
                applicationLabel = aidParameters.getAsString("DEFLABEL");
            }
            appLabelData.putString(applicationLabel);

            mCallbacks.onShowMessage(PinpadCallbacks.SELECTED_S, applicationLabel);

            try {
                avn = ew.emv.getTLV("9F08");
            } catch (RemoteException e) {
                avn = "0000";
            }
            // The card's 9F08 version is kept only when it equals one of the table's three
            // versions; otherwise "0000" is sent later as 9F09 in chip().
            String version1 = aidParameters.getAsString("APPVER1");
            String version2 = aidParameters.getAsString("APPVER2");
            String version3 = aidParameters.getAsString("APPVER3");
            if (!avn.equals(version1) && !avn.equals(version2) && !avn.equals(version3)) {
                avn = "0000";
            }

            try {

                // Flow 1 reports card type "03", mag-stripe flows "05" and contactless flows "06".
                // Any other flow fails with 83 before state.gotCard is reached.
                if (FlowType == 1) {
                    cardTypeData.putString("03");
                } else if (isMagStripe(FlowType)) {
                    cardTypeData.putString("05");
                } else if (isCless(FlowType)) {
                    cardTypeData.putString("06");
                } else {
                    state.error(83);
                    return;
                }

                if (isMagStripe(FlowType)) {
                    // The DF45 text loses its first and last characters. When that is empty, tag
                    // 56 is used as read.
                    String track1 = BytesUtil.hex2ascii(ew.emv.getTLV("DF45"));
                    if (!track1.isEmpty()) {
                        track1 = track1.substring(1, track1.length() - 1);
                    }
                    if (track1.isEmpty()) {
                        track1 = BytesUtil.hex2ascii(ew.emv.getTLV("56"));
                    }
                    if (!track1.isEmpty()) {
                        pan = StringUtils.extractPAN(track1, 1);
                        String szPan = pin.secure(pan, true);
                        if (secure && pan != null) {
                            track1 = track1.replace(pan, szPan);
                        }
                        try {
                            track1Data.putString(track1);
                        } catch (Exception e) {
                            LOG.error("track1Data.putString(track1) threw ", e);
                        }
                    }
                    String track2 = BytesUtil.hex2ascii(ew.emv.getTLV("DF46"));
                    if (!track2.isEmpty()) {
                        track2 = track2.substring(1, track2.length() - 1);
                    }

                    if (track2.isEmpty()) {
                        track2 = ew.emv.getTLV("57");
                    }

                    if (track2.isEmpty()) {
                        track2 = ew.emv.getTLV("9F6B");
                    }

                    // The track is normalised to 37 characters without padding. For example,
                    // "1234567890123456D2512201F" becomes "1234567890123456=2512201F" and then
                    // "1234567890123456=2512201".
                    if (!track2.isEmpty()) {
                        track2 = track2.replace('D', '=');
                        if (track2.length() > 37) {
                            track2 = track2.substring(0, 37);
                        }
                        while (track2.endsWith("F")) {
                            track2 = track2.substring(0, track2.length() - 1);
                        }

                        // pin.secure is called even when secure is off, but its result only
                        // replaces the PAN when secure is set.
                        pan = StringUtils.extractPAN(track2, 2);
                        String szPan = pin.secure(pan, true);
                        if (secure && pan != null) {
                            track2 = track2.replace(pan, szPan);
                        }
                        try {
                            track2Data.putString(track2);
                        } catch (Exception e) {
                            LOG.error("track2Data.putString(track2) threw ", e);
                        }
                    }

                    appPANSeqNumberData.putString("00");
                    serviceCodeData.putString("000");
                    expDateData.putString("000000");
                    balanceData.putString("00000000");
                    issuerCountryCodeData.putString("000");

                } else {
                    String track2 = ew.emv.getTLV("57");
                    String szPan;
                    if (!track2.isEmpty()) {
                        track2 = track2.replace('D', '=');
                        if (track2.length() > 37) {
                            track2 = track2.substring(0, 37);
                        }
                        while (track2.endsWith("F")) {
                            track2 = track2.substring(0, track2.length() - 1);
                        }

                        pan = StringUtils.extractPAN(track2, 2);
                        szPan = pin.secure(pan, true);
                        if (secure && pan != null) {
                            track2 = track2.replace(pan, szPan);
                        }
                    } else {
                        szPan = "";
                    }

                    // A card PAN in tag 5A overrides the track 2 PAN, with F padding removed. The
                    // tag is then fed back padded to an even length, so "123456789012345F" gives
                    // pan 123456789012345 and is fed again as "123456789012345F".
                    String cardPan = ew.emv.getTLV("5A");

                    if (!cardPan.isEmpty()) {
                        pan = cardPan.replace("F", "");
                        if (secure) {
                            szPan = pin.secure(pan, true);
                        }
                    }

                    String panTag = secure ? szPan : pan;
                    if (panTag != null && panTag.length() % 2 != 0) {
                        panTag = panTag + "F";
                    }
                    ew.feedTag("5A", panTag);
                    panData.putString(secure ? szPan : pan);

                    try {
                        track2Data.putString(track2);
                    } catch (Exception e) {
                        LOG.error("track2Data.putString(track2) threw ", e);
                    }

                    String holderName = BytesUtil.hex2ascii(ew.emv.getTLV("5F20"));
                    cardholderNameData.putString(holderName);

                    String expDate = ew.emv.getTLV("5F24");
                    if (expDate.isEmpty()) {
                        expDate = StringUtils.extractExpiration(track2);
                    }
                    expDateData.putString(expDate);

                    // Each of these tags is a 2-byte BCD value, 4 hex digits, and dropping the
                    // first digit fits the 3-digit fields. For example, "0076" becomes "076" and
                    // "0201" becomes "201".
                    String countryCode = ew.emv.getTLV("5F28");
                    if (countryCode.isEmpty()) {
                        countryCode = "000";
                    } else {
                        countryCode = countryCode.substring(1);
                    }
                    issuerCountryCodeData.putString(countryCode);

                    String seq = ew.emv.getTLV("5F34");
                    if (seq.isEmpty()) {
                        seq = "00";
                    }
                    appPANSeqNumberData.putString(seq);

                    String serviceCode = ew.emv.getTLV("5F30");
                    if (serviceCode.isEmpty()) {
                        serviceCodeData.putString("000");
                    } else {
                        serviceCode = serviceCode.substring(1);
                        serviceCodeData.putString(serviceCode);
                    }

                    String cardBalance = "00000000";
                    balanceData.putString(cardBalance);
                }
            } catch (RemoteException re) {
                LOG.error("EMVEventHandler.onReadRecord: ", re);
                state.error(16);
            }

            // The card type given to the state machine follows the flow type, and the GOT_CARD
            // transition builds the GCR output. Every flow except 1 then shows the read-OK LEDs.
            if (isMagStripe(FlowType)) {
                state.gotCard(CardStateMachine.CardType.MAG);
            } else if (isCless(FlowType)) {
                state.gotCard(CardStateMachine.CardType.CLESS);
            } else {
                state.gotCard(CardStateMachine.CardType.CHIP);
            }

            //LEDs

            if( FlowType != 1)
                setCtlesStatus(CtlessState.CARD_READ_OK);

        }

        // Sets the transaction status from the AC type, as the case comments show, along with the
        // PIN counters and the requested tags. wentOnChip then triggers the GOC output in on().
        private void chipOutput(TransData drd, CardStateMachine.TransType transResult) {

            mCallbacks.onShowMessage(PinpadCallbacks.PROCESSING, null);
            switch (drd.getACType()) {
                // AAC -> TransactionStatus = "1"
                case 0:
                    transactionStatusData.putString("1");
                    break;
                // TC -> TransactionStatus = "0"
                case 1:
                    transactionStatusData.putString("0");
                    break;
                // ARQC -> TransactionStatus = "2"
                case 2:
                    transactionStatusData.putString("2");
                    break;
                default:
                    LOG.error("EMVEventHandler.onOnlineProcess: invalid CID (AAR)");
                    if (cardType == 1) {
                        state.error(68);
                    } else {
                        state.error(83);
                    }

                    break;
            }

            pinTryNumberData.putInt(Math.min(tryCount, 9));

            if (triesLeft == 0) {
                isPinBlockedData.putString("1");
            } else {
                isPinBlockedData.putString("0");
            }

            String tlv = ew.processTags(tags, drd);
            if (tlv != null && !tlv.isEmpty()) {
                // The size field counts bytes, so a tag string of 24 hex characters gives 12. The
                // hex text itself goes into the dynamic field.
                gocOutTagsSizeData.putInt(tlv.length() / 2);
                gocOutTagsField.build().getData().putBytes(tlv.getBytes());
            } else {
                gocOutTagsSizeData.putInt(0);
            }

            state.wentOnChip(transResult);
        }

        // Final decision: TC gives "0"; ARQC gives "0" only when finish() set authorizeFlag; AAC
        // gives "1" when the host was online or authorized, else "2". The issuer script results
        // are then fed as tag CB and sent with their byte count before success builds FNC.
        private void finishOutput(TransData drd) {
            mCallbacks.onShowMessage(PinpadCallbacks.PROCESSING, null);

            LOG.info("finishOutput: getACType() = " + drd.getACType()+ "; authorizeFlag = "+ authorizeFlag+ "; onlineStatus = "+ onlineStatus);
            switch (drd.getACType()) {
                case 0:
                    if (onlineStatus == 1 || authorizeFlag == 1) {
                        finalDecisionData.putString("1");
                    } else {
                        finalDecisionData.putString("2");
                    }
                    break;
                case 1:
                    finalDecisionData.putString("0");
                    break;
                case 2:
                    if (authorizeFlag == 1) {
                        finalDecisionData.putString("0");
                    } else {
                        finalDecisionData.putString("2");
                    }
                    break;
                default:
                    LOG.error("EMVEventHandler.onEndProcess: invalid AC (AAR)");
                    if (cardType == 1) {
                        state.error(68);
                    } else {
                        state.error(83);
                    }

                    break;
            }
            LOG.info("finishOutput: finalDecisionData = " + finalDecisionData.getInt());
            String tlv = ew.processTags(tags, drd);

            if (tlv != null && !tlv.isEmpty()) {
                fncOutTagsSizeData.putInt(tlv.length() / 2);
                fncOutTagsField.build().getData().putBytes(tlv.getBytes());
            } else {
                fncOutTagsSizeData.putInt(0);
            }

            byte[] iss = drd.getScriptResult();
            String issTlv = BytesUtil.bytes2HexString(iss);

            ew.feedTag("CB", issTlv);

            if (iss == null || iss.length == 0) {
                issuerScriptSizeData.putInt(0);
            } else {
                issuerScriptSizeData.putInt(iss.length);
                fncOutIssuerScriptField.build().getData().putBytes(BytesUtil.bytes2HexString(iss).getBytes());
            }

            state.success();
        }

        @Override
        public void onVerifyOfflinePin(int tryTimes, byte[] random, CAPublicKey exponent, OfflinePinVerifyResult result) {
            LOG.debug("onVerifyOfflinePin() called");
            try {
                if (!pin.verify(tryTimes, random, exponent, result)) {
                    tryCount++;
                    isPinOfflineData.overrideBytes(BytesUtil.toBytes("0"));
                    if (triesLeft > 1) {
                        mCallbacks.onShowMessage(PinpadCallbacks.WRONG_PIN_S, String.valueOf(triesLeft - 1));
                    }
                }

            } catch (RemoteException re) {
                LOG.error("EMVEventHandler.onVerifyOfflinePin: ", re);
                state.error(16);
            }
        }
    };

    /**
     * The ordinal is the value sent in DF918108, so NOT_EXECUTED through BYPASS map to 0 through
     * 4. Reordering or inserting a constant would change what the kernel receives.
     */
    private enum CHVStatus {
        NOT_EXECUTED,
        SUCCESS,
        FAIL,
        TRY_NUMBER_EXCEEDED,
        BYPASS
    }

    private static String buildCHVResponse(CHVStatus type) {
        return TLVData.fromData("DF918108", type.ordinal()).toString();
    }

    enum CtlessState {
        NOT_READY,
        IDLE,
        READY_TO_READ,
        PROCESSING,
        CARD_READ_OK,
        ERROR_GENERIC,
        ERROR_UNSASTIFIED_CONDITION
    }

    /**
     * Parses the request amount as decimal, and an empty string before any get() gives 0. For
     * example, "000000001500" gives 1500.
     */
    long amount() {
        return (amount.length() == 0) ? 0 : Long.parseLong(amount);
    }

    /**
     * These helpers decode a table value as raw string bytes, a decimal Integer, BCD or hex.
     * ContentValues.getAsString returns null for a missing key, so any absent key makes them
     * throw.
     */
    private static byte[] cv2bytes(ContentValues cv, String tag) {
        return cv.getAsString(tag).getBytes();
    }

    private static Integer cv2int(ContentValues cv, String tag) {
        return Integer.valueOf(cv.getAsString(tag));
    }

    private static byte[] cv2bcd(ContentValues cv, String tag) {
        return BytesUtil.bcd(cv.getAsString(tag));
    }

    private static byte[] cvhex2bytes(ContentValues cv, String tag) {
        return BytesUtil.hex2bytes(cv.getAsString(tag));
    }

    /**
     * The flow types treated as mag-stripe. Both checks drive the card-type codes and the output
     * paths in getOutput and the kernel callbacks.
     */
    private boolean isMagStripe(int flowType) {
        return (flowType == 65
            ||  flowType == 67
            ||  flowType == UEMVWrapper.FLOW_MS_DPAS
            ||  flowType == 50);
    }

    /**
     * Flow 49 is included here, which is why getOutput(49) in onEndProcess reports a contactless
     * card.
     */
    private static boolean isCless(int flowType) {
        return (flowType == 66
            ||  flowType == 68
            ||  flowType == UEMVWrapper.FLOW_EMV_DPAS
            ||  flowType == 49
            ||  flowType == 33
            );
    }

    /**
     * The key index is parsed from hex, and the hash flag is 1 only when CHKSTAT is exactly "1".
     */
    private static CAPublicKey convertCAPublicKey(ContentValues cv) {
        CAPublicKey cKey = new CAPublicKey();
        cKey.setIndex((byte) Integer.parseInt(cv.getAsString("CAPKIDX"), 16));
        cKey.setRid(cvhex2bytes(cv, "RID"));
        cKey.setMod(cvhex2bytes(cv, "MOD"));
        cKey.setExp(cvhex2bytes(cv, "EXP"));
        cKey.setHash(cvhex2bytes(cv, "CHCKSUM"));
        boolean b = cv.getAsString("CHKSTAT").equals("1");
        cKey.setHashFlag((byte) (b ? 1 : 0));
        return cKey;
    }

    /**
     * Runs the cardholder verification method and waits for the PIN entry to finish when one is needed.
     */
    private void executeCVM(byte cvm, String pan, final OnPinEntryListener.Stub specific) {
        // Each PIN case waits on this semaphore until the wrapper releases it in onError,
        // onConfirm or onCancel. There is no timeout, and onInput does not release it.
        final Semaphore lock = new Semaphore(0);
        OnPinEntryListener.Stub pinListener = new OnPinEntryListener.Stub() {
            @Override
            public void onInput(int len, int key) {
                if (specific != null) {
                    try {
                        specific.onInput(len, key);
                    } catch (RemoteException e) {
                        LOG.error("executeCVM#onError", e);
                        state.error(16);
                    }
                }
            }

            @Override
            public void onError(int code) {
                // A nonzero PIN error becomes the state error with the same code before the
                // specific listener hears of it.
                if (code != 0) {
                    state.error(code);
                    if (specific != null) {
                        try {
                            specific.onError(code);
                        } catch (RemoteException e) {
                            LOG.error("executeCVM#onError", e);
                            state.error(16);
                        }
                    }
                }
                lock.release();
            }

            @Override
            public void onConfirm(byte[] bytes, boolean bypass) {
                try {
                    if (specific != null) {
                        specific.onConfirm(bytes, bypass);
                    }
                } catch (RemoteException e) {
                    LOG.error("executeCVM#onConfirm", e);
                    state.error(16);
                }
                lock.release();
            }

            @Override
            public void onCancel() {
                // A cancelled entry always raises error 13, even when the specific listener then
                // reports a failure to the kernel.
                state.error(13);
                try {
                    if (specific != null) {
                        specific.onCancel();
                    }
                } catch (RemoteException e) {
                    LOG.error("executeCVM#onCancel", e);
                    state.error(16);
                }
                lock.release();
            }
        };

        try {
            switch (cvm) {
                // Method 1 is offline PIN recorded in isPinOfflineData, and method 2 is online PIN
                // that fills the encrypted PIN and KSN fields using the PAN. Method 3 only sets
                // the signature flag, method 4 sets it and also takes an online PIN, and other
                // methods do nothing.
                case 1:
                    pin.offline(new APOSPinpadController.PinFacade(pin, amount(), isPinOfflineData, pinListener));
                    lock.acquire();
                    break;
                case 2:
                    pin.online(new APOSPinpadController.PinFacade(pin, amount(), isPinOnlineData, encPinData, ksnData, pinListener), pan);
                    lock.acquire();
                    break;
                case 3:
                    hasSignatureData.overrideBytes(BytesUtil.toBytes("1"));
                    break;
                case 4:
                    hasSignatureData.overrideBytes(BytesUtil.toBytes("1"));
                    pin.online(new APOSPinpadController.PinFacade(pin, amount(), isPinOnlineData, encPinData, ksnData, pinListener), pan);
                    lock.acquire();
                    break;
                default:
                    break;
            }
        } catch (RemoteException e) {
            LOG.error("onCardHolderVerify: ", e);
            state.error(16);
        } catch (InterruptedException e) {
            LOG.error("onCardHolderVerify#cvm.acquire", e);
            state.error(40);
            Thread.currentThread().interrupt();
        }
    }

    
    /**
     * /// STATE MACHINE listener ///
     */
    
    private void buildOutput(String func, int res) {
        // Picks the handler and format for the function and swaps the GCR or GOC handler out so it
        // cannot fire twice. A zero result sends the formatted fields, and any other result sends
        // only the code. FNC has no handler; its output is kept for finish() to return.
        try {
            critical.lock();

            LOG.debug("buildOutput() called with: func = [{}], res = [{}]", func, res);

            PinpadOutputHandler handler;
            Format format;
            switch (func) {
                case "GCR":
                    handler = gcrOutputHandler;
                    format = gcrOutFormat;
                    gcrOutputHandler = PinpadOutputHandlerProtectorProxy.NOTHING;
                    break;
                case "GOC":
                    handler = gocOutputHandler;
                    format = gocOutFormat;
                    gocOutputHandler = PinpadOutputHandlerProtectorProxy.NOTHING;
                    break;
                case "FNC":
                    handler = PinpadOutputHandlerProtectorProxy.NOTHING;
                    format = fncOutFormat;
                    break;
                default:
                    LOG.error("buildOutput: error func {}", func);
                    return;
            }

            PinpadOutput o;
            if (res == 0) {
                o = new PinpadOutput(func, format.toString(), res);
            } else {
                o = new PinpadOutput(func, res);
            }
            handler.onPinpadResult(o);
            if (func.equals("FNC")) {
                fncPinpadOutput = o;
            }
        } catch (Exception ex) {
            LOG.error("Critical error building output: ", ex);
            state.error(40);
        } finally {
            critical.unlock();
        }
    }

    /**
     * Runs once per get(). It waits up to TIMEOUT for the get permit and exits when the wait
     * expires or the state is ABORT. Otherwise it prepares the acquirer's tables and AID filter,
     * decides on contactless, prompts the user and starts the search.
     */
    private class GetCardResumer extends Thread {

        private final String acquirerId;

        private final Integer type;

        private final Map<Integer, HashSet<Integer>> filter;


        public GetCardResumer(String acquirerId, Integer type, Map<Integer, HashSet<Integer>> filter) {
            this.type = type;
            this.filter = filter;
            this.acquirerId = acquirerId;
        }

        @Override
        public void run() {
            LOG.debug("GetCardResumer.run");
            try {
                if (get.tryAcquire(TIMEOUT, TimeUnit.SECONDS) && state.getState() != CardStateMachine.CardStatus.ABORT) {
                    table.prepare(acquirerId);
                    table.filterApplicationIdentifiers(type, filter);

                    // Contactless can only be narrowed here: it is turned off when a card is
                    // already inserted or the table does not allow it for the amount.
                    if (isClessEnabled) {
                        isClessEnabled = !ic.isCardIn() && table.canEnableCless(amount());
                    }

                    LOG.debug("isClessEnabled = {}", isClessEnabled);

                    params = new Bundle();
                    params.putBoolean("supportMagCard", true);
                    params.putBoolean("supportICCard", true);
                    params.putBoolean("supportRFCard", isClessEnabled);
                    params.putBoolean("trackCheckEnabled", false);
                    params.putBoolean("lrcCheckEnabled", false);
                    params.putBoolean("ctrlFlagEnabled", true);
                    params.putBoolean("loopSearchRFCard", isLoopSearchRFCardEnabled());
    
                    try {
                        // The prompt is skipped when a card is already inserted. The search still
                        // starts, so the inserted card is reported through onCardInsert.
                        if(!ic.isCardIn()) {
                            if (!isClessEnabled) {
                                mCallbacks.onShowMessage(PinpadCallbacks.INSERT_SWIPE_CARD, null);
                            } else {
                                setCtlesStatus(CtlessState.READY_TO_READ);
                                mCallbacks.onShowMessage(PinpadCallbacks.TAP_INSERT_SWIPE_CARD, null);
                                ew.emv.setTLV(1, "DF928105", "01");
                            }
                        }

                        LOG.trace("Searching for Cards");
                        int timeout = getSearchCardTimeout();
                        ew.emv.searchCard(params, timeout, listener);
                    } catch (RemoteException e) {
                        LOG.error("onWaitCard: ", e);
                        state.error(16);
                    }
                }
            } catch (RemoteException efe) {
                LOG.error("get: ", efe);
                state.error(16);
            } catch (InterruptedException e) {
                LOG.error("get: ", e);
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Get Card
     */

    private void prepare() {
        acquirerId = "";
        timestamp = "";
        amount = "";
        transDate = "";
        transTime = "";
        avn = "";
        tryCount = 0;
        triesLeft = 255;
        isClessEnabled = true;

        cardTypeData = DataNumber.N(2);
        statusReadCardData = DataNumber.N(1);
        selectedAppTypeData = DataNumber.N(2);
        selectedAcquirerIdData = DataNumber.N(2);
        selectedTableRegIdData = DataNumber.N(2);
        track1Data = DataAlphaNumeric.A(76);
        track2Data = DataAlphaNumeric.A(secure ? 40 : 37);
        track3Data = DataAlphaNumeric.A(104);
        panData = DataAlphaNumeric.A(19);
        appPANSeqNumberData = DataNumber.N(2);
        appLabelData = DataAlphaNumeric.A(16);
        serviceCodeData = DataNumber.N(3);
        cardholderNameData = DataAlphaNumeric.A(26);
        expDateData = DataNumber.N(6);
        balanceData = DataNumber.N(8);
        issuerCountryCodeData = DataNumber.N(3);
        gcrOutIssuerSpecSizeData = DataNumber.N(3).putString("000");

        // The order of the fields here is the GCR layout, and the same order is used when the
        // format is written out in buildOutput.
        gcrOutFormat = new Format(FixedField.field(cardTypeData), FixedField.field(statusReadCardData), FixedField.field(selectedAppTypeData),
                FixedField.field(selectedAcquirerIdData), FixedField.field(selectedTableRegIdData), SizedField.fieldWithSize(track1Data, ' '),
                SizedField.fieldWithSize(track2Data, ' '), secure ? FixedField.field(track3Data, ' ') : SizedField.fieldWithSize(track3Data, ' '),
                SizedField.fieldWithSize(panData, ' '), FixedField.field('0', appPANSeqNumberData), FixedField.field(appLabelData, ' '),
                FixedField.field(serviceCodeData), FixedField.field(cardholderNameData, ' '), FixedField.field(expDateData), SizedField.fieldWithSize(
                DataAlphaNumeric.A(19), ' '), FixedField.field(balanceData), FixedField.field(issuerCountryCodeData), FixedField.field(gcrOutIssuerSpecSizeData));

        /**
         * GetOnChipRequest
         */

        transactionStatusData = DataNumber.N(1);
        hasSignatureData = DataNumber.N(1);
        isPinOfflineData = DataNumber.N(1);
        pinTryNumberData = DataNumber.N(1);
        isPinBlockedData = DataNumber.N(1);
        isPinOnlineData = DataNumber.N(1);
        encPinData = DataHex.H(16);
        ksnData = DataHex.H(20);
        gocOutTagsSizeData = DataNumber.N(3);
        gocOutTagsField = new DynamicField(gocOutTagsSizeData);
        gocOutIssuerSpecData = DataNumber.N(3).putString("000");
        // The GOC layout: status and PIN flags padded with '0', the encrypted PIN and KSN, the tag
        // block with its own size field, then the issuer-specific "000".
        gocOutFormat = new Format(FixedField.field('0', transactionStatusData), FixedField.field('0', hasSignatureData), FixedField.field('0', isPinOfflineData),
                FixedField.field('0', pinTryNumberData), FixedField.field('0', isPinBlockedData), FixedField.field('0', isPinOnlineData),
                FixedField.field(encPinData, '0'), FixedField.field(ksnData, '0'), gocOutTagsField, FixedField.field(gocOutIssuerSpecData));

        /**
         * OutputFinTrans type = "FNC"
         */
        finalDecisionData = DataNumber.N(1);
        issuerScriptSizeData = DataNumber.N(2);
        fncOutIssuerScriptField = new DynamicField(issuerScriptSizeData);
        fncOutIssuerSpecData = DataNumber.N(3).putString("000");
        fncOutTagsSizeData = DataNumber.N(3);
        fncOutTagsField = new DynamicField(fncOutTagsSizeData);
        // The FNC layout is the decision, the tag block, the issuer script block and the
        // issuer-specific "000", with both blocks sized by their own count fields.
        fncOutFormat = new Format(FixedField.field('0', finalDecisionData), fncOutTagsField, fncOutIssuerScriptField, FixedField.field('0', fncOutIssuerSpecData));
    }

    /**
     * Parses the GCR request and arms the search. It returns 11 for a bad request and 10 when the
     * state machine refuses. 20 means the tables expired: the resumer still starts but waits until
     * resume() or an abort releases it. 0 means the get permit was released right away.
     */
    public int get(String data, PinpadOutputHandler handler) {

        int status = 0;

        DataNumber tableAcquirer = DataNumber.N(2);
        DataNumber tableRegId = DataNumber.N(2);
        DataNumber amount = DataNumber.N(12);
        DataNumber transDate = DataNumber.N(6);
        DataNumber transTime = DataNumber.N(6);
        DataNumber tableTimestamp = DataNumber.N(10);
        DataHex transactionTypeData = DataHex.H(2);

        // The repeated block is a 2-digit count followed by acquirer and record-index pairs, which
        // become the AID filter below.
        RepeatedField tables = new RepeatedField(DataNumber.N(2), new Format(
                FixedField.field(DataNumber.N(2), "tableAcq"), FixedField.field(DataNumber.N(2), "tableRegId")));

        DataAlphaNumeric emvFlag = DataAlphaNumeric.A(1);

        Format getcardRequestFormat = new Format(FixedField.field(tableAcquirer), FixedField.field(tableRegId), FixedField.field(amount), FixedField.field(transDate), FixedField.field(transTime), FixedField.field(tableTimestamp), tables,
                FixedField.field('1', emvFlag), FixedField.field(transactionTypeData));

        Map<Integer, HashSet<Integer>> filter = new HashMap<Integer, HashSet<Integer>>();

        try {
            prepare();
            getcardRequestFormat.feed(data);
            acquirerId = tableAcquirer.getString();
            timestamp = tableTimestamp.getString();

            if (!table.compareTableTimestamp(timestamp, acquirerId)) {
                LOG.error("get: Table Expired");
                status = 20;
            }

            // Builds the filter as acquirer to record indexes. For example, the pairs 01/01, 01/03
            // and 02/01 give {1:{1,3}, 2:{1}}.
            for (FormatField formatField : tables.getFields()) {
                Format f = (Format) formatField;
                DataNumber acq = (DataNumber) f.getFieldById("tableAcq").getData();
                DataNumber reg = (DataNumber) f.getFieldById("tableRegId").getData();
                if (!filter.containsKey(acq.getInt())) {
                    filter.put(acq.getInt(), new HashSet<Integer>());
                }
                filter.get(acq.getInt()).add(reg.getInt());
            }
            this.amount = amount.getString();
            this.transTime = transTime.getString();
            this.transDate = transDate.getString();
            // An emv flag of "1" allows contactless, and any other value disables it for this
            // transaction.
            isClessEnabled = emvFlag.getString().equals("1");

            byte[] typeBytes = transactionTypeData.getHex();

            if (typeBytes != null && typeBytes.length != 0) {
                transactionType = typeBytes[0];
            } else {
                transactionType = 0;
            }

        }catch (Exception ex) {
            LOG.error("get (param problems): ", ex);
            return 11;
        }

        if (!state.clear()) {
            LOG.debug("card.get !state.clear()");
            return 10;
        }

        if (!state.startGetCard()) {
            LOG.debug("card.get !state.startGetCard()");
            return 10;
        }

        gcrOutputHandler = handler;

        if (status == 20) {
            state.expired();
        } else {
            get.release();
        }


        new GetCardResumer(acquirerId, tableRegId.getInt(), filter).start();

        return status;
    }

    /**
     * Lets a transaction left waiting on an expired table continue once the table timestamp
     * matches again. The released get permit wakes the waiting GetCardResumer.
     */
    int resume() {

        int status = 0;

        if (!state.canResume()) {
            return 10;
        }

        if (!table.compareTableTimestamp(timestamp, acquirerId)) {
            LOG.error("resume: Table still expired");
            status = 10;
        } else {
            if (state.resume()) {
                get.release();
            } else {
                status = 10;
            }
        }

        return status;
    }

    /**
     * Parses the GOC request and initialises the PIN pad from its key fields. For a chip card it
     * sends the kernel the transaction response; for other card types it releases the chip permit
     * that onOnlineProcess or onEndProcess is waiting on.
     */
    int chip(String data, PinpadOutputHandler handler) {
        if (!state.startGoOnChip()) {
            return 10;
        }

        DataNumber amount = DataNumber.N(12);
        DataNumber otherAmount = DataNumber.N(12);
        DataNumber transStatus = DataNumber.N(1);
        DataNumber hasOnline = DataNumber.N(1);
        DataNumber pinMode = DataNumber.N(1);
        DataNumber mode = DataNumber.N(1);
        DataNumber encMode = DataNumber.N(2);
        DataHex pinKey = DataHex.H(32);
        DataNumber pinBypass = DataNumber.N(1);
        DataHex addTerminalCapabilities = DataHex.H(8);
        DataNumber keyIndex = DataNumber.N(2);
        DataHex ksn = DataHex.H(8);
        DataNumber terminalContactlessCapabilities = DataNumber.N(2);

        DynamicField tlvData = new DynamicField(DataNumber.N(3), false);

        DynamicField tlvList = new DynamicField(DataNumber.N(3));
        DynamicField vlpTlvData = new DynamicField(DataNumber.N(3));

        Format chipRequestFormat = new Format(FixedField.field(amount), FixedField.field(otherAmount), FixedField.field(transStatus), FixedField.field(hasOnline),
                FixedField.field(pinMode), FixedField.field(mode), FixedField.field(encMode), FixedField.field(pinKey), FixedField.field(pinBypass), FixedField.field(addTerminalCapabilities),
                FixedField.field(keyIndex), FixedField.field(ksn), FixedField.field(terminalContactlessCapabilities), tlvData, tlvList, vlpTlvData);



        TLVDataList tlv = new TLVDataList();

        try
        {
            chipRequestFormat.feed(data);
        } catch (Exception ex) {
            LOG.error("chip (param problems): ", ex);
            return 11;
        }

        int ret = pin.init(0, encMode.getInt(), mode.getInt(), BytesUtil.hexString2Bytes(pinKey.getString()));

        if (ret != 0) {
            LOG.debug("chip: APOSPinpadController error, returning {}", ret);
            return ret;
        }

        String amount_ = amount.getString();

        // Contactless and mag-stripe amounts were already given to the kernel at selection, so a
        // different amount is refused with 11. A chip card takes the new amount instead.
        if (state.getCardType() != CardStateMachine.CardType.CHIP) {
            if (!amount_.equals(this.amount)) {
                LOG.error("ctles: amount differs from getCard");
                return 11;
            }
        } else {
            this.amount = amount_;
        }

        try {
            // The requested tags are the list block followed by the VLP block. An empty list block
            // starts from an empty list, and the tags appended from the VLP block follow it.
            DataHex data1 = (DataHex) tlvList.getData();
            if (data1 != null && !data1.getString().isEmpty()) {
                tags = TLVDataList.tagList(data1.getHex());
            } else {
                tags = new LinkedList<>();
            }
            data1 = (DataHex) vlpTlvData.getData();
            if (data1 != null && !data1.getString().isEmpty()) {
                tags.addAll(TLVDataList.tagList(data1.getHex()));
            }
        } catch (Exception e) {
            LOG.error("chip: ", e);
            state.error(11);
            return 11;
        }


        if (state.getCardType() == CardStateMachine.CardType.CHIP) {
            try {

                String otherAmountStr = otherAmount.getString();
                // A zero other amount keeps the stored type. Otherwise type 0 is sent as 7, and
                // any other type is sent unchanged.
                if (otherAmountStr.equals("000000000000")) {
                    tlv.addTLV(TLVData.fromData("9C", transactionType));
                } else {
                    tlv.addTLV(TLVData.fromData("9C", transactionType == 0 ? 7 : (int) transactionType));
                }

                int extTransType = 0;

                // Extended type: 1 gives 2, 7 or 9 give 3, 32 gives 4, and every other type stays
                // 0.
                switch (transactionType) {
                    case 1:
                        extTransType = 2;
                        break;
                    case 7:
                    case 9:
                        extTransType = 3;
                        break;
                    case 32:
                        extTransType = 4;
                }

                tlv.addTLV(TLVData.fromData("DF918104", extTransType));

                tlv.addTLV(TLVData.fromData("9F02", BytesUtil.bcd(this.amount)));
                tlv.addTLV(TLVData.fromData("9F03", BytesUtil.bcd(otherAmountStr)));
                tlv.addTLV(TLVData.fromData("DF918106", BytesUtil.bcd(transStatus.getString())));

                // hasOnline "0" sends DF91815C as 0, and any other value sends 2.
                if (hasOnline.getString().equals("0")) {
                    tlv.addTLV(TLVData.fromData("DF91815C", 0));
                } else {
                    tlv.addTLV(TLVData.fromData("DF91815C", 2));
                }

                // avn comes from getOutput's version check, so an unmatched card version is sent
                // here as "0000".
                tlv.addTLV(TLVData.fromData("9F09", BytesUtil.hex2bytes(avn)));
                tlv.addTLV(TLVData.fromData("9F1B", BytesUtil.hex2bytes(addTerminalCapabilities.getString())));
                tlv.addTLV(TLVData.fromData("DF91810D", keyIndex.getInt().intValue()));
                tlv.addTLV(TLVData.fromData("DF91810E", terminalContactlessCapabilities.getInt().intValue()));
                tlv.addTLV(TLVData.fromData("DF91810C", BytesUtil.hexToBcd(ksn.getString(), 12)));

            } catch (Exception e) {
                LOG.error("chip: ", e);
                state.error(11);
                return 11;
            }

            try {
                LOG.trace("chip: {}", tlv.toString());
                ew.emv.responseEvent(tlv.toString());
            } catch (RemoteException e) {
                LOG.error("chip: ", e);
                state.error(16);
                return 16;
            }

        } else {
            LOG.debug("Releasing Chip");
            gocOutputHandler = handler;
            chip.release();
        }

        gocOutputHandler = handler;

        return 0;
    }

    /**
     * Handles the online result request of type FNC.
     *
     * @param data request data
     * @return PinpadOutput
     */
    PinpadOutput finish(String data) {


        DataNumber networkStatus = DataNumber.N(1);
        DataNumber authRespCode = DataNumber.N(1);
        DataAlphaNumeric hostRespCode = DataAlphaNumeric.A(2);
        DataNumber issuerScriptSize = DataNumber.N(3);
        DynamicField issuerScripts = new DynamicField(issuerScriptSize);
        DataNumber tlvDataSize = DataNumber.N(3);
        DynamicField tlvData = new DynamicField(tlvDataSize, false);
        DataNumber tagsSize = DataNumber.N(3);
        DynamicField tlvList = new DynamicField(tagsSize);

        // The FNC request is a network status, an authorisation code, a 2-character host response,
        // an issuer script block, an unused TLV block and the requested tag list.
        Format tx6xOutFormat = new Format(FixedField.field(networkStatus, '0'), FixedField.field(authRespCode, '0'), FixedField.field(hostRespCode), issuerScripts, tlvData, tlvList);

        TLVDataList tlv = new TLVDataList();
        try {
            tx6xOutFormat.feed(data);
            DataHex data1 = (DataHex) tlvList.getData();
            if (data1 != null && !data1.getString().isEmpty()) {
                tags = TLVDataList.tagList(data1.getHex());
            } else {
                tags = new LinkedList<>();
            }
            // Statuses "0" and "9" count as online results. For example, status "0" with host "00"
            // gives isOnline 0 and authorizeFlag 1, while status "1" gives isOnline 1,
            // authorizeFlag 0 and no issuer scripts.
            int isOnline = (networkStatus.getString().equals("0") || networkStatus.getString().equals("9")) ? 0 : 1;
            tlv.addTLV(TLVData.fromData("DF918109", isOnline));
            onlineStatus = (byte) isOnline;


            String out = hostRespCode.getString();
            tlv.addTLV(TLVData.fromData("8A", out));

            authorizeFlag = 0;
            if (isOnline == 0) {
                authorizeFlag = (byte) ((out.equals("00") || networkStatus.getString().equals("9")) ? 1 : 0);
            }

            tlv.addTLV(TLVData.fromData("DF91810A", authorizeFlag));

            if (isOnline == 0) {
                byte[] iss = new byte[0];
                data1 = (DataHex) issuerScripts.getData();
                if( data1 != null )
                   iss = data1.getHex();

                if (iss.length != 0) {
                    tlv.addTLV(TLVData.fromData("DF91810B", iss));
                }
            }
        } catch (Exception e) {
            LOG.error("finish (param problems): ", e);
            return new PinpadOutput("FNC", 11);
        }

        if (!state.finish()) {
            return new PinpadOutput("FNC", 10);
        }

        // With the kernel waiting for the host result, the response is sent to it, and
        // onEndProcess then runs finishOutput. Otherwise the decision is set here: 0 for a chip
        // card or host "00" with auth code 0, else 2, with empty tag and script blocks.
        if (state.isWaitingOnline()) {
            try {
                LOG.trace("finish: {}", tlv.toString());
                ew.emv.responseEvent(tlv.toString());
            } catch (RemoteException e) {
                LOG.error("finish: ", e);
                state.error(40);
            }
        } else {
            int batch_approved = state.getCardType() == CardStateMachine.CardType.CHIP
                    || (hostRespCode.getString().equals("00") && authRespCode.getInt() == 0)
                    ? 0 : 2;

            finalDecisionData.putInt(batch_approved);
            fncOutTagsSizeData.putInt(0);
            issuerScriptSizeData.putInt(0);

            state.success();
        }

        // clear() waits until the kernel run has ended, and by then success or error has stored
        // fncPinpadOutput through buildOutput.
        clear();

        return fncPinpadOutput;
    }

    /**
     * True while a card has been read and the GOC or FNC step is still open.
     */
    public boolean inTransaction() {
        return state.canGoOnChip() || state.isGoingChip() || state.canFinish();
    }

    /**
     * Lets the caller push extra TLVs to kernel 0 once a card has been read. It returns 11 for a
     * bad request, 16 for a remote failure, 40 for a nonzero kernel result and 0 on success.
     */
    public int change(String data) {
        if (!state.isAfterGotCard()) {
            return 10;
        }

        DataNumber tlvSize = DataNumber.N(2);
        DynamicField tlvs = new DynamicField(tlvSize);

        Format format = new Format(tlvs);

        DataHex tlvFeed;

        try {
            format.feed(data);
            tlvFeed = (DataHex) tlvs.getData();

        } catch (Exception efe) {
            LOG.error("change (param problems): ", efe);
            return 11;
        }

        int r = 0;
        try {
            r = ew.emv.setTLVList(0, tlvFeed.getString());

        } catch (RemoteException e) {
            LOG.error("change#ew.emv.setTLVList(tlv) threw ", e);
            return 16;
        }
        if (r == 0) {
            return 0;
        } else {
            LOG.error("change#ew.emv.setTLVList(tlv) = {}", r);
            return 40;
        }
    }

    @Override
    public boolean abort() {
        boolean r = state.abort();
        setCtlesStatus(CtlessState.NOT_READY);
        stop();
        clear();
        return r;
    }

    /**
     * Runs under the critical lock so it does not interleave with building an output. Releasing
     * chip wakes any callback waiting in tryAcquire so it can see the new state.
     */
    void stop() {
        critical.lock();
        try {
            LOG.trace("stop() called");
            try {
                ew.emv.stopEMV();
                ew.emv.stopSearch();
                ew.emv.halt();
                chip.release();
            } catch (RemoteException e) {
                LOG.error("stop: ", e);
                state.error(16);
            }
        } finally {
            critical.unlock();
            LOG.trace("stop() returned");
        }
    }

    /**
     * Waits for the kernel run to end, then drops both handlers so that a late transition delivers
     * nothing.
     */
    private void clear() {
        LOG.trace("clear() called");
        waitEnd();
        gcrOutputHandler = PinpadOutputHandlerProtectorProxy.NOTHING;
        gocOutputHandler = PinpadOutputHandlerProtectorProxy.NOTHING;
        LOG.trace("clear() returned");
    }

    /**
     * Blocks with no timeout until onEndProcess releases end. Setting end to null afterwards makes
     * later calls return at once, and an interrupt is only logged.
     */
    private void waitEnd() {
        LOG.trace("waitEnd() called");
        if (end != null) {
            try {
                LOG.debug("waitEnd: waiting for kernel to releaseEnd transaction");
                end.acquire();
                LOG.debug("waitEnd: released");
                end = null;
            } catch (InterruptedException e) {
                LOG.error("waitEnd: ", e);
            }
        }
        LOG.trace("waitEnd() returned");
    }

    /**
     * The field is read once into a local, so a concurrent waitEnd setting it to null cannot cause
     * a release on null.
     */
    private void releaseEnd() {
        LOG.trace("releaseEnd() called");
        Semaphore end = this.end;
        if (end != null) {
            end.release();
            LOG.debug("'end' released");
        }
        LOG.trace("releaseEnd() returned");
    }

    /**
     * Called from onInitEMV, so each kernel run gets its own end and chip semaphores.
     */
    private void setEnd() {
        end = new Semaphore(0);
        chip = new Semaphore(0);
    }

    @Override
    public void on(CardStateMachine.CardStatus from, CardStateMachine.CardStatus to) {
        switch (to) {
            case GOT_CARD:
                buildOutput("GCR", 0);
                break;
            case WENT_ON_CHIP:
                buildOutput("GOC", 0);
                break;
            case ERROR:
                if (from == CardStateMachine.CardStatus.START_GET_CARD) {
                    if (state.getError() == 60 ||
                            state.getError() == 61 ||
                            state.getError() == 50 ||
                            state.getError() == 76) {
                        lastCardReadStatus = 1;
                    } else if (state.getError() == 70) {
                        lastCardReadStatus = 2;
                    } else {
                        lastCardReadStatus = 0;
                    }
                    buildOutput("GCR", state.getError());
                } else if (from == CardStateMachine.CardStatus.START_GO_ON_CHIP) {
                    buildOutput("GOC", state.getError());
                } else if (from == CardStateMachine.CardStatus.FINISH) {
                    buildOutput("FNC", state.getError());
                }

                stop();

                break;
            case SUCCESS:
                if (from == CardStateMachine.CardStatus.FINISH) {
                    buildOutput("FNC", 0);
                }
                break;
            case ABORT:
                // A transaction aborted while waiting on an expired table releases get so the
                // resumer wakes, sees ABORT and exits.
                if (from == CardStateMachine.CardStatus.EXPIRED) {
                    get.release();
                }
                break;
            case NOT_INIT:
                // Returning to NOT_INIT from any other state stops the kernel and waits for its
                // end.
                if (from != CardStateMachine.CardStatus.NOT_INIT) {
                    stop();
                    waitEnd();
                }
                break;
            default:
                break;
        }
    }

    void enableSecure() {
        this.secure = true;
    }

    /**
     * "st-timeout" of zero or less gives 3600, and 1 to 30 gives 30. Up to 120 the value is kept,
     * above that it is capped at 120. When absent or not an Integer it is 120 with loop search and
     * 0 without.
     */
    private int getSearchCardTimeout() {
        Object timeout = owner.getProperties().get("st-timeout");
        LOG.debug("getSearchCardTimeout(): value = [" + timeout + "]");

        int defaultMaxCardReadingTimeout = (isLoopSearchRFCardEnabled() ? MAX_CARD_READING_TIMEOUT : 0);
        int searchCardTimeout;

        if (timeout instanceof Integer) {
            int value = (Integer)timeout;
            if (value <= 0) {
                searchCardTimeout = ACTUAL_MAX_CARD_READING_TIMEOUT;
            } else if (value > 0 && value <= MIN_CARD_READING_TIMEOUT) {
                searchCardTimeout = MIN_CARD_READING_TIMEOUT;
            } else if (value <= MAX_CARD_READING_TIMEOUT) {
                searchCardTimeout = value;
            } else {
                searchCardTimeout = MAX_CARD_READING_TIMEOUT;
            }
        } else {
            searchCardTimeout = defaultMaxCardReadingTimeout;
        }

        LOG.debug("getSearchCardTimeout() returned: " + searchCardTimeout);

        return searchCardTimeout;
    }

    /**
     * Loop search needs the property to be Boolean true and contactless still enabled for this
     * transaction.
     */
    private boolean isLoopSearchRFCardEnabled() {
        Object loopSearchRFCard = owner.getProperties().get("loop-search-rf-card");
        boolean r = loopSearchRFCard instanceof Boolean;
        r = r && ((Boolean)loopSearchRFCard);
        r = r && isClessEnabled;
        LOG.debug("isLoopSearchRFCardEnabled() returned: " + r);
        return r;
    }

    /**
     * Switches kernels 2, 3, 4 and 6 in onFinalSelect to the extended-table capability helpers and
     * tags.
     */
    private boolean isExtendedAIDTableEnabled() {
        boolean r = owner.getPropertiesBoolean("extended-aid-table", false);
        LOG.debug("isExtendedAIDTableEnabled() returned: " + r);
        return r;
    }
}
