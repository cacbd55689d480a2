/*
 * XStream writes this class as the Document root, with the final xmlns field as its namespace
 * attribute and data as the AccptrAuthstnReq child; the accessors only read and replace data.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Root Document element of an authorisation request.
 */
@XStreamAlias("Document")
public class AcceptorAuthorisationRequest {

    @XStreamAsAttribute
    final String xmlns = "urn:AcceptorAuthorisationRequestV02.1";

    @XStreamAlias("AccptrAuthstnReq")
    public AcceptorAuthorisationRequestData data;

    public AcceptorAuthorisationRequestData getData() {
        return data;
    }

    public void setData(AcceptorAuthorisationRequestData data) {
        this.data = data;
    }
}
