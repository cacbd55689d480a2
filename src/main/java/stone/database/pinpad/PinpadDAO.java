/*
 * Keeps known pinpads as rows of pinpad_base, keyed in practice by MAC address, with
 * PinpadRepository supplying schema and connection. The constructor opens a writable handle.
 * insert and updatePinpad close it after writing, and methods that call checkIfIsNecessaryOpenBase
 * reopen it. insert hands an already known MAC to updatePinpad, so together they act as an
 * insert-or-update by MAC. Every read maps rows back through getPinpadFromBase(Cursor).
 */
package stone.database.pinpad;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stone.application.enums.Acquirer;
import stone.utils.LogUtils;
import stone.utils.PinpadObject;

import static stone.database.pinpad.PinpadRepository.LAST_CONNECTION_AT;
import static stone.database.pinpad.PinpadRepository.PINPAD_ACQUIRER;
import static stone.database.pinpad.PinpadRepository.PINPAD_CONNECT;
import static stone.database.pinpad.PinpadRepository.PINPAD_ID;
import static stone.database.pinpad.PinpadRepository.PINPAD_MAC;
import static stone.database.pinpad.PinpadRepository.PINPAD_MANUFACTURER;
import static stone.database.pinpad.PinpadRepository.PINPAD_NAME;
import static stone.database.pinpad.PinpadRepository.PINPAD_PRINT;
import static stone.database.pinpad.PinpadRepository.TABLE_NAME;

public class PinpadDAO {

  /**
   * This single handle is shared by all methods and may be closed by insert, updatePinpad or
   * close.
   */
  private SQLiteDatabase sqLiteDatabase;
  private PinpadRepository pinpadRepository;

  public PinpadDAO(Context context) {
    pinpadRepository = new PinpadRepository(context);
    open();
  }

  public void open() {
    sqLiteDatabase = pinpadRepository.getWritableDatabase();
  }

  /**
   * Returns true after a new row is written. Returns false when the MAC already existed (after
   * updating that row) or when building or writing the row threw.
   */
  public boolean insert(PinpadObject pinPadObject) {
    checkIfIsNecessaryOpenBase();

    if (!isInsertedInBase(pinPadObject.getMacAddress())) {
      try {
        ContentValues values = new ContentValues();
        values.put(PinpadRepository.PINPAD_NAME, pinPadObject.getName());
        values.put(PinpadRepository.PINPAD_MAC, pinPadObject.getMacAddress());
        values.put(PinpadRepository.PINPAD_CONNECT, pinPadObject.getTimeToConnect());
        values.put(PinpadRepository.PINPAD_PRINT, pinPadObject.isPrintSupport());
        values.put(PinpadRepository.PINPAD_MANUFACTURER, pinPadObject.getManufacter());
        values.put(PinpadRepository.PINPAD_ACQUIRER, pinPadObject.getPinpadAcquirer().getAcqidx());

        sqLiteDatabase.insert(TABLE_NAME, null, values);

        // After this close, the next call depends on checkIfIsNecessaryOpenBase to get a usable
        // handle.
        sqLiteDatabase.close();
        log("Pinpad added at base!: " + pinPadObject.toString());
        return true;

      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      Log.d("PinpadDAO", "This pinpad has not been inserted into the base");
      // The existing row is overwritten with this object's values, and updatePinpad closes the
      // handle too.
      updatePinpad(pinPadObject);
    }
    return false;
  }

  public void drop() {
    // Leaves an empty table with the full current schema, including the columns that onUpgrade
    // adds.
    sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    pinpadRepository.onCreate(sqLiteDatabase);
  }

  public boolean deletePinPadById(int idPinpad) {
    checkIfIsNecessaryOpenBase();
    try {
      // The id is an int, so it goes straight into the text. The method returns true whenever the
      // statement runs, even if no row matched.
      String selectQuery = "DELETE FROM " + TABLE_NAME + " WHERE " + PINPAD_ID + " = " + idPinpad;
      sqLiteDatabase.execSQL(selectQuery);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public List<PinpadObject> getAllPinpads() {
    checkIfIsNecessaryOpenBase();
    List<PinpadObject> pinpadObjectList = new ArrayList<>();
    String selectQuery = "SELECT * FROM " + TABLE_NAME;

    Cursor c = sqLiteDatabase.rawQuery(selectQuery, null);
    // On an empty table, moveToFirst fails and isAfterLast is already true, so the loop is skipped
    // and an empty list is returned.
    c.moveToFirst();

    while (!c.isAfterLast()) {
      pinpadObjectList.add(getPinpadFromBase(c));
      c.moveToNext();
    }

    if (!pinpadObjectList.isEmpty()) {
      log("PINPAD BASE ========================================================");
      for (PinpadObject pinpadObject : pinpadObjectList) {
        log(pinpadObject.toString());
      }
      log("====================================================================");
    }
    c.close();
    return pinpadObjectList;
  }

  /**
   * Reads the cursor's current row by column name, so the caller must position the cursor first.
   */
  private PinpadObject getPinpadFromBase(Cursor c) {
    PinpadObject pinpadObject = new PinpadObject();
    pinpadObject.setId(c.getInt(c.getColumnIndex(PINPAD_ID)));
    pinpadObject.setName(c.getString(c.getColumnIndex(PINPAD_NAME)));
    pinpadObject.setMac_address(c.getString(c.getColumnIndex(PINPAD_MAC)));
    pinpadObject.setTimeToConnect(c.getString(c.getColumnIndex(PINPAD_CONNECT)));
    pinpadObject.setManufacter(c.getString(c.getColumnIndex(PINPAD_MANUFACTURER)));
    pinpadObject.setLastConnectionAt(c.getString(c.getColumnIndex(LAST_CONNECTION_AT)));

    final String pinpadAcquirer = c.getString(c.getColumnIndex(PINPAD_ACQUIRER));
    // The stored acqidx text is compared with the two Acquirer constants, and any other text gives
    // null. A SQL NULL skips the setter entirely.
    if (pinpadAcquirer != null) {
      if (pinpadAcquirer.equals(Acquirer.STONE.getAcqidx()))
        pinpadObject.setPinpadAcquirer(Acquirer.STONE);
      else if (pinpadAcquirer.equals(Acquirer.ELAVON.getAcqidx()))
        pinpadObject.setPinpadAcquirer(Acquirer.ELAVON);
      else
        pinpadObject.setPinpadAcquirer(null);
    }
    // The BOOLEAN column is read as an integer, and any positive value means true. ContentValues
    // stores a Java boolean as 1 or 0.
    pinpadObject.setPrintSupport(c.getInt(c.getColumnIndex(PINPAD_PRINT)) > 0);
    return pinpadObject;
  }

  /**
   * Rows are matched by MAC through a bound argument, so every row with that MAC gets these
   * values, including LAST_CONNECTION_AT, which insert never writes.
   */
  public void updatePinpad(PinpadObject pinPadObject) {
    checkIfIsNecessaryOpenBase();
    ContentValues values = new ContentValues();
    values.put(PinpadRepository.PINPAD_NAME, pinPadObject.getName());
    values.put(PinpadRepository.PINPAD_MAC, pinPadObject.getMacAddress());
    values.put(PinpadRepository.PINPAD_CONNECT, pinPadObject.getTimeToConnect());
    values.put(PinpadRepository.PINPAD_PRINT, pinPadObject.isPrintSupport());
    values.put(PinpadRepository.PINPAD_MANUFACTURER, pinPadObject.getManufacter());
    values.put(PinpadRepository.LAST_CONNECTION_AT, pinPadObject.getLastConnectionAt());
    values.put(PinpadRepository.PINPAD_ACQUIRER, pinPadObject.getPinpadAcquirer().getAcqidx());

    String where_clause = PINPAD_MAC + " = ?";
    String[] whereArgs = { String.valueOf(pinPadObject.getMacAddress()) };
    log("Hmmm..apparently this pinpad exists in base, I'll go update him with this where clause:" + where_clause);
    log(pinPadObject.toString());
    sqLiteDatabase.update(TABLE_NAME, values, where_clause, whereArgs);
    sqLiteDatabase.close();
  }

  /**
   * Reopens the handle after insert, updatePinpad or close shut it.
   */
  private void checkIfIsNecessaryOpenBase() {
    if (!sqLiteDatabase.isOpen())
      open();
  }

  /**
   * The result depends only on whether at least one row with this MAC exists.
   */
  private boolean isInsertedInBase(String macAddress) {

    String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + PINPAD_MAC + " = ?";
    String[] selectionArgs = { String.valueOf(macAddress) };

    boolean isInBase = false;
    Cursor cursor = sqLiteDatabase.rawQuery(query, selectionArgs);

    if (cursor != null) {
      if (cursor.moveToFirst()) {
        PinpadObject pinpadObject = getPinpadFromBase(cursor);
        cursor.close();
        isInBase = pinpadObject != null;
      }
    }

    return isInBase;
  }

  /**
   * Returns null when no row has this id.
   */
  public PinpadObject getPinpadFromBase(int idPinpad) {
    PinpadObject pinpadObject = null;

    String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + PINPAD_ID + " = " + idPinpad;

    Cursor cursor = sqLiteDatabase.rawQuery(query, null);

    if (cursor != null) {
      if (cursor.moveToFirst()) {
        pinpadObject = getPinpadFromBase(cursor);
        cursor.close();
      }
    }
    return pinpadObject;
  }

  public PinpadObject getPinpadFromBase(String macAddress) {
    String[] selectionArgs = { macAddress };
    // The padding only separates tokens; this is the same MAC query as isInsertedInBase. The first
    // matching row is returned, or null if none.
    String query = " " + "SELECT" + " " + "*" + " " + "FROM" + " " + TABLE_NAME + " " + "WHERE" + " " + PINPAD_MAC + " " + "=" + " " + "?" + " ";

    Cursor cursor = sqLiteDatabase.rawQuery(query, selectionArgs);

    if (cursor != null) {
      if (cursor.moveToFirst()) {
        PinpadObject pinpadObject = getPinpadFromBase(cursor);
        cursor.close();
        return pinpadObject;
      }
    }

    return null;
  }

  public void close() {
    sqLiteDatabase.close();
  }

  private void log(String message) {
    LogUtils.logdInternal("PinpadDAO", message);
  }

  /**
   * Sorts with PinpadObject's natural ordering and returns the first element. An empty base makes
   * get(0) throw IndexOutOfBoundsException.
   */
  public PinpadObject getLastPinpadConnected() {
    final List<PinpadObject> allPinpads = getAllPinpads();
    Collections.sort(allPinpads);
    return allPinpads.get(0);
  }
}
