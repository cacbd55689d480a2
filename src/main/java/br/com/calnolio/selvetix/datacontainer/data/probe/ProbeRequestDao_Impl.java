/*
 * Records probe requests for transactions in probe_requests and looks them up by transaction id.
 * The constructor builds one insertion adapter over the given database. insert writes through it,
 * and getProbeRequestByTransactionId runs a fixed SELECT on that same database.
 */
package br.com.calnolio.selvetix.datacontainer.data.probe;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room-style implementation of {@link ProbeRequestDao}, built by DataContainerDataBase_Impl: inserts go
 * through an insertion adapter inside a transaction; queries hand back a raw Cursor that the
 * caller must close.
 */
public final class ProbeRequestDao_Impl implements ProbeRequestDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ProbeRequestEntity> __insertionAdapterOfProbeRequestEntity;

  public ProbeRequestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProbeRequestEntity = new EntityInsertionAdapter<ProbeRequestEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 4 are id, transaction id, status and date-time, in the order bind
        // fills them. OR ABORT makes a conflicting row fail the insert.
        return "INSERT OR ABORT INTO `probe_requests` (`probe_request_id`,`probe_request_transaction_id`,`probe_request_status`,`probe_request_date_time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProbeRequestEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // Transaction id is a primitive long, so it has no NULL branch, unlike id, status and
        // date-time.
        stmt.bindLong(2, value.getTransactionId());
        if (value.getStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStatus());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDateTime());
        }
      }
    };
  }

  @Override
  public long insert(final ProbeRequestEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // A throw inside the try skips setTransactionSuccessful, so endTransaction rolls back instead
    // of committing.
    try {
      final long _result = __insertionAdapterOfProbeRequestEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor getProbeRequestByTransactionId(final long transactionId) {
    // Matches every row for the id, with no ORDER BY, so row order is not fixed. For example,
    // transactionId 42 yields all requests stored under 42, or an empty cursor if there are none.
    final String _sql = "SELECT * FROM probe_requests WHERE probe_request_transaction_id = ?";
    // The statement is sized for the one ? argument that is bound next.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, transactionId);
    return __db.query(_statement);
  }
}
