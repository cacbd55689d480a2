/*
 * Contract for storing and reading capture requests and listing approved transactions awaiting
 * capture.
 */
package br.com.calnolio.selvetix.datacontainer.api.capture

interface CaptureApi {
    fun saveCapture(captureRequest: CaptureRequest): Long
    fun getCapture(transactionId: Long): CaptureRequest?
    fun getNotCapturedApprovedTransactions() : List<TransactionToCapture>
}
