package stone.application.enums

/**
 * Card brands. Stored by ordinal in the local transaction table, and UNKNOWN comes first, so a
 * NULL column reads back as UNKNOWN. Declared in the order of the data container brand codes.
 */
enum class CardBrandEnum {
    UNKNOWN,
    MASTERCARD,
    VISA,
    TICKET,
    VR,
    ELO,
    ALELO,
    SODEXO,
    HIPERCARD,
    HIPER,
    COOPER,
    SENFF,
    AMEX,
    VERDECARD,
    DINERS_CLUB,
    /**
     * New brands go after this one, because inserting elsewhere shifts the stored ordinals.
     */
    EN_ROUTE
}
