/*
 * Stand-in for the payment screen of the Cielo LIO launcher (action cielo.launcher.CHECKOUT), which
 * cielo.sdk.order starts to pay an order. It pays the amount asked (AMOUNT, or what the order still
 * owes) with this terminal's test card, records the payment in the order (RemoteOrderService), and
 * answers the caller (CALLER_ID) with the broadcasts the SDK listens to: cielo.sdk.PAYMENT_STARTED,
 * then cielo.sdk.ON_PAYMENT with the paid order, or cielo.sdk.PAYMENT_FAILED with a MESSAGE.
 */
package cielo.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import cielo.orders.aidl.ParcelableOrder;
import cielo.orders.aidl.ParcelableTransaction;
import cielo.orders.domain.Status;

public class CheckoutActivity extends Activity {

    /** The test card this terminal reads. */
    static final String CARD_BRAND = "VISA";
    static final String CARD_MASK = "************0010";
    static final String CARD_HOLDER = "CLIENTE TESTE";
    /** Logic number of this terminal. */
    static final String TERMINAL = "00000001";

    private static final AtomicInteger NSU = new AtomicInteger();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String caller = request.getStringExtra("CALLER_ID");
        ParcelableOrder order = RemoteOrderService.ORDERS.get(request.getStringExtra("ORDER_ID"));
        if (order == null) {
            answer(caller, new Intent("cielo.sdk.PAYMENT_FAILED").putExtra("MESSAGE", "Pedido não encontrado"));
        } else {
            answer(caller, new Intent("cielo.sdk.PAYMENT_STARTED"));
            try {
                pay(order, request);
                answer(caller, new Intent("cielo.sdk.ON_PAYMENT").putExtra("PAYMENT", order));
            } catch (JSONException e) {
                answer(caller, new Intent("cielo.sdk.PAYMENT_FAILED").putExtra("MESSAGE", e.getMessage())
                        .putExtra("PAYMENT", order));
            }
        }
        finish();
    }

    private void pay(ParcelableOrder order, Intent request) throws JSONException {
        long amount = request.getLongExtra("AMOUNT", Math.max(order.getAmount() - order.getPaidAmount(), 0));
        String primaryCode = request.getStringExtra("PRIMARY_CODE");
        String secondaryCode = request.getStringExtra("SECONDARY_CODE");
        Object[] product = FinanceiroProvider.product(primaryCode, secondaryCode);
        // INSTALLMENTS comes as an Int or a Long depending on the SDK version; absent for one payment.
        Object installments = request.getExtras() == null ? null : request.getExtras().get("INSTALLMENTS");
        String merchantCode = request.getStringExtra("MERCHANT_ID");

        JSONObject fields = new JSONObject()
                .put("requestDate", String.valueOf(System.currentTimeMillis()))
                .put("primaryProductCode", primaryCode == null ? "" : primaryCode)
                .put("secondaryProductCode", secondaryCode == null ? "" : secondaryCode)
                .put("cardLabelApplication", product == null ? "" : product[1])
                .put("numberOfQuotas", installments instanceof Number && ((Number) installments).longValue() > 1
                        ? String.valueOf(installments) : "1")
                .put("clientName", CARD_HOLDER)
                .put("merchantCode", merchantCode == null ? FinanceiroProvider.MERCHANT_CODE : merchantCode)
                .put("v40Code", product == null ? "" : String.valueOf(product[6]));
        int nsu = NSU.incrementAndGet();
        ParcelableTransaction transaction = new ParcelableTransaction(UUID.randomUUID().toString(),
                UUID.randomUUID().toString(), product == null ? "" : product[1] + " " + product[4],
                String.format(Locale.ROOT, "%06d", nsu), String.format(Locale.ROOT, "%06d", (nsu * 7919) % 1000000),
                CARD_BRAND, CARD_MASK, TERMINAL, amount, fields.toString(), 0, "");

        List<ParcelableTransaction> transactions = new ArrayList<>(order.getTransactions());
        transactions.add(transaction);
        order.setTransactions(transactions);
        order.setPaidAmount(order.getPaidAmount() + amount);
        order.setPendingAmount(Math.max(order.getAmount() - order.getPaidAmount(), 0));
        order.setStatus(order.getPendingAmount() == 0 ? Status.PAID : Status.PARTIALLY_PAID);
        RemoteOrderService.ORDERS.put(order.getId(), order);
    }

    private void answer(String caller, Intent broadcast) {
        broadcast.setPackage(caller);
        sendBroadcast(broadcast);
    }
}
