/*
 * Root Document element for a completion advice: a fixed xmlns attribute plus the AccptrCmpltnAdvc
 * body, which callers set directly.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("Document")
public class AcceptorCompletionAdvice {

    @XStreamAlias("AccptrCmpltnAdvc")
    public AcceptorCompletionAdviceData data;
    @XStreamAsAttribute
    final String xmlns = "urn:AcceptorCompletionAdviceV02.1";

}
