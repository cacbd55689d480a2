package stone.application.tms.subclass;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.tms.enums.PoiComponentTypeCode;

/**
 * One component of the point of interaction reported to the TMS: its type and identification.
 */
public class PoiComponent {
    /**
     * XML element names are the short tags, Tp for the component type and Id for its
     * identification.
     */
    @XStreamAlias("Tp")
    public PoiComponentTypeCode Type;
    @XStreamAlias("Id")
    public PointOfInteractionComponentIdentification Identification;
}
