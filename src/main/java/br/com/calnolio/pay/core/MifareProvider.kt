package br.com.calnolio.pay.core

import android.os.RemoteException

import br.com.calnolio.selvetix.hal.api.mifare.Mifare
import br.com.calnolio.selvetix.hal.api.mifare.MifareCardCallback
import br.com.calnolio.selvetix.hal.api.mifare.MifareKeyType

/**
 * This is a thin pass-through to provision. The Int status codes and RemoteExceptions reach the
 * caller unchanged.
 */
class MifareProvider(
    private val provision: Mifare
) {
    fun detectCards(mifareCallback: MifareCardCallback) = provision.detectCards(mifareCallback)

    @Throws(RemoteException::class)
    fun cancelDetection() = provision.cancelDetection()

    fun activateCard(): Int = provision.activateCard()

    fun authenticateSector(keyType: MifareKeyType, key: ByteArray, sector: Byte): Int = provision.authenticateSector(keyType, key, sector)

    /**
     * The data buffer is handed straight to provision. Its required size and use come from the
     * Mifare implementation.
     */
    fun readBlock(sector: Byte, block: Byte, data: ByteArray): Int = provision.readBlock(sector, block, data)

    fun writeBlock(sector: Byte, block: Byte, data: ByteArray): Int = provision.writeBlock(sector, block, data)

    @Throws(RemoteException::class)
    fun incrementValue(sector: Byte, block: Byte, value: Byte = 1): Int = provision.incrementValue(sector, block, value)

    @Throws(RemoteException::class)
    fun decrementValue(sector: Byte, block: Byte, value: Byte = 1): Int = provision.decrementValue(sector, block, value)

    @Throws(RemoteException::class)
    fun backupBlock(sector: Byte, srcBlock: Byte, dstBlock: Byte): Int = provision.backupBlock(sector, srcBlock, dstBlock)

    @Throws(RemoteException::class)
    fun restoreBlock(sector: Byte, srcBlock: Byte, dstBlock: Byte): Int = provision.restoreBlock(sector, srcBlock, dstBlock)

    fun powerOff() = provision.powerOff()

}
