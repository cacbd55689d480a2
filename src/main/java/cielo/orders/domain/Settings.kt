package cielo.orders.domain

/**
 * Configurações do Sdk.
 */
class Settings {

    /**
     * Annotated JvmStatic so Java callers can read these as static getters on Settings.
     */
    companion object {

        /**
         * Constant value "EC".
         */
        @JvmStatic
        val EC = "EC"

        /**
         * Constant value "POS".
         */
        @JvmStatic
        val POS = "POS"

    }


    /**
     * Código do estabelecimento
     */
    var merchantCode: String = ""
    /**
     * Logic Number
     */
    var logicNumber: String = ""
}
