/*
 * Names the CreDtTm element as a BasicTag; HdrTag supplies its timestamp text.
 */
package br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.hdr

import br.com.calnolio.sdk.android.activation.data.parser.confirmation.elements.common.BasicTag

internal class CreDtTmTag : BasicTag() {
    override val tag = "CreDtTm"
}
