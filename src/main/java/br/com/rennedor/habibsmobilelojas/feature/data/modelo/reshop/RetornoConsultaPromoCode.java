/*
 * Wraps the reply to a promo-code campaign lookup: a campaign count, the list of campaigns, and a
 * Result, Message and IsException status trio, all filled by Gson from the named JSON keys.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetornoConsultaPromoCode {

    @Expose
    @SerializedName("QtdeCampanhasPromocode")
    private Integer QtdeCampanhasPromocode;
    /**
     * Starts as null and stays null when the key is absent, so check before iterating; nothing
     * here keeps it in step with the count above.
     */
    @Expose
    @SerializedName("Campanhas")
    private List<RetornoCampanhasPromoCode> Campanhas = null;
    /**
     * Primitive boolean, so a missing key reads as false and cannot be told apart from an explicit
     * false.
     */
    @Expose
    @SerializedName("Result")
    private boolean Result;
    @Expose
    @SerializedName("Message")
    private String Message;
    @Expose
    @SerializedName("IsException")
    private boolean IsException;

    public Integer getQtdeCampanhasPromocode() {
        return QtdeCampanhasPromocode;
    }

    public void setQtdeCampanhasPromocode(Integer qtdeCampanhasPromocode) {
        QtdeCampanhasPromocode = qtdeCampanhasPromocode;
    }

    public List<RetornoCampanhasPromoCode> getCampanhas() {
        return Campanhas;
    }

    public void setCampanhas(List<RetornoCampanhasPromoCode> campanhas) {
        Campanhas = campanhas;
    }

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean result) {
        Result = result;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Named isException for the IsException key; the JSON mapping comes from the annotation, not
     * from this method name.
     */
    public boolean isException() {
        return IsException;
    }

    public void setException(boolean exception) {
        IsException = exception;
    }
}
