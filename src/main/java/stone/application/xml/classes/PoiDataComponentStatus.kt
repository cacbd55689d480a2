package stone.application.xml.classes

import com.thoughtworks.xstream.annotations.XStreamAlias

/**
 * Status of a POI component; status carries the component's version text.
 */
class PoiDataComponentStatus {
    /**
     * Mapped to VrsnNb, so status holds the version text, not a state.
     */
    @XStreamAlias("VrsnNb")
    var status: String? = null
}
