/*
 * Holds the root XML element, aliased Document, for terminal-management messages exchanged through
 * XStream. It can carry a status report, a management-plan replacement or an acceptor
 * configuration update, each under its own child alias, plus a fixed xmlns attribute.
 * TablesDownloader fills the status-report slot through setStatusReportData; XStream omits fields
 * left null by default.
 */
package stone.application.tms;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import stone.application.tms.subclass.AcceptorConfigurationUpdateData;
import stone.application.tms.subclass.StatusReportData;

@XStreamAlias("Document")
public class Document {
    /**
     * Two fields share the StsRpt alias; TablesDownloader writes through statusReportData, so on
     * that path this field stays null.
     */
    @XStreamAlias("StsRpt")
    private StatusReportData statusReport;
    @XStreamAlias("MgmtPlanRplcmnt")
    private MgmtPlanRplcmnt mgmtPlanRplcmnt;
    @XStreamAlias("StsRpt")
    private StatusReportData statusReportData;
    @XStreamAlias("AccptrCfgtnUpd")
    private AcceptorConfigurationUpdateData acceptorConfigurationUpdateData;

    /**
     * Emitted as an attribute of the root element rather than as a child; because it is final and
     * initialised inline, every instance holds the same namespace string.
     */
    @XStreamAsAttribute
    final String xmlns = "urn:StatusReportV02.1";

    public Document() {

    }

    public StatusReportData getStatusReport() {
        return statusReport;
    }

    public void setStatusReport(StatusReportData statusReport) {
        this.statusReport = statusReport;
    }

    public MgmtPlanRplcmnt getMgmtPlanRplcmnt() {
        return mgmtPlanRplcmnt;
    }

    public void setMgmtPlanRplcmnt(MgmtPlanRplcmnt mgmtPlanRplcmnt) {
        this.mgmtPlanRplcmnt = mgmtPlanRplcmnt;
    }

    public StatusReportData getStatusReportData() {
        return statusReportData;
    }

    public void setStatusReportData(StatusReportData statusReportData) {
        this.statusReportData = statusReportData;
    }

    public AcceptorConfigurationUpdateData getAcceptorConfigurationUpdateData() {
        return acceptorConfigurationUpdateData;
    }

    public void setAcceptorConfigurationUpdateData(AcceptorConfigurationUpdateData acceptorConfigurationUpdateData) {
        this.acceptorConfigurationUpdateData = acceptorConfigurationUpdateData;
    }

    public String getXmlns() {
        return xmlns;
    }
}
