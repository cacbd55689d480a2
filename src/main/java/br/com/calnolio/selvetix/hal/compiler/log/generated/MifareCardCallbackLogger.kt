/*
 * Wraps a MifareCardCallback so each notification is traced and then forwarded to original;
 * MifareLogger installs it around callbacks passed to detectCards.
 */
package br.com.calnolio.selvetix.hal.compiler.log.generated

import br.com.calnolio.selvetix.hal.api.mifare.MifareCardCallback

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Delegates every callback to [original] and traces its arguments and result.
 */
class MifareCardCallbackLogger(val original: MifareCardCallback) : MifareCardCallback {
    private val logger: Logger = LoggerFactory.getLogger("MifareCardCallbackLogger")

    override fun onError(errorCode: Int) {
        val f = "onError"
        logger.trace("{}({})", f, mapOf(
            "errorCode" to errorCode,
        ))
        // Both callbacks return Unit, so the result line always logs that value.
        val ret = original.onError(errorCode)
        logger.trace("{} = {}", f, ret)
        return ret
    }

    override fun onSuccess(uuid: ByteArray) {
        val f = "onSuccess"
        logger.trace("{}({})", f, mapOf(
            "uuid" to uuid,
        ))
        // The uuid array is forwarded as the same object.
        val ret = original.onSuccess(uuid)
        logger.trace("{} = {}", f, ret)
        return ret
    }
}
