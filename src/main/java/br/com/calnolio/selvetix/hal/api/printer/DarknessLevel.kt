package br.com.calnolio.selvetix.hal.api.printer

/**
 * Enum with a predefined set of values to set the darkness of the printed characters
 */
enum class DarknessLevel {
    /**
     *  highest darkness power value.
     */
    HIGH,

    /**
     *  medium darkness power value.
     */
    MEDIUM,

    /**
     *  lowest darkness power value.
     */
    LOW
}
