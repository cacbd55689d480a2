/*
 * Sends a receipt by building a request from the shipping configuration and receipt data, passing
 * it to the SendGrid helper, and mapping the HTTP response to an OwlResult.
 */
package br.com.calnolio.sdk.android.owl.data.repository

import br.com.calnolio.sdk.android.owl.data.model.sendgrid.SendGridHtmlRequest
import br.com.calnolio.sdk.android.owl.data.repository.sendgrid.SendGridApiHelper
import br.com.calnolio.sdk.android.owl.domain.model.OwlResult
import br.com.calnolio.sdk.android.owl.domain.model.ReceiptData
import br.com.calnolio.sdk.android.owl.domain.model.ShippingConfig
import br.com.calnolio.sdk.android.owl.domain.model.ShippingType

/**
 * The helper can be passed in; otherwise a new SendGridApiHelper is created for each repository.
 */
class ReceiptRepository(
    private val sendGridApiHelper: SendGridApiHelper = SendGridApiHelper()
) {
    suspend fun sendReceipt(
        shippingConfig: ShippingConfig,
        receiptData: ReceiptData
    ): OwlResult {
        // This when is an expression over an enum, so it must cover every ShippingType entry.
        // Adding an entry fails to compile until a branch is added here.
        return when (shippingConfig.shippingType) {
            ShippingType.SENDGRID_HTML -> sendGridHtml(
                SendGridHtmlRequest.create(
                    shippingConfig,
                    receiptData
                )
            )
        }
    }

    /**
     * Any non-2xx response becomes an Error carrying the fixed message and the error body
     * read as text. No exception from the call is caught here.
     */
    private suspend fun sendGridHtml(sendGridHtmlRequest: SendGridHtmlRequest): OwlResult =
        sendGridApiHelper.sendEmail(sendGridHtmlRequest)
            .let { if (it.isSuccessful) OwlResult.Success else OwlResult.Error(RECEIPT_SENDING_FAILED, it.errorBody()?.use { body -> body.string() }.orEmpty()) }

    companion object {
        /**
         * The same message is used for every failed response, whatever the status code.
         */
        private const val RECEIPT_SENDING_FAILED = "receipt sending failed"
    }
}
