/*
 * Order body with setters only, filled by the caller and then serialized. The five amounts are
 * independent doubles: nothing checks that total, discount, services or subsidized values match
 * the items or each other. createdAt is plain text, so its format is the caller's choice.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto;

import java.io.Serializable;

import java.util.ArrayList;

/**
 * Order sent to Pede Pronto (POST v1/qrcode/order); Gson writes the field names as keys.
 */
public class CarrinhoPedePronto implements Serializable {

    private String saleId;
    private String tableId;
    private String cpf;
    private String createdAt;
    private double total;
    private double totalCustomerPrice;
    private double totalDiscount;
    private double totalServices;
    private double totalSubsidized;
    /**
     * The setter keeps the caller's list itself, so items added to that list before serialization
     * are sent too; if it is never set, the field stays null.
     */
    private ArrayList<CarrinhoItensPedePronto> items;

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setTotalCustomerPrice(double totalCustomerPrice) {
        this.totalCustomerPrice = totalCustomerPrice;
    }

    public void setTotalDiscount(double totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public void setTotalServices(double totalServices) {
        this.totalServices = totalServices;
    }

    public void setTotalSubsidized(double totalSubsidized) {
        this.totalSubsidized = totalSubsidized;
    }

    public void setItems(ArrayList<CarrinhoItensPedePronto> items) {
        this.items = items;
    }
}
