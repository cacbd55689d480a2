/*
 * Writes the InitgPty element from ApiAppInfo, with a capped short name followed by the package
 * name as Id; null app info gives both elements empty text.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.header

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.IdTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.ShrtNmTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiAppInfo
import org.xmlpull.v1.XmlSerializer

class InitgPtyTag(
        private val shrtNmTag: ShrtNmTag = ShrtNmTag(),
        private val idTag: IdTag = IdTag()
) : AbstractTag<ApiAppInfo>() {

    override fun serialize(xml: XmlSerializer, data: ApiAppInfo?) {
        openAndCloseTag(xml, TAG) {
            shrtNmTag.serialize(xml, buildShortName(data))
            idTag.serialize(xml, data?.packageName)
        }
    }

    /**
     * Builds "name vVERSION" and shortens only the name so the whole stays within
     * MAX_SHORTNAME_SIZE; e.g. version 1.2.3 takes 7 chars, so a 40-char name is cut to 28, giving
     * exactly 35.
     */
    private fun buildShortName(appInfo: ApiAppInfo?): String? {
        return appInfo?.let {
            // The 2 counts the space and the 'v' added in the result string below.
            val versionSize = it.version.length + 2 // space and 'v'
            val appNameSize = it.internalName.length

            val sizeSum = versionSize + appNameSize
            val appName = if (sizeSum > MAX_SHORTNAME_SIZE) {
                it.internalName.substring(0, MAX_SHORTNAME_SIZE - versionSize)
            } else {
                it.internalName
            }

            "$appName v${it.version}"
        }
    }

    companion object {
        const val MAX_SHORTNAME_SIZE = 35
        private const val TAG = "InitgPty"
    }

}
