/*
 * Immutable capture outcome holding a status, a date-time and a reference. Its nested Builder lets
 * callers fill the fields one at a time and then call build. The Builder starts from the same
 * defaults as the data class: APPROVED, null and null.
 */
package br.com.calnolio.sdk.android.auth.capture.domain.model.response

import java.util.Date

data class CaptureData(
    val captureTransactionStatus: CaptureTransactionStatus = CaptureTransactionStatus.APPROVED,
    val transactionDateTime: Date? = null,
    val transactionReference: String? = null
) {

    class Builder {
        /**
         * Each JvmName pair pins the Java accessor names to getX/setX for its field.
         */
        @get:JvmName("getCaptureTransactionStatus")
        @set:JvmName("setCaptureTransactionStatus")
        var captureTransactionStatus: CaptureTransactionStatus = CaptureTransactionStatus.APPROVED
        @get:JvmName("getTransactionDateTime")
        @set:JvmName("setTransactionDateTime")
        var transactionDateTime: Date? = null
        @get:JvmName("getTransactionReference")
        @set:JvmName("setTransactionReference")
        var transactionReference: String? = null

        fun build() = CaptureData(
            captureTransactionStatus,
            transactionDateTime,
            transactionReference
        )

    }


}
