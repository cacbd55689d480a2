/*
 * Wraps the given content and property id, together with the fixed generic API path and the app's
 * package name, into a ContentReport and saves it through PoiReport. The companion holds the
 * factory and a shared logger.
 */
package br.com.calnolio.selvetix.settings.service.domain.report

import android.content.Context
import br.com.calnolio.selvetix.poireport.api.PoiReport
import br.com.calnolio.selvetix.poireport.core.model.ContentReport
import org.slf4j.LoggerFactory

class PoiReportSender(private val context: Context) : ReportSender {

    override fun sendReport(content: String, propertyId: String) {
        logger.trace("sendReport()")
        val contentReport = ContentReport(
            GENERIC_API,
            propertyId,
            content,
            context.packageName
        )
        logger.debug("contentReport = {}", contentReport)
        // A new PoiReport is built from the stored context on every call.
        PoiReport(context).saveContentReport(contentReport)
        logger.trace("SendReport")
    }

    companion object {
        fun create(context: Context) = PoiReportSender(context)

        private const val GENERIC_API = "v3/generic"
        private val logger = LoggerFactory.getLogger("PoiReportSender")
    }
}
