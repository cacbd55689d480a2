/*
 * Exposes organization details and the auth, activation and theme choices as properties that read
 * string resources again on every access.
 */
package br.com.calnolio.selvetix.config.helper

import android.content.Context

class OrganizationProperties(context: Context) : SelveTixProperties(context) {

    val orgId: String
        get() {
            return getStringResource("organization")
        }

    val orgName: String
        get() {
            return getStringResource("organization_name")
        }

    val phoneNumber: String
        get() {
            return getStringResource("organization_phone_number")
        }

    /**
     * valueOf needs the resource text to match a constant name exactly, case included; any other
     * text throws IllegalArgumentException.
     */
    val auth: AuthConfigEnum
        get() {
            return AuthConfigEnum.valueOf(getStringResource("auth_config"))
        }

    val activation: ActivationConfigEnum
        get() {
            return ActivationConfigEnum.valueOf(getStringResource("activation_config"))
        }

    val themeConfig: ThemeConfigEnum
        get() {
            return ThemeConfigEnum.valueOf(getStringResource("theme_config"))
        }

}
