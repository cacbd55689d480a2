package com.brirara.apiservice.aidl.decodeengine;

/**
 * Values for the keys of {@link DecodePropertyKey}
 */
public interface DecodePropertyValue {
    // ========================= Codabar ====================================================
    /**
     * Enable Codabar
     */
    int VALUE_CODABAR_ENABLE = 1;

    /**
     * Disable Codabar
     */
    int VALUE_CODABAR_DISABLE = 0;

    /**
     * Enable Codabar checksum verification
     */
    int VALUE_CODABAR_CHECKSUM_ENABLE = 1;

    /**
     * Disable Codabar checksum verification
     */
    int VALUE_CODABAR_CHECKSUM_DISABLE = 0;

    /**
     * Enable Codabar checksum verification with stripping
     */
    int VALUE_CODABAR_CHECKSUM_ENABLE_STRIP = 2;

    // ============================== Codablock F =====================================================

    /**
     * Enable Codablock F
     */
    int VALUE_CODABLOCK_F_ENABLE = 1;

    /**
     * Disable Codablock F
     */
    int VALUE_CODABLOCK_F_DISABLE = 0;

    // ==================================DataMatrix=============================================

    /**
     * Enable DataMatrix (Normal)
     */
    int VALUE_DATA_MATRIX_NORMAL_ENABLE = 1;

    /**
     * Enable DataMatrix (Inverse)
     */
    int VALUE_DATA_MATRIX_INVERSE_ENABLE = 2;

    /**
     * Enable DataMatrix (Both Normal and Inverse)
     */
    int VALUE_DATA_MATRIX_NORMAL_INVERSE_ENABLE = 3;

    /**
     * Disable DataMatrix
     */
    int VALUE_DATA_MATRIX_DISABLE = 0;


    // ======================================Micro QR=======================================

    /**
     * Enable Micro QR (Normal)
     */
    int VALUE_MICRO_QR_NORMAL_ENABLE = 4;

    /**
     * Enable Micro QR (Inverse)
     */
    int VALUE_MICRO_QR_INVERSE_ENABLE = 8;

    /**
     * Enable Micro QR (Both normal and Inverse)
     */
    int VALUE_MICRO_QR_NORMAL_INVERSE_ENABLE = 12;

    // ===========================================QR==================================================


    /**
     * Enable QR (Normal)
     */
    int VALUE_QR_NORMAL_ENABLE = 1;

    /**
     * Enable QR (Inverse)
     */
    int VALUE_QR_INVERSE_ENABLE = 2;

    /**
     * Enable QR (Both Normal and Inverse)
     */
    int VALUE_QR_NORMAL_INVERSE_ENABLE = 3;

    /**
     * Disable QR
     */
    int VALUE_QR_DISABLE = 0;

    // ===========================================MicroPDF===========================================
    /**
     * Enable MicroPDF
     */
    int VALUE_MICRO_PDF417_ENABLE = 1;

    /**
     * Disable MicroPDF
     */
    int VALUE_MICRO_PDF417_DISABLE = 0;

    // ===========================================PDF417==================================================
    /**
     * Enable PDF417
     */
    int VALUE_PDF417_ENABLE = 1;

    /**
     * Disable PDF417
     */
    int VALUE_PDF417_DISABLE = 0;


    // ============================================== Code 39 ===============================================

    /**
     * Enable Code39
     */
    int VALUE_C39_ENABLE = 1;

    /**
     * Disable Code39
     */
    int VALUE_C39_DISABLE = 0;

    /**
     * Enable Code39 checksum verification
     */
    int VALUE_C39_CHECKSUM_ENABLE = 1;

    /**
     * Disable Code39 checksum verification
     */
    int VALUE_C39_CHECKSUM_DISABLE = 0;

    /**
     * Enable Code39 checksum verification with stripping
     */
    int VALUE_C39_CHECKSUM_ENABLE_STRIP = 2;
    /**
     * Enable Code 39 Full ASCII
     */
    int VALUE_C39_FULL_ASCII_ENABLE = 1;
    /**
     * Disable Code 39 Full ASCII
     */
    int VALUE_C39_FULL_ASCII_DISABLE = 0;

    // ============================================== Code 11 ===============================================

    /**
     * Enable code11
     */
    int VALUE_C11_ENABLE = 1;

    /**
     * Disable code11
     */
    int VALUE_C11_DISABLE = 0;

    /**
     * Enable one-digit checksum verification for code11
     */
    int VALUE_C11_CHECKSUM_ONE_DIGIT = 1;

    /**
     * Enable one-digit checksum verification with stripping for code11
     */
    int VALUE_C11_CHECKSUM_ONE_DIGIT_STRIP = 2;

    /**
     * Enable two-digit checksum verification for code11
     */
    int VALUE_C11_CHECKSUM_TWO_DIGIT = 3;

    /**
     * Enable two-digit checksum verification with stripping for code11
     */
    int VALUE_C11_CHECKSUM_TWO_DIGIT_STRIP = 4;

    // ============================================ Interleaved 2 of 5 =========================================

    /**
     * Enable Interleaved 2 of 5
     */
    int VALUE_IT25_ENABLE = 1;

    /**
     * Disable Interleaved 2 of 5
     */
    int VALUE_IT25_DISABLE = 0;


    /**
     * Enable Interleaved 2 of 5 checksum verification
     */
    int VALUE_IT25_CHECKSUM_ENABLE = 1;

    /**
     * Disable Interleaved 2 of 5 checksum verification
     */
    int VALUE_IT25_CHECKSUM_DISABLE = 0;

    /**
     * Enable Interleaved 2 of 5 checksum verification with stripping
     */
    int VALUE_IT25_CHECKSUM_ENABLE_STRIP = 2;

    // ============================================== UPC/EAN/JAN ===============================================

    /**
     * Enable UPC/EAN/JAN
     */
    int VALUE_UPC_EAN_JAN_ENABLE = 1;

    /**
     * Disable UPC/EAN/JAN
     */
    int VALUE_UPC_EAN_JAN_DISABLE = 0;

    // ============================================== UPC Expansion ===============================================
    /**
     * Enable UPC Expansion
     */
    int VALUE_UPC_EXPANSION_ENABLE = 1;

    /**
     * Disable UPC Expansion
     */
    int VALUE_UPC_EXPANSION_DISABLE = 0;

    // ==================================================================================================

    /**
     * Enable UPC/EAN/JAN Supplement
     */
    int VALUE_UPC_EAN_JAN_SUPPLEMENT_ENABLE = 1;

    /**
     * Disable UPC/EAN/JAN Supplement
     */
    int VALUE_UPC_EAN_JAN_SUPPLEMENT_DISABLE = 0;

    // ============================================== MSI Plessey ===============================================

    /**
     * Enable MSI Plessey
     */
    int VALUE_MSI_PLESSEY_ENABLE = 1;

    /**
     * Disable MSI Plessey
     */
    int VALUE_MSI_PLESSEY_DISABLE = 0;

    /**
     * Enable MSI Plessey one Mod10 checksum verification
     */
    int VALUE_MSI_PLESSEY_CHECKSUM_ENABLE_ONE_MOD10 = 1;

    /**
     * Enable MSI Plessey one Mod10 checksum verification with stripping
     */
    int VALUE_MSI_PLESSEY_CHECKSUM_ENABLE_ONE_MOD10_STRIP = 2;

    /**
     * Enable MSI Plessey two Mod10 checksum verification
     */
    int VALUE_MSI_PLESSEY_CHECKSUM_ENABLE_TWO_MOD10 = 3;

    /**
     * Enable MSI Plessey two Mod10 checksum verification with stripping
     */
    int VALUE_MSI_PLESSEY_CHECKSUM_ENABLE_TWO_MOD10_STRIP = 4;

    /**
     * Enable MSI Plessey Mod11 and Mod10 checksum verification
     */
    int VALUE_MSI_PLESSEY_CHECKSUM_ENABLE_MOD11_MOD10 = 5;

    /**
     * Enable MSI Plessey Mod11 and Mod10 checksum verification with stripping
     */
    int VALUE_MSI_PLESSEY_CHECKSUM_ENABLE_MOD11_MOD10_STRIP = 6;

    /**
     * Disable MSI Plessey checksum verification
     */
    int VALUE_MSI_PLESSEY_CHECKSUM_DISABLE = 0;

    // ===========================================Straight 2 of 5==========================================

    /**
     * Enable Straight 2 of 5 3 Start/Stop Symbol
     */
    int VALUE_STRAIGHT25_3SS_ENABLE = 1;

    /**
     * Disable Straight 2 of 5 3 Start/Stop Symbol
     */
    int VALUE_STRAIGHT25_3SS_DISABLE = 0;

    /**
     * Enable Straight 2 of 5 2 Start/Stop Symbol
     */
    int VALUE_STRAIGHT25_2SS_ENABLE = 1;

    /**
     * Disable Straight 2 of 5 2 Start/Stop Symbol
     */
    int VALUE_STRAIGHT25_2SS_DISABLE = 0;

    // ===========================================RSS====================================================

    /**
     * Enable RSS Expanded
     */
    int VALUE_RSS_EXPANDED_ENABLE = 0x1;

    /**
     * Enable RSS Expanded Stacked
     */
    int VALUE_RSS_EXPANDED_STACKED_ENABLE = 0x2;

    /**
     * Enable RSS-14 (GS1 Databar)
     */
    int VALUE_RSS_14_ENABLE = 0x8;

    /**
     * Enable RSS-14 (GS1 Databar) Stacked
     */
    int VALUE_RSS_14_STACKED_ENABLE = 0x10;

    /**
     * Enable RSS Limited
     */
    int VALUE_RSS_LIMITED_ENABLE = 0x4;

    /**
     * Disable RSS
     */
    int VALUE_RSS_DISABLE = 0x0;

    // =========================================== Matrix 2 of 5 =========================================

    /**
     * Enable Matrix 2 of 5
     */
    int VALUE_MATRIX25_ENABLE = 0x1;

    /**
     * Disable Matrix 2 of 5
     */
    int VALUE_MATRIX25_DISABLE = 0x0;

    /**
     * Enable Matrix 2 of 5 checksum verification
     */
    int VALUE_MATRIX25_CHECKSUM_ENABLE = 0x1;

    /**
     * Disable Matrix 2 of 5 checksum verification
     */
    int VALUE_MATRIX25_CHECKSUM_DISABLE = 0x0;

    /**
     * Enable Matrix 2 of 5 checksum verification with stripping
     */
    int VALUE_MATRIX25_CHECKSUM_ENABLE_STRIP = 0x2;

    // =========================================== Code 128 ===============================================

    /**
     * Enable Code 128
     */
    int VALUE_C128_ENABLE = 1;

    /**
     * Disable Code 128
     */
    int VALUE_C128_DISABLE = 0;

    // =======================================================================

    /**
     * Enable Code 128 suppression cb conflict
     */
    int VALUE_C128_SUPPRESS_CB_CONFLICT_ENABLE = 0x1;

    /**
     * Disable Code 128 suppression cb conflict
     */
    int VALUE_C128_SUPPRESS_CB_CONFLICT_DISABLE = 0x0;

    // ============================================Code 93 =================================================
    /**
     * Enable Code 93
     */
    int VALUE_C93_ENABLE = 0x1;

    /**
     * Disable Code 93
     */
    int VALUE_C93_DISABLE = 0x0;

    // ============================================Korea Post=================================================

    /**
     * Enable Korea Post
     */
    int VALUE_KOREA_POST_ENABLE = 0x1;

    /**
     * Disable Korea Post
     */
    int VALUE_KOREA_POST_DISABLE = 0x0;

    // ========================================================================

    /**
     * Enable Korea Post checksum verification
     */
    int VALUE_KOREA_POST_CHECKSUM_ENABLE = 0x0;

    /**
     * Enable Korea Post checksum verification with stripping
     */
    int VALUE_KOREA_POST_CHECKSUM_ENABLE_STRIP = 0x1;

    // ===========================================================================

    /**
     * Enable Korea Post reverse
     */
    int VALUE_KOREA_POST_REVERSE_ENABLE = 0x1;

    /**
     * Disable Korea Post reverse
     */
    int VALUE_KOREA_POST_REVERSE_DISABLE = 0x0;

    // ===========================================================================MaxiCode============================================
    int VALUE_MAXICODE_ENABLE = 0x1;
    /**
     * Zero disables MaxiCode and one enables it, the same 0 and 1 pattern as most other keys. The
     * value is sent with KEY_MAXICODE_ENABLE through setDecodeProperty as a plain int, so nothing
     * in this interface checks the range. Any value other than these two reaches the engine
     * unchanged, and the engine alone decides how to treat it.
     */
    int VALUE_MAXICODE_DISABLE = 0x0;

    // ===========================================================================HAN XIN============================================
    int VALUE_HANXIN_ENABLE = 0x1;
    /**
     * Zero disables Han Xin and one enables it, used with KEY_HANXIN_ENABLE. Several families here
     * reuse the same numbers with different meanings. For example,
     * VALUE_KOREA_POST_CHECKSUM_ENABLE is 0 while most ENABLE values are 1, so a value only has
     * meaning paired with its own key. Passing a constant from another family compiles without
     * complaint, because every value is an int.
     */
    int VALUE_HANXIN_DISABLE = 0x0;


    // ============================================================================================================

    /**
     * Enable Aztec (Normal)
     */
    int VALUE_AZTEC_NORMAL_ENABLE = 0x1;

    /**
     * Enable Aztec (Inverse)
     */
    int VALUE_AZTEC_INVERSE_ENABLE = 0x2;

    /**
     * Enable Aztec (Both Normal and Inverse)
     */
    int VALUE_AZTEC_NORMAL_INVERSE_ENABLE = 0x3;

    /**
     * Disable Aztec
     */
    int VALUE_AZTEC_DISABLE = 0x0;

    // ============================================================================================

    /**
     * Enable HK 25
     */
    int VALUE_HK25_ENABLE = 1;

    /**
     * Disable HK 25
     */
    int VALUE_HK25_DISABLE = 0;
}
