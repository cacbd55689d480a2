/*
 * Defines the merchant persistence operations: saving, listing and deleting stored merchants, and
 * creating a sub-merchant from a transaction record.
 */
package stone.repository.merchant

import android.os.RemoteException
import stone.database.transaction.TransactionObject
import stone.user.UserModel

interface MerchantRepository {

    fun save(userModel: UserModel)

    @Throws(RemoteException::class)
    fun delete(stoneCode: String)

    fun createSubMerchant(transactionObject: TransactionObject)

    @Throws(RemoteException::class)
    fun deleteAll()

    fun getAll(): List<UserModel>
}
