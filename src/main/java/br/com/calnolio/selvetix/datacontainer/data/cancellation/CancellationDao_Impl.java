/*
 * Stores cancellation rows and looks them up through a Room database: by atk, by a transaction id
 * reached through the authorizations table, or by a query the caller builds. Inserts bind the
 * entity's four fields in column order inside a transaction. The card-balance insert runs the
 * interface's default body in one transaction, and that body also receives the authorization and
 * transaction DAOs. Every read returns an open Cursor, which the caller is responsible for
 * closing.
 */
package br.com.calnolio.selvetix.datacontainer.data.cancellation;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import br.com.calnolio.selvetix.datacontainer.data.authorization.AuthorizationDao;
import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionDao;

public final class CancellationDao_Impl implements CancellationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CancellationEntity> __insertionAdapterOfCancellationEntity;

  public CancellationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCancellationEntity = new EntityInsertionAdapter<CancellationEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT a constraint conflict throws, so the insert's transaction is rolled back
        // in endTransaction.
        return "INSERT OR ABORT INTO `cancellations` (`cancellation_id`,`cancellation_atk`,`cancellation_amount`,`cancellation_date_time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CancellationEntity value) {
        // Bind positions follow the column list in the INSERT; each nullable field that is absent
        // becomes SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getAtk() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAtk());
        }
        if (value.getAmount() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAmount());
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
  public long insert(final CancellationEntity cancellation) {
    // Room refuses this blocking insert when it is called inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned to the new cancellation.
      final long _result = __insertionAdapterOfCancellationEntity.insertAndReturnId(cancellation);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertWithCardBalance(final AuthorizationDao authorizationDao,
      final TransactionDao transactionDao, final CancellationEntity cancellationEntity,
      final String cardBalance) {
    __db.beginTransaction();
    try {
      // The default body receives this DAO plus the authorization and transaction DAOs. Writes it
      // makes on this database join the transaction begun above, and they commit only if the body
      // returns normally.
      long _result = CancellationDao.DefaultImpls.insertWithCardBalance(CancellationDao_Impl.this, authorizationDao, transactionDao, cancellationEntity, cardBalance);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor getCancellationsByAtk(final String atk) {
    final String _sql = "SELECT * FROM cancellations WHERE cancellation_atk =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null atk binds NULL, which = never matches, so the result is an empty cursor.
    if (atk == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, atk);
    }
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }

  @Override
  public Cursor getCancellationsByTransactionId(final long transactionId) {
    // Transactions are joined on the authorization's transaction id, so each cancellation row
    // appears once per matching transaction.
    final String _sql = "SELECT * FROM cancellations JOIN authorizations ON authorization_atk = cancellation_atk JOIN transactions ON transactions.rowid = authorization_transaction_id WHERE cancellation_atk = authorization_atk AND authorization_transaction_id =?";
    // The single placeholder takes the transaction id, which is compared against
    // authorization_transaction_id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, transactionId);
    final Cursor _cursor = __db.query(_statement);
    return _cursor;
  }

  @Override
  public Cursor getCancellationByQuery(final SupportSQLiteQuery supportSQLiteQuery) {
    // The supplied query runs as given, with its own SQL and bound arguments.
    final Cursor _cursor = __db.query(supportSQLiteQuery);
    return _cursor;
  }
}
