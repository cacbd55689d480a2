/*
 * Groups per-brand figures under one title for a detailed report section.
 */
package br.com.selvetix.receiptgenerator.model.report

data class DetailedReport(
    val title: String,
    val detailedReportByBrand: List<DetailedReportByBrand>
)
