/*
 * Holds the redeemable products. The list starts empty, so a reply without the Products key still
 * gives an empty list instead of null.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of ConsultaProdutosResgataveis: the products the client can redeem.
 */
public class RetornoConsultaResgateReshop {

    @SerializedName("Products")
    @Expose
    private List<RetornoProductResgateReshop> products = new ArrayList<>();

    public List<RetornoProductResgateReshop> getProducts() {
        return products;
    }
}
