/*
 * Names the two receipt kinds a ReceiptData can carry.
 */
package br.com.calnolio.sdk.android.owl.domain.model

enum class ReceiptType {

    MERCHANT,
    CLIENT

}
