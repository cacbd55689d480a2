/*
 * Turns a "Rjct" element into a Result.Error, taking the reason from the RjctRsn child and the
 * additional information from the AddtlInf child. A MsgInErr child is read but its value is
 * dropped, and any other child goes to a SkippingTag.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AddtlInfTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.MsgInErrTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.RjctRsnTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.SkippingTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.Result
import org.xmlpull.v1.XmlPullParser

internal class RjctTag(
    private val rjctRsnTag: RjctRsnTag = RjctRsnTag(),
    private val addtlInfTag: AddtlInfTag = AddtlInfTag(),
    private val msgInErrTag: MsgInErrTag = MsgInErrTag()
) : AbstractTag<Result.Error>() {
    override val tag: String = "Rjct"

    override fun deserialize(xml: XmlPullParser): Result.Error {
        var reason: String? = null
        var additionalInfo: String? = null
        readAndPassTag(xml, tag) {
            while (!hasEnded(xml)) {
                when(xml.name) {
                    // A null value keeps whatever was stored before. A later child with a value
                    // replaces the earlier one.
                    rjctRsnTag.tag -> reason = rjctRsnTag.deserialize(xml) ?: continue
                    addtlInfTag.tag -> additionalInfo = addtlInfTag.deserialize(xml) ?: continue
                    msgInErrTag.tag -> msgInErrTag.deserialize(xml)
                    else -> SkippingTag(xml.name).deserialize(xml)
                }
            }
        }
        // Missing fields become empty strings rather than null, so a Rjct element with no usable
        // children still yields a Result.Error with both fields empty.
        return Result.Error(reason = reason ?: "", additionalInfo = additionalInfo ?: "")
    }
}
