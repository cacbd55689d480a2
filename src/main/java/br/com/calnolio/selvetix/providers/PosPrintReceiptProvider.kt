/*
 * Prints a transaction receipt by rendering it to bitmaps with ReceiptBuilder and feeding them
 * into the inherited printer buffer. It replaces the parent's doInBackground so that receipt
 * building happens first. Build failures are reported to errorsList and connectionCallback, and
 * only a successful build reaches print.
 */
package br.com.calnolio.selvetix.providers

import android.content.Context
import android.graphics.Bitmap

import org.slf4j.LoggerFactory

import stone.application.enums.ErrorsEnum
import stone.application.enums.ReceiptType
import stone.database.transaction.TransactionObject
import stone.exception.InvalidTransactionStatusException
import stone.receipt.builder.ReceiptBuilder
import stone.utils.LogUtils

class PosPrintReceiptProvider @JvmOverloads constructor(
    context: Context,
    private val transactionObject: TransactionObject,
    private var receiptType: ReceiptType,
    private val companyLogo: Bitmap? = null
) : PosPrintProvider(context) {

    companion object {
        const val TAG = "PosPrintReceiptProvider"
        private val logger = LoggerFactory.getLogger(PosPrintReceiptProvider::class.java.simpleName)
    }

    override fun doInBackground(vararg args: Any?): Any? {
        logger.trace(TAG, "doInBackground")

        // InvalidTransactionStatusException is caught before the general Exception, so it records
        // INVALID_TRANSACTION_STATUS rather than UNKNOWN_ERROR.
        try {
            val receiptBuilder = ReceiptBuilder(
                context,
                transactionObject,
                companyLogo
            )

            val bitmapList = receiptBuilder.buildReceipt(receiptType)

            for (bitmap in bitmapList) {
                addBitmap(bitmap)
            }
        } catch (e: InvalidTransactionStatusException) {
            errorsList.add(ErrorsEnum.INVALID_TRANSACTION_STATUS)
            logger.error(
                "doInBackground invalidTransactionStatusException: {} ",
                e.message,
                e
            )
            connectionCallback.onError()
            return null
        } catch (e: Exception) {
            errorsList.add(ErrorsEnum.UNKNOWN_ERROR)
            logger.error(
                "doInBackground Exception: {} ",
                e.message,
                e
            )
            LogUtils.loge(
                TAG,
                "doInBackground",
                e
            )

            connectionCallback.onError()

            return null
        }

        // Calls print directly instead of the parent's doInBackground, so the base step that the
        // parent runs first is not run here. Unit marks a completed run regardless of the print
        // result.
        super.print()

        return Unit
    }
}
