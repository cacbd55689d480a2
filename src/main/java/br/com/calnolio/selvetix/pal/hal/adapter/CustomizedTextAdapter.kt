/*
 * Adapts a domain customized text to the HAL printer's text interface. Each property is read from
 * the wrapped object whenever it is asked for, so later changes to that object show through.
 */
package br.com.calnolio.selvetix.pal.hal.adapter

import br.com.calnolio.payment.domain.enums.CustomizedTextSize as DomainTextSize
import br.com.calnolio.payment.domain.interfaces.CustomizedTextInterface
import br.com.calnolio.selvetix.hal.api.printer.customize.Alignment
import br.com.calnolio.selvetix.hal.api.printer.customize.CustomizedTextSize
import br.com.calnolio.selvetix.hal.api.printer.customize.PrinterCustomizedText

/**
 * Hands a domain customized text to the HAL printer: same text, the size with its column count,
 * the same alignment.
 */
class CustomizedTextAdapter(private val customizedText: CustomizedTextInterface) : PrinterCustomizedText {
    override val text: String
        get() = customizedText.text

    override val textSize: CustomizedTextSize
        get() = when (customizedText.textSize) {
            // The when has no else branch, so a domain size added without a matching branch stops
            // compilation.
            DomainTextSize.HUGE -> CustomizedTextSize.HUGE_10_COLUMNS
            DomainTextSize.BIG -> CustomizedTextSize.BIG_16_COLUMNS
            DomainTextSize.MEDIUM -> CustomizedTextSize.MEDIUM_32_COLUMNS
            DomainTextSize.SMALL -> CustomizedTextSize.SMALL_48_COLUMNS
        }

    /**
     * Alignment is matched by constant name, so valueOf throws IllegalArgumentException for a
     * domain alignment whose name the HAL enum lacks.
     */
    override val alignment: Alignment
        get() = Alignment.valueOf(customizedText.alignment.name)
}
