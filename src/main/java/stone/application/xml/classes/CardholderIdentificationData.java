/*
 * XStream maps the Authntcn child onto the public authentication field; the getter and setter only
 * read and replace that field.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * How the cardholder was authenticated.
 */
public class CardholderIdentificationData {

    @XStreamAlias("Authntcn")
    public AuthenticationData authentication;

    public AuthenticationData getAuthentication() {
        return authentication;
    }

    public void setAuthentication(AuthenticationData authentication) {
        this.authentication = authentication;
    }
}
