package br.com.rennedor.degust.cielo.ordermanager;

import android.os.RemoteException;

import cielo.orders.domain.CheckoutRequest;
import cielo.orders.domain.Order;
import cielo.sdk.order.OrderManager;
import cielo.sdk.order.payment.PaymentCode;
import cielo.sdk.order.payment.PaymentError;
import cielo.sdk.order.payment.PaymentListener;

/**
 * The order being built (createDraftOrder, addItem, placeOrder) and paid (checkoutOrder) through
 * the bound OrderManager. Amounts are integer cents.
 */
public class CieloOrderWrapper{
    private final OrderManager orderManager;
    private Order order;

    public CieloOrderWrapper(OrderManager orderManager){
        this.orderManager = orderManager;
    }

    /**
     * Starts a new draft order with this reference; it replaces the order kept so far. A failure of
     * the order service is thrown unchecked, as the callers catch Exception.
     */
    public void createDraftOrder(String externalId){
        try {
            order = orderManager.createDraftOrder(externalId);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Adds an item priced sellingPrice cents per unit, in the order the callers pass them (the
     * payment screen sends the whole amount with quantity 1).
     */
    public void addItem(String externalId, String name, int sellingPrice, int quantity, String sellingUnit){
        order.addItem(externalId, name, sellingPrice, quantity, sellingUnit);
    }

    /**
     * Places the draft so it can be paid; returns its id.
     */
    public String placeOrder(){
        try {
            orderManager.placeOrder(order);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
        return order.getId();
    }

    /**
     * Pays amount cents of the placed order with the given product and installments; the outcome
     * comes back through cieloOrderInterface.
     */
    public void checkoutOrder(final int amount, final CieloPaymentCode paymentCode, int installments, final CieloOrderInterface cieloOrderInterface){
        CheckoutRequest request = new CheckoutRequest.Builder()
                .orderId(order.getId())
                .amount(amount)
                .paymentCode(fromCode(paymentCode.getCode()))
                .installments(installments)
                .build();
        orderManager.checkoutOrder(request, new PaymentListener() {
            @Override
            public void onStart() {
                cieloOrderInterface.onStart();
            }

            @Override
            public void onPayment(Order paidOrder) {
                cieloOrderInterface.onPayment(new CieloPaidOrder(paidOrder));
            }

            @Override
            public void onCancel() {
                cieloOrderInterface.onCancel();
            }

            @Override
            public void onError(PaymentError error) {
                cieloOrderInterface.onError(error.getDescription());
            }
        });
    }

    /**
     * The SDK payment code with this number, or null when none has it (also for a null code).
     */
    static PaymentCode fromCode(Long code){
        for (PaymentCode paymentCode : PaymentCode.values()) {
            if (code != null && paymentCode.getCode() == code) {
                return paymentCode;
            }
        }
        return null;
    }

}
