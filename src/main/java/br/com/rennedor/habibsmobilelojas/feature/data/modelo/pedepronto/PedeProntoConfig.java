package br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto;

import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;

/**
 * Reply of CONFIGURACOES_PEDEPRONTO: Pede Pronto API address and credentials, the finalizer of
 * Pede Pronto payments and the Reshop campaign category of its discounts ("NULL" when none).
 */
public class PedeProntoConfig {

    private String Url;
    private String Usuario;
    private String Senha;
    /**
     * Check for the text "NULL" as well as a Java null before using the category.
     */
    private String CategoriaCampanhaReshop;
    /**
     * Finalizador is null when the reply omits it.
     */
    private Finalizador Finalizador;

    public String getUrl() {
        return Url;
    }

    public String getUsuario() {
        return Usuario;
    }

    public String getSenha() {
        return Senha;
    }

    public String getCategoriaCampanhaReshop() {
        return CategoriaCampanhaReshop;
    }

    public Finalizador getFinalizador() {
        return Finalizador;
    }
}
