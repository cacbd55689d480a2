/*
 * Names the Issr element as a BasicTag; POIIdTag writes a constant into it.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.poiid

import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.BasicTag

internal class IssrTag: BasicTag() {
    override val tag = "Issr"
}
