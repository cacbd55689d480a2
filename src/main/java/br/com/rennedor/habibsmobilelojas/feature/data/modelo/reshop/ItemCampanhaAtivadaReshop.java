package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one item of an activated campaign, with wire names fixed by the SerializedName
 * values.
 */
public class ItemCampanhaAtivadaReshop {

	/**
	 * idCampanha and nomeCampanha have no Expose or SerializedName, so a Gson built with
	 * excludeFieldsWithoutExposeAnnotation never reads or writes them; they are set only through
	 * their setters.
	 */
	private Integer idCampanha;
	private String nomeCampanha;
	/**
	 * The field is named Item with a capital letter, unlike the rest, but the JSON key comes from
	 * SerializedName, so renaming the field does not change the wire format.
	 */
	@Expose
	@SerializedName("Item")
	private String Item;
	@Expose
	@SerializedName("ValorUnitario")
	private Double valorUnitario;
	@Expose
	@SerializedName("ValorDescontoItem")
	private Double valorDescontoItem;
	@Expose
	@SerializedName("EanSku")
	private String eanSku;
	@Expose
	@SerializedName("CodigoProduto")
	private String codigoProduto;
	@Expose
	@SerializedName("CodigoSku")
	private String codigoSku;
	/**
	 * Qtde is an Integer here, so a fractional quantity in the JSON fails to parse.
	 */
	@Expose
	@SerializedName("Qtde")
	private Integer qtde;
	@Expose
	@SerializedName("ValorOriginal")
	private Double valorOriginal;
	@Expose
	@SerializedName("DescontoOriginal")
	private Double descontoOriginal;
	@Expose
	@SerializedName("ValorTotalDescontoItem")
	private Double valorTotalDescontoItem;
	/**
	 * Result, Message and IsException describe the outcome of the call for this item. All are
	 * boxed types and stay null when the key is absent.
	 */
	@Expose
	@SerializedName("Result")
	private Boolean result;
	@Expose
	@SerializedName("Message")
	private String message;
	/**
	 * The field is isException, but its accessors are getException and setException.
	 */
	@Expose
	@SerializedName("IsException")
	private Boolean isException;

	/**
	 * 
	 * @return The Item
	 */
	public String getItem() {
		return Item;
	}

	/**
	 * 
	 * @param Item
	 *            The Item
	 */
	public void setItem(String Item) {
		this.Item = Item;
	}

	/**
	 * 
	 * @return The valorUnitario
	 */
	public Double getValorUnitario() {
		return valorUnitario;
	}

	/**
	 * 
	 * @param valorUnitario
	 *            The ValorUnitario
	 */
	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	/**
	 * 
	 * @return The ValorDescontoItem
	 */
	public Double getValorDescontoItem() {
		return valorDescontoItem;
	}

	/**
	 * 
	 * @param valorDescontoItem
	 *            The ValorDescontoItem
	 */
	public void setValorDescontoItem(Double valorDescontoItem) {
		this.valorDescontoItem = valorDescontoItem;
	}

	/**
	 * 
	 * @return The EanSku
	 */
	public String getEanSku() {
		return eanSku;
	}

	/**
	 * 
	 * @param eanSku
	 *            The EanSku
	 */
	public void setEanSku(String eanSku) {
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
	 * @return The valorOriginal
	 */
	public Double getValorOriginal() {
		return valorOriginal;
	}

	/**
	 * 
	 * @param valorOriginal
	 *            The ValorOriginal
	 */
	public void setValorOriginal(Double valorOriginal) {
		this.valorOriginal = valorOriginal;
	}

	/**
	 * 
	 * @return The descontoOriginal
	 */
	public Double getDescontoOriginal() {
		return descontoOriginal;
	}

	/**
	 * 
	 * @param descontoOriginal
	 *            The DescontoOriginal
	 */
	public void setDescontoOriginal(Double descontoOriginal) {
		this.descontoOriginal = descontoOriginal;
	}

	/**
	 * 
	 * @return The valorTotalDescontoItem
	 */
	public Double getValorTotalDescontoItem() {
		return valorTotalDescontoItem;
	}

	/**
	 * 
	 * @param valorTotalDescontoItem
	 *            The ValorTotalDescontoItem
	 */
	public void setValorTotalDescontoItem(Double valorTotalDescontoItem) {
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
	public Boolean getException() {
		return isException;
	}

	/**
	 * 
	 * @param isException
	 *            The IsException
	 */
	public void setException(Boolean isException) {
		this.isException = isException;
	}

	/**
	 * Plain accessors for the campaign data that Gson does not map.
	 */
	public Integer getIdCampanha() {
		return idCampanha;
	}

	public void setIdCampanha(Integer idCampanha) {
		this.idCampanha = idCampanha;
	}

	public String getNomeCampanha() {
		return nomeCampanha;
	}

	public void setNomeCampanha(String nomeCampanha) {
		this.nomeCampanha = nomeCampanha;
	}

}
