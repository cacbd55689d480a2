/*
 * Adds the text column `merchant_card_brands` to `merchants` in the Room migration from version 3
 * to 4.
 */
package br.com.calnolio.selvetix.datacontainer.data.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration3To4 : Migration(START_VERSION, END_VERSION) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing merchants get the empty string, the non-null default SQLite requires when a NOT
        // NULL column is added.
        val query = "ALTER TABLE `merchants` ADD COLUMN `merchant_card_brands` TEXT NOT NULL DEFAULT ''"
        database.execSQL(query)
    }

    companion object {
        private const val START_VERSION = 3
        private const val END_VERSION = 4
    }
}
