/*
 * Reads and writes the acquirer tables through one shared helper, opening a database handle in
 * each call and closing it before returning. A refresh can stage rows in the TMP tables with
 * writeTable, record the new timestamp with setTimeStamp (which also deletes the matching
 * main-table rows), and then append every staged row to its main table with writeTables.
 * clearTemporary empties the staging tables. The acquirer key "00" stands for all acquirers:
 * readers return every row for it, and setTimeStamp rewrites every timestamp for it. Reads return
 * each row as a ContentValues that holds every column as a string.
 */
package com.alnolix.lar.bc.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class BCDatabaseDAO
{
	private BCDatabaseHelper mDbHelper;
	/**
	 * Created lazily on the first getInstance call and then kept. The Context from that first call
	 * builds the helper, and contexts passed later are ignored.
	 */
	private static BCDatabaseDAO mInstance = null;

	private BCDatabaseDAO(final Context pContext)
	{
		mDbHelper = new BCDatabaseHelper(pContext);
	}

	public static BCDatabaseDAO getInstance(final Context pContext)
	{
		if (mInstance == null)
		{
			mInstance = new BCDatabaseDAO(pContext);
		}
		return mInstance;
	}

	public void clearTables()
	{
		// Calling onUpgrade directly drops all eight tables and recreates them empty. onUpgrade
		// does not read the version arguments.
		mDbHelper.onUpgrade(mDbHelper.getWritableDatabase(), 1, 1);
		mDbHelper.getWritableDatabase().close();
	}

	public void clearTemporary()
	{
		final SQLiteDatabase wDataBase = mDbHelper.getWritableDatabase();
		// A null where clause removes every row, so the staging tables start empty for the next
		// round of writeTable calls.
		wDataBase.delete(BCDatabaseContract.AIDEntry.TABLE_TMP_NAME, null, null);
		wDataBase.delete(BCDatabaseContract.PublicKeyEntry.TABLE_TMP_NAME, null, null);
		wDataBase.delete(BCDatabaseContract.RevokedEntry.TABLE_TMP_NAME, null, null);
		wDataBase.close();
	}

	public void writeTable(String pTableName, List<ContentValues> parameters)
	{
		// An empty list returns without opening the database.
		if (parameters.size() > 0)
		{
			final SQLiteDatabase wDataBase = mDbHelper.getWritableDatabase();

			for (int i = 0; i < parameters.size(); ++i)
			{
				ContentValues values = parameters.get(i);
				// Each ContentValues becomes one row, and its keys must be column names of
				// pTableName.
				wDataBase.insert(pTableName, null, values);
			}

			wDataBase.close();
		}
	}

	public void writeTables()
	{
		final SQLiteDatabase wDataBase = mDbHelper.getWritableDatabase();
		String[] toTables = {BCDatabaseContract.AIDEntry.TABLE_NAME, BCDatabaseContract.PublicKeyEntry.TABLE_NAME, BCDatabaseContract.RevokedEntry.TABLE_NAME};
		String[] fromTables = {BCDatabaseContract.AIDEntry.TABLE_TMP_NAME, BCDatabaseContract.PublicKeyEntry.TABLE_TMP_NAME,
				BCDatabaseContract.RevokedEntry.TABLE_TMP_NAME};
		for (int i = 0; i < fromTables.length; i++)
			wDataBase.execSQL("INSERT INTO " + toTables[i] + "  SELECT " + '*' + " FROM " + fromTables[i]);
		wDataBase.close();
	}

	public void setTimeStamp(final String pACQ, final String pTimeStamp)
	{
		final SQLiteDatabase wDataBase = mDbHelper.getWritableDatabase();
		// A null acquirer is treated as "00", the all-acquirers key.
		final String wACQ = pACQ == null ? "00" : pACQ;
		String whereClause = "";
		String[] whereArgs = null;
		if (!wACQ.equals("00")){
			final ContentValues wContentValues = new ContentValues();
			wContentValues.put(BCDatabaseContract.TimeStampEntry.COLUMN_NID, wACQ);
			wContentValues.put(BCDatabaseContract.TimeStampEntry.COLUMN_TIMESTAMP, pTimeStamp);
			wDataBase.insertWithOnConflict(BCDatabaseContract.TimeStampEntry.TABLE_NAME, null, wContentValues, SQLiteDatabase.CONFLICT_REPLACE);
			// getTimeStamp returns "0000000000" when there is no "00" row. Example: "00" holds
			// "1111111111" and the call is for "01" with "2222222222"; "01" stores the new value
			// and, because the two differ, "00" is reset to "0000000000".
			if (!getTimeStamp("00", wDataBase).equals(pTimeStamp)){
				final ContentValues wContentValues2 = new ContentValues();
				wContentValues2.put(BCDatabaseContract.TimeStampEntry.COLUMN_NID, "00");
				wContentValues2.put(BCDatabaseContract.TimeStampEntry.COLUMN_TIMESTAMP, "0000000000");
				wDataBase.insertWithOnConflict(BCDatabaseContract.TimeStampEntry.TABLE_NAME, null, wContentValues2, SQLiteDatabase.CONFLICT_REPLACE);
			}
			// Limits the deletes below to this acquirer's rows. ACQUIRER_ID_DEF is "ACQ", the
			// acquirer column in all three tables.
			whereClause = (BCDatabaseHelper.ACQUIRER_ID_DEF + " = ?");
			whereArgs = new String[]{wACQ};
		}
		else
		{
			// For "00", the timestamp table is rebuilt from the acquirers found in AIDTMP. Rows
			// for acquirers absent from AIDTMP are deleted, so AIDTMP should already hold the
			// staged rows.
			wDataBase.execSQL("DELETE FROM " + BCDatabaseContract.TimeStampEntry.TABLE_NAME
					+ " WHERE " + BCDatabaseContract.TimeStampEntry.COLUMN_NID
					+ " NOT IN (SELECT DISTINCT " + BCDatabaseContract.AIDEntry.COLUMN_ACQUIRER + " FROM " + BCDatabaseContract.AIDEntry.TABLE_TMP_NAME + ");");
			// INSERT OR REPLACE without a column list fills ACQ and then TABVER by position. It
			// stores pTimeStamp for each distinct AIDTMP acquirer and for "00", and UNION drops a
			// second "00" if AIDTMP already has one.
			wDataBase.execSQL("INSERT OR REPLACE INTO " + BCDatabaseContract.TimeStampEntry.TABLE_NAME + " SELECT DISTINCT "+ BCDatabaseContract.AIDEntry.COLUMN_ACQUIRER
					+ ", ? FROM " + BCDatabaseContract.AIDEntry.TABLE_TMP_NAME
					+ " UNION SELECT '00', ?;", new Object[]{pTimeStamp, pTimeStamp});
		}

		// update the modifiable tables
		wDataBase.delete(BCDatabaseContract.AIDEntry.TABLE_NAME, whereClause, whereArgs);
		// For "00" the where clause stays empty, and an empty clause deletes every row of the
		// table; this rule covers the AID delete above as well.
		wDataBase.delete(BCDatabaseContract.PublicKeyEntry.TABLE_NAME, whereClause, whereArgs);
		wDataBase.delete(BCDatabaseContract.RevokedEntry.TABLE_NAME, whereClause, whereArgs);
		wDataBase.close();
	}

	public String getTimeStamp(final String pACQ)
	{
		// Opens its own handle and delegates to the private overload. setTimeStamp calls that
		// overload with the handle it already holds.
		final SQLiteDatabase wDataBase= mDbHelper.getReadableDatabase();
		final String wTimeStamp = getTimeStamp(pACQ, wDataBase);
		wDataBase.close();
		return wTimeStamp;
	}

	private String getTimeStamp(final String pACQ, final SQLiteDatabase pDataBase)
	{
		// Default returned when the acquirer has no row.
		String wTimeStamp = "0000000000";
		final Cursor cursor = pDataBase.rawQuery("SELECT * FROM " + BCDatabaseContract.TimeStampEntry.TABLE_NAME + " WHERE " +
				BCDatabaseContract.TimeStampEntry.COLUMN_NID + "=? LIMIT 1", new String[]{String.valueOf(pACQ)});
		if (cursor.moveToFirst())
			wTimeStamp = cursor.getString(cursor.getColumnIndexOrThrow(BCDatabaseContract.TimeStampEntry.COLUMN_TIMESTAMP));
		cursor.close();
		return wTimeStamp;
	}

	public ContentValues getTag(final String pACQ, final String pTag)
	{
		final SQLiteDatabase wDataBase= mDbHelper.getReadableDatabase();
		final Cursor cursor = wDataBase.rawQuery("SELECT * FROM "+BCDatabaseContract.AcqTagsEntry.TABLE_NAME+" WHERE "+ BCDatabaseContract.AcqTagsEntry.COLUMN_ACQUIRER + " = ? " +
				"AND " + BCDatabaseContract.AcqTagsEntry.COLUMN_TAG + " = ?", new String[]{pACQ,pTag});
		// Stays null when no row matches both acquirer and tag, so callers must check for null.
		ContentValues wValues = null;
		if (cursor.moveToFirst())
		{
			wValues = new ContentValues();
			for (int i = 0; i < cursor.getColumnCount(); i++)
			{
				// Copies the ACQ, TAG and VAL columns keyed by column name, each read as a string.
				wValues.put(cursor.getColumnName(i), cursor.getString(i));
			}
		}
		cursor.close();
		wDataBase.close();
		return wValues;
	}

	public void setTag(final String pACQ, final String pTag, final String pValue)
	{
		final SQLiteDatabase wDataBase = mDbHelper.getWritableDatabase();
		// A null acquirer stores the tag under "00".
		final String wACQ = pACQ == null ? "00" : pACQ;

		final ContentValues wContentValues = new ContentValues();
		wContentValues.put(BCDatabaseContract.AcqTagsEntry.COLUMN_ACQUIRER, wACQ);
		wContentValues.put(BCDatabaseContract.AcqTagsEntry.COLUMN_TAG, pTag);
		wContentValues.put(BCDatabaseContract.AcqTagsEntry.COLUMN_VAL, pValue);
		// The (ACQ, TAG) primary key makes CONFLICT_REPLACE overwrite an existing value for the
		// pair.
		wDataBase.insertWithOnConflict(BCDatabaseContract.AcqTagsEntry.TABLE_NAME, null, wContentValues, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public List<ContentValues> getAIDList(final String pACQ)
	{
		final List<ContentValues> wList = new ArrayList<>();
		ContentValues wValues ;
		final SQLiteDatabase wDataBase= mDbHelper.getReadableDatabase();
		final Cursor cursor;
		// pACQ must not be null, since equals is called on it. "00" selects every acquirer's rows
		// with no WHERE clause.
		if (pACQ.equals("00"))
			cursor = wDataBase.rawQuery("SELECT * FROM "+BCDatabaseContract.AIDEntry.TABLE_NAME+" ORDER BY length("+BCDatabaseContract.AIDEntry.COLUMN_AID+ ") DESC, "+ BCDatabaseContract.AIDEntry.COLUMN_CTLSS_KERNEL_MODE + " ", null);
		else
			cursor = wDataBase.rawQuery("SELECT * FROM "+BCDatabaseContract.AIDEntry.TABLE_NAME+" WHERE "+ BCDatabaseContract.AIDEntry.COLUMN_ACQUIRER + " = ? ORDER BY length("+BCDatabaseContract.AIDEntry.COLUMN_AID+ ") DESC, "+ BCDatabaseContract.AIDEntry.COLUMN_CTLSS_KERNEL_MODE, new String[]{pACQ});
		// Sorted by AID length, longest first, then by CTLSMODE as text. For example, a
		// 14-character AID comes before a 10-character one.
		if (cursor.moveToFirst())
		{
			// Copies each row's columns by name into a fresh ContentValues. With no matching rows
			// the method returns an empty list, never null.
			while (!cursor.isAfterLast())
			{
				wValues = new ContentValues();
				for (int i = 0; i < cursor.getColumnCount(); i++)
				{
					wValues.put(cursor.getColumnName(i), cursor.getString(i));
				}
				wList.add(wValues);
				cursor.moveToNext();
			}
		}
		cursor.close();
		wDataBase.close();
		return wList;
	}

	public List<ContentValues> getPKList(final String pACQ)
	{
		final List<ContentValues> wList = new ArrayList<>();
		ContentValues wValues ;
		final SQLiteDatabase wDataBase= mDbHelper.getReadableDatabase();
		final Cursor cursor;
		// Uses the same "00" rule as getAIDList but has no ORDER BY, so rows come back in the
		// order SQLite returns them.
		if (pACQ.equals("00"))
			cursor = wDataBase.rawQuery("SELECT * FROM "+BCDatabaseContract.PublicKeyEntry.TABLE_NAME,null);
		else
			cursor = wDataBase.rawQuery("SELECT * FROM "+BCDatabaseContract.PublicKeyEntry.TABLE_NAME+" WHERE "+ BCDatabaseContract.PublicKeyEntry.COLUMN_ACQUIRER + " = ?", new String[]{pACQ});
		if (cursor.moveToFirst())
		{
			while (!cursor.isAfterLast())
			{
				wValues = new ContentValues();
				for (int i = 0; i < cursor.getColumnCount(); i++)
				{
					wValues.put(cursor.getColumnName(i), cursor.getString(i));
				}
				wList.add(wValues);
				cursor.moveToNext();
			}
		}
		cursor.close();
		wDataBase.close();
		return wList;
	}

	public List<ContentValues> getRevokedCerts(final String pACQ)
	{
		final List<ContentValues> wList = new ArrayList<>();
		ContentValues wValues ;
		final SQLiteDatabase wDataBase= mDbHelper.getReadableDatabase();
		final Cursor cursor;
		// Uses the same "00" rule and returns an empty list when no rows match.
		if (pACQ.equals("00"))
			cursor= wDataBase.rawQuery("SELECT * FROM "+BCDatabaseContract.RevokedEntry.TABLE_NAME,null);
		else
			cursor = wDataBase.rawQuery("SELECT * FROM "+BCDatabaseContract.RevokedEntry.TABLE_NAME+" WHERE "+ BCDatabaseContract.RevokedEntry.COLUMN_ACQUIRER + " = ?", new String[]{pACQ});
		if (cursor.moveToFirst())
		{
			while (!cursor.isAfterLast())
			{
				wValues = new ContentValues();
				for (int i = 0; i < cursor.getColumnCount(); i++)
				{
					wValues.put(cursor.getColumnName(i), cursor.getString(i));
				}
				wList.add(wValues);
				cursor.moveToNext();
			}
		}
		cursor.close();
		wDataBase.close();
		return wList;
	}
}
