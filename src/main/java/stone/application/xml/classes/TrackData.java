/*
 * Holds one card track as a number under TrckNb and its value text under TrckVal.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class TrackData {

    public int getTrackNumber() {
        return trackNumber;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public String getTrackValue() {
        return trackValue;
    }

    public void setTrackValue(String trackValue) {
        this.trackValue = trackValue;
    }

    /**
     * A primitive int, so an unset track number reads as 0 and is still written.
     */
    @XStreamAlias("TrckNb")
    public int trackNumber;

    @XStreamAlias("TrckVal")
    public String trackValue;
}
