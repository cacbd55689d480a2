package stone.application.enums

/**
 * Kind of payment. Stored by ordinal in the local transaction table.
 */
enum class TypeOfTransactionEnum {
    CREDIT,
    DEBIT,
    VOUCHER,
    INSTANT_PAYMENT,
    /**
     * New kinds go last, because inserting elsewhere changes the stored ordinals.
     */
    PIX
}
