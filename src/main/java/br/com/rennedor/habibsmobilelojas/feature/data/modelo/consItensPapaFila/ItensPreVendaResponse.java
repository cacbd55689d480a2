package br.com.rennedor.habibsmobilelojas.feature.data.modelo.consItensPapaFila;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItensPreVendaResponse {

    /**
     * The numeric fields are boxed types, so any key missing from the response is left null rather
     * than 0, and unboxing it throws NullPointerException.
     */
    @SerializedName("PVI_NUMLANCTO")
    @Expose
    private Integer pviNumlancto;

    @SerializedName("PPO_SEQ")
    @Expose
    private Integer ppoSeq;

    @SerializedName("PPI_SEQ")
    @Expose
    private Integer ppiSeq;

    @SerializedName("PRO_CODIGO")
    @Expose
    private Integer proCodigo;

    @SerializedName("PNI_NIVEL")
    @Expose
    private Integer pniNivel;

    /**
     * Quantity is a Double, so fractional amounts parse as they are.
     */
    @SerializedName("PVI_QTDE")
    @Expose
    private Double pviQtde;

    /**
     * The values are doubles, so sums of several values can carry binary rounding error; round
     * before comparing or displaying.
     */
    @SerializedName("PVI_VALOR")
    @Expose
    private Double pviValor;

    @SerializedName("PVI_VALORPO")
    @Expose
    private Double pviValorpo;

    @SerializedName("PVI_COMBINADO")
    @Expose
    private Integer pviCombinado;

    /**
     * These flags are kept as Strings exactly as received; their encoding is not interpreted here.
     */
    @SerializedName("PVI_IMPR")
    @Expose
    private String pviImpr;

    @SerializedName("PRO_UNIDADE")
    @Expose
    private String proUnidade;

    /**
     * The same Integer type as PVI_NUMLANCTO, which lets one line point to another line of the
     * same response.
     */
    @SerializedName("PVI_NUMLANCTOPRINCIPAL")
    @Expose
    private Integer pviNumlanctoprincipal;

    @SerializedName("COP_CODIGO")
    @Expose
    private Integer copCodigo;

    /**
     * Also kept as a String, even though it describes a quantity; its values are not parsed here.
     */
    @SerializedName("PRO_QTDEFRACIONADA")
    @Expose
    private String proQtdefracionada;

    @SerializedName("PRP_CODIGO")
    @Expose
    private Integer prpCodigo;

    @SerializedName("PVI_ORIGEM")
    @Expose
    private String pviOrigem;

    /**
     * DESCONTO is the only upper-case key here without a prefix; it must still match the JSON
     * exactly.
     */
    @SerializedName("DESCONTO")
    @Expose
    private Double desconto;

    @SerializedName("PVI_UNICOBRINDE")
    @Expose
    private String pviUnicobrinde;

    @SerializedName("PVI_VLRDESCTORESHOP")
    @Expose
    private Double pviVlrdesctoreshop;

    @SerializedName("PVI_PRODRESGRESHOP")
    @Expose
    private String pviProdresgreshop;

    @SerializedName("PVI_CANCELADO")
    @Expose
    private String pviCancelado;

    /**
     * This value comes as a String, not a Double, unlike the other amounts, so it must be parsed
     * before any arithmetic.
     */
    @SerializedName("PVI_VLRPONTORESGRESHOP")
    @Expose
    private String pviVlrpontoresgreshop;

    /**
     * This field is declared last but its getter sits among the others; the order of the accessors
     * has no effect on parsing.
     */
    @SerializedName("PRO_PDESCRICAO")
    @Expose
    private String proPdescricao;

    /**
     * @return The pviNumlancto
     */
    public Integer getPviNumlancto() {
        // Returns null, not 0, when PVI_NUMLANCTO is missing from the response.
        return pviNumlancto;
    }

    /**
     * @param pviNumlancto The PVI_NUMLANCTO
     */
    public void setPviNumlancto(Integer pviNumlancto) {
        this.pviNumlancto = pviNumlancto;
    }

    /**
     * @return The proCodigo
     */
    public Integer getProCodigo() {
        return proCodigo;
    }

    /**
     * @param proCodigo The PRO_CODIGO
     */
    public void setProCodigo(Integer proCodigo) {
        this.proCodigo = proCodigo;
    }

    /**
     * @return The pniNivel
     */
    public Integer getPniNivel() {
        return pniNivel;
    }

    /**
     * @param pniNivel The PNI_NIVEL
     */
    public void setPniNivel(Integer pniNivel) {
        this.pniNivel = pniNivel;
    }

    /**
     * @return The pviQtde
     */
    public Double getPviQtde() {
        // May be null; check before unboxing for arithmetic.
        return pviQtde;
    }

    /**
     * @param pviQtde The PVI_QTDE
     */
    public void setPviQtde(Double pviQtde) {
        this.pviQtde = pviQtde;
    }

    /**
     * @return The pviValor
     */
    public Double getPviValor() {
        // May be null when PVI_VALOR is missing; unboxing it into a double throws
        // NullPointerException.
        return pviValor;
    }

    /**
     * @param pviValor The PVI_VALOR
     */
    public void setPviValor(Double pviValor) {
        this.pviValor = pviValor;
    }

    /**
     * @return The pviValorpo
     */
    public Double getPviValorpo() {
        return pviValorpo;
    }

    /**
     * @param pviValorpo The PVI_VALORPO
     */
    public void setPviValorpo(Double pviValorpo) {
        this.pviValorpo = pviValorpo;
    }

    /**
     * @return The pviCombinado
     */
    public Integer getPviCombinado() {
        return pviCombinado;
    }

    /**
     * @param pviCombinado The PVI_COMBINADO
     */
    public void setPviCombinado(Integer pviCombinado) {
        this.pviCombinado = pviCombinado;
    }

    /**
     * @return The pviImpr
     */
    public String getPviImpr() {
        return pviImpr;
    }

    /**
     * @param pviImpr The PVI_IMPR
     */
    public void setPviImpr(String pviImpr) {
        this.pviImpr = pviImpr;
    }

    /**
     * @return The proPdescricao
     */
    public String getProPdescricao() {
        return proPdescricao;
    }

    /**
     * @param proPdescricao The PRO_PDESCRICAO
     */
    public void setProPdescricao(String proPdescricao) {
        this.proPdescricao = proPdescricao;
    }

    /**
     * @return The proUnidade
     */
    public String getProUnidade() {
        return proUnidade;
    }

    /**
     * @param proUnidade The PRO_UNIDADE
     */
    public void setProUnidade(String proUnidade) {
        this.proUnidade = proUnidade;
    }

    /**
     * @return The pviNumlanctoprincipal
     */
    public Integer getPviNumlanctoprincipal() {
        return pviNumlanctoprincipal;
    }

    /**
     * @param pviNumlanctoprincipal - The PVI_NUMLANCTOPRINCIPAL
     */
    public void setPviNumlanctoprincipal(Integer pviNumlanctoprincipal) {
        this.pviNumlanctoprincipal = pviNumlanctoprincipal;
    }

    /**
     * @return The copCodigo
     */
    public Integer getCopCodigo() {
        return copCodigo;
    }

    /**
     * @param copCodigo The COP_CODIGO
     */
    public void setCopCodigo(Integer copCodigo) {
        this.copCodigo = copCodigo;
    }

    /**
     * @return The proQtdefracionada
     */
    public String getProQtdefracionada() {
        return proQtdefracionada;
    }

    /**
     * @param proQtdefracionada The PRO_QTDEFRACIONADA
     */
    public void setProQtdefracionada(String proQtdefracionada) {
        this.proQtdefracionada = proQtdefracionada;
    }

    /**
     * @return The prpCodigo
     */
    public Integer getPrpCodigo() {
        return prpCodigo;
    }

    /**
     * @param prpCodigo The PRP_CODIGO
     */
    public void setPrpCodigo(Integer prpCodigo) {
        this.prpCodigo = prpCodigo;
    }

    /**
     * @return The ppiSeq
     */
    public Integer getPpiSeq() {
        return ppiSeq;
    }

    /**
     * @param ppiSeq The PPI_SEQ
     */
    public void setPpiSeq(Integer ppiSeq) {
        this.ppiSeq = ppiSeq;
    }

    /**
     * @return The ppoSeq
     */
    public Integer getPpoSeq() {
        return ppoSeq;
    }

    /**
     * @param ppoSeq The PPO_SEQ
     */
    public void setPpoSeq(Integer ppoSeq) {
        this.ppoSeq = ppoSeq;
    }

    /**
     * @return The pviOrigem
     */
    public String getPviOrigem() {
        return pviOrigem;
    }

    /**
     * @param pviOrigem The PVI_ORIGEM
     */
    public void setPviOrigem(String pviOrigem) {
        this.pviOrigem = pviOrigem;
    }

    /**
     * @return The desconto
     */
    public Double getDesconto() {
        return desconto;
    }

    /**
     * @param desconto The DESCONTO
     */
    public void setDesconto(Double desconto) {
        this.desconto = desconto;
    }

    /**
     * @return The pviUnicobrinde
     */
    public String getPviUnicobrinde() {
        return pviUnicobrinde;
    }

    /**
     * @param pviUnicobrinde The PVI_UNICOBRINDE
     */
    public void setPviUnicobrinde(String pviUnicobrinde) {
        this.pviUnicobrinde = pviUnicobrinde;
    }

    /**
     * @return The pviVlrdesctoreshop
     */
    public Double getPviVlrdesctoreshop() {
        return pviVlrdesctoreshop;
    }

    /**
     * @param pviVlrdesctoreshop The PVI_VLRDESCTORESHOP
     */
    public void setPviVlrdesctoreshop(Double pviVlrdesctoreshop) {
        this.pviVlrdesctoreshop = pviVlrdesctoreshop;
    }

    /**
     * @return The pviProdresgreshop
     */
    public String getPviProdresgreshop() {
        return pviProdresgreshop;
    }

    /**
     * @param pviProdresgreshop The PVI_PRODRESGRESHOP
     */
    public void setPviProdresgreshop(String pviProdresgreshop) {
        this.pviProdresgreshop = pviProdresgreshop;
    }

    /**
     * @return The pviCancelado
     */
    public String getPviCancelado() {
        return pviCancelado;
    }

    /**
     * @param pviCancelado The PVI_CANCELADO
     */
    public void setPviCancelado(String pviCancelado) {
        this.pviCancelado = pviCancelado;
    }

    /**
     * @return The pviVlrpontoresgreshop
     */
    public String getPviVlrpontoresgreshop() {
        return pviVlrpontoresgreshop;
    }

    /**
     * @param pviVlrpontoresgreshop The PVI_VLRPONTORESGRESHOP
     */
    public void setPviVlrpontoresgreshop(String pviVlrpontoresgreshop) {
        this.pviVlrpontoresgreshop = pviVlrpontoresgreshop;
    }
}
