/*
 * Writes campaign rows. insertAll replaces any row that has the same primary key, and deleteAll
 * empties the table. Both calls block, so Room rejects them on the main thread unless the builder
 * allows it.
 */
package br.com.rennedor.habibsmobilelojas.core.data.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import br.com.rennedor.habibsmobilelojas.core.data.room.model.CampanhasReshopAtivasModelRoom

@Dao
interface CampanhasReshopAtivasDAO{
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg users: CampanhasReshopAtivasModelRoom)

    @Query("DELETE FROM CampanhasReshopAtivasModelRoom")
    fun deleteAll()
}
