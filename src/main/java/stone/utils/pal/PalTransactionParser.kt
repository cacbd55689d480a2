/*
 * Converts between PAL values and the SDK's own enums for installment type, entry mode, result
 * codes and authentication method. Strings are matched exactly and case-sensitively, and null or
 * unknown input lands on a default value instead of throwing. Error results go through two levels:
 * the top result code picks a PalErrorsParser category function, which then reads the sub-code.
 */
package stone.utils.pal

import br.com.calnolio.payment.domain.constants.PALResultCode
import br.com.calnolio.payment.domain.enums.AuthMethodEnum
import stone.application.enums.EntryMode
import stone.application.enums.ErrorsEnum
import stone.application.xml.enums.AuthenticationMethodCodeEnum
import stone.application.xml.enums.InstalmentTypeEnum

object PalTransactionParser {
    /**
     * "MCHT" gives Merchant and "ISSR" gives Issuer, while null or a lowercase "mcht" gives None.
     */
    fun parseInstallmentsTypeFromPal(palInstallmentsType: String?): InstalmentTypeEnum {
        return when (palInstallmentsType) {
            "MCHT" -> InstalmentTypeEnum.Merchant
            "ISSR" -> InstalmentTypeEnum.Issuer
            else -> InstalmentTypeEnum.None
        }
    }

    fun parseEntryModeFromPal(nameEnum: String?): EntryMode {
        return when (nameEnum) {
            "MAG" -> EntryMode.MAGNETIC_STRIPE
            "ICC" -> EntryMode.CHIP_N_PIN
            "PICC" -> EntryMode.CONTACTLESS
            "PICC_MAG" -> EntryMode.CONTACTLESS_MAG
            "QR_CODE" -> EntryMode.QRCODE
            else -> EntryMode.UNKNOWN
        }
    }

    /**
     * This is the inverse of parseEntryModeFromPal for the five known modes; any other EntryMode
     * becomes "UNKNOWN", which parseEntryModeFromPal reads back as EntryMode.UNKNOWN.
     */
    fun parseEntryModeToPal(entryMode: EntryMode): String {
        return when (entryMode) {
            EntryMode.MAGNETIC_STRIPE -> "MAG"
            EntryMode.CHIP_N_PIN -> "ICC"
            EntryMode.CONTACTLESS -> "PICC"
            EntryMode.CONTACTLESS_MAG -> "PICC_MAG"
            EntryMode.QRCODE -> "QR_CODE"
            else -> "UNKNOWN"
        }
    }

    /**
     * For example, CARD_ERROR with sub-code CARD_READ_TIMEOUT gives CARD_READ_TIMEOUT_ERROR, and
     * CARD_ERROR with an unlisted sub-code gives CARD_GENERIC_ERROR; a top code outside the five
     * categories gives INTERNAL_ERROR and ignores the sub-code.
     */
    fun parsePalResultCodeToErrorsEnum(palResultCode: Int, palResultCodeCategory: Int): ErrorsEnum {
        return when (palResultCode) {

            PALResultCode.PRINTER_ERROR /*The same category for all printer functions*/ ->
                PalErrorsParser.parsePrintPalResultCodeToErrorsEnum(palResultCodeCategory)

            PALResultCode.CARD_ERROR ->
                PalErrorsParser.parseCardPalResultCodeToErrorsEnum(palResultCodeCategory)

            PALResultCode.EMV_ERROR
                /*The same category for all emv functions*/  ->
                PalErrorsParser.parseEmvPalResultCodeToErrorsEnum(palResultCodeCategory)

            PALResultCode.TRANS_ERROR ->
                PalErrorsParser.parseTransPalResultCodeToErrorsEnum(palResultCodeCategory)
            PALResultCode.PED_ERROR /*The same category for all password functions*/ ->
                PalErrorsParser.parsePedPalResultCodeToErrorsEnum(palResultCodeCategory)
            else ->
                /**
                 * PAL_RESULT_GENERIC
                 */
                ErrorsEnum.INTERNAL_ERROR
        }
    }

    /**
     * Returns true only for DENIED, DENIED_BY_CARD and FAILED, and a new three-element list is
     * built on every call.
     */
    fun isPalResultCodeTransactionError(palResultCode: Int): Boolean {
        return listOf(PALResultCode.DENIED, PALResultCode.DENIED_BY_CARD, PALResultCode.FAILED).contains(palResultCode)
    }

    /**
     * NONE and BYPASS both become Bypass, and a null method falls to the else branch and becomes
     * UnknownMethod.
     */
    fun parsePalAuthMethodToAuthenticationMethodCodeEnum(authMethod: AuthMethodEnum?): AuthenticationMethodCodeEnum {
        return when (authMethod) {
            AuthMethodEnum.NONE, AuthMethodEnum.BYPASS -> AuthenticationMethodCodeEnum.Bypass
            AuthMethodEnum.OFFLINE -> AuthenticationMethodCodeEnum.OfflinePIN
            AuthMethodEnum.ONLINE -> AuthenticationMethodCodeEnum.OnLinePIN
            AuthMethodEnum.ON_DEVICE -> AuthenticationMethodCodeEnum.ManualVerification
            AuthMethodEnum.SIGNATURE -> AuthenticationMethodCodeEnum.PaperSignature
            else -> AuthenticationMethodCodeEnum.UnknownMethod
        }
    }
}
