/*
 * Writes the EnvlpdData element with the recipient and the encrypted content taken from the
 * request's encryption data.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.crdhldr

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiEncryptionContentTypeEnum
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiEncryptionData
import org.xmlpull.v1.XmlSerializer

class EnvlpdDataTag(
    private val rcptTag: RcptTag = RcptTag(),
    private val ncrptdCnttTag: NcrptdCnttTag = NcrptdCnttTag()
) : AbstractTag<ApiEncryptionData>() {

    companion object {
        private const val TAG = "EnvlpdData"
    }

    override fun serialize(xml: XmlSerializer, data: ApiEncryptionData?) {
        openAndCloseTag(xml, TAG) {
            // Both children receive the same filtered object, so recipient and content come from
            // the same source or are both null.
            val dataObj = getData(data)
            rcptTag.serialize(xml, dataObj)
            ncrptdCnttTag.serialize(xml, dataObj?.encryptedData)
        }
    }

    /**
     * Keeps the data only when its content type is ENCRYPTED_DATA. Any other type, or null, yields
     * null, and the EnvlpdData element is still written.
     */
    private fun getData(data: ApiEncryptionData?): ApiEncryptionData? {
        return if (data?.encryptionContentType == ApiEncryptionContentTypeEnum.ENCRYPTED_DATA) {
            data
        } else {
            null
        }
    }
}
