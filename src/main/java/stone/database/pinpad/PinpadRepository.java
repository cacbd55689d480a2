/*
 * Defines the pinpad_base schema and how older databases reach it. SQLiteOpenHelper calls onCreate
 * for a new database and onUpgrade when the stored version is below BASE_VERSION. The database and
 * its table share the name pinpad_base.
 */
package stone.database.pinpad;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import stone.database.SQLiteHelper;
import stone.utils.DateUtils;
import stone.utils.LogUtils;

public class PinpadRepository extends SQLiteHelper {

  public static final String TABLE_NAME = "pinpad_base";
  // Colunms
  public static final String PINPAD_ID = "id";
  public static final String PINPAD_NAME = "name";
  public static final String PINPAD_MAC = "mac_address";
  public static final String PINPAD_CONNECT = "time_to_connect";
  public static final String PINPAD_PRINT = "pinpad_base";
  public static final String LAST_CONNECTION_AT = "last_connection_at";
  public static final String PINPAD_MANUFACTURER = "manufacturer";
  public static final String PINPAD_ACQUIRER = "pinpad_acquirer";

  /**
   * New databases get every column, including the two that onUpgrade adds, so the migration only
   * matters for older files.
   */
  public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS '" + TABLE_NAME + "' ( "
      + "'" + PINPAD_ID + "' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL " + ", "
      + "'" + PINPAD_NAME + "' TEXT, "
      + "'" + PINPAD_MAC + "' TEXT, "
      + "'" + PINPAD_CONNECT + "' TEXT, "
      + "'" + LAST_CONNECTION_AT + "' TEXT, "
      + "'" + PINPAD_MANUFACTURER + "' TEXT, "
      + "'" + PINPAD_ACQUIRER + "' TEXT, "
      + "'" + PINPAD_PRINT + "' BOOLEAN" + ")";
  /**
   * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases with their
   * stored version.
   */
  private static final int BASE_VERSION = 5;

  public PinpadRepository(Context context) {
    super(context, TABLE_NAME, null, BASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL(CREATE_TABLE);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    LogUtils.logd("PinpadRepository", "onUpgrade() called with: oldVersion = [" + oldVersion + "], newVersion = [" + newVersion + "]");
    // Versions 1 through 4 all take this branch, and addColumnIfNotExists makes it harmless when a
    // column already exists. The timestamp default is computed once here, so every existing row
    // receives the same value.
    if (oldVersion < 5) {
      addColumnIfNotExists(db, TABLE_NAME, LAST_CONNECTION_AT, "TEXT", "'" + new DateUtils().nowToString() + "'");
      addColumnIfNotExists(db, TABLE_NAME, PINPAD_ACQUIRER, "TEXT");
    }
  }

}
