/*
 * Contract for sending a report body tagged with a property id.
 */
package br.com.calnolio.selvetix.settings.service.domain.report

interface ReportSender {
    fun sendReport(content: String, propertyId: String)
}
