/*
 * Authorisation response message pairing a Hdr header with the AuthstnRspn body. AccptrAuthstnRspn
 * is the element name used when this object is marshalled as the root; fields and accessors share
 * the same references.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("AccptrAuthstnRspn")
public class AcceptorAuthorisationResponseData {
    @XStreamAlias("Hdr")
    public Header Header;
    @XStreamAlias("AuthstnRspn")
    public AuthorisationResponseData AuthorisationResponse;

    public Header getHeader() {
        return Header;
    }

    public void setHeader(Header header) {
        Header = header;
    }

    public AuthorisationResponseData getAuthorisationResponse() {
        return AuthorisationResponse;
    }

    public void setAuthorisationResponse(AuthorisationResponseData authorisationResponse) {
        AuthorisationResponse = authorisationResponse;
    }
}
