/*
 * Writes error records linked to a transaction into error_informations and reads them back. The
 * constructor ties one insertion adapter to the given database. insert uses that adapter, and
 * getErrorsByQuery runs whatever query it is given against the same database.
 */
package br.com.calnolio.selvetix.datacontainer.data.errorinformation;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room-style implementation of {@link ErrorInformationDao}, built by DataContainerDataBase_Impl: inserts go
 * through an insertion adapter inside a transaction; queries hand back a raw Cursor that the
 * caller must close.
 */
public final class ErrorInformationDao_Impl implements ErrorInformationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ErrorInformationEntity> __insertionAdapterOfErrorInformationEntity;

  public ErrorInformationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfErrorInformationEntity = new EntityInsertionAdapter<ErrorInformationEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the bind order: placeholders 1 to 5 are id, code, transaction id,
        // message and date-time. OR ABORT makes a constraint conflict fail the insert instead of
        // skipping it.
        return "INSERT OR ABORT INTO `error_informations` (`error_information_id`,`error_information_code`,`error_information_transaction_id`,`error_information_message`,`error_information_date_time`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ErrorInformationEntity value) {
        // Each nullable field is bound as SQL NULL when null; otherwise it is bound with its own
        // type.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        // Bound without a null check, because the transaction id is read as a primitive long.
        stmt.bindLong(3, value.getTransactionId());
        if (value.getMessage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessage());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDateTime());
        }
      }
    };
  }

  @Override
  public long insert(final ErrorInformationEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the transaction back. On success it commits.
    try {
      // The row id that SQLite assigned to the new row is what insert returns.
      final long _result = __insertionAdapterOfErrorInformationEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor getErrorsByQuery(final SupportSQLiteQuery query) {
    // The SQL and its bound arguments come entirely from the caller's query object; nothing is
    // added or checked here.
    return __db.query(query);
  }
}
