/*
 * Deprecated set of horizontal alignments returned by StoneCustomizedText.getAlignment.
 */
package stone.application.enums

@Suppress("DEPRECATION")
@Deprecated("This class will be removed in the next major version")
enum class StoneTextAlignment {
    LEFT,
    CENTER,
    RIGHT
}
