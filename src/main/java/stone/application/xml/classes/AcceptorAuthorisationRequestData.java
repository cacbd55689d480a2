/*
 * Authorisation request message pairing a header under Hdr with the request body under AuthstnReq.
 * The class alias names the element when this type is the root, and the public fields and
 * accessors reach the same references.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("AccptrAuthstnReq")
public class AcceptorAuthorisationRequestData {

    @XStreamAlias("Hdr")
    public Header Header;
    @XStreamAlias("AuthstnReq")
    public AuthorisationRequestData AuthorisationRequest;

    public Header getHeader() {
        return Header;
    }

    public void setHeader(Header header) {
        Header = header;
    }

    public AuthorisationRequestData getAuthorisationRequest() {
        return AuthorisationRequest;
    }

    public void setAuthorisationRequest(AuthorisationRequestData authorisationRequest) {
        AuthorisationRequest = authorisationRequest;
    }
}
