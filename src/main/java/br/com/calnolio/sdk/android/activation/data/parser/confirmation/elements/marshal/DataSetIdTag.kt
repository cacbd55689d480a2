/*
 * Writes a DataSetId element naming the data set with three fixed children: Tp set to MRPR, Vrsn
 * set to 1.1 and Nm set to ACTIVATION, in that order. No caller data reaches it. The child tags
 * are constructor parameters, so tests or callers can supply other instances.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.marshal

import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.NmTag
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.TpTag
import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.VrsnTag

import org.xmlpull.v1.XmlSerializer

class DataSetIdTag(
    private val tpTag: TpTag = TpTag(),
    private val vrsnTag: VrsnTag = VrsnTag(),
    private val nmTag: NmTag = NmTag()
) : AbstractTag<Void>() {

    companion object {
        private const val TAG_NM_VALUE = "ACTIVATION"
        private const val TAG_TP_VALUE = "MRPR"
        private const val TAG_VRSN_VALUE = "1.1"
    }

    override val tag: String = "DataSetId"

    /**
     * The data argument is ignored. Changing one of the constants changes what every call writes.
     */
    override fun serialize(xml: XmlSerializer, data: Void?) {
        xml.openAndCloseTag(tag) {
            tpTag.serialize(xml, TAG_TP_VALUE)
            vrsnTag.serialize(xml, TAG_VRSN_VALUE)
            nmTag.serialize(xml, TAG_NM_VALUE)
        }
    }
}
