/*
 * Describes an encrypted PIN block as a content type under CnttTp plus an enveloped data structure
 * under EnvlpdData. CardholderOnLinePINData nests this class under NcrptdPINBlck.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.enums.ContentTypeEnum;

public class EncryptedPINBlockData {


    public ContentTypeEnum getContentType() {
        return contentType;
    }

    public void setContentType(ContentTypeEnum contentType) {
        this.contentType = contentType;
    }

    /**
     * Only the enum's constants can be set, so the content type is one of ContentTypeEnum's values
     * or null.
     */
    @XStreamAlias("CnttTp")
    public ContentTypeEnum contentType;

    public EnvelopedDataData getEnvelopedData() {
        return envelopedData;
    }

    public void setEnvelopedData(EnvelopedDataData envelopedData) {
        this.envelopedData = envelopedData;
    }

    @XStreamAlias("EnvlpdData")
    public EnvelopedDataData envelopedData;
}
