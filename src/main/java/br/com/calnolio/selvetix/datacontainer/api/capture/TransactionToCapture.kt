/*
 * Carries one approved, not yet captured transaction's identifiers, authorized amount and optional
 * ICC data.
 */
package br.com.calnolio.selvetix.datacontainer.api.capture

data class TransactionToCapture(
        val transactionId : Long,
        val itk : String,
        val amountAuthorized : String,
        val atk : String,
        val iccRelatedData : String?
)
