package br.com.rennedor.habibsmobilelojas.feature.data.modelo.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so the terminal identification can be passed as a whole between components.
 */
public class PdvIdModel implements Serializable {

    /**
     * @SerializedName - Serve para mapear a variável com seu respectivo campo do JSON.
     * @Expose - Expõe atributos para o Gson realizar o parse
     */
    @SerializedName("IdTerminal")
    @Expose
    private Integer idTerminal;

    /**
     * Like IdTerminal, this key starts with a capital letter and must match the JSON exactly.
     */
    @SerializedName("DescTerminal")
    @Expose
    private String descTerminal;

    /**
     * @return The id
     */
    public Integer getIdTerminal() {
        // Returns a boxed Integer, which is null when IdTerminal is missing from the response.
        return idTerminal;
    }

    /**
     * @param idTerminal The id
     */
    public void setIdTerminal(Integer idTerminal) {
        this.idTerminal = idTerminal;
    }

    /**
     * @return The descTerminal
     */
    public String getDescTerminal() {
        return descTerminal;
    }

    /**
     * @param descTerminal The descTerminal
     */
    public void setDescTerminal(String descTerminal) {
        this.descTerminal = descTerminal;
    }
}
