package stone.application.enums

/**
 * Which party a receipt is for; the names match the receipt service's ReceiptType.
 */
enum class ReceiptType {
    /**
     * Matched by name, so renaming a constant breaks the mapping.
     */
    MERCHANT,
    CLIENT
}
