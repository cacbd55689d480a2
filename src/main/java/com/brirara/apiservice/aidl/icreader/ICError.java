/*
 * Collects the integer result codes reported by IC card operations, with general codes in the
 * outer class and card-specific codes in four nested classes. Several nested codes reuse outer
 * values, so a caller comparing results sees them as equal: ERROR_AT1604_NOCARD is ERROR_IC_NOCARD
 * (251), and every NOVERIFY code resolves through SIM4442Card to ERROR_IC_SWDIFF (231).
 */
package com.brirara.apiservice.aidl.icreader;

import com.brirara.apiservice.aidl.BaseError;

public class ICError extends BaseError {

    public static final int ERROR_OTHER = 1;
    /**
     * ERROR_INSERT and ERROR_POWERUP sit just above ERROR_DEFINE_BASE (0xff00 + 1 and 0xff00 + 2),
     * far above the decimal codes in this outer class, which all stay below 256.
     */
    public static final int ERROR_INSERT = 0xff01;
    public static final int ERROR_POWERUP = 0xff02;

    public static final int ERROR_ERRPARAM = 139;

    public static final int ERROR_TIMEOUT = 138;
    public static final int ERROR_IC_TIMEOUT = 178;

    public static final int ERROR_DEVICE_DISABLE = 141;
    public static final int ERROR_DEVICE_USED = 137;

    public static final int ERROR_IC_ERRTYPE = 194;

    public static final int ERROR_IC_NEEDRESET = 193;

    public static final int ERROR_IC_ATRERR = 162;

    public static final int ERROR_IC_FORRESP = 230;

    public static final int ERROR_IC_SWDIFF = 231;

    /**
     * ERROR_FAILED shares 143 with ERROR_AT1604_OTHERERR and the AT1608 OPERATIONFAIL, VERIFYFAIL,
     * AUTHERR and RSTERR codes, so the value alone cannot tell these apart.
     */
    public static final int ERROR_FAILED = 143;

    public static final int ERROR_DEFINE_BASE = 0xff00;

    public static final int ERROR_IC_DATAERR = 226;
    public static final int ERROR_IC_NOPOWER = 227;
    public static final int ERROR_IC_NOCARD = 251;

    public class AT1608Card {
        public static final int ERROR_AT1608_FUSEDONE = 84;
        /**
         * READFUSEFAIL and READFAIL are both 81, so a returned 81 matches either constant.
         */
        public static final int ERROR_AT1608_READFUSEFAIL = 81;
        public static final int ERROR_AT1608_WRITEFAIL = 80;
        public static final int ERROR_AT1608_READFAIL = 81;
        public static final int ERROR_AT1608_OPERAFORBID = 83;
        public static final int ERROR_AT1608_OPERATIONFAIL = 143;
        public static final int ERROR_AT1608_VERIFYFAIL = 143;
        public static final int ERROR_AT1608_USERZONENOTSET = 217;
        public static final int ERROR_AT1608_NOAUTH = 218;
        public static final int ERROR_AT1608_READAACERR = 219;
        public static final int ERROR_AT1608_INITAUTHERR = 220;
        public static final int ERROR_AT1608_READONLY = 221;
        public static final int ERROR_AT1608_READNCERR = 222;
        public static final int ERROR_AT1608_READCIERR = 223;
        public static final int ERROR_AT1608_TIMEOUT = 209;
        public static final int ERROR_AT1608_READARERR = 212;
        public static final int ERROR_AT1608_READPACERR = 213;
        public static final int ERROR_AT1608_VERCOUNTOVL = 214;
        public static final int ERROR_AT1608_ACKERR = 210;
        /**
         * Resolves to 231 through SIM4442Card.ERROR_SIM4442_NOVERIFY and then ERROR_IC_SWDIFF.
         */
        public static final int ERROR_AT1608_NOVERIFY = SIM4442Card.ERROR_SIM4442_NOVERIFY;
        public static final int ERROR_AT1608_AUTHERR = 143;
        public static final int ERROR_AT1608_RSTERR = 143;
        public static final int ERROR_AT1608_SECCODE_UNVERI = 85;
    }

    public class AT1604Card {
        public static final int ERROR_AT1604_ERRTYPE = ICError.ERROR_IC_ERRTYPE;
        /**
         * ERROR_AT1604_FAILED is 1, the same value as ERROR_OTHER, not ERROR_FAILED's 143.
         */
        public static final int ERROR_AT1604_FAILED = 1;
        public static final int ERROR_AT1604_NOPOWER = ICError.ERROR_IC_NOPOWER;

        public static final int ERROR_AT1604_NOCARD = ICError.ERROR_IC_NOCARD;
        public static final int ERROR_AT1604_OTHERERR = 143;
        public static final int ERROR_AT1604_NOVERIFY = SIM4442Card.ERROR_SIM4442_NOVERIFY;
        /**
         * Same value as ERROR_ERRPARAM, 139.
         */
        public static final int ERROR_AT1604_ERRPARAM = 139;
    }

    public class SIM4442Card {
        /**
         * Every NOVERIFY code in these nested classes chains back to this one, so changing
         * ERROR_IC_SWDIFF changes all four.
         */
        public static final int ERROR_SIM4442_NOVERIFY = ICError.ERROR_IC_SWDIFF;
    }

    public class SIM4428Card {
        public static final int ERROR_SIM4428_NOVERIFY = SIM4442Card.ERROR_SIM4442_NOVERIFY;
        public static final int ERROR_SIM4428_CHGDISABLE = 68;
    }

}
