/*
 * Stores and loads DadosParaVendaMesaModelRoom rows in a Room database, and joins each row with
 * its CampanhasReshopAtivasModelRoom rows. The constructor builds three reusable SQL helpers bound
 * to one RoomDatabase: insert, delete by id and delete all. Each write method runs its helper
 * inside a transaction through CoroutinesRoom, so callers suspend instead of blocking. The read
 * methods turn cursor rows back into model objects, mapping SQL NULL to null and stored 0/1
 * integers to Boolean. The joined read first collects the matching ids, then fetches the related
 * campaign rows with one IN query per batch of keys, and builds its result from the first row.
 */
package br.com.rennedor.habibsmobilelojas.core.data.room.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import br.com.rennedor.habibsmobilelojas.core.data.room.model.CampanhasReshopAtivasModelRoom;
import br.com.rennedor.habibsmobilelojas.core.data.room.model.DadosParaVendaMesaModelRoom;
import br.com.rennedor.habibsmobilelojas.core.data.room.model.DadosParaVendaMesaModelRoomWithCampanhasReshopAtivasModelRoom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements DadosParaVendaMesaDAO over the RoomDatabase given to the constructor. Apart from that
 * handle, it holds only the prepared helpers built once below, and every method reuses them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DadosParaVendaMesaDAO_Impl implements DadosParaVendaMesaDAO {
  // Every query and transaction goes through this database, and the three helpers below are bound
  // to it as well.
  private final RoomDatabase __db;

  // Prepares and binds the INSERT for one entity at a time. insertAll hands it the whole array,
  // which runs the same compiled statement once per element.
  private final EntityInsertionAdapter<DadosParaVendaMesaModelRoom> __insertionAdapterOfDadosParaVendaMesaModelRoom;

  // Deletes by primary key only, so every other field of the entity passed in is ignored when
  // binding.
  private final EntityDeletionOrUpdateAdapter<DadosParaVendaMesaModelRoom> __deletionAdapterOfDadosParaVendaMesaModelRoom;

  // Holds the parameterless DELETE for the whole table. deleteAll acquires and releases it, so the
  // SQL is not rebuilt on each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DadosParaVendaMesaDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDadosParaVendaMesaModelRoom = new EntityInsertionAdapter<DadosParaVendaMesaModelRoom>(__db) {
      @Override
      public String createQuery() {
        // nullif sends an id of 0 as NULL, so the database picks the key for a new entity whose id
        // is 0 and does not store it as 0. OR ABORT makes a duplicate key fail this statement with
        // a constraint error, and inside insertAll that rolls back the whole batch.
        return "INSERT OR ABORT INTO `DadosParaVendaMesaModelRoom` (`DadosParaVendaMesaId`,`mesaTotalProdutosVendidos`,`mesaTotalProdutosVendidosParaTaxaServico`,`subtotal`,`funcaoVendaMesa`,`taxaServicoPeloPagamento`,`funcaoVendaCartao`,`mesaDesconto`,`funcaoPapaFila`,`vendaEmFinalizacao`,`descontoAutorizado`,`funcaoRecebimentoPreVenda`,`mesaTaxaServico`,`mesa`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DadosParaVendaMesaModelRoom value) {
        stmt.bindLong(1, value.getDadosParaVendaMesaId());
        if (value.getMesaTotalProdutosVendidos() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.getMesaTotalProdutosVendidos());
        }
        if (value.getMesaTotalProdutosVendidosParaTaxaServico() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getMesaTotalProdutosVendidosParaTaxaServico());
        }
        if (value.getSubtotal() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getSubtotal());
        }
        // Booleans are stored as integers: true binds 1, false binds 0 and null stays NULL, so all
        // three states survive the round trip. The same pattern repeats for each Boolean column
        // below.
        final Integer _tmp;
        if (value.getFuncaoVendaMesa() == null) {
          _tmp = null;
        } else {
          _tmp = value.getFuncaoVendaMesa() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Integer _tmp_1;
        if (value.getTaxaServicoPeloPagamento() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getTaxaServicoPeloPagamento() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getFuncaoVendaCartao() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getFuncaoVendaCartao() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        if (value.getMesaDesconto() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getMesaDesconto());
        }
        final Integer _tmp_3;
        if (value.getFuncaoPapaFila() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getFuncaoPapaFila() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.getVendaEmFinalizacao() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getVendaEmFinalizacao() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_4);
        }
        final Integer _tmp_5;
        if (value.getDescontoAutorizado() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getDescontoAutorizado() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_5);
        }
        final Integer _tmp_6;
        if (value.getFuncaoRecebimentoPreVenda() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getFuncaoRecebimentoPreVenda() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_6);
        }
        if (value.getMesaTaxaServico() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getMesaTaxaServico());
        }
        // mesa fills the fourteenth placeholder, matching the fourteen columns named in the
        // INSERT.
        if (value.getMesa() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getMesa());
        }
      }
    };
    this.__deletionAdapterOfDadosParaVendaMesaModelRoom = new EntityDeletionOrUpdateAdapter<DadosParaVendaMesaModelRoom>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound. A row that no longer exists is simply not matched, and no error
        // is raised.
        return "DELETE FROM `DadosParaVendaMesaModelRoom` WHERE `DadosParaVendaMesaId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DadosParaVendaMesaModelRoom value) {
        stmt.bindLong(1, value.getDadosParaVendaMesaId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of this one table is removed.
        final String _query = "DELETE FROM DadosParaVendaMesaModelRoom";
        return _query;
      }
    };
  }

  // Writes every element of the array inside one transaction, so either all rows are stored or, if
  // any insert throws, none are. The Object return and Continuation parameter are how a Kotlin
  // suspend function looks from Java. CoroutinesRoom.execute runs the Callable directly when a
  // transaction is already open, and otherwise on Room's transaction dispatcher.
  @Override
  public Object insertAll(final DadosParaVendaMesaModelRoom[] users,
      Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // An empty array inserts nothing and commits an empty transaction. Each element is bound
          // and executed in turn.
          __insertionAdapterOfDadosParaVendaMesaModelRoom.insert(users);
          // Marking success must be the last step before returning, because endTransaction in the
          // finally commits only if this ran. When insert throws, this line is skipped and the
          // finally rolls back every row written so far.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  // Runs a single delete inside a transaction, as insertAll does. The count of removed rows is
  // discarded, so the caller cannot tell whether the id matched.
  @Override
  public Object delete(final DadosParaVendaMesaModelRoom user,
      Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfDadosParaVendaMesaModelRoom.handle(user);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object deleteAll(Continuation<? super Unit> p0) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired before the transaction opens and released in the
        // finally after it closes. It therefore goes back to the helper for the next deleteAll
        // even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // The row count is dropped, and an already empty table is not an error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, p0);
  }

  // Loads every row. The SQL has no ORDER BY, so the list order is whatever SQLite returns. The
  // query object is acquired here, before dispatch, and released in the Callable's finally, so
  // each acquire is paired with one release.
  @Override
  public Object getAll(Continuation<? super List<DadosParaVendaMesaModelRoom>> p0) {
    final String _sql = "SELECT * FROM DadosParaVendaMesaModelRoom";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Read methods pass false for the transaction flag and pass a cancellation signal, so
    // cancelling the calling coroutine can abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DadosParaVendaMesaModelRoom>>() {
      @Override
      public List<DadosParaVendaMesaModelRoom> call() throws Exception {
        // false asks for no copy of the cursor, since it is read in a single forward pass.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop, so SELECT * works
          // whatever the table's column order. A missing column throws IllegalArgumentException
          // instead of reading the wrong data.
          final int _cursorIndexOfDadosParaVendaMesaId = CursorUtil.getColumnIndexOrThrow(_cursor, "DadosParaVendaMesaId");
          final int _cursorIndexOfMesaTotalProdutosVendidos = CursorUtil.getColumnIndexOrThrow(_cursor, "mesaTotalProdutosVendidos");
          final int _cursorIndexOfMesaTotalProdutosVendidosParaTaxaServico = CursorUtil.getColumnIndexOrThrow(_cursor, "mesaTotalProdutosVendidosParaTaxaServico");
          final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
          final int _cursorIndexOfFuncaoVendaMesa = CursorUtil.getColumnIndexOrThrow(_cursor, "funcaoVendaMesa");
          final int _cursorIndexOfTaxaServicoPeloPagamento = CursorUtil.getColumnIndexOrThrow(_cursor, "taxaServicoPeloPagamento");
          final int _cursorIndexOfFuncaoVendaCartao = CursorUtil.getColumnIndexOrThrow(_cursor, "funcaoVendaCartao");
          final int _cursorIndexOfMesaDesconto = CursorUtil.getColumnIndexOrThrow(_cursor, "mesaDesconto");
          final int _cursorIndexOfFuncaoPapaFila = CursorUtil.getColumnIndexOrThrow(_cursor, "funcaoPapaFila");
          final int _cursorIndexOfVendaEmFinalizacao = CursorUtil.getColumnIndexOrThrow(_cursor, "vendaEmFinalizacao");
          final int _cursorIndexOfDescontoAutorizado = CursorUtil.getColumnIndexOrThrow(_cursor, "descontoAutorizado");
          final int _cursorIndexOfFuncaoRecebimentoPreVenda = CursorUtil.getColumnIndexOrThrow(_cursor, "funcaoRecebimentoPreVenda");
          final int _cursorIndexOfMesaTaxaServico = CursorUtil.getColumnIndexOrThrow(_cursor, "mesaTaxaServico");
          final int _cursorIndexOfMesa = CursorUtil.getColumnIndexOrThrow(_cursor, "mesa");
          // The list is sized from the row count, and an empty table yields an empty list, never
          // null.
          final List<DadosParaVendaMesaModelRoom> _result = new ArrayList<DadosParaVendaMesaModelRoom>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DadosParaVendaMesaModelRoom _item;
            final long _tmpDadosParaVendaMesaId;
            // The id is a primitive long, so it has no NULL check. Every other field below is
            // nullable.
            _tmpDadosParaVendaMesaId = _cursor.getLong(_cursorIndexOfDadosParaVendaMesaId);
            final Double _tmpMesaTotalProdutosVendidos;
            if (_cursor.isNull(_cursorIndexOfMesaTotalProdutosVendidos)) {
              _tmpMesaTotalProdutosVendidos = null;
            } else {
              _tmpMesaTotalProdutosVendidos = _cursor.getDouble(_cursorIndexOfMesaTotalProdutosVendidos);
            }
            final Double _tmpMesaTotalProdutosVendidosParaTaxaServico;
            if (_cursor.isNull(_cursorIndexOfMesaTotalProdutosVendidosParaTaxaServico)) {
              _tmpMesaTotalProdutosVendidosParaTaxaServico = null;
            } else {
              _tmpMesaTotalProdutosVendidosParaTaxaServico = _cursor.getDouble(_cursorIndexOfMesaTotalProdutosVendidosParaTaxaServico);
            }
            final Double _tmpSubtotal;
            if (_cursor.isNull(_cursorIndexOfSubtotal)) {
              _tmpSubtotal = null;
            } else {
              _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
            }
            // Integer 0 maps to false, any other value maps to true (a stored 2 reads back as
            // true), and NULL maps to null. This mirrors the 1/0 binding used on insert.
            final Boolean _tmpFuncaoVendaMesa;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfFuncaoVendaMesa)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfFuncaoVendaMesa);
            }
            if (_tmp == null) {
              _tmpFuncaoVendaMesa = null;
            } else {
              _tmpFuncaoVendaMesa = _tmp != 0;
            }
            final Boolean _tmpTaxaServicoPeloPagamento;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTaxaServicoPeloPagamento)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfTaxaServicoPeloPagamento);
            }
            if (_tmp_1 == null) {
              _tmpTaxaServicoPeloPagamento = null;
            } else {
              _tmpTaxaServicoPeloPagamento = _tmp_1 != 0;
            }
            final Boolean _tmpFuncaoVendaCartao;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfFuncaoVendaCartao)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfFuncaoVendaCartao);
            }
            if (_tmp_2 == null) {
              _tmpFuncaoVendaCartao = null;
            } else {
              _tmpFuncaoVendaCartao = _tmp_2 != 0;
            }
            final Double _tmpMesaDesconto;
            if (_cursor.isNull(_cursorIndexOfMesaDesconto)) {
              _tmpMesaDesconto = null;
            } else {
              _tmpMesaDesconto = _cursor.getDouble(_cursorIndexOfMesaDesconto);
            }
            final Boolean _tmpFuncaoPapaFila;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfFuncaoPapaFila)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfFuncaoPapaFila);
            }
            if (_tmp_3 == null) {
              _tmpFuncaoPapaFila = null;
            } else {
              _tmpFuncaoPapaFila = _tmp_3 != 0;
            }
            final Boolean _tmpVendaEmFinalizacao;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfVendaEmFinalizacao)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfVendaEmFinalizacao);
            }
            if (_tmp_4 == null) {
              _tmpVendaEmFinalizacao = null;
            } else {
              _tmpVendaEmFinalizacao = _tmp_4 != 0;
            }
            final Boolean _tmpDescontoAutorizado;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfDescontoAutorizado)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfDescontoAutorizado);
            }
            if (_tmp_5 == null) {
              _tmpDescontoAutorizado = null;
            } else {
              _tmpDescontoAutorizado = _tmp_5 != 0;
            }
            final Boolean _tmpFuncaoRecebimentoPreVenda;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfFuncaoRecebimentoPreVenda)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfFuncaoRecebimentoPreVenda);
            }
            if (_tmp_6 == null) {
              _tmpFuncaoRecebimentoPreVenda = null;
            } else {
              _tmpFuncaoRecebimentoPreVenda = _tmp_6 != 0;
            }
            final Double _tmpMesaTaxaServico;
            if (_cursor.isNull(_cursorIndexOfMesaTaxaServico)) {
              _tmpMesaTaxaServico = null;
            } else {
              _tmpMesaTaxaServico = _cursor.getDouble(_cursorIndexOfMesaTaxaServico);
            }
            final Integer _tmpMesa;
            if (_cursor.isNull(_cursorIndexOfMesa)) {
              _tmpMesa = null;
            } else {
              _tmpMesa = _cursor.getInt(_cursorIndexOfMesa);
            }
            // Arguments must follow the constructor's parameter order, which matches the column
            // order of the INSERT above.
            _item = new DadosParaVendaMesaModelRoom(_tmpDadosParaVendaMesaId,_tmpMesaTotalProdutosVendidos,_tmpMesaTotalProdutosVendidosParaTaxaServico,_tmpSubtotal,_tmpFuncaoVendaMesa,_tmpTaxaServicoPeloPagamento,_tmpFuncaoVendaCartao,_tmpMesaDesconto,_tmpFuncaoPapaFila,_tmpVendaEmFinalizacao,_tmpDescontoAutorizado,_tmpFuncaoRecebimentoPreVenda,_tmpMesaTaxaServico,_tmpMesa);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the query released even when reading fails, so the pooled
          // query object is always returned.
          _cursor.close();
          _statement.release();
        }
      }
    }, p0);
  }

  // Returns the row with the given id together with its related campaign rows, or null when no row
  // has that id. The id is bound to the single placeholder at position 1.
  @Override
  public Object getDadosParaVendaMesaWithCampanhasReshopAtivas(long dadosParaVendaMesaId,
      Continuation<? super DadosParaVendaMesaModelRoomWithCampanhasReshopAtivasModelRoom> p1) {
    final String _sql = "SELECT * FROM DadosParaVendaMesaModelRoom WHERE DadosParaVendaMesaId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dadosParaVendaMesaId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DadosParaVendaMesaModelRoomWithCampanhasReshopAtivasModelRoom>() {
      @Override
      public DadosParaVendaMesaModelRoomWithCampanhasReshopAtivasModelRoom call() throws Exception {
        // This cursor is walked twice, first to collect keys and then to build the result. The
        // true flag lets the library copy its rows when it judges that necessary.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfDadosParaVendaMesaId = CursorUtil.getColumnIndexOrThrow(_cursor, "DadosParaVendaMesaId");
          final int _cursorIndexOfMesaTotalProdutosVendidos = CursorUtil.getColumnIndexOrThrow(_cursor, "mesaTotalProdutosVendidos");
          final int _cursorIndexOfMesaTotalProdutosVendidosParaTaxaServico = CursorUtil.getColumnIndexOrThrow(_cursor, "mesaTotalProdutosVendidosParaTaxaServico");
          final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
          final int _cursorIndexOfFuncaoVendaMesa = CursorUtil.getColumnIndexOrThrow(_cursor, "funcaoVendaMesa");
          final int _cursorIndexOfTaxaServicoPeloPagamento = CursorUtil.getColumnIndexOrThrow(_cursor, "taxaServicoPeloPagamento");
          final int _cursorIndexOfFuncaoVendaCartao = CursorUtil.getColumnIndexOrThrow(_cursor, "funcaoVendaCartao");
          final int _cursorIndexOfMesaDesconto = CursorUtil.getColumnIndexOrThrow(_cursor, "mesaDesconto");
          final int _cursorIndexOfFuncaoPapaFila = CursorUtil.getColumnIndexOrThrow(_cursor, "funcaoPapaFila");
          final int _cursorIndexOfVendaEmFinalizacao = CursorUtil.getColumnIndexOrThrow(_cursor, "vendaEmFinalizacao");
          final int _cursorIndexOfDescontoAutorizado = CursorUtil.getColumnIndexOrThrow(_cursor, "descontoAutorizado");
          final int _cursorIndexOfFuncaoRecebimentoPreVenda = CursorUtil.getColumnIndexOrThrow(_cursor, "funcaoRecebimentoPreVenda");
          final int _cursorIndexOfMesaTaxaServico = CursorUtil.getColumnIndexOrThrow(_cursor, "mesaTaxaServico");
          final int _cursorIndexOfMesa = CursorUtil.getColumnIndexOrThrow(_cursor, "mesa");
          // Maps each row id to the list its campaigns will be appended to. LongSparseArray keys
          // on a primitive long without boxing.
          final LongSparseArray<ArrayList<CampanhasReshopAtivasModelRoom>> _collectionCampanhas = new LongSparseArray<ArrayList<CampanhasReshopAtivasModelRoom>>();
          // First pass: each distinct id gets one empty list, and a repeated id reuses the list
          // already stored. All rows here share the bound id, so the map ends with at most one
          // key.
          while (_cursor.moveToNext()) {
            final long _tmpKey;
            _tmpKey = _cursor.getLong(_cursorIndexOfDadosParaVendaMesaId);
            ArrayList<CampanhasReshopAtivasModelRoom> _tmpCollectionCampanhas = _collectionCampanhas.get(_tmpKey);
            if (_tmpCollectionCampanhas == null) {
              _tmpCollectionCampanhas = new ArrayList<CampanhasReshopAtivasModelRoom>();
              _collectionCampanhas.put(_tmpKey, _tmpCollectionCampanhas);
            }
          }
          // Rewinds the cursor after the first pass, and moveToFirst below starts the second pass
          // from the first row.
          _cursor.moveToPosition(-1);
          // Fills the lists in place. The helper appends to the same ArrayList objects stored in
          // the map, so nothing has to be copied back.
          __fetchRelationshipCampanhasReshopAtivasModelRoomAsbrComEfetivaHabibsmobilelojasCoreDataRoomModelCampanhasReshopAtivasModelRoom(_collectionCampanhas);
          final DadosParaVendaMesaModelRoomWithCampanhasReshopAtivasModelRoom _result;
          // Only the first row becomes a result. An empty cursor gives null, not an empty wrapper.
          if(_cursor.moveToFirst()) {
            final DadosParaVendaMesaModelRoom _tmpDadosParaVenda;
            // If every column of the row is NULL, the entity part is set to null instead of being
            // built from empty values. Any one non-null column is enough for it to be built.
            if (! (_cursor.isNull(_cursorIndexOfDadosParaVendaMesaId) && _cursor.isNull(_cursorIndexOfMesaTotalProdutosVendidos) && _cursor.isNull(_cursorIndexOfMesaTotalProdutosVendidosParaTaxaServico) && _cursor.isNull(_cursorIndexOfSubtotal) && _cursor.isNull(_cursorIndexOfFuncaoVendaMesa) && _cursor.isNull(_cursorIndexOfTaxaServicoPeloPagamento) && _cursor.isNull(_cursorIndexOfFuncaoVendaCartao) && _cursor.isNull(_cursorIndexOfMesaDesconto) && _cursor.isNull(_cursorIndexOfFuncaoPapaFila) && _cursor.isNull(_cursorIndexOfVendaEmFinalizacao) && _cursor.isNull(_cursorIndexOfDescontoAutorizado) && _cursor.isNull(_cursorIndexOfFuncaoRecebimentoPreVenda) && _cursor.isNull(_cursorIndexOfMesaTaxaServico) && _cursor.isNull(_cursorIndexOfMesa))) {
              final long _tmpDadosParaVendaMesaId;
              _tmpDadosParaVendaMesaId = _cursor.getLong(_cursorIndexOfDadosParaVendaMesaId);
              final Double _tmpMesaTotalProdutosVendidos;
              if (_cursor.isNull(_cursorIndexOfMesaTotalProdutosVendidos)) {
                _tmpMesaTotalProdutosVendidos = null;
              } else {
                _tmpMesaTotalProdutosVendidos = _cursor.getDouble(_cursorIndexOfMesaTotalProdutosVendidos);
              }
              final Double _tmpMesaTotalProdutosVendidosParaTaxaServico;
              if (_cursor.isNull(_cursorIndexOfMesaTotalProdutosVendidosParaTaxaServico)) {
                _tmpMesaTotalProdutosVendidosParaTaxaServico = null;
              } else {
                _tmpMesaTotalProdutosVendidosParaTaxaServico = _cursor.getDouble(_cursorIndexOfMesaTotalProdutosVendidosParaTaxaServico);
              }
              final Double _tmpSubtotal;
              if (_cursor.isNull(_cursorIndexOfSubtotal)) {
                _tmpSubtotal = null;
              } else {
                _tmpSubtotal = _cursor.getDouble(_cursorIndexOfSubtotal);
              }
              // Uses the same mapping as getAll: 0 becomes false, nonzero becomes true, and NULL
              // becomes null.
              final Boolean _tmpFuncaoVendaMesa;
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfFuncaoVendaMesa)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfFuncaoVendaMesa);
              }
              if (_tmp == null) {
                _tmpFuncaoVendaMesa = null;
              } else {
                _tmpFuncaoVendaMesa = _tmp != 0;
              }
              final Boolean _tmpTaxaServicoPeloPagamento;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfTaxaServicoPeloPagamento)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfTaxaServicoPeloPagamento);
              }
              if (_tmp_1 == null) {
                _tmpTaxaServicoPeloPagamento = null;
              } else {
                _tmpTaxaServicoPeloPagamento = _tmp_1 != 0;
              }
              final Boolean _tmpFuncaoVendaCartao;
              final Integer _tmp_2;
              if (_cursor.isNull(_cursorIndexOfFuncaoVendaCartao)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getInt(_cursorIndexOfFuncaoVendaCartao);
              }
              if (_tmp_2 == null) {
                _tmpFuncaoVendaCartao = null;
              } else {
                _tmpFuncaoVendaCartao = _tmp_2 != 0;
              }
              final Double _tmpMesaDesconto;
              if (_cursor.isNull(_cursorIndexOfMesaDesconto)) {
                _tmpMesaDesconto = null;
              } else {
                _tmpMesaDesconto = _cursor.getDouble(_cursorIndexOfMesaDesconto);
              }
              final Boolean _tmpFuncaoPapaFila;
              final Integer _tmp_3;
              if (_cursor.isNull(_cursorIndexOfFuncaoPapaFila)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getInt(_cursorIndexOfFuncaoPapaFila);
              }
              if (_tmp_3 == null) {
                _tmpFuncaoPapaFila = null;
              } else {
                _tmpFuncaoPapaFila = _tmp_3 != 0;
              }
              final Boolean _tmpVendaEmFinalizacao;
              final Integer _tmp_4;
              if (_cursor.isNull(_cursorIndexOfVendaEmFinalizacao)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfVendaEmFinalizacao);
              }
              if (_tmp_4 == null) {
                _tmpVendaEmFinalizacao = null;
              } else {
                _tmpVendaEmFinalizacao = _tmp_4 != 0;
              }
              final Boolean _tmpDescontoAutorizado;
              final Integer _tmp_5;
              if (_cursor.isNull(_cursorIndexOfDescontoAutorizado)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfDescontoAutorizado);
              }
              if (_tmp_5 == null) {
                _tmpDescontoAutorizado = null;
              } else {
                _tmpDescontoAutorizado = _tmp_5 != 0;
              }
              final Boolean _tmpFuncaoRecebimentoPreVenda;
              final Integer _tmp_6;
              if (_cursor.isNull(_cursorIndexOfFuncaoRecebimentoPreVenda)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getInt(_cursorIndexOfFuncaoRecebimentoPreVenda);
              }
              if (_tmp_6 == null) {
                _tmpFuncaoRecebimentoPreVenda = null;
              } else {
                _tmpFuncaoRecebimentoPreVenda = _tmp_6 != 0;
              }
              final Double _tmpMesaTaxaServico;
              if (_cursor.isNull(_cursorIndexOfMesaTaxaServico)) {
                _tmpMesaTaxaServico = null;
              } else {
                _tmpMesaTaxaServico = _cursor.getDouble(_cursorIndexOfMesaTaxaServico);
              }
              final Integer _tmpMesa;
              if (_cursor.isNull(_cursorIndexOfMesa)) {
                _tmpMesa = null;
              } else {
                _tmpMesa = _cursor.getInt(_cursorIndexOfMesa);
              }
              // Built with the same argument order as in getAll, so both places must change
              // together if a column is added.
              _tmpDadosParaVenda = new DadosParaVendaMesaModelRoom(_tmpDadosParaVendaMesaId,_tmpMesaTotalProdutosVendidos,_tmpMesaTotalProdutosVendidosParaTaxaServico,_tmpSubtotal,_tmpFuncaoVendaMesa,_tmpTaxaServicoPeloPagamento,_tmpFuncaoVendaCartao,_tmpMesaDesconto,_tmpFuncaoPapaFila,_tmpVendaEmFinalizacao,_tmpDescontoAutorizado,_tmpFuncaoRecebimentoPreVenda,_tmpMesaTaxaServico,_tmpMesa);
            }  else  {
              _tmpDadosParaVenda = null;
            }
            // The campaign list is looked up again by this row's id. Falling back to a new empty
            // list means the wrapper always gets a non-null list, even for an id with no
            // campaigns.
            final ArrayList<CampanhasReshopAtivasModelRoom> _tmpCampanhasCollection;
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfDadosParaVendaMesaId);
            final ArrayList<CampanhasReshopAtivasModelRoom> _tmpCollectionCampanhas_1 = _collectionCampanhas.get(_tmpKey_1);
            if (_tmpCollectionCampanhas_1 == null) {
              _tmpCampanhasCollection = new ArrayList<CampanhasReshopAtivasModelRoom>();
            } else {
              _tmpCampanhasCollection = _tmpCollectionCampanhas_1;
            }
            _result = new DadosParaVendaMesaModelRoomWithCampanhasReshopAtivasModelRoom(_tmpDadosParaVenda,_tmpCampanhasCollection);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }

  // Reports that this DAO needs no registered type converters, because Booleans are converted to
  // and from 0/1 inline above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Appends to each list in the map the campaign rows whose DadosParaVendaMesaId equals that
  // list's key. A key with no matching rows keeps its empty list. The caller must have put every
  // key it needs into the map first, because only those keys are queried.
  private void __fetchRelationshipCampanhasReshopAtivasModelRoomAsbrComEfetivaHabibsmobilelojasCoreDataRoomModelCampanhasReshopAtivasModelRoom(
      final LongSparseArray<ArrayList<CampanhasReshopAtivasModelRoom>> _map) {
    // With no keys there is nothing to look up, so no query is run.
    if (_map.isEmpty()) {
      return;
    }
    // Split large key sets into batches that fit SQLite's bind-parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Example with 2100 keys and the library limit of 999: the loop calls this method with 999
      // keys, then with another 999, and the 102 left over are sent after the loop. Each batch is
      // within the limit, so each recursive call takes the single-query path below. The batches
      // hold the same list objects as the original map, so results land there.
      LongSparseArray<ArrayList<CampanhasReshopAtivasModelRoom>> _tmpInnerMap = new LongSparseArray<ArrayList<CampanhasReshopAtivasModelRoom>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipCampanhasReshopAtivasModelRoomAsbrComEfetivaHabibsmobilelojasCoreDataRoomModelCampanhasReshopAtivasModelRoom(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<CampanhasReshopAtivasModelRoom>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial batch. When the key count is an exact multiple of the limit, the
      // loop has already sent every key and this is skipped.
      if (_tmpIndex > 0) {
        __fetchRelationshipCampanhasReshopAtivasModelRoomAsbrComEfetivaHabibsmobilelojasCoreDataRoomModelCampanhasReshopAtivasModelRoom(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // For n keys this builds IN with exactly n placeholders; for example, 3 keys give IN (?,?,?).
    _stringBuilder.append("SELECT `idCampanha`,`tipoFinalizador`,`DadosParaVendaMesaId` FROM `CampanhasReshopAtivasModelRoom` WHERE `DadosParaVendaMesaId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // There is one argument per key and no other parameter, hence 0 plus the key count.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound from position 1 in the map's index order, which LongSparseArray keeps in
    // ascending key order.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key column is found by name. If the cursor lacks it, the method returns without adding
      // anything and every list stays empty, while the finally still closes the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "DadosParaVendaMesaId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed positions follow the order of the three columns named in the SELECT, so that
      // list and these indices must stay in step.
      final int _cursorIndexOfIdCampanha = 0;
      final int _cursorIndexOfTipoFinalizador = 1;
      final int _cursorIndexOfDadosParaVendaMesaId = 2;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Each row is matched to its parent list by key, and a row whose key is not in this map is
        // skipped.
        final ArrayList<CampanhasReshopAtivasModelRoom> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final CampanhasReshopAtivasModelRoom _item_1;
          final Integer _tmpIdCampanha;
          if (_cursor.isNull(_cursorIndexOfIdCampanha)) {
            _tmpIdCampanha = null;
          } else {
            // SQL NULL in any of the three integer columns becomes null, so a campaign can carry a
            // null id, type or parent key.
            _tmpIdCampanha = _cursor.getInt(_cursorIndexOfIdCampanha);
          }
          final Integer _tmpTipoFinalizador;
          if (_cursor.isNull(_cursorIndexOfTipoFinalizador)) {
            _tmpTipoFinalizador = null;
          } else {
            _tmpTipoFinalizador = _cursor.getInt(_cursorIndexOfTipoFinalizador);
          }
          final Long _tmpDadosParaVendaMesaId;
          if (_cursor.isNull(_cursorIndexOfDadosParaVendaMesaId)) {
            _tmpDadosParaVendaMesaId = null;
          } else {
            _tmpDadosParaVendaMesaId = _cursor.getLong(_cursorIndexOfDadosParaVendaMesaId);
          }
          _item_1 = new CampanhasReshopAtivasModelRoom(_tmpIdCampanha,_tmpTipoFinalizador,_tmpDadosParaVendaMesaId);
          // Rows with the same key are appended in cursor order, and the SQL sets no order.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closing in the finally releases the cursor whether the loop finishes, returns early or
      // throws.
      _cursor.close();
    }
  }
}
