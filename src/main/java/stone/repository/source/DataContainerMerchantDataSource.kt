/*
 * Passes merchant data between the SDK and a MerchantApi. Each write turns an SDK object into the
 * API's command type with a mapper extension and hands it on, and reads map the API's merchants
 * back to UserModel. No state is kept beyond the injected API.
 */
package stone.repository.source

import android.os.RemoteException
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantApi
import stone.database.transaction.TransactionObject
import stone.user.UserModel
import stone.utils.datacontainermapper.toDataContainerSubMerchantCommand
import stone.utils.datacontainermapper.toMerchantCommand
import stone.utils.datacontainermapper.toSdkUserModel

class DataContainerMerchantDataSource(private val merchantApi: MerchantApi) {

    fun save(userModel: UserModel) {
        merchantApi.saveMerchant(userModel.toMerchantCommand())
    }

    @Throws(RemoteException::class)
    fun delete(stoneCode: String) {
        merchantApi.deleteMerchant(stoneCode)
    }

    fun saveSubMerchant(transactionObject: TransactionObject) {
        merchantApi.saveSubMerchant(transactionObject.toDataContainerSubMerchantCommand())
    }

    @Throws(RemoteException::class)
    fun deleteAll() {
        merchantApi.deleteAllMerchants()
    }

    fun getAll(): List<UserModel> =
        merchantApi.getAllMerchants().map {
            it.toSdkUserModel()
        }

}
