/*
 * Handles the final result of the ordered lines-flushed broadcast sent by IntentHelper. Only
 * RESULT_OK resets the printer client's printed-lines counter; any other result code is just
 * logged. The reset reports through a shared callback object that only logs.
 */
package cielo.sdk.printer

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import cielo.printer.client.PrinterClientImpl
import cielo.printer.client.di.contract.PrinterClientContract

class FlushedLinesIntentReceiver(private val printerClient: PrinterClientImpl) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // IntentHelper starts the broadcast with code 1, which is neither RESULT_OK (-1) nor
        // RESULT_CANCELED (0), so an unchanged code falls to the else branch.
        when (resultCode) {
            Activity.RESULT_OK -> flushLinesSent(intent)
            Activity.RESULT_CANCELED -> Log.d(TAG, "Lines flushing canceled")
            else -> Log.d(TAG, "Unknown response for lines flushing broadcast")
        }
    }

    private fun flushLinesSent(intent: Intent) {
        // A missing extra reads as 0; the amount is only logged, and the counter is reset whatever
        // its value.
        val linesAmount = intent.getLongExtra(IntentHelper.LINES_AMOUNT_KEY, 0)
        Log.d(TAG, "$linesAmount lines were flushed by ${intent.`package`}")
        printerClient.restartCounterLinesPrinted(RestartPrintedLinesCallback)
    }

    companion object {
        private const val TAG = "FlushedLinesIttReceiver"

        /**
         * One stateless object serves every receiver instance.
         */
        private object RestartPrintedLinesCallback : PrinterClientContract.PrinterOperationListener {
            override fun onError(e: Throwable) {
                Log.e(TAG, "Failed to restart printed lines counter", e)
            }

            override fun onResult(linesAmount: Long) {
                Log.d(TAG, "$linesAmount lines are removed from counter")
            }

            override fun onSuccess() {
                Log.i(TAG, "Printed lines successfully restarted")
            }
        }
    }
}
