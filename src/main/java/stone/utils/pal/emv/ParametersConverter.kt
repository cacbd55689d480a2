/*
 * Converts a string with Utils.str2Bcd, turns the result back into a string with Utils.bcd2Str,
 * and returns it, tracing the input and output.
 */
package stone.utils.pal.emv

import br.com.calnolio.payment.domain.utils.Utils
import stone.logger.StoneLogger

object ParametersConverter {

    private val logger = StoneLogger.getLogger("ParametersConverter")

    @JvmStatic
    fun getStringBcdValue(value: String, parameterName: String): String {
        logger.trace("getStringBcdValue(value: {}, parameterName: {})", value, parameterName)

        val bcd = Utils.str2Bcd(value)
        // Passing bcd.size converts the whole array built from value; parameterName is used only
        // to label the trace lines.
        return Utils.bcd2Str(bcd, bcd.size).also {
            logger.trace("getStringBcdValue = {} -> {}", parameterName, it)
        }
    }
}
