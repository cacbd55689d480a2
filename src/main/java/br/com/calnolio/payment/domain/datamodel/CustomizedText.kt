/*
 * Holds text with a size and an alignment; @JvmOverloads lets Java callers omit size (MEDIUM) or
 * alignment (LEFT).
 */
package br.com.calnolio.payment.domain.datamodel

import br.com.calnolio.payment.domain.enums.Alignment
import br.com.calnolio.payment.domain.enums.CustomizedTextSize
import br.com.calnolio.payment.domain.interfaces.CustomizedTextInterface

class CustomizedText @JvmOverloads constructor(override val text: String, override val textSize: CustomizedTextSize = CustomizedTextSize.MEDIUM, override val alignment: Alignment = Alignment.LEFT) :
    CustomizedTextInterface
