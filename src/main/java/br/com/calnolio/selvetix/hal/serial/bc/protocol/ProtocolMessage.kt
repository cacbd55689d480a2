package br.com.calnolio.selvetix.hal.serial.bc.protocol

import br.com.calnolio.selvetix.hal.api.bc.PinpadResult
import br.com.calnolio.selvetix.hal.serial.bc.protocol.ProtocolConstants.Companion.ETB
import br.com.calnolio.selvetix.hal.serial.bc.protocol.ProtocolConstants.Companion.SYN
import br.com.calnolio.selvetix.hal.serial.bc.utils.toSerialByteArray
import java.nio.Buffer
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Represents a message in the communication protocol between the server and the client.
 *
 * @property command
 * The command is what determines what is this message used for.
 * It must be a three-character long string.
 *
 * @property result
 * It must be a three-digit long string. If `null`, it is not added to the message.
 *
 * @property params
 * The list of parameters (or arguments), if the command needs to process something.
 */
data class ProtocolMessage(
        val command: String,
        val result: String? = null,
        val params: Array<String> = emptyArray()) {

    /* **************************************** */
    /* *************** Builder **************** */
    /* **************************************** */
    /**
     * A utility to build [ProtocolMessage] from String data.
     */
    class Builder(private val data: ByteBuffer = ByteBuffer.allocate(PKT_MAX_LEN)) {

        private enum class PackageMessageStep {
            EMPTY, SYN, DATA, ETB, CRC16, COMPLETE
        }

        private var step = PackageMessageStep.EMPTY

        /**
         * Creates a message (package or packageset) from the received raw data
         *
         * @throws SecurityException if the checksum is not successful
         * @throws IllegalArgumentException if the command or the result does not have the expected format
         */
        fun build(): ProtocolMessage {
            // Rewinding re-reads the frame from the start, so build may be called again after more
            // bytes are put.
            logger.debug("building message for frame $data")
            (data as Buffer).rewind()
            // One shared three-byte array is reused for the command, the result and each parameter
            // length field.
            val arr = ByteArray(DEFAULT_LEN)
            // Only the first byte of the backing array is checked, so a frame is expected to start
            // at index zero.
            if (data.array().first() == SYN) {
                data.get()
            }
            val cmd = String(arr.also { data.get(it) }, Charsets.ISO_8859_1)
            // The buffer's limit is not the frame end, so a frame whose ETB follows the command is
            // told apart by that ETB: it carries no result.
            val resCode = if (data.hasRemaining() && data[data.position()] != ETB) {
                String(arr.also { data.get(it) }, Charsets.ISO_8859_1)
            } else null
            val lens = mutableListOf<String>()
            // Each parameter is a three-digit length followed by that many bytes, e.g. "005HELLO";
            // the loop stops at ETB or the end of the buffer.
            while (data.hasRemaining() && data[data.position()] != ETB) {
                // A length field that is not decimal digits throws NumberFormatException here.
                val bytes = ByteArray(String(arr.also { data.get(it) }, Charsets.ISO_8859_1).toInt())
                data.get(bytes)
                lens.add(String(bytes, Charsets.ISO_8859_1))
            }
            val pkt = ProtocolMessage(cmd, resCode, lens.toTypedArray())
            // The message is built before the checksum is read, so command or result format errors
            // surface as IllegalArgumentException first.
            val crc16 = try {
                if (data.get() != ETB) {
                    throw SecurityException("Checksum missing")
                }
                ByteArray(CRC_LEN).also { data.get(it) }
            } catch (e: BufferUnderflowException) {
                throw SecurityException("Checksum missing")
            }
            if (!pkt.check(crc16)) {
                throw SecurityException("Checksum failed")
            }
            return pkt
        }

        fun empty() = step == PackageMessageStep.EMPTY
        fun syn() = step == PackageMessageStep.SYN
        fun data() = step == PackageMessageStep.DATA
        fun etb() = step == PackageMessageStep.ETB
        fun crc16() = step == PackageMessageStep.CRC16
        fun complete() = step == PackageMessageStep.COMPLETE

        fun reset() {
            step = PackageMessageStep.EMPTY
            (data as Buffer).clear()
        }

        /**
         * Appends a received byte to the frame and advances the framing step.
         * Bytes received before the SYN are discarded.
         *
         * @param b
         * The received byte.
         */
        fun put(b: Byte) {
            logger.trace("builder.put(byte = {})", b)
            // Bytes before the first SYN are dropped, so line noise never enters the buffer.
            if (step != PackageMessageStep.EMPTY || b == SYN) {
                data.put(b)
            }
            // Order matters: the ETB check in DATA must come before the plain DATA branch,
            // otherwise the frame would never end.
            step = when {
                step == PackageMessageStep.EMPTY && b == SYN -> PackageMessageStep.SYN
                step == PackageMessageStep.DATA && b == ETB -> PackageMessageStep.ETB
                step == PackageMessageStep.SYN -> PackageMessageStep.DATA
                // After ETB two bytes follow, the CRC high and low bytes, and then the frame is
                // COMPLETE.
                step == PackageMessageStep.ETB -> PackageMessageStep.CRC16
                step == PackageMessageStep.CRC16 -> PackageMessageStep.COMPLETE
                step == PackageMessageStep.EMPTY -> PackageMessageStep.EMPTY
                step == PackageMessageStep.DATA -> PackageMessageStep.DATA
                else -> throw IllegalStateException("Step is $step and received byte '${b.toInt()}'")
            }
        }
    }

    /**
     * Params longer than 999 are rejected because the length field has only three digits.
     */
    init {
        require(result == null || RESULT_VALIDATION.matches(result)) { "Parameter 'result' must have DDD format" }
        require(COMMAND_VALIDATION.matches(command)) { "Parameter 'command' must have AAA format" }
        require(params.none { it.length > 999 }) { "Each entry of parameter 'params' must not exceed 999 in length" }
    }

    /**
     * Creates a new `ProtocolMessage` containing the specified command, result and parameters.
     * The parameters can be omitted, in which case the message has no parameters.
     *
     * @param command
     * The command is what determines what is this message used for.
     * It must be a three-character long string.
     *
     * @param result
     * The result, formatted as a three-digit string.
     *
     * @param params
     * The list of parameters (or arguments), if the command needs to process something.
     */
    constructor(command: String, result: Int, params: Array<String> = emptyArray()) : this(command, RESULT_MASK.format(result), params)

    /**
     * Creates a new `ProtocolMessage` containing the specified command, result and one parameter.
     *
     * @param command
     * The command is what determines what is this message used for.
     * It must be a three-character long string.
     *
     * @param result
     * The result, formatted as a three-digit string.
     *
     * @param param
     * The list of parameters, in this case there is only one parameter.
     */
    constructor(command: String, result: Int, param: String) : this(command, result, arrayOf(param))

    /**
     * Creates a new `ProtocolMessage` containing the specified command and parameters, with no result.
     *
     * @param command
     * The command is what determines what is this message used for.
     * It must be a three-character long string.
     *
     * @param params
     * The list of parameters (or arguments), if the command needs to process something.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(command: String, vararg params: String) : this(command, null, params as Array<String>)

    /**
     * Payload that both frame and checksum use: command, optional result, then each param as a
     * three-digit length plus its text, e.g. command plus "000" plus "002OK".
     */
    private val data by lazy {
        StringBuilder().let { data ->
            data.append(command).append(result ?: NOTHING)
        }.let { data ->
            params.fold(data) { soFar, param ->
                soFar.append(PARAM_LEN_MASK.format(param.length)).append(param)
            }
        }.toString()
    }

    private val resultCode get() = result?.toInt()

    private val crc16 by lazy {
        // The checksum covers the payload and the ETB but not the leading SYN, and is stored
        // big-endian in two bytes.
        ByteBuffer.allocate(CRC_LEN).putShort(crc16(data.toSerialByteArray().plus(byteArrayOf(ETB)))).array()
    }

    fun frame(): ByteArray {
        return byteArrayOf(SYN) + data.toSerialByteArray() + byteArrayOf(ETB) + crc16
    }

    /**
     * Only messages with zero or one parameter have an output; zero gives the empty string.
     */
    fun output(): String = when {
        params.size == NO_PARAM -> NOTHING
        params.size == ONE_PARAM -> params.first()
        else -> throw IllegalStateException("Tried to get Output of invalid Params data ('${params.contentToString()}')")
    }

    /**
     * Receives the data and checks if the received checksum is equal to the computed now.
     *
     * @param crc16
     * The checksum received.
     *
     * @return `true` if the received checksum is equal to the computed now, otherwise `false`.
     */
    fun check(crc16: ByteArray) = this.crc16.contentEquals(crc16)

    /**
     * Calculates the CRC of the given data.
     *
     * @param buffer
     * The data to be calculated.
     *
     * @return the CRC checksum
     */
    private fun crc16(buffer: ByteArray) = (buffer.fold(0) { crc: Int, byte: Byte ->
        var b = byte.toInt() * (1 shl 8)
        (0 until 8).fold(crc) { tmpCrc: Int, _: Int ->
            ((tmpCrc xor b) and (1 shl 15)).let { xor: Int ->
                if (xor != 0) (tmpCrc shl 1) xor CRC_MASK else tmpCrc shl 1
            }.also { b = b shl 1 }
        }
    } and 0xFFFF).toShort()

    fun toPinpadResult(): PinpadResult {
        // A message without a result is reported with result code 0.
        return PinpadResult(command, output(), resultCode ?: 0)
    }

    fun isNotification() = command == NTM

    /** The message-type bytes, those of the first parameter; the first one is a [MessageType]. */
    val mac: ByteArray get() = params.firstOrNull()?.toSerialByteArray() ?: ByteArray(0)

    companion object {

        private const val NO_PARAM = 0
        private const val ONE_PARAM = 1
        private const val NOTHING: String = ""

        const val NTM = "NTM"

        private const val SYN_LEN = 1
        private const val CRC_LEN = 2
        private const val ETB_LEN = 1
        private const val DEFAULT_LEN = 3

        private const val RESULT_MASK = "%03d"
        private const val PARAM_LEN_MASK = "%03d"

        private const val CRC_MASK = 0x1021
        private val COMMAND_VALIDATION = "[A-Z]{3}".toRegex()
        private val RESULT_VALIDATION = "[0-9]{3}".toRegex()

        private const val DATA_BUFFER_LEN = 2049
        /**
         * One SYN, 2049 payload bytes, one ETB and two CRC bytes, 2053 in all; a longer frame
         * overflows the builder buffer.
         */
        private const val PKT_MAX_LEN = SYN_LEN + DATA_BUFFER_LEN + ETB_LEN + CRC_LEN

        private val logger: Logger = LoggerFactory.getLogger("ProtocolMessage")
    }

    /**
     * Written out by hand so the params array is compared by content rather than by reference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ProtocolMessage

        if (command != other.command) return false
        if (result != other.result) return false
        if (!params.contentEquals(other.params)) return false

        return true
    }

    override fun hashCode(): Int {
        var hash = command.hashCode()
        hash = 31 * hash + (result?.hashCode() ?: 0)
        hash = 31 * hash + params.contentHashCode()
        return hash
    }
}
