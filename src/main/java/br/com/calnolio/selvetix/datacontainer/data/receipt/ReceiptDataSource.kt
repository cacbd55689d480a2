package br.com.calnolio.selvetix.datacontainer.data.receipt

import android.graphics.Bitmap
import br.com.calnolio.selvetix.datacontainer.api.receipt.ReceiptTypeEnum
import br.com.calnolio.selvetix.datacontainer.data.receipt.model.Receipt
import java.io.FileNotFoundException

/**
 * Stores receipt images by type, keeping only the most recent receipt id per payment or cancel
 * folder.
 */
interface ReceiptDataSource {
    /**
     * Save receipt on disk and keeps in the app storage
     *
     * @param receiptTypeEnum - defines the type of the receipt
     * @param receipt - image representation of the receipt
     * @param receiptId - receiptId unique value to identify a Receipt. This param could be a idempotent value like transactionId, transactionUUID, etc...
     */
    fun save(receiptTypeEnum: ReceiptTypeEnum, receipt: Bitmap, receiptId: String): Boolean

    /**
     * Return a receipt asked
     *
     * @param receiptTypeEnum - type of the receipt
     * @param receiptId - receiptId unique value to identify a Receipt. This param could be a idempotent value like transactionId, transactionUUID, etc...
     */
    @Throws(FileNotFoundException::class)
    fun get(receiptTypeEnum: ReceiptTypeEnum, receiptId: String): Receipt

    /**
     * Return a receipt asked from the latest receipts available
     *
     * @param receiptTypeEnum - type of the receipt
     */
    @Throws(FileNotFoundException::class)
    fun get(receiptTypeEnum: ReceiptTypeEnum): Receipt

    /**
     * Returns the latest available receipt of each receipt type
     */
    @Throws(FileNotFoundException::class)
    fun getReceiptAvailability(): List<Receipt>

    /**
     * Delete all receipts
     */
    fun deleteAll(): Boolean
}
