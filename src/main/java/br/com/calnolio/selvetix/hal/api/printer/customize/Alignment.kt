package br.com.calnolio.selvetix.hal.api.printer.customize

/**
 * Horizontal alignment of a customized text line.
 */
enum class Alignment {
    /**
     * Reordering these constants changes their ordinals and compareTo results.
     */
    LEFT, CENTER, RIGHT
}
