/*
 * Runs the data container's content provider on Robolectric and drives it through ApiProvider's
 * merchant, transaction, authorization and cancellation APIs. setUp registers the provider under
 * this app's own package and makes the app its caller. tearDown closes the database and clears its
 * static instance, so every test starts on an empty one. Database work runs on a single worker
 * thread, inline in the first test or through onWorker, and a failed assertion there reaches the
 * JUnit thread through Future.get. Each test that stores a transaction saves the merchant first,
 * with STONE_CODE linking the two.
 */
package br.com.calnolio.selvetix.datacontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import br.com.calnolio.selvetix.datacontainer.api.ApiProvider;
import br.com.calnolio.selvetix.datacontainer.api.authorization.Authorization;
import br.com.calnolio.selvetix.datacontainer.api.cancellation.Cancellation;
import br.com.calnolio.selvetix.datacontainer.api.merchant.Address;
import br.com.calnolio.selvetix.datacontainer.api.merchant.CardBrand;
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantCommand;
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantQuery;
import br.com.calnolio.selvetix.datacontainer.api.merchant.TaxIdentificationType;
import br.com.calnolio.selvetix.datacontainer.api.transaction.Card;
import br.com.calnolio.selvetix.datacontainer.api.transaction.CardHolder;
import br.com.calnolio.selvetix.datacontainer.api.transaction.InstalmentType;
import br.com.calnolio.selvetix.datacontainer.api.transaction.PaymentBusinessModel;
import br.com.calnolio.selvetix.datacontainer.api.transaction.Status;
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionCommand;
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionQuery;
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionType;
import br.com.calnolio.selvetix.datacontainer.api.transaction.VoucherType;
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DataContainerProvider;

/**
 * The data container's Room database behind its content provider: a merchant and then a
 * transaction are stored and read back through the same APIs the SDK's data sources use.
 */
// No app start-up is needed: a plain Application is enough.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataContainerProviderTest {

    /**
     * The same code goes into the saved merchant and into every saved transaction, and getMerchant
     * looks the merchant up by it.
     */
    private static final String STONE_CODE = "123456789";

    private Context context;
    private ApiProvider apiProvider;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // No separate data container app is installed, so the APIs address this app's own provider.
        DataContainerProvider provider =
                Robolectric.buildContentProvider(DataContainerProvider.class).create(context.getPackageName()).get();
        // Robolectric calls the provider directly, without the binder that names the caller: the
        // app itself is the caller here, as when the SDK's data sources use the provider in-process.
        Shadows.shadowOf(provider).setCallingPackage(context.getPackageName());
        apiProvider = new ApiProvider(context);
    }

    @After
    public void tearDown() throws Exception {
        // The open instance is closed before the field is cleared, because once the field is null
        // that instance could no longer be reached to close it.
        DataContainerDataBase.Companion.getInstance(context).close();
        // The database is a process-wide singleton; the next test opens a fresh one in its own
        // data directory.
        Field instance = DataContainerDataBase.class.getDeclaredField("instance");
        // The field is not reachable from here without reflection. It is static, so set takes null
        // as its target object.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Every merchant field is fixed, and the card brand list is empty. The first argument is
     * STONE_CODE, the code the lookups below use.
     */
    private static MerchantCommand merchant() {
        Address address = new Address("Rua Um", "100", "Sala 2", "Centro", "01001000", "Sao Paulo", "SP");
        return new MerchantCommand(STONE_CODE, "0123456789ABCDEF0123456789ABCDEF", "Loja Teste", "affiliation-key",
                "5812", TaxIdentificationType.CNPJ, "12345678000199", "986", "11999990000", "loja@example.com",
                "LOJA TESTE", address, "1", Collections.<CardBrand>emptyList(), "Loja Teste Ltda");
    }

    /**
     * Uses itk-0001. Tests that save a second transaction pass a different itk through the
     * two-argument form.
     */
    private static TransactionCommand transaction(Date dateTime) {
        return transaction(dateTime, "itk-0001");
    }

    /**
     * Builds an approved credit transaction for amount 1050 with a masked PAN and entry mode ICC.
     * Only the date and the itk vary between calls.
     */
    private static TransactionCommand transaction(Date dateTime, String itk) {
        Card card = new Card("5555********4444", "A0000000041010", "PIN", "FULANO DE TAL", "FULANO DE TAL",
                TransactionType.CREDIT, VoucherType.None, "MASTERCARD", 1, "MASTERCARD", "",
                Card.EntryMode.ICC, new CardHolder("fulano@example.com"), "201");
        return new TransactionCommand("1050", itk, "order-0001", false, "PAX-A920", 0, InstalmentType.NONE,
                "ARQC0001", dateTime, "REF0001", PaymentBusinessModel.FULL_ACQUIRER, "", card, Status.APPROVED,
                STONE_CODE, null, false, null);
    }

    @Test
    public void storesAndReadsBackATransaction() throws Exception {
        // Room refuses the main thread; the SDK's data sources reach the provider from worker
        // threads, and so does this test.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            // get blocks until the task ends. An assertion failure inside the task comes back
            // wrapped in ExecutionException, so the test still fails.
            worker.submit(() -> {
                storeAndReadBack();
                return null;
            }).get();
        } finally {
            // shutdown in finally lets the worker thread end even when the task failed.
            worker.shutdown();
        }
    }

    private void storeAndReadBack() {
        long merchantId = apiProvider.getMerchantApi().saveMerchant(merchant());
        // A positive id shows that the insert returned a row id.
        assertTrue(merchantId > 0);
        MerchantQuery storedMerchant = apiProvider.getMerchantApi().getMerchant(STONE_CODE);
        assertEquals(STONE_CODE, storedMerchant.getStoneCode());

        // A fixed instant of 1,700,000,000,000 ms, with no millisecond remainder.
        Date dateTime = new Date(1_700_000_000_000L);
        long transactionId = apiProvider.getTransactionApi().saveTransaction(transaction(dateTime));
        assertTrue(transactionId > 0);

        TransactionQuery stored = apiProvider.getTransactionApi().getTransaction(transactionId);
        assertNotNull(stored);
        assertEquals(transactionId, stored.getTransactionId());
        assertEquals("1050", stored.getAmount());
        assertEquals("itk-0001", stored.getItk());
        assertEquals("order-0001", stored.getOrderId());
        assertEquals(Status.APPROVED, stored.getStatus());
        assertEquals(STONE_CODE, stored.getStoneCode());
        // Only whole seconds are compared, so storage may drop milliseconds. Both sides divide
        // down to 1,700,000,000.
        assertEquals(dateTime.getTime() / 1000, stored.getDateTime().getTime() / 1000);
        assertEquals("5555********4444", stored.getCard().getPan());
        assertEquals(TransactionType.CREDIT, stored.getCard().getTransactionType());
        assertEquals("MASTERCARD", stored.getCard().getBrandName());
        assertEquals("fulano@example.com", stored.getCard().getCardHolder().getEmail());
        // Exactly one transaction exists because tearDown clears the database singleton, so each
        // test opens a fresh database.
        assertEquals(1, apiProvider.getTransactionApi().getAllTransactions().size());
    }

    /**
     * Same single-worker pattern as storesAndReadsBackATransaction, taking the body as a
     * Callable<Void>. The tasks return null only to satisfy that type.
     */
    private static void onWorker(Callable<Void> task) throws Exception {
        // Room refuses the main thread, as in storesAndReadsBackATransaction.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            worker.submit(task).get();
        } finally {
            worker.shutdown();
        }
    }

    @Test
    public void aMissingMerchantComesBackAsNull() throws Exception {
        onWorker(() -> {
            // With no merchant saved, the first-merchant lookup gives null. After a save, looking
            // up a code that was never saved still gives null, not the one stored merchant.
            assertNull(apiProvider.getMerchantApi().getFirstMerchant());
            apiProvider.getMerchantApi().saveMerchant(merchant());
            assertNull(apiProvider.getMerchantApi().getMerchant("987654321"));
            return null;
        });
    }

    @Test
    public void configuredInitialIdNumbersTheNextTransaction() throws Exception {
        onWorker(() -> {
            apiProvider.getMerchantApi().saveMerchant(merchant());
            Date dateTime = new Date(1_700_000_000_000L);
            // The first save into a fresh database gets id 1. After configureInitialId(500) the
            // next save gets 501, so the configured value acts as the last id taken, not the next
            // one.
            assertEquals(1L, apiProvider.getTransactionApi().saveTransaction(transaction(dateTime)));
            assertTrue(apiProvider.getTransactionApi().configureInitialId(500L));
            assertEquals(501L, apiProvider.getTransactionApi().saveTransaction(transaction(dateTime, "itk-0002")));
            return null;
        });
    }

    @Test
    public void cancellationsOfATransactionAreListedOnce() throws Exception {
        onWorker(() -> {
            apiProvider.getMerchantApi().saveMerchant(merchant());
            Date dateTime = new Date(1_700_000_000_000L);
            long transactionId = apiProvider.getTransactionApi().saveTransaction(transaction(dateTime));
            // A second transaction, with no authorization or cancellation, is stored beside the
            // first, so the count below is taken with two transactions present.
            apiProvider.getTransactionApi().saveTransaction(transaction(dateTime, "itk-0002"));
            apiProvider.getAuthorizationApi().saveAuthorization(
                    new Authorization(transactionId, "atk-0001", "1050", "123456", dateTime));
            // The cancellation carries only atk-0001. That is the key of the authorization saved
            // just above for transactionId, and it must be saved first for the cancellation to
            // reach that transaction.
            apiProvider.getCancellationApi().saveCancel(new Cancellation("atk-0001", "1050", dateTime));
            assertEquals(1, apiProvider.getCancellationApi().getCancellations(transactionId).size());
            return null;
        });
    }

    @Test
    public void aFullReceiptIsFoundByItsReceiptIdInTheUri() throws Exception {
        onWorker(() -> {
            apiProvider.getMerchantApi().saveMerchant(merchant());
            Date dateTime = new Date(1_700_000_000_000L);
            long transactionId = apiProvider.getTransactionApi().saveTransaction(transaction(dateTime));
            apiProvider.getAuthorizationApi().saveAuthorization(
                    new Authorization(transactionId, "atk-0001", "1050", "123456", dateTime));
            Uri uri = Uri.parse("content://" + context.getPackageName() + "/full_receipt/" + transactionId);
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                // moveToFirst returns false when no row exists for the id.
                assertTrue(cursor.moveToFirst());
                assertEquals(transactionId, cursor.getLong(cursor.getColumnIndex("full_receipt_id")));
            }
            return null;
        });
    }
}
