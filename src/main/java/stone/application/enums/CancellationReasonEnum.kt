/*
 * Maps cancellation reason codes to enum constants, and XStream reads and writes the code string
 * through CancellationReasonConverter instead of the constant name.
 */
package stone.application.enums

import com.thoughtworks.xstream.annotations.XStreamConverter
import stone.application.xml.converter.CancellationReasonConverter

@XStreamConverter(CancellationReasonConverter::class)
enum class CancellationReasonEnum (val code: String) {
    CUSTOMER_CANCELLATION("4000"),
    UNSPECIFIED("4001"),
    SUSPECTED_MALFUNCTION("4002"),
    UNKNOWN("-1");

    companion object{
        @JvmStatic
        fun getByCode(code: String): CancellationReasonEnum{
            return when (code) {
                CUSTOMER_CANCELLATION.code -> CUSTOMER_CANCELLATION
                SUSPECTED_MALFUNCTION.code -> SUSPECTED_MALFUNCTION
                UNSPECIFIED.code -> UNSPECIFIED
                else -> UNKNOWN
            }
        }
    }
}
