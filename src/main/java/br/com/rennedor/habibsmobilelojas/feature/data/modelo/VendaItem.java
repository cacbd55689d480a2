/*
 * Holds one sale line item as a mutable bean. Every field is private and is read or written only
 * through its own getter and setter, with no validation, no derived values and no logic that links
 * one field to another. Defaults come from the initializers: CopCodigo starts as "-1", and the
 * promotion codes and ValorDesconto start at 0. Every other numeric primitive starts at 0, and
 * every other object field is null until set, including the lists and the boxed
 * VitVlrDesctoReshop. The composition, combination, VO and campaign sub-items are kept as lists
 * stored by reference.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshop;

import java.util.ArrayList;
import java.util.List;

public class VendaItem
{

    private int TpvCodigo;
    private int NumLancto;
    private int Produto;
    private int Nivel;
    /**
     * Unit value is kept as a String, as is VlrPO, so nothing here parses or rounds it; any
     * conversion to a number is left to the code that reads it.
     */
    private String VlrUnit;
    private String VlrPO;
    /**
     * Quantity is a float rather than an int, so fractional quantities fit, within float precision
     * of about seven significant digits; for example, 0.1f is held as 0.100000001.
     */
    private float Quantidade;
    private String Imprime;
    private int GarCodigo;
    private String Observacao;
    private int Combinado;
    private int QtdeCombinacao;
    private int Trp;
    private int PosicaoCli;
    private String VitEsperaProd;
    /**
     * Starts as the string "-1" rather than null, so a freshly built item reports "-1" until
     * setCopCodigo is called; calling setCopCodigo(null) still replaces it with null.
     */
    private String CopCodigo = "-1";
    private int Composto;
    private String CompostoPrincipal;
    private String CompostoTipo;
    private int NumLanctoPrincipal;
    private int Dpi;
    /**
     * CodigoPromocao, CodigoItemPromocao and CodigoItemPromocaoVO are set to 0 explicitly, which
     * is also Java's int default, so an item that never had them set reports 0 for all three.
     */
    private int CodigoPromocao = 0;
    private int CodigoItemPromocao = 0;
    private int CodigoItemPromocaoVO = 0;
    /**
     * Primitive double starting at 0.0, so reading it before any set gives zero rather than null.
     */
    private double ValorDesconto = 0;
    private String VitUnicoBrinde;
    private int VitCampBrindeAtivada;
    /**
     * Boxed Double, so unlike valorTotalDescontoReshop it starts as null and its getter returns
     * null until set; unboxing it into a primitive double in that state throws
     * NullPointerException.
     */
    private Double VitVlrDesctoReshop;
    private String VitProdResgReshop;
    private int VitVlrPontoResgReshop;
    private String CodCampanhaReshop;
    private String NomeCampanhaReshop;
    private String DescCampanhaReshop;
    private String ReshopNSU;
    /**
     * Kept apart from PosicaoCli: the two int fields have separate accessors, and setting one
     * never changes the other.
     */
    private int positionClient;
    /**
     * The field shares its name with its element type, but in a type position such as the generic
     * argument, CampanhasReshop still resolves to the imported class.
     */
    private ArrayList<CampanhasReshop> CampanhasReshop;
    /**
     * Primitive double, so it reads 0.0 until set, and it is stored independently of
     * VitVlrDesctoReshop.
     */
    private double valorTotalDescontoReshop;

    public double getValorTotalDescontoReshop() {
        return valorTotalDescontoReshop;
    }

    public void setValorTotalDescontoReshop(double valorTotalDescontoReshop) {
        this.valorTotalDescontoReshop = valorTotalDescontoReshop;
    }

    public int getPositionClient() {
        return positionClient;
    }

    public void setPositionClient(int positionClient) {
        this.positionClient = positionClient;
    }

    /**
     * Integer list held apart from the String Observacao; it is null until setObservacoes supplies
     * a list.
     */
    private List<Integer> Observacoes;
    /**
     * Composicao, Combinacao and VO all start null, so callers that iterate them must allow for
     * null when nothing was set.
     */
    private ArrayList<ComposicaoProdutoItem> Composicao;
    private ArrayList<CombinacaoProdutoItem> Combinacao;
    private ArrayList<VOProdutoItem> VO;

    public int getNumLancto()
    {
        return NumLancto;
    }

    public void setNumLancto(int numLancto)
    {
        NumLancto = numLancto;
    }

    public int getProduto()
    {
        return Produto;
    }

    public void setProduto(int produto)
    {
        Produto = produto;
    }

    public int getNivel()
    {
        return Nivel;
    }

    public void setNivel(int nivel)
    {
        Nivel = nivel;
    }

    public String getVlrUnit()
    {
        return VlrUnit;
    }

    public void setVlrUnit(String vlrUnit)
    {
        VlrUnit = vlrUnit;
    }

    public String getVlrPO() {
        return VlrPO;
    }

    public void setVlrPO(String vlrPO) {
        VlrPO = vlrPO;
    }

    public float getQuantidade()
    {
        return Quantidade;
    }

    public void setQuantidade(float quantidade)
    {
        Quantidade = quantidade;
    }

    public String getImprime()
    {
        return Imprime;
    }

    public void setImprime(String imprime)
    {
        Imprime = imprime;
    }

    public int getGarCodigo()
    {
        return GarCodigo;
    }

    public void setGarCodigo(int garCodigo)
    {
        GarCodigo = garCodigo;
    }

    public String getObservacao()
    {
        return Observacao;
    }

    public void setObservacao(String observacao)
    {
        Observacao = observacao;
    }

    public int getCombinado()
    {
        return Combinado;
    }

    public void setCombinado(int combinado)
    {
        Combinado = combinado;
    }

    public int getQtdeCombinacao()
    {
        return QtdeCombinacao;
    }

    public void setQtdeCombinacao(int qtdeCombinacao)
    {
        QtdeCombinacao = qtdeCombinacao;
    }

    public int getComposto()
    {
        return Composto;
    }

    public void setComposto(int composto)
    {
        Composto = composto;
    }

    public String getCompostoPrincipal()
    {
        return CompostoPrincipal;
    }

    public void setCompostoPrincipal(String compostoPrincipal)
    {
        CompostoPrincipal = compostoPrincipal;
    }

    public String getCompostoTipo()
    {
        return CompostoTipo;
    }

    public void setCompostoTipo(String compostoTipo)
    {
        CompostoTipo = compostoTipo;
    }

    public int getDpi()
    {
        return Dpi;
    }

    public void setDpi(int dpi)
    {
        Dpi = dpi;
    }

    public int getTrp()
    {
        return Trp;
    }

    public void setTrp(int trp)
    {
        Trp = trp;
    }

    public int getPosicaoCli()
    {
        return PosicaoCli;
    }

    public void setPosicaoCli(int posicaoCli)
    {
        PosicaoCli = posicaoCli;
    }

    public int getNumLanctoPrincipal()
    {
        return NumLanctoPrincipal;
    }

    public void setNumLanctoPrincipal(int numLanctoPrincipal)
    {
        NumLanctoPrincipal = numLanctoPrincipal;
    }

    public List<Integer> getObservacoes()
    {
        return Observacoes;
    }

    /**
     * Keeps the caller's list instance itself, so later changes made through that reference show
     * up in this item.
     */
    public void setObservacoes(List<Integer> observacoes)
    {
        Observacoes = observacoes;
    }

    public ArrayList<ComposicaoProdutoItem> getComposicao()
    {
        return Composicao;
    }

    public void setComposicao(ArrayList<ComposicaoProdutoItem> composicao)
    {
        // Stores the given list by reference; the getter hands back the same instance.
        Composicao = composicao;
    }

    public ArrayList<CombinacaoProdutoItem> getCombinacao()
    {
        return Combinacao;
    }

    public void setCombinacao(ArrayList<CombinacaoProdutoItem> combinacao)
    {
        Combinacao = combinacao;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this item.
     */
    public ArrayList<VOProdutoItem> getVO() {
        return VO;
    }

    public void setVO(ArrayList<VOProdutoItem> vo) {
        this.VO = vo;
    }

    public int getTpvCodigo() {
        return TpvCodigo;
    }

    public void setTpvCodigo(int tpvCodigo) {
        TpvCodigo = tpvCodigo;
    }

    public String getVitEsperaProd() {
        return VitEsperaProd;
    }

    public void setVitEsperaProd(String vitEsperaProd) {
        VitEsperaProd = vitEsperaProd;
    }

    public String getCopCodigo() {
        return CopCodigo;
    }

    /**
     * Replaces the "-1" default with whatever is passed, including null or an empty string.
     */
    public void setCopCodigo(String copCodigo) {
        CopCodigo = copCodigo;
    }

    public int getCodigoPromocao() {
        return CodigoPromocao;
    }
    public void setCodigoPromocao(int codigoPromocao) {
        CodigoPromocao = codigoPromocao;
    }

    public int getCodigoItemPromocao() {
        return CodigoItemPromocao;
    }
    public void setCodigoItemPromocao(int codigoItemPromocao) {
        CodigoItemPromocao = codigoItemPromocao;
    }

    public int getCodigoItemPromocaoVO() {
        return CodigoItemPromocaoVO;
    }

    public void setCodigoItemPromocaoVO(int codigoItemPromocaoVO) {
        CodigoItemPromocaoVO = codigoItemPromocaoVO;
    }

    public double getValorDesconto() {
        return ValorDesconto;
    }
    public void setValorDesconto(double valorDesconto) {
        ValorDesconto = valorDesconto;
    }

    public String getVitUnicoBrinde() {
        return VitUnicoBrinde;
    }

    public void setVitUnicoBrinde(String vitUnicoBrinde) {
        VitUnicoBrinde = vitUnicoBrinde;
    }

    public int getVitCampBrindeAtivada() {
        return VitCampBrindeAtivada;
    }

    public void setVitCampBrindeAtivada(int vitCampBrindeAtivada) {
        VitCampBrindeAtivada = vitCampBrindeAtivada;
    }

    /**
     * May return null when no value was ever set, because the field is a boxed Double with no
     * initializer.
     */
    public Double getVitVlrDesctoReshop() {
        return VitVlrDesctoReshop;
    }

    public void setVitVlrDesctoReshop(Double vitVlrDesctoReshop) {
        VitVlrDesctoReshop = vitVlrDesctoReshop;
    }

    public String getVitProdResgReshop() {
        return VitProdResgReshop;
    }

    public void setVitProdResgReshop(String vitProdResgReshop) {
        VitProdResgReshop = vitProdResgReshop;
    }

    public int getVitVlrPontoResgReshop() {
        return VitVlrPontoResgReshop;
    }

    public void setVitVlrPontoResgReshop(int vitVlrPontoResgReshop) {
        VitVlrPontoResgReshop = vitVlrPontoResgReshop;
    }

    public String getCodCampanhaReshop() {
        return CodCampanhaReshop;
    }

    public void setCodCampanhaReshop(String codCampanhaReshop) {
        CodCampanhaReshop = codCampanhaReshop;
    }

    public String getNomeCampanhaReshop() {
        return NomeCampanhaReshop;
    }

    public void setNomeCampanhaReshop(String nomeCampanhaReshop) {
        NomeCampanhaReshop = nomeCampanhaReshop;
    }

    public String getDescCampanhaReshop() {
        return DescCampanhaReshop;
    }

    public void setDescCampanhaReshop(String descCampanhaReshop) {
        DescCampanhaReshop = descCampanhaReshop;
    }

    /**
     * Returns the live list or null; changes made through the returned reference alter this item's
     * campaigns.
     */
    public ArrayList<CampanhasReshop> getCampanhasReshop() {
        return CampanhasReshop;
    }

    /**
     * Stores the list reference as given, with no copy and no null check.
     */
    public void setCampanhasReshop(ArrayList<CampanhasReshop> campanhasReshop) {
        CampanhasReshop = campanhasReshop;
    }

    public String getReshopNSU() {
        return ReshopNSU;
    }

    public void setReshopNSU(String reshopNSU) {
        // Stores the string as given, with no trimming or format check.
        ReshopNSU = reshopNSU;
    }
}
