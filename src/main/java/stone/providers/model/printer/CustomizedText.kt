/*
 * Adapts a StoneCustomizedText to the payment domain's CustomizedTextInterface. The text is passed
 * through unchanged, and the alignment and size enums are each translated one to one. The wrapper
 * keeps no state of its own, so every property read calls the wrapped object again.
 */
package stone.providers.model.printer

import br.com.calnolio.payment.domain.enums.Alignment
import br.com.calnolio.payment.domain.enums.CustomizedTextSize
import br.com.calnolio.payment.domain.interfaces.CustomizedTextInterface

import stone.application.enums.StoneTextAlignment
import stone.application.enums.StoneTextSize
import stone.application.interfaces.StoneCustomizedText

internal class CustomizedText(private val stoneCustomizedText: StoneCustomizedText) : br.com.calnolio.payment.domain.interfaces.CustomizedTextInterface {
    override val text: String
        get() = stoneCustomizedText.getText()
    /**
     * Each of the three StoneTextAlignment values maps to the Alignment with the same name. The
     * when has no else branch, so a value added to the source enum stops this from compiling until
     * it is mapped.
     */
    override val alignment: Alignment
        get() = when (stoneCustomizedText.getAlignment()) {
            StoneTextAlignment.LEFT -> Alignment.LEFT
            StoneTextAlignment.CENTER -> Alignment.CENTER
            StoneTextAlignment.RIGHT -> Alignment.RIGHT
        }
    /**
     * The column count in each source name is dropped, so SMALL_48_COLUMNS becomes SMALL and
     * HUGE_10_COLUMNS becomes HUGE.
     */
    override val textSize: CustomizedTextSize
        get() = when (stoneCustomizedText.getTextSize()) {
            StoneTextSize.HUGE_10_COLUMNS -> CustomizedTextSize.HUGE
            StoneTextSize.BIG_16_COLUMNS -> CustomizedTextSize.BIG
            StoneTextSize.MEDIUM_32_COLUMNS -> CustomizedTextSize.MEDIUM
            StoneTextSize.SMALL_48_COLUMNS -> CustomizedTextSize.SMALL
        }

}
