/*
 * Immutable record of one automatic receipt: merchant, tax id and type, date and numeric rate.
 */
package br.com.selvetix.receiptgenerator.model.rav

import java.util.Date

data class AutomaticReceipt(
    val stoneCode: String,
    val merchantName: String,
    val date: Date,
    val taxIdentificationNumber: String,
    val taxIdentificationType: String,
    val ratePercent: Double,
)
