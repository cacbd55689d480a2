/*
 * Saves authorizations, plain or with a card balance, and reads one back by transaction id or atk.
 */
package br.com.calnolio.selvetix.datacontainer.api.authorization

interface AuthorizationApi {

    fun saveAuthorization(authorization: Authorization): Long
    fun saveVoucherAuthorization(authorization: Authorization, cardBalance: String): Long

    fun getAuthorization(transactionId: Long): Authorization
    fun getAuthorization(atk: String): Authorization
}
