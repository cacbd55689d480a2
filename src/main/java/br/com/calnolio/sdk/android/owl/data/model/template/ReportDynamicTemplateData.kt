/*
 * Holds the fields of a report in the shape used for a dynamic template and builds them from a
 * domain ReportData. The companion factory copies every value straight across. The one exception
 * is defaultGroup, which goes through DefaultGroupDynamicTemplateMapper to become a
 * List<List<Any>>. Nullable canceled and per-payment totals pass through as they are, so null
 * stays null.
 */
package br.com.calnolio.sdk.android.owl.data.model.template

import br.com.calnolio.sdk.android.owl.data.model.DynamicTemplateData
import br.com.calnolio.sdk.android.owl.domain.model.report.DefaultGroupDynamicTemplateMapper
import br.com.calnolio.sdk.android.owl.domain.model.report.ReportData

/**
 * All thirty properties are var, so a built instance can be changed after creation. Data class
 * equals, hashCode and copy cover every one of them. Counts are Long and money values are String,
 * so no amount formatting happens here.
 */
data class ReportDynamicTemplateData(
    var acquirerIssuedMerchantId: String,
    var affiliationKey: String,
    var city: String,
    var complement: String,
    var contactName: String,
    var country: String,
    var displayName: String,
    var email: String,
    var neighborhood: String,
    var number: String,
    var state: String,
    var street: String,
    var taxationIdentificationNumber: String,
    var taxationIdentificationType: String,
    var zipCode: String,
    var serial: String,
    var version: String,
    var startDate: String,
    var endDate: String,
    var defaultGroup: List<List<Any>>,
    var authorizedNumber: Long,
    var authorizedAmount: String,
    var totalApproved: String,
    var canceledNumber: Long?,
    var canceledAmount: String?,
    var totalCredit: String?,
    var totalDebit: String?,
    var totalVoucher: String?,
    var totalQrCode: String?,
    var totalPix: String?
) : DynamicTemplateData() {
    companion object {
        /**
         * Arguments are passed by position, so their order must match the constructor exactly.
         * Most are String, so swapping two of them still compiles but puts values in the wrong
         * fields.
         */
        fun fromDomainReportData(reportData: ReportData): ReportDynamicTemplateData {
            // defaultGroup is the only argument converted rather than copied.
            return ReportDynamicTemplateData(
                reportData.acquirerIssuedMerchantId,
                reportData.affiliationKey,
                reportData.city,
                reportData.complement,
                reportData.contactName,
                reportData.country,
                reportData.displayName,
                reportData.email,
                reportData.neighborhood,
                reportData.number,
                reportData.state,
                reportData.street,
                reportData.taxationIdentificationNumber,
                reportData.taxationIdentificationType,
                reportData.zipCode,
                reportData.serial,
                reportData.version,
                reportData.startDate,
                reportData.endDate,
                DefaultGroupDynamicTemplateMapper.fromDefaultGroupType(reportData.defaultGroup),
                reportData.authorizedNumber,
                reportData.authorizedAmount,
                reportData.totalApproved,
                reportData.canceledNumber,
                reportData.canceledAmount,
                reportData.totalCredit,
                reportData.totalDebit,
                reportData.totalVoucher,
                reportData.totalQrCode,
                reportData.totalPix
            )
        }
    }
}
