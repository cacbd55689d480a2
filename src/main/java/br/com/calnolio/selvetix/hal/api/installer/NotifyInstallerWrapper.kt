/*
 * Wraps an Installer so that each install, uninstall and certificate call runs as the block of
 * NotifyWrapper.notify under its own action string, with a Bundle of details where one is built.
 * Uninstalling first looks up the package's data usage from Network, so those figures are gathered
 * before the installer runs. Each notify result comes back typed as Number and is narrowed to Int
 * with toInt.
 */
package br.com.calnolio.selvetix.hal.api.installer

import android.os.Bundle
import br.com.calnolio.selvetix.hal.api.network.Network
import br.com.calnolio.selvetix.hal.api.provider.AutoProvider
import br.com.calnolio.selvetix.hal.util.NotifyWrapper
import org.slf4j.LoggerFactory

/**
 * @param installer The installer instance to manage device applications and the device system.
 * @param network The network instance to get application data usages.
 *
 * @property logger The logger for this class.
 */
class NotifyInstallerWrapper(
    private val installer: Installer,
    private val network: Network = AutoProvider.getProvider().getNetwork(installer.properties)
) : NotifyWrapper(installer.properties) {

    companion object {
        private val logger = LoggerFactory.getLogger("NotifyInstallerWrapper")
    }

    /**
     * No bundle is passed here, so the apk path appears only in the trace log.
     */
    fun install(path: String): Int {
        logger.trace("install(path = {})", path)

        return notify<Number>("br.com.calnolio.selvetix.hal.INSTALL_PKG") {
            logger.trace("installing apk ...")
            installer.install(path).apply { logger.trace("install apk result ({})", this) }
        }.toInt().also { logger.trace("install = {}", it) }
    }

    fun uninstallApk(packageName: String): Int {
        logger.trace("uninstallApk(packageName = {})", packageName)

        // find returns the first entry with this package name, or null; when none exists,
        // package_name is stored as null and all three byte counts default to 0L.
        val data = network.getAppDataUsageList().find { it.packageName == packageName }
        val bundle = Bundle().also {
            it.putString("package_name", data?.packageName)
            it.putLong("mobile_bytes", data?.mobileBytes ?: 0L)
            it.putLong("wifi_bytes", data?.wifiBytes ?: 0L)
            it.putLong("total_bytes", data?.totalBytes ?: 0L)
        }

        return notify<Number>("br.com.calnolio.selvetix.hal.UNINSTALL_PKG", bundle) {
            logger.trace("uninstalling apk ...")
            installer.uninstallApk(packageName).apply { logger.trace("uninstall apk result ({})", this) }
        }.toInt().also { logger.trace("uninstallApk = {}", it) }
    }

    fun installSystemCertificationAuthority(filePath: String, fileName: String): Int {
        logger.trace("installSystemCertificationAuthority(filePath = {}, fileName = {})", filePath, fileName)

        val bundle = Bundle().apply {
            putString("file_path", filePath)
            putString("file_name", fileName)
        }

        // The base Installer throws NotImplementedError for this call unless the vendor subclass
        // overrides it; the converted result is not trace-logged, unlike install and uninstall.
        return notify<Number>("br.com.calnolio.selvetix.hal.INSTALL_CERTIFICATION_PKG", bundle) {
            logger.trace("install system certification authority ...")
            installer.installSystemCertificationAuthority(filePath, fileName)
                .apply { logger.trace("install certification result ({})", this) }
        }.toInt()
    }

    fun removeSystemCertificationAuthority(filePath: String, fileName: String): Int {
        logger.trace("removeSystemCertificationAuthority(filePath = {}, fileName = {})", filePath, fileName)

        val bundle = Bundle().apply {
            putString("file_path", filePath)
            putString("file_name", fileName)
        }

        // The bundle keys are the same as for installing a certificate, so only the action string
        // tells the two events apart.
        return notify<Number>("br.com.calnolio.selvetix.hal.UNINSTALL_CERTIFICATION_PKG", bundle) {
            logger.trace("removing system certification ...")
            installer.removeSystemCertificationAuthority(filePath, fileName)
                .apply { logger.trace("remove system certification ({})", this) }
        }.toInt()
    }
}
