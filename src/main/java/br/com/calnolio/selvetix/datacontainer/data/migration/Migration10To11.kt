/*
 * Adds a capture_requests table for the upgrade from version 10 to 11, with two indexes on it.
 * Each row holds ICC-related text for exactly one transaction and is deleted with that transaction
 * through the cascading foreign key. Any failure is printed, logged and rethrown.
 */
package br.com.calnolio.selvetix.datacontainer.data.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import org.slf4j.LoggerFactory

class Migration10To11 : Migration(START_VERSION, END_VERSION) {

    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS `capture_requests` (`capture_request_id` INTEGER PRIMARY KEY AUTOINCREMENT,`capture_request_transaction_id` INTEGER UNIQUE NOT NULL,`capture_request_icc_related_data` TEXT NOT NULL,FOREIGN KEY (capture_request_transaction_id) REFERENCES transactions(transaction_id)ON DELETE CASCADE)")

            database.execSQL("CREATE INDEX IF NOT EXISTS `index_capture_requests_capture_request_id` ON `capture_requests` (`capture_request_id`)")

            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_capture_requests_capture_request_transaction_id` ON `capture_requests` (`capture_request_transaction_id`)")
        } catch (t: Throwable) {
            t.printStackTrace()
            logger.error("Error running 10 to 11 migration {}", t)
            // Rethrowing passes the failure back to Room, so the upgrade to version 11 does not
            // finish as if it had succeeded.
            throw t
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger("Migration10To11")
        private const val START_VERSION = 10
        private const val END_VERSION = 11
    }
}
