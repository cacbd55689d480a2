/*
 * Forwards DataContainer reads and writes to a content provider. Each call builds a URI with
 * UriFactory, acquires an unstable provider client, runs one operation inside use, and maps read
 * results row by row through the caller's mapper.
 */
package br.com.calnolio.selvetix.datacontainer.api.resolver

import android.content.ContentResolver
import android.database.Cursor
import android.os.RemoteException

class DataContainerResolver(
    applicationId: String,
    packageManager: PackageManager,
    private val contentResolver: ContentResolver
) : DataContainer {

    private val uriFactory: UriFactory = UriFactory(applicationId, packageManager)

    @Throws(RemoteException::class)
    override fun <T> query(
        resourcePath: String,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
        cursorMapper: (Cursor) -> T
    ): List<T> {
        // parseUri joins the path into the URI string directly, while complexQuery and update use
        // create's builder.
        val uri = uriFactory.parseUri(resourcePath)
        // Only a null client reaches the elvis branch, so a missing provider gives
        // IllegalStateException, never an empty list.
        return contentResolver.acquireUnstableContentProviderClient(uri)?.let { contentProviderClient ->
            ContentProviderClientAdapter(contentProviderClient).use {
                // A null cursor yields an empty list; toDataList closes the cursor, and use closes
                // the adapter even if the mapper throws.
                it.contentProviderClient.query(uri, projection, selection, selectionArgs, sortOrder)
                    .toDataList(cursorMapper)
            }
        } ?: throw IllegalStateException("Error acquiring Content Provider")
    }

    /**
     * The raw query text goes in as the selection, with no projection, arguments or sort order,
     * leaving its meaning to the provider.
     */
    override fun <T> complexQuery(
        resourcePath: String,
        query: String,
        cursorMapper: (Cursor) -> T
    ): List<T> {
        val uri = uriFactory.create(resourcePath)
        return contentResolver.acquireUnstableContentProviderClient(uri)?.let { contentProviderClient ->
            ContentProviderClientAdapter(contentProviderClient).use { providerClientAdapter ->
                providerClientAdapter.contentProviderClient.query(
                    uri,
                    null,
                    query,
                    null,
                    null
                ).toDataList(cursorMapper)
            }
        } ?: throw IllegalStateException("Error acquiring Content Provider")
    }

    @Throws(RemoteException::class)
    override fun update(
        resourcePath: String,
        values: Map<String, Any?>,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        val uri = uriFactory.create(resourcePath)
        return contentResolver.acquireUnstableContentProviderClient(uri)?.let { contentProviderClient ->
            ContentProviderClientAdapter(contentProviderClient).use {
                // The provider's count of changed rows is returned as is.
                it.contentProviderClient.update(
                    uri,
                    values.toContentValues(),
                    selection,
                    selectionArgs
                )
            }
        } ?: throw IllegalStateException("Cannot update the content")
    }
}
