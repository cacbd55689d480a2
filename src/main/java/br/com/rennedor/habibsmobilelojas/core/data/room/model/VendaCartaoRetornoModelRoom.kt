/*
 * Defines a Room table row that stores one card sale result: card status, totals, counts,
 * data-version numbers and open-day status.
 */
package br.com.rennedor.habibsmobilelojas.core.data.room.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Columns keep the property names as written; inserting with a null VendaCartaoRetornoId lets
 * SQLite assign the row id, and any other field may be stored as NULL.
 */
@Entity(tableName = "tb_venda_cartao_retorno")
data class VendaCartaoRetornoModelRoom(
    @PrimaryKey(autoGenerate = true)
    var VendaCartaoRetornoId : Long?,
    var Cartao : String?,
    var Retorno : Boolean?,
    var MensagemErro : String?,
    var CartaoExiste : Boolean?,
    var GerenciadorAtivo : Boolean?,
    var SituacaoCartao : String?,
    var TotalProdutosVendidos : Double?,
    var TotalCredito : Double?,
    var QuantidadeClientesCartao : Int?,
    var QuantidadeItensLancados : Int?,
    var InfoAdic : String?,
    var JuntouCartao : String?,
    var Inativo : Boolean?,
    var CartaoPrincipal : Int?,
    var VersaoDados: Int?,
    var VersaoDadosProdutoIndisponivel : Int?,
    var VersaoDadosProdutoAlterado: Int?,
    var DiaAbertoStatus : Boolean?,
    var DiaAbertoData : String?
)
