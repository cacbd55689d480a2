/*
 * Shared values as interface constants: device manufacturer and model strings, provider class
 * names, EMV defaults and response codes, card application identifiers, timeouts, magnetic track
 * offsets and data file names. All are compile-time constants except the two byte arrays.
 */
package br.com.calnolio.payment.domain.constants;

public interface Constants {

    String LOG_TAG = "PAL_LIB";

    String MANUFACTURER_PAX = "PAX";
    String MANUFACTURER_NEXGO = "NexGo";
    String MANUFACTURER_ALVONIA = "Alvonia";
    String MANUFACTURER_INGENICO = "Ingenico";

    String BUILD_MODEL_PAX_A920 = "A920";
    String BUILD_MODEL_NEXGO_N5 = "N5";
    String BUILD_MODEL_ALVONIA_GPOS_700 = "GPOS700";
    String BUILD_MODEL_ALVONIA_GPOS_750 = "WPOS-MINI";
    String BUILD_MODEL_ALVONIA_GPOS_WPOS_3 = "WPOS-3(4G)";
    String BUILD_MODEL_INGENICO_APOS_A8 = "APOS A8";
    String BUILD_MODEL_INGENICO_APOS_A8OVS = "APOS A8OVS";
    String BUILD_MODEL_MOCK = "MOCK";

    /**
     * Class names are kept as strings, so this interface has no compile-time link to those
     * classes.
     */
    String EMV_IMPL_CLASS = "br.com.calnolio.selvetix.emv.SelveTixWrapper";
    String NEXGO_EMV_IMPL_CLASS = "br.com.calnolio.selvetix.nexgo.emvlib.NexgoDependencyProvider";
    String PAX_EMV_IMPL_CLASS = "br.com.calnolio.selvetix.pax.emvlib.PaxDependencyProvider";
    String INGENICO_EMV_IMPL_CLASS = "br.com.calnolio.selvetix.ingenico.emvlib.IngenicoDependencyProvider";
    String HAL_PROVIDER_ADAPTER = "br.com.calnolio.selvetix.pal.hal.adapter.DeviceProviderAdapter";
    String ALVONIA_DEVICE_PROVIDER = "br.com.calnolio.selvetix.hal.alvonia.provider.AlvoniaDeviceProvider";
    String SHARED_LIB_IMPL_CLASS = "br.com.calnolio.pay.libshared.SharedLibraryImpl";
    String MOCK_DEVICE_PROVIDER = "br.com.calnolio.selvetix.hal.mock.provider.MockDependencyProvider";

    String EMV_SET_API_METHOD_NAME = "setPaymentApi";

    int ACQUIRER_ID_MAX_LENGTH = 12;

    /**
     * Both codes have four characters: the three-digit numeric ISO code with a leading zero, so
     * 986 becomes 0986 and 76 becomes 0076.
     */
    String DEFAULT_TRANSACTION_CURRENCY_CODE = "0986"; // ISO 4217 Brazil (BRL)
    String DEFAULT_ISSUER_COUNTRY_CODE = "0076"; //Brazil

    String EMPTY_TRACK = "";

    int PIN_TRIES_NO_VALUE = -1;

    /**
     * One comma-separated string of accepted PIN lengths: 0, then every length from 4 through 12.
     */
    String EXPECTED_PIN_LEN = "0,4,5,6,7,8,9,10,11,12";

    String SANDBOX_KEY_KSN = "SANDBOX_KSN_PLACEHOLDER";
    String SANDBOX_KEY_IPEK = "SANDBOX_IPEK_PLACEHOLDER";
    String SANDBOX_KEY_BDK = "SANDBOX_BDK_PLACEHOLDER";

    //Common ARCs used in ARC tag - 8A
    String ARC_APPROVED_CODE = "00";
    String ARC_DECLINED_CODE = "05";
    String ARC_REFERRAL_CODE = "01";
    //Internal used TimeOut constant
    String ARC_TIMEOUT_CODE = "Z3";

    String ONLINE_RESULT_CALL_ISSUER = "1007";
    String ONLINE_RESULT_TIMEOUT_ISSUER = "9111";
    String ONLINE_RESULT_MAX_WITHDRAW_EXCEEDED = "1023";

    byte[] EMPTY_AUTHORIZATION_CODE = new byte[]{(byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00};

    byte[] FORCE_ONLINE_ALL_WITHOUT_TVR = new byte[]{(byte) 0x02};

    //AIDS - Application Identifiers
    String AMEX_RID = "A000000025";
    /**
     * These hold the same values as BrandConstants.RID_AMEX and RID_ELO but are separate
     * constants, so editing one of a pair does not update the other.
     */
    String ELO_RID = "A000000494";
    /**
     * Each ALELO AID begins with the ELO_RID value A000000494, so a prefix test on ELO_RID also
     * matches these AIDs.
     */
    String ALELO_AID1 = "A0000004945010";
    String ALELO_AID2 = "A0000004945020";
    String ALELO_AID3 = "A0000004945050";
    String ALELO_AID4 = "A0000004945030";
    String UNIONPAY_RID = "A000000333";
    String SODEXO_RID = "A000000537";
    String DISCOVER_RID = "A000000324";
    String INSTALLMENT_TYPE_MERCHANT = "MCHT";
    String INSTALLMENT_TYPE_ISSUER = "ISSR";
    String INSTALLMENT_TYPE_NONE = "NONE";

    /**
     * Sentinels: -1 means no printer step and 0 means no timeout.
     */
    int NO_PRINTER_STEP = -1;
    int NO_TIMEOUT = 0;

    int DEFAULT_PRINTER_STEP_PX = 100;

    /**
     * This value is in seconds
     * Is the amount of seconds to waiting the operator before give up the flow
     */
    int INPUT_CARD_TIMEOUT_SECONDS = 30;
    /**
     * Also in seconds: PIN entry gets 45 seconds, against 30 for card input.
     */
    int INPUT_PIN_TIMEOUT_SECONDS = 45;

    /**
     * Track and field indexes reuse the values 0 to 2 (TRACK1_INDEX and PAN_INDEX are both 0), so
     * each set fits only its own list of tracks or fields.
     */
    interface MagTracks {
        int TRACK1_INDEX = 0;
        int TRACK2_INDEX = 1;
        int TRACK3_INDEX = 2;
        int PAN_INDEX = 0;
        int CARD_HOLDER_NAME_INDEX = 1;
        int EXPIRE_DATE_INDEX = 2;
        int SERVICE_CODE_INDEX = 3;
        int CARD_SEQUENCE_NUMBER_INDEX = 4;
        /**
         * Begin/end pairs bound four-character expiry dates: 0 to 4 on tracks 1 and 2, and 32 to
         * 36 on track 3.
         */
        int EXPIRE_DATE_TRACK_1_2_BEGIN_INDEX = 0;
        int EXPIRE_DATE_TRACK_1_2_END_INDEX = 4;
        int EXPIRE_DATE_TRACK3_BEGIN_INDEX = 32;
        int EXPIRE_DATE_TRACK3_END_INDEX = 36;
        /**
         * The service code spans three characters, 4 to 7, right after the track 1 and 2 expiry;
         * on track 3 the sequence number starts at 36, where the expiry ends.
         */
        int SERVICE_CODE_TRACK_1_2_BEGIN_INDEX = 4;
        int SERVICE_CODE_TRACK_1_2_END_INDEX = 7;
        int CARD_SEQUENCE_NUMBER_TRACK3_INDEX = 36;
    }

    /**
     * Each data file name has a certification counterpart with _certification inserted before
     * .json.
     */
    String AIDS_JSON_FILE = "aids.json";

    String CAPKS_JSON_FILE = "capks.json";

    String AIDS_CERTIFICATION_JSON_FILE = "aids_certification.json";

    String CAPKS_CERTIFICATION_JSON_FILE = "capks_certification.json";

    String BRAND_XML_FILE = "SciBrandCfg.xml";


}
