/*
 * Implements MerchantRepository by logging each call and then passing it straight to a
 * DataContainerMerchantDataSource. The repository keeps no state of its own, so ordering,
 * duplicates and persistence rules are whatever the data source enforces.
 */
package stone.repository.merchant

import android.os.RemoteException
import android.util.Log
import stone.database.transaction.TransactionObject
import stone.repository.source.DataContainerMerchantDataSource
import stone.user.UserModel

/**
 * Log tag taken from the class's simple name, shared by every log call below.
 */
private val TAG = MerchantRepositoryImpl::class.java.simpleName

internal class MerchantRepositoryImpl(private val dataContainerMerchantDataSource: DataContainerMerchantDataSource) : MerchantRepository {

    override fun save(userModel: UserModel) {
        Log.i(TAG, "create")
        dataContainerMerchantDataSource.save(userModel)
    }

    /**
     * RemoteException is not caught here, so it reaches the caller.
     */
    @Throws(RemoteException::class)
    override fun delete(stoneCode: String) {
        Log.i(TAG, "delete=$stoneCode")
        dataContainerMerchantDataSource.delete(stoneCode)
    }

    /**
     * The repository's createSubMerchant maps to the data source's saveSubMerchant.
     */
    override fun createSubMerchant(transactionObject: TransactionObject) {
        Log.i(TAG, "createSubMerchant")
        dataContainerMerchantDataSource.saveSubMerchant(transactionObject)
    }

    @Throws(RemoteException::class)
    override fun deleteAll() {
        Log.i(TAG, "deleteAll")
        dataContainerMerchantDataSource.deleteAll()
    }

    override fun getAll(): List<UserModel> {
        Log.i(TAG, "getAll")

        // The list comes straight from the data source, without filtering or copying here.
        return dataContainerMerchantDataSource.getAll()
    }
}
