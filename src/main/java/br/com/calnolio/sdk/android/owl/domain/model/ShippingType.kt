/*
 * Lists shipping types; SENDGRID_HTML is its only value.
 */
package br.com.calnolio.sdk.android.owl.domain.model

enum class ShippingType {

    SENDGRID_HTML

}
