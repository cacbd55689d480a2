/*
 * Drives a QR Linx sale from the queue pre-sale to the recorded sale, with static helpers the Pede
 * Pronto test reuses. Setup switches QR Linx on in the back end state and makes the JVM's
 * HttpURLConnection accept PATCH. The test enters 12,00 for QR LINX and waits for
 * ACTPagamentoQRLinxSmarthphone to show its code. It decodes the code with ZXing, posts the
 * payment to that URL and returns each screen's result to its caller. With nothing left due, the
 * payment screen starts the QR Linx screen again to confirm; that screen starts ACTInicial to
 * print, and the final checks read qrlinxPagamentos and vendas.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import backend.BackendServer;
import backend.Reshop;
import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Servidor;
import br.com.rennedor.habibsmobilelojas.core.pagamento.activity.ACTInicial;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone.ACTPagamentoQRLinxSmarthphone;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone.ACTPagamentoSmarthphone;
import sun.misc.Unsafe;

/**
 * A QR Linx payment, as the payment screen of this build starts it, against the QR Linx
 * stand-in the server's configuration points at: the terminal is activated at setup, the charge
 * is created for the amount due and shown as a QR code, the customer's wallet pays it, and the
 * payment is confirmed and recorded with the sale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ACTCPFIdentClientReshopServidorTest.Online.class, qualifiers = "pt-rBR")
public class ACTPagamentoQRLinxSmarthphoneServidorTest {

    private BackendServer servidor;

    @Before
    public void inicia() throws Exception {
        servidor = Servidor.inicia();
        servidor.estado.getAsJsonObject("qrlinx").addProperty("QrLinxAtivo", "S"); // the shop uses QR Linx
        aceitaPatch();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void para() throws InterruptedException {
        Servidor.para(servidor);
    }

    /** QRLinxAPI sends PATCH, which Android's HttpURLConnection takes and the JVM's refuses: the JVM's is told to take it too. */
    static void aceitaPatch() throws Exception {
        // Unsafe is taken from its private theUnsafe field because it can write a static final
        // field that plain reflection may refuse to change.
        Field campo = Unsafe.class.getDeclaredField("theUnsafe");
        campo.setAccessible(true);
        Unsafe u = (Unsafe) campo.get(null);
        Field metodos = HttpURLConnection.class.getDeclaredField("methods");
        // A static field is addressed through its base object plus its offset.
        Object base = u.staticFieldBase(metodos);
        long posicao = u.staticFieldOffset(metodos);
        String[] aceitos = (String[]) u.getObject(base, posicao);
        // The append happens once per JVM, since every test shares the same static array.
        if (!Arrays.asList(aceitos).contains("PATCH")) {
            // The array is copied with one more slot, so n methods become n+1 with PATCH last.
            String[] novos = Arrays.copyOf(aceitos, aceitos.length + 1);
            novos[aceitos.length] = "PATCH";
            u.putObject(base, posicao, novos);
        }
    }

    /** Hands the screen's result back to the one that started it. */
    private static void devolve(Activity chamada, Activity chamadora, Intent pedido) throws Exception {
        // The called screen must have finished, so its result code and intent are final.
        Servidor.espera(chamada::isFinishing);
        // The result goes to the caller with the original request intent, so it matches the
        // request the caller made.
        shadowOf(chamadora).receiveResult(pedido, shadowOf(chamada).getResultCode(), shadowOf(chamada).getResultIntent());
    }

    /** What the QR code on the screen says, read as a wallet's camera reads it. */
    static String leQRCode(ImageView imagem) throws Exception {
        // Assumes the ImageView holds a BitmapDrawable; anything else throws ClassCastException.
        Bitmap b = ((BitmapDrawable) imagem.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        // Copies ARGB pixels row by row, with a stride equal to the bitmap's width.
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // ZXing turns the pixels into luminance, binarises them and decodes; with no readable code
        // it throws and the test fails.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }

    /** The customer's app pays at the URL its camera read (the stand-ins' HTTPS port has their own certificate). */
    static void paga(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Only HTTPS gets the custom socket factory; a plain HTTP URL is sent as is.
        if (c instanceof HttpsURLConnection) {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The trust store file is loaded with its password, and KeyStore.getInstance(File,
            // char[]) detects its type.
            tmf.init(KeyStore.getInstance(new File(Reshop.truststore()), "reshop-stand-in".toCharArray()));
            SSLContext ssl = SSLContext.getInstance("TLS");
            // Null key managers send no client certificate; null randomness uses the default
            // source.
            ssl.init(null, tmf.getTrustManagers(), null);
            ((HttpsURLConnection) c).setSSLSocketFactory(ssl.getSocketFactory());
        }
        c.setRequestMethod("POST");
        // Any answer but 200 fails the test; the body is never read.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    @Test
    public void chargesTheAmountDueByQRCodeTheWalletPaysItAndTheSaleIsRecorded() throws Exception {
        // From setup to the queue pre-sale: queue order 21, two soft drinks (2 x 6,00), with payment on this device.
        Intent proxima = ACTPagamentoSmarthphoneServidorTest.pedido(servidor);
        // The pre-sale flow must land on the smartphone payment screen.
        assertEquals(ACTPagamentoSmarthphone.class.getName(), proxima.getComponent().getClassName());
        ACTPagamentoSmarthphone pagamento = Robolectric.buildActivity(ACTPagamentoSmarthphone.class, proxima).setup().get();

        // QR LINX for all that is due, typed with the decimal comma.
        pagamento.findViewById(R.id.pagamento_btnAdicionar).performClick();
        ACTPagamentoSmarthphoneServidorTest.escolhe(pagamento.findViewById(R.id.pagamento_lstPagamentos), "QR LINX");
        // The amount typed equals the whole total, so nothing is left due after this payment.
        ACTPagamentoSmarthphoneServidorTest.digita(pagamento.findViewById(R.id.pagamento_txtValor), "12,00");
        ACTPagamentoSmarthphoneServidorTest.confirma(pagamento);

        // The QR Linx screen creates the charge and shows its code.
        Intent pedido = Servidor.proxima(pagamento);
        ACTPagamentoQRLinxSmarthphone qr = Robolectric.buildActivity(ACTPagamentoQRLinxSmarthphone.class, pedido).setup().get();
        ImageView imagem = qr.findViewById(R.id.pagamento_qrlinx_imgQRCode);
        // The code image turns visible once the charge exists.
        Servidor.espera(() -> imagem.getVisibility() == View.VISIBLE);
        JsonObject cobranca = servidor.estado("qrlinxPagamentos").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(12.0, cobranca.get("amount").getAsDouble(), 0.001);
        // The external order number starts with P21_, carrying queue number 21.
        assertEquals("P21_", cobranca.get("order_numberext").getAsString().substring(0, 4));

        // The customer scans it and pays with a wallet; the screen sees it paid and returns.
        paga(leQRCode(imagem) + "?carteira=PicPay");
        // Once the wallet has paid, the QR screen finishes and its result goes back to the payment
        // screen.
        devolve(qr, pagamento, pedido);

        // Nothing left to pay: the payment screen has QR Linx confirm the payment (and print its receipt).
        Intent confirmacao = Servidor.proxima(pagamento);
        // The QR Linx screen is started a second time, now from the confirmation intent.
        ACTPagamentoQRLinxSmarthphone confirma = Robolectric.buildActivity(ACTPagamentoQRLinxSmarthphone.class, confirmacao).setup().get();
        Intent impressao = Servidor.proxima(confirma);
        assertEquals(ACTInicial.class.getName(), impressao.getComponent().getClassName());
        // The print step is answered with RESULT_OK and an empty intent in place of running
        // ACTInicial.
        shadowOf(confirma).receiveResult(impressao, Activity.RESULT_OK, new Intent());
        devolve(confirma, pagamento, confirmacao);
        // After confirmation the charge's status must be 5.
        assertEquals(5, servidor.estado("qrlinxPagamentos").getAsJsonArray().get(0).getAsJsonObject().get("status").getAsInt());

        // The sale is recorded, paid by QR Linx with the wallet's transaction.
        Servidor.espera(() -> servidor.estado("vendas").getAsJsonArray().size() > 0);
        JsonObject venda = servidor.estado("vendas").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(21, venda.get("codigoVendaDegust").getAsInt());
        JsonObject pago = venda.getAsJsonArray("finalizadores").get(0).getAsJsonObject();
        // The recorded payment must carry codigo 9.
        assertEquals(9, pago.get("codigo").getAsInt());
        assertEquals(12.0, pago.get("valor").getAsDouble(), 0.001);
        assertEquals("TX000001", pago.get("autorizacao").getAsString());
    }
}
