/*
 * Names the DwnldTrf element as a BasicTag; HdrTag always writes false into it.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.hdr

import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.BasicTag

internal class DwnldTrfTag : BasicTag() {
    override val tag = "DwnldTrf"
}
