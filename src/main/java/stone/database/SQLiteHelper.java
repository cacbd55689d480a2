/*
 * Gives subclasses a safe way to add a column during onUpgrade. addColumnIfNotExists first reads
 * the live schema with tableHasColumn and runs the ALTER TABLE from buildAddColumnQuery only when
 * the column is absent. This lets an upgrade step repeat without SQLite rejecting a duplicate
 * column.
 */
package stone.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class SQLiteHelper extends SQLiteOpenHelper {

  private static final String TAG = "SQLiteHelper";

  public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
    super(context, name, factory, version);
  }

  public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
    super(context, name, factory, version, errorHandler);
  }

  private boolean tableHasColumn(SQLiteDatabase db, String tableName, String column){
    boolean result = false;
    Cursor cursor = db.rawQuery("PRAGMA table_info("+tableName+")", null);
    for( int i=0 ; i < cursor.getCount() ;i++ ) {
      cursor.moveToPosition(i);
      // The comparison is exact and case-sensitive, and the loop scans every row even after a
      // match.
      if (column.equals(cursor.getString(cursor.getColumnIndex("name")))) result = true;
    }
    cursor.close();
    return result;
  }

  protected void addColumnIfNotExists(SQLiteDatabase db, String table, String column, String type){
    if(!tableHasColumn(db, table, column)) db.execSQL(buildAddColumnQuery(table, column, type, null));
  }

  protected void addColumnIfNotExists(SQLiteDatabase db, String table, String column, String type, String defaultValue){
    if(!tableHasColumn(db, table, column)) db.execSQL(buildAddColumnQuery(table, column, type, defaultValue));
  }

  /**
   * Example: ("pinpad_base", "pinpad_acquirer", "TEXT", null) yields "ALTER TABLE pinpad_base ADD
   * COLUMN pinpad_acquirer TEXT ; ".
   */
  private String buildAddColumnQuery(String table, String column, String type, String defaultValue){
    String query = "ALTER TABLE #TABLE# ADD COLUMN #COL# #TYPE# ";
    query = query.replace("#TABLE#", table);
    query = query.replace("#COL#", column);
    query = query.replace("#TYPE#", type);
    // defaultValue is appended verbatim, so a text default must arrive already quoted, as
    // PinpadRepository does.
    if(defaultValue != null) query += "DEFAULT "+defaultValue;
    query += "; ";
    return query;
  }
}
