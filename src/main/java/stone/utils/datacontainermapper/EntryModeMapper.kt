/*
 * Translates entry modes between the SDK enum and Card.EntryMode, and also from a container
 * constant's name given as a string. The enum-to-enum whens have no else, so a new constant in
 * either enum stops compilation until it is mapped here.
 */
package stone.utils.datacontainermapper

import br.com.calnolio.selvetix.datacontainer.api.transaction.Card
import stone.application.enums.EntryMode

fun EntryMode.toDataContainerEntryMode() : Card.EntryMode = when(this) {
    EntryMode.MAGNETIC_STRIPE -> Card.EntryMode.MAG
    EntryMode.CHIP_N_PIN -> Card.EntryMode.ICC
    EntryMode.CONTACTLESS -> Card.EntryMode.PICC
    EntryMode.CONTACTLESS_MAG -> Card.EntryMode.PICC_MAG
    EntryMode.QRCODE -> Card.EntryMode.QR_CODE
    EntryMode.UNKNOWN -> Card.EntryMode.UNKNOWN
}

fun Card.EntryMode.toSdkEntryMode() : EntryMode = when(this) {
    Card.EntryMode.MAG -> EntryMode.MAGNETIC_STRIPE
    Card.EntryMode.ICC -> EntryMode.CHIP_N_PIN
    Card.EntryMode.PICC -> EntryMode.CONTACTLESS
    Card.EntryMode.PICC_MAG -> EntryMode.CONTACTLESS_MAG
    Card.EntryMode.QR_CODE -> EntryMode.QRCODE
    Card.EntryMode.UNKNOWN -> EntryMode.UNKNOWN
}

/**
 * Matching is exact and case-sensitive on the constant names. For example, "PICC_MAG" gives
 * CONTACTLESS_MAG, while "picc_mag" falls to UNKNOWN.
 */
fun String.toSdkEntryMode() : EntryMode = when(this) {
    Card.EntryMode.MAG.name -> EntryMode.MAGNETIC_STRIPE
    Card.EntryMode.ICC.name -> EntryMode.CHIP_N_PIN
    Card.EntryMode.PICC.name -> EntryMode.CONTACTLESS
    Card.EntryMode.PICC_MAG.name -> EntryMode.CONTACTLESS_MAG
    Card.EntryMode.QR_CODE.name -> EntryMode.QRCODE
    else -> EntryMode.UNKNOWN
}
