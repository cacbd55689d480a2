/*
 * Holds the account holder's name and number and the wallet provider id and name, all as required
 * strings.
 */
package br.com.calnolio.selvetix.datacontainer.api.invoice

data class Customer(val accountholderName: String,
                    val accountholderNumber: String,
                    val walletProviderId: String,
                    val walletProviderName: String)
