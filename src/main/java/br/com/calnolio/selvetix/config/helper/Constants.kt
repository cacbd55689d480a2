/*
 * Package name of the configuration app whose resources override local ones.
 */
package br.com.calnolio.selvetix.config.helper

object Constants {
    const val CONFIG_APP= "br.com.calnolio.selvetix.config"
}
