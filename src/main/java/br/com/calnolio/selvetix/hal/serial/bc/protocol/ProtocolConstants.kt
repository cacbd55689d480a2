package br.com.calnolio.selvetix.hal.serial.bc.protocol

/**
 * Byte values and retry limits shared by the serial framing code; the counts cap how many NAK or
 * CAN replies are tolerated.
 */
internal class ProtocolConstants {

    companion object {
        internal const val ACK = 0x06.toByte()
        internal const val NAK = 0x15.toByte()
        internal const val SYN = 0x16.toByte()
        internal const val CAN = 0x18.toByte()
        internal const val ETB = 0x17.toByte()
        internal const val EOT = 0x04.toByte()
        internal const val MAX_NAK_COUNT = 0x03
        internal const val MAX_CAN_COUNT = 0x03
    }

}

/** The message types, read from the first byte of [ProtocolMessage.mac]. */
internal object MessageType {
    /** Marks a transaction's end; the exchange's result is the message after it. */
    const val END_OF_TRANSACTION = ProtocolConstants.EOT
}
