/*
 * Models the MgmtPlanRplcmnt element, with header, management plan and security trailer children
 * under the Hdr, MgmtPlan and SctyTrlr aliases. There are no setters, so these private fields are
 * filled by XStream's reflective unmarshalling, and an instance built by hand keeps them null.
 */
package stone.application.tms;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.tms.subclass.MgmtPlan;
import stone.application.xml.classes.Header;
import stone.application.xml.classes.SecurityTrailer;

public class MgmtPlanRplcmnt {

    @XStreamAlias("Hdr")
    private Header header;

    @XStreamAlias("MgmtPlan")
    private MgmtPlan mgmtPlan;

    @XStreamAlias("SctyTrlr")
    private SecurityTrailer securityTrailer;

    public Header getHeader() {
        return header;
    }

    public MgmtPlan getMgmtPlan() {
        return mgmtPlan;
    }

    public SecurityTrailer getSecurityTrailer() {
        return securityTrailer;
    }
}
