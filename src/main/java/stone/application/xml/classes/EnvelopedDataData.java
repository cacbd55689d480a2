/*
 * XStream maps Rcpt to recipient and NcrptdCntt to encryptedContent and writes them in that field
 * order; the accessors only read and replace these public fields, and a null field is left out of
 * the XML.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Encrypted content together with the recipient (key) needed to decrypt it.
 */
public class EnvelopedDataData {

    @XStreamAlias("Rcpt")
    public RecipientData recipient;

    @XStreamAlias("NcrptdCntt")
    public EncryptedContentData encryptedContent;

    public RecipientData getRecipient() {
        return recipient;
    }

    public void setRecipient(RecipientData recipient) {
        this.recipient = recipient;
    }

    public EncryptedContentData getEncryptedContent() {
        return encryptedContent;
    }

    public void setEncryptedContent(EncryptedContentData encryptedContent) {
        this.encryptedContent = encryptedContent;
    }
}
