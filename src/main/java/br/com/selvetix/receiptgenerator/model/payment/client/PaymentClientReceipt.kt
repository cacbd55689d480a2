/*
 * Bundles card, company, transaction and device for one client receipt, plus optional
 * dccInformation and logo.
 */
package br.com.selvetix.receiptgenerator.model.payment.client

import android.graphics.Bitmap
import br.com.selvetix.receiptgenerator.model.common.DccInformation
import br.com.selvetix.receiptgenerator.model.payment.PaymentClientCard
import br.com.selvetix.receiptgenerator.model.payment.PaymentClientCompany
import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device
import java.util.Date

data class PaymentClientReceipt(
        val card: PaymentClientCard,
        val company: PaymentClientCompany,
        val transaction: PaymentClientTransaction,
        val dccInformation: DccInformation? = null,
        val device: Device,
        val date: Date = Date(),
        val useSignature: Boolean,
        val isEnlarged: Boolean,
        val logo: Bitmap? = null
)
