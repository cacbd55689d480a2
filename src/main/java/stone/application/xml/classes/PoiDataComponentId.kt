/*
 * XStream-mapped identity element holding Id, PrvdrId and SrlNb as nullable strings, null by
 * default.
 */
package stone.application.xml.classes

import com.thoughtworks.xstream.annotations.XStreamAlias

class PoiDataComponentId {
    @XStreamAlias("Id")
    var identification: String? = null
    @XStreamAlias("PrvdrId")
    var providerIdentification: String? = null
    @XStreamAlias("SrlNb")
    var serialNumber: String? = null
}
