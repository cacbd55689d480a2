/*
 * Gives suspend-based access to the sale-data table. It can insert with replace, delete one row
 * matched by its primary key, read or delete every row, and load one row together with its
 * campaign children. Because every call suspends, callers run them from coroutines instead of
 * blocking a thread.
 */
package br.com.rennedor.habibsmobilelojas.core.data.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import br.com.rennedor.habibsmobilelojas.core.data.room.model.DadosParaVendaMesaModelRoom
import br.com.rennedor.habibsmobilelojas.core.data.room.model.DadosParaVendaMesaModelRoomWithCampanhasReshopAtivasModelRoom

@Dao
interface DadosParaVendaMesaDAO{
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg users: DadosParaVendaMesaModelRoom)

    @Delete
    suspend fun delete(user: DadosParaVendaMesaModelRoom)

    @Query("SELECT * FROM DadosParaVendaMesaModelRoom")
    suspend fun getAll(): List<DadosParaVendaMesaModelRoom>

    @Transaction
    @Query("SELECT * FROM DadosParaVendaMesaModelRoom WHERE DadosParaVendaMesaId = :id")
    suspend fun getDadosParaVendaMesaWithCampanhasReshopAtivas(id: Long): DadosParaVendaMesaModelRoomWithCampanhasReshopAtivasModelRoom

    @Query("DELETE FROM DadosParaVendaMesaModelRoom")
    suspend fun deleteAll()
}
