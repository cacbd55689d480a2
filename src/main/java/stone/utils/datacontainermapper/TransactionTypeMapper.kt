/*
 * Converts transaction types between the SDK enum and the data-container TransactionType; PIX and
 * INSTANT_PAYMENT both become INSTANT_PAYMENT, so PIX returns as INSTANT_PAYMENT after a round
 * trip.
 */
package stone.utils.datacontainermapper

import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionType
import stone.application.enums.TypeOfTransactionEnum

/**
 * An exhaustive when with no else, so a new enum constant fails compilation until mapped here.
 */
fun TypeOfTransactionEnum.toDataContainerTransactionType(): TransactionType =
    when (this) {
        TypeOfTransactionEnum.CREDIT -> TransactionType.CREDIT
        TypeOfTransactionEnum.DEBIT -> TransactionType.DEBIT
        TypeOfTransactionEnum.VOUCHER -> TransactionType.VOUCHER
        TypeOfTransactionEnum.INSTANT_PAYMENT,
        TypeOfTransactionEnum.PIX -> TransactionType.INSTANT_PAYMENT
    }

/**
 * Matches exact, case-sensitive names: "CREDIT" maps to CREDIT, but "credit" reaches error and
 * throws IllegalStateException.
 */
fun String.toSdkTransactionType(): TypeOfTransactionEnum =
    when (val transactionType = this) {
        TransactionType.CREDIT.name -> TypeOfTransactionEnum.CREDIT
        TransactionType.DEBIT.name -> TypeOfTransactionEnum.DEBIT
        TransactionType.VOUCHER.name -> TypeOfTransactionEnum.VOUCHER
        TransactionType.INSTANT_PAYMENT.name -> TypeOfTransactionEnum.INSTANT_PAYMENT
        else -> error("transaction type $transactionType not exists.")
    }
