/*
 * Detects cards and reports them as "CKE" outputs. check parses a four-digit mode string, fills a
 * Bundle and starts an asynchronous card search; the listener callbacks turn swipes, insertions,
 * contactless taps, timeouts and errors into "CKE" outputs. Every output goes through protect,
 * which stops the search, hands the result to the handler set by check or remove, then resets that
 * handler to NOTHING so later events reach nobody. A background thread polls the chip reader every
 * 100 ms to report removal, started by check in chip mode 2 and by remove. One ReentrantLock
 * orders the callbacks, the poller and output delivery.
 */
package com.alnolix.lar.bc.apos;

import android.os.Bundle;
import android.os.RemoteException;

import com.alnolix.lar.apos.DeviceHelper;
import com.alnolix.lar.bc.Pinpad;
import com.alnolix.lar.bc.PinpadCallbacks;
import com.alnolix.lar.bc.PinpadOutput;
import com.alnolix.lar.bc.PinpadOutputHandler;
import com.alnolix.lar.bc.common.Abortable;
import com.alnolix.lar.bc.common.protection.PinpadOutputHandlerProtectorProxy;
import com.alnolix.lar.larlib.StringUtils;
import com.alnolix.lar.larlib.format.FixedField;
import com.alnolix.lar.larlib.format.Format;
import com.alnolix.lar.larlib.format.SizedField;
import com.alnolix.lar.larlib.format.body.DataString;
import com.alnolix.lar.larlib.format.body.bc.DataAlphaNumeric;
import com.alnolix.lar.larlib.format.body.bc.DataNumber;
import com.brirara.apiservice.aidl.emv.SearchCardListener;
import com.brirara.apiservice.aidl.emv.UEMV;
import com.brirara.apiservice.aidl.icreader.UICCpuReader;

import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class APOSEventController implements Abortable {
    private static final Logger LOG = LoggerFactory.getLogger(APOSEventController.class.getSimpleName());
    /**
     * Passed to searchCard as its timeout argument; when it expires the listener's onTimeout
     * answers with error 12.
     */
    private static final int TIMEOUT = 120;                                   // max events wait time

    /**
     * Matched against the code the search service hands to onError.
     */
    static final int MAGNETIC_DATA_INVALID      = 1;
    static final int CONTACTLESS_MULTI_CARD     = 4;
    /**
     * Set only by enableSecure. When true, swiped tracks have their PAN replaced by pin.secure
     * output, track 2 gets a 40-character field instead of 37, and track 3 is written as a fixed
     * field.
     */
    private boolean secure = false;                                            // mask the PAN in swiped tracks
    private final PinpadCallbacks mCallbacks;
    private final APOSPinpadController pin;
    /**
     * Current removal poller, replaced by each check in chip mode 2 and each remove with a card
     * present; every listener callback and stop signal it to end.
     */
    private ICCardRemovalThread removal;
    private UICCpuReader ic = DeviceHelper.me().getICReader();
    private UEMV emv = DeviceHelper.me().getEMV();
    /**
     * NOTHING means no request is waiting; abort compares against it, and protect restores it
     * after each delivery.
     */
    private PinpadOutputHandler handler = PinpadOutputHandlerProtectorProxy.NOTHING;
    private ReentrantLock lock = new ReentrantLock();
    private Pinpad owner = null;

    APOSEventController(Pinpad owner, APOSPinpadController pin, PinpadCallbacks pinCall) {
        mCallbacks = pinCall;
        this.pin = pin;
        this.owner = owner;
    }

    /**
     * Returns 0 once the search is started, 11 for empty or unparsable input, 17 when only the
     * track flag is set, and 16 if searchCard throws; the card result itself arrives later through
     * the handler. Example: "0111" leaves trackFlag 0 and turns on magnetic, chip and contactless
     * search.
     */
    int check(String in, PinpadOutputHandler pinpadOutputHandler)
    {
        try {
            lock.lock();
            if (in.isEmpty()) {                                               // we need parameters!
                LOG.error("No parameters for check");
                return 11;
            }

            handler = pinpadOutputHandler;
            DataNumber trackFlag    = DataNumber.N(1);
            DataNumber magneticMode = DataNumber.N(1);
            DataNumber chipMode     = DataNumber.N(1);
            DataNumber cardlessMode = DataNumber.N(1);

            // feed fills the four one-digit holders in input order, so each later test reads one
            // position of the string.
            final Format fmt = new Format(FixedField.field(trackFlag, '0'), FixedField.field(magneticMode, '0'),
                    FixedField.field(chipMode, '0'), FixedField.field('0', cardlessMode));
            try {
                fmt.feed(in);
            } catch (Exception ex) {
                LOG.error("Invalid parameters ({}) for check, threw {}", in, ex);
                return 11;
            }

            // With the track flag set and all three readers off there would be nothing to search
            // for, so the request is refused.
            if ((trackFlag.getInt() == 1) && magneticMode.getInt() == 0 && chipMode.getInt() == 0 && cardlessMode.getInt() == 0) {
                LOG.error("Tried to check for 'keys' only on APOS, therefore, PP_INVMODEL");
                return 17;
            }

            Bundle info = new Bundle();
            info.putBoolean("trackCheckEnabled", false);
            info.putBoolean("lrcCheckEnabled", false);
            info.putBoolean("ctrlFlagEnabled", true);
            // Contactless looping needs both the owner's property and cardless mode 1.
            info.putBoolean("loopSearchRFCard", isLoopSearchRFCardEnabled(cardlessMode.getInt() == 1));
            info.putBoolean("supportMagCard", magneticMode.getInt() == 1);
            LOG.trace("MagStripe enabled");
            // Only chip mode 1 enables chip search; mode 2 leaves it off and starts the removal
            // poller below instead.
            info.putBoolean("supportICCard", chipMode.getInt() == 1);
            LOG.trace("ICC enabled");

            // chip mode 2 watches for card removal
            if (chipMode.getInt() == 2) {
                LOG.trace("ICC removal enabled");
                removal = new ICCardRemovalThread();
                removal.startEvent();
            }
            info.putBoolean("supportRFCard", cardlessMode.getInt() == 1);

            LOG.trace("RF enabled");

            // searchCard returns at once; the callbacks below come later, each taking the lock,
            // sending exactly one output through a helper, then telling the removal poller to
            // stop.
            emv.searchCard(info, TIMEOUT, new SearchCardListener.Stub() {
                @Override
                public void onCardSwiped(Bundle bundle) throws RemoteException
                {
                    try {
                        lock.lock();
                        LOG.trace("swiped");
                        String trk1 = bundle.getString("TRACK1");
                        String trk2 = bundle.getString("TRACK2");
                        String trk3 = bundle.getString("TRACK3");

/* Let's test for the secure thing */
                        if (secure == true) {
                            String trk;
                            String pan = StringUtils.extractPAN(trk1, 1);
                            if ((pan != null) && (trk1 != null)) {
                                trk = pan;
                                pan = pin.secure(pan, true);
                                trk1 = trk1.replace(trk, pan);
                            }
                            pan = StringUtils.extractPAN(trk2, 2);
                            if ((secure == true) && (pan != null) && (trk2 != null)) {
                                trk = pan;
                                pan = pin.secure(pan, true);
                                trk2 = trk2.replace(trk, pan);
                            }
                            pan = StringUtils.extractPAN(trk3, 3);
                            if ((pan != null) && (trk3 != null)) {
                                trk = pan;
                                pan = pin.secure(pan, true);
                                trk3 = trk3.replace(trk, pan);
                            }
                        }
                        // we have tracks, hence we don't give a rats ass about APOS removal detection, if any
                        swiped(trk1, trk2, trk3);
                    } finally {
                        // Stopping the poller here makes it exit after its next sleep instead of
                        // reporting a removal after this result.
                        if (removal != null) {
                            removal.stopSearch();
                        }
                        lock.unlock();
                    }
                }

                @Override
                public void onCardInsert() throws RemoteException
                {
                    try {
                        lock.lock();
                        LOG.trace("inserted");
                        inserted();
                    }
                    finally {
                        if (removal != null) {
                            removal.stopSearch();
                        }
                        lock.unlock();
                    }
                }

                @Override
                public void onCardPass(int cardType) throws RemoteException
                {
                    try {
                        lock.lock();
                        LOG.trace("passed({})", cardType);
                        // The card type is only logged; every contactless detection becomes the
                        // same event with target 3 and reason 1.
                        passed();
                    } finally {
                        if (removal != null) {
                            removal.stopSearch();
                        }
                        lock.unlock();
                    }
                }

                @Override
                public void onTimeout() throws RemoteException
                {
                    try {
                        lock.lock();
                        LOG.trace("timing out card reading");
                        error(12);               // timeout
                    } finally {
                        if (removal != null) {
                            removal.stopSearch();
                        }
                        lock.unlock();
                    }
                }

                @Override
                public void onError(int code, String message) throws RemoteException
                {
                    LOG.error("CheckEvent error message: {}", message);
                    try {
                        lock.lock();
                        // Service codes map to CKE result codes; codes 4 and 40966 both give 81,
                        // and any unlisted code falls through to error(), which sends 40.
                        switch (code) {
                            case 2:
                                error(61);
                                break;
                            case MAGNETIC_DATA_INVALID:
                                error(41);
                                break;
                            case CONTACTLESS_MULTI_CARD:
                                error(81);               // multi-card, return 81, please
                                break;
                            case 40966:
                                error(81);
                                break;
                            case 60929:
                                error(30);
                                break;
                            case 164:
                                error(80);
                                break;
                            default:
                                error();                 // 40
                                break;
                        }
                    }
                    finally {
                        if (removal != null) {
                            removal.stopSearch();
                        }
                        lock.unlock();
                    }
                }
            }
            );
        }
        catch (RemoteException e) {
            // A failing searchCard means no listener will fire, so the failure is returned
            // directly instead of through the handler.
            LOG.error("check({}): {}", emv, e);
            return 16;
        }
        finally {
            lock.unlock();
        }
        return 0;
    }

    /**
     * Shows REMOVE_CARD, or pmt as text when given. With no card in the reader RMC 0 is answered
     * at once; otherwise the answer waits for the poller. Returns 16 after answering RMC 40 if the
     * reader call throws.
     */
    int remove(String pmt, PinpadOutputHandler pinpadOutputHandler)
    {
        try {
            if (pmt == null) {
                mCallbacks.onShowMessage(PinpadCallbacks.REMOVE_CARD, null);
            }
            else {
                mCallbacks.onShowMessage(PinpadCallbacks.TEXT_S, pmt);
            }
            if (ic.isCardIn() == false) {
                pinpadOutputHandler.onPinpadResult(new PinpadOutput("RMC", 0));
            } else {
                // The wrapper ignores the output it gets, so the CKE that removed() builds reaches
                // the caller as RMC with result 0.
                handler = (output) -> {pinpadOutputHandler.onPinpadResult(new PinpadOutput("RMC", 0));};
                ic.powerDown();                                                 // we need to have a "latched" check for card removal
                removal = new ICCardRemovalThread();
                removal.startEvent();
            }
        } catch (RemoteException re) {
            LOG.error("remove\n", re);
            pinpadOutputHandler.onPinpadResult(new PinpadOutput("RMC", 40));
            return 16;
        }
        return 0;
    }

    void enableSecure() {
        secure = true;
    }

    @Override
    public boolean abort()
    {
        // Read before stop, so true means a check or remove was still waiting; abort neither
        // answers nor resets that handler.
        boolean ret = handler != PinpadOutputHandlerProtectorProxy.NOTHING;
        try {
            stop();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Ends EMV processing, the card search and the removal poller; called before every output by
     * protect and by abort.
     */
    private void stop() throws RemoteException
    {
        emv.stopEMV();
        emv.halt();
        emv.stopSearch();
        if (removal != null) {
            removal.stopSearch();
        }
    }

/**
 * Send the CKE output for a swiped card
 *
 * @param track1 first track
 * @param track2 second track
 * @param track3 third track
 */
    private void swiped(String track1, String track2, String track3)
    {
        // Output starts with target digit 1, then the three tracks in sized fields padded with
        // spaces; track capacities are 76, 37 (40 when secure) and 104.
        DataNumber outputTarget = DataNumber.N(1).putInt(1);                // swipe output
                                                                                                // we'll save sizes for later out tracks
        DataString trk1 = DataAlphaNumeric.A(76);
        DataString trk2 = DataAlphaNumeric.A(secure ? 40 : 37);
        DataString trk3 = DataAlphaNumeric.A(104);

        // A track that fails to fit is only logged; the output is still built and sent with the
        // other tracks.
        try {
            trk1.putString(track1);
        } catch (Exception e) {
            LOG.error("track1.putString(trk1) threw ", e);
        }
        try {                            // ...sized pads = variable with ' ' as filler
            trk2.putString(track2);
        } catch (Exception e) {
            LOG.error("track2.putString(trk2) threw ", e);
        }
        try {
            trk3.putString(track3);
        } catch (Exception e) {
            LOG.error("track3.putString(trk3) threw ", e);
        }

        // In secure mode track 3 is written as a fixed field padded to its 104 characters instead
        // of a sized field.
        final Format fmt = new Format(FixedField.field(outputTarget), SizedField.fieldWithSize(trk1, ' '),
                SizedField.fieldWithSize(trk2, ' '), secure ? FixedField.field(trk3, ' ')
                                                            : SizedField.fieldWithSize(trk3, ' '));
        protect(new PinpadOutput("CKE",fmt.toString(),0));
    }

    private void removed()
    {
        // Removal and insertion share target 2 and differ only in the reason digit: 0 here, 1 in
        // inserted.
        DataNumber outputTarget = DataNumber.N(1).putInt(2);                // 2 -- removal
        DataNumber reason = DataNumber.N(1).putInt(0);
        final Format f = new Format(FixedField.field(outputTarget), FixedField.field(reason));
        protect(new PinpadOutput("CKE", f.toString(), 0));
    }

    private void inserted()
    {
        DataNumber outputTarget = DataNumber.N(1).putInt(2);                // 2 -- insertion
        DataNumber reason = DataNumber.N(1).putInt(1);
        final Format f = new Format(FixedField.field(outputTarget), FixedField.field(reason));
        protect(new PinpadOutput("CKE", f.toString(), 0));
    }

    private void timeout()
    {
        // Same target as passed but reason 0; the listener's onTimeout sends error(12) rather than
        // calling this.
        DataNumber outputTarget = DataNumber.N(1).putInt(3);                // 3 -- timeout
        DataNumber reason = DataNumber.N(1).putInt(0);
        final Format f = new Format(FixedField.field(outputTarget), FixedField.field(reason));
        protect(new PinpadOutput("CKE", f.toString(), 0));
    }

    private void passed()
    {
        DataNumber outputTarget = DataNumber.N(1).putInt(3);                // 3 -- passed
        DataNumber reason = DataNumber.N(1).putInt(1);
        final Format f = new Format(FixedField.field(outputTarget), FixedField.field(reason));
        protect(new PinpadOutput("CKE", f.toString(), 0));
    }

    private void error()
    {
        error(40);
    }

    /**
     * Error outputs carry only the command and result code, with no data string.
     */
    private void error(int errCode)
    {
        protect(new PinpadOutput("CKE", errCode));
    }

    /**
     * Stops the search hardware before answering. If stopping throws, a successful output is
     * replaced by one with the same command and result 16, while an error output keeps its own
     * code. Resetting the handler afterwards means any later event until the next check or remove
     * goes to NOTHING.
     */
    private void protect(PinpadOutput o)
    {
        try {
            lock.lock();
            try {
                stop();
            } catch (RemoteException re) {
                re.printStackTrace();
                if (o.getResultCode() == 0) {
                    o = new PinpadOutput(o.getCommand(), 16);
                }
            }
            handler.onPinpadResult(o);
            handler = PinpadOutputHandlerProtectorProxy.NOTHING;
        }
        finally {
            lock.unlock();
        }
    }


    /**
     * Polls ic.isCardIn until the card is gone or stopSearch is called, then reports removal under
     * the lock. A Thread can be started only once, which is why check and remove create a new
     * instance each time.
     */
    private class ICCardRemovalThread extends Thread
    {
        private boolean stop = false;

        void startEvent()
        {
            stop = false;
            start();
        }

        void stopSearch()
        {
            stop = true;
        }

        @Override
        public void run() {
            try {
                // stopSearch takes effect after at most one 100 ms sleep; if no card is present
                // when the thread starts, the loop body never runs and removal is reported at
                // once.
                for ( ; ic.isCardIn(); ) {                       // KEEP searching removal
                    Thread.sleep(100);                       // check for status every 100 ms
                    if (stop) {
                        return;
                    }
                }
                try {
                    lock.lock();
                    LOG.trace("removed");
                    removed();
                } finally {
                    lock.unlock();
                }
            } catch (RemoteException re) {
                LOG.error("removal\n", re);
            } catch (InterruptedException e) {
                LOG.error("removal\n", e);
                // Restores the interrupt flag; no removal output is sent in this case.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Only a Boolean true stored under "loop-search-rf-card" counts, so a missing key or any other
     * type gives false, and the result also needs contactless mode to be requested.
     */
    private boolean isLoopSearchRFCardEnabled(boolean rfMode) {
        Object loopSearchRFCardProperty = owner.getProperties().get("loop-search-rf-card");
        boolean ret = (loopSearchRFCardProperty instanceof Boolean) && ((Boolean)loopSearchRFCardProperty) && rfMode;
        LOG.debug("isLoopSearchRFCardEnabled() returned: " + ret);
        return ret;
    }
}
