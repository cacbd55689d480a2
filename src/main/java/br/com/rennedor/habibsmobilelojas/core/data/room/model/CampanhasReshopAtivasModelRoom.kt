/*
 * Room entity for campaign rows. A null idCampanha lets Room generate the key on insert. Each row
 * can point to a parent sale-data row through an indexed foreign key column.
 */
package br.com.rennedor.habibsmobilelojas.core.data.room.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

@Entity(foreignKeys = [ForeignKey(
    entity = DadosParaVendaMesaModelRoom::class,
    parentColumns = ["DadosParaVendaMesaId"],
    childColumns = ["DadosParaVendaMesaId"]
)])
data class CampanhasReshopAtivasModelRoom(

    @PrimaryKey(autoGenerate = true)
    val idCampanha: Int? = null,

    var tipoFinalizador: Int? = null,

    @ColumnInfo(index = true)
    var DadosParaVendaMesaId: Long? = null
)
