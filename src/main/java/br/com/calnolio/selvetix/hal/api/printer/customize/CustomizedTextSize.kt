package br.com.calnolio.selvetix.hal.api.printer.customize

/**
 * Font size of a customized text line, named by how many columns fit in a line; largest first.
 */
enum class CustomizedTextSize {
    /**
     * The constants are declared from the largest font to the smallest, and ordinal and compareTo
     * follow that order.
     */
    HUGE_10_COLUMNS,
    BIG_16_COLUMNS,
    MEDIUM_32_COLUMNS,
    SMALL_48_COLUMNS
}
