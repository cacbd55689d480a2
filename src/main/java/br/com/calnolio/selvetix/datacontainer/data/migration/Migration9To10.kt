/*
 * Upgrades the Room database from version 9 to 10 by adding one merchants column. Existing rows
 * get the '' default that SQLite requires for an added NOT NULL column.
 */
package br.com.calnolio.selvetix.datacontainer.data.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration9To10 : Migration(START_VERSION, END_VERSION) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `merchants` ADD COLUMN `merchant_affiliation_key` TEXT NOT NULL DEFAULT ''")
    }

    companion object {
        private const val START_VERSION = 9
        private const val END_VERSION = 10
    }
}
