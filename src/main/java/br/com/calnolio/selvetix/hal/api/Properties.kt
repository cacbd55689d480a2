/*
 * Collects the string keys as compile-time constants, so every caller spells each property key the
 * same way.
 */
package br.com.calnolio.selvetix.hal.api

object Properties {
    const val RESULTS_KEY = "results_key"
    const val RESULTS_FILE_KEY = "results_file_key"
    const val RESULTS_EXT_FILE_KEY = "results_external_file_key"
    const val TARGET_RESULT_KEY = "target_result_key"
    const val KEY_CONTEXT = "KEY_CONTEXT"
    const val KEY_PIN_ACTIVITY_WITH_PHYSICAL_KEYBOARD = "KEY_PIN_ACTIVITY_WITH_PHYSICAL_KEYBOARD"
    const val KEY_SUNMI_KEYMAP = "KEY_SUNMI_KEYMAP"
    /**
     * The stored key string is BYPASS_ALLOWED, not the constant's own name, so lookups must go
     * through this constant.
     */
    const val KEY_PIN_BYPASS_ENABLED = "BYPASS_ALLOWED"
    const val PRINTER_INTENSITY = "PRINTER_INTENSITY"
}
