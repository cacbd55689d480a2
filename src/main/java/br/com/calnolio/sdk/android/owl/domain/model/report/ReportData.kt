/*
 * Holds one report's merchant identity and address, device serial and version, reporting period,
 * default group, and transaction counts and totals as an immutable value.
 */
package br.com.calnolio.sdk.android.owl.domain.model.report

/**
 * Amounts and dates are stored as strings and counts as Long. Authorized and approved figures are
 * non-null, but callers must handle null for the canceled figures and the per-type totals.
 */
data class ReportData(
    val acquirerIssuedMerchantId: String,
    val affiliationKey: String,
    val city: String,
    val complement: String,
    val contactName: String,
    val country: String,
    val displayName: String,
    val email: String,
    val neighborhood: String,
    val number: String,
    val state: String,
    val street: String,
    val taxationIdentificationNumber: String,
    val taxationIdentificationType: String,
    val zipCode: String,
    val serial: String,
    val version: String,
    val startDate: String,
    val endDate: String,
    val defaultGroup: DefaultGroupType,
    val authorizedNumber: Long,
    val authorizedAmount: String,
    val totalApproved: String,
    val canceledNumber: Long?,
    val canceledAmount: String?,
    val totalCredit: String?,
    val totalDebit: String?,
    val totalVoucher: String?,
    val totalQrCode: String?,
    val totalPix: String?
)
