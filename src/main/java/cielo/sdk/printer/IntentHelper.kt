package cielo.sdk.printer

import android.content.Context
import android.content.Intent
import cielo.printer.client.PrinterClientImpl

object IntentHelper {
    /**
     * Broadcast action notifying that an amount of printed lines has been flushed
     */
    private const val BROADCAST_PRINTED_LINES_NOTIFICATION_ACTION = "cielo.printer.manager.FLUSH_PRINTED_LINES"
    /**
     * Only receivers holding this permission get the broadcast.
     */
    private const val INTENT_PERMISSION = "cielo.printer.manager.FLUSH_PRINTED_LINES_PERMISSION"
    const val LINES_AMOUNT_KEY = "linesAmount"

    /**
     * Sends an ordered broadcast announcing that a number of lines has been flushed from printer
     */
    fun flushPrintedLinesCount(context: Context, printerClient: PrinterClientImpl, numberOfLines: Long) {
        val intent = Intent(BROADCAST_PRINTED_LINES_NOTIFICATION_ACTION).apply {
            // Also reaches packages in the stopped state, which would otherwise be skipped.
            addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
            putExtra(LINES_AMOUNT_KEY, numberOfLines)
        }
        // The result receiver runs after all other receivers, whatever permission they hold. It
        // starts with result code 1 and no result data.
        context.sendOrderedBroadcast(
            intent, INTENT_PERMISSION, FlushedLinesIntentReceiver(printerClient),
            null, 1, null, null
        )
    }
}
