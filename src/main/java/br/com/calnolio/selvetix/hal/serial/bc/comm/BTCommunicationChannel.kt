/*
 * Sends and receives bytes over a Bluetooth RFCOMM socket opened with the Serial Port Profile
 * UUID. setup must run first and builds the socket and its streams from the BT_ADDRESS property.
 * connect then opens the socket, and disconnect closes it and clears all three fields, so a later
 * setup builds a fresh socket. Reads and writes run on the IO dispatcher.
 */
package br.com.calnolio.selvetix.hal.serial.bc.comm

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket

import br.com.calnolio.selvetix.hal.serial.bc.utils.ConcurrentInputStream

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class BTCommunicationChannel(
    private val adapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
) : CommunicationChannel {

    companion object {
        const val BT_ADDRESS = "BT_ADDRESS"
        const val WAITING_BYTE_TIME: Long = 2000
        // Serial Port Profile service UUID
        val UUID_CONNECTION: UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb")
    }

    private var inputStream: InputStream? = null
    private var outputStream: OutputStream? = null
    private var socket: BluetoothSocket? = null

    @Throws(IOException::class)
    override fun setup(properties: Map<String, Any>) {
        // A second setup while a socket exists does nothing, even if BT_ADDRESS has changed.
        if (socket == null) {
            socket = adapter
                .getRemoteDevice(properties[BT_ADDRESS] as String)
                ?.createRfcommSocketToServiceRecord(UUID_CONNECTION)

            socket?.let {
                outputStream = it.outputStream
                inputStream = ConcurrentInputStream(it.inputStream)
            }
        }
    }

    /**
     * Throws IOException if setup has not created a socket, and leaves an already connected socket
     * as it is.
     */
    override suspend fun connect() {
        socket?.let {
            if (!it.isConnected) {
                it.connect()
            }
        } ?: throw IOException("Tried connect with null socket")
    }

    override suspend fun disconnect() {
        socket?.close()
        socket = null
        inputStream = null
        outputStream = null
    }

    override suspend fun send(buffer: ByteArray) {
        withContext(Dispatchers.IO) {
            outputStream?.write(buffer)
                ?: throw IOException("Tried to write bytes but object outputStream is null")
        }
    }

    override suspend fun send(b: Byte) {
        withContext(Dispatchers.IO) {
            // write(Int) sends only the low eight bits, so a byte of -1 becomes the int -1 and
            // still goes out as 0xFF.
            outputStream?.write(b.toInt())
                ?: throw IOException("Tried to write byte but object outputStream is null")
        }
    }

    override suspend fun receive(): Byte {
        return withContext(Dispatchers.IO) {
            withTimeout(WAITING_BYTE_TIME) {
                // read returns -1 at end of stream, and toByte turns that into the byte -1 rather
                // than an exception.
                inputStream?.read()?.toByte()
                    ?: throw IOException("Tried to read byte but object inputStream is null")
            }
        }
    }
}
