package br.com.calnolio.selvetix.hal.serial.bc

import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks
import br.com.calnolio.selvetix.hal.api.bc.PinpadResult
import br.com.calnolio.selvetix.hal.api.bc.PinpadResultCallback
import br.com.calnolio.selvetix.hal.api.bc.constants.ResultCode
import br.com.calnolio.selvetix.hal.serial.bc.comm.BTCommunicationChannel
import br.com.calnolio.selvetix.hal.serial.bc.comm.CommunicationChannel
import br.com.calnolio.selvetix.hal.serial.bc.protocol.ProtocolManager
import br.com.calnolio.selvetix.hal.serial.bc.protocol.ProtocolMessage
import br.com.calnolio.selvetix.hal.serial.bc.utils.toResultCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.slf4j.LoggerFactory

class SerialPinpad(
    properties: Map<String, Any>,
    flags: MutableMap<String, Any>,
    callbacks: PinpadCallbacks,
    private val comm: CommunicationChannel = BTCommunicationChannel(),
    private val proto: ProtocolManager = ProtocolManager(comm),
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
): Pinpad(properties, flags, callbacks) {

    companion object {
        /**
         * A single logger is shared by all instances, and every public operation logs its entry
         * and its result at trace level.
         */
        internal val logger = LoggerFactory.getLogger("SerialPinpad")
    }


    internal fun onMessage(message: ProtocolMessage) {
        try {
            // Every intermediate protocol message is forwarded with event code 0. A throwing
            // callback is logged and swallowed, so it cannot break the protocol's delivery loop.
            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")  // because PinpadCallbacks is Java
            this.callbacks.onEvent(0, message.output())
        } catch(e: Exception) {
            logger.error("Exception while calling Message callback", e)
        }
    }

    private fun onAbort() {
        try {
            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")  // because PinpadCallbacks is Java
            this.callbacks.onAbort()
        } catch(e: Exception) {
            // Exceptions from the listener are logged and swallowed, so abort() never fails
            // because of the callback.
            logger.error("Exception while calling onAbort callback", e)
        }
    }

    //
    // Synchronous operations
    //
    private fun handleCommand(cmd: String, vararg params: String): PinpadResult {
        val request = ProtocolMessage(cmd, params = params)
        val response = try {
            // runBlocking parks the calling thread until the exchange completes, so every
            // synchronous command blocks its caller for the full round trip with the device. Any
            // exception thrown by the exchange or the await is not rethrown; it becomes a result
            // code for this command.
            runBlocking { proto.exchangeAsync(request).await() }
        } catch(e: Exception) {
            logger.error("Exception while waiting for exchange", e)
            // The command name is kept in the result, so the caller can tell which request failed.
            return PinpadResult(cmd, e.toResultCode())
        }
        // A response that arrives normally is converted without further checks. Error codes from
        // the device are carried inside the converted PinpadResult.
        return response.toPinpadResult()
    }

    //
    // Asynchronous operations (which also return synchronously)
    //
    private fun handleCommand(cmd: String, callback: PinpadResultCallback, vararg params: String): Int {
        val request = ProtocolMessage(cmd, params = params)
        val deferred = try {
            runBlocking {
                // Only the start of the exchange is awaited here, since exchangeAsync returns the
                // deferred without waiting for the response. The closure is handed to the protocol
                // along with this instance, so intermediate messages can reach onMessage while the
                // command is still running.
                proto.exchangeAsync(request, SerialPinpadHandleCommandDeferredResultClosure1x1(this@SerialPinpad))
            }
        } catch(e: Exception) {
            logger.error("Exception while waiting for exchange async ret", e)
            // If the exchange cannot even be started, no coroutine is launched. In that case the
            // callback is never invoked, and the error code is the only report.
            return e.toResultCode()
        }

        // deferred is now the exchange task in progress, but we need to return
        // synchronously instead; so we wait for it in a background coroutine and
        // eventually notify the callback
        scope.launch(block = SerialPinpadHandleCommandClosure(deferred, cmd, callback))

        // Zero means only that the command was accepted for sending. The command's real outcome
        // arrives later through the callback.
        return 0
    }

    /**
     * Aborts any pending command on the Pinpad. When the abort signal to pinpad takes effect,
     * callaback.onAbort() are called.
     */
    override fun abort() {
        logger.trace("abort()")
        // The protocol abort is awaited before onAbort runs, so listeners are only notified after
        // the abort has been handed to the device.
        runBlocking { proto.abort() }
        onAbort()
        logger.trace("abort")
    }

    /**
     * Open communication channel with the device: sets up the channel with the given address,
     * starts the protocol and sends the OPN command.
     * @param input Para informar a comunicação com o PinPad no pipeline.
     */
    override fun open(input: String): Int {
        logger.trace("open(input = {})", input)
        val ret: Int = try {
            // The input string is used as the channel address under the key BT_ADDRESS. Setup must
            // run before start, and start must complete before OPN can be exchanged.
            this.comm.setup(mapOf("BT_ADDRESS" to input))
            runBlocking { proto.start() }
            handleCommand("OPN").resultCode
        } catch(e: Exception) {
            logger.error("Exception while proto.setup/start", e)
            // Failures in setup, start and OPN all collapse into a single result code, so a caller
            // cannot tell which step failed.
            e.toResultCode()
        }
        logger.trace("open = {}", ret)
        return ret
    }


    /**
     * Opening without a device address is not supported; always returns PP_NOFUNC (18).
     */
    override fun open(): Int {
        logger.trace("open()")
        // This overload never touches the channel or the protocol.
        val ret = ResultCode.PP_NOFUNC
        logger.trace("open = {}", ret)
        return ret
    }


    /**
     * Requests information from the device given a key.
     * @param input Chave de informacão
     */
    override fun getInfo(input: String): PinpadResult {
        logger.trace("getInfo(input = {})", input)
        val resp = handleCommand("GIN", input)
        logger.trace("getInfo = {}", resp)
        return resp
    }


    /**
     * Ejects the card from the device (if possible) and starts fresh operating with the card.
     * @param input Parâmetros para retirada do cartão
     */
    override fun removeCard(input: String, result: PinpadResultCallback): Int {
        logger.trace("removeCard(input = {}, result = {})", input, result)
        val resp = handleCommand("RMC", result, input)
        logger.trace("removeCard = {}", resp)
        return resp
    }


    /**
     * Resume the ongoing operation for getCard in Non Blocking mode only.
     */
    override fun resumeGetCard(): Int {
        logger.trace("resumeGetCard()")
        // This sends the same GCR command as getCard, but without parameters, and waits for the
        // reply synchronously instead of through a callback.
        val ret = handleCommand("GCR").resultCode
        logger.trace("resumeGetCard = {}", ret)
        return ret
    }


    /**
     * Gets the track information from the magnetic stripe card (or waits the track data as the
     * byte[] input, if any).
     * @param input Parâmetros para leitura de trilha.
     */
    override fun getCard(input: String, result: PinpadResultCallback): Int {
        logger.trace("getCard(input = {}, result = {})", input, result)
        val resp = handleCommand("GCR", result, input)
        logger.trace("getCard = {}", resp)
        return resp
    }


    /**
     * Started the Chip processes, send Application select command and GPO command.
     */
    override fun goOnChip(input: String, result: PinpadResultCallback): Int {
        logger.trace("goOnChip(input = {}, result = {})", input, result)
        val resp = handleCommand("GOC", result, input)
        logger.trace("goOnChip = {}", resp)
        return resp
    }

    /**
     * Starts the Chip processes, send Application select command and GPO command.
     * @param tags tag de parametros para o chipcard
     * @param tagsOpt tags de parametros para o PinPad
     */
    override fun goOnChip(input: String, tags: String, tagsOpt: String, result: PinpadResultCallback): Int {
        logger.trace(
            "goOnChip(input = {}, tags = {}, tagsOpt = {}, result = {})",
            input, tags, tagsOpt, result
        )
        // The three parameters are sent in this order: input, tags, tagsOpt. Changing the order
        // changes the meaning of the request on the device side.
        val resp = handleCommand("GOC", result, input, tags, tagsOpt)
        logger.trace("goOnChip = {}", resp)
        return resp
    }


    /**
     * Used to prepare Data Object List (DOL) on sub-procedures of getARQC, getTC|AAC and finish
     * Chip by return required information to finish the Chip cycle. It generates a cryptogram
     * from the cryptogram info data and asks the pinpad to encrypt offline PIN block if
     * terminal supports and verification method is CVM online Enciphered PIN. Besides it gathers
     * information (Third Party Data) required on the final step of the Chip cycle. At last it
     * cleans the Buffers populated during the chips steps on the device to finish the
     * Chip process.
     * @param input Tags Indicadas no manual a serem capturadas no PinPad
     */
    override fun finishChip(input: String): PinpadResult {
        logger.trace("finishChip(input = {})", input)
        val resp = handleCommand("FNC", input)
        logger.trace("finishChip = {}", resp)
        return resp
    }


    /**
     * Used to prepare Data Object List (DOL) on sub-procedures of getARQC, getTC|AAC and finish
     * Chip by return required information to finish the Chip cycle. It generates a cryptogram
     * from the cryptogram info data and asks the pinpad to encrypt offline PIN block if
     * terminal supports and verification method is CVM online Enciphered PIN. Besides it gathers
     * information (Third Party Data) required on the final step of the Chip cycle. At last it
     * cleans the Buffers populated during the chips steps on the device to finish the
     * Chip process.
     * @param input Tags Indicadas no manual a serem capturadas no PinPad
     * @param tags Serão tags que serão mandadas para o chip, inputs vindo da automacao
     */
    override fun finishChip(input: String, tags: String): PinpadResult {
        logger.trace("finishChip(input = {}, tags = {})", input, tags)
        // The input and the tags are sent as two separate parameters, in that order.
        val resp = handleCommand("FNC", input, tags)
        logger.trace("finishChip = {}", resp)
        return resp
    }


    /**
     * Get PIN - Pin Block - encrypted as output of Pinpad or key management system to generate
     * an DUKPT / WKPAN key. It is not blocking.
     * @param input String a ser adicionada no PIN Block Final.
     */
    override fun getPIN(input: String, result: PinpadResultCallback): Int {
        logger.trace("getPIN(input = {}, result = {})", input, result)
        val resp = handleCommand("GPN", result, input)
        logger.trace("getPIN = {}", resp)
        return resp
    }


    /**
     * Sends a string to be displayed on the device.
     * @param input Texto a ser mostrado no display
     */
    override fun display(input: String): Int {
        logger.trace("display(input = {})", input)
        val ret = handleCommand("DSP", input).resultCode
        logger.trace("display = {}", ret)
        return ret
    }

    /**
     * Send a message with explicit structure (similar to the message box of Windows system) to
     * display on the device. Its configuration is done through string paramsString. It follows
     * the pattern: recvTimeout;timeout;centerFlags;singleBuffer;
     * inputBuffers;message:title:button1:button2:button3:default.
     * @param input Caracteristicas do texto a ser mostrado no display
     */
    override fun displayEx(input: String): Int {
        logger.trace("displayEx(input = {})", input)
        val ret = handleCommand("DEX", input).resultCode
        logger.trace("displayEx = {}", ret)
        return ret
    }

    /**
     * On blocking way check if device has some pending event. The response string follows the
     * pattern: eventType:button:relativeBounds;photoKey[?InputBoxType:inputBoxLabel];content,
     * where eventType is an integer indicating what happened (0 =no action nor button clicked,
     * 3 = a button of a message box has been clicked, 4 = a button (green or cancel/yellow) has
     * been clicked and 5= some content has been loaded). In non blocking, the callback will
     * receive each event occurred (ex: Abort, InputBox info value, Keys being pressed, etc).
     * @param input Texto a aparecer no display do PinPad
     */
    override fun checkEvent(input: String, result: PinpadResultCallback): Int {
        logger.trace("checkEvent(input = {}, result = {})", input, result)
        val ret = handleCommand("CKE", result, input)
        logger.trace("checkEvent = {}", ret)
        return ret
    }

    /**
     * Request an explicit data to be encrypted using default PIN key (the master storage key or
     * account specific one depending the pinpad implementation).
     * @param input Buffer a ser encriptado
     */
    override fun encryptBuffer(input: String): PinpadResult {
        logger.trace("encryptBuffer(input = {})", input)
        val resp = handleCommand("ENB", input)
        logger.trace("encryptBuffer = {}", resp)
        return resp
    }

    /**
     * Requests a new DUKPT key to be registered on the device: This is key is used later to
     * encrypt PIN and other data sent by the transaction.
     * @param input Parametros vindo da automacao
     */
    override fun getDUKPT(input: String): PinpadResult {
        logger.trace("getDUKPT(input = {})", input)
        val resp = handleCommand("GDU", input)
        logger.trace("getDUKPT = {}", resp)
        return resp
    }

    /**
     * Requests the current device's time and date on the format: DDMMYYHHMMSS
     * @param input Parametros vindo da automacao
     */
    override fun getTimeStamp(input: String): PinpadResult {
        logger.trace("getTimeStamp(input = {})", input)
        val resp = handleCommand("GTS", input)
        logger.trace("getTimeStamp = {}", resp)
        return resp
    }


    /**
     * Started the Table security module of pinpad.
     * @param input Engine máximo 10 caracteres e tag
     */
    override fun tableLoadInit(input: String): Int {
        logger.trace("tableLoadInit(input = {})", input)
        val ret = handleCommand("TLI", input).resultCode
        logger.trace("tableLoadInit = {}", ret)
        return ret
    }


    /**
     * Started the Table security module op pinpad.
     * @param input Blob
     */
    override fun tableLoadRec(input: String): Int {
        logger.trace("tableLoadRec(input = {})", input)
        val ret = handleCommand("TLR", input).resultCode
        logger.trace("tableLoadRec = {}", ret)
        return ret
    }


    /**
     * Started the Table security module op pinpad.
     */
    override fun tableLoadEnd(): Int {
        logger.trace("tableLoadEnd()")
        val ret = handleCommand("TLE").resultCode
        logger.trace("tableLoadEnd = {}", ret)
        return ret
    }

    /**
     * Generate a DUKPT key to be used in a next call to getPIN and etc.
     * @param input Chave a ser definida
     */
    override fun defineWKPAN(input: String): PinpadResult {
        logger.trace("defineWKPAN(input = {})", input)
        val resp = handleCommand("DWK", input)
        logger.trace("defineWKPAN = {}", resp)
        return resp
    }


    /**
     * [EXPERIMENTAL] It represents a generic command sent to the device. It is not protected be
     * a thread and must be invoked with caution. Usage of it may cause many unpredicted events
     * in the pinpad. It is not blocking.
     * @param input Conjunto de request
     */
    override fun genericCmd(input: String, result: PinpadResultCallback): Int {
        logger.trace("genericCmd(input = {}, result = {})", input, result)
        val resp = handleCommand("GEN", result, input)
        logger.trace("genericCmd = {}", resp)
        return resp
    }


    /**
     * [EXPERIMENTAL] It represents a generic command sent to the CHIP Module into the Device. It is not protected be
     * a thread and must be invoked with caution. Usage of it may cause many unpredicted events
     * in the Chip. It is not blocking.
     * @param input Dados para o chip
     */
    override fun chipDirect(input: String, result: PinpadResultCallback): Int {
        logger.trace("chipDirect(input = {}, result = {})", input, result)
        val resp = handleCommand("CHP", result, input)
        logger.trace("chipDirect = {}", resp)
        return resp
    }


    /**
     * Waits for the user to press a tecla (Outside the GPIs interval).
     */
    override fun getKey(result: PinpadResultCallback): Int {
        logger.trace("getKey(result = {})", result)
        // GKY is sent with no parameters. The vararg list is empty, and the request carries only
        // the command name.
        val resp = handleCommand("GKY", result)
        logger.trace("getKey = {}", resp)
        return resp
    }


    /**
     * Register data on the Pinpad.
     * @param input Dados a serem registrados no Pinpad
     */
    override fun changeParameter(input: String): Int {
        logger.trace("changeParameter(input = {})", input)
        val ret = handleCommand("CNG", input).resultCode
        logger.trace("changeParameter = {}", ret)
        return ret
    }


    /**
     * Closes the Pinpad.
     */
    override fun close(): Int {
        logger.trace("close()")
        val ret = try {
            // CLO is exchanged before the protocol is stopped, so the command is sent while the
            // link is still running. A failure in CLO is already turned into a result code inside
            // handleCommand, so stop still runs afterwards.
            val resp = handleCommand("CLO")
            // If stop throws, the CLO result is discarded and the code for the stop exception is
            // returned in its place.
            runBlocking { proto.stop() }
            // The value returned is CLO's result code, not any outcome of stopping the protocol.
            resp.resultCode
        } catch(e: Exception) {
            logger.error("Exception while proto.stop", e)
            e.toResultCode()
        }
        logger.trace("close = {}", ret)
        return ret
    }


    /**
     * Closes the Pinpad.
     */
    override fun close(input: String): Int {
        logger.trace("close(input = {})", input)
        val ret = try {
            // This has the same ordering as close(): CLO with its input is sent first, and the
            // protocol is stopped only afterwards.
            val resp = handleCommand("CLO", input)
            // Here too, an exception from stop replaces the CLO result with the exception's code.
            runBlocking { proto.stop() }
            resp.resultCode
        } catch(e: Exception) {
            logger.error("Exception while proto.stop", e)
            e.toResultCode()
        }
        logger.trace("close = {}", ret)
        return ret
    }
}
