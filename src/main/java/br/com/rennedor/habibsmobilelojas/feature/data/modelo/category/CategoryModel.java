package br.com.rennedor.habibsmobilelojas.feature.data.modelo.category;

import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.ProductModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link Serializable} e {@link Comparable} são utilizados para
 * armazenar e comparar objetos de modo mais fácil.
 */
public class CategoryModel implements Serializable, Comparable<CategoryModel> {

    /**
     * These lists carry no Gson annotations and are not set by either constructor, so they start
     * empty and are filled only by code that assigns to them after parsing.
     */
    public List<ProductModel> Produtos = new ArrayList<>();
    public List<ProductModel> ProdutosCombinacao = new ArrayList<>();
    public List<ProductModel> ProdutosComposicaoP = new ArrayList<>();
    public List<ProductModel> ProdutosComposicaoV = new ArrayList<>();
    public List<ProductModel> ProdutosFinal = new ArrayList<>();
    public List<ProductModel> ProdutosFinalFiltrados = new ArrayList<>();
    public List<String> ProdutosTela = new ArrayList<>();
    @SerializedName("codigo")
    @Expose
    private String codigo;
    @SerializedName("descricao")
    @Expose
    private String descricao;
    /**
     * Kept as a String even though compareTo parses it as an int, so any non-numeric value here
     * makes sorting throw.
     */
    @SerializedName("prioridade")
    @Expose
    private String prioridade;
    @SerializedName("atalho")
    @Expose
    private String atalho;
    @SerializedName("imagem")
    @Expose
    private String imagem;
    @SerializedName("imagemVersao")
    @Expose
    private String imagemVersao;
    @SerializedName("habilitarCombinacao")
    @Expose
    private String habilitarCombinacao;
    @SerializedName("exibirApenasPromocao")
    @Expose
    private String exibirApenasPromocao;

    /**
     * Gson needs a no-argument constructor; with it, the product lists are still initialised empty
     * instead of left null.
     */
    public CategoryModel() {

    }

    /**
     * Only the JSON-backed fields are set here; the product lists keep their empty defaults.
     */
    public CategoryModel(String codigo, String descricao, String prioridade, String atalho, String imagem, String imagemVersao, String habilitarCombinacao, String exibirApenasPromocao) {
        this.codigo = codigo;
        this.descricao = descricao;
        this.prioridade = prioridade;
        this.atalho = atalho;
        this.imagem = imagem;
        this.imagemVersao = imagemVersao;
        this.habilitarCombinacao = habilitarCombinacao;
        this.exibirApenasPromocao = exibirApenasPromocao;
    }

    /**
     * @return The codigo
     */
    public String getCodigo() {
        return codigo;
    }

    /**
     * @param codigo The codigo
     */
    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    /**
     * @return The descricao
     */
    public String getDescricao() {
        return descricao;
    }

    /**
     * @param descricao The descricao
     */
    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * @return The prioridade
     */
    public String getPrioridade() {
        return prioridade;
    }

    /**
     * @param prioridade The prioridade
     */
    public void setPrioridade(String prioridade) {
        this.prioridade = prioridade;
    }

    /**
     * @return The atalho
     */
    public String getAtalho() {
        return atalho;
    }

    /**
     * @param atalho The atalho
     */
    public void setAtalho(String atalho) {
        this.atalho = atalho;
    }

    /**
     * @return The imagem
     */
    public String getImagem() {
        return imagem;
    }

    /**
     * @param imagem The imagem
     */
    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    /**
     * @return The imagemVersao
     */
    public String getImagemVersao() {
        return imagemVersao;
    }

    /**
     * @param imagemVersao The imagemVersao
     */
    public void setImagemVersao(String imagemVersao) {
        this.imagemVersao = imagemVersao;
    }

    /**
     * @return The habilitarCombinacao
     */
    public String getHabilitarCombinacao() {
        return habilitarCombinacao;
    }

    /**
     * @param habilitarCombinacao - The habilitarCombinacao
     */
    public void setHabilitarCombinacao(String habilitarCombinacao) {
        this.habilitarCombinacao = habilitarCombinacao;
    }

    /**
     * @return The exibirApenasPromocao
     */
    public String getExibirApenasPromocao() {
        return exibirApenasPromocao;
    }

    /**
     * @param exibirApenasPromocao The exibirApenasPromocao
     */
    public void setExibirApenasPromocao(String exibirApenasPromocao) {
        this.exibirApenasPromocao = exibirApenasPromocao;
    }

    /**
     * Compara as categorias pela propriedade prioridade (vazia conta como 0)
     *
     * @param o - Categoria que vai ser comparada pela prioridade
     * @return - Resultado da comparação das prioridades
     */
    @Override
    public int compareTo(CategoryModel o) {
        // An empty prioridade counts as 0 on both sides, so "" sorts with "0"; a null prioridade
        // throws NullPointerException, and a value like "2a" throws NumberFormatException.
        // Example: "3" against "" compares 3 with 0 and returns a positive result.
        return Integer.compare(Integer.parseInt(getPrioridade().isEmpty() ? "0" : getPrioridade()), Integer.parseInt(!o.getPrioridade().isEmpty() ? o.getPrioridade() : "0"));
    }
}
