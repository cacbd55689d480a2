/*
 * Extends checkout with an installment count and adds cancellation and order updates. Checkout and
 * cancel each build an explicit Intent for the launcher app and store the caller's listener on the
 * manager before starting the activity. The shorter overloads fill in empty options, the payment's
 * full amount or the merchant code from settings. Updating converts the order, its items and its
 * payments into parcelable forms and sends them through the remote order service.
 */
package cielo.sdk.order.v4

import android.content.Context
import android.content.Intent

import cielo.orders.aidl.ParcelableItem
import cielo.orders.aidl.ParcelableOrder
import cielo.orders.aidl.ParcelableTransaction
import cielo.orders.domain.Credentials
import cielo.orders.domain.Item
import cielo.orders.domain.Order
import cielo.sdk.monitoring.EventTrackingPaymentListener
import cielo.sdk.order.cancellation.CancellationListener
import cielo.sdk.order.payment.Payment
import cielo.sdk.order.payment.PaymentListener
import cielo.sdk.order.v3.OrderManagerImplv3

import com.google.gson.Gson

import java.util.Date

open class OrderManagerImplv4(credentials: Credentials, context: Context): OrderManagerImplv3(credentials, context) {

    override fun checkoutOrder(
        orderId: String,
        value: Long,
        primaryCode: String,
        secondaryCode: String,
        installments: Int,
        paymentListener: PaymentListener
    ) {
        // Empty options, so no TOKENIZE extra is added.
        this.checkoutOrder(orderId, value, primaryCode, secondaryCode, installments, HashMap<String, Any>(), paymentListener)
    }

    override fun checkoutOrder(
        orderId: String,
        value: Long,
        primaryCode: String,
        secondaryCode: String,
        installments: Int,
        options: HashMap<String, Any>,
        paymentListener: PaymentListener
    ) {
        // Fails fast if the codes are not numeric
        Integer.parseInt(primaryCode)
        Integer.parseInt(secondaryCode)
        val intent = Intent("cielo.launcher.CHECKOUT")
        intent.putExtra("ORDER_ID", orderId)
        intent.putExtra("AMOUNT", value)
        intent.putExtra("PRIMARY_CODE", primaryCode)
        intent.putExtra("SECONDARY_CODE", secondaryCode)
        // This is the only extra that the v2 checkout does not send; the other extras mirror it.
        intent.putExtra("INSTALLMENTS", installments)
        intent.putExtra("MERCHANT_ID", this.settings?.merchantCode)
        // A non-Boolean TOKENIZE value throws ClassCastException before the listener is replaced
        // or the activity starts.
        if(!options.isEmpty() && options.containsKey("TOKENIZE")) intent.putExtra("TOKENIZE", options["TOKENIZE"] as Boolean)
        this.paymentListener = EventTrackingPaymentListener(paymentListener, this.eventTracker)
        intent.putExtra("CALLER_ID", this.context.packageName)
        intent.setPackage("cielo.launcher")
        this.context.startActivity(intent)
    }

    override fun cancelOrder(context: Context, orderId: String, payment: Payment, cancellationListener: CancellationListener) {
        // Cancels using the payment's full amount.
        this.cancelOrder(context, orderId, payment, payment.amount, cancellationListener)
    }

    override fun cancelOrder(context: Context, orderId: String, payment: Payment, value: Long, cancellationListener: CancellationListener) {
        // The merchant code comes from settings and is null when settings are absent, so the
        // MERCHANT_ID extra is then null.
        this.cancelOrder(context, orderId, payment, value, this.settings?.merchantCode, cancellationListener)
    }

    override fun cancelOrder(context: Context, orderId: String, payment: Payment, value: Long, merchantCode: String?, cancellationListener: CancellationListener) {
        val intent = Intent("cielo.launcher.CANCEL")
        intent.putExtra("ORDER_ID", orderId)
        intent.putExtra("CIELO_CODE", payment.cieloCode)
        intent.putExtra("AUTH_CODE", payment.authCode)
        intent.putExtra("AMOUNT", value)
        intent.putExtra("MERCHANT_ID", merchantCode)
        // Overwrites any earlier cancellation listener, so only the latest one is kept.
        this.cancellationListener = cancellationListener
        intent.putExtra("CALLER_ID", context.packageName)
        intent.setPackage("cielo.launcher")
        // Uses the context passed in, not the manager's own, both for CALLER_ID and to start the
        // activity.
        context.startActivity(intent)
    }

    override fun updateOrder(order: Order): Boolean? {
        val parcelableItemList: ArrayList<ParcelableItem> = arrayListOf()
        val parcelableTransactionList: ArrayList<ParcelableTransaction> = arrayListOf()
        // Each item is copied field by field, and the list keeps the order's iteration order.
        for(item: Item in order.items) {
            parcelableItemList.add(ParcelableItem(item.id, item.sku, item.name, item.description, item.unitPrice, item.amount, item.quantity, item.unitOfMeasure, item.details, item.reference))
        }
        for(payment: Payment in order.payments) {
            // paymentFields is stored as a JSON string produced by Gson, and a fixed 0L fills the
            // slot after it.
            parcelableTransactionList.add(ParcelableTransaction(payment.id, payment.externalId, payment.description, payment.cieloCode, payment.authCode, payment.brand, payment.mask, payment.terminal, payment.amount, Gson().toJson(payment.paymentFields), 0L, payment.accessKey))
        }
        // The timestamp is set before the parcel is built, so the remote update and the local
        // order carry the same updatedAt.
        order.updatedAt = Date()
        // The parcel carries the credentials' client id and access token alongside the order
        // fields.
        val parcelableOrder = ParcelableOrder(order.id, order.number, order.reference, order.status, this.credentials.clientID, this.credentials.accessToken, order.createdAt, order.releaseDate, order.updatedAt, parcelableItemList, order.notes, parcelableTransactionList, order.price, order.pendingAmount, order.paidAmount, order.type)
        // Returns null when no remote service is present; the local updatedAt has already been
        // changed either way.
        return this.remoteOrderService?.update(parcelableOrder)
    }
}
