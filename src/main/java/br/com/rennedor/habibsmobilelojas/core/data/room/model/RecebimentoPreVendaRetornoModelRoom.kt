/*
 * Holds, as one mutable record, the result returned for a pre-sale receipt: a success flag with an
 * optional error message, plus table, totals, data-version, open-day, Reshop and Unico fields.
 */
package br.com.rennedor.habibsmobilelojas.core.data.room.model

/**
 * Only Retorno is non-nullable and no parameter has a default, so every argument must be passed,
 * and readers must handle null in all other fields; equality and copy() cover every property.
 */
data class RecebimentoPreVendaRetornoModelRoom(
    var RecebimentoPreVendaRetornoId:Long?,
    var Retorno:Boolean,
    var MensagemErro:String?,
    var MesaExiste:Boolean?,
    var GerenciadorAtivo:Boolean?,
    var SituacaoMesa:String?,
    var TotalProdutosVendidos:Double?,
    var TotalCredito:Double?,
    var QuantidadeClientesMesa:Int?,
    var QuantidadeItensLancados:Int?,
    var VersaoDados:Int?,
    var VersaoDadosProdutoIndisponivel:Int?,
    var VersaoDadosProdutoAlterado:Int?,
    var DiaAbertoStatus:Boolean?,
    var DiaAbertoData:String?,
    var CpfCnpjReshop:String?,
    var TotalPontosRegatadosReshop:Double?,
    var Unico:String?,
    var UnicoTransacao: String?,
    var VlrDesctoReshop:String?,
    var UnicoPromoCode:String?,
    var UnicoValResg:String?,
    var CpfCnpj:String?,
    var vendaAA:Boolean?)
