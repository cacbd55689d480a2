/*
 * Holds the device's system settings as one mutable data class that Gson can map to JSON and Java
 * can serialize, and rebuilds that object from shared preferences. Each companion key constant
 * does double duty: it names a JSON field in the constructor annotations and a preference key read
 * in seleciona, so renaming one changes both formats. seleciona first checks the stored web
 * service URL and, only if it is non-empty, reads every other setting. It nests the franchise
 * layout values into a CMSConfiguracao and the terminal values into a PDVCode. The two computed
 * URL properties read urlWebService on every access.
 */
package br.com.rennedor.habibsmobilelojas.core.data.datastore.models

import br.com.rennedor.habibsmobilelojas.Aplicacao
import br.com.rennedor.habibsmobilelojas.core.util.Mensagens.URL_WEB_SERVICE
import br.com.rennedor.habibsmobilelojas.core.util.Mensagens.URL_WEB_SERVICE_API
import br.com.rennedor.habibsmobilelojas.core.util.Util.getPreferenciaCompartilhadaBoolean
import br.com.rennedor.habibsmobilelojas.core.util.Util.getPreferenciaCompartilhadaInt
import br.com.rennedor.habibsmobilelojas.core.util.Util.getPreferenciaCompartilhadaString
import br.com.rennedor.habibsmobilelojas.core.util.Util.stringParaData

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Date

data class ConfiguracaoSistema(
        @SerializedName(CHAVE_URL_WEB_SERVICE) var urlWebService: String = "",
        @SerializedName(CHAVE_URL_WEB_SERVICE_PORTA) var urlWebServicePorta: String = "",
        @SerializedName(CHAVE_IDENTIFICACAO_DISPOSITIVO) var identificacaoDispositivo: Int = 0,
        @SerializedName(CHAVE_IMAGENS) var imagens: Boolean = false,
        @SerializedName(CHAVE_INSERCAO_POR_CODIGO) var insercaoPorCodigo: Boolean = false,
        @SerializedName(CHAVE_DEM_VENDA) var demVenda: Boolean = false,
        @SerializedName(CHAVE_PAPA_FILA) var papaFila: Boolean = false,
        @SerializedName(CHAVE_VENDA_MESA) var vendaMesa: Boolean = false,
        @SerializedName(CHAVE_VENDA_CARTAO) var vendaCartao: Boolean = false,
        @SerializedName(CHAVE_CARDAPIO) var cardapio: Boolean = false,
        @SerializedName(CHAVE_DATA_ULTIMA_ATUALIZACAO) var dataUltimaAtualizacao: Date? = null,
        @SerializedName(CHAVE_VERSAO_DADOS) var versaoDados: Int = -1,
        @SerializedName("configuracaoCMS") var configuracaoCMS: CMSConfiguracao = CMSConfiguracao(),
        @SerializedName(CHAVE_SETOR_PAPA_FILA) var setorPapaFila: Int = 0,
        @SerializedName(CHAVE_SETOR_PAPA_FILA_DESC) var setorPapaFilaDesc: String = "",
        @SerializedName(CHAVE_SETOR_VENDA_MESA) var setorVendaMesa: Int = 0,
        @SerializedName(CHAVE_SETOR_VENDA_MESA_DESC) var setorVendaMesaDesc: String = "",
        @SerializedName(CHAVE_SETOR_VENDA_CARTAO) var setorVendaCartao: Int = 0,
        @SerializedName(CHAVE_SETOR_VENDA_CARTAO_DESC) var setorVendaCartaoDesc: String = "",
        @SerializedName(CHAVE_IMPRESSORA) var impressora: Int = 0,
        @SerializedName(CHAVE_IMPRESSORA_DESC) var impressoraDesc: String = "",
        @SerializedName(CHAVE_LOGAR) var logar: String = "N",
        @SerializedName("pdvCode") var pdvCode: PDVCode = PDVCode(),
        @SerializedName("trabalhaComPagamento") var trabalhaComPagamento: Boolean = false,
        @SerializedName("dateForPapaFila") var dateForPapaFila: String = "",
        @SerializedName(TRABALHA_COM_API_DEGUST) var trabalhaComAPIDegust: Boolean = false,
        @SerializedName("logCIELO") @Expose(deserialize = false, serialize = false) var logCIELO: String = ""

) : Serializable {

    // Key strings are case-sensitive in both JSON and shared preferences. For example, the JSON
    // name "trabalhaComPagamento" and the preference key "trabalhacompagamento" are different
    // keys, so changing one never affects the other.
    companion object {
        const val NAME = "CONFIGURACAO_SISTEMA"
        const val CHAVE_URL_WEB_SERVICE = "urlWebService"
        const val CHAVE_URL_WEB_SERVICE_PORTA = "urlWebServicePorta"
        const val CHAVE_IDENTIFICACAO_DISPOSITIVO = "identificacaoDispositivo"
        const val CHAVE_USUARIO = "usuario"
        const val CHAVE_IMAGENS = "imagens"
        const val CHAVE_INSERCAO_POR_CODIGO = "insercaoPorCodigo"
        const val CHAVE_DEM_VENDA = "demVenda"
        const val CHAVE_PAPA_FILA = "papaFila"
        const val CHAVE_VENDA_MESA = "vendaMesa"
        const val CHAVE_VENDA_CARTAO = "vendaCartao"
        const val CHAVE_CARDAPIO = "cardapio"
        const val CHAVE_DATA_ULTIMA_ATUALIZACAO = "dataUltimaAtualizacao"
        const val CHAVE_VERSAO_DADOS = "versaoDados"
        /**
         * The franchise keys are used only as preference keys for CMSConfiguracao fields in
         * seleciona; none of them names a JSON field of this class.
         */
        const val CHAVE_FRANQUIA_CODIGO = "franquiaCodigo"
        const val CHAVE_FRANQUIA_NOME = "franquiaNome"
        const val CHAVE_FRANQUIA_TEMPO_ATUALIZACAO = "franquiaTempoAtualizacao"
        const val CHAVE_FRANQUIA_CABECALHO_LAYOUT = "franquiaCabecalhoLayout"
        const val CHAVE_FRANQUIA_CABECALHO_LOGO_POSICAO = "franquiaCabecalhoLogoPosicao"
        const val CHAVE_FRANQUIA_GERA_NUMERO_CONTROLE = "franquiaGeraNumeroControle"
        const val CHAVE_FRANQUIA_FUNDO_TOPO_7_RETRATO = "franquiaFundoTopo7Retrato"
        const val CHAVE_FRANQUIA_FUNDO_TOPO_7_PAISAGEM = "franquiaFundoTopo7Paisagem"
        const val CHAVE_FRANQUIA_FUNDO_TOPO_10_RETRATO = "franquiaFundoTopo10Retrato"
        const val CHAVE_FRANQUIA_FUNDO_TOPO_10_PAISAGEM = "franquiaFundoTopo10Paisagem"
        const val CHAVE_FRANQUIA_LOGO_7 = "franquiaLogo7"
        const val CHAVE_FRANQUIA_LOGO_10 = "franquiaLogo10"
        const val CHAVE_FRANQUIA_FUNDO_7_RETRATO = "franquiaFundo7Retrato"
        const val CHAVE_FRANQUIA_FUNDO_7_PAISAGEM = "franquiaFundo7Paisagem"
        const val CHAVE_FRANQUIA_FUNDO_10_RETRATO = "franquiaFundo10Retrato"
        const val CHAVE_FRANQUIA_FUNDO_10_PAISAGEM = "franquiaFundo10Paisagem"
        const val CHAVE_FRANQUIA_COR_TEXTO_TOPO = "franquiaCorTextoTopo"
        const val CHAVE_FRANQUIA_COR_TEXTO_BALAO = "franquiaCorTextoBalao"
        const val CHAVE_SETOR_PAPA_FILA = "setorPapaFila"
        const val CHAVE_SETOR_PAPA_FILA_DESC = "setorPapaFilaDesc"
        const val CHAVE_SETOR_VENDA_MESA = "setorVendaMesa"
        const val CHAVE_SETOR_VENDA_MESA_DESC = "setorVendaMesaDesc"
        const val CHAVE_SETOR_VENDA_CARTAO = "setorVendaCartao"
        const val CHAVE_SETOR_VENDA_CARTAO_DESC = "setorVendaCartaoDesc"
        const val CHAVE_IMPRESSORA = "impressora"
        const val CHAVE_IMPRESSORA_DESC = "impressoraDesc"
        const val CHAVE_LOGAR = "logar"
        /**
         * These two preference keys are stored flat and regrouped into a PDVCode by seleciona,
         * while JSON carries the same data nested under "pdvCode".
         */
        const val CHAVE_PDV_CODE_ID = "pdvcodeid"
        const val CHAVE_PDV_CODE_DESCRIPTION = "pdvcodedescription"
        const val CHAVE_TRABALHA_COM_PAGAMENTO = "trabalhacompagamento"
        const val CHAVE_DATA_PAPAFILA = "datapapafila"
        /**
         * Used only as a JSON name; seleciona never reads a preference for trabalhaComAPIDegust,
         * so the returned object always keeps false.
         */
        const val TRABALHA_COM_API_DEGUST = "trabalhaComAPIDegust"

        // Reads the saved settings; without a saved web service URL only the default franchise layout is filled in
        fun seleciona(): ConfiguracaoSistema {
            // Starting from a default instance means any field seleciona does not assign keeps its
            // constructor default, on either branch.
            val configuracao = ConfiguracaoSistema()
            // An empty string doubles as "never configured": a stored empty URL is treated the
            // same as a missing key.
            val urlWebService = getPreferenciaCompartilhadaString(Aplicacao.getContext(), CHAVE_URL_WEB_SERVICE, "")
            if (urlWebService != "") {
                configuracao.urlWebService = urlWebService
                configuracao.identificacaoDispositivo = getPreferenciaCompartilhadaInt(Aplicacao.getContext(), CHAVE_IDENTIFICACAO_DISPOSITIVO, 0)
                configuracao.imagens = getPreferenciaCompartilhadaBoolean(Aplicacao.getContext(), CHAVE_IMAGENS, false)
                configuracao.insercaoPorCodigo = getPreferenciaCompartilhadaBoolean(Aplicacao.getContext(), CHAVE_INSERCAO_POR_CODIGO, false)
                configuracao.demVenda = getPreferenciaCompartilhadaBoolean(Aplicacao.getContext(), CHAVE_DEM_VENDA, false)
                configuracao.papaFila = getPreferenciaCompartilhadaBoolean(Aplicacao.getContext(), CHAVE_PAPA_FILA, false)
                configuracao.vendaMesa = getPreferenciaCompartilhadaBoolean(Aplicacao.getContext(), CHAVE_VENDA_MESA, false)
                configuracao.vendaCartao = getPreferenciaCompartilhadaBoolean(Aplicacao.getContext(), CHAVE_VENDA_CARTAO, false)
                configuracao.cardapio = getPreferenciaCompartilhadaBoolean(Aplicacao.getContext(), CHAVE_CARDAPIO, false)
                configuracao.setorPapaFila = getPreferenciaCompartilhadaInt(Aplicacao.getContext(), CHAVE_SETOR_PAPA_FILA, 0)
                configuracao.setorPapaFilaDesc = getPreferenciaCompartilhadaString(Aplicacao.getContext(), CHAVE_SETOR_PAPA_FILA_DESC, "")
                configuracao.setorVendaMesa = getPreferenciaCompartilhadaInt(Aplicacao.getContext(), CHAVE_SETOR_VENDA_MESA, 0)
                configuracao.setorVendaMesaDesc = getPreferenciaCompartilhadaString(Aplicacao.getContext(), CHAVE_SETOR_VENDA_MESA_DESC, "")
                configuracao.setorVendaCartao = getPreferenciaCompartilhadaInt(Aplicacao.getContext(), CHAVE_SETOR_VENDA_CARTAO, 0)
                configuracao.setorVendaCartaoDesc = getPreferenciaCompartilhadaString(Aplicacao.getContext(), CHAVE_SETOR_VENDA_CARTAO_DESC, "")
                configuracao.impressora = getPreferenciaCompartilhadaInt(Aplicacao.getContext(), CHAVE_IMPRESSORA, 0)
                configuracao.impressoraDesc = getPreferenciaCompartilhadaString(Aplicacao.getContext(), CHAVE_IMPRESSORA_DESC, "")
                // The fallback here is "", not the constructor default "N". A device with a saved
                // URL but no saved logar value therefore ends up with logar == "".
                configuracao.logar = getPreferenciaCompartilhadaString(Aplicacao.getContext(), CHAVE_LOGAR, "")
                // The date is stored as text and parsed with the same pattern it must have been
                // written with. A missing key falls back to the literal "1900-01-01 00:00:00"
                // before parsing, so the parse input is never empty.
                configuracao.dataUltimaAtualizacao = stringParaData(getPreferenciaCompartilhadaString(Aplicacao.getContext(), CHAVE_DATA_ULTIMA_ATUALIZACAO, "1900-01-01 00:00:00"), "yyyy-MM-dd HH:mm:ss")
                // -1 matches the constructor default, so a missing key and a never-configured
                // device report the same versaoDados.
                configuracao.versaoDados = getPreferenciaCompartilhadaInt(Aplicacao.getContext(), CHAVE_VERSAO_DADOS, -1)
                configuracao.dateForPapaFila = getPreferenciaCompartilhadaString(Aplicacao.getContext(), CHAVE_DATA_PAPAFILA, "")

                // A new CMSConfiguracao is filled field by field. Its fallbacks (999, "Degust",
                // 300, 1, 1, false, empty strings, two colors) match the literals in the else
                // branch. A configured device with missing franchise keys therefore looks like an
                // unconfigured one.
                val franquia = CMSConfiguracao()
                franquia.franquiaCodigo = getPreferenciaCompartilhadaInt(Aplicacao.getContext(), CHAVE_FRANQUIA_CODIGO, 999)
                franquia.franquiaNome = getPreferenciaCompartilhadaString(Aplicacao.getContext(), CHAVE_FRANQUIA_NOME, "Degust")
                franquia.franquiaTempoAtualizacao = getPreferenciaCompartilhadaInt(Aplicacao.getContext(), CHAVE_FRANQUIA_TEMPO_ATUALIZACAO, 300)
                franquia.franquiaCabecalhoLayout = getPreferenciaCompartilhadaInt(Aplicacao.getContext(), CHAVE_FRANQUIA_CABECALHO_LAYOUT, 1)
                franquia.franquiaCabecalhoLogoPosicao = getPreferenciaCompartilhadaInt(Aplicacao.getContext(), CHAVE_FRANQUIA_CABECALHO_LOGO_POSICAO, 1)
                franquia.franquiaGeraNumeroControle = getPreferenciaCompartilhadaBoolean(Aplicacao.getContext(), CHAVE_FRANQUIA_GERA_NUMERO_CONTROLE, false)
                franquia.franquiaFundoTopo7Retrato = getPreferenciaCompartilhadaString(Aplicacao.getContext(), CHAVE_FRANQUIA_FUNDO_TOPO_7_RETRATO, "")
                franquia.franquiaFundoTopo7Paisagem = getPreferenciaCompartilhadaString(Aplicacao.getContext(), CHAVE_FRANQUIA_FUNDO_TOPO_7_PAISAGEM, "")
                franquia.franquiaFundoTopo10Retrato = getPreferenciaCompartilhadaString(Aplicacao.getContext(), CHAVE_FRANQUIA_FUNDO_TOPO_10_RETRATO, "")
                franquia.franquiaFundoTopo10Paisagem = getPreferenciaCompartilhadaString(Aplicacao.getContext(), CHAVE_FRANQUIA_FUNDO_TOPO_10_PAISAGEM, "")
                franquia.franquiaLogo7 = getPreferenciaCompartilhadaString(Aplicacao.getContext(), CHAVE_FRANQUIA_LOGO_7, "")
                franquia.franquiaLogo10 = getPreferenciaCompartilhadaString(Aplicacao.getContext(), CHAVE_FRANQUIA_LOGO_10, "")
                franquia.franquiaFundo7Retrato = getPreferenciaCompartilhadaString(Aplicacao.getContext(), CHAVE_FRANQUIA_FUNDO_7_RETRATO, "")
                franquia.franquiaFundo7Paisagem = getPreferenciaCompartilhadaString(Aplicacao.getContext(), CHAVE_FRANQUIA_FUNDO_7_PAISAGEM, "")
                franquia.franquiaFundo10Retrato = getPreferenciaCompartilhadaString(Aplicacao.getContext(), CHAVE_FRANQUIA_FUNDO_10_RETRATO, "")
                franquia.franquiaFundo10Paisagem = getPreferenciaCompartilhadaString(Aplicacao.getContext(), CHAVE_FRANQUIA_FUNDO_10_PAISAGEM, "")
                // Colors are kept as #AARRGGBB strings: "#FFFFFFFF" is opaque white and
                // "#FF000000" is opaque black.
                franquia.franquiaCorTextoTopo = getPreferenciaCompartilhadaString(Aplicacao.getContext(), CHAVE_FRANQUIA_COR_TEXTO_TOPO, "#FFFFFFFF")
                franquia.franquiaCorTextoBalao = getPreferenciaCompartilhadaString(Aplicacao.getContext(), CHAVE_FRANQUIA_COR_TEXTO_BALAO, "#FF000000")

                // Replaces the default CMSConfiguracao from the constructor, so only
                // preference-derived franchise values survive on this branch.
                configuracao.configuracaoCMS = franquia

                // The terminal id falls back to 0 and the description to "", matching what a fresh
                // PDVCode would be expected to hold if the keys were never written.
                val pdvcode = PDVCode()
                pdvcode.idTerminal = getPreferenciaCompartilhadaInt(Aplicacao.getContext(), CHAVE_PDV_CODE_ID, 0)
                pdvcode.descTerminal = getPreferenciaCompartilhadaString(Aplicacao.getContext(), CHAVE_PDV_CODE_DESCRIPTION, "")

                configuracao.pdvCode = pdvcode
                // Read from the lowercase key "trabalhacompagamento"; whatever writes this
                // preference must use exactly that spelling or this always returns false.
                configuracao.trabalhaComPagamento = getPreferenciaCompartilhadaBoolean(Aplicacao.getContext(), CHAVE_TRABALHA_COM_PAGAMENTO, false)
            } else {
                // Without a URL nothing is read from storage; only the franchise layout gets
                // hard-coded values. Any change to a fallback in the branch above must be repeated
                // here, or configured and unconfigured devices will diverge. Every other field,
                // including setors, printer, pdvCode and dates, stays at its constructor default.
                val franquia = CMSConfiguracao()
                franquia.franquiaCodigo = 999
                franquia.franquiaNome = "Degust"
                franquia.franquiaTempoAtualizacao = 300
                franquia.franquiaCabecalhoLayout = 1
                franquia.franquiaCabecalhoLogoPosicao = 1
                franquia.franquiaGeraNumeroControle = false
                franquia.franquiaFundoTopo7Retrato = ""
                franquia.franquiaFundoTopo7Paisagem = ""
                franquia.franquiaFundoTopo10Retrato = ""
                franquia.franquiaFundoTopo10Paisagem = ""
                franquia.franquiaLogo7 = ""
                franquia.franquiaLogo10 = ""
                franquia.franquiaFundo7Retrato = ""
                franquia.franquiaFundo7Paisagem = ""
                franquia.franquiaFundo10Retrato = ""
                franquia.franquiaFundo10Paisagem = ""
                franquia.franquiaCorTextoTopo = "#FFFFFFFF"
                franquia.franquiaCorTextoBalao = "#FF000000"

                // On this branch configuracaoCMS is the only field that differs from a plain
                // ConfiguracaoSistema().
                configuracao.configuracaoCMS = franquia
            }
            // The result is never null. urlWebServicePorta, logCIELO and trabalhaComAPIDegust are
            // not assigned on either branch, so they always carry constructor defaults when built
            // here.
            return configuracao
        }

    }

    // The value is computed on each read with String.format, substituting urlWebService into the
    // URL_WEB_SERVICE template. A later change to urlWebService is reflected immediately. It is
    // declared in the class body, not the constructor, so the data-class equals, hashCode, copy
    // and toString ignore it. Gson does not write it either, since it has no backing field.
    val urlWebServiceCompleta: String
        get() = String.format(URL_WEB_SERVICE, urlWebService)

    // Same derivation as urlWebServiceCompleta, using the URL_WEB_SERVICE_API template. With an
    // empty urlWebService, as on the unconfigured branch of seleciona, the result is simply the
    // template with an empty substitution.
    val urlWebServiceCompletaAPI: String
        get() = String.format(URL_WEB_SERVICE_API, urlWebService)
}
