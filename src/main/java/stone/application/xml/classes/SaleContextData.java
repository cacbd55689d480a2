package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Sale context of an authorisation: the sponsored (sub-)merchant the sale is made for.
 */
public class SaleContextData {

    /**
     * Mapped to SpnsrdMrchnt; left null, the sale context carries no sponsored merchant.
     */
    @XStreamAlias("SpnsrdMrchnt")
    public SponsoredMerchant sponsoredMerchant;

    public SponsoredMerchant getSponsoredMerchant() {
        return sponsoredMerchant;
    }

    public void setSponsoredMerchant(SponsoredMerchant sponsoredMerchant) {
        this.sponsoredMerchant = sponsoredMerchant;
    }
}
