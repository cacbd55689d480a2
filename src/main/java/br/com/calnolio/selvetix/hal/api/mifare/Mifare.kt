package br.com.calnolio.selvetix.hal.api.mifare

import android.os.RemoteException

/**
 * The abstract class for Mifare feature, this class is used to interact
 * with devices. Through this class the selvetix is able to control the cards in MIFARE.
 *
 * @param properties The properties to get correct mifare for vendor.
 */
abstract class Mifare(val properties: Map<String, Any>) {


    companion object {
        /**
         * Matches MifareErrorCode.MIFARE_SUCCESS. Every Int-returning operation uses zero for
         * success, so callers should compare against this value instead of checking for a positive
         * result.
         */
        const val SUCCESS_FLAG = 0
    }

    /**
     * Detect available Mifare cards, reporting the result to [mifareCallback].
     *
     * You need to check device status to make sure it is suitable to invoke this method.
     *
     * @param mifareCallback Interface for transferring result.
     */
    abstract fun detectCards(mifareCallback: MifareCardCallback)

    /**
     * Cancel Mifare detection, the callback results will be never handled.
     */
    @Throws(RemoteException::class)
    abstract fun cancelDetection()

    /**
     * Activate the detected card.
     *
     * You need to call @detectCards() method and make sure result is success firstly.
     *
     *
     * @return Zero for success and non-zero for failed in general.
     */
    abstract fun activateCard(): Int

    /**
     * Get Mifare card authentication.
     *
     * @param keyType new [MifareKeyType].
     * @param key key ByteArray.
     * @param sector Mifare card sector.
     *
     * @return Zero for success and non-zero for failed in general.
     */
    abstract fun authenticateSector(keyType: MifareKeyType, key: ByteArray, sector: Byte): Int

    /**
     * Read Mifare card block data to data.
     *
     * @param sector Mifare card sector.
     * @param block Mifare card block in the sector.
     * @param data data ByteArray to save read data.
     *
     * @return Zero for success and non-zero for failed in general.
     */
    abstract fun readBlock(sector: Byte, block: Byte, data: ByteArray): Int

    /**
     * Write data from data to mifare block.
     *
     * @param sector Mifare card sector.
     * @param block Mifare card block in the sector.
     * @param data data ByteArray to write.
     *
     * @return Zero for success and non-zero for failed in general.
     */
    abstract fun writeBlock(sector: Byte, block: Byte, data: ByteArray): Int

    /**
     * Increase Mifare block value by value.
     *
     * @param sector Mifare card sector.
     * @param block Mifare card block in the sector.
     * @param value add value.
     *
     * @return Zero for success and non-zero for failed in general.
     */
    @Throws(RemoteException::class)
    abstract fun incrementValue(sector: Byte, block: Byte, value: Byte = 1): Int

    /**
     * Decrease Mifare block value by value.
     *
     * @param sector Mifare card sector.
     * @param block Mifare card block in the sector.
     * @param value decrease value.
     *
     * @return Zero for success and non-zero for failed in general.
     */
    @Throws(RemoteException::class)
    abstract fun decrementValue(sector: Byte, block: Byte, value: Byte = 1): Int

    /**
     * Backup Mifare block from srcBlock to dstBlock.
     *
     * @param sector Mifare card sector.
     * @param srcBlock set src block.
     * @param dstBlock set dst block.
     *
     * @return Zero for success and non-zero for failed in general.
     */
    abstract fun backupBlock(sector: Byte, srcBlock: Byte, dstBlock: Byte): Int

    /**
     * Restore Mifare block from srcBlock to dstBlock.
     *
     * @param sector Mifare card sector.
     * @param srcBlock set src block.
     * @param dstBlock set dst block.
     *
     * @return Zero for success and non-zero for failed in general.
     */
    abstract fun restoreBlock(sector: Byte, srcBlock: Byte, dstBlock: Byte): Int

    /**
     * Power off Mifare card.
     */
    abstract fun powerOff()
}
