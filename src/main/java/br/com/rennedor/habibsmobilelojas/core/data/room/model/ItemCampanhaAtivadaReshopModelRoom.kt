/*
 * Holds one item's price, discount, product codes, quantity, a result flag with message, and
 * campaign id and name; every property is a nullable var.
 */
package br.com.rennedor.habibsmobilelojas.core.data.room.model

/**
 * Being a data class, equals, hashCode and copy cover all sixteen properties, so mutating a stored
 * instance changes its hash.
 */
data class ItemCampanhaAtivadaReshopModelRoom(
    var ItemCampanhaAtivadaReshopId: Long?,
    var Item: String?,
    var valorUnitario: Double?,
    var valorDescontoItem: Double?,
    var eanSku: String?,
    var codigoProduto: String?,
    var codigoSku: String?,
    var qtde: Int?,
    var valorOriginal: Double?,
    var descontoOriginal: Double?,
    var valorTotalDescontoItem: Double?,
    var result: Boolean?,
    var message: String?,
    var isException: Boolean?,
    var idCampanha: Int?,
    var nomeCampanha: String?,
)
