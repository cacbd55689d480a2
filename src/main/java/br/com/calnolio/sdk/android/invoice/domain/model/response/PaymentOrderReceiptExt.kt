/*
 * Converts a payment order receipt response into the domain receipt, choosing the subtype from
 * paymentType: a plain PaymentOrderReceipt when it is null, and a CardPaymentOrderReceipt or
 * InstantPaymentOrderReceipt when the parsed PaymentTypeEnum is of that kind and its payment data
 * is present. Any other case throws. Every variant copies the same id, status, dates and
 * transaction fields. The card variant also converts its timestamp through the two file-level
 * formatters declared at the bottom.
 */
package br.com.calnolio.sdk.android.invoice.domain.model.response

import br.com.calnolio.sdk.android.invoice.data.domain.response.GetPaymentOrderReceiptResponse
import br.com.calnolio.sdk.android.invoice.domain.model.PaymentTypeEnum
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

fun GetPaymentOrderReceiptResponse.toPaymentOrderReceipt(): PaymentOrderReceipt {

    // Built before paymentType is checked but returned only on the null path, so the paymentType
    // it carries is then always the empty string.
    val order = PaymentOrderReceipt(
            id = id,
            status = status,
            createdAt = createdAt,
            expiresAt = expiresAt,
            transaction = PaymentOrderReceipt.Transaction(
                    amount = transaction.amount,
                    currency = transaction.currency,
                    referenceKey = transaction.referenceKey,
                    walletProviderId = transaction.walletProviderId,
                    walletProviderName = transaction.walletProviderName
            ),
            paymentType = paymentType ?: ""
    )

    if (paymentType != null) {
        // valueOf needs the exact constant name, so any other string, including a case mismatch,
        // throws IllegalArgumentException here before either branch runs.
        val paymentTypeEnum = PaymentTypeEnum.valueOf(paymentType.orEmpty())
        // The card variant needs both cardPayment and customer; if either is null the code moves
        // on to the instant check, and then to the throw.
        if (paymentTypeEnum.isCardPayment() && cardPayment != null && customer != null) {

            return CardPaymentOrderReceipt(
                    id = id,
                    status = status,
                    createdAt = createdAt,
                    expiresAt = expiresAt,
                    transaction = PaymentOrderReceipt.Transaction(
                            amount = transaction.amount,
                            currency = transaction.currency,
                            referenceKey = transaction.referenceKey,
                            walletProviderId = transaction.walletProviderId,
                            walletProviderName = transaction.walletProviderName
                    ),
                    customer = PaymentOrderReceipt.Customer(
                            accountholderName = customer.accountholderName,
                            accountholderNumber = customer.accountholderNumber,
                            walletProviderId = customer.walletProviderId,
                            walletProviderName = customer.walletProviderName
                    ),
                    cardPaymentData = CardPaymentOrderReceipt.CardPaymentData(
                            atk = cardPayment.id.toString(),
                            // The UTC timestamp is re-read as local time with the same pattern
                            timestamp = cardPayment.timestamp?.let {
                                // Formatting in UTC and then parsing in the device zone keeps the
                                // wall-clock digits but moves the instant: 12:00 UTC on a device
                                // at UTC-3 parses as 12:00 local time, which is 15:00 UTC.
                                FORMAT_LOCAL.parse(FORMAT_UTC.format(it))
                            },
                            authCode = cardPayment.authCode,
                            brand = cardPayment.brand,
                            cardLastFourDigits = cardPayment.cardLastFourDigits,
                            message = cardPayment.message,
                            product = CardPaymentOrderReceipt.ProductType.fromProductResponseEnum(cardPayment.product)
                    ),
                    paymentType = paymentTypeEnum.name
            )
        } else if (paymentTypeEnum.isInstantPayment() && instantPayment != null) {
            // Unlike the card path, customer is optional here and becomes null when absent.
            return InstantPaymentOrderReceipt(
                    id = id,
                    status = status,
                    createdAt = createdAt,
                    expiresAt = expiresAt,
                    transaction = PaymentOrderReceipt.Transaction(
                            amount = transaction.amount,
                            currency = transaction.currency,
                            referenceKey = transaction.referenceKey,
                            walletProviderId = transaction.walletProviderId,
                            walletProviderName = transaction.walletProviderName
                    ),
                    customer = customer?.let {
                        PaymentOrderReceipt.Customer(
                                accountholderName = it.accountholderName,
                                accountholderNumber = it.accountholderNumber,
                                walletProviderId = it.walletProviderId,
                                walletProviderName = it.walletProviderName
                        )
                    },
                    instantPaymentData = InstantPaymentOrderReceipt.InstantPaymentData(
                            id = instantPayment.id,
                            approvedAt = instantPayment.approvedAt,
                            refusedAt = instantPayment.refusedAt,
                            createdAt = instantPayment.createdAt,
                            amount = instantPayment.amount,
                            fee = instantPayment.fee,
                            accountId = instantPayment.accountId
                    ),
                    paymentType = paymentTypeEnum.name
            )
        } else {
            // Reached when the type is neither card nor instant, or when the data its kind
            // requires is null; the exception carries no message.
            throw IllegalArgumentException()
        }
    } else {
        return order
    }

}

/**
 * The quoted 'Z' is literal text, not a zone field, so only this formatter's UTC setting decides
 * which clock the formatted digits show.
 */
private val FORMAT_UTC = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
/**
 * Same pattern with no zone set, so it parses in the JVM default time zone current when this
 * formatter is created.
 */
private val FORMAT_LOCAL = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        Locale.US)
