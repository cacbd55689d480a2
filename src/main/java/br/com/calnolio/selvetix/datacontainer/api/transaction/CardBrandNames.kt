/*
 * Holds the brand name strings that cardBrandMap returns for each code.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction

object CardBrandNames {
    /**
     * Serves as the name for the UNKNOWN code 0 in cardBrandMap.
     */
    const val OUTROS        = "OUTROS"
    const val MASTERCARD    = "MASTERCARD"
    const val VISA          = "VISA"
    const val TICKET        = "TICKET"
    const val VR            = "VR"
    const val ELO           = "ELO"
    const val ALELO         = "ALELO"
    const val SODEXO        = "SODEXO"
    const val HIPERCARD     = "HIPERCARD"
    const val HIPER         = "HIPER"
    const val COOPER        = "COOPER"
    const val SENFF         = "SENFF"
    const val AMEX          = "AMEX"
    const val GREENCARD     = "GREENCARD"
    const val VEROCARD      = "VEROCARD"
    const val VALECARD      = "VALECARD"
    const val VERDECARD     = "VERDECARD"
    const val CABAL         = "CABAL"
    /**
     * The string is UP, not UP_BRASIL, so the text differs from the constant's name.
     */
    const val UP_BRASIL     = "UP"
    const val SOROCRED      = "SOROCRED"
    const val BANESCARD     = "BANESCARD"
    const val DINERS        = "DINERS"
    const val EN_ROUTE      = "EN_ROUTE"
}
