package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The merchant of an exchange: its identification (sale affiliation key and short name) and
 * address.
 */
public class MerchantData {

    @XStreamAlias("Id")
    public GenericIdentification identification;

    /**
     * The address has no getter or setter; it is read and set through the public field, mapped to
     * Adr.
     */
    @XStreamAlias("Adr")
    public String address;

    public GenericIdentification getIdentification() {
        return identification;
    }

    public void setIdentification(GenericIdentification identification) {
        this.identification = identification;
    }
}
