package br.com.rennedor.degust.cielo.ordermanager;

import java.util.List;
import java.util.Map;

import cielo.orders.domain.Order;
import cielo.sdk.order.payment.Payment;

/**
 * A paid order and its newest payment (the one the checkout just made). The card and terminal data
 * not among the payment's own fields come from its paymentFields, under the getter's name; a field
 * the launcher did not send reads as an empty string.
 */
public class CieloPaidOrder {
    private final Order order;
    private final Payment payment;

    CieloPaidOrder(Order orderResponse){
        order = orderResponse;
        List<Payment> payments = orderResponse.getPayments();
        payment = payments.get(payments.size() - 1);
    }

    private String field(String name) {
        Map<String, String> fields = payment.getPaymentFields();
        String value = fields.get(name);
        return value == null ? "" : value;
    }

    public String getId() {
        return order.getId();
    }

    public String getCardLabelApplication() {
        return field("cardLabelApplication");
    }

    public String getNumberOfQuotas() {
        return field("numberOfQuotas");
    }
    public String getAuthCode() {
        return payment.getAuthCode();
    }
    public String getBrand() {
        return payment.getBrand();
    }
    public String getClientName() {
        return field("clientName");
    }
    /**
     * In cents, as the payment screen reads it (it divides by 100).
     */
    public double getPaidAmount() {
        return payment.getAmount();
    }
    public String getMerchantCode() {
        return field("merchantCode");
    }
    /**
     * The payment's NSU.
     */
    public String getCieloCode() {
        return payment.getCieloCode();
    }
    public String getV40Code() {
        return field("v40Code");
    }
}
