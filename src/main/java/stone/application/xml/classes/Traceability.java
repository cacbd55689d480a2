package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * One relay hop a message passed through, with in and out times kept as strings.
 */
public class Traceability {

    //RelayIdentification Device or POI through which the message is forwarded
    @XStreamAlias("RlayId")
    public GenericIdentification relayIdentification; //M

    //TraceDateTimeIn Date and time at which the device or POI received the message
    @XStreamAlias("TracDtTmIn")
    public String traceDateTimeIn; //O

    //TraceDateTimeOut Date and time at which the device or POI forwarded the message
    @XStreamAlias("TracDtTmOut")
    public String traceDateTimeOut; //O

}
