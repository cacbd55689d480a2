/*
 * Reads sales history rows from the sales_history_view view, with no write path. Both fixed
 * queries share one column list, and the by-id lookup only appends a WHERE clause to it.
 */
package br.com.calnolio.selvetix.datacontainer.data.saleshistory;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * Room-style implementation of {@link SalesHistoryDao} over the sales_history_view view, built by
 * DataContainerDataBase_Impl; each query hands back a raw Cursor that the caller must close.
 */
public final class SalesHistoryDao_Impl implements SalesHistoryDao {
  /**
   * Names its ten columns rather than using *, and has no ORDER BY, so rows come back in whatever
   * order SQLite yields.
   */
  private static final String SELECT_SALES_HISTORY = "SELECT sales_history_id, sales_history_amount, "
      + "sales_history_cancelled_amount, sales_history_final_amount, sales_history_card_brand, "
      + "sales_history_card_brand_name, sales_history_transaction_status, sales_history_approval_date, "
      + "sales_history_cancelled_date, sales_history_stone_id FROM sales_history_view";

  private final RoomDatabase __db;

  public SalesHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Cursor getSalesHistory() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(SELECT_SALES_HISTORY, 0);
    return __db.query(_statement);
  }

  @Override
  public Cursor getSalesHistoryById(final long salesHistoryId) {
    // The leading space keeps the clause apart from the view name.
    final String _sql = SELECT_SALES_HISTORY + " WHERE sales_history_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, salesHistoryId);
    return __db.query(_statement);
  }

  @Override
  public Cursor getSalesHistoryByQuery(final SupportSQLiteQuery query) {
    return __db.query(query);
  }
}
