/*
 * Turns ContentProvider-style query arguments for one table into a Room query that can be run
 * through a raw-query DAO method.
 */
package br.com.calnolio.selvetix.datacontainer.data.contentprovider

import android.database.sqlite.SQLiteQueryBuilder
import androidx.sqlite.db.SimpleSQLiteQuery

fun createSimpleSQLiteQuery(
    tableName: String, projection: Array<out String>?,
    selection: String?, selectionArgs: Array<out String>?,
    sortOrder: String?
): SimpleSQLiteQuery {

    val builder = SQLiteQueryBuilder()

    builder.tables = tableName

    // The nulls leave out GROUP BY, HAVING and LIMIT; a null projection selects every column, as
    // in SELECT * FROM error_informations.
    val query = builder.buildQuery(
        projection,
        selection,
        null,
        null,
        sortOrder,
        null
    )

    // selectionArgs are bound in order to the ? placeholders in selection.
    return SimpleSQLiteQuery(query, selectionArgs)
}
