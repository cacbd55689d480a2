package com.dalvivo.posdigital.card;

/**
 * Esta classe contém as constantes com os tipos de busca de cartão.
 */
public class SearchType {
    /**
     * Values are sent as strings in the searchTypes array of ICardService.search, so the service
     * must expect these same strings.
     */
    public static final String MAG = "1";
    public static final String CHIP = "2";
    public static final String NFC = "3";

    /**
     * Throws so the class cannot be created even through reflection.
     */
    private SearchType() {
        throw new IllegalStateException("Utility class");
    }
}
