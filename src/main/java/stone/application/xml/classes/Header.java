package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import stone.application.xml.enums.MessageFunctionCodeEnum;

/**
 * Message header. CreDtTm and XchgId are carried by CreationDateTime and ExchangeIdentification;
 * the getters and setters use those fields.
 */
public class Header {
    //CreationDate Date and time at which the sender created the message.
    @XStreamAlias("CreDtTm")
    public String CreationDateTime;  //M

    //Download Transfer Indicates whether the content of the message is a data set transfer or not. If TRUE, the message content must be downloaded using the FTP protocol. This download transfer of files requires the use of a dedicated channel. It is either submitted, through the Update Data command (request) by the POI to the Acquirer SAF, either by the Acquirer SAF to the POI through the Update Data command of SAF mode, if the content of the data set to be transferred is compatible with the “size of data” admissible for the data transfer, or by REF.
    @XStreamAlias("DwnldTrf")
    public Boolean DownloadTransfer; //O

    //ExchangeIdentification Four-party unique exchange identification.
    @XStreamAlias("XchgId")
    public String ExchangeIdentification; //M

    //FormatVersion Version of a data set compliant with datatype  “Max068Text” in UNICODE character set.
    @XStreamAlias("FrmtVrsn")
    public String FormatVersion; //M

    //InitiatingParty Initiator of the message
    @XStreamAlias("InitgPty")
    public GenericIdentification InitiatingParty; //M

    /**
     * Mandatory message function code, serialised as MsgFctn.
     */
    @XStreamAlias("MsgFctn")
    public MessageFunctionCodeEnum MessageFunction; //M

    /**
     * Mandatory protocol version, serialised as PrtcolVrsn.
     */
    @XStreamAlias("PrtcolVrsn")
    public String ProtocolVersion; //M

    /**
     * Mandatory recipient, the counterpart of InitiatingParty.
     */
    @XStreamAlias("RcptPty")
    public GenericIdentification RecipientParty; //M

    /**
     * Optional; null omits the Tracblt element.
     */
    @XStreamAlias("Tracblt")
    public Traceability traceability; //O

    public Boolean getDownloadTransfer() {
        return DownloadTransfer;
    }

    public void setDownloadTransfer(Boolean downloadTransfer) {
        DownloadTransfer = downloadTransfer;
    }

    public String getFormatVersion() {
        return FormatVersion;
    }

    public void setFormatVersion(String formatVersion) {
        FormatVersion = formatVersion;
    }

    /**
     * Returns ExchangeIdentification above.
     */
    public String getExchangeIdentification() {
        return ExchangeIdentification;
    }

    public void setExchangeIdentification(String exchangeIdentification) {
        ExchangeIdentification = exchangeIdentification;
    }

    /**
     * Returns CreationDateTime above.
     */
    public String getCreationDateTime() {
        return CreationDateTime;
    }

    public void setCreationDateTime(String creationDateTime) {
        CreationDateTime = creationDateTime;
    }

    /**
     * Not serialised; CreDtTm is carried by CreationDateTime.
     */
    @XStreamOmitField
    public String creationDateTime;

    /**
     * Not serialised; XchgId is carried by ExchangeIdentification.
     */
    @XStreamOmitField
    public String exchangeIdentification;

    public GenericIdentification getInitiatingParty() {
        return InitiatingParty;
    }

    public void setInitiatingParty(GenericIdentification initiatingParty) {
        InitiatingParty = initiatingParty;
    }

    public GenericIdentification getRecipientParty() {
        return RecipientParty;
    }

    public void setRecipientParty(GenericIdentification recipientParty) {
        RecipientParty = recipientParty;
    }

    public Traceability getTraceability() {
        return traceability;
    }

    public void setTraceability(Traceability traceability) {
        this.traceability = traceability;
    }

    public MessageFunctionCodeEnum getMessageFunction() {
        return MessageFunction;
    }

    public void setMessageFunction(MessageFunctionCodeEnum messageFunction) {
        MessageFunction = messageFunction;
    }

    public String getProtocolVersion() {
        return ProtocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        ProtocolVersion = protocolVersion;
    }
}
