/*
 * Room entity for the subMerchants table. A null id lets Room generate the key, and the embedded
 * address stores its fields as columns of this same row.
 */
package br.com.calnolio.selvetix.datacontainer.data.submerchant

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import br.com.calnolio.selvetix.datacontainer.data.merchant.AddressEntity

@Entity(tableName = "subMerchants")
data class SubMerchantEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long?,
    val parentStoneCode: String,
    val taxIdentificationNumber: String,
    val registeredIdentifier: String,
    val mcc: String,
    @Embedded
    val address: AddressEntity
)
