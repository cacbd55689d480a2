/*
 * Describes the circumstances of a payment: attendance, attendant language and messaging, card
 * entry mode, card and cardholder presence, fallback, online context, channel and environment.
 * ContextData nests it under PmtCntxt. Each field is public and can hold null, and its getter and
 * setter read and write that same field, with no checks between fields.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.enums.ContextAttendanceCodeEnum;
import stone.application.xml.enums.PoiCardDataReadingCodeEnum;
import stone.application.xml.enums.TransactionChannelCodeEnum;
import stone.application.xml.enums.TransactionEnvironmentCodeEnum;

public class PaymentContextData {
    //Identification of the way whereby the POI is attended.
    @XStreamAlias("AttndncCntxt")
    public ContextAttendanceCodeEnum  attendanceContext; //O
    //Indicates the language that is preferred to display any message an attendant should present.
    @XStreamAlias("AttndntLang")
    public String attendantLanguage; //C
    //Indicates whether it is possible to communicate a message to the attendant. If true, a message can be sent through RSP (tag &lt;AttndntDispReq>) or INP (tag &lt;MsgToDspRef>).
    @XStreamAlias("AttndntMsgCpbl")
    public Boolean attendantMessageCapable; //C

    /**
     * Records how the card data was read, as a PoiCardDataReadingCodeEnum under CardDataNtryMd.
     */
    @XStreamAlias("CardDataNtryMd")
    public PoiCardDataReadingCodeEnum cardDataEntryMode; //O

    /**
     * The presence flags are Boolean and not boolean, so a field can hold null, and XStream leaves
     * a null field out of the XML, which a false value would not.
     */
    @XStreamAlias("CardPres")
    public Boolean cardPresent; //O

    /**
     * Cardholder presence is kept apart from card presence, so one may be true while the other is
     * false or null.
     */
    @XStreamAlias("CrdhldrPres")
    public Boolean cardholderPresent; //C

    /**
     * The fallback flag follows the same rule: null until set, and null is written as no element
     * at all.
     */
    @XStreamAlias("FllbckInd")
    public Boolean fallbackIndicator; //C

    /**
     * Online context flag, read and written under OnLineCntxt.
     */
    @XStreamAlias("OnLineCntxt")
    public Boolean onLineContext; //O

    /**
     * Channel of the transaction, as a TransactionChannelCodeEnum under TxChanl.
     */
    @XStreamAlias("TxChanl")
    public TransactionChannelCodeEnum transactionChannel; //C

    /**
     * Environment of the transaction, as a TransactionEnvironmentCodeEnum under TxEnvt.
     */
    @XStreamAlias("TxEnvt")
    public TransactionEnvironmentCodeEnum transactionEnvironment; //C

    /**
     * The Boolean getters return the stored object as it is, so a caller that unboxes into boolean
     * gets a NullPointerException when the field was never set.
     */
    public Boolean getCardPresent() {
        return cardPresent;
    }

    public void setCardPresent(Boolean cardPresent) {
        this.cardPresent = cardPresent;
    }

    public Boolean getCardholderPresent() {
        return cardholderPresent;
    }

    public void setCardholderPresent(Boolean cardholderPresent) {
        this.cardholderPresent = cardholderPresent;
    }

    public Boolean getOnLineContext() {
        return onLineContext;
    }

    public void setOnLineContext(Boolean onLineContext) {
        this.onLineContext = onLineContext;
    }

    public ContextAttendanceCodeEnum getAttendanceContext() {
        return attendanceContext;
    }

    public void setAttendanceContext(ContextAttendanceCodeEnum attendanceContext) {
        this.attendanceContext = attendanceContext;
    }

    public TransactionEnvironmentCodeEnum getTransactionEnvironment() {
        return transactionEnvironment;
    }

    public void setTransactionEnvironment(TransactionEnvironmentCodeEnum transactionEnvironment) {
        this.transactionEnvironment = transactionEnvironment;
    }

    public TransactionChannelCodeEnum getTransactionChannel() {
        return transactionChannel;
    }

    public void setTransactionChannel(TransactionChannelCodeEnum transactionChannel) {
        this.transactionChannel = transactionChannel;
    }

    public Boolean getAttendantMessageCapable() {
        return attendantMessageCapable;
    }

    public void setAttendantMessageCapable(Boolean attendantMessageCapable) {
        this.attendantMessageCapable = attendantMessageCapable;
    }

    public String getAttendantLanguage() {
        return attendantLanguage;
    }

    public void setAttendantLanguage(String attendantLanguage) {
        this.attendantLanguage = attendantLanguage;
    }

    public PoiCardDataReadingCodeEnum getCardDataEntryMode() {
        return cardDataEntryMode;
    }

    public void setCardDataEntryMode(PoiCardDataReadingCodeEnum cardDataEntryMode) {
        this.cardDataEntryMode = cardDataEntryMode;
    }

    public Boolean getFallbackIndicator() {
        return fallbackIndicator;
    }

    public void setFallbackIndicator(Boolean fallbackIndicator) {
        this.fallbackIndicator = fallbackIndicator;
    }
}
