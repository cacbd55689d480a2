/*
 * Checks the capture flow's XML in both directions through a CaptureParser built from XmlPull
 * serializers and an XmlLoader. marshal turns an ApiCaptureRequest into a document, and the tests
 * read its fields back by element path. unmarshal turns a response or a rejection document into a
 * Result. The response test writes its document with the flow's TxIdTag, so the parser reads what
 * the flow's own tags write, and two tests exercise XpryDtTag on its own. JUnit builds a fresh
 * instance for each test method, so the parser field is never shared across tests.
 */
package br.com.calnolio.sdk.android.auth.capture;

import static org.junit.Assert.assertEquals;

import br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.CaptureParser;
import br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.DocumentTag;
import br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.cmpltnadvc.tx.TxDtTmTag;
import br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.cmpltnadvc.tx.TxIdTag;
import br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.cmpltnadvc.tx.TxRefTag;
import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiCaptureRequest;
import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiMerchantInfo;
import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiTransactionInfo;
import br.com.calnolio.sdk.android.auth.capture.domain.model.response.CaptureData;
import br.com.calnolio.sdk.android.auth.capture.domain.model.response.CaptureTransactionStatus;
import br.com.calnolio.sdk.android.auth.capture.domain.model.response.Result;
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.card.XpryDtTag;
import br.com.calnolio.sdk.android.infrastructure.xml.loader.XmlLoader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import org.junit.Test;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * The capture flow's request builder and response parser: the request carries the transaction
 * asked for, and a response written with the flow's own TxId tags reads back as the same model.
 */
public class CaptureParserTest {

    /**
     * Turns the checked XmlPullParserException into an unchecked one, so neither the tests nor the
     * method reference handed to the parser below need a throws clause.
     */
    private static XmlSerializer newSerializer() {
        try {
            return XmlPullParserFactory.newInstance().newSerializer();
        } catch (XmlPullParserException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The parser gets factories rather than ready objects: serializers, readers and writers, and a
     * loader built over a reader with an empty list of extra entries. It can create each of these
     * as it needs them.
     */
    private final CaptureParser parser = new CaptureParser(
            new DocumentTag(),
            CaptureParserTest::newSerializer,
            StringReader::new,
            StringWriter::new,
            reader -> new XmlLoader(reader, Collections.emptyList()));

    /**
     * Anonymous implementations supply the request. Only the key, the amount and the merchant id
     * vary per call; the ICC data and the currency code are the same for every test.
     */
    private static ApiCaptureRequest request(String key, String amount, String merchantId) {
        ApiTransactionInfo transaction = new ApiTransactionInfo() {
            @Override public String getTransactionKey() { return key; }
            @Override public String getAmount() { return amount; }
            @Override public String getIccRelatedDataCapture() { return "9F2701"; }
            @Override public String getCurrency() { return "986"; }
        };
        // Written as a lambda, so ApiMerchantInfo has a single abstract method, here returning
        // merchantId.
        ApiMerchantInfo merchant = () -> merchantId;
        return new ApiCaptureRequest() {
            @Override public ApiTransactionInfo getTransactionInfo() { return transaction; }
            @Override public ApiMerchantInfo getMerchantInfo() { return merchant; }
        };
    }

    @Test
    public void requestCarriesTheTransactionAskedFor() {
        // The marshalled XML is read back by slash-separated paths rooted at Document. The test
        // therefore checks where each value sits in the document, not just that it appears.
        String xml = parser.marshal(request("ATK-778899", "1234", "123456789"));

        XmlLoader loader = new XmlLoader(new StringReader(xml), Collections.emptyList());
        String tx = "Document/AccptrCmpltnAdvc/CmpltnAdvc/Tx/";
        // The key lands in OrgnlTx/RcptTxId and the amount and currency in TxDtls, all as the
        // strings given. The merchant id sits under Envt, outside Tx.
        assertEquals("ATK-778899", loader.getString(tx + "OrgnlTx/RcptTxId"));
        assertEquals("1234", loader.getString(tx + "TxDtls/TtlAmt"));
        assertEquals("986", loader.getString(tx + "TxDtls/Ccy"));
        assertEquals("123456789",
                loader.getString("Document/AccptrCmpltnAdvc/CmpltnAdvc/Envt/Mrchnt/Id/Id"));
    }

    @Test
    public void responseBuiltFromTheFlowTagsReadsBackAsTheSameModel() throws IOException {
        // A fixed instant keeps the expected CaptureData independent of the clock.
        Date when = new Date(1_700_000_000_000L);
        String reference = "8f14e45fceea167a5a36dedd4bea2543";
        CaptureData expected = new CaptureData(CaptureTransactionStatus.APPROVED, when, reference);

        StringWriter out = new StringWriter();
        XmlSerializer xml = newSerializer();
        xml.setOutput(out);
        xml.startDocument("UTF-8", true);
        xml.startTag("", "Document");
        xml.startTag("", "AccptrCmpltnAdvcRspn");
        xml.startTag("", "CmpltnAdvcRspn");
        xml.startTag("", "Tx");
        // TxIdTag writes the date-time and the reference taken from its two suppliers, using the
        // same child tags the parser reads. A change to those tags must therefore keep this round
        // trip working. Both values come from the suppliers, and null is passed as serialize's
        // value argument.
        new TxIdTag(new TxDtTmTag(), new TxRefTag(), () -> when, () -> reference).serialize(xml, null);
        // The test expects Rspn APPR to read back as CaptureTransactionStatus.APPROVED.
        xml.startTag("", "Rspn").text("APPR").endTag("", "Rspn");
        xml.endTag("", "Tx");
        xml.endTag("", "CmpltnAdvcRspn");
        xml.endTag("", "AccptrCmpltnAdvcRspn");
        xml.endTag("", "Document");
        xml.endDocument();

        Result result = parser.unmarshal(out.toString());

        // The comparison uses equals, so it depends on Success and CaptureData comparing by value,
        // Date included.
        assertEquals(new Result.Success(expected), result);
    }

    @Test
    public void cardExpiringThisMonthKeepsItsYear() throws IOException {
        // The current month is used as the expiry. Written as yyMM, it must come out as yyyy-MM
        // for the same date; for a date in September 2026 that is 2609 in and 2026-09 out.
        Date now = new Date();
        StringWriter out = new StringWriter();
        XmlSerializer xml = newSerializer();
        xml.setOutput(out);
        new XpryDtTag().serialize(xml, new SimpleDateFormat("yyMM").format(now));
        // flush moves any buffered output into the StringWriter before it is read. No document was
        // started, so the output is the bare element with no declaration.
        xml.flush();

        assertEquals("<XpryDt>" + new SimpleDateFormat("yyyy-MM").format(now) + "</XpryDt>", out.toString());
    }

    @Test
    public void cardWithoutExpiryDateWritesAnEmptyElement() throws IOException {
        StringWriter out = new StringWriter();
        XmlSerializer xml = newSerializer();
        xml.setOutput(out);
        // A null expiry still writes the element, as an open and a close tag rather than a
        // self-closing one.
        new XpryDtTag().serialize(xml, null);
        xml.flush();

        assertEquals("<XpryDt></XpryDt>", out.toString());
    }

    @Test
    public void rejectionReadsAsError() {
        // A rejection has AccptrRjctn under Document instead of a response element. Its RjctRsn
        // and AddtlInf become the two fields of Result.Error.
        String rejection = "<Document><AccptrRjctn><Rjct><RjctRsn>UNPR</RjctRsn>"
                + "<AddtlInf>bad message</AddtlInf></Rjct></AccptrRjctn></Document>";

        assertEquals(new Result.Error("UNPR", "bad message"), parser.unmarshal(rejection));
    }
}
