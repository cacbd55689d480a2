package br.com.rennedor.degust.getnet.Model;

/**
 * Approved Getnet deeplink payment: amount in cents, NSU, authorization code and the card's last
 * digits, as GetnetDeeplink.handleDeeplink reads them from the answer.
 */
public class GetnetDeeplinkResponse {

    /**
     * A primitive long: left unset it reads 0, so a missing amount can't be told from zero.
     */
    private long amount;

    /**
     * Kept as text, so any leading zeros in the NSU survive.
     */
    private String nsu;

    private String authorizationCode;

    private String lastNumberCard;

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getNsu() {
        return nsu;
    }

    public void setNsu(String nsu) {
        this.nsu = nsu;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getLastNumberCard() {
        return lastNumberCard;
    }

    public void setLastNumberCard(String lastNumberCard) {
        this.lastNumberCard = lastNumberCard;
    }
}
