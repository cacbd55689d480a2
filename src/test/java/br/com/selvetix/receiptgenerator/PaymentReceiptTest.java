/*
 * Builds one client-copy card payment receipt and checks it along two paths.
 * CancelAndPaymentViewHelper inflates it into views, and the single view must show the formatted
 * amount, copy label, masked card, tax id and authorization code. ReceiptManagerContract's receipt
 * use case turns the same model into bitmaps. Both tests take their input from paymentOf1234, so
 * both paths start from identical data.
 */
package br.com.selvetix.receiptgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device;
import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt;
import br.com.selvetix.receiptgenerator.model.common.Address;
import br.com.selvetix.receiptgenerator.model.payment.PaymentClientCard;
import br.com.selvetix.receiptgenerator.model.payment.PaymentClientCompany;
import br.com.selvetix.receiptgenerator.model.payment.client.PaymentClientReceipt;
import br.com.selvetix.receiptgenerator.model.payment.client.PaymentClientTransaction;
import br.com.selvetix.receiptgenerator.usecase.ReceiptManagerContract;
import br.com.selvetix.receiptgenerator.view.helper.CancelAndPaymentViewHelper;

/** A client payment receipt of R$ 12,34 built from its model by the receipt generator. */
// The receipt generator needs no app start-up: a plain Application is enough.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentReceiptTest {

    /**
     * Only the fields the assertions read carry values here; the nulls and the two false flags are
     * passed as they are. The Date is the current time, so no assertion can depend on the printed
     * date.
     */
    private static PrintTypeReceipt paymentOf1234() {
        PaymentClientReceipt receipt = new PaymentClientReceipt(
                new PaymentClientCard("MARIA SILVA", "5555666677778888", "MASTERCARD", null, null, null),
                new PaymentClientCompany("LOJA CENTRO", "12.345.678/0001-90",
                        new Address("Rua A", "10", "SP", "São Paulo"), null),
                new PaymentClientTransaction("123456", 1234, "Crédito", true, null, null, null, "42", "ATK1"),
                null,
                new Device("SN123", "SDK v.:1.0"),
                new Date(),
                false,
                false,
                null);
        // Wraps the client receipt in the PrintTypeReceipt variant that both the view helper and
        // the receipt use case accept.
        return new PrintTypeReceipt.PaymentClientPrintReceipt(receipt);
    }

    @Test
    public void paymentReceiptShowsItsAmount() {
        Context context = RuntimeEnvironment.getApplication();

        // createView returns a list of views; for this single client copy the test expects exactly
        // one.
        List<View> views = new CancelAndPaymentViewHelper().createView(context, paymentOf1234());

        assertEquals(1, views.size());
        View view = views.get(0);
        // The transaction amount 1234 is expected to show as "R$ 12,34", so the integer is read as
        // cents and formatted with a comma decimal separator.
        assertEquals("R$ 12,34", ((TextView) view.findViewById(R.id.valueTextView)).getText().toString());
        assertEquals("VIA CLIENTE", ((TextView) view.findViewById(R.id.typeRouteTextView)).getText().toString());
        // Masking keeps only the last four digits of "5555666677778888", giving "**** 8888" after
        // the brand.
        assertEquals("MASTERCARD **** 8888",
                ((TextView) view.findViewById(R.id.brandCardAndDigitCardTextView)).getText().toString());
        // The tax id is shown unchanged behind a "CNPJ: " prefix, and the first transaction
        // argument becomes the "AUT: " line.
        assertEquals("CNPJ: 12.345.678/0001-90",
                ((TextView) view.findViewById(R.id.companyTaxIdTextView)).getText().toString());
        assertEquals("AUT: 123456", ((TextView) view.findViewById(R.id.authorizationCodeTextView)).getText().toString());
        // For this receipt the approval line is visible while the signature block is removed from
        // layout entirely (GONE, not INVISIBLE).
        assertEquals(View.VISIBLE, view.findViewById(R.id.approvedByTextView).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.signatureFieldsLinearLayout).getVisibility());
    }

    @Test
    public void paymentReceiptRendersToBitmap() {
        Context context = RuntimeEnvironment.getApplication();

        // The same model goes through the use case obtained from the shared INSTANCE, and run
        // returns one Bitmap per rendered receipt.
        List<Bitmap> bitmaps = ReceiptManagerContract.INSTANCE.getReceipt(context).run(paymentOf1234());

        assertEquals(1, bitmaps.size());
        // The width is expected to be a fixed 384 pixels. The height follows the content, so it is
        // only checked to be positive.
        assertEquals(384, bitmaps.get(0).getWidth());
        assertTrue(bitmaps.get(0).getHeight() > 0);
    }
}
