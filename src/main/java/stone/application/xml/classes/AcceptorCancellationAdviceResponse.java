/*
 * Root Document element for a cancellation response. The final xmlns field is written as an
 * attribute on the root, and the AccptrCxlRspn child holds the header and response body.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("Document")
public class AcceptorCancellationAdviceResponse {
    @XStreamAsAttribute
    final String xmlns = "urn:AcceptorCancellationResponseV02.1";

    @XStreamAlias("AccptrCxlRspn")
    public AcceptorCancellationAdviceResponseData data;


    public AcceptorCancellationAdviceResponseData getData() {
        return data;
    }

    public void setData(AcceptorCancellationAdviceResponseData data) {
        this.data = data;
    }

}
