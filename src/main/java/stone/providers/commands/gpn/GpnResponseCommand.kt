/*
 * Parses a pin pad's reply to the gpn command. It reads a length, a 16-character PIN block and a
 * 20-character key serial number, in that order, from the decrypted reply, and stores both strings
 * re-encrypted.
 */
package stone.providers.commands.gpn

import stone.providers.GenericCommandResponseReader
import stone.providers.commands.CommandResponseAbstract
import stone.utils.LogUtils
import stone.utils.extensions.decrypt
import stone.utils.extensions.encrypt

class GpnResponseCommand(response: String) :
    CommandResponseAbstract(
        GenericCommandResponseReader.id(response),
        GenericCommandResponseReader.status(response),
        response.encrypt()
    ) {
    var pinBlk: String? = null
        private set
    var keySerialNumber: String? = null
        private set

    init {
        try {
            val genericCommandResponse = GenericCommandResponseReader(this.response.decrypt())
            commandLength = genericCommandResponse.readInt(3)
            pinBlk = genericCommandResponse.readString(16).encrypt()
            keySerialNumber = genericCommandResponse.readString(20).encrypt()
        } catch (e: Exception) {
            // No fallback is set here: fields not yet read stay null, and any already read keep
            // their encrypted values.
            LogUtils.logeInternal("Erro", "Error in GpnResponse constructor", e)
        }
    }

    override fun toString(): String {
        return "GpnResponseCommand{" +
            "pinBlk='" + pinBlk + '\'' +
            ", keySerialNumber='" + keySerialNumber + '\'' +
            '}'
    }
}
