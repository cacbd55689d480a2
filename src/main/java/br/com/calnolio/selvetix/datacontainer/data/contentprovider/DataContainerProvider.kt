/*
 * Routes each content request to a database provider that the factory creates from the URI's first
 * path segment, and passes the call on to it. onCreate must run first, because it builds the
 * factory from the shared database instance and the package name. Inserts get the calling package
 * written into their values as application_id. Queries get the calling package as a separate
 * argument. Update and delete are passed on unchanged.
 */
package br.com.calnolio.selvetix.datacontainer.data.contentprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import br.com.calnolio.selvetix.datacontainer.DataContainerDataBase
import br.com.calnolio.selvetix.datacontainer.data.factory.DatabaseProviderFactory

class DataContainerProvider : ContentProvider() {

    /**
     * Set only in onCreate, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var databaseProviderFactory: DatabaseProviderFactory

    override fun onCreate(): Boolean {
        // Throws NullPointerException if the provider has no context yet.
        val dataContainerDataBase = DataContainerDataBase.getInstance(context!!)

        databaseProviderFactory = DatabaseProviderFactory(
            context!!,
            dataContainerDataBase,
            this.context!!.packageName
        )

        return true
    }

    /**
     * Returns null for every URI, so no MIME type is reported.
     */
    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(
        uri: Uri, values: ContentValues?
    ): Uri? {
        val contentValues = requireNotNull(values)
        requireNotNull(uri.path)

        // The caller's package is stamped on before routing, so every provider's insert receives
        // it.
        contentValues.appendClientApplicationId(getClientApplication())

        // The first path segment selects the provider of the entity type
        return databaseProviderFactory.createDatabaseProvider(uri.pathSegments[0])
            .insert(uri, contentValues)
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        requireNotNull(uri.path)

        return databaseProviderFactory.createDatabaseProvider(uri.pathSegments[0]).query(
            uri,
            projection,
            selection,
            selectionArgs,
            sortOrder,
            getClientApplication()
        )
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        requireNotNull(uri.path)
        return databaseProviderFactory.createDatabaseProvider(uri.pathSegments[0])
            .update(uri, values, selection, selectionArgs)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        requireNotNull(uri.path)
        return databaseProviderFactory.createDatabaseProvider(uri.pathSegments[0])
            .delete(uri, selection, selectionArgs)
    }

    /**
     * Throws IllegalArgumentException when the platform reports no calling package.
     */
    private fun getClientApplication() = requireNotNull(callingPackage)

    /**
     * put replaces any application_id the caller already supplied, so the stored value is always
     * the real calling package.
     */
    private fun ContentValues.appendClientApplicationId(applicationId: String) {
        put("application_id", applicationId)
    }
}
