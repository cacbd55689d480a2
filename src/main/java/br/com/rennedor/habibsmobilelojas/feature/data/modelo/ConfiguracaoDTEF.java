/*
 * Holds the DTEF connection settings: secure-connection flag, address, password, IP, port, CNPJ,
 * company, store and PDV. The CHAVE_ constants are the preference keys Configuracao uses to save
 * and load each field, one key per field. Configuracao.selecionaDTEF fills a new instance from
 * those keys.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

public class ConfiguracaoDTEF {

    /**
     * Changing any of these values makes settings saved under the old key unreadable, since save
     * and load both use these names.
     */
    public static final String CHAVE_CONEXAO_SEGURA = "dtef_conexao_segura";
    public static final String CHAVE_ENDERECO = "dtef_endereco";
    public static final String CHAVE_SENHA = "dtef_senha";
    public static final String CHAVE_IP = "dtef_ip";
    public static final String CHAVE_PORTA = "dtef_porta";
    public static final String CHAVE_CNPJ = "dtef_cnpj";
    public static final String CHAVE_EMPRESA = "dtef_empresa";
    public static final String CHAVE_LOJA = "dtef_loja";
    public static final String CHAVE_PDV = "dtef_pdv";

    /**
     * The defaults are secure connection on and empty strings, so the getters never return null
     * unless a setter is given null.
     */
    private boolean _conexaoSegura = true;
    private String _endereco = "";
    private String _senha = "";
    private String _ip = "";
    private String _porta = "";
    private String _cnpj = "";
    private String _empresa = "";
    private String _loja = "";
    private String _pdv = "";

    public ConfiguracaoDTEF() {
    }

    /**
     * Copies each of the nine fields. The strings are immutable and the flag is a primitive, so
     * later setter calls on either object do not affect the other.
     */
    public ConfiguracaoDTEF(ConfiguracaoDTEF configuracaoDTEF) {
        _conexaoSegura = configuracaoDTEF._conexaoSegura;
        _endereco = configuracaoDTEF._endereco;
        _senha = configuracaoDTEF._senha;
        _ip = configuracaoDTEF._ip;
        _porta = configuracaoDTEF._porta;
        _cnpj = configuracaoDTEF._cnpj;
        _empresa = configuracaoDTEF._empresa;
        _loja = configuracaoDTEF._loja;
        _pdv = configuracaoDTEF._pdv;
    }

    public String getEndereco() {
        return _endereco;
    }

    public void setEndereco(String _endereco) {
        this._endereco = _endereco;
    }

    public String getSenha() {
        return _senha;
    }

    public void setSenha(String _senha) {
        this._senha = _senha;
    }

    public String getIP() {
        return _ip;
    }

    public void setIP(String _ip) {
        this._ip = _ip;
    }

    public String getPorta() {
        return _porta;
    }

    public void setPorta(String _porta) {
        this._porta = _porta;
    }

    public String getCNPJ() {
        return _cnpj;
    }

    public void setCNPJ(String _cnpj) {
        this._cnpj = _cnpj;
    }

    public String getEmpresa() {
        return _empresa;
    }

    public void setEmpresa(String _empresa) {
        this._empresa = _empresa;
    }

    public String getLoja() {
        return _loja;
    }

    public void setLoja(String _loja) {
        this._loja = _loja;
    }

    public String getPDV() {
        return _pdv;
    }

    public void setPDV(String _pdv) {
        this._pdv = _pdv;
    }

    public boolean getConexaoSegura() {
        return _conexaoSegura;
    }

    public void setConexaoSegura(boolean _conexaoSegura) {
        this._conexaoSegura = _conexaoSegura;
    }
}
