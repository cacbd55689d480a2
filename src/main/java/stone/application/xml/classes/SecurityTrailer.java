package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.enums.ContentTypeEnum;

/**
 * Security trailer carrying only the content type of the encrypted data.
 */
public class SecurityTrailer {

    //Content type in which the encrypted data is exchanged. This includes NcrptdPINBlck, NcrptdData, PlainCardData and SaleToPOIData.
    //Type: ContentTypeType
    @XStreamAlias("CnttTp")
    public ContentTypeEnum contentType;
}
