/*
 * Wraps an HTTP transport contract for cancellation traffic, adapting transport results into
 * cancellation-specific types before handing them to caller callbacks. connect and disconnect pass
 * straight through to the transport, mapping each connection event into a
 * CancellationConnectionEvent. cancel marshals the request with the parser, sends it as the body,
 * then unmarshals the response text into a Result and wraps the send event. The transport and
 * parser are shared by all calls, and caller callbacks run only from inside the transport's
 * callbacks.
 */
package br.com.calnolio.sdk.android.auth.cancel.data.repository

import br.com.calnolio.sdk.android.auth.cancel.data.parser.InternalCancellation
import br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.CancelParser
import br.com.calnolio.sdk.android.auth.cancel.domain.model.events.CancellationConnectionEvent
import br.com.calnolio.sdk.android.auth.cancel.domain.model.events.CancellationSendEvent
import br.com.calnolio.sdk.android.auth.cancel.domain.model.response.Result
import br.com.calnolio.sdk.android.transport.domain.request.contract.HttpContract
import java.io.IOException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class CancellationRepository(
    private val http: HttpContract,
    private val parser: CancelParser
) {

    fun connect(
        onComplete: (List<CancellationConnectionEvent>) -> Unit,
        onError: (Throwable, List<CancellationConnectionEvent>) -> Unit,
        onAbort: (List<CancellationConnectionEvent>) -> Unit,
    ) {
        logger.trace("connect()")
        // Each branch maps the whole event list with map, so callers get events in the transport's
        // order but never the transport's own event type.
        http.connect(
            onComplete = {
                val cancellationConnectionEvents = it.map(::CancellationConnectionEvent)
                logger.debug(
                    "connect onComplete(cancellationConnectionEvents = {})",
                    cancellationConnectionEvents
                )
                onComplete.invoke(cancellationConnectionEvents)
            },
            onError = { throwable, connectionEvents ->
                val cancellationConnectionEvents = connectionEvents.map(::CancellationConnectionEvent)
                logger.error("connect onError:", throwable)
                logger.debug(
                    "connect onError(cancellationConnectionEvents = {})",
                    cancellationConnectionEvents
                )
                onError.invoke(throwable, cancellationConnectionEvents)
            },
            onAbort = {
                val cancellationConnectionEvents = it.map(::CancellationConnectionEvent)
                logger.debug(
                    "connect onAbort(cancellationConnectionEvents = {})",
                    cancellationConnectionEvents
                )
                onAbort.invoke(cancellationConnectionEvents)
            }
        )
        logger.trace("connect")
    }

    /**
     * Nothing here catches exceptions, so any IOException from marshalling or sending propagates
     * to the caller; the annotation declares it as checked for Java callers.
     */
    @Throws(IOException::class)
    fun cancel(
        cancellationRequest: InternalCancellation,
        onComplete: (Result, CancellationSendEvent) -> Unit,
        onError: (Throwable, CancellationSendEvent) -> Unit,
        onAborted: (CancellationSendEvent) -> Unit,
    ) {
        logger.trace("cancel(cancellationRequest = {})", cancellationRequest)

        // Marshalling happens before any transport call, so if it throws, no send is attempted and
        // none of the three callbacks fires.
        val request: String = parser.marshal(cancellationRequest)

        http.send(
            requestBody = request,
            onComplete = { response, sendEvent ->
                val result = parser.unmarshal(response.contentString)
                val cancellationSendEvent = CancellationSendEvent(sendEvent)
                logger.debug(
                    "cancel onComplete(result = {}, cancellationSendEvent = {})",
                    result,
                    cancellationSendEvent
                )
                onComplete.invoke(result, cancellationSendEvent)
            },
            onError = { throwable, sendEvent ->
                val cancellationSendEvent = CancellationSendEvent(sendEvent)
                logger.error("cancel onError:", throwable)
                logger.debug("cancel onError(cancellationSendEvent = {})", cancellationSendEvent)
                onError.invoke(throwable, cancellationSendEvent)
            },
            onAbort = { sendEvent ->
                val cancellationSendEvent = CancellationSendEvent(sendEvent)
                logger.debug("cancel onAbort(cancellationSendEvent = {})", cancellationSendEvent)
                onAborted.invoke(cancellationSendEvent)
            }
        )
        logger.trace("cancel")
    }

    fun disconnect() {
        logger.trace("disconnect()")
        http.disconnect()
        logger.trace("disconnect")
    }

    companion object {
        /**
         * JvmStatic gives Java code a static accessor for the logger, which uses a fixed name
         * string rather than the class.
         */
        @JvmStatic
        internal val logger: Logger = LoggerFactory.getLogger("CancellationRepository")
    }
}
