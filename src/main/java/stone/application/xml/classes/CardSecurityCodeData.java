/*
 * Holds one string, mapped by XStream to the CSCVal element.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class CardSecurityCodeData {


    @XStreamAlias("CSCVal")
    public String cscValue;
}
