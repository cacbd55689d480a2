/*
 * Fetches terminal settings from a remote API and mirrors them into a local key-value store.
 * updateTerminalSettings reads the stored start date, builds a request from it and the terminal
 * identity, calls the API, then applies the response. A missing stored date becomes the epoch
 * sentinel, which marks the request as a first run. On success each returned entry is written or
 * deleted by key. The start date is refreshed only when an affiliation code is present. After the
 * response is handled a completion broadcast is sent, even when the response reports failure, but
 * not when the API call throws.
 */
package br.com.calnolio.selvetix.settings.service.domain

import android.content.Context
import br.com.calnolio.selvetix.settings.service.data.RemoteTerminalSettingsDataSource
import br.com.calnolio.selvetix.settings.service.data.StartDateDataSource
import br.com.calnolio.selvetix.settings.service.domain.model.request.TerminalSettingsRequest
import br.com.calnolio.selvetix.settings.service.domain.model.response.ResponseData
import br.com.calnolio.selvetix.settings.service.domain.model.response.TerminalSettingsResponse
import br.com.calnolio.selvetix.settings.service.util.BroadcastHelper
import java.text.SimpleDateFormat
import java.util.Date
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class TerminalSettingsRemoteRepository(
    private val context: Context,
    private val affiliationCode: String?,
    private val terminalModel: String,
    private val serialNumber: String,
    private val apiService: br.com.calnolio.selvetix.settings.service.domain.ApiService,
    private val startDateDataSource: StartDateDataSource = StartDateDataSource(context),
    private val remoteTerminalSettingsDataSource: RemoteTerminalSettingsDataSource = RemoteTerminalSettingsDataSource(
        context
    ),
    private val formatter: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
    private val org: String
) {
    suspend fun updateTerminalSettings() {
        // A null stored date means no start date has been saved yet, so the sentinel is sent and
        // isFirstTime becomes true.
        val startDate = startDateDataSource.get() ?: FIRST_TIME_RUNNING_DATE
        val isFirstTime = startDate == FIRST_TIME_RUNNING_DATE

        val request =
            TerminalSettingsRequest(org, affiliationCode, terminalModel, serialNumber, startDate, isFirstTime)

        logger.debug("updateTerminalSettings($request)")

        val terminalSettingsResponse = apiService.getTerminalSettings(request)
        handleTerminalSettingsResponse(terminalSettingsResponse)

        BroadcastHelper.sendUpdateTerminalSettingsCompleted(context)
    }

    private fun handleTerminalSettingsResponse(terminalSettingsResponse: TerminalSettingsResponse) {
        logger.debug(terminalSettingsResponse.toString())

        if (terminalSettingsResponse.success) {
            // The next request's start date becomes the current time, in the same pattern as the
            // sentinel; with a null or empty affiliation code the old value stays, so a first run
            // is repeated next time.
            if (affiliationCode != null && affiliationCode.isNotEmpty()) {
                val date = Date(System.currentTimeMillis())
                val dateStr = formatter.format(date)
                startDateDataSource.set(value = dateStr)

            }

            handleDeleteOrUpdateValue(terminalSettingsResponse.dataList)
        } else {
            // A null messageList logs null.
            val errorMessage = terminalSettingsResponse.messageList?.joinToString(", ")
            logger.error(errorMessage)
        }
    }

    private fun handleDeleteOrUpdateValue(dataList: List<ResponseData>?) {
        // Entries are applied in list order, so a later entry for a duplicated key wins; a null
        // list changes nothing.
        dataList?.forEach {
            if (it.deleted) {
                remoteTerminalSettingsDataSource.delete(it.key)
            } else {
                remoteTerminalSettingsDataSource.set(it.key, it.value)
            }
        }
    }

    companion object {
        /**
         * Compared by string equality in updateTerminalSettings to detect a first run.
         */
        private const val FIRST_TIME_RUNNING_DATE = "1970-01-01T00:00:00.000Z"

        private val logger: Logger = LoggerFactory.getLogger("TerminalSettingsRemoteRepository")
    }
}
