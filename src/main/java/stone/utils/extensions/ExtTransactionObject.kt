package stone.utils.extensions

import stone.database.transaction.TransactionObject

/**
 * Gets the transaction affiliation key.
 *
 * @return The transaction affiliation key.
 */
val TransactionObject.decryptedSaleAffiliationKey: String?
    get() = this.saleAffiliationKey?.decrypt()
