/*
 * Holds one client record as it arrives in a JSON payload: identity and registration data, loyalty
 * flags, several balances and limits, and a few lists. Gson maps each field directly by
 * reflection, matching JSON keys through the @SerializedName values, so the getters and setters
 * serve the rest of the program and take no part in parsing. Every field is a boxed type, String,
 * Object or List, so a key missing from the payload leaves its field null. No accessor validates,
 * converts or copies anything; each one reads or stores its field as is.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets an instance go through Java object serialization, which succeeds
 * only if every object it refers to at that moment is itself serializable, including list elements
 * and the Object-typed fields. With no serialVersionUID declared, the JVM derives one from the
 * class structure, so adding, removing or retyping a field makes instances serialized earlier
 * unreadable.
 */
public class ClientModel implements Serializable  {

    /**
     * Boolean fields are boxed, so a payload without this key, or with JSON null, leaves null
     * here, and if (getCadastroAlterado()) then unboxes null and throws NullPointerException.
     * Boolean.TRUE.equals(...) treats absence as false instead. The same holds for every Boolean
     * field below.
     */
    @SerializedName("CadastroAlterado")
    @Expose
    private Boolean cadastroAlterado;
    /**
     * String fields receive the JSON text exactly as sent; nothing here trims it, normalizes it or
     * checks it against a fixed set of values.
     */
    @SerializedName("CategoriaCliente")
    @Expose
    private String categoriaCliente;
    @SerializedName("CategoriaFidelidade")
    @Expose
    private String categoriaFidelidade;
    @SerializedName("ClienteCadastrado")
    @Expose
    private Boolean clienteCadastrado;
    /**
     * Integer fields take whole JSON numbers, e.g. 42 becomes 42, while a fractional value such as
     * 42.5 makes Gson fail the whole parse with a JsonSyntaxException rather than truncate it.
     */
    @SerializedName("CustomerInfoId")
    @Expose
    private Integer customerInfoId;
    /**
     * Date fields are plain Strings that the class neither parses nor checks for format, so code
     * that orders or compares dates must parse them first; comparing the raw text only orders
     * correctly if the sent format sorts lexically.
     */
    @SerializedName("DataAdesao")
    @Expose
    private String dataAdesao;
    @SerializedName("DataCriacao")
    @Expose
    private String dataCriacao;
    @SerializedName("DataNascimento")
    @Expose
    private String dataNascimento;
    @SerializedName("DataUltimaModificacao")
    @Expose
    private String dataUltimaModificacao;
    /**
     * Documento and Documento2 are separate keys with no link in this class; filling one never
     * sets or checks the other.
     */
    @SerializedName("Documento")
    @Expose
    private String documento;
    @SerializedName("Documento2")
    @Expose
    private String documento2;
    @SerializedName("EnviaCadastroVendedor")
    @Expose
    private Boolean enviaCadastroVendedor;
    /**
     * Integer code stored as sent; the class defines no mapping from these numbers to meanings,
     * and the same applies to sexo.
     */
    @SerializedName("EstadoCivil")
    @Expose
    private Integer estadoCivil;
    @SerializedName("Fidelizado")
    @Expose
    private Boolean fidelizado;
    @SerializedName("GiftBloqueioResgate")
    @Expose
    private Boolean giftBloqueioResgate;
    /**
     * Id and CustomerInfoId arrive under distinct keys and are stored independently; nothing here
     * keeps them equal or relates one to the other.
     */
    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("IdPrograma")
    @Expose
    private Integer idPrograma;
    /**
     * Its accessor pair getIsException/setIsException exposes a JavaBeans property named
     * isException.
     */
    @SerializedName("IsException")
    @Expose
    private Boolean isException;
    /**
     * Mensagem and Message are two separate JSON keys held in two fields; a payload may fill
     * either, both or neither, and code reading one does not see a value sent under the other.
     */
    @SerializedName("Mensagem")
    @Expose
    private String mensagem;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("NextExpirationDate")
    @Expose
    private String nextExpirationDate;
    @SerializedName("Nome")
    @Expose
    private String nome;
    @SerializedName("NomeProgramaFidelidade")
    @Expose
    private String nomeProgramaFidelidade;
    /**
     * Declared as Object, so Gson picks the runtime type from the JSON: a string stays a String,
     * true or false becomes a Boolean, a number becomes a Double under Gson's default number
     * handling (123 arrives as 123.0), an object becomes a Map and an array a List. Callers must
     * check the type before casting.
     */
    @SerializedName("Nsu")
    @Expose
    private Object nsu;
    @SerializedName("NumeroFidelidade")
    @Expose
    private String numeroFidelidade;
    @SerializedName("OcultaMensagemFidelidade")
    @Expose
    private Boolean ocultaMensagemFidelidade;
    @SerializedName("PermiteCredito")
    @Expose
    private Boolean permiteCredito;
    @SerializedName("PermiteResgate")
    @Expose
    private Boolean permiteResgate;
    @SerializedName("PermiteResgateProduto")
    @Expose
    private Boolean permiteResgateProduto;
    @SerializedName("PermiteResgateValeCredito")
    @Expose
    private Boolean permiteResgateValeCredito;
    /**
     * Same Object typing as nsu, so the class of this value depends on what the payload sends
     * under PontosVencer.
     */
    @SerializedName("PontosVencer")
    @Expose
    private Object pontosVencer;
    @SerializedName("PontuacaoPorVenda")
    @Expose
    private Boolean pontuacaoPorVenda;
    @SerializedName("PossuiApp")
    @Expose
    private Boolean possuiApp;
    @SerializedName("PossuiCampanhaRemarcacao")
    @Expose
    private Boolean possuiCampanhaRemarcacao;
    @SerializedName("Profissao")
    @Expose
    private String profissao;
    @SerializedName("RateioDescontoVitrine")
    @Expose
    private Boolean rateioDescontoVitrine;
    @SerializedName("ResgateCreditoDesconto")
    @Expose
    private Boolean resgateCreditoDesconto;
    @SerializedName("ResgateDesconto")
    @Expose
    private Boolean resgateDesconto;
    @SerializedName("ResgateProduto")
    @Expose
    private Boolean resgateProduto;
    /**
     * Result and Resultado, like Message and Mensagem, are independent keys in independent fields;
     * a value under one is never copied to the other.
     */
    @SerializedName("Result")
    @Expose
    private Boolean result;
    @SerializedName("Resultado")
    @Expose
    private Boolean resultado;
    /**
     * Double fields turn any JSON number into a double, so 10 arrives as 10.0. Sums keep binary
     * floating-point rounding, e.g. 0.1 + 0.2 gives 0.30000000000000004, which display or equality
     * checks on balances must account for.
     */
    @SerializedName("SaldoAtual")
    @Expose
    private Double saldoAtual;
    @SerializedName("SaldoCredito")
    @Expose
    private Double saldoCredito;
    @SerializedName("SaldoEmProcessamento")
    @Expose
    private Double saldoEmProcessamento;
    @SerializedName("SaldoMinimoPontos")
    @Expose
    private Double saldoMinimoPontos;
    @SerializedName("SaldoMonetario")
    @Expose
    private Double saldoMonetario;
    @SerializedName("SaldoMonetarioEmProcessamento")
    @Expose
    private Double saldoMonetarioEmProcessamento;
    @SerializedName("SaldoTroca")
    @Expose
    private Double saldoTroca;
    @SerializedName("SenhaNoCredito")
    @Expose
    private Boolean senhaNoCredito;
    @SerializedName("SenhaNoResgate")
    @Expose
    private Boolean senhaNoResgate;
    @SerializedName("Sexo")
    @Expose
    private Integer sexo;
    @SerializedName("SmsToken")
    @Expose
    private Boolean smsToken;
    @SerializedName("SugereResgateFidelidade")
    @Expose
    private Boolean sugereResgateFidelidade;
    @SerializedName("ValorLimiteDesconto")
    @Expose
    private Double valorLimiteDesconto;
    @SerializedName("ValorMinimoCompra")
    @Expose
    private Double valorMinimoCompra;
    @SerializedName("ValorPonto")
    @Expose
    private Double valorPonto;
    @SerializedName("WebserviceSaldoTroca")
    @Expose
    private String webserviceSaldoTroca;
    /**
     * List fields start as null and stay null when the key is absent, so iterating needs a null
     * check first. With element type Object, Gson types each element by the same rules as nsu: a
     * JSON object becomes a Map, a number a Double.
     */
    @SerializedName("Telefones")
    @Expose
    private List<Object> telefones = null;
    /**
     * Same List<Object> element typing and null default as telefones.
     */
    @SerializedName("Enderecos")
    @Expose
    private List<Object> enderecos = null;
    /**
     * Same List<Object> element typing and null default as telefones.
     */
    @SerializedName("Redes")
    @Expose
    private List<Object> redes = null;
    /**
     * The only list with a concrete element type: Gson builds one CampanhasOpcionai per array
     * element through that class's own field mapping, and the field stays null if the key is
     * missing.
     */
    @SerializedName("CampanhasOpcionais")
    @Expose
    private List<CampanhasOpcionai> campanhasOpcionais = null;
    /**
     * Same List<Object> element typing and null default as telefones.
     */
    @SerializedName("CamposCadastro")
    @Expose
    private List<Object> camposCadastro = null;
    /**
     * Same List<Object> element typing and null default as telefones.
     */
    @SerializedName("MensagensExibir")
    @Expose
    private List<Object> mensagensExibir = null;

    /**
     * Returns null, not false, when the payload carried no Resultado key.
     */
    public Boolean getResultado() {
        return resultado;
    }

    public void setResultado(Boolean resultado) {
        this.resultado = resultado;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public Boolean getClienteCadastrado() {
        return clienteCadastrado;
    }

    public void setClienteCadastrado(Boolean clienteCadastrado) {
        this.clienteCadastrado = clienteCadastrado;
    }

    /**
     * Returns null when no Id was sent; unboxing into an int then throws NullPointerException.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCustomerInfoId() {
        return customerInfoId;
    }

    public void setCustomerInfoId(Integer customerInfoId) {
        this.customerInfoId = customerInfoId;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public String getNumeroFidelidade() {
        return numeroFidelidade;
    }

    public void setNumeroFidelidade(String numeroFidelidade) {
        this.numeroFidelidade = numeroFidelidade;
    }

    public String getDataCriacao() {
        return dataCriacao;
    }

    public void setDataCriacao(String dataCriacao) {
        this.dataCriacao = dataCriacao;
    }

    public String getDataUltimaModificacao() {
        return dataUltimaModificacao;
    }

    public void setDataUltimaModificacao(String dataUltimaModificacao) {
        this.dataUltimaModificacao = dataUltimaModificacao;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDocumento2() {
        return documento2;
    }

    public void setDocumento2(String documento2) {
        this.documento2 = documento2;
    }

    public String getDataNascimento() {
        return dataNascimento;
    }

    public void setDataNascimento(String dataNascimento) {
        this.dataNascimento = dataNascimento;
    }

    public Integer getSexo() {
        return sexo;
    }

    public void setSexo(Integer sexo) {
        this.sexo = sexo;
    }

    public String getNextExpirationDate() {
        return nextExpirationDate;
    }

    public void setNextExpirationDate(String nextExpirationDate) {
        this.nextExpirationDate = nextExpirationDate;
    }

    public Integer getEstadoCivil() {
        return estadoCivil;
    }

    public void setEstadoCivil(Integer estadoCivil) {
        this.estadoCivil = estadoCivil;
    }

    public String getProfissao() {
        return profissao;
    }

    public void setProfissao(String profissao) {
        this.profissao = profissao;
    }

    /**
     * Returns the boxed value, so assigning it to a double throws NullPointerException when
     * SaldoAtual was absent.
     */
    public Double getSaldoAtual() {
        return saldoAtual;
    }

    public void setSaldoAtual(Double saldoAtual) {
        this.saldoAtual = saldoAtual;
    }

    public Double getSaldoEmProcessamento() {
        return saldoEmProcessamento;
    }

    public void setSaldoEmProcessamento(Double saldoEmProcessamento) {
        this.saldoEmProcessamento = saldoEmProcessamento;
    }

    public Double getSaldoMonetario() {
        return saldoMonetario;
    }

    public void setSaldoMonetario(Double saldoMonetario) {
        this.saldoMonetario = saldoMonetario;
    }

    public Double getSaldoMonetarioEmProcessamento() {
        return saldoMonetarioEmProcessamento;
    }

    public void setSaldoMonetarioEmProcessamento(Double saldoMonetarioEmProcessamento) {
        this.saldoMonetarioEmProcessamento = saldoMonetarioEmProcessamento;
    }

    public Boolean getFidelizado() {
        return fidelizado;
    }

    public void setFidelizado(Boolean fidelizado) {
        this.fidelizado = fidelizado;
    }

    public Integer getIdPrograma() {
        return idPrograma;
    }

    public void setIdPrograma(Integer idPrograma) {
        this.idPrograma = idPrograma;
    }

    public String getNomeProgramaFidelidade() {
        return nomeProgramaFidelidade;
    }

    public void setNomeProgramaFidelidade(String nomeProgramaFidelidade) {
        this.nomeProgramaFidelidade = nomeProgramaFidelidade;
    }

    public Boolean getOcultaMensagemFidelidade() {
        return ocultaMensagemFidelidade;
    }

    public void setOcultaMensagemFidelidade(Boolean ocultaMensagemFidelidade) {
        this.ocultaMensagemFidelidade = ocultaMensagemFidelidade;
    }

    public Boolean getEnviaCadastroVendedor() {
        return enviaCadastroVendedor;
    }

    public void setEnviaCadastroVendedor(Boolean enviaCadastroVendedor) {
        this.enviaCadastroVendedor = enviaCadastroVendedor;
    }

    public Boolean getRateioDescontoVitrine() {
        return rateioDescontoVitrine;
    }

    public void setRateioDescontoVitrine(Boolean rateioDescontoVitrine) {
        this.rateioDescontoVitrine = rateioDescontoVitrine;
    }

    public String getCategoriaFidelidade() {
        return categoriaFidelidade;
    }

    public void setCategoriaFidelidade(String categoriaFidelidade) {
        this.categoriaFidelidade = categoriaFidelidade;
    }

    public String getCategoriaCliente() {
        return categoriaCliente;
    }

    public void setCategoriaCliente(String categoriaCliente) {
        this.categoriaCliente = categoriaCliente;
    }

    public Double getValorMinimoCompra() {
        return valorMinimoCompra;
    }

    public void setValorMinimoCompra(Double valorMinimoCompra) {
        this.valorMinimoCompra = valorMinimoCompra;
    }

    public Boolean getPontuacaoPorVenda() {
        return pontuacaoPorVenda;
    }

    public void setPontuacaoPorVenda(Boolean pontuacaoPorVenda) {
        this.pontuacaoPorVenda = pontuacaoPorVenda;
    }

    public String getDataAdesao() {
        return dataAdesao;
    }

    public void setDataAdesao(String dataAdesao) {
        this.dataAdesao = dataAdesao;
    }

    public Boolean getResgateDesconto() {
        return resgateDesconto;
    }

    public void setResgateDesconto(Boolean resgateDesconto) {
        this.resgateDesconto = resgateDesconto;
    }

    public Boolean getResgateProduto() {
        return resgateProduto;
    }

    public void setResgateProduto(Boolean resgateProduto) {
        this.resgateProduto = resgateProduto;
    }

    public Boolean getResgateCreditoDesconto() {
        return resgateCreditoDesconto;
    }

    public void setResgateCreditoDesconto(Boolean resgateCreditoDesconto) {
        this.resgateCreditoDesconto = resgateCreditoDesconto;
    }

    public Double getValorPonto() {
        return valorPonto;
    }

    public void setValorPonto(Double valorPonto) {
        this.valorPonto = valorPonto;
    }

    public Double getSaldoMinimoPontos() {
        return saldoMinimoPontos;
    }

    public void setSaldoMinimoPontos(Double saldoMinimoPontos) {
        this.saldoMinimoPontos = saldoMinimoPontos;
    }

    public Boolean getPermiteCredito() {
        return permiteCredito;
    }

    public void setPermiteCredito(Boolean permiteCredito) {
        this.permiteCredito = permiteCredito;
    }

    public Boolean getPermiteResgate() {
        return permiteResgate;
    }

    public void setPermiteResgate(Boolean permiteResgate) {
        this.permiteResgate = permiteResgate;
    }

    public Boolean getPermiteResgateProduto() {
        return permiteResgateProduto;
    }

    public void setPermiteResgateProduto(Boolean permiteResgateProduto) {
        this.permiteResgateProduto = permiteResgateProduto;
    }

    public Boolean getSenhaNoResgate() {
        return senhaNoResgate;
    }

    public void setSenhaNoResgate(Boolean senhaNoResgate) {
        this.senhaNoResgate = senhaNoResgate;
    }

    public Boolean getSenhaNoCredito() {
        return senhaNoCredito;
    }

    public void setSenhaNoCredito(Boolean senhaNoCredito) {
        this.senhaNoCredito = senhaNoCredito;
    }

    public Double getValorLimiteDesconto() {
        return valorLimiteDesconto;
    }

    public void setValorLimiteDesconto(Double valorLimiteDesconto) {
        this.valorLimiteDesconto = valorLimiteDesconto;
    }

    public Boolean getCadastroAlterado() {
        return cadastroAlterado;
    }

    public void setCadastroAlterado(Boolean cadastroAlterado) {
        this.cadastroAlterado = cadastroAlterado;
    }

    public Boolean getPossuiApp() {
        return possuiApp;
    }

    public void setPossuiApp(Boolean possuiApp) {
        this.possuiApp = possuiApp;
    }

    public Boolean getSmsToken() {
        return smsToken;
    }

    public void setSmsToken(Boolean smsToken) {
        this.smsToken = smsToken;
    }

    public Boolean getPossuiCampanhaRemarcacao() {
        return possuiCampanhaRemarcacao;
    }

    public void setPossuiCampanhaRemarcacao(Boolean possuiCampanhaRemarcacao) {
        this.possuiCampanhaRemarcacao = possuiCampanhaRemarcacao;
    }

    public Boolean getSugereResgateFidelidade() {
        return sugereResgateFidelidade;
    }

    public void setSugereResgateFidelidade(Boolean sugereResgateFidelidade) {
        this.sugereResgateFidelidade = sugereResgateFidelidade;
    }

    public Double getSaldoCredito() {
        return saldoCredito;
    }

    public void setSaldoCredito(Double saldoCredito) {
        this.saldoCredito = saldoCredito;
    }

    public Boolean getPermiteResgateValeCredito() {
        return permiteResgateValeCredito;
    }

    public void setPermiteResgateValeCredito(Boolean permiteResgateValeCredito) {
        this.permiteResgateValeCredito = permiteResgateValeCredito;
    }

    public String getWebserviceSaldoTroca() {
        return webserviceSaldoTroca;
    }

    public void setWebserviceSaldoTroca(String webserviceSaldoTroca) {
        this.webserviceSaldoTroca = webserviceSaldoTroca;
    }

    /**
     * Returns whatever runtime type Gson chose for the value; cast only after an instanceof check.
     */
    public Object getNsu() {
        return nsu;
    }

    public void setNsu(Object nsu) {
        this.nsu = nsu;
    }

    public Double getSaldoTroca() {
        return saldoTroca;
    }

    public void setSaldoTroca(Double saldoTroca) {
        this.saldoTroca = saldoTroca;
    }

    public Boolean getGiftBloqueioResgate() {
        return giftBloqueioResgate;
    }

    public void setGiftBloqueioResgate(Boolean giftBloqueioResgate) {
        this.giftBloqueioResgate = giftBloqueioResgate;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through it
     * changes this model.
     */
    public List<Object> getTelefones() {
        return telefones;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through this model; null is accepted.
     */
    public void setTelefones(List<Object> telefones) {
        this.telefones = telefones;
    }

    public List<Object> getEnderecos() {
        return enderecos;
    }

    public void setEnderecos(List<Object> enderecos) {
        this.enderecos = enderecos;
    }

    public List<Object> getRedes() {
        return redes;
    }

    public void setRedes(List<Object> redes) {
        this.redes = redes;
    }

    /**
     * Returns the live list, as getTelefones does, so edits through it change this model.
     */
    public List<CampanhasOpcionai> getCampanhasOpcionais() {
        return campanhasOpcionais;
    }

    public void setCampanhasOpcionais(List<CampanhasOpcionai> campanhasOpcionais) {
        this.campanhasOpcionais = campanhasOpcionais;
    }

    public List<Object> getCamposCadastro() {
        return camposCadastro;
    }

    public void setCamposCadastro(List<Object> camposCadastro) {
        this.camposCadastro = camposCadastro;
    }

    public Object getPontosVencer() {
        return pontosVencer;
    }

    public void setPontosVencer(Object pontosVencer) {
        this.pontosVencer = pontosVencer;
    }

    public List<Object> getMensagensExibir() {
        return mensagensExibir;
    }

    public void setMensagensExibir(List<Object> mensagensExibir) {
        this.mensagensExibir = mensagensExibir;
    }

    /**
     * Returns null when no Result key was sent, independently of getResultado.
     */
    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    /**
     * Reads only the Message key; a text sent as Mensagem is returned by getMensagem instead.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns null when the key was absent, so Boolean.TRUE.equals is the null-tolerant test
     * before branching.
     */
    public Boolean getIsException() {
        return isException;
    }

    public void setIsException(Boolean isException) {
        this.isException = isException;
    }

}
