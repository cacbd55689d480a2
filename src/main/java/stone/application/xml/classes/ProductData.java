package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * One product line of a sale. The numeric fields are primitive float, so they default to 0 and are
 * always written, never omitted like a null. Float also rounds decimals: 0.1f is stored as about
 * 0.100000001, so amounts may not survive a round trip exactly.
 */
public class ProductData {

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public void setUnitOfMeasure(String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    /**
     * Returns 0 when the quantity was never set.
     */
    public float getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(float productQuantity) {
        this.productQuantity = productQuantity;
    }

    public float getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(float unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * Not derived from quantity times unit price; each is set on its own.
     */
    public float getProductAmount() {
        return productAmount;
    }

    public void setProductAmount(float productAmount) {
        this.productAmount = productAmount;
    }

    public String getTaxType() {
        return taxType;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    public String getAdditionalProductInformation() {
        return additionalProductInformation;
    }

    public void setAdditionalProductInformation(String additionalProductInformation) {
        this.additionalProductInformation = additionalProductInformation;
    }

    //Mandatory if the associated information is not conveyed in tables 20 and 21 Type: Max35Text
    //Code to identify the product on which the transaction apply. Depending of the requested service, it may be an AC (Authentication Code) according to International Air transport Association (IATA) or AI (Automobile Identification) according to Federation Internationale d’Automobile (FIA).
    @XStreamAlias("PdctCd")
    public String productCode;

    //Mandatory if the associated information is not conveyed in tables 20 and 21 - Type: UOMType
    @XStreamAlias("UnitOfMeasr")
    public String unitOfMeasure;

    //Mandatory if the associated information is not conveyed in tables 20 and 21 - Type: Decimal5Number
    @XStreamAlias("PdctQty")
    public float productQuantity;

    //Mandatory if the associated information is not conveyed in tables 20 and 21 - Type: OptionalDecimal13Number
    @XStreamAlias("UnitPric")
    public float unitPrice;

    //Mandatory if the associated information is not conveyed in tables 20 and 21 - Type: Decimal12Number
    @XStreamAlias("PdctAmt")
    public float productAmount;

    //Type: TaxTypeType
    @XStreamAlias("TaxTp")
    public String taxType;

    //Optional - Type: Max70Text
    @XStreamAlias("AddtlPdctInf")
    public String additionalProductInformation;
}
