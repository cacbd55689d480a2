/*
 * Runs one capture exchange over an HttpContract transport: it connects, sends a capture request
 * and parses the reply, then disconnects. The parser works on both sides of a send: it marshals
 * the request before sending and unmarshals the reply body on completion. Every transport callback
 * has its generic ConnectionEvent or SendEvent wrapped in the capture-specific event type before
 * the caller's matching callback receives it. Errors are logged before they are forwarded. The
 * class keeps no state of its own beyond its two collaborators.
 */
package br.com.calnolio.sdk.android.auth.capture.data.repository

import br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.CaptureParser
import br.com.calnolio.sdk.android.auth.capture.domain.model.events.CaptureConnectionEvent
import br.com.calnolio.sdk.android.auth.capture.domain.model.events.CaptureSendEvent
import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiCaptureRequest
import br.com.calnolio.sdk.android.auth.capture.domain.model.response.Result
import br.com.calnolio.sdk.android.commons.analytics.transport.ConnectionEvent
import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent
import br.com.calnolio.sdk.android.infrastructure.http.response.Response
import br.com.calnolio.sdk.android.transport.domain.request.contract.HttpContract
import java.io.IOException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@Suppress("MemberVisibilityCanBePrivate")
internal class CaptureRepository(private val http: HttpContract, private val parser: CaptureParser) {

  /**
   * Each of the three outcomes maps the transport's event list one-to-one into
   * CaptureConnectionEvent wrappers, keeping their order, so an empty list reaches the caller as
   * an empty list.
   */
  fun connect(
    onComplete: (List<CaptureConnectionEvent>) -> Unit,
    onError: (Throwable, List<CaptureConnectionEvent>) -> Unit,
    onAbort: (List<CaptureConnectionEvent>) -> Unit
  ) {
    logger.trace("connect()")
    http.connect(
      onComplete = { connectionEvents: List<ConnectionEvent> ->
        val captureConnectionEvents: List<CaptureConnectionEvent> = connectionEvents.map { CaptureConnectionEvent(connectionEvent = it) }
        logger.debug("connect onComplete(captureConnectionEvents = {})", captureConnectionEvents)
        onComplete(captureConnectionEvents)
      }, onError = { throwable: Throwable, connectionEvents: List<ConnectionEvent> ->
        val captureConnectionEvents: List<CaptureConnectionEvent> = connectionEvents.map { CaptureConnectionEvent(connectionEvent = it) }
        logger.error("connect onError:", throwable)
        logger.debug("connect onError(captureConnectionEvents = {})", captureConnectionEvents)
        onError(throwable, captureConnectionEvents)
      }, onAbort = { connectionEvents: List<ConnectionEvent> ->
        val captureConnectionEvents: List<CaptureConnectionEvent> = connectionEvents.map { CaptureConnectionEvent(connectionEvent = it) }
        logger.debug("connect onAbort(captureConnectionEvents = {})", captureConnectionEvents)
        onAbort(captureConnectionEvents)
      })
    // Logged as soon as http.connect returns, which need not be after any of the callbacks has
    // run.
    logger.trace("connect")
  }

  /**
   * Declared for Java callers. marshal runs before http.send, so if it fails, nothing is sent and
   * no callback is invoked.
   */
  @Throws(IOException::class)
  fun capture(
    captureRequest: ApiCaptureRequest,
    onComplete: (Result, CaptureSendEvent) -> Unit,
    onError: (Throwable, CaptureSendEvent) -> Unit,
    onAborted: (CaptureSendEvent) -> Unit
  ) {

    logger.trace("capture(captureRequest = {})", captureRequest)
    val requestContent: String = this.parser.marshal(captureRequest)
    // The reply body is parsed only on the completion path. The error and abort paths pass just
    // the wrapped send event, with no Result.
    this.http.send(requestBody = requestContent, onComplete = { response: Response, sendEvent: SendEvent ->
      val result: Result = this.parser.unmarshal(message = response.contentString)
      val captureSendEvent: CaptureSendEvent = CaptureSendEvent(sendEvent = sendEvent)
      logger.debug("capture onComplete(result = {}, captureSendEvent = {})", result, captureSendEvent)
      onComplete(result, captureSendEvent)
    }, onError = { throwable: Throwable, sendEvent: SendEvent ->
      val captureSendEvent: CaptureSendEvent = CaptureSendEvent(sendEvent = sendEvent)
      logger.error("capture onError:", throwable)
      logger.debug("capture onError(captureSendEvent = {})", captureSendEvent)
      onError(throwable, captureSendEvent)
    }, onAbort = { sendEvent: SendEvent ->
      val captureSendEvent: CaptureSendEvent = CaptureSendEvent(sendEvent = sendEvent)
      logger.debug("capture onAbort(captureSendEvent = {})", captureSendEvent)
      onAborted(captureSendEvent)
    })
    logger.trace("capture")
  }

  /**
   * Delegates straight to the transport and resets nothing here, so the same instance can be used
   * to connect again.
   */
  fun disconnect() {
    logger.trace("disconnect()")
    http.disconnect()
    logger.trace("disconnect")
  }

  companion object {
    /**
     * A fixed string name, so log output carries this name whatever the class is renamed to.
     */
    internal val logger: Logger = LoggerFactory.getLogger("CaptureRepository")
  }
}
