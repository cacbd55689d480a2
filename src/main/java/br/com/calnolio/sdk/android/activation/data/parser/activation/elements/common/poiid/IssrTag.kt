/*
 * Names the Issr element so POIIdTag can read and write it through the BasicTag base class.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.poiid

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.BasicTag

internal class IssrTag : BasicTag() {
    override val tag = "Issr"
}
