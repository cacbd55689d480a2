/*
 * Defines three instalment kinds, with NONE as an explicit no-instalment value.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction

enum class InstalmentType {
    NONE, MERCHANT, ISSUER
}
