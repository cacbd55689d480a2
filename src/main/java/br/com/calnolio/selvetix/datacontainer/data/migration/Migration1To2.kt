/*
 * Moves the database from version 1 to 2 by adding an emergency aid flag to `transactions` and
 * creating the `invoices` table with its indexes. The steps run in this order: column, table, then
 * indexes, because the indexes need the table to exist. Each invoice row points at one transaction
 * and stores the invoice, the paying customer and the instant payment result side by side.
 */
package br.com.calnolio.selvetix.datacontainer.data.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal class Migration1To2 : Migration(START_VERSION, END_VERSION) {
    override fun migrate(database: SupportSQLiteDatabase) {

        // region Transactions ##########################################################################
        run {
            // SQLite needs a non-null default to add a NOT NULL column, so every existing
            // transaction starts with the flag at 0.
            val query = "ALTER TABLE `transactions` ADD COLUMN `transaction_is_emergency_aid` INTEGER NOT NULL DEFAULT 0"
            database.execSQL(query)
        }
        // endregion

        // region Invoice Entity ########################################################################
        run {
            // `invoice_transaction_id` is UNIQUE and NOT NULL, so a transaction has at most one
            // invoice. Where SQLite enforces foreign keys, ON DELETE CASCADE removes the invoice
            // together with its transaction. Only the `instant_payment_*` columns may be NULL, so
            // an invoice can be stored before any payment result exists.
            val query = "CREATE TABLE IF NOT EXISTS " +
                    "`invoices` (" +
                    "`invoice_id` INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE," +
                    "`invoice_payment_order_id` TEXT UNIQUE NOT NULL," +
                    "`invoice_transaction_id` INTEGER UNIQUE NOT NULL," +
                    "`invoice_payment_type` TEXT NOT NULL," +
                    "`invoice_amount` TEXT NOT NULL," +
                    "`invoice_currency` INTEGER NOT NULL," +
                    "`invoice_wallet_provider_id` TEXT NOT NULL," +
                    "`invoice_wallet_provider_name` TEXT NOT NULL," +
                    "`invoice_created_at` TEXT NOT NULL," +
                    "`invoice_expires_at` TEXT NOT NULL," +
                    "`customer_accountholder_number` TEXT NOT NULL," +
                    "`customer_accountholder_name` TEXT NOT NULL," +
                    "`customer_wallet_provider_id` TEXT NOT NULL," +
                    "`customer_wallet_provider_name` TEXT NOT NULL," +
                    "`instant_payment_id` TEXT," +
                    "`instant_payment_amount` TEXT," +
                    "`instant_payment_created_at` TEXT," +
                    "`instant_payment_fee` INTEGER," +
                    "`instant_payment_approved_at` TEXT," +
                    "`instant_payment_refused_at` TEXT," +
                    "FOREIGN KEY (invoice_transaction_id) REFERENCES transactions(transaction_id)" +
                    "ON DELETE CASCADE" +
                    ")"
            database.execSQL(query)
        }
        // Indexes
        run {
            val queryIndexes = arrayOf(
                "CREATE UNIQUE INDEX IF NOT EXISTS " +
                        "`index_invoices_invoice_id` ON `invoices` (`invoice_id`)",
                "CREATE UNIQUE INDEX IF NOT EXISTS " +
                        "`index_invoices_invoice_transaction_id` ON `invoices` (`invoice_transaction_id`)",
                "CREATE INDEX IF NOT EXISTS " +
                        "`index_invoices_invoice_created_at` ON `invoices` (`invoice_created_at`)",
                "CREATE UNIQUE INDEX IF NOT EXISTS " +
                        "`index_invoices_invoice_payment_order_id` ON `invoices` (`invoice_payment_order_id`)",
                "CREATE INDEX IF NOT EXISTS " +
                        "`index_invoices_invoice_expires_at` ON `invoices` (`invoice_expires_at`)"
            )
            // The index statements run one per execSQL call, in array order; IF NOT EXISTS lets a
            // rerun skip any index that is already present.
            queryIndexes.forEach(database::execSQL)
        }
        // endregion
    }

    companion object {
        private const val START_VERSION = 1
        private const val END_VERSION = 2
    }
}
