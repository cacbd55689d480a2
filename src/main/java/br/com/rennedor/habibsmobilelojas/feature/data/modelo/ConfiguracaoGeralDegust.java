/*
 * Holds a set of general settings as a mutable Serializable bean: a flat list of boolean, numeric
 * and String fields, each with its own get/set pair. Every setter stores its argument unchanged,
 * and every getter but one returns its field as stored; getTrabalharComControleAleatorio alone
 * substitutes "S" when its field is null. Apart from codigo, which starts as "1", and NFVias,
 * which starts as 1, fields keep Java defaults until set, so booleans read false, numbers 0 and
 * Strings null. No accessor touches any field but its own, so the order in which setters are
 * called never changes what a getter returns.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives one from the
 * class's name and members. Adding, removing or retyping a field or non-private method changes
 * that value, and instances serialized before the change then fail to deserialize with
 * InvalidClassException. No field is marked transient, so every setting below is part of the
 * serialized form.
 */
public class ConfiguracaoGeralDegust implements Serializable {
    /**
     * Starts at "1" so a fresh instance already has a non-null code. setCodigo can still overwrite
     * it with null, and getCodigo then returns null, because it has no fallback like
     * getTrabalharComControleAleatorio has.
     */
    private String codigo = "1";
    /**
     * This field and its Cartao-prefixed neighbour are independent booleans that both start false.
     * Nothing in the class copies one into the other, so a caller must set each one it later
     * reads; setting only ReceberInformacaoQuantidade to true leaves
     * CartaoReceberInformacaoQuantidade false.
     */
    private boolean ReceberInformacaoQuantidade;
    private boolean CartaoReceberInformacaoQuantidade;
    private boolean UtilizarPosicaoMesa;

    /**
     * Both settings here are Strings, not booleans, and start null. Their getters supply no
     * fallback, so a caller that calls equals or length on the returned value must check for null
     * first.
     */
    private String MomentoReceberInformacaoQuantidade;
    private String CartaoMomentoReceberInformacaoQuantidade;

    /**
     * The settings in this block mix booleans, which start false, with primitive doubles, which
     * start at 0.0. An unset ValorCouvert, ValorEstacionamento or MesaTaxaServico therefore reads
     * 0.0 and cannot be told apart from a zero that was set on purpose.
     */
    private  boolean CobrarTaxaServico;
    private boolean ConfirmarTaxaServico;
    private double ValorCouvert;
    private double ValorEstacionamento;
    private boolean PagamentoIndividual;
    private double MesaTaxaServico;
    private boolean PermitirAlteracaoValorTaxaServico;
    private boolean PermitirAlteracaoValorTaxaServicoFechamento;
    /**
     * Declares three separate booleans in one statement. Each still has its own getter and setter:
     * AceitarDesconto's sit with the other discount accessors, while the PapaFila and Cartao pairs
     * appear further down, after the TrabalharComControleAleatorio accessors.
     */
    private boolean AceitarDesconto, AceitarDescontoPapaFila, AceitarDescontoCartao;
    /**
     * Both discount settings for partial and full closing are Strings, as is
     * FormaDescontoFechamentoVenda further down. All three start null and are returned exactly as
     * the caller stored them.
     */
    private String PermitirDescontoFechamentoParcialMesa;
    private String FormaDescontoFechamentoParcialVenda;
    private boolean SolicitarAutorizacaoAlterarValorTaxaServico;
    private boolean PermitirFechamentoVendaMesa;
    private boolean PermitirTransferenciaMesa;

    /**
     * The combination settings use mixed types: a boolean switch, a double quantity limit, an int
     * maximum and three Strings. Their setters perform no range checks, so a zero or negative
     * QuantidadeMaximaCombinacao or QuantidadeLancarProdutoMaxPrioridadeCombinacao is stored and
     * returned as given.
     */
    private boolean TrabalharPrioridadeCombinacao;
    private double QuantidadeLancarProdutoMaxPrioridadeCombinacao;
    private String QuantidadeCombinacaoFracao;
    private int QuantidadeMaximaCombinacao;
    private String TipoQuantidadeCombinacao;
    private String TipoValorCombinacao;
    private boolean TrabalharComComposicao;
    private String ConsiderarRetiradaNaComposicao;
    private String MesaArea;
    private String MesaAreaExpandida;
    /**
     * There are three identification settings, general, Mesa and Cartao, each a separate String
     * starting null. No getter falls back from a prefixed field to the general one, so an unset
     * MesaSolicitarIdentificacaoCliente returns null even when SolicitarIdentificacaoCliente is
     * set.
     */
    private String SolicitarIdentificacaoCliente;
    private String MesaSolicitarIdentificacaoCliente;
    private String CartaoSolicitarIdentificacaoCliente;
    private String PaginaMetasExibirLink;
    private String PaginaMetasLinkLegenda;
    /**
     * ValidarDesconto and ValidarIdentificacaoClienteObrigatoria are doubles that start at 0.0,
     * while the Cartao variant below is a String that starts null. A caller that treats them alike
     * has to convert between the two types itself.
     */
    private double ValidarDesconto;
    private double ValidarIdentificacaoClienteObrigatoria;
    private String CartaoValidarIdentificacaoClienteObrigatoria;
    /**
     * TrocoMax is a primitive double that starts at 0.0. Its setter stores any double, including
     * negative values, without checking.
     */
    private double TrocoMax;
    /**
     * The Finalizacao and Gorjeta flags form two sets of three booleans, one each for PapaFila,
     * VendaMesa and VendaCartao. All six start false and change only through their own setters, so
     * enabling one channel leaves the other two unchanged.
     */
    private boolean FinalizacaoPapaFila;
    private boolean FinalizacaoVendaMesa;
    private boolean FinalizacaoVendaCartao;
    private boolean GorjetaPapaFila;
    private boolean GorjetaVendaMesa;
    private boolean GorjetaVendaCartao;
    private boolean TrabalharComDTEF;
    /**
     * The Cartao block holds mostly booleans that start false, plus two Strings, the Rotulo and
     * the Tipo, that start null. CartaoCobrarTaxaServico and the other Cartao tax flags are stored
     * separately from the unprefixed ones above, with no link between them.
     */
    private boolean CartaoTrabalharComAberturaAntecipada;
    private boolean CartaoTrabalharComAberturaAntecipadaCliente;
    private boolean CartaoTrabalharComInfoAdicionalNoInicio;
    private String CartaoInfoAdicionalNoInicioRotulo;
    private String CartaoInfoAdicionalNoInicioTipo;
    private boolean CartaoInfoAdicionalNaoNula;
    private boolean CartaoInfoAdicionalLote;
    private boolean CartaoEnviarLotesProducao;
    private boolean CartaoCobrarTaxaServico;
    private boolean CartaoConfirmarTaxaServico;
    private boolean CartaoPermitirAlteracaoValorTaxaServico ;
    private boolean CartaoSolicitarAutorizacaoAlterarValorTaxaServico ;
    private boolean CartaoPermitirAlteracaoValorTaxaServicoFechamento ;

    /**
     * Left null at construction on purpose, so that getTrabalharComControleAleatorio can apply its
     * default. The stored value stays null until a setter changes it, and a serialized copy
     * therefore also carries null rather than the default.
     */
    private String TrabalharComControleAleatorio;

    /**
     * Starts at 1, so an instance that never calls setNFVias reports 1, not 0. setNFVias accepts
     * any int, including 0 or a negative number, and stores it as given.
     */
    private int NFVias = 1;

    /**
     * The Reshop settings are five Strings that all start null, including TrabalhaReshop, which is
     * a String rather than a boolean. Each getter returns the raw stored value, and since none is
     * transient, all five, ReshopSenha included, are written out when the object is serialized.
     */
    private String ReshopUrl;
    private String ReshopUsuario;
    private String ReshopSenha;
    private String ReshopCodigoLoja;
    private String TrabalhaReshop;

    /**
     * FormaDescontoFechamentoVenda is a String that starts null. TotemOneFinalizadorReshop, below,
     * is a primitive int, so when unset it reads 0.
     */
    private String FormaDescontoFechamentoVenda;
    private int TotemOneFinalizadorReshop;

    /**
     * These two fields start with a lowercase letter, unlike most fields here, yet their accessors
     * follow the same getX/setX pattern. Code that looks fields up by name must use the exact
     * field spelling, while code using accessors is unaffected.
     */
    private String taxaDeServicoPeloValorBruto;
    private String MesaTaxaServicoPorProduto;

    // Promocode
    private String solicitarPromocodeReshopNoPapaFila;

    /**
     * imprimirConferenciaMesaMobile and AberturaMesa are Strings that start null. Their getters
     * return null until a setter is called.
     */
    private String imprimirConferenciaMesaMobile;
    private String AberturaMesa;

    /**
     * This field is read and written through getTrabalharComAPIDegust and
     * setTrabalharComAPIDegust, whose names differ from the field name. Anything that binds
     * accessors to fields by matching names sees two different names for the same value.
     */
    private String TrabalhaApiDegust;
    /**
     * The port is kept as a String, not a number, and no accessor parses or range-checks it. A
     * caller that needs an int must convert it and handle null or non-numeric content itself.
     */
    private String PortaApiDegust;

    public String getCodigo() {
        return codigo;
    }

    /**
     * Overwrites the initial "1" with whatever is passed, including null.
     */
    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public boolean getReceberInformacaoQuantidade() {
        return ReceberInformacaoQuantidade;
    }

    public void setReceberInformacaoQuantidade(boolean receberInformacaoQuantidade) {
        ReceberInformacaoQuantidade = receberInformacaoQuantidade;
    }

    public boolean getCartaoReceberInformacaoQuantidade() {
        return CartaoReceberInformacaoQuantidade;
    }

    public void setCartaoReceberInformacaoQuantidade(boolean cartaoReceberInformacaoQuantidade) {
        CartaoReceberInformacaoQuantidade = cartaoReceberInformacaoQuantidade;
    }

    public boolean getUtilizarPosicaoMesa() {
        return UtilizarPosicaoMesa;
    }

    public void  setUtilizarPosicaoMesa(boolean utilizarPosicaoMesa) {
        UtilizarPosicaoMesa = utilizarPosicaoMesa;
    }

    public String getMomentoReceberInformacaoQuantidade() {
        return MomentoReceberInformacaoQuantidade;
    }

    public void setMomentoReceberInformacaoQuantidade(String momentoReceberInformacaoQuantidade) {
        MomentoReceberInformacaoQuantidade = momentoReceberInformacaoQuantidade;
    }

    public String getCartaoMomentoReceberInformacaoQuantidade() {
        return CartaoMomentoReceberInformacaoQuantidade;
    }

    public void setCartaoMomentoReceberInformacaoQuantidade(String cartaoMomentoReceberInformacaoQuantidade) {
        CartaoMomentoReceberInformacaoQuantidade = cartaoMomentoReceberInformacaoQuantidade;
    }

    public boolean getCobrarTaxaServico() {
        return CobrarTaxaServico;
    }

    public void setCobrarTaxaServico(boolean cobrarTaxaServico) {
        CobrarTaxaServico = cobrarTaxaServico;
    }

    public boolean getConfirmarTaxaServico() {
        return ConfirmarTaxaServico;
    }

    public void setConfirmarTaxaServico(boolean confirmarTaxaServico) {
        ConfirmarTaxaServico = confirmarTaxaServico;
    }

    public double getValorCouvert() {
        return ValorCouvert;
    }

    public void setValorCouvert(double valorCouvert) {
        ValorCouvert = valorCouvert;
    }

    public double getValorEstacionamento() {
        return ValorEstacionamento;
    }

    public void setValorEstacionamento(double valorEstacionamento) {
        ValorEstacionamento = valorEstacionamento;
    }

    public boolean getPagamentoIndividual() {
        return PagamentoIndividual;
    }

    public void setPagamentoIndividual(boolean pagamentoIndividual) {
        PagamentoIndividual = pagamentoIndividual;
    }

    public boolean getPermitirAlteracaoValorTaxaServico() {
        return PermitirAlteracaoValorTaxaServico;
    }

    public void setPermitirAlteracaoValorTaxaServico(boolean permitirAlteracaoValorTaxaServico) {
        PermitirAlteracaoValorTaxaServico = permitirAlteracaoValorTaxaServico;
    }

    public boolean getPermitirAlteracaoValorTaxaServicoFechamento() {
        return PermitirAlteracaoValorTaxaServicoFechamento;
    }

    public void setPermitirAlteracaoValorTaxaServicoFechamento(boolean permitirAlteracaoValorTaxaServicoFechamento) {
        PermitirAlteracaoValorTaxaServicoFechamento = permitirAlteracaoValorTaxaServicoFechamento;
    }

    public boolean getAceitarDesconto() {
        return AceitarDesconto;
    }

    public void setAceitarDesconto(boolean aceitarDesconto) {
        AceitarDesconto = aceitarDesconto;
    }

    public String getPermitirDescontoFechamentoParcialMesa() {
        return PermitirDescontoFechamentoParcialMesa;
    }

    public void setPermitirDescontoFechamentoParcialMesa(String permitirDescontoFechamentoParcialMesa) {
        PermitirDescontoFechamentoParcialMesa = permitirDescontoFechamentoParcialMesa;
    }

    public String getFormaDescontoFechamentoParcialVenda() {
        return FormaDescontoFechamentoParcialVenda;
    }

    public void setFormaDescontoFechamentoParcialVenda(String formaDescontoFechamentoParcialVenda) {
        FormaDescontoFechamentoParcialVenda = formaDescontoFechamentoParcialVenda;
    }

    public boolean getSolicitarAutorizacaoAlterarValorTaxaServico() {
        return SolicitarAutorizacaoAlterarValorTaxaServico;
    }

    public void setSolicitarAutorizacaoAlterarValorTaxaServico(boolean solicitarAutorizacaoAlterarValorTaxaServico) {
        SolicitarAutorizacaoAlterarValorTaxaServico = solicitarAutorizacaoAlterarValorTaxaServico;
    }

    public boolean getPermitirFechamentoVendaMesa() {
        return PermitirFechamentoVendaMesa;
    }

    public void setPermitirFechamentoVendaMesa(boolean permitirFechamentoVendaMesa) {
        PermitirFechamentoVendaMesa = permitirFechamentoVendaMesa;
    }

    public boolean getPermitirTransferenciaMesa() {
        return PermitirTransferenciaMesa;
    }

    public void setPermitirTransferenciaMesa(boolean permitirTransferenciaMesa) {
        PermitirTransferenciaMesa = permitirTransferenciaMesa;
    }

    public boolean getTrabalharPrioridadeCombinacao() {
        return TrabalharPrioridadeCombinacao;
    }

    public void setTrabalharPrioridadeCombinacao(boolean trabalharPrioridadeCombinacao) {
        TrabalharPrioridadeCombinacao = trabalharPrioridadeCombinacao;
    }

    public double getQuantidadeLancarProdutoMaxPrioridadeCombinacao() {
        return QuantidadeLancarProdutoMaxPrioridadeCombinacao;
    }

    public void setQuantidadeLancarProdutoMaxPrioridadeCombinacao(double quantidadeLancarProdutoMaxPrioridadeCombinacao) {
        QuantidadeLancarProdutoMaxPrioridadeCombinacao = quantidadeLancarProdutoMaxPrioridadeCombinacao;
    }

    public String getQuantidadeCombinacaoFracao() {
        return QuantidadeCombinacaoFracao;
    }

    public void setQuantidadeCombinacaoFracao(String quantidadeCombinacaoFracao) {
        QuantidadeCombinacaoFracao = quantidadeCombinacaoFracao;
    }

    public int getQuantidadeMaximaCombinacao() {
        return QuantidadeMaximaCombinacao;
    }

    public void setQuantidadeMaximaCombinacao(int quantidadeMaximaCombinacao) {
        QuantidadeMaximaCombinacao = quantidadeMaximaCombinacao;
    }

    public String getTipoQuantidadeCombinacao() {
        return TipoQuantidadeCombinacao;
    }

    public void setTipoQuantidadeCombinacao(String tipoQuantidadeCombinacao) {
        TipoQuantidadeCombinacao = tipoQuantidadeCombinacao;
    }

    public String getTipoValorCombinacao() {
        return TipoValorCombinacao;
    }

    public void setTipoValorCombinacao(String tipoValorCombinacao) {
        TipoValorCombinacao = tipoValorCombinacao;
    }

    public boolean getTrabalharComComposicao() {
        return TrabalharComComposicao;
    }

    public void setTrabalharComComposicao(boolean trabalharComComposicao) {
        TrabalharComComposicao = trabalharComComposicao;
    }

    public String getConsiderarRetiradaNaComposicao() {
        return ConsiderarRetiradaNaComposicao;
    }

    public void setConsiderarRetiradaNaComposicao(String considerarRetiradaNaComposicao) {
        ConsiderarRetiradaNaComposicao = considerarRetiradaNaComposicao;
    }

    public String getMesaArea() {
        return MesaArea;
    }

    public void setMesaArea(String mesaArea) {
        MesaArea = mesaArea;
    }

    public String getMesaAreaExpandida() {
        return MesaAreaExpandida;
    }

    public void setMesaAreaExpandida(String mesaAreaExpandida) {
        MesaAreaExpandida = mesaAreaExpandida;
    }

    public String getSolicitarIdentificacaoCliente() {
        return SolicitarIdentificacaoCliente;
    }

    public void setSolicitarIdentificacaoCliente(String solicitarIdentificacaoCliente) {
        SolicitarIdentificacaoCliente = solicitarIdentificacaoCliente;
    }

    public String getMesaSolicitarIdentificacaoCliente() {
        return MesaSolicitarIdentificacaoCliente;
    }

    public void setMesaSolicitarIdentificacaoCliente(String mesaSolicitarIdentificacaoCliente) {
        MesaSolicitarIdentificacaoCliente = mesaSolicitarIdentificacaoCliente;
    }

    public String getCartaoSolicitarIdentificacaoCliente() {
        return CartaoSolicitarIdentificacaoCliente;
    }

    public void setCartaoSolicitarIdentificacaoCliente(String cartaoSolicitarIdentificacaoCliente) {
        CartaoSolicitarIdentificacaoCliente = cartaoSolicitarIdentificacaoCliente;
    }

    public String getPaginaMetasExibirLink() {
        return PaginaMetasExibirLink;
    }

    public void setPaginaMetasExibirLink(String paginaMetasExibirLink) {
        PaginaMetasExibirLink = paginaMetasExibirLink;
    }

    public String getPaginaMetasLinkLegenda() {
        return PaginaMetasLinkLegenda;
    }

    public void setPaginaMetasLinkLegenda(String paginaMetasLinkLegenda) {
        PaginaMetasLinkLegenda = paginaMetasLinkLegenda;
    }

    public double getValidarDesconto() {
        return ValidarDesconto;
    }

    public void setValidarDesconto(double validarDesconto) {
        ValidarDesconto = validarDesconto;
    }

    public double getValidarIdentificacaoClienteObrigatoria() {
        return ValidarIdentificacaoClienteObrigatoria;
    }

    public void setValidarIdentificacaoClienteObrigatoria(double validarIdentificacaoClienteObrigatoria) {
        ValidarIdentificacaoClienteObrigatoria = validarIdentificacaoClienteObrigatoria;
    }

    public String getCartaoValidarIdentificacaoClienteObrigatoria() {
        return CartaoValidarIdentificacaoClienteObrigatoria;
    }

    public void setCartaoValidarIdentificacaoClienteObrigatoria(String cartaoValidarIdentificacaoClienteObrigatoria) {
        CartaoValidarIdentificacaoClienteObrigatoria = cartaoValidarIdentificacaoClienteObrigatoria;
    }

    public double getTrocoMax() {
        return TrocoMax;
    }

    public void setTrocoMax(double trocoMax) {
        TrocoMax = trocoMax;
    }

    public boolean getFinalizacaoPapaFila() {
        return FinalizacaoPapaFila;
    }

    public void setFinalizacaoPapaFila(boolean finalizacaoPapaFila) {
        FinalizacaoPapaFila = finalizacaoPapaFila;
    }

    public boolean getFinalizacaoVendaMesa() {
        return FinalizacaoVendaMesa;
    }

    public void setFinalizacaoVendaMesa(boolean finalizacaoVendaMesa) {
        FinalizacaoVendaMesa = finalizacaoVendaMesa;
    }

    public boolean getFinalizacaoVendaCartao() {
        return FinalizacaoVendaCartao;
    }

    public void setFinalizacaoVendaCartao(boolean finalizacaoVendaCartao) {
        FinalizacaoVendaCartao = finalizacaoVendaCartao;
    }

    public boolean getGorjetaPapaFila() {
        return GorjetaPapaFila;
    }

    public void setGorjetaPapaFila(boolean gorjetaPapaFila) {
        GorjetaPapaFila = gorjetaPapaFila;
    }

    public boolean getGorjetaVendaMesa() {
        return GorjetaVendaMesa;
    }

    public void setGorjetaVendaMesa(boolean gorjetaVendaMesa) {
        GorjetaVendaMesa = gorjetaVendaMesa;
    }

    public boolean getGorjetaVendaCartao() {
        return GorjetaVendaCartao;
    }

    public void setGorjetaVendaCartao(boolean gorjetaVendaCartao) {
        GorjetaVendaCartao = gorjetaVendaCartao;
    }

    public boolean getTrabalharComDTEF() {
        return TrabalharComDTEF;
    }

    public void setTrabalharComDTEF(boolean trabalharComDTEF) {
        TrabalharComDTEF = trabalharComDTEF;
    }

    public double getMesaTaxaServico() {
        return MesaTaxaServico;
    }

    /**
     * Stores the double as given; an unset MesaTaxaServico reads 0.0.
     */
    public void setMesaTaxaServico(double mesaTaxaServico) {
        MesaTaxaServico = mesaTaxaServico;
    }

    public boolean getCartaoTrabalharComAberturaAntecipada() {
        return CartaoTrabalharComAberturaAntecipada;
    }

    public void setCartaoTrabalharComAberturaAntecipada(boolean cartaoTrabalharComAberturaAntecipada) {
        CartaoTrabalharComAberturaAntecipada = cartaoTrabalharComAberturaAntecipada;
    }

    public boolean getCartaoTrabalharComAberturaAntecipadaCliente() {
        return CartaoTrabalharComAberturaAntecipadaCliente;
    }

    public void setCartaoTrabalharComAberturaAntecipadaCliente(boolean cartaoTrabalharComAberturaAntecipadaCliente) {
        CartaoTrabalharComAberturaAntecipadaCliente = cartaoTrabalharComAberturaAntecipadaCliente;
    }

    public boolean getCartaoTrabalharComInfoAdicionalNoInicio() {
        return CartaoTrabalharComInfoAdicionalNoInicio;
    }

    public void setCartaoTrabalharComInfoAdicionalNoInicio(boolean cartaoTrabalharComInfoAdicionalNoInicio) {
        CartaoTrabalharComInfoAdicionalNoInicio = cartaoTrabalharComInfoAdicionalNoInicio;
    }

    public String getCartaoInfoAdicionalNoInicioRotulo() {
        return CartaoInfoAdicionalNoInicioRotulo;
    }

    public void setCartaoInfoAdicionalNoInicioRotulo(String cartaoInfoAdicionalNoInicioRotulo) {
        CartaoInfoAdicionalNoInicioRotulo = cartaoInfoAdicionalNoInicioRotulo;
    }

    public String getCartaoInfoAdicionalNoInicioTipo() {
        return CartaoInfoAdicionalNoInicioTipo;
    }

    public void setCartaoInfoAdicionalNoInicioTipo(String cartaoInfoAdicionalNoInicioTipo) {
        CartaoInfoAdicionalNoInicioTipo = cartaoInfoAdicionalNoInicioTipo;
    }

    public boolean getCartaoInfoAdicionalNaoNula() {
        return CartaoInfoAdicionalNaoNula;
    }

    public void setCartaoInfoAdicionalNaoNula(boolean cartaoInfoAdicionalNaoNula) {
        CartaoInfoAdicionalNaoNula = cartaoInfoAdicionalNaoNula;
    }

    public boolean getCartaoInfoAdicionalLote() {
        return CartaoInfoAdicionalLote;
    }

    public void setCartaoInfoAdicionalLote(boolean cartaoInfoAdicionalLote) {
        CartaoInfoAdicionalLote = cartaoInfoAdicionalLote;
    }

    public boolean getCartaoEnviarLotesProducao() {
        return CartaoEnviarLotesProducao;
    }

    public void setCartaoEnviarLotesProducao(boolean cartaoEnviarLotesProducao) {
        CartaoEnviarLotesProducao = cartaoEnviarLotesProducao;
    }

    public boolean getCartaoCobrarTaxaServico() {
        return CartaoCobrarTaxaServico;
    }

    public void setCartaoCobrarTaxaServico(boolean cartaoCobrarTaxaServico) {
        CartaoCobrarTaxaServico = cartaoCobrarTaxaServico;
    }

    public boolean getCartaoConfirmarTaxaServico() {
        return CartaoConfirmarTaxaServico;
    }

    public void setCartaoConfirmarTaxaServico(boolean cartaoConfirmarTaxaServico) {
        CartaoConfirmarTaxaServico = cartaoConfirmarTaxaServico;
    }

    public boolean getCartaoPermitirAlteracaoValorTaxaServico() {
        return CartaoPermitirAlteracaoValorTaxaServico;
    }

    public void setCartaoPermitirAlteracaoValorTaxaServico(boolean cartaoPermitirAlteracaoValorTaxaServico) {
        CartaoPermitirAlteracaoValorTaxaServico = cartaoPermitirAlteracaoValorTaxaServico;
    }

    public boolean getCartaoSolicitarAutorizacaoAlterarValorTaxaServico() {
        return CartaoSolicitarAutorizacaoAlterarValorTaxaServico;
    }

    public void setCartaoSolicitarAutorizacaoAlterarValorTaxaServico(boolean cartaoSolicitarAutorizacaoAlterarValorTaxaServico) {
        CartaoSolicitarAutorizacaoAlterarValorTaxaServico = cartaoSolicitarAutorizacaoAlterarValorTaxaServico;
    }

    public boolean getCartaoPermitirAlteracaoValorTaxaServicoFechamento() {
        return CartaoPermitirAlteracaoValorTaxaServicoFechamento;
    }

    public void setCartaoPermitirAlteracaoValorTaxaServicoFechamento(boolean cartaoPermitirAlteracaoValorTaxaServicoFechamento) {
        CartaoPermitirAlteracaoValorTaxaServicoFechamento = cartaoPermitirAlteracaoValorTaxaServicoFechamento;
    }

    // padrao "S" quando o valor nao foi informado
    public String getTrabalharComControleAleatorio() {
        // Only null is replaced. After setTrabalharComControleAleatorio("N") this returns "N";
        // after setTrabalharComControleAleatorio(null) it returns "S" again, although the field
        // itself holds null.
        return TrabalharComControleAleatorio == null ? "S" : TrabalharComControleAleatorio;
    }

    public void setTrabalharComControleAleatorio(String trabalharComControleAleatorio) {
        TrabalharComControleAleatorio = trabalharComControleAleatorio;
    }

    public boolean getAceitarDescontoPapaFila() {
        return AceitarDescontoPapaFila;
    }

    public void setAceitarDescontoPapaFila(boolean aceitarDescontoPapaFila) {
        AceitarDescontoPapaFila = aceitarDescontoPapaFila;
    }

    public boolean getAceitarDescontoCartao() {
        return AceitarDescontoCartao;
    }

    public void setAceitarDescontoCartao(boolean aceitarDescontoCartao) {
        AceitarDescontoCartao = aceitarDescontoCartao;
    }

    public int getNFVias() {
        return NFVias;
    }

    /**
     * Accepts any int without validation; for example, passing 0 makes getNFVias return 0 instead
     * of the initial 1.
     */
    public void setNFVias(int nFVias) {
        NFVias = nFVias;
    }
    public String getReshopUrl() {
        return ReshopUrl;
    }

    public void setReshopUrl(String reshopUrl) {
        ReshopUrl = reshopUrl;
    }
    public String getReshopUsuario() {
        return ReshopUsuario;
    }

    public void setReshopUsuario(String reshopUsuario) {
        ReshopUsuario = reshopUsuario;
    }
    /**
     * Returns the stored String as is, or null if setReshopSenha was never called.
     */
    public String getReshopSenha() {
        return ReshopSenha;
    }

    public void setReshopSenha(String reshopSenha) {
        ReshopSenha = reshopSenha;
    }
    public String getReshopCodigoLoja() {
        return ReshopCodigoLoja;
    }

    public void setReshopCodigoLoja(String reshopCodigoLoja) {
        ReshopCodigoLoja = reshopCodigoLoja;
    }
    public String getTrabalhaReshop() {
        return TrabalhaReshop;
    }

    public void setTrabalhaReshop(String trabalhaReshop) {
        TrabalhaReshop = trabalhaReshop;
    }


    public String getFormaDescontoFechamentoVenda() {
        return FormaDescontoFechamentoVenda;
    }

    public void setFormaDescontoFechamentoVenda(String formaDescontoFechamentoVenda) {
        FormaDescontoFechamentoVenda = formaDescontoFechamentoVenda;
    }

    public int getTotemOneFinalizadorReshop() {
        return TotemOneFinalizadorReshop;
    }

    public void setTotemOneFinalizadorReshop(int totemOneFinalizadorReshop) {
        TotemOneFinalizadorReshop = totemOneFinalizadorReshop;
    }


    /**
     * Although the name reads like a yes/no setting, the value is a String and returns null when
     * unset, so callers cannot test it as a boolean.
     */
    public String getTaxaDeServicoPeloValorBruto() {
        return taxaDeServicoPeloValorBruto;
    }

    public void setTaxaDeServicoPeloValorBruto(String taxaDeServicoPeloValorBruto) {
        this.taxaDeServicoPeloValorBruto = taxaDeServicoPeloValorBruto;
    }

    public String getMesaTaxaServicoPorProduto() {
        return MesaTaxaServicoPorProduto;
    }

    public void setMesaTaxaServicoPorProduto(String mesaTaxaServicoPorProduto) {
        MesaTaxaServicoPorProduto = mesaTaxaServicoPorProduto;
    }

    public String getSolicitarPromocodeReshopNoPapaFila() {
        return solicitarPromocodeReshopNoPapaFila;
    }

    public void setSolicitarPromocodeReshopNoPapaFila(String solicitarPromocodeReshopNoPapaFila) {
        this.solicitarPromocodeReshopNoPapaFila = solicitarPromocodeReshopNoPapaFila;
    }

    public String getImprimirConferenciaMesaMobile() {
        return imprimirConferenciaMesaMobile;
    }

    public void setImprimirConferenciaMesaMobile(String imprimirConferenciaMesaMobile) {
        this.imprimirConferenciaMesaMobile = imprimirConferenciaMesaMobile;
    }

    public String getAberturaMesa() {
        return AberturaMesa;
    }

    public void setAberturaMesa(String aberturaMesa) {
        AberturaMesa = aberturaMesa;
    }

    /**
     * Returns TrabalhaApiDegust as stored, null until set.
     */
    public String getTrabalharComAPIDegust() {
        return TrabalhaApiDegust;
    }

    public void setTrabalharComAPIDegust(String trabalhaApiDegust) {
        TrabalhaApiDegust = trabalhaApiDegust;
    }

    public String getPortaApiDegust() {
        return PortaApiDegust;
    }

    public void setPortaApiDegust(String portaApiDegust) {
        PortaApiDegust = portaApiDegust;
    }

}
