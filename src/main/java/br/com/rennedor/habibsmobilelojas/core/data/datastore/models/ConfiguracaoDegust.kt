/*
 * Holds a store's sale and table settings as one flat record that Gson maps to and from JSON. Each
 * constructor property is tied to a JSON key by @SerializedName, and every property has a default,
 * so a partial JSON object still yields a complete object. Settings mix encodings: some on/off
 * options are Boolean, others are String with defaults such as "" or "S", and amounts and limits
 * are Double or Int. The companion supplies a fixed name string next to the record in this
 * datastore models package.
 */
package br.com.rennedor.habibsmobilelojas.core.data.datastore.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable


data class ConfiguracaoDegust(
    @SerializedName("codigo")
    var codigo: String = "1",
    @SerializedName("ReceberInformacaoQuantidade")
    var receberInformacaoQuantidade: Boolean = false,
    @SerializedName("CartaoReceberInformacaoQuantidade")
    var cartaoReceberInformacaoQuantidade: Boolean = false,
    @SerializedName("utilizarPosicaoMesa")
    var utilizarPosicaoMesa: Boolean = false,
    @SerializedName("MomentoReceberInformacaoQuantidade")
    var momentoReceberInformacaoQuantidade: String = "",
    @SerializedName("CartaoMomentoReceberInformacaoQuantidade")
    var cartaoMomentoReceberInformacaoQuantidade: String = "",
    @SerializedName("CobrarTaxaServico")
    var cobrarTaxaServico: Boolean = false,
    @SerializedName("ConfirmarTaxaServico")
    var confirmarTaxaServico: Boolean = false,
    @SerializedName("ValorCouvert")
    var valorCouvert: Double = 0.0,
    @SerializedName("ValorEstacionamento")
    var valorEstacionamento: Double = 0.0,
    @SerializedName("PagamentoIndividual")
    var pagamentoIndividual: Boolean = false,
    @SerializedName("PermitirAlteracaoValorTaxaServico")
    var permitirAlteracaoValorTaxaServico: Boolean = false,
    @SerializedName("PermitirAlteracaoValorTaxaServicoFechamento")
    var permitirAlteracaoValorTaxaServicoFechamento: Boolean = false,
    @SerializedName("AceitarDesconto")
    var aceitarDesconto: Boolean = false,
    @SerializedName("PermitirDescontoFechamentoParcialMesa")
    var permitirDescontoFechamentoParcialMesa: Boolean = false,
    @SerializedName("FormaDescontoFechamentoParcialVenda")
    var formaDescontoFechamentoParcialVenda: String = "",
    @SerializedName("FormaDescontoFechamentoVenda")
    var formaDescontoFechamentoVenda: String = "",
    @SerializedName("SolicitarAutorizacaoAlterarValorTaxaServico")
    var solicitarAutorizacaoAlterarValorTaxaServico: Boolean = false,
    @SerializedName("PermitirFechamentoVendaMesa")
    var permitirFechamentoVendaMesa: Boolean = false,
    @SerializedName("PermitirTransferenciaMesa")
    var permitirTransferenciaMesa: Boolean = false,
    @SerializedName("TrabalharPrioridadeCombinacao")
    var trabalharPrioridadeCombinacao: Boolean = false,
    @SerializedName("QuantidadeLancarProdutoMaxPrioridadeCombinacao")
    var quantidadeLancarProdutoMaxPrioridadeCombinacao: Double = 0.0,
    @SerializedName("QuantidadeCombinacaoFracao")
    var quantidadeCombinacaoFracao: String = "",
    @SerializedName("QuantidadeMaximaCombinacao")
    var quantidadeMaximaCombinacao: Int = 0,
    @SerializedName("TipoQuantidadeCombinacao")
    var tipoQuantidadeCombinacao: String = "",
    @SerializedName("TipoValorCombinacao")
    var tipoValorCombinacao: String = "",
    @SerializedName("TrabalharComComposicao")
    var trabalharComComposicao: Boolean = false,
    @SerializedName("ConsiderarRetiradaNaComposicao")
    var considerarRetiradaNaComposicao: String = "",
    @SerializedName("MesaArea")
    var mesaArea: String = "",
    @SerializedName("MesaAreaExpandida")
    var mesaAreaExpandida: String = "S",
    @SerializedName("SolicitarIdentificacaoCliente")
    var solicitarIdentificacaoCliente: String = "",
    @SerializedName("MesaSolicitarIdentificacaoCliente")
    var mesaSolicitarIdentificacaoCliente: String = "",
    @SerializedName("CartaoSolicitarIdentificacaoCliente")
    var cartaoSolicitarIdentificacaoCliente: String = "",
    @SerializedName("PaginaMetasExibirLink")
    var paginaMetasExibirLink: String = "",
    @SerializedName("PaginaMetasLinkLegenda")
    var paginaMetasLinkLegenda: String = "",
    @SerializedName("ValidarDesconto")
    var validarDesconto: Double = 0.0,
    @SerializedName("ValidarIdentificacaoClienteObrigatoria")
    var validarIdentificacaoClienteObrigatoria: Double = 0.0,
    @SerializedName("CartaoValidarIdentificacaoClienteObrigatoria")
    var cartaoValidarIdentificacaoClienteObrigatoria: String = "",
    @SerializedName("TrocoMax")
    var trocoMax: Double = 0.0,
    @SerializedName("FinalizacaoPapaFila")
    var finalizacaoPapaFila: Boolean = false,
    @SerializedName("FinalizacaoVendaMesa")
    var finalizacaoVendaMesa: Boolean = false,
    @SerializedName("FinalizacaoVendaCartao")
    var finalizacaoVendaCartao: Boolean = false,
    @SerializedName("GorjetaPapaFila")
    var gorjetaPapaFila: Boolean = false,
    @SerializedName("GorjetaVendaMesa")
    var gorjetaVendaMesa: Boolean = false,
    @SerializedName("GorjetaVendaCartao")
    var gorjetaVendaCartao: Boolean = false,
    @SerializedName("TrabalharComDTEF")
    var trabalharComDTEF: Boolean = false,
    @SerializedName("MesaTaxaServico")
    var mesaTaxaServico: Double = 0.0,
    @SerializedName("CartaoTrabalharComAberturaAntecipada")
    var cartaoTrabalharComAberturaAntecipada: Boolean = false,
    @SerializedName("CartaoTrabalharComAberturaAntecipadaCliente")
    var cartaoTrabalharComAberturaAntecipadaCliente: Boolean = false,
    @SerializedName("CartaoTrabalharComInfoAdicionalNoInicio")
    var cartaoTrabalharComInfoAdicionalNoInicio: Boolean = false,
    @SerializedName("CartaoInfoAdicionalNoInicioRotulo")
    var cartaoInfoAdicionalNoInicioRotulo: String = "",
    @SerializedName("CartaoInfoAdicionalNoInicioTipo")
    var cartaoInfoAdicionalNoInicioTipo: String = "",
    @SerializedName("CartaoInfoAdicionalNaoNula")
    var cartaoInfoAdicionalNaoNula: Boolean = false,
    @SerializedName("CartaoInfoAdicionalLote")
    var cartaoInfoAdicionalLote: Boolean = false,
    @SerializedName("CartaoEnviarLotesProducao")
    var cartaoEnviarLotesProducao: Boolean = false,
    @SerializedName("CartaoCobrarTaxaServico")
    var cartaoCobrarTaxaServico: Boolean = false,
    @SerializedName("CartaoConfirmarTaxaServico")
    var cartaoConfirmarTaxaServico: Boolean = false,
    @SerializedName("CartaoPermitirAlteracaoValorTaxaServico")
    var cartaoPermitirAlteracaoValorTaxaServico: Boolean = false,
    @SerializedName("CartaoSolicitarAutorizacaoAlterarValorTaxaServico")
    var cartaoSolicitarAutorizacaoAlterarValorTaxaServico: Boolean = false,
    @SerializedName("CartaoPermitirAlteracaoValorTaxaServicoFechamento")
    var cartaoPermitirAlteracaoValorTaxaServicoFechamento: Boolean = false,
    @SerializedName("TrabalharComControleAleatorio")
    var trabalharComControleAleatorio: String = "S",
    @SerializedName("AceitarDescontoPapaFila")
    var aceitarDescontoPapaFila: Boolean = false,
    @SerializedName("AceitarDescontoCartao")
    var aceitarDescontoCartao: Boolean = false,
    @SerializedName("NFVias")
    var nFVias: Int = 1,
    @SerializedName("ReshopUrl")
    var reshopUrl: String = "",
    @SerializedName("ReshopUsuario")
    var reshopUsuario: String = "",
    @SerializedName("ReshopSenha")
    var reshopSenha: String = "",
    @SerializedName("ReshopCodigoLoja")
    var reshopCodigoLoja: String = "",
    @SerializedName("TrabalhaReshop")
    var trabalhaReshop: String = "",
    @SerializedName("TotemOneFinalizadorReshop")
    var totemOneFinalizadorReshop: Int = 0,
    @SerializedName("taxaDeServicoPeloValorBruto")
    var taxaDeServicoPeloValorBruto: String = "",
    @SerializedName("MesaTaxaServicoPorProduto")
     var mesaTaxaServicoPorProduto: String = "",
     @SerializedName("solicitarPromocodeReshopNoPapaFila")
    var solicitarPromocodeReshopNoPapaFila: String = "",
    @SerializedName("imprimirConferenciaMesaMobile")
    var imprimirConferenciaMesaMobile : String = "",
    @SerializedName("AberturaMesa")
    var aberturaMesa: String = "",
    @SerializedName("PortaApiDegust")
    var portaApiDegust: String = "",
    @SerializedName("TipoIdentificaoCliente")
    var tipoIdentificaoCliente: String = "",
    @SerializedName("QrLinxTempoExpiracaoQrCode")
    var qrLinxTempoExpiracaoQrCode: String = "",
    @SerializedName("TrabalhaExcecaoProdutosCombosReshop")
    var trabalhaExcecaoProdutosCombosReshop : String = "",
    @SerializedName("TrabalhaFechamentoParcialMesa")
    var trabalhaFechamentoParcialMesa : String = "",
    @SerializedName("TrabalhaApiDegust")
    var trabalhaApiDegust : String = ""

) : Serializable {
    // The companion keeps the name constant on the class itself, so callers read it as
    // ConfiguracaoDegust.NAME without creating or parsing an instance.
    companion object {
        /**
         * As a const val, the compiler inlines this string at each place it is used and allows it
         * in annotation arguments. Callers compiled against one value keep that value until they
         * are rebuilt. Changing the text also changes any key or identifier derived from it
         * wherever it is used.
         */
        const val NAME = "CONFIGURACAO_DEGUST"
    }

}
