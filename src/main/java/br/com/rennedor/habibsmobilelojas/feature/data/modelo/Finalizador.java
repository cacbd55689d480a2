/*
 * Mutable bean for one payment entry. It holds the codes and flag strings loaded for the payment
 * type, the amount and discount, and the Dtef-prefixed and QRLinx-prefixed transaction details of
 * an electronic payment with their confirmation flags. Each field has a plain getter/setter pair,
 * while getDtef derives its answer from TipoEletronico instead of reading a field of its own.
 * There are two copy routes and they differ: clonar builds a fresh instance through the setters
 * and leaves some fields at their defaults, while clone duplicates every field and shares the
 * campaign list.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasAtivadasReshop;

import java.io.Serializable;
import java.util.ArrayList;

//FORMA DE PAGAMENTO
public class Finalizador implements Cloneable, Serializable {
    /**
     * Integer codes default to 0 rather than null, so a freshly built instance reports 0 for each
     * code until its setter runs.
     */
    private int Codigo = 0;
    private String Nome;
    /**
     * Settings such as CVale, TEF, Debito and AutGerente are kept as raw strings; no method in
     * this class reads them, so their meaning is set by the code that fills and checks them.
     */
    private String CVale;
    private String EmitCVale;
    private String TEF;
    private String Tecban;
    private String Debito;
    private String AutGerente;
    private String RedeTEF;
    private String DadosAdicionais;
    private String TipoTEF;
    private String ValidarTicket;
    private int ValCodigo = 0;
    /**
     * TipoEletronico drives getDtef: any non-null value other than "N" marks this payment as
     * electronic.
     */
    private String TipoEletronico;
    private int BDCCodigo = 0;
    private int FNFCodigo = 0;
    private int Prioridade = 0;
    private int ADMCodigo = 0;
    private int BNDCodigo = 0;
    private double Valor = 0;
    private double Desconto = 0;
    /**
     * The Dtef fields hold electronic transaction details such as fiscal date, NSU, authorization
     * code, installments, card data and the short receipt. All of them are strings, including the
     * installment count, so no numeric parsing happens here.
     */
    private String DtefDataFiscal;
    private String DtefNSU;
    private String DtefCodigoAutorizacao;
    private String DtefNumeroParcelas;
    private String DtefNSURede;
    private String DtefCNPJRede;
    private String DtefNumeroCartao;
    private String DtefCodigoBandeira;
    private String DtefTipoOperacao;
    private String DtefNomeRede;
    private String DtefCodigoBandeiraSefaz;
    private String DtefNomePortadorCartao;
    private String DtefValidadeCartao;
    private String DtefComprovanteReduzido;
    /**
     * The QRLinx fields record a QR payment's identifiers, wallet name, method and timestamp, all
     * kept as text.
     */
    private String QRLinxPayment_id;
    private String QRLinxWallet_trading_name;
    private String QRLinxPayment_method;
    private String QRLinxTransaction_id;
    private String QRLinxDate_time;
    /**
     * Both confirmation flags start false and are set independently, so a Dtef confirmation says
     * nothing about QRLinx, and the reverse.
     */
    private boolean DtefConfirmado = false;
    private boolean QRLinxConfirmado = false;
    /**
     * These four identifier strings survive clone but not clonar, which leaves them null in its
     * copy.
     */
    private String paymentId;
    private String token;
    private String idPagamento;
    private String tid;
    // Reshop
    private ArrayList<CampanhasAtivadasReshop> campanhasAtivas;

    public int getCodigo() {
        return Codigo;
    }

    public void setCodigo(int codigo) {
        Codigo = codigo;
    }

    public String getNome() {
        return Nome;
    }

    public void setNome(String nome) {
        Nome = nome;
    }

    public String getCVale() {
        return CVale;
    }

    public void setCVale(String cVale) {
        CVale = cVale;
    }

    public String getEmitCVale() {
        return EmitCVale;
    }

    public void setEmitCVale(String emitCVale) {
        EmitCVale = emitCVale;
    }

    public String getTEF() {
        return TEF;
    }

    public void setTEF(String tef) {
        TEF = tef;
    }

    public String getTecban() {
        return Tecban;
    }

    public void setTecban(String tecban) {
        Tecban = tecban;
    }

    public String getDebito() {
        return Debito;
    }

    public void setDebito(String debito) {
        Debito = debito;
    }

    public String getAutGerente() {
        return AutGerente;
    }

    public void setAutGerente(String autGerente) {
        AutGerente = autGerente;
    }

    public String getRedeTEF() {
        return RedeTEF;
    }

    public void setRedeTEF(String redeTEF) {
        RedeTEF = redeTEF;
    }

    public String getDadosAdicionais() {
        return DadosAdicionais;
    }

    public void setDadosAdicionais(String dadosAdicionais) {
        DadosAdicionais = dadosAdicionais;
    }

    public String getTipoTEF() {
        return TipoTEF;
    }

    public void setTipoTEF(String tipoTEF) {
        TipoTEF = tipoTEF;
    }

    public String getValidarTicket() {
        return ValidarTicket;
    }

    public void setValidarTicket(String validarTicket) {
        ValidarTicket = validarTicket;
    }

    public int getValCodigo() {
        return ValCodigo;
    }

    public void setValCodigo(int valCodigo) {
        ValCodigo = valCodigo;
    }

    public String getTipoEletronico() {
        return TipoEletronico;
    }

    public void setTipoEletronico(String tipoEletronico) {
        TipoEletronico = tipoEletronico;
    }

    public int getBDCCodigo() {
        return BDCCodigo;
    }

    public void setBDCCodigo(int bdcCodigo) {
        BDCCodigo = bdcCodigo;
    }

    public int getFNFCodigo() {
        return FNFCodigo;
    }

    public void setFNFCodigo(int fnfCodigo) {
        FNFCodigo = fnfCodigo;
    }

    public int getPrioridade() {
        return Prioridade;
    }

    public void setPrioridade(int prioridade) {
        Prioridade = prioridade;
    }

    public int getADMCodigo() {
        return ADMCodigo;
    }

    public void setADMCodigo(int admCodigo) {
        ADMCodigo = admCodigo;
    }

    public int getBNDCodigo() {
        return BNDCodigo;
    }

    public void setBNDCodigo(int bndCodigo) {
        BNDCodigo = bndCodigo;
    }

    public double getValor() {
        return Valor;
    }

    public void setValor(double valor) {
        Valor = valor;
    }

    /**
     * Derived, not stored: returns false when TipoEletronico is null or exactly "N" and true for
     * any other value. The check is case-sensitive, so "n" counts as electronic. For example, "N"
     * gives false and "S" gives true. The null check comes first so equals is never called on
     * null.
     */
    public boolean getDtef() {
        return getTipoEletronico() != null && !getTipoEletronico().equals("N");
    }

    public String getDtefDataFiscal() {
        return DtefDataFiscal;
    }

    public void setDtefDataFiscal(String dtefDataFiscal) {
        DtefDataFiscal = dtefDataFiscal;
    }

    public String getDtefNSU() {
        return DtefNSU;
    }

    public void setDtefNSU(String dtefNSU) {
        DtefNSU = dtefNSU;
    }

    public String getDtefCodigoAutorizacao() {
        return DtefCodigoAutorizacao;
    }

    public void setDtefCodigoAutorizacao(String dtefCodigoAutorizacao) {
        DtefCodigoAutorizacao = dtefCodigoAutorizacao;
    }

    public String getDtefNumeroParcelas() {
        return DtefNumeroParcelas;
    }

    public void setDtefNumeroParcelas(String dtefNumeroParcelas) {
        DtefNumeroParcelas = dtefNumeroParcelas;
    }

    public String getDtefNSURede() {
        return DtefNSURede;
    }

    public void setDtefNSURede(String dtefNSURede) {
        DtefNSURede = dtefNSURede;
    }

    public String getDtefCNPJRede() {
        return DtefCNPJRede;
    }

    public void setDtefCNPJRede(String dtefCNPJRede) {
        DtefCNPJRede = dtefCNPJRede;
    }

    public String getDtefNumeroCartao() {
        return DtefNumeroCartao;
    }

    public void setDtefNumeroCartao(String dtefNumeroCartao) {
        DtefNumeroCartao = dtefNumeroCartao;
    }

    public String getDtefCodigoBandeira() {
        return DtefCodigoBandeira;
    }

    public void setDtefCodigoBandeira(String dtefCodigoBandeira) {
        DtefCodigoBandeira = dtefCodigoBandeira;
    }

    public String getDtefTipoOperacao() {
        return DtefTipoOperacao;
    }

    public void setDtefTipoOperacao(String dtefTipoOperacao) {
        DtefTipoOperacao = dtefTipoOperacao;
    }

    public String getDtefNomeRede() {
        return DtefNomeRede;
    }

    public void setDtefNomeRede(String dtefNomeRede) {
        DtefNomeRede = dtefNomeRede;
    }

    public String getDtefCodigoBandeiraSefaz() {
        return DtefCodigoBandeiraSefaz;
    }

    public void setDtefCodigoBandeiraSefaz(String dtefCodigoBandeiraSefaz) {
        DtefCodigoBandeiraSefaz = dtefCodigoBandeiraSefaz;
    }

    public String getDtefNomePortadorCartao() {
        return DtefNomePortadorCartao;
    }

    public void setDtefNomePortadorCartao(String dtefNomePortadorCartao) {
        DtefNomePortadorCartao = dtefNomePortadorCartao;
    }

    public String getDtefValidadeCartao() {
        return DtefValidadeCartao;
    }

    public void setDtefValidadeCartao(String dtefValidadeCartao) {
        DtefValidadeCartao = dtefValidadeCartao;
    }

    public String getDtefComprovanteReduzido() {
        return DtefComprovanteReduzido;
    }

    public void setDtefComprovanteReduzido(String dtefComprovanteReduzido) {
        DtefComprovanteReduzido = dtefComprovanteReduzido;
    }

    public boolean getDtefConfirmado() {
        return DtefConfirmado;
    }

    public void setDtefConfirmado(boolean dtefConfirmado) {
        DtefConfirmado = dtefConfirmado;
    }

    public String getQRLinxPayment_id() {
        return QRLinxPayment_id;
    }

    public void setQRLinxPayment_id(String qRLinxPayment_id) {
        QRLinxPayment_id = qRLinxPayment_id;
    }

    public String getQRLinxWallet_trading_name() {
        return QRLinxWallet_trading_name;
    }

    public void setQRLinxWallet_trading_name(String qRLinxWallet_trading_name) {
        QRLinxWallet_trading_name = qRLinxWallet_trading_name;
    }

    public String getQRLinxPayment_method() {
        return QRLinxPayment_method;
    }

    public void setQRLinxPayment_method(String qRLinxPayment_method) {
        QRLinxPayment_method = qRLinxPayment_method;
    }

    public boolean isQRLinxConfirmado() {
        return QRLinxConfirmado;
    }

    public void setQRLinxConfirmado(boolean qRLinxConfirmado) {
        QRLinxConfirmado = qRLinxConfirmado;
    }

    public String getQRLinxTransaction_id() {
        return QRLinxTransaction_id;
    }

    public void setQRLinxTransaction_id(String qRLinxTransaction_id) {
        QRLinxTransaction_id = qRLinxTransaction_id;
    }

    public String getQRLinxDate_time() {
        return QRLinxDate_time;
    }

    public void setQRLinxDate_time(String qRLinxDate_time) {
        QRLinxDate_time = qRLinxDate_time;
    }

    /**
     * Builds a copy through the setters. It copies every field from Codigo through Valor, all Dtef
     * and QRLinx fields, and both confirmation flags. Desconto (0), paymentId, token, idPagamento,
     * tid and the campaign list (null) stay at their defaults in the result. Example: an original
     * with Valor 50 and Desconto 5 yields a copy with Valor 50 and Desconto 0.
     */
    public Finalizador clonar() {
        Finalizador fin = new Finalizador();
        fin.setCodigo(this.Codigo);
        fin.setNome(this.Nome);
        fin.setCVale(this.CVale);
        fin.setEmitCVale(this.EmitCVale);
        fin.setTEF(this.TEF);
        fin.setTecban(this.Tecban);
        fin.setDebito(this.Debito);
        fin.setAutGerente(this.AutGerente);
        fin.setRedeTEF(this.RedeTEF);
        fin.setDadosAdicionais(this.DadosAdicionais);
        fin.setTipoTEF(this.TipoTEF);
        fin.setValidarTicket(this.ValidarTicket);
        fin.setValCodigo(this.ValCodigo);
        fin.setTipoEletronico(this.TipoEletronico);
        fin.setBDCCodigo(this.BDCCodigo);
        fin.setFNFCodigo(this.FNFCodigo);
        fin.setPrioridade(this.Prioridade);
        fin.setADMCodigo(this.ADMCodigo);
        fin.setBNDCodigo(this.BNDCodigo);
        fin.setValor(this.Valor);
        fin.setDtefDataFiscal(this.DtefDataFiscal);
        fin.setDtefNSU(this.DtefNSU);
        fin.setDtefCodigoAutorizacao(this.DtefCodigoAutorizacao);
        fin.setDtefNumeroParcelas(this.DtefNumeroParcelas);
        fin.setDtefNSURede(this.DtefNSURede);
        fin.setDtefCNPJRede(this.DtefCNPJRede);
        fin.setDtefNumeroCartao(this.DtefNumeroCartao);
        fin.setDtefCodigoBandeira(this.DtefCodigoBandeira);
        fin.setDtefTipoOperacao(this.DtefTipoOperacao);
        fin.setDtefNomeRede(this.DtefNomeRede);
        fin.setDtefCodigoBandeiraSefaz(this.DtefCodigoBandeiraSefaz);
        fin.setDtefNomePortadorCartao(this.DtefNomePortadorCartao);
        fin.setDtefValidadeCartao(this.DtefValidadeCartao);
        fin.setDtefComprovanteReduzido(this.DtefComprovanteReduzido);
        fin.setDtefConfirmado(this.DtefConfirmado);
        fin.setQRLinxConfirmado(this.QRLinxConfirmado);
        fin.setQRLinxPayment_id(this.QRLinxPayment_id);
        fin.setQRLinxWallet_trading_name(this.QRLinxWallet_trading_name);
        fin.setQRLinxPayment_method(this.QRLinxPayment_method);
        fin.setQRLinxTransaction_id(this.QRLinxTransaction_id);
        fin.setQRLinxDate_time(this.QRLinxDate_time);
        return fin;
    }

    /**
     * Shallow copy through Object.clone. Unlike clonar, it keeps Desconto, the identifiers and the
     * campaign list. The copy and the original share the same ArrayList, so adding a campaign to
     * one shows in the other.
     */
    @Override
    public Finalizador clone() {
        try {
            // The cast holds because Object.clone returns an instance of the runtime class. Since
            // the class implements Cloneable, CloneNotSupportedException is not thrown for it.
            return (Finalizador) super.clone();
        } catch (Exception ex) {
            // On any exception the trace is printed and execution falls through to the null return
            // below.
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Desconto is kept apart from Valor; nothing in this class subtracts it from Valor.
     */
    public double getDesconto() {
        return Desconto;
    }

    public void setDesconto(double desconto) {
        Desconto = desconto;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIdPagamento() {
        return idPagamento;
    }

    public void setIdPagamento(String idPagamento) {
        this.idPagamento = idPagamento;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    //Reshop
    public ArrayList<CampanhasAtivadasReshop> getCampanhasAtivadas() {
        // Returns the stored list itself, not a copy, or null until a list is set; changes made
        // through the returned reference alter this payment's campaigns.
        return campanhasAtivas;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show here
     * too.
     */
    public void setCampanhasAtivadas(ArrayList<CampanhasAtivadasReshop> campanhasAtivas) {
        this.campanhasAtivas = campanhasAtivas;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

}
