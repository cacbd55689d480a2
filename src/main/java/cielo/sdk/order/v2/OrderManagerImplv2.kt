/*
 * Starts a checkout in the external launcher app by sending an explicit Intent that carries the
 * order id, amount, product codes and merchant code. The caller's listener is wrapped with event
 * tracking before launch. The shorter overload funnels into the full one, and payment type lookup
 * is handed to a shared helper.
 */
package cielo.sdk.order.v2

import android.content.Context
import android.content.Intent

import cielo.orders.domain.Credentials
import cielo.orders.domain.product.PrimaryProduct
import cielo.sdk.monitoring.EventTrackingPaymentListener
import cielo.sdk.order.payment.PaymentListener
import cielo.sdk.order.utils.getPaymentTypes
import cielo.sdk.order.v1.OrderManagerImplv1

open class OrderManagerImplv2 (
        credentials: Credentials,
        context: Context
): OrderManagerImplv1(credentials, context) {

    override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, paymentListener: PaymentListener) {
        // Passes an empty options map, so no TOKENIZE extra is set on this path.
        this.checkoutOrder(orderId, value, primaryCode, secondaryCode, HashMap<String, Any>(), paymentListener)
    }

    override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, options: HashMap<String, Any>, paymentListener: PaymentListener) {
        // Fails fast if the codes are not numeric
        Integer.parseInt(primaryCode)
        // Overflowing values such as "3000000000" also throw NumberFormatException here, before
        // any Intent is built.
        Integer.parseInt(secondaryCode)
        var intent = Intent("cielo.launcher.CHECKOUT")
        intent.putExtra("ORDER_ID", orderId)
        intent.putExtra("AMOUNT", value)
        intent.putExtra("PRIMARY_CODE", primaryCode)
        intent.putExtra("SECONDARY_CODE", secondaryCode)
        intent.putExtra("MERCHANT_ID", this.settings?.merchantCode)
        // TOKENIZE must map to a Boolean; any other type throws ClassCastException before the
        // listener is replaced or the activity starts.
        if(!options.isEmpty() && options.containsKey("TOKENIZE")) intent.putExtra("TOKENIZE", options["TOKENIZE"] as Boolean)
        // Assigning the field replaces any earlier payment listener on this manager.
        this.paymentListener = EventTrackingPaymentListener(paymentListener, this.eventTracker)
        intent.putExtra("CALLER_ID", this.context.packageName)
        // The explicit package means only the "cielo.launcher" app can receive this Intent.
        intent.setPackage("cielo.launcher")
        this.context.startActivity(intent)
    }

    override fun retrievePaymentType(context: Context): List<PrimaryProduct> {
        // Uses the context passed in, not the manager's own.
        return getPaymentTypes(context)
    }

}
