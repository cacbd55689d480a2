/*
 * Names card, terminal and kernel data elements by their TLV tag, each as an upper- or lower-case
 * hex string with two characters per tag byte. Every member of an interface is implicitly public,
 * static and final, so a class can read these as EMVTag.X or pick them up unqualified by
 * implementing the interface. Nothing here holds state or logic. The names are grouped by prefix,
 * but the groups often reuse the same tag string under different names. That means the value alone
 * never tells which group's constant a caller used.
 */
package com.brirara.apiservice.aidl.emv;

/**
 * A constant-only interface: the compiler inlines these String literals into callers, so changing
 * a value here needs those callers rebuilt to take effect.
 */
public interface EMVTag {

    /**
     * Tag length follows the BER-TLV rule. A first byte whose low five bits are all set continues
     * into the next byte. So 0x9F & 0x1F = 0x1F makes "9F26" a two-byte tag, while 0x5A & 0x1F =
     * 0x1A makes "5A" a single byte.
     */
    String EMV_TAG_IC_AC = "9F26";
    String EMV_TAG_IC_AID = "4F";
    String EMV_TAG_IC_APCUR = "9F3B";
    String EMV_TAG_IC_APCUREXP = "9F43";
    String EMV_TAG_IC_APID = "87";
    String EMV_TAG_IC_APNAME = "9F12";
    String EMV_TAG_IC_APPCURCODE = "9F42";
    String EMV_TAG_IC_APPCUREXP = "9F44";
    String EMV_TAG_IC_APPDISCDATA = "9F05";
    String EMV_TAG_IC_APPEFFECTDATE = "5F25";
    String EMV_TAG_IC_APPEXPIREDATE = "5F24";
    String EMV_TAG_IC_APPLABEL = "50";
    /**
     * Bit 0x20 of the first tag byte marks a constructed element, one whose value is itself a list
     * of TLVs. 0x61 has that bit set, as do "6F", "A5", "73" and "BF0C" below, so their values
     * must be parsed again as nested TLVs.
     */
    String EMV_TAG_IC_APPTEMP = "61";
    String EMV_TAG_IC_APPVERNO = "9F08";
    String EMV_TAG_IC_BANKIDCODE = "5F54";
    String EMV_TAG_IC_CAPKINDEX = "8F";
    String EMV_TAG_IC_CDOL1 = "8C";
    String EMV_TAG_IC_CHNAME = "5F20";
    String EMV_TAG_IC_CHNAMEEX = "9F0B";
    String EMV_TAG_IC_CVMLIST = "8E";
    String EMV_TAG_IC_DDFNAME = "9D";
    String EMV_TAG_IC_DDOL = "9F49";
    String EMV_TAG_IC_DFNAME = "84";
    String EMV_TAG_IC_DIRDISCTEMP = "73";
    String EMV_TAG_IC_DTAUTHCODE = "9F45";
    /**
     * A two-byte constructed tag: 0xBF has the low five bits set (so a second byte follows) and
     * the 0x20 bit set (so the value is nested TLV).
     */
    String EMV_TAG_IC_FCIDISCDATA = "BF0C";
    String EMV_TAG_IC_FCIPROPTEMP = "A5";
    String EMV_TAG_IC_FCITEMP = "6F";
    String EMV_TAG_IC_IAC_DEFAULT = "9F0D";
    String EMV_TAG_IC_IAC_DENIAL = "9F0E";
    String EMV_TAG_IC_IAC_ONLINE = "9F0F";
    String EMV_TAG_IC_IBAN = "5F53";
    String EMV_TAG_IC_ICCDYNNUM = "9F4C";
    String EMV_TAG_IC_ICCPKCERT = "9F46";
    String EMV_TAG_IC_ICCPKEXP = "9F47";
    String EMV_TAG_IC_ICCPKRMD = "9F48";
    String EMV_TAG_IC_ISSAPPDATA = "9F10";
    String EMV_TAG_IC_ISSCOUNTRYCODE = "5F28";
    String EMV_TAG_IC_ISSCOUNTRYCODE_A2 = "5F55";
    String EMV_TAG_IC_ISSCOUNTRYCODE_A3 = "5F56";
    String EMV_TAG_IC_ISSCTINDEX = "9F11";
    String EMV_TAG_IC_ISSIDNUMBER = "42";
    String EMV_TAG_IC_ISSPKCERT = "90";
    String EMV_TAG_IC_ISSPKEXP = "9F32";
    String EMV_TAG_IC_ISSPKRMD = "92";
    String EMV_TAG_IC_LANGPREF = "5F2D";
    String EMV_TAG_IC_LASTATC = "9F13";
    String EMV_TAG_IC_LCOL = "9F14";
    String EMV_TAG_IC_LOGENTRY = "9F4D";
    String EMV_TAG_IC_LOGFORMAT = "9F4F";
    String EMV_TAG_IC_PAN = "5A";
    String EMV_TAG_IC_PANSN = "5F34";
    String EMV_TAG_IC_PAR = "9F24";
    String EMV_TAG_IC_PDOL = "9F38";
    String EMV_TAG_IC_PECERT = "9F2D";
    String EMV_TAG_IC_PEEXP = "9F2E";
    String EMV_TAG_IC_PERMD = "9F2F";
    String EMV_TAG_IC_PINTRYCNTR = "9F17";
    String EMV_TAG_IC_SDATAGLIST = "9F4A";
    String EMV_TAG_IC_SERVICECODE = "5F30";
    String EMV_TAG_IC_SIGNDYNAPPDT = "9F4B";
    String EMV_TAG_IC_SIGNSTAAPPDT = "93";
    String EMV_TAG_IC_UCOL = "9F23";
    String EMV_TAG_I_CDOL2 = "8D";
    String EMV_TAG_TM_ACCOUNTTYPE = "5F57";
    String EMV_TAG_TM_ACQID = "9F01";
    String EMV_TAG_TM_AID = "9F06";
    String EMV_TAG_TM_APPVERNO = "9F09";
    String EMV_TAG_TM_ARC = "8A";
    String EMV_TAG_TM_AUTHAMNTB = "81";
    String EMV_TAG_TM_AUTHAMNTN = "9F02";
    String EMV_TAG_TM_AUTHCODE = "89";
    String EMV_TAG_TM_CAP = "9F33";
    String EMV_TAG_TM_CAPKINDEX = "9F22";
    String EMV_TAG_TM_CAP_AD = "9F40";
    String EMV_TAG_TM_CNTRYCODE = "9F1A";
    String EMV_TAG_TM_CURCODE = "5F2A";
    String EMV_TAG_TM_CUREXP = "5F36";
    String EMV_TAG_TM_CVMRESULT = "9F34";
    String EMV_TAG_TM_FLOORLMT = "9F1B";
    String EMV_TAG_TM_IFDSN = "9F1E";
    String EMV_TAG_TM_ISSAUTHDT = "91";
    /**
     * "71" and "72" both have the 0x20 bit set, so each is a constructed container whose value
     * holds further TLVs rather than raw bytes.
     */
    String EMV_TAG_TM_ISSSCR1 = "71";
    String EMV_TAG_TM_ISSSCR2 = "72";
    String EMV_TAG_TM_ISSSCRID = "9F18";
    String EMV_TAG_TM_MCHCATCODE = "9F15";
    String EMV_TAG_TM_MCHID = "9F16";
    String EMV_TAG_TM_MCHNAMELOC = "9F4E";
    String EMV_TAG_TM_OTHERAMNTB = "9F04";
    String EMV_TAG_TM_OTHERAMNTN = "9F03";
    String EMV_TAG_TM_PINDATA = "99";
    String EMV_TAG_TM_POSENTMODE = "9F39";
    String EMV_TAG_TM_REFCURCODE = "9F3C";
    String EMV_TAG_TM_REFCUREXP = "9F3D";
    String EMV_TAG_TM_REFCURAMNT = "9F3A";
    String EMV_TAG_TM_RMDATA = "9F1D";
    String EMV_TAG_TM_TCHASH = "98";
    String EMV_TAG_TM_TERMID = "9F1C";
    String EMV_TAG_TM_TERMTYPE = "9F35";
    String EMV_TAG_TM_TRANSDATE = "9A";
    String EMV_TAG_TM_TRANSTIME = "9F21";
    String EMV_TAG_TM_TRANSTYPE = "9C";
    String EMV_TAG_TM_TRSEQCNTR = "9F41";
    String EMV_TAG_TM_TSI = "9B";
    String EMV_TAG_TM_TVR = "95";
    String EMV_TAG_TM_UNPNUM = "9F37";
    /**
     * "80" is primitive (0x80 & 0x20 = 0), while "77" is constructed (0x77 & 0x20 = 0x20). Code
     * reading one of these must handle a flat value for the first and a nested TLV list for the
     * second.
     */
    String EMV_TAG_IC_RMTF1 = "80";
    String EMV_TAG_IC_RMTF2 = "77";
    String EMV_TAG_IC_SFI = "88";
    String EMV_TAG_IC_AFL = "94";
    String EMV_TAG_IC_AIP = "82";
    String EMV_TAG_IC_AID_EXTEND = "9F29";
    String EMV_TAG_IC_CID = "9F27";
    String EMV_TAG_IC_ATC = "9F36";
    String EMV_TAG_IC_TDOL = "97";
    String EMV_TAG_IC_KERNELID = "9F2A";
    String EMV_TAG_IC_AUC = "9F07";
    String EMV_TAG_IC_TRACK1DATA = "56";
    String EMV_TAG_IC_TRACK1DD = "9F1F";
    String EMV_TAG_IC_TRACK2DATA = "57";
    String EMV_TAG_IC_TRACK2DD = "9F20";

    /**
     * "9F70" here is the same string as G_TAG_TM_GDDOL and MIR_TAG_KERN_CDARST further down. A map
     * or switch keyed by tag value will treat all three names as one entry.
     */
    String A_TAG_IC_9F70 = "9F70";
    String A_TAG_IC_9F71 = "9F71";
    String A_TAG_AMEX_OUTCOME = "DF6D";
    String A_TAG_CVMOUT = "DF38";
    String A_TAG_PREAGAIN = "DF8130";
    String A_TAG_PSEUDO_TRACK1 = "DF45";
    String A_TAG_PSEUDO_TRACK2 = "DF46";
    String A_TAG_TM_9F6D = "9F6D";
    String A_TAG_TM_9F6E = "9F6E";
    String A_TAG_TM_CVM_LIMIT = "DF8126";
    /**
     * A three-byte constructed tag. 0xFF & 0x1F = 0x1F means more bytes follow; 0x81 has its high
     * bit set, so one more follows; 0x05 has it clear and ends the tag, giving six hex characters.
     */
    String A_TAG_TM_DATA_REC = "FF8105";
    String A_TAG_TM_ERR_INDI = "DF8115";
    /**
     * The limit tags DF8123, DF8124 and DF8126 recur under the C_, D_, G_, M_, V_ and O_ prefixes.
     * The MIR_ floor and no-CVM limits also use DF8123 and DF8126. Setting a limit through any of
     * these names writes the same tag.
     */
    String A_TAG_TM_FLOOR_LIMIT = "DF8123";
    String A_TAG_TM_IN_CARD_BIN_RANGE = "DF8127";
    String A_TAG_TM_MESG_HOLD_TIME = "DF812D";
    String A_TAG_TM_OUTCOME_PAR = "DF8129";
    String A_TAG_TM_TRANS_LIMIT = "DF8124";
    String A_TAG_TM_UI_REQ = "DF8116";
    String A_TAG_UNRUNGE = "DF44";

    /**
     * Most C_ names embed their own tag value, so the name and the string must be changed together
     * to stay consistent.
     */
    String C_TAG_IC_9F62 = "9F62";
    String C_TAG_IC_9F63 = "9F63";
    String C_TAG_IC_9F61 = "9F61";
    /**
     * "DF4D" is also the value of R_TAG_TM_CVM_LIMIT, so this card-side name and that
     * terminal-side limit share one tag string.
     */
    String C_TAG_IC_DF4D = "DF4D";
    String C_TAG_IC_DF4F = "DF4F";
    String C_TAG_IC_9F68 = "9F68";
    String C_TAG_IC_9F69 = "9F69";
    String C_TAG_IC_9F78 = "9F78";
    String C_TAG_IC_9F77 = "9F77";
    String C_TAG_IC_9F79 = "9F79";
    String C_TAG_IC_9F74 = "9F74";
    String C_TAG_IC_9F51 = "9F51";
    String C_TAG_IC_9F5D = "9F5D";
    String C_TAG_IC_9F6C = "9F6C";
    String C_TAG_IC_9F6D = "9F6D";
    String C_TAG_TM_9F53 = "9F53";
    String C_TAG_TM_9F66 = "9F66";
    String C_TAG_TM_9F7A = "9F7A";
    String C_TAG_TM_9F7B = "9F7B";
    String C_TAG_TM_CVM_LIMIT = "DF8126";
    String C_TAG_TM_DF31 = "DF31";
    String C_TAG_TM_DF69 = "DF69";
    String C_TAG_TM_FLOOR_LIMIT = "DF8123";
    String C_TAG_TM_RD_RCP = "DF06";
    String C_TAG_TM_TRANS_LIMIT = "DF8124";

    /**
     * G_TAG_IC_9F50 repeats M_TAG_IC_9F50. G_TAG_IC_TDD, G_TAG_TM_TTD and C_TAG_IC_9F77 all hold
     * "9F77", even though the prefixes mark one card-side and one terminal-side use.
     */
    String G_TAG_IC_9F50 = "9F50";
    String G_TAG_IC_CCID = "C5";
    String G_TAG_IC_CRMCC = "CD";
    String G_TAG_IC_ECI = "9F75";
    String G_TAG_IC_TDD = "9F77";

    /**
     * "DF06" matches C_TAG_TM_RD_RCP and D_TAG_TM_RD_RCP, and "DF03" below matches R_TAG_IC_DF03.
     * "DF8106" is three bytes long because 0x81 has its high bit set.
     */
    String V_TAG_RD_RCP = "DF06";
    String V_TAG_RD_RCPAD = "DF8106";
    String V_TAG_RD_DSP_FUNDS = "DF05";
    String V_TAG_RD_CVM_REQUIRE = "DF04";
    String V_TAG_RD_DDAVER = "DF03";


    /**
     * Several R_ values repeat elsewhere: "DF4B" is also M_TAG_IC_PCII, and "DF46" is also
     * A_TAG_PSEUDO_TRACK2 and D_TAG_PSEUDO_TRACK2.
     */
    String R_TAG_IC_PRMACQ_KEYINDEX = "DF4E";
    String R_TAG_IC_DF07 = "DF07";
    String R_TAG_IC_DF3B = "DF3B";
    String R_TAG_IC_DF03 = "DF03";
    String R_TAG_IC_DF61 = "DF61";
    String R_TAG_IC_DF49 = "DF49";
    String R_TAG_IC_DF47 = "DF47";
    String R_TAG_IC_DF52 = "DF52";
    String R_TAG_IC_DF4B = "DF4B";
    String R_TAG_IC_DF33 = "DF33";
    String R_TAG_IC_DF46 = "DF46";
    String R_TAG_IC_KCV = "DF54";

    String D_TAG_IC_9F80 = "9F80";
    String D_TAG_PSEUDO_TRACK1 = "DF45";//Discover PseudoTrack1
    String D_TAG_PSEUDO_TRACK2 = "DF46";//Discover PseudoTrack2
    String D_TAG_UNRUNGE = "DF44";//Discover Unpredictablenumber range
    String D_TAG_DISCOVER_OUTCOME = "DF6D";
    String D_TAG_PREAGAIN = "DF8130";
    String D_TAG_CVMOUT = "DF38";
    String D_TAG_TM_ISSSCRIPT_USE_ONWAITCARD = "DF8117";
    String D_TAG_TM_TRANS_LIMIT = "DF8124";
    String D_TAG_TM_FLOOR_LIMIT = "DF8123";
    String D_TAG_TM_CVM_LIMIT = "DF8126";
    String D_TAG_TM_9F66 = "9F66";
    String D_TAG_TM_DATA_REC = "FF8105";
    String D_TAG_TM_ERR_INDI = "DF8115";
    String D_TAG_TM_MESG_HOLD_TIME = "DF812D";
    String D_TAG_TM_OUTCOME_PAR = "DF8129";
    String D_TAG_TM_RD_RCP = "DF06";
    String D_TAG_TM_UI_REQ = "DF8116";

    /**
     * M_TAG_IC_9F50 has the same value as G_TAG_IC_9F50, and M_TAG_IC_9F66 has the same value as
     * the 9F66 constants in the C_, D_, V_ and O_ groups.
     */
    String M_TAG_IC_9F50 = "9F50";
    String M_TAG_IC_9F64 = "9F64";
    String M_TAG_IC_9F65 = "9F65";
    String M_TAG_IC_9F66 = "9F66";
    String M_TAG_IC_9F67 = "9F67";
    String M_TAG_IC_9F69 = "9F69";
    String M_TAG_IC_9F6B = "9f6B";
    String M_TAG_IC_9F6E = "9F6E";
    String M_TAG_IC_9F60 = "9F60";
    String M_TAG_IC_9F63 = "9F63";
    String M_TAG_IC_9F62 = "9F62";
    String M_TAG_IC_PCII = "DF4B";
    String M_TAG_IC_9F5D = "9F5D";
    String M_TAG_IC_9F61 = "9F61";
    String M_TAG_IC_9F51 = "9F51";
    /**
     * Both are three-byte tags: DF continues, 0x81 continues, and the final byte 0x2A or 0x2B ends
     * the tag.
     */
    String M_TAG_DDTRACK1 = "DF812A";
    String M_TAG_DDTRACK2 = "DF812B";
    String M_TAG_TM_9F6D = "9F6D";
    String M_TAG_TM_9F6A = "9f6A";
    String M_TAG_TM_9F7C = "9F7C";
    String M_TAG_TM_9F7E = "9F7E";
    String M_TAG_TM_TRANS_LIMIT = "DF8124";
    String M_TAG_TM_FLOOR_LIMIT = "DF8123";
    String M_TAG_TM_CVM_LIMIT = "DF8126";
    String M_TAG_TM_TRANS_LIMIT_CDV = "DF8125";
    String M_TAG_TM_9F53 = "9F53";

    /**
     * R_TAG_TM_FLOOR_LIMIT shares DF8123 with the other groups, but this group's transaction and
     * CVM limits use DF4C and DF4D rather than DF8124 and DF8126. R_TAG_TM_DF45 also equals
     * A_TAG_PSEUDO_TRACK1 and D_TAG_PSEUDO_TRACK1.
     */
    String R_TAG_TM_SRTRANS_CAP = "DF8140";
    String R_TAG_TM_TRANS_LIMIT = "DF4C";
    String R_TAG_TM_FLOOR_LIMIT = "DF8123";
    String R_TAG_TM_CVM_LIMIT = "DF4D";
    String R_TAG_TM_TSRQ = "DF8141";
    String R_TAG_TM_TIMELIMIT = "DF8142";
    String R_TAG_TM_ONLINE_ORNOT = "DF8144";
    String R_TAG_TM_DF16 = "DF16";
    String R_TAG_TM_DF15 = "DF15";
    String R_TAG_TM_DF23 = "DF23";
    String R_TAG_TM_DF22 = "DF22";
    String R_TAG_TM_DF45 = "DF45";
    String R_TAG_TM_DF3A = "DF3A";
    String R_TAG_TM_DF48 = "DF48";
    String R_TAG_TM_C1 = "C1";


    /**
     * BF71 and BF70 are two-byte constructed tags. "85" is a one-byte primitive (0x85 & 0x20 = 0).
     * "A2" to "A4" are one-byte constructed tags (0xA2 & 0x20 = 0x20).
     */
    String G_TAG_TM_MSRT = "BF71";
    String G_TAG_TM_MSUT = "BF70";
    String G_TAG_TM_MSUES = "85";
    String G_TAG_TM_MSUET1 = "A2";
    String G_TAG_TM_MSUET2 = "A3";
    String G_TAG_TM_MSUET3 = "A4";
    String G_TAG_TM_MSI = "9F72";
    String G_TAG_TM_ISR = "9F73";
    String G_TAG_TM_TTD = "9F77";
    String G_TAG_TM_FLOOR_LIMIT = "DF8123";
    String G_TAG_TM_TRANS_LIMIT = "DF8124";
    String G_TAG_TM_CVM_LIMIT = "DF8126";
    String G_TAG_TM_TAVS = "DF7F";
    String G_TAG_TM_TTPI = "C7";
    /**
     * "9F74" is also C_TAG_IC_9F74, and the next two values, "9F70" and "9F71", are also
     * A_TAG_IC_9F70 and A_TAG_IC_9F71.
     */
    String G_TAG_TM_DEUR = "9F74";
    String G_TAG_TM_GDDOL = "9F70";
    String G_TAG_TM_GDDOLRB = "9F71";

    String V_TAG_TM_FLOOR_LIMIT = "DF8123";
    String V_TAG_TM_CVM_LIMIT = "DF8126";
    String V_TAG_TM_9F66 = "9F66";//TermTransQualifiers
    String V_TAG_9F00 = "9F00";


    String V_TAG_TM_9F7A = "9F7A";

    String V_TAG_IC_9F7C = "9F7C";
    String V_TAG_TM_TRANS_LIMIT = "DF8124";
    String V_TAG_IC_9F6E = "9F6E";
    String V_TAG_IC_9F6C = "9F6C";
    String V_TAG_IC_9F5A = "9F5A";
    String V_TAG_IC_9F5D = "9F5D";
    String V_TAG_IC_9F69 = "9F69";

    /**
     * Each of the four O_ values also appears in at least one other group, so these names add no
     * tag of their own.
     */
    String O_TAG_TM_9F66 = "9F66";
    String O_TAG_TM_CVM_LIMIT = "DF8126";
    String O_TAG_TM_FLOOR_LIMIT = "DF8123";
    String O_TAG_TM_TRANS_LIMIT = "DF8124";


    /**
     * "9F70" repeats A_TAG_IC_9F70 and G_TAG_TM_GDDOL. DF55, DF56 and DF74 are two-byte tags
     * because 0xDF & 0x1F = 0x1F.
     */
    String MIR_TAG_KERN_KVR = "DF74";
    String MIR_TAG_KERN_CDARST = "9F70";
    String MIR_TAG_TERM_FLOORLMT = "DF8123";
    String MIR_TAG_TERM_NOCVMLMT = "DF8126";
    String MIR_TAG_TERM_RECTIME_LIMIT = "DF56";
    String MIR_TAG_TERM_TPMCAP = "DF55";

    /**
     * The DEF_ tags are four bytes long. For "DF918107", DF continues, 0x91 and 0x81 have their
     * high bits set and continue, and 0x07 ends the tag at eight hex characters. The third byte
     * groups them: 81 for general settings, 84 for the J_ names, 8B for the G_ names, and 82 for
     * most M_ names.
     */
    String DEF_TAG_ACCUMULATE_AMOUNT = "DF918107";
    String DEF_TAG_ACTION_ANALYSIS_RESULT = "DF918129";
    String DEF_TAG_ADVICE_REQUIRED = "DF918133";
    /**
     * BF918100 to BF918103 have the 0x20 bit set in 0xBF, so these entries carry nested TLV lists
     * rather than flat values.
     */
    String DEF_TAG_AID_ENTRY = "BF918100";
    String DEF_TAG_ALLOW_DFNAME_ABSENT = "DF918153";
    String DEF_TAG_ALLOW_DUP_ICC_PRE_NULL = "DF918117";
    String DEF_TAG_ALLOW_DUP_ICC_SAMEVALUE = "DF918140";
    String DEF_TAG_APDU_STATUS = "DF918156";
    String DEF_TAG_APPSELECT_DATA = "BF918101";
    String DEF_TAG_AUTHORIZE_FLAG = "DF91810A";
    String DEF_TAG_AUTO_GAC2_NOT_ALLOW = "DF918141";
    String DEF_TAG_BALANCE_AFT_GAC = "DF918114";
    String DEF_TAG_BALANCE_BEF_GAC = "DF918113";
    String DEF_TAG_CA_PUBKEY_EXPONENT = "DF91811D";
    String DEF_TAG_CA_PUBKEY_MODULUS = "DF91811C";
    /**
     * The DF9281xx constants form a separate range, DF928101 to DF928105, spread through this
     * alphabetical list.
     */
    String DEF_TAG_CHECK_CAPK_INDEXLIST = "DF928104";
    String DEF_TAG_CHECK_EXPIRY_EACHRECORD = "DF918119";
    String DEF_TAG_CHV_STATUS = "DF918108";
    String DEF_TAG_CID_CHECK_BITS = "DF918148";
    String DEF_TAG_CLOSERF_TYPE = "DF918161";
    String DEF_TAG_CTL_AS_CB_FLAG = "DF928105";
    String DEF_TAG_CVM_FLAG = "DF918125";
    String DEF_TAG_DOL_DEFAULT_DDOL = "DF918121";
    String DEF_TAG_DOL_DEFAULT_TDOL = "DF918122";
    String DEF_TAG_DOL_DEFAULT_UDOL = "DF918123";
    String DEF_TAG_DOL_FILL_AS_ICC_RETURN = "DF918118";
    String DEF_TAG_DUPLICATE_ICCTAG = "DF918158";
    /**
     * This D_ name sits in the DF9182xx range that the M_ settings otherwise use.
     */
    String DEF_TAG_D_ISSUERSCRIPT_EXCUTIVE = "DF918215";
    String DEF_TAG_ERROR_TYPE = "DF91815A";
    String DEF_TAG_EXPIRY_COMPARE_OPTIMIZE = "DF918154";
    String DEF_TAG_FORCEKID = "DF918160";
    String DEF_TAG_FORCE_CDA = "DF918142";
    String DEF_TAG_FORCE_ONLINE_ALL = "DF91815C";
    String DEF_TAG_GAC2_NOT_CDA = "DF918150";
    String DEF_TAG_GAC_AAC_SUP_CDA = "DF918147";
    String DEF_TAG_GAC_CDA_FLAG = "DF918159";
    String DEF_TAG_GAC_CONTROL = "DF918102";
    /**
     * The G_ settings use DF918B01 to DF918B09; DF918B04 and DF918B07 are not assigned in this
     * list.
     */
    String DEF_TAG_G_ATDTOL = "DF918B06";
    String DEF_TAG_G_ATOL = "DF918B01";
    String DEF_TAG_G_CPIO = "DF918B03";
    String DEF_TAG_G_KER_CAP = "DF918B02";
    String DEF_TAG_G_MTOL = "DF918B05";
    String DEF_TAG_G_ONLINE_TYPE = "DF918B08";
    String DEF_TAG_G_PRE_IND = "DF918B09";
    String DEF_TAG_HCE_MODE = "DF918151";
    String DEF_TAG_HOST_TLVDATA = "DF91810B";
    String DEF_TAG_ICCLOG_ENTRY = "BF918102";
    String DEF_TAG_ICC_DYNAMIC_DATA = "DF918145";
    String DEF_TAG_ICC_RANDOM_NUMBER = "DF918132";
    String DEF_TAG_ISS_PUBKEY_SERIAL_NUM = "DF91811A";
    String DEF_TAG_ISS_SCRIPT_MAX_LENGTH = "DF918130";
    String DEF_TAG_ISS_SCRIPT_RESULT = "DF918124";
    String DEF_TAG_J_CLEAR_TORN_SIGN = "DF918412";
    String DEF_TAG_J_COMB_OPTION = "DF918404";
    String DEF_TAG_J_CVM_LIMIT = "DF918403";
    String DEF_TAG_J_FLOOR_LIMIT = "DF918401";
    String DEF_TAG_J_MESSAGE_ID = "DF918411";
    String DEF_TAG_J_ONLINE_TWOPRE = "DF918410";
    String DEF_TAG_J_REMOVETIME = "DF918407";
    String DEF_TAG_J_RS_MAX_PERCENT = "DF918405";
    String DEF_TAG_J_RS_TARGET_PERCENT = "DF918406";
    String DEF_TAG_J_RS_THRESH_VALUE = "DF918409";
    String DEF_TAG_J_TIP = "DF918408";
    String DEF_TAG_J_TRANS_LIMIT = "DF918402";
    String DEF_TAG_KERNEL_ID = "DF918134";
    String DEF_TAG_KERN_FUNC_CONFIG = "DF918165";
    String DEF_TAG_MODIFY_AFL = "DF918144";
    String DEF_TAG_M_BALANCE_SUP = "DF918202";
    String DEF_TAG_M_CDV_SUP = "DF918204";
    String DEF_TAG_M_DEK_DATA_SEND = "DF918219";
    String DEF_TAG_M_DET_UPDATE_DATA = "DF918218";
    String DEF_TAG_M_DE_SWITCH = "DF91820B";
    String DEF_TAG_M_DE_TIME_OUT = "DF918213";
    String DEF_TAG_M_MAG_REQ_CVM = "DF918207";
    String DEF_TAG_M_MAG_REQ_NOCVM = "DF918208";
    String DEF_TAG_M_MSG_HOLDTIME = "DF918209";
    String DEF_TAG_M_REQ_CVM = "DF918205";
    String DEF_TAG_M_REQ_NOCVM = "DF918206";
    String DEF_TAG_M_RF_HOLDTIME = "DF91820A";
    String DEF_TAG_M_RRP_ACCURACY_THRESHOLD = "DF91820F";
    String DEF_TAG_M_RRP_EXPECTED_TIME_CAPDU = "DF918211";
    String DEF_TAG_M_RRP_EXPECTED_TIME_RAPDU = "DF918212";
    String DEF_TAG_M_RRP_MAX_GRACE_PERIOD = "DF91820D";
    String DEF_TAG_M_RRP_MIN_GRACE_PERIOD = "DF91820E";
    String DEF_TAG_M_RRP_MISMATCH_THRESHOLD = "DF918210";
    String DEF_TAG_M_RRP_SWITCH = "DF91820C";
    String DEF_TAG_M_TORN_TRANS = "DF918203";
    String DEF_TAG_M_TRANS_MODE = "DF918201";
    String DEF_TAG_M_UIRD_DATA = "DF918214";
    String DEF_TAG_M_WRITE_AFTER_GAC = "DF918217";
    String DEF_TAG_M_WRITE_BEFORE_GAC = "DF918216";
    String DEF_TAG_OBTAIN_FLAG = "DF928101";
    String DEF_TAG_OBTAIN_RETURN_DATA = "DF928102";
    String DEF_TAG_ODA_ALGORITHM_ID = "DF918135";
    String DEF_TAG_ODA_CANCEL_FLAG = "DF918149";
    String DEF_TAG_ODA_EXECUTE_FAST_DDA = "DF91811B";
    String DEF_TAG_ODA_REVOKED_KEY = "DF918137";
    String DEF_TAG_OFFPIN_PUBKEY_EXPONENT = "DF918127";
    String DEF_TAG_OFFPIN_PUBKEY_MODULUS = "DF918126";
    String DEF_TAG_OFFPIN_TRY_TIMES = "DF918131";
    String DEF_TAG_ONLIE_ODA_FAIL_FLOW_TYPE = "DF918163";
    String DEF_TAG_ONLINE_ODA = "DF918152";
    String DEF_TAG_ONLINE_STATUS = "DF918109";
    String DEF_TAG_OPTIMIZED_CDOL = "DF918146";
    String DEF_TAG_PAN_IN_BLACK = "DF918106";
    String DEF_TAG_PPSE_6A82_TURNTO_AIDLIST = "DF918155";
    String DEF_TAG_PSE_FLAG = "DF918101";
    String DEF_TAG_QPBOC_TYPE = "DF918157";
    String DEF_TAG_QUERY_ICCLOG = "DF918103";
    String DEF_TAG_RAND_SLT_MAXPER = "DF91810E";
    String DEF_TAG_RAND_SLT_PER = "DF91810D";
    String DEF_TAG_RAND_SLT_THRESHOLD = "DF91810C";
    String DEF_TAG_RESELECT_CONDITION = "DF928103";
    String DEF_TAG_RESULT_CODE = "DF91810F";
    String DEF_TAG_SERVICE_TYPE = "DF918104";
    String DEF_TAG_SFI_RECORD_NO = "DF918143";
    String DEF_TAG_START_RECOVERY = "DF918105";
    String DEF_TAG_TAC_DECLINE = "DF918111";
    String DEF_TAG_TAC_DEFAULT = "DF918110";
    String DEF_TAG_TAC_ONLINE = "DF918112";
    String DEF_TAG_TAC_SWITCH_INTERFACE = "DF918169";
    String DEF_TAG_TM_ANALYSIS_RESULT = "DF918128";
    String DEF_TAG_TORN_DATA = "DF918116";
    String DEF_TAG_TORN_LOG = "BF918103";
    String DEF_TAG_TORN_SUPPORT = "DF918115";
    String DEF_TAG_TRM_RANDOM_SELECT_OPTION = "DF918138";
    String DEF_TAG_TRM_VELOCITY_CHECK_OPTION = "DF918139";
    String DEF_TAG_TRYGAIN_SPECIAL_RETCODE = "DF918162";
    String DEF_TAG_USE_DEFAULT_DDOL = "DF918136";
    /**
     * The three V_ settings occupy DF918301 to DF918303.
     */
    String DEF_TAG_V_CVN17_ACTIVE = "DF918303";
    String DEF_TAG_V_TRACK1_ACTIVE = "DF918301";
    String DEF_TAG_V_TRACK2_ACTIVE = "DF918302";
    /**
     * These two use the DET_ prefix but continue the DF9182 numbering straight after
     * DEF_TAG_M_DEK_DATA_SEND at DF918219.
     */
    String DET_TAG_M_DEK_DATA_SEND_WAIT = "DF918220";
    String DET_TAG_M_DISC_DATA = "DF918221";

}
