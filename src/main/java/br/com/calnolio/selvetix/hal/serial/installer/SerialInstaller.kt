/*
 * Installer that performs nothing: uninstallApk always returns -1 and install always returns -110,
 * whatever the argument.
 */
package br.com.calnolio.selvetix.hal.serial.installer

import br.com.calnolio.selvetix.hal.api.installer.Installer

class SerialInstaller(properties: Map<String, Any>) : Installer(properties) {
    override fun uninstallApk(packageName: String): Int = -1
    override fun install(path: String): Int = -110
}
