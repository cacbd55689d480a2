package com.brirara.apiservice.aidl.decodeengine;

/**
 * Properties' key used to call {@link UDecodeEngine#setDecodeProperty(int, String, int)}
 */
public interface DecodePropertyKey {

///////////////////////////////Codab1D///////////////////////////////
    /**
     * Decode property index(Codabar)
     *
     * Value: {@link DecodePropertyValue#VALUE_CODABAR_ENABLE}
     *        {@link DecodePropertyValue#VALUE_CODABAR_DISABLE}
     */
    String KEY_CODABAR_ENABLE = String.valueOf(0x101);

    /**
     * Decode property index(Codabar)
     *
     * Value: {@link DecodePropertyValue#VALUE_CODABAR_CHECKSUM_ENABLE}
     *        {@link DecodePropertyValue#VALUE_CODABAR_CHECKSUM_ENABLE_STRIP}
     *        {@link DecodePropertyValue#VALUE_CODABAR_CHECKSUM_DISABLE}
     */
    String KEY_CODABAR_CHECKSUM = String.valueOf(0x102);

    /**
     * Decode property index(Codablock F)
     *
     * Value: {@link DecodePropertyValue#VALUE_CODABLOCK_F_ENABLE}
     *        {@link DecodePropertyValue#VALUE_CODABLOCK_F_DISABLE}
     */
    String KEY_CODABLOCK_F_ENABLE = String.valueOf(0x0301);


///////////////////////////////Codab2D///////////////////////////////

    /**
     * Decode property index(DataMatrix)
     *
     * Value: {@link DecodePropertyValue#VALUE_DATA_MATRIX_NORMAL_ENABLE}
     *        {@link DecodePropertyValue#VALUE_DATA_MATRIX_INVERSE_ENABLE}
     *        {@link DecodePropertyValue#VALUE_DATA_MATRIX_NORMAL_INVERSE_ENABLE}
     *        {@link DecodePropertyValue#VALUE_DATA_MATRIX_DISABLE}
     */
    String KEY_DATA_MATRIX_ENABLE = String.valueOf(0x1801);

    /**
     * Decode property index(QR)
     *
     * Value: {@link DecodePropertyValue#VALUE_QR_NORMAL_ENABLE}
     *        {@link DecodePropertyValue#VALUE_QR_INVERSE_ENABLE}
     *        {@link DecodePropertyValue#VALUE_QR_NORMAL_INVERSE_ENABLE}
     *        {@link DecodePropertyValue#VALUE_QR_DISABLE}
     */
    String KEY_QR_ENABLE = String.valueOf(0x1D01);

    /**
     * Decode property index(PDF417)
     *
     * Value: {@link DecodePropertyValue#VALUE_PDF417_ENABLE}
     *        {@link DecodePropertyValue#VALUE_PDF417_DISABLE}
     */
    String KEY_PDF417_ENABLE = String.valueOf(0x1C01);

    /**
     * Decode property index(Micro PDF417)
     *
     * Value: {@link DecodePropertyValue#VALUE_MICRO_PDF417_ENABLE}
     *        {@link DecodePropertyValue#VALUE_MICRO_PDF417_DISABLE}
     */
    String KEY_MICRO_PDF417_ENABLE = String.valueOf(0x1B01);


///////////////////////////////Codab2D///////////////////////////////


///////////////////////////////Codab1D///////////////////////////////
    /**
     * Decode property index(Code39)
     *
     * Value: {@link DecodePropertyValue#VALUE_C39_ENABLE}
     *        {@link DecodePropertyValue#VALUE_C39_DISABLE}
     */
    String KEY_C39_ENABLE = String.valueOf(0x601);

    /**
     * Decode property index(Code39)
     *
     * Value: {@link DecodePropertyValue#VALUE_C39_CHECKSUM_DISABLE}
     *        {@link DecodePropertyValue#VALUE_C39_CHECKSUM_ENABLE}
     *        {@link DecodePropertyValue#VALUE_C39_CHECKSUM_ENABLE_STRIP}
     */
    String KEY_C39_CHECKSUM = String.valueOf(0x602);

    /**
     * Decode property index(Code 11)
     *
     * Value: {@link DecodePropertyValue#VALUE_C11_ENABLE}
     *        {@link DecodePropertyValue#VALUE_C11_DISABLE}
     */
    String KEY_C11_ENABLE = String.valueOf(0x0401);

    /**
     * Decode property index(Code 11)
     *
     * Value: {@link DecodePropertyValue#VALUE_C11_CHECKSUM_ONE_DIGIT}
     *        {@link DecodePropertyValue#VALUE_C11_CHECKSUM_ONE_DIGIT_STRIP}
     *        {@link DecodePropertyValue#VALUE_C11_CHECKSUM_TWO_DIGIT}
     *        {@link DecodePropertyValue#VALUE_C11_CHECKSUM_TWO_DIGIT_STRIP}
     *        {@link DecodePropertyValue#VALUE_C11_DISABLE}
     */
    String KEY_C11_CHECKSUM = String.valueOf(0x0402);

    /**
     * Decode property index(Interleaved 2 of 5)
     *
     * Value: {@link DecodePropertyValue#VALUE_IT25_ENABLE}
     *        {@link DecodePropertyValue#VALUE_IT25_DISABLE}
     */
    String KEY_IT25_ENABLE = String.valueOf(0x0901);

    /**
     * Decode property index(Interleaved 2 of 5)
     *
     * Value: {@link DecodePropertyValue#VALUE_IT25_CHECKSUM_ENABLE}
     *        {@link DecodePropertyValue#VALUE_IT25_CHECKSUM_ENABLE_STRIP}
     *        {@link DecodePropertyValue#VALUE_IT25_CHECKSUM_DISABLE}
     */
    String KEY_IT25_CHECKSUM = String.valueOf(0x0902);


    /**
     * Decode property index(UPC/EAN/JAN)
     *
     * Value: {@link DecodePropertyValue#VALUE_UPC_EAN_JAN_ENABLE}
     *        {@link DecodePropertyValue#VALUE_UPC_EAN_JAN_DISABLE}
     */
    String KEY_UPC_EAN_JAN_ENABLE = String.valueOf(0x1501);


    /**
     * Decode property index(UPC Expansion)
     *
     * Value: {@link DecodePropertyValue#VALUE_UPC_EXPANSION_ENABLE}
     *        {@link DecodePropertyValue#VALUE_UPC_EXPANSION_DISABLE}
     */
    String KEY_UPC_EXPANSION = String.valueOf(0x1502);

    /**
     * Decode property index(UPC/EAN/JAN)
     *
     * Value: {@link DecodePropertyValue#VALUE_UPC_EAN_JAN_SUPPLEMENT_ENABLE}
     *        {@link DecodePropertyValue#VALUE_UPC_EAN_JAN_SUPPLEMENT_DISABLE}
     */
    String KEY_UPC_EAN_JAN_SUPPLEMENT = String.valueOf(0x1503);


    /**
     * Decode property index(MSI Plessey)
     *
     * Value: {@link DecodePropertyValue#VALUE_MSI_PLESSEY_ENABLE}
     *        {@link DecodePropertyValue#VALUE_MSI_PLESSEY_DISABLE}
     */
    String KEY_MSI_PLESSEY_ENABLE = String.valueOf(0x0C01);

    /**
     * Decode property index(MSI Plessey)
     *
     * Value: VALUE_MSI_PLESSEY_CHECKSUM_xxx
     */
    String KEY_MSI_PLESSEY_CHECKSUM = String.valueOf(0x0C02);

    /**
     * Decode property index(Straight 2 of 5, 3 Start/Stop Symbol)
     *
     * Value: {@link DecodePropertyValue#VALUE_STRAIGHT25_3SS_ENABLE}
     *        {@link DecodePropertyValue#VALUE_STRAIGHT25_3SS_DISABLE}
     */
    String KEY_STRAIGHT25_3SS_ENABLE = String.valueOf(0x1201);

    /**
     * Decode property index(Straight 2 of 5, 2 Start/Stop Symbol)
     *
     * Value: {@link DecodePropertyValue#VALUE_STRAIGHT25_2SS_ENABLE}
     *        {@link DecodePropertyValue#VALUE_STRAIGHT25_2SS_DISABLE}
     */
    String KEY_STRAIGHT25_2SS_ENABLE = String.valueOf(0x1101);

    /**
     * Decode property index(RSS 14 (GS1 Databar) & RSS Limited)
     *
     * Value: {@link DecodePropertyValue#VALUE_RSS_EXPANDED_ENABLE}
     *        {@link DecodePropertyValue#VALUE_RSS_EXPANDED_STACKED_ENABLE}
     *        {@link DecodePropertyValue#VALUE_RSS_14_ENABLE}
     *        {@link DecodePropertyValue#VALUE_RSS_14_STACKED_ENABLE}
     *        {@link DecodePropertyValue#VALUE_RSS_LIMITED_ENABLE}
     *        {@link DecodePropertyValue#VALUE_RSS_DISABLE}
    */
    String KEY_RSS_ENABLE = String.valueOf(0x1001);

    /**
     * Decode property index(MATRIX 2 OF 5)
     *
     * Value: {@link DecodePropertyValue#VALUE_MATRIX25_ENABLE}
     *        {@link DecodePropertyValue#VALUE_MATRIX25_DISABLE}
     */
    String KEY_MATRIX25_ENABLE = String.valueOf(0x0B01);

    /**
     * Decode property index(MATRIX 2 OF 5)
     *
     * Value: {@link DecodePropertyValue#VALUE_MATRIX25_CHECKSUM_DISABLE}
     *        {@link DecodePropertyValue#VALUE_MATRIX25_CHECKSUM_ENABLE}
     *        {@link DecodePropertyValue#VALUE_MATRIX25_CHECKSUM_ENABLE_STRIP}
     */
    String KEY_MATRIX25_CHECKSUM= String.valueOf(0x0B02);

    /**
     * Decode property index(Code 128)
     *
     * Value: {@link DecodePropertyValue#VALUE_C128_ENABLE}
     *        {@link DecodePropertyValue#VALUE_C128_DISABLE}
     */
    String KEY_C128_ENABLE = String.valueOf(0x0501);

    /**
     * Decode property index(Code 128)
     *
     * Value: {@link DecodePropertyValue#VALUE_C128_SUPPRESS_CB_CONFLICT_ENABLE}
     *        {@link DecodePropertyValue#VALUE_C128_SUPPRESS_CB_CONFLICT_DISABLE}
     */
    String KEY_C128_SUPPRESS_CB_CONFLICT = String.valueOf(0x0502);

    /**
     * Decode property index(Code 93)
     *
     * Value: {@link DecodePropertyValue#VALUE_C93_ENABLE}
     *        {@link DecodePropertyValue#VALUE_C93_DISABLE}
     */
    String KEY_C93_ENABLE = String.valueOf(0x0701);

    /**
     * Decode property index(Korea Post)
     *
     * Value: {@link DecodePropertyValue#VALUE_KOREA_POST_ENABLE}
     *        {@link DecodePropertyValue#VALUE_KOREA_POST_DISABLE}
     */
    String KEY_KOREA_POST_ENABLE = String.valueOf(0x0A01);

    /**
     * Decode property index(Korea Post)
     *
     * Value: {@link DecodePropertyValue#VALUE_KOREA_POST_CHECKSUM_ENABLE}
     *        {@link DecodePropertyValue#VALUE_KOREA_POST_CHECKSUM_ENABLE_STRIP}
     */
    String KEY_KOREA_POST_CHECKSUM = String.valueOf(0x0A02);

    /**
     * Decode property index(Korea Post)
     *
     * Value: {@link DecodePropertyValue#VALUE_KOREA_POST_REVERSE_ENABLE}
     *        {@link DecodePropertyValue#VALUE_KOREA_POST_REVERSE_DISABLE}
     */
    String KEY_KOREA_POST_REVERSE = String.valueOf(0x0A03);

    /**
     * Decode property index(MaxiCode)
     *
     * Value: {@link DecodePropertyValue#VALUE_MAXICODE_ENABLE}
     *        {@link DecodePropertyValue#VALUE_MAXICODE_DISABLE}
     */
    String KEY_MAXICODE_ENABLE = String.valueOf(0x1A01);

    /**
     * Decode property index(HAN XIN)
     *
     * Value: {@link DecodePropertyValue#VALUE_HANXIN_ENABLE}
     *        {@link DecodePropertyValue#VALUE_HANXIN_DISABLE}
     */
    String KEY_HANXIN_ENABLE = String.valueOf(0x1901);

    /**
     * Decode property index(Aztec)
     *
     * Value: {@link DecodePropertyValue#VALUE_AZTEC_NORMAL_ENABLE}
     *        {@link DecodePropertyValue#VALUE_AZTEC_INVERSE_ENABLE}
     *        {@link DecodePropertyValue#VALUE_AZTEC_NORMAL_INVERSE_ENABLE}
     *        {@link DecodePropertyValue#VALUE_AZTEC_DISABLE}
     */
    String KEY_AZTEC_ENABLE = String.valueOf(0x1601);

    /**
     * Decode property index(Code 39)
     *
     * Value: {@link DecodePropertyValue#VALUE_C39_FULL_ASCII_ENABLE}
     *        {@link DecodePropertyValue#VALUE_C39_FULL_ASCII_DISABLE}
     */
    String KEY_C39_FULL_ASCII = String.valueOf(0x603);

    /**
     * Decode property index(HK 25)
     *
     * Value: {@link DecodePropertyValue#VALUE_HK25_ENABLE}
     *        {@link DecodePropertyValue#VALUE_HK25_DISABLE}
     */
    String KEY_HK25_ENABLE = String.valueOf(0x0801);
}
