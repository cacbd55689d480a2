/*
 * Maps an instalment type and a count of instalments to the SDK's instalment transaction enum,
 * starting from either the data-container enum or its name as a string. The string entry point
 * treats zero instalments and unknown names as a single payment, then hands off to the extension.
 * The extension returns a single payment for a count of one, and otherwise uses the no-interest
 * table for MERCHANT or the with-interest table for ISSUER. Counts outside 2..18 throw
 * IllegalStateException, and so does NONE with any count other than one.
 */
package stone.utils.datacontainermapper

import br.com.calnolio.selvetix.datacontainer.api.transaction.InstalmentType
import br.com.calnolio.selvetix.datacontainer.api.transaction.InstalmentType.ISSUER
import br.com.calnolio.selvetix.datacontainer.api.transaction.InstalmentType.MERCHANT
import stone.application.enums.InstalmentTransactionEnum
import stone.application.enums.InstalmentTransactionEnum.*

fun InstalmentType.toSdkInstalmentTransaction(count: Int): InstalmentTransactionEnum {
    // The count is checked before the type, so NONE with a count of one gives ONE_INSTALMENT
    // instead of throwing.
    if (count == 1) return ONE_INSTALMENT
    return when (this) {
        InstalmentType.NONE -> throw IllegalStateException("NONE is not a valid InstalmentType")
        InstalmentType.MERCHANT -> getForMerchant(count)
        InstalmentType.ISSUER ->  getForIssuer(count)
    }
}

/**
 * Names are compared exactly and case-sensitively with the enum names. For example, ("ISSUER", 3)
 * gives THREE_INSTALMENT_WITH_INTEREST, while ("NONE", 5) gives ONE_INSTALMENT because a string
 * never reaches the NONE branch that throws.
 */
fun parseToSdkInstalmentTransaction(instalmentType: String, instalments: Int): InstalmentTransactionEnum {
    return when {
        //se o numero de parcelas for igual a 0, a transacao é considerada de 1x
        (instalments == 0) ->               ONE_INSTALMENT
        (instalmentType == MERCHANT.name) -> MERCHANT.toSdkInstalmentTransaction(instalments)
        (instalmentType == ISSUER.name) ->   ISSUER.toSdkInstalmentTransaction(instalments)
        else ->                             ONE_INSTALMENT
    }
}

/**
 * Merchant counts 2 to 18 map to the NO_INTEREST constants, and a count of 1 never gets here
 * because the caller returns first.
 */
private fun getForMerchant(count: Int): InstalmentTransactionEnum {
    return when (count) {
        2 -> TWO_INSTALMENT_NO_INTEREST
        3 -> THREE_INSTALMENT_NO_INTEREST
        4 -> FOUR_INSTALMENT_NO_INTEREST
        5 -> FIVE_INSTALMENT_NO_INTEREST
        6 -> SIX_INSTALMENT_NO_INTEREST
        7 -> SEVEN_INSTALMENT_NO_INTEREST
        8 -> EIGHT_INSTALMENT_NO_INTEREST
        9 -> NINE_INSTALMENT_NO_INTEREST
        10 -> TEN_INSTALMENT_NO_INTEREST
        11 -> ELEVEN_INSTALMENT_NO_INTEREST
        12 -> TWELVE_INSTALMENT_NO_INTEREST
        13 -> THIRTEEN_INSTALMENT_NO_INTEREST
        14 -> FOURTEEN_INSTALMENT_NO_INTEREST
        15 -> FIFTEEN_INSTALMENT_NO_INTEREST
        16 -> SIXTEEN_INSTALMENT_NO_INTEREST
        17 -> SEVENTEEN_INSTALMENT_NO_INTEREST
        18 -> EIGHTEEN_INSTALMENT_NO_INTEREST
        else -> throw IllegalStateException("$count is not a valid InstalmentType")
    }
}

/**
 * Issuer counts 2 to 18 map to the WITH_INTEREST constants, and anything else, such as 0 passed
 * straight to the extension, throws.
 */
private fun getForIssuer(count: Int): InstalmentTransactionEnum {
    return when (count) {
        2 -> TWO_INSTALMENT_WITH_INTEREST
        3 -> THREE_INSTALMENT_WITH_INTEREST
        4 -> FOUR_INSTALMENT_WITH_INTEREST
        5 -> FIVE_INSTALMENT_WITH_INTEREST
        6 -> SIX_INSTALMENT_WITH_INTEREST
        7 -> SEVEN_INSTALMENT_WITH_INTEREST
        8 -> EIGHT_INSTALMENT_WITH_INTEREST
        9 -> NINE_INSTALMENT_WITH_INTEREST
        10 -> TEN_INSTALMENT_WITH_INTEREST
        11 -> ELEVEN_INSTALMENT_WITH_INTEREST
        12 -> TWELVE_INSTALMENT_WITH_INTEREST
        13 -> THIRTEEN_INSTALMENT_WITH_INTEREST
        14 -> FOURTEEN_INSTALMENT_WITH_INTEREST
        15 -> FIFTEEN_INSTALMENT_WITH_INTEREST
        16 -> SIXTEEN_INSTALMENT_WITH_INTEREST
        17 -> SEVENTEEN_INSTALMENT_WITH_INTEREST
        18 -> EIGHTEEN_INSTALMENT_WITH_INTEREST
        else -> throw IllegalStateException("$count is not a valid InstalmentType")
    }
}
