/*
 * Kinds of keyboard a device reports in its DeviceInfo.
 */
package br.com.calnolio.selvetix.hal.api.settings

enum class KeyboardType {
    NONE,
    PINPAD,
    QWERTY
}
