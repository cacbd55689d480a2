/*
 * Immutable record of card and transaction details; the last four fields default to null when
 * omitted.
 */
package br.com.calnolio.payment.domain.datamodel

data class CachedTransInfo(
  val aid: String,
  val pan: String,
  val appLabel: String,
  val track2Data: String,
  val expiryDate: String,
  val cardHolderName: String,
  val cardSequenceNumber: String?,
  val transCurrencyCode: String? = null,
  val cvmResults: String? = null,
  val applicationCurrencyCode: String? = null,
  val issuerCountryCode: String? = null
)
