/*
 * Bundles the card, company, transaction and device data for one establishment receipt, plus flags
 * for signature, enlarged layout and installment disclaimer.
 */
package br.com.selvetix.receiptgenerator.model.payment.establishment

import android.graphics.Bitmap
import br.com.selvetix.receiptgenerator.model.payment.PaymentEstablishmentCompany
import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device
import java.util.Date

/**
 * The date defaults to the moment of construction, while logo and isCardPrePaid may be null.
 */
data class PaymentEstablishmentReceipt(
    val card: PaymentEstablishmentCard,
    val company: PaymentEstablishmentCompany,
    val transaction: PaymentEstablishmentTransaction,
    val device: Device,
    val date: Date = Date(),
    val useSignature: Boolean,
    val isEnlarged: Boolean,
    val logo: Bitmap? = null,
    val installmentDisclaimer: Boolean,
    val isCardPrePaid: Boolean? = null
)
