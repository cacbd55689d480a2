/*
 * Customer account holder and wallet provider fields, embedded in each invoice row.
 */
package br.com.calnolio.selvetix.datacontainer.data.invoice

data class CustomerEntity (
    val accountholderNumber: String,
    val accountholderName: String,
    val customerWalletProviderId: String,
    val customerWalletProviderName: String
)
