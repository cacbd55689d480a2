/*
 * Acts as the base printer class. Here printPOS and printBarcode only check that a type code is
 * one they accept and return PRINT_OK or PRINT_PARAM_INVALIDO, and the image-size setters ignore
 * their argument. A subclass overrides these methods and calls super to reuse the type check. Two
 * static helpers convert between an int and its big-endian byte form.
 */
package com.belrelia.dtefmobile;

import android.app.Activity;
import android.util.Log;

public class CDTEFMobilePrint {
    /**
     * Result codes shared with subclasses: 0 means success and the negative values are errors.
     */
    final int PRINT_OK = 0;
    final int PRINT_ERRO = -1;
    final int PRINT_PARAM_INVALIDO = -2;
    final int PRINT_NAO_SUPORTADO = -3;
    /**
     * Type codes checked by printPOS and printBarcode; as final fields with constant values they
     * can serve as case labels.
     */
    public final int PRINT_LINE_FEED = 1;
    public final int PRINT_TEXT = 2;
    public final int PRINT_IMG_BMP = 3;
    public final int PRINT_IMG = 4;
    public final int PRINT_QRCODE = 5;
    public final int PRINT_BARCODE_AZTEC =6;
    public final int PRINT_BARCODE_CODABAR = 7;
    public final int PRINT_BARCODE_CODE_39 = 8;
    public final int PRINT_BARCODE_CODE_93 = 9;
    public final int PRINT_BARCODE_CODE_128 = 10;
    public final int PRINT_BARCODE_DATA_MATRIX = 11;
    public final int PRINT_BARCODE_EAN_8 = 12;
    public final int PRINT_BARCODE_EAN_13 = 13;
    public final int PRINT_BARCODE_ITF = 14;
    public final int PRINT_BARCODE_MAXICODE = 15;
    public final int PRINT_BARCODE_PDF_417 = 16;
    public final int PRINT_BARCODE_QR_CODE = 17;
    public final int PRINT_BARCODE_RSS_14 = 18;
    public final int PRINT_BARCODE_RSS_EXPANDED = 19;
    public final int PRINT_BARCODE_UPC_A = 20;
    public final int PRINT_BARCODE_UPC_E = 21;
    public final int PRINT_BARCODE_UPC_EAN_EXTENSION = 22;

    /**
     * Host object given by the caller; the subclass uses it to reach the context and to test for
     * the device.
     */
    CDTEFMobile oDTEFMobile;

    public CDTEFMobilePrint(CDTEFMobile oDTEFMobile){
        this.oDTEFMobile = oDTEFMobile;
        Log.d("CDTEFMobilePrint","onCreate");
    }

    /**
     * Ignores the requested height and reports success; the subclass overrides this to store the
     * value.
     */
    public int defineAlturaImagem(int iAltura){
        return PRINT_OK;
    };

    public int defineLarguraImagem(int iLargura){
        return PRINT_OK;
    };

    /**
     * Reads 4 or 2 bytes as a big-endian number of unsigned bytes, so {0x00,0x00,0x01,0x02} and
     * {0x01,0x02} both give 258. Any other length returns 0. With 4 bytes, a first byte of 0x80 or
     * more yields a negative int; for example, four 0xFF bytes give -1.
     */
    public static int byteArrayToInt(byte[] b) {
        int value = 0;
        if(b.length == 4){
            for (int i = 0; i < 4; i++) {
                int shift = (4 - 1 - i) * 8;
                value += (b[i] & 0x000000FF) << shift;
            }
        }else if(b.length == 2){
            for (int i = 0; i < 2; i++) {
                int shift = (2 - 1 - i) * 8;
                value += (b[i] & 0x000000FF) << shift;
            }
        }
        return value;
    }

    /**
     * Accepts every type code from 1 to 22 except PRINT_BARCODE_DATA_MATRIX (11), which falls to
     * the default branch and is rejected like any unknown code.
     */
    public int printPOS (Activity act, int iType, byte[] btDados){
        switch (iType){
            case PRINT_LINE_FEED:
            case PRINT_TEXT:
            case PRINT_IMG_BMP:
            case PRINT_IMG:
            case PRINT_QRCODE:
            case PRINT_BARCODE_AZTEC:
            case PRINT_BARCODE_CODABAR:
            case PRINT_BARCODE_CODE_39:
            case PRINT_BARCODE_CODE_93:
            case PRINT_BARCODE_CODE_128:
            case PRINT_BARCODE_EAN_8:
            case PRINT_BARCODE_EAN_13:
            case PRINT_BARCODE_ITF:
            case PRINT_BARCODE_MAXICODE:
            case PRINT_BARCODE_PDF_417:
            case PRINT_BARCODE_QR_CODE:
            case PRINT_BARCODE_RSS_14:
            case PRINT_BARCODE_RSS_EXPANDED:
            case PRINT_BARCODE_UPC_A:
            case PRINT_BARCODE_UPC_E:
            case PRINT_BARCODE_UPC_EAN_EXTENSION:
                break;
            default:
                Log.e("printPOS","Tipo invalido");
                return PRINT_PARAM_INVALIDO;
        }
        return PRINT_OK;
    }

    /**
     * Accepts only the barcode codes 6 to 22, again without 11, so line feed, text, image and QR
     * code types are rejected here.
     */
    public int printBarcode (Activity act, int iType, byte[] btDados){
        switch (iType){
            case PRINT_BARCODE_AZTEC:
            case PRINT_BARCODE_CODABAR:
            case PRINT_BARCODE_CODE_39:
            case PRINT_BARCODE_CODE_93:
            case PRINT_BARCODE_CODE_128:
            case PRINT_BARCODE_EAN_8:
            case PRINT_BARCODE_EAN_13:
            case PRINT_BARCODE_ITF:
            case PRINT_BARCODE_MAXICODE:
            case PRINT_BARCODE_PDF_417:
            case PRINT_BARCODE_QR_CODE:
            case PRINT_BARCODE_RSS_14:
            case PRINT_BARCODE_RSS_EXPANDED:
            case PRINT_BARCODE_UPC_A:
            case PRINT_BARCODE_UPC_E:
            case PRINT_BARCODE_UPC_EAN_EXTENSION:
                break;
            default:
                Log.e("printPOS","Tipo invalido");
                return PRINT_PARAM_INVALIDO;
        }
        return PRINT_OK;
    }

    /**
     * Reverses byteArrayToInt for 4 bytes, so 258 gives {0,0,1,2}. The arithmetic shift can leave
     * sign bits above the low byte, but the byte cast keeps only the low 8 bits, so -1 gives four
     * 0xFF bytes.
     */
    public static byte[] intToByteArray(int a)
    {
        return new byte[] {
                (byte) ((a & 0xFF000000) >> 24),
                (byte) ((a & 0x00FF0000) >> 16),
                (byte) ((a & 0x0000FF00) >> 8),
                (byte) ((a & 0x000000FF) >> 0) };
    }
}
