/*
 * Where the ICC, magnetic or NFC reader sits, for DeviceInfo.
 */
package br.com.calnolio.selvetix.hal.api.settings

enum class ReaderPosition {

    RIGHT,
    LEFT,
    TOP,
    BOTTOM,
    SCREEN,
    EXTERNAL,
    NONE;

}
