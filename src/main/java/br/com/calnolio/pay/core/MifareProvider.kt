package br.com.calnolio.pay.core

import android.os.RemoteException

import br.com.calnolio.selvetix.hal.api.mifare.Mifare
import br.com.calnolio.selvetix.hal.api.mifare.MifareCardCallback
import br.com.calnolio.selvetix.hal.api.mifare.MifareKeyType

/**
 * This is a thin pass-through to mifare. The Int status codes and RemoteExceptions reach the
 * caller unchanged.
 */
class MifareProvider(
    private val mifare: Mifare
) {
    fun detectCards(mifareCallback: MifareCardCallback) = mifare.detectCards(mifareCallback)

    @Throws(RemoteException::class)
    fun cancelDetection() = mifare.cancelDetection()

    fun activateCard(): Int = mifare.activateCard()

    fun authenticateSector(keyType: MifareKeyType, key: ByteArray, sector: Byte): Int = mifare.authenticateSector(keyType, key, sector)

    /**
     * The data buffer is handed straight to mifare. Its required size and use come from the
     * Mifare implementation.
     */
    fun readBlock(sector: Byte, block: Byte, data: ByteArray): Int = mifare.readBlock(sector, block, data)

    fun writeBlock(sector: Byte, block: Byte, data: ByteArray): Int = mifare.writeBlock(sector, block, data)

    @Throws(RemoteException::class)
    fun incrementValue(sector: Byte, block: Byte, value: Byte = 1): Int = mifare.incrementValue(sector, block, value)

    @Throws(RemoteException::class)
    fun decrementValue(sector: Byte, block: Byte, value: Byte = 1): Int = mifare.decrementValue(sector, block, value)

    @Throws(RemoteException::class)
    fun backupBlock(sector: Byte, srcBlock: Byte, dstBlock: Byte): Int = mifare.backupBlock(sector, srcBlock, dstBlock)

    @Throws(RemoteException::class)
    fun restoreBlock(sector: Byte, srcBlock: Byte, dstBlock: Byte): Int = mifare.restoreBlock(sector, srcBlock, dstBlock)

    fun powerOff() = mifare.powerOff()

}
