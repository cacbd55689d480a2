package br.com.calnolio.selvetix.pal.hal.extensions

private const val CHIP_TAGS_DATA_INDEX = 45
private const val CARD_TAGS_DATA_INDEX = 345
private const val FINISH_CHIP_TAGS_DATA_START_INDEX = 4

/**
 * Returns the length of this String divided by 2, left padded with zeros
 * to 3 digits, followed by the content of this String as is
 *
 * For example, if this is a String with 52 Chars, the returned value will be:
 *
 * String::prefixWithLen() = "026(52 Chars)"
 *
 */
inline fun String.prefixWithLen() =
    (length / 2).toString().padStart(3, '0') + this

fun String?.extractTags(cmd: String): String? =
    when (cmd) {
        "GOC" -> {
            // A response shorter than the fixed offset yields null rather than throwing.
            try {
                this?.substring(CHIP_TAGS_DATA_INDEX)
                    ?.dropLast(3)
            } catch (e: IndexOutOfBoundsException) {
                null
            }
        }
        "GCR" -> {
            try {
                this?.substring(CARD_TAGS_DATA_INDEX)
            } catch (e: IndexOutOfBoundsException) {
                null
            }
        }
        "FNC" -> {
            try {
                this?.let {
                    // Characters 1 to 3 hold the byte count; for example "X010..." gives 10 bytes,
                    // so 20 hex chars are read from index 4.
                    val length = it.substring(1, 4).toInt() * 2
                    val start = FINISH_CHIP_TAGS_DATA_START_INDEX
                    it.substring(start, start + length)
                }
            } catch (e : IndexOutOfBoundsException) {
                null
            }
        }
        else -> throw UnsupportedOperationException("Command $cmd is not supported to extract tags")
    }
