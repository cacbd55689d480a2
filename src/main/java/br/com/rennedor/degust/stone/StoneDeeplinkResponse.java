package br.com.rennedor.degust.stone;

/**
 * What the payment app answered to a payment deeplink: the amount charged in cents, the card's
 * masked PAN, the transaction type and the authorization code.
 */
public class StoneDeeplinkResponse {

    /**
     * A primitive long: left unset it reads 0, so a missing amount can't be told from zero.
     */
    private long amount;

    private String pan;

    /**
     * The type text as answered; no values are checked here.
     */
    private String type;

    private String authorizationCode;

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }
}
