/*
 * Describes text together with the size and alignment to display it with.
 */
package br.com.calnolio.payment.domain.interfaces

import br.com.calnolio.payment.domain.enums.Alignment
import br.com.calnolio.payment.domain.enums.CustomizedTextSize

interface CustomizedTextInterface {
    val text: String
    val textSize: CustomizedTextSize
    val alignment: Alignment
}
