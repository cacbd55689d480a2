package br.com.calnolio.selvetix.hal.landi.bc

import android.os.RemoteException
import br.com.calnolio.selvetix.hal.serial.bc.utils.byteArrayOfInts
import com.alnolix.lar.apos.DeviceHelper
import com.brirara.apiservice.aidl.pinpad.UPinpad

/**
 * Manages key injection on the Landi pinpad. This works with parameters
 * specific to Stone.
 */
class DebugKeyInjector(
    deviceHelper: DeviceHelper,
    // Third argument 1 selects the DUKPT key system.
    private val upinpad: UPinpad = deviceHelper.getPinpad(0, 0, 1)
) {

    companion object {
        /**
         * One index is shared by the key load and the KSN initialisation, so both refer to the
         * same slot.
         */
        const val STONE_DEBUG_KEY_INDEX = 0
        val STONE_DEBUG_IPEK: ByteArray = byteArrayOfInts(
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00
        )
        val STONE_DEBUG_KSN: ByteArray = byteArrayOfInts(
            0x20, 0x14, 0x11, 0x25, 0xff, 0x99, 0x99, 0x00, 0x00, 0x00
        )
    }

    /**
     * Reports if the debug IPEK, according to Stone parameters, still has to be injected.
     */
    @Throws(RemoteException::class)
    fun needsKeyInjection(): Boolean = !upinpad.isKeyExist(0)

    /**
     * Injects the Stone debug key in the key container.
     *
     * @throws RemoteException if the key injection fails.
     */
    @Throws(RemoteException::class)
    fun injectKey() {
        upinpad.run {
            // close() runs in finally, so the pinpad is released even when a step throws, and the
            // RemoteException still propagates.
            try {
                open()
                setKeyAlgorithm('T')
                setEncKeyFormat(0)
                // Formatting comes before loading, so the plain-text key is written into a freshly
                // formatted container.
                format()
                loadPlainTextKey(STONE_DEBUG_KEY_INDEX, 0, STONE_DEBUG_IPEK)
                // Work mode is entered only after the key is loaded, then the KSN is bound to that
                // same index.
                switchToWorkMode()
                initDukptIkKsn(STONE_DEBUG_KEY_INDEX, STONE_DEBUG_KSN)
            } finally {
                close()
            }
        }
    }
}
