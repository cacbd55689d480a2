package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for an item line sent in a reshop call. It extends the ItemPOReshop keys with
 * virNumLanctoPrincipal, QtdeOriginal and IdCampanhaBrinde.
 */
public class ItemReshop {

	@Expose
	@SerializedName("Item")
	private String item;
	@Expose
	@SerializedName("CodigoVendedor")
	private String codigoVendedor;
	@Expose
	@SerializedName("CodigoProduto")
	private String codigoProduto;
	@Expose
	@SerializedName("CodigoSku")
	private String codigoSku;
	@Expose
	@SerializedName("Qtde")
	private Integer qtde;
	@Expose
	@SerializedName("PrecoUnitario")
	private Double precoUnitario;
	/**
	 * Desconto is a primitive double, so it is 0.0 when the key is missing and it always
	 * serializes as a number, never null. Assigning a null Double to it through setDesconto throws
	 * NullPointerException on unboxing.
	 */
	@Expose
	@SerializedName("Desconto")
	private double desconto;
	@SerializedName("ValorLiquido")
	@Expose
	private Double valorLiquido;
	@Expose
	@SerializedName("ValorDescontoUnico")
	private Double valorDescontoUnico;
	@Expose
	@SerializedName("ProdutoResgate")
	private Boolean produtoResgate;
	@Expose
	@SerializedName("PontosResgate")
	private Integer pontosResgate;
	@Expose
	@SerializedName("Promocode")
	private String promoCode;
	/**
	 * virNumLanctoPrincipal is a lowercase wire key and a String, although the similar numbers
	 * elsewhere are Integer.
	 */
	@Expose
	@SerializedName("virNumLanctoPrincipal")
	private String virNumLanctoPrincipal;
	/**
	 * QtdeOriginal sits beside Qtde so that both the original and the current quantity are
	 * carried. Both are boxed and can be null.
	 */
	@Expose
	@SerializedName("QtdeOriginal")
	private Integer qtdeOriginal;
	/**
	 * IdCampanhaBrinde is a String, whereas idCampanha in ItemCampanhaAtivadaReshop is an Integer.
	 */
	@Expose
	@SerializedName("IdCampanhaBrinde")
	private String idCampanhaBrinde;

	/**
	 * 
	 * @return The item
	 */
	public String getItem() {
		return item;
	}

	/**
	 * 
	 * @param item
	 *            The Item
	 */
	public void setItem(String item) {
		this.item = item;
	}

	/**
	 * 
	 * @return The codigoVendedor
	 */
	public String getCodigoVendedor() {
		return codigoVendedor;
	}

	/**
	 * 
	 * @param codigoVendedor
	 *            The CodigoVendedor
	 */
	public void setCodigoVendedor(String codigoVendedor) {
		this.codigoVendedor = codigoVendedor;
	}

	/**
	 * 
	 * @return The codigoProduto
	 */
	public String getCodigoProduto() {
		return codigoProduto;
	}

	/**
	 * 
	 * @param codigoProduto
	 *            The CodigoProduto
	 */
	public void setCodigoProduto(String codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	/**
	 * 
	 * @return The codigoSku
	 */
	public String getCodigoSku() {
		return codigoSku;
	}

	/**
	 * 
	 * @param codigoSku
	 *            The CodigoSku
	 */
	public void setCodigoSku(String codigoSku) {
		this.codigoSku = codigoSku;
	}

	/**
	 * 
	 * @return The qtde
	 */
	public Integer getQtde() {
		return qtde;
	}

	/**
	 * 
	 * @param qtde
	 *            The Qtde
	 */
	public void setQtde(Integer qtde) {
		this.qtde = qtde;
	}

	/**
	 * 
	 * @return The precoUnitario
	 */
	public Double getPrecoUnitario() {
		return precoUnitario;
	}

	/**
	 * 
	 * @param precoUnitario
	 *            The PrecoUnitario
	 */
	public void setPrecoUnitario(Double precoUnitario) {
		this.precoUnitario = precoUnitario;
	}

	/**
	 * 
	 * @return The desconto
	 */
	public double getDesconto() {
		return desconto;
	}

	/**
	 * 
	 * @param desconto
	 *            The Desconto
	 */
	public void setDesconto(double desconto) {
		this.desconto = desconto;
	}

	/**
	 * 
	 * @return The valorLiquido
	 */
	public Double getValorLiquido() {
		return valorLiquido;
	}

	/**
	 * 
	 * @param valorLiquido
	 *            The ValorLiquido
	 */
	public void setValorLiquido(Double valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	/**
	 * 
	 * @return The valorDescontoUnico
	 */
	public Double getValorDescontoUnico() {
		return valorDescontoUnico;
	}

	/**
	 * 
	 * @param valorDescontoUnico
	 *            The ValorDescontoUnico
	 */
	public void setValorDescontoUnico(Double valorDescontoUnico) {
		this.valorDescontoUnico = valorDescontoUnico;
	}

	/**
	 * 
	 * @return The idCampanhaBrinde
	 */
	public String getIdCampanhaBrinde() {
		return idCampanhaBrinde;
	}

	/**
	 * 
	 * @param idCampanhaBrinde
	 *            The IdCampanhaBrinde
	 */
	public void setIdCampanhaBrinde(String idCampanhaBrinde) {
		this.idCampanhaBrinde = idCampanhaBrinde;
	}

	/**
	 * 
	 * @return The produtoResgate
	 */
	public Boolean getProdutoResgate() {
		return produtoResgate;
	}

	/**
	 * 
	 * @param produtoResgate
	 *            The ProdutoResgate
	 */
	public void setProdutoResgate(Boolean produtoResgate) {
		this.produtoResgate = produtoResgate;
	}

	/**
	 * 
	 * @return The pontosResgate
	 */
	public Integer getPontosResgate() {
		return pontosResgate;
	}

	/**
	 * 
	 * @param pontosResgate
	 *            The PontosResgate
	 */
	public void setPontosResgate(Integer pontosResgate) {
		this.pontosResgate = pontosResgate;
	}

	/**
	 * 
	 * @return The promoCode
	 */
	public String getPromoCode() {
		return promoCode;
	}

	/**
	 * 
	 * @param promoCode
	 *            The Promocode
	 */
	public void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}

	/**
	 * 
	 * @return The VirNumLanctoPrincipal
	 */
	public String getVirNumLanctoPrincipal() {
		return virNumLanctoPrincipal;
	}

	/**
	 * 
	 * @param virNumLanctoPrincipal
	 *            The virNumLanctoPrincipal
	 */
	public void setVirNumLanctoPrincipal(String virNumLanctoPrincipal) {
		this.virNumLanctoPrincipal = virNumLanctoPrincipal;
	}

	/**
	 * Plain accessors for QtdeOriginal.
	 */
	public Integer getQtdeOriginal() {
		return qtdeOriginal;
	}

	public void setQtdeOriginal(Integer qtdeOriginal) {
		this.qtdeOriginal = qtdeOriginal;
	}

}
