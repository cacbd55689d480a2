package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Account balance sent back in a transaction response (e.g. for meal and food vouchers).
 */
public class Balance {

    /**
     * The amount stays the text of Amt; nothing here parses it as a number.
     */
    @XStreamAlias("Amt")
    public String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
