/*
 * Tests StoneIntegration.init under Robolectric. Before each test, setUp registers a
 * DataContainerProvider under the app's own package. Most tests store a merchant through
 * ApiProvider, call init and idle the main looper, then check what the SDK's Koin container
 * resolves and what its TransactionRepository writes and reads back. After each test, tearDown
 * stops that container, clears the static session and closes and discards the database singleton,
 * so every test starts from an empty store. Room work goes through offMainThread.
 */
package stone.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import br.com.calnolio.selvetix.datacontainer.DataContainerDataBase;
import br.com.calnolio.selvetix.datacontainer.api.ApiProvider;
import br.com.calnolio.selvetix.datacontainer.api.merchant.Address;
import br.com.calnolio.selvetix.datacontainer.api.merchant.CardBrand;
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantCommand;
import br.com.calnolio.selvetix.datacontainer.api.merchant.TaxIdentificationType;
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DataContainerProvider;
import br.com.rennedor.degust.stone.StoneIntegration;
import kotlin.jvm.JvmClassMappingKt;
import stone.application.enums.EntryMode;
import stone.application.enums.InstalmentTransactionEnum;
import stone.application.enums.TransactionStatusEnum;
import stone.application.enums.TypeOfTransactionEnum;
import stone.database.transaction.TransactionDAO;
import stone.database.transaction.TransactionObject;
import stone.providers.BaseProvider;
import stone.repository.authorization.AuthorizationRepository;
import stone.repository.cancellation.CancellationRepository;
import stone.repository.invoice.InvoiceRepository;
import stone.repository.merchant.MerchantRepository;
import stone.repository.merchant.MerchantRepositoryImpl;
import stone.repository.probe.ProbeRepository;
import stone.repository.reversal.ReversalRepository;
import stone.repository.transaction.TransactionRepository;
import stone.repository.transaction.TransactionRepositoryImpl;
import stone.user.UserModel;
import stone.utils.Stone;

/**
 * StoneIntegration.init as the payment screen calls it: the SDK's own Koin container starts, its
 * modules resolve the repositories the providers and DAOs ask for, and the boot step reads the
 * merchants stored in the data container into the session.
 */
// A plain Application: the app's own start-up is not what is under test. The SDK's keys come from the
// native library's stand-in (stubs/native), which gives none.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoneIntegrationStartTest {

    /**
     * The same stone code is stored with the merchant and then expected on the session's user.
     */
    private static final String STONE_CODE = "206192723";

    private Context context;

    /** A provider built with the short constructor, as the app builds them. */
    private static class ShortProvider extends BaseProvider {
        ShortProvider(Context context) {
            super(context);
        }

        /**
         * Reads the repository that BaseProvider's one-argument constructor stored. It is null
         * before init and is the container's TransactionRepository after init.
         */
        TransactionRepository repository() {
            return transactionRepository;
        }
    }

    @Before
    public void setUp() {
        // Because of @Config this is a plain Application, so none of the app's own start-up has
        // run.
        context = RuntimeEnvironment.getApplication();
        // No separate data container app is installed, so the SDK addresses this app's own provider.
        DataContainerProvider provider =
                Robolectric.buildContentProvider(DataContainerProvider.class).create(context.getPackageName()).get();
        // Calls into the provider report this app's package as their caller, as they would when
        // the app calls its own provider.
        Shadows.shadowOf(provider).setCallingPackage(context.getPackageName());
    }

    @After
    public void tearDown() throws Exception {
        // Stops the SDK's container so that the next test's init starts a new one and does not
        // find this one.
        StoneStart.INSTANCE.getSdkKoinStarter$degust_mobile().stopKoin();
        // sessionApplication is static. Clearing it keeps one test's merchants out of the next
        // test's session.
        Stone.sessionApplication = null;
        // The database is closed before its static field is set to null. Otherwise the open
        // database would be left with no reference to close it.
        DataContainerDataBase.Companion.getInstance(context).close();
        // The database is a process-wide singleton; the next test opens a fresh one.
        Field instance = DataContainerDataBase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static Koin sdkKoin() {
        return StoneStart.INSTANCE.getSdkKoinStarter$degust_mobile().get();
    }

    private static <T> T resolve(Koin koin, Class<T> type) {
        // Calling from Java, Koin's get needs every argument, including those Kotlin would fill
        // with defaults. Here the qualifier and parameters are both null, and getKotlinClass turns
        // the Java Class into the KClass that Koin looks up.
        return koin.get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    @Test
    public void beforeInitTheShortConstructorsHaveNoRepository() {
        // tearDown stops the container after every test, so this holds in whatever order JUnit
        // runs the tests.
        assertNull(StoneStart.getTransactionRepositoryOrNull());
        assertNull(new ShortProvider(context).repository());
    }

    @Test
    public void initStartsTheSdkContainerAndItsRepositories() {
        // No merchant is stored here, so this test checks only that the container and its
        // repositories start.
        StoneIntegration.init(context);

        Koin koin = sdkKoin();
        assertTrue(resolve(koin, TransactionRepository.class) instanceof TransactionRepositoryImpl);
        assertTrue(resolve(koin, MerchantRepository.class) instanceof MerchantRepositoryImpl);
        // Singles: every lookup gets the same repository.
        assertSame(resolve(koin, TransactionRepository.class), resolve(koin, TransactionRepository.class));
        assertNotNull(resolve(koin, AuthorizationRepository.class));
        assertNotNull(resolve(koin, CancellationRepository.class));
        assertNotNull(resolve(koin, ReversalRepository.class));
        assertNotNull(resolve(koin, InvoiceRepository.class));
        assertNotNull(resolve(koin, ProbeRepository.class));

        // Providers built with the short constructors take the container's repository.
        assertSame(resolve(koin, TransactionRepository.class), new ShortProvider(context).repository());
        assertSame(resolve(koin, TransactionRepository.class), StoneStart.getTransactionRepositoryOrNull());

        // The DAO reads through the same repository into the data container: nothing stored yet.
        List<TransactionObject> transactions = new TransactionDAO(context).getAllTransactions();
        assertNotNull(transactions);
        assertTrue(transactions.isEmpty());
    }

    /** Runs on a worker, since Room refuses the main thread (the providers run in the background too). */
    private static <T> T offMainThread(Callable<T> work) throws Exception {
        // Each call uses its own single-thread executor. get() blocks until the work ends and
        // throws the work's failure wrapped in an ExecutionException. The finally block shuts the
        // executor down even when the work fails.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(work).get();
        } finally {
            worker.shutdown();
        }
    }

    private void storeMerchant() throws Exception {
        Address address = new Address("Rua Um", "100", "Sala 2", "Centro", "01001000", "Sao Paulo", "SP");
        MerchantCommand merchant = new MerchantCommand(STONE_CODE,
                "0123456789ABCDEF0123456789ABCDEF", "Loja Teste", "affiliation-key", "5812",
                TaxIdentificationType.CNPJ, "12345678000199", "986", "11999990000", "loja@example.com",
                "LOJA TESTE", address, "1", Collections.<CardBrand>emptyList(), "Loja Teste Ltda");
        // Saves on a worker thread, because Room refuses the main thread. The merchant must be
        // stored before init, which reads the stored merchants.
        offMainThread(() -> new ApiProvider(context).getMerchantApi().saveMerchant(merchant));
    }

    @Test
    public void aTransactionStoredThroughTheRepositoryIsReadBack() throws Exception {
        storeMerchant();
        StoneIntegration.init(context);
        // Runs what init left queued on the main looper, so the session holds the stored merchant
        // before the repository is used.
        ShadowLooper.idleMainLooper();
        TransactionRepository repository = StoneStart.getTransactionRepositoryOrNull();

        // This transaction is given no acquirer key (null).
        TransactionObject transaction = approvedTransaction("ITK-0001", null);
        transaction.setCardHolderNumber("************1234");
        transaction.setCardHolderName("FULANO DE TAL");
        transaction.setAid("A0000000041010");
        transaction.setPinpadUsed("POS-SERIAL-1");

        // create gives back the new row's id. It must be positive, and it must match the last id
        // because this is the only row.
        int id = offMainThread(() -> repository.create(transaction));
        assertTrue(id > 0);
        assertEquals(id, (int) offMainThread(repository::getLastTransactionId));

        TransactionObject stored = offMainThread(() -> repository.findTransactionById(id));
        assertNotNull(stored);
        assertEquals(id, stored.getIdFromBase());
        assertEquals("1050", stored.getAmount());
        assertEquals("ITK-0001", stored.getInitiatorTransactionKey());
        assertEquals(TransactionStatusEnum.APPROVED, stored.getTransactionStatus());
        assertEquals(EntryMode.CHIP_N_PIN, stored.getEntryMode());
        assertEquals("************1234", stored.getCardHolderNumber());
        assertEquals("FULANO DE TAL", stored.getCardHolderName());
        assertEquals("A0000000041010", stored.getAid());
        assertEquals("POS-SERIAL-1", stored.getPinpadUsed());
        // The date and time come back exactly as the strings that approvedTransaction set.
        assertEquals("2026-12-14", stored.getDate());
        assertEquals("10:20:30", stored.getTime());

        // The filters of the DAO's lookups reach the same row.
        Map<String, String> byItk = new HashMap<>();
        byItk.put("itk", "ITK-0001");
        // The filter's key is "itk". Putting a different value under the same key replaces it, so
        // the second lookup finds no row.
        assertEquals(1, offMainThread(() -> repository.findTransactionByFilter(byItk)).size());
        byItk.put("itk", "ITK-9999");
        assertTrue(offMainThread(() -> repository.findTransactionByFilter(byItk)).isEmpty());
    }

    /**
     * Attaches the first session user. Init must therefore have read a stored merchant first, or
     * get(0) fails on an empty list. The amount is the string "1050", which is read back
     * unchanged.
     */
    private static TransactionObject approvedTransaction(String itk, String atk) {
        TransactionObject transaction = new TransactionObject();
        transaction.setUserModel(Stone.sessionApplication.getUserModelList().get(0));
        transaction.setAmount("1050");
        transaction.setInitiatorTransactionKey(itk);
        transaction.setAcquirerTransactionKey(atk);
        transaction.setAuthorizationCode("123456");
        transaction.setInstalmentTransaction(InstalmentTransactionEnum.ONE_INSTALMENT);
        transaction.setTypeOfTransaction(TypeOfTransactionEnum.CREDIT);
        transaction.setTransactionStatus(TransactionStatusEnum.APPROVED);
        transaction.setEntryMode(EntryMode.CHIP_N_PIN);
        transaction.setDate("2026-12-14");
        transaction.setTime("10:20:30");
        return transaction;
    }

    @Test
    public void everyCancelledTransactionIsReadBackWithItsCancellation() throws Exception {
        storeMerchant();
        StoneIntegration.init(context);
        ShadowLooper.idleMainLooper();
        TransactionRepository repository = StoneStart.getTransactionRepositoryOrNull();

        TransactionObject first = approvedTransaction("ITK-0001", "ATK-0001");
        TransactionObject second = approvedTransaction("ITK-0002", "ATK-0002");
        for (TransactionObject transaction : new TransactionObject[]{first, second}) {
            // The new row's id is stored on the object so that authorize and cancel reach the
            // right row. The status is set to CANCELLED before cancel is called.
            transaction.setIdFromBase(offMainThread(() -> repository.create(transaction)));
            offMainThread(() -> { repository.authorize(transaction); return null; });
            transaction.setTransactionStatus(TransactionStatusEnum.CANCELLED);
            offMainThread(() -> { repository.cancel(transaction); return null; });
        }

        // The first cancellation is not the newest one, and still belongs to its transaction.
        TransactionObject stored = offMainThread(() -> repository.findTransactionById(first.getIdFromBase()));
        assertEquals(TransactionStatusEnum.CANCELLED, stored.getTransactionStatus());
        assertNotNull(stored.getCancellationDate());
        List<TransactionObject> all = offMainThread(repository::getAllTransactions);
        assertEquals(2, all.size());
        for (TransactionObject each : all) {
            // In assertNotNull(message, object), the initiator key is only the failure message.
            // The cancellation date is the value that is checked.
            assertNotNull(each.getInitiatorTransactionKey(), each.getCancellationDate());
        }
    }

    @Test
    public void initReadsTheStoredMerchantsIntoTheSession() throws Exception {
        storeMerchant();

        StoneIntegration.init(context);
        ShadowLooper.idleMainLooper();

        List<UserModel> users = Stone.sessionApplication.getUserModelList();
        // One stored merchant gives exactly one session user, with the stored code, name and
        // affiliation key.
        assertEquals(1, users.size());
        assertEquals(STONE_CODE, users.get(0).getStoneCode());
        assertEquals("Loja Teste", users.get(0).getMerchantName());
        assertEquals("0123456789ABCDEF0123456789ABCDEF", users.get(0).getSaleAffiliationKey());
        // Init also sets the SDK's app name, read back here through Stone.getAppName.
        assertEquals("smartposDegust", Stone.getAppName());
    }
}
