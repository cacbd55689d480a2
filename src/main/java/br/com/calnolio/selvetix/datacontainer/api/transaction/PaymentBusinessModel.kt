/*
 * Lists the two payment business models, FULL_ACQUIRER and VAN.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction

enum class PaymentBusinessModel {
    FULL_ACQUIRER,
    VAN
}
