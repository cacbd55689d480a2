/*
 * Four identifying strings of a component, mapped to PrvdrId, Id, ItmNb and SrlNb; none is parsed
 * or checked.
 */
package stone.application.tms.subclass;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class PointOfInteractionComponentIdentification {
    @XStreamAlias("PrvdrId")
    public String ProviderIdentification;
    @XStreamAlias("Id")
    public String Identification;
    @XStreamAlias("ItmNb")
    public String ItemNumber;
    @XStreamAlias("SrlNb")
    public String SerialNumber;
}
