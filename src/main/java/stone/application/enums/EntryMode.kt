package stone.application.enums

/**
 * How the card data was read. Stored by ordinal in the local transaction table, so the order of
 * the constants is part of the stored format; UNKNOWN comes first, so a NULL column reads back as
 * UNKNOWN.
 */
enum class EntryMode {
    UNKNOWN,
    MAGNETIC_STRIPE,
    CHIP_N_PIN,
    CONTACTLESS,
    CONTACTLESS_MAG,
    /**
     * New modes go after QRCODE, so stored ordinals keep their meaning.
     */
    QRCODE
}
