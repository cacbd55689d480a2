/*
 * Holds the start and end dates that bound a report.
 */
package br.com.selvetix.receiptgenerator.model.report

import java.util.Date

data class Period(
    val initial: Date,
    val final: Date
)
