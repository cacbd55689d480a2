/*
 * Item of the order sent out, with setters only, so its values are read only when the object is
 * serialized. The class does not derive totalPrice from quantity, unitPrice or discount, so the
 * amount sent is whatever the caller sets.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto;

import java.io.Serializable;

/**
 * Item of a Pede Pronto order (CarrinhoPedePronto.items).
 */
public class CarrinhoItensPedePronto implements Serializable {

    private int id;
    private String name;
    private String imageUrl;
    private int quantity;
    private double unitPrice;
    private double totalPrice;
    private double discount;
    private boolean subsidized;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setSubsidized(boolean subsidized) {
        this.subsidized = subsidized;
    }
}
