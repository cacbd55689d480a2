/*
 * Wraps one KekData under the KEK element, reachable both as a public field and through its getter
 * and setter.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class RecipientData  {


    public KekData getKEK() {
        return KEK;
    }

    public void setKEK(KekData KEK) {
        this.KEK = KEK;
    }

    @XStreamAlias("KEK")
    public KekData KEK;
}
