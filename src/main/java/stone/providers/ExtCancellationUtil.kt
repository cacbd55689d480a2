package stone.providers

import android.content.Context

import stone.database.transaction.TransactionDAO
import stone.database.transaction.TransactionObject

/**
 * Checks if a transaction is present in the Database
 * @param transactionObject transaction to be checked
 * @return boolean
 * true if transaction matches with a transaction present in database
 * false otherwise
 */
fun CancellationProvider.isTransactionInDatabase(transactionObject: TransactionObject): Boolean {
    // The acquirer key takes precedence: when it is set, the initiator key is never consulted,
    // even if the acquirer lookup finds nothing.
    return when {
        transactionObject.acquirerTransactionKey != null -> {
            TransactionDAO(context).findTransactionWithAtk(transactionObject.acquirerTransactionKey!!) != null
        }

        transactionObject.initiatorTransactionKey != null -> {
            TransactionDAO(context).findTransactionWithInitiatorTransactionKey(
                transactionObject.initiatorTransactionKey!!
            ) != null
        }
        else -> false
    }
}
