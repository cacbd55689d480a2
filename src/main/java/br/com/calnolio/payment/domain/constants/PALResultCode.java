/*
 * Integer result codes as interface constants: zero for success, a negative general category from
 * -1 to -12 or -99, and nested groups of finer negative codes for PED, transaction, EMV, card,
 * printer, installer, unknown, pinpad, library and QR code errors. Values repeat across groups and
 * even inside one group, so a code has a meaning only together with the group it came from.
 */
package br.com.calnolio.payment.domain.constants;

public interface PALResultCode {

    /** Common errorCodes */
    int SUCCESS = 0;
    /**
     * SUCCESS is the only non-negative code; every failure value in this interface is below zero.
     */
    int PED_ERROR = -1;
    int TRANS_ERROR = -2;
    int EMV_ERROR = -3;
    int CARD_ERROR = -4;
    int PRINTER_ERROR = -5;
    int DENIED =  -6;
    int DENIED_BY_CARD = -7;
    int FAILED = -8;
    int PAL_ERROR = -9;
    int INSTALLER_ERROR = -10;
    int PINPAD_ERROR = -11;
    int QRCODE_ERROR = -12;
    int UNKNOWN_ERROR = -99;

    interface PedErrorCode {
        /**
         * PED codes -10 to -17 reuse the values of INSTALLER_ERROR (-10), PINPAD_ERROR (-11) and
         * QRCODE_ERROR (-12) above, and PinpadErrorCode.PINPAD_INVCALL is also -10.
         */
        int PED_INIT_ERROR = -10;
        int PED_KEY_ERROR = -11;
        int PED_USER_CANCELED = -12;
        int PED_UNKNOWN_ERROR = -13;
        int PED_NO_PIN_INPUT = -14;
        int PED_TIMEOUT = -15;
        int PED_CRYPT_ERROR = -16;
        int PED_NO_KEY_FOUND_ERROR = -17;
    }


    interface TransErrorCode {
        int TRANS_WRONG_TRANS_TYPE_ERROR = -200;
        int TRANS_NO_TRANS_TYPE_ERROR = -201;
        int TRANS_APP_USER_CANCELED = -202;
        int TRANS_APP_INVALID = -203;
        int TRANS_INVALID_AMOUNT = -204;
        int TRANS_CVV_NOT_PROVIDED = -205;
        int TRANS_CVV_INVALID = -206;
        int TRANS_APP_INVALID_INDEX = -207;
        int TRANS_APP_BLOCKED = -208;
        int TRANS_ONLINE_PROCESS_ERROR = -209;
        int TRANS_MAG_FALLBACK_ERROR = -210;
        int TRANS_UNSUPORTED_CTLESS_CVM = -211;
    }

    interface EmvErrorCode {
        /**
         * Inside this group EMV_ERROR means -30 and hides the outer EMV_ERROR of -3; code outside
         * must qualify the name to choose between them.
         */
        int EMV_ERROR = -30;
        int EMV_INITIALIZATION_ERROR = -31;
        int EMV_NO_APP = -32;
        int EMV_FAILED_CARD_CONN = -33;
        int EMV_CAPK_ERROR = -34;
        int EMV_TLV_ERROR = -35;
        int EMV_NO_CAPK = -36;
        int EMV_AID_ERROR = -37;
        int EMV_SWITCH_INTERFACE = -38;
        int EMV_CTLSS_CARD_WITHOUT_CDCVM = -39;
    }

    interface CardErrorCode {
        int CARD_READ_ERROR = -40;
        int CARD_READ_TIMEOUT = -41;
        /**
         * This is the same hiding as in EmvErrorCode: CARD_ERROR here is -42, not the outer -4.
         */
        int CARD_ERROR = -42;
        int CARD_READ_CANCELED = -43;
        int CARD_REMOVED = -44;
        int CARD_UNSUPPORTED = -45;
        int CARD_BLOCKED = -46;
        int CARD_REMOVED_NEED_REVERSAL = -47;
        int CARD_READ_MULTI_ERROR = -48;
    }

    interface PrinterErrorCode {
        int PRINTER_INIT_ERROR = -50;
        int PRINTER_UNSUPPORTED_FORMAT = -51;
        int PRINTER_PRINT_ERROR = -52;
        int PRINTER_OUT_OF_PAPER = -53;
        int PRINTER_LOW_ENERGY = -54;
        int PRINTER_BUSY = -55;
        int PRINTER_INVALID_DATA = -56;
        int PRINTER_OVERHEATING = -57;
    }


    interface InstallerErrorCode {
        int INSTALL_FAILED_ALREADY_EXISTS = -1;
        int INSTALL_FAILED_INVALID_APK = -2;
        int INSTALL_FAILED_INSUFFICIENT_STORAGE = -4;
        int INSTALL_FAILED_DUPLICATE_PACKAGE = -5;
        int INSTALL_FAILED_UPDATE_INCOMPATIBLE = -7;
        int INSTALL_FAILED_CONFLICTING_PROVIDER = -13;
        int INSTALL_FAILED_NEWER_SDK = -14;
        int INSTALL_FAILED_TEST_ONLY = -15;
        int INSTALL_FAILED_CPU_ABI_INCOMPATIBLE = -16;
        int INSTALL_FAILED_MISSING_FEATURE = -17;
        int INSTALL_FAILED_CONTAINER_ERROR = -18;
        int INSTALL_FAILED_INVALID_INSTALL_LOCATION = -19;
        int INSTALL_FAILED_MEDIA_UNAVAILABLE = -20;
        int INSTALL_FAILED_VERIFICATION_TIMEOUT = -21;
        int INSTALL_FAILED_VERIFICATION_FAILURE = -22;
        int INSTALL_FAILED_VERSION_DOWNGRADE = -25;


        /**
         * Parse failures overlap PalErrorCode: -108 is both MANIFEST_MALFORMED here and
         * PAL_MISSING_DEVICE_DEPENDENCY, and -109 is both MANIFEST_EMPTY and PAL_INIT_ERROR.
         */
        int INSTALL_PARSE_FAILED_NOT_APK = -100;
        int INSTALL_PARSE_FAILED_NO_CERTIFICATES = -103;
        int INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES = -104;
        int INSTALL_PARSE_FAILED_CERTIFICATE_ENCODING = -105;
        int INSTALL_PARSE_FAILED_MANIFEST_MALFORMED = -108;
        int INSTALL_PARSE_FAILED_MANIFEST_EMPTY = -109;

        int INSTALL_FAILED_INTERNAL_ERROR = -110;
        int INSTALL_FAILED_USER_RESTRICTED = -111;
        int INSTALL_FAILED_ABORTED = -115;

        /**
         * Install and delete codes share values (-1 for ALREADY_EXISTS and
         * DELETE_FAILED_INTERNAL_ERROR, -5 for DUPLICATE_PACKAGE and DELETE_FAILED_ABORTED), so
         * one switch cannot hold both constants of a pair.
         */
        int DELETE_FAILED_INTERNAL_ERROR = -1;
        int DELETE_FAILED_ABORTED = -5;
    }

    interface UnkwonErrorCode {
        /**
         * Both values derive from UNKNOWN_ERROR: ERROR_UNMAPPED is -99 and UNKNOWN_OUTPUT_ERROR is
         * -99 + 1 = -98, so changing UNKNOWN_ERROR moves both.
         */
        int ERROR_UNMAPPED = UNKNOWN_ERROR;
        int UNKNOWN_OUTPUT_ERROR = UNKNOWN_ERROR + 1;
    }

    interface PinpadErrorCode {
        /**
         * PINPAD_PHYS_COMMERR (-30) and PINPAD_COMMERR (-31) equal EmvErrorCode.EMV_ERROR and
         * EMV_INITIALIZATION_ERROR.
         */
        int PINPAD_INVCALL = -10;
        int PINPAD_PHYS_COMMERR = -30;
        int PINPAD_COMMERR = -31;
    }

    interface PalErrorCode {
        int PAL_NOT_INITIALIZED = -106;
        int PAL_ALREADY_INITIALIZED = -107;
        int PAL_MISSING_DEVICE_DEPENDENCY = -108;
        int PAL_INIT_ERROR = -109;
    }

    interface QRCodeError {
        int QR_CODE_ENCODE_ERROR = -120;
        int QR_CODE_CALLER_ERROR = -121;
    }

}
