/*
 * Loads acquirer parameter tables sent as text and serves them during transactions. Loading is a
 * call sequence: init parses the acquirer id and timestamp and empties temporary storage; each
 * load parses a batch of records, with build() choosing each record's layout from its type
 * character, and writes them to temporary tables; end stores the timestamp, writes the tables and
 * stops loading. For transactions, prepare reads one acquirer's AID, public key and revoked
 * certificate lists into fields that the filter and lookup methods narrow or search. It also
 * computes the transaction sequence counter kept under tag 9F41.
 */
package com.alnolix.lar.bc.common;

import android.content.ContentValues;
import android.content.Context;

import com.alnolix.lar.bc.PinpadCallbacks;
import com.alnolix.lar.bc.common.database.BCDatabaseContract;
import com.alnolix.lar.bc.common.database.BCDatabaseDAO;
import com.alnolix.lar.larlib.BytesUtil;
import com.alnolix.lar.larlib.format.BuilderField;
import com.alnolix.lar.larlib.format.ComposedField;
import com.alnolix.lar.larlib.format.FixedField;
import com.alnolix.lar.larlib.format.Format;
import com.alnolix.lar.larlib.format.FormatField;
import com.alnolix.lar.larlib.format.RepeatedFormat;
import com.alnolix.lar.larlib.format.SizedField;
import com.alnolix.lar.larlib.format.body.DataString;
import com.alnolix.lar.larlib.format.body.bc.DataAlphaNumeric;
import com.alnolix.lar.larlib.format.body.bc.DataHex;
import com.alnolix.lar.larlib.format.body.bc.DataNumber;
import com.alnolix.lar.larlib.format.function.FunctionPad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class has all utilities for:
 * AID Tables.
 * Public Keys Tables.
 * Revoke list Tables.
 */
public class TableController implements BuilderField.Builder {

    private static final Logger LOG = LoggerFactory.getLogger("TableController");

    /**
     * Filled by prepare(); each filter method replaces aids with a narrowed list, so successive
     * filters compound until prepare() runs again.
     */
    private List<ContentValues> aids, keys, revokeds;
    private BCDatabaseDAO dao;
    /**
     * Gate for load() and end(): set by init() and cleared by stop(), which end() always reaches
     * through its finally block.
     */
    private boolean mIsTableLoading = false;
    /**
     * Timestamp parsed by init() and held until end() stores it; stop() sets it to null.
     */
    private String mTempTimeStamp = "0000000000";
    private PinpadCallbacks mCallbacks;
    /**
     * Acquirer id parsed by init() and used by end() as the key when storing the timestamp.
     */
    private String mAcquirerId = "00";
    /**
     * Card AID for which parameters() accepts only an exact table match.
     */
    private static final byte[] AID_DEBIT_MASTERCARD = new byte[]{(byte) 0xA0, 0x00, 0x00, 0x00, 0x04, 0x10, 0x10, (byte) 0xD0, 0x76, 0x12};

    public TableController(final Context context, PinpadCallbacks callbacks) {
        mCallbacks = callbacks;
        dao = BCDatabaseDAO.getInstance(context);
    }

    /**
     * Expects a two-character acquirer id followed by a ten-character timestamp; returns 11 if
     * parsing fails, else 0 when the timestamp equals the one stored for that acquirer and 20 when
     * it differs or none is stored.
     */
    public int init(final String initParams) {
        LOG.debug("table.init: [" + initParams + "]");

        DataAlphaNumeric aquirerData = DataAlphaNumeric.A(2);
        DataAlphaNumeric timeStampData = DataAlphaNumeric.A(10);
        Format f = new Format(FixedField.field(aquirerData), FixedField.field(timeStampData));

        try {
            f.feed(initParams);
        } catch (final Exception e) {
            LOG.error("init (param problems): ", e);
            return 11; // SYSTEM ERROR
        }

        mAcquirerId = aquirerData.getString();
        // loading goes on even when the stored timestamp differs; only the result code changes
        int status = compareTableTimestamp(timeStampData.getString(), mAcquirerId) ? 0 : 20;

        // A parse failure above returns before this line, leaving any earlier loading state
        // untouched.
        mIsTableLoading = true; // set flag
        mTempTimeStamp = timeStampData.getString();

        // show message
        mCallbacks.onShowMessage(PinpadCallbacks.UPDATING_TABLES, null);

        // Empties the temporary tables so that this session's load() calls write into a fresh set.
        dao.clearTemporary();

        return status;
    }

    /**
     * Returns 10 unless init() has run since the last stop(), 11 when the text cannot be parsed,
     * otherwise 0 after writing the parsed records to the temporary tables.
     */
    public int load(final String loadParams) {
        if (!mIsTableLoading) { // check if init is called
            return 10;  // table not loading correctly
        }

        LOG.debug("table.load: [" + loadParams + "]");

        // Layout: a two-digit number, then repeated entries, each made of a three-digit number and
        // a one-character REG_TYPE; the BuilderField holds this object as its builder, and build()
        // supplies the rest of the record.
        RepeatedFormat loadFormat = new RepeatedFormat(DataNumber.N(2),
                new ComposedField(DataNumber.N(3), true, true,
                        new FormatField[]{new BuilderField(this, FixedField.field(DataAlphaNumeric.A(1), "REG_TYPE"))}));
        try {
            loadFormat.feed(loadParams);
        } catch (final Exception e) {
            LOG.error("load (params problems) ", e);
            return 11; // SYSTEM ERROR
        }

        List<ContentValues> aids = new ArrayList<ContentValues>();
        List<ContentValues> revoked = new ArrayList<ContentValues>();
        List<ContentValues> keys = new ArrayList<ContentValues>();

        mCallbacks.onShowMessage(PinpadCallbacks.UPDATING_RECORD, null);

        // In each entry's BuilderField, index 0 is the REG_TYPE field and index 1 the format that
        // build() produced.
        for (FormatField f : loadFormat.getFields()) {
            ComposedField repeatField = (ComposedField) f;
            BuilderField registerField = (BuilderField) repeatField.getFields().get(0);
            FixedField keyIdField = (FixedField) registerField.getFields().get(0);
            Format registerFormat = (Format) registerField.getFields().get(1);
            ContentValues register = new ContentValues();

            // Only named fields are copied, so the unnamed filler fields in the key layout are
            // parsed but not stored.
            for (FormatField fld : registerFormat.getFields()) {
                if (fld.id() != null) {
                    register.put(fld.id(), ((DataString) fld.getData()).getString());
                }
            }

            // Type 1 is an AID record: its empty contactless fields take the matching contact
            // value or 0, for example an empty CTLSMBTLIM takes the CTLSTRNLIM value. Type 2
            // records go to keys and any other type to the revoked list.
            if (keyIdField.toString().equals("1")) {
                // TODO validate table params???
                // set default values for CLESS in case they are empty
                if (register.getAsString("CTLSTRMCP").isEmpty()) {
                    register.put("CTLSTRMCP", register.getAsString("TRMCAPAB"));
                }
                if (register.getAsString("MOBCVM").isEmpty()) {
                    register.put("MOBCVM", "0");
                }
                if (register.getAsString("CTLSADDTC").isEmpty()) {
                    register.put("CTLSADDTC", register.getAsString("ADDTRMCP"));
                }
                if (register.getAsString("CTLSMBTLIM").isEmpty()) {
                    register.put("CTLSMBTLIM", register.getAsString("CTLSTRNLIM"));
                }
                if (register.getAsString("CTLSISSSCR").isEmpty()) {
                    register.put("CTLSISSSCR", "0");
                }

                aids.add(register);
            } else if (keyIdField.toString().equals("2")) {
                // TODO validate table params???
                keys.add(register);
            } else {
                // TODO validate table params???
                revoked.add(register);
            }
        }

        // write data to table
        dao.writeTable(BCDatabaseContract.AIDEntry.TABLE_TMP_NAME, aids);
        dao.writeTable(BCDatabaseContract.PublicKeyEntry.TABLE_TMP_NAME, keys);
        dao.writeTable(BCDatabaseContract.RevokedEntry.TABLE_TMP_NAME, revoked);

        // Nothing in load() touches the stored timestamp; only end() sets it.
        return 0;
    }

    /**
     * Returns 10 without an active init(), 21 if storing the timestamp or writing the tables
     * throws, else 0; past the gate the loading state is always cleared, so a new init() is needed
     * before the next load.
     */
    public int end() {
        LOG.debug("table.end");
        if (!mIsTableLoading) {
            return 10;  // table not loading correctly
        }

        mCallbacks.onShowMessage(PinpadCallbacks.TEXT_S, null);
        int status = 0;
        try {
            dao.setTimeStamp(mAcquirerId, mTempTimeStamp);
            dao.writeTables();
        } catch (final Exception e) {
            LOG.debug("end: ", e);
            status = 21;
        } finally {
            stop();
        }
        return status;
    }

    /**
     * Called by end(), and also usable alone to cancel a loading session, after which load() and
     * end() return 10.
     */
    public void stop() {
        mIsTableLoading = false;
        mTempTimeStamp = null;
    }

    /**
     * Falls back to ten zeros, the same width init() parses, when nothing is stored for the
     * acquirer.
     */
    public String timestamp(final String acquirerId) {
        final String ts = dao.getTimeStamp(acquirerId);
        return ts != null ? ts : "0000000000";
    }

    /**
     * False when nothing is stored for the acquirer, so the first init() for an acquirer reports
     * 20.
     */
    public boolean compareTableTimestamp(final String param_timestamp, final String acquirerId) {
        final String ts = dao.getTimeStamp(acquirerId);
        return ts != null && param_timestamp.equals(ts);
    }

    /**
     * Reads tag 9F41, adds one and pads the result with '0' to eight digits, without storing it;
     * callers persist it through storeTransSeqCounter. A stored 42 yields 43, a stored 99999999
     * wraps to 1, and no stored tag yields 1; a non-numeric VAL makes parseInt throw
     * NumberFormatException.
     */
    public String nextTransSeqCounter(final String acquirerId) {
        ContentValues tag = dao.getTag(acquirerId, "9F41");
        int counter = (tag != null ? Integer.parseInt(tag.getAsString("VAL")) : 0) + 1;
        counter = counter <= 99999999 ? counter
                : 1; // if counter exceeds 9F41 field size, start again with 1 (value 0 is not used)
        final DataNumber newScs = DataNumber.N(8);
        newScs.putInt(counter);
        FunctionPad.pad('0').exec(newScs);

        return newScs.getString();
    }

    public void storeTransSeqCounter(final String acquirerId, final String counter) {
        // store to database
        dao.setTag(acquirerId, "9F41", counter);
    }

    /**
     * Must run before the filter and lookup methods below, which iterate these lists directly.
     */
    public void prepare(final String acquirerId) {
        aids = dao.getAIDList(acquirerId);
        keys = dao.getPKList(acquirerId);
        revokeds = dao.getRevokedCerts(acquirerId);
    }

    /**
     * kvcType 0 keeps AIDs whose ACQ maps in kvcList to a set containing their RECIDX; for
     * example, kvcList {1: {5}} keeps ACQ 01 with RECIDX 05 and drops RECIDX 06. Values 1 to 97
     * keep AIDs whose APPTYPE equals kvcType, and any other value leaves the list unchanged.
     */
    public List<ContentValues> filterApplicationIdentifiers(final int kvcType,
                                                            Map<Integer, HashSet<Integer>> kvcList) {
        if (kvcType == 0) {
            List<ContentValues> all = new ArrayList<ContentValues>();
            for (ContentValues cv : aids) {
                String acquirer = cv.getAsString("ACQ");
                String recIdx = cv.getAsString("RECIDX");

                // ACQ and RECIDX are compared as integers, so the text 01 and the key 1 match.
                Set<Integer> recIdxs = kvcList.get(Integer.parseInt(acquirer));
                if (recIdxs != null && recIdxs.contains(Integer.parseInt(recIdx))) {
                    all.add(cv);
                }
            }
            aids = all;
        } else if (kvcType > 0 && kvcType < 98) {
            List<ContentValues> allowedAIDs = new ArrayList<ContentValues>();
            for (int i = 0; i < aids.size(); i++) {
                ContentValues ca = aids.get(i);
                if (kvcType == Integer.parseInt(ca.getAsString("APPTYPE"))) {
                    allowedAIDs.add(ca);
                }
            }
            aids = allowedAIDs;
        }

        LOG.trace("New AID List: {}", aids);
        return aids;
    }

    /**
     * Keeps AIDs whose ICCSTD parses to 3; a missing or non-numeric value raises
     * NumberFormatException, which is an IllegalArgumentException, and that AID is dropped with a
     * warning.
     */
    public List<ContentValues> emvApplicationIdentifiers() {
        List<ContentValues> emvOnly = new ArrayList<ContentValues>();
        for (ContentValues cv : aids) {
            try {
                String emv = cv.getAsString("ICCSTD");
                if (Integer.parseInt(emv) == 3) {
                    emvOnly.add(cv);
                }
            } catch (IllegalArgumentException iae) {
                LOG.warn("Invalid AID Standard ", iae);
                LOG.debug("AID with invalid AID Standard: {}", cv);
            }
        }
        aids = emvOnly;
        LOG.trace("New AID List: {}", emvOnly);
        return aids;
    }

    /**
     * AIDs with CTLSMODE 0 or 7 are skipped first, and mode 7 is logged as an error; the remaining
     * AIDs must then pass isValidCless for this amount.
     */
    public List<ContentValues> clessApplicationIdentifiers(long amount) {

        LOG.trace("Filtering Contactless AID...");

        List<ContentValues> onlyCless = new ArrayList<ContentValues>();
        for (ContentValues cv : aids) {

            if (cv.getAsString("CTLSMODE").equals("0")
                    || cv.getAsString("CTLSMODE").equals("7")) {
                if (cv.getAsString("CTLSMODE").equals("7")) {
                    LOG.error("AID [{}] removed because it is *invalid* as Kernel Mode is '7'", cv);
                }
                continue;
            }

            if (isValidCless(cv, amount)) {
                onlyCless.add(cv);
            } else {
                LOG.warn("AID [{}] removed because its not valid for this amount", cv);
            }
        }
        aids = onlyCless;
        LOG.trace("New AID List: {}", onlyCless);
        return aids;
    }

    /**
     * The key index must equal CAPKIDX as a one-byte hex string, and the stored RID need only be a
     * prefix of the given RID's hex string; the first match in list order is returned, and null if
     * none matches.
     */
    public ContentValues publicKey(byte keyIdx, byte[] rid) {

        String ki = BytesUtil.bytes2HexString(new byte[]{keyIdx});
        String searchRID = BytesUtil.bytes2HexString(rid);

        for (ContentValues cv : keys) {
            String keyIndex = cv.getAsString("CAPKIDX");
            String testRid = cv.getAsString("RID");
            LOG.trace("publicKey: comparing PKI: {} == {} and RID: {} startsWith {}", ki, keyIndex, searchRID, testRid);
            if (ki.equals(keyIndex) && searchRID.startsWith(testRid)) {
                LOG.trace("Selected!");
                return cv;
            }
        }
        // key not found
        return null;
    }

    public List<ContentValues> applicationIdentifiers() {
        return aids;
    }

    public List<ContentValues> publicKeys() {
        return keys;
    }

    public List<ContentValues> revokedCertificates() {
        return revokeds;
    }

    /**
     * An exact AID match returns at once; otherwise the first table AID that is a prefix of the
     * card AID is kept, unless the card AID equals AID_DEBIT_MASTERCARD, which gets only an exact
     * match or null. For card A000000099 with table AIDs A0000000 then A000000099, the second is
     * returned.
     */
    public ContentValues parameters(final byte[] aid) {
        ContentValues cv = null;
        String s_aid = BytesUtil.bytes2HexString(aid);

        boolean exactAIDDemanded = isExactAIDDemanded(aid);

        LOG.trace("parameters: aid={}", s_aid);

        for (int i = 0; i < aids.size(); i++) {
            ContentValues tmp = aids.get(i);
            String taid = tmp.getAsString("AID");

            if (s_aid.equals(taid)) {
                LOG.trace("parameters: AID Exact = {}", taid);
                return tmp;
            } else if (!exactAIDDemanded && s_aid.startsWith(taid) && cv == null) {
                cv = tmp;
            }
        }

        LOG.trace("parameters: AID Not Exact = {}", cv);

        return cv;
    }

    private boolean isExactAIDDemanded(byte[] aid) {
        boolean result = false;
        if (Arrays.equals(aid, AID_DEBIT_MASTERCARD)) {
            result = true;
            LOG.trace("isExactAIDDemanded: AID {} demands exact match", BytesUtil.bytes2HexString(aid));
        }
        return result;
    }

    /**
     * Checks run in order: CTLSMODE 0 rejects; a zero amount rejects when CTLSZEROAM is 0; then
     * CTLSTRNLIM caps the amount, inclusively for modes 3 to 6 and exclusively for the others.
     */
    public boolean isValidCless(final ContentValues cv, long amount) {

        boolean result = true;

        if (cv.getAsString("CTLSMODE").equals("0")) {
            result = false;
        }

        if (result && amount == 0 &&
                cv.getAsString("CTLSZEROAM").equals("0")) {
            result = false;
        }

        if (result) {
            try {
                String clessMode = cv.getAsString("CTLSMODE");
                // The limit is read as hexadecimal: 00001388 is 5000, so an amount of 5000 passes
                // in mode 3 but fails in mode 1, and an unparsable limit rejects the AID.
                Long trnLimit = Long.parseLong(cv.getAsString("CTLSTRNLIM"), 16);
                if (clessMode.equals("3") || clessMode.equals("4") || clessMode.equals("5") || clessMode.equals("6")) {
                    if (amount > trnLimit) result = false;
                } else {
                    if (amount >= trnLimit) result = false;
                }
            } catch (NumberFormatException nfe) {
                LOG.warn("Invalid Contactless Transaction Limit. ", nfe);
                LOG.debug("AID with invalid Contactless Transaction Limit: {}", cv);
                result = false;
            }
        }

        return result;
    }

    /**
     * True as soon as any prepared AID passes isValidCless; unlike clessApplicationIdentifiers, it
     * does not skip CTLSMODE 7.
     */
    public boolean canEnableCless(long amount) {
        for (ContentValues cv : aids) {
            if (isValidCless(cv, amount)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Reads the REG_TYPE parsed at index 0 of the given BuilderField and returns the rest of the
     * record layout: 1 for AID parameters, 2 for public keys and 3 for revoked certificates. Field
     * names become ContentValues keys in load(), and any other type throws RuntimeException.
     */
    @Override
    public FormatField build(final BuilderField bf) {
        FormatField data;
        String firstField = ((DataAlphaNumeric) bf.getFields().get(0).getData()).getString();

        switch (firstField) {
            case "1":
                // CTLSTRMCP, MOBCVM, CTLSADDTC, CTLSMBTLIM and CTLSISSSCR are the fields that
                // load() fills with defaults when they are empty.
                data = new Format(
                        FixedField.field(DataNumber.N(2), "ACQ"),
                        FixedField.field(DataNumber.N(2), "RECIDX"),
                        SizedField.fieldWithSize(DataHex.H(32), '0', "AID"),
                        FixedField.field(DataNumber.N(2), "APPTYPE"),
                        FixedField.field(DataAlphaNumeric.A(16), "DEFLABEL"),
                        FixedField.field(DataNumber.N(2), "ICCSTD"),
                        FixedField.field(DataHex.H(4), "APPVER1"),
                        FixedField.field(DataHex.H(4), "APPVER2"),
                        FixedField.field(DataHex.H(4), "APPVER3"),
                        FixedField.field(DataNumber.N(3), "TRMCNTRY"),
                        FixedField.field(DataNumber.N(3), "TRMCURR"),
                        FixedField.field(DataNumber.N(1), "TRMCURREXP"),
                        FixedField.field(DataAlphaNumeric.A(15), "MERCHID"),
                        FixedField.field(DataNumber.N(4), "MCC"),
                        FixedField.field(DataAlphaNumeric.A(8), "TRMID"),
                        FixedField.field(DataHex.H(6), "TRMCAPAB"),
                        FixedField.field(DataHex.H(10), "ADDTRMCP"),
                        FixedField.field(DataNumber.N(2), "TRMTYPE"),
                        FixedField.field(DataHex.H(10), "TACDEF"),
                        FixedField.field(DataHex.H(10), "TACDEN"),
                        FixedField.field(DataHex.H(10), "TACONL"),
                        FixedField.field(DataHex.H(8), "FLRLIMIT"),
                        FixedField.field(DataAlphaNumeric.A(1), "TCC"),
                        FixedField.field(DataAlphaNumeric.A(1), "CTLSZEROAM"),
                        FixedField.field(DataNumber.N(1), "CTLSMODE"),
                        FixedField.field(DataHex.H(8), "CTLSTRNLIM"),
                        FixedField.field(DataHex.H(8), "CTLSFLRLIM"),
                        FixedField.field(DataHex.H(8), "CTLSCVMLIM"),
                        FixedField.field(DataHex.H(4), "CTLSAPPVER"),
                        FixedField.field(DataNumber.N(1), "CTLSSELMODE"),
                        FixedField.field(DataHex.H(40), "TDOLDEF"),
                        FixedField.field(DataHex.H(40), "DDOLDEF"),
                        FixedField.field(DataAlphaNumeric.A(8), "ARCOFFLN"),
                        FixedField.field('0', DataHex.H(10), "CTLSTACDEF"),
                        FixedField.field('0', DataHex.H(10), "CTLSTACDEN"),
                        FixedField.field('0', DataHex.H(10), "CTLSTACONL"),
                        FixedField.field(DataHex.H(6), "CTLSTRMCP"),
                        FixedField.field(DataNumber.N(1), "MOBCVM"),
                        FixedField.field(DataHex.H(10), "CTLSADDTC"),
                        FixedField.field(DataHex.H(8), "CTLSMBTLIM"),
                        FixedField.field(DataNumber.N(1), "CTLSISSSCR"));
                break;
            case "2":
                // The two hex digits after CAPKIDX and the trailing 42 digits have no name, so
                // they are parsed for width only and dropped by load().
                data = new Format(
                        FixedField.field(DataNumber.N(2), "ACQ"),
                        FixedField.field(DataNumber.N(2), "RECIDX"),
                        FixedField.field(DataHex.H(10), "RID"), FixedField.field(DataHex.H(2), "CAPKIDX"),
                        FixedField.field(DataHex.H(2)), SizedField.fieldWithSize(DataHex.H(6), '0', "EXP"),
                        SizedField.fieldWithSize(DataHex.H(496), '0', "MOD"),
                        FixedField.field(DataNumber.N(1), "CHKSTAT"),
                        FixedField.field(DataHex.H(40), "CHCKSUM"),
                        FixedField.field(DataNumber.N(42)));
                break;
            case "3":
                data = new Format(
                        FixedField.field(DataNumber.N(2), "ACQ"),
                        FixedField.field(DataNumber.N(2), "RECIDX"),
                        FixedField.field(DataHex.H(10), "RID"),
                        FixedField.field(DataHex.H(2), "CAPKIDX"),
                        FixedField.field(DataHex.H(6), "CERTSN"));
                break;
            default:
                throw new RuntimeException("Invalid Format fieldWithSize type");
        }
        return data;
    }
}
