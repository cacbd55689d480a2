/*
 * Completion advice body with a Hdr header and a CmpltnAdvc element, both public fields with no
 * accessors.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("AccptrCmpltnAdvc")
public class AcceptorCompletionAdviceData {
    @XStreamAlias("Hdr")
    public Header header;
    @XStreamAlias("CmpltnAdvc")
    public CompletionAdviceData completionAdviceData;
}
