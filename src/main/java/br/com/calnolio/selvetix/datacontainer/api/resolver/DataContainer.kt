package br.com.calnolio.selvetix.datacontainer.api.resolver

import android.database.Cursor
import android.os.RemoteException

/**
 * Callers see only this interface; filtering, paging and version checks are handled by the
 * implementation.
 */
interface DataContainer {

	/**
	 * Queries a table and returns the mapped results
	 *
	 * @param resourcePath Resource to be accessed
	 * @param projection Columns to return in the query
	 * @param selection Selection used
	 * @param selectionArgs Arguments used by the selection
	 * @param sortOrder Table column to apply sort
	 * @param cursorMapper Mapping function
	 */
	@Throws(RemoteException::class)
	fun <T> query(resourcePath: String,
	              projection: Array<String>? = null,
	              selection: String? = null,
	              selectionArgs: Array<String>? = null,
	              sortOrder: String? = null,
	              cursorMapper: (Cursor) -> T): List<T>

	/**
	 * Provides the option to use a complex query
	 *
	 * @param resourcePath Resource to be accessed
	 * @param query Text for the filtering
	 * @param cursorMapper Mapping function
	 */
	fun <T> complexQuery(
		resourcePath: String,
		query: String,
		cursorMapper: (Cursor) -> T
	): List<T>

	/**
	 * Updates a table in the database
	 *
	 * @param resourcePath Resource to be accessed
	 * @param values Values to be updated
	 * @param selection Selection used
	 * @param selectionArgs Arguments used by the selection
	 */
	@Throws(RemoteException::class)
	fun update(resourcePath: String, values: Map<String, Any?>,
	           selection: String? = null,
	           selectionArgs: Array<String>? = null): Int
}
