/*
 * Persists authorization rows and reads them back through a Room database. An insertion adapter
 * binds an entity's six fields to the INSERT statement in column order, and each single insert
 * runs in its own database transaction. The card-balance insert runs the interface's default body
 * inside one transaction, so its steps commit or roll back together. Reads return open Cursors,
 * which the caller is responsible for closing.
 */
package br.com.calnolio.selvetix.datacontainer.data.authorization;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionDao;

public final class AuthorizationDao_Impl implements AuthorizationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AuthorizationEntity> __insertionAdapterOfAuthorizationEntity;

  public AuthorizationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAuthorizationEntity = new EntityInsertionAdapter<AuthorizationEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement with an exception, so the
        // surrounding transaction ends without being marked successful.
        return "INSERT OR ABORT INTO `authorizations` (`authorization_id`,`authorization_transaction_id`,`authorization_atk`,`authorization_amount_authorized`,`authorization_code`,`authorization_date_time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AuthorizationEntity value) {
        // Bind positions 1 to 6 must follow the column list in the INSERT; a nullable field that
        // is absent is bound as SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // The transaction id is bound with no null check, so this column always receives a number.
        stmt.bindLong(2, value.getTransactionId());
        if (value.getAtk() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAtk());
        }
        if (value.getAmountAuthorized() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAmountAuthorized());
        }
        if (value.getAuthorizationCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAuthorizationCode());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDateTime());
        }
      }
    };
  }

  @Override
  public long insert(final AuthorizationEntity authorization) {
    // Room refuses this blocking call if it is made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the row id SQLite assigned to the new row.
      final long _result = __insertionAdapterOfAuthorizationEntity.insertAndReturnId(authorization);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // If the insert threw, setTransactionSuccessful was skipped, and ending the transaction here
      // rolls it back.
      __db.endTransaction();
    }
  }

  @Override
  public long insertWithCardBalance(final TransactionDao transactionDao,
      final AuthorizationEntity authorizationEntity, final String cardBalance) {
    __db.beginTransaction();
    try {
      // Delegates to the interface's default body with this DAO and the transaction DAO. Writes it
      // makes on this database join the transaction begun above, and an exception rolls all of
      // them back.
      long _result = AuthorizationDao.DefaultImpls.insertWithCardBalance(AuthorizationDao_Impl.this, transactionDao, authorizationEntity, cardBalance);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor getAuthorizationByTransactionId(final long transactionId) {
    final String _sql = "SELECT * FROM authorizations WHERE authorization_transaction_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id fills the single placeholder; the cursor may hold zero or several rows.
    _statement.bindLong(_argIndex, transactionId);
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }

  @Override
  public Cursor getAuthorizationByAtk(final String atk) {
    final String _sql = "SELECT * FROM authorizations WHERE authorization_atk = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null atk binds NULL, and because = never matches NULL in SQL, the cursor then comes back
    // empty.
    if (atk == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, atk);
    }
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }

  @Override
  public Cursor getAuthorizationByQuery(final SupportSQLiteQuery supportSQLiteQuery) {
    // The caller's query runs unchanged against the database, with whatever arguments it carries.
    final Cursor _cursor = __db.query(supportSQLiteQuery);
    return _cursor;
  }
}
