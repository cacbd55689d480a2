/*
 * XStream-mapped element whose Id, SysNm and Cmpnt children fill these fields; when built
 * directly, only component starts non-null.
 */
package stone.application.xml.classes

import com.thoughtworks.xstream.annotations.XStreamAlias

class PoiData  {
    @XStreamAlias("Id")
    var identification: GenericIdentification? = null
    @XStreamAlias("SysNm")
    var systemName: String? = null
    @XStreamAlias("Cmpnt")
    var component: PoiDataComponent? = PoiDataComponent()
}
