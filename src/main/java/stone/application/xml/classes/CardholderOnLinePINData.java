/*
 * Wraps an EncryptedPINBlockData under the NcrptdPINBlck element, and the getter and setter act on
 * the same public field.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class CardholderOnLinePINData {

    public EncryptedPINBlockData getEncryptedPINBlock() {
        return encryptedPINBlock;
    }

    public void setEncryptedPINBlock(EncryptedPINBlockData encryptedPINBlock) {
        this.encryptedPINBlock = encryptedPINBlock;
    }

    @XStreamAlias("NcrptdPINBlck")
    public EncryptedPINBlockData encryptedPINBlock;
}
