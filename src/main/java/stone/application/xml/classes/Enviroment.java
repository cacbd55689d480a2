/*
 * Gathers the parties and card of a message environment: merchant, point of interaction, card,
 * cardholder and a generic merchant identification. CompletionAdviceResponseData places it under
 * Envt. Each part is a public field with a getter and setter on that same field, so callers may
 * use either path. Fields left null are not written by XStream.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class Enviroment {


    public MerchantData getMerchant() {
        return merchant;
    }

    public void setMerchant(MerchantData merchant) {
        this.merchant = merchant;
    }

    public PoiData getPoi() {
        return poi;
    }

    public void setPoi(PoiData poi) {
        this.poi = poi;
    }

    public CardData getCard() {
        return card;
    }

    public void setCard(CardData card) {
        this.card = card;
    }

    public CardholderIdentificationData getCardholderIdentification() {
        return cardholderIdentification;
    }

    public void setCardholderIdentification(CardholderIdentificationData cardholderIdentification) {
        this.cardholderIdentification = cardholderIdentification;
    }

    @XStreamAlias("Mrchnt")
    public MerchantData merchant;

    @XStreamAlias("POI")
    public PoiData poi;

    @XStreamAlias("Card")
    public CardData card;

    @XStreamAlias("Crdhldr")
    public CardholderIdentificationData cardholderIdentification;

    /**
     * This field is typed as GenericIdentification, whose class alias is Id, but the field alias
     * puts it in the XML as a MrchntId element.
     */
    @XStreamAlias("MrchntId")
    public GenericIdentification MerchantIdentification;

    public GenericIdentification getMerchantIdentification() {
        return MerchantIdentification;
    }

    public void setMerchantIdentification(GenericIdentification merchantIdentification) {
        MerchantIdentification = merchantIdentification;
    }
}
