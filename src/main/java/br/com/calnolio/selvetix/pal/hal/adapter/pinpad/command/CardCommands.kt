package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.command

import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.ext.genericCmdOrThrows
import br.com.calnolio.selvetix.pal.hal.extensions.prefixWithLen

const val gen04Len = 3
const val genLen = 3

/**
 * Uses
 * (0x04) GEN_REFERENCES operation
 * (0x004) & (0x01) CHECK_CARD_PRESENCE
 *
 * Ask pinpad to check for card presence return.
 *
 * @return True if card is present, False if not.
 */
suspend fun Pinpad.detectPresence(): Boolean {
    val result = genericCmdOrThrows("04" + "004" + "01" + "4" + "0")
    // The first genLen characters of the response are skipped; a status of "00" after them means
    // no card is present.
    return result.drop(genLen).startsWith("00").not()
}

/**
 * Uses
 * (0x04) GEN_REFERENCES operation
 * (0x04) RETRIEVE_CARD_TAGS
 *
 * Ask pinpad to slice TLV.
 *
 * @return slice result as string.
 */
suspend fun Pinpad.retrieveTags(tags: String): String {
    // The three-digit length counts the tags plus five more characters for the fields around them,
    // e.g. 8 tag characters give "013".
    val cmd = "04${(tags.length + 5).toString().padStart(3, '0')}04${tags.prefixWithLen()}"
    val result = genericCmdOrThrows(cmd)
    // The first six characters are dropped, leaving only the sliced TLV data.
    return result.drop(6)
}
