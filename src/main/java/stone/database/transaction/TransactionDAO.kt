/*
 * Gives callers a DAO-style facade over the TransactionRepository taken from the SDK's Koin root
 * scope. Most methods delegate directly. The authorization-code, atk and itk finders build a
 * one-entry filter map and keep only the first row.
 */
package stone.database.transaction

import android.content.Context
import android.os.RemoteException
import org.koin.core.annotation.KoinInternalApi
import stone.application.StoneStart
import stone.repository.transaction.TransactionRepository

class TransactionDAO(context: Context) {
    /**
     * Resolved once at construction, so the Koin instance behind StoneStart must be started before
     * a TransactionDAO is created.
     */
    @OptIn(KoinInternalApi::class)
    private var repository: TransactionRepository =
        StoneStart.sdkKoinStarter.get().scopeRegistry.rootScope.get()

    /**
     * RemoteException is declared so that Java callers must handle it.
     */
    @Throws(RemoteException::class)
    fun getLastTransactionId(): Int = repository.getLastTransactionId()

    fun getAllTransactions(): List<TransactionObject>? = repository.getAllTransactions()

    fun findTransactionWithId(transactionId: Int): TransactionObject? = repository.findTransactionById(transactionId)

    fun findTransactionWithAuthorizationCode(authorizationCode: String): TransactionObject? {
        return getSingleTransactionObject(mapOf("authorization_code" to authorizationCode))
    }

    fun findTransactionWithAtk(atk: String): TransactionObject? {
        return getSingleTransactionObject(mapOf("atk" to atk))
    }

    fun findTransactionWithInitiatorTransactionKey(initiatorTransactionKey: String): TransactionObject? {
        return getSingleTransactionObject(mapOf("itk" to initiatorTransactionKey))
    }

    fun findTransactionByFilter(filters: Map<String, String>): List<TransactionObject>? =
        repository.findTransactionByFilter(filters)

    fun getAllTransactionsOrderByIdDesc(): List<TransactionObject>? = repository.getAllTransactionsOrderByIdDesc()

    /**
     * Returns null when the result is null or empty; with several matches, the first in the
     * repository's order wins.
     */
    private fun getSingleTransactionObject(filters: Map<String, String>): TransactionObject? {
        return findTransactionByFilter(filters).let {
            if (it.isNullOrEmpty())
                null
            else it[0]
        }
    }
}
