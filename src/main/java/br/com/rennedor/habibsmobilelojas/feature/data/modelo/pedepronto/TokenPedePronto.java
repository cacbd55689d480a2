/*
 * Keeps only the access token string, with no expiry or token type held.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto;

/**
 * Reply of POST v1/oauth/token.
 */
public class TokenPedePronto {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
