/*
 * Stores TransactionObject records in the SQLite table transaction_base and reads them back, using
 * a writable connection from TransactionSQLiteHelper. Every write goes through getContentValues
 * and every read goes through getTransactionFromBase, so column names and their meaning must match
 * in both. The connection opens on construction. Many methods close it in finally blocks, so each
 * public entry point calls checkIfIsNecessaryOpenBase first to reopen it. Filtered lookups build
 * their WHERE clause in runQuery, and the single-result finders return the first row that matches.
 * Enum fields are stored as their ordinal integers.
 */
package stone.database.transaction

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log

import java.io.ByteArrayOutputStream
import java.text.ParseException

import stone.application.enums.CardBrandEnum
import stone.application.enums.EntryMode
import stone.application.enums.InstalmentTransactionEnum
import stone.application.enums.TransactionStatusEnum
import stone.application.enums.TypeOfTransactionEnum
import stone.application.xml.enums.InstalmentTypeEnum
import stone.logger.StoneLogger
import stone.user.UserModel
import stone.utils.DateUtils
import stone.utils.LogUtils

/**
 * This class is responsible for connect with internal Data Base and get or recover information.
 *
 */

class InternalTransactionDAO(private val context: Context) {

    /**
     * One logger is shared by every instance and tagged with the class's simple name.
     */
    companion object {
        private val logger = StoneLogger.getLogger(InternalTransactionDAO::class.java.getSimpleName())
    }

    private val TAG = javaClass.name
    /**
     * The single connection shared by all methods. open() sets it and close() closes it. The
     * non-null assertions used everywhere depend on init having assigned it.
     */
    private var sqLiteDatabase: SQLiteDatabase? = null
    private var transactionSQLiteHelper: TransactionSQLiteHelper? = null

    /**
     * Counts calls to update on this instance, including calls that later fail. It is used only in
     * debug logging.
     */
    private var updates = 0;

    /**
     * Counts every row in the table, whatever its sale key, by running a full SELECT and reading
     * the cursor's row count.
     */
    val transactionCount: Int
        get() {
            // Unlike the other readers, this getter does not close the cursor. The connection is
            // reopened first, since other methods may have closed it.
            checkIfIsNecessaryOpenBase()
            val cursor = sqLiteDatabase!!.rawQuery("SELECT  * FROM transaction_base", null)
            return cursor.count
        }

    /**
     * Reads the AUTOINCREMENT counter that SQLite keeps for the transaction table.
     */
    val lastTransactionId: Int
        get() {
            // Stays 0 when sqlite_sequence has no entry for the table, which is the case before
            // the first insert, or when the query throws. Because AUTOINCREMENT never reuses ids,
            // the value is the largest id ever issued, even if that row has since been deleted.
            var id = 0
            try {
                checkIfIsNecessaryOpenBase()

                val cursor: Cursor
                val tables = "sqlite_sequence"
                val columns = arrayOf("seq")
                val selection = "name = ?"
                val selectionArgs = arrayOf("transaction_base")
                val groupBy = null
                val having = null
                val orderBy = null

                cursor = sqLiteDatabase!!.query(tables, columns, selection, selectionArgs, groupBy, having, orderBy)
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex("seq")
                    id = cursor.getInt(index)
                }
                cursor.close()
            } catch (e: Exception) {
                logger.error(TAG, e)
                LogUtils.loge(TAG, "update", e)
            } finally {
                // The connection is closed even on success, so the next caller must reopen it
                // through checkIfIsNecessaryOpenBase.
                close()
            }

            return id
        }

    /**
     * The helper must exist before open() asks it for a writable database. Opening here ensures
     * sqLiteDatabase is non-null before any method asserts it.
     */
    init {
        transactionSQLiteHelper = TransactionSQLiteHelper(this.context)
        open()
    }

    fun getAllTransactions(): List<TransactionObject> {
        checkIfIsNecessaryOpenBase()
        val transactionObjects = ArrayList<TransactionObject>()

        val cursor = sqLiteDatabase!!.rawQuery("SELECT * FROM transaction_base", null)

        // On an empty table moveToFirst finds no row and isAfterLast is already true, so the loop
        // is skipped and an empty list is returned.
        cursor.moveToFirst()

        while (!cursor.isAfterLast()) {
            transactionObjects.add(getTransactionFromBase(cursor))
            cursor.moveToNext()
        }

        // Each transaction is written to the debug log only when at least one row was read. This
        // method leaves the connection open.
        if (transactionObjects.isNotEmpty()) {
            log("TRANSACTION BASE ===================================================")
            for (transactionObject in transactionObjects) {
                log(transactionObject.toString())
            }
            log("====================================================================")
        }

        cursor.close()
        return transactionObjects
    }

    /**
     * Return a list of all transactions in transaction table order by id descending
     */
    fun getAllTransactionsOrderByIdDesc(): List<TransactionObject> {
        checkIfIsNecessaryOpenBase()
        val transactionObjects = ArrayList<TransactionObject>()

        // Same as getAllTransactions, but newest rows come first. For example, ids 1, 2, 3 come
        // back as 3, 2, 1.
        val query = "SELECT * FROM transaction_base ORDER BY id DESC"

        val cursor = sqLiteDatabase!!.rawQuery(query, null)

        cursor.moveToFirst()

        while (!cursor.isAfterLast()) {
            transactionObjects.add(getTransactionFromBase(cursor))
            cursor.moveToNext()
        }

        if (transactionObjects.isNotEmpty()) {
            log("TRANSACTION BASE ===================================================")
            for (transactionObject in transactionObjects) {
                log(transactionObject.toString())
            }
            log("====================================================================")
        }

        cursor.close()
        return transactionObjects
    }

    /**
     * writableDatabase may make the helper create or upgrade the schema before it returns the
     * connection.
     */
    private fun open() {
        sqLiteDatabase = transactionSQLiteHelper!!.writableDatabase
    }

    fun create(transactionObject: TransactionObject) {
        checkIfIsNecessaryOpenBase()

        val values: ContentValues

        try {
            values = getContentValues(transactionObject)
            // insert returns the new row id, or -1 if the insert fails. That value is written back
            // into idFromBase, so a failed insert leaves the object with id -1.
            val id = sqLiteDatabase!!.insert("transaction_base", null, values)
            transactionObject.idFromBase = id.toInt()

            log("Transaction added at base!: " + transactionObject)

            sqLiteDatabase!!.close()
        } catch (exception: Exception) {
            logger.error("Error create", exception)
        } finally {
            // close() checks isOpen, so closing again here after the explicit close above does
            // nothing more.
            close()
        }

    }

    /**
     * Overwrites the row whose id equals idFromBase with the object's current values. The number
     * of affected rows is not checked, and exceptions are logged rather than rethrown.
     */
    fun update(transactionObject: TransactionObject) {
        try {
            // The counter is incremented before the connection is opened, so attempts that fail
            // still count.
            updates++
            checkIfIsNecessaryOpenBase()

            val values = getContentValues(transactionObject)
            val where = "id = '" + transactionObject.idFromBase + "'"
            log(transactionObject.toString())
            log("update: $updates")

            sqLiteDatabase!!.update("transaction_base", values, where, null)
        } catch (exception: Exception) {
            logger.error(exception.localizedMessage, exception)
            LogUtils.loge(TAG, "update", exception)
        } finally {
            close()
        }
    }

    /**
     * Builds the column map shared by create and update. Columns for null optional fields are left
     * out, so an insert gives them the table default and an update keeps the stored value.
     */
    private fun getContentValues(transactionObject: TransactionObject): ContentValues {
        val values = ContentValues()
        values.put("amount", transactionObject.amount)
        // request_id is filled from initiatorTransactionKey, the same value as itk.
        // getTransactionFromBase reads this column back into requestId.
        values.put("request_id", transactionObject.initiatorTransactionKey)
        values.put("email_client", transactionObject.emailSent)
        values.put("time_to_pass", transactionObject.timeToPassTransaction)
        values.put("itk", transactionObject.initiatorTransactionKey)
        values.put("atk", transactionObject.acquirerTransactionKey)
        values.put("holder_number", transactionObject.cardHolderNumber)
        values.put("holder_name", transactionObject.cardHolderName)
        values.put("action_code", transactionObject.actionCode)
        values.put("date", transactionObject.date)
        values.put("time", transactionObject.time)
        values.put("aid", transactionObject.aid)
        values.put("arcq", transactionObject.arcq)
        values.put("pinpad_used", transactionObject.pinpadUsed)
        values.put("authorization_code", transactionObject.authorizationCode)
        values.put("icc_related_data", transactionObject.iccRelatedData)
        values.put("transaction_reference", transactionObject.transactionReference)
        values.put("sale_key", transactionObject.saleAffiliationKey)
        values.put("cne", transactionObject.cne)
        values.put("cvm", transactionObject.cvm)
        values.put("balance", transactionObject.balance)
        values.put("service_code", transactionObject.serviceCode)
        values.put("sub_merchant_category_code", transactionObject.subMerchantCategoryCode)
        values.put("sub_merchant_address", transactionObject.subMerchantAddress)
        values.put("short_name", transactionObject.shortName)
        // The boolean is stored as 1 or 0, and getTransactionFromBase treats only 1 as true.
        values.put("capture", (if (transactionObject.isCapture) 1 else 0))
        values.put("sub_merchant_city", transactionObject.subMerchantCity)
        values.put("sub_merchant_postal_address", transactionObject.subMerchantPostalAddress)
        values.put("sub_merchant_registered_id", transactionObject.subMerchantRegisteredIdentifier)
        values.put("sub_merchant_tax_id_number", transactionObject.subMerchantTaxIdentificationNumber)

        // The signature bitmap is compressed to JPEG at quality 100 and stored as a blob. It is
        // decoded back with BitmapFactory when read.
        transactionObject.signature?.let {
            val stream = ByteArrayOutputStream()
            transactionObject.signature?.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            values.put("signature", stream.toByteArray())
        }

        // Enums are stored by ordinal, so reordering or inserting enum constants changes the
        // meaning of rows already stored. For example, ordinal 2 always maps to whichever constant
        // is third at read time.
        transactionObject.entryMode?.let{ values.put("entry_mode", it.ordinal) }
        transactionObject.cardBrand?.let{ values.put("card_brand", it.ordinal) }
        transactionObject.instalmentType?.let{values.put("instalment_type", it.ordinal)}
        transactionObject.typeOfTransaction?.let{values.put("type_of_transaction", it.ordinal)}
        transactionObject.transactionStatus?.let{values.put("status", it.ordinal)}
        transactionObject.instalmentTransaction?.let{values.put("number_of_instalment", it.ordinal)}
        // The date is stored as text from DateUtils.formatDateToString and parsed back with
        // DateUtils.fromDate on read.
        transactionObject.cancellationDate?.let{values.put("cancellation_date", DateUtils().formatDateToString(it))}
        transactionObject.appLabel?.let{values.put("app_label", it)}
        transactionObject.externalId?.let{values.put("external_id", it)}
        return values
    }

    fun selectAll(): List<TransactionObject> {
        return getAllTransactions()
    }

    /**
     * This method is responsible for getting {@link stone.database.transaction.TransactionObject}
     * Stored in internal device database.
     *
     * @return The transaction object stored in data base
     */
    private fun getTransactionFromBase(cursor:Cursor): TransactionObject {
        val transaction = TransactionObject()

        var index = cursor.getColumnIndex("id")
        transaction.idFromBase = cursor.getInt(index)

        index = cursor.getColumnIndex("amount")
        transaction.amount = cursor.getString(index)

        index = cursor.getColumnIndex("request_id")
        transaction.requestId = cursor.getString(index)

        index = cursor.getColumnIndex("email_client")
        transaction.emailSent = cursor.getString(index)

        index = cursor.getColumnIndex("time_to_pass")
        transaction.timeToPassTransaction = cursor.getString(index)

        index = cursor.getColumnIndex("itk")
        transaction.initiatorTransactionKey = cursor.getString(index)

        index = cursor.getColumnIndex("atk")
        transaction.acquirerTransactionKey = cursor.getString(index)

        index = cursor.getColumnIndex("holder_number")
        transaction.cardHolderNumber = cursor.getString(index)

        index = cursor.getColumnIndex("holder_name")
        transaction.cardHolderName = cursor.getString(index)

        index = cursor.getColumnIndex("pinpad_used")
        transaction.pinpadUsed = cursor.getString(index)

        index = cursor.getColumnIndex("authorization_code")
        transaction.authorizationCode = cursor.getString(index)

        index = cursor.getColumnIndex("icc_related_data")
        transaction.iccRelatedData = cursor.getString(index)

        index = cursor.getColumnIndex("transaction_reference")
        transaction.transactionReference = cursor.getString(index)

        index = cursor.getColumnIndex("action_code")
        transaction.actionCode = cursor.getString(index)

        index = cursor.getColumnIndex("sale_key")
        transaction.saleAffiliationKey = cursor.getString(index)

        index = cursor.getColumnIndex("cne")
        transaction.cne = cursor.getString(index)

        index = cursor.getColumnIndex("balance")
        transaction.balance = cursor.getString(index)

        index = cursor.getColumnIndex("cvm")
        transaction.cvm = cursor.getString(index)

        index = cursor.getColumnIndex("service_code")
        transaction.serviceCode = cursor.getString(index)

        index = cursor.getColumnIndex("sub_merchant_category_code")
        transaction.subMerchantCategoryCode = cursor.getString(index)

        index = cursor.getColumnIndex("sub_merchant_address")
        transaction.subMerchantAddress = cursor.getString(index)

        index = cursor.getColumnIndex("sub_merchant_city")
        transaction.subMerchantCity = cursor.getString(index)

        index = cursor.getColumnIndex("sub_merchant_postal_address")
        transaction.subMerchantPostalAddress = cursor.getString(index)

        index = cursor.getColumnIndex("sub_merchant_registered_id")
        transaction.subMerchantRegisteredIdentifier = cursor.getString(index)

        index = cursor.getColumnIndex("sub_merchant_tax_id_number")
        transaction.subMerchantTaxIdentificationNumber = cursor.getString(index)

        index = cursor.getColumnIndex("capture")
        transaction.isCapture = cursor.getInt(index) == 1

        index = cursor.getColumnIndex("short_name")
        transaction.shortName = cursor.getString(index)

        index = cursor.getColumnIndex("card_brand")
        // The stored ordinal indexes values() directly. For example, a stored 1 gives the second
        // constant, and a value outside the enum's range throws ArrayIndexOutOfBoundsException.
        transaction.cardBrand = CardBrandEnum.values()[cursor.getInt(index)]
        // cardBrandName is derived from the enum constant's name, not read from its own column.
        transaction.cardBrandName = transaction.cardBrand?.name

        index = cursor.getColumnIndex("date")
        transaction.date = cursor.getString(index)

        index = cursor.getColumnIndex("time")
        transaction.time = cursor.getString(index)

        index = cursor.getColumnIndex("aid")
        transaction.aid = cursor.getString(index)

        index = cursor.getColumnIndex("arcq")
        transaction.arcq = cursor.getString(index)

        index = cursor.getColumnIndex("entry_mode")
        transaction.entryMode = EntryMode.values()[cursor.getInt(index)]

        index = cursor.getColumnIndex("number_of_instalment")
        transaction.instalmentTransaction = InstalmentTransactionEnum.values()[cursor.getInt(index)]

        index = cursor.getColumnIndex("status")
        transaction.transactionStatus = TransactionStatusEnum.values()[cursor.getInt(index)]

        index = cursor.getColumnIndex("instalment_type")
        transaction.instalmentType = InstalmentTypeEnum.values()[cursor.getInt(index)]

        index = cursor.getColumnIndex("type_of_transaction")
        transaction.typeOfTransaction = TypeOfTransactionEnum.values()[cursor.getInt(index)]

        index = cursor.getColumnIndex("signature")
        val bytes = cursor.getBlob(index)
        // A NULL signature blob leaves the object's signature unset.
        if(bytes != null) {
            transaction.signature = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }
        // Only ParseException is caught here. An unparseable date leaves cancellationDate unset,
        // but the row is still returned.
        try {
            index = cursor.getColumnIndex("cancellation_date")
            val cancellationDate = cursor.getString(index)
            if(cancellationDate != null) {
                transaction.cancellationDate = DateUtils().fromDate(cancellationDate)
            }
        }catch (e: ParseException){
            logger.error("Error getTransactionFromBase ", e)
        }

        index = cursor.getColumnIndex("app_label")
        transaction.appLabel = cursor.getString(index)

        // getColumnIndex returns -1 when the column is absent, and reading index -1 throws.
        // Catching that here lets rows from a table without external_id still load, with
        // externalId left unset.
        try {
            index = cursor.getColumnIndex("external_id")
            transaction.externalId = cursor.getString(index)
        }catch (exception:Exception){
            logger.error("Error getTransactionFromBase", exception)
        }

        return transaction
    }

    /**
     * Reopens the shared connection after another method has closed it. This depends on init
     * having assigned sqLiteDatabase.
     */
    fun checkIfIsNecessaryOpenBase() {
        if (!sqLiteDatabase!!.isOpen) {
            open()
        }
    }

    /**
     * Guarded by isOpen, so calling it repeatedly is harmless.
     */
    private fun close() {
        if (sqLiteDatabase!!.isOpen) {
            sqLiteDatabase!!.close()
        }
    }

    private fun log(toLog: String) {
        LogUtils.logd(TAG, toLog)
    }

    fun drop() {
        // The table and its rows are removed and then rebuilt through the helper's onCreate with
        // the same schema, leaving it empty. The connection is reopened first if it was closed.
        checkIfIsNecessaryOpenBase()
        // The quoted name is accepted by SQLite as the table identifier. IF EXISTS keeps this from
        // failing when the table is already gone.
        sqLiteDatabase!!.execSQL("DROP TABLE IF EXISTS 'transaction_base'")
        transactionSQLiteHelper!!.onCreate(sqLiteDatabase)
    }

    /**
     * Returns true whenever the statement runs without throwing, even if no row had that id. The
     * connection is left open afterwards.
     */
    fun deleteTransactionById(id: Int): Boolean {
        var result: Boolean
        checkIfIsNecessaryOpenBase()

        try {
            // The id is an Int, so interpolating it places only a number in the SQL text.
            val sql = "DELETE FROM transaction_base WHERE id = $id"
            sqLiteDatabase!!.execSQL(sql)
            result = true
        } catch (e: Exception) {
            logger.error("Error deleteTransactionById: $id", e)
            e.printStackTrace()
            result = false
        }

        return result
    }

    @Deprecated("")
    fun getAllBy(userModel: UserModel): List<TransactionObject> {
        checkIfIsNecessaryOpenBase()
        val transactionObjects = ArrayList<TransactionObject>()

        // Returns only rows whose sale_key equals the user's key, newest id first. The key goes
        // through a string template, so a null key is bound as the text "null".
        val cursor = sqLiteDatabase!!.rawQuery("SELECT * FROM transaction_base WHERE sale_key = ? ORDER BY id DESC", arrayOf("${userModel.saleAffiliationKey}"))

        cursor.moveToFirst()

        while (!cursor.isAfterLast) {
            transactionObjects.add(getTransactionFromBase(cursor))
            cursor.moveToNext()
        }

        if (transactionObjects.isNotEmpty()) {
            log("========================= TRANSACTION BASE =========================")
            for (transactionObject in transactionObjects) {
                log(transactionObject.toString())
            }
            log("====================================================================")
        }

        cursor.close()
        return transactionObjects
    }

    @Deprecated("")
    fun selectAllTransactionBy(userModel: UserModel): List<TransactionObject> {
        return getAllBy(userModel)
    }

    /**
     * Both the argument and the result are asserted non-null. A null id or an id with no matching
     * row throws NullPointerException instead of returning null.
     */
    fun findTransactionWithId(transactionId: Int?): TransactionObject {
        val filters = HashMap<String, String>()
        filters["id"] = transactionId!!.toString()
        return getSingleTransactionObject(filters)!!
    }

    fun findTransactionWithAuthorizationCode(authorizationCode:String): TransactionObject? {
        val filters = HashMap<String, String>()
        filters["authorization_code"] = authorizationCode
        return getSingleTransactionObject(filters)
    }

    fun findTransactionWithInitiatorTransactionKey(initiatorTransactionKey:String): TransactionObject? {
        val filters = HashMap<String, String>()
        filters["itk"] = initiatorTransactionKey
        return getSingleTransactionObject(filters)
    }

    /**
     * Returns the first row in the order the query produced, or null when nothing matches. No
     * ORDER BY is applied.
     */
    private fun getSingleTransactionObject(filters: Map<String, String>): TransactionObject? {
        val transactionList = this.findTransactionByFilter(filters)
        return if (transactionList.isEmpty()) {
            null
        } else transactionList[0]

    }

    /**
     * Returns every row matching all the filters combined with AND. If an exception occurs, the
     * rows collected so far are returned, and the connection is always closed afterwards.
     */
    fun findTransactionByFilter(filters: Map<String, String>): List<TransactionObject>{
        val transactionList = ArrayList<TransactionObject>()
        try {
            checkIfIsNecessaryOpenBase()

            val cursor = runQuery(filters)
            cursor.moveToFirst()
            while (!cursor.isAfterLast()) {
                transactionList.add(getTransactionFromBase(cursor))
                cursor.moveToNext()
            }

            cursor.close()
        }catch (e: Exception){
            logger.error("Error findTransactionByFilter", e)
            LogUtils.loge(TAG, "findTransactionByFilter(Map<String, String> filters): ", e)
        }finally {
            close()
        }
        return transactionList
    }

    /**
     * Starting the clause with 1=1 lets every filter be appended uniformly as AND. An empty map
     * therefore selects all rows. For example, {"itk" to "abc"} produces WHERE 1=1 AND itk = ?
     * with the argument "abc". Values are bound as arguments, while keys are placed into the text
     * as column names.
     */
    private fun runQuery(filters: Map<String, String>):Cursor{
        val query = StringBuilder(300)
        val whereParams = ArrayList<String>()

        query.append("SELECT * FROM ")
        query.append("transaction_base")
        query.append(" WHERE 1=1 ")

        for ((fieldName, fieldValue) in filters) {
            query.append(" AND " + fieldName + " = ? ")
            whereParams.add(fieldValue)
        }

        // Arguments follow the map's iteration order, which is the same order the placeholders
        // were appended.
        val whereParamsStrings = whereParams.toTypedArray()

        return sqLiteDatabase!!.rawQuery(query.toString(), whereParamsStrings)
    }

    /**
     * Returns the number of rows deleted for that sale key, or 0 if the delete throws. The
     * connection is closed in either case.
     */
    fun deleteBySak(sak:String):Int{
        checkIfIsNecessaryOpenBase()
        try {
            return sqLiteDatabase!!.delete("transaction_base", "sale_key=?", arrayOf(sak))
        }catch (e: Exception){
            logger.error("Error deleting sak: $sak", e)
            Log.e(TAG, "deleteBySak: ", e)
        }finally {
            close()
        }
        return 0
    }

    fun findTransactionById(transactionId: Int): TransactionObject{
        return findTransactionWithId(transactionId)
    }

    /**
     * Performs the same lookup as getSingleTransactionObject, filtered by external_id. It returns
     * the first match, or null when there is none or when the query fails.
     */
    fun findTransactionByExternalId(externalId:String): TransactionObject? {
        val filters = HashMap<String, String>()
        filters["external_id"] = externalId
        var transactionList: ArrayList<TransactionObject>? = ArrayList()

        try {
            checkIfIsNecessaryOpenBase()

            val cursor = runQuery(filters)
            cursor.moveToFirst()
            while (!cursor.isAfterLast()) {
                transactionList!!.add(getTransactionFromBase(cursor))
                cursor.moveToNext()
            }

            cursor.close()
        }catch (e: Exception){
            logger.error("Error findTransactionByExternalId with $externalId ", e)
        }finally {
            close()
        }

        // An empty list is replaced by null, so the safe call below skips get(0) and returns null
        // instead of throwing.
        if(transactionList!!.isEmpty()) transactionList = null

        return transactionList?.get(0)
    }
}
