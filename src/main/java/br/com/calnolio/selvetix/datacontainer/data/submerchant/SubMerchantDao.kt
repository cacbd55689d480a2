/*
 * Room access to the subMerchants table. An insert replaces any row it conflicts with and returns
 * the row id, and a caller-built raw query returns a plain Cursor.
 */
package br.com.calnolio.selvetix.datacontainer.data.submerchant

import android.database.Cursor

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface SubMerchantDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(subMerchantEntity: SubMerchantEntity): Long

    @RawQuery
    fun getSubMerchantByQuery(query: SupportSQLiteQuery): Cursor
}
