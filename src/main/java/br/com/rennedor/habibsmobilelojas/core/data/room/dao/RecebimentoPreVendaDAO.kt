/*
 * Declares a Room DAO interface with no methods or queries.
 */
package br.com.rennedor.habibsmobilelojas.core.data.room.dao

import androidx.room.Dao

@Dao
interface RecebimentoPreVendaDAO{
}
