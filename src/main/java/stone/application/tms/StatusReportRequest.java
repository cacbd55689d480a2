/*
 * Deprecated root type with the same Document alias and namespace attribute as Document, exposing
 * the status report and the management-plan replacement as public fields instead of accessors.
 */
package stone.application.tms;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import stone.application.tms.subclass.StatusReportData;

@XStreamAlias("Document")
@Deprecated
public class StatusReportRequest {
    @XStreamAlias("StsRpt")
    public StatusReportData data;
    @XStreamAlias("MgmtPlanRplcmnt")
    public MgmtPlanRplcmnt mgmtPlanRplcmnt;
    @XStreamAsAttribute
    final String xmlns = "urn:StatusReportV02.1";
}
