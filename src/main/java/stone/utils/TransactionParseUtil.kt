package stone.utils

import stone.application.enums.TransactionStatusEnum
import stone.application.xml.enums.ResponseCodeEnum

object TransactionParseUtil {


    /**
     * Decline reasons that map to their own action codes.
     */
    const val CONTACT_ISSUER = "1007"
    const val TIMEOUT_ISSUER = "9111"


    /**
     * Transforms an instance of ResponseCodeEnum into two different objects:
     * - A TransactionStatusEnum value
     * - A command action code
     * @param[responseCodeEnum] the response code of the transaction
     * @param[responseReason] the response reason, used to pick the action code of declined transactions
     * @return [Pair]<TransactionStatusEnum, String>
     */
    @JvmStatic
    fun getTransactionStatusAndCommandActionCode(
        responseCodeEnum: ResponseCodeEnum,
        responseReason: String
    ): Pair<TransactionStatusEnum, String> {

        return when (responseCodeEnum) {

            ResponseCodeEnum.Approved -> Pair(TransactionStatusEnum.APPROVED, "00")

            // Declines map by reason: 1007 to "01", 9111 to "Z3", any other reason to "05".
            ResponseCodeEnum.Declined -> {
                when (responseReason) {
                    CONTACT_ISSUER -> Pair(TransactionStatusEnum.DECLINED, "01")
                    TIMEOUT_ISSUER -> Pair(TransactionStatusEnum.DECLINED, "Z3")
                    else -> Pair(TransactionStatusEnum.DECLINED, "05")
                }

            }

            // Technical errors share the generic decline action code "05".
            ResponseCodeEnum.TechnicalError -> Pair(TransactionStatusEnum.TECHNICAL_ERROR, "05")

            else -> Pair(TransactionStatusEnum.UNKNOWN, "")
        }
    }
}
