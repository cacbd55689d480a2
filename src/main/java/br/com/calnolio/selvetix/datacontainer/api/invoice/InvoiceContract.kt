/*
 * Defines the table name, resource paths and column names for storing an invoice, its customer and
 * its instant payment in one flat row. Invoice columns carry an "invoice_" prefix, customer
 * columns "customer_" and instant payment columns "instant_payment_", so like-named fields never
 * clash. Invoice.columnsProjection joins the three column lists into the full projection for
 * queries.
 */
package br.com.calnolio.selvetix.datacontainer.api.invoice

import android.provider.BaseColumns

object InvoiceContract {
    const val INVOICE = "invoice"
    /**
     * Every invoice column name starts with this, so ID becomes "invoice_id".
     */
    const val INVOICE_PREFIX = "${INVOICE}_"

    object Invoice : BaseColumns {
        const val RESOURCE_PATH = "$INVOICE/"
        /**
         * In UriMatcher patterns "#" matches a numeric segment, so a path such as "invoice/42"
         * selects one invoice.
         */
        const val RESOURCE_PATH_WITH_ID_MATCHER = "$INVOICE/#"

        const val TABLE_NAME = "invoices"
        const val ID: String = "${INVOICE_PREFIX}id"

        const val PAYMENT_ORDER_ID = "${INVOICE_PREFIX}payment_order_id"
        const val TRANSACTION_ID = "${INVOICE_PREFIX}transaction_id"
        const val PAYMENT_TYPE = "${INVOICE_PREFIX}payment_type"

        const val AMOUNT = "${INVOICE_PREFIX}amount"
        const val CURRENCY = "${INVOICE_PREFIX}currency"

        const val WALLET_PROVIDER_ID = "${INVOICE_PREFIX}wallet_provider_id"
        const val WALLET_PROVIDER_NAME = "${INVOICE_PREFIX}wallet_provider_name"

        const val CREATED_AT = "${INVOICE_PREFIX}created_at"
        const val EXPIRES_AT = "${INVOICE_PREFIX}expires_at"
        /**
         * Ten invoice columns, then four customer and six instant payment columns, give twenty
         * names in this order; any index-based read of a query result must follow it.
         */
        val columnsProjection = arrayOf(ID, PAYMENT_ORDER_ID, TRANSACTION_ID, PAYMENT_TYPE,
                AMOUNT, CURRENCY, WALLET_PROVIDER_ID, WALLET_PROVIDER_NAME, CREATED_AT, EXPIRES_AT) +
                Customer.columnsProjection + InstantPayment.columnsProjection
    }

    object Customer {
        private const val CUSTOMER_PREFIX = "customer_"

        const val ACCOUNTHOLDER_NUMBER = "${CUSTOMER_PREFIX}accountholder_number"
        const val ACCOUNTHOLDER_NAME = "${CUSTOMER_PREFIX}accountholder_name"

        /**
         * The prefix keeps these apart from the invoice's own wallet provider columns:
         * "customer_wallet_provider_id" versus "invoice_wallet_provider_id".
         */
        const val CUSTOMER_WALLET_PROVIDER_ID = "${CUSTOMER_PREFIX}wallet_provider_id"
        const val CUSTOMER_WALLET_PROVIDER_NAME = "${CUSTOMER_PREFIX}wallet_provider_name"
        val columnsProjection = arrayOf(ACCOUNTHOLDER_NUMBER, ACCOUNTHOLDER_NAME,
                CUSTOMER_WALLET_PROVIDER_ID, CUSTOMER_WALLET_PROVIDER_NAME)
    }

    object InstantPayment {
        private const val INSTANT_PAYMENT_PREFIX = "instant_payment_"
        /**
         * Resolves to "instant_payment_id", distinct from the invoice's "invoice_id" in the same
         * projection.
         */
        const val ID = "${INSTANT_PAYMENT_PREFIX}id"

        const val AMOUNT = "${INSTANT_PAYMENT_PREFIX}amount"
        const val FEE = "${INSTANT_PAYMENT_PREFIX}fee"
        const val CREATED_AT = "${INSTANT_PAYMENT_PREFIX}created_at"
        const val APPROVED_AT = "${INSTANT_PAYMENT_PREFIX}approved_at"
        const val REFUSED_AT = "${INSTANT_PAYMENT_PREFIX}refused_at"

        val columnsProjection = arrayOf(ID, AMOUNT, FEE, CREATED_AT, APPROVED_AT, REFUSED_AT)
    }
}
