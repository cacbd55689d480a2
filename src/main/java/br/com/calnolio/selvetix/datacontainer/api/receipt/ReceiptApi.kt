package br.com.calnolio.selvetix.datacontainer.api.receipt

import android.graphics.Bitmap
import android.os.RemoteException

interface ReceiptApi {

    /**
     * @return receipt image of the given [receiptType]
     */
    operator fun get(receiptType: ReceiptTypeEnum): Bitmap?

    /**
     * @return receipt image of the given [receiptType] stored under [receiptId]
     */
    operator fun get(receiptType: ReceiptTypeEnum, receiptId: String): Bitmap?

    fun save(receiptType: ReceiptTypeEnum, receiptImage: Bitmap, receiptId: String): Boolean

    /**
     * Declared so Java callers must handle the RemoteException raised when the remote provider
     * call fails.
     */
    @Throws(RemoteException::class)
    fun deleteAll(): Boolean

    /**
     * Returns the set of receipt types that currently have a stored image.
     */
    fun getReceiptAvailability(): Set<ReceiptTypeEnum>
}
