/*
 * Adds a text column `merchant_legal_name` to `merchants` in the Room migration from version 14 to
 * 15, with trace logging before and after.
 */
package br.com.calnolio.selvetix.datacontainer.data.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import org.slf4j.LoggerFactory

class Migration14To15 : Migration(START_VERSION, END_VERSION) {
    override fun migrate(database: SupportSQLiteDatabase) {
        logger.trace("migrate(database={})", database)
        // SQLite lets a NOT NULL column be added only with a non-null default, so every existing
        // merchant starts with the empty string.
        val query = "ALTER TABLE `merchants` ADD COLUMN `merchant_legal_name` TEXT NOT NULL DEFAULT ''"
        database.execSQL(query)
        logger.trace("migrate")
    }

    companion object {
        private val logger = LoggerFactory.getLogger(Migration14To15::class.simpleName)
        private const val START_VERSION = 14
        private const val END_VERSION = 15
    }
}
