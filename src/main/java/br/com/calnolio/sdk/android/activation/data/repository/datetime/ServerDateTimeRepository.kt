/*
 * Fetches the server's date and time for a given stoneCode. getDateTime builds fixed query
 * parameters plus the stoneCode and sends them through HttpContract. It wraps the caller's
 * callbacks in the closure from onHttpComplete, which parses the JSON body with Gson via
 * mapToResponse. Exceptions inside that closure are caught and passed to onError, and transport
 * errors reach onError directly.
 */
package br.com.calnolio.sdk.android.activation.data.repository.datetime

import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import br.com.calnolio.sdk.android.activation.domain.model.datetime.response.DateTimeResponse
import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent
import br.com.calnolio.sdk.android.infrastructure.http.response.Response
import br.com.calnolio.sdk.android.transport.domain.request.contract.HttpContract

import com.google.gson.Gson

import org.slf4j.LoggerFactory

/**
 * Has no mutable state; HttpContract and Gson are injected, so tests can supply their own.
 */
internal class ServerDateTimeRepository(private val http: HttpContract, private val gson: Gson) {

    companion object {
        private const val HTTP_QUERY_KEY_MODEL = "Model"

        private const val HTTP_QUERY_KEY_SERIAL_NUMBER = "SerialNumber"

        private const val HTTP_QUERY_KEY_TIME_ZONE = "Timezone"

        private const val HTTP_QUERY_KEY_STONE_CODE = "AffiliationCode"

        /**
         * The model and serial number are sent as fixed values, not read from the device.
         */
        private const val HTTP_QUERY_VALUE_MODEL = "Mobile"

        private const val HTTP_QUERY_VALUE_SERIAL_NUMBER = "Mobile"

        private const val HTTP_QUERY_VALUE_TIME_ZONE = "Brasilia"


        private val logger =
            LoggerFactory.getLogger(ServerDateTimeRepository::class.java.simpleName)
    }

    fun getDateTime(
        stoneCode: String,
        onComplete: (DateTimeResponse) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        logger.trace("getDateTime(stoneCode = {})", stoneCode)

        // mapOf keeps insertion order, so the map iterates Model, SerialNumber, Timezone, then
        // AffiliationCode, which carries the caller's stoneCode.
        val queries = mapOf(
            HTTP_QUERY_KEY_MODEL to HTTP_QUERY_VALUE_MODEL,
            HTTP_QUERY_KEY_SERIAL_NUMBER to HTTP_QUERY_VALUE_SERIAL_NUMBER,
            HTTP_QUERY_KEY_TIME_ZONE to HTTP_QUERY_VALUE_TIME_ZONE,
            HTTP_QUERY_KEY_STONE_CODE to stoneCode
        )
        logger.trace("getDateTime - queries )", queries)

        // This builds a separate callback instance only for logging; send below receives a freshly
        // built one.
        logger.trace("getDateTime - onHttpComplete )", onHttpComplete(onComplete, onError))
        http.send(
            onComplete = onHttpComplete(onComplete, onError),
            queries = queries,
            onError = { throwable, _ -> onError(throwable) }
        )

        logger.trace("getDateTime-calling host")
    }

    /**
     * The returned closure captures the caller's callbacks. Its try also covers the call to
     * onComplete, so an exception thrown by the caller's onComplete is reported through onError as
     * well.
     */
    private fun onHttpComplete(
        onComplete: (DateTimeResponse) -> Unit,
        onError: (Throwable) -> Unit
    ): (Response, SendEvent) -> Unit =
        { response, sendEvents ->
            try {
                logger.debug("sendEvents: {}", sendEvents)
                val dateTimeResponse =
                    mapToResponse(response.contentString)

                onComplete(dateTimeResponse)
            } catch (throwable: Throwable) {
                logger.error("Error to get http response", throwable)
                onError(throwable)
            }
        }


    /**
     * Internal so tests can call it directly; WorkerThread marks it for calls off the main thread.
     */
    @VisibleForTesting
    @WorkerThread
    internal fun mapToResponse(content: String): DateTimeResponse {
        logger.trace("mapToResponse(content = {})", content)

        // Malformed JSON makes Gson throw, and onHttpComplete turns that into an onError call.
        val dateTimeResponse =
            gson.fromJson(content, DateTimeResponse::class.java)

        logger.trace("mapToResponse = {}", dateTimeResponse)

        return dateTimeResponse
    }
}
