/*
 * Cancellation request message: a Hdr header plus the CxlReq body, held in a field whose name
 * differs from its element alias. The class alias AccptrCxlReq applies when this type is the root
 * element.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("AccptrCxlReq")
public class AcceptorCancellationAdviceData {

    @XStreamAlias("Hdr")
    public Header Header;
    @XStreamAlias("CxlReq")
    public CancellationAdviceData AcceptorCancellationAdvice;

    public Header getHeader() {
        return Header;
    }

    public void setHeader(Header header) {
        Header = header;
    }

    public CancellationAdviceData getAcceptorCancellationAdvice() {
        return AcceptorCancellationAdvice;
    }

    public void setAcceptorCancellationAdvice(CancellationAdviceData cancellationAdvice) {
        AcceptorCancellationAdvice = cancellationAdvice;
    }
}
