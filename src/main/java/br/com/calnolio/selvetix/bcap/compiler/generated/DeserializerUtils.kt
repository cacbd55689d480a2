/*
 * Parses fixed-width strings into card and PIN records by cutting each field at a fixed inclusive
 * character range. Each piece goes through matchPattern with a regex for its width and character
 * set, and numeric fields are then converted with toInt. Each field is a lazy delegate, but all of
 * them are read while the constructor call is built, so every field is sliced in argument order.
 * The generic deserialize picks one of the five parsers by the requested type.
 */
package br.com.calnolio.selvetix.bcap.compiler.generated

import br.com.calnolio.payment.domain.cards.CardEventTracks
import br.com.calnolio.payment.domain.cards.CardProcessTracks
import br.com.calnolio.payment.domain.datamodel.CardInfo.CardData
import br.com.calnolio.payment.domain.datamodel.PinCryptInfo
import br.com.calnolio.payment.domain.datamodel.PinCryptInfo.SmartCardTransactionOutput

/**
 * Input must be at least 233 characters because the last slice ends at index 232; a shorter string
 * makes substring throw. Characters 0..8 are not read. Each track keeps its full fixed width, and
 * its separately parsed length is not applied to it.
 */
fun String.deserializeCardProcessTracks(): CardProcessTracks {
        val track1Len by lazy {
            // The range is inclusive, so 9..10 yields two characters; for example "37" becomes 37.
            substring(9..10)
                .matchPattern("[0-9]{2}".toRegex())
                .toInt()
        }

        val track1 by lazy {
            substring(11..86)
                .matchPattern(".{76}".toRegex())
        }

        val track2Len by lazy {
            substring(87..88)
                .matchPattern("[0-9]{2}".toRegex())
                .toInt()
        }

        val track2 by lazy {
            substring(89..125)
                .matchPattern(".{37}".toRegex())
        }

        val track3Len by lazy {
            substring(126..128)
                .matchPattern("[0-9]{3}".toRegex())
                .toInt()
        }

        val track3 by lazy {
            substring(129..232)
                .matchPattern(".{104}".toRegex())
        }

        return CardProcessTracks(
            track1Len,
            track1,
            track2Len,
            track2,
            track3Len,
            track3
        )
    }
/**
 * Same layout as deserializeCardProcessTracks but shifted 8 characters earlier (track1Len at 1..2
 * instead of 9..10). So 225 characters are needed, and index 0 is skipped.
 */
fun String.deserializeCardEventTracks(): CardEventTracks {
        val track1Len by lazy {
            substring(1..2)
                .matchPattern("[0-9]{2}".toRegex())
                .toInt()
        }

        val track1 by lazy {
            substring(3..78)
                .matchPattern(".{76}".toRegex())
        }

        val track2Len by lazy {
            substring(79..80)
                .matchPattern("[0-9]{2}".toRegex())
                .toInt()
        }

        val track2 by lazy {
            substring(81..117)
                .matchPattern(".{37}".toRegex())
        }

        val track3Len by lazy {
            substring(118..120)
                .matchPattern("[0-9]{3}".toRegex())
                .toInt()
        }

        val track3 by lazy {
            substring(121..224)
                .matchPattern(".{104}".toRegex())
        }

        return CardEventTracks(
            track1Len,
            track1,
            track2Len,
            track2,
            track3Len,
            track3
        )
    }
/**
 * Track offsets match deserializeCardProcessTracks. Card type, AID index, PAN, label, name and
 * expiry add fields, so at least 307 characters are needed. Indices 2..6 and 272..274 are skipped.
 */
fun String.deserializeCardData(): CardData {
        // Both digits must be in 0..6, so the largest type id the pattern accepts is 66.
        val cardTypeId by lazy { substring(0..1).matchPattern("[0-6]{2}".toRegex()).toInt() }
        val aidIndex by lazy { substring(7..8).matchPattern("[0-9]{2}".toRegex()).toInt() }

        val track1Len by lazy {
            substring(9..10)
                .matchPattern("[0-9]{2}".toRegex())
                .toInt()
        }

        val fullTrack1 by lazy {
            substring(11..86)
                .matchPattern(".{76}".toRegex())
        }

        val track2Len by lazy {
            substring(87..88)
                .matchPattern("[0-9]{2}".toRegex())
                .toInt()
        }

        val fullTrack2 by lazy {
            substring(89..125)
                .matchPattern(".{37}".toRegex())
        }

        val track3Len by lazy {
            substring(126..128)
                .matchPattern("[0-9]{3}".toRegex())
                .toInt()
        }

        val fullTrack3 by lazy {
            substring(129..232)
                .matchPattern(".{104}".toRegex())
        }

        val panLen by lazy {
            substring(233..234)
                .matchPattern("[0-9]{2}".toRegex())
                .toInt()
        }

        val fullPan by lazy {
            substring(235..253)
                .matchPattern(".{19}".toRegex())
        }

        // Kept as a string, unlike the other two-digit fields, so a leading zero such as "01"
        // survives.
        val panSeqNumber by lazy {
            substring(254..255)
                .matchPattern("[0-9]{2}".toRegex())
        }

        val fullLabel by lazy {
            substring(256..271)
                .matchPattern(".{16}".toRegex())
        }

        val cardholderName by lazy {
            substring(275..300)
                .matchPattern(".{26}".toRegex())
        }

        val expiryDate by lazy {
            substring(301..306)
                .matchPattern("[0-9]{6}".toRegex())
        }

        return CardData(
            cardTypeId,
            aidIndex,
            track1Len,
            fullTrack1,
            track2Len,
            fullTrack2,
            track3Len,
            fullTrack3,
            panLen,
            fullPan,
            panSeqNumber,
            fullLabel,
            cardholderName,
            expiryDate
        )
    }
/**
 * Reads flag characters at indices 1, 2 and 5 and hex fields at 6..41, so at least 42 characters
 * are needed. Indices 0, 3 and 4 are not read.
 */
internal fun String.deserializeSmartCardTransactionOutput(): SmartCardTransactionOutput {
        val encryptedPin by lazy {
            // Unlike in deserializePinCryptInfo, spaces are accepted among the hex digits here.
            substring(6..21)
                .matchPattern("[0-9a-fA-F ]{16}".toRegex())
        }

        val ksn by lazy {
            substring(22..41)
                .matchPattern("[0-9a-fA-F ]{20}".toRegex())
        }

        // The flag is true only for "1"; a "0" gives false.
        val cvmIsSignature by lazy {
            substring(1..1)
                .matchPattern("[0-1]".toRegex()) == "1"
        }

        val cvmIsOffline by lazy {
            substring(2..2)
                .matchPattern("[0-1]".toRegex()) == "1"
        }

        val cvmIsOnline by lazy {
            substring(5..5)
                .matchPattern("[0-1]".toRegex()) == "1"
        }

        return SmartCardTransactionOutput(
            encryptedPin,
            ksn,
            cvmIsSignature,
            cvmIsOffline,
            cvmIsOnline
        )
    }
/**
 * The PIN block takes the first 16 hex characters and the key serial number the next 20, so 36
 * characters are needed.
 */
fun String.deserializePinCryptInfo(): PinCryptInfo {
        val encryptedPin by lazy {
            substring(0..15)
                .matchPattern("[0-9a-fA-F]{16}".toRegex())
        }

        val ksn by lazy {
            substring(16..35)
                .matchPattern("[0-9a-fA-F]{20}".toRegex())
        }

        return PinCryptInfo(
            encryptedPin,
            ksn
        )
    }
/**
 * Compares the reified class exactly, so a subclass of a listed type falls to the else branch and
 * throws IllegalArgumentException with no message. The cast back to T is unchecked but matches the
 * branch taken.
 */
internal inline fun <reified T> String.deserialize(): T = when (T::class) {
        CardProcessTracks::class -> deserializeCardProcessTracks()
        CardEventTracks::class -> deserializeCardEventTracks()
        CardData::class -> deserializeCardData()
        SmartCardTransactionOutput::class -> deserializeSmartCardTransactionOutput()
        PinCryptInfo::class -> deserializePinCryptInfo()
        else -> throw IllegalArgumentException()
    } as T
