/*
 * Holds the raw string values for both record kinds that AidTableToUpload and CapkTableToUpload
 * serialize, as public fields with getter and setter pairs. Both subclasses read the values only
 * through the getters inside getCommand. A getter that transforms its value therefore changes the
 * command, while writing the field directly bypasses any setter logic. setT1DEFLABEL truncates to
 * the 16-character width reserved for the label. Four contactless limits also have getBCD_ getters
 * that route the raw value through ParametersConverter before the AID command writes it.
 */
package stone.tables;

import stone.providers.commands.CommandRequestAbstract;
import stone.utils.pal.emv.ParametersConverter;

/**
 * Abstract class for aid and capks
 */
public abstract class TableAbstract extends CommandRequestAbstract {

    /**
     * Overall
     */
    public String TABACQ;
    /**
     * Shared by both record kinds; each subclass writes it as two characters, left-padded with
     * '0', right after getTABACQ().
     */
    public String TABRECIDX;

    /**
     * Aid table only
     */
    public String T1AID;
    public String T1APPTYPE;
    public String T1DEFLABEL;
    public String T1ICCSTD;
    public String T1APPVER1;
    public String T1APPVER2;
    public String T1APPVER3;
    public String T1TRMCNTRY;
    public String T1TRMCURR;
    public String T1TRMCRREXP;
    public String T1MERCHID;
    public String T1MCC;
    public String T1TRMID;
    public String T1TRMCAPAB;
    public String T1ADDTRMCP;
    public String T1TRMTYP;
    public String T1TACDEF;
    public String T1TACDEN;
    public String T1TACONL;
    /**
     * Kept as text; AidTableToUpload hands it to StringUtils.convertIntegerToHex and left-pads the
     * result to 8 characters.
     */
    public String T1FLRLIMIT;
    public String T1TCC;
    public String T1CTLSZEROAM;
    public String T1CTLSMODE;
    /**
     * The three limits here and T1CTLSMBTLIM are read by the AID command only through their
     * getBCD_ getters at the end of the class.
     */
    public String T1CTLSTRNLIM;
    public String T1CTLSFLRLIM;
    public String T1CTLSCVMLIM;
    public String T1CTLSAPPVER;
    public String T1RUF1;
    public String T1TDOLDEF;
    public String T1DDOLDEF;
    public String T1ARCOFFLN;
    /**
     * From this field through T1CTLSISSSCR, the AID command appends the values without padding, so
     * whatever length is stored is what gets written.
     */
    public String T1CTLSTACDEF;
    public String T1CTLSTACDEN;
    public String T1CTLSTACONL;
    public String T1CTLSTRMCP;
    public String T1MOBCVM;
    public String T1CTLSADDTC;
    public String T1CTLSMBTLIM;
    public String T1CTLSISSSCR;

    /**
     * CAPKS table only
     */
    public String T2RID;
    public String T2CAPKIDX;
    public String T2RUF1;
    /**
     * CapkTableToUpload writes half this value's character count before it, then pads it to 6
     * characters.
     */
    public String T2EXP;
    public String T2MOD;
    /**
     * The only boolean field; it is written through addBooleanAtCommand.
     */
    public boolean T2CHKSTAT;
    public String T2CHECKSUM;
    public String T2RUF2;


    /**
     * Global method
     */
    public String getTABACQ() {
        return "08";
    }

    public void setTABACQ(String TABACQ) {
        this.TABACQ = TABACQ;
    }

    public String getTABRECIDX() {
        return TABRECIDX;
    }

    public void setTABRECIDX(String TABRECIDX) {
        this.TABRECIDX = TABRECIDX;
    }


    /**
     * AidTableToUpload table only
     */

    public String getT1AID() {
        // Must be set before AidTableToUpload.getCommand runs, because that method calls length()
        // on it to derive the byte count.
        return T1AID;
    }

    public void setT1AID(String t1AID) {
        T1AID = t1AID;
    }

    public String getT1APPTYPE() {
        return T1APPTYPE;
    }

    public void setT1APPTYPE(String t1APPTYPE) {
        T1APPTYPE = t1APPTYPE;
    }

    public String getT1DEFLABEL() {
        return T1DEFLABEL;
    }

    public void setT1DEFLABEL(String t1DEFLABEL) {
        // Keeps only the first 16 characters, matching the width AidTableToUpload pads the label
        // to. For example, a 20-character label keeps characters 0 to 15, and shorter labels are
        // stored as given. A null argument throws NullPointerException from length().
        if (t1DEFLABEL.length() > 16) {
            T1DEFLABEL = t1DEFLABEL.substring(0, 16);
        } else {
            T1DEFLABEL = t1DEFLABEL;
        }
    }

    public String getT1ICCSTD() {
        return T1ICCSTD;
    }

    public void setT1ICCSTD(String t1ICCSTD) {
        T1ICCSTD = t1ICCSTD;
    }

    public String getT1APPVER1() {
        return T1APPVER1;
    }

    public void setT1APPVER1(String t1APPVER1) {
        T1APPVER1 = t1APPVER1;
    }

    public String getT1APPVER2() {
        return T1APPVER2;
    }

    public void setT1APPVER2(String t1APPVER2) {
        T1APPVER2 = t1APPVER2;
    }

    public String getT1APPVER3() {
        return T1APPVER3;
    }

    public void setT1APPVER3(String t1APPVER3) {
        T1APPVER3 = t1APPVER3;
    }

    public String getT1TRMCNTRY() {
        return T1TRMCNTRY;
    }

    public void setT1TRMCNTRY(String t1TRMCNTRY) {
        T1TRMCNTRY = t1TRMCNTRY;
    }

    public String getT1TRMCURR() {
        return T1TRMCURR;
    }

    public void setT1TRMCURR(String t1TRMCURR) {
        T1TRMCURR = t1TRMCURR;
    }

    public String getT1TRMCRREXP() {
        return T1TRMCRREXP;
    }

    public void setT1TRMCRREXP(String t1TRMCRREXP) {
        T1TRMCRREXP = t1TRMCRREXP;
    }

    public String getT1MERCHID() {
        return T1MERCHID;
    }

    public void setT1MERCHID(String t1MERCHID) {
        T1MERCHID = t1MERCHID;
    }

    public String getT1MCC() {
        return T1MCC;
    }

    public void setT1MCC(String t1MCC) {
        T1MCC = t1MCC;
    }

    public String getT1TRMID() {
        return T1TRMID;
    }

    public void setT1TRMID(String t1TRMID) {
        T1TRMID = t1TRMID;
    }

    public String getT1TRMCAPAB() {
        return T1TRMCAPAB;
    }

    public void setT1TRMCAPAB(String t1TRMCAPAB) {
        T1TRMCAPAB = t1TRMCAPAB;
    }

    public String getT1ADDTRMCP() {
        return T1ADDTRMCP;
    }

    public void setT1ADDTRMCP(String t1ADDTRMCP) {
        T1ADDTRMCP = t1ADDTRMCP;
    }

    public String getT1TRMTYP() {
        return T1TRMTYP;
    }

    public void setT1TRMTYP(String t1TRMTYP) {
        T1TRMTYP = t1TRMTYP;
    }

    public String getT1TACDEF() {
        return T1TACDEF;
    }

    public void setT1TACDEF(String t1TACDEF) {
        T1TACDEF = t1TACDEF;
    }

    public String getT1TACDEN() {
        return T1TACDEN;
    }

    public void setT1TACDEN(String t1TACDEN) {
        T1TACDEN = t1TACDEN;
    }

    public String getT1TACONL() {
        return T1TACONL;
    }

    public void setT1TACONL(String t1TACONL) {
        T1TACONL = t1TACONL;
    }

    public  String getT1FLRLIMIT() {
        return T1FLRLIMIT;
    }

    public void setT1FLRLIMIT(String t1FLRLIMIT) {
        T1FLRLIMIT = t1FLRLIMIT;
    }

    public String getT1TCC() {
        return T1TCC;
    }

    public void setT1TCC(String t1TCC) {
        T1TCC = t1TCC;
    }

    public String getT1CTLSZEROAM() {
        return T1CTLSZEROAM;
    }

    public void setT1CTLSZEROAM(String t1CTLSZEROAM) {
        T1CTLSZEROAM = t1CTLSZEROAM;
    }

    public String getT1CTLSMODE() {
        return T1CTLSMODE;
    }

    public void setT1CTLSMODE(String t1CTLSMODE) {
        T1CTLSMODE = t1CTLSMODE;
    }

    public String getT1CTLSTRNLIM() {
        // The AID command reads getBCD_T1CTLSTRNLIM rather than this getter.
        return T1CTLSTRNLIM;
    }

    public void setT1CTLSTRNLIM(String t1CTLSTRNLIM) {
        T1CTLSTRNLIM = t1CTLSTRNLIM;
    }

    public String getT1CTLSFLRLIM() {
        return T1CTLSFLRLIM;
    }

    public void setT1CTLSFLRLIM(String t1CTLSFLRLIM) {
        T1CTLSFLRLIM = t1CTLSFLRLIM;
    }

    public String getT1CTLSCVMLIM() {
        return T1CTLSCVMLIM;
    }

    public void setT1CTLSCVMLIM(String t1CTLSCVMLIM) {
        T1CTLSCVMLIM = t1CTLSCVMLIM;
    }

    public String getT1CTLSAPPVER() {
        return T1CTLSAPPVER;
    }

    public void setT1CTLSAPPVER(String t1CTLSAPPVER) {
        T1CTLSAPPVER = t1CTLSAPPVER;
    }

    public String getT1RUF1() {
        return T1RUF1;
    }

    public void setT1RUF1(String t1RUF1) {
        T1RUF1 = t1RUF1;
    }

    public String getT1TDOLDEF() {
        return T1TDOLDEF;
    }

    public void setT1TDOLDEF(String t1TDOLDEF) {
        T1TDOLDEF = t1TDOLDEF;
    }

    public String getT1DDOLDEF() {
        return T1DDOLDEF;
    }

    public void setT1DDOLDEF(String t1DDOLDEF) {
        T1DDOLDEF = t1DDOLDEF;
    }

    public String getT1ARCOFFLN() {
        return T1ARCOFFLN;
    }

    public void setT1ARCOFFLN(String t1ARCOFFLN) {
        T1ARCOFFLN = t1ARCOFFLN;
    }

    public String getT1CTLSTACDEF() {
        return T1CTLSTACDEF;
    }

    public void setT1CTLSTACDEF(String t1CTLSTACDEF) {
        T1CTLSTACDEF = t1CTLSTACDEF;
    }

    public String getT1CTLSTACDEN() {
        return T1CTLSTACDEN;
    }

    public void setT1CTLSTACDEN(String t1CTLSTACDEN) {
        T1CTLSTACDEN = t1CTLSTACDEN;
    }

    public String getT1CTLSTACONL() {
        return T1CTLSTACONL;
    }

    public void setT1CTLSTACONL(String t1CTLSTACONL) {
        T1CTLSTACONL = t1CTLSTACONL;
    }

    /**
     * CapkTableToUpload
     */

    public String getT2RID() {
        // Written right-padded with '0' to 10 characters.
        return T2RID;
    }

    public void setT2RID(String t2RID) {
        T2RID = t2RID;
    }

    public String getT2CAPKIDX() {
        return T2CAPKIDX;
    }

    public void setT2CAPKIDX(String t2CAPKIDX) {
        T2CAPKIDX = t2CAPKIDX;
    }

    public String getT2RUF1() {
        return T2RUF1;
    }

    public void setT2RUF1(String t2RUF1) {
        T2RUF1 = t2RUF1;
    }

    public String getT2EXP() {
        // CapkTableToUpload calls length() on this value to derive its length field, so it must be
        // set first.
        return T2EXP;
    }

    public void setT2EXP(String t2EXP) {
        T2EXP = t2EXP;
    }

    public String getT2MOD() {
        // Also measured by CapkTableToUpload for a three-wide length field before being padded to
        // 496 characters.
        return T2MOD;
    }

    public void setT2MOD(String t2MOD) {
        T2MOD = t2MOD;
    }

    public boolean isT2CHKSTAT() {
        return T2CHKSTAT;
    }

    public void setT2CHKSTAT(boolean t2CHKSTAT) {
        T2CHKSTAT = t2CHKSTAT;
    }

    public String getT2CHECKSUM() {
        // Right-padded with '0' to 40 characters in the CAPK command.
        return T2CHECKSUM;
    }

    public void setT2CHECKSUM(String t2CHECKSUM) {
        T2CHECKSUM = t2CHECKSUM;
    }

    public String getT2RUF2() {
        return T2RUF2;
    }

    public void setT2RUF2(String t2RUF2) {
        T2RUF2 = t2RUF2;
    }

    public String getT1CTLSTRMCP() {
        return T1CTLSTRMCP;
    }

    public void setT1CTLSTRMCP(String t1CTLSTRMCP) {
        T1CTLSTRMCP = t1CTLSTRMCP;
    }

    public String getT1MOBCVM() {
        return T1MOBCVM;
    }

    public void setT1MOBCVM(String t1MOBCVM) {
        T1MOBCVM = t1MOBCVM;
    }

    public String getT1CTLSADDTC() {
        return T1CTLSADDTC;
    }

    public void setT1CTLSADDTC(String t1CTLSADDTC) {
        T1CTLSADDTC = t1CTLSADDTC;
    }

    public String getT1CTLSMBTLIM() {
        // The AID command writes getBCD_T1CTLSMBTLIM instead of this raw value.
        return T1CTLSMBTLIM;
    }

    public void setT1CTLSMBTLIM(String t1CTLSMBTLIM) {
        T1CTLSMBTLIM = t1CTLSMBTLIM;
    }

    public String getT1CTLSISSSCR() {
        return T1CTLSISSSCR;
    }

    public void setT1CTLSISSSCR(String t1CTLSISSSCR) {
        T1CTLSISSSCR = t1CTLSISSSCR;
    }

    public String getBCD_T1CTLSTRNLIM() {
        // Passes the raw limit together with its field name to
        // ParametersConverter.getStringBcdValue; AidTableToUpload converts the result to hex and
        // left-pads it to 8 characters.
        return ParametersConverter.getStringBcdValue(T1CTLSTRNLIM, "T1CTLSTRNLIM");
    }

    public String getBCD_T1CTLSFLRLIM() {
        // Same conversion path as getBCD_T1CTLSTRNLIM, using the floor-limit field.
        return ParametersConverter.getStringBcdValue(T1CTLSFLRLIM, "T1CTLSFLRLIM");
    }

    public String getBCD_T1CTLSCVMLIM() {
        // Same conversion path as getBCD_T1CTLSTRNLIM, using the CVM-limit field.
        return ParametersConverter.getStringBcdValue(T1CTLSCVMLIM, "T1CTLSCVMLIM");
    }

    public String getBCD_T1CTLSMBTLIM() {
        // Unlike the other three, AidTableToUpload appends this result as it is, with no hex
        // conversion or padding.
        return ParametersConverter.getStringBcdValue(T1CTLSMBTLIM, "T1CTLSMBTLIM");
    }

}
