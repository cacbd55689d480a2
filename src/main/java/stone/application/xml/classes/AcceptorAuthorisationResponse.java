/*
 * When XStream reads a response into this class, the AccptrAuthstnRspn child fills data; when
 * writing, the final xmlns field becomes the root's namespace attribute. The accessors only read
 * and replace data.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Root Document element of an authorisation response.
 */
@XStreamAlias("Document")
public class AcceptorAuthorisationResponse {

    @XStreamAsAttribute
    final String xmlns = "urn:AcceptorAuthorisationResponseV02.1";

    @XStreamAlias("AccptrAuthstnRspn")
    public AcceptorAuthorisationResponseData data;

    public AcceptorAuthorisationResponseData getData() {
        return data;
    }

    public void setData(AcceptorAuthorisationResponseData data) {
        this.data = data;
    }
}
