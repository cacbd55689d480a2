/*
 * Reads a 3-digit length and a 1-digit event after the base header; isCtls holds only for event 3,
 * and a failed parse leaves event 0.
 */
package stone.providers.commands.cke

import stone.providers.commands.CommandResponseAbstract
import stone.utils.LogUtils

class CkeResponseCommand(response: String) : CommandResponseAbstract(response) {

    private var ckeEvent = 0

    init {
        try {
            commandLength = readInt(3)
            ckeEvent = readInt(1)
        } catch (e: Exception) {
            LogUtils.logeInternal("Erro", "Error in CkeResponse constructor", e)
        }
    }

    fun isCtls(): Boolean {
        return ckeEvent == 0x03
    }

}
