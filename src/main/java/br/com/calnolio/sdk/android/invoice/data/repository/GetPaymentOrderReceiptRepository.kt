/*
 * Polls the receipt endpoint for one transaction, starting from status CREATED, until a reply
 * reaches a final status, the caller aborts, or a timeout task fires. getPaymentOrderReceipt
 * resets the aborted and timeout flags, stores the transaction id in idProvider, schedules the
 * timeout task and starts requestPolling. Each successful non-final reply re-enters requestPolling
 * at once, while each transport error sleeps for the waiting interval before retrying. The flags,
 * timer task and waiting interval are instance fields, so a second call on the same instance
 * resets the state of the first. SendEvents from every request are accumulated and handed to
 * whichever final callback fires.
 */
package br.com.calnolio.sdk.android.invoice.data.repository

import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent
import br.com.calnolio.sdk.android.commons.exceptions.http.ReadException
import br.com.calnolio.sdk.android.infrastructure.http.response.HttpStatusCodeException
import br.com.calnolio.sdk.android.infrastructure.http.response.Response
import br.com.calnolio.sdk.android.invoice.data.domain.response.GetPaymentOrderReceiptResponse
import br.com.calnolio.sdk.android.invoice.domain.exception.ExpiredException
import br.com.calnolio.sdk.android.invoice.domain.exception.FailedException
import br.com.calnolio.sdk.android.invoice.domain.model.response.TransactionStatusEnum
import br.com.calnolio.sdk.android.transport.domain.request.Http

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicReference

import org.slf4j.LoggerFactory

/**
 * Repository that polls the payment order receipt until it reaches a final status, is aborted or times out
 */
internal class GetPaymentOrderReceiptRepository(
    private val http: Http,
    private val gson: Gson,
    private val idProvider: AtomicReference<String>
) {
    companion object {
        const val HEADER_AUTHORIZATION_KEY = "Authorization"
        const val QUERY_CURRENT_STATUS = "current_status"

        // TWO_MINUTES
        const val BUSINESS_TIMEOUT = 2 * 60 * 1000L
        /**
         * Default pause between retries after a transport error is 5 * 1000 = 5000 ms; with the 2
         * * 60 * 1000 = 120000 ms default timeout that allows at most about 24 such retries, fewer
         * once request time is counted.
         */
        const val BUSINESS_WAIT_TIMER = 5 * 1000L
        private val logger = LoggerFactory.getLogger("GetPaymentOrderReceiptRepository")
    }

    /**
     * Checked only at the start of each polling step, so a request already in flight still
     * completes its own callback before the abort takes effect.
     */
    private var aborted = false
    /**
     * Set only by the timeout task, so the abort path can tell a timeout apart from a caller
     * abort.
     */
    private var timeout = false
    /**
     * Holds the timeout TimerTask, not the Timer; cancelling it stops the pending timeout once a
     * final status or error is reached.
     */
    lateinit var timer: TimerTask
    private var waiting = BUSINESS_WAIT_TIMER

    fun getPaymentOrderReceipt(
        authorization: String,
        transactionId: String,
        onChange: (GetPaymentOrderReceiptResponse, List<SendEvent>) -> Unit,
        onComplete: (GetPaymentOrderReceiptResponse, List<SendEvent>) -> Unit,
        onAbort: (List<SendEvent>) -> Unit,
        onError: (Throwable, List<SendEvent>) -> Unit,
        timeoutTime: Long = BUSINESS_TIMEOUT,
        waitingTime: Long = BUSINESS_WAIT_TIMER,
    ) {
        logger.trace("getPaymentOrderReceipt(authorization = {}, transactionId = {}, onChange = {}, onComplete = {}, onError = {})", "****", transactionId, onChange, onComplete, onError)
        // Resetting both flags lets an instance poll again after an earlier abort or timeout.
        aborted = false
        timeout = false
        // The transaction id is published to the shared reference before any request is sent, so
        // any other holder of it sees the id being polled.
        idProvider.set(transactionId)
        waiting = waitingTime
        // A new Timer is created on each call; its task sets timeout before calling abort(), and
        // that order is what lets the onAbort wrapper below report a timeout.
        val timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                timeout = true
                abort()
            }
        }
        timer.schedule(task, timeoutTime)
        this.timer = task
        // Polling starts with CREATED as the queried status. The wrapped onAbort reads the timeout
        // flag: after the timeout task has run, an abort reaches onError as a ReadException
        // instead of onAbort.
        requestPolling(
            status = TransactionStatusEnum.CREATED,
            authorization = authorization,
            onChange = { response, sendEvent ->
                onChange(
                    response,
                    sendEvent
                )
            },
            onComplete = onComplete,
            onError = { ex: Throwable, sendEvent -> onError(ex, sendEvent) },
            onAbort = { if (timeout) onError(ReadException(Exception("Timeout")), it) else onAbort(it) }
        )
        logger.trace("getPaymentOrderReceipt")
    }

    fun abort() {
        logger.trace("abort()")
        aborted = true
        // The isInitialized check covers abort() being called before any polling run has stored a
        // task.
        if (this::timer.isInitialized) timer.cancel()
        http.disconnect()
        logger.trace("abort")
    }

    private fun requestPolling(
        status: TransactionStatusEnum,
        authorization: String,
        onChange: (GetPaymentOrderReceiptResponse, List<SendEvent>) -> Unit,
        onComplete: (GetPaymentOrderReceiptResponse, List<SendEvent>) -> Unit,
        onAbort: (List<SendEvent>) -> Unit,
        onError: (Throwable, List<SendEvent>) -> Unit,
        events: List<SendEvent> = listOf(),
    ) {
        // When aborted, no request is sent and the events gathered so far go to onAbort.
        if (aborted) {
            logger.debug("Trying to poll on aborted operation, aborting...")
            onAbort(events)
            logger.debug("Aborted")
        } else {
            // The current status is sent in the current_status query. Each callback appends its
            // own event to a new list, so the list grows by one per request; for example, two
            // polls followed by a final reply deliver three events.
            http.send(
                queries = mapOf(QUERY_CURRENT_STATUS to status.name),
                headers = mapOf(HEADER_AUTHORIZATION_KEY to authorization),
                onComplete = { response, event ->
                    handleOnComplete(
                        currentStatus = status,
                        authorization = authorization,
                        response = response,
                        onChange = { getPaymentOrderReceiptResponse, evt -> onChange(getPaymentOrderReceiptResponse, evt) },
                        onComplete = onComplete,
                        onAbort = onAbort,
                        onError = onError,
                        events = events + listOf(event)
                    )
                },
                onError = { error, evt ->
                    handleOnError(
                        error,
                        status,
                        authorization,
                        onChange,
                        onComplete,
                        onAbort,
                        onError,
                        events + listOf(evt)
                    )
                },
                onAbort = { evt -> onAbort(events + listOf(evt)) })
        }
    }

    private fun handleOnError(
        throwable: Throwable,
        status: TransactionStatusEnum,
        authorization: String,
        onChange: (GetPaymentOrderReceiptResponse, List<SendEvent>) -> Unit,
        onComplete: (GetPaymentOrderReceiptResponse, List<SendEvent>) -> Unit,
        onAbort: (List<SendEvent>) -> Unit,
        onError: (Throwable, List<SendEvent>) -> Unit,
        events: List<SendEvent>
    ) {
        // Transport errors are never passed to the caller. The call sleeps for waiting ms on the
        // thread that delivered the error, then retries with the same status, so only an abort,
        // the timeout or a later reply ends the run.
        logger.debug("throwable = {}, wait {}ms to polling", throwable, waiting)
        try {
            Thread.sleep(waiting)
            requestPolling(
                status = status,
                authorization = authorization,
                onChange = { getPaymentOrderReceiptResponse: GetPaymentOrderReceiptResponse, sendEvents: List<SendEvent> ->
                    onChange(
                        getPaymentOrderReceiptResponse,
                        sendEvents
                    )
                },
                onComplete = onComplete,
                onAbort = onAbort,
                onError = onError,
                events = events
            )
        } catch (interruptedException: InterruptedException) {
            // An interrupt during the sleep is reported as an abort with the events so far, not as
            // an error.
            logger.error("Thread was interrupted, handling abort")
            onAbort(events)
        }
    }

    private fun handleOnComplete(
        currentStatus: TransactionStatusEnum,
        authorization: String,
        response: Response,
        onChange: (GetPaymentOrderReceiptResponse, List<SendEvent>) -> Unit,
        onComplete: (GetPaymentOrderReceiptResponse, List<SendEvent>) -> Unit,
        onAbort: (List<SendEvent>) -> Unit,
        onError: (Throwable, List<SendEvent>) -> Unit,
        events: List<SendEvent>
    ) {
        if (response.isSuccessful) {
            try {
                val getPaymentOrderReceiptResponse =
                    gson.fromJson<GetPaymentOrderReceiptResponse>(response.contentString, GetPaymentOrderReceiptResponse::class.java)

                // An unrecognised status throws IllegalArgumentException, which the catch below
                // turns into the invalid-message error.
                when (getPaymentOrderReceiptResponse.status) {
                    TransactionStatusEnum.CREATED,
                    TransactionStatusEnum.RESERVED -> {
                        // onChange fires only when the reply's status differs from the queried
                        // one, e.g. querying CREATED and receiving RESERVED; the next poll then
                        // queries RESERVED and is sent right away with no wait.
                        if (getPaymentOrderReceiptResponse.status != currentStatus) {
                            onChange(getPaymentOrderReceiptResponse, events)
                        }
                        requestPolling(
                            status = getPaymentOrderReceiptResponse.status,
                            authorization = authorization,
                            onChange = onChange,
                            onComplete = onComplete,
                            onAbort = onAbort,
                            onError = onError,
                            events = events
                        )
                    }

                    TransactionStatusEnum.REFUSED,
                    TransactionStatusEnum.REFUNDED,
                    TransactionStatusEnum.PAID -> {
                        // Each terminal branch cancels the timeout task first so it cannot later
                        // abort a run that has already finished.
                        timer.cancel()
                        onComplete(getPaymentOrderReceiptResponse, events)
                    }

                    TransactionStatusEnum.EXPIRED -> {
                        timer.cancel()
                        onError(ExpiredException(getPaymentOrderReceiptResponse.expiresAt), events)
                    }

                    TransactionStatusEnum.FAILED -> {
                        timer.cancel()
                        onError(FailedException(getPaymentOrderReceiptResponse.cardPayment?.message), events)
                    }

                    else -> throw IllegalArgumentException("Invalid value for this state!")
                }
            } catch (ex: NullPointerException) {
                // Parse failures and invalid bodies end the run as errors, unlike transport
                // errors, which are retried.
                timer.cancel()
                onError(
                    IllegalArgumentException("Message was invalid! ${response.contentString}"),
                    events
                )
            } catch (ex: IllegalArgumentException) {
                timer.cancel()
                onError(
                    IllegalArgumentException("Message was invalid! ${response.contentString}"),
                    events
                )
            } catch (ex: JsonSyntaxException) {
                timer.cancel()
                onError(ex, events)
            }
        } else {
            // A non-success HTTP status also ends polling instead of retrying.
            timer.cancel()
            onError(HttpStatusCodeException(response.status), events)
        }
    }
}
