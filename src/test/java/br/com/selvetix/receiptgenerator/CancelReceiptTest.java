/*
 * Builds one cancellation receipt model for the establishment copy and checks it two ways. The
 * view helper path reads each text view by id to pin down how every field is formatted. The
 * receipt manager path must render exactly one bitmap of a fixed width. Both tests call
 * cancellation(), so each gets its own copy of the same model.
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

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device;
import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt;
import br.com.selvetix.receiptgenerator.model.cancel.establishment.CancelEstablishmentReceipt;
import br.com.selvetix.receiptgenerator.model.cancel.establishment.CancelEstablishmentTransaction;
import br.com.selvetix.receiptgenerator.model.common.Address;
import br.com.selvetix.receiptgenerator.model.common.Card;
import br.com.selvetix.receiptgenerator.model.common.EstablishmentCompany;
import br.com.selvetix.receiptgenerator.usecase.ReceiptManagerContract;
import br.com.selvetix.receiptgenerator.view.helper.CancelAndPaymentViewHelper;

/** The establishment copy of a cancellation, built from its model by the receipt generator. */
// The receipt generator needs no app start-up: a plain Application is enough.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CancelReceiptTest {

    private static PrintTypeReceipt cancellation() {
        // Calendar.getInstance uses the default time zone and locale. set leaves the milliseconds
        // taken from the current time, which the minute-level date text never shows.
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.MARCH, 5, 14, 30, 0);
        Date date = calendar.getTime();
        // The amount 5000 is in cents, as the expected R$ 50,00 below shows. The card number ends
        // in 1111, which is the only part of it the receipt keeps.
        CancelEstablishmentReceipt receipt = new CancelEstablishmentReceipt(
                new Card(null, "4111111111111111", "VISA"),
                new EstablishmentCompany("LOJA CENTRO", "123.456.789-00",
                        new Address("Rua A", "10", "RJ", "Niterói")),
                new CancelEstablishmentTransaction("654321", 5000, "Débito", "7", "ATK9"),
                new Device("SN123", "SDK v.:1.0"),
                date,
                null,
                "A0000000031010",
                "ABCDEF",
                null);
        return new PrintTypeReceipt.CancelEstablishmentPrintReceipt(receipt);
    }

    /**
     * Casts without a check, so a missing id fails with NullPointerException and a view that is
     * not a TextView fails with ClassCastException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void cancellationReceiptTexts() {
        Context context = RuntimeEnvironment.getApplication();

        List<View> views = new CancelAndPaymentViewHelper().createView(context, cancellation());

        // The whole cancellation must fit in a single view; the bitmap test expects one image as
        // well.
        assertEquals(1, views.size());
        View view = views.get(0);
        assertEquals("CANCELAMENTO", text(view, R.id.typeOperationTextView));
        assertEquals("VIA ESTABELECIMENTO", text(view, R.id.typeRouteTextView));
        assertEquals("LOJA CENTRO", text(view, R.id.companyNameTextView));
        // The line shows city, a dash, then the state from the address given above; street and
        // door number do not appear in it.
        assertEquals("Niterói - RJ", text(view, R.id.addressTextView));
        assertEquals("CPF: 123.456.789-00", text(view, R.id.companyTaxIdTextView));
        assertEquals("SN123 - SDK v.:1.0", text(view, R.id.serialAndVersionTextView));
        // Day/month/year and hour:minute come from the calendar set above, joined by a bullet
        // (U+2022); seconds are dropped.
        assertEquals("Cancelada em 05/03/2024 \u2022 14:30", text(view, R.id.dateAndHourTextView));
        // Only the last four digits of the card number remain, after the brand and four asterisks.
        assertEquals("VISA **** 1111", text(view, R.id.brandCardAndDigitCardTextView));
        // The transaction type from the model is upper-cased with its accent kept, then followed
        // by a colon and a space.
        assertEquals("DÉBITO: ", text(view, R.id.transactionTypeName));
        // 5000 becomes R$ 50,00: the amount is divided by 100 and written with a comma as the
        // decimal separator.
        assertEquals("R$ 50,00", text(view, R.id.valueTextView));
        assertEquals("AUT: 654321", text(view, R.id.authorizationCodeTextView));
        assertEquals("STONEID: ATK9", text(view, R.id.stoneIdTextView));
        assertEquals("AID A0000000031010", text(view, R.id.aidTextView));
        assertEquals("ARQC ABCDEF", text(view, R.id.arqcTextView));
        assertEquals(View.VISIBLE, view.findViewById(R.id.addressTextView).getVisibility());
    }

    @Test
    public void cancellationReceiptRendersToBitmap() {
        Context context = RuntimeEnvironment.getApplication();

        List<Bitmap> bitmaps = ReceiptManagerContract.INSTANCE.getReceipt(context).run(cancellation());

        assertEquals(1, bitmaps.size());
        // The width is fixed at 384 pixels whatever the content, while the height only has to be
        // positive.
        assertEquals(384, bitmaps.get(0).getWidth());
        assertTrue(bitmaps.get(0).getHeight() > 0);
    }
}
