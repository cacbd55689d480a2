/*
 * Rebuilds `sales_history_view`, which lists card sales and instant payment sales together, in the
 * Room migration from version 16 to 17. The view is dropped and created again from a UNION of two
 * SELECTs. The first takes transactions that have an authorization and folds in their
 * cancellations; the second takes instant payment transactions joined to `invoices`. Both keep
 * only APPROVED or CANCELLED transactions and group by transaction id. UNION matches columns by
 * position and takes their names from the first SELECT, so the two column lists must stay in the
 * same order.
 */
package br.com.calnolio.selvetix.datacontainer.data.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import org.slf4j.LoggerFactory

/**
 * No table is altered here, only the view definition is replaced, so stored rows are untouched and
 * are read through the new columns and rules.
 */
class Migration16To17 : Migration(START_VERSION, END_VERSION) {
    /**
     * In the first branch the modality labels come from entry mode and card transaction type: a
     * QR_CODE credit sale reads "QR Crédito" and "QR Code Crédito", while other entry modes read
     * "Crédito". For credit, the extended label depends on the instalment type and count. MERCHANT
     * with count 0, or NONE, gives "Crédito à vista"; MERCHANT with count 3 gives "Sem Juros -
     * 3x"; ISSUER with count 3 gives "Com Juros - 3x". A type not listed in any WHEN finds no
     * ELSE, so that label is NULL.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        // In the second branch the cancelled amount is 0, so the final amount equals the invoice
        // amount. The brand and the wallet id both come from the customer wallet provider, the
        // approval date comes from `instant_payment_approved_at`, and `sales_history_stone_id`
        // carries the invoice payment order id. A PIX invoice reads "PIX" in both modality
        // columns, and the instant payment flag is 1 because the WHERE clause admits only
        // INSTANT_PAYMENT transactions. UNION also drops any row that is identical in every column
        // to another.
        try {
            // A view can't be changed in place, so it is dropped and rebuilt. IF EXISTS lets a
            // missing view pass here, so the CREATE below still runs.
            database.execSQL("DROP VIEW IF EXISTS sales_history_view")
            // In the first branch, the inner join keeps only authorized transactions, and the left
            // join keeps those with no cancellation; for them SUM and MAX give NULL, and COALESCE
            // turns the amounts into 0. For example, 1000 authorized with cancellations of 300 and
            // 200 gives a cancelled amount of 500 and a final amount of 500. The status becomes
            // PARTIAL_CANCELLED because APPROVED with a cancelled amount above 0 is relabelled,
            // and the multiple-cancellations flag is 1 because COUNT sees two non-null atks. A
            // CANCELLED status passes through unchanged.
            database.execSQL(
                """
        CREATE VIEW IF NOT EXISTS `sales_history_view` AS SELECT
                t.transaction_id as sales_history_id,
                COALESCE(a.authorization_amount_authorized, 0) as sales_history_amount, 
                COALESCE(SUM(c.cancellation_amount), 0) as sales_history_cancelled_amount, 
                COALESCE(a.authorization_amount_authorized, 0) - COALESCE(SUM(c.cancellation_amount), 0) as sales_history_final_amount,
                t.transaction_card_brand as sales_history_card_brand,
                t.transaction_card_brand_name as sales_history_card_brand_name,
                CASE
                    WHEN (t.transaction_status == "APPROVED" AND COALESCE(SUM(c.cancellation_amount), 0) > 0) THEN "PARTIAL_CANCELLED"
                    ELSE t.transaction_status
                END as sales_history_transaction_status,
                a.authorization_date_time as sales_history_approval_date,
                MAX(c.cancellation_date_time) as sales_history_cancelled_date,
                a.authorization_atk as sales_history_stone_id,
                t.transaction_card_pan as sales_history_card_pan,
                t.transaction_qualifier as sales_history_qualifier,
                CASE 
                	WHEN t.transaction_card_entry_mode == "QR_CODE" THEN 
                			CASE
                				WHEN t.transaction_card_transaction_type == "CREDIT" THEN "QR Crédito"
                				WHEN t.transaction_card_transaction_type == "DEBIT" THEN "QR Débito"
                				WHEN t.transaction_card_transaction_type == "VOUCHER" THEN "QR Voucher"
                			END
                	ELSE	CASE
                				WHEN t.transaction_card_transaction_type == "CREDIT" THEN "Crédito"
                				WHEN t.transaction_card_transaction_type == "DEBIT" THEN "Débito"
                				WHEN t.transaction_card_transaction_type == "VOUCHER" THEN "Voucher"
                			END 
                END as sales_history_reduced_modality,
                CASE 
                	WHEN t.transaction_card_entry_mode == "QR_CODE" THEN 
                		CASE 
                			WHEN t.transaction_card_transaction_type == "CREDIT" THEN "QR Code Crédito"
                			WHEN t.transaction_card_transaction_type == "DEBIT" THEN "QR Code Débito"
                			WHEN t.transaction_card_transaction_type == "VOUCHER" THEN "QR Code Voucher"
                		END
                	ELSE 
                		CASE 
                			WHEN t.transaction_card_transaction_type == "CREDIT" THEN 
                				CASE
                					WHEN ((t.transaction_instalment_type == "MERCHANT" AND t.transaction_instalment_count == 0) OR t.transaction_instalment_type == "NONE") THEN "Crédito à vista"
                					WHEN t.transaction_instalment_type == "MERCHANT" THEN "Sem Juros - " || t.transaction_instalment_count ||"x"
                					WHEN t.transaction_instalment_type == "ISSUER" THEN "Com Juros - " || t.transaction_instalment_count ||"x"
                				END
                			WHEN t.transaction_card_transaction_type == "DEBIT" THEN "Débito"
                			WHEN t.transaction_card_transaction_type == "VOUCHER" THEN "Voucher"
                		END
                END as sales_history_extended_modality,
                CASE 
                	WHEN COUNT(c.cancellation_atk) > 1 THEN 1
                	ELSE 0
                END as sales_history_has_multiple_cancellations,
                CASE
                    WHEN t.transaction_card_transaction_type == "INSTANT_PAYMENT" THEN 1
                    ELSE 0
                END as sales_history_is_instant_payment_transaction,
                NULL as sales_history_wallet_id
                FROM transactions AS t
                JOIN authorizations AS a ON t.transaction_id = a.authorization_transaction_id
                LEFT JOIN cancellations as c on a.authorization_atk = c.cancellation_atk
                WHERE transaction_status in ("APPROVED", "CANCELLED")
                GROUP BY t.transaction_id
                UNION
                SELECT
                	t.transaction_id as sales_history_id,
                	COALESCE(i.invoice_amount, 0) as sales_history_amount,
                	0 as sales_history_cancelled_amount,
                	COALESCE(i.invoice_amount, 0) as sales_history_final_amount,
                    i.customer_wallet_provider_id as sales_history_card_brand,
                	i.customer_wallet_provider_name as sales_history_card_brand_name,
                	t.transaction_status as sales_history_transaction_status,
                	i.instant_payment_approved_at as sales_history_approval_date,
                	NULL as sales_history_cancelled_date,
                	i.invoice_payment_order_id as sales_history_stone_id,
                    t.transaction_card_pan as sales_history_card_pan,
                    t.transaction_qualifier as sales_history_qualifier,
                	CASE
                		WHEN i.invoice_payment_type == "PIX" THEN "PIX"
                		ELSE 
                			CASE
                				WHEN t.transaction_card_transaction_type == "CREDIT" THEN "QR Crédito"
                				WHEN t.transaction_card_transaction_type == "DEBIT" THEN "QR Débito"
                				WHEN t.transaction_card_transaction_type == "VOUCHER" THEN "QR Voucher"
                			END
                	END as sales_history_reduced_modality,
                	CASE
                		WHEN i.invoice_payment_type == "PIX" THEN "PIX"
                		ELSE 
                			CASE
                				WHEN t.transaction_card_transaction_type == "CREDIT" THEN "QR Code Crédito"
                				WHEN t.transaction_card_transaction_type == "DEBIT" THEN "QR Code Débito"
                				WHEN t.transaction_card_transaction_type == "VOUCHER" THEN "QR Code Voucher"
                			END
                	END as sales_history_extended_modality,
                	0 as sales_history_has_multiple_cancellations,
                CASE
                    WHEN t.transaction_card_transaction_type == "INSTANT_PAYMENT" THEN 1
                    ELSE 0
                END as sales_history_is_instant_payment_transaction,
                i.customer_wallet_provider_id as sales_history_wallet_id
                FROM transactions AS t
                JOIN invoices AS i ON t.transaction_id = i.invoice_transaction_id
                WHERE t.transaction_card_transaction_type == "INSTANT_PAYMENT"
                AND transaction_status in ("APPROVED", "CANCELLED")
                GROUP BY t.transaction_id
    """
            )
        } catch (throwable: Throwable) {
            // Errors are logged and rethrown, so Room does not record version 17 if the view was
            // not rebuilt.
            throwable.printStackTrace()
            // The failure is printed to standard error first, then also sent to this class's SLF4J
            // logger.
            logger.error("Error running 16 to 17 migration {}", throwable)
            throw throwable
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(Migration16To17::class.simpleName)
        private const val START_VERSION = 16
        private const val END_VERSION = 17
    }
}
