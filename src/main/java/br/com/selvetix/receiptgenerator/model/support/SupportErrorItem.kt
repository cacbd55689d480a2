/*
 * One support error entry, in which all four fields, date-time included, are plain Strings.
 */
package br.com.selvetix.receiptgenerator.model.support

data class SupportErrorItem(
    val dateTime: String,
    val paymentType: String,
    val paymentId: String,
    val paymentErrorMessage: String
)
