package br.com.calnolio.selvetix.hal.api.bc.constants

/**
 * Keys for runtimeProperties, which can change while the pinpad is in use.
 */
object RuntimeProperties {
    ///<summary> Keys for the PIN keyboard layout </summary>
    object PinLayout {
        const val KEY_PIN_KBD_LAYOUT_ID = "PIN_KBD_LAYOUT_ID"
        const val KEY_SUNMI_LAYOUT_INFO = "LAYOUT_INFO"
        const val KEY_INGENICO_ACTIVITY_PIN = "KEY_INGENICO_ACTIVITY_PIN"
    }
}
