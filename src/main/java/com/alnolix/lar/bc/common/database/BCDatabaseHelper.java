/*
 * Builds the SQLite schema for the acquirer data: three record tables (AID, CAPK, CERTREV), each
 * with a TMP staging copy, plus the ACQINFO timestamp table and the ACQTAG tag table, all with
 * TEXT columns. onCreate creates all eight tables. onUpgrade drops them and calls onCreate, and
 * onDowngrade reuses onUpgrade, so a version change in either direction discards all stored data.
 * The create functions take the table name as a parameter so that a main table and its staging
 * copy get the same columns in the same order.
 */
package com.alnolix.lar.bc.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BCDatabaseHelper extends SQLiteOpenHelper
{
	private static final String TEXT_TYPE = " TEXT";
	private static final String COMMA_SEP = ",";
	/**
	 * Changing this value makes SQLiteOpenHelper call onUpgrade or onDowngrade on the next open,
	 * and both wipe every table.
	 */
	public static final int DATABASE_VERSION = 2;
	public static final String DATABASE_NAME = "BCDatabase.db";
	/**
	 * The DAO uses this as the column in its per-acquirer where clause, so it must match the ACQ
	 * column of AID, CAPK and CERTREV.
	 */
	static final String ACQUIRER_ID_DEF = "ACQ";

	/**
	 * ACQ is the primary key, so each acquirer has at most one timestamp row.
	 */
	private static final String SQL_CREATE_TIMESTAMP_ENTRIES =
			"CREATE TABLE " + BCDatabaseContract.TimeStampEntry.TABLE_NAME + " (" +
					BCDatabaseContract.TimeStampEntry.COLUMN_NID + " TEXT PRIMARY KEY" + COMMA_SEP +
					BCDatabaseContract.TimeStampEntry.COLUMN_TIMESTAMP + TEXT_TYPE + " )";

	/**
	 * The composite primary key (ACQ, TAG) allows one value per tag for each acquirer.
	 */
	private static final String SQL_CREATE_ACQ_TAGS_ENTRIES =
			"CREATE TABLE " + BCDatabaseContract.AcqTagsEntry.TABLE_NAME + " (" +
					BCDatabaseContract.AcqTagsEntry.COLUMN_ACQUIRER + TEXT_TYPE + COMMA_SEP +
					BCDatabaseContract.AcqTagsEntry.COLUMN_TAG + TEXT_TYPE + COMMA_SEP +
					BCDatabaseContract.AcqTagsEntry.COLUMN_VAL + TEXT_TYPE + ", PRIMARY KEY (" +
						BCDatabaseContract.AcqTagsEntry.COLUMN_ACQUIRER + COMMA_SEP +
						BCDatabaseContract.AcqTagsEntry.COLUMN_TAG + ")" +
				" )";

	/**
	 * Appends "TMP", so "AID" gives "AIDTMP".
	 */
	static String tmp(String table)
	{
		return table + "TMP";
	}

//	AID required domain parameter tags
	private static String createAIDTable(String tableName)
	{
		// Every column is TEXT, including RECIDX, and there is no key or unique constraint, so the
		// same row can be inserted more than once. writeTables' positional copy depends on this
		// column order.
		return
			"CREATE TABLE " + tableName + " (" +
						BCDatabaseContract.AIDEntry.COLUMN_TABLE_ID + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_ACQUIRER + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_AID + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_AID_TYPE + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_LABEL + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_STANDARD + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_AVN1 + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_AVN2 + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_AVN3 + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_TERMINALCC + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_TRANSACTIONCC + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_TRANSACTIONCE + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_MI + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_MCC + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_TI + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_TC + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_ATC + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_TT + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_TAC_DEFAULT + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_TAC_DENIAL + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_TAC_ONLINE + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_TFL + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_TRANSCATCODE + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_CTLSS_NULL_VALUE_ACTION + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_CTLSS_KERNEL_MODE + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_CTLSS_TL + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_CTLSS_FL + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_CTLSS_CVM_REQUIRED_LIMIT + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_CTLSS_APP_VERSION_NUMBER + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_TDOL + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_DDOL + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.AIDEntry.COLUMN_ARC_OFFLINE + TEXT_TYPE +
						COMMA_SEP +BCDatabaseContract.AIDEntry.COLUMN_CTLSS_SELECTION_MODE + TEXT_TYPE + COMMA_SEP+
						BCDatabaseContract.AIDEntry.COLUMN_CTLSS_TAC_DEFAULT + TEXT_TYPE + COMMA_SEP+
						BCDatabaseContract.AIDEntry.COLUMN_CTLSS_TAC_DENIAL + TEXT_TYPE + COMMA_SEP+
						BCDatabaseContract.AIDEntry.COLUMN_CTLSS_TAC_ONLINE + TEXT_TYPE + COMMA_SEP+
						BCDatabaseContract.AIDEntry.COLUMN_CTLSS_TC + TEXT_TYPE + COMMA_SEP+
						BCDatabaseContract.AIDEntry.COLUMN_CTLSS_MOBILE_CVM + TEXT_TYPE + COMMA_SEP+
						BCDatabaseContract.AIDEntry.COLUMN_CTLSS_ATC + TEXT_TYPE + COMMA_SEP+
						BCDatabaseContract.AIDEntry.COLUMN_CTLSS_MOBILE_TL + TEXT_TYPE + COMMA_SEP+
						BCDatabaseContract.AIDEntry.COLUMN_CTLSS_ISSUER_SCRIPT + TEXT_TYPE +
					" )";
	}

//	CAPK required domain parameter tags
	private static String createPKTable(String tableName)
	{
		// CHKSTAT comes before CHCKSUM here. Both CAPK tables are built by this function, so their
		// column orders still match for the positional copy.
		return
			"CREATE TABLE " + tableName + " (" +
						BCDatabaseContract.PublicKeyEntry.COLUMN_TABLE_ID + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.PublicKeyEntry.COLUMN_ACQUIRER + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.PublicKeyEntry.COLUMN_RID + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.PublicKeyEntry.COLUMN_CAPKI + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.PublicKeyEntry.COLUMN_CAPKE + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.PublicKeyEntry.COLUMN_CAPKM + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.PublicKeyEntry.COLUMN_STATUS_CHECKSUM + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.PublicKeyEntry.COLUMN_CHECKSUM + TEXT_TYPE +
					" )";
	}

//	CERT Revocation required domain parameter tags
	private static String createRevokeTable(String tableName)
	{
		// Five TEXT columns with no key constraint.
		return
			"CREATE TABLE " + tableName + " (" +
						BCDatabaseContract.RevokedEntry.COLUMN_TABLE_ID + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.RevokedEntry.COLUMN_ACQUIRER + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.RevokedEntry.COLUMN_RID + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.RevokedEntry.COLUMN_CAPKI + TEXT_TYPE + COMMA_SEP +
						BCDatabaseContract.RevokedEntry.COLUMN_CSN + TEXT_TYPE +
					" )";
	}

	private static String dropTable(String tableName)
	{
		// IF EXISTS keeps the drop from failing when a table is absent.
		return "DROP TABLE IF EXISTS " + tableName;
	}

	BCDatabaseHelper(Context context)
	{
		// With DATABASE_VERSION passed here, the framework compares it with the stored version on
		// open and then calls onCreate, onUpgrade or onDowngrade.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Each CREATE TABLE fails if the table already exists, which is why onUpgrade drops all
		// eight tables before calling this.
		db.execSQL(createAIDTable(BCDatabaseContract.AIDEntry.TABLE_NAME));
		db.execSQL(createPKTable(BCDatabaseContract.PublicKeyEntry.TABLE_NAME));
		db.execSQL(createRevokeTable(BCDatabaseContract.RevokedEntry.TABLE_NAME));
		db.execSQL(createAIDTable(BCDatabaseContract.AIDEntry.TABLE_TMP_NAME));
		db.execSQL(createPKTable(BCDatabaseContract.PublicKeyEntry.TABLE_TMP_NAME));
		db.execSQL(createRevokeTable(BCDatabaseContract.RevokedEntry.TABLE_TMP_NAME));
		db.execSQL(SQL_CREATE_TIMESTAMP_ENTRIES);
		db.execSQL(SQL_CREATE_ACQ_TAGS_ENTRIES);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Drops all eight tables, including stored timestamps and tags, so no data survives the
		// recreate.
		db.execSQL(dropTable(BCDatabaseContract.AIDEntry.TABLE_NAME));
		db.execSQL(dropTable(BCDatabaseContract.PublicKeyEntry.TABLE_NAME));
		db.execSQL(dropTable(BCDatabaseContract.RevokedEntry.TABLE_NAME));
		db.execSQL(dropTable((BCDatabaseContract.AIDEntry.TABLE_TMP_NAME)));
		db.execSQL(dropTable((BCDatabaseContract.PublicKeyEntry.TABLE_TMP_NAME)));
		db.execSQL(dropTable((BCDatabaseContract.RevokedEntry.TABLE_TMP_NAME)));
		db.execSQL(dropTable((BCDatabaseContract.TimeStampEntry.TABLE_NAME)));
		db.execSQL(dropTable((BCDatabaseContract.AcqTagsEntry.TABLE_NAME)));
		onCreate(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Downgrades take the same drop-and-recreate path. SQLiteOpenHelper's default onDowngrade
		// would throw instead.
		onUpgrade(db, oldVersion, newVersion);
	}
}
