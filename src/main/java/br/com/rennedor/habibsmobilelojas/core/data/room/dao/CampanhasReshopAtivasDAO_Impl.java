/*
 * Room data access for the CampanhasReshopAtivasModelRoom table, covering bulk insert-or-replace
 * of campaign rows and deletion of every row. Inserts go through an EntityInsertionAdapter that
 * binds each entity's three nullable numeric fields. The delete reuses one compiled statement
 * through SharedSQLiteStatement acquire and release. Each operation runs in its own transaction on
 * the shared RoomDatabase, so a failure partway through rolls back.
 */
package br.com.rennedor.habibsmobilelojas.core.data.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import br.com.rennedor.habibsmobilelojas.core.data.room.model.CampanhasReshopAtivasModelRoom;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CampanhasReshopAtivasDAO_Impl implements CampanhasReshopAtivasDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CampanhasReshopAtivasModelRoom> __insertionAdapterOfCampanhasReshopAtivasModelRoom;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CampanhasReshopAtivasDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCampanhasReshopAtivasModelRoom = new EntityInsertionAdapter<CampanhasReshopAtivasModelRoom>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE, as the DAO's onConflict declares: a row whose idCampanha already exists is
        // deleted and the new one inserted.
        return "INSERT OR REPLACE INTO `CampanhasReshopAtivasModelRoom` (`idCampanha`,`tipoFinalizador`,`DadosParaVendaMesaId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CampanhasReshopAtivasModelRoom value) {
        // Columns are bound by position 1 to 3 in the INSERT's column order. A null field is bound
        // as SQL NULL instead of being unboxed, which would throw.
        if (value.getIdCampanha() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIdCampanha());
        }
        if (value.getTipoFinalizador() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getTipoFinalizador());
        }
        if (value.getDadosParaVendaMesaId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getDadosParaVendaMesaId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This deletes from the CampanhasReshopAtivasModelRoom table this DAO inserts into.
        final String _query = "DELETE FROM CampanhasReshopAtivasModelRoom";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final CampanhasReshopAtivasModelRoom... campanhasReshopAtivasModelRoom) {
    // This throws if the calling thread is already inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every entity in the varargs array is written in one transaction. If any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back all of the rows.
      __insertionAdapterOfCampanhasReshopAtivasModelRoom.insert(campanhasReshopAtivasModelRoom);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, so the next
    // deleteAll can reuse it even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // No type converters are needed because every bound column is a plain integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
