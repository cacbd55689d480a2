/*
 * Kinds of tax number; stored by constant name and parsed back by name.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant

enum class TaxIdentificationType {
    CPF,
    CNPJ
}
