package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one payment line. Every field is a String, including Valor, so the amount travels
 * as text.
 */
public class PagamentoPOReshop {

	@Expose
	@SerializedName("NumeroPagamento")
	private String numeroPagamento;
	@Expose
	@SerializedName("Tipo")
	private String tipo;
	/**
	 * BinCartao is kept as a String, so any leading zeros are preserved.
	 */
	@Expose
	@SerializedName("BinCartao")
	private String binCartao;
	/**
	 * Valor must be formatted by the caller. No numeric conversion or check happens here, so an
	 * empty or non-numeric string is sent unchanged.
	 */
	@Expose
	@SerializedName("Valor")
	private String valor;

	/**
	 * 
	 * @return The numeroPagamento
	 */
	public String getNumeroPagamento() {
		return numeroPagamento;
	}

	/**
	 * 
	 * @param numeroPagamento
	 *            The NumeroPagamento
	 */
	public void setNumeroPagamento(String numeroPagamento) {
		this.numeroPagamento = numeroPagamento;
	}

	/**
	 * 
	 * @return The tipo
	 */
	public String getTipo() {
		return tipo;
	}

	/**
	 * 
	 * @param tipo
	 *            The Tipo
	 */
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	/**
	 * 
	 * @return The binCartao
	 */
	public String getBinCartao() {
		return binCartao;
	}

	/**
	 * 
	 * @param binCartao
	 *            The BinCartao
	 */
	public void setBinCartao(String binCartao) {
		this.binCartao = binCartao;
	}

	/**
	 * 
	 * @return The valor
	 */
	public String getValor() {
		return valor;
	}

	/**
	 * 
	 * @param valor
	 *            The Valor
	 */
	public void setValor(String valor) {
		this.valor = valor;
	}

}
