/*
 * Stand-in for the order service of the Cielo LIO launcher (package cielo.launcher, action
 * cielo.launcher.REMOTE_ORDER), which cielo.sdk.order binds to: only the calls the SDK makes
 * (createDraftOrder, update, retrieveOrders, findOrder, retrieveOrderById, refreshOrdersFromServer).
 * Orders are kept in memory, shared with CheckoutActivity, the launcher's payment screen.
 */
package cielo.launcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cielo.orders.aidl.IRemoteOrderService;
import cielo.orders.aidl.ParcelableItem;
import cielo.orders.aidl.ParcelableOrder;
import cielo.orders.aidl.ParcelableResultOrders;
import cielo.orders.aidl.ParcelableTransaction;
import cielo.orders.domain.OrderType;
import cielo.orders.domain.Status;

public class RemoteOrderService extends Service {

    /** The launcher's orders by id, in creation order. */
    static final Map<String, ParcelableOrder> ORDERS = Collections.synchronizedMap(new LinkedHashMap<>());

    private final IRemoteOrderService.Stub binder = new IRemoteOrderService.Stub() {

        /** The SDK passes the order's reference here. */
        @Override
        public ParcelableOrder createDraftOrder(String reference) {
            Date now = new Date();
            ParcelableOrder order = new ParcelableOrder(UUID.randomUUID().toString(),
                    String.valueOf(ORDERS.size() + 1), reference, Status.DRAFT, null, null, now, null, now,
                    new ArrayList<ParcelableItem>(), "", new ArrayList<ParcelableTransaction>(), 0, 0, 0,
                    OrderType.PAYMENT);
            ORDERS.put(order.getId(), order);
            return order;
        }

        /** Replaces a known order; false for an order this launcher did not create. */
        @Override
        public boolean update(ParcelableOrder order) {
            if (order == null || !ORDERS.containsKey(order.getId())) {
                return false;
            }
            order.setLastModificationDate(new Date());
            ORDERS.put(order.getId(), order);
            return true;
        }

        /** Page page (from 0) of pageSize orders, oldest first; the period is not filtered. */
        @Override
        public ParcelableResultOrders retrieveOrders(int page, int pageSize, String startDate, String endDate) {
            List<ParcelableOrder> all = new ArrayList<>(ORDERS.values());
            int size = Math.max(pageSize, 1);
            int from = Math.min(Math.max(page, 0) * size, all.size());
            int to = Math.min(from + size, all.size());
            return new ParcelableResultOrders(new ArrayList<>(all.subList(from, to)), page, all.size(),
                    (all.size() + size - 1) / size);
        }

        /**
         * The SDK (OrderManagerImplV8.findOrder) sends the amount, the NSU and the authorization
         * code: the order holding a payment with all three, or null.
         */
        @Override
        public ParcelableOrder findOrder(long amount, String cieloCode, String authCode) {
            synchronized (ORDERS) {
                for (ParcelableOrder order : ORDERS.values()) {
                    for (ParcelableTransaction transaction : order.getTransactions()) {
                        if (transaction.getAmount() == amount && transaction.getCieloCode().equals(cieloCode)
                                && transaction.getAuthCode().equals(authCode)) {
                            return order;
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public ParcelableOrder retrieveOrderById(String orderID) {
            return ORDERS.get(orderID);
        }

        /** No server behind this stand-in: its orders are already all there are. */
        @Override
        public void refreshOrdersFromServer() {
        }

        @Override
        public boolean saveTransaction(ParcelableTransaction transaction, String merchantKey) {
            throw new UnsupportedOperationException("not called by the SDK");
        }

        @Override
        public boolean saveCancellation(ParcelableTransaction original, ParcelableTransaction cancellation, String merchantKey) {
            throw new UnsupportedOperationException("not called by the SDK");
        }

        @Override
        public ParcelableTransaction findPaymentTransaction(long paymentId, String merchantKey, String merchantSecretKey) {
            throw new UnsupportedOperationException("not called by the SDK");
        }

        @Override
        public List<ParcelableTransaction> findPromoTransactionInRange(long startDate, long finishDate) {
            throw new UnsupportedOperationException("not called by the SDK");
        }

        @Override
        public ParcelableOrder findOrderByTransactionDateAndAuthCode(String transactionDate, String authCode) {
            throw new UnsupportedOperationException("not called by the SDK");
        }

        @Override
        public boolean saveTransactionFromJSON(String jsonTransaction, String merchantKey) {
            throw new UnsupportedOperationException("not called by the SDK");
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
