/*
 * Names the XchgId element as a BasicTag; HdrTag writes a constant into it.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.hdr

import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.BasicTag

internal class XchgIdTag: BasicTag() {
    override val tag = "XchgId"
}
