/*
 * Message body made of a header, an acceptor configuration and a security trailer, mapped by
 * XStream to the Hdr, AccptrCfgtn and SctyTrlr elements. Fields are public and also have
 * accessors, so both routes read and write the same references.
 */
package stone.application.tms.subclass;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.classes.Header;
import stone.application.xml.classes.SecurityTrailer;

public class AcceptorConfigurationUpdateData {
    @XStreamAlias("Hdr")
    public Header header;
    /**
     * None of the three fields has a default, so each is null until set or until its element is
     * parsed.
     */
    @XStreamAlias("AccptrCfgtn")
    public AcceptorConfiguration acceptorConfiguration;
    @XStreamAlias("SctyTrlr")
    public SecurityTrailer securityTrailer;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public AcceptorConfiguration getAcceptorConfiguration() {
        return acceptorConfiguration;
    }

    public void setAcceptorConfiguration(AcceptorConfiguration acceptorConfiguration) {
        this.acceptorConfiguration = acceptorConfiguration;
    }

    public SecurityTrailer getSecurityTrailer() {
        return securityTrailer;
    }

    public void setSecurityTrailer(SecurityTrailer securityTrailer) {
        this.securityTrailer = securityTrailer;
    }
}
