package stone.application.enums

import com.thoughtworks.xstream.annotations.XStreamConverter
import stone.application.xml.converter.RejectReasonCodeConverter

/**
 * Why the acquirer rejected a message; the converter writes and reads the four-letter codes.
 */
@XStreamConverter(RejectReasonCodeConverter::class)
enum class RejectReasonCodeEnum {
    /**
     * The wire codes are not these names, so a new constant needs its code in the converter.
     */
    UNABLETOPROCESS,
    INVALIDMESSAGE,
    PARSINGERROR,
    SECURITY,
    INITIATINGPARTY,
    RECIPIENTPARTY,
    DUPLICATEMESSAGE,
    PROTOCOLVERSION,
    MESSAGETYPE
}
