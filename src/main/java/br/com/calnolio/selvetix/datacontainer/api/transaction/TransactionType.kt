/*
 * Names four transaction kinds; valueOf accepts only these exact uppercase names.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction

enum class TransactionType {
    CREDIT,
    DEBIT,
    VOUCHER,
    INSTANT_PAYMENT,
}
