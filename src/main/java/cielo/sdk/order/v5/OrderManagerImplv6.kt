/*
 * Runs the same checkout as v5, but the caller passes the merchant code as ec. The overload
 * without options forwards with an empty map. The full overload checks ec against the codes with
 * checkMerchantCodeEnabled, parses both codes and builds the launcher Intent. It then stores a
 * tracking listener, replacing any previous one, and starts the activity.
 */
package cielo.sdk.order.v5

import android.content.Context
import android.content.Intent
import cielo.orders.domain.Credentials
import cielo.sdk.monitoring.EventTrackingPaymentListener
import cielo.sdk.order.payment.PaymentListener
import cielo.sdk.order.utils.checkMerchantCodeEnabled
import cielo.sdk.ordermanager.R
import java.security.InvalidParameterException

open class OrderManagerImplv6 constructor(
    credentials: Credentials,
    context: Context
) : OrderManagerImplv5(credentials, context) {
    override fun checkoutOrder(
        orderId: String,
        value: Long,
        primaryCode: String,
        secondaryCode: String,
        installments: Int,
        email: String,
        ec: String,
        paymentListener: PaymentListener
    ) {
        this.checkoutOrder(
            orderId,
            value,
            primaryCode,
            secondaryCode,
            installments,
            email,
            ec,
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
        ec: String,
        options: HashMap<String, Any>,
        paymentListener: PaymentListener
    ) {
        // This check runs before the numeric parse. A rejected ec throws InvalidParameterException
        // with a localized message, even when the codes are also not numeric.
        if (!checkMerchantCodeEnabled(context, ec, primaryCode, secondaryCode)) {
            throw InvalidParameterException(context.getString(R.string.invalid_ec_exception))
        }

        // both codes must be numeric
        primaryCode.toInt()
        secondaryCode.toInt()


        // Unlike v5, INSTALLMENTS goes in as a Long extra, and MERCHANT_ID comes from ec rather
        // than from stored settings.
        val intent = Intent("cielo.launcher.CHECKOUT")
        intent.putExtra("ORDER_ID", orderId)
        intent.putExtra("AMOUNT", value)
        intent.putExtra("PRIMARY_CODE", primaryCode)
        intent.putExtra("SECONDARY_CODE", secondaryCode)
        intent.putExtra("INSTALLMENTS", installments.toLong())
        intent.putExtra("MERCHANT_ID", ec)
        intent.putExtra("EMAIL", email)

        // A non-Boolean TOKENIZE value throws ClassCastException here, before the listener is
        // replaced or anything is launched.
        if(!options.isEmpty() && options.containsKey("TOKENIZE")){
            intent.putExtra("TOKENIZE", options["TOKENIZE"] as Boolean)
        }

        // The wrapped listener is set before startActivity, so it is in place before the launcher
        // is started.
        this.paymentListener = EventTrackingPaymentListener(paymentListener, eventTracker)
        intent.putExtra("CALLER_ID", context.packageName)
        intent.setPackage("cielo.launcher")
        context.startActivity(intent)
    }
}
