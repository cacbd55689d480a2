/*
 * Serves the subMerchants table through content-provider URIs. A UriMatcher turns each incoming
 * URI into a code, and insert and query act only on the collection code. An insert converts the
 * ContentValues into an entity, stores it through the DAO and returns the URI with the new row id
 * appended. A query builds a SQL query on subMerchants from the caller's projection, selection and
 * sort, and returns the DAO's Cursor. Update and delete always throw.
 */
package br.com.calnolio.selvetix.datacontainer.data.submerchant

import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri

import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.createSimpleSQLiteQuery

internal class SubMerchantDatabaseProvider(
    private val subMerchantDao: SubMerchantDao,
    private val authority: String
) : DatabaseProvider {

    /**
     * Built lazily, so the authority is read only when the first URI is matched.
     */
    private val uriMatcher: UriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "sub_merchant/", SUB_MERCHANT)
            // "#" matches only a numeric segment, but no method has a branch for this code, so
            // such URIs reach else and throw.
            addURI(authority, "sub_merchant/#", SUB_MERCHANT_WITH_ID)
        }
    }

    override fun insert(uri: Uri, values: ContentValues): Uri =
        when (uriMatcher.match(uri)) {
            // The id from the DAO is appended as a path segment to the caller's URI.
            SUB_MERCHANT -> values
                .let(contentValuesToSubMerchant)
                .let { subMerchantDao.insert(it) }
                .let { id -> ContentUris.withAppendedId(uri, id) }

            else -> throw UnsupportedOperationException(uri)
        }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
        clientApplicationId: String
    ): Cursor? =
        when (uriMatcher.match(uri)) {
            SUB_MERCHANT -> createSimpleSQLiteQuery("subMerchants", projection, selection, selectionArgs, sortOrder)
                .let { subMerchantDao.getSubMerchantByQuery(it) }

            else -> throw UnsupportedOperationException(uri)
        }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int = throw UnsupportedOperationException(uri)

    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int = throw UnsupportedOperationException(uri)

    companion object {
        private const val SUB_MERCHANT = 1
        private const val SUB_MERCHANT_WITH_ID = 2
    }

}
