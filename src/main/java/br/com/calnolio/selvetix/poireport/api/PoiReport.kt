package br.com.calnolio.selvetix.poireport.api

import android.content.Context
import br.com.calnolio.selvetix.phc.client.HostName
import br.com.calnolio.selvetix.phc.client.utils.PHCAdapterOkHttp
import br.com.calnolio.selvetix.poireport.core.model.ContentReport
import br.com.calnolio.selvetix.settings.service.util.RetrofitUtil
import com.google.gson.Gson
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.slf4j.LoggerFactory

/**
 * Saves content reports on the POI report service (tms-poireport-v3), posting them through the
 * settings service's PHC-routed client.
 */
class PoiReport(
    private val context: Context,
    private val baseUrl: String = BASE_URL
) {

    /**
     * Posts the report as JSON to its api path. A report the service does not accept throws, so
     * the caller does not take it as sent.
     */
    fun saveContentReport(contentReport: ContentReport) {
        logger.trace("saveContentReport(contentReport = {})", contentReport)
        // The api path is appended as it is, so it must not start with '/' (e.g. "v3/generic").
        // The header picks the PHC host.
        val request = Request.Builder()
            .url(baseUrl + contentReport.api)
            .header(PHCAdapterOkHttp.PHC_DUMMY_HEADER, HostName.POIREPORT_V3)
            .post(Gson().toJson(contentReport).toRequestBody(JSON))
            .build()
        // execute() blocks, so call this off the main thread. use closes the response. Network
        // errors also throw IOException.
        RetrofitUtil.getPhcClient(context).newCall(request).execute().use {
            if (!it.isSuccessful) throw IOException("Report not saved: HTTP ${it.code}")
        }
        logger.trace("saveContentReport")
    }

    companion object {
        // Host name of the tms-poireport services in the PHC production table.
        private const val BASE_URL = "https://host12.example/"
        private val JSON = "application/json; charset=utf-8".toMediaType()
        private val logger = LoggerFactory.getLogger("PoiReport")
    }
}
