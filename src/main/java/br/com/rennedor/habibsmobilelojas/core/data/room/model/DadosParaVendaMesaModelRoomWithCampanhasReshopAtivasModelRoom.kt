/*
 * Room fills this by loading one DadosParaVendaMesaModelRoom row and every
 * CampanhasReshopAtivasModelRoom row with the same DadosParaVendaMesaId, giving an empty list when
 * none match.
 */
package br.com.rennedor.habibsmobilelojas.core.data.room.model

import androidx.room.Embedded
import androidx.room.Relation

data class DadosParaVendaMesaModelRoomWithCampanhasReshopAtivasModelRoom(
    @Embedded val dadosParaVendaMesaModelRoom: DadosParaVendaMesaModelRoom,
    @Relation(
        parentColumn = "DadosParaVendaMesaId",
        entityColumn = "DadosParaVendaMesaId"
    )
    val campanhasReshopAtivasModelRoom: List<CampanhasReshopAtivasModelRoom>
)
