package stone.application.enums

/**
 * Acquirer a pinpad holds keys for. acqidx is the pinpad's acquirer index as text, the form sent
 * in the GCR/GDU commands; GocRequestCommand writes its acquirer-specific block for indexes 1 and 2.
 */
enum class Acquirer(val acqidx: String) {
    /**
     * acqidx is text, not a number, so compare it as a string.
     */
    STONE("1"),
    ELAVON("2")
}
