/*
 * Lists the receipt kinds, whose constant names are the stored receipt_type values.
 */
package br.com.calnolio.selvetix.datacontainer.api.receipt

enum class ReceiptTypeEnum {
    PAYMENT_CLIENT,
    PAYMENT_MERCHANT,
    CANCEL_CLIENT,
    CANCEL_MERCHANT
}
