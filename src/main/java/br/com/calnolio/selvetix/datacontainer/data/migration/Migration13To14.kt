/*
 * Makes the two card brand columns of `transactions` agree, using two UPDATE statements in the
 * Room migration from version 13 to 14. The first statement fills in the name where it is still
 * 'OUTROS' but the numeric code is one of 1 to 22. The second fills in the code where it is still
 * 0 but the name is one of the 22 listed names. Both statements pair the same codes with the same
 * names, so a change to one list has to be mirrored in the other. Any error is printed, logged and
 * rethrown to Room.
 */
package br.com.calnolio.selvetix.datacontainer.data.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import org.slf4j.LoggerFactory

/**
 * Room picks this migration when it opens a database stored at version 13 and the current schema
 * is version 14; the two versions come from the companion constants.
 */
class Migration13To14 : Migration(START_VERSION, END_VERSION) {
    override fun migrate(database: SupportSQLiteDatabase) {
        try {
            // Sets the brand name from the code, but only for rows whose name is exactly 'OUTROS'
            // and whose code is 1 to 22; for example, code 5 with 'OUTROS' becomes 'ELO', and code
            // 12 becomes 'AMEX'. Every other row falls to the ELSE branch and is written back with
            // its own name, so the UPDATE has no WHERE clause yet changes only the matched rows.
            // That includes code 0, code 23 and any name other than 'OUTROS'.
            database.execSQL(
                "UPDATE `transactions`     " +
                        "SET `transaction_card_brand_name` = " +
                        "CASE         " +
                        "WHEN `transaction_card_brand` == 1  AND " +
                        "`transaction_card_brand_name` == 'OUTROS' THEN \"MASTERCARD\"        " +
                        "WHEN `transaction_card_brand` == 2  AND " +
                        "`transaction_card_brand_name` == 'OUTROS' THEN \"VISA\"        " +
                        "WHEN `transaction_card_brand` == 3  AND " +
                        "`transaction_card_brand_name` == 'OUTROS' THEN \"TICKET\"        " +
                        "WHEN `transaction_card_brand` == 4  AND " +
                        "`transaction_card_brand_name` == 'OUTROS' THEN \"VR\"        " +
                        "WHEN `transaction_card_brand` == 5  AND " +
                        "`transaction_card_brand_name` == 'OUTROS' THEN \"ELO\"        " +
                        "WHEN `transaction_card_brand` == 6  AND " +
                        "`transaction_card_brand_name` == 'OUTROS' THEN \"ALELO\"        " +
                        "WHEN `transaction_card_brand` == 7  AND " +
                        "`transaction_card_brand_name` == 'OUTROS' THEN \"SODEXO\"        " +
                        "WHEN `transaction_card_brand` == 8  AND " +
                        "`transaction_card_brand_name` == 'OUTROS' THEN \"HIPERCARD\"        " +
                        "WHEN `transaction_card_brand` == 9  AND " +
                        "`transaction_card_brand_name` == 'OUTROS' THEN \"HIPER\"        " +
                        "WHEN `transaction_card_brand` == 10 AND " +
                        "`transaction_card_brand_name` == 'OUTROS' THEN \"COOPER\"        " +
                        "WHEN `transaction_card_brand` == 11 AND " +
                        "`transaction_card_brand_name` == 'OUTROS' THEN \"SENFF\"        " +
                        "WHEN `transaction_card_brand` == 12 AND " +
                        "`transaction_card_brand_name` == 'OUTROS' THEN \"AMEX\"        " +
                        "WHEN `transaction_card_brand` == 13 AND " +
                        "`transaction_card_brand_name` == 'OUTROS' THEN \"GREENCARD\"        " +
                        "WHEN `transaction_card_brand` == 14 AND " +
                        "`transaction_card_brand_name` == 'OUTROS' THEN \"VEROCARD\"        " +
                        "WHEN `transaction_card_brand` == 15 AND " +
                        "`transaction_card_brand_name` == 'OUTROS' THEN \"VALECARD\"        " +
                        "WHEN `transaction_card_brand` == 16 AND " +
                        "`transaction_card_brand_name` == 'OUTROS' THEN \"VERDECARD\"        " +
                        "WHEN `transaction_card_brand` == 17 AND " +
                        "`transaction_card_brand_name` == 'OUTROS' THEN \"CABAL\"        " +
                        "WHEN `transaction_card_brand` == 18 AND " +
                        "`transaction_card_brand_name` == 'OUTROS' THEN \"UP_BRASIL\"        " +
                        "WHEN `transaction_card_brand` == 19 AND " +
                        "`transaction_card_brand_name` == 'OUTROS' THEN \"SOROCRED\"        " +
                        "WHEN `transaction_card_brand` == 20 AND " +
                        "`transaction_card_brand_name` == 'OUTROS' THEN \"BANESCARD\"        " +
                        "WHEN `transaction_card_brand` == 21 AND " +
                        "`transaction_card_brand_name` == 'OUTROS' THEN \"DINERS\"        " +
                        "WHEN `transaction_card_brand` == 22 AND " +
                        "`transaction_card_brand_name` == 'OUTROS' THEN \"EN_ROUTE\"        " +
                        "ELSE `transaction_card_brand_name`" +
                        "END;"
            )
            // Sets the code from the name, the reverse of the first statement: a row with code 0
            // and name 'VISA' gets code 2, and one with 'EN_ROUTE' gets 22. Rows with a nonzero
            // code, or with a name outside the 22 listed, keep their code through the ELSE branch,
            // so a row with code 0 and 'OUTROS' stays as it is. This statement touches only rows
            // with code 0, while the first touches only codes 1 to 22, so neither undoes the other
            // and swapping them gives the same result.
            database.execSQL(
                "UPDATE `transactions`     " +
                        "SET `transaction_card_brand` = " +
                        "CASE         " +
                        "WHEN `transaction_card_brand_name` == 'MASTERCARD' AND " +
                        "`transaction_card_brand` == 0  " +
                        "THEN 1          " +
                        "WHEN `transaction_card_brand_name` == 'VISA' AND " +
                        "`transaction_card_brand` == 0  " +
                        "THEN 2          " +
                        "WHEN `transaction_card_brand_name` == 'TICKET' AND " +
                        "`transaction_card_brand` == 0  " +
                        "THEN 3          " +
                        "WHEN `transaction_card_brand_name` == 'VR' AND " +
                        "`transaction_card_brand` == 0  " +
                        "THEN 4          " +
                        "WHEN `transaction_card_brand_name` == 'ELO' AND " +
                        "`transaction_card_brand` == 0  " +
                        "THEN 5          " +
                        "WHEN `transaction_card_brand_name` == 'ALELO' AND " +
                        "`transaction_card_brand` == 0  " +
                        "THEN 6          " +
                        "WHEN `transaction_card_brand_name` == 'SODEXO' AND " +
                        "`transaction_card_brand` == 0  " +
                        "THEN 7          " +
                        "WHEN `transaction_card_brand_name` == 'HIPERCARD' AND " +
                        "`transaction_card_brand` == 0  " +
                        "THEN 8          " +
                        "WHEN `transaction_card_brand_name` == 'HIPER' AND " +
                        "`transaction_card_brand` == 0  " +
                        "THEN 9          " +
                        "WHEN `transaction_card_brand_name` == 'COOPER' AND " +
                        "`transaction_card_brand` == 0 " +
                        "THEN 10" +
                        "         WHEN `transaction_card_brand_name` == 'SENFF' AND " +
                        "`transaction_card_brand` == 0 " +
                        "THEN 11" +
                        "         WHEN `transaction_card_brand_name` == 'AMEX' AND " +
                        "`transaction_card_brand` == 0 " +
                        "THEN 12" +
                        "         WHEN `transaction_card_brand_name` == 'GREENCARD' AND " +
                        "`transaction_card_brand` == 0 " +
                        "THEN 13" +
                        "         WHEN `transaction_card_brand_name` == 'VEROCARD' AND " +
                        "`transaction_card_brand` == 0 " +
                        "THEN 14" +
                        "         WHEN `transaction_card_brand_name` == 'VALECARD' AND " +
                        "`transaction_card_brand` == 0  " +
                        "THEN 15" +
                        "         WHEN `transaction_card_brand_name` == 'VERDECARD' AND " +
                        "`transaction_card_brand` == 0 " +
                        "THEN 16" +
                        "         WHEN `transaction_card_brand_name` == 'CABAL' AND " +
                        "`transaction_card_brand` == 0 " +
                        "THEN 17" +
                        "         WHEN `transaction_card_brand_name` == 'UP_BRASIL' AND " +
                        "`transaction_card_brand` == 0 " +
                        "THEN 18" +
                        "         WHEN `transaction_card_brand_name` == 'SOROCRED' AND " +
                        "`transaction_card_brand` == 0 " +
                        "THEN 19" +
                        "         WHEN `transaction_card_brand_name` == 'BANESCARD' AND " +
                        "`transaction_card_brand` == 0 " +
                        "THEN 20" +
                        "         WHEN `transaction_card_brand_name` == 'DINERS' AND " +
                        "`transaction_card_brand` == 0 " +
                        "THEN 21" +
                        "         WHEN `transaction_card_brand_name` == 'EN_ROUTE' AND " +
                        "`transaction_card_brand` == 0 " +
                        "THEN 22" +
                        "         ELSE `transaction_card_brand`" +
                        "END;"
            )
        } catch (throwable: Throwable) {
            // Any failure in either statement is reported and rethrown, so the migration does
            // not complete with only the first UPDATE applied.
            throwable.printStackTrace()
            // The stack trace goes to standard error first, then the failure is also sent to this
            // class's SLF4J logger.
            logger.error("Error running 13 to 14 migration {}", throwable)
            // The same throwable is rethrown unchanged, so whoever opens the database sees the
            // error type the failing statement raised.
            throw throwable
        }
    }

    companion object {
        /**
         * The logger is named by the class's simple name, Migration13To14, not by its
         * package-qualified name.
         */
        private val logger = LoggerFactory.getLogger(Migration13To14::class.simpleName)
        /**
         * The SQL above needs `transaction_card_brand` and `transaction_card_brand_name` to exist
         * in `transactions` at this start version.
         */
        private const val START_VERSION = 13
        private const val END_VERSION = 14
    }
}
