/*
 * Records and reads reversal requirements, keyed by transaction id, in the reversal_requirements
 * table. A single insertion adapter, built in the constructor, maps each entity onto five columns.
 * insert wraps that adapter in a transaction of its own, and both lookups hand a statement to the
 * shared RoomDatabase and return the open cursor.
 */
package br.com.calnolio.selvetix.datacontainer.data.reversal;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room-style implementation of {@link ReversalRequiredDao}, built by DataContainerDataBase_Impl: inserts go
 * through an insertion adapter inside a transaction; queries hand back a raw Cursor that the
 * caller must close.
 */
public final class ReversalRequiredDao_Impl implements ReversalRequiredDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ReversalRequiredEntity> __insertionAdapterOfReversalRequiredEntity;

  public ReversalRequiredDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders bind in the column order of the INSERT: id, transaction id, reason, date and
    // time, reason code. The two lists must change together.
    this.__insertionAdapterOfReversalRequiredEntity = new EntityInsertionAdapter<ReversalRequiredEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `reversal_requirements` (`reversal_required_id`,`reversal_required_transaction_id`,`reversal_required_reason`,`reversal_required_date_time`,`reversal_required_reason_code`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReversalRequiredEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // Bound with no null branch, as the reason code below is, so only id, reason and date and
        // time can be stored as NULL.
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
  public long insert(final ReversalRequiredEntity entity) {
    __db.assertNotSuspendingTransaction();
    // A failing insert, for instance one that breaks a constraint under OR ABORT, throws before
    // setTransactionSuccessful, so endTransaction rolls it back.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfReversalRequiredEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor getReversalRequiredByTransactionId(final long transactionId) {
    final String _sql = "SELECT * FROM reversal_requirements WHERE reversal_required_transaction_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, transactionId);
    return __db.query(_statement);
  }

  /**
   * Runs the caller's query as given; nothing restricts it to this table.
   */
  @Override
  public Cursor getRequiredReversalByQuery(final SupportSQLiteQuery query) {
    return __db.query(query);
  }
}
