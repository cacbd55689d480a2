package br.com.calnolio.selvetix.datacontainer.api.resolver

import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.os.RemoteException
import br.com.calnolio.selvetix.datacontainer.api.filter.Filter

class ContentProviderResolver(
	applicationId: String,
	private val packageManager: PackageManager,
	private val contentResolver: ContentResolver
) {

	private val uriFactory = UriFactory(applicationId, packageManager)

	internal val versionName get() = packageManager.getDataContainerVersion()

	/**
	 * Queries a table and returns the mapped results
	 *
	 * @param resourcePath Resource to be accessed
	 * @param filter Filter used in the query
	 * @param cursorMapper Mapping function
	 */
	fun <T> query(
		resourcePath: String,
		filter: Filter?,
		cursorMapper: (Cursor) -> T
	): List<T> {
		val parsedUri = uriFactory.parseUri(resourcePath)
		val limitText = filter?.resultsLimit?.let { " LIMIT $it" }.orEmpty()
		val offsetText = filter?.resultsOffset?.let { " OFFSET $it" }.orEmpty()
		// With no filter or no sorting this interpolates the text "null", so the order clause then
		// begins with "null"; limit 10 and offset 20 append " LIMIT 10 OFFSET 20".
		val sortOrder = "${filter?.resultsSorting}$limitText$offsetText"
		val projection = removeQualifierIfNeeded(filter)

		// The client is unstable, so a crash in the provider process surfaces as a RemoteException
		// instead of killing this process; a null client means the provider could not be found.
		contentResolver.acquireUnstableContentProviderClient(parsedUri)?.adapt {
			contentProviderClient.query(
				parsedUri,
				projection,
				filter?.whereClause,
				filter?.whereArguments,
				sortOrder
			)?.use {
				// Returning from inside use and adapt closes the cursor first, then releases the
				// client.
				return it.mapEach(cursorMapper)
			}

			// A null cursor from the provider yields an empty list, while a missing provider
			// throws.
			return emptyList()
		} ?: throw IllegalStateException("Error acquiring Content Provider")
	}

	/**
	 * Queries a table, mapping the results in case there is a value; Returns a null list otherwise.
	 *
	 * @param resourcePath Resource to be accessed
	 * @param filter Filter used in the query
	 * @param cursorMapper Mapping function
	 */
	@Throws(RemoteException::class)
	fun <T> queryOrNull(
		resourcePath: String,
		filter: Filter?,
		cursorMapper: (Cursor) -> T
	): List<T>? {
		val parsedUri = uriFactory.parseUri(resourcePath)
		val limitText = filter?.resultsLimit?.let { " LIMIT $it" }.orEmpty()
		val offsetText = filter?.resultsOffset?.let { " OFFSET $it" }.orEmpty()
		val sortOrder = "${filter?.resultsSorting}$limitText$offsetText"

		val client = contentResolver.acquireUnstableContentProviderClient(parsedUri)
		val projection = removeQualifierIfNeeded(filter)

		client?.adapt {
			contentProviderClient.query(
				parsedUri,
				projection,
				filter?.whereClause,
				filter?.whereArguments,
				sortOrder
			)?.use {
				return it.mapEach(cursorMapper)
			}

			// Unlike query, both a null cursor and a missing provider give null here, so callers
			// can tell "no result" from "empty result".
			return null
		} ?: return null
	}

	/**
	 * Provides the option to use a complex query
	 *
	 * @param resourcePath Resource to be accessed
	 * @param query Text for the filtering
	 * @param cursorMapper Mapping function
	 */
	@Throws(RemoteException::class)
	fun <T> complexQuery(
		resourcePath: String,
		query: String,
		cursorMapper: (Cursor) -> T
	): List<T> {
		// This uses create rather than parseUri, and passes the query text as the selection with
		// no arguments, projection or order.
		val parsedUri = uriFactory.create(resourcePath)

		contentResolver.acquireUnstableContentProviderClient(parsedUri)?.adapt {
			contentProviderClient.query(
				parsedUri,
				null,
				query,
				null,
				null
			)?.use {
				return it.mapEach(cursorMapper)
			}

			return emptyList()
		} ?: throw IllegalStateException("Error acquiring Content Provider")
	}

	/**
	 * Inserts a command into the database, which will return an ID of that command
	 *
	 * @param resourcePath Resource to be accessed
	 * @param commandData Command data to be inserted
	 * @param commandMapper Mapping function
	 */
	fun <T> insert(
		resourcePath: String,
		commandData: T,
		commandMapper: (T) -> ContentValues
	): Long {
		val parsedUri = uriFactory.create(resourcePath)

		contentResolver.acquireUnstableContentProviderClient(parsedUri)?.adapt {
			val uri = contentProviderClient.insert(parsedUri, commandMapper(commandData))
			// The new row id is read from the last path segment of the returned uri; a non-numeric
			// segment makes toLong throw NumberFormatException.
			return uri
				?.lastPathSegment?.toLong() ?: throw IllegalStateException("Cannot insert new content")
		} ?: throw IllegalStateException("Error acquiring Content Provider")
	}

	/**
	 * Updates a table in the database
	 *
	 * @param resourcePath Resource to be accessed
	 * @param values Values to be updated
	 * @param selection Selection used
	 * @param selectionArgs Arguments used by the selection
	 */
	fun update(
		resourcePath: String, values: Map<String, Any?>,
		selection: String? = null,
		selectionArgs: Array<String>? = null
	): Int {
		val filteredValues = when {
			// For a version name starting with "1." the brand name column is dropped before the
			// update; other versions get every value.
			versionName.startsWith("1.") -> values.filterKeys { key -> !listOf("transaction_card_brand_name").contains(key) }
			else -> values
		}

		val parsedUri = uriFactory.create(resourcePath)

		contentResolver.acquireUnstableContentProviderClient(parsedUri)?.adapt {
			return contentProviderClient.update(
				parsedUri,
				filteredValues.toContentValues(),
				selection,
				selectionArgs
			)
		} ?: throw IllegalStateException("Cannot update the content")
	}

	/**
	 * Deletes the content of a table in the database
	 *
	 * @param resourcePath Resource to be accessed
	 * @param filter Filtering to be used
	 */
	@Throws(RemoteException::class)
	fun delete(resourcePath: String, filter: Filter): Int {
		val parsedUri = uriFactory.create(resourcePath)

		contentResolver.acquireUnstableContentProviderClient(parsedUri)?.adapt {
			return contentProviderClient.delete(
				parsedUri,
				filter.whereClause,
				filter.whereArguments
			)
		} ?: throw IllegalStateException("Cannot delete the content")
	}

	/**
	 * Drops the qualifier column from the projection when the data container's major version is below
	 * QUALIFIER_BREAKING_CHANGE_VERSION
	 */
	private fun removeQualifierIfNeeded(filter: Filter?) = versionName
		.split(".")
		.first()
		.toInt()
		.takeIf { majorVersion ->
			majorVersion < QUALIFIER_BREAKING_CHANGE_VERSION
		}?.run {
			filter?.columnsProjection?.filterNot {
				it == "transaction_qualifier"
			}?.toTypedArray()
		} ?: filter?.columnsProjection

	/**
	 * Map all the rows and fill a List with that mapping
	 */
	private inline fun <T> Cursor.mapEach(cursorMapper: (Cursor) -> T): List<T> {
		val list = mutableListOf<T>()
		// An empty cursor makes moveToFirst false, giving an empty list.
		if (moveToFirst()) {
			while (!isAfterLast) {
				list.add(cursorMapper(this))
				moveToNext()
			}
		}
		return list
	}

	/**
	 * Runs the action on an adapter of the client, releasing the client afterwards
	 */
	private inline fun <R> ContentProviderClient.adapt(fnAction: ContentProviderClientAdapter.() -> R): R {
		// use closes the adapter, and so releases the client, whether fnAction returns or throws.
		return ContentProviderClientAdapter(this).use(fnAction)
	}

	companion object {
		const val QUALIFIER_BREAKING_CHANGE_VERSION = 4
	}
}
