package br.com.rennedor.degust.cielo.ordermanager;

/**
 * The constructor ignores the response it receives.
 */
public class CieloPaidOrder {
    CieloPaidOrder(Object orderResponse){}

    /**
     * Every getter returns a fixed value, either an empty string or zero, so callers cannot tell a
     * paid order from a blank one.
     */
    public String getId() {
        return "";
    }

    public String getCardLabelApplication() {
        return "";
    }

    public String getNumberOfQuotas() {
        return "";
    }
    public String getAuthCode() {
        return "";
    }
    public String getBrand() {
        return "";
    }
    public String getClientName() {
        return "";
    }
    public double getPaidAmount() {
        return 0;
    }
    public String getMerchantCode() {
        return "";
    }
    public String getCieloCode() {
        return "";
    }
    public String getV40Code() {
        return "";
    }
}
