package br.com.calnolio.selvetix.emv

import br.com.calnolio.payment.domain.enums.AuthMethodEnum
import stone.application.enums.CardholderVerificationMethod

/**
 * Turns the cardholder verification method the card reports in its CVM results (tag 9F34) into
 * the payment layer's AuthMethodEnum: a PIN checked online is ONLINE, a PIN checked by the chip
 * OFFLINE, and any method that asks for a signature SIGNATURE, as in PinCryptInfo; no verification
 * or an unknown code gives NONE.
 */
object AuthMethodEnumMapper {

    /**
     * The `when` covers every constant with no else branch, so a new CardholderVerificationMethod
     * constant stops compilation here until it is mapped.
     */
    fun convert(method: CardholderVerificationMethod): AuthMethodEnum = when (method) {
        CardholderVerificationMethod.EncryptedPinOnline -> AuthMethodEnum.ONLINE
        CardholderVerificationMethod.PlainPinByIcc,
        CardholderVerificationMethod.EncryptedPinByIcc -> AuthMethodEnum.OFFLINE
        // Methods that combine a chip PIN with a signature map to SIGNATURE, not OFFLINE.
        CardholderVerificationMethod.Signature,
        CardholderVerificationMethod.PlainPinByIccPlusSignature,
        CardholderVerificationMethod.EncryptedPinByIccPlusSignature -> AuthMethodEnum.SIGNATURE
        // A failed CVM also maps to NONE, the same as no CVM required.
        CardholderVerificationMethod.FailCvmProcessing,
        CardholderVerificationMethod.NoCvmRequired,
        CardholderVerificationMethod.Unknown -> AuthMethodEnum.NONE
    }
}
