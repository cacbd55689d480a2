/*
 * Holds a KEK entry: its identification under KEKId and the encrypted key as a string under
 * NcrptdKey. RecipientData nests it under the KEK element.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class KekData {


    public KekIdentificationData getKekIdentification() {
        return kekIdentification;
    }

    public void setKekIdentification(KekIdentificationData kekIdentification) {
        this.kekIdentification = kekIdentification;
    }

    @XStreamAlias("KEKId")
    public KekIdentificationData kekIdentification;

    public String getEncryptedKey() {
        return EncryptedKey;
    }

    public void setEncryptedKey(String encryptedKey) {
        EncryptedKey = encryptedKey;
    }

    @XStreamAlias("NcrptdKey")
    public String EncryptedKey;
}
