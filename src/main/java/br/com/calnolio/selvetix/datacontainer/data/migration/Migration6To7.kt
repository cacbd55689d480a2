package br.com.calnolio.selvetix.datacontainer.data.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import br.com.calnolio.selvetix.datacontainer.data.commom.Cypher
import org.slf4j.LoggerFactory

internal class Migration6To7 : Migration(START_VERSION, END_VERSION) {
    // Encrypts every stored merchant SAK in place
    override fun migrate(database: SupportSQLiteDatabase) {
        // A failure at any row is logged and rethrown, so the migration does not complete. With
        // no merchants, moveToFirst is false and nothing is written.
        try {
            // Each row is written back by its merchant_id. Its value goes through Cypher.encrypt
            // with the label "merchant_sak".
            val cursor = database.query("SELECT merchant_id, merchant_sak FROM merchants")

            if (cursor.moveToFirst()) {
                do {
                    database.execSQL(
                        "UPDATE merchants SET merchant_sak = ? " +
                                "WHERE merchant_id = ? ",
                        arrayOf<Any?>(
                            Cypher.encrypt(
                                "merchant_sak",
                                cursor.getString(cursor.getColumnIndex("merchant_sak"))
                            ),
                            cursor.getInt(cursor.getColumnIndex("merchant_id"))
                        )
                    )
                } while (cursor.moveToNext())
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            logger.error("Error running 6 to 7 migration", e)
            throw e
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger("Migration6To7")
        private const val START_VERSION = 6
        private const val END_VERSION = 7
    }
}
