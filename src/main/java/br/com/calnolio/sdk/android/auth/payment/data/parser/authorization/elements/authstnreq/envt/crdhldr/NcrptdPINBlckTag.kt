/*
 * Serializes ApiEncryptionData as a NcrptdPINBlck element that holds a CnttTpTag child followed by
 * an EnvlpdDataTag child, and both children can be injected through the constructor.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.crdhldr

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiEncryptionData
import org.xmlpull.v1.XmlSerializer

class NcrptdPINBlckTag(
    private val cnttTpTag: CnttTpTag = CnttTpTag(),
    private val envlpdDataTag: EnvlpdDataTag = EnvlpdDataTag()
) : AbstractTag<ApiEncryptionData>() {
    override fun serialize(xml: XmlSerializer, data: ApiEncryptionData?) = openAndCloseTag(xml, TAG) {
        // CnttTpTag is called without data, and the whole ApiEncryptionData, null included, goes
        // to EnvlpdDataTag.
        cnttTpTag.serialize(xml)
        envlpdDataTag.serialize(xml, data)
    }

    companion object {
        private const val TAG = "NcrptdPINBlck"
    }
}
