/*
 * Encrypts and decrypts byte arrays with Triple DES (DESede) in ECB mode with PKCS5 padding, using
 * one 24-byte key built into the class, so decrypt reverses encrypt. Each call creates a new
 * Cipher, passes the key through bytesToHex and then hexToBytes, wraps the result in a
 * SecretKeySpec and runs doFinal once. The checked exceptions caught along the way are printed and
 * turned into a null return, so callers must check for null.
 */
package com.bixolon.printer.utility;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class Encryptor {
    static final private String ALGORITHM = "DESede";
    static final private String TRANSFORMATION = "DESede/ECB/PKCS5Padding";
    /**
     * Twenty-four bytes, the length DESede needs for three distinct 8-byte DES keys.
     */
    static final private byte[] KEY = new byte[] {
            'R', 'E', 'P', 'L', 'A', 'C', 'E', '_',
            'W', 'I', 'T', 'H', '_', '2', '4', 'B',
            'Y', 'T', 'E', '_', 'K', 'E', 'Y', '!',
    };

    private static byte[] hexToBytes(String str) {
        // Sized by the raw string length, whitespace included, so it always has room; the
        // exact-length copy at the end trims it.
        final byte[] result = new byte[str.length() / 2];
        char[] hexChar = str.toCharArray();
        int i, length = 0;
        byte b = 0;

        for (i = 0; i < hexChar.length; i++) {
            if (Character.isWhitespace(hexChar[i])) {
                continue;
            }

            final int nibble = Character.digit(hexChar[i], 16);

            if (nibble == -1) {
                throw new RuntimeException("invalid digit");
            }

            // Odd counts complete a byte from the held high nibble; for "0A 1B" the bytes come out
            // as 0x0A and 0x1B, and the space is skipped.
            if ((length++ & 1) != 0) {
                result[length / 2 - 1] = (byte) ((b << 4) | nibble);
            } else {
                b = (byte) nibble;
            }
        }

        // A trailing unpaired nibble is dropped, so "0A1" gives the single byte 0x0A.
        if ((length % 2) != 0) {
            length--;
        }
        byte[] copedArray = new byte[length / 2];
        System.arraycopy(result, 0, copedArray, 0, copedArray.length);

        return copedArray;
    }

    public static String bytesToHex(byte[] array) {
        StringBuilder hexString = new StringBuilder(2 * array.length);
        for (int i = 0; i < array.length; i++) {
            // Formatter treats a negative byte as unsigned, so -1 becomes "FF" and every byte
            // yields exactly two uppercase digits.
            hexString.append(String.format("%02X", array[i]));
        }
        return hexString.toString();
    }

    public static byte[] encrypt(byte[] data) {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            return null;
        }

        // Hex-encoding and decoding KEY gives back the same 24 bytes, since every hex digit is
        // valid and the count is even.
        String encodedKey = bytesToHex(KEY);
        byte[] decodedKey = null;

        try {
            decodedKey = hexToBytes(encodedKey);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }

        SecretKeySpec secretKeySpec = new SecretKeySpec(decodedKey, ALGORITHM);
        try {
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return null;
        }

        byte[] encrypt = null;
        try {
            // PKCS5 always adds padding, so output is input rounded up to the next multiple of 8:
            // 5 bytes give 8, and 8 bytes give 16.
            encrypt = cipher.doFinal(data);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return encrypt;
    }

    public static byte[] decrypt(byte[] data) {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            return null;
        }

        String encodedKey = bytesToHex(KEY);
        byte[] decodedKey = null;

        try {
            decodedKey = hexToBytes(encodedKey);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }

        SecretKeySpec secretKeySpec = new SecretKeySpec(decodedKey, ALGORITHM);
        try {
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return null;
        }

        byte[] decrypt = null;
        try {
            // Input whose length is not a multiple of 8, or that was not produced with this key,
            // fails here and leaves decrypt null.
            decrypt = cipher.doFinal(data);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return decrypt;
    }
}
