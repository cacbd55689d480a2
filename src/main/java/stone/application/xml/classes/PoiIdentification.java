package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.enums.PartyTypeCodeEnum;

/**
 * Identifies the point of interaction in TMS messages by its party type and issuer.
 */
public class PoiIdentification {
    /**
     * Both fields use PartyTypeCodeEnum, so the issuer is written as a party type too.
     */
    @XStreamAlias("Tp")
    public PartyTypeCodeEnum Type;
    @XStreamAlias("Issr")
    public PartyTypeCodeEnum Issuer;
}
