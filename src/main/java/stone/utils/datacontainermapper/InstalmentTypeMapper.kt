/*
 * Converts instalment types between the data-container InstalmentType and the SDK's
 * InstalmentTypeEnum in both directions, and also from a name string. The two enum mappings are
 * one-to-one and cover every constant. The string form accepts only the exact MERCHANT and ISSUER
 * names.
 */
package stone.utils.datacontainermapper

import br.com.calnolio.selvetix.datacontainer.api.transaction.InstalmentType
import stone.application.xml.enums.InstalmentTypeEnum

fun InstalmentType.toSdkInstalmentType(): InstalmentTypeEnum {
    return when (this) {
        InstalmentType.NONE -> InstalmentTypeEnum.None
        InstalmentType.MERCHANT -> InstalmentTypeEnum.Merchant
        InstalmentType.ISSUER -> InstalmentTypeEnum.Issuer
    }
}

/**
 * Matching is case-sensitive, so "merchant", "NONE" or an empty string all give None.
 */
fun String.toSdkInstalmentType(): InstalmentTypeEnum {
    return when (this) {
        InstalmentType.MERCHANT.name -> InstalmentTypeEnum.Merchant
        InstalmentType.ISSUER.name ->  InstalmentTypeEnum.Issuer
        else ->                        InstalmentTypeEnum.None
    }
}

fun InstalmentTypeEnum.toDataContainerInstalmentType(): InstalmentType {
    return when (this) {
        InstalmentTypeEnum.None -> InstalmentType.NONE
        InstalmentTypeEnum.Issuer -> InstalmentType.ISSUER
        InstalmentTypeEnum.Merchant -> InstalmentType.MERCHANT
    }
}
