/*
 * Holds the column names and projections used to read report results from the single report
 * resource path. Each nested object describes one result shape: QR code rows, the QR code summary,
 * wallet totals, the deprecated Emergency Aid variants, and ReportData, whose camelCase keys
 * follow ReportDataQuery. Objects reuse the same strings, such as total_approved and
 * wallet_provider_id. So a value written under one object's constant is read by the matching
 * constant in another.
 */
package br.com.calnolio.selvetix.datacontainer.api.report

object ReportContract {

    object Report {
        /**
         * The only resource path in this contract; the nested objects below define columns and
         * projections, not paths.
         */
        const val RESOURCE_PATH = "report/"
    }

    object ReportQrCode {
        const val WALLET_PROVIDER_ID = "wallet_provider_id"
        const val WALLET_PROVIDER_NAME = "wallet_provider_name"

        @Deprecated("Use BRAND_ID or BRAND_NAME instead")
        const val BRAND = "brand"
        /**
         * Holds the same string as the deprecated BRAND, so code using either name reads the same
         * column.
         */
        const val BRAND_ID = "brand"
        const val BRAND_NAME = "brand_name"
        const val TRANSACTION_TYPE = "transaction_type"

        const val TOTAL_APPROVED = "total_approved"
        const val APPROVED_VALUE = "approved_value"
        const val APPROVED_TRANSACTIONS = "approved_transactions_number"

        const val CANCELLED_VALUE = "cancelled_value"
        const val CANCELLED_TRANSACTIONS = "cancelled_transactions_number"

        /**
         * Lists BRAND but not BRAND_ID; both equal "brand", so the brand id column is still
         * selected.
         */
        val columnsProjection = arrayOf(
            WALLET_PROVIDER_ID,
            WALLET_PROVIDER_NAME,
            BRAND,
            BRAND_NAME,
            TRANSACTION_TYPE,
            TOTAL_APPROVED,
            APPROVED_VALUE,
            APPROVED_TRANSACTIONS,
            CANCELLED_VALUE,
            CANCELLED_TRANSACTIONS,
        )
    }

    object ReportSummaryQrCode {
        const val WALLET_PROVIDER_ID = "wallet_provider_id"
        const val WALLET_PROVIDER_NAME = "wallet_provider_name"
        const val TRANSACTION_TYPE = "transaction_type"

        const val BRAND = "brand"
        const val APPROVED_VALUE_FROM_QR_CODE = "approved_value_from_qr_code"
        const val APPROVED_NUMBER_FROM_QR_CODE = "approved_number_from_qr_code"
        const val CANCELLED_NUMBER_FROM_QR_CODE = "cancelled_number_from_qr_code"

        /**
         * Selects only the approved value, even though this object also names counts, provider and
         * brand columns.
         */
        val columnsProjection = arrayOf(APPROVED_VALUE_FROM_QR_CODE)
    }

    object ReportWallet {
        const val WALLET_PROVIDER_ID = "wallet_provider_id"
        const val WALLET_PROVIDER_NAME = "wallet_provider_name"

        const val TOTAL_APPROVED = "total_approved"
        const val APPROVED_VALUE = "approved_value"
        const val APPROVED_TRANSACTIONS = "approved_transactions_number"

        const val CANCELLED_VALUE = "cancelled_value"
        const val CANCELLED_TRANSACTIONS = "cancelled_transactions_number"

        /**
         * Unlike ReportQrCode, this projection leaves out the wallet provider id and name and
         * selects only the five totals.
         */
        val columnsProjection = arrayOf(
            TOTAL_APPROVED,
            APPROVED_VALUE,
            APPROVED_TRANSACTIONS,
            CANCELLED_VALUE,
            CANCELLED_TRANSACTIONS,
        )
    }

    @Deprecated("From now on the Emergency Aid term is forbidden. Use ReportQrCode instead.")
    object ReportEmergencyAid {
        const val TOTAL_APPROVED = "total_approved"
        const val APPROVED_VALUE = "approved_value"
        const val APPROVED_TRANSACTIONS = "approved_transactions_number"

        const val CANCELLED_VALUE = "cancelled_value"
        const val CANCELLED_TRANSACTIONS = "cancelled_transactions_number"

        /**
         * Same five column strings, in the same order, as the ReportWallet projection.
         */
        val columnsProjection = arrayOf(
            TOTAL_APPROVED,
            APPROVED_VALUE,
            APPROVED_TRANSACTIONS,
            CANCELLED_VALUE,
            CANCELLED_TRANSACTIONS,
        )
    }

    /**
     * Keys match ReportDataQuery's property names one for one and in the same order; unlike the
     * other objects there is no projection here.
     */
    object ReportData {
        const val TOTAL_APPROVED_BRAND = "totalApprovedBrand"
        const val APPROVED_VALUE_BRAND = "approvedValueBrand"
        const val APPROVED_TRANSACTIONS_NUMBER = "approvedTransactionsNumber"
        const val CANCELLED_VALUE_BRAND = "cancelledValueBrand"
        const val CANCELLED_TRANSACTIONS_NUMBER = "cancelledTransactionsNumber"
        const val BRAND_ID = "brandId"
        const val BRAND_NAME = "brandName"
        const val TRANSACTION_TYPE = "transactionType"
        const val QUALIFIER = "qualifier"
    }

    @Deprecated("From now on the Emergency Aid term is forbidden. Use ReportSummaryQrCode instead.")
    object ReportSummaryEmergencyAid {
        const val APPROVED_VALUE_FROM_EMERGENCY_AID = "approved_value_from_emergency_aid"
        const val APPROVED_NUMBER_FROM_EMERGENCY_AID = "approved_number_from_emergency_aid"
        const val CANCELLED_NUMBER_FROM_EMERGENCY_AID = "cancelled_number_from_emergency_aid"

        /**
         * Like ReportSummaryQrCode, this selects only the approved value column.
         */
        val columnsProjection = arrayOf(APPROVED_VALUE_FROM_EMERGENCY_AID)
    }
}
