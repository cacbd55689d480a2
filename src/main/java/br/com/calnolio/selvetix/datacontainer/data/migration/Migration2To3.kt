/*
 * Sets the status of matching UNKNOWN transactions to approved in the Room migration from version
 * 2 to 3, without changing the schema.
 */
package br.com.calnolio.selvetix.datacontainer.data.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import br.com.calnolio.selvetix.datacontainer.api.transaction.Status

internal class Migration2To3 : Migration(START_VERSION, END_VERSION) {
    override fun migrate(database: SupportSQLiteDatabase) {

        // region Transactions ##########################################################################
        run {
            // A transaction qualifies when its status is "UNKNOWN", it joins to an authorization,
            // and that authorization's atk has no matching cancellation; the LEFT JOIN with IS
            // NULL is what finds the missing cancellation. For example, an UNKNOWN transaction
            // with an uncancelled authorization is updated. One with no authorization, or whose
            // only authorization was cancelled, stays UNKNOWN. The new value is the text of
            // `Status.APPROVED` inserted by the string template.
            val query = "\n" +
                    "                UPDATE transactions\n" +
                    "                SET transaction_status = \"${Status.APPROVED}\" \n" +
                    "                WHERE transaction_id IN (\n" +
                    "                    SELECT t.transaction_id\n" +
                    "                    FROM \n" +
                    "                        transactions AS t\n" +
                    "                        JOIN authorizations AS a\n" +
                    "                            ON t.transaction_id = a.authorization_transaction_id\n" +
                    "                        LEFT JOIN cancellations AS c\n" +
                    "                            ON c.cancellation_atk = a.authorization_atk\n" +
                    "                    WHERE \n" +
                    "                        t.transaction_status = \"UNKNOWN\" AND \n" +
                    "                        c.cancellation_atk IS NULL\n" +
                    "                )\n" +
                    "        "
            database.execSQL(query)
        }
        // endregion
    }

    companion object {
        private const val START_VERSION = 2
        private const val END_VERSION = 3
    }
}
