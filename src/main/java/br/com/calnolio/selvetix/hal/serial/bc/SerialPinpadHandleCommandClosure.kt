/*
 * Runs as a coroutine body that waits for a command's protocol reply and passes it to a callback
 * as a PinpadResult. If the wait throws, the result instead carries the command name and a code
 * from toResultCode, so the callback is still called once. An exception thrown by the callback
 * itself is logged and swallowed.
 */
package br.com.calnolio.selvetix.hal.serial.bc

import br.com.calnolio.selvetix.hal.api.bc.PinpadResult
import br.com.calnolio.selvetix.hal.api.bc.PinpadResultCallback
import br.com.calnolio.selvetix.hal.serial.bc.protocol.ProtocolMessage
import br.com.calnolio.selvetix.hal.serial.bc.utils.toResultCode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

internal class SerialPinpadHandleCommandClosure(
    private val deferredResult: Deferred<ProtocolMessage>,
    private val cmd: String,
    private val callback: PinpadResultCallback,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = try {
            deferredResult.await().toPinpadResult()
        } catch (ex: Exception) {
            SerialPinpad.logger.error("Exception while waiting for exchange async res", ex)
            PinpadResult(cmd, ex.toResultCode())
        }

        // This is kept apart from the first try so that a failing callback is not logged as a
        // failed exchange and is not called a second time.
        try {
            SerialPinpad.logger.trace("callback.onPinpadResult(result = {})", result)
            callback.onPinpadResult(result)
        } catch (ex: Exception) {
            SerialPinpad.logger.error("Exception while calling onPinpadResult callback for $cmd", ex)
        }
    }
}
