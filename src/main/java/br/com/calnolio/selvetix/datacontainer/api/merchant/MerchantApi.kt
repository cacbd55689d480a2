/*
 * Declares merchant and sub-merchant storage operations: save, look up by stone code, list and
 * delete. Only the list-or-null and delete methods declare RemoteException, so Java callers must
 * catch it for those alone.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant

import android.os.RemoteException

interface MerchantApi {

    fun saveMerchant(merchant: MerchantCommand): Long

    fun getFirstMerchant(): MerchantQuery?

    fun getMerchant(stoneCode: String): MerchantQuery?

    fun getAllMerchants(): List<MerchantQuery>

    @Throws(RemoteException::class)
    fun getAllMerchantsOrNull(): List<MerchantQuery>?

    @Throws(RemoteException::class)
    fun deleteMerchant(stoneCode: String): Boolean

    @Throws(RemoteException::class)
    fun deleteAllMerchants(): Boolean

    fun saveSubMerchant(subMerchant: SubMerchantCommand): Long

    fun getSubMerchants(parentStoneCode: String): List<SubMerchantQuery>

}
