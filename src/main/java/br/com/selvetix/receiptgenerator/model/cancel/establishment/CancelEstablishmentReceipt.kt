/*
 * Holds everything an establishment cancellation receipt needs: the card, company, cancelled
 * transaction and device, plus an optional logo and chip values.
 */
package br.com.selvetix.receiptgenerator.model.cancel.establishment

import android.graphics.Bitmap
import br.com.selvetix.receiptgenerator.model.common.Card
import br.com.selvetix.receiptgenerator.model.common.EstablishmentCompany
import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device
import java.util.Date

data class CancelEstablishmentReceipt(
    val card: Card,
    val company: EstablishmentCompany,
    val transaction: CancelEstablishmentTransaction,
    val device: Device,
    val date: Date = Date(),
    val logo: Bitmap? = null,
    val applicationIdentifier: String?,
    val authorizationResponseCryptogram: String?,
    val isCardPrePaid: Boolean? = null,
)
