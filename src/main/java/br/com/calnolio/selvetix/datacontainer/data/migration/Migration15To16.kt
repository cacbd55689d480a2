package br.com.calnolio.selvetix.datacontainer.data.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import org.slf4j.LoggerFactory

/**
 * Adds a nullable qualifier column to transactions and an index on it, moving from version 15 to
 * 16.
 */
class Migration15To16 : Migration(START_VERSION, END_VERSION) {
    override fun migrate(database: SupportSQLiteDatabase) {
        logger.trace("migrate(database={})", database)
        // Nullable with no default, so existing rows read NULL for the qualifier.
        database.execSQL("ALTER TABLE `transactions` ADD COLUMN `transaction_qualifier` TEXT NULL;")
        // The index is created under the name Room expects for this column. IF NOT EXISTS
        // compares against that exact name.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_transactions_transaction_qualifier` ON `transactions` (`transaction_qualifier`);")
        logger.trace("migrate")
    }

    companion object {
        private val logger = LoggerFactory.getLogger(Migration15To16::class.simpleName)
        private const val START_VERSION = 15
        private const val END_VERSION = 16
    }
}
