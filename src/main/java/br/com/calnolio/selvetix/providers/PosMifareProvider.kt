/*
 * Wraps a MIFARE card reader, obtained from PAL, inside the BaseProvider background-task flow.
 * doInBackground runs the base step, fetches the reader and starts card detection. It then parks
 * the worker on a ConditionVariable until the detection callback or cancelDetection opens it. The
 * detected identifier is kept in cardUUID, and the outcome goes into the inherited success and
 * errorsList. After that, each card operation calls the stored reader and turns a missing reader,
 * or any result other than 0, into a MifareException carrying a mapped ErrorsEnum.
 */
package br.com.calnolio.selvetix.providers

import android.content.Context
import android.os.ConditionVariable
import android.os.RemoteException

import br.com.calnolio.pay.core.MifareProvider
import br.com.calnolio.pay.core.PAL
import br.com.calnolio.payment.domain.exception.MifareNotImplementedPalException
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.selvetix.hal.api.mifare.MifareCardCallback
import br.com.calnolio.selvetix.hal.api.mifare.MifareKeyType

import org.slf4j.LoggerFactory

import stone.application.enums.ErrorsEnum
import stone.providers.BaseProvider

class PosMifareProvider(
    context: Context
) : BaseProvider(context) {

    // region Fields
    private var mifareProvider: MifareProvider? = null
    /**
     * Shared between the worker blocked in doInBackground and whichever party opens it: the
     * detection callback or cancelDetection.
     */
    private val conditionVariable = ConditionVariable()
    // endregion

    // region Properties
    var cardUUID: ByteArray = byteArrayOf()
        private set
    // endregion

    override fun execute() {
        logger.trace("execute()")

        super.execute()
    }

    override fun doInBackground(vararg args: Any?): Any? {
        logger.trace("doInBackground()")

        // A null or false result from the base step ends the task here without touching the
        // reader.
        val backgroundSuccess = super.doInBackground(*args) as Boolean?

        if (backgroundSuccess != true) {
            return null
        }

        // A reader missing from the platform maps to NO_MIFARE_SUPPORT, and any other PAL failure
        // maps to UNEXPECTED_STATUS_COMMAND. Both end the task with null.
        try {
            mifareProvider = PAL.getMifareProvider()
        } catch (e: MifareNotImplementedPalException) {
            logger.error(e.message, e)
            this.errorsList.add(ErrorsEnum.NO_MIFARE_SUPPORT)
            return null
        } catch (e: PalException) {
            logger.error(e.message, e)
            this.errorsList.add(ErrorsEnum.UNEXPECTED_STATUS_COMMAND)
            return null
        }

        // The detection result arrives only through this callback. Each branch records the outcome
        // first and then opens the condition variable to release the waiting worker.
        mifareProvider?.detectCards(object : MifareCardCallback {

            override fun onSuccess(uuid: ByteArray) {
                logger.debug("detectCards onSuccess(uuid = {})", uuid)

                // Cloned so later changes to the array the reader passed in cannot alter the
                // stored identifier.
                cardUUID = uuid.clone()
                success = true
                conditionVariable.open()
            }

            override fun onError(errorCode: Int) {
                logger.debug("detectCards onError(errorCode = {})", errorCode)

                errorsList.add(parsePalResultCodeToErrorsEnum(errorCode))
                success = false
                conditionVariable.open()
            }
        })

        // Waits with no timeout until onSuccess, onError or cancelDetection opens the variable.
        conditionVariable.block()

        logger.trace("doInBackground = {}, success = {}", true, success)

        // Returns true whenever the wait ends, including on error or cancel. Callers must read
        // success and errorsList for the actual outcome.
        return true
    }

    /**
     * Asks the reader to stop, records MIFARE_ABORTED and opens the condition variable so a worker
     * blocked in doInBackground can return. If no reader was fetched, only the error and the
     * release happen.
     */
    @Throws(RemoteException::class)
    fun cancelDetection() {
        logger.trace("cancelDetection()")

        mifareProvider?.cancelDetection()
        errorsList.add(ErrorsEnum.MIFARE_ABORTED)
        conditionVariable.open()

        logger.trace("cancelDetection")
    }

    /**
     * The card operations below share one rule: 0 means success. A non-zero code, or null when no
     * reader is stored, becomes a MifareException whose enum comes from
     * parsePalResultCodeToErrorsEnum, so null yields INTERNAL_ERROR.
     */
    @Throws(MifareException::class)
    fun activateCard() {
        logger.trace("activateCard()")

        val resultCode = mifareProvider?.activateCard()

        if (resultCode != null && resultCode == 0) {
            logger.trace("activateCard")
        } else {
            throw MifareException(parsePalResultCodeToErrorsEnum(resultCode))
        }
    }

    /**
     * Unlike the other operations, this one reports nothing; with no reader it does nothing.
     */
    fun powerOff() {
        logger.trace("powerOff()")

        mifareProvider?.powerOff()

        logger.trace("powerOff")
    }

    @Throws(MifareException::class)
    fun authenticateSector(keyType: MifareKeyType, key: ByteArray, sector: Byte) {
        logger.trace("authenticateSector(keyType = {}, key = {}, sector = {})", keyType, key, sector)

        val resultCode = mifareProvider?.authenticateSector(keyType, key, sector)

        if (resultCode != null && resultCode == 0) {
            logger.trace("authenticateSector")
        } else {
            throw MifareException(parsePalResultCodeToErrorsEnum(resultCode))
        }
    }

    /**
     * The data array is handed to the reader as given; this method neither copies nor inspects it.
     */
    @Throws(MifareException::class)
    fun readBlock(sector: Byte, block: Byte, data: ByteArray) {
        logger.trace("readBlock(sector = {}, block = {}, data = {})", sector, block, data)

        val resultCode = mifareProvider?.readBlock(sector, block, data)

        if (resultCode != null && resultCode == 0) {
            logger.trace("readBlock")
        } else {
            throw MifareException(parsePalResultCodeToErrorsEnum(resultCode))
        }
    }

    @Throws(MifareException::class)
    fun writeBlock(sector: Byte, block: Byte, data: ByteArray) {
        logger.trace("writeBlock(sector = {}, block = {}, data = {})", sector, block, data)

        val resultCode = mifareProvider?.writeBlock(sector, block, data)

        if (resultCode != null && resultCode == 0) {
            logger.trace("writeBlock")
        } else {
            throw MifareException(parsePalResultCodeToErrorsEnum(resultCode))
        }
    }

    @Throws(MifareException::class, RemoteException::class)
    fun backupBlock(sector: Byte, srcBlock: Byte, dstBlock: Byte) {
        logger.trace("backupBlock(sector = {}, srcBlock = {}, dstBlock = {})", sector, srcBlock, dstBlock)

        val resultCode = mifareProvider?.backupBlock(sector, srcBlock, dstBlock)

        if (resultCode != null && resultCode == 0) {
            logger.trace("backupBlock")
        } else {
            throw MifareException(parsePalResultCodeToErrorsEnum(resultCode))
        }
    }

    @Throws(MifareException::class, RemoteException::class)
    fun restoreBlock(sector: Byte, srcBlock: Byte, dstBlock: Byte) {
        logger.trace("restoreBlock(sector = {}, srcBlock = {}, dstBlock = {})", sector, srcBlock, dstBlock)

        val resultCode = mifareProvider?.restoreBlock(sector, srcBlock, dstBlock)

        if (resultCode != null && resultCode == 0) {
            logger.trace("restoreBlock")
        } else {
            throw MifareException(parsePalResultCodeToErrorsEnum(resultCode))
        }
    }

    /**
     * value is passed as a single Byte, so its type limits it to -128..127.
     */
    @Throws(MifareException::class, RemoteException::class)
    fun incrementValue(sector: Byte, block: Byte, value: Byte) {
        logger.trace("incrementValue(sector = {}, block = {}, value = {})", sector, block, value)

        val resultCode = mifareProvider?.incrementValue(sector, block, value)

        if (resultCode != null && resultCode == 0) {
            logger.trace("incrementValue")
        } else {
            throw MifareException(parsePalResultCodeToErrorsEnum(resultCode))
        }
    }

    @Throws(MifareException::class, RemoteException::class)
    fun decrementValue(sector: Byte, block: Byte, value: Byte) {
        logger.trace("decrementValue(sector = {}, block = {}, value = {})", sector, block, value)

        val resultCode = mifareProvider?.decrementValue(sector, block, value)

        if (resultCode != null && resultCode == 0) {
            logger.trace("decrementValue")
        } else {
            throw MifareException(parsePalResultCodeToErrorsEnum(resultCode))
        }
    }

    /**
     * Any code outside -60..-67, and null, falls to INTERNAL_ERROR; for example, both 0 and -1
     * give INTERNAL_ERROR.
     */
    private fun parsePalResultCodeToErrorsEnum(palResultCode: Int?): ErrorsEnum {
        logger.trace("parsePalResultCodeToErrorsEnum(palResultCode = {})", palResultCode)

        val errorsEnum = when (palResultCode) {
            -60 -> ErrorsEnum.MIFARE_DETECT_TIMEOUT
            -61 -> ErrorsEnum.MIFARE_WRONG_CARD_TYPE
            -62 -> ErrorsEnum.MIFARE_INVALID_KEY
            -63 -> ErrorsEnum.MIFARE_NOT_AUTHENTICATED
            -64 -> ErrorsEnum.MIFARE_INVALID_SECTOR_NUMBER
            -65 -> ErrorsEnum.MIFARE_INVALID_BLOCK_NUMBER
            -66 -> ErrorsEnum.MIFARE_INVALID_BLOCK_FORMAT
            -67 -> ErrorsEnum.MIFARE_MULTI_CARD_DETECTED
            else -> ErrorsEnum.INTERNAL_ERROR
        }

        logger.trace("parsePalResultCodeToErrorsEnum = {}", errorsEnum)

        return errorsEnum
    }

    /**
     * Being an inner class, each exception holds a reference to the provider that threw it.
     * errorEnum carries the mapped reason.
     */
    inner class MifareException(val errorEnum: ErrorsEnum) : Exception()

    companion object {
        // region Fields
        private val logger = LoggerFactory.getLogger(PosMifareProvider::class.java.simpleName)
        // endregion

        // region Constants
        private const val UUID_SIZE = 10
        // endregion
    }

}
