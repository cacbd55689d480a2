/*
 * Reads and writes rows of the capture_requests table through one Room database that every method
 * shares. Inserts go through an insertion adapter, built once in the constructor, and run inside a
 * transaction. The read methods return raw Cursors, which the caller must close.
 * getPendingCaptures lists approved, uncaptured transactions along with any stored ICC data.
 */
package br.com.calnolio.selvetix.datacontainer.data.capture;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CaptureRequestDao_Impl implements CaptureRequestDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CaptureRequestEntity> __insertionAdapterOfCaptureRequestEntity;

  public CaptureRequestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Fills the placeholders in INSERT column order: id, transaction id, ICC data. A null id or
    // null ICC data is bound as SQL NULL.
    this.__insertionAdapterOfCaptureRequestEntity = new EntityInsertionAdapter<CaptureRequestEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `capture_requests` (`capture_request_id`,`capture_request_transaction_id`,`capture_request_icc_related_data`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CaptureRequestEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getTransactionId());
        if (value.getIccRelatedData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIccRelatedData());
        }
      }
    };
  }

  @Override
  public long insert(final CaptureRequestEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The id returned is the SQLite row id of the new row. OR REPLACE makes an id clash replace
      // the existing row; any other failure throws, which skips setTransactionSuccessful so
      // endTransaction rolls back.
      final long _result = __insertionAdapterOfCaptureRequestEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor getCaptureRequestByTransactionId(final long transactionId) {
    final String _sql = "SELECT * FROM capture_requests WHERE capture_request_transaction_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, transactionId);
    return __db.query(_statement);
  }

  @Override
  public Cursor getPendingCaptures() {
    // The inner JOIN drops transactions that have no authorization row. The LEFT JOIN keeps
    // transactions that have no capture request and gives NULL ICC data for them. For example, an
    // approved, uncaptured transaction with an authorization but no capture request yields one row
    // whose last column is NULL.
    final String _sql = "SELECT " +
            "transaction_id, " +
            "transaction_itk, " +
            "authorization_atk, " +
            "authorization_amount_authorized, " +
            "capture_request_icc_related_data " +
            "FROM transactions " +
            "JOIN authorizations ON transaction_id = authorization_transaction_id " +
            "LEFT JOIN capture_requests ON transaction_id = capture_request_transaction_id " +
            "WHERE transaction_is_captured = 0 AND transaction_status = 'APPROVED'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.query(_statement);
  }

  @Override
  public Cursor getCaptureRequestByQuery(final SupportSQLiteQuery query) {
    // Runs the caller's query with its own bindings, so the result columns depend entirely on that
    // query.
    return __db.query(query);
  }
}
