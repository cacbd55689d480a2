/*
 * Deprecated contract exposing a text together with its StoneTextAlignment and StoneTextSize.
 */
package stone.application.interfaces

import stone.application.enums.StoneTextAlignment
import stone.application.enums.StoneTextSize

@Deprecated("This class will be removed in the next major version")
interface StoneCustomizedText {
    fun getAlignment(): StoneTextAlignment
    fun getText(): String
    fun getTextSize(): StoneTextSize
}
