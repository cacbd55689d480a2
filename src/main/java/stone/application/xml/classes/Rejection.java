package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.enums.RejectReasonCodeEnum;

/**
 * Rejection of a message: reason code, extra information and the message in error.
 */
public class Rejection {

    /**
     * The reason enum comes from stone.application.enums, not the xml enums package.
     */
    public RejectReasonCodeEnum getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(RejectReasonCodeEnum rejectReason) {
        this.rejectReason = rejectReason;
    }

    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    /**
     * Kept as a raw string, not parsed.
     */
    public String getMessageInError() {
        return messageInError;
    }

    public void setMessageInError(String messageInError) {
        this.messageInError = messageInError;
    }

    //Reason for the rejection of the message by the receiving entity. Type: RejectReasonType
    @XStreamAlias("RjctRsn")
    public RejectReasonCodeEnum rejectReason;

    //Additional information provided to authorise the rejection code of the message. Type:Optional Max128Text
    @XStreamAlias("AddtlInf")
    public String additionalInformation;

    //Message in error (using the usual syntax for a message and identified by the message.
    @XStreamAlias("MsgInErr")
    public String messageInError;
}
