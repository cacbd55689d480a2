/*
 * Carries encrypted data as a single string under the NcrptdData element, and the getter and
 * setter share the public field.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class EncryptedContentData {

    public String getEncryptedData() {
        return encryptedData;
    }

    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    @XStreamAlias("NcrptdData")
    public String encryptedData;
}
