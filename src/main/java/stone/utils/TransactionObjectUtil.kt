/*
 * Checks whether a transaction carries any sub-merchant data.
 */
package stone.utils

import stone.database.transaction.TransactionObject

/**
 * True when at least one of the four fields is non-null and non-empty.
 */
fun TransactionObject.containsSubMerchantData(): Boolean {
    return !(this.subMerchantTaxIdentificationNumber.isNullOrEmpty() &&
            this.subMerchantRegisteredIdentifier.isNullOrEmpty() &&
            this.subMerchantCategoryCode.isNullOrEmpty() &&
            this.subMerchantAddress.isNullOrEmpty())
}
