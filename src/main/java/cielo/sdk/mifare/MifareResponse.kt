package cielo.sdk.mifare

import java.util.Arrays

/**
 * This class represents the response of MifareRequest
 */
class MifareResponse constructor(

        /**
         * Indicates status of request
         */
        val result: String,
        /**
         * Indicates operation detail
         */
        val detail: String,

        /**
         * This field returns the data from read operation.
         */
        val data: ByteArray? = null) {

    /**
     * Only the exact code "R00" counts as success; any other result, including an empty one, is a
     * failure.
     */
    val isSuccessful: Boolean
        get() = result == "R00"

    /**
     * Arrays.toString prints the byte contents, or "null" when no data was returned.
     */
    override fun toString(): String {
        return "MifareResponse(result='$result', detail='$detail', data=${Arrays.toString(data)})"
    }
}
