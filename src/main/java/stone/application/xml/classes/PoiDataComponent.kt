/*
 * XStream-mapped component element; when constructed directly, both children start as empty
 * instances rather than null.
 */
package stone.application.xml.classes

import com.thoughtworks.xstream.annotations.XStreamAlias

class PoiDataComponent{
    @XStreamAlias("Id")
    var identification: PoiDataComponentId? = PoiDataComponentId()
    @XStreamAlias("Sts")
    var status: PoiDataComponentStatus? = PoiDataComponentStatus()
}
