package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Sponsored merchant details with no getters; fields are read and written directly.
 */
public class SponsoredMerchant {


    //Identification of the merchant. Type: Max35Text
    @XStreamAlias("RegdIdr")
    public String registeredIdentifier;

    //Street name of the merchant. Type: Max45Text
    @XStreamAlias("StrtNm")
    public String streetName;

    //Postal Code of the merchant. Type: Max05NumericText
    @XStreamAlias("PstlAdr")
    public String postalAddress;

    //City of the merchant. Type: Max35Text
    @XStreamAlias("City")
    public String city;

    //Tax ID number of the merchant. Type: Max35Text
    @XStreamAlias("TaxIdNb")
    public String taxIdentificationNumber;
}
