package stone.providers.model.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest;
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.card.ApiEntryModeEnum;
import br.com.calnolio.sdk.android.auth.payment.domain.model.response.AuthTransactionStatus;
import stone.application.enums.CardBrandEnum;
import stone.application.enums.TypeOfTransactionEnum;
import stone.application.xml.enums.ContentTypeEnum;
import stone.application.xml.enums.ResponseCodeEnum;
import stone.providers.AuthTransactionStatusExtKt;
import stone.providers.model.auth.capture.CaptureApiRequest;
import stone.providers.model.auth.capture.MerchantInfo;
import stone.providers.model.auth.capture.TransactionInfo;
import stone.providers.model.auth.payment.AuthenticationData;
import stone.providers.model.auth.payment.AuthenticationMethodEnum;
import stone.providers.model.auth.payment.ClientAppInfo;
import stone.providers.model.auth.payment.DeviceInfo;
import stone.providers.model.auth.payment.EncryptionData;
import stone.providers.model.auth.payment.EntryModeEnum;
import stone.providers.model.auth.payment.IccData;
import stone.providers.model.auth.payment.InstalmentData;
import stone.providers.model.auth.payment.MerchantData;
import stone.providers.model.auth.payment.MobileDataInfo;
import stone.providers.model.auth.payment.NetworkUsage;
import stone.providers.model.auth.payment.PaymentApiRequest;
import stone.providers.model.auth.payment.PaymentRequestData;
import stone.providers.model.auth.payment.SubMerchantInfo;
import stone.providers.model.auth.payment.TransactionDetail;

/**
 * The requests BaseAuthProvider hands to the authorizer's XML writers: optional parts (PIN
 * encryption, magnetic stripe, sub-merchant fields) are absent rather than failing, and the
 * authorizer's statuses map onto the SDK's response codes.
 */
public class AuthRequestModelsTest {

    private static DeviceInfo posDevice() {
        return new DeviceInfo("4.8.0", new MobileDataInfo(), null, null, null, new NetworkUsage(), null,
                "MAKER", "MODEL-X", "SERIAL-1", "", "13", true);
    }

    private static PaymentApiRequest chipPayment(EncryptionData encryption, boolean delayedCapture) {
        TransactionDetail detail = new TransactionDetail(7, false, TypeOfTransactionEnum.CREDIT, "1050", "ITK-1", "",
                new InstalmentData(0, false), CardBrandEnum.VISA);
        PaymentRequestData data = new PaymentRequestData("4111111111111111", "2812", "001", "FULANO",
                EntryModeEnum.ICC, null, new IccData("4111111111111111D2812", "9F2608AA"),
                new AuthenticationData(encryption == null ? AuthenticationMethodEnum.OFFLINE_PIN
                        : AuthenticationMethodEnum.ONLINE_PIN, encryption), detail);
        return new PaymentApiRequest(data, new ClientAppInfo("smartposDegust", "br.com.example", "1.0"),
                new SubMerchantInfo(null, null, null, null, null, null), posDevice(),
                new MerchantData("LOJA", "SAK-1"), delayedCapture);
    }

    @Test
    public void aChipPaymentWithoutOnlinePinHasNoEncryptionOrStripeParts() {
        ApiRequest request = chipPayment(null, false);

        assertNull(request.getEncryptionData());
        assertNull(request.getCard().getMagStripeData());
        assertEquals("9F2608AA", request.getCard().getIccData().getEmvData());
        assertEquals(ApiEntryModeEnum.ICC, request.getCard().getEntryMode());
        assertEquals("1050", request.getTransaction().getAmount());
        assertEquals("ITK-1", request.getTransaction().getInitiatorId());
        assertTrue(request.getTransaction().isToCapture());
        assertEquals("POS-ANDROID|SDK v4.8.0", request.getPlatformName());
        // Sub-merchant fields are left out one by one when the transaction has none.
        assertNull(request.getSponsoredMerchantInfo().getCity());
        assertEquals("smartposDegust", request.getAppInfo().getInternalName());
        assertEquals("SAK-1", request.getMerchantInfo().getId());
        assertEquals("LOJA", request.getMerchantInfo().getShortName());
    }

    @Test
    public void anOnlinePinPaymentCarriesItsEncryptionAndADelayedCaptureIsNotCaptured() {
        EncryptionData encryption = new EncryptionData(ContentTypeEnum.EncryptedData, "FFFF987654", "3210E00001", "PINBLOCK");
        ApiRequest request = chipPayment(encryption, true);

        assertSame(request, request.getEncryptionData());
        assertEquals("FFFF987654", request.getEncryptionData().getKeyDerivationId());
        assertEquals("PINBLOCK", request.getEncryptionData().getEncryptedData());
        assertFalse(request.getTransaction().isToCapture());
    }

    @Test
    public void aCaptureRequestSendsTheTransactionKeyOrItsOptionalIccData() {
        CaptureApiRequest capture = new CaptureApiRequest(new MerchantInfo("SAK-1"), new TransactionInfo("ATK-1", "1050", null));

        assertEquals("SAK-1", capture.getMerchantInfo().getId());
        assertEquals("ATK-1", capture.getTransactionInfo().getTransactionKey());
        assertEquals("1050", capture.getTransactionInfo().getAmount());
        assertNull(capture.getTransactionInfo().getIccRelatedDataCapture());
        assertEquals("986", capture.getTransactionInfo().getCurrency());
    }

    @Test
    public void theAuthorizerStatusesMapOntoResponseCodes() {
        assertEquals(ResponseCodeEnum.Approved, AuthTransactionStatusExtKt.toResponseCodeEnum(AuthTransactionStatus.APPROVED));
        assertEquals(ResponseCodeEnum.Declined, AuthTransactionStatusExtKt.toResponseCodeEnum(AuthTransactionStatus.DECLINED));
        assertEquals(ResponseCodeEnum.TechnicalError, AuthTransactionStatusExtKt.toResponseCodeEnum(AuthTransactionStatus.TECHNICAL_ERROR));
        assertEquals(ResponseCodeEnum.TechnicalError, AuthTransactionStatusExtKt.toResponseCodeEnum(AuthTransactionStatus.NO_RSPN_TAG));
    }
}
