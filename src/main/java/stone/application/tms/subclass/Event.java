/*
 * One reported event: which action ran under ActnId, when under TmStmp (an unparsed string) and
 * the result code under Rslt.
 */
package stone.application.tms.subclass;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.tms.enums.TerminalManagementActionResultCode;

public class Event {
    @XStreamAlias("ActnId")
    public ActionIdentification ActionIdentification;
    @XStreamAlias("TmStmp")
    public String TimeStamp;
    @XStreamAlias("Rslt")
    public TerminalManagementActionResultCode result;
}
