package br.com.calnolio.selvetix.hal.api.settings

/**
 * Action a device's custom button is set to through Settings.setCustomButton. No caller names an
 * action yet, and no device here supports it (LandiSettings lists setCustomButton as unsupported).
 */
enum class CustomButtonAction
