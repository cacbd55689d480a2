/*
 * Defines the SQLite schema of the transaction table and creates or migrates it through the parent
 * helper's onCreate and onUpgrade callbacks. The column-name constants are public so other code
 * can refer to the same columns. CREATE_TABLE builds the full current schema from these constants,
 * so a newly created table gets every column at once. onUpgrade instead adds columns step by step
 * according to the stored version, and drops and rebuilds the table if any SQLite error occurs
 * during those steps.
 */
package stone.database.transaction;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import stone.database.SQLiteHelper;
import stone.utils.LogUtils;

public class TransactionSQLiteHelper extends SQLiteHelper {

    /**
     * Version used by the one-argument constructor. Adding a column needs two changes: an entry in
     * CREATE_TABLE for new databases, and a block in onUpgrade guarded by oldVersion for existing
     * ones.
     */
    private static final int BASE_VERSION = 13;
    public static final String TABLE_NAME = "transaction_base";
    public static final String TRANSACTION_ID = "id";
    public static final String EMAIL_CLIENT = "email_client";
    public static final String AMOUNT = "amount";
    public static final String REQUEST_ID = "request_id";
    public static final String TIME_TO_PASS_TRANSACTION = "time_to_pass";
    public static final String INITIATOR_TRANSACTION_KEY = "itk";
    public static final String ACQUIRER_TRANSACTION_KEY = "atk";
    public static final String CARD_HOLDER_NUMBER = "holder_number";
    public static final String CARD_HOLDER_NAME = "holder_name";
    public static final String CARD_BRAND = "card_brand";
    public static final String ACTION_CODE = "action_code";
    public static final String DATE = "date";
    public static final String TIME = "time";
    public static final String AID = "aid";
    public static final String ARCQ = "arcq";
    public static final String AUTHORIZATION_CODE = "authorization_code";
    public static final String ICC_RELATED_DATA = "icc_related_data";
    public static final String TRANSACTION_REFERENCE = "transaction_reference";
    public static final String PINPAD_USED = "pinpad_used";
    public static final String SALE_AFFILIATION_KEY = "sale_key";
    public static final String CNE = "cne";
    public static final String CVM = "cvm";
    public static final String ENTRY_MODE = "entry_mode";
    public static final String BALANCE = "balance";
    public static final String NUMBER_OF_INSTALMENT = "number_of_instalment";
    public static final String INSTALMENT_TYPE = "instalment_type";
    public static final String STATUS_OF_TRANSACTION = "status";
    public static final String TYPE_OF_TRANSACTION = "type_of_transaction";
    public static final String CANCELLATION_DATE = "cancellation_date";
    public static final String CAPTURE = "capture";
    public static final String SIGNATURE = "signature";
    public static final String CVMN = "cvmn";
    public static final String SERVICE_CODE = "service_code";

    public static final String SHORT_NAME = "short_name";
    public static final String SUB_MERCHANT_ADDRESS = "sub_merchant_address";
    public static final String SUB_MERCHANT_CATEGORY_CODE = "sub_merchant_category_code";
    public static final String SUB_MERCHANT_CITY = "sub_merchant_city";
    public static final String SUB_MERCHANT_TAX_ID_NUMBER = "sub_merchant_tax_id_number";
    public static final String SUB_MERCHANT_REGISTERED_ID = "sub_merchant_registered_id";
    public static final String SUB_MERCHANT_POSTAL_ADDRESS = "sub_merchant_postal_address";
    public static final String EXTERNAL_ID = "external_id";

    public static final String APP_LABEL = "app_label";

    /**
     * Resolves to the runtime class name, so a subclass logs failures under its own name; the
     * first log line in onUpgrade uses a fixed string instead.
     */
    private final String TAG = getClass().getName();

    /**
     * Column names are wrapped in single quotes, and IF NOT EXISTS means that running this against
     * a database that already has the table does nothing. The id column is filled by SQLite
     * through AUTOINCREMENT. Card brand, instalment count, status, instalment type, entry mode,
     * cvmn, type of transaction and capture are INTEGER columns; the signature is a BLOB.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS '" + TABLE_NAME + "' (" + " '" + TRANSACTION_ID + "' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , '" +
            AMOUNT + "' TEXT, '" + REQUEST_ID + "' TEXT, '" + EMAIL_CLIENT + "' TEXT, '" + TIME_TO_PASS_TRANSACTION + "' TEXT, '" + INITIATOR_TRANSACTION_KEY + "' TEXT, '" + ACQUIRER_TRANSACTION_KEY + "' TEXT, '" +
            CARD_HOLDER_NUMBER + "' TEXT, '" +
            CARD_HOLDER_NAME + "' TEXT, '" +
            ACTION_CODE + "' TEXT, '" +
            DATE + "' TEXT, '" +
            TIME + "' TEXT, '" +
            AID + "' TEXT, '" +
            ARCQ + "' TEXT, '" +
            PINPAD_USED + "' TEXT, '" +
            AUTHORIZATION_CODE + "' TEXT, '" +
            ICC_RELATED_DATA + "' TEXT, '" +
            TRANSACTION_REFERENCE + "' TEXT, '" +
            SALE_AFFILIATION_KEY + "' TEXT, '" +
            CNE + "' TEXT, '" +
            BALANCE + "' TEXT, '" +
            CARD_BRAND + "' INTEGER, '" +
            NUMBER_OF_INSTALMENT + "' INTEGER, '" +
            STATUS_OF_TRANSACTION + "' INTEGER, '" +
            INSTALMENT_TYPE + "' INTEGER, '" +
            ENTRY_MODE + "' INTEGER, '" +
            CVMN + "' INTEGER, '" +
            CVM + "' TEXT, '" +
            SERVICE_CODE + "' TEXT, '" +
            TYPE_OF_TRANSACTION + "' INTEGER, '" +
            CANCELLATION_DATE + "' TEXT, '" +
            SUB_MERCHANT_CATEGORY_CODE + "' TEXT, '" +
            CAPTURE + "' INTEGER, '" +
            SHORT_NAME + "' TEXT, '" +
            SUB_MERCHANT_ADDRESS + "' TEXT, '" +
            APP_LABEL + "' TEXT, '" +
            SUB_MERCHANT_POSTAL_ADDRESS + "' TEXT, '" +
            SUB_MERCHANT_REGISTERED_ID + "' TEXT, '" +
            SUB_MERCHANT_TAX_ID_NUMBER + "' TEXT, '" +
            SUB_MERCHANT_CITY + "' TEXT, '" +
            EXTERNAL_ID + "' TEXT, '" +
            SIGNATURE + "' BLOB);";

    public TransactionSQLiteHelper(Context context) {
        // Passes TABLE_NAME as the name argument of the parent constructor together with
        // BASE_VERSION, with null for the third argument.
        super(context, TABLE_NAME, null, BASE_VERSION);
    }

    public TransactionSQLiteHelper(Context context, int version) {
        // Same as the one-argument form but with a version chosen by the caller. The onUpgrade
        // steps test only oldVersion, so a version above 13 adds nothing beyond the EXTERNAL_ID
        // step.
        super(context, TABLE_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // No separate column additions are needed here, because CREATE_TABLE already lists every
        // column that the upgrade steps add.
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.logd("TransactionSQLiteHelper", "onUpgrade() called with: oldVersion = [" + oldVersion + "], newVersion = [" + newVersion + "]");
        try {
            // The checks are separate ifs, not else-if, so steps accumulate. A database at version
            // 9 runs all three blocks, one at 10 runs the APP_LABEL and EXTERNAL_ID steps, and one
            // at 11 or 12 runs only the EXTERNAL_ID step.
            if (oldVersion < 10) {
                addColumnIfNotExists(db, CVM, "TEXT");
                addColumnIfNotExists(db, ENTRY_MODE, "INTEGER");
                addColumnIfNotExists(db, SIGNATURE, "BLOB");
                addColumnIfNotExists(db, SERVICE_CODE, "TEXT");
                addColumnIfNotExists(db, BALANCE, "TEXT");
                addColumnIfNotExists(db, CANCELLATION_DATE, "TEXT");
                addColumnIfNotExists(db, CNE, "TEXT");
                addColumnIfNotExists(db, SUB_MERCHANT_CATEGORY_CODE, "TEXT");
                addColumnIfNotExists(db, CAPTURE, "INTEGER");
                addColumnIfNotExists(db, SUB_MERCHANT_ADDRESS, "TEXT");
                addColumnIfNotExists(db, SHORT_NAME, "TEXT");
                addColumnIfNotExists(db, SUB_MERCHANT_CITY, "TEXT");
                addColumnIfNotExists(db, SUB_MERCHANT_POSTAL_ADDRESS, "TEXT");
                addColumnIfNotExists(db, SUB_MERCHANT_REGISTERED_ID, "TEXT");
                addColumnIfNotExists(db, SUB_MERCHANT_TAX_ID_NUMBER, "TEXT");
            }
            if (oldVersion < 11) {
                addColumnIfNotExists(db, APP_LABEL, "TEXT");
            }
            if (oldVersion < 13) {
                addColumnIfNotExists(db, EXTERNAL_ID, "TEXT");
            }
        } catch (SQLiteException e) {
            // a failed migration recreates the table from scratch
            LogUtils.logeInternal(TAG, "onUpgrade: ", e);
            // Discards every stored transaction row, along with any columns already added earlier
            // in this run. onCreate then rebuilds the table empty with the full current schema.
            db.execSQL("DROP TABLE IF EXISTS " + TransactionSQLiteHelper.TABLE_NAME);
            onCreate(db);
        }

    }

    private void addColumnIfNotExists(SQLiteDatabase database, String column, String type) {
        // Fixes the table to TABLE_NAME, so each migration step names only the column and its SQL
        // type.
        super.addColumnIfNotExists(database, TABLE_NAME, column, type);
    }

}
