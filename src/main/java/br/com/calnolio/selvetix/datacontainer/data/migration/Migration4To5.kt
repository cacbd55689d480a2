/*
 * Adds the error_informations table for the step from schema version 4 to 5 and builds four
 * indexes on it. Each row must point at a transactions row, and deleting that transaction deletes
 * its error rows by cascade. Every statement uses IF NOT EXISTS, so a table or index already
 * present is left as it is.
 */
package br.com.calnolio.selvetix.datacontainer.data.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal class Migration4To5 : Migration(START_VERSION, END_VERSION) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // The table must be created before the index statements below, since an index can only be
        // built on an existing table.
        database.execSQL(
			"CREATE TABLE IF NOT EXISTS `error_informations` (" +
					"`error_information_id` INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE," +
					"`error_information_code` TEXT NOT NULL," +
					"`error_information_transaction_id` INTEGER NOT NULL," +
					"`error_information_message` TEXT NOT NULL," +
					"`error_information_date_time` TEXT NOT NULL, " +
					"FOREIGN KEY (error_information_transaction_id) REFERENCES transactions(transaction_id)" +
					"ON DELETE CASCADE)"
		)
		database.execSQL(
			"CREATE UNIQUE INDEX IF NOT EXISTS `index_error_informations_error_information_id` ON " +
					"`error_informations` (`error_information_id`)"
		)
		
		// Indexing the foreign key column lets cascade deletes and lookups by transaction find
		// child rows without scanning the whole table.
		database.execSQL(
			"CREATE INDEX IF NOT EXISTS " +
					"`index_error_informations_error_information_transaction_id` ON " +
					"`error_informations` (`error_information_transaction_id`)"
		)
		
		database.execSQL(
			"CREATE INDEX IF NOT EXISTS " +
					"`index_error_informations_error_information_code` ON " +
					"`error_informations` (`error_information_code`)"
		)
		
		database.execSQL(
			"CREATE INDEX IF NOT EXISTS " +
					"`index_error_informations_error_information_date_time` ON " +
					"`error_informations` (`error_information_date_time`)"
		)
	}
	
	companion object {
        private const val START_VERSION = 4
        private const val END_VERSION = 5
    }
}
