/*
 * Holds one franchise's display configuration, read from JSON by Gson through the @SerializedName
 * keys and also Java-serializable. Every property has a default, so an instance built without
 * arguments describes the fallback franchise with empty image references. The companion constants
 * supply those defaults and list the accepted codes for the layout and logo-position fields.
 */
package br.com.rennedor.habibsmobilelojas.core.data.datastore.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor,
 * so a JSON object lacking some keys still yields usable values for them.
 */
data class CMSConfiguracao(
    @SerializedName("franquiaCodigo")
    var franquiaCodigo: Int = FRANQUIA_DEGUST_CODIGO,

    @SerializedName("franquiaNome")
    var franquiaNome: String = FRANQUIA_DEGUST_NOME,

    @SerializedName("franquiaTempoAtualizacao")
    var franquiaTempoAtualizacao: Int = TEMPO_ATUALZIACAO,

    @SerializedName("franquiaCabecalhoLayout")
    var franquiaCabecalhoLayout: Int = CABECALHO_LAYOUT_FUNDO_E_LOGO,

    @SerializedName("franquiaCabecalhoLogoPosicao")
    var franquiaCabecalhoLogoPosicao: Int = CABECALHO_LOGO_POSICAO_ESQUERDA,

    @SerializedName("franquiaGeraNumeroControle")
    var franquiaGeraNumeroControle: Boolean = false,

    @SerializedName("franquiaFundoTopo7Retrato")
    var franquiaFundoTopo7Retrato: String = "",

    @SerializedName("franquiaFundoTopo7Paisagem")
    var franquiaFundoTopo7Paisagem: String = "",

    @SerializedName("franquiaFundoTopo10Retrato")
    var franquiaFundoTopo10Retrato: String = "",

    @SerializedName("franquiaFundoTopo10Paisagem")
    var franquiaFundoTopo10Paisagem: String = "",

    @SerializedName("franquiaLogo7")
    var franquiaLogo7: String = "",

    @SerializedName("franquiaLogo10")
    var franquiaLogo10: String = "",

    @SerializedName("franquiaFundo7Retrato")
    var franquiaFundo7Retrato: String = "",

    @SerializedName("franquiaFundo7Paisagem")
    var franquiaFundo7Paisagem: String = "",

    @SerializedName("franquiaFundo10Retrato")
    var franquiaFundo10Retrato: String = "",

    @SerializedName("franquiaFundo10Paisagem")
    var franquiaFundo10Paisagem: String = "",

    @SerializedName("franquiaCorTextoTopo")
    var franquiaCorTextoTopo: String = "#FFFFFFFF",

    @SerializedName("franquiaCorTextoBalao")
    var franquiaCorTextoBalao: String = "#FFFFFFFF",
) : Serializable {

    // The layout and logo-position fields hold these plain Ints, so nothing stops a value outside
    // the listed codes from being stored.
    companion object {
        const val FRANQUIA_DEGUST_CODIGO = 999
        const val FRANQUIA_DEGUST_NOME = "Degust"

        const val TEMPO_ATUALZIACAO = 300

        /**
         * The default header layout is 1, showing background and logo.
         */
        const val CABECALHO_LAYOUT_FUNDO_E_LOGO = 1
        const val CABECALHO_LAYOUT_APENAS_FUNDO = 2

        /**
         * The default logo position is 1, the left side.
         */
        const val CABECALHO_LOGO_POSICAO_ESQUERDA = 1
        const val CABECALHO_LOGO_POSICAO_CENTRO = 2
        const val CABECALHO_LOGO_POSICAO_DIREITA = 3
    }

}
