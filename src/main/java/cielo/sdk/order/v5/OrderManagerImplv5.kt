/*
 * Sends a checkout request to the launcher app as an Intent whose package is set to the launcher.
 * The shorter checkoutOrder adds an empty options map and forwards to the full one, which builds
 * and launches the Intent. The merchant id comes from the inherited settings, and the caller's
 * listener is wrapped for event tracking and stored on the instance.
 */
package cielo.sdk.order.v5

import android.content.Context
import android.content.Intent
import cielo.orders.domain.Credentials
import cielo.sdk.monitoring.EventTrackingPaymentListener
import cielo.sdk.order.payment.PaymentListener
import cielo.sdk.order.v4.OrderManagerImplv4

open class OrderManagerImplv5 constructor(credentials: Credentials, context: Context) :
    OrderManagerImplv4(credentials, context) {
    override fun checkoutOrder(
        orderId: String,
        value: Long,
        primaryCode: String,
        secondaryCode: String,
        installments: Int,
        email: String,
        paymentListener: PaymentListener
    ) {
        checkoutOrder(
            orderId,
            value,
            primaryCode,
            secondaryCode,
            installments,
            email,
            hashMapOf(),
            paymentListener
        )
    }

    override fun checkoutOrder(
        orderId: String,
        value: Long,
        primaryCode: String,
        secondaryCode: String,
        installments: Int,
        email: String,
        options: HashMap<String, Any>,
        paymentListener: PaymentListener
    ) {
        // both codes must be numeric
        primaryCode.toInt()
        secondaryCode.toInt()

        // This line is reached only if both codes parsed as Int. A non-numeric code, or one
        // outside the Int range, throws NumberFormatException first, so nothing is launched.
        val intent = Intent("cielo.launcher.CHECKOUT")
        intent.putExtra("ORDER_ID", orderId)
        intent.putExtra("AMOUNT", value)
        intent.putExtra("PRIMARY_CODE", primaryCode)
        intent.putExtra("SECONDARY_CODE", secondaryCode)
        intent.putExtra("INSTALLMENTS", installments)
        intent.putExtra("EMAIL", email)
        intent.putExtra("MERCHANT_ID", settings?.merchantCode)

        // TOKENIZE is forwarded only when the key is present. Its value must be a Boolean, or the
        // cast throws ClassCastException and no activity starts.
        if(!options.isEmpty() && options.containsKey("TOKENIZE")){
            val optTokenize = options["TOKENIZE"] as Boolean
            intent.putExtra("TOKENIZE", optTokenize)
        }

        this.paymentListener = EventTrackingPaymentListener(paymentListener, eventTracker)
        intent.putExtra("CALLER_ID", context.packageName)
        intent.setPackage("cielo.launcher")
        context.startActivity(intent)
    }
}
