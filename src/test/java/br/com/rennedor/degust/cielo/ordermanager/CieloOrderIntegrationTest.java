package br.com.rennedor.degust.cielo.ordermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cielo.launcher.CheckoutActivity;
import cielo.launcher.FinanceiroProvider;
import cielo.launcher.RemoteOrderService;
import cielo.orders.aidl.IRemoteOrderService;
import cielo.orders.aidl.ParcelableOrder;
import cielo.orders.domain.LauncherVersionCode;
import cielo.orders.domain.Status;
import cielo.orders.domain.Credentials;
import cielo.sdk.order.OrderManager;
import cielo.sdk.order.v1.OrderManagerImplv1;

/**
 * The payment screen's Cielo path: bind the launcher's order service, build a one-item order of
 * R$ 10,50, pay it by credit through the launcher stand-in, and read the paid order back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CieloOrderIntegrationTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static Object field(Object target, String name) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException inSuperclass) {
                // keep looking
            }
        }
        throw new NoSuchFieldException(name);
    }

    @Test
    public void paysAnOrderThroughTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The terminal's launcher, new enough for checkout requests with payment codes.
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "cielo.launcher";
        launcher.versionCode = LauncherVersionCode.getPaymentCodes();
        launcher.applicationInfo = new ApplicationInfo();
        launcher.applicationInfo.packageName = "cielo.launcher";
        shadowOf(app.getPackageManager()).installPackage(launcher);
        Intent remoteOrder = new Intent("cielo.launcher.REMOTE_ORDER").setPackage("cielo.launcher");
        IBinder orders = Robolectric.setupService(RemoteOrderService.class).onBind(remoteOrder);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(remoteOrder,
                new ComponentName("cielo.launcher", RemoteOrderService.class.getName()), orders);
        Robolectric.setupContentProvider(FinanceiroProvider.class, FinanceiroProvider.AUTHORITY);

        // OrderManager.bind first has Cielo's access-token API check the app's credentials; that
        // check stays in force and is not stood in for. The order flow is taken from behind it: the
        // launcher's service is connected as a passed check connects it.
        OrderManager manager = new OrderManager(new Credentials("", ""), app);
        Object impl = field(manager, "orderManagerImpl");
        ((OrderManagerImplv1) impl).setAppInfo(new cielo.sdk.repository.remote.retrofit.entity.ApplicationInfo("degust-client", "", "", "", new Date()));
        ((ServiceConnection) field(impl, "serviceConnection"))
                .onServiceConnected(new ComponentName("cielo.launcher", RemoteOrderService.class.getName()), orders);
        CieloOrderWrapper orderManager = new CieloOrderWrapper(manager);
        // As ACTPagamentoCielo.confirmaValor does it for R$ 10,50.
        orderManager.createDraftOrder("Pagamento");
        orderManager.addItem("00001", "Pagamento Produto", 1050, 1, "UNIDADE");
        String orderId = orderManager.placeOrder();

        final AtomicReference<CieloPaidOrder> paid = new AtomicReference<>();
        final AtomicInteger payments = new AtomicInteger();
        final AtomicReference<String> error = new AtomicReference<>();
        orderManager.checkoutOrder(1050, CieloPaymentCode.CREDITO_AVISTA, 1, new CieloOrderInterface() {
            @Override
            public void onPayment(CieloPaidOrder cieloPaidOrder) {
                paid.set(cieloPaidOrder);
                payments.incrementAndGet();
            }

            @Override
            public void onCancel() {
                error.set("cancelled");
            }

            @Override
            public void onError(String errorMessage) {
                error.set(errorMessage);
            }

            @Override
            public void onStart() {
            }
        });
        Intent checkout = shadowOf(app).getNextStartedActivity();
        assertEquals("cielo.launcher.CHECKOUT", checkout.getAction());
        Robolectric.buildActivity(CheckoutActivity.class, checkout).setup();
        await(() -> paid.get() != null || error.get() != null);
        assertNotNull("payment failed: " + error.get(), paid.get());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, payments.get());
        CieloPaidOrder payment = paid.get();
        assertEquals(orderId, payment.getId());
        assertEquals(1050.0, payment.getPaidAmount(), 0.0);
        assertEquals("CREDITO", payment.getCardLabelApplication());
        assertEquals("4", payment.getV40Code());
        assertEquals("1", payment.getNumberOfQuotas());
        assertTrue(!payment.getCieloCode().isEmpty() && !payment.getAuthCode().isEmpty());

        ParcelableOrder saved = IRemoteOrderService.Stub.asInterface(orders).retrieveOrderById(orderId);
        assertEquals(Status.PAID, saved.getStatus());
        assertEquals(1050, saved.getAmount());
        assertEquals(1050, saved.getPaidAmount());
        assertEquals(1050, saved.getItems().get(0).getAmount());
        assertEquals(payment.getCieloCode(), saved.getTransactions().get(0).getCieloCode());
        assertEquals("degust-client", saved.getTransactions().get(0).getAccessKey());
    }
}
