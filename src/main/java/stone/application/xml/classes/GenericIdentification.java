/*
 * Identifies a party by an identifier string, a party type, an issuer and a short name, each under
 * its own short element. Enviroment uses it for MrchntId, and the class alias Id names it only
 * where XStream needs a name for the class itself.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.enums.InitiatingPartyIssuerEnum;
import stone.application.xml.enums.InitiatingPartyTypeEnum;

@XStreamAlias("Id")
public class GenericIdentification {


    public String getIdentification() {
        return Identification;
    }

    public void setIdentification(String identification) {
        Identification = identification;
    }

    public InitiatingPartyTypeEnum getType() {
        return Type;
    }

    public void setType(InitiatingPartyTypeEnum type) {
        Type = type;
    }

    /**
     * Uses the element name Id, the same as the class alias, so a mapped instance shows up as a
     * field element holding a child Id element.
     */
    @XStreamAlias("Id")
    public String Identification; //M

    @XStreamAlias("Tp")
    public InitiatingPartyTypeEnum Type;

    @XStreamAlias("Issr")
    public InitiatingPartyIssuerEnum  Issuer; //M

    @XStreamAlias("ShrtNm")
    public String ShortName; //O


    public InitiatingPartyIssuerEnum getIssuer() {
        return Issuer;
    }

    public void setIssuer(InitiatingPartyIssuerEnum issuer) {
        Issuer = issuer;
    }
    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }
}
