/*
 * Sets up the Room database over the two entity tables and exposes one DAO for each. exportSchema
 * is false, so no schema file is written. Under Room's rules, any change to either entity means
 * raising version from 2.
 */
package br.com.rennedor.habibsmobilelojas.core.data.room

import androidx.room.Database
import androidx.room.RoomDatabase

import br.com.rennedor.habibsmobilelojas.core.data.room.dao.CampanhasReshopAtivasDAO
import br.com.rennedor.habibsmobilelojas.core.data.room.dao.DadosParaVendaMesaDAO
import br.com.rennedor.habibsmobilelojas.core.data.room.model.CampanhasReshopAtivasModelRoom
import br.com.rennedor.habibsmobilelojas.core.data.room.model.DadosParaVendaMesaModelRoom

@Database(
    entities = [
        DadosParaVendaMesaModelRoom::class,
        CampanhasReshopAtivasModelRoom::class
    ],

    version = 2, exportSchema = false)

abstract class AppDatabase : RoomDatabase() {
    abstract fun DadosParaVendaMesaDAO(): DadosParaVendaMesaDAO
    abstract fun CampanhasReshopAtivasDAO(): CampanhasReshopAtivasDAO
}
