/*
 * Theme choices; OrganizationProperties.themeConfig maps resource text to them through valueOf.
 */
package br.com.calnolio.selvetix.config.helper

enum class ThemeConfigEnum {
    Stone,
    Ton
}
