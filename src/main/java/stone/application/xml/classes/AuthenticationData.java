/*
 * Authentication details: the method code under AuthntcnMtd and the cardholder online PIN data
 * under CrdhldrOnLinePIN. The two fields are set independently, and nothing here ties the PIN data
 * to a method value, so PIN data can be present with any method or none.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.enums.AuthenticationMethodCodeEnum;

public class AuthenticationData {
    @XStreamAlias("AuthntcnMtd")
    public AuthenticationMethodCodeEnum authenticationMethod;
    @XStreamAlias("CrdhldrOnLinePIN")
    public CardholderOnLinePINData cardholderOnLinePIN;

    public AuthenticationMethodCodeEnum getAuthenticationMethod() {
        return authenticationMethod;
    }

    public void setAuthenticationMethod(AuthenticationMethodCodeEnum authenticationMethod) {
        this.authenticationMethod = authenticationMethod;
    }

    public CardholderOnLinePINData getCardholderOnLinePIN() {
        return cardholderOnLinePIN;
    }

    public void setCardholderOnLinePIN(CardholderOnLinePINData cardholderOnLinePIN) {
        this.cardholderOnLinePIN = cardholderOnLinePIN;
    }
}
