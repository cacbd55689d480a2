/*
 * Maps order domain objects to their parcelable counterparts; an order's items and payments go
 * through their own mappers, and the optional credentials supply the client ID and access token.
 */
package cielo.sdk.order.utils

import cielo.orders.aidl.ParcelableItem
import cielo.orders.aidl.ParcelableOrder
import cielo.orders.aidl.ParcelableTransaction
import cielo.orders.domain.Credentials
import cielo.orders.domain.Item
import cielo.orders.domain.Order
import cielo.sdk.order.payment.Payment
import com.google.gson.Gson

internal fun Order.toParcelable(credentials: Credentials?) = ParcelableOrder(id, number, reference, status,
    credentials?.clientID,
    credentials?.accessToken,
    createdAt, releaseDate, updatedAt, items.map { it.toParcelable() }, notes,
    payments.map { it.toParcelable() }, price, pendingAmount, paidAmount, type
)

internal fun Item.toParcelable() = ParcelableItem(
    id, sku, name,description, unitPrice, amount, quantity, unitOfMeasure, details, reference
)

/**
 * Payment fields are serialized to a JSON string with a new Gson instance, so the transaction
 * carries them as text.
 */
internal fun Payment.toParcelable() = ParcelableTransaction(
    id, externalId, description, cieloCode, authCode, brand, mask, terminal, amount,
    Gson().toJson(paymentFields), discountedAmount, accessKey
)
