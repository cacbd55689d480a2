/*
 * Transaction fields the capture request reads; ICC data may be null.
 */
package stone.providers.model.auth.capture

data class TransactionInfo(val transactionKey: String,
                           val amount: String,
                           val iccRelatedDataCapture: String? = null)
