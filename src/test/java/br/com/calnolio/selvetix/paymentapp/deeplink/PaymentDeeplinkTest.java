/*
 * Drives PaymentDeeplink both ways on Robolectric. sendDeepLink starts a VIEW activity whose URI
 * carries the charge, and receiveDeeplinkResponse reads a pay-response URI from an Intent into a
 * PaymentResponse. The first test builds the answer from the request's own query parameters, so
 * the amount, the type and the return scheme must survive the round trip. The other tests build
 * their answers directly, by hand or with PaymentResponse.toUri.
 */
package br.com.calnolio.selvetix.paymentapp.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.calnolio.selvetix.paymentapp.deeplink.model.InstallmentType;
import br.com.calnolio.selvetix.paymentapp.deeplink.model.PaymentInfo;
import br.com.calnolio.selvetix.paymentapp.deeplink.model.PaymentResponse;
import br.com.calnolio.selvetix.paymentapp.deeplink.model.TransactionType;

/**
 * A card charge goes to the payment app as a payment-app://pay deeplink, and the app's
 * answer (a pay-response deeplink back to the return scheme) is read into a PaymentResponse.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentDeeplinkTest {

    @Test
    public void sendsTheCreditRequestAndReadsTheAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        PaymentDeeplink deeplink = new PaymentDeeplink(app);

        // R$ 10,00 on credit, no installments, answer to "degust".
        deeplink.sendDeepLink(new PaymentInfo(1000L, TransactionType.CREDIT, null, null, false, "degust", InstallmentType.NONE));

        // Robolectric records the started activity instead of launching it, so the intent is taken
        // from the application's shadow.
        Intent sent = shadowOf(app).getNextStartedActivity();
        Uri request = sent.getData();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("payment-app", request.getScheme());
        assertEquals("pay", request.getAuthority());
        // The amount travels as integer cents, so 1000L becomes "1000", and CREDIT is written as
        // lower-case credit.
        assertEquals("1000", request.getQueryParameter("amount"));
        assertEquals("credit", request.getQueryParameter("transaction_type"));

        // The payment app answers on the return scheme, for the amount it was asked to charge.
        Uri answer = Uri.parse(request.getQueryParameter("return_scheme") + "://pay-response").buildUpon()
                .appendQueryParameter("code", "0")
                .appendQueryParameter("amount", request.getQueryParameter("amount"))
                .appendQueryParameter("type", request.getQueryParameter("transaction_type"))
                .appendQueryParameter("authorization_date_time", "14/12/2026 10:30:00")
                .appendQueryParameter("installment_count", "1")
                .appendQueryParameter("brand", "VISA")
                .appendQueryParameter("authorization_code", "123456")
                .build();
        PaymentResponse response = deeplink.receiveDeeplinkResponse(new Intent(Intent.ACTION_VIEW, answer));

        // The amount comes back as a long: the string "1000" from the request reads as 1000L.
        assertEquals(1000L, response.getAmount());
        assertEquals("credit", response.getType());
        assertEquals("VISA", response.getBrand());
        assertEquals("123456", response.getAuthorizationCode());
    }

    @Test
    public void readsADebitAnswerWithoutInstallmentCount() {
        Application app = RuntimeEnvironment.getApplication();
        PaymentDeeplink deeplink = new PaymentDeeplink(app);

        // A debit charge has no installments, so the answer carries no installment_count.
        Uri answer = Uri.parse("degust://pay-response").buildUpon()
                .appendQueryParameter("code", "0")
                .appendQueryParameter("amount", "2550")
                .appendQueryParameter("type", "debit")
                .appendQueryParameter("authorization_date_time", "14/12/2026 10:30:00")
                .appendQueryParameter("brand", "MASTERCARD")
                .appendQueryParameter("authorization_code", "654321")
                .build();
        PaymentResponse response = deeplink.receiveDeeplinkResponse(new Intent(Intent.ACTION_VIEW, answer));

        // "2550" reads back as 2550L.
        assertEquals(2550L, response.getAmount());
        assertEquals("debit", response.getType());
        assertEquals("654321", response.getAuthorizationCode());
        // A missing installment_count gives null, not a default count.
        assertNull(response.getInstallmentCount());
    }

    @Test
    public void anAfternoonAuthorizationTimeReadsBackTheSame() {
        PaymentDeeplink deeplink = new PaymentDeeplink(RuntimeEnvironment.getApplication());
        // GregorianCalendar months are zero-based, so 11 is December. The hour 15 is past noon, so
        // the check fails if writing or reading the time used a 12-hour clock without a marker.
        Date approvedAt = new GregorianCalendar(2026, 11, 14, 15, 30, 0).getTime();

        // toUri("degust") writes the answer on that scheme. Fields the test does not need are
        // passed as null.
        Uri answer = new PaymentResponse(1000L, null, null, null, approvedAt, "VISA", null, "123456", 1,
                null, "credit", null, null).toUri("degust");
        PaymentResponse response = deeplink.receiveDeeplinkResponse(new Intent(Intent.ACTION_VIEW, answer));

        // Date equality compares milliseconds. The calendar time has none, so a format that keeps
        // only seconds loses nothing here.
        assertEquals(approvedAt, response.getAuthorizationDateTime());
    }
}
