/*
 * Defines a Room database that hands out one DAO per kind of stored record, and keeps a single
 * shared instance of it per process. Callers reach the database only through getInstance. That
 * method builds the database on the first call under a lock and returns the cached object after
 * that. The build step registers every migration so that a database file created by an older
 * schema version can be upgraded when it is opened.
 */
package br.com.calnolio.selvetix.datacontainer

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import br.com.calnolio.selvetix.datacontainer.data.authorization.AuthorizationDao
import br.com.calnolio.selvetix.datacontainer.data.cancellation.CancellationDao
import br.com.calnolio.selvetix.datacontainer.data.capture.CaptureRequestDao
import br.com.calnolio.selvetix.datacontainer.data.errorinformation.ErrorInformationDao
import br.com.calnolio.selvetix.datacontainer.data.fullreceipt.FullReceiptDao
import br.com.calnolio.selvetix.datacontainer.data.invoice.InvoiceDao
import br.com.calnolio.selvetix.datacontainer.data.merchant.MerchantDao
import br.com.calnolio.selvetix.datacontainer.data.migration.Migration10To11
import br.com.calnolio.selvetix.datacontainer.data.migration.Migration11To12
import br.com.calnolio.selvetix.datacontainer.data.migration.Migration12To13
import br.com.calnolio.selvetix.datacontainer.data.migration.Migration13To14
import br.com.calnolio.selvetix.datacontainer.data.migration.Migration14To15
import br.com.calnolio.selvetix.datacontainer.data.migration.Migration15To16
import br.com.calnolio.selvetix.datacontainer.data.migration.Migration16To17
import br.com.calnolio.selvetix.datacontainer.data.migration.Migration1To2
import br.com.calnolio.selvetix.datacontainer.data.migration.Migration2To3
import br.com.calnolio.selvetix.datacontainer.data.migration.Migration3To4
import br.com.calnolio.selvetix.datacontainer.data.migration.Migration4To5
import br.com.calnolio.selvetix.datacontainer.data.migration.Migration5To6
import br.com.calnolio.selvetix.datacontainer.data.migration.Migration6To7
import br.com.calnolio.selvetix.datacontainer.data.migration.Migration7To8
import br.com.calnolio.selvetix.datacontainer.data.migration.Migration8To9
import br.com.calnolio.selvetix.datacontainer.data.migration.Migration9To10
import br.com.calnolio.selvetix.datacontainer.data.probe.ProbeRequestDao
import br.com.calnolio.selvetix.datacontainer.data.probe.ProbeRequiredDao
import br.com.calnolio.selvetix.datacontainer.data.reversal.ReversalRequestDao
import br.com.calnolio.selvetix.datacontainer.data.reversal.ReversalRequiredDao
import br.com.calnolio.selvetix.datacontainer.data.saleshistory.SalesHistoryDao
import br.com.calnolio.selvetix.datacontainer.data.submerchant.SubMerchantDao
import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionDao

abstract class DataContainerDataBase: RoomDatabase(){
    abstract fun authorizationDao():AuthorizationDao
    abstract fun cancellationDao(): CancellationDao
    abstract fun merchantDao(): MerchantDao
    abstract fun reversalRequestDao(): ReversalRequestDao
    abstract fun probeRequestDao(): ProbeRequestDao
    abstract fun transactionDao(): TransactionDao
    abstract fun fullReceiptDao(): FullReceiptDao
    abstract fun subMerchantDao(): SubMerchantDao
    abstract fun salesHistoryDao(): SalesHistoryDao
    abstract fun captureRequestDao(): CaptureRequestDao
    abstract fun reversalRequiredDao(): ReversalRequiredDao
    abstract fun probeRequiredDao(): ProbeRequiredDao
    abstract fun invoiceDao(): InvoiceDao
    abstract fun errorInformationDao(): ErrorInformationDao

    companion object {
        /**
         * This matches the name of SQLite's internal table that tracks AUTOINCREMENT counters.
         * Unlike the file name below, it is public, so other code can refer to it.
         */
        const val ID_CONFIGURATION_DATABASE = "SQLITE_SEQUENCE"
        private const val DATABASE_NAME = "data_container.db"

        /**
         * Room chains these steps from the installed version up to the current one. For example, a
         * file at version 14 runs 14To15, then 15To16, then 16To17. Room picks each step by its
         * own start and end versions, not by its place in the array. No destructive fallback is
         * set, so a missing step for an installed version makes opening fail instead of wiping
         * data.
         */
        val migrations: Array<Migration> = arrayOf(
                Migration1To2(),
                Migration2To3(),
                Migration3To4(),
                Migration4To5(),
                Migration5To6(),
                Migration6To7(),
                Migration7To8(),
                Migration8To9(),
                Migration9To10(),
                Migration10To11(),
                Migration11To12(),
                Migration12To13(),
                Migration13To14(),
                Migration14To15(),
                Migration15To16(),
                Migration16To17()
        )

        @Volatile
        private var instance: DataContainerDataBase? = null

        /**
         * This uses double-checked locking. The first check skips the lock once the database
         * exists. The second check, inside the lock, stops two threads that both saw null from
         * each building their own database.
         */
        fun getInstance(context: Context): DataContainerDataBase {
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        /**
         * build() only configures the database and does not open the file. Room opens it on first
         * access, and that is when the migrations run.
         */
        private fun buildDatabase(context:Context): DataContainerDataBase{
            return Room.databaseBuilder(context, DataContainerDataBase::class.java, DATABASE_NAME)
                    .addMigrations(*migrations)
                    .build()
        }


    }
}
