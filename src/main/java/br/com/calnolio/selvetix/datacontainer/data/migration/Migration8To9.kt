/*
 * Upgrades a Room database from version 8 to 9 in three ordered steps. First it adds a text
 * brand-name column to transactions. Then it fills that column from the existing numeric brand
 * code. Last it rebuilds sales_history_view so the view exposes the name. The column must exist
 * before the UPDATE writes to it and before the view selects it, so the steps cannot be reordered.
 * The companion's two version constants feed both the Migration constructor and the error log,
 * which keeps the version range in one place.
 */
package br.com.calnolio.selvetix.datacontainer.data.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import org.slf4j.LoggerFactory

/**
 * Room calls migrate() with the open database when an upgrade crosses the start and end versions
 * passed to the base constructor.
 */
class Migration8To9 : Migration(START_VERSION, END_VERSION) {

    /**
     * Every statement runs inside one try block, so a failure in any step is logged and rethrown,
     * the later steps are skipped and Room does not treat the migration as finished.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            // SQLite only accepts an added NOT NULL column when it has a non-null default. So
            // every existing row starts with '' until the UPDATE below replaces it.
            database.execSQL("ALTER TABLE `transactions` ADD COLUMN `transaction_card_brand_name` TEXT NOT NULL DEFAULT '';")

            // The UPDATE has no WHERE clause, so it rewrites every row and the '' default never
            // survives. Codes 1 to 22 each get their own label. Any other value, such as 0 or 23,
            // falls to ELSE and becomes OUTROS. So does a NULL code, because every comparison with
            // NULL is not true. A new code needs its own WHEN here, or it will be stored as
            // OUTROS.
            database.execSQL("UPDATE `transactions` " +
                    "    SET `transaction_card_brand_name` = CASE " +
                    "        WHEN `transaction_card_brand` == 1 THEN \"MASTERCARD\"" +
                    "        WHEN `transaction_card_brand` == 2 THEN \"VISA\"" +
                    "        WHEN `transaction_card_brand` == 3 THEN \"TICKET\"" +
                    "        WHEN `transaction_card_brand` == 4 THEN \"VR\"" +
                    "        WHEN `transaction_card_brand` == 5 THEN \"ELO\"" +
                    "        WHEN `transaction_card_brand` == 6 THEN \"ALELO\"" +
                    "        WHEN `transaction_card_brand` == 7 THEN \"SODEXO\"" +
                    "        WHEN `transaction_card_brand` == 8 THEN \"HIPERCARD\"" +
                    "        WHEN `transaction_card_brand` == 9 THEN \"HIPER\"" +
                    "        WHEN `transaction_card_brand` == 10 THEN \"COOPER\"" +
                    "        WHEN `transaction_card_brand` == 11 THEN \"SENFF\"" +
                    "        WHEN `transaction_card_brand` == 12 THEN \"AMEX\"" +
                    "        WHEN `transaction_card_brand` == 13 THEN \"GREENCARD\"" +
                    "        WHEN `transaction_card_brand` == 14 THEN \"VEROCARD\"" +
                    "        WHEN `transaction_card_brand` == 15 THEN \"VALECARD\"" +
                    "        WHEN `transaction_card_brand` == 16 THEN \"VERDECARD\"" +
                    "        WHEN `transaction_card_brand` == 17 THEN \"CABAL\"" +
                    "        WHEN `transaction_card_brand` == 18 THEN \"UP_BRASIL\"" +
                    "        WHEN `transaction_card_brand` == 19 THEN \"SOROCRED\"" +
                    "        WHEN `transaction_card_brand` == 20 THEN \"BANESCARD\"" +
                    "        WHEN `transaction_card_brand` == 21 THEN \"DINERS\"" +
                    "        WHEN `transaction_card_brand` == 22 THEN \"EN_ROUTE\"" +
                    "        ELSE \"OUTROS\"" +
                    "END;")

            // SQLite cannot alter a view in place, so it is dropped and created again with the new
            // brand name column. IF EXISTS lets a missing view pass, so the CREATE below still
            // runs.
            database.execSQL("DROP VIEW IF EXISTS sales_history_view")

            // The two SELECTs of the UNION match columns by position, so their lists must keep the
            // same order and count, and UNION also drops identical rows. The first SELECT needs an
            // authorization row (inner join) and groups cancellations per transaction. For
            // example, 1000 authorized with cancellations of 300 and 200 gives cancelled 500,
            // final 500 and a multiple-cancellations flag of 1, and a status of APPROVED reads
            // PARTIAL_CANCELLED. Non-QR credit with instalment NONE, or MERCHANT with count 0,
            // reads Crédito à vista. MERCHANT with count 3 reads Sem Juros - 3x. Unmatched types
            // give NULL. The second SELECT takes INSTANT_PAYMENT transactions that have an
            // invoice, sets cancellations to 0 and fills wallet_id.
            database.execSQL("""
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
                GROUP BY t.transaction_id
            """)
        } catch (throwable: Throwable) {
            // Errors are printed, logged and rethrown, so the database cannot reach version 9
            // without the new column and view.
            throwable.printStackTrace()
            // The two version constants fill the first placeholders, so the message names the 8 to
            // 9 range.
            logger.error("Error running {} to {} migration {}", START_VERSION, END_VERSION, throwable)
            // Rethrowing the same object keeps its type and stack trace, so whoever opened the
            // database sees the migration fail.
            throw throwable
        }
    }

    companion object {
        /**
         * The logger is tagged with the simple class name, so log lines read Migration8To9 rather
         * than the full package path.
         */
        private val logger = LoggerFactory.getLogger(Migration8To9::class.java.simpleName)
        /**
         * These constants feed both the Migration constructor and the log message, so changing one
         * value updates both uses.
         */
        private const val START_VERSION = 8
        private const val END_VERSION = 9
    }
}
