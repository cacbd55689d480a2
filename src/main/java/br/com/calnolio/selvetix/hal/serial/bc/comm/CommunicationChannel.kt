package br.com.calnolio.selvetix.hal.serial.bc.comm

import java.io.IOException

/**
 * Provides a framework for communication to the hardware device. It is a low level communication protocol.
 *
 */
interface CommunicationChannel {

    /**
     * Creates a connection to the hardware module. Once this method is called successfully, the communication with the hardware module can be made.
     */
    suspend fun connect()

    /**
     * Disconnects all active connections.
     */
    suspend fun disconnect()

    /**
     * Sends a byte to the hardware module.
     *
     * @param byte
     */
    suspend fun send(byte: Byte)

    /**
     * Sends a byte array to the hardware module.
     *
     * @param buffer
     */
    suspend fun send(buffer: ByteArray)

    /**
     * Reads a byte from the hardware module.
     *
     * @return the byte received
     */
    suspend fun receive(): Byte

    /**
     * Sets communication configuration.
     *
     * @param properties
     * A key-value pairs map containing the settings for communication.
     */
    @Throws(IOException::class)
    fun setup(properties: Map<String, Any>)
}
