/*
 * Holds one merchant record as an immutable value, with its address nested as an AddressEntity.
 * Only id is nullable, so every other field needs a non-null string.
 */
package br.com.calnolio.selvetix.datacontainer.data.merchant

data class MerchantEntity(
    val id: Long?,
    val acquirerCode: String,
    val stoneCode: String,
    val sak: String,
    val displayName: String,
    val mcc: String,
    val affiliationKey: String,
    val taxIdentificationType: String,
    val taxIdentificationNumber: String,
    val currencyCode: String,
    val phoneNumber: String,
    val email: String,
    val shortName: String,
    val cardBrands: String,
    val legalName: String,
    val appId: String,
    val address: AddressEntity
)
