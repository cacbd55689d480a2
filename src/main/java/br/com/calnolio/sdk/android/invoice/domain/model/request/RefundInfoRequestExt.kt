/*
 * Maps a RefundInfoRequest and caller context into the refund-order request body.
 */
package br.com.calnolio.sdk.android.invoice.domain.model.request

import br.com.calnolio.sdk.android.invoice.data.domain.request.MerchantInfoRequest
import br.com.calnolio.sdk.android.invoice.data.domain.request.MetadataInfoRequest
import br.com.calnolio.sdk.android.invoice.data.domain.request.RefundPaymentOrderRequest

/**
 * The idempotency key comes from the request object and is fixed when that object is built, so
 * converting the same object again resends the same key; the cancel reason is sent as its code
 * turned into text.
 */
internal fun RefundInfoRequest.toRefundPaymentOrderRequest(
    walletProviderId: String,
    cancelReasonRequestEnum: CancelReasonRequestEnum,
    merchantInfoRequest: MerchantInfoRequest,
    systemMetadata: MetadataInfoRequest.SystemMetadata,
    deviceMetadata: MetadataInfoRequest.DeviceMetadata
): RefundPaymentOrderRequest = RefundPaymentOrderRequest(
    walletProviderId = walletProviderId,
    merchant = merchantInfoRequest,
    originalTransactionId = this.transactionId,
    amount = this.amount,
    idempotencyKey = this.idempotenceKey,
    reason = cancelReasonRequestEnum.code.toString(),
    metadata = MetadataInfoRequest(systemMetadata, deviceMetadata)
)
