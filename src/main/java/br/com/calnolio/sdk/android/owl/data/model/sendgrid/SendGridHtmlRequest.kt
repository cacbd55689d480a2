/*
 * Builds the JSON body for SendGrid's mail-send call: a sender, one personalization holding every
 * recipient plus template data, optional attachments and a template id. The two companion
 * factories map a ShippingConfig and either receipt or report domain data into this shape. Each
 * factory picks its template id from SendGridApi.
 */
package br.com.calnolio.sdk.android.owl.data.model.sendgrid

import br.com.calnolio.sdk.android.owl.data.model.template.ReceiptDynamicTemplateData
import br.com.calnolio.sdk.android.owl.data.model.template.ReportDynamicTemplateData
import br.com.calnolio.sdk.android.owl.data.repository.sendgrid.SendGridApi
import br.com.calnolio.sdk.android.owl.domain.model.ReceiptData
import br.com.calnolio.sdk.android.owl.domain.model.ShippingConfig
import br.com.calnolio.sdk.android.owl.domain.model.report.ReportData

import com.google.gson.annotations.SerializedName

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Gson writes each field under its Kotlin name, except templateId, which goes out as template_id.
 */
data class SendGridHtmlRequest(
    val from: Email,
    val personalizations: List<Personalizations>,
    val attachments: List<Attachment>? = null,
    @SerializedName("template_id")
    val templateId: String
) {
    companion object {
        /**
         * Receipt variant: money values are formatted before sending, and the signature, when
         * present, becomes the only attachment.
         */
        fun create(shippingConfig: ShippingConfig, receiptData: ReceiptData): SendGridHtmlRequest {
            val template = ReceiptDynamicTemplateData.fromDomainReceiptData(receiptData)
            // With this pattern and Brazilian symbols, 1234.5 renders as 1.234,50. The dot groups
            // thousands, the comma marks decimals, and there are always two fraction digits.
            val numberFormat =
                DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale("pt", "BR")))
            // Replaces whatever fromDomainReceiptData put in these fields with the formatted text,
            // so the template receives display strings.
            template.transactionValue = numberFormat.format(receiptData.transactionValue.toDouble())
            template.transactionDetailValue =
                numberFormat.format(receiptData.transactionDetailValue.toDouble())
            // All destinations go into the single personalization's to list, so every recipient
            // gets the same message. An empty list yields no recipients.
            val destination = shippingConfig.destination.map { Email(it) }
            // Without a signature, attachments stays null rather than becoming an empty list.
            val signatureAttachment =
                receiptData.signature?.let { listOf(Attachment(it)) }
            return SendGridHtmlRequest(
                from = Email(shippingConfig.source),
                attachments = signatureAttachment,
                personalizations = listOf(
                    Personalizations(
                        to = destination,
                        dynamicTemplateData = template
                    )
                ),
                templateId = SendGridApi.HTML_TEMPLATE_ID
            )
        }

        /**
         * Report variant: no number formatting and no attachments. Besides the template data, only
         * the template id differs from create.
         */
        fun createReport(shippingConfig: ShippingConfig, reportData: ReportData): SendGridHtmlRequest {
            val template = ReportDynamicTemplateData.fromDomainReportData(reportData)
            val destination = shippingConfig.destination.map { Email(it) }
            return SendGridHtmlRequest(
                from = Email(shippingConfig.source),
                attachments = null,
                personalizations = listOf(
                    Personalizations(
                        to = destination,
                        dynamicTemplateData = template
                    )
                ),
                templateId = SendGridApi.HTML_TEMPLATE_ID_REPORT
            )
        }
    }
}
