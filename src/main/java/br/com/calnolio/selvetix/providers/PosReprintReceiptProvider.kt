/*
 * Reprints the receipt of a stored transaction. The background step looks the transaction up by
 * its acquirer key through the DAO, builds receipt bitmaps of the requested type and stamps each
 * with a reprint watermark. It then queues them with addBitmap and calls the inherited print.
 * Failures become ErrorsEnum entries in errorsList instead of propagating. The watermarked bitmaps
 * stay in a field so getBase64Image can encode them after doInBackground has run.
 */
package br.com.calnolio.selvetix.providers

import android.content.Context
import android.graphics.Bitmap
import android.util.Base64

import br.com.calnolio.selvetix.R

import java.io.ByteArrayOutputStream

import stone.application.enums.ErrorsEnum
import stone.application.enums.ReceiptType
import stone.database.transaction.TransactionDAO
import stone.database.transaction.TransactionObject
import stone.exception.InvalidTransactionStatusException
import stone.receipt.builder.ReceiptBuilder
import stone.utils.LogUtils
import stone.utils.extensions.addWatermark

class PosReprintReceiptProvider @JvmOverloads constructor(
    context: Context,
    private val acquirerTransactionKey: String,
    private val receiptType: ReceiptType,
    private val companyLogo: Bitmap? = null,
    private val transactionDAO: TransactionDAO = TransactionDAO(context)
) : PosPrintProvider(context) {

    /**
     * Replaced only when receipts are built, so before doInBackground or after a failed lookup
     * getBase64Image has nothing to encode.
     */
    private var bitmaps: List<Bitmap> = listOf()

    override fun doInBackground(vararg params: Any?): Any? {

        try {
            val transaction = getTransaction(acquirerTransactionKey)

            if (transaction == null) {
                errorsList.add(ErrorsEnum.TRANSACTION_NOT_FOUND)
                LogUtils.loge(TAG, "doInBackground - Transaction not found")
            } else {
                val receiptList = ReceiptBuilder(context, transaction, companyLogo).buildReceipt(receiptType)
                bitmaps = receiptList.map {
                    it.addWatermark(context, R.drawable.reprint_background)
                }

                bitmaps.forEach { customReceipt ->
                    addBitmap(customReceipt)
                }
            }
        } catch (e: InvalidTransactionStatusException) {
            // The specific status exception is caught before the general one so it maps to
            // INVALID_TRANSACTION_STATUS rather than UNKNOWN_ERROR.
            errorsList.add(ErrorsEnum.INVALID_TRANSACTION_STATUS)
            LogUtils.loge(TAG, "doInBackground", e)
        } catch (e: Exception) {
            errorsList.add(ErrorsEnum.UNKNOWN_ERROR)
            LogUtils.loge(TAG, "doInBackground", e)
        }

        // Printing runs only when the lookup and receipt building succeeded; otherwise nothing is
        // printed and the errors gathered in errorsList are reported with success left false.
        if (errorsList.isEmpty()) super.print()
        return Unit
    }

    fun getBase64Image(): String {
        val outputStream = ByteArrayOutputStream()
        // Every receipt is written as a PNG, back to back, into one stream, so several receipts
        // yield concatenated PNG data rather than one image. Quality 100 has no effect on lossless
        // PNG output.
        bitmaps.forEach { customReceipt ->
            customReceipt.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        }
        // NO_WRAP keeps the encoded text on one line without line breaks.
        return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
    }

    private fun getTransaction(acquirerTransactionKey: String): TransactionObject? {
        return transactionDAO.findTransactionWithAtk(acquirerTransactionKey)
    }

    companion object {
        private val TAG = PosReprintReceiptProvider::class.simpleName
    }
}
