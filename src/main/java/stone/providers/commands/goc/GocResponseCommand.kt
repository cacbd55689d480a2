/*
 * Parses a pin pad's reply to the goc command into typed fields. The base class keeps the raw
 * reply encrypted. The constructor decrypts it once and reads each field in sequence from one
 * reader, re-encrypting the sensitive strings before storing them. Any failure while reading is
 * logged, and the decision is then set to denial.
 */
package stone.providers.commands.goc

import stone.providers.GenericCommandResponseReader
import stone.providers.commands.CommandResponseAbstract
import stone.utils.LogUtils
import stone.utils.extensions.decrypt
import stone.utils.extensions.encrypt

class GocResponseCommand(response: String) :
    CommandResponseAbstract(
        GenericCommandResponseReader.id(response),
        GenericCommandResponseReader.status(response),
        response.encrypt()
    ) {
    var decision: Int = 0
        private set

    var isSignature: Boolean = false
        private set
    var isPinOffline: Boolean = false
        private set
    var errorsPinOffline: Int = 0
        private set
    var isPinBlocked: Boolean = false
        private set
    var isPinOnline: Boolean = false
        private set
    var pinBlk: String? = null
        private set
    var keySerialNumber: String? = null
        private set

    var emvDataLength: Int = 0
        private set

    var emvData: String? = null
        private set

    var acquirerLength: Int = 0
        private set

    init {
        try {
            // The reader is positional, so these reads must keep their order and widths; adding or
            // dropping one shifts every later field.
            val genericCommandResponse = GenericCommandResponseReader(this.response.decrypt())
            commandLength = genericCommandResponse.readInt(3)
            decision = genericCommandResponse.readInt(1)
            isSignature = genericCommandResponse.readBoolean()
            isPinOffline = genericCommandResponse.readBoolean()
            errorsPinOffline = genericCommandResponse.readInt(1)
            isPinBlocked = genericCommandResponse.readBoolean()
            isPinOnline = genericCommandResponse.readBoolean()
            // The PIN block and key serial number are kept only in encrypted form.
            pinBlk = genericCommandResponse.readString(16).encrypt()
            keySerialNumber = genericCommandResponse.readString(20).encrypt()
            emvDataLength = genericCommandResponse.readInt(3)
            emvData =
                if (emvDataLength > 0) {
                    // Each unit of the declared length takes two characters, so a length of 5
                    // reads 10; a zero length stores an encrypted empty string, not null.
                    genericCommandResponse.readString(emvDataLength * 2).encrypt()
                } else {
                    "".encrypt()
                }
            acquirerLength = genericCommandResponse.readInt(3)
        } catch (e: Exception) {
            LogUtils.logeInternal("Erro", "Error in GocResponse constructor", e)
            // Fields read before the failure keep their values; only decision is overridden, so a
            // partly read reply counts as denied.
            decision = Decision.DENIED_TRANSACTION.value
        }
    }

    override fun toString(): String {
        return "GocResponseCommand{" +
            "decision=" + decision +
            ", signature=" + isSignature +
            ", pinOffline=" + isPinOffline +
            ", errorsPinOffline=" + errorsPinOffline +
            ", pinBlocked=" + isPinBlocked +
            ", pinOnline=" + isPinOnline +
            ", pinBlk='" + pinBlk + '\'' +
            ", keySerialNumber='" + keySerialNumber + '\'' +
            ", emvDataLength=" + emvDataLength +
            ", emvData='" + emvData + '\'' +
            ", acquirerLength=" + acquirerLength +
            '}'
    }

    /**
     * These are the codes that decision is compared against; DENIED_TRANSACTION also supplies the
     * fallback used when parsing fails.
     */
    enum class Decision(val value: Int) {
        OFFLINE_APPROVED_TRANSACTION(0),
        DENIED_TRANSACTION(1),
        TRANSACTION_REQUIRES_ONLINE_AUTHORIZATION(2)
    }
}
