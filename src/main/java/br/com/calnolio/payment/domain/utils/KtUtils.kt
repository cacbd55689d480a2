/*
 * Looks up loaded AID entries by identifier and masks a card number inside a track string.
 */
package br.com.calnolio.payment.domain.utils

import br.com.calnolio.payment.domain.datamodel.Aid

object KtUtils {

    @JvmStatic
    fun getAppLabelByLoadedAid(aid: String, aidList: List<Aid>): String {
        val aidInfo = getAidInfo(aid, aidList)

        return aidInfo?.appName ?: ""
    }

    fun getAidInfo(aid: String, aidList: List<Aid>): Aid? {
        // Case-insensitive substring match, so a partial AID finds the first longer entry
        // containing it.
        return aidList.firstOrNull { it.aid.contains(aid, true) }
    }

    @JvmStatic
    fun maskedTrack(pan: String, track: String): String {
        val indexTo = (pan.length - 4).coerceAtLeast(0)

        val indexToFixedNegatives = if (indexTo < 0) 0 else indexTo

        val stringToBeCopied = "*".repeat(indexTo)
        val maskedPan = pan.replaceRange(0 until indexToFixedNegatives, stringToBeCopied)

        // The masked PAN overwrites the track's leading characters, e.g. pan "1234567890" and
        // track "1234567890=99" give "******7890=99"; a track shorter than the PAN is returned
        // unchanged.
        return if (track.isEmpty() || track.length < maskedPan.length) {
            track
        } else {
            return track.replaceRange(maskedPan.indices, maskedPan)
        }
    }
}
