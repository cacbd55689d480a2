/*
 * Adds two tables tied to transactions for the step from schema version 7 to 8. probe_requirements
 * allows at most one row per transaction, while probe_requests can hold many rows per transaction.
 * Rows in both tables are removed with their transaction by cascade. Both tables are created first
 * and their indexes after, since an index needs an existing table, and every statement uses IF NOT
 * EXISTS so objects already present are left as they are.
 */
package br.com.calnolio.selvetix.datacontainer.data.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import org.slf4j.LoggerFactory

internal class Migration7To8 : Migration(START_VERSION, END_VERSION) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Any failure is logged and rethrown, so the migration does not complete when later
        // statements never ran.
        try {
            // UNIQUE on probe_required_transaction_id means a second requirement row for the same
            // transaction is rejected with a constraint error rather than added.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `probe_requirements` (" +
                        "`probe_required_id` INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE," +
                        "`probe_required_transaction_id` INTEGER UNIQUE NOT NULL," +
                        "`probe_required_date_time` TEXT NOT NULL ," +
                        "`probe_required_reason` TEXT NOT NULL," +
                        "`probe_required_reason_code` INTEGER NOT NULL," +
                        "FOREIGN KEY (probe_required_transaction_id) REFERENCES transactions(transaction_id)" +
                        "ON DELETE CASCADE)"
            )

            // probe_request_transaction_id has no uniqueness, so one transaction can collect any
            // number of request rows, each with its own status text and time.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `probe_requests` (" +
                        "`probe_request_id` INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE," +
                        "`probe_request_transaction_id` INTEGER NOT NULL," +
                        "`probe_request_date_time` TEXT NOT NULL," +
                        "`probe_request_status` TEXT NOT NULL," +
                        "FOREIGN KEY (probe_request_transaction_id) REFERENCES transactions(transaction_id)" +
                        "ON DELETE CASCADE)"
            )

            database.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS " +
                        "`index_probe_requests_probe_request_id` ON " +
                        "`probe_requests` (`probe_request_id`)"
            )

            // Indexing the foreign key column lets cascade deletes and lookups by transaction
            // reach request rows without a full table scan.
            database.execSQL(
                "CREATE INDEX IF NOT EXISTS " +
                        "`index_probe_requests_probe_request_transaction_id` ON " +
                        "`probe_requests` (`probe_request_transaction_id`)"
            )

            database.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS " +
                        "`index_probe_requirements_probe_required_id` ON " +
                        "`probe_requirements` (`probe_required_id`)"
            )

            // This unique index covers the same column as the table's UNIQUE constraint, so either
            // one alone rejects a duplicate transaction id.
            database.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS " +
                        "`index_probe_requirements_probe_required_transaction_id` ON " +
                        "`probe_requirements` (`probe_required_transaction_id`)"
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            logger.error("Error running 7 to 8 migration {}", e)
            throw e
        }
    }

    companion object {
        /**
         * The logger is looked up by a fixed name string, not by class, so renaming the class
         * leaves the log name unchanged.
         */
        private val logger = LoggerFactory.getLogger("Migration7To8")
        private const val START_VERSION = 7
        private const val END_VERSION = 8
    }
}
