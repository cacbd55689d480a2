/*
 * Describes a printer model by code, short name and full name. The integer constants 1 to 8 name
 * the supported models and can be stored in Codigo.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

public class ImpressoraModel {
    //Modelos de Impressoras
    public static final int SPP_R200II = 1;
    public static final int DPP_250 = 2;
    public static final int DPP_350 = 3;
    public static final int GPOS700 = 4;
    public static final int APOSA8 = 5;
    public static final int SUNMI = 6;
    public static final int SPP_R200 = 7;
    public static final int CIELO_IMPRESSORA = 8;

    public int Codigo = 0;
    public String Nome;
    public String NomeCompleto;

    public ImpressoraModel() {
    }

    public ImpressoraModel(int codigo, String nome, String nomeCompleto) {
        this.Codigo = codigo;
        this.Nome = nome;
        this.NomeCompleto = nomeCompleto;
    }

    /**
     * Returns the full name alone, so only NomeCompleto appears wherever the object becomes text;
     * after the no-arg constructor it is null.
     */
    @Override
    public String toString() {
        return NomeCompleto;
    }
}
