/*
 * Wraps a Mifare card reader so every operation is traced at trace level and forwarded to original
 * with its arguments unchanged. The superclass is built from original's properties. Only
 * detectCards changes what it passes on, wrapping the callback in MifareCardCallbackLogger so card
 * results are traced as well. Int status codes and Unit results are logged and returned as
 * original gave them.
 */
package br.com.calnolio.selvetix.hal.compiler.log.generated

import android.os.RemoteException

import br.com.calnolio.selvetix.hal.api.mifare.Mifare
import br.com.calnolio.selvetix.hal.api.mifare.MifareCardCallback
import br.com.calnolio.selvetix.hal.api.mifare.MifareKeyType

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Delegates every call to [original] and traces its arguments and result.
 */
class MifareLogger(val original: Mifare) : Mifare(original.properties) {
    /**
     * Each wrapper class uses its own logger name, here MifareLogger.
     */
    private val logger: Logger = LoggerFactory.getLogger("MifareLogger")

    override fun activateCard(): Int {
        val f = "activateCard"
        // Methods with no arguments log just their name with empty parentheses.
        logger.trace("{}()", f)
        val ret = original.activateCard()
        logger.trace("{} = {}", f, ret)
        return ret
    }

    override fun authenticateSector(
        keyType: MifareKeyType,
        key: ByteArray,
        sector: Byte,
    ): Int {
        val f = "authenticateSector"
        logger.trace("{}({})", f, mapOf(
            "keyType" to keyType,
            "key" to key,
            "sector" to sector,
        ))
        // Arguments pass to original in the same order they are logged.
        val ret = original.authenticateSector(keyType, key, sector)
        logger.trace("{} = {}", f, ret)
        return ret
    }

    override fun backupBlock(
        sector: Byte,
        srcBlock: Byte,
        dstBlock: Byte,
    ): Int {
        val f = "backupBlock"
        logger.trace("{}({})", f, mapOf(
            "sector" to sector,
            "srcBlock" to srcBlock,
            "dstBlock" to dstBlock,
        ))
        val ret = original.backupBlock(sector, srcBlock, dstBlock)
        logger.trace("{} = {}", f, ret)
        return ret
    }

    @Throws(RemoteException::class)
    override fun cancelDetection() {
        val f = "cancelDetection"
        logger.trace("{}()", f)
        // cancelDetection returns Unit, so the result trace logs that value.
        val ret = original.cancelDetection()
        logger.trace("{} = {}", f, ret)
        return ret
    }

    @Throws(RemoteException::class)
    override fun decrementValue(
        sector: Byte,
        block: Byte,
        value: Byte,
    ): Int {
        val f = "decrementValue"
        logger.trace("{}({})", f, mapOf(
            "sector" to sector,
            "block" to block,
            "value" to value,
        ))
        val ret = original.decrementValue(sector, block, value)
        logger.trace("{} = {}", f, ret)
        return ret
    }

    override fun detectCards(mifareCallback: MifareCardCallback) {
        val f = "detectCards"
        logger.trace("{}({})", f, mapOf(
            "mifareCallback" to mifareCallback,
        ))
        // The caller's callback is wrapped, so original reports detection results through
        // MifareCardCallbackLogger, which traces them before forwarding.
        val ret = original.detectCards(MifareCardCallbackLogger(mifareCallback))
        logger.trace("{} = {}", f, ret)
        return ret
    }

    @Throws(RemoteException::class)
    override fun incrementValue(
        sector: Byte,
        block: Byte,
        value: Byte,
    ): Int {
        val f = "incrementValue"
        logger.trace("{}({})", f, mapOf(
            "sector" to sector,
            "block" to block,
            "value" to value,
        ))
        // incrementValue mirrors decrementValue, including the declared RemoteException.
        val ret = original.incrementValue(sector, block, value)
        logger.trace("{} = {}", f, ret)
        return ret
    }

    override fun powerOff() {
        val f = "powerOff"
        logger.trace("{}()", f)
        val ret = original.powerOff()
        logger.trace("{} = {}", f, ret)
        return ret
    }

    override fun readBlock(
        sector: Byte,
        block: Byte,
        data: ByteArray,
    ): Int {
        val f = "readBlock"
        logger.trace("{}({})", f, mapOf(
            "sector" to sector,
            "block" to block,
            "data" to data,
        ))
        // data is passed as the same array object, so anything original writes into it is visible
        // to the caller after return.
        val ret = original.readBlock(sector, block, data)
        logger.trace("{} = {}", f, ret)
        return ret
    }

    override fun restoreBlock(
        sector: Byte,
        srcBlock: Byte,
        dstBlock: Byte,
    ): Int {
        val f = "restoreBlock"
        logger.trace("{}({})", f, mapOf(
            "sector" to sector,
            "srcBlock" to srcBlock,
            "dstBlock" to dstBlock,
        ))
        val ret = original.restoreBlock(sector, srcBlock, dstBlock)
        logger.trace("{} = {}", f, ret)
        return ret
    }

    override fun writeBlock(
        sector: Byte,
        block: Byte,
        data: ByteArray,
    ): Int {
        val f = "writeBlock"
        logger.trace("{}({})", f, mapOf(
            "sector" to sector,
            "block" to block,
            "data" to data,
        ))
        // writeBlock forwards data as the same array that was logged.
        val ret = original.writeBlock(sector, block, data)
        logger.trace("{} = {}", f, ret)
        return ret
    }
}
