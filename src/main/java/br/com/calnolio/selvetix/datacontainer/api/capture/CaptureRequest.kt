/*
 * Holds the transaction identifier and ICC-related data persisted for one capture.
 */
package br.com.calnolio.selvetix.datacontainer.api.capture

data class CaptureRequest(
        val transactionId: Long,
        val iccRelatedData : String
)
