/*
 * XStream writes the final xmlns field as the root's attribute and data as the AccptrCxlReq child,
 * so the namespace and element name are those of a cancellation request.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Root Document element of a cancellation request.
 */
@XStreamAlias("Document")
public class AcceptorCancellationAdvice {

    @XStreamAsAttribute
    final String xmlns = "urn:AcceptorCancellationRequestV02.1";

    @XStreamAlias("AccptrCxlReq")
    public AcceptorCancellationAdviceData data;

    public AcceptorCancellationAdviceData getData() {
        return data;
    }

    public void setData(AcceptorCancellationAdviceData data) {
        this.data = data;
    }
}
