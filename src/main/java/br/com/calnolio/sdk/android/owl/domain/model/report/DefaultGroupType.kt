/*
 * Holds six optional per-brand lists and a fallback message. The mapper reads emptyTransaction
 * only when every list is null or empty.
 */
package br.com.calnolio.sdk.android.owl.domain.model.report

data class DefaultGroupType(
    val emptyTransaction: String?,
    val creditReportDetailedByBrand: List<DomainDetailedReportByBrand>?,
    val debitReportDetailedByBrand: List<DomainDetailedReportByBrand>?,
    val voucherReportDetailedByBrand: List<DomainDetailedReportByBrand>?,
    val qrCodeReportByBrand: List<DomainDetailedReportByBrand>?,
    val pixReportByBrand: List<DomainDetailedReportByBrand>?,
    val prepaidReportByBrand: List<DomainDetailedReportByBrand>?,
)
