/*
 * Turns checkout and cancellation requests into explicit intents for the "cielo.launcher" package.
 * Required fields are validated first, and optional extras are added only when their values pass
 * simple checks. Each flow stores the caller's listener in an inherited field and then starts the
 * activity. Checkout wraps that listener in an EventTrackingPaymentListener first. Order queries
 * pass straight to remoteOrderService and yield null when that service is null.
 */
package cielo.sdk.order.v8

import android.content.Context
import android.content.Intent
import android.util.Log
import cielo.orders.aidl.ParcelableOrder
import cielo.orders.domain.CancellationRequest
import cielo.orders.domain.CheckoutRequest
import cielo.orders.domain.Credentials
import cielo.orders.domain.extension.isValidEmail
import cielo.sdk.monitoring.EventTrackingPaymentListener
import cielo.sdk.order.cancellation.CancellationListener
import cielo.sdk.order.payment.PaymentListener
import cielo.sdk.order.payment.PaymentMethod
import cielo.sdk.order.utils.checkMerchantCodeEnabled
import cielo.sdk.order.utils.getPaymentCodes
import cielo.sdk.order.v7.OrderManagerImplV7
import cielo.sdk.ordermanager.R
import com.google.gson.Gson
import java.security.InvalidParameterException
import java.util.MissingFormatArgumentException

class OrderManagerImplV8(
    credentials: Credentials,
    context: Context
) : OrderManagerImplV7(credentials, context) {
    override fun checkoutOrder(
        checkoutRequest: CheckoutRequest,
        paymentListener: PaymentListener
    ) {
        Log.d("Request", Gson().toJson(checkoutRequest))

        // Validation throws before any intent or listener is set, so a rejected request leaves the
        // previously stored listener untouched.
        if (checkoutRequest.orderId == null) {
            throw MissingFormatArgumentException("Erro: Order ID é obrigatório.")
        }

        val intent = Intent("cielo.launcher.CHECKOUT")
        intent.putExtra("ORDER_ID", checkoutRequest.orderId)

        // A present ec must be non-empty and pass checkMerchantCodeEnabled for the codes derived
        // from paymentCode, or checkout fails; a null ec skips the check and sends no MERCHANT_ID.
        checkoutRequest.ec?.let { ec ->
            val paymentCodes: PaymentMethod = getPaymentCodes(context, checkoutRequest.paymentCode)
            val primaryCode = paymentCodes.primaryCode
            val secondaryCode = paymentCodes.secondaryCode

            if (ec.isNotEmpty() && checkMerchantCodeEnabled(context, ec, primaryCode, secondaryCode)) {
                intent.putExtra("MERCHANT_ID", ec)
            } else {
                throw InvalidParameterException(context.getString(R.string.invalid_ec_exception))
            }
        }

        // The codes are resolved again independently of the ec block, so PRIMARY_CODE and
        // SECONDARY_CODE are sent only when paymentCode is non-null.
        if (checkoutRequest.paymentCode != null) {
            val paymentCodes: PaymentMethod = getPaymentCodes(context, checkoutRequest.paymentCode)
            val primaryCode = paymentCodes.primaryCode
            val secondaryCode = paymentCodes.secondaryCode
            intent.putExtra("PRIMARY_CODE", primaryCode)
            intent.putExtra("SECONDARY_CODE", secondaryCode)
        }

        // Zero or negative amounts are left out; an amount of 0 produces no AMOUNT extra.
        if (checkoutRequest.amount > 0)
            intent.putExtra("AMOUNT", checkoutRequest.amount)

        // One installment or fewer is omitted; a value of 3 is sent as the Long 3L, since toLong
        // changes the extra's type.
        if (checkoutRequest.installments > 1)
            intent.putExtra("INSTALLMENTS", checkoutRequest.installments.toLong())

        // A blank or invalid email is dropped silently instead of failing the checkout.
        checkoutRequest.email?.let { email ->
            if (email.isNotBlank() && email.isValidEmail()) {
                intent.putExtra("EMAIL", email)
            }
        }

        // Only the TOKENIZE key of options is read, and its value must be a Boolean for the cast
        // to succeed.
        checkoutRequest.options?.run {
            this["TOKENIZE"]?.let { tokenize ->
                intent.putExtra("TOKENIZE", tokenize as Boolean)
            }
        }

        // The stored listener pairs the caller's listener with eventTracker and overwrites any
        // listener from an earlier checkout.
        this.paymentListener = EventTrackingPaymentListener(
                originalListener = paymentListener,
                eventTracker = eventTracker
        )
        intent.putExtra("CALLER_ID", context.packageName)
        intent.setPackage("cielo.launcher")
        // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity, and starting an
        // activity from a non-Activity context requires it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun cancelOrder(
        cancellationRequest: CancellationRequest,
        cancellationListener: CancellationListener
    ) {
        Log.d("Request", Gson().toJson(cancellationRequest))

        // The identifiers are checked in order, so only the first missing one is reported.
        if (cancellationRequest.orderId == null) {
            throw MissingFormatArgumentException("Erro: o Campo Order ID é obrigatório.")
        } else if (cancellationRequest.cieloCode == null) {
            throw MissingFormatArgumentException("Erro: O campo NSU é obrigatório.")
        } else if (cancellationRequest.authCode == null) {
            throw MissingFormatArgumentException("Erro: o código de autorização é obrigatório.")
        }

        val intent = Intent("cielo.launcher.CANCEL").apply {
            putExtra("ORDER_ID", cancellationRequest.orderId)
            putExtra("CIELO_CODE", cancellationRequest.cieloCode)
            putExtra("AUTH_CODE", cancellationRequest.authCode)

            // Unlike checkout, ec is forwarded here without any validation.
            if (cancellationRequest.amount > 0) {
                putExtra("AMOUNT", cancellationRequest.amount)
            }
            cancellationRequest.ec?.let {
                putExtra("MERCHANT_ID", it)
            }
        }

        // The listener is stored as given, without the event-tracking wrapper used for checkout.
        this.cancellationListener = cancellationListener
        intent.putExtra("CALLER_ID", context.packageName)
        intent.setPackage("cielo.launcher")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun retrieveOrderById(orderId: String): ParcelableOrder? {
        // Yields null rather than throwing when remoteOrderService is null.
        return remoteOrderService?.retrieveOrderById(orderId)
    }

    override fun findOrder(amount : Long, authCode : String, cieloCode: String): ParcelableOrder? {
        // The remote service takes the Cielo code before the authorization code
        return remoteOrderService?.findOrder(amount, cieloCode, authCode)
    }

    override fun refreshOrdersFromServer() {
        // Does nothing when remoteOrderService is null.
        remoteOrderService?.refreshOrdersFromServer()
    }
}
