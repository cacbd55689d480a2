/*
 * Holds the data sent to finish and record a sale, as a plain mutable bean that Gson turns into
 * JSON. Each field has @Expose and a @SerializedName key, and the getters and setters only read
 * and write the fields, with no checks or derived values. Boxed fields (Integer, Double, Boolean)
 * stay null until set, and Gson's default settings leave null fields out of the output. Primitive
 * fields are always written, as 0, 0.0 or false when never set. No setter depends on another, so
 * callers may fill the fields in any order before serializing.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.gravarFinalizarVenda;

import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GravarFinalizarVendaRequest
{
	/**
	 * Boxed, so an unset terminal id stays null and, under Gson's default null handling, is sent
	 * as no key at all rather than as 0.
	 */
	@Expose
	@SerializedName("terminalId")
	private Integer terminalId;
	@Expose
	@SerializedName("codigoPDV")
	private int codigoPDV;//Codigo do caixa
	@Expose
	@SerializedName("documentoCliente")
	private String documentoCliente;//Cpf do cliente
	/**
	 * The list is held by reference: the setter stores the caller's list and the getter returns
	 * that same object, so changes made to it after setting still show up when the request is
	 * serialized.
	 */
	@Expose
	@SerializedName("itensTransfMesa")
	private List<ItemMesa> itensTransfMesa;
	@Expose
	@SerializedName("codigoGarcom")
	private int codigoGarcom;
	/**
	 * Integer, unlike the int codigoGarcom above, so this code can be left out (null) while
	 * codigoGarcom is always sent, as 0 when it was never set.
	 */
	@Expose
	@SerializedName("codigoVendaDegust")
	private Integer codigoVendaDegust;
	@Expose
	@SerializedName("tipoFechamento")
	private String tipoFechamento;
	@Expose
	@SerializedName("tipoVenda")
	private String tipoVenda;
	@Expose
	@SerializedName("qtdCouvert")
	private int qtdCouvert;
	@Expose
	@SerializedName("totalCouvert")
	private double totalCouvert;
    @Expose
    @SerializedName("dataCaixa")
    private String dataCaixa;
	@Expose
	@SerializedName("qtdVeiculo")
	private int qtdVeiculo;
	@Expose
	@SerializedName("totalEstacionamento")
	private double totalEstacionamento;
	@Expose
	@SerializedName("valorTaxaDeSevico")
	private Double valorTaxaDeSevico;
	@Expose
	@SerializedName("valorDesconto")
	private Double valorDesconto;
	/**
	 * Primitive, unlike valorDesconto above, so an unset Reshop discount is still sent as 0.0
	 * instead of being omitted.
	 */
	@Expose
	@SerializedName("vlrDescontoReshop")
	private double vlrDescontoReshop;
	@Expose
	@SerializedName("gorjeta")
	private boolean gorjeta;
	/**
	 * Gross and net totals are sent as two separate values. Nothing in this class derives vlrTotal
	 * from vlrtotalBruto, the discounts, the couvert or the parking totals, so each one is sent
	 * exactly as the caller set it.
	 */
	@Expose
	@SerializedName("vlrtotalBruto")
	private double vlrtotalBruto;

	@Expose
	@SerializedName("vlrTotal")
	private double vlrTotal;
	/**
	 * The three strings here and the double after them are set independently. With Gson defaults
	 * the strings are dropped when null, while vlrTaxaServCanc is always written, as 0.0 if unset.
	 */
	@Expose
	@SerializedName("taxaServCanc")
	private String taxaServCanc;

	@Expose
	@SerializedName("usuarioTaxaServCanc")
	private String usuarioTaxaServCanc;
	@Expose
	@SerializedName("gerenteTaxaServCanc")
	private String gerenteTaxaServCanc;
	@Expose
	@SerializedName("vlrTaxaServCanc")
	private double vlrTaxaServCanc;

	/**
	 * Whatever structure the caller builds into textoViasTef or xmlFinalizadores is sent as one
	 * escaped JSON string value; Gson does not parse or validate its contents.
	 */
	@Expose
	@SerializedName("textoViasTef")
	private String textoViasTef;

	@Expose
	@SerializedName("xmlFinalizadores")
	private String xmlFinalizadores;

	@Expose
	@SerializedName("quantidadeCliente")
	private Integer quantidadeCliente ;


	@Expose
	@SerializedName("preVendaComPagamento")
	private String preVendaComPagamento;


	@Expose
	@SerializedName("versaoApk")
	private String versaoApk;


	@Expose
	@SerializedName("localConsumo")
	private String localConsumo;


	@Expose
	@SerializedName("autoAtendimento")
	private String autoAtendimento;


	@Expose
	@SerializedName("autoAtendimentoTablet")
	private String autoAtendimentoTablet;


	@Expose
	@SerializedName("informacaoAdicional")
	private String informacaoAdicional;

	@Expose
	@SerializedName("nomeCliente")
	private String nomeCliente;

	/**
	 * Boolean wrappers give three states: true, false, or null. With Gson defaults, null leaves
	 * the key out of the request entirely.
	 */
	@Expose
	@SerializedName("validarUltimoLancamento")
	private Boolean validarUltimoLancamento;
	@Expose
	@SerializedName("limparDescontosReshop")
	private Boolean limparDescontosReshop;

    /**
     * Declared as ArrayList rather than List, unlike itensTransfMesa, so the setter accepts only
     * an ArrayList. As with that list, the reference is stored as given, not copied.
     */
    @Expose
    @SerializedName("xmlVendaItemReshop")
    private ArrayList<FinalizarVendaItemReshop> xmlVendaItemReshop;

	@Expose
	@SerializedName("venControleTransf")
	private int venControleTransf;

	/**
	 * Starts at 0 and nothing in this class increments it, so any count here comes from the caller
	 * through setTentativas.
	 */
	@Expose
	@SerializedName("tentativas")
	private int tentativas;

	public Integer getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(Integer terminalId) {
		this.terminalId = terminalId;
	}

	public int getCodigoPDV() {
		return codigoPDV;
	}

	public void setCodigoPDV(int codigoPDV) {
		this.codigoPDV = codigoPDV;
	}

	public String getDocumentoCliente() {
		return documentoCliente;
	}

	public void setDocumentoCliente(String documentoCliente) {
		this.documentoCliente = documentoCliente;
	}

	public Integer getCodigoVendaDegust() {
		return codigoVendaDegust;
	}

	public void setCodigoVendaDegust(Integer codigoVendaDegust) {
		this.codigoVendaDegust = codigoVendaDegust;
	}

	public String getTipoVenda() {
		return tipoVenda;
	}

	public void setTipoVenda(String tipoVenda) {
		this.tipoVenda = tipoVenda;
	}

    public String getDataCaixa() {
        return dataCaixa;
    }

    public void setDataCaixa(String dataCaixa) {
        this.dataCaixa = dataCaixa;
    }

	public Double getValorTaxaDeSevico() {
		return valorTaxaDeSevico;
	}

	public void setValorTaxaDeSevico(Double valorTaxaDeSevico) {
		this.valorTaxaDeSevico = valorTaxaDeSevico;
	}

	public Double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public boolean isGorjeta() {
		return gorjeta;
	}

	public void setGorjeta(boolean gorjeta) {
		this.gorjeta = gorjeta;
	}

	public String getTextoViasTef() {
		return textoViasTef;
	}

	public void setTextoViasTef(String textoViasTef) {
		this.textoViasTef = textoViasTef;
	}

	public String getXmlFinalizadores() {
		return xmlFinalizadores;
	}

	public void setXmlFinalizadores(String xmlFinalizadores) {
		this.xmlFinalizadores = xmlFinalizadores;
	}

	public Integer getQuantidadeCliente() {
		return quantidadeCliente;
	}

	public void setQuantidadeCliente(Integer quantidadeCliente) {
		this.quantidadeCliente = quantidadeCliente;
	}

	public String getPreVendaComPagamento() {
		return preVendaComPagamento;
	}

	public void setPreVendaComPagamento(String preVendaComPagamento) {
		this.preVendaComPagamento = preVendaComPagamento;
	}

	public String getVersaoApk() {
		return versaoApk;
	}

	public void setVersaoApk(String versaoApk) {
		this.versaoApk = versaoApk;
	}

	public String getLocalConsumo() {
		return localConsumo;
	}

	public void setLocalConsumo(String localConsumo) {
		this.localConsumo = localConsumo;
	}

	public String getAutoAtendimento() {
		return autoAtendimento;
	}

	public void setAutoAtendimento(String autoAtendimento) {
		this.autoAtendimento = autoAtendimento;
	}

	public String getAutoAtendimentoTablet() {
		return autoAtendimentoTablet;
	}

	public void setAutoAtendimentoTablet(String autoAtendimentoTablet) {
		this.autoAtendimentoTablet = autoAtendimentoTablet;
	}

	public String getInformacaoAdicional() {
		return informacaoAdicional;
	}

	public void setInformacaoAdicional(String informacaoAdicional) {
		this.informacaoAdicional = informacaoAdicional;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public Boolean getValidarUltimoLancamento() {
		return validarUltimoLancamento;
	}

	public void setValidarUltimoLancamento(Boolean validarUltimoLancamento) {
		this.validarUltimoLancamento = validarUltimoLancamento;
	}

	public Boolean getLimparDescontosReshop() {
		return limparDescontosReshop;
	}

	public void setLimparDescontosReshop(Boolean limparDescontosReshop) {
		this.limparDescontosReshop = limparDescontosReshop;
	}

    public ArrayList<FinalizarVendaItemReshop> getXmlVendaItemReshop() {
        return xmlVendaItemReshop;
    }

    public void setXmlVendaItemReshop(ArrayList<FinalizarVendaItemReshop> xmlVendaItemReshop) {
        this.xmlVendaItemReshop = xmlVendaItemReshop;
    }

    public int getCodigoGarcom() {
        return codigoGarcom;
    }

    public void setCodigoGarcom(int codigoGarcom) {
        this.codigoGarcom = codigoGarcom;
    }

    public int getQtdCouvert() {
        return qtdCouvert;
    }

    public void setQtdCouvert(int qtdCouvert) {
        this.qtdCouvert = qtdCouvert;
    }

    public double getTotalCouvert() {
        return totalCouvert;
    }

    public void setTotalCouvert(double totalCouvert) {
        this.totalCouvert = totalCouvert;
    }

    public int getQtdVeiculo() {
        return qtdVeiculo;
    }

    public void setQtdVeiculo(int qtdVeiculo) {
        this.qtdVeiculo = qtdVeiculo;
    }

    public double getTotalEstacionamento() {
        return totalEstacionamento;
    }

    public void setTotalEstacionamento(double totalEstacionamento) {
        this.totalEstacionamento = totalEstacionamento;
    }

    public double getVlrDescontoReshop() {
        return vlrDescontoReshop;
    }

    public void setVlrDescontoReshop(double vlrDescontoReshop) {
        this.vlrDescontoReshop = vlrDescontoReshop;
    }

    public double getVlrtotalBruto() {
        return vlrtotalBruto;
    }

    public void setVlrtotalBruto(double vlrtotalBruto) {
        this.vlrtotalBruto = vlrtotalBruto;
    }

    public double getVlrTotal() {
        return vlrTotal;
    }

    public void setVlrTotal(double vlrTotal) {
        this.vlrTotal = vlrTotal;
    }

    public String getTaxaServCanc() {
        return taxaServCanc;
    }

    public void setTaxaServCanc(String taxaServCanc) {
        this.taxaServCanc = taxaServCanc;
    }

    public String getUsuarioTaxaServCanc() {
        return usuarioTaxaServCanc;
    }

    public void setUsuarioTaxaServCanc(String usuarioTaxaServCanc) {
        this.usuarioTaxaServCanc = usuarioTaxaServCanc;
    }

    public String getGerenteTaxaServCanc() {
        return gerenteTaxaServCanc;
    }

    public void setGerenteTaxaServCanc(String gerenteTaxaServCanc) {
        this.gerenteTaxaServCanc = gerenteTaxaServCanc;
    }

    public double getVlrTaxaServCanc() {
        return vlrTaxaServCanc;
    }

    public void setVlrTaxaServCanc(double vlrTaxaServCanc) {
        this.vlrTaxaServCanc = vlrTaxaServCanc;
    }

    public List<ItemMesa> getItensTransfMesa() {
        return itensTransfMesa;
    }

    public void setItensTransfMesa(List<ItemMesa> itensTransfMesa) {
        this.itensTransfMesa = itensTransfMesa;
    }

    public String getTipoFechamento() {
        return tipoFechamento;
    }

    public void setTipoFechamento(String tipoFechamento) {
        this.tipoFechamento = tipoFechamento;
    }

    public int getVenControleTransf() {
        return venControleTransf;
    }

    public void setVenControleTransf(int venControleTransf) {
        this.venControleTransf = venControleTransf;
    }

    public int getTentativas() {
        return tentativas;
    }

    public void setTentativas(int tentativas) {
        this.tentativas = tentativas;
    }
}
