/*
 * Holds four connection settings as strings and declares the key names that other code can use to
 * store or look them up.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

public class ConfiguracaoReshop {

    /**
     * These key constants are only declared here; nothing in this class reads or writes a value
     * under them.
     */
    public static final String CHAVE_CODIGO_LOJA = "reshop_codigo_loja";
    public static final String CHAVE_USUARIO = "reshop_usuario";
    public static final String CHAVE_SENHA = "reshop_senha";
    public static final String CHAVE_URL_RESHOP = "reshop_url";
    public static final String TOKEN_RESHOP = "token_reshop";

    /**
     * Each setting starts as an empty string rather than null, so a fresh instance returns
     * non-null values until a setter is given null.
     */
    private String _codigoLojaReshop = "";
    private String _usuarioReshop = "";
    private String _senhaReshop = "";
    private String _urlReshop = "";

    public ConfiguracaoReshop() {
    }

    /**
     * Copies all four fields from the source; since Strings are immutable, later setter calls on
     * either object leave the other unchanged. A null argument throws NullPointerException on the
     * first field read.
     */
    public ConfiguracaoReshop(ConfiguracaoReshop configReshop) {
        this._codigoLojaReshop = configReshop._codigoLojaReshop;
        this._usuarioReshop = configReshop._usuarioReshop;
        this._senhaReshop = configReshop._senhaReshop;
        this._urlReshop = configReshop._urlReshop;
    }

    public String get_codigoLojaReshop() {
        return _codigoLojaReshop;
    }

    public void set_codigoLojaReshop(String _codigoLojaReshop) {
        this._codigoLojaReshop = _codigoLojaReshop;
    }

    public String get_usuarioReshop() {
        return _usuarioReshop;
    }

    public void set_usuarioReshop(String _usuarioReshop) {
        this._usuarioReshop = _usuarioReshop;
    }

    public String get_senhaReshop() {
        return _senhaReshop;
    }

    public void set_senhaReshop(String _senhaReshop) {
        this._senhaReshop = _senhaReshop;
    }

    public String get_urlReshop() {
        return _urlReshop;
    }

    public void set_urlReshop(String _urlReshop) {
        this._urlReshop = _urlReshop;
    }
}
