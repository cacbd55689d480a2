/*
 * Runs a byte-level request/response protocol over a CommunicationChannel. Each outgoing message
 * is framed and sent, then confirmed by ACK, retried on NAK or cancelled on EOT. Incoming bytes go
 * into one shared builder until a message is complete, which is then acknowledged. Exchanges keep
 * reading messages until an end-of-transaction message arrives. Call start before any exchange;
 * stop and abort cancel the task held in execution. The builder is reset before every receive and
 * after any receive error.
 */
package br.com.calnolio.selvetix.hal.serial.bc.protocol

import br.com.calnolio.selvetix.hal.serial.bc.comm.CommunicationChannel
import br.com.calnolio.selvetix.hal.serial.bc.protocol.ProtocolConstants.Companion.ACK
import br.com.calnolio.selvetix.hal.serial.bc.protocol.ProtocolConstants.Companion.CAN
import br.com.calnolio.selvetix.hal.serial.bc.protocol.ProtocolConstants.Companion.EOT
import br.com.calnolio.selvetix.hal.serial.bc.protocol.ProtocolConstants.Companion.MAX_CAN_COUNT
import br.com.calnolio.selvetix.hal.serial.bc.protocol.ProtocolConstants.Companion.MAX_NAK_COUNT
import br.com.calnolio.selvetix.hal.serial.bc.protocol.ProtocolConstants.Companion.NAK
import br.com.calnolio.selvetix.hal.serial.bc.utils.whenBlockedAsync
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The default scope runs on a single dedicated thread, so exchange reading loops are confined to
 * that thread.
 */
class ProtocolManager(
    private val channel: CommunicationChannel,
    private val builder: ProtocolMessage.Builder = ProtocolMessage.Builder(),
    private val scope: CoroutineScope = CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher())
) {
    companion object {
        private val logger: Logger = LoggerFactory.getLogger("ProtocolManager")

        const val SYNC_COMMAND_TIME = 10000L
    }

    /**
     * Kept apart from scope, so the abort watchdog does not depend on the exchange thread.
     */
    val aborting = CoroutineScope(Dispatchers.Default)

    /**
     * Holds only the latest exchange task; a later exchangeAsync replaces it, so stop and abort
     * cancel only that one.
     */
    var execution: Deferred<ProtocolMessage>? = null

    suspend fun start() {
        channel.connect()
    }

    suspend fun stop() {
        execution?.cancel()
        channel.disconnect()
    }

    /**
     * Sends on the caller, then on scope reads messages until one whose first mac entry is
     * END_OF_TRANSACTION. The message read after it becomes the task's result.
     */
    suspend fun exchangeAsync(message: ProtocolMessage): Deferred<ProtocolMessage> {
        send(message)

        val task = scope.async {
            while(true) {
                try {
                    val msg = receiveIgnoringTimeout()
                    if(msg.mac[0] == MessageType.END_OF_TRANSACTION) break
                } catch (ce: CancellationException) {
                    // EOT and retry-limit failures are raised as CancellationException, so they
                    // end the task instead of looping.
                    throw ce
                } catch (e: Exception) {
                    logger.error("Something happened receiving message", e)
                    // Restart builder's state
                    builder.reset()
                    // Ends the loop when the task has been cancelled; otherwise reading continues
                    // with a fresh builder.
                    ensureActive()
                }
            }

            receiveIgnoringTimeout()
        }
        execution = task

        return task
    }

    /**
     * Like the other overload, but every message up to and including END_OF_TRANSACTION is passed
     * to notification. The final message is not passed. A throwing notification is logged and the
     * loop continues.
     */
    suspend fun exchangeAsync(message: ProtocolMessage, notification: (ProtocolMessage) -> Unit): Deferred<ProtocolMessage> {
        send(message)

        val task = scope.async {
            while(true) {
                try {
                    val msg = receiveIgnoringTimeout()
                    notification(msg)

                    if(msg.mac[0] == MessageType.END_OF_TRANSACTION) break
                } catch (ce: CancellationException) {
                    throw ce
                } catch (e: Exception) {
                    logger.error("Something happened receiving message", e)
                    // Restart builder's state
                    builder.reset()
                    ensureActive()
                }
            }

            receiveIgnoringTimeout()
        }
        execution = task

        return task
    }

    /**
     * Each NAK resends through recursion. If MAX_NAK_COUNT were 3, NAKs on attempts 1 and 2
     * resend, and a NAK on attempt 3 throws.
     */
    suspend fun send(message: ProtocolMessage, attempt: Int = 1) {
        channel.send(message.frame())

        when(channel.receive()) {
            ACK -> logger.info("ACK confirmed for ${message.command}")
            NAK -> {
                if(attempt < MAX_NAK_COUNT) {
                    send(message, attempt + 1)
                } else {
                    logger.error("More than 3 NAK received")
                    throw CancellationException("Received NAK x3")
                }
            }
            EOT -> throw CancellationException("Send was cancelled with EOT")
            else -> logger.error("Ignoring byte that is not NAK, ACK or EOT")
        }
    }

    /**
     * Feeds bytes to the builder until it is complete, then sends ACK. A SecurityException answers
     * NAK and restarts with a reset builder, counting attempts like send.
     */
    suspend fun receive(attempt: Int = 1): ProtocolMessage {
        builder.reset()

        while(true) {
            try {
                val byte = channel.receive()

                if(byte == EOT) {
                    throw CancellationException("EOT received")
                }

                builder.put(byte)

                if(builder.complete()) {
                    val msg = builder.build()
                    channel.send(ACK)
                    return msg
                }

            } catch (e: SecurityException) {
                if(attempt < MAX_NAK_COUNT) {
                    channel.send(NAK)
                    return receive(attempt + 1)
                } else {
                    logger.error("More than 3 NAK sent")
                    throw CancellationException("Failed CRC 3x")
                }
            }
        }
    }

    suspend fun abort(attempt: Int = 1) {
        execution?.cancel()

        // Sends CAN while the receive below is blocked
        val abortWatchDog = aborting.whenBlockedAsync { channel.send(CAN) }

        // Each byte read waits for the CAN watchdog to finish. Reading stops at EOT. A read
        // timeout restarts the whole abort, up to MAX_CAN_COUNT tries.
        try {
            while(true) {
                val byte = channel.receive()

                abortWatchDog.await()

                if(byte == EOT) break
            }
        } catch (t: TimeoutCancellationException) {
            if(attempt < MAX_CAN_COUNT) abort(attempt + 1)
            else {
                logger.error("More than 3 EOT tried")
                throw CancellationException("Failed to receive EOT")
            }
        }

        // Waits for the cancelled exchange to finish, so it is no longer reading the channel when
        // abort returns.
        execution?.join()
    }

    /**
     * Retries receive after every timeout, with no limit. Only EOT, the NAK limit or cancellation
     * end it.
     */
    internal suspend fun receiveIgnoringTimeout(): ProtocolMessage {
        while(true) {
            try {
                return receive()
            } catch (e: TimeoutCancellationException) {
                continue
            }
        }
    }
}
