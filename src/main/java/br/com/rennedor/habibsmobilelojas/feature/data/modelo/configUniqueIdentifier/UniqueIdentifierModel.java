/*
 * Holds one pocketId that Gson maps to and from the JSON key "pocketId"; the accessors pass it
 * through unchanged.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.configUniqueIdentifier;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UniqueIdentifierModel {

    /**
     * Boxed Integer stays null when the key is absent, so unboxing getPocketId() needs a null
     * check first.
     */
    @SerializedName("pocketId")
    @Expose
    private Integer pocketId;

    /**
     * @return The pocketId
     */
    public Integer getPocketId() {
        return pocketId;
    }

    /**
     * @param pocketId The pocketID
     */
    public void setPocketId(Integer pocketId) {
        this.pocketId = pocketId;
    }
}
