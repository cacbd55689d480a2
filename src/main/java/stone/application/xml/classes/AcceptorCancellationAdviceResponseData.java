/*
 * Cancellation response body with a Hdr header and a CxlRspn element. Its class alias matches the
 * element name the Document wrapper gives its data field, so this object gets the same element
 * name whether marshalled alone or nested.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("AccptrCxlRspn")
public class AcceptorCancellationAdviceResponseData {
    @XStreamAlias("Hdr")
    public Header Header;
    @XStreamAlias("CxlRspn")
    public CancellationAdviceResponseData CancellationAdviceResponse;

    public Header getHeader() {
        return Header;
    }

    public void setHeader(Header header) {
        Header = header;
    }

    public CancellationAdviceResponseData getCancellationAdviceResponse() {
        return CancellationAdviceResponse;
    }

    public void setCancellationAdviceResponse(CancellationAdviceResponseData cancellationAdviceResponse) {
        CancellationAdviceResponse = cancellationAdviceResponse;
    }
}
