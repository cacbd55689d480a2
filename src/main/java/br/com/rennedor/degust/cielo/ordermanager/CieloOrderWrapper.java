package br.com.rennedor.degust.cielo.ordermanager;

/**
 * The constructor ignores its argument and every method is empty, so placeOrder always returns an
 * empty string.
 */
public class CieloOrderWrapper{
    public CieloOrderWrapper(Object orderManager){}
    public void createDraftOrder(String externalId){}
    public void addItem(String externalId, String name, int quantity, int sellingPrice, String sellingUnit){}
    public String placeOrder(){ return ""; }
    public void checkoutOrder(final int orderId, final CieloPaymentCode paymentCode, int installments, final CieloOrderInterface cieloOrderInterface){}
    /**
     * Always returns null whatever code is passed, including a null Long.
     */
    static Object fromCode(Long code){
        return null;
    }

}
