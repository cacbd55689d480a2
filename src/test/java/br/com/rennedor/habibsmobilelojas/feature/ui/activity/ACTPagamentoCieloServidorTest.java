/*
 * Drives the payment screen of the cielo build through a credit card sale under Robolectric. A
 * shadow replaces CieloOrderIntegration.init so that an OrderManager is wired straight to a
 * locally set-up RemoteOrderService binder. terminalCielo installs the launcher package, the
 * FinanceiroProvider and the printer binding. pagaCredito picks credit card and runs
 * CheckoutActivity with the intent the screen starts. The test then checks that the back end
 * recorded a card payment and that the printer service got a bitmap job. terminalCielo must run
 * before the screen is built, because it fills the static binder the shadow's init hands over; the
 * helpers are static so the habibs build's test reuses them.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;

import backend.BackendServer;
import br.com.rennedor.degust.activity.R;
import br.com.rennedor.degust.cielo.ordermanager.CieloOrderIntegration;
import br.com.rennedor.degust.cielo.ordermanager.CieloOrderIntegrationInterface;
import br.com.rennedor.degust.cielo.ordermanager.CieloOrderWrapper;
import br.com.rennedor.habibsmobilelojas.Servidor;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.cielo.ACTPagamentoCielo;
import cielo.launcher.CheckoutActivity;
import cielo.launcher.FinanceiroProvider;
import cielo.launcher.RemoteOrderService;
import cielo.orders.domain.Credentials;
import cielo.orders.domain.LauncherVersionCode;
import cielo.printer.manager.PrinterService;
import cielo.sdk.order.OrderManager;
import cielo.sdk.order.v1.OrderManagerImplv1;

/**
 * The cielo build's payment screen: a queue order paid by credit card through the Cielo
 * launcher's order service (stand-in), recorded on the back-end stand-in, its receipt printed on
 * the Cielo printer service (stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ACTPagamentoCieloServidorTest.ShadowCieloOrderIntegration.class, qualifiers = "pt-rBR")
public class ACTPagamentoCieloServidorTest {

    /**
     * The Cielo credential check (empty CLIENT_ID/ACCESS_TOKEN) stays in force in the app; the
     * test starts behind it: the order manager made with those credentials is connected to the
     * launcher's order service as a passed check connects it, and handed to the screen.
     */
    @Implements(CieloOrderIntegration.class)
    public static class ShadowCieloOrderIntegration {
        /**
         * Binder returned by RemoteOrderService.onBind in terminalCielo; it is static because the
         * shadow's init is static, and it is null until terminalCielo has run.
         */
        static IBinder pedidos;

        @Implementation
        public static void init(Context context, CieloOrderIntegrationInterface listener) throws Exception {
            // Built with CieloOrderIntegration's own credential constants, so the manager is the
            // one the app itself would create.
            OrderManager manager = new OrderManager(new Credentials(CieloOrderIntegration.CLIENT_ID, CieloOrderIntegration.ACCESS_TOKEN), context);
            // orderManagerImpl is a declared field read through campo, and the cast assumes the
            // manager holds the v1 implementation.
            OrderManagerImplv1 impl = (OrderManagerImplv1) campo(OrderManager.class, manager, "orderManagerImpl");
            // The implementation gets its ApplicationInfo set directly. Then its own
            // serviceConnection is told that the launcher's RemoteOrderService connected, with the
            // binder from terminalCielo, as bindService would report it.
            impl.setAppInfo(new cielo.sdk.repository.remote.retrofit.entity.ApplicationInfo("degust-client", "", "", "", new Date()));
            ((ServiceConnection) campo(OrderManagerImplv1.class, impl, "serviceConnection"))
                    .onServiceConnected(new ComponentName("cielo.launcher", RemoteOrderService.class.getName()), pedidos);
            // The listener hears of the manager only after it is connected, so the screen gets a
            // wrapper it can send orders through at once.
            listener.onServiceBound(new CieloOrderWrapper(manager));
        }

        /**
         * Reads a field declared on the given class, private ones included; a wrong name throws
         * NoSuchFieldException, which fails the test.
         */
        private static Object campo(Class<?> classe, Object objeto, String nome) throws Exception {
            Field f = classe.getDeclaredField(nome);
            f.setAccessible(true);
            return f.get(objeto);
        }
    }

    private BackendServer servidor;

    @Before
    public void inicia() throws Exception {
        // Every test starts its own back end, and para stops it afterwards.
        servidor = Servidor.inicia();
    }

    @After
    public void para() throws InterruptedException {
        Servidor.para(servidor);
    }

    /** The Cielo terminal: its launcher (order service, checkout, merchant data) and printer service. */
    static void terminalCielo() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "cielo.launcher";
        launcher.versionCode = LauncherVersionCode.getPaymentCodes();
        launcher.applicationInfo = new ApplicationInfo();
        launcher.applicationInfo.packageName = "cielo.launcher";
        // Package lookups for cielo.launcher now find it, with the version code
        // LauncherVersionCode.getPaymentCodes gives.
        shadowOf(app.getPackageManager()).installPackage(launcher);
        Intent pedidos = new Intent("cielo.launcher.REMOTE_ORDER").setPackage("cielo.launcher");
        // The service is set up and bound once per test; its binder is kept for the shadow's init.
        ShadowCieloOrderIntegration.pedidos = Robolectric.setupService(RemoteOrderService.class).onBind(pedidos);
        // Registers FinanceiroProvider under its authority so queries for the merchant data
        // resolve on this device.
        Robolectric.setupContentProvider(FinanceiroProvider.class, FinanceiroProvider.AUTHORITY);
        Intent impressora = new Intent("PRINT").setPackage("cielo.printer.manager");
        // Binding the PRINT intent to cielo.printer.manager now yields a real PrinterService
        // binder, so print jobs land in PrinterService.JOBS.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(impressora,
                new ComponentName("cielo.printer.manager", PrinterService.class.getName()),
                Robolectric.setupService(PrinterService.class).onBind(impressora));
        // JOBS is static and outlives a test; clearing it makes JOBS.get(0) the receipt of this
        // sale.
        PrinterService.JOBS.clear();
    }

    /** Taps the credit card and confirms the amount shown, all that is left; the launcher charges it. */
    static void pagaCredito(Activity tela) throws Exception {
        tela.findViewById(R.id.pagamento_btnAdicionar).performClick();
        // The same chooser helper picks the payment type and then the finalizer in the second
        // list.
        ACTPagamentoSmarthphoneServidorTest.escolhe(tela.findViewById(R.id.pagamento_lstPagamentos), "CARTAO CREDITO");
        ACTPagamentoSmarthphoneServidorTest.escolhe(tela.findViewById(R.id.pagamento_lstPagamentos_finalizadores_cielo), "CARTAO CREDITO");
        // Lets four seconds of delayed main-looper work run before the confirm tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        tela.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        // The screen's next started activity must be the checkout intent; CheckoutActivity is then
        // run with it and charges through the order service.
        Intent checkout = Servidor.proxima(tela);
        assertEquals("cielo.launcher.CHECKOUT", checkout.getAction());
        Robolectric.buildActivity(CheckoutActivity.class, checkout).setup();
    }

    @Test
    public void paysByCreditCardThroughTheCieloLauncher() throws Exception {
        terminalCielo();
        // Opens the payment screen for a queue order on this back end, through the Stone test's
        // helper.
        ACTPagamentoCielo tela = ACTPagamentoStoneServidorTest.pagamento(servidor, ACTPagamentoCielo.class).get();
        pagaCredito(tela);

        JsonObject cartao = ACTPagamentoStoneServidorTest.pagoComCartao(servidor);
        // The recorded card payment must carry codigo 2.
        assertEquals(2, cartao.get("codigo").getAsInt());
        // Printing happens asynchronously, so the test waits until a job appears.
        Servidor.espera(() -> !PrinterService.JOBS.isEmpty());
        assertEquals("bitmap", PrinterService.JOBS.get(0).kind); // the fiscal receipt the server drew
    }
}
