package br.com.calnolio.selvetix.hal.api.bc.constants

/******************************************************
 *             Result Code
 ******************************************************/
class ResultCode {
    /**
     * Codes are grouped by range: 0-8 progress and keys, 10-22 call and state errors, 30-34 link
     * errors, 40-52 internal and SAM errors, 60-76 card errors, 80-87 contactless errors.
     */
    companion object {
        const val PP_OK = 0    // result ok
        /**
         * Note that PP_PROCESSING is 1 and PP_NOTIFY is 2, the reverse of their declaration order.
         */
        const val PP_NOTIFY = 2
        const val PP_PROCESSING = 1
        const val PP_F1 = 4    // F1 function key
        const val PP_F2 = 5    // F2 function key
        const val PP_F3 = 6    // F3 function key
        const val PP_F4 = 7    // F4 function key
        const val PP_BACKSP = 8    // backspace
        const val PP_INVCALL = 10    // invalid function call
        const val PP_TIMEOUT = 12    // timed out waiting for input
        const val PP_CANCEL = 13
        const val PP_PORTERR = 30    // communication port error
        const val PP_COMMERR = 31    // error on communication with CPU
        const val PP_UNKNOWNSTAT = 32    // unexpected CPU status
        const val PP_RSPERR = 33    // invalid response from CPU
        const val PP_COMMTOUT = 34    // timeout in waiting reply from CPU
        const val PP_MCDATAERR = 41    // memcard or pp data corrupted
        const val PP_ERRCARD = 61    // invalid internal card field
        /**
         * These two belong to the 10-22 call-error range despite being listed here.
         */
        const val PP_EXECERR = 16    // invalid executing environment
        const val PP_INVMODEL = 17    // hardware model number not correct


        const val PP_INVPARM = 11    // Parameter is not valid
        const val PP_NOAPPLIC = 22    // no application selected
        const val PP_NOFUNC = 18    // unimplemented function
        const val PP_NOSAM = 51    // RES_NO_SAM
        const val PP_TABERR = 21    // correction table error
        const val PP_TABEXP = 20    // correction table expired
        const val PP_ALREADYOPEN = 14    // PP already opened
        const val PP_NOTOPEN = 15    // PP not opened
        const val PP_INTERR = 40   // Internal error
        const val PP_ERRPIN = 42    // Pin not pressed
        const val PP_PINBUSY = 44    // Pin busy
        const val PP_NOCARD = 43    // No card
        const val PP_SAMERR = 50    // USPTP communication error
        const val PP_SAMINV = 52    // sam not installed
        const val PP_CARDINV = 62
        const val PP_CARDBLOCKED = 63
        const val PP_CARDNAUTH = 64
        const val PP_CARDEXPIRED = 65
        const val PP_CARDERRSTRUCT = 66
        const val PP_CARDINVALIDAT = 67
        const val PP_CARDPROBLEMS = 68
        const val PP_CARDINVDATA = 69
        const val PP_CARDAPPNAV = 70
        const val PP_CARDAPPNAUT = 71
        const val PP_NOBALANCE = 72
        const val PP_LIMITEXC = 73
        const val PP_CARDNOTEFFECT = 74
        const val PP_VCINVCURR = 75

        /**
         * Fallback follows the card errors at 76, and PP_DUMBCARD opens that range at 60.
         */
        const val PP_ERRFALLBACK = 76
        const val PP_DUMBCARD = 60

        /**
         * The contactless codes are declared out of numeric order and run from 80 to 87.
         */
        const val PP_ERRCTLSS = 81
        const val PP_CTLSSMULTIPLE = 80
        const val PP_CTLSSAPPNAV = 84
        const val PP_CTLSSAPPNAUT = 85
        const val PP_CTLSSINVALIDAT = 82
        const val PP_CTLSSPROBLEMS = 83
        const val PP_CTLSSEXTCVM = 86
        const val PP_CTLSFALLBACK = 87

    }
}
