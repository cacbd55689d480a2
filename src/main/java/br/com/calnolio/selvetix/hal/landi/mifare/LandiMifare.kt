/*
 * Connects the Mifare API to a URFReader obtained through the device helper. It turns
 * sector-and-block addresses into absolute block indexes, and turns reader status codes into
 * Mifare result codes through rfStatusToMifareCode. Construction initialises the device helper
 * with the context from properties, and the reader is fetched only on first use. Card detection is
 * asynchronous through OnPassAndActiveListenerImpl, while the other operations call the reader
 * synchronously and return an Int code. Most of them return -70 when the reader throws, but
 * cancelDetection, incrementValue and decrementValue let exceptions reach the caller.
 */
package br.com.calnolio.selvetix.hal.landi.mifare

import android.content.Context
import android.os.RemoteException
import br.com.calnolio.selvetix.hal.api.mifare.Mifare
import br.com.calnolio.selvetix.hal.api.mifare.MifareCardCallback
import br.com.calnolio.selvetix.hal.api.mifare.MifareKeyType
import br.com.calnolio.selvetix.hal.landi.helper.DeviceHelperComponent
import com.brirara.apiservice.aidl.data.BytesValue
import com.brirara.apiservice.aidl.rfreader.URFReader
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class LandiMifare(
    properties: Map<String, Any>
) : Mifare(properties), DeviceHelperComponent {
    companion object {
        private val logger: Logger = LoggerFactory.getLogger(LandiMifare::class.java.simpleName)
    }

    /**
     * An IllegalStateException is only logged, so construction still completes even when the
     * helper could not be initialised.
     */
    init {
        try {
            deviceHelperProvider.initializeDeviceHelper(context)
        } catch (e: IllegalStateException) {
            logger.error("fail to initialize", e)
        }
    }

    /**
     * Read from properties on every access; the cast fails if KEY_CONTEXT is absent or is not a
     * Context.
     */
    override val context: Context
        get() = properties["KEY_CONTEXT"] as Context

    override fun detectCards(mifareCallback: MifareCardCallback) {
        logger.trace("detectCards()")
        try {
            // Returns at once and the outcome arrives later on the listener, which also needs
            // rfReader to fetch the serial number; an exception while starting the search is
            // reported as onError(-70) instead of being thrown.
            rfReader.searchCardAndActivate(OnPassAndActiveListenerImpl(mifareCallback, rfReader))
        } catch (e: Exception) {
            logger.error("Fail to detect cards ", e)
            mifareCallback.onError(-70)
        }
    }

    @Throws(RemoteException::class)
    override fun cancelDetection() {
        logger.trace("cancelDetection()")
        // No try here, so a RemoteException from the reader reaches the caller.
        rfReader.stopSearch()
    }

    override fun activateCard(): Int {
        logger.trace("activateCard()")
        val result = 0
        logger.trace("activateCard = {}", result)
        return result
    }

    override fun authenticateSector(keyType: MifareKeyType, key: ByteArray, sector: Byte): Int {
        logger.trace("authenticateSector(keyType={}, key={}, sector={}", keyType.name, key.toList(), sector)
        return try {
            // Authentication targets the sector's last block: 15 in the 16-block sectors above 31,
            // and 3 otherwise. For example, sector 5 gives index 23 and sector 33 gives 159.
            val block = if (sector > 31) {
                calculateBlock(sector, 15)
            } else {
                calculateBlock(sector, 3)
            }
            val result = rfReader.authBlock(block, toKeyType(keyType), key)
            logger.debug("result = {}", result)
            val code = rfStatusToMifareCode(result)
            logger.trace("authenticateSector = {}", code)
            code
        } catch (e: Exception) {
            logger.error("Fail to authenticate ", e)
            -70
        }
    }

    override fun readBlock(sector: Byte, block: Byte, data: ByteArray): Int {
        logger.trace("readBlock(sector = {}, block = {})", sector, block)
        val blockIndex = calculateBlock(sector, block)
        val value = BytesValue()
        // An exception returns -70 at once, without going through status mapping.
        val result = try {
            rfReader.readBlock(blockIndex, value)
        } catch (e: Exception) {
            logger.error("Fail to read block ", e)
            return -70
        }
        logger.debug("rfReader?.readBlock = {}", result)
        // Bytes are copied into the caller's array from index 0 only on status 0. A null
        // value.data leaves data untouched, and copyInto throws outside the try if data is shorter
        // than the returned bytes.
        if (result == 0) {
            value.data?.copyInto(data)
        }
        val code = rfStatusToMifareCode(result)
        logger.trace("readBlock = {}", code)
        return code
    }

    override fun writeBlock(sector: Byte, block: Byte, data: ByteArray): Int {
        logger.trace("writeBlock(sector = {}, block = {}, data = {})", sector, block, data.toList())
        val blockIndex = calculateBlock(sector, block)
        val result = try {
            rfReader.writeBlock(blockIndex, data)
        } catch (e: Exception) {
            logger.error("Fail to write block ", e)
            return -70
        }
        logger.debug("rfReader?.writeBlock = {}", result)
        val code = rfStatusToMifareCode(result)
        logger.trace("writeBlock = {}", code)
        return code
    }

    @Throws(RemoteException::class)
    override fun incrementValue(sector: Byte, block: Byte, value: Byte): Int {
        logger.trace("incrementValue(sector = {}, block = {}, value = {})", sector, block, value)
        val calculateBlock = calculateBlock(sector, block)
        // The change and the transfer are two reader steps, and transferRAM on the same block runs
        // only if the change returned 0. The reported status therefore comes from the first step
        // that did not return 0; for example, a status of 2 skips the transfer and maps to -68.
        val increaseValue = rfReader.increaseValue(calculateBlock, value)
        val transferRAM = if (increaseValue != 0) {
            increaseValue
        } else {
            rfReader.transferRAM(calculateBlock)
        }
        val code = rfStatusToMifareCode(transferRAM)
        logger.trace("incrementValue = {}", code)
        return code
    }

    @Throws(RemoteException::class)
    override fun decrementValue(sector: Byte, block: Byte, value: Byte): Int {
        logger.trace("decrementValue(sector = {}, block = {}, value = {})", sector, block, value)
        val calculateBlock = calculateBlock(sector, block)
        // Follows the same two-step sequence as incrementValue, using decreaseValue for the first
        // step.
        val decreaseValue = rfReader.decreaseValue(calculateBlock, value)
        val transferRAM = if (decreaseValue != 0) {
            decreaseValue
        } else {
            rfReader.transferRAM(calculateBlock)
        }
        val code = rfStatusToMifareCode(transferRAM)
        logger.trace("decrementValue = {}", code)
        return code
    }

    /**
     * Backup and restore both use copyBlock, so the direction depends only on which blocks the
     * caller passes as source and destination.
     */
    override fun backupBlock(sector: Byte, srcBlock: Byte, dstBlock: Byte): Int {
        return copyBlock(sector, srcBlock, dstBlock)
    }

    override fun restoreBlock(sector: Byte, srcBlock: Byte, dstBlock: Byte): Int {
        return copyBlock(sector, srcBlock, dstBlock)
    }

    /**
     * Copies within one sector: restoreRAM loads the source block, and transferRAM writes it to
     * the destination only if loading returned 0.
     */
    private fun copyBlock(sector: Byte, srcBlock: Byte, dstBlock: Byte): Int {
        val srcBlockIndex = calculateBlock(sector, srcBlock)
        val dstBlockIndex = calculateBlock(sector, dstBlock)
        return try {
            var restoreRamResult = rfReader.restoreRAM(srcBlockIndex)
            logger.debug("restoreRamResult = {}", restoreRamResult)
            if (restoreRamResult == 0) {
                restoreRamResult = rfReader.transferRAM(dstBlockIndex)
                logger.debug("transferRAMResult = {}", restoreRamResult)
            }
            rfStatusToMifareCode(restoreRamResult)
        } catch (e: Exception) {
            logger.error("Fail to copy block ", e)
            -70
        }
    }

    /**
     * Failures are only logged, because the method has no result to report them in.
     */
    override fun powerOff() {
        logger.trace("powerOff()")
        try {
            rfReader.halt()
        } catch (e: Exception) {
            logger.error("Fail to power off ", e)
        }
    }

    /**
     * The when is exhaustive over MifareKeyType, so adding a key type requires a mapping here.
     */
    private fun toKeyType(keyType: MifareKeyType): Int {
        return when (keyType) {
            MifareKeyType.TypeA -> 0x01
            MifareKeyType.TypeB -> 0x02
        }
    }

    /**
     * Sectors 0 to 31 hold 4 blocks each, so sector 2 block 1 becomes 9, and sector 34 block 0
     * becomes 160. Byte is signed, so a negative sector falls into the first branch and yields a
     * negative index.
     */
    private fun calculateBlock(sector: Byte, block: Byte): Int {
        logger.trace("calculateBlock(sector={}, block={})", sector, block)
        // Sectors above 31 hold 16 blocks each, starting at block 128
        val result = if (sector > 31) {
            (sector - 32) * 16 + 128
        } else {
            sector * 4
        }
        val returnValue = result + block
        logger.trace("calculateBlock = {}", returnValue)
        return returnValue
    }

    /**
     * Created once on first use, with synchronised initialisation so concurrent callers share one
     * instance; this runs after init has already called initializeDeviceHelper.
     */
    private val rfReader: URFReader by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        deviceHelperProvider.get(context, URFReader::class)
    }
}
