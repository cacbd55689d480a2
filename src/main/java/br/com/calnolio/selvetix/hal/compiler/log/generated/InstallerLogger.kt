/*
 * Wraps an Installer so each call is traced at trace level before and after it is forwarded to
 * original. The superclass gets original's properties, so the wrapper reports the same ones, and
 * every Int result is returned unchanged.
 */
package br.com.calnolio.selvetix.hal.compiler.log.generated

import br.com.calnolio.selvetix.hal.api.installer.Installer

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Delegates every call to [original] and traces its arguments and result.
 */
class InstallerLogger(val original: Installer) : Installer(original.properties) {
    /**
     * The fixed logger name InstallerLogger keeps these traces under one category.
     */
    private val logger: Logger = LoggerFactory.getLogger("InstallerLogger")

    override fun install(path: String): Int {
        val f = "install"
        logger.trace("{}({})", f, mapOf(
            "path" to path,
        ))
        // An exception from original passes straight through, leaving no result line for this
        // call.
        val ret = original.install(path)
        logger.trace("{} = {}", f, ret)
        return ret
    }

    override fun installSystemCertificationAuthority(filePath: String, fileName: String): Int {
        val f = "installSystemCertificationAuthority"
        logger.trace("{}({})", f, mapOf(
            "filePath" to filePath,
            "fileName" to fileName,
        ))
        // Both path parts are forwarded as given; any joining of them is left to original.
        val ret = original.installSystemCertificationAuthority(filePath, fileName)
        logger.trace("{} = {}", f, ret)
        return ret
    }

    override fun removeSystemCertificationAuthority(filePath: String, fileName: String): Int {
        val f = "removeSystemCertificationAuthority"
        logger.trace("{}({})", f, mapOf(
            "filePath" to filePath,
            "fileName" to fileName,
        ))
        val ret = original.removeSystemCertificationAuthority(filePath, fileName)
        logger.trace("{} = {}", f, ret)
        return ret
    }

    override fun uninstallApk(packageName: String): Int {
        val f = "uninstallApk"
        logger.trace("{}({})", f, mapOf(
            "packageName" to packageName,
        ))
        val ret = original.uninstallApk(packageName)
        logger.trace("{} = {}", f, ret)
        return ret
    }
}
