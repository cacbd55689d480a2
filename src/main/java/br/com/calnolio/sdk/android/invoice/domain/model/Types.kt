/*
 * Alias for a nullable PaymentMetaData, so a holder may carry no metadata.
 */
package br.com.calnolio.sdk.android.invoice.domain.model

typealias PaymentMetaDataHandler = PaymentMetaData?
