package stone.utils.pal

import stone.application.enums.ErrorsEnum

object PalErrorsParser {

    @JvmStatic
    fun parseCardPalResultCodeToErrorsEnum(palResultCodeCategory: Int): ErrorsEnum {
        // Codes are negative sub-codes within the card category; -44 and -47 both map to
        // CARD_REMOVED_BY_USER, and -42 and -46 fall through to the generic card error.
        return when (palResultCodeCategory) {

             /* PAL_CARD_NO_TRACK_READ           */ (-48) -> ErrorsEnum.CARD_READ_MULTI_ERROR
             /* PAL_CARD_REMOVED_BY_USER         */ (-47) -> ErrorsEnum.CARD_REMOVED_BY_USER
             /* PAL_CARD_UNSUPPORTED_ERROR       */ (-45) -> ErrorsEnum.CARD_UNSUPPORTED_ERROR
             /* PAL_CARD_REMOVED_BY_SYSTEM       */ (-44) -> ErrorsEnum.CARD_REMOVED_BY_USER
             /* PAL_CARD_NO_CARD_READ            */ (-43) -> ErrorsEnum.CARD_READ_CANCELED_ERROR
             /* PAL_CARD_ERROR_TIMEOUT           */ (-41) -> ErrorsEnum.CARD_READ_TIMEOUT_ERROR
             /* PAL_CARD_ERROR_DETECTING         */ (-40) -> ErrorsEnum.CARD_READ_ERROR

            else -> ErrorsEnum.CARD_GENERIC_ERROR
        }
    }

    /**
     * A code of zero or any unlisted value maps to the generic transaction error; nothing here
     * marks success.
     */
    @JvmStatic
    fun parseTransPalResultCodeToErrorsEnum(palResultCodeCategory: Int): ErrorsEnum {
        // The sub-codes run from -200 to -210 with no gaps, each to its own enum constant.
        return when (palResultCodeCategory) {


             /*PAL_TRANS_WRONG_TRANS_TYPE_ERROR        */ (-200)-> ErrorsEnum.TRANS_WRONG_TRANS_TYPE_ERROR
             /*PAL_TRANS_NO_TRANS_TYPE_ERROR           */ (-201)-> ErrorsEnum.TRANS_NO_TRANS_TYPE_ERROR
             /*PAL_TRANS_SELECT_TYPE_USER_CANCELED  */ (-202)-> ErrorsEnum.TRANS_SELECT_TYPE_USER_CANCELED_ERROR
             /*PAL_TRANS_APP_INVALID_ERROR             */ (-203)-> ErrorsEnum.TRANS_APP_INVALID_ERROR
             /*PAL_TRANS_INVALID_AMOUNT_ERROR          */ (-204)-> ErrorsEnum.TRANS_INVALID_AMOUNT_ERROR
             /*PAL_TRANS_CVV_NOT_PROVIDED_ERROR        */ (-205)-> ErrorsEnum.TRANS_CVV_NOT_PROVIDED_ERROR
             /*PAL_TRANS_CVV_INVALID_ERROR             */ (-206)-> ErrorsEnum.TRANS_CVV_INVALID_ERROR
             /*PAL_TRANS_APP_INVALID_INDEX_ERROR    */ (-207)-> ErrorsEnum.TRANS_APP_INVALID_INDEX_ERROR
             /*PAL_TRANS_APP_BLOCKED_ERROR             */ (-208)-> ErrorsEnum.TRANS_APP_BLOCKED_ERROR
             /*PAL_TRANS_ONLINE_PROCESS_ERROR_ERROR */ (-209)-> ErrorsEnum.TRANS_ONLINE_PROCESS_ERROR_ERROR
             /*PAL_TRANS_MAG_BUT_IS_ICC_ERROR       */ (-210)-> ErrorsEnum.TRANS_PASS_MAG_BUT_IS_ICC_ERROR
            /*PAL_TRANS_GENERIC_ERROR                 */ else -> ErrorsEnum.TRANS_GENERIC_ERROR
        }
    }

    /**
     * A code outside the listed set, including -13, maps to the generic PED error.
     */
    @JvmStatic
    fun parsePedPalResultCodeToErrorsEnum(palResultCodeCategory: Int): ErrorsEnum {
        return when (palResultCodeCategory) {


             /*PAL_PED_INIT_ERROR            */ (-10) -> ErrorsEnum.PED_PASS_INIT_ERROR
             /*PAL_PED_KEY_ERROR             */ (-11) -> ErrorsEnum.PED_PASS_KEY_ERROR
             /*PAL_PED_USER_CANCELED_ERROR   */ (-12) -> ErrorsEnum.PED_PASS_USER_CANCELED_ERROR
               /*PAL_PED_NO_PIN_INPUT          */ (-14) -> ErrorsEnum.PED_PASS_NO_PIN_INPUT_ERROR
             /*PAL_PED_TIMEOUT_ERROR         */ (-15) -> ErrorsEnum.PED_PASS_TIMEOUT_ERROR
             /*PAL_PED_CRYPT_ERROR           */ (-16) -> ErrorsEnum.PED_PASS_CRYPT_ERROR
             /*PAL_PED_NO_KEY_FOUND_ERROR    */ (-17) -> ErrorsEnum.PED_PASS_NO_KEY_FOUND_ERROR
            /*PAL_PED_GENERIC_ERROR         */ else -> ErrorsEnum.PED_PASS_GENERIC_ERROR
        }
    }

    /**
     * The sub-codes run from -31 to -38, and -38 has no PAL label, unlike the others.
     */
    @JvmStatic
    fun parseEmvPalResultCodeToErrorsEnum(palResultCodeCategory: Int): ErrorsEnum {
        // Any code outside -31 to -38 maps to EMV_GENERIC_ERROR.
        return when (palResultCodeCategory) {
            -38 -> ErrorsEnum.SWITCH_INTERFACE
             /*PAL_EMV_AID_ERROR             */  ( (-37) )-> ErrorsEnum.EMV_AID_ERROR
             /*PAL_EMV_NO_CAPK_ERROR         */  ( (-36) )-> ErrorsEnum.EMV_NO_CAPK_ERROR
             /*PAL_EMV_TLV_ERROR             */  ( (-35) )-> ErrorsEnum.EMV_TLV_ERROR
             /*PAL_EMV_CAPK_ERROR            */  ( (-34) )-> ErrorsEnum.EMV_CAPK_ERROR
             /*PAL_EMV_FAILED_CARD_CONN_ERROR*/  ( (-33) )-> ErrorsEnum.EMV_FAILED_CARD_CONN_ERROR
             /*PAL_EMV_NO_APP_ERROR          */  ( (-32) )-> ErrorsEnum.EMV_NO_APP_ERROR
             /*PAL_EMV_INITIALIZATION_ERROR  */  ( (-31) )-> ErrorsEnum.EMV_INITIALIZATION_ERROR
            else -> ErrorsEnum.EMV_GENERIC_ERROR
        }
    }

    /**
     * The printer sub-codes run from -50 to -57 without -52, so -52 gives the generic printer
     * error.
     */
    @JvmStatic
   fun parsePrintPalResultCodeToErrorsEnum(palResultCodeCategory: Int): ErrorsEnum{
        return when (palResultCodeCategory) {
            /*PAL_PRINTER_OVERHEATING_ERROR */ (-57)-> ErrorsEnum.PRINTER_OVERHEATING_ERROR
            /* PAL_PRINTER_INVALID_DATA_ERROR*/ (-56)-> ErrorsEnum.PRINTER_INVALID_DATA_ERROR
            /*PAL_PRINTER_BUSY_ERROR        */ (-55)-> ErrorsEnum.PRINTER_BUSY_ERROR
            /* PAL_PRINTER_LOW_ENERGY_ERROR */ (-54)-> ErrorsEnum.PRINTER_LOW_ENERGY_ERROR
             /*PAL_PRINTER_OUT_OF_PAPER_ERROR*/ (-53)-> ErrorsEnum.PRINTER_OUT_OF_PAPER_ERROR
             /*PAL_PRINTER_UNSUPPORTED_FORMAT*/ (-51)-> ErrorsEnum.PRINTER_UNSUPPORTED_FORMAT_ERROR
            /*PAL_PRINTER_INIT_ERROR        */ (-50) -> ErrorsEnum.PRINTER_INIT_ERROR
            /*PAL_PRINTER_GENERIC_ERROR     */ else -> ErrorsEnum.PRINTER_GENERIC_ERROR
        }
   }

   }
