package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A redeemable product: its code in the store and its cost in points.
 */
public class RetornoProductResgateReshop {

    /**
     * ProductCode is text, so compare it with product codes as strings.
     */
    @SerializedName("ProductCode")
    @Expose
    private String productCode;
    /**
     * Boxed Double: this is null when Points is absent.
     */
    @SerializedName("Points")
    @Expose
    private Double points;

    public String getProductCode() {
        return productCode;
    }

    public Double getPoints() {
        return points;
    }
}
