/*
 * Voucher categories; valueOf matches names case-sensitively, so None, not NONE.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction

enum class VoucherType {
    None,
    Restaurant,
    Supermarket,
    Culture,
    Auto,
    Premium,
    Gift,
    Prepaid
}
