/*
 * Contract for obtaining an Installer; HalProvider implements it.
 */
package br.com.calnolio.selvetix.settings.service

import br.com.calnolio.selvetix.hal.api.installer.Installer

interface InstallerProvider {
    fun provideInstaller(): Installer
}
