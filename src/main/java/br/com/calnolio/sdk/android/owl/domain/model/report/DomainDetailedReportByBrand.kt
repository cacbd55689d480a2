/*
 * Holds one brand's counts and amounts; amounts stay text, and the canceled fields may be null.
 */
package br.com.calnolio.sdk.android.owl.domain.model.report

data class DomainDetailedReportByBrand(
    val typeLabel: String,
    val detailedType: String,
    val authorizedNumber: Long,
    val authorizedAmount: String,
    val canceledNumber: Long?,
    val canceledAmount: String?,
    val totalApproved: String
)
