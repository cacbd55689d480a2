/*
 * Builds the outer DataSet element of an activation request. It writes an Id whose Tp holds STRP,
 * followed by the Cntt content built from the Activation. The full nesting is DataSet > Id > Tp,
 * then DataSet > Cntt > two POICmpnt and one DataSetReqrd.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.marshal

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.TpTag
import br.com.calnolio.sdk.android.activation.domain.model.api.request.Activation
import org.xmlpull.v1.XmlSerializer

/**
 *
 * This does not have a deserializer
 *
 */
internal class RequestDataSetTag(
    private val cnttTag: RequestCnttTag = RequestCnttTag(),
    private val tpTag: TpTag = TpTag(),
): AbstractTag<Activation>() {
    override val tag: String = TAG_DATASET

    override fun serialize(xml: XmlSerializer, data: Activation?) {
        xml.openAndCloseTag(tag) {
            xml.openAndCloseTag(TAG_ID) {
                tpTag.serialize(xml, TAG_TP_VALUE)
            }
            // Cntt is written after Id, and swapping these two calls changes the element order in
            // the output.
            cnttTag.serialize(xml, data)
        }
    }

    companion object {
        private const val TAG_DATASET = "DataSet"
        private const val TAG_ID = "Id"
        private const val TAG_TP_VALUE = "STRP"
    }
}
