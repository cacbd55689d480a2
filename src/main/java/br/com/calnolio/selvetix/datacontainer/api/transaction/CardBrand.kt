/*
 * Maps each numeric brand code in CardBrands to its name in CardBrandNames, and covers all 23
 * codes from 0 through 22. Code 0, UNKNOWN, maps to OUTROS, and code 18, for example, maps to the
 * string UP. A lookup of any code outside the list, such as 23 or a negative number, gets null
 * from the map, so the caller has to supply its own fallback.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction

val cardBrandMap = mapOf(
    CardBrands.UNKNOWN      to CardBrandNames.OUTROS,
    CardBrands.MASTERCARD   to CardBrandNames.MASTERCARD,
    CardBrands.VISA         to CardBrandNames.VISA,
    CardBrands.TICKET       to CardBrandNames.TICKET,
    CardBrands.VR           to CardBrandNames.VR,
    CardBrands.ELO          to CardBrandNames.ELO,
    CardBrands.ALELO        to CardBrandNames.ALELO,
    CardBrands.SODEXO       to CardBrandNames.SODEXO, //Sodexo brand constant is defined with value 7
    CardBrands.HIPERCARD    to CardBrandNames.HIPERCARD,
    CardBrands.HIPER        to CardBrandNames.HIPER,
    CardBrands.COOPER       to CardBrandNames.COOPER,
    CardBrands.SENFF        to CardBrandNames.SENFF,
    CardBrands.AMEX         to CardBrandNames.AMEX,
    CardBrands.GREENCARD    to CardBrandNames.GREENCARD,
    CardBrands.VEROCARD     to CardBrandNames.VEROCARD,
    CardBrands.VALECARD     to CardBrandNames.VALECARD,
    CardBrands.VERDECARD    to CardBrandNames.VERDECARD,
    CardBrands.CABAL        to CardBrandNames.CABAL,
    CardBrands.UP_BRASIL    to CardBrandNames.UP_BRASIL,
    CardBrands.SOROCRED     to CardBrandNames.SOROCRED,
    CardBrands.BANESCARD    to CardBrandNames.BANESCARD,
    CardBrands.DINERS       to CardBrandNames.DINERS,
    CardBrands.EN_ROUTE     to CardBrandNames.EN_ROUTE
)
