/*
 * Holds one result record as a data class, so equals, hashCode and copy come from all nineteen
 * constructor properties; each is nullable with no default, so callers must pass every value.
 */
package br.com.rennedor.habibsmobilelojas.core.data.room.model

/**
 * MensagemErro, MesaExiste and TotalProdutosVendidos are val; the other sixteen are var, so
 * setting them later changes equality and hashCode.
 */
data class VendaMesaRetornoModelRoom(
    var VendaMesaRetornoId: Long?,
    var Retorno: Boolean?,
    val MensagemErro: String?,
    val MesaExiste: Boolean?,
    var GerenciadorAtivo: Boolean?,
    var SituacaoMesa: String?,
    val TotalProdutosVendidos: Double?,
    var TotalCredito: Double?,
    var QuantidadeClientesMesa: Int?,
    var QuantidadeItensLancados: Int?,
    var VersaoDados: Int?,
    var VersaoDadosProdutoIndisponivel: Int?,
    var VersaoDadosProdutoAlterado: Int?,
    var DiaAbertoStatus: Boolean?,
    var DiaAbertoData: String?,
    var CpfCnpjReshop: String?,
    var TotalPontosRegatadosReshop: Double?,
    var CaminhoConferenciaMesaMobile: String?,
    var MsgErro: String?
)
