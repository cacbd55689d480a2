package br.com.calnolio.selvetix.pal.hal.extensions

import br.com.calnolio.payment.domain.datamodel.CardInfo

/**
 * An empty code never counts as international.
 */
fun currencyCodeIsInternational(applicationCurrencyCode: String): Boolean =
    applicationCurrencyCode.isNotEmpty() && applicationCurrencyCode != "0986"

fun issuerIsForeign(issuerCurrencyCode: String): Boolean =
    issuerCurrencyCode.isNotEmpty() && issuerCurrencyCode != "0076"

/**
 * A null limit always counts as below the limit; otherwise only PICC capture with amount <= limit
 * does.
 */
fun amountIsLowerThanCvm(
    amount: Int,
    cvmLimit: Long?,
    entryMode: String
): Boolean =
    cvmLimit == null || entryMode == CardInfo.CaptureModeEnum.PICC.name && amount <= cvmLimit
