/*
 * Installs or uninstalls an APK named by its absolute file path, reporting the outcome as a
 * Result.
 */
package br.com.calnolio.payment.domain.interfaces.device;

import br.com.calnolio.payment.domain.datamodel.Result;

public interface InstallerApi {

        Result installApk(String absoluteApkPath);

        Result uninstallApk(String absoluteApkPath);

}
