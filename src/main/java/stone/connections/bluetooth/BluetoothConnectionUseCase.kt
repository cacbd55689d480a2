/*
 * Opens an RFCOMM Bluetooth link to the pinpad whose MAC address is held in the shared
 * PinpadObject, then queries it with commands and stores the results on that same object. The
 * public methods depend on each other in order: createConnection sets the socket,
 * getInputAndOutputStreams takes the streams from it and builds the CommandController, and only
 * then can the compatibility, info, printing and key steps run. The printing check reads the model
 * name that the info step stores. A failed compatibility check throws IncompatibleDeviceException
 * and a missing key throws PinpadWithoutKeyException, while the info and printing steps only log
 * their errors.
 */
package stone.connections.bluetooth

import android.bluetooth.BluetoothAdapter
import android.util.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.UUID
import stone.application.enums.Acquirer
import stone.controllers.CommandController
import stone.exception.IncompatibleDeviceException
import stone.exception.PinpadWithoutKeyException
import stone.providers.commands.gdu.GduResponseCommand
import stone.utils.DateUtils
import stone.utils.LogUtils.logd
import stone.utils.LogUtils.logdInternal
import stone.utils.LogUtils.loge
import stone.utils.PinpadObject

class BluetoothConnectionUseCase(val pinpadObject: PinpadObject) {

    /**
     * Set only by getInputAndOutputStreams; calling any command step before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var commandController: CommandController

    @Throws(IOException::class)
    fun createConnection() {
        logd(TAG, "> Start method doInBackground()")
        logd(TAG, "> Step 1. Creating connection ")

        // An invalid MAC address string makes getRemoteDevice throw IllegalArgumentException.
        val remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(pinpadObject.macAddress)

        val connectionBluetoothUUID: UUID =
            UUID.fromString("00001101-0000-1000-8000-00805f9b34fb") // This is the standard Serial Port Profile UUID
        pinpadObject.bluetoothSocket = remoteDevice.createRfcommSocketToServiceRecord(connectionBluetoothUUID)

        // 1. request
        logd(TAG, "> Step 2. [REQUEST] Creating RFCOMM socket")
        // Blocks until the link is up or throws IOException, which propagates to the caller.
        pinpadObject.bluetoothSocket.connect()

        // 1. reply
        logd(TAG, "> Step 2. [RESULT] Devices connected")
    }

    @Throws(IOException::class)
    fun getInputAndOutputStreams() {
        // 2. request
        logd(TAG, "> Step 3. [REQUEST] Get input and output streams")

        pinpadObject.inputStream = pinpadObject.bluetoothSocket.inputStream
        pinpadObject.outPutStream = pinpadObject.bluetoothSocket.outputStream
        pinpadObject.inputStreamReader = InputStreamReader(pinpadObject.inputStream)
        pinpadObject.bufferedReader = BufferedReader(pinpadObject.inputStreamReader)

        // Built after the streams are stored, since the controller receives the same PinpadObject.
        commandController = CommandController(pinpadObject)

        // 2. reply
        logd(TAG, "> Step 3. [RESULT] Get input and output streams")
    }

    @Throws(IncompatibleDeviceException::class)
    fun validateDeviceCompatibility() {
        try {
            logd(TAG, "> Step 4. [REQUEST] Try send OPN command, it verifies that it is a compatible device")

            // 1 * SECOND gives a 1000 ms read timeout.
            commandController.setCommandReaderTimeout(1 * SECOND)
            val opnResponseCommand = commandController.sendOpnCommand()
            // CLO is sent only after a successful OPN, and an unsuccessful response that raises no
            // exception does not throw here.
            if (opnResponseCommand.sucessInRequest()) {
                commandController.sendCloCommand()
            }

            logd(TAG, "> Step 4. [RESULT] OPN command response OK, it's a compatible device")
        } catch (ex: Exception) {
            loge(TAG, ex.message, ex)
            // Any failure, including a read timeout, is rethrown as IncompatibleDeviceException,
            // and the cause is only logged.
            throw IncompatibleDeviceException()
        }
    }

    fun setupPinPadInfo() {
        try {
            logd(TAG, "> Step 5. [REQUEST] Use ginCommand to parse pinpad informations")

            // Stamped before GIN, so it is kept even if the command fails.
            pinpadObject.lastConnectionAt = DateUtils().nowToString()

            commandController.setCommandReaderTimeout(1 * SECOND)
            val ginResponseCommand = commandController.sendGinCommand()
            Log.i("GIN", ginResponseCommand.toString())

            // Model "D210" with serial "123" gives the name "D210-123".
            pinpadObject.name = String.format("%s-%s", ginResponseCommand.model, ginResponseCommand.serialNumber)
            pinpadObject.simpleName = ginResponseCommand.model
            pinpadObject.serialNumber  = ginResponseCommand.serialNumber
            pinpadObject.applicationVersion = ginResponseCommand.manver
            pinpadObject.specificationVersion = ginResponseCommand.specver
            pinpadObject.manufacter = ginResponseCommand.name
            pinpadObject.setCtlsSupport(ginResponseCommand.isCtlsSupported())

            logd(TAG, "> Step 5 [RESULT] informations from GinCommand has been parsed")
        } catch (ex: Exception) {
            // Errors are swallowed, so fields assigned before the failure keep their new values.
            loge(TAG, ex.message, ex)
        }
    }

    fun checkIfPinpadSupportsPrinting() {
        try {
            logd(TAG, "> Step 6. [REQUEST] check if device support print")

            val modelName = pinpadObject.simpleName
            // If the info step failed, this checks whatever simpleName already held.
            pinpadObject.isPrintSupport = checkIfModelSupportsPrinting(modelName)

            logd(TAG, "> Step 6. [RESULT] Support print? ${pinpadObject.isPrintSupport}")
        } catch (ex: Exception) {
            loge(TAG, ex.message, ex)
        }
    }

    private fun checkIfModelSupportsPrinting(model: String): Boolean {
        val modelswhichHasThermalPrinter = arrayOf(
            "D210",
            "iWL250"
        )

        // Exact, case-sensitive match, so only "D210" and "iWL250" turn printing on.
        return modelswhichHasThermalPrinter.contains(model)
    }

    @Throws(Exception::class)
    fun validatePinPadKey() {
        logd(TAG, "Step 7. [REQUEST] check if pinpad has index")

        // Stone is tried first and stored right away, so it remains the acquirer whenever its
        // index returns a KSN.
        var pinpadAcquirer: Acquirer = Acquirer.STONE
        pinpadObject.pinpadAcquirer = pinpadAcquirer

        var gduResponseCommand: GduResponseCommand = callGduCommand(pinpadAcquirer.acqidx.toInt())

        // A null KSN means no key was found at that acquirer index.
        if (gduResponseCommand.ksn == null) {

            pinpadAcquirer = Acquirer.ELAVON
            gduResponseCommand = callGduCommand(pinpadAcquirer.acqidx.toInt())

            if (gduResponseCommand.ksn == null) {
                throw PinpadWithoutKeyException("This device doesn't have acquirer index of Stone or Elavon.")
            }

            // Updated only when the Elavon fallback finds a key; if neither acquirer has one, the
            // object keeps STONE and the method throws.
            pinpadObject.pinpadAcquirer = pinpadAcquirer
        }

        logdInternal(TAG, String.format("KSN - %s", gduResponseCommand.ksn))
        logd(TAG, String.format("Step 7. [RESULT] pinpad has %s index", pinpadAcquirer.acqidx))
    }

    private fun callGduCommand(index: Int): GduResponseCommand {
        return commandController.sendGduCommand(index, 3)
    }

    companion object {
        /**
         * Milliseconds per second, used to build the reader timeouts.
         */
        private const val SECOND = 1000
        private const val TAG = "BluetoothConnectionUseCase"
    }


}
