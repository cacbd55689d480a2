package stone.application.keytable;

/**
 * One row of the EMV AID table, as uploaded to the pinpad by LoadTablesController and handed to the
 * PAL by TableEntry.getKeyTableInfo. Every value is text in the form the table record takes: hex
 * for AIDs, capabilities, TACs and DOLs, decimal for the country, currency and limits (in cents).
 */
public class AidEntry {
    /**
     * Two-digit record index, also sent to the PAL as tefBrandId.
     */
    public String recidx;
    /**
     * Hex text, so its byte length is half its length: 14 characters give 7.
     */
    public String aID;
    /** "01" credit, "02" debit. */
    public String applicationType;
    public String appName;
    public String version;
    public String terminalCountry;
    public String terminalCurrencyCode;
    public String terminalCurrencyExponent;
    public String terminalCapabilities;
    public String additionalTerminalCapabilities;
    public String terminalType;
    /**
     * The three TACs are hex text of 10 characters, which is 5 bytes each.
     */
    public String tACDefault;
    public String tACDenial;
    public String tACOnline;
    public String floorLimit;
    public String tCC;
    public String cTLSZEROAM;
    /** Contactless kernel mode; "0" means the AID is not accepted contactless. */
    public String cTLSMODE;
    public String cTLSTRNLIM;
    public String cTLSFLRLIM;
    public String cTLSCVMLIM;
    public String cTLSAPPVER;
    /**
     * DOLs are hex text, copied unchanged into the PAL record.
     */
    public String tDol;
    public String dDol;
    public String ctlsTACDefault;
    public String ctlsTACDenial;
    public String ctlsTACOnline;
    public String ctlsTerminalCapabilites;
    public String mobileCVM;
    public String ctlsAdditionalTerminalCapabilites;
    public String ctlsMobileTransactionLimit;
    public String ctlsIssuerScript;
}
