/*
 * Parses the top-level AccptrCfgtnUpd response into a Result.Success. Children are dispatched by
 * name: the header and security trailer are read and their results dropped, AccptrCfgtn yields the
 * Merchant, and unknown elements are skipped so the loop keeps moving forward. The result is
 * always Success, and without an AccptrCfgtn child it wraps an empty Merchant.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.SkippingTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.hdr.HdrTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.sctytrlr.SctyTrlrTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.Merchant
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.Result

import org.xmlpull.v1.XmlPullParser

internal class AccptrCfgtnUpdTag(
    private val hdrTag: HdrTag = HdrTag(),
    private val accptrCfgtnTag: AccptrCfgtnTag = AccptrCfgtnTag(),
    private val sctyTrlrTag: SctyTrlrTag = SctyTrlrTag()
) : AbstractTag<Result.Success>() {

    override val tag: String = "AccptrCfgtnUpd"

    override fun deserialize(xml: XmlPullParser): Result.Success {
        // This is a `var` because a parsed AccptrCfgtn replaces this default. If two such children
        // appear, the later one wins.
        var merchant = Merchant()

        xml.readAndPassTag(tag) {
            while (!xml.hasEnded()) {
                when (xml.name) {
                    hdrTag.tag -> hdrTag.deserialize(xml, null)
                    accptrCfgtnTag.tag -> accptrCfgtnTag.deserialize(xml)?.run {
                        merchant = this
                    }
                    sctyTrlrTag.tag -> sctyTrlrTag.deserialize(xml, null)
                    else -> SkippingTag(xml.name).deserialize(xml)
                }
            }
        }

        return Result.Success(merchant)
    }
}
