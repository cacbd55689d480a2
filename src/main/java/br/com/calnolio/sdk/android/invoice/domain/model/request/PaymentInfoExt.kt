/*
 * Maps a PaymentInfo plus provider, merchant and metadata into the create-order request body.
 */
package br.com.calnolio.sdk.android.invoice.domain.model.request

import br.com.calnolio.sdk.android.invoice.data.domain.request.CreatePaymentOrderRequest
import br.com.calnolio.sdk.android.invoice.data.domain.request.MerchantInfoRequest
import br.com.calnolio.sdk.android.invoice.data.domain.request.MetadataInfoRequest

/**
 * Enums travel as text: the payment type goes by its name after checkCardType, while product and
 * installment type go by nameValue; a null installment leaves both installment fields null, and
 * itk becomes referenceKey.
 */
internal fun PaymentInfo.toCreatePaymentOrderRepository(
    provider: String,
    merchantInfoRequest: MerchantInfoRequest,
    systemMetadata: MetadataInfoRequest.SystemMetadata,
    deviceMetadata: MetadataInfoRequest.DeviceMetadata
): CreatePaymentOrderRequest = CreatePaymentOrderRequest(
    walletProviderId = provider,
    referenceKey = this.itk,
    orderId = this.orderId,
    amount = this.amount,
    currency = this.currency,
    merchant = merchantInfoRequest,
    metadata = MetadataInfoRequest(systemMetadata, deviceMetadata),
    paymentType = this.checkCardType()?.name,
    product = this.product?.nameValue,
    installmentNumber = this.installment?.installmentNumber,
    installmentType = this.installment?.installmentType?.nameValue
)
