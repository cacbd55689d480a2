/*
 * Room entity holding one row of table-sale data: nullable totals, subtotal, discount, service fee
 * and table number, plus nullable boolean mode flags.
 */
package br.com.rennedor.habibsmobilelojas.core.data.room.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only the id is non-null, and as the primary key it allows at most one row per
 * DadosParaVendaMesaId.
 */
@Entity(tableName = "DadosParaVendaMesaModelRoom")
data class DadosParaVendaMesaModelRoom(
    @PrimaryKey @ColumnInfo(name = "DadosParaVendaMesaId") val DadosParaVendaMesaId: Long,
    val mesaTotalProdutosVendidos: Double?,
    val mesaTotalProdutosVendidosParaTaxaServico: Double?,
    val subtotal: Double?,
    val funcaoVendaMesa: Boolean?,
    val taxaServicoPeloPagamento: Boolean?,
    val funcaoVendaCartao: Boolean?,
    val mesaDesconto: Double?,
    val funcaoPapaFila: Boolean?,
    val vendaEmFinalizacao: Boolean?,
    val descontoAutorizado: Boolean?,
    val funcaoRecebimentoPreVenda: Boolean?,
    val mesaTaxaServico: Double?,
    val mesa: Int?
)
