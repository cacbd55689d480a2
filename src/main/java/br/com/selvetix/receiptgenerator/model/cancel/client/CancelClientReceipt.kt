/*
 * Bundles card, company, cancel transaction and device into one value, with optional
 * dccInformation and logo.
 */
package br.com.selvetix.receiptgenerator.model.cancel.client

import android.graphics.Bitmap
import br.com.selvetix.receiptgenerator.model.common.ClientCard
import br.com.selvetix.receiptgenerator.model.common.ClientCompany
import br.com.selvetix.receiptgenerator.model.common.DccInformation
import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device
import java.util.Date

/**
 * Omitting date stamps the receipt with the moment it is constructed, because the default Date()
 * is evaluated on each call.
 */
data class CancelClientReceipt(
    val card: ClientCard,
    val company: ClientCompany,
    val transaction: CancelClientTransaction,
    val dccInformation: DccInformation? = null,
    val device: Device,
    val date: Date = Date(),
    val logo: Bitmap? = null
)
