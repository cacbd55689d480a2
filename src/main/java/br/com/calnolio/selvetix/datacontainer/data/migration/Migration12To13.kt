/*
 * Upgrades from version 12 to 13 by dropping sales_history_view and then recreating it. The drop
 * must run first, since CREATE VIEW IF NOT EXISTS would otherwise keep the existing definition.
 * The view is a UNION of two SELECTs: authorized transactions with their cancellations, and
 * instant-payment transactions with their invoices. Both SELECTs take only transactions whose
 * status is APPROVED or CANCELLED. Failures are printed, logged and rethrown.
 */
package br.com.calnolio.selvetix.datacontainer.data.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import org.slf4j.LoggerFactory

/**
 * Room applies this migration only for the step from START_VERSION to END_VERSION, which the
 * companion object sets to 12 and 13.
 */
class Migration12To13 : Migration(START_VERSION, END_VERSION) {
    /**
     * Runs the drop and the create through execSQL in that order. In the first SELECT, an APPROVED
     * transaction authorized for 8000 with one cancellation of 2000 gives cancelled 2000, final
     * 6000, status PARTIAL_CANCELLED and a multiple-cancellations flag of 0. A transaction whose
     * status is neither APPROVED nor CANCELLED gives no row.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        // Both statements share one try block, so a failed drop skips the create and is reported
        // once.
        try {
            // The DROP uses IF EXISTS, so an absent view does not stop the CREATE VIEW. Any error
            // is rethrown so the migration does not complete without the view.
            database.execSQL("DROP VIEW IF EXISTS sales_history_view")
            // The second SELECT covers INSTANT_PAYMENT transactions joined to invoices. Amount and
            // final amount come from invoice_amount, or 0 when it is NULL, and the cancelled
            // amount is always 0. The wallet provider fills the brand and wallet id, and the
            // payment order id fills the id column. A PIX invoice is labeled PIX; any other
            // payment type takes its QR label from the card transaction type. UNION removes only
            // rows equal in every column, so rows from the two SELECTs that differ in any column
            // both stay.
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
        } catch (t: Throwable) {
            // The stack trace goes to standard error and the same Throwable goes to the logger.
            // Rethrowing it keeps Room from marking version 13 as reached.
            t.printStackTrace()
            logger.error("Error running 12 to 13 migration {}", t)
            throw t
        }
    }

    /**
     * The constants are read only by the Migration constructor, and the logger name is a fixed
     * string rather than the class name.
     */
    companion object {
        private val logger = LoggerFactory.getLogger("Migration12To13")
        private const val START_VERSION = 12
        private const val END_VERSION = 13
    }
}
