/*
 * Implements Installer on top of the device's UTMS service, for APKs and certificate authority
 * packages. Each public method fills a Bundle and hands a reference to the matching UTMS call to
 * syncFun. syncFun turns the service's callback into a blocking Int result. The UTMS instance is
 * fetched once, lazily, through deviceHelperProvider using the Context from properties.
 */
package br.com.calnolio.selvetix.hal.landi.installer

import android.content.Context
import android.os.Bundle

import br.com.calnolio.selvetix.hal.api.installer.Installer
import br.com.calnolio.selvetix.hal.landi.helper.DeviceHelperComponent

import com.brirara.apiservice.aidl.tms.OnResultListener
import com.brirara.apiservice.aidl.tms.UTMS

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class LandiInstaller(
    properties: Map<String, Any>
) : Installer(properties), DeviceHelperComponent {

    /**
     * Synchronized so that concurrent first calls share a single fetched service.
     */
    private val tms: UTMS by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        deviceHelperProvider.get(
            context,
            UTMS::class
        )
    }

    /**
     * Throws if the properties lack a Context under this key.
     */
    override val context: Context
        get() = properties["KEY_CONTEXT"] as Context

    override fun install(path: String): Int {
        logger.trace("install(path = {})", path)
        val bundle = Bundle()
        bundle.putString(FILE_PATH_KEY, path)
        val resultCode = syncFun(tms::install, bundle)
        logger.trace("install = $resultCode")
        return resultCode
    }

    override fun uninstallApk(packageName: String): Int {

        logger.trace("uninstallApk(packageName = {})", packageName)

        val bundle = Bundle().apply {
            // Uninstall takes a list of package names, so the single name is wrapped in a
            // one-element list.
            putStringArrayList(PACKAGE_NAMES_KEY, arrayListOf(packageName))
        }
        val resultCode = syncFun(tms::uninstall, bundle)

        logger.trace("uninstallApk = $resultCode")
        return resultCode
    }

    override fun installSystemCertificationAuthority(filePath: String, fileName: String): Int {

        logger.trace(
            "installSystemCertificationAuthority(filePath = {}, fileName = {})",
            filePath,
            fileName
        )

        val bundle = Bundle()
        // For filePath "/sdcard/ca" and fileName "root", the path is "/sdcard/ca/root.pkg".
        bundle.putString(FILE_PATH_KEY, "$filePath/$fileName.$CA_EXTENSION")

        val resultCode = syncFun(tms::install, bundle)

        logger.trace("installSystemCertificationAuthority= $resultCode")
        return resultCode
    }

    override fun removeSystemCertificationAuthority(filePath: String, fileName: String): Int {

        logger.trace(
            "removeSystemCertificationAuthority(filePath = {}, fileName = {})",
            filePath,
            fileName
        )

        val bundle = Bundle()
        bundle.putString(FILE_PATH_KEY, "$filePath/$fileName.$CA_EXTENSION")

        // Removal passes a file path under filePath to uninstall, whereas uninstallApk sends
        // packageNames.
        val resultCode = syncFun(tms::uninstall, bundle)

        logger.trace("removeSystemCertificationAuthority= $resultCode")
        return resultCode
    }

    // Blocks until the TMS reports a result or the wait time runs out; 0 means success
    private fun syncFun(func: (bundle: Bundle, listener: OnResultListener) -> Unit,
                        param: Bundle
    ): Int {

        // A count of one means whichever callback fires first releases the waiting thread.
        val countDownLatch = CountDownLatch(1)
        // Stays 0 on success. The lambda may write it from another thread, and countDown before
        // await makes the write visible here.
        var errorCode = 0

        // A callback that arrives before invoke returns is still caught, because await returns at
        // once on a latch already at zero.
        func.invoke(param, InstallationOnResultListener(onSuccessResult = {
            countDownLatch.countDown()
        }, onErrorResult = { errorCodeReceived, errorMessage ->
            logger.debug(
                "onError(code = {}, error = {})",
                errorCodeReceived,
                errorMessage
            )
            errorCode = errorCodeReceived
            countDownLatch.countDown()
        }))

        // After 30 minutes without a callback a non-zero code is returned.
        if (!countDownLatch.await(TIMES_TO_WAIT_IN_MINUTES, TimeUnit.MINUTES)) {
            return -1
        }

        // On error this is the parsed code, which is -999 when the message held no readable
        // number.
        return errorCode
    }

    companion object {

        private const val CA_EXTENSION = "pkg"

        private const val TIMES_TO_WAIT_IN_MINUTES = 30L

        private const val FILE_PATH_KEY = "filePath"
        private const val PACKAGE_NAMES_KEY = "packageNames"
        /**
         * Shared by all instances under a fixed name.
         */
        private val logger: Logger = LoggerFactory.getLogger("InstallationAPI")
    }
}
