/*
 * Deprecated text sizes used by StoneCustomizedText; each name carries a column count.
 */
package stone.application.enums

@Suppress("DEPRECATION")
@Deprecated("This class will be removed in the next major version")
enum class StoneTextSize{
    HUGE_10_COLUMNS,
    BIG_16_COLUMNS,
    MEDIUM_32_COLUMNS,
    SMALL_48_COLUMNS
}
