/*
 * Names every table and column the SQLite store uses, with one nested holder per table, so the
 * helper's CREATE statements and the DAO's queries share the same strings. Each of the three
 * record tables has a staging twin named through BCDatabaseHelper.tmp. All four per-acquirer
 * tables key their rows by an ACQ column, which the DAO filters on.
 */
package com.alnolix.lar.bc.common.database;

import android.provider.BaseColumns;

public class BCDatabaseContract
{
	/**
	 * Maps each acquirer key to one timestamp string. ACQ is the primary key, so an insert with
	 * CONFLICT_REPLACE overwrites that acquirer's earlier value instead of adding a row.
	 */
	public static abstract class TimeStampEntry implements BaseColumns
	{
		public static final String TABLE_NAME = "ACQINFO";
		/**
		 * The value is "ACQ", the same text as the acquirer column of the other tables and as
		 * BCDatabaseHelper.ACQUIRER_ID_DEF.
		 */
		public static final String COLUMN_NID = "ACQ";
		public static final String COLUMN_TIMESTAMP = "TABVER";
	}

	/**
	 * Per-acquirer tag/value store. The pair (ACQ, TAG) is the primary key, so setTag replaces the
	 * stored value when the same pair is written again.
	 */
	public static abstract class AcqTagsEntry implements BaseColumns
	{
		public static final String TABLE_NAME = "ACQTAG";
		public static final String COLUMN_ACQUIRER = "ACQ";
		public static final String COLUMN_TAG = "TAG";
		public static final String COLUMN_VAL = "VAL";
	}

	public static abstract class AIDEntry implements BaseColumns
	{
		public static final String TABLE_NAME = "AID";
		/**
		 * Resolves to "AIDTMP" and is built with the same column list as AID, which lets
		 * BCDatabaseDAO.writeTables copy rows across by position with SELECT *.
		 */
		public static final String TABLE_TMP_NAME = BCDatabaseHelper.tmp(TABLE_NAME);
		public static final String COLUMN_TABLE_ID = "RECIDX";
		public static final String COLUMN_ACQUIRER = "ACQ";
		/**
		 * getAIDList sorts rows by the length of this text, longest first.
		 */
		public static final String COLUMN_AID = "AID";
		public static final String COLUMN_AID_TYPE = "APPTYPE";
		public static final String COLUMN_LABEL = "DEFLABEL";
		public static final String COLUMN_STANDARD = "ICCSTD";
		public static final String COLUMN_AVN1 = "APPVER1";
		public static final String COLUMN_AVN2 = "APPVER2";
		public static final String COLUMN_AVN3 = "APPVER3";
		public static final String COLUMN_TERMINALCC = "TRMCNTRY";
		public static final String COLUMN_TRANSACTIONCC = "TRMCURR";
		public static final String COLUMN_TRANSACTIONCE = "TRMCURREXP";
		public static final String COLUMN_MI = "MERCHID";
		public static final String COLUMN_MCC = "MCC";
		public static final String COLUMN_TI = "TRMID";
		public static final String COLUMN_TC = "TRMCAPAB";
		public static final String COLUMN_ATC = "ADDTRMCP";
		public static final String COLUMN_TT = "TRMTYPE";
		public static final String COLUMN_TAC_DEFAULT = "TACDEF";
		public static final String COLUMN_TAC_DENIAL = "TACDEN";
		public static final String COLUMN_TAC_ONLINE = "TACONL";
		public static final String COLUMN_TFL = "FLRLIMIT";
		public static final String COLUMN_TRANSCATCODE = "TCC";
		public static final String COLUMN_CTLSS_NULL_VALUE_ACTION = "CTLSZEROAM";
		/**
		 * Second sort key in getAIDList. It is compared as text, since every column is TEXT.
		 */
		public static final String COLUMN_CTLSS_KERNEL_MODE = "CTLSMODE";
		public static final String COLUMN_CTLSS_TL = "CTLSTRNLIM";
		public static final String COLUMN_CTLSS_FL = "CTLSFLRLIM";
		public static final String COLUMN_CTLSS_CVM_REQUIRED_LIMIT = "CTLSCVMLIM";
		public static final String COLUMN_CTLSS_APP_VERSION_NUMBER = "CTLSAPPVER";
		public static final String COLUMN_TDOL = "TDOLDEF";
		public static final String COLUMN_DDOL = "DDOLDEF";
		public static final String COLUMN_ARC_OFFLINE = "ARCOFFLN";
		public static final String COLUMN_CTLSS_SELECTION_MODE = "CTLSSELMODE";
		public static final String COLUMN_CTLSS_TAC_DEFAULT = "CTLSTACDEF";
		public static final String COLUMN_CTLSS_TAC_DENIAL = "CTLSTACDEN";
		public static final String COLUMN_CTLSS_TAC_ONLINE = "CTLSTACONL";
		public static final String COLUMN_CTLSS_TC = "CTLSTRMCP";
		public static final String COLUMN_CTLSS_MOBILE_CVM = "MOBCVM";
		public static final String COLUMN_CTLSS_ATC = "CTLSADDTC";
		public static final String COLUMN_CTLSS_MOBILE_TL = "CTLSMBTLIM";
		public static final String COLUMN_CTLSS_ISSUER_SCRIPT = "CTLSISSSCR";
	}

	/**
	 * Rows of this table are filtered by ACQ in getPKList. The table has no key constraint, so
	 * repeated inserts keep duplicate rows.
	 */
	public static abstract class PublicKeyEntry implements BaseColumns
	{
		public static final String TABLE_NAME = "CAPK";
		public static final String TABLE_TMP_NAME = BCDatabaseHelper.tmp(TABLE_NAME);
		public static final String COLUMN_TABLE_ID = "RECIDX";
		public static final String COLUMN_ACQUIRER = "ACQ";
		public static final String COLUMN_RID = "RID";
		public static final String COLUMN_CAPKI = "CAPKIDX";
		public static final String COLUMN_CAPKE = "EXP";
		public static final String COLUMN_CAPKM = "MOD";
		/**
		 * The helper declares CHKSTAT before CHCKSUM, so the table's column order differs from the
		 * order here, and positional copies follow the table's order.
		 */
		public static final String COLUMN_CHECKSUM = "CHCKSUM";
		public static final String COLUMN_STATUS_CHECKSUM = "CHKSTAT";
	}

	/**
	 * Staged in CERTREVTMP and filtered by ACQ, like the other record tables.
	 */
	public static abstract class RevokedEntry implements BaseColumns
	{
		public static final String TABLE_NAME = "CERTREV";
		public static final String TABLE_TMP_NAME = BCDatabaseHelper.tmp(TABLE_NAME);
		public static final String COLUMN_TABLE_ID = "RECIDX";
		public static final String COLUMN_ACQUIRER = "ACQ";
		public static final String COLUMN_RID = "RID";
		public static final String COLUMN_CAPKI = "CAPKIDX";
		public static final String COLUMN_CSN = "CERTSN";
	}
}
