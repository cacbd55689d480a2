/*
 * Names the FrmtVrsn element as a BasicTag; HdrTag gives it a constant value.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.hdr

import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.BasicTag

internal class FrmtVrsnTag: BasicTag() {
    override val tag = "FrmtVrsn"
}
