package br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto;

/**
 * Pede Pronto settings in use. URL_API (host, no scheme), CLIENT_ID and CLIENT_SECRET are set from
 * PedeProntoConfig by the Pede Pronto payment screen; CATEGORIA_PEDE_PRONTO is the Reshop campaign
 * category of Pede Pronto discounts, upper case without spaces, set by the payment screens.
 */
public class ConfiguracaoPedePronto {
    /**
     * These are static and shared by the whole process.
     */
    public static String URL_API = "";
    public static String CLIENT_ID = "";
    public static String CLIENT_SECRET = "";
    /**
     * Only GRANT_TYPE has a value before the payment screen fills in the others.
     */
    public static String GRANT_TYPE = "client_credentials";
    public static String CATEGORIA_PEDE_PRONTO = "";
}
