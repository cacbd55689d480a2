/*
 * Describes a JSON response mapped by Gson. Each public field is bound to the key named in its
 * @SerializedName, which matches the field name. Because a no-arg constructor exists, Gson runs
 * the field initializers, so a key absent from the JSON leaves each String field at "" and
 * TotalPontosRegatadosReshop at 0.0, while primitive fields stay 0 or false. The all-argument
 * constructor sets every field except CaminhoConferenciaMesaMobile.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import com.google.gson.annotations.SerializedName;

public class VendaMesaRetorno
{
    @SerializedName("Retorno")
    public boolean Retorno;

    /**
     * MensagemErro and MsgErro are bound to separate JSON keys, and setting or reading one never
     * touches the other.
     */
    @SerializedName("MensagemErro")
    public String MensagemErro = "";

    @SerializedName("MesaExiste")
    public boolean MesaExiste;

    @SerializedName("GerenciadorAtivo")
    public boolean GerenciadorAtivo;

    @SerializedName("SituacaoMesa")
    public String SituacaoMesa = "";

    @SerializedName("TotalProdutosVendidos")
    public double TotalProdutosVendidos;

    @SerializedName("TotalCredito")
    public double TotalCredito;

    @SerializedName("QuantidadeClientesMesa")
    public int QuantidadeClientesMesa;

    @SerializedName("QuantidadeItensLancados")
    public int QuantidadeItensLancados;

    @SerializedName("VersaoDados")
    public int VersaoDados;

    @SerializedName("VersaoDadosProdutoIndisponivel")
    public int VersaoDadosProdutoIndisponivel;

    @SerializedName("VersaoDadosProdutoAlterado")
    public int VersaoDadosProdutoAlterado;

    @SerializedName("DiaAbertoStatus")
    public boolean DiaAbertoStatus;

    @SerializedName("DiaAbertoData")
    public String DiaAbertoData = "";

    @SerializedName("CpfCnpjReshop")
    public String CpfCnpjReshop = "";

    /**
     * Boxed Double initialised to 0.0, but an explicit JSON null or a null constructor argument
     * still leaves it null, so unboxing must allow for that.
     */
    @SerializedName("TotalPontosRegatadosReshop")
    public  Double TotalPontosRegatadosReshop = 0.0;

    /**
     * Not among the all-argument constructor's parameters, so an object built that way keeps ""
     * here.
     */
    @SerializedName("CaminhoConferenciaMesaMobile")
    public String CaminhoConferenciaMesaMobile = "";

    @SerializedName("Unico")
    public String Unico = "";

    @SerializedName("UnicoTransacao")
    public String UnicoTransacao = "";

    @SerializedName("UnicoValPonto")
    public String UnicoValPonto = "";

    @SerializedName("VlrDesctoReshop")
    public String VlrDesctoReshop = "";

    @SerializedName("UnicoPromoCode")
    public String UnicoPromoCode = "";

    @SerializedName("UnicoValResg")
    public String UnicoValResg = "";

    @SerializedName("CpfCnpj")
    public String CpfCnpj = "";

    @SerializedName("MsgErro")
    public String MsgErro = "";

    /**
     * Lets Gson create the object with all initializers applied before it fills in the fields
     * present in the JSON.
     */
    public VendaMesaRetorno()
    {
        // DO NOTHING
    }

    /**
     * Assigns each argument to the field of the matching name; passing null for a String parameter
     * replaces its "" default with null.
     */
    public VendaMesaRetorno(boolean retorno, String mensagemErro, boolean mesaExiste, boolean gerenciadorAtivo,
                            String situacaoMesa, double totalProdutosVendidos, double totalCredito,
                            int quantidadeClientesMesa, int quantidadeItensLancados, int versaoDados,
                            int versaoDadosProdutoIndisponivel, int versaoDadosProdutoAlterado,
                            boolean diaAbertoStatus, String diaAbertoData, String cpfCnpjReshop,
                            Double totalPontosRegatadosReshop, String unico, String unicoTransacao,
                            String unicoValPonto, String vlrDesctoReshop, String unicoPromoCode,
                            String unicoValResg, String cpfCnpj, String msgErro)
    {
        Retorno = retorno;
        MensagemErro = mensagemErro;
        MesaExiste = mesaExiste;
        GerenciadorAtivo = gerenciadorAtivo;
        SituacaoMesa = situacaoMesa;
        TotalProdutosVendidos = totalProdutosVendidos;
        TotalCredito = totalCredito;
        QuantidadeClientesMesa = quantidadeClientesMesa;
        QuantidadeItensLancados = quantidadeItensLancados;
        VersaoDados = versaoDados;
        VersaoDadosProdutoIndisponivel = versaoDadosProdutoIndisponivel;
        VersaoDadosProdutoAlterado = versaoDadosProdutoAlterado;
        DiaAbertoStatus = diaAbertoStatus;
        DiaAbertoData = diaAbertoData;
        CpfCnpjReshop = cpfCnpjReshop;
        TotalPontosRegatadosReshop = totalPontosRegatadosReshop;
        Unico = unico;
        UnicoTransacao = unicoTransacao;
        UnicoValPonto = unicoValPonto;
        VlrDesctoReshop = vlrDesctoReshop;
        UnicoPromoCode = unicoPromoCode;
        UnicoValResg = unicoValResg;
        CpfCnpj = cpfCnpj;
        MsgErro = msgErro;
    }
}
