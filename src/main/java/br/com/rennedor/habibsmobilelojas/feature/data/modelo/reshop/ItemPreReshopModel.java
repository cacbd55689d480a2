package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for a pre-reshop item line. Every field is exposed, and the keys use the casing given
 * in SerializedName, including the lowercase positionClient.
 */
public class ItemPreReshopModel {

@Expose
@SerializedName("CodigoItemPromocao")
private Integer codigoItemPromocao;
@Expose
@SerializedName("CodigoItemPromocaoVO")
private Integer codigoItemPromocaoVO;
@Expose
@SerializedName("CodigoPromocao")
private Integer codigoPromocao;
/**
 * Combinado and Composto are carried as Integer, not Boolean, so the values are passed through as
 * the service sends them.
 */
@Expose
@SerializedName("Combinado")
private Integer combinado;
@Expose
@SerializedName("Composto")
private Integer composto;
/**
 * CopCodigo is a String, while the other ...Codigo fields are Integer. Numeric JSON still reads
 * into it, but it is not compared numerically.
 */
@Expose
@SerializedName("CopCodigo")
private String copCodigo;
@Expose
@SerializedName("Dpi")
private Integer dpi;
@Expose
@SerializedName("GarCodigo")
private Integer garCodigo;
@Expose
@SerializedName("Nivel")
private Integer nivel;
/**
 * NumLancto and NumLanctoPrincipal are Integer here. ItemReshop carries virNumLanctoPrincipal as a
 * String, so moving a value between them needs a conversion.
 */
@Expose
@SerializedName("NumLancto")
private Integer numLancto;
@Expose
@SerializedName("NumLanctoPrincipal")
private Integer numLanctoPrincipal;
@Expose
@SerializedName("Observacao")
private String observacao;
/**
 * This starts as null, not as an empty list, so callers must null-check it when the key is absent.
 * The elements are untyped Object, so Gson yields maps, lists, strings, doubles or booleans.
 */
@Expose
@SerializedName("Observacoes")
private List<Object> observacoes = null;
/**
 * PosicaoCli and positionClient are two separate keys mapped to two separate fields, and setting
 * one never updates the other.
 */
@Expose
@SerializedName("PosicaoCli")
private Integer posicaoCli;
@Expose
@SerializedName("Produto")
private Integer produto;
@Expose
@SerializedName("QtdeCombinacao")
private Integer qtdeCombinacao;
/**
 * Quantidade is a Double, unlike the Integer Qtde fields of the other models, so values such as
 * 1.5 are kept.
 */
@Expose
@SerializedName("Quantidade")
private Double quantidade;
@Expose
@SerializedName("TpvCodigo")
private Integer tpvCodigo;
@Expose
@SerializedName("Trp")
private Integer trp;
/**
 * ValorDesconto is numeric, but VlrPO and VlrUnit below are Strings and must be parsed before any
 * arithmetic.
 */
@Expose
@SerializedName("ValorDesconto")
private Double valorDesconto;
/**
 * The money values arrive as text. Parsing them with Double.parseDouble fails on a comma decimal
 * separator or an empty string.
 */
@Expose
@SerializedName("VlrPO")
private String vlrPO;
@Expose
@SerializedName("VlrUnit")
private String vlrUnit;
/**
 * The only key in this class that starts with a lowercase letter. It must stay exactly
 * "positionClient" to match.
 */
@Expose
@SerializedName("positionClient")
private Integer positionClient;

/**
 * 
 * @return
 *     The codigoItemPromocao
 */
public Integer getCodigoItemPromocao() {
return codigoItemPromocao;
}

/**
 * 
 * @param codigoItemPromocao
 *     The CodigoItemPromocao
 */
public void setCodigoItemPromocao(Integer codigoItemPromocao) {
this.codigoItemPromocao = codigoItemPromocao;
}

/**
 * 
 * @return
 *     The codigoItemPromocaoVO
 */
public Integer getCodigoItemPromocaoVO() {
return codigoItemPromocaoVO;
}

/**
 * 
 * @param codigoItemPromocaoVO
 *     The CodigoItemPromocaoVO
 */
public void setCodigoItemPromocaoVO(Integer codigoItemPromocaoVO) {
this.codigoItemPromocaoVO = codigoItemPromocaoVO;
}

/**
 * 
 * @return
 *     The codigoPromocao
 */
public Integer getCodigoPromocao() {
return codigoPromocao;
}

/**
 * 
 * @param codigoPromocao
 *     The CodigoPromocao
 */
public void setCodigoPromocao(Integer codigoPromocao) {
this.codigoPromocao = codigoPromocao;
}

/**
 * 
 * @return
 *     The combinado
 */
public Integer getCombinado() {
return combinado;
}

/**
 * 
 * @param combinado
 *     The Combinado
 */
public void setCombinado(Integer combinado) {
this.combinado = combinado;
}

/**
 * 
 * @return
 *     The composto
 */
public Integer getComposto() {
return composto;
}

/**
 * 
 * @param composto
 *     The Composto
 */
public void setComposto(Integer composto) {
this.composto = composto;
}

/**
 * 
 * @return
 *     The copCodigo
 */
public String getCopCodigo() {
return copCodigo;
}

/**
 * 
 * @param copCodigo
 *     The CopCodigo
 */
public void setCopCodigo(String copCodigo) {
this.copCodigo = copCodigo;
}

/**
 * 
 * @return
 *     The dpi
 */
public Integer getDpi() {
return dpi;
}

/**
 * 
 * @param dpi
 *     The Dpi
 */
public void setDpi(Integer dpi) {
this.dpi = dpi;
}

/**
 * 
 * @return
 *     The garCodigo
 */
public Integer getGarCodigo() {
return garCodigo;
}

/**
 * 
 * @param garCodigo
 *     The GarCodigo
 */
public void setGarCodigo(Integer garCodigo) {
this.garCodigo = garCodigo;
}

/**
 * 
 * @return
 *     The nivel
 */
public Integer getNivel() {
return nivel;
}

/**
 * 
 * @param nivel
 *     The Nivel
 */
public void setNivel(Integer nivel) {
this.nivel = nivel;
}

/**
 * 
 * @return
 *     The numLancto
 */
public Integer getNumLancto() {
return numLancto;
}

/**
 * 
 * @param numLancto
 *     The NumLancto
 */
public void setNumLancto(Integer numLancto) {
this.numLancto = numLancto;
}

/**
 * 
 * @return
 *     The numLanctoPrincipal
 */
public Integer getNumLanctoPrincipal() {
return numLanctoPrincipal;
}

/**
 * 
 * @param numLanctoPrincipal
 *     The NumLanctoPrincipal
 */
public void setNumLanctoPrincipal(Integer numLanctoPrincipal) {
this.numLanctoPrincipal = numLanctoPrincipal;
}

/**
 * 
 * @return
 *     The observacao
 */
public String getObservacao() {
return observacao;
}

/**
 * 
 * @param observacao
 *     The Observacao
 */
public void setObservacao(String observacao) {
this.observacao = observacao;
}

/**
 * 
 * @return
 *     The observacoes
 */
public List<Object> getObservacoes() {
return observacoes;
}

/**
 * 
 * @param observacoes
 *     The Observacoes
 */
public void setObservacoes(List<Object> observacoes) {
this.observacoes = observacoes;
}

/**
 * 
 * @return
 *     The posicaoCli
 */
public Integer getPosicaoCli() {
return posicaoCli;
}

/**
 * 
 * @param posicaoCli
 *     The PosicaoCli
 */
public void setPosicaoCli(Integer posicaoCli) {
this.posicaoCli = posicaoCli;
}

/**
 * 
 * @return
 *     The produto
 */
public Integer getProduto() {
return produto;
}

/**
 * 
 * @param produto
 *     The Produto
 */
public void setProduto(Integer produto) {
this.produto = produto;
}

/**
 * 
 * @return
 *     The qtdeCombinacao
 */
public Integer getQtdeCombinacao() {
return qtdeCombinacao;
}

/**
 * 
 * @param qtdeCombinacao
 *     The QtdeCombinacao
 */
public void setQtdeCombinacao(Integer qtdeCombinacao) {
this.qtdeCombinacao = qtdeCombinacao;
}

/**
 * 
 * @return
 *     The quantidade
 */
public Double getQuantidade() {
return quantidade;
}

/**
 * 
 * @param quantidade
 *     The Quantidade
 */
public void setQuantidade(Double quantidade) {
this.quantidade = quantidade;
}

/**
 * 
 * @return
 *     The tpvCodigo
 */
public Integer getTpvCodigo() {
return tpvCodigo;
}

/**
 * 
 * @param tpvCodigo
 *     The TpvCodigo
 */
public void setTpvCodigo(Integer tpvCodigo) {
this.tpvCodigo = tpvCodigo;
}

/**
 * 
 * @return
 *     The trp
 */
public Integer getTrp() {
return trp;
}

/**
 * 
 * @param trp
 *     The Trp
 */
public void setTrp(Integer trp) {
this.trp = trp;
}

/**
 * 
 * @return
 *     The valorDesconto
 */
public Double getValorDesconto() {
return valorDesconto;
}

/**
 * 
 * @param valorDesconto
 *     The ValorDesconto
 */
public void setValorDesconto(Double valorDesconto) {
this.valorDesconto = valorDesconto;
}

/**
 * 
 * @return
 *     The vlrPO
 */
public String getVlrPO() {
return vlrPO;
}

/**
 * 
 * @param vlrPO
 *     The VlrPO
 */
public void setVlrPO(String vlrPO) {
this.vlrPO = vlrPO;
}

/**
 * 
 * @return
 *     The vlrUnit
 */
public String getVlrUnit() {
return vlrUnit;
}

/**
 * 
 * @param vlrUnit
 *     The VlrUnit
 */
public void setVlrUnit(String vlrUnit) {
this.vlrUnit = vlrUnit;
}

/**
 * 
 * @return
 *     The positionClient
 */
public Integer getPositionClient() {
return positionClient;
}

/**
 * 
 * @param positionClient
 *     The positionClient
 */
public void setPositionClient(Integer positionClient) {
this.positionClient = positionClient;
}

}
