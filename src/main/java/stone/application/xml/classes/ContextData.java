/*
 * Groups the payment context and the sale context of a message, mapped by XStream to the PmtCntxt
 * and SaleCntxt elements.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class ContextData {

    public PaymentContextData getPaymentContext() {
        return paymentContext;
    }

    public void setPaymentContext(PaymentContextData paymentContext) {
        this.paymentContext = paymentContext;
    }

    public SaleContextData getSaleContext() {
        return saleContext;
    }

    public void setSaleContext(SaleContextData saleContext) {
        this.saleContext = saleContext;
    }

    /**
     * Either context may stay null, and XStream then writes no element for it, so a message can
     * carry one context without the other.
     */
    @XStreamAlias("PmtCntxt")
    public PaymentContextData paymentContext;

    @XStreamAlias("SaleCntxt")
    public SaleContextData saleContext;
}
