package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a gift item. It uses the same keys as ItemCampanhaAtivadaReshop, but with
 * different Java types.
 */
public class ItensBrindeReshop {

	/**
	 * Item, EanSku and CodigoSku are typed Object, so Gson maps whatever JSON arrives: a string, a
	 * double, a map or null. Callers must check the runtime type.
	 */
	@SerializedName("Item")
	@Expose
	private Object item;
	/**
	 * The money fields are Integer here, not Double. A JSON value with a fractional part, such as
	 * 2.5, makes parsing fail, so these only fit integral values.
	 */
	@Expose
	@SerializedName("ValorUnitario")
	private Integer valorUnitario;
	@Expose
	@SerializedName("ValorDescontoItem")
	private Integer valorDescontoItem;
	@Expose
	@SerializedName("EanSku")
	private Object eanSku;
	@Expose
	@SerializedName("CodigoProduto")
	private String codigoProduto;
	@Expose
	@SerializedName("CodigoSku")
	private Object codigoSku;
	@Expose
	@SerializedName("Qtde")
	private Integer qtde;
	@Expose
	@SerializedName("ValorOriginal")
	private Integer valorOriginal;
	@Expose
	@SerializedName("DescontoOriginal")
	private Integer descontoOriginal;
	@Expose
	@SerializedName("ValorTotalDescontoItem")
	private Integer valorTotalDescontoItem;
	@Expose
	@SerializedName("Result")
	private Boolean result;
	@Expose
	@SerializedName("Message")
	private String message;
	/**
	 * Unlike ItemCampanhaAtivadaReshop, the accessors here are getIsException and setIsException.
	 */
	@Expose
	@SerializedName("IsException")
	private Boolean isException;

	/**
	 * 
	 * @return The item
	 */
	public Object getItem() {
		return item;
	}

	/**
	 * 
	 * @param item
	 *            The Item
	 */
	public void setItem(Object item) {
		this.item = item;
	}

	/**
	 * 
	 * @return The valorUnitario
	 */
	public Integer getValorUnitario() {
		return valorUnitario;
	}

	/**
	 * 
	 * @param valorUnitario
	 *            The ValorUnitario
	 */
	public void setValorUnitario(Integer valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	/**
	 * 
	 * @return The valorDescontoItem
	 */
	public Integer getValorDescontoItem() {
		return valorDescontoItem;
	}

	/**
	 * 
	 * @param valorDescontoItem
	 *            The ValorDescontoItem
	 */
	public void setValorDescontoItem(Integer valorDescontoItem) {
		this.valorDescontoItem = valorDescontoItem;
	}

	/**
	 * 
	 * @return The eanSku
	 */
	public Object getEanSku() {
		return eanSku;
	}

	/**
	 * 
	 * @param eanSku
	 *            The EanSku
	 */
	public void setEanSku(Object eanSku) {
		this.eanSku = eanSku;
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
	public Object getCodigoSku() {
		return codigoSku;
	}

	/**
	 * 
	 * @param codigoSku
	 *            The CodigoSku
	 */
	public void setCodigoSku(Object codigoSku) {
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
	 * @return The valorOriginal
	 */
	public Integer getValorOriginal() {
		return valorOriginal;
	}

	/**
	 * 
	 * @param valorOriginal
	 *            The ValorOriginal
	 */
	public void setValorOriginal(Integer valorOriginal) {
		this.valorOriginal = valorOriginal;
	}

	/**
	 * 
	 * @return The descontoOriginal
	 */
	public Integer getDescontoOriginal() {
		return descontoOriginal;
	}

	/**
	 * 
	 * @param descontoOriginal
	 *            The DescontoOriginal
	 */
	public void setDescontoOriginal(Integer descontoOriginal) {
		this.descontoOriginal = descontoOriginal;
	}

	/**
	 * 
	 * @return The valorTotalDescontoItem
	 */
	public Integer getValorTotalDescontoItem() {
		return valorTotalDescontoItem;
	}

	/**
	 * 
	 * @param valorTotalDescontoItem
	 *            The ValorTotalDescontoItem
	 */
	public void setValorTotalDescontoItem(Integer valorTotalDescontoItem) {
		this.valorTotalDescontoItem = valorTotalDescontoItem;
	}

	/**
	 * 
	 * @return The result
	 */
	public Boolean getResult() {
		return result;
	}

	/**
	 * 
	 * @param result
	 *            The Result
	 */
	public void setResult(Boolean result) {
		this.result = result;
	}

	/**
	 * 
	 * @return The message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 
	 * @param message
	 *            The Message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 
	 * @return The isException
	 */
	public Boolean getIsException() {
		return isException;
	}

	/**
	 * 
	 * @param isException
	 *            The IsException
	 */
	public void setIsException(Boolean isException) {
		this.isException = isException;
	}

}
