/*
 * Turns the reply broadcast for one call into a MifareResponse for the callback, then unregisters
 * itself.
 */
package cielo.sdk.mifare

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class MifareReceiver(
        private val id: String,
        private val callback: MifareCallback
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Only a broadcast carrying this receiver's own action reaches the callback; a missing
        // result or detail becomes an empty string, while missing data stays null.
        if (intent != null && intent.action == id) {
            callback.onComplete(
                    MifareResponse(
                            result = intent.getStringExtra("result") ?: "",
                            detail = intent.getStringExtra("detail") ?: "",
                            data = intent.getByteArrayExtra("data")
                    )
            )
        }
        // Runs after any broadcast, so each receiver handles at most one.
        context?.unregisterReceiver(this)
    }

}
