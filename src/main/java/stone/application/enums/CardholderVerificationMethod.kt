package stone.application.enums

/**
 * EMV cardholder verification methods, by the code held in the low six bits of the first CVM
 * Results byte (tag 9F34).
 */
enum class CardholderVerificationMethod(val code: Int) {
    FailCvmProcessing(0x00),
    PlainPinByIcc(0x01),
    EncryptedPinOnline(0x02),
    PlainPinByIccPlusSignature(0x03),
    EncryptedPinByIcc(0x04),
    EncryptedPinByIccPlusSignature(0x05),
    Signature(0x1E),
    NoCvmRequired(0x1F),
    Unknown(-1);

    companion object {
        /**
         * Codes not listed give Unknown, which asks for neither PIN nor signature.
         */
        @JvmStatic
        fun getByCode(code: Int): CardholderVerificationMethod =
            values().firstOrNull { it.code == code } ?: Unknown
    }
}
