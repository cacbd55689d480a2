/*
 * Holds one item line whose prices and quantities are nullable strings, while SubTotal and both
 * discount totals are Double and points an Int.
 */
package br.com.rennedor.habibsmobilelojas.core.data.room.model

/**
 * Every property is a val, so changes need copy; Codigo alone is non-null.
 */
data class ItensPapaFilaModelRoom(
    val Codigo: String,
    val Lancamento: String?,
    val Descricao: String?,
    val Unidade: String?,
    val Valor: String?,
    val Quantidade: String?,
    val Total: String?,
    val SubTotal: Double?,
    val VlrDesctoReshop: Double?,
    val ProdResgReshop: String?,
    val VlrPontoResgReshop: Int?,
    val VirNumLanctoPrincipal: String?,
    val VlrUnit: String?,
    val UnicoBrinde: String?,
    val valorTotalDescontoSemReshop: Double?
)
