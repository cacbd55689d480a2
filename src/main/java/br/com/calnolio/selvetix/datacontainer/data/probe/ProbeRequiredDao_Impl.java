/*
 * Records why a transaction needs a probe in probe_requirements and reads those records back. The
 * constructor builds one insertion adapter over the given database. insert writes through it,
 * getRequiredProbeByQuery runs a caller-built query, and getProbeRequiredByTransactionId fetches
 * the newest record for one transaction.
 */
package br.com.calnolio.selvetix.datacontainer.data.probe;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room-style implementation of {@link ProbeRequiredDao}, built by DataContainerDataBase_Impl: inserts go
 * through an insertion adapter inside a transaction; queries hand back a raw Cursor that the
 * caller must close.
 */
public final class ProbeRequiredDao_Impl implements ProbeRequiredDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ProbeRequiredEntity> __insertionAdapterOfProbeRequiredEntity;

  public ProbeRequiredDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProbeRequiredEntity = new EntityInsertionAdapter<ProbeRequiredEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a conflicting row is dropped without an error. insertAndReturnId then
        // yields -1 instead of a row id, and the transaction still commits. Placeholders 1 to 5
        // follow the column order: id, transaction id, reason, date-time, reason code.
        return "INSERT OR IGNORE INTO `probe_requirements` (`probe_required_id`,`probe_required_transaction_id`,`probe_required_reason`,`probe_required_date_time`,`probe_required_reason_code`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProbeRequiredEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // Transaction id and reason code are read as primitive longs, so they are always bound as
        // numbers and never as NULL.
        stmt.bindLong(2, value.getTransactionId());
        if (value.getReason() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getReason());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDateTime());
        }
        stmt.bindLong(5, value.getReasonCode());
      }
    };
  }

  @Override
  public long insert(final ProbeRequiredEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Callers should check for -1, which signals an ignored insert.
      final long _result = __insertionAdapterOfProbeRequiredEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor getRequiredProbeByQuery(final SupportSQLiteQuery query) {
    // Runs the caller's query as given, with no extra filter or transaction.
    return __db.query(query);
  }

  @Override
  public Cursor getProbeRequiredByTransactionId(final long transactionId) {
    // Only the row with the highest id for the transaction comes back. For example, if rows 3 and
    // 7 belong to transaction 42, the cursor holds just row 7. A transaction with no rows gives an
    // empty cursor.
    final String _sql = "SELECT * FROM probe_requirements WHERE probe_required_transaction_id = ? ORDER BY probe_required_id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, transactionId);
    return __db.query(_statement);
  }
}
