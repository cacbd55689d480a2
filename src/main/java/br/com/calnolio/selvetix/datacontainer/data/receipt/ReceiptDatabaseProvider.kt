/*
 * Serves receipts through a content-provider interface backed by ReceiptDataSource, accepting only
 * the "receipt/" path under the given authority. Query and update run the URI check first and
 * throw UnsupportedOperationException on any other path. Query reads the selection as a JSON
 * object naming a receipt type and an optional id, and returns one matching row. Images cross the
 * boundary as encoded strings, produced on query and turned back into bitmaps on update. Insert is
 * rejected, and delete clears every receipt.
 */
package br.com.calnolio.selvetix.datacontainer.data.receipt

import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

import br.com.calnolio.selvetix.datacontainer.api.receipt.ReceiptTypeEnum
import br.com.calnolio.selvetix.datacontainer.api.util.toBitmap
import br.com.calnolio.selvetix.datacontainer.api.util.toEncodedString
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException
import br.com.calnolio.selvetix.datacontainer.data.receipt.model.Receipt

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class ReceiptDatabaseProvider(
    private val receiptDataSource: ReceiptDataSource,
    private val authority: String
) : DatabaseProvider {

    /**
     * Built lazily, so authority is read on first match; any path other than "receipt/" gives
     * NO_MATCH.
     */
    private val uriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "receipt/", MATCHED_CODE)
        }
    }

    /**
     * Cursor columns; update reads the same three keys from ContentValues.
     */
    private val columns = arrayOf(
        "receipt_id",
        "receipt_type",
        "receipt_image"
    )

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
        clientApplicationId: String
    ): Cursor? {
        ensureThatTheUriIsValid(uri)

        MatrixCursor(columns).apply {

            // Stays null unless the selection branch builds a row, which decides whether all
            // receipts are listed instead.
            var cursor = null as MatrixCursor.RowBuilder?
            selection?.let { query ->
                val mapType = object : TypeToken<Map<String, String>>() {}.type
                // Gson maps the selection JSON into a map of string keys to string values.
                val queryMap: Map<String, String> = Gson().fromJson(query, mapType)

                // A missing "type" key makes query return null rather than a cursor; an unknown
                // name makes valueOf throw IllegalArgumentException.
                val receiptTypeEnum = queryMap["type"]?.let {
                    ReceiptTypeEnum.valueOf(it)
                } ?: return null

                // With an "id" key the receipt is fetched by type and id, otherwise by type alone;
                // the result is cast to Receipt.
                val value = receiptTypeEnum.let {
                    queryMap["id"]?.let { id ->
                        receiptDataSource.get(it, id)
                    } ?: receiptDataSource.get(it)
                } as Receipt

                // Images are stored as encoded strings in the cursor.
                cursor = newRow().add("receipt_id", value.id)
                    .add("receipt_type", value.type.name)
                    .add("receipt_image", value.image.toEncodedString())
            }

            // Without a selection, every available receipt is listed
            if (cursor == null) {
                // Adds one row per available receipt, in the order the data source returns them.
                receiptDataSource.getReceiptAvailability().forEach {
                    newRow().add("receipt_id", it.id)
                        .add("receipt_type", it.type.name)
                        .add("receipt_image", it.image.toEncodedString())
                }
            }

            // Returns the filled cursor straight out of apply.
            return this
        }
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        ensureThatTheUriIsValid(uri)
        // Null values returns 0 without calling the data source.
        return values?.let {
            val receiptId = it.getAsString("receipt_id")
            val receiptType = ReceiptTypeEnum.valueOf(it.getAsString("receipt_type"))
            val receiptImage = it.getAsString("receipt_image").toBitmap()
            // Maps the data source's boolean result to a count of 1 or 0.
            if (receiptDataSource.save(receiptType, receiptImage, receiptId)) 1 else 0
        } ?: 0
    }

    override fun insert(uri: Uri, values: ContentValues): Uri? {
        throw UnsupportedOperationException(uri)
    }

    /**
     * Calls deleteAll regardless of URI or selection, giving 1 on success and 0 otherwise.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return receiptDataSource.deleteAll().let { if (it) 1 else 0 }
    }

    /**
     * Shared guard for query and update.
     */
    private fun ensureThatTheUriIsValid(uri: Uri) {
        if (uriMatcher.match(uri) != MATCHED_CODE) {
            throw UnsupportedOperationException(uri)
        }
    }

    companion object {
        private const val MATCHED_CODE = 1

    }
}
