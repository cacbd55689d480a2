/*
 * Carries eight nullable, mutable values with no logic of its own; as a data class, equality and
 * copy compare all eight.
 */
package br.com.rennedor.habibsmobilelojas.core.data.room.model

data class RecebimentoPreVendaModelRoom(
    var recebimentoPreVendaId: Long?,

    var codigoPedido: Int?,

    var retorno: Boolean?,

    var alteracaoRecebimento: Boolean?,

    var mensagemErro: String?,

    var existeVO: Boolean?,

    var existReshop: Boolean?,

    var itensExcluidos: String?
)
