/*
 * Bundles what one report needs: its kind, period, totals, detailed sections, company, device, and
 * an optional address and logo.
 */
package br.com.selvetix.receiptgenerator.model.report

import android.graphics.Bitmap
import br.com.selvetix.receiptgenerator.model.common.Address
import br.com.selvetix.receiptgenerator.model.common.Company
import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device

/**
 * consolidatedReport and address may be null, and logo is null when it is not passed.
 */
data class Report(
    val consolidatedReport: ConsolidatedReport?,
    val detailedReport: List<DetailedReport>,
    val type: ReportTypeEnum,
    val period: Period,
    val address: Address?,
    val company: Company,
    val device: Device,
    val logo: Bitmap? = null
)
