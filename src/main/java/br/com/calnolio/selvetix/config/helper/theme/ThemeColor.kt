/*
 * Holds a pair of Int values, one for the light theme and one for the dark theme.
 */
package br.com.calnolio.selvetix.config.helper.theme

data class ThemeColor(
    val light: Int,
    val dark: Int
)
