/*
 * Turns a nullable list of error enums into a string map holding at most one entry.
 */
package stone.converter

import stone.application.enums.ErrorsEnum

object LoggerErrorListConverter : Converter<List<ErrorsEnum>?, Map<String, String>> {

    const val KEY_ERROR = "ERROR"

    override fun from(input: List<ErrorsEnum>?): Map<String, String> {
        if (input.isNullOrEmpty()) return emptyMap()
        // Enums are joined by underscores in list order, e.g. [A, B] gives ERROR=A_B.
        return mapOf(
            KEY_ERROR to input.joinToString("_")
        )
    }
}
