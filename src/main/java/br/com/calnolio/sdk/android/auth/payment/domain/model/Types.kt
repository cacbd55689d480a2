/*
 * Gives a pair of byte arrays the shorter name TransactionParams.
 */
package br.com.calnolio.sdk.android.auth.payment.domain.model

typealias TransactionParams = Pair<ByteArray, ByteArray>
