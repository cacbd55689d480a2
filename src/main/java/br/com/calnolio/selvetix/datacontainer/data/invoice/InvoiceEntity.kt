package br.com.calnolio.selvetix.datacontainer.data.invoice

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

import br.com.calnolio.selvetix.datacontainer.api.invoice.InvoiceContract

/**
 * Representation of an invoice as it is stored in the table.
 */
@Entity(tableName = "invoices")
data class InvoiceEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = InvoiceContract.Invoice.ID) val id: Long?,
    @ColumnInfo(name = InvoiceContract.Invoice.PAYMENT_ORDER_ID) val paymentOrderId: String,
    @ColumnInfo(name = InvoiceContract.Invoice.TRANSACTION_ID) val transactionId: Long,
    @ColumnInfo(name = InvoiceContract.Invoice.PAYMENT_TYPE) val paymentType : String,
    @ColumnInfo(name = InvoiceContract.Invoice.AMOUNT) val amount: String,
    @ColumnInfo(name = InvoiceContract.Invoice.CURRENCY) val currency: Int,
    @ColumnInfo(name = InvoiceContract.Invoice.WALLET_PROVIDER_ID) val walletProviderId: String,
    @ColumnInfo(name = InvoiceContract.Invoice.WALLET_PROVIDER_NAME) val walletProviderName: String,
    @ColumnInfo(name = InvoiceContract.Invoice.CREATED_AT) val createdAt: String,
    @ColumnInfo(name = InvoiceContract.Invoice.EXPIRES_AT) val expiresAt: String,
    @Embedded(prefix = "invoice_customer_") val customer: CustomerEntity,
    @Embedded(prefix = "invoice_instantPayment_") val instantPayment: br.com.calnolio.selvetix.datacontainer.data.invoice.InstantPaymentEntity?
)
