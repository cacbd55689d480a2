/*
 * Names the FrmtVrsn element so HdrTag can read and write it through the BasicTag base class.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.hdr

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.BasicTag

internal class FrmtVrsnTag  : BasicTag(){
    override val tag = "FrmtVrsn"
}
