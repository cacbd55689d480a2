package stone.connections.bluetooth

import android.bluetooth.BluetoothAdapter
import android.content.Context
import stone.application.enums.ErrorsEnum
import stone.providers.BaseProvider

/**
 * Switches Bluetooth on and waits, up to TIMEOUT_MS, until the adapter reports it is on; the
 * callback then gets onSuccess, or onError with TIME_OUT (DEVICE_NOT_COMPATIBLE without an
 * adapter).
 */
class TurnOnBluetooth(context: Context) : BaseProvider(context) {

    /**
     * BluetoothAdapter.enable and getDefaultAdapter are deprecated and need the Bluetooth
     * permission the caller must hold.
     */
    @Suppress("DEPRECATION", "MissingPermission")
    override fun doInBackground(vararg params: Any?): Any? {
        // A cancelled task stops here with success still false and no error code, so onError runs
        // with an empty list.
        if (super.doInBackground(*params) != true) return success

        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter == null) {
            errorsList.add(ErrorsEnum.DEVICE_NOT_COMPATIBLE)
            return success
        }
        if (!adapter.isEnabled) adapter.enable()

        var waited = 0L
        // Polls every 200 ms for at most 10 s, about 50 checks, before giving up.
        while (!adapter.isEnabled && waited < TIMEOUT_MS) {
            Thread.sleep(STEP_MS)
            waited += STEP_MS
        }
        success = adapter.isEnabled
        if (!success) errorsList.add(ErrorsEnum.TIME_OUT)
        return success
    }

    companion object {
        private const val TIMEOUT_MS = 10_000L
        private const val STEP_MS = 200L
    }
}
