/*
 * Maps transaction types to string codes; DEBIT and VOUCHER share one code, so the code cannot
 * tell them apart.
 */
package br.com.calnolio.sdk.android.auth.payment.domain.model.request.transaction

enum class ApiTransactionTypeEnum(val value: String) {
    DEBIT(DEBIT_AND_VOUCHER_VALUE),
    CREDIT(CREDIT_VALUE),
    VOUCHER(DEBIT_AND_VOUCHER_VALUE)
}

private const val DEBIT_AND_VOUCHER_VALUE = "CHCK"

private const val CREDIT_VALUE = "CRDT"
