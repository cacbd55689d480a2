/*
 * Maps card brands to the data container's integer codes and back. The two tables must mirror each
 * other, so a new brand needs an entry in both. Unlisted brands leave as 0.
 */
package stone.utils.datacontainermapper

import stone.application.enums.CardBrandEnum

internal fun CardBrandEnum.toDataContainerCardBrand(): Int = when(this) {
    CardBrandEnum.ALELO -> 6
    CardBrandEnum.ELO -> 5
    CardBrandEnum.HIPER -> 9
    CardBrandEnum.HIPERCARD -> 8
    CardBrandEnum.MASTERCARD -> 1
    CardBrandEnum.SODEXO -> 7
    CardBrandEnum.TICKET -> 3
    CardBrandEnum.VISA -> 2
    CardBrandEnum.AMEX -> 12
    CardBrandEnum.COOPER -> 10
    CardBrandEnum.SENFF -> 11
    CardBrandEnum.VR -> 4
    CardBrandEnum.VERDECARD -> 16
    CardBrandEnum.DINERS_CLUB -> 21
    CardBrandEnum.EN_ROUTE -> 22
    else -> 0
}

/**
 * Any code without an entry, such as 0 or 13, returns as UNKNOWN. So an unlisted brand round-trips
 * to UNKNOWN, not to itself.
 */
internal fun Int.toSdkCardBrand(): CardBrandEnum = when (this) {
    6 -> CardBrandEnum.ALELO
    5 -> CardBrandEnum.ELO
    9 -> CardBrandEnum.HIPER
    8 -> CardBrandEnum.HIPERCARD
    1 -> CardBrandEnum.MASTERCARD
    7 -> CardBrandEnum.SODEXO
    3 -> CardBrandEnum.TICKET
    2 -> CardBrandEnum.VISA
    12 -> CardBrandEnum.AMEX
    10 -> CardBrandEnum.COOPER
    11 -> CardBrandEnum.SENFF
    4 -> CardBrandEnum.VR
    16 -> CardBrandEnum.VERDECARD
    21 -> CardBrandEnum.DINERS_CLUB
    22 -> CardBrandEnum.EN_ROUTE
    else -> CardBrandEnum.UNKNOWN
}
