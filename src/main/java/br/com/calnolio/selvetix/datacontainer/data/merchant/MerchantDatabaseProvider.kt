/*
 * Content-provider backend that maps merchant URIs to MerchantDao calls. A URI on the collection
 * path lets a caller insert (as an upsert by stone code), list all merchants or delete all of
 * them. A URI with one more path segment uses that segment as a stone code to query or delete a
 * single merchant. Every query result goes through decrypt on the merchant_sak column before it is
 * returned, and any update throws.
 */
package br.com.calnolio.selvetix.datacontainer.data.merchant

import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri

import br.com.calnolio.selvetix.datacontainer.data.commom.decrypt
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

class MerchantDatabaseProvider(
    private val merchantDao: MerchantDao,
    private val authority: String
) : DatabaseProvider {

    /**
     * Built on first use from the authority passed to the constructor, with the codes MERCHANT and
     * MERCHANT_WITH_ID.
     */
    private val uriMatcher: UriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "merchant/", MERCHANT)
            // The * wildcard matches one segment of any text, and that segment is later read back
            // as the stone code, for example merchant/123 gives 123.
            addURI(authority, "merchant/*", MERCHANT_WITH_ID)
        }
    }

    override fun insert(uri: Uri, values: ContentValues): Uri {
        return when (uriMatcher.match(uri)) {
            MERCHANT -> {
                // The id returned by the upsert is appended to the request URI, so merchant/
                // becomes merchant/42; when the stored row has no id, -1 is appended.
                val id = merchantDao.insertOrUpdate(contentValuesToMerchantMapper(values))
                ContentUris.withAppendedId(uri, id)
            }
            else -> throw UnsupportedOperationException(uri)
        }
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
        clientApplicationId: String
    ): Cursor? {
        // The chosen cursor, or null, goes through decrypt on the merchant_sak column. The
        // declared crypto exceptions can come from that step.
        return when (uriMatcher.match(uri)) {
            MERCHANT -> {
                merchantDao.getAllMerchant()
            }

            MERCHANT_WITH_ID -> {
                // If the URI has no last segment, no lookup runs and the query returns null.
                val stoneCode = uri.lastPathSegment
                stoneCode?.let { merchantDao.getMerchant(it) }
            }

            else -> throw UnsupportedOperationException(uri)
        }?.decrypt("merchant_sak")
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        // Every URI throws, including merchant URIs; changes go through insert, which upserts.
        throw UnsupportedOperationException(uri)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        when (uriMatcher.match(uri)) {
            MERCHANT -> {
                merchantDao.deleteAll()
            }

            MERCHANT_WITH_ID -> {
                val stoneCode = uri.lastPathSegment
                // Returns the number of deleted rows, or 0 when the URI has no last segment.
                stoneCode?.let { merchantDao.deleteByStoneCode(it) } ?: 0
            }

            else -> throw UnsupportedOperationException(uri)
        }

    /**
     * Match codes, kept distinct from UriMatcher.NO_MATCH, so unknown URIs fall to the else
     * branches and throw.
     */
    companion object {
        private const val MERCHANT = 1
        private const val MERCHANT_WITH_ID = 2
    }
}
