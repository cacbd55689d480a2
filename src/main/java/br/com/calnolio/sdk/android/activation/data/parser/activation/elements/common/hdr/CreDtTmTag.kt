/*
 * Names the CreDtTm element so HdrTag can read and write it through the BasicTag base class.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.hdr

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.BasicTag

internal class CreDtTmTag : BasicTag(){
    override val tag = "CreDtTm"
}
