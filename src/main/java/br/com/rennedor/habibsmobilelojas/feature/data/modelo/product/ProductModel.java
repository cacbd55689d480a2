/*
 * Holds one product as Gson reads and writes it. The price is kept as text in valor, alongside
 * reshop-campaign, optional-campaign and coupon data in exposed fields. Public unannotated fields
 * carry working state kept on the device: the parsed and formatted price, promotion codes and
 * amounts, flags, and lists of sub-products, configurations, observations and composition
 * settings. The full constructor and getValorFormatado both derive ValorFloat and ValorFormatado
 * from valor, so the numeric price is only current after one of them has run. Copies made with
 * clone share those lists with the original, and compareTo orders products by the integer held in
 * prioridade.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.product;

import android.util.Log;

import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ConfigProdutoComposicao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ConfigVO;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Observacao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class ProductModel implements Cloneable, Serializable, Comparable<ProductModel> {


    /**
     * The JSON key is Nsu, not NsuReshop, so only a payload using Nsu fills this field.
     */
    @Expose
    @SerializedName("Nsu")
    private String NsuReshop;

    @Expose
    @SerializedName("CodCampanhaReshop")
    private String CodCampanhaReshop;

    /**
     * Primitive int fields like this one read as 0 when their JSON key is absent, while the
     * Double, Integer and Boolean wrappers stay null.
     */
    @Expose
    @SerializedName("VitCampBrindeAtivada")
    private int VitCampBrindeAtivada;

    @Expose
    @SerializedName("VitUnicoBrinde")
    private String VitUnicoBrinde;

    @Expose
    @SerializedName("NomeCampanhaReshop")
    private String NomeCampanhaReshop;

    @Expose
    @SerializedName("DescCampanhaReshop")
    private String DescCampanhaReshop;

    /**
     * Double wrapper, null when the key is absent, so a caller unboxing getValorPontosReshop needs
     * a null check first.
     */
    @Expose
    @SerializedName("valorPontosReshop")
    private Double valorPontosReshop;

    @Expose
    @SerializedName("VitVlrPontoResgReshop")
    private int VitVlrPontoResgReshop;

    @Expose
    @SerializedName("VitVlrDesctoReshop")
    private Double VitVlrDesctoReshop;

    @Expose
    @SerializedName("NumeroDoLancamentoAux")
    private int numeroDoLancamentoAux;

    @Expose
    @SerializedName("NumeroDoLancamento")
    private int numeroDoLancamento;
    
    /* IdCampanhaOpcional, auxiliarCampanhaOpcional
     *
     * Campanha de Produto Opcional 
	 */
    @Expose
    @SerializedName("IdCampanhaOpcional")
    private Integer idCampanhaOpcional;

    /**
     * Boolean wrapper left null unless JSON or the setter fills it; using it directly in a
     * condition throws NullPointerException while it is null.
     */
    @Expose
    @SerializedName("auxiliarCampanhaOpcional")
    private Boolean auxiliarCampanhaOpcional;

    /*
     * Campos auxiliares para campanha cupons
	 */
    @Expose
    @SerializedName("ProdutoCupom")
    private Boolean produtoCupom;

    @Expose
    @SerializedName("QtdMaximaCupom")
    private int qtdMaximaCupom;

    @Expose
    @SerializedName("Codigo")
    private String codigo;

    @Expose
    @SerializedName("Nivel")
    private String nivel;

    @Expose
    @SerializedName("Descricao")
    private String descricao;

    @Expose
    @SerializedName("DescricaoDet")
    private String descricaoDet;

    @Expose
    @SerializedName("DescricaoNivel")
    private String descricaoNivel;

    @Expose
    @SerializedName("Unidade")
    private String unidade;

    @Expose
    @SerializedName("DPICodigo")
    private String dPICodigo;

    /**
     * Text that compareTo parses as an int, with an empty string counted as 0.
     */
    @Expose
    @SerializedName("Prioridade")
    private String prioridade;

    @Expose
    @SerializedName("TRPCodigo")
    private String tRPCodigo;

    @Expose
    @SerializedName("Composicao")
    private String composicao;

    @Expose
    @SerializedName("Combinacao")
    private String combinacao;

    /**
     * Price as text, possibly with a comma decimal separator such as "12,50"; the full constructor
     * and getValorFormatado swap the comma for a dot before parsing.
     */
    @Expose
    @SerializedName("Valor")
    private String valor;

    @Expose
    @SerializedName("ValorPO")
    private String valorPO;

    @Expose
    @SerializedName("CodigoPrincipal")
    private String codigoPrincipal;

    @Expose
    @SerializedName("Acompanhamento")
    private String acompanhamento;

    /**
     * hasObsObrigatoria compares this against "S".
     */
    @Expose
    @SerializedName("ObsObrigatoria")
    private String obsObrigatoria;

    @Expose
    @SerializedName("Imagem")
    private String imagem;

    @Expose
    @SerializedName("ImagemVersao")
    private String imagemVersao;

    @Expose
    @SerializedName("EmEspera")
    private String emEspera;

    @Expose
    @SerializedName("CompAutomaticamente")
    private String compAutomaticamente;

    @Expose
    @SerializedName("QtdeFracionada")
    private String qtdeFracionada;

    @Expose
    @SerializedName("considerarTxDeServico")
    private String considerarTxDeServico;

    @Expose
    @SerializedName("VitProdResgReshop")
    private String VitProdResgReshop;

    @Expose
    @SerializedName("QtdeReshopTela")
    private Double QtdeReshopTela;


    public String ValorFormatado = "";
    /**
     * Numeric copy of valor; on instances from the no-argument constructor it stays 0 until
     * getValorFormatado runs.
     */
    public double ValorFloat = 0;
    public String Repetir = "N";
    public String CompAuto = "N";
    /**
     * getValorFormatado treats any value above 0 as an active promotion and returns the formatted
     * _ValorPromocao instead of the base price.
     */
    public int _CodigoPromocao = 0;
    public int _CodigoPromocaoItem = 0;
    public int _CodigoPromocaoItemVO = 0;
    public double _ValorDesconto = 0;
    public double _ValorDescontoReshop = 0;
    public double _ValorPromocao = 0;
    public boolean _RequerSenhaGerente = false;
    public boolean _ExibirTela = false;
    public boolean _VOObrigatorio = false;


    /**
     * True only for an exact, case-sensitive "S"; obsObrigatoria must be non-null, which the
     * no-argument constructor leaves to later setting.
     */
    public boolean hasObsObrigatoria() {
        return obsObrigatoria.equals("S");
    }

    /**
     * Parses valor after swapping the comma for a dot, e.g. "7,90" becomes 7.9, and stores the
     * number in ValorFloat and its formatted text in ValorFormatado before choosing what to
     * return. With _CodigoPromocao above 0 it returns the formatted _ValorPromocao, yet
     * ValorFormatado still holds the base price. A null or non-numeric valor throws at the parse,
     * before either field changes.
     */
    public String getValorFormatado() {
        ValorFloat = Double.parseDouble(valor.replace(",", "."));
        ValorFormatado = Util.formataValor(ValorFloat);

        if (_CodigoPromocao > 0) {
            return Util.formataValor(_ValorPromocao);
        }
        return Util.formataValor(ValorFloat);
    }

    /**
     * These lists start empty and are public and mutable; clone copies only their references, so a
     * clone and its original add to and remove from the same lists.
     */
    public List<ProductModel> subProdutos = new ArrayList<ProductModel>();
    public List<ProductModel> subProdutosFinal = new ArrayList<ProductModel>();
    public ArrayList<ConfigVO> ConfigVO = new ArrayList<ConfigVO>();
    public ArrayList<Observacao> Observacoes = new ArrayList<Observacao>();
    public List<ConfigProdutoComposicao> ConfigComp = new ArrayList<ConfigProdutoComposicao>();
    public List<ProductModel> subProdutosFinalFiltrados = new ArrayList<ProductModel>();

    /**
     * Builds a product from text values and derives ValorFloat and ValorFormatado from the price
     * at once. The reshop, coupon and optional-campaign fields other than VitProdResgReshop and
     * QtdeReshopTela keep their defaults: null for the wrappers and Strings, 0 for the ints.
     */
    public ProductModel(String codigo, String nivel, String descricao,
                        String descricaoDet, String descricaoNivel, String unidade,
                        String dPICodigo, String prioridade, String tRPCodigo,
                        String composicao, String combinacao, String valor,
                        String valorPO, String codigoPrincipal,
                        String acompanhamento, String obsObrigatoria,
                        String imagem, String imagemVersao, String emEspera,
                        String compAutomaticamente, String qtdeFracionada,
                        String vitprodresgreshop, Double qtdereshoptela,
                        String considerarTxDeServico) {
        super();
        this.codigo = codigo;
        this.nivel = nivel;
        this.descricao = descricao;
        this.descricaoDet = descricaoDet;
        this.descricaoNivel = descricaoNivel;
        this.unidade = unidade;
        this.dPICodigo = dPICodigo;
        this.prioridade = prioridade;
        this.tRPCodigo = tRPCodigo;
        this.composicao = composicao;
        this.combinacao = combinacao;
        // A null or empty price becomes "0", so the parsing below never sees an empty string and
        // ValorFloat comes out as 0.0.
        this.valor = (valor == null || valor.equals("")) ? "0" : valor;

        this.valorPO = valorPO;
        this.codigoPrincipal = codigoPrincipal;
        this.acompanhamento = acompanhamento;
        this.obsObrigatoria = obsObrigatoria;
        this.imagem = imagem;
        this.imagemVersao = imagemVersao;
        this.emEspera = emEspera;
        CompAuto = compAutomaticamente;
        this.qtdeFracionada = qtdeFracionada;
        this.considerarTxDeServico = considerarTxDeServico;
        // These log calls parse valor on their own, so a value such as "abc" throws
        // NumberFormatException here, before ValorFloat is assigned.
        Log.d("LOG_DEGUSTMOBILE", "new Produto.Valor="
                + this.valor);
        Log.d("LOG_DEGUSTMOBILE", "new Produto.ValorFloat="
                + Float.parseFloat(this.valor.replace(",", ".")));
        // Same comma-to-dot parse as getValorFormatado: "12,50" gives 12.5.
        ValorFloat = Double.parseDouble(this.valor.replace(",", "."));
        ValorFormatado = Util.formataValor(ValorFloat);

        VitProdResgReshop = vitprodresgreshop;
        QtdeReshopTela = qtdereshoptela;
    }

    /**
     * Gson uses a no-argument constructor when one exists, so instances it builds come through
     * here. The fields are then filled afterwards, and ValorFloat stays 0 until getValorFormatado
     * runs.
     */
    public ProductModel() {
        super();
    }

    public String getNsuReshop() {
        return NsuReshop;
    }

    public void setNsuReshop(String NsuReshop) {
        this.NsuReshop = NsuReshop;
    }

    public String getCodCampanhaReshop() {
        return CodCampanhaReshop;
    }

    public void setCodCampanhaReshop(String CodCampanhaReshop) {
        this.CodCampanhaReshop = CodCampanhaReshop;
    }

    public String getNomeCampanhaReshop() {
        return NomeCampanhaReshop;
    }

    public void setNomeCampanhaReshop(String NomeCampanhaReshop) {
        this.NomeCampanhaReshop = NomeCampanhaReshop;
    }

    public String getDescCampanhaReshop() {
        return DescCampanhaReshop;
    }

    public void setDescCampanhaReshop(String DescCampanhaReshop) {
        this.DescCampanhaReshop = DescCampanhaReshop;
    }

    public Double getValorPontosReshop() {
        return valorPontosReshop;
    }

    public void setValorPontosReshop(Double valorPontosReshop) {
        this.valorPontosReshop = valorPontosReshop;
    }

    public String getVitUnicoBrinde() {
        return VitUnicoBrinde;
    }

    public int getVitCampBrindeAtivada() {
        return VitCampBrindeAtivada;
    }

    public void setVitCampBrindeAtivada(int VitCampBrindeAtivada) {
        this.VitCampBrindeAtivada = VitCampBrindeAtivada;
    }

    public void setVitUnicoBrinde(String VitUnicoBrinde) {
        this.VitUnicoBrinde = VitUnicoBrinde;
    }

    public Double getVitVlrDesctoReshop() {
        return VitVlrDesctoReshop;
    }

    public void setVitVlrDesctoReshop(Double VitVlrDesctoReshop) {
        this.VitVlrDesctoReshop = VitVlrDesctoReshop;
    }

    public int getVitVlrPontoResgReshop() {
        return VitVlrPontoResgReshop;
    }

    public void setVitVlrPontoResgReshop(int VitVlrPontoResgReshop) {
        this.VitVlrPontoResgReshop = VitVlrPontoResgReshop;
    }

    public Double getQtdeReshopTela() {
        return QtdeReshopTela;
    }

    public void setQtdeReshopTela(Double QtdeReshopTela) {
        this.QtdeReshopTela = QtdeReshopTela;
    }

    public String getVitProdResgReshop() {
        return VitProdResgReshop;
    }

    public void setVitProdResgReshop(String VitProdResgReshop) {
        this.VitProdResgReshop = VitProdResgReshop;
    }

    public int getNumeroDoLancamentoAux() {
        return numeroDoLancamentoAux;
    }

    public void setNumeroDoLancamentoAux(int numeroDoLancamentoAux) {
        this.numeroDoLancamentoAux = numeroDoLancamentoAux;
    }

    public int getNumeroDoLancamento() {
        return numeroDoLancamento;
    }

    public void setNumeroDoLancamento(int numeroDoLancamento) {
        this.numeroDoLancamento = numeroDoLancamento;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNivel() {
        return nivel;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricaoDet() {
        return descricaoDet;
    }

    public void setDescricaoDet(String descricaoDet) {
        this.descricaoDet = descricaoDet;
    }

    public String getDescricaoNivel() {
        return descricaoNivel;
    }

    public void setDescricaoNivel(String descricaoNivel) {
        this.descricaoNivel = descricaoNivel;
    }

    public String getUnidade() {
        return unidade;
    }

    public void setUnidade(String unidade) {
        this.unidade = unidade;
    }

    public String getDPICodigo() {
        return dPICodigo;
    }

    public void setDPICodigo(String dPICodigo) {
        this.dPICodigo = dPICodigo;
    }

    public String getPrioridade() {
        return prioridade;
    }

    /**
     * compareTo parses this value as an int, so it must be empty or numeric text.
     */
    public void setPrioridade(String prioridade) {
        this.prioridade = prioridade;
    }

    public String getTRPCodigo() {
        return tRPCodigo;
    }

    public void setTRPCodigo(String tRPCodigo) {
        this.tRPCodigo = tRPCodigo;
    }

    public String getComposicao() {
        return composicao;
    }

    public void setComposicao(String composicao) {
        this.composicao = composicao;
    }

    public String getCombinacao() {
        return combinacao;
    }

    public void setCombinacao(String combinacao) {
        this.combinacao = combinacao;
    }

    public String getValor() {
        return valor;
    }

    /**
     * Stores the text only; ValorFloat and ValorFormatado keep their old values until
     * getValorFormatado is called.
     */
    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getValorPO() {
        return valorPO;
    }

    public void setValorPO(String valorPO) {
        this.valorPO = valorPO;
    }

    public String getCodigoPrincipal() {
        return codigoPrincipal;
    }

    public void setCodigoPrincipal(String codigoPrincipal) {
        this.codigoPrincipal = codigoPrincipal;
    }

    public String getAcompanhamento() {
        return acompanhamento;
    }

    public void setAcompanhamento(String acompanhamento) {
        this.acompanhamento = acompanhamento;
    }

    public String getObsObrigatoria() {
        return obsObrigatoria;
    }

    public void setObsObrigatoria(String obsObrigatoria) {
        this.obsObrigatoria = obsObrigatoria;
    }

    public String getImagem() {
        return imagem;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public String getImagemVersao() {
        return imagemVersao;
    }

    public void setImagemVersao(String imagemVersao) {
        this.imagemVersao = imagemVersao;
    }

    public String getEmEspera() {
        return emEspera;
    }

    public void setEmEspera(String emEspera) {
        this.emEspera = emEspera;
    }

    public String getCompAutomaticamente() {
        return compAutomaticamente;
    }

    public void setCompAutomaticamente(String compAutomaticamente) {
        this.compAutomaticamente = compAutomaticamente;
    }

    public String getQtdeFracionada() {
        return qtdeFracionada;
    }

    public void setQtdeFracionada(String qtdeFracionada) {
        this.qtdeFracionada = qtdeFracionada;
    }

    /**
     * Returns null when ProdutoCupom was absent and no setter ran.
     */
    public Boolean getProdutoCupom() {
        return produtoCupom;
    }

    public void setProdutoCupom(Boolean produtoCupom) {
        this.produtoCupom = produtoCupom;
    }

    public String getConsiderarTxDeServico() {
        return considerarTxDeServico;
    }

    public void setConsiderarTxDeServico(String considerarTxDeServico) {
        this.considerarTxDeServico = considerarTxDeServico;
    }

    public int getQtdMaximaCupom() {
        return qtdMaximaCupom;
    }

    public void setQtdMaximaCupom(int qtdMaximaCupom) {
        this.qtdMaximaCupom = qtdMaximaCupom;
    }

    /**
     * Integer wrapper, null when IdCampanhaOpcional was absent from the JSON.
     */
    public Integer getIdCampanhaOpcional() {
        return idCampanhaOpcional;
    }

    public void setIdCampanhaOpcional(Integer idCampanhaOpcional) {
        this.idCampanhaOpcional = idCampanhaOpcional;
    }

    public Boolean getAuxiliarCampanhaOpcional() {
        return auxiliarCampanhaOpcional;
    }

    public void setAuxiliarCampanhaOpcional(Boolean auxiliarCampanhaOpcional) {
        this.auxiliarCampanhaOpcional = auxiliarCampanhaOpcional;
    }

    /**
     * Shallow copy through Object.clone: primitives and references are copied, so lists and other
     * objects stay shared with the original. Since the class implements Cloneable the catch path
     * is not expected; if it runs, the stack trace is printed and null is returned.
     */
    @Override
    public ProductModel clone() {
        try {
            return (ProductModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Orders ascending by the integer in prioridade, counting an empty value as 0. For example,
     * "3" against "" compares 3 with 0 and returns a positive number, so this product sorts after
     * the other. A null prioridade on either side throws NullPointerException, and non-numeric
     * text throws NumberFormatException.
     */
    @Override
    public int compareTo(ProductModel produto) {
        return Integer.compare(
                Integer.parseInt((this.getPrioridade().isEmpty()) ? "0" : this.getPrioridade()),
                Integer.parseInt((!produto.getPrioridade().isEmpty()) ? produto.getPrioridade() : "0"));
    }

}
