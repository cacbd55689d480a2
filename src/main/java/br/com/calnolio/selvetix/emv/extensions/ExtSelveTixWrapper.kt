/*
 * Extension functions that read card data elements from SelveTixWrapper's paymentApi by EMV tag.
 * Each read either converts hex values to text or bytes, substitutes a default, falls back to
 * track 2, or rethrows when the read fails. The PAN and expiry date fall back to parsing
 * getTrack2Data only on the not-found exception (code -3, category -35); other PalExceptions
 * propagate. getAllIccRelatedData and getIccRelatedData build TLV strings from tag lists and may
 * dereference currentBrandData with !!. Both therefore need application selection to have happened
 * first, meaning hasCheckApplicationSelectionNotBeenPerformed is false, or they throw
 * NullPointerException.
 */
package br.com.calnolio.selvetix.emv.extensions

import br.com.calnolio.payment.domain.constants.EmvTags
import br.com.calnolio.payment.domain.constants.PALResultCode
import br.com.calnolio.payment.domain.datamodel.CandidateAppInfo
import br.com.calnolio.payment.domain.datamodel.CardInfo
import br.com.calnolio.payment.domain.datamodel.PinCryptInfo
import br.com.calnolio.payment.domain.enums.AuthMethodEnum
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.utils.Utils
import br.com.calnolio.selvetix.emv.AuthMethodEnumMapper
import stone.application.enums.CardholderVerificationMethod
import br.com.calnolio.selvetix.emv.SelveTixWrapper
import br.com.calnolio.selvetix.emv.tlv.TLVDataList

/**
 * True while currentBrandData is unset; the ICC-data functions below depend on this being false.
 */
fun SelveTixWrapper.hasCheckApplicationSelectionNotBeenPerformed(): Boolean =
        currentBrandData == null

/**
 * A failed read of tag 84 is logged and turned into an empty string instead of an exception.
 */
fun SelveTixWrapper.getAid(): String =
        try {
            paymentApi.getTLVByEmvTag("84")
        } catch (exc: PalException) {
            SelveTixWrapper.logger.error("Could not get card aid info ")
            ""
        }

/**
 * Each of the three reads fails independently: a missing label or preferred name becomes null, and
 * a missing or empty issuer code table index becomes 0. makeAppLabel therefore receives a value
 * for all three arguments.
 */
fun SelveTixWrapper.getAppLabel(): String {
    val appLabelEncoded: ByteArray? = try {
        Utils.hexStringToByteArray(paymentApi.getTLVByEmvTag("50"))
    } catch (exc: PalException) {
        SelveTixWrapper.logger.error("Failed to read APPLICATION_LABEL")
        null
    }

    val appNameEncoded: ByteArray? = try {
        Utils.hexStringToByteArray(paymentApi.getTLVByEmvTag("9F12"))
    } catch (exc: PalException) {
        SelveTixWrapper.logger.error("Failed to read APPLICATION_PREFERRED_NAME")
        null
    }

    // This catch takes any Exception rather than only PalException, so any failure in the read or
    // the byte conversion falls back to index 0.
    val issuerCodeIndex: Byte = try {
        Utils.hexStringToByteArray(paymentApi.getTLVByEmvTag("9F11")).firstOrNull() ?: 0
    } catch (exc: Exception) {
        SelveTixWrapper.logger.error("Failed to read ISSUER_CODE_TABLE_INDEX")
        0
    }


    return CandidateAppInfo.CREATOR.makeAppLabel(appLabelEncoded, appNameEncoded, issuerCodeIndex)
}

/**
 * Padding is removed from the PAN whichever source it came from, tag 5A or track 2.
 */
fun SelveTixWrapper.getPan(): String {
    val pan: String =
            try {
                paymentApi.getTLVByEmvTag("5A")
            } catch (exc: PalException) {
                // data element not found: take the PAN from track 2
                if (exc.code == -3 &&
                        exc.categoryCode == -35) {
                    getPanByFallbackOnTrack2(getTrack2Data())
                } else {
                    throw exc
                }
            }

    return Utils.removePaddingFromPan(pan)
}

/**
 * Tries three sources in order, moving on only while the value is still empty: tag DF46 decoded
 * from hex to ASCII with its first and last characters dropped, then tag 57, then tag 9F6B. Read
 * errors are swallowed and leave the value empty.
 */
fun SelveTixWrapper.getTrack2Data(): String {
    var track2 = try {
        Utils.hexStringToAscii(paymentApi.getTLVByEmvTag("DF46"))
    } catch (e: Exception) {
        ""
    }
    if (track2.isNotEmpty()) {
        track2 = track2.drop(1).dropLast(1)
    }
    if (track2.isEmpty()) {
        try {
            track2 = paymentApi.getTLVByEmvTag("57")
        } catch (e: Exception) {
        }
    }
    if (track2.isEmpty()) {
        try {
            track2 = paymentApi.getTLVByEmvTag("9F6B")
        } catch (e: Exception) {
        }
    }

    // Uppercasing first lets a lowercase f match the F passed to Utils.replaceLast.
    track2 = track2.uppercase()
    return Utils.replaceLast(track2, "F", "")
}

fun SelveTixWrapper.getAllIccRelatedData(pinCryptoInfo: PinCryptInfo): String {

    // Because of short-circuiting, currentBrandData is dereferenced only for tag 9F34. That tag is
    // dropped only for brand ELO with PICC capture; every other tag passes the filter.
    return getTlvFromAllTags(requiredTags(pinCryptoInfo.captureMode)
            .filter {
                it != "9F34" ||
                        currentBrandData!!.brandName != "ELO" ||
                        pinCryptoInfo.captureMode != CardInfo.CaptureModeEnum.PICC
            }.toTypedArray())
}

fun SelveTixWrapper.getIccRelatedData(pinCryptoInfo: PinCryptInfo): String {

    // MAG and PICC_MAG return an empty string before any tag is read or currentBrandData is
    // touched.
    if (pinCryptoInfo.captureMode == CardInfo.CaptureModeEnum.MAG ||
            pinCryptoInfo.captureMode == CardInfo.CaptureModeEnum.PICC_MAG) {
        return ""
    }

    // Lazy, so the filter is built only on the first getTlvFromTags call. It flags tag 9F34 for
    // brand ELO in PICC mode, the same case getAllIccRelatedData removes.
    val tagFilter by lazy {
        TLVDataList.TagFilter {
            return@TagFilter (it == "9F34" &&
                    currentBrandData!!.brandName == "ELO" &&
                    pinCryptoInfo.captureMode == CardInfo.CaptureModeEnum.PICC)
        }
    }

    // Output order is the standard byte-55 tags, then the brand's extra ICC tags, then the brand's
    // extra PICC tags for PICC capture only. A null or empty extra list adds an empty string.
    val iccRelatedTlv = getTlvFromTags(EmvTags.STANDARD_EMV_TAGS_BYTE_55, tagFilter)
            .let { tlvFromStandardTags ->
                val tlvFromExtraIccTags =
                        currentBrandData!!.getExtraIccRelatedTags()?.run {
                            when (isEmpty()) {
                                true -> null
                                else -> getTlvFromTags(this, tagFilter)
                            }
                        } ?: ""

                tlvFromStandardTags + tlvFromExtraIccTags
            }
            .let { tlvFromIccStandardAndExtras ->
                if (pinCryptoInfo.captureMode == CardInfo.CaptureModeEnum.PICC) {
                    val extraPiccRelatedTags =
                            currentBrandData!!.getExtraPiccRelatedTags()?.let {
                                when (it.isEmpty()) {
                                    true -> null
                                    else -> getTlvFromTags(it, tagFilter)
                                }
                            } ?: ""

                    tlvFromIccStandardAndExtras + extraPiccRelatedTags
                } else {
                    tlvFromIccStandardAndExtras
                }
            }
    return (iccRelatedTlv)
}

fun SelveTixWrapper.getExpiryDate(): String {
    return try {
        paymentApi.getTLVByEmvTag("5F24")
    } catch (exc: PalException) {
        if (exc.code == -3 &&
                exc.categoryCode == -35) {
            getExpiryDateByFallbackOnTrack2(getTrack2Data())
        } else {
            throw exc
        }
    }
}


fun SelveTixWrapper.getCardHolderName(): String {
    return try {
        val cardHolderName = paymentApi.getTLVByEmvTag("5F20")
        // A null or one-character value returns an empty string before hex decoding is attempted.
        if(cardHolderName == null || cardHolderName.length <= 1) return ""
        // Leading and trailing characters at or below 0x20 (spaces and control characters) are
        // trimmed, e.g. " CARD HOLDER " becomes "CARD HOLDER".
        Utils.hexStringToAscii(cardHolderName).dropWhile { it.toInt() <= 0x20 }.dropLastWhile { it.toInt() <= 0x20 }
    } catch (exc: PalException) {
        SelveTixWrapper.logger.error("Could not get CardHolderName Info ")
        ""
    }
}

fun SelveTixWrapper.getCardSequenceNumber(): String {
    return try {
        paymentApi.getTLVByEmvTag("5F34")
    } catch (exc: PalException) {
        SelveTixWrapper.logger.error("Could not get card sequence number info ")
        ""
    }
}

/**
 * The default empty string means the CVM results are read from the card, while a cached value
 * skips that read. A null argument throws a PalException that goes through the same catch as a
 * failed read.
 */
fun SelveTixWrapper.getAuthMethodEnum(cacheCvmResults: String? = ""): AuthMethodEnum {
    return try {
        if (cacheCvmResults == null) {
            throw PalException(PALResultCode.EMV_ERROR, PALResultCode.EmvErrorCode.EMV_TLV_ERROR)
        }
        val cvmResults = cacheCvmResults.ifEmpty { getCvmResults() }
                .substring(0, 2).toInt(16)

        AuthMethodEnumMapper.convert(CardholderVerificationMethod.getByCode(cvmResults))
    } catch (exc: PalException) {
        // The not-found error yields NONE; any other PalException propagates.
        if (exc.code == -3 &&
                exc.categoryCode == -35) {
            AuthMethodEnum.NONE
        } else {
            throw exc
        }

    }
}


/**
 * Has no catch, so read errors reach the caller, unlike the logged fallbacks above.
 */
fun SelveTixWrapper.getCvmResults(): String =
        paymentApi.getTLVByEmvTag("9F34")


fun SelveTixWrapper.getTransactionCurrencyCode(): String {

    return paymentApi.getTLVByEmvTag("5F2A")
}

private fun getPanByFallbackOnTrack2(track2Data: String): String {
    try {
        // Takes everything before the first "=" or "D", e.g. "4000123412341234D2512101" gives
        // "4000123412341234".
        return track2Data.split("[=D]".toRegex())[0]
    } catch (e: PalException) {
        throw (PalException(PALResultCode.TRANS_ERROR, PALResultCode.TransErrorCode.TRANS_ONLINE_PROCESS_ERROR))
    }
}


private fun getExpiryDateByFallbackOnTrack2(track2Data: String): String {
    // Takes the first four characters after the first separator, e.g. "4000123412341234D2512101"
    // gives "2512".
    return track2Data.split("[=D]".toRegex())[1].substring(0, 4)
}
