/*
 * Builds the terminal's EMV tables in memory and converts them for the PAL. Each instance creates
 * its own seven AID rows through the aid helper, which fills every field that is the same for all
 * brands and takes only the index, AID, type, name, version and the three TACs for each brand; the
 * CAPK list starts empty. getKeyTableInfo reads both lists on every call and builds fresh Aid and
 * Capk records, so rows changed through the getters show up in its next result.
 */
package stone.application.keytable;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import br.com.calnolio.payment.domain.datamodel.Aid;
import br.com.calnolio.payment.domain.datamodel.Capk;
import br.com.calnolio.payment.domain.datamodel.KeyTableInfo;

/**
 * The terminal's EMV key table: the AID rows of the brands the app accepts (those of
 * SciBrandCfg.xml: Mastercard, Visa, Elo and Amex, credit and debit, in Brazil and in reais, chip
 * only, online with no floor limit) and the CA public keys. LoadTablesController uploads both to a
 * Bluetooth pinpad; getKeyTableInfo gives them to the PAL of a POS terminal.
 * No CA public key ships with the sources, so the CAPK list is empty.
 */
public class TableEntry {

    /**
     * Acquirer code written into every Aid as acquirerId and into every Capk as acqNumber.
     */
    private static final String ACQUIRER = "08";

    /**
     * Arrays.asList gives a fixed-size list: a row can be replaced with set, but add or remove
     * throws UnsupportedOperationException. recidx runs from 01 to 07 and becomes the PAL's
     * tefBrandId.
     */
    private final List<AidEntry> aidEntryList = Arrays.asList(
            aid("01", "A0000000041010", "01", "MASTERCARD", "0002", "FC50BCA000", "0000000000", "FC50BCF800"),
            aid("02", "A0000000043060", "02", "MAESTRO", "0002", "FC50BCA000", "0000000000", "FC50BCF800"),
            aid("03", "A0000000031010", "01", "VISA", "008C", "DC4000A800", "0010000000", "DC4004F800"),
            aid("04", "A0000000032010", "02", "VISA ELECTRON", "008C", "DC4000A800", "0010000000", "DC4004F800"),
            aid("05", "A0000004941010", "01", "ELO CREDITO", "0001", "FC50BCA000", "0000000000", "FC50BCF800"),
            aid("06", "A0000004942010", "02", "ELO DEBITO", "0001", "FC50BCA000", "0000000000", "FC50BCF800"),
            aid("07", "A00000002501", "01", "AMEX", "0001", "C800000000", "0000000000", "C800000000"));

    /**
     * A mutable ArrayList that the getter returns directly, so keys a caller adds to it are
     * included by getKeyTableInfo.
     */
    private final List<CapkEntry> capkEntryList = new ArrayList<>();

    /**
     * The context is not used.
     */
    public TableEntry(Context context) {
    }

    public List<AidEntry> getAidEntryList() {
        return aidEntryList;
    }

    public List<CapkEntry> getCapkEntryList() {
        return capkEntryList;
    }

    /**
     * The same rows as the PAL's Aid and Capk records. The acquirer, merchant, MCC and terminal id
     * are those LoadTablesController sends with each row.
     */
    public KeyTableInfo getKeyTableInfo() {
        List<Aid> aidList = new ArrayList<>();
        for (AidEntry e : aidEntryList) {
            // aidLen is the AID's byte count, taken from its hex length and written in decimal:
            // "A0000000041010" has 14 characters and gives "7", and the Amex AID "A00000002501"
            // gives "6".
            aidList.add(Aid.builder().tefBrandId(e.recidx).aid(e.aID).aidLen(Integer.toString(e.aID.length() / 2))
                    .applicationType(e.applicationType).appName(e.appName).version(e.version).acquirerId(ACQUIRER)
                    .terminalCountry(e.terminalCountry).terminalCurrencyCode(e.terminalCurrencyCode)
                    .terminalCurrencyExponent(e.terminalCurrencyExponent).merchantId("020000080750001").mecc("0000")
                    .terminalId("0").terminalCapabilities(e.terminalCapabilities)
                    .addictionalTerminalCapabilities(e.additionalTerminalCapabilities).terminalType(e.terminalType)
                    .tacDefault(e.tACDefault).tacDenial(e.tACDenial).tacOnline(e.tACOnline).floorLimit(e.floorLimit)
                    .tcc(e.tCC).cltsZeroAm(e.cTLSZEROAM).cltsMode(e.cTLSMODE).cltsTransactionLimit(e.cTLSTRNLIM)
                    .cltsFloorLimit(e.cTLSFLRLIM).cltsCvmLimit(e.cTLSCVMLIM).cltsMagApplicationVersion(e.cTLSAPPVER)
                    .tDol(e.tDol).dDol(e.dDol).ctlsTACDefault(e.ctlsTACDefault).ctlsTACDenial(e.ctlsTACDenial)
                    .ctlsTACOnline(e.ctlsTACOnline).ctlsTerminalCapabilites(e.ctlsTerminalCapabilites)
                    .mobileCVM(e.mobileCVM).ctlsAdditionalTerminalCapabilites(e.ctlsAdditionalTerminalCapabilites)
                    .ctlsMobileTransactionLimit(e.ctlsMobileTransactionLimit).ctlsIssuerScript(e.ctlsIssuerScript)
                    .build());
        }
        List<Capk> capkList = new ArrayList<>();
        for (int i = 0; i < capkEntryList.size(); i++) {
            CapkEntry e = capkEntryList.get(i);
            // recordIndex comes from the list position (0, 1, ...), not from the row's own
            // recordIndex. exponentLen is written in decimal but modulusLen in hex: a
            // 256-character modulus is 128 bytes and is written "80", while an exponent of "03"
            // gives "1". A null checkSum becomes an empty string; a null exponent or modulus
            // throws NullPointerException.
            capkList.add(Capk.builder().recordIndex(Integer.toString(i)).acqNumber(ACQUIRER).rid(e.rid).index(e.keyId)
                    .exponent(e.exponent).exponentLen(Integer.toString(e.exponent.length() / 2)).modulus(e.modul)
                    .modulusLen(Integer.toHexString(e.modul.length() / 2))
                    .checkSum(e.checkSum != null ? e.checkSum : "").build());
        }
        KeyTableInfo keyTableInfo = new KeyTableInfo();
        keyTableInfo.setAidList(aidList);
        keyTableInfo.setCapkList(capkList);
        return keyTableInfo;
    }

    /**
     * Every row gets Brazil (076), reais (986, exponent 2), terminal type 22, a zero floor limit
     * and cTLSMODE "0", so no brand here is enabled for contactless. The contactless capabilities
     * and application version are copies of the contact ones.
     */
    private static AidEntry aid(String recidx, String aid, String applicationType, String appName, String version,
                                String tacDefault, String tacDenial, String tacOnline) {
        AidEntry e = new AidEntry();
        e.recidx = recidx;
        e.aID = aid;
        e.applicationType = applicationType;
        e.appName = appName;
        e.version = version;
        e.terminalCountry = "076";
        e.terminalCurrencyCode = "986";
        e.terminalCurrencyExponent = "2";
        e.terminalCapabilities = "E0F0C8";
        e.additionalTerminalCapabilities = "6000F0A001";
        e.terminalType = "22";
        e.tACDefault = tacDefault;
        e.tACDenial = tacDenial;
        e.tACOnline = tacOnline;
        e.floorLimit = "0";
        e.tCC = "R";
        e.cTLSZEROAM = "0";
        e.cTLSMODE = "0";
        e.cTLSTRNLIM = "0";
        e.cTLSFLRLIM = "0";
        e.cTLSCVMLIM = "0";
        e.cTLSAPPVER = version;
        e.tDol = "9F02065F2A029A039C0195059F3704";
        e.dDol = "9F3704";
        e.ctlsTACDefault = "0000000000";
        e.ctlsTACDenial = "0000000000";
        e.ctlsTACOnline = "0000000000";
        e.ctlsTerminalCapabilites = e.terminalCapabilities;
        e.mobileCVM = "0";
        e.ctlsAdditionalTerminalCapabilites = e.additionalTerminalCapabilities;
        e.ctlsMobileTransactionLimit = "99999999";
        e.ctlsIssuerScript = "0";
        return e;
    }
}
