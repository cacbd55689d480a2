/*
 * Translates reader status codes into Mifare result codes, where 0 stays 0 and null or unlisted
 * codes become -69.
 */
package br.com.calnolio.selvetix.hal.landi.mifare

fun rfStatusToMifareCode(result: Int?): Int {
    return when (result) {
        0 -> 0
        2, 165 -> -68
        139 -> -71
        162 -> -72
        164 -> -67
        167 -> -60
        else -> -69
    }
}
