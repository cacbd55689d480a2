/*
 * Identifies a KEK by a single derivation identifier string under DerivtnId, and KekData nests it
 * under the KEKId element.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class KekIdentificationData {

    public String getDerivationIdentification() {
        return derivationIdentification;
    }

    public void setDerivationIdentification(String derivationIdentification) {
        this.derivationIdentification = derivationIdentification;
    }

    @XStreamAlias("DerivtnId")
    public String derivationIdentification;
}
