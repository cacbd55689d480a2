/*
 * A closed set of printable receipt kinds, each subtype wrapping the one model its view helper
 * reads. The class is sealed and ReceiptUseCase.viewContract matches it in a when expression, so
 * that match must name every subtype. Adding a subtype here stops that code compiling until a
 * helper is chosen for it.
 */
package br.com.selvetix.receiptgenerator.model

import br.com.selvetix.receiptgenerator.model.cancel.client.CancelClientReceipt
import br.com.selvetix.receiptgenerator.model.cancel.establishment.CancelEstablishmentReceipt
import br.com.selvetix.receiptgenerator.model.payment.client.PaymentClientReceipt
import br.com.selvetix.receiptgenerator.model.payment.establishment.PaymentEstablishmentReceipt
import br.com.selvetix.receiptgenerator.model.rav.AutomaticReceipt
import br.com.selvetix.receiptgenerator.model.rav.SpotReceipt
import br.com.selvetix.receiptgenerator.model.report.Report
import br.com.selvetix.receiptgenerator.model.report.salesHistory.SalesHistory
import br.com.selvetix.receiptgenerator.model.support.SupportLastErrorsReceiptData

/**
 * One receipt to print: the subtype names the kind of receipt and carries its data.
 */
sealed class PrintTypeReceipt {
    /**
     * These are data classes, so two receipts wrapping equal models compare equal and give the
     * same hash.
     */
    data class PaymentEstablishmentPrintReceipt(val paymentEstablishmentReceipt: PaymentEstablishmentReceipt) : PrintTypeReceipt()
    data class PaymentClientPrintReceipt(val paymentClientReceipt: PaymentClientReceipt) : PrintTypeReceipt()
    data class CancelEstablishmentPrintReceipt(val cancelEstablishmentReceipt: CancelEstablishmentReceipt) : PrintTypeReceipt()
    data class CancelClientPrintReceipt(val cancelClientReceipt: CancelClientReceipt) : PrintTypeReceipt()
    /**
     * The printer check-up carries just the serial number, not a model object like the other
     * kinds.
     */
    data class PrinterCheckupReceipt(val serialNumber: String) : PrintTypeReceipt()
    data class ReportPrintReceipt(val report: Report) : PrintTypeReceipt()
    data class SalesHistoryReceipt(val salesHistory: SalesHistory) : PrintTypeReceipt()
    data class RavAutomaticReceipt(val automaticReceipt: AutomaticReceipt) : PrintTypeReceipt()
    data class RavSpotReceipt(val spotReceipt: SpotReceipt) : PrintTypeReceipt()
    /**
     * Wraps the last-errors support data.
     */
    data class SupportLastErrorsReceipt(val lastErrorsReceipt: SupportLastErrorsReceiptData) : PrintTypeReceipt()
}
