/*
 * Copies an activation Merchant's address, keys, tax number and name into this UserModel,
 * overwriting earlier values; a null addressInfo sets every address field to null.
 */
package stone.utils.extensions

import br.com.calnolio.sdk.android.activation.domain.model.api.response.Merchant
import stone.user.UserModel

/**
 * Fill model with all generated activation merchant data
 */
internal fun UserModel.fillActivationMerchant(merchant: Merchant) {
    this.merchantAddress.distric = merchant.addressInfo?.state
    this.merchantAddress.street = merchant.addressInfo?.street
    this.merchantAddress.neighborhood = merchant.addressInfo?.neighborhood
    this.merchantAddress.city = merchant.addressInfo?.city
    this.merchantAddress.doorNumber = merchant.addressInfo?.number
    // saleAffiliationKey takes merchantId, not affiliationKey, so the two keys come from different
    // merchant fields.
    this.saleAffiliationKey = merchant.merchantId
    this.affiliationKey = merchant.affiliationKey
    this.merchantDocumentNumber = merchant.taxIdentification.number
    this.merchantName = merchant.name
}
