/*
 * Supplies a RefundPaymentOrderRepository as a no-argument function; every invoke builds a new one
 * from InvoiceComponent's refundHttp and gson.
 */
package br.com.calnolio.sdk.android.invoice.di

import br.com.calnolio.sdk.android.invoice.data.repository.RefundPaymentOrderRepository

internal object InvoiceComponentRefundPaymentOrderRepositoryClosure2 :
    () -> RefundPaymentOrderRepository {
    override fun invoke(): RefundPaymentOrderRepository =
        RefundPaymentOrderRepository(
            InvoiceComponent.refundHttp,
            InvoiceComponent.gson
        )
}
