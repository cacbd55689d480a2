/*
 * Rejection message pairing a Hdr header with the rejection details under Rjct; the class alias
 * AccptrRjctn names the element when this type is the root.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("AccptrRjctn")
public class AcceptorRejectionData {
    @XStreamAlias("Hdr")
    public Header header;

    @XStreamAlias("Rjct")
    public Rejection rejection;


    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public Rejection getRejection() {
        return rejection;
    }

    public void setRejection(Rejection rejection) {

        this.rejection = rejection;
    }
}
