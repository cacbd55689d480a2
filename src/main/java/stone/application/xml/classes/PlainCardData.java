/*
 * XStream maps each public field to its child element and writes PAN, CardSeqNb, XpryDt, the
 * tracks and CardSctyCd in field order, skipping fields left null. The accessors only read and
 * replace the fields, so values are stored as given, with no format checks.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

/**
 * Card data sent in clear inside the message: PAN, sequence number, expiry, tracks and security
 * code. trackData starts empty so tracks can be added straight away.
 */
public class PlainCardData {

    @XStreamAlias("PAN")
    public String pan;

    @XStreamAlias("CardSeqNb")
    public String cardSequenceNumber;

    @XStreamAlias("XpryDt")
    public String expiryDate;

    /**
     * Implicit collection: each TrackData is written as its own TrckData element directly under
     * the parent, with no wrapper, and an empty list writes nothing.
     */
    @XStreamImplicit(itemFieldName = "TrckData")
    public List<TrackData> trackData = new ArrayList<>();

    @XStreamAlias("CardSctyCd")
    public CardSecurityCodeData cardSecurityCode;

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getCardSequenceNumber() {
        return cardSequenceNumber;
    }

    public void setCardSequenceNumber(String cardSequenceNumber) {
        this.cardSequenceNumber = cardSequenceNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public List<TrackData> getTrackData() {
        return trackData;
    }

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to it show up in
     * the message.
     */
    public void setTrackData(List<TrackData> trackData) {
        this.trackData = trackData;
    }

    public CardSecurityCodeData getCardSecurityCode() {
        return cardSecurityCode;
    }

    public void setCardSecurityCode(CardSecurityCodeData cardSecurityCode) {
        this.cardSecurityCode = cardSecurityCode;
    }
}
