/*
 * Predicates on codes and amounts; each string check is false for an empty string or its one fixed
 * code.
 */
package br.com.calnolio.selvetix.pal.hal.extensions

import br.com.calnolio.payment.domain.datamodel.CardInfo

fun String.currencyCodeIsInternational(): Boolean =
    isNotEmpty() && this != "0986"

fun String.issuerIsForeign(): Boolean =
    isNotEmpty() && this != "0076"

/**
 * A null limit alone returns true; otherwise PICC entry and amount at or below the limit are both
 * needed, e.g. 5000 under 6000 is true.
 */
fun Int.amountIsLowerThanCvm(
    cvmLimit: Long?,
    entryMode: String
): Boolean =
    cvmLimit == null || entryMode == CardInfo.CaptureModeEnum.PICC.name && this <= cvmLimit
