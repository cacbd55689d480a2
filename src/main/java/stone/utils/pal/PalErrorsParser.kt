/*
 * Translates a PAL sub-code into the SDK's ErrorsEnum, with one function per error category: card,
 * transaction, PIN pad, EMV and printer. Each function is a when over PALResultCode constants that
 * never throws, and any sub-code it does not list falls to that category's generic error. The
 * functions share no state, so call order does not matter.
 * PalTransactionParser.parsePalResultCodeToErrorsEnum picks which one to call from the top-level
 * result code.
 */
package stone.utils.pal

import br.com.calnolio.payment.domain.constants.PALResultCode

import stone.application.enums.ErrorsEnum

object PalErrorsParser {

    /**
     * Maps card-reading sub-codes, and any unlisted value returns CARD_GENERIC_ERROR rather than
     * null.
     */
    @JvmStatic
    fun parseCardPalResultCodeToErrorsEnum(palResultCodeCategory: Int): ErrorsEnum {
        // Branches are checked top to bottom, so if two constants ever shared a value only the
        // first mapping would apply.
        return when (palResultCodeCategory) {

            PALResultCode.CardErrorCode.CARD_READ_MULTI_ERROR -> ErrorsEnum.CARD_READ_MULTI_ERROR
            // Both card-removed sub-codes map to CARD_REMOVED_BY_USER, so the result alone does
            // not show whether a reversal was needed.
            PALResultCode.CardErrorCode.CARD_REMOVED_NEED_REVERSAL -> ErrorsEnum.CARD_REMOVED_BY_USER
            PALResultCode.CardErrorCode.CARD_UNSUPPORTED -> ErrorsEnum.CARD_UNSUPPORTED_ERROR
            PALResultCode.CardErrorCode.CARD_REMOVED -> ErrorsEnum.CARD_REMOVED_BY_USER
            PALResultCode.CardErrorCode.CARD_READ_CANCELED -> ErrorsEnum.CARD_READ_CANCELED_ERROR
            PALResultCode.CardErrorCode.CARD_READ_TIMEOUT -> ErrorsEnum.CARD_READ_TIMEOUT_ERROR
            PALResultCode.CardErrorCode.CARD_READ_ERROR -> ErrorsEnum.CARD_READ_ERROR

            else -> ErrorsEnum.CARD_GENERIC_ERROR
        }
    }

    /**
     * Maps transaction-stage sub-codes, and anything not listed, including a generic transaction
     * sub-code, becomes TRANS_GENERIC_ERROR.
     */
    @JvmStatic
    fun parseTransPalResultCodeToErrorsEnum(palResultCodeCategory: Int): ErrorsEnum {
        return when (palResultCodeCategory) {


            PALResultCode.TransErrorCode.TRANS_WRONG_TRANS_TYPE_ERROR -> ErrorsEnum.TRANS_WRONG_TRANS_TYPE_ERROR
            PALResultCode.TransErrorCode.TRANS_NO_TRANS_TYPE_ERROR -> ErrorsEnum.TRANS_NO_TRANS_TYPE_ERROR
            PALResultCode.TransErrorCode.TRANS_APP_USER_CANCELED -> ErrorsEnum.TRANS_SELECT_TYPE_USER_CANCELED_ERROR
            PALResultCode.TransErrorCode.TRANS_APP_INVALID -> ErrorsEnum.TRANS_APP_INVALID_ERROR
            PALResultCode.TransErrorCode.TRANS_INVALID_AMOUNT -> ErrorsEnum.TRANS_INVALID_AMOUNT_ERROR
            PALResultCode.TransErrorCode.TRANS_CVV_NOT_PROVIDED -> ErrorsEnum.TRANS_CVV_NOT_PROVIDED_ERROR
            PALResultCode.TransErrorCode.TRANS_CVV_INVALID -> ErrorsEnum.TRANS_CVV_INVALID_ERROR
            PALResultCode.TransErrorCode.TRANS_APP_INVALID_INDEX -> ErrorsEnum.TRANS_APP_INVALID_INDEX_ERROR
            PALResultCode.TransErrorCode.TRANS_APP_BLOCKED -> ErrorsEnum.TRANS_APP_BLOCKED_ERROR
            PALResultCode.TransErrorCode.TRANS_ONLINE_PROCESS_ERROR -> ErrorsEnum.TRANS_ONLINE_PROCESS_ERROR_ERROR
            PALResultCode.TransErrorCode.TRANS_MAG_FALLBACK_ERROR -> ErrorsEnum.TRANS_PASS_MAG_BUT_IS_ICC_ERROR
            /*PAL_TRANS_GENERIC_ERROR                 */ else -> ErrorsEnum.TRANS_GENERIC_ERROR
        }
    }

    /**
     * PIN pad sub-codes map one-to-one onto the PED_PASS_ prefixed errors, and anything else
     * becomes PED_PASS_GENERIC_ERROR.
     */
    @JvmStatic
    fun parsePedPalResultCodeToErrorsEnum(palResultCodeCategory: Int): ErrorsEnum {
        return when (palResultCodeCategory) {


            PALResultCode.PedErrorCode.PED_INIT_ERROR -> ErrorsEnum.PED_PASS_INIT_ERROR
            PALResultCode.PedErrorCode.PED_KEY_ERROR -> ErrorsEnum.PED_PASS_KEY_ERROR
            PALResultCode.PedErrorCode.PED_USER_CANCELED -> ErrorsEnum.PED_PASS_USER_CANCELED_ERROR
            PALResultCode.PedErrorCode.PED_NO_PIN_INPUT -> ErrorsEnum.PED_PASS_NO_PIN_INPUT_ERROR
            PALResultCode.PedErrorCode.PED_TIMEOUT -> ErrorsEnum.PED_PASS_TIMEOUT_ERROR
            PALResultCode.PedErrorCode.PED_CRYPT_ERROR -> ErrorsEnum.PED_PASS_CRYPT_ERROR
            PALResultCode.PedErrorCode.PED_NO_KEY_FOUND_ERROR -> ErrorsEnum.PED_PASS_NO_KEY_FOUND_ERROR
            /*PAL_PED_GENERIC_ERROR         */ else -> ErrorsEnum.PED_PASS_GENERIC_ERROR
        }
    }

    /**
     * The sub-codes run from -31 to -38.
     */
    @JvmStatic
    fun parseEmvPalResultCodeToErrorsEnum(palResultCodeCategory: Int): ErrorsEnum {
        // Each of the eight listed sub-codes gets its own error, and any other value, inside or
        // outside that range, gives EMV_GENERIC_ERROR.
        return when (palResultCodeCategory) {
            // This is the only EMV result without the EMV_ prefix and _ERROR suffix, so it does
            // not follow the naming pattern of the other EMV results.
            PALResultCode.EmvErrorCode.EMV_SWITCH_INTERFACE -> ErrorsEnum.SWITCH_INTERFACE
            PALResultCode.EmvErrorCode.EMV_AID_ERROR -> ErrorsEnum.EMV_AID_ERROR
            PALResultCode.EmvErrorCode.EMV_NO_CAPK -> ErrorsEnum.EMV_NO_CAPK_ERROR
            PALResultCode.EmvErrorCode.EMV_TLV_ERROR -> ErrorsEnum.EMV_TLV_ERROR
            PALResultCode.EmvErrorCode.EMV_CAPK_ERROR -> ErrorsEnum.EMV_CAPK_ERROR
            PALResultCode.EmvErrorCode.EMV_FAILED_CARD_CONN -> ErrorsEnum.EMV_FAILED_CARD_CONN_ERROR
            PALResultCode.EmvErrorCode.EMV_NO_APP -> ErrorsEnum.EMV_NO_APP_ERROR
            PALResultCode.EmvErrorCode.EMV_INITIALIZATION_ERROR -> ErrorsEnum.EMV_INITIALIZATION_ERROR
            else -> ErrorsEnum.EMV_GENERIC_ERROR
        }
    }

    /**
     * Printer sub-codes are shared by every printer function, so the mapping does not depend on
     * which print call failed.
     */
    @JvmStatic
   fun parsePrintPalResultCodeToErrorsEnum(palResultCodeCategory: Int): ErrorsEnum{
        // For example, PRINTER_OUT_OF_PAPER gives PRINTER_OUT_OF_PAPER_ERROR, while an unlisted
        // sub-code gives PRINTER_GENERIC_ERROR.
        return when (palResultCodeCategory) {
            PALResultCode.PrinterErrorCode.PRINTER_OVERHEATING -> ErrorsEnum.PRINTER_OVERHEATING_ERROR
            PALResultCode.PrinterErrorCode.PRINTER_INVALID_DATA -> ErrorsEnum.PRINTER_INVALID_DATA_ERROR
            PALResultCode.PrinterErrorCode.PRINTER_BUSY -> ErrorsEnum.PRINTER_BUSY_ERROR
            PALResultCode.PrinterErrorCode.PRINTER_LOW_ENERGY -> ErrorsEnum.PRINTER_LOW_ENERGY_ERROR
            PALResultCode.PrinterErrorCode.PRINTER_OUT_OF_PAPER -> ErrorsEnum.PRINTER_OUT_OF_PAPER_ERROR
            PALResultCode.PrinterErrorCode.PRINTER_UNSUPPORTED_FORMAT -> ErrorsEnum.PRINTER_UNSUPPORTED_FORMAT_ERROR
            PALResultCode.PrinterErrorCode.PRINTER_INIT_ERROR -> ErrorsEnum.PRINTER_INIT_ERROR
            /*PAL_PRINTER_GENERIC_ERROR     */ else -> ErrorsEnum.PRINTER_GENERIC_ERROR
        }
   }

   }
