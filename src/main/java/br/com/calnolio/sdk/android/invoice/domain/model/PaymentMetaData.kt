package br.com.calnolio.sdk.android.invoice.domain.model

/**
 * Extra key/value details that go along with a payment order.
 */
data class PaymentMetaData(val data: Map<String, String> = emptyMap())
