/*
 * Reads full_receipt rows as raw Cursors through the Room database given to the constructor. It
 * returns all rows, the rows matching one full_receipt_id, or the result of a query the caller
 * builds. The caller must close each returned Cursor.
 */
package br.com.calnolio.selvetix.datacontainer.data.fullreceipt;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

public final class FullReceiptDao_Impl implements FullReceiptDao {
  private final RoomDatabase __db;

  public FullReceiptDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Cursor getFullReceipt() {
    final String _sql = "SELECT * FROM full_receipt";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.query(_statement);
  }

  @Override
  public Cursor getFullReceiptById(final long receiptId) {
    final String _sql = "SELECT * FROM full_receipt WHERE full_receipt_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder is index 1 because SQLite parameters count from one.
    _statement.bindLong(_argIndex, receiptId);
    return __db.query(_statement);
  }

  @Override
  public Cursor getFullReceiptByQuery(final SupportSQLiteQuery query) {
    return __db.query(query);
  }
}
