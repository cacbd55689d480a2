package br.com.calnolio.selvetix.datacontainer.data.contentprovider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Serves one resource path of {@link DataContainerProvider}; the provider passes each call on to
 * the implementation that DatabaseProviderFactory picks from the URI's first path segment.
 * Declared in Java so that implementations may take the arrays as Array<String>? or
 * Array<out String>? alike.
 */
public interface DatabaseProvider {

    Uri insert(Uri uri, ContentValues values);

    /**
     * Beyond the ContentProvider.query arguments, this also takes clientApplicationId.
     */
    Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                 String sortOrder, String clientApplicationId);

    /**
     * update and delete return the number of rows affected, as ContentProvider does.
     */
    int update(Uri uri, ContentValues values, String selection, String[] selectionArgs);

    int delete(Uri uri, String selection, String[] selectionArgs);
}
