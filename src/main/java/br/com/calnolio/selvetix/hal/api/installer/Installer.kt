package br.com.calnolio.selvetix.hal.api.installer

/**
 * The abstract class for Installer feature, this class register in [NotifyInstallerWrapper] to interact
 * with devices. Through this class the selvetix is able to control device applications.
 *
 * @param properties The properties to get correct installer for vendor.
 * @property installSystemCertificationAuthority Install a system-level certification authority to the device.
 * @property removeSystemCertificationAuthority Remove a system-level certification authority from the device.
 */
abstract class Installer(val properties: Map<String, Any>) {

    /**
     * Install the apk with the given path.
     *
     * e.g. install("/sdcard/demo.apk")
     *
     * @param path Apk path.
     *
     * @return Zero for successful and non-zero for failed in general.
     */
    abstract fun install(path: String): Int

    /**
     * Uninstall the apk with the given package name.
     *
     * e.g. uninstallApk("your.package.name")
     *
     * @param packageName The package name of the apk you want to uninstall.
     *
     * @return Zero for successful and non-zero for failed in general.
     */
    abstract fun uninstallApk(packageName: String): Int


    /**
     * Install the certification with the given path and file name.
     *
     * e.g. installSystemCertificationAuthority("your/path/", "your_file")
     *
     * @param filePath Certification path.
     * @param fileName Certification file name.
     *
     * @return Zero for successful and non-zero for failed in general.
     */
    open fun installSystemCertificationAuthority(filePath: String, fileName: String): Int {
        // Subclasses that support system certification authorities must override this; otherwise
        // any call fails with NotImplementedError instead of returning an error code, so callers
        // cannot treat a non-zero result as the only way this can fail.
        throw NotImplementedError("This method is not implemented for this Manufacturer and should not be used")
    }

    /**
     * Remove the certification with the given path and file name.
     *
     * e.g. removeSystemCertificationAuthority("your/path/", "your_file")
     *
     * @param filePath Certification path.
     * @param fileName Certification file name.
     *
     * @return Zero for successful and non-zero for failed in general.
     */
    open fun removeSystemCertificationAuthority(filePath: String, fileName: String): Int {
        // Same rule as the install counterpart: without an override this throws
        // NotImplementedError rather than returning a non-zero code, so NotifyInstallerWrapper
        // passes the throw on to its caller.
        throw NotImplementedError("This method is not implemented for this Manufacturer and should not be used")
    }
}
