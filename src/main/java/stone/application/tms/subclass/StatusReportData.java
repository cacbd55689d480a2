/*
 * Status report message made of a Hdr header, the report content under StsRpt and a SctyTrlr
 * trailer; no field has a default.
 */
package stone.application.tms.subclass;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.classes.Header;
import stone.application.xml.classes.SecurityTrailer;

public class StatusReportData {
    @XStreamAlias("Hdr")
    public Header header;
    @XStreamAlias("StsRpt")
    public StatusReportContent statusReport;
    @XStreamAlias("SctyTrlr")
    public SecurityTrailer securityTrailer;
}
