/*
 * Runs two pinpad operations as coroutines: waiting for a magnetic swipe or chip insertion, and
 * waiting for the card to be removed. Each entry point first registers callbacks through the
 * PinpadCallbacksWrapper and gives them an AtomicReference that is filled with the launched Job
 * afterwards. It then launches a coroutine that waits on the pinpad and reports the outcome to the
 * caller's listener. Both treat PinpadException result code 13 and IllegalStateException as
 * cancellation and only log them. Both return the Job so callers can cancel or join it.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.detection

import br.com.calnolio.selvetix.bcap.compiler.generated.deserializeCardEventTracks
import br.com.calnolio.payment.domain.cards.CardEventTracks
import br.com.calnolio.payment.domain.datamodel.CardInfo
import br.com.calnolio.payment.domain.event.EventDetectionConfig
import br.com.calnolio.payment.domain.event.EventEnum
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.interfaces.DetectCardListener
import br.com.calnolio.payment.domain.interfaces.InternalFlow
import br.com.calnolio.payment.domain.interfaces.RemoveCardListener
import br.com.calnolio.payment.domain.utils.Utils
import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.exception.PinpadException
import br.com.calnolio.selvetix.hal.api.bc.ext.checkEventOrThrows
import br.com.calnolio.selvetix.hal.api.bc.ext.chipDirectOrThrows
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.callbacks
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.toPalException
import br.com.calnolio.selvetix.pal.hal.callbacks.PinpadCallbacksWrapper
import br.com.calnolio.selvetix.pal.hal.extensions.activeNoCardInserted
import br.com.calnolio.selvetix.pal.hal.extensions.activeOnError
import br.com.calnolio.selvetix.pal.hal.extensions.activeOnIccInserted
import br.com.calnolio.selvetix.pal.hal.extensions.activeOnMagSwiped

import java.util.concurrent.atomic.AtomicReference

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Card detection and removal flows on top of the HAL pinpad.
 *
 * detectCard turns pinpad events into [DetectCardListener] callbacks and removeCard reports
 * to a [RemoveCardListener]; pinpad exceptions are mapped via [toPalException].
 */
class CardDetectionController(
    private val pinpad: Pinpad,
    private val callbacksWrapper: PinpadCallbacksWrapper,
) {

    val logger: Logger = LoggerFactory.getLogger(CardDetectionController::class.java)

    /**
     * Returns at once with the launched Job; the outcome arrives later on the listener, from a
     * coroutine running in context. With a null listener the pinpad is still queried, but every
     * result and error is dropped. The default scope is built fresh from context, so only
     * cancelling the returned Job stops it.
     */
    fun detectCard(
        detectCardListener: DetectCardListener?,
        validateCard: Boolean,
        context: CoroutineContext = Dispatchers.Default,
        scope: CoroutineScope = CoroutineScope(context)
    ): Job {
        // Created empty and passed to the callbacks before launch, because the Job exists only
        // once launch returns; until job.set runs, anything reading the reference gets null.
        val job = AtomicReference<Job?>()

        val chpPowerUp = "01000"
        val chpBaseResponse = "000"
        val chpCommand = "02"
        // Byte length of the SELECT command (APDU header plus selected name)
        val chpCmdByteLen = 19.toString().padStart(3, '0')
        // chpCmdByteLen is "019": this header is 10 hex characters (5 bytes) and chpSelect is 28
        // (14 bytes). The command built in the CONTACT branch is "02" + "019" + header +
        // chpSelect.
        val chpAPDU = "00A404000E"
        val chpSelect = "315041592E5359532E4444463031"
        val chpPowerDown = "00000"

        // Registered before the coroutine is launched, so the callbacks are installed before
        // checkEventOrThrows is called.
        callbacksWrapper.wrap(
            callbacks(
                CardDetectionControllerDetectCardClosure(detectCardListener, job),
                menu = CardDetectionControllerDetectCardClosure2
            )
        )

        job.set(scope.launch(context) {
            try {
                // Requests only swipe or contact events. The raw result is decoded for the event
                // type and, for a swipe, decoded again from the same string for its track data.
                val event = EventDetectionConfig(setOf(EventEnum.MAGSTRIPE, EventEnum.CONTACT)).serialize()
                val result = pinpad.checkEventOrThrows(event)
                when (val eventType = EventEnum.deserialize(result)) {
                    EventEnum.MAGSTRIPE -> {
                        val tracks = result.deserializeCardEventTracks() as CardEventTracks
                        val magTracks = if (validateCard) {
                            Utils.parseAndValidateTracks(
                                tracks.tracks
                            )
                        } else {
                            tracks.tracks
                        }
                        detectCardListener?.activeOnMagSwiped(magTracks)
                    }
                    EventEnum.CONTACT -> {
                        if (validateCard) {
                            // Power the chip up, select by name and power it down to check the card responds
                            val palException = PalException(
                                -4,
                                -40,
                                CardInfo.CaptureModeEnum.ICC.name
                            )
                            var tmpResponse = pinpad.chipDirectOrThrows(chpPowerUp)
                            // Power-up and select fail when the reply starts with "000", while the
                            // final power-down fails when it does not. Each failure throws the ICC
                            // PalException, which the last catch passes to activeOnError.
                            if (tmpResponse.startsWith(chpBaseResponse)) throw palException

                            tmpResponse = pinpad.chipDirectOrThrows(chpCommand + chpCmdByteLen + chpAPDU + chpSelect)
                            if (tmpResponse.startsWith(chpBaseResponse)) throw palException

                            tmpResponse = pinpad.chipDirectOrThrows(chpPowerDown)
                            if (!tmpResponse.startsWith(chpBaseResponse)) throw palException
                        }
                        detectCardListener?.activeOnIccInserted()
                    }
                    else -> {
                        // Any other event type becomes a PalException that the PalException catch
                        // below passes to activeOnError, so it does not escape the coroutine.
                        throw PalException(
                            -99,
                            -98,
                            "Invalid checkEvent event, shouldn't happen now $eventType"
                        )
                    }
                }

            } catch (ex: IllegalStateException) {
                logger.info("already cancelled ", ex)
            } catch (ex: PinpadException) {
                // Result code 13 means the operation was cancelled
                if (ex.result.resultCode != 13) {
                    detectCardListener?.activeOnError(ex.toPalException())
                } else {
                    logger.debug("Cancel with ex {}", ex)
                }
            } catch (ex: PalException) {
                detectCardListener?.activeOnError(ex)
            }
        })
        // Non-null, because job.set has already stored the Job returned by launch.
        return job.get()!!
    }

    /**
     * Follows the same pattern as detectCard, but the listener is required and the callbacks
     * closure receives only the job reference.
     */
    fun removeCard(
        removeCardListener: RemoveCardListener,
        context: CoroutineContext = Dispatchers.Default,
        scope: CoroutineScope = CoroutineScope(context)
    ): Job {

        val job = AtomicReference<Job?>()
        callbacksWrapper.wrap(
            callbacks(
                CardDetectionControllerRemoveCardClosure(job))
        )
        job.set(scope.launch(context) {
            try {
                // Precondition: the listener must also implement InternalFlow.RemoveCardListener.
                // Otherwise this cast throws ClassCastException, which none of the catch clauses
                // below handle.
                val internalListener = removeCardListener as InternalFlow.RemoveCardListener
                val shouldCancel = pinpad.detectRemoval(internalListener)
                // Only a false result from detectRemoval is reported, as activeNoCardInserted; a
                // true result ends the job without any listener call.
                if (!shouldCancel) {
                    removeCardListener.activeNoCardInserted()
                }
            } catch (ex: PinpadException) {
                // Result code 13 means the operation was cancelled
                if (ex.result.resultCode != 13) {
                    // Any other result code is converted with toPalException and reported through
                    // the same activeOnError path used for PalException.
                    removeCardListener.activeOnError(ex.toPalException())
                } else {
                    logger.debug("Cancel with ex {}", ex)
                }
            } catch (ex: IllegalStateException) {
                logger.info("already cancelled ", ex)
            } catch (ex: PalException) {
                removeCardListener.activeOnError(ex)
            }
        })
        return job.get()!!
    }
}
