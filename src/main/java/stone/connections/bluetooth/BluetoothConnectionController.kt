/*
 * Sends one request to a pinpad over Bluetooth and, when it fails with a broken pipe, reconnects
 * and resends through the CommandController. connectToPinpad runs the connection setup steps, and
 * the retry path reuses it before rebinding the writer and reader streams.
 * remainingConnectionTries is state shared across calls, so a second broken pipe before any
 * successful read ends in RemainingConnectionTriesException.
 */
package stone.connections.bluetooth

import java.io.IOException
import stone.controllers.CommandController
import stone.exception.CardReadTimeoutException
import stone.exception.DeviceConnectionAbortedException
import stone.exception.RemainingConnectionTriesException
import stone.logger.StoneLogger
import stone.providers.commands.CommandReader
import stone.providers.commands.CommandRequestAbstract
import stone.providers.commands.CommandResponseAbstract
import stone.providers.commands.CommandWriter
import stone.providers.commands.PasswordListenerInterface
import stone.utils.PinpadObject
import stone.utils.extensions.isBrokenPipe
import stone.utils.extensions.isTimeout

class BluetoothConnectionController(val pinpadObject: PinpadObject) {

    private val logger: StoneLogger = StoneLogger.getLogger("BluetoothConnectionController")
    /**
     * With a limit of 1, each run of broken pipes gets one reconnect: 0 < 1 allows it, then 1 < 1
     * refuses the next.
     */
    private val MAX_CONNECTION_TRIES = 1
    private val bluetoothConnectionUseCase: BluetoothConnectionUseCase = BluetoothConnectionUseCase(pinpadObject)
    /**
     * Counts reconnections already used; it is reset when the limit is hit or after a response
     * is read.
     */
    private var remainingConnectionTries = 0

    fun bluetoothConnection(
        commandController: CommandController,
        commandWriter: CommandWriter,
        commandReader: CommandReader,
        commandRequestAbstract: CommandRequestAbstract,
        passwordListener: PasswordListenerInterface?,
    ): CommandResponseAbstract? {
        // An IOException that is neither a broken pipe nor a timeout falls through to the null
        // return.
        try {
            logger.debug("bluetoothConnection()::commandReader.abort()")
            commandReader.abort()
            commandWriter.writeRequest(commandRequestAbstract)
            val response = commandReader.getResponse(passwordListener)
            // Success clears the counter, so a later broken pipe gets a fresh reconnect.
            resetReconnectionTries()
            return response
        } catch (e: IOException) {
            val message = "sendCommand"
            logger.error(message, e)

            if (e.isBrokenPipe()) {
                try {
                    return retryConnectionWithPinpadWhenBrokenPipe(
                        commandController,
                        commandWriter,
                        commandReader,
                        commandRequestAbstract,
                        passwordListener
                    )
                } catch (ex: RemainingConnectionTriesException) {
                    // Caught first and rethrown unchanged so the general catch below does not wrap
                    // it.
                    throw ex
                } catch (ex: Exception) {
                    logger.error("$message: try reconnect", e)
                    // The message comes from the original IOException e, not from the reconnect
                    // failure ex.
                    throw DeviceConnectionAbortedException(e.message ?: "")
                }
            }
            if (e.isTimeout()) {
                // Broken pipe is checked first, so an error matching both goes to the retry path.
                throw CardReadTimeoutException(e.message ?: "")
            }
        }

        return null
    }

    /**
     * Steps run in this fixed order; any exception stops the rest and propagates, which in the
     * retry path becomes DeviceConnectionAbortedException.
     */
    @Throws(Exception::class)
    fun connectToPinpad() {
        bluetoothConnectionUseCase.createConnection()
        bluetoothConnectionUseCase.getInputAndOutputStreams()
        bluetoothConnectionUseCase.validateDeviceCompatibility()
        bluetoothConnectionUseCase.setupPinPadInfo()
        bluetoothConnectionUseCase.checkIfPinpadSupportsPrinting()
        bluetoothConnectionUseCase.validatePinPadKey()
    }

    private fun retryConnectionWithPinpadWhenBrokenPipe(
        commandController: CommandController,
        commandWriter: CommandWriter,
        commandReader: CommandReader,
        commandRequestAbstract: CommandRequestAbstract,
        passwordListener: PasswordListenerInterface?,
    ): CommandResponseAbstract? {
        // At the limit the counter is reset before throwing, so the next call starts fresh.
        if (!hasRemainingReconnectionTries()) {
            resetReconnectionTries()
            throw RemainingConnectionTriesException("Exceeded connection tries.")
        }

        // Counted before reconnecting, so a failed reconnect still uses up the try.
        remainingConnectionTries += 1
        logger.info("Retry Connection with Pinpad.")
        connectToPinpad()

        // Writer and reader take the streams pinpadObject holds once connectToPinpad returns,
        // before the request is sent again.
        commandWriter.setInputStream(pinpadObject.inputStream)
        commandWriter.setOutputStream(pinpadObject.outPutStream)
        commandReader.setInputStream(pinpadObject.inputStream)
        commandReader.setOutputStream(pinpadObject.outPutStream)

        // The resend goes through CommandController, and its result, null included, is returned as
        // is.
        return commandController.sendCommand(commandRequestAbstract, passwordListener)
    }

    private fun hasRemainingReconnectionTries(): Boolean {
        return remainingConnectionTries < MAX_CONNECTION_TRIES
    }

    private fun resetReconnectionTries() {
        remainingConnectionTries = 0
    }
}
