/*
 * Sends a payment request to another app as an ACTION_VIEW intent whose URI comes from
 * PaymentInfo.toUri, and reads a reply intent's data URI back through PaymentResult.fromUri; the
 * only state kept is the Context used to start the activity.
 */
package br.com.calnolio.selvetix.paymentapp.deeplink

import android.content.Context
import android.content.Intent
import android.util.Log

import br.com.calnolio.selvetix.paymentapp.deeplink.model.PaymentInfo
import br.com.calnolio.selvetix.paymentapp.deeplink.model.PaymentResponse
import br.com.calnolio.selvetix.paymentapp.deeplink.model.PaymentResult

class PaymentDeeplink(private val context: Context) {

    companion object {
        const val TAG = "PaymentDeeplink"
        const val EXTERNAL_APP_LINK_SCHEME = "payment-app"
        const val LAUNCHER_APP_LINK_SCHEME = "stone-pos"
    }
    fun sendDeepLink(paymentInfo: PaymentInfo) {
        Log.d(TAG, "sendDeeplink()")

        val uri = paymentInfo.toUri(EXTERNAL_APP_LINK_SCHEME)

        val deeplinkIntent = Intent(Intent.ACTION_VIEW).apply {
            data = uri
            // NEW_TASK lets startActivity succeed when the Context is not an Activity, such as an
            // application context.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        Log.d(TAG, "sendDeeplink")


        context.startActivity(deeplinkIntent)
    }

    fun receiveDeeplinkResponse(intent: Intent?): PaymentResponse? {
        return intent?.data?.let(PaymentResult::fromUri)
    }
}
