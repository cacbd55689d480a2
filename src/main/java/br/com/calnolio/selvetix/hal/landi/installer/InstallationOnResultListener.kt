/*
 * Adapts the TMS AIDL result listener to two Kotlin lambdas. Errors are parsed through
 * InstallationError, and only their code and message are passed on.
 */
package br.com.calnolio.selvetix.hal.landi.installer

import android.os.Bundle

import com.brirara.apiservice.aidl.tms.OnResultListener

import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class InstallationOnResultListener(
    private val onSuccessResult: () -> Unit,
    private val onErrorResult: (code: Int, errorMessage: String) -> Unit
) : OnResultListener.Stub() {

    private val logger: Logger = LoggerFactory.getLogger("InstallationOnResultListener")

    override fun onSuccess() {
        logger.trace("onSuccess()")
        onSuccessResult.invoke()
        logger.trace("onSuccess")
    }

    override fun onError(result: List<Bundle>) {
        logger.trace("onError(p0 = {})", result)
        val installationError = InstallationError(result)
        logger.debug("error: {}", installationError)
        // fileName and packageName reach only the debug log, through toString.
        onErrorResult.invoke(installationError.code, installationError.message)
        logger.trace("onError")
    }
}
