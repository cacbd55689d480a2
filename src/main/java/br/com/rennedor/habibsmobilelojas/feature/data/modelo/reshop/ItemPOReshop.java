package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for an item line. The keys match ItemReshop up to Promocode, so the two shapes must
 * change together if they are meant to share a payload.
 */
public class ItemPOReshop {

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
	/**
	 * Boxed Integer: a missing Qtde stays null, and unboxing it in arithmetic throws
	 * NullPointerException.
	 */
	@Expose
	@SerializedName("Qtde")
	private Integer qtde;
	/**
	 * PrecoUnitario, Desconto and ValorLiquido are Double. A JSON string value such as "1,50"
	 * fails to parse.
	 */
	@SerializedName("PrecoUnitario")
	@Expose
	private Double precoUnitario;
	/**
	 * Here Desconto is a boxed Double and can be null. In ItemReshop the same key is a primitive
	 * double that defaults to 0.0.
	 */
	@Expose
	@SerializedName("Desconto")
	private Double desconto;
	@SerializedName("ValorLiquido")
	@Expose
	private Double valorLiquido;
	@Expose
	@SerializedName("ValorDescontoUnico")
	private Double valorDescontoUnico;
	/**
	 * ProdutoResgate is a boxed Boolean. Treat null as distinct from false when testing it.
	 */
	@Expose
	@SerializedName("ProdutoResgate")
	private Boolean produtoResgate;
	@Expose
	@SerializedName("PontosResgate")
	private Integer pontosResgate;
	/**
	 * The Java name promoCode differs in case from the wire key Promocode, and only the annotation
	 * binds them.
	 */
	@Expose
	@SerializedName("Promocode")
	private String promoCode;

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
	public Double getDesconto() {
		return desconto;
	}

	/**
	 * 
	 * @param desconto
	 *            The Desconto
	 */
	public void setDesconto(Double desconto) {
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

}
