package br.com.calnolio.selvetix.pal.hal.extensions

private const val FINISH_CHIP_TAGS_DATA_START_INDEX = 4

/**
 * Issuer script result.
 *
 * @return the string that represents a ith issuer script result
 */
fun String.extractIssuerScriptResult(): String {
    // Characters 1..3 hold the tag 72 length in bytes as decimal; each byte takes two hex
    // characters. For "0003" plus six value characters, tag 42's two-digit length starts at index
    // 10.
    val tag72Lenght = substring(1, 4).toInt()
    val tag72ValueTotalLength = tag72Lenght * 2
    val tag72SizeAndTag42LenghtStartIndex =
        FINISH_CHIP_TAGS_DATA_START_INDEX + tag72ValueTotalLength
    val tag42SizeAndTag42ValueLength =
        tag72SizeAndTag42LenghtStartIndex + 2
    val tag42Lenght =
        substring(tag72SizeAndTag42LenghtStartIndex, tag42SizeAndTag42ValueLength).toInt()
    val tag42ValueLength = tag42Lenght * 2
    val tag42EndIndex = tag42SizeAndTag42ValueLength + tag42ValueLength
    // The result keeps tag 42's length prefix; for length "02" it spans indices 10 to 16.
    return substring(tag72SizeAndTag42LenghtStartIndex, tag42EndIndex)
}

/**
 * Is zero bytes issuer script results.
 *
 * @return boolean
 */
fun String.isZeroBytesIssuerScriptResults() = isBlank() || this == "00"
