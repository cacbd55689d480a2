/*
 * Defines the column names, content-provider resource paths and projection arrays used to read and
 * write transactions. Almost every column name carries a shared prefix. Projections are built by
 * concatenating arrays: Card includes Cardholder, Transaction includes Card, and
 * DetailedTransaction appends the projections of the invoice, merchant, authorization,
 * cancellation, reversal and probe contracts. Because the card columns are part of the transaction
 * projection, card data is read and written as columns of the transactions row rather than through
 * a separate path.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction.resolver

import android.provider.BaseColumns

import br.com.calnolio.selvetix.datacontainer.api.authorization.AuthorizationContract
import br.com.calnolio.selvetix.datacontainer.api.cancellation.CancellationContract
import br.com.calnolio.selvetix.datacontainer.api.invoice.InvoiceContract
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantContract
import br.com.calnolio.selvetix.datacontainer.api.merchant.SubMerchantContract
import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeContract
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalContract

internal object TransactionContract {

    /**
     * The resolver's hand-written SQL spells out prefixed names such as transaction_id literally,
     * so changing this prefix breaks those queries.
     */
    private const val PREFIX = "transaction_"

    object Transaction : BaseColumns {
        const val RESOURCE_PATH = "transaction/"
        const val RESOURCE_PATH_COMPLEX = "transaction/complex/"
        /**
         * The resolver's configureInitialId sends its update to this path, with TABLE_CONFIG_ID as
         * the only key.
         */
        const val RESOURCE_PATH_CONFIGURE_ID = "transaction/configure/"
        /**
         * In Android UriMatcher patterns "#" matches one numeric segment, so this covers paths
         * like "transaction/42", which the resolver builds by appending an id to RESOURCE_PATH.
         */
        const val RESOURCE_PATH_WITH_ID_MATCHER = "transaction/#"
        const val TABLE_NAME = "transactions"
        const val TABLE_CONFIG_ID = "SEQ"
        const val ID = "${PREFIX}id"
        const val AMOUNT = "${PREFIX}amount"
        const val ITK = "${PREFIX}itk"
        const val IS_CAPTURED = "${PREFIX}is_captured"
        const val PINPAD_USED = "${PREFIX}pinpad_used"
        const val INSTALMENT_COUNT = "${PREFIX}instalment_count"
        const val INSTALMENT_TYPE = "${PREFIX}instalment_type"
        const val ARQC = "${PREFIX}arqc"
        const val SIGNATURE = "${PREFIX}signature"
        const val STONE_CODE = "${PREFIX}stone_code"
        const val STATUS = "${PREFIX}status"
        const val DATE_TIME = "${PREFIX}date_time"
        const val ORDER_ID = "${PREFIX}order_id"
        const val TRANSACTION_REFERENCE = "${PREFIX}reference"
        const val PAYMENT_BUSINESS_MODEL = "${PREFIX}payment_business_model"
        const val SUB_MERCHANT_REGISTERED_IDENTIFIER =
            "${PREFIX}sub_merchant_registered_identifier"
        const val IS_EMERGENCY_AID = "${PREFIX}is_emergency_aid"
        /**
         * Unlike the other columns, this name has no prefix and stays "application_id".
         */
        const val APPLICATION_ID = "application_id"
        const val QUALIFIER = "${PREFIX}qualifier"
        /**
         * The 19 transaction columns come first, then the 13 Card columns, then the Cardholder
         * email, for 33 names in all, in this order.
         */
        val columnsProjection: Array<String> = arrayOf(
            ID,
            AMOUNT,
            ITK,
            ORDER_ID,
            IS_CAPTURED,
            PINPAD_USED,
            INSTALMENT_COUNT,
            INSTALMENT_TYPE,
            ARQC,
            DATE_TIME,
            TRANSACTION_REFERENCE,
            PAYMENT_BUSINESS_MODEL,
            SIGNATURE,
            STONE_CODE,
            SUB_MERCHANT_REGISTERED_IDENTIFIER,
            STATUS,
            IS_EMERGENCY_AID,
            APPLICATION_ID,
            QUALIFIER
        ) + Card.columnsProjection
    }

    object DetailedTransaction {
        @Deprecated("Unsupported Resource Path")
        const val RESOURCE_PATH = "detailed_transaction/"

        @Deprecated("Unsupported Resource Path")
        const val RESOURCE_PATH_WITH_ID_MATCHER = "${RESOURCE_PATH}#"

        /**
         * Kotlin's array plus concatenates without removing duplicates. A name shared by two
         * appended contracts would therefore appear twice in the projection.
         */
        val columnsProjection: Array<String> = Transaction.columnsProjection +
                InvoiceContract.Invoice.columnsProjection +
                MerchantContract.Merchant.columnsProjection +
                SubMerchantContract.SubMerchant.columnsProjection +
                AuthorizationContract.Authorization.columnsProjection +
                CancellationContract.Cancellation.columnsProjection +
                ReversalContract.ReversalRequest.columnsProjection +
                ReversalContract.ReversalRequired.columnsProjection +
                ProbeContract.ProbeRequest.columnsProjection +
                ProbeContract.ProbeRequired.columnsProjection
    }

    object Card {
        const val PAN = "${PREFIX}card_pan"
        const val AID = "${PREFIX}card_aid"
        const val CVM = "${PREFIX}card_cvm"
        const val CARDHOLDER_NAME = "${PREFIX}cardholder_name"
        const val CARDHOLDER_NAME_EXTENDED = "${PREFIX}cardholder_name_extended"
        const val TRANSACTION_TYPE = "${PREFIX}card_transaction_type"
        const val VOUCHER_TYPE = "${PREFIX}card_voucher_type"
        const val APP_LABEL = "${PREFIX}card_app_label"
        /**
         * BRAND and BRAND_ID hold the same column string. The projection and cardCommandMapper
         * both use BRAND_ID, so the two constants refer to one column.
         */
        const val BRAND = "${PREFIX}card_brand"
        const val BRAND_ID = "${PREFIX}card_brand"
        const val BRAND_NAME = "${PREFIX}card_brand_name"
        const val ACCOUNT_BALANCE = "${PREFIX}card_account_balance"
        const val ENTRY_MODE = "${PREFIX}card_entry_mode"
        const val SERVICE_CODE = "${PREFIX}card_service_code"
        val columnsProjection: Array<String> = arrayOf(
            PAN,
            AID,
            CVM,
            CARDHOLDER_NAME,
            CARDHOLDER_NAME_EXTENDED,
            TRANSACTION_TYPE,
            VOUCHER_TYPE,
            APP_LABEL,
            BRAND_ID,
            BRAND_NAME,
            ACCOUNT_BALANCE,
            ENTRY_MODE,
            SERVICE_CODE
        ) +
                Cardholder.columnsProjection
    }

    object Cardholder {
        const val EMAIL = "${PREFIX}cardholder_email"
        val columnsProjection: Array<String> = arrayOf(
            EMAIL
        )
    }

    internal object Generic {
        /**
         * This is the alias given to COUNT(*) in the resolver's counting query, so the count can
         * be read back by this column name.
         */
        val COUNTER = PREFIX + "count_rows_generic_field"
    }

}
