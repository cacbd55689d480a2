/*
 * Data access for merchants stored by stone code; insertOrUpdate builds an upsert on top of
 * getMerchant, insert and update.
 */
package br.com.calnolio.selvetix.datacontainer.data.merchant

import android.database.Cursor

interface MerchantDao {
    fun getMerchant(stoneCode: String): Cursor?

    fun getAllMerchant(): Cursor

    /**
     * Insert a merchant into the database, If it exists just update.
     */
    fun insertOrUpdate(merchantEntity: MerchantEntity): Long {
        // Collects every row stored for the stone code, so duplicate rows are all mapped even
        // though only the first is used.
        val merchants = mutableListOf<MerchantEntity>()
        getMerchant(merchantEntity.stoneCode).use {
            if (it != null && it.moveToFirst()) {
                while (!it.isAfterLast) {
                    merchants.add(cursorToMerchantMapper(it))
                    it.moveToNext()
                }
            }
        }

        // With no match the insert result is returned; otherwise the row is updated in place and
        // the id is kept.
        return if (merchants.isEmpty()) {
            insert(merchantEntity)
        } else {
            // The first row's id is copied into the new entity so that update targets the stored
            // row. If that id is null, no update runs and -1 is returned.
            val id = merchants.first().id
            id?.let {
                update(
                    merchantEntity = merchantEntity.copy(id = it)
                )
            }
            id ?: -1
        }
    }

    fun insert(merchantEntity: MerchantEntity): Long

    fun update(merchantEntity: MerchantEntity)

    fun deleteByStoneCode(stoneCode: String): Int

    fun deleteAll(): Int
}
